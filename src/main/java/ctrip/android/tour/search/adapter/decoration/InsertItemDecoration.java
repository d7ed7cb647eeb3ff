/*
 * Adds spacing around RecyclerView items: every item gets a fixed right offset, and items at or
 * after a start position also get a top offset. All three values are read once from a
 * SearchInsertItemOption when the decoration is built.
 */
package ctrip.android.tour.search.adapter.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ctrip.android.tour.search.options.SearchInsertItemOption;

public class InsertItemDecoration extends RecyclerView.ItemDecoration {
    private int startPosition;
    private int topOffset;
    private int rightOffset;

    /**
     * A null option leaves all three values at 0, so no item gets any offset.
     */
    public InsertItemDecoration(SearchInsertItemOption searchInsertItemOption) {
        if (searchInsertItemOption != null) {
            startPosition = searchInsertItemOption.getColumnCount();
            topOffset = searchInsertItemOption.getPaddingLeft();
            rightOffset = searchInsertItemOption.getItemGap();
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Only items from startPosition on get the top offset; a start of 0 disables it
        if (position >= startPosition && startPosition != 0) {
            outRect.top = topOffset;
        } else {
            outRect.top = 0;
        }
        outRect.right = rightOffset;
    }
}
