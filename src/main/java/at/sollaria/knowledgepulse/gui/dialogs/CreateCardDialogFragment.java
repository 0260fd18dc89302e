/*
 * Shows a single-choice list of card types and, on a tap, opens the card creation screen for the
 * chosen type. The tapped row index becomes a CardType, which is passed as the "cardtype" extra
 * before the list dialog is dismissed. The dialog gets a title and a skinned icon before it is
 * built and skinned.
 */
package at.sollaria.knowledgepulse.gui.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.common.CardType;
import at.sollaria.knowledgepulse.common.SkinDialogHelper;
import at.sollaria.knowledgepulse.gui.CreateCardScreen;
import at.sollaria.knowledgepulse.gui.helpers.ActivityHelper;
import at.sollaria.knowledgepulse.gui.helpers.KPCreateCardDialogAdapter;
import at.sollaria.knowledgepulse.rsa_legacy.KPAlertDialog;
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoIconColorType;
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoIconKey;
import at.sollaria.knowledgepulse.skinning.neolight.NeoSkinningHelper;

public class CreateCardDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        KPAlertDialog.Builder builder =
                new KPAlertDialog.Builder(getActivity());

        final Resources res = this.getResources();

        // -1 preselects no row, so every choice comes from a tap.
        builder.setSingleChoiceItems(
            new KPCreateCardDialogAdapter(this.getActivity()), -1,
            (dialog, which) -> {
                Intent myIntent = new Intent();
                myIntent.setClass(this.getActivity(), CreateCardScreen.class);

                // The row index indexes CardType.values() directly, so the adapter's rows must
                // follow the enum's declaration order: row 2 yields the third constant, and a row
                // past the last constant throws ArrayIndexOutOfBoundsException.
                myIntent.putExtra("cardtype", CardType.values()[which]);

                ActivityHelper.startActivityAnimated(this.getActivity(), myIntent);
                dialog.dismiss();
            }
        );

        builder.setTitle(res.getString(R.string.CardType_ChooseCardType));
        builder.setIcon(NeoSkinningHelper.Companion.getInstance().getNeoIconDrawable(getContext(), NeoIconKey.CREATECARD_EDIT, NeoIconColorType.ON_PRIMARY));

        builder.show(SkinDialogHelper.getInstance());

        KPAlertDialog dialog = builder.create();

        NeoSkinningHelper.Companion.getInstance().applySkinToDialog(dialog);

        return dialog;
    }

}
