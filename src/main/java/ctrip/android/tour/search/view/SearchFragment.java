/*
 * Runs one tab page of a product search. It builds a SearchRequestModel from the URL model in its
 * arguments, sends it through SearchRequestHelper, and turns each response into the ISearchCell
 * list that SearchResultAdapter shows inside a pull-to-refresh list. Tabs along the top open
 * panels that edit the request's Filtered object, while filteredSnapshot keeps the last committed
 * copy: closing a panel without confirming puts it back, and each panel's confirm callback resets
 * to page 1 and reloads. After page 1, a second asynchronous call returns ad and entry cards,
 * which are inserted at computed positions; static, dynamic and favourite requests then refresh
 * product cells in place. Play mode (activity.isPlay()) changes the tab set, the request tab, the
 * cells that are built and the logging, and sub tabs that are not native lists are shown as hidden
 * H5 or CRN child fragments in a header container.
 */
package ctrip.android.tour.search.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.android.basebusiness.db.CTStorage;
import ctrip.android.basebusiness.env.Env;
import ctrip.android.basebusiness.ui.vacantstate.CtripEmptyStateView;
import ctrip.android.basebusiness.utils.CtripStatusBarUtil;
import ctrip.android.basecupui.toast.ToastUtil;
import ctrip.android.reactnative.CRNBaseFragment;
import ctrip.android.tour.business.component.CTTourRefreshListview;
import ctrip.android.tour.business.config.TourConfig;
import ctrip.android.tour.business.config.TourUrlConfigModel;
import ctrip.android.tour.business.sender.BaseSend;
import ctrip.android.tour.search.SearchTitlePlugin;
import ctrip.android.tour.search.adapter.SortAdapter;
import ctrip.android.tour.search.adapter.TabClickListener;
import ctrip.android.tour.search.adapter.PreferFilterAdapter2;
import ctrip.android.tour.search.adapter.SearchResultAdapter;
import ctrip.android.tour.search.adapter.TabAdapter;
import ctrip.android.tour.search.cellViewModel.ExtraProductModel;
import ctrip.android.tour.search.cellViewModel.FIlterNoResultCell;
import ctrip.android.tour.search.enu.FilterEnum;
import ctrip.android.tour.search.enu.ProductType;
import ctrip.android.tour.search.model.ADSwitchCell;
import ctrip.android.tour.search.model.Activity;
import ctrip.android.tour.search.model.AlternationSearchResponseModel;
import ctrip.android.tour.search.model.BillBoard;
import ctrip.android.tour.search.model.CorrectionAnalyzeCell;
import ctrip.android.tour.search.model.DisplayTextCell;
import ctrip.android.tour.search.model.Dz;
import ctrip.android.tour.search.model.EmergencyInformationCell;
import ctrip.android.tour.search.model.Filter;
import ctrip.android.tour.search.model.ISearchCell;
import ctrip.android.tour.search.model.Item;
import ctrip.android.tour.search.model.KeyValueDto;
import ctrip.android.tour.search.model.KwdCorrectionAnalyzeCell;
import ctrip.android.tour.search.model.LessResultRecommendProCell;
import ctrip.android.tour.search.model.LoinFilterCell;
import ctrip.android.tour.search.model.MayLikeCell;
import ctrip.android.tour.search.model.MemberCancelRightCell;
import ctrip.android.tour.search.model.Mice;
import ctrip.android.tour.search.model.NoResultRecommendProCell;
import ctrip.android.tour.search.model.PackageLink;
import ctrip.android.tour.search.model.Pair;
import ctrip.android.tour.search.model.PersonServiceCell;
import ctrip.android.tour.search.model.PreferFilter;
import ctrip.android.tour.search.model.ProInfo4staticItemDto;
import ctrip.android.tour.search.model.Product;
import ctrip.android.tour.search.model.RecommendDestinationCell;
import ctrip.android.tour.search.model.RecommendProductEntrance;
import ctrip.android.tour.search.model.ScenicSpotModel;
import ctrip.android.tour.search.model.SearchModel;
import ctrip.android.tour.search.model.SearchResult;
import ctrip.android.tour.search.model.Server;
import ctrip.android.tour.search.model.SingleTextExCell;
import ctrip.android.tour.search.model.Tab;
import ctrip.android.tour.search.model.TangADCell;
import ctrip.android.tour.search.model.TopOfCell;
import ctrip.android.tour.search.model.SearchMarker;
import ctrip.android.tour.search.pojo.SearchURLExtensionModel;
import ctrip.android.tour.search.pojo.SearchURLModel;
import ctrip.android.tour.search.requestmodel.Filtered;
import ctrip.android.tour.search.requestmodel.ParameterItem;
import ctrip.android.tour.search.requestmodel.SearchRequestModel;
import ctrip.android.tour.search.sender.MyFavoritesSender;
import ctrip.android.tour.search.sender.ProInfo4dynamicSender;
import ctrip.android.tour.search.sender.ProInfo4staticSender;
import ctrip.android.tour.search.sender.SearchRequestHelper;
import ctrip.android.tour.search.sender.SearchSender;
import ctrip.android.tour.search.util.FilterHistoryUtil;
import ctrip.android.tour.search.util.SearchCellInserter;
import ctrip.android.tour.search.util.TourAbTestSwitches;
import ctrip.android.tour.search.util.FilterHighlighter;
import ctrip.android.tour.search.util.SearchTabUtil;
import ctrip.android.tour.search.util.SearchModelCache;
import ctrip.android.tour.search.util.SearchTraceUtil;
import ctrip.android.tour.search.util.SearchFilterUtil;
import ctrip.android.tour.search.util.ProductDetailCache;
import ctrip.android.tour.search.view.widget.DayAndDateCalendarView;
import ctrip.android.tour.search.view.widget.DayAndDateView;
import ctrip.android.tour.search.view.widget.DropDownFilterView;
import ctrip.android.tour.search.view.widget.FilterTabView;
import ctrip.android.tour.search.view.widget.HotelLevelFilterView;
import ctrip.android.tour.search.view.widget.LevelPriceView;
import ctrip.android.tour.search.view.widget.ScenicContentLayout;
import ctrip.android.tour.search.view.widget.SortView;
import ctrip.android.tour.search.view.widget.StudyAgeView;
import ctrip.android.tour.search.view.widget.ThemeFilterView;
import ctrip.android.tour.search.view.widget.WayTravelNewView;
import ctrip.android.tour.search.view.widget.WayTravelView;
import ctrip.android.tour.search.view.widget.HotelSureCallback;
import ctrip.android.tour.search.view.widget.StudyAgeCallback;
import ctrip.android.tour.search.view.widget.SureCallback;
import ctrip.android.tour.search.view.widget.DayAndDateCallback;
import ctrip.android.tour.util.CommonUtil;
import ctrip.android.tour.util.JsonHelper;
import ctrip.android.tour.util.ProductDetailUrlManager;
import ctrip.android.tour.util.TourTrackUtil;
import ctrip.android.tour.util.UrlUtils;
import ctrip.android.tour.util.cache.CTTourDBCacheUtil;
import ctrip.android.tour.util.cache.TourSharedPreferencesUtil;
import ctrip.android.tour.util.citymanager.CurrentCityManager;
import ctrip.android.tour.util.log.CTTourLogUtil;
import ctrip.android.view.h5.url.H5URL;
import ctrip.android.view.h5.view.H5Fragment;
import ctrip.base.component.CtripBaseFragment;
import ctrip.base.component.dialog.CtripBaseDialogFragmentV2;
import ctrip.base.component.dialog.CtripDialogExchangeModel;
import ctrip.base.component.dialog.CtripDialogType;
import ctrip.base.ui.loadinglayout.CtripLoadingLayout;
import ctrip.business.login.CtripLoginManager;
import ctrip.foundation.crouter.CTRouter;
import ctrip.foundation.util.CtripURLUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * The listener interfaces let list rows, pull-to-refresh, load-more and the confirm button of each
 * filter panel call back into this fragment, so committing a selection and reloading are handled
 * here, not in the panels.
 */
public class SearchFragment extends CtripBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        CTTourRefreshListview.IOnRefreshListener, CTTourRefreshListview.OnLoadMoreListener,
        DayAndDateCalendarView.DayAndDateCalendarCallback, DropDownFilterView.OnDropDownSureListener,
        LevelPriceView.LevelPriceListener, ScenicContentLayout.SureClickListener, ThemeFilterView.ThemeSureCallback,
        WayTravelNewView.SureCallback, SureCallback, DayAndDateCallback, HotelSureCallback, StudyAgeCallback {
    /**
     * Keys of the argument Bundle. onCreate and initData read most of them; the host supplies the
     * values.
     */
    public static final String BASE_SEARCH_MODEL = "baseSearchModel";
    public static final String CURRENT_GROUP_TAB = "currentGroupTab";
    public static final String CURRENT_PLAY_TAB = "CURRENT_PLAY_TAB";
    public static final String CURRENT_SUBTAB = "currentSubTab";
    public static final String CURRENT_TAB = "currentTab";
    public static final String DEFALUT_TAB = "defalutTab";
    public static final String DEFAULT_TAB_HAS_OTHER_FILTER = "defaultTabHasOtherFilter";
    public static final String DEFAULT_TAB_LAST_FILTER = "defaultTabLastFilter";
    public static final String DEFAULT_TAB_MATCH_LAST = "defaultTabMatchLast";
    public static final String SEARCH_INFO_KEY = "searchInfoKey";
    public static final String SEARCH_REQUEST = "searchRequest";
    public static final String SUB_TABS = "subTabs";
    public static final String TAB_ALL_SEND_PV = "tabAllSendPV";
    public static final String URL_MODEL = "urlModel";
    private static final String LOG_TAG = SearchFragment.class.getSimpleName();

    /**
     * Set by buildCells once it has filled the list. The list's next layout change then logs the
     * time since startTime, and only while hasLayoutLogged is still true.
     */
    private boolean pendingRenderLog;
    /**
     * Start of the timed load passed to SearchTraceUtil.logLoadTime. It comes from the arguments
     * for the default tab, or is set in loadView on the first load.
     */
    private long startTime;
    private CTTourRefreshListview refreshListView;
    private CtripEmptyStateView emptyStateView;
    private CtripLoadingLayout loadingLayout;
    /**
     * 偏好束
     */
    private RecyclerView preferRecyclerView;
    /**
     * The quick prefer whose drop-down is open. togglePreferPanel clears its selected flag when
     * the drop-down closes.
     */
    private PreferFilter selectedPrefer;
    private View rootView;
    private CTTourSearchActivity activity;
    private View tabDivider;
    /**
     * 顶部筛选
     */
    private LinearLayout sortLayout;
    private FilterTabView sortTab;
    private FilterTabView levelPriceTab;
    private FilterTabView themeTab;
    private FilterTabView dayAndDateTab;
    private FilterTabView studyAgeTab;
    private FilterTabView hotelLevelTab;
    private FilterTabView scenicTab;
    private FilterTabView filterTab;
    /**
     * Working copy of the URL model, not the caller's object. normalizeTab rewrites its tab and
     * getShareContent rewrites its filter, so it follows the current state rather than the launch
     * URL.
     */
    SearchURLModel searchUrlModel;
    /**
     * Card taken from the sendSearchTrace response. Outside play mode buildCells adds it on page
     * 2; in play mode insertPairCells places it at a configured position.
     */
    private Mice miceCard;
    /**
     * Latest response from SearchSender. insertPairCell reads every inserted card from it, so it
     * must be set before any pair is inserted.
     */
    private AlternationSearchResponseModel alternationResponse;
    private SearchCellInserter cellBuilder;
    /**
     * Type of the sub tab in effect, or 0 when none has been chosen. It is the key under which
     * saveSubTabFiltered stores the Filtered in filteredByTab.
     */
    private int currentSubTabType;
    private Tab currentSubTab;
    private FragmentManager childFragmentManager;
    private FragmentTransaction fragmentTransaction;
    private FrameLayout subTabContainer;
    private Fragment currentSubFragment;
    private Tab currentPlayTab;
    /**
     * Date value taken from a ScenicSaturday prefer. It is passed on to the product detail page
     * and cleared when that prefer is turned off.
     */
    private String scenicSaturdayValue;
    private LinearLayout topFilterBar;
    /**
     * 筛选菜单
     */
    private LinearLayout filterPanel;
    private ListView sortListView;
    private SortAdapter sortAdapter;
    private TextView titleView;
    private LinearLayout subTabBar;
    private RecyclerView subTabRecyclerView;
    private LinearLayout dropDownLayout;
    private DropDownFilterView dropDownFilter;
    private View filterDivider;
    private HotelLevelFilterView hotelLevelFilterView;
    private ScenicContentLayout scenicContentLayout;
    private WayTravelView wayTravelView;
    private WayTravelNewView wayTravelNewView;
    private DayAndDateView dayAndDateView;
    private DayAndDateCalendarView dayAndDateCalendarView;
    private StudyAgeView studyAgeView;
    private ThemeFilterView themeFilterView;
    private LevelPriceView levelPriceView;
    /**
     * 底部功能键
     */
    private LinearLayout bottomBar;
    private ImageView backToTopView;
    private ImageView traceButton;
    private RelativeLayout headerLayout;
    private SearchFragmentListener callbackListener;
    /**
     * Set when a product is opened from page 1. Once set, buildCells skips the custom travel card
     * and the mice card on page 2.
     */
    private boolean hasClickedProduct;
    /**
     * currentSearchModel feeds tab visibility and the scenic and drop-down panels. It is replaced
     * by a response only when it is still null, in play mode, or when the filter merge below
     * cannot run.
     */
    SearchModel currentSearchModel; //当前筛选项的 model
    /**
     * Search model owned by the host activity. It is used to look up group tabs, the first tab of
     * a group and the PLAY filter items that are replayed in play mode.
     */
    public SearchModel baseSearchModel;
    /**
     * This model is also the merge target. loadSearchData copies into its optimal filters any
     * filter keys that later responses add, and the panels take their options from it.
     */
    SearchModel firstSearchModel; //第一次查询出来的model
    SearchModel latestSearchModel; //最后一次搜索出来的model
    ArrayList<Tab> subTabs;
    /**
     * Request shared with the panels, the prefer adapter and the cell adapter. Its Filtered is
     * replaced by panel closes, by restoreSubTabFiltered and by togglePreferPanel, so no code
     * should keep a reference to an older Filtered.
     */
    SearchRequestModel searchRequest;
    CTTourDBCacheUtil dbCache;
    SearchResultAdapter cellAdapter;
    PreferFilterAdapter2 preferAdapter;
    /**
     * filterGroups[i] is a top-bar tab and filterViews[i] is the panel it opens. Index 3 is
     * filterTab, which has a null panel because it opens a separate page. updateSubTabBarTab
     * rewrites both arrays for the current tab.
     */
    ViewGroup[] filterGroups;
    View[] filterViews;
    /**
     * The committed filter. Panels edit searchRequest's Filtered directly; a close without
     * confirming puts this object back into the request and keeps a fresh deep copy here, so the
     * two never share state.
     */
    Filtered filteredSnapshot;
    /**
     * Filtered built from the launch URL. restoreSubTabFiltered deep-copies it for a sub tab that
     * has no saved Filtered yet.
     */
    Filtered originalFiltered;
    CtripBaseDialogFragmentV2 progressDialog;
    SearchTitlePlugin navBarHelper;
    /**
     * Filter type last set by a play FILTERED item. buildCells passes it to hasFilter, so that
     * replayed filter alone does not stop the search trace from being sent.
     */
    private String lastFilterType;
    /**
     * Placeholder until initData reads CURRENT_GROUP_TAB. It is part of each sub tab fragment's
     * tag.
     */
    private int groupTab = -12345;
    private boolean isDefaultTab = false;
    private boolean hasResumed = false;
    private boolean isFirstLoad = true;
    /**
     * When false, logPageView never sends a page view.
     */
    public boolean isTabAllSendPV = true;
    /**
     * Set when a product detail page is opened. onResume then refreshes favourites and clears it.
     */
    public boolean isJumpDetail = false;
    /**
     * True when sub tabs were passed in. logPageView then sends a page view even if the page id
     * has not changed.
     */
    public boolean isSubtab = false;
    /**
     * One saved Filtered per sub tab type, so each sub tab keeps its own selection when the user
     * switches between them.
     */
    private final HashMap<Integer, Filtered> filteredByTab = new HashMap<>();
    /**
     * Cleared after the first layout-time log and not set again in this class, so load time is
     * logged for the first render only.
     */
    private boolean hasLayoutLogged = true;
    /**
     * The list behind SearchResultAdapter. Page 1 clears it and later pages append to it;
     * sendSearchTrace and insertLoinFilterCell insert into it directly and then notify the
     * adapter.
     */
    private List<ISearchCell> cells = new ArrayList<>();//用来放列表中的cell
    private List<Product> recommendProducts = new ArrayList<>();
    /**
     * Extra top offset passed into loadView and added to the header padding.
     */
    private int headerOffset = 0;//头部偏移
    /**
     * Set for a video header, or for play mode on an "all" search. It changes which rows stop
     * scroll tracking in onScroll and adds headerOffset to the list padding.
     */
    private boolean useOffsetHeader = false;
    private boolean miceCardAdded = false;//定制卡片插入过了就不再插入
    private int scrollOffset = 0;//滚动的距离
    /**
     * When true, the date tab gets weight 2 with the longer label and uses the calendar panel.
     */
    private boolean useDayAndDateWeight = true;
    /**
     * pairsC entries whose pageNo is not 0. insertPageCells places them when the page after their
     * pageNo loads.
     */
    private List<Pair> pendingPairs = new ArrayList<>();
    // 筛选条目是否为空的标记
    private SparseBooleanArray filterEmptyFlags = new SparseBooleanArray(4);
    private boolean hasSetSubTabPosition = false;
    /**
     * Lets the failure toast appear only on the second failure in a row; a successful render
     * clears it.
     */
    private boolean hasLoadFailed = false;
    /**
     * When true, loadView skips the first native load and only builds the sub tab bar. It is reset
     * at the end of loadView.
     */
    public boolean isCRNFirstAutoLoad = false;
    boolean hasMoreCells = true;
    /**
     * Ids of the first five page-1 products joined by "_", for example "11_12_13". It is passed to
     * the search trace and to the recommend list URL.
     */
    StringBuffer productIdsBuffer = new StringBuffer();
    Dz customTravelInfo = null;
    /**
     * Orders pairs by value, largest first. For values 5 and 3, compare(p5, p3) returns 3 - 5 =
     * -2, so p5 comes first. A pair with a null value compares equal to anything.
     */
    Comparator pairValueComparator = new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            return compareByValueDesc((Pair) o1, (Pair) o2);
        }

        public int compareByValueDesc(Pair pair1, Pair pair2) {
            if (pair1 != null && pair1.getValue() != null && pair2 != null && pair2.getValue() != null) {
                return pair2.getValue().intValue() - pair1.getValue().intValue();//按value从大到小排序
            }
            return 0;
        }
    };
    /**
     * Ids of viewed products, at most 30. They are kept in dbCache under "tour_search_traces" and
     * used to mark cells as viewed.
     */
    private List<Integer> tracedProductIds = new ArrayList<>();
    /**
     * Set by pull-to-refresh. On success only the prefers and the padding are refreshed and the
     * list is not rebuilt; on failure the page index is not rolled back.
     */
    boolean pendingRefresh = false;
    /**
     * Page code from the latest logPageView. lastPageId holds the previous code, so an unchanged
     * page is not logged twice.
     */
    private String pageId = "";
    private String lastPageId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup below runs only when arguments are present.
        if (getArguments() != null) {
            isDefaultTab = getArguments().getBoolean(DEFALUT_TAB, false);
            isTabAllSendPV = getArguments().getBoolean(TAB_ALL_SEND_PV, true);
            searchUrlModel = (SearchURLModel) getArguments().getSerializable(URL_MODEL);
            // Without a URL model, a default "all" search is built from fixed city, keyword and
            // tab values.
            if (searchUrlModel == null) {
                searchUrlModel = new SearchURLModel();
                searchUrlModel.searchtype = "all";
                searchUrlModel.salecity = "2";
                searchUrlModel.scity = "2";
                searchUrlModel.kwd = "旅游";
                searchUrlModel.tab = "126";
            } else {
                // Works on a copy so that later edits do not change the object stored in the
                // arguments.
                searchUrlModel = searchUrlModel.copy();
            }
            if (isDefaultTab) {
                String key = getArguments().getString(SEARCH_INFO_KEY);
                // The default tab reuses a SearchModel cached under SEARCH_INFO_KEY instead of
                // waiting for a first request. initData renders it directly.
                currentSearchModel = SearchModelCache.getInstance().getCachedModel(key);
                firstSearchModel = currentSearchModel;
                startTime = getArguments().getLong("startTime");
                // Tells the host activity this fragment's search type and tab. activity was set in
                // onAttach, which runs before onCreate.
                activity.dispatchSearch(searchUrlModel.searchtype, searchUrlModel.tab, this);
                //如果是默认页，同时满足要清理filter跟有值两个条件，则使用上次的filter
                boolean isDefaultMatch = getArguments().getBoolean(DEFAULT_TAB_MATCH_LAST, false);
                boolean isDefaultHasOtherFilter = getArguments().getBoolean(DEFAULT_TAB_HAS_OTHER_FILTER, false);
                if (isDefaultMatch && isDefaultHasOtherFilter) {
                    String lastFilter = getArguments().getString(DEFAULT_TAB_LAST_FILTER);
                    if (!TextUtils.isEmpty(lastFilter)) {
                        searchUrlModel.filter = lastFilter;
                    }
                }
            } else {
                // These two switch fields and the filter are read before copy() and then set on
                // the copy explicitly.
                String switch_kwd_type = searchUrlModel.switch_kwd_type;
                String previous_kwd = searchUrlModel.previous_kwd;
                String keyWord = searchUrlModel.filter;
                searchUrlModel = searchUrlModel.copy();
                searchUrlModel.switch_kwd_type = switch_kwd_type;
                searchUrlModel.previous_kwd = previous_kwd;
                // The tab comes from CURRENT_TAB, and a positive CURRENT_SUBTAB replaces it. For
                // example, tab 126 with sub tab 64 requests tab "64".
                searchUrlModel.tab = "" + getArguments().getInt(CURRENT_TAB);
                currentSubTabType = getArguments().getInt(CURRENT_SUBTAB);
                if (currentSubTabType > 0) {
                    searchUrlModel.tab = "" + currentSubTabType;
                }
                // For tabs other than these four, the filter is set back to the value read before
                // the copy.
                if (!SearchTabUtil.isTypeCode8192(searchUrlModel.tab)
                        && !SearchTabUtil.isTypeCode262144(searchUrlModel.tab)
                        && !SearchTabUtil.isTypeCode1048576Or2097152(searchUrlModel.tab)
                        && !SearchTabUtil.isTypeCode128(searchUrlModel.tab)) {
                    searchUrlModel.filter = keyWord;
                }
                // In play mode the request tab is forced to "126" and the play tab from the
                // arguments decides what is shown.
                if (activity.isPlay()) {
                    searchUrlModel.tab = "126";
                    getArguments().getString(SEARCH_INFO_KEY);
                    currentPlayTab = (Tab) getArguments().getSerializable(CURRENT_PLAY_TAB);
                }
            }
            // Needs searchUrlModel and the arguments, which are both settled by this point.
            saveFeedbackUrl();
        }
    }

    /**
     * Stores a feedback URL in CTStorage under domain "feedback", keyed by the page code plus
     * "_fburl", with -1L as the last argument. For diy, tour and all searches on tabs 2, 65536, 64
     * or 512 it is a list URL with sale city, keyword, poi, tab, search type and a tab-specific
     * suffix; in every other case it is the base URL.
     */
    private void saveFeedbackUrl() {
        String feedBackUrl = "https://m.travel.example/webapp/vacations/tour/vacations";

        if ("diy".equals(searchUrlModel.searchtype) || "tour".equals(searchUrlModel.searchtype) || "all".equals(searchUrlModel.searchtype)) {
            int currentTab = getArguments().getInt(CURRENT_TAB);
            String feedBackParam = "";
            // Tabs 2 and 65536 share one suffix and tabs 64 and 512 another. Any other tab leaves
            // the suffix empty, so the base URL is kept.
            switch (currentTab) {
                case 2:
                case 65536:
                    feedBackParam = "&ctm_ref=vdc_ctm_2508&allianceid=947272&sid=1526607";
                    break;
                case 64:
                case 512:
                    feedBackParam = "&ctm_ref=vdc_ctm_2501&allianceid=947272&sid=1526607";
                    break;
            }

            if (!TextUtils.isEmpty(feedBackParam)) {
                feedBackUrl = "https://m.travel.example/webapp/vacations/tour/list?"
                        + "salecity=" + CurrentCityManager.getSaleCityId()
                        + "&scity=" + CurrentCityManager.getSaleCityId()
                        + "&kwd=" + searchUrlModel.kwd
                        + "&poid=" + searchUrlModel.poid
                        + "&poitype=" + searchUrlModel.poitype
                        + "&tab=" + currentTab
                        + "&searchtype=" + searchUrlModel.searchtype + feedBackParam;
            }
        }

        CTStorage.getInstance().set("feedback", SearchTabUtil.getPageCodeForState(searchUrlModel, true, false) + "_fburl",
                feedBackUrl, -1L);
    }

    /**
     * Inflates the layout and wires the views. Data is loaded only later, from onActivityCreated
     * and from loadView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(1896022092, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the views exist, because initData can render into them at once.
        initData();
    }

    /**
     * Reads the group tab, sub tabs and play tab, builds searchRequest from the URL model and
     * keeps a deep copy of its filter as originalFiltered. Only the default tab renders here. With
     * a cached model it renders that model, or reloads when the request has advanced-search-B
     * extras. Without a cached model it logs and shows the empty state. Other tabs wait for
     * loadView.
     */
    private void initData() {
        childFragmentManager = getChildFragmentManager();
        groupTab = getArguments().getInt(CURRENT_GROUP_TAB);
        subTabs = (ArrayList<Tab>) getArguments().getSerializable(SUB_TABS);
        if (subTabs != null && subTabs.size() > 0) {
            // The first sub tab becomes the current one, and isSubtab makes page views resend on
            // each log.
            currentSubTab = subTabs.get(0);
            isSubtab = true;
        }
        baseSearchModel = ((CTTourSearchActivity) getActivity()).getSearchModel();
        currentPlayTab = (Tab) getArguments().getSerializable(CURRENT_PLAY_TAB);
        searchRequest = SearchRequestHelper.createRequestFromUrl(false, false, searchUrlModel);
        try {
            originalFiltered = (Filtered) searchRequest.getFiltered().deepCopy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A default tab without a cached model logs a page view and shows the empty state; nothing
        // is requested here.
        if (isDefaultTab) {
            if (currentSearchModel == null) {
                logPageView(false, false);
                updateResultState();
                return;
            }
            try {
                // Without other filters, the request saved in the arguments replaces the one built
                // from the URL, so it matches the cached results. Read errors are ignored and the
                // URL-built request is kept.
                if (!getArguments().getBoolean(DEFAULT_TAB_HAS_OTHER_FILTER, false)) {
                    searchRequest = (SearchRequestModel) getArguments().getSerializable(SEARCH_REQUEST);
                }
            } catch (Exception e) {
                //ignore
            }
            // Runs for any filter except the empty string, including null. It refreshes only the
            // filter options, not the list.
            if (!TextUtils.equals("", searchUrlModel.filter)) {
                refreshSearchModel();
            }

            latestSearchModel = currentSearchModel;
            try {
                // Page views record whether the cached model has products; if reading the products
                // throws, it logs as having none.
                logPageView(!latestSearchModel.getProducts().isEmpty(), false);
            } catch (Exception e) {
                logPageView(false, false);
            }
            try {
                // The snapshot taken here is what panels fall back to when they are closed without
                // confirming.
                filteredSnapshot = (Filtered) searchRequest.getFiltered().deepCopy();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A request with advanced-search-B other filters is sent to the server again with a
            // dialog and a filter update; otherwise the cached model is rendered as is.
            if (filteredSnapshot.hasAdvancedSearchBOtherFilter()) {
                loadSearchData(true, true);
            } else {
                renderSearchResult(latestSearchModel);
            }
        }
    }

    /**
     * Sends a separate request built from a copy of the URL model. On success it replaces
     * currentSearchModel, fills firstSearchModel if it is empty, and refreshes the filter tabs;
     * failures are ignored and the list is left alone.
     */
    private void refreshSearchModel() {
        SearchRequestHelper.requestSearch(SearchRequestHelper.createRequestFromUrl(false, false, searchUrlModel.copy()),
                new BaseSend.CallBackObject() {
            @Override
            public void CallbackFunction(final boolean result, final Object obj) {
                // The callback may arrive off the main thread, so the views are touched only
                // inside runOnUiThread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result && obj != null) {
                            SearchModel model = (SearchModel) obj;
                            currentSearchModel = model;
                            if (firstSearchModel == null) {
                                firstSearchModel = model;
                            }
                            //更新筛选条件
                            updateFilterTabs(null);
                        }
                    }
                });
            }
        });
    }

    /************************************************界面初始化*************************************************/
    private void initViews(View view) {
        // Container for H5 and CRN sub tab fragments. switchSubTab removes it from the header and
        // adds it back when needed.
        subTabContainer = (FrameLayout) view.findViewById(1896153417);
        //初始化刷新listview
        refreshListView = (CTTourRefreshListview) view.findViewById(1896153360);
        emptyStateView = (CtripEmptyStateView) view.findViewById(1896153421);

        // This fragment handles list row clicks, load-more and pull-to-refresh for the list.
        refreshListView.setOnItemClickListener(this);
        refreshListView.setOnLoadMoreListener(this);
        refreshListView.setOnRefreshListener(this);

        //listview的背景
        refreshListView.setFooterViewBackground(2131100228);
        refreshListView.setLoadingText("加载中");
        // Logs load time after the first layout that follows a render. Both flags must be true,
        // and both are cleared, so the log is sent at most once.
        refreshListView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (pendingRenderLog && hasLayoutLogged) {
                    pendingRenderLog = false;
                    hasLayoutLogged = false;
                    SearchTraceUtil.logLoadTime(searchUrlModel, System.currentTimeMillis() - startTime);
                }
            }
        });
        //滚动效果
        refreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Height and top of the first visible row, keyed by row index. Rows that were never
            // first visible count as zero height.
            private SparseArray heightCache = new SparseArray<>(0); //缓存每行的高度
            private int lastFirstVisible = 0; //上一个首行的index
            //上一次滚动的距离
            private int scrollDelta = 0;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // hasMoreCells is false when the list holds fewer cells than the screen shows.
                if (cells.size() < visibleItemCount) {
                    hasMoreCells = false;
                } else {
                    hasMoreCells = true;
                }

                // The back-to-top button shows once the first visible row is past index 10.
                if (firstVisibleItem > 10) {
                    backToTopView.setVisibility(View.VISIBLE);
                } else {
                    backToTopView.setVisibility(View.GONE);
                }
                // 1: 刷新中, 2: 加载更多中
                if (useOffsetHeader) {
                    if (refreshListView.getListviewState() == 1 || refreshListView.getListviewState() == 2) {
                        return;
                    }
                } else {
                    // Without the offset header, tracking also stops when row 1 is the first
                    // visible row.
                    if (refreshListView.getListviewState() == 1 || refreshListView.getListviewState() == 2
                            || firstVisibleItem == 1) {
                        return;
                    }
                }
                // Saved before measuring, because computeScrollTop sums the rows above this index.
                lastFirstVisible = firstVisibleItem;
                try {
                    ViewGroup child = (ViewGroup) view.getChildAt(0); //取第一项
                    if (child == null) {
                        return;
                    }

                    // The cached entry for this row is updated with the child's current height and
                    // top.
                    ScrollItemInfo info = (ScrollItemInfo) heightCache.get(firstVisibleItem);
                    if (info == null) {
                        info = new ScrollItemInfo();
                    }

                    info.height = child.getHeight();
                    info.top = child.getTop();
                    heightCache.append(firstVisibleItem, info);

                    // The scroll position is the sum of row heights above, minus the top of the
                    // first visible row. delta is the change since the last event.
                    int newY = computeScrollTop();
                    int delta = newY - scrollOffset;
                    scrollOffset = newY;

                    // For example, after a delta of -10, a jump to +250 gives 250 - (-10) = 260,
                    // which is more than 200. The header is not moved and scrollDelta stays at
                    // -10.
                    if (scrollDelta <= 0 && delta > 0 && (delta - scrollDelta) > 200) { //手指瞬间快速向上滑动
                        return;
                    }

                    scrollDelta = delta;

                    if (headerLayout != null) {
                        // The host moves or hides the header by delta pixels.
                        callbackListener.onHeaderScrolled(delta, headerLayout);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * 计算当前的y
             */
            private int computeScrollTop() {
                // Sums the cached heights of the rows above lastFirstVisible, then subtracts that
                // row's top. For example, rows 0 and 1 at 300 and 200 px with row 2's top at -50
                // give 300 + 200 + 50 = 550.
                int sum = 0;
                for (int i = 0; i < lastFirstVisible; i++) { //加上完整头部
                    ScrollItemInfo info = (ScrollItemInfo) heightCache.get(i);
                    if (info != null) {
                        sum += info.height;
                    }
                }

                ScrollItemInfo info = (ScrollItemInfo) heightCache.get(lastFirstVisible);
                if (info == null) {
                    info = new ScrollItemInfo();
                }
                sum -= info.top;

                return sum;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            // Holds the last seen height and top of one row.
            class ScrollItemInfo {
                int height = 0;
                int top = 0;
            }
        });

        headerLayout = (RelativeLayout) view.findViewById(1896153117);

        //loading
        loadingLayout = (CtripLoadingLayout) view.findViewById(1896153370);
        // The loading layout starts hidden; loadSearchData shows it on the first load.
        loadingLayout.removeProcess();

        //偏好束初始化
        preferRecyclerView = (RecyclerView) view.findViewById(1896153365);
        // activity is already set, because onAttach runs before onCreateView.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        preferRecyclerView.setLayoutManager(layoutManager);

        //filter tab init
        filterDivider = view.findViewById(1896153366);
        sortLayout = (LinearLayout) view.findViewById(1896153395);

        // Each tab gets its label here. updateFilterTabs later decides which tabs are visible,
        // their widths and their selection counts.
        sortTab = (FilterTabView) view.findViewById(1896153397);
        sortTab.setFilterName("线路玩法");
        levelPriceTab = (FilterTabView) view.findViewById(1896153400);
        levelPriceTab.setFilterName("钻级/价格");
        themeTab = (FilterTabView) view.findViewById(1896153399);
        themeTab.setFilterName("主题/目的地");
        dayAndDateTab = (FilterTabView) view.findViewById(1896153401);
        dayAndDateTab.setFilterName("天数/日期");
        studyAgeTab = (FilterTabView) view.findViewById(1896153396);
        studyAgeTab.setFilterName("适合年龄");
        hotelLevelTab = (FilterTabView) view.findViewById(1896153398);
        hotelLevelTab.setFilterName("酒店星级");
        scenicTab = (FilterTabView) view.findViewById(1896153402);
        scenicTab.setFilterName("景区/景点");
        filterTab = (FilterTabView) view.findViewById(1896153403);
        filterTab.setFilterName("筛选");
        filterTab.setFilterIcon();
        titleView = (TextView) view.findViewById(1896153267);
        titleView.getPaint().setFakeBoldText(true);
        subTabBar = (LinearLayout) headerLayout.findViewById(1896153361);
        tabDivider = headerLayout.findViewById(1896153364);
        topFilterBar = (LinearLayout) view.findViewById(1896153363);
        // With null tabs this hides the sub tab bar and sets the container's top margin to 0.
        updateSubTabBar(subTabBar, null);

        // The tab code decides slots 1 and 2. In every branch here, slot 0 is sortLayout and slot
        // 3 is filterTab.
        if (SearchTabUtil.isTypeCode262144(searchUrlModel.tab)) {
            filterGroups = new ViewGroup[]{sortLayout, hotelLevelTab, scenicTab, filterTab};
        } else if (SearchTabUtil.isTypeCode8192(searchUrlModel.tab)) {
            filterGroups = new ViewGroup[]{sortLayout, studyAgeTab, dayAndDateTab, filterTab};
        } else if (SearchTabUtil.isTypeCode128(searchUrlModel.tab)) {
            filterGroups = new ViewGroup[]{sortLayout, themeTab, dayAndDateTab, filterTab};
        } else {
            filterGroups = new ViewGroup[]{sortLayout, sortTab, dayAndDateTab, filterTab};
        }
        // Play mode moves dayAndDate, levelPrice and filter to the end of the bar in that
        // order, so they show after the other tabs.
        if (activity.isPlay()) {
            //游玩筛选条初始化显示
            filterGroups = new ViewGroup[]{sortLayout, levelPriceTab, dayAndDateTab, filterTab};
            // The date tab, level/price tab and filter tab are removed and added back in that
            // order. The cast assumes the tabs sit in a LinearLayout; any error is only logged.
            try {
                LinearLayout parent = (LinearLayout) levelPriceTab.getParent();
                if (parent != null) {
                    parent.removeView(levelPriceTab);
                    parent.removeView(filterTab);
                    parent.removeView(dayAndDateTab);
                    parent.addView(dayAndDateTab);
                    parent.addView(levelPriceTab);
                    parent.addView(filterTab);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Every tab sends clicks to onClick, which matches the clicked view to its panel.
        sortLayout.setOnClickListener(this);
        sortTab.setOnClickListener(this);
        studyAgeTab.setOnClickListener(this);
        dayAndDateTab.setOnClickListener(this);
        filterTab.setOnClickListener(this);
        hotelLevelTab.setOnClickListener(this);
        scenicTab.setOnClickListener(this);
        themeTab.setOnClickListener(this);
        levelPriceTab.setOnClickListener(this);

        //init filter views
        filterPanel = (LinearLayout) view.findViewById(1896153328);
        // A tap on the panel background reaches onClick, which calls
        // showFilterTabCotent(filterTab). That closes any open inline panel, because filterTab has
        // no panel of its own.
        filterPanel.setOnClickListener(this);
        sortListView = (ListView) view.findViewById(1896153329);
        wayTravelView = (WayTravelView) view.findViewById(1896153334);
        wayTravelNewView = (WayTravelNewView) view.findViewById(1896153335);
        studyAgeView = (StudyAgeView) view.findViewById(1896153336);
        dayAndDateView = (DayAndDateView) view.findViewById(1896153332);
        dayAndDateCalendarView = (DayAndDateCalendarView) view.findViewById(1896153333);
        themeFilterView = (ThemeFilterView) view.findViewById(1896153330);
        levelPriceView = (LevelPriceView) view.findViewById(1896153331);
        hotelLevelFilterView = (HotelLevelFilterView) view.findViewById(1896153337);
        scenicContentLayout = (ScenicContentLayout) view.findViewById(1896153338);
        scenicContentLayout.setOnSureOnclickListener(this);
        dropDownLayout = (LinearLayout) view.findViewById(1896153296);
        dropDownFilter = (DropDownFilterView) view.findViewById(1896153297);
        dropDownLayout.setOnClickListener(this);// 监听空白点击事件，关闭筛选栏

        // These tabs use the calendar date panel and limit the title to 5 ems.
        if (SearchTabUtil.isTypeCode64(searchUrlModel.tab) || SearchTabUtil.isTypeCode512(searchUrlModel.tab) || SearchTabUtil.isTypeCode1048576Or2097152(searchUrlModel.tab)) {
            useDayAndDateWeight = true;
            titleView.setMaxEms(5);
        }

        // Parallel to filterGroups: slot i is the panel opened by filterGroups[i], and the last
        // slot is null.
        if (SearchTabUtil.isTypeCode262144(searchUrlModel.tab)) {
            filterViews = new View[]{sortListView, hotelLevelFilterView, scenicContentLayout, null};
        } else if (SearchTabUtil.isTypeCode8192(searchUrlModel.tab)) {
            filterViews = new View[]{sortListView, studyAgeView, dayAndDateView, null};
        } else if (useDayAndDateWeight) {
            filterViews = new View[]{sortListView, wayTravelNewView, dayAndDateCalendarView, null};
        } else if (SearchTabUtil.isTypeCode128(searchUrlModel.tab)) {
            filterViews = new View[]{sortListView, themeFilterView, dayAndDateView, null};
        } else {
            filterViews = new View[]{sortListView, wayTravelNewView, dayAndDateView, null};
        }
        if (activity.isPlay()) {
            //游玩的筛选条
            filterViews = new View[]{sortListView, levelPriceView, dayAndDateCalendarView, null};
        }
        sortListView.setOnItemClickListener(this);
        bottomBar = (LinearLayout) view.findViewById(1896153367);
        traceButton = (ImageView) view.findViewById(1896153368);
        // The viewed-history button is hidden for around and store searches.
        if (searchUrlModel != null && (SearchTabUtil.isSearchTypeAround(searchUrlModel.searchtype) || SearchTabUtil.isSearchTypeStore(searchUrlModel.searchtype))) {
            traceButton.setVisibility(View.INVISIBLE);
        }
        backToTopView = (ImageView) view.findViewById(1896153369);
        backToTopView.setTag(2131298560, "pkg_list_topclick_app");
        backToTopView.setOnClickListener(this);
        traceButton.setOnClickListener(this);

        // The header and the loading layout get the same top padding. headerOffset is added only
        // when the offset header applies.
        int paddingTop = getHeaderHeight();
        if (SearchTabUtil.isVideoHeadShown(searchUrlModel, searchUrlModel.tab) ||
                (SearchTabUtil.isSearchTypeAll(searchUrlModel.searchtype) && activity.isPlay())) {
            useOffsetHeader = true;
            paddingTop = getHeaderHeight() + headerOffset;
        }
        //设置padding
        headerLayout.setPadding(headerLayout.getPaddingLeft(), paddingTop,
                headerLayout.getPaddingRight(), headerLayout.getPaddingBottom());
        loadingLayout.setPadding(loadingLayout.getPaddingLeft(), paddingTop, loadingLayout.getPaddingRight(),
                loadingLayout.getPaddingBottom());
    }

    //更新筛选tab的信息
    private void updateFilterTabs(View selectedTab) {
        if (currentSearchModel.getOptimalFilters() == null || currentSearchModel.getOptimalFilters().size() == 0) {
            return;
        }
        if (latestSearchModel == null || latestSearchModel.getOptimalFilters() == null
                || latestSearchModel.getOptimalFilters().size() == 0) {
            return;
        }
        //排序默认值
        Filter sortFilter = latestSearchModel.getOptimalFilters().get(FilterEnum.Sort.getType());
        for (Item item : sortFilter.getItems()) {
            // On tabs other than the default tab, the item of type "8" is renamed. onItemClick
            // falls back to sort 8 when the highlighted item is tapped.
            if (!isDefaultTab && TextUtils.equals(item.getType(), "8")) {
                item.setName("推荐排序");
            }
            //更新排序tab的值
            if (TextUtils.equals(item.getType(), "" + searchRequest.getFiltered().getSort())) {
                TextView sortTabName = (TextView) sortLayout.getChildAt(0);
                sortTabName.setText(item.getName());
                item.setIsShowLight(1);
            } else {
                item.setIsShowLight(0);
            }
        }

        sortAdapter = new SortAdapter(activity, 1, sortFilter.getItems(), SortView.IconFontType.Sort);
        sortListView.setAdapter(sortAdapter);

        // The line play tab can appear only outside tabs 262144, 8192 and 128, store searches and
        // play mode.
        if (!SearchTabUtil.isTypeCode262144(searchUrlModel.tab) && !SearchTabUtil.isTypeCode8192(searchUrlModel.tab)
                && !SearchTabUtil.isSearchTypeStore(searchUrlModel.searchtype) && !SearchTabUtil.isTypeCode128(searchUrlModel.tab)
                && !activity.isPlay()) {
            // Visibility depends on whether the first response offered any preferred filters. The
            // count shown comes from the current Filtered.
            boolean hasWay = SearchFilterUtil.hasPreferredFilters(firstSearchModel, false);
            boolean hasOther = SearchFilterUtil.hasPreferredFilters(firstSearchModel, true);
            int selectCount = searchRequest.getFiltered().wayTravelNewSelectCount(SearchFilterUtil.collectOptimalFilterTypes(firstSearchModel));
            sortTab.setFilterTabFlagVisible(false);
            if (!hasWay && !hasOther) {
                sortTab.setVisibility(View.GONE);
                // When the line play tab is hidden, slot 2 takes weight 1 to fill the space; when
                // it is shown, slot 2 gets a fixed 80 dp width.
                setFilterTabWidth(true, filterGroups[2]);
            } else {
                sortTab.setVisibility(View.VISIBLE);
                setFilterTabWidth(false, filterGroups[2]);
            }

            if (sortTab.getVisibility() == View.VISIBLE) {
                sortTab.setFilterTabStatus(selectCount);
            }
        } else {
            sortTab.setVisibility(View.GONE);
        }
        if (SearchTabUtil.isTypeCode8192(searchUrlModel.tab)) {
            // The age tab shows only when the first-loaded options include age items.
            Filter youXueFilter = currentSearchModel.getOptimalFilters().get(FilterEnum.YouXueAge.getType());
            if (youXueFilter != null && youXueFilter.getItems() != null && youXueFilter.getItems().size() > 0) {
                studyAgeTab.setVisibility(View.VISIBLE);
                setFilterTabWidth(false, filterGroups[2]);
            } else {
                studyAgeTab.setVisibility(View.GONE);
                setFilterTabWidth(true, filterGroups[2]);
            }

            if (studyAgeTab.getVisibility() == View.VISIBLE) {
                int selectCount = searchRequest.getFiltered().studyAgeSelectCount();
                studyAgeTab.setFilterTabStatus(selectCount);
            }
        } else {
            studyAgeTab.setVisibility(View.GONE);
        }

        if (SearchTabUtil.isTypeCode128(searchUrlModel.tab)) {
            Filter themeFilter = currentSearchModel.getOptimalFilters().get(FilterEnum.themeId.getType());
            Filter hotDestinationFilter = currentSearchModel.getOptimalFilters().get(FilterEnum.NewDestinationNavIDs.getType());
            // The theme tab shows if either the theme filter or the hot destination filter has
            // items.
            if ((themeFilter != null && themeFilter.getItems() != null && themeFilter.getItems().size() > 0)
                    || (hotDestinationFilter != null && hotDestinationFilter.getItems() != null && hotDestinationFilter.getItems().size() > 0)) {
                themeTab.setVisibility(View.VISIBLE);
                setFilterTabWidth(false, filterGroups[2]);
            } else {
                themeTab.setVisibility(View.GONE);
                setFilterTabWidth(true, filterGroups[2]);
            }

            if (themeTab.getVisibility() == View.VISIBLE) {
                int selectCount = searchRequest.getFiltered().themeAndHotDestinationSelectCount();
                themeTab.setFilterTabStatus(selectCount);
            }
        } else {
            themeTab.setVisibility(View.GONE);
        }
        // Set to false only in the play branch below, where the level/price tab can show. Its
        // value then controls the date tab.
        boolean hideFilterTab;
        if (activity.isPlay() && !SearchTabUtil.isTypeCode262144(searchUrlModel.tab)
                && !SearchTabUtil.isTypeCode128(searchUrlModel.tab)
                && !SearchTabUtil.isTypeCode8192(searchUrlModel.tab)) {
            Filter priceLevelFilter = currentSearchModel.getOptimalFilters().get(FilterEnum.ProductLevel.getType());
            Filter priceRangeFilter = currentSearchModel.getOptimalFilters().get(FilterEnum.PriceRange.getType());
            if ((priceLevelFilter != null && priceLevelFilter.getItems() != null && priceLevelFilter.getItems().size() > 0)
                    || (priceRangeFilter != null && priceRangeFilter.getItems() != null && priceRangeFilter.getItems().size() > 0)) {
                levelPriceTab.setVisibility(View.VISIBLE);
            } else {
                levelPriceTab.setVisibility(View.GONE);
            }
            if (levelPriceTab.getVisibility() == View.VISIBLE) {
                int selectCount = searchRequest.getFiltered().levelPriceFilterSelectCount();
                levelPriceTab.setFilterTabStatus(selectCount);
            }
            hideFilterTab = false;
        } else {
            levelPriceTab.setVisibility(View.GONE);
            hideFilterTab = true;
        }

        // && binds before ||: the date tab shows for play mode, or when hideFilterTab is set
        // and the tab is neither 262144 nor a store search.
        if (hideFilterTab && !SearchTabUtil.isTypeCode262144(searchUrlModel.tab)
                && !SearchTabUtil.isSearchTypeStore(searchUrlModel.searchtype) || activity.isPlay()) {
            dayAndDateTab.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) dayAndDateTab.getLayoutParams();
            // Weight 2 with the longer label when useDayAndDateWeight is set; otherwise weight 1
            // with the short label and no flag.
            if (useDayAndDateWeight) {
                dayAndDateTab.setFilterName("天数/出发日期");
                lp.weight = 2f;
            } else {
                dayAndDateTab.setFilterName("天数/日期");
                dayAndDateTab.setFilterTabFlagVisible(false);
                lp.weight = 1f;
            }
            dayAndDateTab.setLayoutParams(lp);
            // Each visible tab shows how many items of its kinds are selected in the current
            // Filtered.
            int selectCount = searchRequest.getFiltered().dayAndDateSelectCount();
            dayAndDateTab.setFilterTabStatus(selectCount);
        } else {
            dayAndDateTab.setVisibility(View.GONE);
        }

        if (SearchTabUtil.isTypeCode262144(searchUrlModel.tab)) {
            // For tab 262144, the hotel level tab and the scenic tab depend on their own filters,
            // and the scenic tab's width follows whether the hotel level tab is shown.
            Filter filter = currentSearchModel.getOptimalFilters().get(FilterEnum.HotelLevel.getType());
            if (filter != null && filter.getItems() != null && filter.getItems().size() > 0) {
                hotelLevelTab.setVisibility(View.VISIBLE);
                setFilterTabWidth(false, scenicTab);
            } else {
                hotelLevelTab.setVisibility(View.GONE);
                setFilterTabWidth(true, scenicTab);
            }

            if (hotelLevelTab.getVisibility() == View.VISIBLE) {
                int selectCount = searchRequest.getFiltered().hotelLevelSelectCount();
                hotelLevelTab.setFilterTabStatus(selectCount);
            }
        } else {
            hotelLevelTab.setVisibility(View.GONE);
        }

        if (SearchTabUtil.isTypeCode262144(searchUrlModel.tab)) {
            Filter specsFilter = currentSearchModel.getOptimalFilters().get(FilterEnum.ScenicSpec.getType());
            Filter productScenicFilter = currentSearchModel.getOptimalFilters().get(FilterEnum.ProductScenic.getType());

            if ((specsFilter != null && specsFilter.getItems() != null && specsFilter.getItems().size() > 0)
                    || (productScenicFilter != null && productScenicFilter.getItems() != null && productScenicFilter.getItems().size() > 0)) {
                scenicTab.setVisibility(View.VISIBLE);
            } else {
                scenicTab.setVisibility(View.GONE);
            }
            if (scenicTab.getVisibility() == View.VISIBLE) {
                int selectCount = searchRequest.getFiltered().scenicSelectCount();
                scenicTab.setFilterTabStatus(selectCount);
            }
        } else {
            scenicTab.setVisibility(View.GONE);
        }
        // Store searches hide the filter tab. Play mode adds ProductLevel to the types passed when
        // counting the filter button's selections.
        if (!SearchTabUtil.isSearchTypeStore(searchUrlModel.searchtype)) {
            filterTab.setVisibility(View.VISIBLE);
            List<String> types = new ArrayList<>();
            // Only play mode passes ProductLevel to filterBtnSelectCount.
            if (activity.isPlay()) {
                types.add(FilterEnum.ProductLevel.getType());
            }
            int selectCount = searchRequest.getFiltered().filterBtnSelectCount(types, activity.isPlay());
            filterTab.setFilterTabStatus(selectCount);
        } else {
            filterTab.setVisibility(View.GONE);
        }

        // Only a FilterTabView can be marked expanded, so sortLayout is never marked here.
        if (selectedTab instanceof FilterTabView) {
            ((FilterTabView) selectedTab).setExpandFilterTabStatus();
        }
    }

    /**
     * 加载搜索接口获取数据
     */
    public void loadSearchData(boolean isShowDialog, final boolean updateFilter) {
        // Play mode replays the PLAY filter of the base model into the request before every
        // load. If several filters have type PLAY, the last one wins.
        if (activity.isPlay()) {
            if (baseSearchModel != null) {
                Filter filter = null;
                List<Filter> filters = baseSearchModel.getFilters();
                if (filters != null) {
                    // If more than one filter has type PLAY, the last one wins.
                    for (Filter filter1 : filters) {
                        if ("PLAY".equals(filter1.getType())) {
                            filter = filter1;
                        }
                    }
                }
                if (filter != null && filter.getItems() != null) {
                    // Cleared before the replay, so only a FILTERED item matching the current play
                    // tab sets it again.
                    lastFilterType = "";
                    for (Item item : filter.getItems()) {
                        if ("SUB_TABS".equals(item.getType())) {
                            for (Item item2 : item.getItems()) {
                                applySearchItem(item2);
                            }
                        } else {
                            applySearchItem(item);
                        }
                    }
                } else {
                    lastFilterType = "";
                }
            }
        }
        // Runs before any request, so the tab sent, the saved sub tab filter and the URL model
        // agree.
        normalizeTab();

        refreshListView.setVisibility(View.VISIBLE);

        // 加载数据转菊花
        if (loadingLayout != null && isFirstLoad) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingLayout.hideError();
            loadingLayout.showProcess();
        } else if (isShowDialog) {
            progressDialog = showDialogFragment(
                    new CtripDialogExchangeModel.CtripDialogExchangeModelBuilder(CtripDialogType.PROGRESS, "").creat());
        }
        if (emptyStateView != null) {
            emptyStateView.setVisibility(View.GONE);
        }
        // 点击筛选需要回顶部
        if (searchRequest.getFiltered().getPageIndex() == 1) {
            refreshListView.setSelection(0);
        }
        if (updateFilter) {
            // Clears the list's loading state; a committed filter change starts paging again.
            refreshListView.resetAll();
        }
        try {
            // The snapshot is exactly what is being sent, so panels closed later go back to this
            // filter.
            filteredSnapshot = (Filtered) searchRequest.getFiltered().deepCopy();
        } catch (Exception e) {
            e.printStackTrace();
        }

        searchRequest.setIsplay(activity.isPlay());
        // Variant A, on tab 126, adds a variable to the request.
        if (SearchTabUtil.lineTabVersionIsA && SearchTabUtil.isTypeCode126(searchRequest.getTab())) {
            SearchRequestHelper.addDisableLineTabVariable(searchRequest);
        }
        SearchRequestHelper.requestSearch(searchRequest, new BaseSend.CallBackObject() {
            @Override
            public void CallbackFunction(final boolean result, final Object obj) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // These logs use latestSearchModel from before this reply, because it is
                        // replaced further down.
                        if (updateFilter) {
                            if (activity.isPlay()) {
                                SearchTraceUtil.logFilterClickWithTab(searchRequest, latestSearchModel, searchUrlModel,
                                        currentPlayTab);
                            } else {
                                SearchTraceUtil.logFilterClick(searchRequest, latestSearchModel, searchUrlModel);
                            }

                            if (TextUtils.equals("tour", searchUrlModel.searchtype)) {
                                FilterHistoryUtil.saveFilterHistory(searchRequest.getFiltered(), searchUrlModel);
                            }
                        }

                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // The refresh header completes whether the call succeeded or failed.
                        refreshListView.onRefreshComplete(true);
                        if (result && obj != null) {
                            if (loadingLayout != null) {
                                loadingLayout.setVisibility(View.INVISIBLE);
                                loadingLayout.hideError();
                                loadingLayout.removeProcess();
                                if (emptyStateView != null && emptyStateView.getVisibility() != View.GONE) {
                                    emptyStateView.setVisibility(View.GONE);
                                }
                            }
                            latestSearchModel = (SearchModel) obj;

                            // Play mode always takes the newest response as the filter base,
                            // because each play tab brings its own filters.
                            if (currentSearchModel == null || activity.isPlay()) {
                                currentSearchModel = latestSearchModel;
                            }

                            // firstSearchModel follows the same rule as currentSearchModel above.
                            if (firstSearchModel == null || activity.isPlay()) {
                                firstSearchModel = latestSearchModel;
                            }
                            String tab = searchRequest.getTab();

                            // 合并新返回的筛选项
                            if ((SearchTabUtil.isTypeCode64(tab)
                                    || SearchTabUtil.isTypeCode512(tab)
                                    || SearchTabUtil.isTypeCode1048576Or2097152(tab)
                                    || SearchTabUtil.isTypeCode8192(tab)
                                    || SearchTabUtil.isTypeCode131071(tab)
                                    || SearchTabUtil.isTypeCode130(tab)
                                    || SearchTabUtil.isTypeCode524288(tab)
                                    || SearchTabUtil.isTypeCode2(tab)
                                    || SearchTabUtil.isTypeCode65536(tab)
                                    || activity.isPlay())
                                    && firstSearchModel != null) {
                                // Only keys missing from firstSearchModel are copied, so for a key
                                // both have, the first response's options stay. For example, if
                                // first has Sort and NewLine and latest has NewLine and HotelZone,
                                // only HotelZone is added. If either map is null, both models
                                // become the latest response.
                                HashMap<String, Filter> filterHashMap = firstSearchModel.getOptimalFilters();
                                HashMap<String, Filter> filterHashMap2 = latestSearchModel.getOptimalFilters();
                                if (filterHashMap2 != null && filterHashMap != null) {
                                    Set<Map.Entry<String, Filter>> set = filterHashMap2.entrySet();
                                    Map<String, Filter> map = new HashMap<>();
                                    if (set != null) {
                                        for (Map.Entry<String, Filter> entry : set) {
                                            if (!filterHashMap.containsKey(entry.getKey())) {
                                                map.put(entry.getKey(), entry.getValue());
                                            }
                                        }
                                    }
                                    filterHashMap.putAll(map);
                                } else {
                                    firstSearchModel = latestSearchModel;
                                    currentSearchModel = latestSearchModel;
                                }
                            }
                            // Selects the tabs and panels for the tab that was sent. Any panel
                            // from the old set is closed and gets filteredSnapshot back.
                            updateSubTabBarTab(searchRequest.getTab());
                            // After a scenic change, the HotelZone filter in currentSearchModel is
                            // removed and replaced by the one in the latest response. Optimal
                            // filters are rebuilt only when the latest response has one; otherwise
                            // the old filter is simply dropped.
                            if (searchRequest.isUpdateHotelZone()) {
                                searchRequest.setUpdateHotelZone(false);
                                for (Filter filter : currentSearchModel.getFilters()) {
                                    if (TextUtils.equals(FilterEnum.HotelZone.getType(), filter.getType())) {
                                        currentSearchModel.getFilters().remove(filter);
                                        break;
                                    }
                                }
                                Filter hotelZoneFilter = null;
                                for (Filter filter : latestSearchModel.getFilters()) {
                                    if (TextUtils.equals(FilterEnum.HotelZone.getType(), filter.getType())) {
                                        hotelZoneFilter = filter;
                                        break;
                                    }
                                }

                                if (hotelZoneFilter != null) {
                                    currentSearchModel.getFilters().add(hotelZoneFilter);
                                    currentSearchModel.setOptimalFilters(currentSearchModel.getFilters());
                                }
                            }

                            // Page views are logged for page 1 only, never for load-more pages.
                            if (searchRequest.getFiltered().getPageIndex() == 1) {
                                try {
                                    logPageView(!latestSearchModel.getProducts().isEmpty(), false);
                                } catch (Exception e) {
                                    logPageView(false, false);
                                }
                            }

                            // Pull-to-refresh updates only the prefers and padding and keeps the
                            // current cells. This return also skips clearing hasLoadFailed.
                            if (pendingRefresh) {
                                pendingRefresh = false;
                                updatePrefers(latestSearchModel);
                                updateListTopPadding();
                                return;
                            }

                            renderSearchResult(latestSearchModel);
                            hasLoadFailed = false;
                        } else {
                            // A failed load-more moves the page index back by one. For example, a
                            // failed page 3 goes back to 2, so the next load-more asks for page 3
                            // again.
                            refreshListView.onLoadMoreComplete();
                            if (!pendingRefresh && searchRequest.getFiltered().getPageIndex() > 1) {
                                SearchRequestHelper.setPageIndex2(searchRequest, searchRequest.getFiltered().getPageIndex() - 1);
                            }
                            pendingRefresh = false;
                            // The toast appears only if the previous load also failed.
                            // hasLoadFailed is cleared only by a successful render.
                            if (hasLoadFailed) {
                                ToastUtil.show("网络不给力，请检查网络设置后再试");
                            }

                            hasLoadFailed = true;
                            // The retry view appears when nothing has loaded yet, when the sub tab
                            // type is available, or in play mode. A non-zero available sub tab
                            // also hides the list.
                            if ((latestSearchModel == null || SearchTabUtil.isTabTypeAvailable(currentSubTabType)
                                    || activity.isPlay()) && loadingLayout != null && emptyStateView != null) {
                                if (currentSubTabType != 0 && SearchTabUtil.isTabTypeAvailable(currentSubTabType)) {
                                    refreshListView.setVisibility(View.GONE);
                                }
                                loadingLayout.removeProcess();
                                loadingLayout.hideError();
                                emptyStateView.setVisibility(View.VISIBLE);
                                emptyStateView.setSubText("请检查网络设置后再试", "", "", null);
                                emptyStateView.setRetryButtonText("再试一次", new CtripEmptyStateView.OnEmptyStateViewClickListener() {
                                    @Override
                                    public void onClick() {
                                        loadSearchData(true, false);
                                    }
                                });
                            }
                            // The failure is also logged as a page view with its fail flag set.
                            logPageView(false, true);
                            String strRealTimeNoResult;
                            try {
                                // A non-String obj, or the string "0", is logged as no result; any
                                // other string skips those logs.
                                if (obj instanceof String) {
                                    strRealTimeNoResult = (String) obj;
                                } else {
                                    strRealTimeNoResult = "0";
                                }
                            } catch (Exception e) {
                                strRealTimeNoResult = "0";
                            }
                            if ("0".equalsIgnoreCase(strRealTimeNoResult)) {
                                SearchTraceUtil.logNoResultLoad(searchUrlModel, searchRequest, latestSearchModel);
                                SearchTraceUtil.logAggregateLoadRt(searchUrlModel, searchRequest, null);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 玩法参数设置
     *
     * @param item
     */
    private void applySearchItem(Item item) {
        // Applies one PLAY item only when its flag equals currentPlayTab's type; a TAB item
        // compares its value instead. FILTERED uses its first sub item's value as both key and
        // value and records that type in lastFilterType. SEARCHED and THEME set the POI keyword,
        // and THEME also adds a floor variable. TAB and CUSTOM_LINE set the tab to the item's
        // value. currentPlayTab and each item's flag must not be null.
        if ("FILTERED".equals(item.getType()) && item.getItems() != null && item.getItems().size() > 0) {
            if (item.getFlag().equals(String.valueOf(currentPlayTab.getType()))) {
                List<ParameterItem> parameterItems = new ArrayList<>();
                parameterItems.add(new ParameterItem(item.getItems().get(0).getValue(), item.getItems().get(0).getValue()));
                lastFilterType = item.getItems().get(0).getType();
                SearchRequestHelper.putFilterItems(searchRequest, item.getItems().get(0).getType(), parameterItems);
                searchRequest.setTab("126");
            }
        } else if ("SEARCHED".equals(item.getType())) {
            if (item.getValue() != null) {
                if (item.getFlag().equals(String.valueOf(currentPlayTab.getType()))) {
                    searchRequest.setTab("126");
                    searchRequest.getPoiType().setKeyword(item.getValue());
                }
            }
        } else if ("THEME".equals(item.getType())) {
            if (item.getValue() != null) {
                if (item.getFlag().equals(String.valueOf(currentPlayTab.getType()))) {
                    searchRequest.setTab("126");
                    searchRequest.getPoiType().setKeyword(item.getValue());
                    SearchRequestHelper.addPlayFloorVariable(searchRequest, item.getFloor());
                }
            }
        } else if ("TAB".equals(item.getType())) {
            if (item.getValue() != null) {
                if (item.getValue().equals(String.valueOf(currentPlayTab.getType()))) {
                    searchRequest.setTab(item.getValue());
                    searchRequest.getFiltered().setTab(item.getValue());
                }
            }
        } else if ("CUSTOM_LINE".equals(item.getType())) {
            if (item.getValue() != null) {
                if (item.getFlag().equals(String.valueOf(currentPlayTab.getType()))) {
                    searchRequest.setTab(item.getValue());
                    searchRequest.getFiltered().setTab(item.getValue());
                }
            }
        }
    }

    /**
     * Replaces the request tab with the first tab of its group in baseSearchModel and writes it to
     * the Filtered, the request and the URL model. It saves the Filtered for currentSubTabType,
     * sets the return filters and the no-keyword flag for tab 128, and tells the activity outside
     * play mode. A non-numeric tab fails in parseInt before anything changes.
     */
    private void normalizeTab() {
        try {
            int tab = SearchTabUtil.getFirstTabTypeInGroup(baseSearchModel, Integer.parseInt(searchRequest.getTab()));
            searchRequest.getFiltered().setTab(String.valueOf(tab));
            searchRequest.setTab(String.valueOf(tab));
            saveSubTabFiltered();
            SearchRequestHelper.setReturnFilters(searchRequest.getReturnType(), String.valueOf(tab));
            searchRequest.getPoiType().setNoKwd(SearchTabUtil.isTypeCode128(String.valueOf(tab)));
            searchUrlModel.tab = String.valueOf(tab);
            if (!activity.isPlay()) {
                activity.setCurrentTab(tab);
                activity.onPageChanged(tab);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据tab更新筛选条和筛选面板
     */
    private void updateSubTabBarTab(String tab) {
        if (TextUtils.isEmpty(tab)) {
            return;
        }

        // filterGroups is expected to exist already from initViews; only filterViews is allocated
        // here.
        if (filterViews == null) {
            filterViews = new View[4];
        }

        for (int i = 0; i < filterGroups.length; i++) {
            filterGroups[i] = null;
        }

        if (SearchTabUtil.isTypeCode262144(tab)) {
            filterGroups[0] = sortLayout;
            filterGroups[1] = hotelLevelTab;
            filterGroups[2] = scenicTab;
            filterGroups[3] = filterTab;
        } else if (SearchTabUtil.isTypeCode8192(tab)) {
            filterGroups[0] = sortLayout;
            filterGroups[1] = studyAgeTab;
            filterGroups[2] = dayAndDateTab;
            filterGroups[3] = filterTab;
        } else if (SearchTabUtil.isTypeCode128(tab)) {
            filterGroups[0] = sortLayout;
            filterGroups[1] = themeTab;
            filterGroups[2] = dayAndDateTab;
            filterGroups[3] = filterTab;
        } else {
            filterGroups[0] = sortLayout;
            filterGroups[1] = sortTab;
            filterGroups[2] = dayAndDateTab;
            filterGroups[3] = filterTab;
        }
        if (activity.isPlay()) {
            //游玩的筛选条初始化显示
            filterGroups[0] = sortLayout;
            filterGroups[1] = levelPriceTab;
            filterGroups[2] = dayAndDateTab;
            filterGroups[3] = filterTab;
        }

        // Each old panel goes through setFilterViewData(false), visible or not. That hides it,
        // puts filteredSnapshot back into the request, and stores a fresh deep copy as the
        // snapshot.
        for (int i = 0; i < filterViews.length; i++) {
            if (filterViews[i] != null) {
                setFilterViewData(false, filterViews[i]);
            }
            filterViews[i] = null;
        }

        if (SearchTabUtil.isTypeCode262144(tab)) {
            filterViews[0] = sortListView;
            filterViews[1] = hotelLevelFilterView;
            filterViews[2] = scenicContentLayout;
            filterViews[3] = null;
        } else if (SearchTabUtil.isTypeCode8192(tab)) {
            filterViews[0] = sortListView;
            filterViews[1] = studyAgeView;
            filterViews[2] = dayAndDateView;
            filterViews[3] = null;
        } else if (useDayAndDateWeight) {
            filterViews[0] = sortListView;
            filterViews[1] = wayTravelNewView;
            filterViews[2] = dayAndDateCalendarView;
            filterViews[3] = null;
        } else if (SearchTabUtil.isTypeCode128(tab)) {
            filterViews[0] = sortListView;
            filterViews[1] = themeFilterView;
            filterViews[2] = dayAndDateView;
            filterViews[3] = null;
        } else if (SearchTabUtil.isTypeCode126(tab)) {
            filterViews[0] = sortListView;
            filterViews[1] = wayTravelNewView;
            filterViews[2] = dayAndDateView;
            filterViews[3] = null;
        } else {
            filterViews[0] = sortListView;
            filterViews[1] = wayTravelNewView;
            filterViews[2] = dayAndDateView;
            filterViews[3] = null;
        }
        // Play mode uses the level/price and calendar panels whatever the tab code.
        if (activity.isPlay()) {
            //游玩的筛选条
            filterViews[0] = sortListView;
            filterViews[1] = levelPriceView;
            filterViews[2] = dayAndDateCalendarView;
            filterViews[3] = null;
        }
    }

    /*****************************************加载数据及展示************************************************/
    //展示搜索结果
    private void renderSearchResult(SearchModel searchModel) {
        syncResponseFilters();
        refreshNavBar();
        boolean hasGroupTabs;
        if (activity.isPlay()) {
            updateSubTabBar(subTabBar, subTabs);
            hasGroupTabs = false;
        } else {
            // A group tab is marked selected when its type equals the request tab, so the bar
            // follows the tab that was actually sent.
            ArrayList<Tab> groupTabs = SearchTabUtil.getGroupTabs(baseSearchModel, groupTab);
            for (Tab tab : groupTabs) {
                if (searchRequest.getTab().equals(String.valueOf(tab.getType()))) {
                    tab.tabSelected = true;
                } else {
                    tab.tabSelected = false;
                }
            }
            hasGroupTabs = groupTabs.size() > 0;
            updateSubTabBar(subTabBar, groupTabs);
        }

        buildCells(searchModel);
        if (searchRequest.getFiltered().getPageIndex() == 1) {
            updatePrefers(searchModel);
        }
        updateResultState();
        headerLayout.setPadding(headerLayout.getPaddingLeft(), getHeaderHeight() + headerOffset, headerLayout.getPaddingRight(), headerLayout.getPaddingBottom());
        updateListTopPadding();
        if (!hasGroupTabs) {
            isFirstLoad = false;
        }
    }

    /**
     * 更新子tab bar
     */
    private void updateSubTabBar(@NonNull ViewGroup tabBar, @Nullable ArrayList<Tab> subtabs) {
        // The bar shows only for an "all" search with more than one tab and feature three switched
        // on. The container is then moved 42.33 dp down; in every other case the bar hides and the
        // margin goes back to 0.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) subTabContainer.getLayoutParams();
        if (SearchTabUtil.isSearchTypeAll(searchUrlModel.searchtype) && subtabs != null && subtabs.size() > 1 && TourAbTestSwitches.isFeatureThreeEnabled()) {
            params.topMargin = CommonUtil.dp2px(getContext(), 42.33f);
            subTabContainer.setLayoutParams(params);

            tabBar.setVisibility(View.VISIBLE);
            tabDivider.setVisibility(View.VISIBLE);
            if (subTabRecyclerView == null) {
                subTabRecyclerView = (RecyclerView) tabBar.findViewById(1896153362);
                subTabRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            }

            tabBar.setVisibility(View.VISIBLE);
            tabDivider.setVisibility(View.VISIBLE);
            boolean hasSelected = false;
            // Positions count from 1 and stop at the first selected tab. For tabs A, B (selected)
            // and C, A gets 1, B gets 2, and C keeps its earlier position.
            int position = 1;
            for (int i = 0; i < subtabs.size(); i++) {
                Tab tab = subtabs.get(i);
                tab.setPosition(position++);
                if (tab.tabSelected) {
                    hasSelected = true;
                    break;
                }
            }

            if (!hasSelected) { //当前没有一个Tab被选中
                subtabs.get(0).tabSelected = true;
            }
            // The adapter is built once. Later calls add tabs only when its list is empty, so a
            // non-empty list is not replaced.
            if (subTabRecyclerView.getAdapter() == null) {
                subTabRecyclerView.setAdapter(new TabAdapter(subtabs, new TabClickListener() {
                    @Override
                    public void onTabClick(@NotNull Tab tab, int position) {
                        // The tapped tab and page 1 are set before clickSubTab, so
                        // restoreSubTabFiltered looks up the Filtered saved for the tapped tab.
                        Filtered filtered = searchRequest.getFiltered();
                        filtered.setTab("" + tab.getType());
                        filtered.setPageIndex(1);
                        sendTabLog(tab, true);
                        clickSubTab(tab);
                        if (activity != null) {
                            activity.onPageChanged(tab.getType());
                        }
                        syncResponseFilters();
                    }
                }, false, 12.0f));
                return;
            }
            TabAdapter tabAdapter = (TabAdapter) subTabRecyclerView.getAdapter();
            List<Tab> tabs = tabAdapter.getTabs();
            if (tabs.size() == 0) {
                tabs.addAll(subtabs);
                tabAdapter.notifyDataSetChanged();
            }
            return;
        }
        params.topMargin = 0;
        subTabContainer.setLayoutParams(params);
        tabBar.setVisibility(View.GONE);
        tabDivider.setVisibility(View.GONE);
        updateListTopPadding();
    }

    /**
     * Gives the first response's filters to the snapshot, the original and the live Filtered, so
     * all three read options the same way. If any of them is null, the error is only logged.
     */
    private void syncResponseFilters() {
        try {
            filteredSnapshot.setResponseOptimalFiltered(firstSearchModel.getFilters());
            originalFiltered.setResponseOptimalFiltered(firstSearchModel.getFilters());
            searchRequest.getFiltered().setResponseOptimalFiltered(firstSearchModel.getFilters());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //更新偏好筛选项
    private void updatePrefers(SearchModel searchModel) {
        // Store searches never show the prefer bar. In play mode it shows only when the
        // response marks the prefers as line tab prefers.
        if (!SearchTabUtil.isSearchTypeStore(searchUrlModel.searchtype) && searchModel != null
                && searchModel.getPrefers() != null && searchModel.getPrefers().size() > 0) {
            // The adapter is built once with this model and request; later responses only replace
            // its prefer list.
            if (preferAdapter == null) {
                preferAdapter = new PreferFilterAdapter2(searchUrlModel, searchModel.getPrefers(), this, searchRequest, searchModel);
                preferRecyclerView.setAdapter(preferAdapter);
            } else {
                preferAdapter.setFilterList(searchModel.getPrefers());
                preferAdapter.notifyDataSetChanged();
            }
            // The bar is shown first, then hidden again in play mode unless the response marks the
            // prefers as line tab prefers.
            preferRecyclerView.setVisibility(View.VISIBLE);
            if (searchModel.isLineTabPrefer() && activity.isPlay()) {
                preferRecyclerView.setVisibility(View.VISIBLE);
            } else if (activity.isPlay()) {
                preferRecyclerView.setVisibility(View.GONE);
            }
        } else {
            preferRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * 点击了某个subtab
     *
     * @param tab
     */
    public void clickSubTab(Tab tab) {
        // In play mode the request tab stays "126" and only the play tab changes; otherwise the
        // request and activity follow the tapped tab.
        if (tab == null) {
            return;
        }
        if (activity.isPlay()) {
            searchRequest.setTab("126");
            currentPlayTab = tab;
        } else {
            searchRequest.setTab(String.valueOf(tab.getType()));
            activity.setCurrentTab(tab.getType());
        }
        currentSubTabType = tab.getType();
        // Swaps in the Filtered saved for the tab now in the request, or a fresh copy of the
        // original, before the list reloads.
        restoreSubTabFiltered(tab);
        // Updates the selection flags of the group tabs, which the sub tab adapter shows after the
        // notify below.
        for (Tab itTab : SearchTabUtil.getGroupTabs(baseSearchModel, groupTab)) {
            if (tab.getType() == itTab.getType()) {
                itTab.tabSelected = true;
            } else {
                itTab.tabSelected = false;
            }
        }

        if (subTabRecyclerView != null && subTabRecyclerView.getAdapter() != null) {
            subTabRecyclerView.getAdapter().notifyDataSetChanged();
        }

        if (!activity.isPlay()) {
            activity.dispatchSearch(searchUrlModel.searchtype, String.valueOf(tab.getType()), this);
        }

        // The second argument is true when the tab has no URL.
        switchSubTab(tab.getType(), TextUtils.isEmpty(tab.getUrl()));
    }

    /**
     * The key is the tab in the current Filtered, which onTabClick has just set. Without a saved
     * entry, a deep copy of originalFiltered is used so the original stays unchanged; with one,
     * the saved object itself becomes the request's Filtered.
     */
    private void restoreSubTabFiltered(Tab tab) {
        Filtered filtered = filteredByTab.get(Integer.valueOf(searchRequest.getFiltered().getTab()));
        if (filtered == null) {
            try {
                searchRequest.setFiltered((Filtered) originalFiltered.deepCopy());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            searchRequest.setFiltered(filtered);
        }
    }

    /**
     * The child container is taken out of the header every time and added back only when a
     * prebuilt fragment is shown. Native list tabs, and play tabs without a URL, reload the
     * list instead.
     */
    private void switchSubTab(int type, boolean isH5Url) {
        subTabContainer.setVisibility(View.GONE);
        headerLayout.removeView(subTabContainer);
        filterPanel.setVisibility(View.GONE);
        emptyStateView.setVisibility(View.GONE);
        // Native tabs, and play tabs without a URL, show the history button and reload the list
        // with a dialog.
        if (SearchTabUtil.isValidTabType(type) || (activity.isPlay() && isH5Url)) {
            traceButton.setVisibility(View.VISIBLE);
            loadSearchData(true, false);
        } else {
            traceButton.setVisibility(View.GONE);
            // Same tag format as loadSubTabFragment, for example type 1024 in group 3 gives
            // "1024_3_SUB_TAB_TAG"; the two must match for the fragment to be found.
            String tag = type + "_" + groupTab + "_SUB_TAB_TAG";
            Fragment subFragment = childFragmentManager.findFragmentByTag(tag);
            // If no added fragment has the tag, nothing is shown, because the container was
            // already removed.
            if (subFragment != null && subFragment.isAdded()) {
                headerLayout.addView(subTabContainer);
                subTabContainer.setVisibility(View.VISIBLE);
                refreshListView.setVisibility(View.GONE);
                fragmentTransaction = childFragmentManager.beginTransaction();
                if (currentSubFragment != null && !TextUtils.equals(currentSubFragment.getTag(), tag)) {
                    fragmentTransaction.hide(currentSubFragment);
                }
                fragmentTransaction.show(subFragment);
                // The pending transaction is executed at once, so the fragment is visible before
                // its page load starts.
                fragmentTransaction.commitAllowingStateLoss();
                childFragmentManager.executePendingTransactions();
                currentSubFragment = subFragment;
                if (subFragment instanceof SearchH5Fragment) {
                    ((SearchH5Fragment) subFragment).loadWebViewDelay();
                } else if (subFragment instanceof SearchCRNFragment) {
                    ((SearchCRNFragment) subFragment).loadCRNPage();
                }
            }
        }
    }

    /**
     * Creates the hidden child fragment for a non-native sub tab once per tag; native tabs, and
     * play tabs without a URL, only show the history button. Hidden tab types get a CRN config URL
     * built from the URL model. CRN URLs become a SearchCRNFragment and other URLs a
     * SearchH5Fragment; both are added hidden to subTabContainer.
     */
    private void loadSubTabFragment(Tab subTab) {
        if (subTab == null) {
            return;
        }
        if (currentSubTabType == subTab.getType()) {
            currentSubTab = subTab;
        }
        subTabContainer.setVisibility(View.GONE);
        String shopUrl = "";
        if (SearchTabUtil.isHiddenTabType(subTab.getType())) {
            HashMap map = new HashMap<>();
            map.put("CRNModuleName", "CTTourSearch");
            map.put("CRNType", "1");
            map.put("kwd", searchUrlModel.kwd);
            map.put("scity", searchUrlModel.scity);
            map.put("poid", searchUrlModel.poid);
            map.put("previous", searchUrlModel.previous);
            map.put("tabfirst", "" + subTab.getGroup());
            map.put("searchtype", searchUrlModel.searchtype);
            map.put("initialPage", "SearchTab");
            map.put("tab", String.valueOf(subTab.getType()));
            // The URL filter goes only to the tab that matches the URL model's tab.
            if (String.valueOf(subTab.getType()).equals(searchUrlModel.tab)) {
                map.put("filter", searchUrlModel.filter);
            }
            subTab.setUrl(UrlUtils.jointUrl("/rn_tour_search/_crn_config?", map));
        }
        String url = subTab.getUrl();
        int type = subTab.getType();
        if (SearchTabUtil.isValidTabType(type) || (activity.isPlay() && TextUtils.isEmpty(url))) {
            traceButton.setVisibility(View.VISIBLE);
        } else {
            traceButton.setVisibility(View.GONE);
            refreshListView.setVisibility(View.GONE);
            String tag = type + "_" + groupTab + "_SUB_TAB_TAG";
            Bundle bundle = new Bundle();
            Fragment subFragment = childFragmentManager.findFragmentByTag(tag);
            if (subFragment == null) {
                if (CtripURLUtil.isCRNURL(url)) {
                    // Types 1024 and -4 and CUSTOM_LINE play tabs each get their own query suffix.
                    if (type == 1024) {
                        url = url + "&searchType=" + searchUrlModel.searchtype + "&curTab=" + type;
                    } else if (type == -4) {
                        url = url + "&logpvnotification=tour_search_ticket_page_log_event";
                    } else if ("CUSTOM_LINE".equals(subTab.getPlayType())) {
                        url = url + "&poid=" + searchUrlModel.poid + "&keyword=" + searchUrlModel.kwd;
                    }
                    // DEFAULT_VISIBLE is true only for the current sub tab.
                    bundle.putBoolean("DEFAULT_VISIBLE", currentSubTab == subTab);
                    bundle.putBoolean("DEFAULT_VISIBLE_SUB_TAB", currentSubTab == subTab);
                    bundle.putString("crn_url", url);
                    subFragment = childFragmentManager.getFragmentFactory().instantiate(this.getClass().getClassLoader(), SearchCRNFragment.class.getName());
                    bundle.putString("crn_url", url);
                    bundle.putBoolean("crn_single", true);
                } else {
                    // The H5 URL gets the hybrid folder prefix except for types -4 and 131071.
                    if (type != -4 && type != 131071) {
                        url = H5URL.getHybridModleFolderPath() + url;
                    }
                    if (type == 524288) {
                        url = url + "&hidetab=1";
                    }
                    bundle.putString("load url", url.contains("?") ? (url + "&navbarstyle=transparent") : (url + "?navbarstyle=transparent"));
                    if (type == 131071) {
                        bundle.putBoolean("show_loading", false);
                    }
                    bundle.putBoolean("hide nav bar flag", true);
                    // Parses the URL model's tab, so it must be numeric here.
                    int defaultType = Integer.parseInt(searchUrlModel.tab);
                    bundle.putBoolean("DEFAULT_VISIBLE", type == defaultType);
                    // Type 1 is also visible by default when the default tab is 126.
                    if (type == 1 && defaultType == 126) {
                        bundle.putBoolean("DEFAULT_VISIBLE", true);
                    }
                    // Type 186 replaces the load URL with a shop list URL chosen by environment.
                    if (type == 186) {
                        if (Env.isProductEnv()) {
                            shopUrl = "https://m.travel.example/webapp/vacations/tour/shoplist?searchtype=" + searchUrlModel.searchtype + "&tab=186&kwd=" + searchUrlModel.kwd + "&scity=" + searchUrlModel.scity;
                        } else if (Env.isFAT()) {
                            shopUrl = "https://m.test.travel.example/webapp/vacations/tour/shoplist?searchtype=" + searchUrlModel.searchtype + "&tab=186&kwd=" + searchUrlModel.kwd + "&scity=" + searchUrlModel.scity;
                        }
                        bundle.putString("load url", shopUrl + "&navbarstyle=transparent");
                    }
                    subFragment = childFragmentManager.getFragmentFactory().instantiate(this.getClass().getClassLoader(), SearchH5Fragment.class.getName());
                }
                currentSubFragment = subFragment;
                subFragment.setArguments(bundle);
                fragmentTransaction = childFragmentManager.beginTransaction();
                if (!subFragment.isAdded()) {
                    fragmentTransaction.add(subTabContainer.getId(), subFragment, tag);
                }
                fragmentTransaction.hide(subFragment);
                // Committed at once, so switchSubTab can find the fragment by its tag straight
                // away.
                fragmentTransaction.commitNowAllowingStateLoss();
                childFragmentManager.executePendingTransactions();
            }
        }
    }

    //创建要展示的卡片
    private void buildCells(SearchModel searchModel) {
        List<Product> allProducts = new ArrayList<>();
        if (searchRequest.getFiltered().getPageIndex() == 1) {
            cells.clear();
        }

        // A null model leaves the list empty on page 1 and does not notify the adapter.
        if (searchModel == null) {
            return;
        }

        // On page 2, and only if nothing on page 1 was opened, a custom travel card goes in ahead
        // of the new products, and outside play mode the mice card too.
        if (searchRequest.getFiltered().getPageIndex() == 2 && !hasClickedProduct
                && SearchTabUtil.isTypeCode126(searchUrlModel.tab) && searchModel.getProducts() != null
                && searchModel.getProducts().size() > 0) {
            ExtraProductModel extraProductModel = new ExtraProductModel();
            extraProductModel.setCellType(ExtraProductModel.ExtraProductType.customTravel);
            // The card is added only if sendSearchTrace has stored a Dz.
            if (customTravelInfo != null) {
                extraProductModel.setDz(customTravelInfo);
                extraProductModel.setModule(-11);
                cells.add(extraProductModel);
                SearchTraceUtil.logRecommendEntrance(searchUrlModel, "6");
            }
        }

        if (!activity.isPlay() && searchRequest.getFiltered().getPageIndex() == 2 && !hasClickedProduct
                && SearchTabUtil.isTypeCode126(searchUrlModel.tab) && searchModel.getProducts() != null
                && searchModel.getProducts().size() > 0) {
            if (miceCard != null) {
                cells.add(miceCard);
                SearchTraceUtil.logRecommendEntrance(searchUrlModel, "6");
            }
        }

        //首次加载当前筛选条件无结果时,展示推荐商品，提示文案
        boolean hasNoProducts = searchModel.getProducts() == null || searchModel.getProducts().size() == 0;
        // Shown only on page 1 and only for allowed sub tab types.
        if (hasNoProducts && searchRequest.getFiltered().getPageIndex() == 1 && SearchTabUtil.isTabTypeAllowed(currentSubTabType)) {
            NoResultRecommendProCell model = new NoResultRecommendProCell();

            if (searchModel.getNoResultRecomendProducts() != null && searchModel.getNoResultRecomendProducts().size() > 0) {
                model.setHasCommendProduct(true);
            } else {
                model.setHasCommendProduct(false);
            }

            if (searchModel.getRecommendSearchAnalysis() != null) {
                if (searchModel.getRecommendSearchAnalysis().getSuggests() != null && searchModel.getRecommendSearchAnalysis().getSuggests().size() > 0) {
                    model.setSuggestItems(searchModel.getRecommendSearchAnalysis().getSuggests());
                }
            }

            if (searchModel.getLessOrZeroResultShowRecomendDests() != null) {
                model.setDestsItems(searchModel.getLessOrZeroResultShowRecomendDests());
            } else {
                model.setDestsItems(null);
            }
            cells.add(0, model);
        }

        //推荐列表
        int adProductCount = 0;
        // Tab 8192 gets an AD switch that is on, with the recommended products after it. On other
        // tabs a high-level user gets an AD switch that is off and no products, while everyone
        // else gets the products at the top. adProductCount is the number of recommended products
        // actually placed, and it is sent with the search trace.
        if (searchModel.getRecommendProducts() != null && searchModel.getRecommendProducts().size() > 0
                && searchRequest.getFiltered().getPageIndex() == 1 && !activity.isPlay() && SearchTabUtil.isTabTypeAllowed(currentSubTabType)) {
            if (SearchTabUtil.isTypeCode8192(searchUrlModel.tab)) {
                ADSwitchCell adSwitchCell = new ADSwitchCell();
                adSwitchCell.setShowAD(true);
                cells.add(0, adSwitchCell);
                cells.addAll(1, searchModel.getRecommendProducts());
                adProductCount = searchModel.getRecommendProducts().size();
            } else {
                if (searchModel.isHighLevelUser()) {
                    ADSwitchCell adSwitchCell = new ADSwitchCell();
                    adSwitchCell.setShowAD(false);
                    cells.add(0, adSwitchCell);
                } else {
                    cells.addAll(0, searchModel.getRecommendProducts());
                    adProductCount = searchModel.getRecommendProducts().size();
                }
            }
            recommendProducts = searchModel.getRecommendProducts();
            allProducts.addAll(recommendProducts);
        }

        // 若有跳转关键字,且当前有结果,展示跳转提示
        if (!TextUtils.isEmpty(searchUrlModel.previous) && searchRequest.getFiltered().getPageIndex() == 1 && searchModel.getTotal() > 0 && isDefaultTab) {
            DisplayTextCell displayTextCell = new DisplayTextCell();
            // previous "1" gives type 3, which shows only when the extension model has a search
            // type. previous "2" gives type 2, which always shows. Any other value gives type 0
            // and shows nothing.
            if (TextUtils.equals(searchUrlModel.previous, "1")) {
                displayTextCell.setDisplayTextType(3);
            } else if (TextUtils.equals(searchUrlModel.previous, "2")) {
                displayTextCell.setDisplayTextType(2);
            }
            if (displayTextCell.getDisplayTextType() != 0) {
                boolean isShow = displayTextCell.getDisplayTextType() == 3
                        && searchUrlModel.extensionModel != null && !TextUtils.isEmpty(searchUrlModel.extensionModel.getSearchtype());
                if (displayTextCell.getDisplayTextType() == 2 || isShow) {
                    cells.add(0, displayTextCell);
                }
            }
        }

        //有产品则展示产品
        if (searchModel.getProducts() != null) {
            // Copies the products, so ads for this page can be inserted without changing the
            // model's list.
            List<ISearchCell> pageCellProducts = new ArrayList<ISearchCell>(searchModel.getProducts());
            insertPageCells(searchRequest.getFiltered().getPageIndex(), pageCellProducts);//插入分页广告
            cells.addAll(pageCellProducts);
            allProducts.addAll(searchModel.getProducts());
        }

        //无结果推荐
        if (searchModel.getNoResultRecomendProducts() != null) {
            cells.addAll(searchModel.getNoResultRecomendProducts());
            allProducts.addAll(searchModel.getNoResultRecomendProducts());
        }

        //少量结果的精选
        if (searchModel.getLessResultRecomendProducts() != null && searchModel.getLessResultRecomendProducts().size() > 0) {
            LessResultRecommendProCell lessResultRecommendProCell = new LessResultRecommendProCell();

            if (searchModel.getRecommendSearchAnalysis() != null) {
                if (searchModel.getRecommendSearchAnalysis().getSuggests() != null && searchModel.getRecommendSearchAnalysis().getSuggests().size() > 0) {
                    lessResultRecommendProCell.setSuggestItems(searchModel.getRecommendSearchAnalysis().getSuggests());
                }
            }

            if (searchModel.getLessOrZeroResultShowRecomendDests() != null) {
                lessResultRecommendProCell.setDestsItems(searchModel.getLessOrZeroResultShowRecomendDests());
            } else {
                lessResultRecommendProCell.setDestsItems(null);
            }

            cells.add(lessResultRecommendProCell);
        }

        if (searchModel.getLessResultRecomendProducts() != null) {
            cells.addAll(searchModel.getLessResultRecomendProducts());
            allProducts.addAll(searchModel.getLessResultRecomendProducts());
        }

        boolean correctionAnalyzeCellAdd = false;

        // 关键词纠错
        if (isFirstLoad && isDefaultTab && searchModel.getKwdCorrectionAnalyze() != null && searchRequest.getFiltered().getPageIndex() == 1) {
            KwdCorrectionAnalyzeCell kwdCorrectionAnalyzeCell = new KwdCorrectionAnalyzeCell();
            kwdCorrectionAnalyzeCell.setKwdCorrectionAnalyze(searchModel.getKwdCorrectionAnalyze());
            cells.add(0, kwdCorrectionAnalyzeCell);
            correctionAnalyzeCellAdd = true;
        }

        //搜索分析
        if (!correctionAnalyzeCellAdd && isFirstLoad && isDefaultTab && searchModel.getSearchAnalysis() != null &&
                (searchModel.getSearchAnalysis().getTarget() != null ||
                        (searchModel.getSearchAnalysis().getSuggests() != null &&
                                searchModel.getSearchAnalysis().getSuggests().size() > 0))) {
            CorrectionAnalyzeCell correctionAnalyzeCell = new CorrectionAnalyzeCell();
            correctionAnalyzeCell.setSearchAnalysis(searchModel.getSearchAnalysis());
            cells.add(0, correctionAnalyzeCell);
        }

        //出发地私人订制
        if (searchRequest.getFiltered().getPageIndex() == 1 && SearchTabUtil.isTypeCode2Or65536(searchUrlModel.tab) &&
                searchModel.getPersonServiceCityId() != 0 && searchModel.getTotal() >= 5) {
            PersonServiceCell personServiceCell = new PersonServiceCell(searchModel.getPersonServiceCityId());
            // Inserted at index 5 of the list built so far.
            cells.add(5, personServiceCell);
        }

        //主题周边
        if (searchRequest.getFiltered().getPageIndex() == 1 && searchModel.isShowThemeAround()
                && SearchTabUtil.isTypeCode126(searchUrlModel.tab) && SearchTabUtil.isSearchTypeAll(searchUrlModel.searchtype)
                && searchModel.getTotal() > 0) {
            SingleTextExCell singleTextExCell = new SingleTextExCell();
            cells.add(0, singleTextExCell);
        }

        // Shown when showRD is empty, no filter is set and there are more than two destinations.
        if (searchRequest.getFiltered().getPageIndex() == 1 && TextUtils.isEmpty(searchUrlModel.showRD) && !searchRequest.getFiltered().hasFilter()
                && searchModel.getRecommendDestinations() != null && searchModel.getRecommendDestinations().size() > 2) {
            RecommendDestinationCell recommendDestinationCell = new RecommendDestinationCell();
            recommendDestinationCell.setList(searchModel.getRecommendDestinations());
            cells.add(0, recommendDestinationCell);
        }
        buildExtraCells(searchModel);
        if ((SearchTabUtil.isTypeCode64(searchUrlModel.tab) || SearchTabUtil.isTypeCode512(searchUrlModel.tab))
                && searchRequest.getFiltered().getPageIndex() == 1 && searchModel.getTangAd() != null) {
            TangADCell tangADCell = new TangADCell();
            tangADCell.setTangAd(searchModel.getTangAd());
            cells.add(0, tangADCell);
        }

        // 超级会员或高等级会员展示会员权益
        if (!activity.isPlay() &&
                SearchTabUtil.isSpecialTypeCode(searchRequest.getTab()) && searchRequest.getFiltered().getPageIndex() == 1
                && (searchModel.getIsSuperUser() || searchModel.getVipLevel().getValue().intValue() >= 20)) {
            Boolean isHideAdCell = dbCache.getAsBoolean("cttour_search_hide_member_cancel_right", false);
            if (isHideAdCell != null && !isHideAdCell) {
                MemberCancelRightCell model = new MemberCancelRightCell();
                model.setSuperUser(searchModel.getIsSuperUser());
                model.setVipLevel(searchModel.getVipLevel());
                cells.add(0, model);
            }
        }

        //应急信息
        if (searchRequest.getFiltered().getPageIndex() == 1 && searchModel.getEmergencyInformation() != null && searchModel.getEmergencyInformation().size() > 0) {
            EmergencyInformationCell emergencyInformationCell = new EmergencyInformationCell();
            emergencyInformationCell.setEmergencyInformation(searchModel.getEmergencyInformation());
            emergencyInformationCell.setUrgencyLevel(searchModel.getUrgencyLevel());
            emergencyInformationCell.setEnableFillIn(searchModel.isEnableFillIn());
            emergencyInformationCell.setCurPageId(pageId);
            emergencyInformationCell.setTrackSBUType(SearchTabUtil.isTypeCode2Or65536(searchUrlModel.tab) ? "FreeTour" : "TeamTour");
            emergencyInformationCell.setStartCityId(searchUrlModel.scity);
            emergencyInformationCell.setDest(searchModel.getKwd());
            cells.add(0, emergencyInformationCell);
        }

        if (!activity.isPlay()) {//普通旅游查询
            attachPromotionCells(searchModel);
            List<Product> productsThemeDirect = buildProductCells(searchModel);
            if (productsThemeDirect != null) {
                allProducts.addAll(productsThemeDirect);
            }
        } else {//游玩查询
            List<Product> productsThemeDirect = buildPlayCells(searchModel);
            if (productsThemeDirect != null) {
                allProducts.addAll(productsThemeDirect);
            }
        }

        //第二页提示使用筛选
        if (searchModel.getTotal() >= 30 && searchRequest.getFiltered().getPageIndex() == 2 &&
                !(Boolean) TourSharedPreferencesUtil.get(activity, "TOUR_SEARCH_TOAST", false)) {
            if (!searchRequest.getFiltered().hasFilter()) {
                Toast.makeText(activity, "想快速找到理想线路？试试\"筛选\"吧", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, "未找到理想线路？尝试更多\"筛选\"哦~", Toast.LENGTH_SHORT).show();
            }

            SearchTraceUtil.logFilterRecommending(searchUrlModel);
            TourSharedPreferencesUtil.put(activity, "TOUR_SEARCH_TOAST", true);
        }

        updateIsTraced();

        pendingRenderLog = true;
        // The adapter is created once. Later page-1 renders update its model, request and tab;
        // other pages only notify it.
        if (cellAdapter == null) {
            cellAdapter = new SearchResultAdapter(activity, 1, cells, this);
            cellAdapter.setUrlModel(searchUrlModel);
            cellAdapter.setSearchModel(searchModel);
            cellAdapter.setPreview(activity.isPlay());
            cellAdapter.setTab(currentPlayTab);
            cellAdapter.setRequestModel(searchRequest);
            cellAdapter.setExtraParams(latestSearchModel.getKeywordAttribute());
            if (searchRequest.getFiltered().getPageIndex() == 1) {
                cellAdapter.setProductList(searchModel.getRecommendProducts());
            }
            refreshListView.setAdapter(cellAdapter);
        } else {
            if (searchRequest.getFiltered().getPageIndex() == 1) {
                cellAdapter.setProductList(searchModel.getRecommendProducts());
                cellAdapter.setSearchModel(searchModel);
                cellAdapter.setPreview(activity.isPlay());
                cellAdapter.setTab(currentPlayTab);
                cellAdapter.setRequestModel(searchRequest);
            }
            cellAdapter.notifyDataSetChanged();
        }

        if (searchRequest.getFiltered().getPageIndex() == 1) {
            insertLoinFilterCell(searchModel, searchRequest);
            loadTracesFromCache();
            productIdsBuffer.setLength(0);
            int count;
            if (searchModel.getProducts() != null) {
                count = searchModel.getProducts().size();
                // 取前5个产品id
                for (int i = 0; i < searchModel.getProducts().size(); i++) {
                    productIdsBuffer.append(searchModel.getProducts().get(i).getId() + "_");
                    if (i >= 4) {
                        break;
                    }
                }
                // For ids 11, 12 and 13 the buffer holds "11_12_13_" and the trailing underscore
                // is removed, giving "11_12_13". The loop stops after the fifth id.
                if (productIdsBuffer.length() > 0) {
                    productIdsBuffer = productIdsBuffer.delete(productIdsBuffer.length() - 1, productIdsBuffer.length());
                }
            } else {
                count = 0;
            }
            // The trace is sent only when no filter other than lastFilterType is set and the
            // keyword is not a black word.
            if (!searchRequest.getFiltered().hasFilter(lastFilterType) && !searchModel.isBlackWord()) {
                sendSearchTrace(searchUrlModel, count, productIdsBuffer.toString(),
                        adProductCount, searchModel.getPgroupCount());
            }
        }

        // Static info, dynamic info and favourites are requested for every product placed on this
        // page, including recommended ones.
        if (allProducts.size() != 0) {
            sendProductDetails(allProducts, searchModel);
            loadFilteredProducts(allProducts, searchRequest, searchModel);

            if (CtripLoginManager.isMemberLogin()) {
                loadFavoriteStatus(allProducts);
            }
        }

        // && binds before ||. Everything counts as loaded when page 1 has 15 or fewer results, or
        // when this page added no products. For example, page 1 with 12 results ends paging, while
        // page 3 with 10 products keeps load-more on.
        if (searchRequest.getFiltered().getPageIndex() == 1 && searchModel.getTotal() <= 15 ||
                allProducts.size() == 0) {
            refreshListView.onAllLoaded();
        } else {
            refreshListView.onLoadMoreComplete();
        }
    }

    /**
     * Adds the price anchor on page 1 of tab 64 when there are at least 15 results. The inserter
     * is created lazily and shared with the other builders.
     */
    private void buildExtraCells(SearchModel searchModel) {
        if (searchRequest.getFiltered().getPageIndex() == 1 && SearchTabUtil.isTypeCode64(searchUrlModel.tab) && searchModel.getTotal() >= 15) {
            if (cellBuilder == null) {
                cellBuilder = new SearchCellInserter(activity);
            }
            cellBuilder.insertPriceAnchorCell(cells, searchModel);
        }
    }

    /**
     * Page 1 with 30 or more results inserts sorted sections. The empty flags are recomputed
     * first, so the inserter sees which of the four kinds have no selection.
     */
    private void attachPromotionCells(SearchModel searchModel) {
        if (searchRequest.getFiltered().getPageIndex() == 1 && searchModel.getTotal() >= 30) {
            updateFilterEmptyFlags();
            if (cellBuilder == null) {
                cellBuilder = new SearchCellInserter(activity);
            }
            cellBuilder.setEnabledSections(filterEmptyFlags);
            cellBuilder.setSearchModel(searchModel);
            cellBuilder.insertSortedSections(cells);
        }
    }

    /**
     * 构建主题直达cell，游玩界面进入
     *
     * @param searchModel
     */
    private List<Product> buildPlayCells(SearchModel searchModel) {
        // Page 1 only. The method returns the products the inserter added, so their details get
        // loaded; other pages return null.
        if (searchRequest.getFiltered().getPageIndex() == 1) {
            if (cellBuilder == null) {
                cellBuilder = new SearchCellInserter(activity);
            }
            return cellBuilder.insertThemeTktaCell(cells, searchModel);
        }
        return null;
    }

    /**
     * 构建主题直达cell，普通进入
     *
     * @param searchModel
     */
    private List<Product> buildProductCells(SearchModel searchModel) {
        // Same rule as buildPlayCells, but it inserts the entrance cells used outside play mode.
        if (searchRequest.getFiltered().getPageIndex() == 1) {
            if (cellBuilder == null) {
                cellBuilder = new SearchCellInserter(activity);
            }
            return cellBuilder.insertPListEntranceCell(cells, searchModel);
        }
        return null;
    }

    /**
     * 更新筛选条件是否有值
     */
    private void updateFilterEmptyFlags() {
        // true means no item of that kind is selected. onNewWayTravelLoinClick sets a flag to
        // false directly when it applies an item.
        int count = searchRequest.getFiltered().filterSelectCountForSingle(FilterEnum.NewLine.getType());
        filterEmptyFlags.put(0, count == 0);

        int count2 = searchRequest.getFiltered().filterSelectCountForSingle(FilterEnum.NewTheme.getType());
        filterEmptyFlags.put(1, count2 == 0);

        int count3 = searchRequest.getFiltered().filterSelectCountForSingle(FilterEnum.NewTag.getType());
        filterEmptyFlags.put(2, count3 == 0);

        int count4 = searchRequest.getFiltered().filterSelectCountForSingle(FilterEnum.NewDest.getType());
        filterEmptyFlags.put(3, count4 == 0);
    }

    /**
     * 获取真实的产品区位置
     */
    public int getOffset(int sectionNo) {
        // With 0 this counts SearchMarker cells anywhere in the list. Any other value counts the
        // cells before the first Common product; the number itself is not used. For example, cells
        // [emergency, destinations, product] give 2, and a list with no Common product gives its
        // full size.
        int delta = 0;
        if (sectionNo == 0) {
            for (ISearchCell obj : cells) {
                if (obj instanceof SearchMarker) {
                    delta++;
                }
            }
            return delta;
        }
        for (ISearchCell obj : cells) {
            if (obj instanceof Product && ((Product) obj).getProductType() == ProductType.Common) {
                break;
            }
            delta++;
        }
        return delta;
    }

    /**
     * Each pair is inserted at its precomputed realPosition; in play mode only scenicspot pairs
     * are used. A pair that throws, for example because its index is past the list end, is
     * skipped.
     */
    private void insertPairCells(List<Pair> pairs) {
        for (Pair pair : pairs) {
            try {
                if (pair.getRealPosition() != null) {
                    if (activity.isPlay()) {
                        if ("scenicspot".equalsIgnoreCase(pair.getKey())) {
                            insertPairCell(pair.getRealPosition().intValue(), pair, cells);
                        }
                    } else {
                        insertPairCell(pair.getRealPosition().intValue(), pair, cells);
                    }
                }
            } catch (Exception e2) {
                //ignore
            }
        }

        // In play mode the mice card is inserted once, at the configured position. The list must
        // already have at least pos cells; for example, pos 4 needs 4 cells.
        int pos = CommonUtil.getUrl4MCDConfigModel().getTourPlayMiceCardPos();
        if (activity.isPlay() && miceCard != null && cells != null && cells.size() > pos - 1 && !miceCardAdded) {
            if (cellBuilder == null) {
                cellBuilder = new SearchCellInserter(activity);
            }
            cellBuilder.insertMiceCell(cells, miceCard, pos);
            Product statProduct = new Product();
            statProduct.setModuleString("定制");
            statProduct.setModuleId("");
            statProduct.setList_seq(pos);
            SearchTraceUtil.logTabModuleEvent(searchUrlModel, statProduct, searchRequest, latestSearchModel,
                    latestSearchModel.getKeywordAttribute(), currentPlayTab, false);
            miceCardAdded = true;
        }
    }

    /**
     * 插入分页的广告
     *
     * @param targetPage   目标页 >1
     * @param searchResult 搜索结果
     */
    private void insertPageCells(int targetPage, List<ISearchCell> searchResult) {
        if (targetPage == 1) {
            return;
        }
        try {
            // Page N uses pairs whose pageNo is N-1, and sectionNo is an index into that page's
            // products. An index past the end is clamped to the end; for example, sectionNo 12 on
            // a page of 10 products appends the card.
            if (pendingPairs.size() > 0 && searchResult != null && searchResult.size() > 0) {
                for (Pair p : pendingPairs) {
                    if (p.getPageNo() != null && p.getPageNo().intValue() == targetPage - 1 && p.getSectionNo() != null) {
                        int offset = p.getSectionNo().intValue();
                        if (offset >= searchResult.size()) {
                            offset = searchResult.size();//越界则插入到最后
                        }
                        insertPairCell(offset, p, searchResult);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks a card from alternationResponse by the pair key, ignoring case, and inserts it. Cruise
     * and guide are appended to the end whatever the offset, and guide needs no data. maylike and
     * topof are added only when the identifier is "choice", and swipe needs items. An unknown key,
     * or a key with no data, inserts nothing. The module numbers tell the click logs which card
     * was tapped.
     */
    private void insertPairCell(int offset, Pair pair, List<? super ISearchCell> searchResult) {
        if ("scenicspot".equalsIgnoreCase(pair.getKey()) && alternationResponse.getScenicSpot() != null) {
            searchResult.add(offset, alternationResponse.getScenicSpot());
        } else if ("activity".equalsIgnoreCase(pair.getKey()) && alternationResponse.getActivity() != null) {
            searchResult.add(offset, alternationResponse.getActivity());
        } else if ("dz".equalsIgnoreCase(pair.getKey()) && alternationResponse.getDz() != null) {
            ExtraProductModel extraProductModel = new ExtraProductModel();
            extraProductModel.setCellType(ExtraProductModel.ExtraProductType.customTravel);
            extraProductModel.setDz(alternationResponse.getDz());
            extraProductModel.setModule(-11);
            searchResult.add(offset, extraProductModel);
        } else if ("visa".equalsIgnoreCase(pair.getKey()) && alternationResponse.getVisa() != null) {
            ExtraProductModel extraProductModel = new ExtraProductModel();
            extraProductModel.setCellType(ExtraProductModel.ExtraProductType.visa);
            extraProductModel.setVisaModel(alternationResponse.getVisa());
            extraProductModel.setModule(-10);
            searchResult.add(offset, extraProductModel);
        } else if ("cruise".equalsIgnoreCase(pair.getKey()) && alternationResponse.getCruise() != null) {
            ExtraProductModel extraProductModel = new ExtraProductModel();
            extraProductModel.setCellType(ExtraProductModel.ExtraProductType.cruise);
            extraProductModel.setCruise(alternationResponse.getCruise());
            extraProductModel.setModule(-13);
            searchResult.add(extraProductModel);
        } else if ("guide".equalsIgnoreCase(pair.getKey())) {
            ExtraProductModel extraProductModel = new ExtraProductModel();
            extraProductModel.setCellType(ExtraProductModel.ExtraProductType.guide);
            extraProductModel.setModule(-9);
            searchResult.add(extraProductModel);
        } else if ("dp".equalsIgnoreCase(pair.getKey()) && alternationResponse.getDp() != null) {
            searchResult.add(offset, alternationResponse.getDp());
        } else if ("billBoard".equalsIgnoreCase(pair.getKey()) && alternationResponse.getBillBoard() != null) {
            searchResult.add(offset, alternationResponse.getBillBoard());
        } else if ("entrance".equalsIgnoreCase(pair.getKey()) && alternationResponse.getEntrance() != null) {
            searchResult.add(offset, alternationResponse.getEntrance());
        } else if ("daily".equalsIgnoreCase(pair.getKey()) && alternationResponse.getDaily() != null) {
            searchResult.add(offset, alternationResponse.getDaily());
        } else if ("ticket".equalsIgnoreCase(pair.getKey()) && alternationResponse.getTicket() != null) {
            searchResult.add(offset, alternationResponse.getTicket());
        } else if ("singleTicket".equalsIgnoreCase(pair.getKey()) && alternationResponse.getSingleTicket() != null) {
            searchResult.add(offset, alternationResponse.getSingleTicket());
        } else if ("swipe".equalsIgnoreCase(pair.getKey()) && alternationResponse.getSwipe() != null
                && alternationResponse.getSwipe().getItems() != null && alternationResponse.getSwipe().getItems().size() > 0) {
            searchResult.add(offset, alternationResponse.getSwipe());
        } else if ("maylike".equalsIgnoreCase(pair.getKey())) {
            if (TextUtils.equals("choice", searchUrlModel.identifier)) {
                if (cellBuilder == null) {
                    cellBuilder = new SearchCellInserter(activity);
                }
                MayLikeCell mayLikeCell = cellBuilder.createMayLikeCell(alternationResponse.getMaylike());
                if (mayLikeCell != null) {
                    searchResult.add(offset, mayLikeCell);
                }
            }
        } else if ("topof".equalsIgnoreCase(pair.getKey())) {
            // 精选页才加这个卡片
            if (TextUtils.equals("choice", searchUrlModel.identifier)) {
                if (cellBuilder == null) {
                    cellBuilder = new SearchCellInserter(activity);
                }
                TopOfCell topOfCell = cellBuilder.createTopOfCell(alternationResponse.getTopof());
                if (topOfCell != null) {
                    searchResult.add(offset, topOfCell);
                }
            }
        } else if ("privateGroup".equalsIgnoreCase(pair.getKey()) && alternationResponse.getPrivateGroup() != null) {
            searchResult.add(offset, alternationResponse.getPrivateGroup());
        }
    }

    private void sendSearchTrace(final SearchURLModel urlModel, final int resultSize, String productIds,
                                 final int adAmount, int pgroupCount) {
        // Store searches, tab 4194304 and tabs whose type string is not valid send nothing.
        if (!SearchTabUtil.isSearchTypeStore(urlModel.searchtype) && !SearchTabUtil.isTypeCode4194304(urlModel.tab)
                && SearchTabUtil.isValidTabTypeString(urlModel.tab)) {
            SearchSender sender = new SearchSender();
            boolean hasAddedValue;
            String addedValue;
            int addedId;
            // In play mode a play tab without an added value that is not a custom entry sends
            // nothing.
            if (activity.isPlay() && currentPlayTab != null) {
                // In play mode a play tab with no added value that is not a custom entry sends
                // nothing.
                hasAddedValue = !StringUtil.isBlank(currentPlayTab.getAddedValue());
                addedValue = currentPlayTab.getAddedValue();
                addedId = currentPlayTab.getAddedId();
                if (!hasAddedValue && !currentPlayTab.isCustomEntry()) {
                    return;
                }
            } else {
                addedValue = "";
                hasAddedValue = false;
                addedId = 0;
            }
            sender.search(urlModel, resultSize, productIds, adAmount, pgroupCount, new BaseSend.CallBackObject() {
                @Override
                public void CallbackFunction(boolean result, Object resultEntity) {
                    if (result && resultEntity != null) {
                        alternationResponse = (AlternationSearchResponseModel) resultEntity;
                        if (alternationResponse.getSectionEntry() == null) {
                            return;
                        }
                        if (alternationResponse.getDz() != null) {
                            customTravelInfo = alternationResponse.getDz();
                        }
                        if (alternationResponse.getMice() != null) {
                            miceCard = alternationResponse.getMice();
                        }

                        // pairsA entries are placed one after another after the SearchMarker
                        // cells; for example, with 2 markers they go to indexes 2, 3 and 4.
                        List<Pair> pairsA = alternationResponse.getSectionEntry().getPairsA();
                        if (pairsA != null && pairsA.size() > 0) {
                            int offset = getOffset(0);
                            for (int i = 0; i < pairsA.size(); i++) {
                                pairsA.get(i).setRealPosition(i + offset);
                            }
                            cellAdapter.setShowHighLevel(false);
                            insertPairCells(pairsA);
                        }

                        //pageNo为0的立即插入，其余留待分页插入
                        pendingPairs.clear();
                        List<Pair> pairsC = alternationResponse.getSectionEntry().getPairsC();
                        List<Pair> immediatePairs = new ArrayList<>();
                        if (pairsC != null && pairsC.size() > 0) {
                            for (Pair pair : pairsC) {
                                if (pair.getPageNo() != null) {
                                    if (pair.getPageNo().intValue() == 0) {
                                        if (pair.getSectionNo() != null) {
                                            int offset;
                                            int position;
                                            // privateGroup: the prefix before the first Common
                                            // product plus min(resultSize, sectionNo). Other keys:
                                            // the prefix plus sectionNo, capped at resultSize. For
                                            // example, with 3 prefix cells and 20 results,
                                            // sectionNo 5 gives 8 and sectionNo 30 gives 23. Pairs
                                            // with a null pageNo or sectionNo are dropped.
                                            if ("privateGroup".equalsIgnoreCase(pair.getKey())) {
                                                offset = getOffset(adAmount);
                                                position = resultSize < pair.getSectionNo().intValue() ? resultSize
                                                        : pair.getSectionNo().intValue();
                                            } else if (resultSize < pair.getSectionNo().intValue()) {
                                                offset = resultSize;
                                                position = getOffset(offset);
                                            } else {
                                                offset = pair.getSectionNo();
                                                position = getOffset(resultSize);
                                            }
                                            pair.setRealPosition(offset + position);
                                            immediatePairs.add(pair);
                                        }
                                        continue;
                                    }
                                    pendingPairs.add(pair);
                                }
                            }
                            insertPairCells(immediatePairs);
                        }

                        if (alternationResponse.getThemeCase() != null) {
                            SearchTraceUtil.logRecommendEntrance(urlModel, alternationResponse.getThemeCase());
                        }

                        // 刷新列表进行显示
                        if (cellAdapter != null) {
                            cellAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }, hasAddedValue, addedValue, addedId);
        }
    }

    /**
     * Recommended products count as well, since they are Product cells too.
     */
    private boolean hasProductCell() {
        if (cells.size() <= 0) {
            return false;
        }
        for (ISearchCell cell : cells) {
            if (cell instanceof Product) {
                return true;
            }
        }
        return false;
    }

    //更新结果列表
    private void updateResultState() {
        if (hasProductCell()) {
            bottomBar.setVisibility(View.VISIBLE);

            boolean showTab;
            if (searchRequest.getNoOrLessProdectsAgain() == null) {
                refreshListView.setSupportLoadMore(true);
                refreshListView.setSupportPullToRefresh(true);
                showTab = true;
            } else {
                //少量产品也有筛选条件
                showTab = searchRequest.getNoOrLessProdectsAgain() == SearchResult.LessResult;
                refreshListView.setSupportPullToRefresh(false);
                refreshListView.setSupportLoadMore(false);
            }
            if (showTab) {
                topFilterBar.setVisibility(View.VISIBLE);
                filterDivider.setVisibility(View.VISIBLE);
            } else {
                topFilterBar.setVisibility(View.GONE);
                filterDivider.setVisibility(View.GONE);
            }

            //ubt
            if (searchRequest.getFiltered().getPageIndex() == 1) {
                if (searchRequest.getNoOrLessProdectsAgain() == SearchResult.NoResult) {
                    if (activity.isPlay()) {
                        SearchTraceUtil.logNoResultPageLoad(searchUrlModel, latestSearchModel, searchRequest, latestSearchModel.getKeywordAttribute(),
                                currentPlayTab);
                    } else {
                        SearchTraceUtil.logNoResultLoad(searchUrlModel, searchRequest, latestSearchModel);
                    }
                    Map map = new HashMap();
                    map.put("result", "result_from_no_result_service");
                    TourTrackUtil.logAction("o_tour_search_no_result", map);
                } else {
                    if (activity.isPlay()) {
                        SearchTraceUtil.logResultPageLoad(searchUrlModel, latestSearchModel, searchRequest, latestSearchModel.getKeywordAttribute(),
                                currentPlayTab);
                    } else {
                        SearchTraceUtil.logResultLoadDetail(searchUrlModel, latestSearchModel, searchRequest, latestSearchModel.getKeywordAttribute());
                    }
                }

                SearchTraceUtil.logAggregateLoadRt(searchUrlModel, searchRequest, latestSearchModel);
            }

            //初始化筛选条件
            updateFilterTabs(null);
        } else {
            bottomBar.setVisibility(View.INVISIBLE);
            topFilterBar.setVisibility(View.GONE);
            filterDivider.setVisibility(View.GONE);

            refreshListView.setSupportPullToRefresh(false);
            refreshListView.setSupportLoadMore(false);

            if (searchRequest.getFiltered().getPageIndex() == 1 && SearchTabUtil.isSearchTypeAll(searchUrlModel.searchtype)) {
                SearchTraceUtil.logNoResultLoadSpecial(searchUrlModel, searchRequest, latestSearchModel, 1);
                SearchTraceUtil.logAggregateLoadRt(searchUrlModel, searchRequest, latestSearchModel);
                Map map = new HashMap();
                map.put("result", "no_result");
                TourTrackUtil.logAction("o_tour_search_no_result", map);
            }

            //根据筛选条件无结果时
            if (searchRequest.getFiltered().hasFilter()) {
                // A no-result cell is appended each time this path runs.
                FIlterNoResultCell fIlterNoResultCell = new FIlterNoResultCell();
                cells.add(fIlterNoResultCell);
                if (cellAdapter != null) {
                    cellAdapter.notifyDataSetChanged();
                }
            } else if (!SearchTabUtil.isSearchTypeAll(searchUrlModel.searchtype) && !SearchTabUtil.isSearchTypeStore(searchUrlModel.searchtype)) {
                //无结果后，跳转全部页
                SearchURLModel newUrlModel = searchUrlModel.copy();
                newUrlModel.tab = "126";
                newUrlModel.searchtype = "all";
                // previous "1" is the value buildCells maps to jump hint type 3. The extension
                // carries the original tab and search type.
                newUrlModel.previous = "1";
                newUrlModel.showtabs = "";
                // If the response suggests a keyword for a new search, it replaces the original
                // keyword.
                if (latestSearchModel != null && !TextUtils.isEmpty(latestSearchModel.getResearchKeyword())) {
                    newUrlModel.kwd = latestSearchModel.getResearchKeyword();
                }
                SearchURLExtensionModel extensionModel = new SearchURLExtensionModel();
                extensionModel.setTab(searchUrlModel.tab);
                extensionModel.setSearchtype(searchUrlModel.searchtype);
                newUrlModel.extension = URLEncoder.encode(JsonHelper.toJson(extensionModel));
                CTRouter.openUri(activity, newUrlModel.parseToUrl(null), null);

                if (SearchTabUtil.isSearchTypeAround(searchUrlModel.searchtype)) {
                    SearchTraceUtil.logNoListJump(searchUrlModel);
                }
                activity.finish();
            }
        }
    }

    //拉取商品静态信息
    private void sendProductDetails(List<Product> products, SearchModel searchModel) {
        // The POI key is "poid-poiType", for example "123-1". It is null when poid is null or "0".
        String poiKey = searchModel != null && searchModel.getPoid() != null && !TextUtils.equals(searchModel.getPoid(), "0")
                ? searchModel.getPoid() + "-" + searchModel.getPoiType() : null;
        new ProInfo4staticSender(products, searchUrlModel, poiKey).Send(new BaseSend.CallBackObjectV2<List<Product>>() {
            @Override
            public void CallbackFunction(boolean result, List<Product> resultObj) {
                onResult(result, resultObj);
            }

            public void onResult(final boolean result, final List<Product> resultProducts) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The sender fills in the product objects that are already in cells, so
                        // only a redraw is needed afterwards.
                        if (result && resultProducts != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    cellAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * 加载收藏状态
     */
    private void loadFavoriteStatus(List<Product> products) {
        new MyFavoritesSender(products).Send(new BaseSend.CallBackObjectV2<List<Product>>() {
            @Override
            public void CallbackFunction(boolean result, List<Product> resultObj) {
                onResult(result, resultObj);
            }

            public void onResult(final boolean result, final List<Product> resultProducts) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result && resultProducts != null) {
                            cellAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    /**
     * 加载列表中产品的收藏状态
     */
    private void loadFavoritesForCells(List<ISearchCell> cellsList) {
        List<Product> toFavorites = new ArrayList<>();
        if (cellsList != null) {
            for (ISearchCell edit : cellsList) {
                if (edit instanceof Product) {
                    toFavorites.add((Product) edit);
                }
            }
        }
        loadFavoriteStatus(toFavorites);
    }

    /**
     * 加载产品动态信息
     */
    private void loadFilteredProducts(List<Product> products, SearchRequestModel requestModel, SearchModel searchModel) {
        // true when the request's optimal filters hold a non-empty SHTravelDays list; the sender
        // receives this flag.
        boolean hasShTravelDays = false;
        if (SearchTabUtil.isTypeCode262144("262144")) {
            for (String key : requestModel.getFiltered().getOptimalFiltered().keySet()) {
                if (TextUtils.equals(key, FilterEnum.SHTravelDays.getType())
                        && requestModel.getFiltered().getOptimalFiltered().get(key) != null
                        && ((List) requestModel.getFiltered().getOptimalFiltered().get(key)).size() > 0) {
                    hasShTravelDays = true;
                }
            }
        }

        String poiKey = searchModel != null && searchModel.getPoid() != null && !TextUtils.equals(searchModel.getPoid(), "0")
                ? searchModel.getPoid() + "-" + searchModel.getPoiType() : null;

        Map<String, Object> params = new HashMap<>();
        // Redis keys from the response are passed on only when they are non-empty.
        if (searchModel != null && !TextUtils.isEmpty(searchModel.getNewLineRedisKey())) {
            params.put("NEW_LINE_REDIS_KEY", searchModel.getNewLineRedisKey());
        }
        if (searchModel != null && !TextUtils.isEmpty(searchModel.getNewProductRedisKey())) {
            params.put("NEW_PRODUCT_REDIS_KEY", searchModel.getNewProductRedisKey());
        }
        new ProInfo4dynamicSender(products, searchUrlModel, hasShTravelDays, requestModel, poiKey, params)
                .Send(new BaseSend.CallBackObjectV2<List<Product>>() {
            @Override
            public void CallbackFunction(boolean result, List<Product> resultObj) {
                onResult(result, resultObj);
            }

            public void onResult(final boolean result, final List<Product> resultProducts) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result && resultProducts != null) {
                            cellAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    /**
     * Called from onResume after a product detail page, so favourite marks match what the user
     * changed there.
     */
    public void updateMyFavorites() {
        loadFavoritesForCells(cells);
    }

    //用LoinFilterCell 装载当前的优选条件,插入到列表中
    private void insertLoinFilterCell(SearchModel searchModel, SearchRequestModel requestModel) {
        // Needs PrefersV2, more than 15 results and no no-or-less marker on the request.
        if (searchModel == null || searchModel.getPrefersV2() == null || searchModel.getPrefersV2().size() <= 0 ||
                requestModel == null || requestModel.getNoOrLessProdectsAgain() != null || searchModel.getTotal() <= 15) {
            return;
        }
        LoinFilterCell cell = new LoinFilterCell();
        cell.setLoinFilter(searchModel.getPrefersV2());

        try {
            int productPos = 0;
            // Inserted before the Nth product that is not an ad, where N is loinPosition. For
            // example, with loinPosition 3, [card, P1, P2, ad, P3] inserts it before P3. If there
            // are fewer products, or loinPosition is 0, nothing is inserted.
            for (int i = 0; i < cells.size(); i++) {
                if (cells.get(i) instanceof Product && !((Product) cells.get(i)).isShowAD()) {
                    productPos++;
                    if (productPos == searchModel.getLoinPosition()) {
                        cells.add(i, cell);
                        break;
                    }
                }
            }
            if (cellAdapter != null) {
                cellAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            CTTourLogUtil.e(e.getMessage());
        }
    }

    //读取本地保存的浏览记录
    private void loadTracesFromCache() {
        // Uses the same exclusions as saveProductTrace, so traces are read only where they are
        // written.
        if (!SearchTabUtil.isSearchTypeAround(searchUrlModel.searchtype) && !SearchTabUtil.isTypeCode262144(searchUrlModel.tab)
                && !SearchTabUtil.isSearchTypeStore(searchUrlModel.searchtype)) {
            String traces = dbCache.getAsString("tour_search_traces");
            if (!TextUtils.isEmpty(traces)) {
                tracedProductIds = JsonHelper.parseArray(traces, Integer.class);
                updateIsTraced();
                cellAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Marks every product cell whose id is in tracedProductIds. If the cells already hold all
     * recommended products it stops; otherwise it also marks recommendProducts, which the adapter
     * keeps separately.
     */
    public void updateIsTraced() {
        if (tracedProductIds != null && tracedProductIds.size() != 0) {
            for (int i = 0; i < cells.size(); i++) {
                for (int j = 0; j < tracedProductIds.size(); j++) {
                    if (cells.get(i) instanceof Product && tracedProductIds.get(j).intValue() == ((Product) cells.get(i)).getId()) {
                        ((Product) cells.get(i)).setHasTrace(true);
                    }
                }
            }
            if (cells.containsAll(recommendProducts)) {
                return;
            }
            for (int i = 0; i < recommendProducts.size(); i++) {
                for (int j = 0; j < tracedProductIds.size(); j++) {
                    if (tracedProductIds.get(j).intValue() == recommendProducts.get(i).getId()) {
                        recommendProducts.get(i).setHasTrace(true);
                    }
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement SearchFragmentListener and be a CTTourSearchActivity, since it
        // is cast to both.
        if (!(context instanceof SearchFragmentListener)) {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
        callbackListener = (SearchFragmentListener) context;
        activity = (CTTourSearchActivity) context;
        // dbCache is set here, before onCreate, so it is ready for the first render.
        dbCache = CTTourDBCacheUtil.Companion.getInstance();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only the listener is cleared; activity keeps its reference.
        callbackListener = null;
    }

    /**
     * 针对二级tab单独发送
     */
    private void sendTabLog(Tab tab, boolean isClick) {
        try {
            if (activity.isPlay()) {
                SearchTraceUtil.logTabModuleEvent(searchUrlModel, null, searchRequest, baseSearchModel,
                        baseSearchModel.getKeywordAttribute(), tab, isClick);
            } else {
                SearchTraceUtil.logTopTabEvent(searchUrlModel, searchRequest, baseSearchModel, tab, isClick);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Play mode logs no page views here. Around searches log only when the caller passes true.
     */
    private void logPageView(boolean noRequest, boolean isfail) {
        if (activity.isPlay()) {
            return;
        }

        if (!noRequest && TextUtils.equals("around", searchUrlModel.searchtype)) {
            return;
        }

        // Works on a copy whose tab is the group's first tab, and moves the activity to that tab
        // without its usual side effects.
        SearchURLModel newSearchUrlModel = searchUrlModel.copy();
        try {
            int firstTab = SearchTabUtil.getFirstTabTypeInGroup(baseSearchModel, Integer.parseInt(searchRequest.getTab()));
            newSearchUrlModel.tab = String.valueOf(firstTab);
            if (!activity.isPlay()) {
                activity.setTabSilently(firstTab);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // A page view is sent only if the code changed or sub tabs exist, and only while
            // isTabAllSendPV is set. The previous page view is ended first.
            String code = pageId = SearchTabUtil.getPageCodeForState(newSearchUrlModel, noRequest, isfail);
            if ((!pageId.equals(lastPageId) || isSubtab) && isTabAllSendPV) {
                LogUtil.endPageView();
                UBTLogUtil.logPageView(pageId, null);
            }
            lastPageId = code;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*---------------------------------TOP BAR CLICK事件-------------------------------*/

    @Override
    public void onClick(View v) {
        // The first two ids checked belong to prefer items, whose tag holds the PreferFilter;
        // every other click comes from the top bar, the panels or the bottom buttons.
        int id = v.getId();
        if (id != 1896153394 && v.getId() != 1896153230) {
            // sortLayout is matched by id; play mode logs with the current play tab.
            if (v.getId() == 1896153395) { //排序
                if (currentSearchModel != null) {
                    showFilterTabCotent(sortLayout);
                    if (activity.isPlay()) {
                        SearchTraceUtil.logFilterEntClick(searchUrlModel, "推荐排序", currentPlayTab);
                        SearchTraceUtil.logFilterModClickWithTab(searchUrlModel, "seq", false, currentPlayTab);
                    } else {
                        SearchTraceUtil.logFilterEntClickNoTab(searchUrlModel, "推荐排序");
                        SearchTraceUtil.logFilterModEvent(searchUrlModel, "seq", false);
                    }
                }
            } else if (v == sortTab) { //线路玩法
                if (currentSearchModel != null) {
                    showFilterTabCotent(sortTab);
                }
            } else if (v == studyAgeTab) { //适合年龄
                if (currentSearchModel != null) {
                    showFilterTabCotent(studyAgeTab);
                }
            } else if (v == dayAndDateTab) { //日期天数
                if (currentSearchModel != null) {
                    showFilterTabCotent(dayAndDateTab);
                }
            } else if (v == hotelLevelTab) { //酒店星级
                if (currentSearchModel != null) {
                    showFilterTabCotent(hotelLevelTab);
                }
            } else if (v == themeTab) {
                if (currentSearchModel != null) {
                    showFilterTabCotent(themeTab);
                }
            } else if (v == levelPriceTab) {
                if (currentSearchModel != null) {
                    showFilterTabCotent(levelPriceTab);
                }
            } else if (v == scenicTab) { //景区景点
                if (currentSearchModel != null) {
                    showFilterTabCotent(scenicTab);
                }
            } else if (v == filterTab) { //筛选
                // Restores the header, closes any inline panel and the drop-down, and then gives
                // the host the current model, request and URL model to open the full filter page.
                if (currentSearchModel != null && currentSearchModel.getFilters() != null) {
                    if (activity != null && headerLayout != null) {
                        activity.restoreLayout(headerLayout);
                    }
                    showFilterTabCotent(filterTab);
                    togglePreferPanel(dropDownFilter, null);
                    callbackListener.openFilterPage(currentSearchModel, searchRequest, searchUrlModel);
                    SearchTraceUtil.logFilterPanelClick(searchUrlModel);
                }
            } else if (v.getId() == 1896153328) {
                showFilterTabCotent(filterTab);
            } else if (v.getId() == 1896153368) {
                // 打开浏览历史页面
                CTRouter.openUri(activity, CommonUtil.getUrl4MCDConfigModel().getTourSearchTraceHistory(), null);
            } else if (v.getId() == 1896153369) {
                refreshListView.smoothScrollToPosition(0);
            } else if (v.getId() == 1896153296) {
                togglePreferPanel(dropDownFilter, null);
            }
        } else {
            //偏好筛选项点击
            if (activity != null && headerLayout != null) {
                activity.restoreLayout(headerLayout);
            }
            try {
                // A search prefer opens a new search whose keyword is the latest keyword plus the
                // prefer name; for example, "A" and "B" give "AB".
                PreferFilter filter = (PreferFilter) v.getTag();
                if (filter.getIsSearch()) {
                    SearchURLModel newURLModel = searchUrlModel.copy();
                    if (latestSearchModel != null && latestSearchModel.getKwd() != null) {
                        newURLModel.kwd = latestSearchModel.getKwd() + filter.getName();
                    } else {
                        newURLModel.kwd = filter.getName();
                    }
                    if (searchUrlModel.tab != null) {
                        newURLModel.tab = searchUrlModel.tab;
                    }
                    newURLModel.switch_kwd_type = "ftmiddle";
                    newURLModel.previous_kwd = latestSearchModel.getKwd();
                    CTRouter.openUri(activity, newURLModel.parseToUrl(null), null);
                    SearchTraceUtil.logQuickFilterClick(true, searchUrlModel, searchRequest,
                            latestSearchModel, filter);
                } else if (TextUtils.equals("quick", filter.getPreferType())) {
                    //快捷浮层
                    selectedPrefer = filter;
                    // A quick prefer flips its selection and opens the drop-down for it; a second
                    // tap closes it.
                    filter.setSelected(!filter.isSelected());
                    preferAdapter.notifyDataSetChanged();
                    togglePreferPanel(dropDownFilter, filter);
                } else {
                    // The drop-down closes first, which restores the snapshot. When the prefer is
                    // not selected, each of its values becomes an item; when it is selected, an
                    // empty list clears that type. A type that is not a FilterEnum name throws and
                    // is swallowed below.
                    togglePreferPanel(dropDownFilter, null);
                    if (filter.getValues() != null && filter.getValues().size() > 0) {
                        FilterEnum filterType = FilterEnum.valueOf(filter.getType());
                        List<ParameterItem> list = new ArrayList<>();
                        if (!filter.isSelected() && filter.getValues() != null) {
                            for (String value : filter.getValues()) {
                                list.add(new ParameterItem(value, filter.getName()));
                            }
                        }
                        //更新请求filter
                        SearchRequestHelper.putFilterItems(searchRequest, filterType.getType(), list);

                        // ScenicSaturday also sets the begin and end dates to its first value, and
                        // clears them when it is turned off.
                        if (TextUtils.equals(filter.getType(), FilterEnum.ScenicSaturday.getType())) {
                            if (!filter.isSelected()) {
                                SearchRequestHelper.setBeginDate2(searchRequest, filter.getValues().get(0));
                                SearchRequestHelper.setEndDate2(searchRequest, filter.getValues().get(0));
                                scenicSaturdayValue = filter.getValues().get(0);
                            } else {
                                SearchRequestHelper.setBeginDate2(searchRequest, (String) null);
                                SearchRequestHelper.setEndDate2(searchRequest, (String) null);
                                scenicSaturdayValue = null;
                            }
                        }
                    }

                    if (!filter.isSelected()) {
                        if (v.getId() == 1896153230) {
                            SearchTraceUtil.logQuickFilterClick(true, searchUrlModel, searchRequest,
                                    latestSearchModel, filter);
                        } else {
                            SearchTraceUtil.logQuickFilterClick(false, searchUrlModel, searchRequest,
                                    latestSearchModel, filter);
                        }
                    }
                    // Starts again from page 1 without a filter update, so this is not logged as a
                    // filter click.
                    SearchRequestHelper.setPageIndex2(searchRequest, 1);
                    if (refreshListView != null) {
                        refreshListView.resetAll();
                    }
                    loadSearchData(true, false);
                }
            } catch (Exception e) {
                //ignore
            }
        }
    }

    /**
     * 控制偏好浮层的打开和关闭
     *
     * @param dropDownFilterView 浮层容器
     * @param filter             需要展示的偏好
     */
    private void togglePreferPanel(ViewGroup dropDownFilterView, PreferFilter filter) {
        // Closes when filter is null or the drop-down is already open. Closing restores the
        // snapshot into the request and clears the prefer highlight. It opens only for a non-null
        // filter while closed, and hides the filter panel first.
        if (filter == null || dropDownFilterView.getVisibility() == View.VISIBLE) {
            dropDownLayout.setVisibility(View.GONE);
            dropDownFilterView.setVisibility(View.GONE);
            //恢复筛选数据
            searchRequest.setFiltered(filteredSnapshot);
            try {
                filteredSnapshot = (Filtered) filteredSnapshot.deepCopy();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (selectedPrefer != null) { //去掉选项点亮
                selectedPrefer.setSelected(false);
                preferAdapter.notifyDataSetChanged();
            }
        } else {
            filterPanel.setVisibility(View.GONE);
            dropDownLayout.setVisibility(View.VISIBLE);
            dropDownFilterView.setVisibility(View.VISIBLE);
            ((DropDownFilterView) dropDownFilterView).setData(searchUrlModel, currentSearchModel, searchRequest,
                    filteredSnapshot, "" + latestSearchModel.getTotal(), filter, this);
        }
    }

    /**
     * Compares ProductScenic selections by key. A different count means changed, and both empty
     * means unchanged. Otherwise it is changed if any key in the snapshot is missing from the
     * current selection. For example, [a,b] and [b,c] are changed, while [a,b] and [b,a] are not.
     */
    private boolean isProductScenicChanged() {
        //判断是否发生变化
        List<ParameterItem> pre = new ArrayList<>(), current = new ArrayList<>();

        Set<String> keys = filteredSnapshot.getOptimalFiltered().keySet();
        for (String key : keys) {
            if (TextUtils.equals(key, FilterEnum.ProductScenic.getType())) {
                if (filteredSnapshot.getOptimalFiltered().get(key) != null) {
                    pre.addAll((Collection<ParameterItem>) filteredSnapshot.getOptimalFiltered().get(key));
                }
                break;
            }
        }
        keys = searchRequest.getFiltered().getOptimalFiltered().keySet();
        for (String key : keys) {
            if (TextUtils.equals(key, FilterEnum.ProductScenic.getType())) {
                if (searchRequest.getFiltered().getOptimalFiltered().get(key) != null) {
                    current.addAll((Collection<ParameterItem>) searchRequest.getFiltered().getOptimalFiltered().get(key));
                }
                break;
            }
        }

        if (pre.size() != current.size()) {
            return true;
        } else if (pre.size() == 0 && current.size() == 0) {
            return false;
        }

        List<String> preKeys = new ArrayList<>(), currentKeys = new ArrayList<>();
        for (ParameterItem val : pre) {
            preKeys.add(val.getKey());
        }
        for (ParameterItem val : current) {
            currentKeys.add(val.getKey());
        }
        for (String val : preKeys) {
            if (!currentKeys.contains(val)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Hides the keyboard. For filterTab on devices with a transparent status bar, it makes the
     * status bar transparent and pads the decor view. It then closes the first other open panel,
     * and opens or closes the panel of tabGroup. If nothing was opened, the labels are refreshed
     * with updateFilterTabs(null).
     */
    public void showFilterTabCotent(ViewGroup tabGroup) { //top bar
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(filterPanel.getWindowToken(), 0);
                if (tabGroup == filterTab && CtripStatusBarUtil.isTransparentStatusBarSupported()) {
                    activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
                    activity.getWindow().getDecorView()
                            .setPadding(0, CtripStatusBarUtil.getStatusBarHeight(activity), 0, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (activity != null && headerLayout != null) {
            activity.restoreLayout(headerLayout);
        }
        filterPanel.setVisibility(View.GONE);
        //关闭其他已打开的面板
        for (int i = 0; i < filterViews.length; i++) {
            // Skips empty slots, hidden panels and the tapped tab's own panel. Only one other
            // panel can be open, hence the break.
            if (filterViews[i] == null || filterViews[i].getVisibility() != View.VISIBLE || filterGroups[i] == tabGroup) {
                continue;
            }
            if (filterViews[i] == wayTravelView) {
                setFilterViewData(false, wayTravelView);
            } else if (filterViews[i] == studyAgeView) {
                setFilterViewData(false, studyAgeView);
            } else if (filterViews[i] == dayAndDateView) {
                setFilterViewData(false, dayAndDateView);
            } else if (filterViews[i] == hotelLevelFilterView) {
                setFilterViewData(false, hotelLevelFilterView);
            } else if (filterViews[i] == scenicContentLayout) {
                setScenicVisible(false);
            } else if (filterViews[i] == dayAndDateCalendarView) {
                setFilterViewData(false, dayAndDateCalendarView);
            } else if (filterViews[i] == themeFilterView) {
                setFilterViewData(false, themeFilterView);
            } else if (filterViews[i] == wayTravelNewView) {
                setFilterViewData(false, wayTravelNewView);
            } else if (filterViews[i] == levelPriceView) {
                setFilterViewData(false, levelPriceView);
            } else {
                filterViews[i].setVisibility(View.GONE);
            }
            // A FilterTabView resets its own arrow, while sortLayout rotates its second child.
            if (filterGroups[i] instanceof FilterTabView) {
                ((FilterTabView) filterGroups[i]).setFilterArrowRotation(false);
            } else {
                filterGroups[i].getChildAt(1).setRotation(0f);
            }
            break;
        }

        //展开或关闭当前面板
        boolean tabsUpdated = false;
        // For filterTab, slot 3 has no panel, so this loop does nothing for it and the tabs
        // refresh below.
        for (int i = 0; i < filterGroups.length; i++) {
            if (filterGroups[i] != tabGroup) {
                continue;
            }
            if (filterViews[i] != null) {
                if (filterViews[i].getVisibility() != View.VISIBLE) {
                    if (filterViews[i] == wayTravelView) {
                        setFilterViewData(true, wayTravelView);
                        updateFilterTabs(sortTab);
                        tabsUpdated = true;
                    } else if (filterViews[i] == studyAgeView) {
                        setFilterViewData(true, studyAgeView);
                        updateFilterTabs(studyAgeTab);
                        tabsUpdated = true;
                    } else if (filterViews[i] == hotelLevelFilterView) {
                        setFilterViewData(true, hotelLevelFilterView);
                        updateFilterTabs(hotelLevelTab);
                        tabsUpdated = true;
                    } else if (filterViews[i] == scenicContentLayout) {
                        setScenicVisible(true);
                        updateFilterTabs(scenicTab);
                        tabsUpdated = true;
                    } else if (filterViews[i] == dayAndDateView) {
                        setFilterViewData(true, dayAndDateView);
                        updateFilterTabs(dayAndDateTab);
                        tabsUpdated = true;
                    } else if (filterViews[i] == dayAndDateCalendarView) {
                        setFilterViewData(true, dayAndDateCalendarView);
                        updateFilterTabs(dayAndDateTab);
                        tabsUpdated = true;
                    } else if (filterViews[i] == themeFilterView) {
                        setFilterViewData(true, themeFilterView);
                        updateFilterTabs(themeTab);
                        tabsUpdated = true;
                    } else if (filterViews[i] == wayTravelNewView) {
                        setFilterViewData(true, wayTravelNewView);
                        updateFilterTabs(sortTab);
                        tabsUpdated = true;
                    } else if (filterViews[i] == levelPriceView) {
                        setFilterViewData(true, levelPriceView);
                        updateFilterTabs(levelPriceTab);
                        tabsUpdated = true;
                    } else {
                        filterViews[i].setVisibility(View.VISIBLE);
                    }
                    filterPanel.setVisibility(View.VISIBLE);
                    // Closing the drop-down here also puts the snapshot back into the request, so
                    // the newly opened panel starts from committed values.
                    togglePreferPanel(dropDownFilter, null);//展开筛选条的时候也要把快捷筛选框收起

                    if (filterGroups[i] instanceof FilterTabView) {
                        ((FilterTabView) filterGroups[i]).setFilterArrowRotation(true);
                    } else {
                        filterGroups[i].getChildAt(1).setRotation(180f);
                    }
                    break;
                }
                //当前被打开的面板,触发关闭事件
                if (filterViews[i] == wayTravelView) {
                    setFilterViewData(false, wayTravelView);
                } else if (filterViews[i] == studyAgeView) {
                    setFilterViewData(false, studyAgeView);
                } else if (filterViews[i] == dayAndDateView) {
                    setFilterViewData(false, dayAndDateView);
                } else if (filterViews[i] == hotelLevelFilterView) {
                    setFilterViewData(false, hotelLevelFilterView);
                } else if (filterViews[i] == scenicContentLayout) {
                    setScenicVisible(false);
                } else if (filterViews[i] == dayAndDateCalendarView) {
                    setFilterViewData(false, dayAndDateCalendarView);
                } else if (filterViews[i] == themeFilterView) {
                    setFilterViewData(false, themeFilterView);
                } else if (filterViews[i] == wayTravelNewView) {
                    setFilterViewData(false, wayTravelNewView);
                } else if (filterViews[i] == levelPriceView) {
                    setFilterViewData(false, levelPriceView);
                } else {
                    filterViews[i].setVisibility(View.GONE);
                }
                if (filterGroups[i] instanceof FilterTabView) {
                    ((FilterTabView) filterGroups[i]).setFilterArrowRotation(false);
                } else {
                    filterGroups[i].getChildAt(1).setRotation(0f);
                }
            }
            break;
        }

        //未打开筛选面板时更新筛选条件的值
        if (!tabsUpdated) {
            updateFilterTabs(null);
        }
    }

    /**
     * true gives width 0 and weight 1, so the tab fills the free space. false gives a fixed 80 dp
     * width and weight 0.
     */
    private void setFilterTabWidth(boolean isAllTab, ViewGroup container) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container.getLayoutParams();
        if (isAllTab) {
            lp.width = 0;
            lp.weight = 1.0f;
        } else {
            lp.width = CommonUtil.dp2px(activity, 80f);
            lp.weight = 0;
        }
    }

    /*----------------------------------------listView事件-----------------------------*/

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks on list rows go to onCellClicked with the adapter item at that position.
        if (parent == refreshListView) {
            onCellClicked((ISearchCell) parent.getAdapter().getItem(position), position, view);
            return;
        }
        if (parent == sortListView) { //排序
            Item item = sortAdapter.getItem(position);
            // Tapping the highlighted item sets sort 8; any other item sets its own numeric type.
            if (item.getIsShowLight() == 1) {
                searchRequest.getFiltered().setSort(8);
            } else {
                searchRequest.getFiltered().setSort(Integer.valueOf(item.getType()));
            }

            sortListView.setVisibility(View.GONE);
            sortLayout.getChildAt(1).setRotation(0f);
            searchRequest.getFiltered().setPageIndex(1);
            filterPanel.setVisibility(View.GONE);
            loadSearchData(true, true);

            try {
                if (activity.isPlay()) {
                    SearchTraceUtil.logFilterModClickWithTab(searchUrlModel, "seq", true, currentPlayTab);
                } else {
                    SearchTraceUtil.logFilterModEvent(searchUrlModel, "seq", true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Showing a panel makes it visible and gives it the first model's options, the snapshot, the
     * live request, the total as a string and this fragment as its callback. Hiding it restores
     * the snapshot and replaces the snapshot with a deep copy. Confirm callbacks call
     * loadSearchData first, which snapshots the edited filter, so confirmed edits are kept.
     */
    private void setFilterViewData(boolean isShow, View view) {
        if (isShow) {
            view.setVisibility(View.VISIBLE);
            if (view instanceof WayTravelView) {
                ((WayTravelView) view).setData(searchUrlModel, firstSearchModel, filteredSnapshot, searchRequest,
                        "" + latestSearchModel.getTotal(), this);
            } else if (view instanceof StudyAgeView) {
                ((StudyAgeView) view).setData(searchUrlModel, firstSearchModel, filteredSnapshot, searchRequest,
                        "" + latestSearchModel.getTotal(), this);
            } else if (view instanceof DayAndDateView) {
                ((DayAndDateView) view).setData(activity, searchUrlModel, firstSearchModel, filteredSnapshot, searchRequest,
                        "" + latestSearchModel.getTotal(), this, currentPlayTab);
            } else if (view instanceof HotelLevelFilterView) {
                ((HotelLevelFilterView) view).setData(searchUrlModel, firstSearchModel, filteredSnapshot, searchRequest,
                        "" + latestSearchModel.getTotal(), this);
            } else if (view instanceof DayAndDateCalendarView) {
                ((DayAndDateCalendarView) view).setDayAndDateFilter(searchUrlModel, firstSearchModel, searchRequest,
                        filteredSnapshot, "" + latestSearchModel.getTotal(), this);
            } else if (view instanceof ThemeFilterView) {
                ((ThemeFilterView) view).setData(searchUrlModel, firstSearchModel, filteredSnapshot, searchRequest, String.valueOf(latestSearchModel.getTotal()), this);
            } else if (view instanceof WayTravelNewView) {
                ((WayTravelNewView) view).setData(searchUrlModel, firstSearchModel, filteredSnapshot, searchRequest, String.valueOf(latestSearchModel.getTotal()), this);
            } else if (view instanceof LevelPriceView) {
                ((LevelPriceView) view).setData(searchUrlModel, firstSearchModel, filteredSnapshot, searchRequest, String.valueOf(latestSearchModel.getTotal()), this, currentPlayTab);
            }
        } else {
            searchRequest.setFiltered(filteredSnapshot);
            try {
                filteredSnapshot = (Filtered) filteredSnapshot.deepCopy();
            } catch (Exception e) {
                e.printStackTrace();
            }
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the other panels, the scenic panel reads currentSearchModel. Items selected in the
     * snapshot are marked before setData.
     */
    private void setScenicVisible(boolean isShow) {
        if (isShow) {
            scenicContentLayout.setVisibility(View.VISIBLE);

            Filter scenicFeatureS = currentSearchModel.getOptimalFilters().get(FilterEnum.ScenicSpec.getType());
            Filter scenicSpotS = currentSearchModel.getOptimalFilters().get(FilterEnum.ProductScenic.getType());
            if (scenicSpotS != null && scenicSpotS.getItems() != null && scenicSpotS.getItems().size() > 0) {
                FilterHighlighter.markSelected(scenicSpotS, filteredSnapshot);
            }
            if (scenicFeatureS != null && scenicFeatureS.getItems() != null && scenicFeatureS.getItems().size() > 0) {
                FilterHighlighter.markSelected(scenicFeatureS, filteredSnapshot);
            }

            scenicContentLayout.setData(searchUrlModel, currentSearchModel, searchRequest,
                    "" + latestSearchModel.getTotal());
        } else {
            scenicContentLayout.setVisibility(View.GONE);
            searchRequest.setFiltered(filteredSnapshot);
            try {
                filteredSnapshot = (Filtered) filteredSnapshot.deepCopy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取当前关键字
     */
    private String getCurrentKeyword() {
        // Uses the URL keyword first, then the latest response's keyword, and otherwise "".
        if (searchUrlModel != null && !TextUtils.isEmpty(searchUrlModel.kwd)) {
            return searchUrlModel.kwd;
        }
        if (latestSearchModel != null && latestSearchModel.getKwd() != null) {
            return latestSearchModel.getKwd();
        }
        return "";
    }

    private void onCellClicked(ISearchCell clickedModel, int position, View cellLayout) {
        TourUrlConfigModel tourUrlConfigModel = CommonUtil.getUrl4MCDConfigModel();
        // Logged as module -57 at sequence 1. The click reloads with theme-around turned off.
        if (clickedModel instanceof SingleTextExCell) {
            Product statProduct = new Product();
            statProduct.setModule(-57);
            statProduct.setList_seq(1);
            onThemeAroundItemClick();
            SearchTraceUtil.logProductClick(searchUrlModel, statProduct, searchRequest,
                    latestSearchModel, latestSearchModel.getKeywordAttribute(), position - 1);
        } else if (clickedModel instanceof PersonServiceCell) {
            try {
                // The message is stored under "tour" / "TOUR_GROUPCHAT_ROBOT" before the chat
                // route opens; the timestamp makes each route different.
                JSONObject jsonMessage = new JSONObject();
                jsonMessage.put("IMCode", "02000900");

                PersonServiceCell personServiceCell = (PersonServiceCell) clickedModel;
                if (personServiceCell.getCityId() != null) {
                    jsonMessage.put("departureCityId", personServiceCell.getCityId());
                    ArrayList<Object> list = new ArrayList<>();
                    list.add(personServiceCell.getCityId());
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("DestinationIdList", list);
                    jsonMessage.put("ExtendJson", JsonHelper.toJson(map));
                }

                CTStorage.getInstance().set("tour", "TOUR_GROUPCHAT_ROBOT", jsonMessage.toString(), -1L);
                String url = "ctrip://wireless/tour_groupchat_robot?timestamp=" + System.currentTimeMillis();
                CTRouter.openUri(activity, url, null);
                SearchTraceUtil.logBuProductClick(personServiceCell.getModule(), 0, null, searchUrlModel, searchRequest,
                        latestSearchModel, latestSearchModel.getKeywordAttribute(), position - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (clickedModel instanceof PackageLink) {
            PackageLink packageLink = (PackageLink) clickedModel;
            SearchTraceUtil.logBuProductClick(packageLink.getModule(), 0, null, searchUrlModel, searchRequest,
                    latestSearchModel, latestSearchModel.getKeywordAttribute(), position - 1);
            openPackageLink(packageLink);
        } else if (clickedModel instanceof BillBoard) {
            BillBoard billBoard = (BillBoard) clickedModel;
            SearchTraceUtil.logBuProductClick(billBoard.getModule(), 0, null, searchUrlModel, searchRequest,
                    latestSearchModel, latestSearchModel.getKeywordAttribute(), position - 1);
            CTRouter.openUri(activity, billBoard.getParams(), null);
        } else if (clickedModel instanceof RecommendProductEntrance) {
            RecommendProductEntrance recommendProductEntrance = (RecommendProductEntrance) clickedModel;
            SearchTraceUtil.logBuProductClick(recommendProductEntrance.getModule(), 0, null, searchUrlModel, searchRequest,
                    latestSearchModel, latestSearchModel.getKeywordAttribute(), position - 1);
            HashMap mapTemp = new HashMap<>();
            mapTemp.put("cityId", searchUrlModel.scity);
            mapTemp.put("poid", searchUrlModel.poid);
            mapTemp.put("searchKey", searchUrlModel.kwd);
            mapTemp.put("tab", searchUrlModel.tab);
            mapTemp.put("Version", TourConfig.Version);

            // The first five page-1 product ids from productIdsBuffer go along with the recommend
            // list URL.
            if (productIdsBuffer.length() > 0) {
                mapTemp.put("productIds", productIdsBuffer.toString());
            }

            String listUrl;
            // The production environment uses the configured URL; other environments build it from
            // the environment's H5 base.
            if (Env.isProductEnv()) {
                listUrl = UrlUtils.jointUrl(tourUrlConfigModel.getTourSearchRecommendListUrl(), mapTemp);
            } else {
                listUrl = UrlUtils.jointUrl(TourConfig.getInstance().GetEnvH5URL() + "vacations/tour/recommend-list", mapTemp);
            }

            CTRouter.openUri(activity, listUrl, null);
        } else if (clickedModel instanceof ScenicSpotModel) {
            ScenicSpotModel tmpModel = (ScenicSpotModel) clickedModel;
            if (activity.isPlay()) {
                SearchTraceUtil.logBasicBuProductEvent(tmpModel.getModule(), tmpModel.getScenicSpotId(), "ticket", searchUrlModel, searchRequest,
                        latestSearchModel,
                        latestSearchModel.getKeywordAttribute(), position - 1, currentPlayTab, true);
            } else {
                SearchTraceUtil.logBuProductClick(tmpModel.getModule(), tmpModel.getScenicSpotId(), "ticket", searchUrlModel, searchRequest,
                        latestSearchModel,
                        latestSearchModel.getKeywordAttribute(), position - 1);
            }
            CTRouter.openUri(activity, tmpModel.getUrl(), null);
        } else if (clickedModel instanceof Activity) {
            Activity tmpModel = (Activity) clickedModel;
            SearchTraceUtil.logBuProductClick(tmpModel.getModule(), 0, null, searchUrlModel, searchRequest,
                    latestSearchModel, latestSearchModel.getKeywordAttribute(), position - 1);
            if (!TextUtils.isEmpty(tmpModel.getActivityUrl())) {
                CTRouter.openUri(activity, tmpModel.getActivityUrl(), null);
            }
        } else if (clickedModel instanceof ExtraProductModel) {
            ExtraProductModel tmpModel = (ExtraProductModel) clickedModel;
            SearchTraceUtil.logBuProductClick(tmpModel.getModule(), 0, null, searchUrlModel, searchRequest,
                    latestSearchModel, latestSearchModel.getKeywordAttribute(), position - 1);

            String url = null;
            if (tmpModel.getCellType() == ExtraProductModel.ExtraProductType.visa) {
                url = tourUrlConfigModel.getTourSearchVisaUrl() + "?keyword=" + getCurrentKeyword() + "&salecityid=" + searchUrlModel.salecity + "&source=search";
            } else if (tmpModel.getCellType() == ExtraProductModel.ExtraProductType.cruise && tmpModel.getCruise() != null) {
                url = tmpModel.getCruise().getUrl();
            } else if (tmpModel.getCellType() == ExtraProductModel.ExtraProductType.guide) {
                // The guide card switches to the default tab and does not navigate.
                activity.selectDefaultTab();
                return;
            } else if (tmpModel.getCellType() == ExtraProductModel.ExtraProductType.customTravel) {
                try {
                    url = tourUrlConfigModel.getTourSearchCustomTravelUrl()
                            + "&startDistrictId=" + CurrentCityManager.getDepartureCityId()
                            + "&startName=" + CurrentCityManager.getDepartureCityName()
                            + "&destLandingPoid=" + latestSearchModel.getPoid()
                            + "&destLandingName=" + latestSearchModel.getKwd();
                } catch (Exception e) {
                    url = tourUrlConfigModel.getTourSearchCustomTravelUrl();
                }
            }

            if (url != null) {
                CTRouter.openUri(activity, url, null);
            }
        } else if (clickedModel instanceof Mice) {
            Mice mice = (Mice) clickedModel;
            if (!TextUtils.isEmpty(mice.getLineUrl())) {
                CTRouter.openUri(activity, mice.getLineUrl(), null);
            }
            if (activity.isPlay()) {
                Product product = new Product();
                product.setModuleString("定制");
                product.setModuleId("");
                SearchTraceUtil.logTabModuleEvent(searchUrlModel, product, searchRequest, latestSearchModel, latestSearchModel.getKeywordAttribute(), currentPlayTab, true);
            } else {
                SearchTraceUtil.logBuProductClick(-11, 0, null, searchUrlModel, searchRequest,
                        latestSearchModel, latestSearchModel.getKeywordAttribute(), position - 1);
            }
        } else if (clickedModel instanceof Product) {
            Product clickedProduct = (Product) clickedModel;
            if (clickedProduct == null) {
                return;
            }
            ProductDetailCache.cacheProductForDetail(clickedProduct);
            // If the URL city fields are not numbers, both ids stay at their defaults.
            int fromCityId = 2;
            int saleCityId = 2;
            try {
                saleCityId = Integer.valueOf(searchUrlModel.salecity);
            } catch (Exception e) {
                //ignore
            }
            try {
                fromCityId = Integer.valueOf(searchUrlModel.scity);
            } catch (Exception e) {
                //ignore
            }
            boolean isCrhProduct = latestSearchModel.isCrhProduct();
            HashMap crhParams = new HashMap<>();
            if (!TextUtils.isEmpty(searchUrlModel.crhdepartname)) {
                crhParams.put("crhdepartname", searchUrlModel.crhdepartname);
            }
            if (!TextUtils.isEmpty(searchUrlModel.crhdeparttype)) {
                crhParams.put("crhdeparttype", searchUrlModel.crhdeparttype);
            }
            if (!TextUtils.isEmpty(searchUrlModel.crhdestname)) {
                crhParams.put("crhdestname", searchUrlModel.crhdestname);
            }
            if (!TextUtils.isEmpty(searchUrlModel.crhdesttype)) {
                crhParams.put("crhdesttype", searchUrlModel.crhdesttype);
            }
            // null instead of an empty map when no crh field is set.
            HashMap postMap = crhParams.size() == 0 ? null : crhParams;

            String relatedProductTag = getTargetImgId(clickedProduct);
            int entranceType = -1;
            int saleModel = -1;

            // Pattern id and sale model come from the product's static info, with -1 when either
            // is missing.
            if (clickedProduct.getProInfo4staticItemDto() != null) {
                if (clickedProduct.getProInfo4staticItemDto().getPatternID() != null) {
                    entranceType = clickedProduct.getProInfo4staticItemDto().getPatternID();
                }
                if (clickedProduct.getProInfo4staticItemDto().getSaleModel() != null) {
                    saleModel = clickedProduct.getProInfo4staticItemDto().getSaleModel();
                }
            }

            Map mapExt = new HashMap<>();

            if (!TextUtils.isEmpty(searchRequest.getFiltered().getBeginDate())) {
                mapExt.put("beginDate", searchRequest.getFiltered().getBeginDate());
            }
            if (!TextUtils.isEmpty(searchRequest.getFiltered().getEndDate())) {
                mapExt.put("endDate", searchRequest.getFiltered().getEndDate());
            }
            if (!TextUtils.isEmpty(latestSearchModel.getUnpackagedVersion())) {
                mapExt.put("unpackagedVersion", latestSearchModel.getUnpackagedVersion());
            }

            // For tabs 1048576/2097152, 512 and 64 the A/B variant is sent if it is non-empty;
            // every other tab sends "a".
            if (SearchTabUtil.isTypeCode1048576Or2097152(searchUrlModel.tab)
                    || SearchTabUtil.isTypeCode512(searchUrlModel.tab)
                    || SearchTabUtil.isTypeCode64(searchUrlModel.tab)) {
                if (!TextUtils.isEmpty(TourAbTestSwitches.getNopVariant())) {
                    mapExt.put("travelCountTest", TourAbTestSwitches.getNopVariant());
                }
            } else {
                mapExt.put("travelCountTest", "a");
            }
            if (!TextUtils.isEmpty(clickedProduct.getTraceId())) {
                mapExt.put("traceid", clickedProduct.getTraceId());
            }
            isJumpDetail = true; //产品被点击过
            ProductDetailUrlManager.jumpProductDetailPage(activity, clickedProduct.getId(), clickedProduct.getType(),
                    saleCityId, clickedProduct.getDepartureCityId(), searchUrlModel.kwd,
                    clickedProduct.getRuleId(), searchUrlModel.ctm_ref, isCrhProduct, postMap, fromCityId, scenicSaturdayValue,
                    searchUrlModel.tab, relatedProductTag, entranceType, saleModel,
                    clickedProduct.getPackaged(),
                    latestSearchModel.getPackagedFreeTravelVersion(),
                    mapExt);

            // Only a click on page 1 stops the page-2 custom travel and mice cards.
            if (searchRequest != null && searchRequest.getFiltered().getPageIndex() == 1) {
                hasClickedProduct = true;
            }

            if (!SearchTabUtil.isSearchTypeAround(searchUrlModel.searchtype) && !SearchTabUtil.isTypeCode262144(searchUrlModel.tab)
                    && !SearchTabUtil.isSearchTypeStore(searchUrlModel.searchtype)) {
                saveProductTrace(clickedProduct);
            }

            if (activity.isPlay()) {
                SearchTraceUtil.logBasicProductEvent(searchUrlModel, clickedProduct, searchRequest, latestSearchModel,
                        latestSearchModel.getKeywordAttribute(), position - 1, currentPlayTab, true);
            } else {
                SearchTraceUtil.logProductClick(searchUrlModel, clickedProduct, searchRequest, latestSearchModel,
                        latestSearchModel.getKeywordAttribute(), position - 1);
            }

            // The cell is marked as viewed and greyed at once, before any redraw.
            clickedProduct.setHasTrace(true);
            if (cellLayout != null) {
                try {
                    cellLayout.setBackgroundColor(Color.parseColor("#F8F8F8"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the value of the first extendInfo entry whose key is "targetImgID" (any case), or ""
     * when there is none.
     */
    private String getTargetImgId(Product product) {
        String imgId = "";
        if (product == null) return imgId;

        ProInfo4staticItemDto dto = product.getProInfo4staticItemDto();
        if (dto != null) {
            List<KeyValueDto> extendInfos = dto.getExtendInfo();
            if (extendInfos != null && extendInfos.size() > 0) {
                for (KeyValueDto extendDto : extendInfos) {
                    if ("targetImgID".equalsIgnoreCase(extendDto.key)) {
                        imgId = extendDto.value;
                        break;
                    }
                }
            }
        }
        return imgId;
    }

    //把浏览过的产品id保存在本地
    private void saveProductTrace(Product clickedProduct) {
        try {
            if (tracedProductIds != null && !tracedProductIds.contains(clickedProduct.getId())) {
                // At most 30 ids are kept. When 30 are stored, index 29 is removed before the new
                // id is appended; for example, [1..30] plus 31 gives [1..29, 31].
                if (tracedProductIds.size() == 30) {
                    tracedProductIds.remove(29);
                }

                tracedProductIds.add(Integer.valueOf(clickedProduct.getId()));
                dbCache.put("tour_search_traces", JsonHelper.toJson(tracedProductIds));
            }
        } catch (Exception e) {
            //ignore
        }
    }

    //打开packageLink
    private void openPackageLink(PackageLink packageLink) {
        Map<String, String> url = packageLink.getURL();
        // Only the "Native" entry of the link map opens; other entries are ignored.
        if (url != null && url.containsKey("Native")) {
            String nativeUrl = url.get("Native");
            CTRouter.openUri(activity, nativeUrl, null);
        }
    }

    /*----------------------------------------加载更多，下拉刷新-------------------------------*/

    public void onLoadMore() {
        // Pages only when the request has no no-or-less marker. After 500 ms it moves to the next
        // page and loads without a dialog; loadSearchData moves the index back on failure.
        if (searchRequest.getNoOrLessProdectsAgain() == null) {
            refreshListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SearchRequestHelper.setPageIndex2(searchRequest, searchRequest.getFiltered().getPageIndex() + 1);
                    loadSearchData(false, false);
                }
            }, 500L);
        }
    }

    public void OnRefresh() {
        // Reloads the current page index; pendingRefresh keeps the existing cells.
        pendingRefresh = true;
        loadSearchData(false, false);
    }

    public void saveSubTabFiltered() {
        try {
            Filtered filtered = searchRequest.getFiltered();
            // Saves a deep copy, so later edits to the live Filtered do not change the saved one.
            filteredByTab.put(currentSubTabType, (Filtered) filtered.deepCopy());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void callback() {
        sortTab.setFilterArrowRotation(false);
        // Confirm callbacks share one order: arrow down, page 1, hide the panel, load with a
        // filter update, and then close the panel. Loading first snapshots the edited filter, so
        // closing keeps it.
        SearchRequestHelper.setPageIndex2(searchRequest, 1);
        filterPanel.setVisibility(View.GONE);
        loadSearchData(true, true);
        setFilterViewData(false, wayTravelView);
    }

    @Override
    public void wayNewSureCallback() {
        // Recomputes the empty flags from the confirmed filter before reloading.
        updateFilterEmptyFlags();
        sortTab.setFilterArrowRotation(false);
        SearchRequestHelper.setPageIndex2(searchRequest, 1);
        filterPanel.setVisibility(View.GONE);
        loadSearchData(true, true);
        setFilterViewData(false, wayTravelNewView);
    }

    @Override
    public void studyAgecallback() {
        studyAgeTab.setFilterArrowRotation(false);
        SearchRequestHelper.setPageIndex2(searchRequest, 1);
        filterPanel.setVisibility(View.GONE);
        loadSearchData(true, true);
        setFilterViewData(false, studyAgeView);
    }

    @Override
    public void dayAndDatecallback() {
        dayAndDateTab.setFilterArrowRotation(false);
        SearchRequestHelper.setPageIndex2(searchRequest, 1);
        filterPanel.setVisibility(View.GONE);
        loadSearchData(true, true);
        setFilterViewData(false, dayAndDateView);
    }

    @Override
    public void dayAndDateCalendarCallback() {
        dayAndDateTab.setFilterArrowRotation(false);
        SearchRequestHelper.setPageIndex2(searchRequest, 1);
        filterPanel.setVisibility(View.GONE);
        loadSearchData(true, true);
        setFilterViewData(false, dayAndDateCalendarView);
    }

    @Override
    public void scenicSureListener() {
        scenicTab.setFilterArrowRotation(false);
        SearchRequestHelper.setPageIndex2(searchRequest, 1);
        filterPanel.setVisibility(View.GONE);
        // A changed scenic selection clears HotelZone and marks the request, so loadSearchData
        // replaces the HotelZone filter with the one in the response.
        if (isProductScenicChanged()) {
            //景点变化时清空酒店位置
            SearchRequestHelper.putFilterItems(searchRequest, FilterEnum.HotelZone.getType(), new ArrayList());
            searchRequest.setUpdateHotelZone(true);
        }
        loadSearchData(true, true);
        setScenicVisible(false);
    }

    @Override
    public void hotelSurecallback() {
        hotelLevelTab.setFilterArrowRotation(false);
        SearchRequestHelper.setPageIndex2(searchRequest, 1);
        filterPanel.setVisibility(View.GONE);
        loadSearchData(true, true);
        setFilterViewData(false, hotelLevelFilterView);
    }

    @Override
    public void onDropDownSure() {
        SearchRequestHelper.setPageIndex2(searchRequest, 1);
        // The drop-down view is still visible here, so togglePreferPanel takes its closing path
        // and puts back the snapshot that loadSearchData has just taken.
        dropDownLayout.setVisibility(View.GONE);
        loadSearchData(true, true);
        togglePreferPanel(dropDownFilter, null);
    }

    @Override
    public void onThemeSureCallback() {
        themeTab.setFilterArrowRotation(false);
        SearchRequestHelper.setPageIndex2(searchRequest, 1);
        filterPanel.setVisibility(View.GONE);
        loadSearchData(true, true);
        setFilterViewData(false, themeFilterView);
    }

    @Override
    public void onLevelPrice() {
        levelPriceTab.setFilterArrowRotation(false);
        SearchRequestHelper.setPageIndex2(searchRequest, 1);
        filterPanel.setVisibility(View.GONE);
        loadSearchData(true, true);
        setFilterViewData(false, levelPriceView);
    }

    /*--------------------------------其他方法---------------------------------------------*/

    public void loadView(int offset, boolean isDefault) {
        if (isFirstLoad) {
            for (Tab tab : subTabs) {
                loadSubTabFragment(tab);
            }
        }

        if (isFirstLoad) {
            boolean hasSubTabUrl = false;
            if (activity.isPlay() && currentSubTab != null) {
                // In play mode the first sub tab becomes the play tab; if it has a URL, it is
                // opened as a sub page below.
                currentPlayTab = currentSubTab;
                hasSubTabUrl = !TextUtils.isEmpty(currentPlayTab.getUrl());
            }
            startTime = System.currentTimeMillis();

            // A valid native tab loads the list now, unless a CRN page will start the first load;
            // otherwise only the tab bar is built.
            if (SearchTabUtil.isValidTabTypeString(searchUrlModel.tab) && !isCRNFirstAutoLoad) {
                loadSearchData(false, false);
            } else {
                updateSubTabBar(subTabBar, subTabs);
            }

            if (!TextUtils.equals("", searchUrlModel.filter)) {
                refreshSearchModel();
            }

            // && binds first: a non-native first tab outside play mode, or a pending tab with a
            // URL, opens its sub tab page.
            if (isFirstLoad && !activity.isPlay() && !SearchTabUtil.isValidTabTypeString(searchRequest.getTab()) || hasSubTabUrl) {
                clickSubTab(currentSubTab);
            }
        }
        activity.dispatchSearch(searchUrlModel.searchtype, searchUrlModel.tab, this);

        // pageId stays empty until logPageView has run, so no page view is resent before the first
        // load.
        if (!TextUtils.isEmpty(pageId)) {
            LogUtil.endPageView();
            UBTLogUtil.logPageView(pageId, null);
            if (cellAdapter != null) {
                cellAdapter.flushProductExposure();
            }
        }
        headerOffset = offset;
        int paddingTop = getHeaderHeight() + headerOffset;
        //设置padding
        headerLayout.setPadding(headerLayout.getPaddingLeft(), paddingTop,
                headerLayout.getPaddingRight(), headerLayout.getPaddingBottom());
        loadingLayout.setPadding(loadingLayout.getPaddingLeft(), paddingTop, loadingLayout.getPaddingRight(),
                loadingLayout.getPaddingBottom());
        updateListTopPadding();
        refreshNavBar();
        isFirstLoad = false;
        isCRNFirstAutoLoad = false;
        //首次进入时上报二级tab曝光
        if (!hasSetSubTabPosition) {
            int position = 1;
            for (Tab tab : subTabs) {
                tab.setPosition(position);
                sendTabLog(tab, false);
                position++;
            }
            hasSetSubTabPosition = true;
        }
    }

    public void refreshNavBar() {
        if (navBarHelper == null) {
            navBarHelper = new SearchTitlePlugin(activity, this, searchUrlModel);
        }

        // The title is the yx title on tab 8192 if there is one, otherwise the extension title,
        // otherwise the keyword.
        String title = searchUrlModel.kwd;
        if (searchUrlModel.extensionModel != null && searchUrlModel.extensionModel.getYxTitle() != null
                && SearchTabUtil.isTypeCode8192(searchUrlModel.tab)) {
            title = searchUrlModel.extensionModel.getYxTitle();
        } else if (searchUrlModel.extensionModel != null && !TextUtils.isEmpty(searchUrlModel.extensionModel.getTitle())) {
            title = searchUrlModel.extensionModel.getTitle();
        }
        navBarHelper.updateSearchState(searchUrlModel.searchtype, "" + searchUrlModel.getTab(), title);
    }

    /**
     * 获取分享内容
     */
    public ArrayList<Map<String, String>> getShareContent() {
        // The share image is the first product image in the list, with a fixed placeholder as the
        // fallback.
        String imgUrl = "//pic.travel.example/vacation_v2/h5/group_travel/pic_none.png";
        try {
            for (ISearchCell c : cells) {
                if (c instanceof Product && ((Product) c).getProInfo4staticItemDto() != null
                        && ((Product) c).getProInfo4staticItemDto().getImage() != null) {
                    imgUrl = ((Product) c).getProInfo4staticItemDto().getImage();
                    break;
                }
            }
        } catch (Exception e) {
            //ignore
        }
        String title = this.searchUrlModel.kwd;
        // An empty keyword falls back to the extension's title, then its yx title, then a fixed
        // theme label for theme searches.
        if (TextUtils.isEmpty(title) && this.searchUrlModel.extensionModel != null) {
            if (!TextUtils.isEmpty(this.searchUrlModel.extensionModel.getTitle())) {
                title = this.searchUrlModel.extensionModel.getTitle();
            } else if (!TextUtils.isEmpty(this.searchUrlModel.extensionModel.getYxTitle())) {
                title = this.searchUrlModel.extensionModel.getYxTitle();
            }
            if (TextUtils.isEmpty(title) && SearchTabUtil.isSearchTypeTheme(this.searchUrlModel.searchtype)) {
                title = "主题游";
            }
        }
        String title2 = this.searchUrlModel.kwd + "旅游线路精选";
        String desc = this.searchRequest.getFiltered().getShareTitleWithFilters(title, "线路太超值了，快来看看");
        // Writes the current filter into searchUrlModel before building the link, so the shared
        // URL reproduces the filtered list.
        searchUrlModel.filter = searchRequest.getFiltered().getFilterParame();
        String url = searchUrlModel.parseToUrl(TourConfig.getInstance().GetEnvH5URL() + "vacations/tour/list?");
        Map<String, String> map = new HashMap<>();
        map.put("shareType", "Default");
        map.put("imageUrl", imgUrl);
        map.put("title", title2);
        map.put("text", desc);
        map.put("linkUrl", url);
        ArrayList<Map<String, String>> shareCollage = new ArrayList<>();
        shareCollage.add(map);
        return shareCollage;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resends a page view when this tab is the activity's current tab, outside play mode and
        // when not hidden. The default tab skips its first resume, which initData has already
        // logged, and other tabs wait until after the first load.
        if (searchUrlModel.tab.equals(activity.getTabKey())
                && (isDefaultTab && hasResumed || !isDefaultTab && !isFirstLoad)
                && !activity.isPlay() && !isHidden() && !TextUtils.isEmpty(pageId)) {
            LogUtil.endPageView();
            UBTLogUtil.logPageView(pageId, null);
        }
        if (isDefaultTab) {
            hasResumed = true;
        }

        if (isJumpDetail) {
            updateMyFavorites();
            isJumpDetail = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            // Panels are closed when the page stops being visible, so leaving a tab drops
            // uncommitted edits.
            closeFilterPanel();
        }
    }

    public void closeFilterPanel() {
        // Each open inline panel is closed through its own tab, which also puts the snapshot back.
        if (filterPanel != null && filterPanel.getVisibility() == View.VISIBLE) {
            filterPanel.setVisibility(View.GONE);
            updateFilterTabs(null);
            for (int i = 0; i < filterViews.length; i++) {
                if (filterViews[i] != null && filterViews[i].getVisibility() == View.VISIBLE) {
                    showFilterTabCotent(filterGroups[i]);
                }
            }
        }
    }

    /**
     * The list header's top padding is the header height plus 8 dp, plus the prefer bar height and
     * the sub tab bar height when they are visible, plus headerOffset for the offset header. This
     * method also sets useOffsetHeader under the same conditions as initViews.
     */
    private void updateListTopPadding() {
        int addHeight;
        if (preferRecyclerView.getVisibility() == View.VISIBLE) {
            addHeight = activity.getResources().getDimensionPixelSize(1678311497);
        } else {
            addHeight = 0;
        }

        if (subTabBar != null && subTabBar.getVisibility() == View.VISIBLE) {
            addHeight += activity.getResources().getDimensionPixelSize(1678311498);
        }

        View header = refreshListView.findViewWithTag("cttour_headview");
        int paddingTop = getHeaderHeight() + CommonUtil.dp2px(activity, 8f) + addHeight;

        if ((SearchTabUtil.isSearchTypeAll(searchUrlModel.searchtype) && activity.isPlay()) ||
                SearchTabUtil.isVideoHeadShown(searchUrlModel, searchUrlModel.tab)) {
            useOffsetHeader = true;
            paddingTop = getHeaderHeight() + CommonUtil.dp2px(activity, 8f) + headerOffset + addHeight;
        }
        header.setPadding(refreshListView.getPaddingLeft(), paddingTop, header.getPaddingRight(),
                header.getPaddingBottom());
    }

    /**
     * When the activity's search header is visible, the height is group tab height plus sub tab
     * height (with play mode using its own sub tab height); when it is hidden, only the group tab
     * height is used. It is 0 before attach or when the header is missing. The filter bar height
     * is taken off when the bar is hidden on a native or unset sub tab.
     */
    private int getHeaderHeight() {
        int headHeight = 0;
        if (activity != null) {
            RelativeLayout searchHeader = (RelativeLayout) activity.findViewById(1896153288);
            int searchGroupTabHeight = activity.getResources().getDimensionPixelSize(1678311495);
            int searchSubTabHeight = activity.getResources().getDimensionPixelSize(1678311496);
            if (activity.isPlay()) {
                searchSubTabHeight = activity.getResources().getDimensionPixelSize(1678311500);
            }

            if (searchHeader != null) {
                if (searchHeader.getVisibility() == View.VISIBLE) {
                    headHeight = searchGroupTabHeight + searchSubTabHeight;
                } else {
                    headHeight = searchGroupTabHeight;
                }
            }
            if (topFilterBar.getVisibility() == View.GONE) { //筛选条隐藏时去掉其高度
                if (currentSubTabType == 0 || SearchTabUtil.isValidTabType(currentSubTabType)) {
                    headHeight = headHeight - activity.getResources().getDimensionPixelSize(1678311494);
                }
            }
        }
        return headHeight;
    }

    public void refreshCalendar(Calendar calendar) {
        if (dayAndDateView != null) {
            dayAndDateView.refreshCalendar(calendar);
        }
    }

    public void toTab(int tab) {
        activity.switchToTab(tab);
    }

    /*================================新筛选逻辑=========================*/

    public void onNewWayTravelLoinClick(Item item, int type) {
        if (item == null) {
            return;
        }

        // Type 1 makes this item the only selection of its kind, marks that kind as non-empty,
        // reloads from page 1 and logs. Type 2 opens the line play panel showing all items of this
        // type and scrolls to it. Other types do nothing.
        if (type == 1) {
            List<ParameterItem> list = new ArrayList<>(1);
            list.add(new ParameterItem(item.getType(), item.getName()));
            Filter clickFilter = new Filter();
            List<Item> items = new ArrayList<>(1);
            Item it = new Item();
            it.setType(item.getType());
            it.setName(item.getName());
            items.add(it);
            clickFilter.setItems(items);
            if (TextUtils.equals(FilterEnum.NewLine.getType(), item.getFilterEnum().getType())) {//线路
                filterEmptyFlags.put(0, false);
                SearchRequestHelper.putFilterItems(searchRequest, FilterEnum.NewLine.getType(), list);
                clickFilter.setType(FilterEnum.NewLine.getType());
            } else if (TextUtils.equals(FilterEnum.NewTheme.getType(), item.getFilterEnum().getType())) {//主题
                filterEmptyFlags.put(1, false);
                SearchRequestHelper.putFilterItems(searchRequest, FilterEnum.NewTheme.getType(), list);
                clickFilter.setType(FilterEnum.NewTheme.getType());
            } else if (TextUtils.equals(FilterEnum.NewTag.getType(), item.getFilterEnum().getType())) {//标签
                filterEmptyFlags.put(2, false);
                SearchRequestHelper.putFilterItems(searchRequest, FilterEnum.NewTag.getType(), list);
                clickFilter.setType(FilterEnum.NewTag.getType());
            } else if (TextUtils.equals(FilterEnum.NewDest.getType(), item.getFilterEnum().getType())) {//目的地
                filterEmptyFlags.put(3, false);
                SearchRequestHelper.putFilterItems(searchRequest, FilterEnum.NewDest.getType(), list);
                clickFilter.setType(FilterEnum.NewDest.getType());
            }
            if (activity != null && headerLayout != null) {
                activity.restoreLayout(headerLayout);
            }
            SearchRequestHelper.setPageIndex2(searchRequest, 1);
            loadSearchData(true, true);
            SearchTraceUtil.logMidEvent(searchUrlModel, currentSearchModel,
                    searchRequest, clickFilter, true);
        } else if (type == 2) {
            if (wayTravelNewView != null) {
                wayTravelNewView.setDefaultShowAllFilter(item.getType());
            }
            if (currentSearchModel != null) {
                showFilterTabCotent(sortTab);
            }
            //滚动到对应的筛选项
            if (wayTravelNewView != null) {
                wayTravelNewView.scrollToFilter(item.getType());
            }
        }
    }

    public void onPriceAnchorItemClick(Integer minPrice, Integer maxPrice) {
        // Sets both price bounds from the anchor, then reloads from page 1 as a filter change.
        searchRequest.getFiltered().setMinPrice(minPrice);
        searchRequest.getFiltered().setMaxPrice(maxPrice);
        if (activity != null && headerLayout != null) {
            activity.restoreLayout(headerLayout);
        }
        SearchRequestHelper.setPageIndex2(searchRequest, 1);
        loadSearchData(true, true);
    }

    public void onThemeAroundItemClick() {
        Map<String, Object> param = new HashMap<>();
        param.put("key", "DISABLE_THEME_AROUND");
        param.put("value", "true");
        // Each call adds one more DISABLE_THEME_AROUND variable to the request's client variables.
        searchRequest.getClient().getVariables().add(param);
        if (activity != null && headerLayout != null) {
            activity.restoreLayout(headerLayout);
        }
        SearchRequestHelper.setPageIndex2(searchRequest, 1);
        loadSearchData(true, true);
    }

    public void onPriceCalendarItemClick(Object object, int type) {
        if (type == 1 && object instanceof Item) {
            Item item = (Item) object;
            // The item type is a six-digit year-month-day string; "20" is put in front and the
            // result is reformatted with dashes. If parsing fails, today's date is used.
            String date = "20" + item.getType();
            SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd");
            SimpleDateFormat sl = new SimpleDateFormat("yyyy-MM-dd");
            String d;
            try {
                d = sl.format(sf.parse(date));
            } catch (ParseException e) {
                d = sl.format(new Date());
                e.printStackTrace();
            }
            //修改开始时间
            searchRequest.getFiltered().setBeginDate(d);

            if (activity != null && headerLayout != null) {
                activity.restoreLayout(headerLayout);
            }
            SearchRequestHelper.setPageIndex2(searchRequest, 1);
            loadSearchData(true, false);
        } else {
            //打开日期筛选条
            if (activity != null && headerLayout != null) {
                activity.restoreLayout(headerLayout);
            }
            // Any other type opens the date panel instead.
            showFilterTabCotent(dayAndDateTab);
        }
    }

    public void onTKTAItemClick(ISearchCell cell, int moduleId, boolean isCount) {
        if (isCount) {
            // The count link opens a search on tab -4, using the keyword of the first POI path
            // entry when there is one.
            SearchURLModel newUrlModel = searchUrlModel.copy();
            newUrlModel.tab = "-4";
            Server server = latestSearchModel.getServer();
            if (server != null && server.getPoiPath() != null && server.getPoiPath().size() > 0
                    && ((Map) server.getPoiPath().get(0)).containsKey("keyword")) {
                newUrlModel.kwd = ((Map) server.getPoiPath().get(0)).get("keyword").toString();
            }
            CTRouter.openUri(this.getContext(), newUrlModel.parseToUrl(null), "");
        } else {
            // Otherwise the POI detail route opens for the latest response's poid.
            String nativeUrl = "/rn_destination_poi/index.main.js?CRNModuleName=rn_destination_poi&CRNType=1&initialPage=sightDetail&poiId=" + latestSearchModel.getPoid();
            if (!TextUtils.isEmpty(nativeUrl)) {
                CTRouter.openUri(activity, nativeUrl, null);
            }
        }
    }

    /**
     * A null layout means onCellClicked does not grey any row.
     */
    public void onPListItemClick(ISearchCell cell, int position) {
        if (cell != null) {
            onCellClicked(cell, position, null);
        }
    }

    /**
     * 返回给CRN的筛选参数
     */
    public String getFilterParam() {
        // Filter parameters handed to the CRN page.
        return searchRequest.getFiltered().getFilterParamForAdvancedSearchB();
    }

    public boolean hasAdvancedSearchBOtherFilter() {
        return searchRequest.getFiltered().hasAdvancedSearchBOtherFilter();
    }

    public void keyboardStatus(boolean isHidden) {
        // Passes the keyboard state on to the level/price panel.
        levelPriceView.keyboardStatus(isHidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * True when the visible sub page is a CRN or H5 fragment rather than the native list.
     */
    public boolean isNotNativeSubFragment() {
        return currentSubFragment instanceof CRNBaseFragment || currentSubFragment instanceof H5Fragment;
    }

    /**
     * Callbacks the host activity must implement; onAttach enforces this.
     */
    public interface SearchFragmentListener {

        /**
         * 滚动时头部偏移
         *
         * @param height 头部偏移量
         */
        void onHeaderScrolled(int height, RelativeLayout headerView);

        /**
         * Opens the full filter page with the current model, the live request and the URL model;
         * the result is not returned through this interface.
         */
        void openFilterPage(SearchModel searchModel, SearchRequestModel requestModel, SearchURLModel urlModel);
    }
}
