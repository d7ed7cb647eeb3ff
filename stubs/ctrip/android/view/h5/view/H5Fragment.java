// Stand-in for the H5 page: an androidx Fragment with a title bar and an H5WebView loading the "load url" argument.
package ctrip.android.view.h5.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class H5Fragment extends Fragment {
    public H5WebView mWebView;
    protected ViewGroup mWebViewContainer;
    protected ViewGroup mTitleView;
    protected TextView mCenterTitle;
    protected View mLeftBtnForLoading;
    protected View mTransparentTitleView;
    protected boolean isVisible = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout titleBar = new LinearLayout(context);
        TextView back = new TextView(context);
        back.setText("<");
        mLeftBtnForLoading = back;
        mCenterTitle = new TextView(context);
        mCenterTitle.setGravity(Gravity.CENTER);
        titleBar.addView(back);
        titleBar.addView(mCenterTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        mTitleView = titleBar;
        mTransparentTitleView = new View(context);
        mTransparentTitleView.setVisibility(View.GONE);
        mWebViewContainer = new LinearLayout(context);
        root.addView(titleBar, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.addView(mTransparentTitleView);
        root.addView(mWebViewContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        addWebView();
        return root;
    }

    protected void addWebView() {
        mWebView = new H5WebView(getContext());
        mWebViewContainer.addView(mWebView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** A visible page loads at once; a hidden one waits for loadWebview. */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isVisible) {
            loadWebview();
        }
    }

    /** Registers the web view's plugins for this page, then loads the "load url" argument. */
    protected void loadWebview() {
        Bundle args = getArguments();
        String url = args == null ? null : args.getString("load url");
        if (mWebView == null || TextUtils.isEmpty(url)) {
            return;
        }
        mWebView.loadURL = url;
        mWebView.addPlugins(this, mWebView);
        mWebView.loadUrl(url);
    }
}
