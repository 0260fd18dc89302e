/*
 * Horizontal row of equally wide, centered TextView cells, with the cell count fixed at
 * construction; callers fill the cells through getCell.
 */
package at.sollaria.knowledgepulse.gui.helpers;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TableRowView extends LinearLayout
{
    private TextView[] mCells;

    public TableRowView(Context context, int cellCount) {
        super(context);

        initWidgets(cellCount);
    }

    private void initWidgets(int cellCount) {
        setOrientation(LinearLayout.HORIZONTAL);
        // Each cell gets zero width and weight 1 against a weight sum equal to the cell count, so
        // four cells take a quarter of the row each.
        setWeightSum(cellCount);

        final LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);

        mCells = new TextView[cellCount];
        for(int i = 0; i < cellCount; i++) {
            mCells[i] = new TextView(getContext());
            mCells[i].setGravity(Gravity.CENTER);

            addView(mCells[i], cellParams);
        }
    }

    /**
     * The index must lie in 0..cellCount-1, or the array access throws.
     */
    public TextView getCell(int idx) {
        return mCells[idx];
    }
}
