/*
 * dispatchTouchEvent watches each gesture before the RecyclerView handles it and always passes it
 * on, so scrolling is unchanged. With no listener set, it only passes events on. downX is taken at
 * ACTION_DOWN, and every distance reported afterwards is measured from it.
 */
package ctrip.android.tour.business.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal RecyclerView that reports a drag past its right end: while the list can't scroll
 * further right, the horizontal distance dragged since the finger went down (negative for
 * leftward) goes to {@link MoveRecycleViewImpl#onLeftMove}, and the release to
 * {@link MoveRecycleViewImpl#onLeftUp}.
 */
public class PullToLeftRecycleView extends RecyclerView {
    private MoveRecycleViewImpl moveListener;
    private float downX;

    public PullToLeftRecycleView(Context context) {
        super(context);
    }

    public PullToLeftRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToLeftRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMoveRecycleView(MoveRecycleViewImpl listener) {
        this.moveListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (moveListener != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Mid-list drags only scroll; they report no distance.
                    moveListener.onLeftMove(canScrollHorizontally(1) ? 0f : ev.getX() - downX);
                    break;
                case MotionEvent.ACTION_UP:
                    // The release reports the whole distance even if the drag began mid-list. For
                    // example, down at 500 px and up at 380 px gives -120.
                    moveListener.onLeftUp(ev.getX() - downX);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture reports no distance.
                    moveListener.onLeftCancel();
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface MoveRecycleViewImpl {
        void onLeftMove(float x);

        void onLeftUp(float x);

        void onLeftCancel();
    }
}
