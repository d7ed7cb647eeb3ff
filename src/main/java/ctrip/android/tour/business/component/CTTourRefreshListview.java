/*
 * Pull to refresh and load more share listviewState as one gate. A pull is only tracked in
 * STATE_NORMAL and a page is only asked for in STATE_NORMAL, so neither starts while the other
 * runs. The listener that started either must call the matching complete method, or the list stays
 * locked. Touch events drive the header through onTouchEvent and startRefresh; scroll events drive
 * the footer through onScroll. The hint is shown and hidden by changing its height, never its
 * visibility.
 */
package ctrip.android.tour.business.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with pull to refresh and load more.
 * <p>
 * Its header (tagged "cttour_headview", whose top padding callers may set) holds the refresh
 * hint: pulling down at the top of the list opens it, and a release past {@link #PULL_THRESHOLD_DP}
 * starts a refresh ({@link IOnRefreshListener#OnRefresh()}) that lasts until
 * {@link #onRefreshComplete(boolean)}. Its footer shows the loading text: scrolling it into view
 * asks for the next page ({@link OnLoadMoreListener#onLoadMore()}) until
 * {@link #onLoadMoreComplete()}; after {@link #onAllLoaded()} no more pages are asked for until
 * {@link #resetAll()}. Both are off until switched on with {@link #setSupportPullToRefresh} and
 * {@link #setSupportLoadMore}.
 */
public class CTTourRefreshListview extends ListView implements AbsListView.OnScrollListener {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_REFRESHING = 1;
    public static final int STATE_LOADING_MORE = 2;
    /**
     * A threshold on the hint's height, not on the finger's travel. The hint grows by half the
     * drag, so the finger must move about 120 dp to reach it.
     */
    private static final int PULL_THRESHOLD_DP = 60;

    private final LinearLayout headerView;
    /**
     * Its layout height is what the user sees of the pull; a height of 0 collapses the header.
     */
    private final TextView refreshHint;
    private final LinearLayout footerView;
    /**
     * Its text switches between loadingText and the all-loaded notice. It is hidden while load
     * more is off.
     */
    private final TextView footerText;

    private IOnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    /**
     * The caller's listener. The list's own scroll-listener slot always holds the list itself.
     */
    private OnScrollListener outerScrollListener;

    private int listviewState = STATE_NORMAL;
    /**
     * Set by onAllLoaded and cleared only by resetAll; while it is true, onScroll asks for no
     * page.
     */
    private boolean allLoaded;
    private boolean supportPullToRefresh;
    private boolean supportLoadMore;
    /**
     * Kept so the footer can go back to this text after the all-loaded notice.
     */
    private String loadingText = "加载中";

    /**
     * True once a downward pull at the top has taken over the gesture from the list.
     */
    private boolean pulling;
    /**
     * The Y where the pull is measured from. It moves along with the finger until a pull starts.
     */
    private float startY;

    public CTTourRefreshListview(Context context) {
        this(context, null);
    }

    public CTTourRefreshListview(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public CTTourRefreshListview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        headerView = new LinearLayout(context);
        headerView.setOrientation(LinearLayout.VERTICAL);
        headerView.setTag("cttour_headview");
        refreshHint = newHintText(context);
        // The hint starts at height 0, so the header takes no room until a pull.
        headerView.addView(refreshHint, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // With this header in place, item positions the ListView reports are one more than the
        // adapter's positions.
        addHeaderView(headerView, null, false);

        footerView = new LinearLayout(context);
        footerText = newHintText(context);
        footerText.setText(loadingText);
        // Only the text is hidden. The footer row itself stays in the list and counts in
        // totalItemCount.
        footerText.setVisibility(GONE);
        footerView.addView(footerText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
        addFooterView(footerView, null, false);

        // Registers through super, because this class overrides setOnScrollListener to store the
        // caller's listener instead. Calling it directly would not install the list as its own
        // listener.
        super.setOnScrollListener(this);
    }

    private static TextView newHintText(Context context) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        text.setTextColor(Color.parseColor("#999999"));
        return text;
    }

    private int dp(float value) {
        // Rounds to the nearest pixel; for example, 60 dp at density 2.75 gives 165 + 0.5, which
        // truncates to 165 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setOnRefreshListener(IOnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * The list keeps its own scroll listener for load more and hands every event on to this one.
     */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        this.outerScrollListener = listener;
    }

    public void setFooterViewBackground(int resId) {
        footerView.setBackgroundResource(resId);
    }

    public void setLoadingText(String text) {
        loadingText = text;
        // After onAllLoaded the footer keeps its notice. The new text shows from resetAll or the
        // next load onward.
        if (!allLoaded) {
            footerText.setText(text);
        }
    }

    /**
     * {@link #STATE_NORMAL}, {@link #STATE_REFRESHING} or {@link #STATE_LOADING_MORE}.
     */
    public int getListviewState() {
        return listviewState;
    }

    public void setSupportPullToRefresh(boolean support) {
        supportPullToRefresh = support;
        // A refresh already under way keeps its hint open until onRefreshComplete.
        if (!support && listviewState != STATE_REFRESHING) {
            setHintHeight(0);
        }
    }

    public void setSupportLoadMore(boolean support) {
        supportLoadMore = support;
        footerText.setVisibility(support ? VISIBLE : GONE);
    }

    /**
     * Ends a refresh; success only tells how the refresh went and changes nothing shown.
     */
    public void onRefreshComplete(boolean success) {
        // Only the refreshing state is left here, so a call that arrives during a load more
        // doesn't end that load.
        if (listviewState == STATE_REFRESHING) {
            listviewState = STATE_NORMAL;
        }
        setHintHeight(0);
    }

    public void onLoadMoreComplete() {
        // Only the loading state is left here, so a call that arrives during a refresh changes
        // nothing.
        if (listviewState == STATE_LOADING_MORE) {
            listviewState = STATE_NORMAL;
        }
    }

    /**
     * The last page has come: no more pages are asked for.
     */
    public void onAllLoaded() {
        // Leaves the loading state first, so calling this alone also ends the running load.
        onLoadMoreComplete();
        allLoaded = true;
        footerText.setText("没有更多了");
    }

    /**
     * Back to the first page: no refresh or load running, and more pages may be asked for again.
     */
    public void resetAll() {
        // Forces STATE_NORMAL even in the middle of a refresh or load. A late complete call then
        // does nothing.
        listviewState = STATE_NORMAL;
        allLoaded = false;
        pulling = false;
        footerText.setText(loadingText);
        setHintHeight(0);
    }

    private void setHintHeight(int height) {
        ViewGroup.LayoutParams params = refreshHint.getLayoutParams();
        // setLayoutParams asks for a new layout. Move events often repeat the same height, so an
        // unchanged height is skipped.
        if (params.height != height) {
            params.height = height;
            refreshHint.setLayoutParams(params);
        }
    }

    private boolean isAtTop() {
        // The list counts as at its top when the first row is shown and not scrolled above the top
        // padding. An empty list also counts as at its top.
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // No pull is tracked while pull to refresh is off or while a refresh or load runs; the
        // list just scrolls.
        if (!supportPullToRefresh || listviewState != STATE_NORMAL) {
            pulling = false;
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // dy is positive for a downward drag.
                float dy = ev.getY() - startY;
                // Before a pull starts, only a downward move at the top begins one. Any other move
                // leaves the list to scroll.
                if (!pulling && (!isAtTop() || dy <= 0)) {
                    // The pull is measured from where the list reached its top.
                    startY = ev.getY();
                    break;
                }
                if (!pulling) {
                    pulling = true;
                    // The list stops tracking this gesture, so it neither scrolls nor clicks.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                // The hint grows at half the finger distance. For example, a 300 px drag gives 150
                // px, and dragging back above the start clamps it to 0.
                int height = (int) Math.max(0, dy / 2);
                setHintHeight(height);
                refreshHint.setText(height >= dp(PULL_THRESHOLD_DP) ? "释放立即刷新" : "下拉刷新");
                // The event is consumed, so the list doesn't scroll while the header opens.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    // Only a release at or past the threshold refreshes. A cancel, or a short
                    // pull, closes the hint.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP
                            && refreshHint.getLayoutParams().height >= dp(PULL_THRESHOLD_DP)) {
                        startRefresh();
                    } else {
                        setHintHeight(0);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Holds the hint open at exactly the threshold height, however far it was pulled.
     */
    private void startRefresh() {
        listviewState = STATE_REFRESHING;
        setHintHeight(dp(PULL_THRESHOLD_DP));
        refreshHint.setText("正在刷新");
        // The state is set even without a listener. Without one, the list stays refreshing until
        // onRefreshComplete is called.
        if (refreshListener != null) {
            refreshListener.OnRefresh();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (outerScrollListener != null) {
            outerScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (outerScrollListener != null) {
            outerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // The footer is the last row: once it is in view the next page is asked for.
        boolean footerShown = visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
        // Header and footer rows always count. A total no larger than their sum means the adapter
        // has no items; for example, 1 header, 1 footer and 0 items gives 2, so no page is asked
        // for.
        boolean hasItems = totalItemCount > getHeaderViewsCount() + getFooterViewsCount();
        // Scroll events keep arriving while the footer is in view. The STATE_NORMAL check lets
        // only the first of them ask for a page, and it also waits for a running refresh to end.
        if (supportLoadMore && !allLoaded && listviewState == STATE_NORMAL && hasItems && footerShown) {
            listviewState = STATE_LOADING_MORE;
            footerText.setText(loadingText);
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        }
    }

    public interface IOnRefreshListener {
        void OnRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
