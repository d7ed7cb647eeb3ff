// Stand-in for the platform video player: a dark placeholder view that keeps its settings and plays nothing.
package ctrip.base.ui.videoplayer.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CTVideoPlayer extends FrameLayout {

    private CTVideoPlayerModel playerParams;

    public CTVideoPlayer(Context context) {
        this(context, null);
    }

    public CTVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF222222);
    }

    public void setPlayerParams(CTVideoPlayerModel params) {
        playerParams = params;
    }

    public void switchToForeground(Object extra) {
    }

    public void switchToBackgroundPause(Object extra) {
    }

    /** Nothing plays full screen here, so back is never consumed. */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Empty here, unlike the platform player, whose pause halts playback; release below likewise
     * frees nothing.
     */
    public void pause() {
    }

    public void release() {
    }
}
