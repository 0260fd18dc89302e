/*
 * Shows one icon per turn of a round, marking my answer as correct, incorrect or unanswered, in a
 * right-aligned horizontal row. Each call to setRoundTurns sorts the turns by position and
 * rebuilds the icons, which all share one set of layout params.
 */
package at.sollaria.knowledgepulse.gui.helpers;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.common.Match;
import at.sollaria.knowledgepulse.common.Turn;
import at.sollaria.knowledgepulse.helpers.TurnUtil;
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoIconColorType;
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoIconKey;
import at.sollaria.knowledgepulse.skinning.neolight.NeoSkinningHelper;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class KMRoundProgressIndicatorView extends LinearLayout {

    /**
     * A single LayoutParams instance, with small left and right margins, is given to every icon.
     */
    LayoutParams mParams;

    public KMRoundProgressIndicatorView(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        mParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        mParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.realMicroPadding2);
        mParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.realMicroPadding2);
    }

    public void setRoundTurns(Match match, List<Turn> turns) {
        // Sorts the caller's list in place. The signum reduces the position difference to −1, 0 or
        // 1.
        Collections.sort(turns, new Comparator<Turn>() {
            @Override
            public int compare(Turn t1, Turn t2) {
                return (int) Math.signum(t1.getPosition() - t2.getPosition());
            }
        });
        // Old icons are removed first so that repeated calls don't pile up icons.
        removeAllViews();
        setWeightSum(turns.size());
        for (Turn t : turns) {
            addCorrectView(TurnUtil.getMyCorrect(match, t));
        }
    }

    /**
     * null means the turn is unanswered, true means correct and false means incorrect.
     */
    private void addCorrectView(Boolean correct) {
        ImageView v = new ImageView(getContext());
        v.setLayoutParams(mParams);
        v.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        if (correct == null) {
            v.setImageDrawable(NeoSkinningHelper.Companion.getInstance().getNeoIcon(NeoIconKey.IC_UNANSWERED, NeoIconColorType.WHITE).getDrawable(getContext()));
        } else if (correct) {
            v.setImageDrawable(NeoSkinningHelper.Companion.getInstance().getNeoIcon(NeoIconKey.IC_CORRECT, NeoIconColorType.WHITE).getDrawable(getContext()));
        } else {
            v.setImageDrawable(NeoSkinningHelper.Companion.getInstance().getNeoIcon(NeoIconKey.IC_INCORRECT, NeoIconColorType.WHITE).getDrawable(getContext()));
        }
        addView(v);
    }
}
