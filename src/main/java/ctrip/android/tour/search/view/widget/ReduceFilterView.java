/*
 * Small filter label that wraps one TextView from its inflated layout. setText ignores null, so
 * the previous text stays, and getText returns whatever is shown.
 */
package ctrip.android.tour.search.view.widget;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ReduceFilterView extends FrameLayout {

    private TextView label;

    public ReduceFilterView(Context context) {
        super(context);
        inflate(context, R.layout.layout_search_reduce_filter, this);
        label = findViewById(R.id.tv_search_filter_lable);
    }

    public void setText(String str) {
        if (null != str) {
            label.setText(str);
        }
    }

    public String getText() {
        return label.getText().toString();
    }

}
