/*
 * Hosts a CRN page, a CRNBaseFragment, as a child fragment inside a container whose top inset
 * depends on the bundle arguments. onActivityCreated computes that inset from the status bar and
 * tab bar heights and loads the page at once when the default-visible flag is set; otherwise a
 * host calls a loadCRNPage variant later. In floor mode the fragment also registers for a
 * show-head event, and each time it resumes it records a page view and sends a resume event. The
 * child is created once and added at most once, tagged with the page business line.
 */
package ctrip.android.tour.search.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.basebusiness.eventbus.CtripEventCenter;
import ctrip.android.reactnative.CRNBaseFragment;
import ctrip.android.tour.search.util.PageViewTracker;
import ctrip.android.tour.util.CommonUtil;
import ctrip.base.component.CtripBaseFragment;

import org.json.JSONObject;

public class SearchCRNFragment extends CtripBaseFragment
{
    public FrameLayout mCRNContainer;
    private RelativeLayout rootLayout;
    private CTTourSearchActivity searchActivity;

    /**
     * Used as the tag of the child fragment; stays at the one-day value when the argument is
     * missing.
     */
    private String pageBu = CRN_PAGE_BU_ONE_DAY;
    private String crnUrl = "";
    /**
     * Stops a second add while an earlier transaction is still pending, when isAdded would still
     * report false.
     */
    private boolean crnAdded=false;
    private int containerTop = 0;
    public boolean isFloor = false;
    private boolean hasPendingLoad = false;
    private CRNBaseFragment crnFragment;
    private float floorOffset = 0f;

    public static final String CRN_PAGE_BU_ONE_DAY    = "ONE_DAY_TOUR";      // 一日游
    public static final String CRN_PAGE_BU_LOCAL_GUIDE = "LOCAL_GUIDE";    // 当地向导
    public static final String CRN_PAGE_BU_TICKET      = "TICKET";         // 门票
    public static final String CRN_PAGE_BU_CRUISE      = "CRUISE";         // 邮轮
    public static final String CRN_PAGE_BU_LOCAL_ALL   = "LOCAL_ALL";      // 所有在地品类

    public static final String ARGUMENT_CRN_SINGLE = "crn_single";//是否是单独CRN页面
    public static final String ARGUMENT_CRN_PAGE_BU = "crn_page_bu";// 页面业务线
    public static final String ARGUMENT_CRN_DEFAULT_VISIBLE = "DEFAULT_VISIBLE";
    public static final String ARGUMENT_CRN_DEFAULT_VISIBLE_SUB_TAB = "DEFAULT_VISIBLE_SUB_TAB";
    public static final String ARGUMENT_FLOOR_FLAG = "floor_flag";
    public static final String ARGUMENT_CRN_URL = "crn_url";//CRN 页面url
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.tour_search_container_crn, container, false);
        rootLayout = (RelativeLayout) v.findViewById(R.id.tour_filter_root_layout);
        mCRNContainer = v.findViewById(R.id.crn_container_layout);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null){

            int statusBarHeight = 0;
            int headBarHeight = 0;
            if (getActivity() != null)
            {
                statusBarHeight = getActivity().getResources().getDimensionPixelSize(R.dimen.status_bar_height);
                headBarHeight = getActivity().getResources().getDimensionPixelSize(R.dimen.local_tour_search_tab_layout);
            }
            else
            {
                statusBarHeight = CommonUtil.dp2px(getActivity(), 44);
                headBarHeight = CommonUtil.dp2px(getActivity(), 36);

            }
            // Top inset priority: sub-tab gives 0, a single page gives the status bar only, and
            // otherwise status bar plus tab bar, e.g. 60 px and 108 px give 168 px, or 60 px for a
            // single page.
            boolean isSingle = getArguments().getBoolean(ARGUMENT_CRN_SINGLE, false);
            isFloor = getArguments().getBoolean(ARGUMENT_FLOOR_FLAG, false);
            containerTop = statusBarHeight + headBarHeight;
            if (isSingle)
            {
                containerTop = statusBarHeight;
            }

            boolean isSubTab = getArguments().getBoolean(ARGUMENT_CRN_DEFAULT_VISIBLE_SUB_TAB, false);
            if (isSubTab)
            {
                containerTop = 0;
            }

            // onActivityCreated runs after onCreateView has returned, so the root view normally
            // exists here.
            View v = getView();
            if (v != null)
            {
                v.setPadding(v.getPaddingLeft(), containerTop, v.getPaddingRight(),
                        v.getPaddingBottom());
            }

            boolean visible = getArguments().getBoolean(ARGUMENT_CRN_DEFAULT_VISIBLE, false);
            pageBu = getArguments().getString(ARGUMENT_CRN_PAGE_BU, CRN_PAGE_BU_ONE_DAY);
            crnUrl = getArguments().getString(ARGUMENT_CRN_URL, "");
            if (visible){
                loadCRNPage(false,0);
            }
        }
    }

    private void registerSearchHeadEvent(){
        // Unregistering first keeps a single callback when loadCRNPage is called again in floor
        // mode.
        CtripEventCenter.getInstance().unregister(this, "tour_search_show_head");
        CtripEventCenter.getInstance().register(this, "tour_search_show_head", new CtripEventCenter.OnInvokeResponseCallback()
        {
            @Override
            public void invokeResponseCallback(String eventCode, JSONObject message)
            {
                if (!"tour_search_show_head".equalsIgnoreCase(eventCode))
                {
                    return;
                }

                if(searchActivity!=null && getView()!=null && getView() instanceof RelativeLayout){
                    boolean showHeaderView = "0".equals(message.optString("showHead"));
                }
            }
        });
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The host must be a CTTourSearchActivity or this cast throws; the reference is used later
        // for page-view tracking.
        searchActivity = (CTTourSearchActivity) context;
    }


    @Override
    public void onPause()
    {
        super.onPause();

    }

    @Override
    public void onResume()
    {
        super.onResume();

        if (isFloor){
            trackVacListTab();
            JSONObject message = new JSONObject();
            CtripEventCenter.getInstance().sendMessage("tour_search_floor_on_resume", message);
        }
    }

    private void trackVacListTab()
    {
        PageViewTracker.INSTANCE.trackPageView("vac_list_tab_all",null,searchActivity.isPlay());
    }


    @Override
    public void onDestroy()
    {
        // Matches the registration made in floor mode so the callback does not outlive the
        // fragment.
        CtripEventCenter.getInstance().unregister(this, "tour_search_show_head");
        super.onDestroy();

    }


    /**
     * Ensures the child exists, then places the container. In floor mode with transForm the root
     * padding becomes 0 and the container slides down to containerTop plus transHeight, e.g. 168
     * plus 100 animates translationY to 268; otherwise the padding is reset to containerTop.
     * Clearing the animator listener first drops any listener left from an earlier animation.
     */
    public void loadCRNPage(boolean transForm, int transHeight)
    {
        ensureCrnFragment();
        View rootView = getView();
        int containerH = containerTop;
        if (isFloor && transForm){
            containerH += transHeight;
            floorOffset = transHeight;
        }else {
            floorOffset = 0f;
        }
        if (isFloor){
            registerSearchHeadEvent();
        }
        if (rootView != null && isFloor && transForm)
        {
            rootView.setPadding(rootView.getPaddingLeft(), 0, rootView.getPaddingRight(),
                    rootView.getPaddingBottom());
            mCRNContainer.animate().setListener(null);
            mCRNContainer.animate().translationY(containerH).start();
        }else if (rootView != null) {
            rootView.setPadding(rootView.getPaddingLeft(), containerTop, rootView.getPaddingRight(),
                    rootView.getPaddingBottom());
        }
    }

    /**
     * Variant with no top inset and no floor handling: the padding is set to 0 and the container
     * is not moved.
     */
    public void loadCRNPage()
    {
        ensureCrnFragment();
        View rootView = getView();
        if (rootView != null){
            rootView.setPadding(rootView.getPaddingLeft(), 0, rootView.getPaddingRight(),
                    rootView.getPaddingBottom());
        }
    }
    /**
     * Creates the child once, with an error listener that shows a toast only in the test
     * environment. Each call sets fresh arguments holding the current crnUrl, but the add happens
     * only once, with commitAllowingStateLoss so it does not throw when the activity state has
     * already been saved.
     */
    private void ensureCrnFragment()
    {
        FragmentManager fm = getChildFragmentManager();
        if (fm != null)
        {
            if (crnFragment == null)
            {
                crnFragment = new CRNBaseFragment();
                crnFragment.setLoadRNErrorListener(new CRNBaseFragment.OnLoadRNErrorListener()
                {
                    @Override
                    public void onErrorBrokeCallback(int errorRate, final String errorMsg)
                    {

                        if (Env.isTestEnv())
                        {
                            Toast.makeText(getContext(),
                                    "code: " + errorRate + ", error: " + errorMsg, Toast.LENGTH_LONG)
                                    .show();
                        }
                    }
                });
                // A newly created child has never been added, so the guard is reset for it.
                crnAdded = false;
            }
            FragmentTransaction ft = fm.beginTransaction();
            Bundle crnUrlBundle = new Bundle();
            crnUrlBundle.putString("CRNURLKey", crnUrl);
            crnFragment.setArguments(crnUrlBundle);
            if (!crnAdded && !crnFragment.isAdded() && ft != null)
            {
                crnAdded = true;
                ft.add(R.id.crn_container_layout, crnFragment, pageBu);
                ft.commitAllowingStateLoss();
            }
        }
    }

}
