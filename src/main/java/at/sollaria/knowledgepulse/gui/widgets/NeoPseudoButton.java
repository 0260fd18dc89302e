/*
 * Button-like layout inflated with an optional left icon, a text and an optional right icon. Its
 * views are looked up once after inflation. Clicks are routed to the inner content view rather
 * than to this layout itself.
 */
package at.sollaria.knowledgepulse.gui.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.sollaria.knowledgepulse.R;

public class NeoPseudoButton extends LinearLayout {

    private ImageView iconLeft;
    private ImageView iconRight;
    private TextView textView;
    private LinearLayout content;

    public NeoPseudoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_neo_pseudobutton, this, true);
        onBind();
    }

    private void onBind(){

        iconLeft = this.findViewById(R.id.iconLeft);
        iconRight = this.findViewById(R.id.iconRight);
        textView = this.findViewById(R.id.textView);
        content = this.findViewById(R.id.content);
    }

    public void setLeftIcon(Drawable vectorDrawable){
        // A null drawable hides and clears the icon; a later non-null drawable sets the image but
        // does not make the view visible again.
        if(vectorDrawable == null){
            iconLeft.setVisibility(GONE);
            iconLeft.setImageDrawable(null);
        }else {
            iconLeft.setImageDrawable(vectorDrawable);
        }
    }

    public void setRightIcon(Drawable vectorDrawable){
        if(vectorDrawable == null){
            iconRight.setVisibility(GONE);
            iconRight.setImageDrawable(null);
        }else {
            iconRight.setImageDrawable(vectorDrawable);
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // Only the inner content view receives the listener, so this layout's own click handling
        // stays unset.
        content.setOnClickListener(listener);
    }

    public ImageView getIconLeft() {
        return iconLeft;
    }

    public ImageView getIconRight() {
        return iconRight;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setText(int textId) {
        textView.setText(textId);
    }
}
