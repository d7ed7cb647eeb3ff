/*
 * Reports soft-keyboard show and hide by watching the visible window height of an activity's
 * content view. The constructor hooks a global-layout listener on the first child of
 * android.R.id.content. Each layout pass measures the visible frame, and a height change becomes a
 * callback to the listener set with setKeyboardListener. release unhooks the layout listener.
 */
package ctrip.android.tour.search.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 软键盘监听
 *
 */
public class SoftKeyboardObserver
{
    /**
     * 0 marks "not yet measured"; the first layout pass only records a baseline and reports
     * nothing.
     */
    private int lastVisibleHeight = 0;

    private OnKeyboardChangeListener keyboardListener;

    private View contentView;

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout()
        {
            checkKeyboardState();
        }
    };

    public interface OnKeyboardChangeListener
    {
        void onKeyboardChanged(
            boolean isVisible,
            int keyboardHeight
        );
    }

    /**
     * The activity's content view must already be set, since its first child is taken here.
     */
    public SoftKeyboardObserver(Activity activity)
    {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void setKeyboardListener(OnKeyboardChangeListener listener)
    {
        this.keyboardListener = listener;
    }

    private void checkKeyboardState()
    {
        int currentHeight = getVisibleHeight();
        if (lastVisibleHeight == 0)
        {
            lastVisibleHeight = currentHeight;
            return;
        }

        if (currentHeight != lastVisibleHeight)
        {
            int screenHeight = contentView.getRootView().getHeight();
            int keyboardHeight = screenHeight - currentHeight;
            // Everything outside the visible frame, status bar included, counts toward
            // keyboardHeight. Example: with a 2000 px root, a visible height of 1200 gives 800,
            // above 500, so the keyboard counts as visible; a visible height of 1940 gives 60,
            // below 500, so it counts as hidden.
            boolean isVisible = keyboardHeight > screenHeight / 4; // 简单判断键盘是否显示

            if (keyboardListener != null)
            {
                keyboardListener.onKeyboardChanged(isVisible, keyboardHeight);
            }

            lastVisibleHeight = currentHeight;
        }
    }

    private int getVisibleHeight()
    {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }

    // 移除布局监听
    public void release()
    {
        // Removes the same listener instance the constructor registered, after which no further
        // callbacks are made.
        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }
}
