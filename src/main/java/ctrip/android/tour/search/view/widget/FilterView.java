/*
 * Checkable tile for one search filter option. setContent fills the name, optional value and
 * pick-rate percentage from an Item and sizes the tile. setChecked, called by the owning list,
 * swaps colours, background and check icon. The view itself does not store the checked state.
 */
package ctrip.android.tour.search.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.TextView;

import ctrip.android.tour.search.enu.FilterEnum;
import ctrip.android.tour.search.model.Item;
import ctrip.android.tour.util.CommonUtil;

public class FilterView extends FrameLayout implements Checkable {
    private View backgroundView;
    private TextView titleView;
    private TextView percentView;
    private View checkIcon;

    public FilterView(Context context) {
        super(context);
        inflate(context, R.layout.layout_search_filter, this);
        backgroundView = findViewById(R.id.search_filter_link_container);
        titleView = findViewById(R.id.tv_search_filter_title);
        percentView = findViewById(R.id.tv_search_filter_percent);
        checkIcon = findViewById(R.id.iconCheck);
    }

    public void setContent(Item keywordModel) {
        if (null != keywordModel) {
            if (null != keywordModel.getName())
                titleView.setText(keywordModel.getName());

            // Hotel distance options that have a value show name and value on two lines in a
            // larger 135x45 dp tile; every other option uses 90x37 dp.
            if (TextUtils.equals(keywordModel.getFilterEnum().getType(), FilterEnum.HotelDistance.getType()) && null != keywordModel.getValue()) {
                titleView.setText(keywordModel.getName() + "\n" + keywordModel.getValue());
                backgroundView.getLayoutParams().height = CommonUtil.dp2px(getContext(), 45);
                backgroundView.getLayoutParams().width = CommonUtil.dp2px(getContext(), 135);
            } else {
                backgroundView.getLayoutParams().height = CommonUtil.dp2px(getContext(), 37);
                backgroundView.getLayoutParams().width = CommonUtil.dp2px(getContext(), 90);
            }
            try {
                // A percentage of 0.1 or more is shown, cut to a whole percent: 0.256 becomes
                // "25%选择". The title then gets one line so the percent line fits. Below 0.1 the
                // percent is hidden and the title may use two lines. Any exception here is
                // swallowed, leaving the earlier text and size in place.
                if (keywordModel.getPercent() >= 0.1) {
                    int value = (int) (100 * keywordModel.getPercent());
                    String percent = value + "%选择";
                    percentView.setText(percent);
                    percentView.setVisibility(View.VISIBLE);
                    titleView.setMaxLines(1);
                } else {
                    percentView.setVisibility(View.GONE);
                    titleView.setMaxLines(2);
                }
            } catch (Exception ex) {

            }
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // Selected uses blue text, the selected background and the check icon; unselected uses a
        // dark grey title, a lighter grey percent and the plain background.
        if (checked) {
            titleView.setTextColor(Color.parseColor("#0086F6"));
            percentView.setTextColor(Color.parseColor("#0086F6"));
            backgroundView.setBackground(getResources().getDrawable(R.drawable.bg_search_filter_link_select));
            checkIcon.setVisibility(VISIBLE);
        } else {
            titleView.setTextColor(Color.parseColor("#333333"));
            percentView.setTextColor(Color.parseColor("#666666"));
            backgroundView.setBackground(getResources().getDrawable(R.drawable.bg_search_filter_link));
            checkIcon.setVisibility(GONE);
        }
    }

    @Override
    public boolean isChecked() {
        return false;
    }

    @Override
    public void toggle() {
        // Toggle状态的设置由外层控制，View并不知道自身的应处状态，所以无法直接调用setChecked来切换状态，按Android定义，这里应该是个toggle动画
    }
}
