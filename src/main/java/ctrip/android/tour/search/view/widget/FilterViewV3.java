/*
 * Filter option tile that takes both its content and its selection from an Item. setContent writes
 * the name and either a percentage or a value line, then always applies the highlight from the
 * item's getIsShowLight flag, so changing the selection means binding the whole item again. It
 * inflates the same layout as FilterView but also fills that layout's value text.
 */
package ctrip.android.tour.search.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import ctrip.android.tour.search.enu.FilterEnum;
import ctrip.android.tour.search.model.Item;
import ctrip.android.tour.util.log.CTTourLogUtil;

public class FilterViewV3 extends FrameLayout {
    private TextView valueView;
    private TextView nameView;
    private TextView percentView;
    private View checkView;

    public FilterViewV3(Context context) {
        super(context);
        inflate(context, R.layout.layout_search_filter, this);
        valueView = findViewById(R.id.tv_search_filter_value);
        nameView = findViewById(R.id.tv_search_filter_title);
        percentView = findViewById(R.id.tv_search_filter_percent);
        checkView = findViewById(R.id.iconCheck);

    }

    public void setContent(Item keywordModel) {
        // An empty name leaves all text untouched, yet the highlight below is still applied.
        if (!TextUtils.isEmpty(keywordModel.getName())) {
            nameView.setText(keywordModel.getName());
            try {
                // A pick rate of 0.1 or more takes priority over the value line: 0.42 shows
                // "42%选择" with a one-line name and the value hidden.
                if (keywordModel.getPercent() >= 0.1) {
                    int value = (int) (100 * keywordModel.getPercent());
                    String percent = value + "%选择";
                    percentView.setText(percent);
                    percentView.setVisibility(View.VISIBLE);
                    nameView.setMaxLines(1);
                    valueView.setVisibility(View.GONE);
                } else {
                    percentView.setVisibility(View.GONE);
                    // Only the four New* filter types may show their value as a second line, and
                    // only when it is non-empty; otherwise the name may wrap to two lines.
                    if (isNewType(keywordModel.getFilterEnum())) {
                        if (!TextUtils.isEmpty(keywordModel.getValue())) {
                            nameView.setMaxLines(1);
                            valueView.setVisibility(View.VISIBLE);
                            valueView.setText(keywordModel.getValue());
                        } else {
                            nameView.setMaxLines(2);
                            valueView.setVisibility(View.GONE);
                        }
                    } else {
                        valueView.setVisibility(View.GONE);
                        nameView.setMaxLines(2);
                    }
                }
            } catch (Exception ex) {
                CTTourLogUtil.e(ex.getMessage());
            }
        }
        setChecked(keywordModel);
    }

    private void setChecked(Item keywordModel) {
        // Exactly 1 means highlighted; any other number gives the plain style. Here the background
        // goes on the whole tile rather than on an inner view.
        if (keywordModel.getIsShowLight() == 1) {
            nameView.setTextColor(Color.parseColor("#0086F6"));
            percentView.setTextColor(Color.parseColor("#0086F6"));
            setBackground(getResources().getDrawable(R.drawable.bg_search_filter_link_select));
            checkView.setVisibility(VISIBLE);
        } else {
            nameView.setTextColor(Color.parseColor("#333333"));
            percentView.setTextColor(Color.parseColor("#666666"));
            setBackground(getResources().getDrawable(R.drawable.bg_search_filter_link));
            checkView.setVisibility(GONE);
        }
    }

    private boolean isNewType(FilterEnum type) {
        return type == FilterEnum.NewLine || type == FilterEnum.NewTheme || type == FilterEnum.NewTag || type == FilterEnum.NewDest;
    }

}
