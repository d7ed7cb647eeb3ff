// Stand-in for the platform wheel picker: shows the item before, at and after the selection; tapping a neighbour steps to it and calls the listener.
package ctrip.android.basebusiness.ui.wheel;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class WheelPickerView extends LinearLayout {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPickerView picker, int index);
    }

    private final TextView[] rows = new TextView[3];
    private WheelAdapter<?> adapter;
    private int currentItem;
    private boolean wrapSelectorWheel = true;
    private OnItemSelectedListener listener;

    public WheelPickerView(Context context) {
        this(context, null);
    }

    public WheelPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int i = 0; i < rows.length; i++) {
            TextView row = new TextView(context);
            row.setGravity(Gravity.CENTER);
            row.setPadding(0, 12, 0, 12);
            row.setTextColor(i == 1 ? 0xFF333333 : 0xFFAAAAAA);
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            rows[i] = row;
        }
        rows[1].setTypeface(Typeface.DEFAULT_BOLD);
        rows[0].setOnClickListener(v -> step(-1));
        rows[2].setOnClickListener(v -> step(1));
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        setCurrentItem(currentItem);
    }

    public WheelAdapter<?> getAdapter() {
        return adapter;
    }

    /** Selects the item (kept within the items) without calling the listener. */
    public void setCurrentItem(int index) {
        int count = count();
        currentItem = count == 0 ? 0 : Math.max(0, Math.min(index, count - 1));
        render();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setWrapSelectorWheel(boolean wrap) {
        wrapSelectorWheel = wrap;
        render();
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int neighbour(int offset) {
        int count = count();
        int index = currentItem + offset;
        if (count > 0 && wrapSelectorWheel) {
            index = (index + count) % count;
        }
        return index >= 0 && index < count ? index : -1;
    }

    private void step(int offset) {
        int index = neighbour(offset);
        if (index < 0) {
            return;
        }
        currentItem = index;
        render();
        if (listener != null) {
            listener.onItemSelected(this, index);
        }
    }

    private void render() {
        for (int i = 0; i < rows.length; i++) {
            int index = neighbour(i - 1);
            rows[i].setText(index < 0 ? "" : String.valueOf(adapter.getItem(index)));
        }
    }
}
