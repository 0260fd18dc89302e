/*
 * Lazily created singleton that KPAlertDialog can call as its skinning hook. Each perform call
 * hands the dialog to the shared NeoSkinningHelper instance. The private constructor leaves
 * getInstance as the only way to obtain it.
 */
package at.sollaria.knowledgepulse.common;

import at.sollaria.knowledgepulse.rsa_legacy.KPAlertDialog;
import at.sollaria.knowledgepulse.skinning.neolight.NeoSkinningHelper;

/**
 * Applies the skin to dialogs via the KPAlertDialog skinning hook.
 */
public class SkinDialogHelper implements KPAlertDialog.SkinningHook {

    private static SkinDialogHelper instance;

    public static SkinDialogHelper getInstance() {
        if (instance == null) {
            instance = new SkinDialogHelper();
        }

        return instance;
    }

    private SkinDialogHelper() {
        super();
    }

    @Override
    public void perform(KPAlertDialog dialog) {
        NeoSkinningHelper.Companion.getInstance().applySkinToDialog(dialog);
    }
}
