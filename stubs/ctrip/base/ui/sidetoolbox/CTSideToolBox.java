// Stand-in for the platform side tool box: a column of the configured share, feedback and customer-service entries, each calling its action.
package ctrip.base.ui.sidetoolbox;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ctrip.android.basebusiness.db.CTStorage;
import ctrip.business.feedback.model.CommonFeedbackModel;
import ctrip.foundation.crouter.CTRouter;

public class CTSideToolBox extends LinearLayout {

    public CTSideToolBox(Context context) {
        this(context, null);
    }

    public CTSideToolBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setConfig(final CTSideToolBoxConfig config) {
        removeAllViews();
        boolean white = config.styleType == CTSideToolBoxStyleType.CTSideToolBoxWhite;
        setBackgroundColor(white ? 0x99000000 : 0xF2FFFFFF);
        int textColor = white ? 0xFFFFFFFF : 0xFF333333;
        if (config.shareConfig != null && config.shareConfig.getCallback() != null) {
            addEntry("分享", textColor, v -> config.shareConfig.getCallback().onResult());
        }
        if (config.feedbackConfig != null) {
            addEntry("反馈", textColor, v -> open(config, feedbackUrl(config)));
        }
        if (config.customerServiceConfig != null) {
            addEntry("客服", textColor, v -> open(config, config.customerServiceConfig.getJumpUrl()));
        }
    }

    /** The feedback page for this page id, with the page URL stored for it under "<page id>_fburl". */
    private static String feedbackUrl(CTSideToolBoxConfig config) {
        Uri.Builder url = Uri.parse("ctrip://wireless/feedback").buildUpon()
                .appendQueryParameter("bizType", config.bizType);
        CommonFeedbackModel model = config.feedbackConfig.getFeedbackModel();
        if (model != null) {
            url.appendQueryParameter("pageId", model.pageId)
                    .appendQueryParameter("source", String.valueOf(model.source))
                    .appendQueryParameter("productType", String.valueOf(model.productType))
                    .appendQueryParameter("url", CTStorage.getInstance().get("feedback", model.pageId + "_fburl", ""));
        }
        return url.build().toString();
    }

    private void open(CTSideToolBoxConfig config, String url) {
        CTRouter.openUri(config.ownerActivity != null ? config.ownerActivity : getContext(), url, null);
    }

    private void addEntry(String label, int textColor, View.OnClickListener action) {
        TextView entry = new TextView(getContext());
        entry.setText(label);
        entry.setTextColor(textColor);
        entry.setGravity(Gravity.CENTER);
        entry.setPadding(24, 24, 24, 24);
        entry.setOnClickListener(action);
        addView(entry, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
