// Stand-in for the platform loading view: an overlay that shows a spinner while a page loads.
package ctrip.base.ui.loadinglayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class CtripLoadingLayout extends FrameLayout {

    private final ProgressBar progress;

    public CtripLoadingLayout(Context context) {
        this(context, null);
    }

    public CtripLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        progress = new ProgressBar(context);
        progress.setVisibility(GONE);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void showProcess() {
        progress.setVisibility(VISIBLE);
    }

    public void removeProcess() {
        progress.setVisibility(GONE);
    }

    /** This layout shows no error state of its own (the pages show CtripEmptyStateView for that). */
    public void hideError() {
    }
}
