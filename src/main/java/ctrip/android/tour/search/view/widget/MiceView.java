/*
 * Card for a custom-trip product that fills the image, line name, advisor subtitle, highlight, tag
 * and fee from a Mice model. Child views are looked up in onFinishInflate, so the card must come
 * from an XML layout and refreshMiceView works only after inflation. While binding, the card sets
 * its container height from a 108 dp base, adding 14 dp through computeLineHeight for each of the
 * subtitle and highlight that is too wide for one line.
 */
package ctrip.android.tour.search.view.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ctrip.android.tour.search.model.Mice;
import ctrip.android.tour.util.CommonUtil;
import ctrip.android.tour.util.image.CTTourImageLoader;

public class MiceView extends LinearLayout {

    private LinearLayout container;
    private ImageView imageView;
    private TextView lineNameView;
    private TextView highlightView;
    private TextView feeView;
    private TextView advisorSubTitleView;
    private TextView advisorTagView;

    public MiceView(Context context) {
        this(context, null);
    }

    public MiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        container = findViewById(R.id.xt_search_custom_container);
        imageView = findViewById(R.id.iv_search_list_card_img);
        lineNameView = findViewById(R.id.tv_search_prod_line_name);
        //行程卖点
        highlightView = findViewById(R.id.tv_search_product_features);
        //定制师介绍
        advisorSubTitleView = findViewById(R.id.tv_search_tmc_recommend_desc);
        advisorTagView = findViewById(R.id.tv_search_filter_value);
        feeView = findViewById(R.id.tv_advisor_fee);
    }

    public void refreshMiceView(Mice mice) {
        if (null != mice) {
            int displayHeight = 108;
            // The highlight's paint measures both the subtitle and the highlight, so both are
            // judged at the same text size.
            TextPaint p = highlightView.getPaint();
            if (!TextUtils.isEmpty(mice.getImageUrl())) {
                // Without an image URL the default list image is shown.
                CTTourImageLoader.displayImage(mice.getImageUrl(), R.drawable.list_default, imageView);
            } else {
                imageView.setImageResource(R.drawable.list_default);
            }
            if (!TextUtils.isEmpty(mice.getLineName())) {
                lineNameView.setText(mice.getLineName());
                lineNameView.setVisibility(VISIBLE);
            } else {
                lineNameView.setVisibility(GONE);
            }

            //定制师介绍
            if (!TextUtils.isEmpty(mice.getAdvisorSubTitle())) {
                advisorSubTitleView.setText(mice.getAdvisorSubTitle());
                advisorSubTitleView.setVisibility(VISIBLE);
                displayHeight = computeLineHeight(p,mice.getAdvisorSubTitle(),displayHeight);
            } else {
                advisorSubTitleView.setVisibility(GONE);
            }

            //行程卖点
            if (!TextUtils.isEmpty(mice.getHighlight())) {
                highlightView.setText(mice.getHighlight());
                highlightView.setVisibility(VISIBLE);
                displayHeight = computeLineHeight(p,mice.getHighlight(),displayHeight);
            } else {
                highlightView.setVisibility(GONE);
            }
            //标签
            if (!TextUtils.isEmpty(mice.getAdvisorTag())) {
                advisorTagView.setText(mice.getAdvisorTag());
                advisorTagView.setVisibility(VISIBLE);
            } else {
                advisorTagView.setVisibility(GONE);
            }

            // Height is applied in dp after both text checks; if both texts are long it becomes
            // 108 + 14 + 14 = 136 dp. A null model leaves the card as it was.
            LayoutParams layoutParams = (LayoutParams) container.getLayoutParams();
            layoutParams.height = CommonUtil.dp2px(getContext(),displayHeight);
            container.setLayoutParams(layoutParams);

            if (!TextUtils.isEmpty(mice.getAdvisorFeeDesc())) {
                feeView.setText(mice.getAdvisorFeeDesc());
                feeView.setVisibility(VISIBLE);
            } else {
                feeView.setVisibility(GONE);
            }

        }
    }

    /**
     * Adds 14 dp when the text measures wider than the screen width minus 140 dp. On a 1080 px
     * screen at density 3 the limit is 1080 − 420 = 660 px, so text measuring 700 px raises 108 to
     * 122. Wider text still adds only 14.
     */
    private int computeLineHeight(Paint p,String text,int height)
    {
        int width = CommonUtil.getScreenWidth(getContext());
        width = width - CommonUtil.dp2px(getContext(),140);
        if(p.measureText(text) - width > 0)
        {
            height += 14;
        }

        return height;
    }
}
