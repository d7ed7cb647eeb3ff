/*
 * Hosts an H5 web page as one tab of a search screen, building on the base web fragment.
 * onCreateView reads the tab position and initial visibility from the arguments and retires the
 * base title bar. onActivityCreated pads the page down below the activity's title and tab strip.
 * The page loads only when a caller invokes one of the loadWebViewDelay overloads, and the
 * webViewLoaded flag set in loadWebview makes repeated calls adjust only the padding instead of
 * reloading.
 */
package ctrip.android.tour.search.view;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ctrip.android.basebusiness.utils.CtripStatusBarUtil;
import ctrip.android.tour.search.SearchTitlePlugin;
import ctrip.android.tour.search.view.widget.SearchWebView;
import ctrip.android.tour.util.CommonUtil;
import ctrip.android.view.h5.view.H5Fragment;

public class SearchH5Fragment extends H5Fragment {
    /**
     * Pager slot of this tab; it stays -1 until onCreateView finds arguments.
     */
    int position = -1;

    SearchTitlePlugin plugin;
    /**
     * Top padding computed in onActivityCreated. loadWebViewDelay(boolean, int) adds to this
     * value, not to the view's current padding, so repeated calls do not pile up.
     */
    private int topPadding;

    public int getPosition() {
        return position;
    }

    public void setPlugin(SearchTitlePlugin plugin) {
        this.plugin = plugin;
    }

    protected boolean webViewLoaded = false;

    protected void addWebView() {
        mWebView = new SearchWebView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // With no container, the web view is still created and assigned but never shown.
        if (null != mWebViewContainer)
            mWebViewContainer.addView(mWebView, layoutParams);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View baseView = super.onCreateView(inflater, container, savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            position = args.getInt("FragmentPagerItem:Position");
            isVisible = args.getBoolean("DEFAULT_VISIBLE");
            // Only the tab marked visible by default takes focus, so hidden tabs do not grab it.
            if (isVisible)
                mWebView.requestFocus();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mWebView.setDefaultFocusHighlightEnabled(false);
        }
        mTitleView.setVisibility(View.GONE);

        // The original title view is hidden, then the field is pointed at a ViewGroup that lays
        // out nothing and is never added to a parent here, so later title updates through
        // mTitleView stay off screen.
        mTitleView = new ViewGroup(getContext()) {
            @Override
            protected void onLayout(boolean changed, int l, int t, int r, int b) {

            }
        };
        mCenterTitle = (TextView) getActivity().findViewById(R.id.xt_search_tab_item_title);
        return baseView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mLeftBtnForLoading != null)
            mLeftBtnForLoading.setVisibility(View.GONE);
        int statusHeight;
        int tabHeight;
        if (null != getActivity()) {
            statusHeight = getActivity().getResources().getDimensionPixelSize(R.dimen.title_height);
            tabHeight = getActivity().getResources().getDimensionPixelSize(R.dimen.xt_tab_height);
        } else {
            statusHeight = CommonUtil.dp2px(getActivity(), 44);
            tabHeight = CommonUtil.dp2px(getActivity(), 36);
        }
        // Single defaults to false, so the tab strip height is added unless the page is shown
        // alone; for example, a 132px title plus 108px of tabs gives 240px.
        if (!getArguments().getBoolean("Single", false))
            topPadding = statusHeight + tabHeight;
        else topPadding = statusHeight;
        getView().setPadding(getView().getPaddingLeft(), topPadding, getView().getPaddingRight(),
                getView().getPaddingBottom());
        if (CtripStatusBarUtil.isTransparentStatusBarSupported()) {
            CtripStatusBarUtil.setStatusBarLightMode(getActivity(), true);
        }
        mTransparentTitleView.setVisibility(View.GONE);
    }

    @Override
    protected void loadWebview() {
        super.loadWebview();
        webViewLoaded = true;
    }

    /**
     * With topPadding at 240px, loadWebViewDelay(true, 60) sets 300px and loadWebViewDelay(false,
     * 60) restores 240px.
     */
    public void loadWebViewDelay(boolean loadTitle, int titleHeight) {
        if (!webViewLoaded)
            loadWebview();
        int extraHeight = 0;
        if (loadTitle)
            extraHeight = titleHeight;
        if (getView() != null)
            getView().setPadding(getView().getPaddingLeft(), topPadding + extraHeight, getView().getPaddingRight(),
                getView().getPaddingBottom());
    }

    /**
     * Unlike the other overload, this one drops the top padding to zero, so the page fills the
     * view from the top.
     */
    public void loadWebViewDelay() {
        if (!webViewLoaded)
            loadWebview();
        if (getView() != null)
            getView().setPadding(getView().getPaddingLeft(), 0, getView().getPaddingRight(),
                    getView().getPaddingBottom());
    }
}
