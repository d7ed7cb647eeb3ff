// Stand-in for the platform empty/error state view: a title, a sub text and a retry button that calls the given listener.
package ctrip.android.basebusiness.ui.vacantstate;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CtripEmptyStateView extends LinearLayout {

    public interface OnEmptyStateViewClickListener {
        void onClick();
    }

    private final TextView subTextView;
    private final Button retryButton;

    public CtripEmptyStateView(Context context) {
        this(context, null);
    }

    public CtripEmptyStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TextView title = new TextView(context);
        title.setText("加载失败");
        title.setTextColor(0xFF333333);
        title.setTextSize(16);
        addView(title);
        subTextView = new TextView(context);
        subTextView.setTextColor(0xFF999999);
        subTextView.setVisibility(GONE);
        addView(subTextView);
        retryButton = new Button(context);
        retryButton.setVisibility(GONE);
        addView(retryButton);
    }

    /** Shows the sub text under the title; the link parts this code passes are always empty. */
    public void setSubText(String subText, String linkText, String linkTag, OnEmptyStateViewClickListener linkListener) {
        subTextView.setText(subText);
        subTextView.setVisibility(TextUtils.isEmpty(subText) ? GONE : VISIBLE);
    }

    /** Shows the retry button (with a default word when the text is empty) calling the listener. */
    public void setRetryButtonText(String text, final OnEmptyStateViewClickListener listener) {
        retryButton.setText(TextUtils.isEmpty(text) ? "再试一次" : text);
        retryButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick();
            }
        });
        retryButton.setVisibility(VISIBLE);
    }
}
