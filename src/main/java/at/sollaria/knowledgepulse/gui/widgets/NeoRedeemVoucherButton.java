/*
 * Pseudo button preset as the voucher redemption action: after the parent inflates and binds its
 * views, init sets the label and a voucher icon in the secondary color on the left.
 */
package at.sollaria.knowledgepulse.gui.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoIconColorType;
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoIconKey;
import at.sollaria.knowledgepulse.skinning.neolight.NeoSkinningHelper;

import timber.log.Timber;

public final class NeoRedeemVoucherButton extends NeoPseudoButton{
    public NeoRedeemVoucherButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        setText(R.string.btnRedeemVoucher);

        NeoIconKey iconVoucherKey = NeoIconKey.VOUCHER;
        Drawable vectorDrawable = NeoSkinningHelper.Companion.getInstance().getNeoIconDrawable(getContext(), iconVoucherKey, NeoIconColorType.SECONDARY);

        // When the skin yields no voucher drawable, only a warning is logged, and the left icon
        // keeps whatever the layout defines.
        if(vectorDrawable != null) {
            setLeftIcon(vectorDrawable);
        }else{
            Timber.w("SkinResKey.IC_VOUCHER not present for this AppCompatImageButton");
        }
    }
}
