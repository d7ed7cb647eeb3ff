/*
 * Runs a search-filter drawer: one grid section per filter kind, each pick written into a shared
 * SearchRequestModel, and a confirm button showing how many results the current picks would
 * return. setFilterParameter must run first: it applies the request's picks to the model's
 * filters, snapshots the request's Filtered, orders and binds the sections for the current tab,
 * and builds price chips and the promotion and on-sale toggles. Grid taps go through onItemClick,
 * which toggles Item lights, writes ParameterItem lists through SearchRequestHelper.putFilterItems
 * and then calls refreshResultCount. Typed and chip prices are coalesced through FilterHandler,
 * and reset keeps only selected keys from the snapshot.
 */
package ctrip.android.tour.search.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import ctrip.android.tour.R;
import ctrip.android.tour.business.component.CTTourIconFont;
import ctrip.android.tour.business.component.StaticGridView;
import ctrip.android.tour.business.config.TourUrlConfigModel;
import ctrip.android.tour.business.sender.BaseSend;
import ctrip.android.tour.search.adapter.FilterAdapter;
import ctrip.android.tour.search.adapter.FilterV4Adapter;
import ctrip.android.tour.search.enu.FilterEnum;
import ctrip.android.tour.search.model.Filter;
import ctrip.android.tour.search.model.Item;
import ctrip.android.tour.search.model.PriceResponseModel;
import ctrip.android.tour.search.model.SearchModel;
import ctrip.android.tour.search.pojo.SearchURLModel;
import ctrip.android.tour.search.requestmodel.Filtered;
import ctrip.android.tour.search.requestmodel.ParameterItem;
import ctrip.android.tour.search.requestmodel.SearchRequestModel;
import ctrip.android.tour.search.sender.SearchRequestHelper;
import ctrip.android.tour.search.util.SearchTabUtil;
import ctrip.android.tour.search.util.SearchTextStyleUtil;
import ctrip.android.tour.search.util.SearchTraceUtil;
import ctrip.android.tour.search.view.widget.ContentPopupWindow;
import ctrip.android.tour.util.CommonUtil;
import ctrip.android.tour.util.log.CTTourLogUtil;
import ctrip.base.component.CtripBaseApplication;
import ctrip.foundation.crouter.CTRouter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * One instance listens for clicks on every section header, the confirm and reset buttons and both
 * checkboxes, and for item taps on every grid, so onClick and onItemClick tell sources apart by
 * view identity or id. Each filter kind uses the same group of fields: a section layout, a
 * clickable header, an expand icon, a summary TextView, a grid, an adapter field and the Filter
 * currently bound to it.
 */
public class FilterFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = FilterFragment.class.getSimpleName();
    /**
     * Departure-city section. Its grid shows at most six cities, and its header opens the city
     * list panel instead of expanding the grid.
     */
    private StaticGridView departureCityGrid;
    private FilterAdapter departureCityAdapter;
    private LinearLayout departureCityLayout;
    private LinearLayout departureCityHeader;
    private CTTourIconFont departureCityIcon;
    private TextView departureCityText;


    /**
     * Transport section; setFilterParameter binds it only on tab 64 or tabs 1048576 and 2097152,
     * and only when its filter exists.
     */
    private LinearLayout transportHeader;
    private CTTourIconFont transportIcon;
    private TextView transportText;
    private StaticGridView transportGrid;
    private FilterAdapter transportAdapter;
    private LinearLayout transportLayout;
    /**
     * The Filter fields are reassigned on each setFilterParameter call and read back later by the
     * header toggles and by resetFilters to rebuild grids and summaries, so they always refer to
     * the filter last bound to that section.
     */
    private Filter transportFilter;

    /**
     * Product type section; bound on tabs 126, 512, 64, 1048576 and 2097152 when its filter
     * exists, and always attempted on tabs 4194304 and 128.
     */
    private LinearLayout productTypeHeader;
    private CTTourIconFont productTypeIcon;
    private StaticGridView productTypeGrid;
    private FilterAdapter productTypeAdapter;
    private LinearLayout productTypeLayout;
    private TextView productTypeText;
    private Filter productTypeFilter;

    /**
     * DIY product section, which reuses the same title as product type and is bound only on tabs 2
     * and 65536.
     */
    private LinearLayout diyHeader;
    private CTTourIconFont diyIcon;
    private StaticGridView diyGrid;
    private FilterAdapter diyAdapter;
    private LinearLayout diyLayout;
    private TextView diyText;
    private Filter diyFilter;

    /**
     * Destination section. Its grid holds district items that are not already navigation items,
     * and its header hands both filters to the city list.
     */
    private LinearLayout destinationHeader;
    private CTTourIconFont destinationIcon;
    /**
     * Source model for the drawer; resetFilters clears the light flag on every item of
     * searchModel.getFilters().
     */
    SearchModel searchModel;


    /**
     * Service guarantee section, bound on tabs 64, 512, 128 and 126 when its filter exists.
     */
    private LinearLayout serviceGuaranteeHeader;
    private CTTourIconFont serviceGuaranteeIcon;
    private StaticGridView serviceGuaranteeGrid;
    /**
     * Uses FilterV4Adapter rather than FilterAdapter, so its expand toggle goes through
     * setGridExpanded and it is never rebuilt by setGridAdapter.
     */
    private FilterV4Adapter serviceGuaranteeAdapter;
    private LinearLayout serviceGuaranteeLayout;
    private TextView serviceGuaranteeText;
    private Filter serviceGuaranteeFilter;

    /**
     * Service feature section, bound only on tab 126.
     */
    private LinearLayout serviceFeatureHeader;
    private CTTourIconFont serviceFeatureIcon;
    private StaticGridView serviceFeatureGrid;
    private FilterAdapter serviceFeatureAdapter;
    private LinearLayout serviceFeatureLayout;
    private TextView serviceFeatureText;
    private Filter serviceFeatureFilter;

    /**
     * Suitable persons section, bound on tabs 512, 64, 2, 65536, 1048576, 2097152 and 126 when its
     * filter exists.
     */
    private LinearLayout suitPersonsHeader;
    private CTTourIconFont suitPersonsIcon;
    private StaticGridView suitPersonsGrid;
    private FilterAdapter suitPersonsAdapter;
    private LinearLayout suitPersonsLayout;
    private TextView suitPersonsText;
    private Filter suitPersonsFilter;

    /**
     * Promotion and on-sale are plain CheckBoxes wired in setFilterParameter; their state lives in
     * promotionActive, onSaleActive and the request, not in any Filter item.
     */
    private CheckBox promotionCheckBox;
    private CheckBox onSaleCheckBox;
    /**
     * Shows the price range and the promotion and on-sale labels; its text is built only by
     * updatePriceText.
     */
    private TextView filterSummaryText;
    private TextView priceLabelText;
    /**
     * Markers shown next to each checkbox while it is checked and hidden otherwise.
     */
    private View promotionSelectedView;
    private View onSaleSelectedView;
    private TextView destinationText;
    private StaticGridView destinationGrid;
    private FilterAdapter destinationAdapter;
    private LinearLayout destinationLayout;
    /**
     * Provider section, offered on every tab whenever its filter exists.
     */
    private LinearLayout providerHeader;
    private CTTourIconFont providerIcon;
    private TextView providerText;
    private StaticGridView providerGrid;
    private FilterAdapter providerAdapter;
    private LinearLayout providerLayout;
    private Filter providerFilter;
    /**
     * Product level section, hidden for play searches.
     */
    private LinearLayout productLevelHeader;
    /**
     * Kept as a field because the title has its own click listener that opens a grade description
     * link, separate from the header's expand toggle.
     */
    private TextView productLevelTitle;
    private CTTourIconFont productLevelIcon;
    private StaticGridView productLevelGrid;
    private FilterAdapter productLevelAdapter;
    private LinearLayout productLevelLayout;
    private TextView productLevelText;
    private Filter productLevelFilter;

    /**
     * Difficulty section, bound only on tab 128.
     */
    private LinearLayout difficultyLayout;
    private LinearLayout difficultyHeader;
    private CTTourIconFont difficultyIcon;
    private StaticGridView difficultyGrid;
    private TextView difficultyText;
    private FilterAdapter difficultyAdapter;
    private Filter difficultyFilter;

    /**
     * Casts the host to CTTourSearchActivity, so attaching to any other activity type throws
     * ClassCastException. initViews uses this reference for assets and dp conversion, and the
     * fragment lifecycle runs onAttach before onCreateView.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        searchActivity = (CTTourSearchActivity) context;
    }

    /**
     * A fresh TextPaint with default settings, used only to measure a title's text width when
     * placing the popup; it does not share the title's own text size.
     */
    private TextPaint textMeasurer = new TextPaint();
    /**
     * Created on the first showPricePopup call and reused afterwards; it stays null until then,
     * which hideFilterPop checks.
     */
    private ContentPopupWindow filterPopup = null;


    /**
     * Confirm button. Its text shows the latest result count and its style shows whether there are
     * results.
     */
    private TextView viewResultButton;
    private TextView resetButton;
    /**
     * True when the request carries a lit filter or a price, promotion or on-sale choice.
     * refreshResultCount recomputes it; it styles the reset button and lets onClick run
     * resetFilters.
     */
    private boolean hasActiveFilter = false;
    /**
     * False after the latest count came back as zero; while it is false the confirm button does
     * nothing.
     */
    private boolean hasResults = true;

    /**
     * Set when a price bound or a quick-pick chip is active. FilterHandler sets it after a
     * coalesced price change, and resetFilters and setFilterParameter clear it.
     */
    private boolean priceFilterActive = false;
    private boolean onSaleActive = false;
    private boolean promotionActive = false;

    private LinearLayout priceSectionLayout;
    /**
     * Holds one quick-pick chip view per PriceResponseModel; each chip carries its bounds in view
     * tags keyed by R.id.min_price and R.id.max_price.
     */
    private LinearLayout priceRangeContainer;
    /**
     * Typed price bounds are read only when the soft keyboard hides, in onKeyboardChange.
     */
    private EditText minPriceInput;
    private EditText maxPriceInput;
    public LinearLayout priceInputLayout;
    /**
     * Snapshot of the request's Filtered, taken in setFilterParameter. resumeFilterAll puts it
     * back, and buildOptimalFilters copies selected keys from it on reset.
     */
    Filtered filteredBackup;

    /**
     * Inflates the drawer layout and wires every section. It runs after onAttach, so
     * searchActivity is already set when initViews loads the typeface.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_c_tour_search_filter, container, false);
        initViews();
        return rootView;
    }

    private CTTourSearchActivity searchActivity;
    /**
     * Updated by onKeyboardChange once openFlag is set.
     */
    public boolean keyboardShowed;
    String searchType;

    /**
     * Supplied through setFilterLayout. The confirm button closes this drawer's END side, so it
     * must be set before the user can confirm.
     */
    private DrawerLayout filterDrawer;
    /**
     * City list fragment supplied by setFilterCityListFragment. While it is null, the departure
     * and destination headers do nothing.
     */
    private FilterCityListFragment cityFilterFragment;
    private View rootView;
    private ScrollView scrollView;
    private LinearLayout filterContainer;
    private LinearLayout bottomLayout;
    private FragmentManager fragmentManager;

    /**
     * Selection section, bound only on tabs 64 and 512.
     */
    private LinearLayout selectionHeader;
    private CTTourIconFont selectionIcon;
    private TextView selectionText;
    private StaticGridView selectionGrid;
    private FilterAdapter selectionAdapter;
    private LinearLayout selectionLayout;
    private Filter selectionFilter;
    /**
     * Filters keyed by their FilterEnum type string, replaced by searchModel.getOptimalFilters()
     * in each setFilterParameter call. A kind that is absent looks up as null, and its section is
     * then hidden.
     */
    private HashMap<String, Filter> optimalFilters = new HashMap<>();
    /**
     * Becomes true when confirm is accepted and is reset to false by every setFilterParameter
     * call.
     */
    public boolean isSured = false;
    /**
     * Live request edited in place by every selection; count requests and the confirm button both
     * read it.
     */
    SearchRequestModel searchRequest;

    /**
     * Tab whose section order currently fills filterContainer; arrangeFilterViews skips the
     * rebuild while tabType still equals it.
     */
    private String lastTab = "";

    /**
     * Expanded state for each section, keyed by the section's expand icon view: true means the
     * grid shows all items, false the first six. Icons without an entry never get an expand label
     * in their summary.
     */
    private Map<View, Boolean> expandStates = new HashMap<>();

    /**
     * When false, buildOptimalFilters also keeps the product level selection from the snapshot on
     * reset.
     */
    private boolean allowProductLevel = true;
    /**
     * Timestamp of the latest applyPriceFilter call; FilterHandler ignores any message that
     * carries an older value.
     */
    private long lastRequestTime;
    /**
     * Created with the fragment, so it uses the Looper of the thread that constructs the fragment.
     */
    private Handler messageHandler = new FilterHandler(this);

    /**
     * Destination picks made in the city list whose items are not in the destination grid. The
     * next destination grid tap merges them into the request; reset and each new navigation
     * selection clear them.
     */
    private List<ParameterItem> pendingDestParams = new ArrayList<>();

    /**
     * Each section is an included layout that shares child ids (header_title, item_header_2,
     * header_desc, header_icon, filter_grid), so every lookup is scoped to that section's layout
     * to get its own copy. No section is bound to data until setFilterParameter runs.
     */
    private void initViews() {

        // Dereferences getActivity(), so the fragment must be attached when this runs.
        fragmentManager = getActivity().getSupportFragmentManager();
        scrollView = rootView.findViewById(R.id.filter_scroll_view);
        // Any scroll dismisses the popup; otherwise it would stay where it was shown while the
        // title it points at scrolls away.
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int i, int i1, int i2, int i3) {

                hideFilterPop();
            }
        });

        filterContainer = rootView.findViewById(R.id.filter_container);
        bottomLayout = rootView.findViewById(R.id.filter_bottom);

        viewResultButton = rootView.findViewById(R.id.ok);
        resetButton = rootView.findViewById(R.id.reset);
        viewResultButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);

        // Icon-font typeface, used by titles that append a glyph after their text.
        Typeface typeface = Typeface.createFromAsset(searchActivity.getAssets(), "fonts/ct_font_tour.ttf");
        selectionLayout = rootView.findViewById(R.id.filter_layout_selection);
        ((TextView) selectionLayout.findViewById(R.id.header_title)).setText("精选推荐");
        selectionHeader = selectionLayout.findViewById(R.id.item_header_2);
        selectionText = selectionLayout.findViewById(R.id.header_desc);
        selectionIcon = selectionLayout.findViewById(R.id.header_icon);
        selectionGrid = selectionLayout.findViewById(R.id.filter_grid);
        // Multiple choice lets several cells stay checked at once. What is sent is still decided
        // by each Item's light flag, not by the grid's checked state.
        selectionGrid.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        selectionHeader.setOnClickListener(this);

        transportLayout = rootView.findViewById(R.id.filter_layout_transport);
        ((TextView) transportLayout.findViewById(R.id.header_title)).setText("交通工具");
        transportHeader = transportLayout.findViewById(R.id.item_header_2);
        transportText = transportLayout.findViewById(R.id.header_desc);
        transportIcon = transportLayout.findViewById(R.id.header_icon);
        transportGrid = transportLayout.findViewById(R.id.filter_grid);
        transportGrid.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        transportHeader.setOnClickListener(this);

        //出发地城市
        departureCityLayout = rootView.findViewById(R.id.filter_layout_departure_city);
        ((TextView) departureCityLayout.findViewById(R.id.header_title)).setText("推荐出发城市");
        departureCityGrid = departureCityLayout.findViewById(R.id.filter_grid);
        departureCityGrid.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);

        departureCityText = departureCityLayout.findViewById(R.id.header_desc);
        departureCityIcon = departureCityLayout.findViewById(R.id.header_icon);
        // This icon is shown only when the section has more than six cities. It is then tagged
        // with the departure filter, and the header opens the full city list.
        departureCityIcon.setText("\ue944");
        departureCityHeader = departureCityLayout.findViewById(R.id.item_header_2);
        departureCityHeader.setOnClickListener(this);

        //产品类型
        productTypeLayout = rootView.findViewById(R.id.filter_layout_product_type);
        ((TextView) productTypeLayout.findViewById(R.id.header_title)).setText("产品类型");
        productTypeGrid = productTypeLayout.findViewById(R.id.filter_grid);
        productTypeGrid.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        productTypeText = productTypeLayout.findViewById(R.id.header_desc);
        productTypeIcon = productTypeLayout.findViewById(R.id.header_icon);

        productTypeHeader = productTypeLayout.findViewById(R.id.item_header_2);
        productTypeHeader.setOnClickListener(this);

        //产品类型
        diyLayout = rootView.findViewById(R.id.filter_layout_product_diy);
        ((TextView) diyLayout.findViewById(R.id.header_title)).setText("产品类型");
        diyGrid = diyLayout.findViewById(R.id.filter_grid);
        diyGrid.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        diyText = diyLayout.findViewById(R.id.header_desc);
        diyIcon = diyLayout.findViewById(R.id.header_icon);
        diyHeader = diyLayout.findViewById(R.id.item_header_2);
        diyHeader.setOnClickListener(this);

        //途经地
        destinationLayout = rootView.findViewById(R.id.filter_layout_destination);
        ((TextView) destinationLayout.findViewById(R.id.header_title)).setText("途经地");
        destinationGrid = destinationLayout.findViewById(R.id.filter_grid);
        destinationGrid.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);

        destinationText = destinationLayout.findViewById(R.id.header_desc);
        destinationIcon = destinationLayout.findViewById(R.id.header_icon);
        destinationIcon.setText("\ue944");
        destinationHeader = destinationLayout.findViewById(R.id.item_header_2);
        destinationHeader.setOnClickListener(this);

        providerLayout = rootView.findViewById(R.id.filter_layout_provider);
        ((TextView) providerLayout.findViewById(R.id.header_title)).setText("供应商");
        providerGrid = providerLayout.findViewById(R.id.filter_grid);
        providerGrid.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        providerText = providerLayout.findViewById(R.id.header_desc);
        providerIcon = providerLayout.findViewById(R.id.header_icon);
        providerHeader = providerLayout.findViewById(R.id.item_header_2);
        providerHeader.setOnClickListener(this);

        //游学团
        youxueStandardLayout = rootView.findViewById(R.id.filter_layout_youxue_school);
        // The study-tour standard title is drawn in the icon font with a fixed color and gets a
        // small image beside it, 12 by 16 dp.
        TextView levelText = youxueStandardLayout.findViewById(R.id.header_title);
        levelText.setTypeface(typeface);
        levelText.setText("游学选品标准\ue4fb");
        levelText.setTextColor(Color.parseColor("#c5934b"));
        ImageView icon = youxueStandardLayout.findViewById(R.id.header_icon2);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) icon.getLayoutParams();
        layoutParams.width = CommonUtil.dp2px(searchActivity, 12);
        layoutParams.height = CommonUtil.dp2px(searchActivity, 16);
        icon.setLayoutParams(layoutParams);
        icon.setImageResource(R.drawable.tour_ic_search_youxue);
        icon.setVisibility(View.VISIBLE);
        youxueStandardGrid = youxueStandardLayout.findViewById(R.id.filter_grid);
        youxueStandardGrid.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        youxueStandardText = youxueStandardLayout.findViewById(R.id.header_desc);
        youxueStandardIcon = youxueStandardLayout.findViewById(R.id.header_icon);
        youxueStandardHeader = youxueStandardLayout.findViewById(R.id.item_header_2);

        // This header opens a link from the TourUrlConfig category instead of expanding its grid.
        // Nothing happens when the config is absent or its link is empty.
        youxueStandardHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TourUrlConfigModel urlConfigModel = (TourUrlConfigModel) CommonUtil.getConfigByCategory(CtripBaseApplication.getInstance().getApplicationContext(), "TourUrlConfig", TourUrlConfigModel.class);
                if (urlConfigModel != null && !TextUtils.isEmpty(urlConfigModel.getTourSearchYouXueLink())) {
                    CTRouter.openUri(searchActivity, urlConfigModel.getTourSearchYouXueLink(), null);
                }
            }
        });

        // Study-tour people and theme sections use the shared header click handler and are bound
        // only on tab 8192.
        youxuePeopleLayout = rootView.findViewById(R.id.filter_layout_youxue_people);
        ((TextView) youxuePeopleLayout.findViewById(R.id.header_title)).setText("游学人群");
        youxuePeopleGrid = youxuePeopleLayout.findViewById(R.id.filter_grid);
        youxuePeopleGrid.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        youxuePeopleText = youxuePeopleLayout.findViewById(R.id.header_desc);
        youxuePeopleIcon = youxuePeopleLayout.findViewById(R.id.header_icon);
        youxuePeopleHeader = youxuePeopleLayout.findViewById(R.id.item_header_2);
        youxuePeopleHeader.setOnClickListener(this);


        //游学主题
        youxueThemeLayout = rootView.findViewById(R.id.filter_layout_youxue_theme);
        ((TextView) youxueThemeLayout.findViewById(R.id.header_title)).setText("游学主题");
        youxueThemeGrid = youxueThemeLayout.findViewById(R.id.filter_grid);
        youxueThemeGrid.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        youxueThemeText = youxueThemeLayout.findViewById(R.id.header_desc);
        youxueThemeIcon = youxueThemeLayout.findViewById(R.id.header_icon);
        youxueThemeHeader = youxueThemeLayout.findViewById(R.id.item_header_2);
        youxueThemeHeader.setOnClickListener(this);


        //产品等级
        productLevelLayout = rootView.findViewById(R.id.filter_layout_product_level);
        // The title gets its own click listener that opens a grade description link; the header
        // row below still toggles expansion.
        productLevelTitle = productLevelLayout.findViewById(R.id.header_title);
        productLevelTitle.setTypeface(typeface);
        productLevelTitle.setText("产品等级  \ue013");
        productLevelGrid = productLevelLayout.findViewById(R.id.filter_grid);
        productLevelGrid.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        productLevelText = productLevelLayout.findViewById(R.id.header_desc);
        productLevelIcon = productLevelLayout.findViewById(R.id.header_icon);
        productLevelHeader = productLevelLayout.findViewById(R.id.item_header_2);
        productLevelHeader.setOnClickListener(this);
        productLevelTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TourUrlConfigModel urlConfigModel = (TourUrlConfigModel) CommonUtil.getConfigByCategory(CtripBaseApplication.getInstance().getApplicationContext(), "TourUrlConfig", TourUrlConfigModel.class);
                if (urlConfigModel != null) {
                    String urlDrill = urlConfigModel.getTourSearchDrillGradeLink();
                    // Tabs matched by isTypeCode2Or65536 use the free-travel grade link instead;
                    // an empty link opens nothing.
                    if (SearchTabUtil.isTypeCode2Or65536(tabType)) {
                        urlDrill = urlConfigModel.getTourSearchFreeTravelDrillGradeLink();
                    }
                    if (!TextUtils.isEmpty(urlDrill)) {
                        CTRouter.openUri(searchActivity, urlDrill, null);
                    }

                }
            }
        });


        serviceGuaranteeLayout = rootView.findViewById(R.id.filter_layout_product_service);
        ((TextView) serviceGuaranteeLayout.findViewById(R.id.header_title)).setText("服务保障");
        serviceGuaranteeGrid = serviceGuaranteeLayout.findViewById(R.id.filter_grid);
        serviceGuaranteeGrid.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        serviceGuaranteeText = serviceGuaranteeLayout.findViewById(R.id.header_desc);
        serviceGuaranteeIcon = serviceGuaranteeLayout.findViewById(R.id.header_icon);
        serviceGuaranteeHeader = serviceGuaranteeLayout.findViewById(R.id.item_header_2);
        serviceGuaranteeHeader.setOnClickListener(this);

        serviceFeatureLayout = rootView.findViewById(R.id.filter_layout_ad_service_feature);
        ((TextView) serviceFeatureLayout.findViewById(R.id.header_title)).setText("服务特色");
        serviceFeatureGrid = serviceFeatureLayout.findViewById(R.id.filter_grid);
        serviceFeatureGrid.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        serviceFeatureText = serviceFeatureLayout.findViewById(R.id.header_desc);
        serviceFeatureIcon = serviceFeatureLayout.findViewById(R.id.header_icon);
        serviceFeatureHeader = serviceFeatureLayout.findViewById(R.id.item_header_2);
        serviceFeatureHeader.setOnClickListener(this);

        suitPersonsLayout = rootView.findViewById(R.id.filter_layout_ad_suit_persons);
        ((TextView) suitPersonsLayout.findViewById(R.id.header_title)).setText("适用人群");
        suitPersonsGrid = suitPersonsLayout.findViewById(R.id.filter_grid);
        suitPersonsGrid.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        suitPersonsText = suitPersonsLayout.findViewById(R.id.header_desc);
        suitPersonsIcon = suitPersonsLayout.findViewById(R.id.header_icon);
        suitPersonsHeader = suitPersonsLayout.findViewById(R.id.item_header_2);
        suitPersonsHeader.setOnClickListener(this);


        priceSectionLayout = rootView.findViewById(R.id.filter_layout_price_section);
        promotionCheckBox = rootView.findViewById(R.id.ck_preferential);
        onSaleCheckBox = rootView.findViewById(R.id.ck_time_limit);
        promotionSelectedView = rootView.findViewById(R.id.view_check_two);
        onSaleSelectedView = rootView.findViewById(R.id.view_check_one);
        filterSummaryText = rootView.findViewById(R.id.filter_container2);

        priceLabelText = rootView.findViewById(R.id.tv_price_price_type);
        priceRangeContainer = rootView.findViewById(R.id.ll_recprice);

        // Min and max inputs share one row; their text is parsed only in onKeyboardChange.
        priceInputLayout = rootView.findViewById(R.id.ll_price_edit);
        minPriceInput = rootView.findViewById(R.id.min_edit);
        maxPriceInput = rootView.findViewById(R.id.max_edit);

        // 线路特色
        lineFeatureLayout = rootView.findViewById(R.id.filter_layout_line_feature);
        ((TextView) lineFeatureLayout.findViewById(R.id.header_title)).setText("线路特色");
        lineFeatureGrid = lineFeatureLayout.findViewById(R.id.filter_grid);
        lineFeatureGrid.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        lineFeatureText = lineFeatureLayout.findViewById(R.id.header_desc);
        lineFeatureIcon = lineFeatureLayout.findViewById(R.id.header_icon);
        lineFeatureHeader = lineFeatureLayout.findViewById(R.id.item_header_2);
        lineFeatureHeader.setOnClickListener(this);

        // 特色项目
        specialProjectLayout = rootView.findViewById(R.id.filter_layout_special_project);
        ((TextView) specialProjectLayout.findViewById(R.id.header_title)).setText("特色项目");
        specialProjectGrid = specialProjectLayout.findViewById(R.id.filter_grid);
        specialProjectGrid.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        specialProjectText = specialProjectLayout.findViewById(R.id.header_desc);
        specialProjectIcon = specialProjectLayout.findViewById(R.id.header_icon);
        specialProjectHeader = specialProjectLayout.findViewById(R.id.item_header_2);
        specialProjectHeader.setOnClickListener(this);

        // 天数
        travelDaysLayout = rootView.findViewById(R.id.filter_layout_travel_days);
        ((TextView) travelDaysLayout.findViewById(R.id.header_title)).setText("天数");
        travelDaysGrid = travelDaysLayout.findViewById(R.id.filter_grid);
        travelDaysGrid.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        travelDaysText = travelDaysLayout.findViewById(R.id.header_desc);
        travelDaysIcon = travelDaysLayout.findViewById(R.id.header_icon);
        travelDaysHeader = travelDaysLayout.findViewById(R.id.item_header_2);
        travelDaysHeader.setOnClickListener(this);

        // 酒店商业区
        hotelZoneLayout = rootView.findViewById(R.id.filter_layout_hotel_zone);
        ((TextView) hotelZoneLayout.findViewById(R.id.header_title)).setText("酒店商业区");
        hotelZoneGrid = hotelZoneLayout.findViewById(R.id.filter_grid);
        hotelZoneGrid.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        hotelZoneText = hotelZoneLayout.findViewById(R.id.header_desc);
        hotelZoneIcon = hotelZoneLayout.findViewById(R.id.header_icon);
        hotelZoneHeader = hotelZoneLayout.findViewById(R.id.item_header_2);
        hotelZoneHeader.setOnClickListener(this);

        // 酒店特色
        hotelSpecLayout = rootView.findViewById(R.id.filter_layout_hotel_spec);
        ((TextView) hotelSpecLayout.findViewById(R.id.header_title)).setText("酒店特色");
        hotelSpecGrid = hotelSpecLayout.findViewById(R.id.filter_grid);
        hotelSpecGrid.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        hotelSpecText = hotelSpecLayout.findViewById(R.id.header_desc);
        hotelSpecIcon = hotelSpecLayout.findViewById(R.id.header_icon);
        hotelSpecHeader = hotelSpecLayout.findViewById(R.id.item_header_2);
        hotelSpecHeader.setOnClickListener(this);

        // 酒店品牌
        hotelBrandLayout = rootView.findViewById(R.id.filter_layout_hotel_brand);
        ((TextView) hotelBrandLayout.findViewById(R.id.header_title)).setText("酒店品牌");
        hotelBrandGrid = hotelBrandLayout.findViewById(R.id.filter_grid);
        hotelBrandGrid.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        hotelBrandText = hotelBrandLayout.findViewById(R.id.header_desc);
        hotelBrandIcon = hotelBrandLayout.findViewById(R.id.header_icon);
        hotelBrandHeader = hotelBrandLayout.findViewById(R.id.item_header_2);
        hotelBrandHeader.setOnClickListener(this);

        // 住点距离
        hotelDistanceLayout = rootView.findViewById(R.id.filter_layout_hotel_distance);
        ((TextView) hotelDistanceLayout.findViewById(R.id.header_title)).setText("您到酒店距离");
        hotelDistanceGrid = hotelDistanceLayout.findViewById(R.id.filter_grid);
        // Distance options use two columns instead of the grid's default.
        hotelDistanceGrid.setNumColumns(2);
        hotelDistanceGrid.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        hotelDistanceText = hotelDistanceLayout.findViewById(R.id.header_desc);
        hotelDistanceIcon = hotelDistanceLayout.findViewById(R.id.header_icon);
        hotelDistanceHeader = hotelDistanceLayout.findViewById(R.id.item_header_2);
        hotelDistanceHeader.setOnClickListener(this);

        // 交通特色
        transportFeatureLayout = rootView.findViewById(R.id.filter_layout_transport_feature);
        ((TextView) transportFeatureLayout.findViewById(R.id.header_title)).setText("交通特色");
        transportFeatureGrid = transportFeatureLayout.findViewById(R.id.filter_grid);
        transportFeatureGrid.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        transportFeatureText = transportFeatureLayout.findViewById(R.id.header_desc);
        transportFeatureIcon = transportFeatureLayout.findViewById(R.id.header_icon);
        transportFeatureHeader = transportFeatureLayout.findViewById(R.id.item_header_2);
        transportFeatureHeader.setOnClickListener(this);

        // 住宿特色
        hotelFeatureLayout = rootView.findViewById(R.id.filter_layout_hotel_feature);
        ((TextView) hotelFeatureLayout.findViewById(R.id.header_title)).setText("住宿特色");
        hotelFeatureGrid = hotelFeatureLayout.findViewById(R.id.filter_grid);
        hotelFeatureGrid.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        hotelFeatureText = hotelFeatureLayout.findViewById(R.id.header_desc);
        hotelFeatureIcon = hotelFeatureLayout.findViewById(R.id.header_icon);
        hotelFeatureHeader = hotelFeatureLayout.findViewById(R.id.item_header_2);
        hotelFeatureHeader.setOnClickListener(this);

        // 酒店品牌
        adHotelBrandLayout = rootView.findViewById(R.id.filter_layout_ad_hotel_brand);
        ((TextView) adHotelBrandLayout.findViewById(R.id.header_title)).setText("酒店品牌");
        adHotelBrandGrid = adHotelBrandLayout.findViewById(R.id.filter_grid);
        adHotelBrandGrid.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        adHotelBrandText = adHotelBrandLayout.findViewById(R.id.header_desc);
        adHotelBrandIcon = adHotelBrandLayout.findViewById(R.id.header_icon);
        adHotelBrandHeader = adHotelBrandLayout.findViewById(R.id.item_header_2);
        adHotelBrandHeader.setOnClickListener(this);

        // 酒店商圈
        hotelAreaLayout = rootView.findViewById(R.id.filter_layout_ad_hotel_area);
        ((TextView) hotelAreaLayout.findViewById(R.id.header_title)).setText("酒店商圈");
        hotelAreaGrid = hotelAreaLayout.findViewById(R.id.filter_grid);
        hotelAreaGrid.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        hotelAreaText = hotelAreaLayout.findViewById(R.id.header_desc);
        hotelAreaIcon = hotelAreaLayout.findViewById(R.id.header_icon);
        hotelAreaHeader = hotelAreaLayout.findViewById(R.id.item_header_2);
        hotelAreaHeader.setOnClickListener(this);

        difficultyLayout = rootView.findViewById(R.id.filter_layout_top);
        ((TextView) difficultyLayout.findViewById(R.id.header_title)).setText("难度分级");
        difficultyHeader = difficultyLayout.findViewById(R.id.item_header_2);
        difficultyIcon = difficultyLayout.findViewById(R.id.header_icon);
        difficultyText = difficultyLayout.findViewById(R.id.header_desc);
        difficultyGrid = difficultyLayout.findViewById(R.id.filter_grid);
        difficultyGrid.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        difficultyHeader.setOnClickListener(this);

        // 团队规模
        teamSizeLayout = rootView.findViewById(R.id.filter_layout_team_size);
        ((TextView) teamSizeLayout.findViewById(R.id.header_title)).setText("团队规模");
        teamSizeHeader = teamSizeLayout.findViewById(R.id.item_header_2);
        // Team size, meal and average hotel level look up their icon inside the header view rather
        // than the whole section layout.
        teamSizeIcon = teamSizeHeader.findViewById(R.id.header_icon);
        teamSizeText = teamSizeLayout.findViewById(R.id.header_desc);
        teamSizeGrid = teamSizeLayout.findViewById(R.id.filter_grid);
        teamSizeGrid.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        teamSizeHeader.setOnClickListener(this);

        // 餐食特色
        mealFeatureLayout = rootView.findViewById(R.id.filter_layout_meal_feature);
        ((TextView) mealFeatureLayout.findViewById(R.id.header_title)).setText("餐食特色");
        mealFeatureHeader = mealFeatureLayout.findViewById(R.id.item_header_2);
        mealFeatureIcon = mealFeatureHeader.findViewById(R.id.header_icon);
        mealFeatureText = mealFeatureLayout.findViewById(R.id.header_desc);
        mealFeatureGrid = mealFeatureLayout.findViewById(R.id.filter_grid);
        mealFeatureGrid.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        mealFeatureHeader.setOnClickListener(this);

        // 平均酒店等级
        avgHotelLevelLayout = rootView.findViewById(R.id.filter_layout_avg_hotel_level);
        TextView avgHotelTitle = avgHotelLevelLayout.findViewById(R.id.header_title);
        avgHotelTitle.setTypeface(typeface);
        avgHotelTitle.setText("平均酒店等级\ue4fb");
        avgHotelLevelHeader = avgHotelLevelLayout.findViewById(R.id.item_header_2);
        avgHotelLevelIcon = avgHotelLevelHeader.findViewById(R.id.header_icon);
        avgHotelLevelText = avgHotelLevelLayout.findViewById(R.id.header_desc);
        avgHotelLevelGrid = avgHotelLevelLayout.findViewById(R.id.filter_grid);
        avgHotelLevelGrid.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        avgHotelLevelHeader.setOnClickListener(this);
        // Tapping the average hotel level title shows the explanatory popup instead of toggling
        // the grid.
        avgHotelTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView textView = (TextView) view;
                showPricePopup(textView);
            }
        });


        // Every section toggled by toggleGridExpand starts collapsed. The departure, destination
        // and service-guarantee icons get no entry, so their summaries never show an expand label.
        expandStates.put(providerIcon, false);
        expandStates.put(productLevelIcon, false);
        expandStates.put(lineFeatureIcon, false);
        expandStates.put(travelDaysIcon, false);
        expandStates.put(hotelSpecIcon, false);
        expandStates.put(hotelZoneIcon, false);
        expandStates.put(hotelBrandIcon, false);
        expandStates.put(hotelDistanceIcon, false);
        expandStates.put(difficultyIcon, false);
        expandStates.put(selectionIcon, false);
        expandStates.put(transportIcon, false);
        expandStates.put(productTypeIcon, false);
        expandStates.put(diyIcon, false);
        expandStates.put(youxueStandardIcon, false);
        expandStates.put(youxuePeopleIcon, false);
        expandStates.put(youxueThemeIcon, false);
        expandStates.put(suitPersonsIcon, false);
        expandStates.put(specialProjectIcon, false);
        expandStates.put(adHotelBrandIcon, false);
        expandStates.put(hotelAreaIcon, false);
        expandStates.put(transportFeatureIcon, false);
        expandStates.put(hotelFeatureIcon, false);
        expandStates.put(serviceFeatureIcon, false);
        expandStates.put(teamSizeIcon, false);
        expandStates.put(mealFeatureIcon, false);
        expandStates.put(avgHotelLevelIcon, false);

    }


    /**
     * Route-feature section. The key it reads depends on the tab, and the field is cleared to null
     * before each bind.
     */
    private LinearLayout lineFeatureLayout;
    private LinearLayout lineFeatureHeader;
    private CTTourIconFont lineFeatureIcon;
    private StaticGridView lineFeatureGrid;
    private FilterAdapter lineFeatureAdapter;
    private TextView lineFeatureText;
    private Filter lineFeatureFilter;

    /**
     * Special project section, bound on tabs 64, 512, 1048576, 2097152 and 128.
     */
    private LinearLayout specialProjectLayout;
    private LinearLayout specialProjectHeader;
    private CTTourIconFont specialProjectIcon;
    private StaticGridView specialProjectGrid;
    private FilterAdapter specialProjectAdapter;
    private TextView specialProjectText;
    private Filter specialProjectFilter;

    /**
     * Travel days section, bound only on tab 262144.
     */
    private LinearLayout travelDaysLayout;
    private LinearLayout travelDaysHeader;
    private CTTourIconFont travelDaysIcon;
    private StaticGridView travelDaysGrid;
    private FilterAdapter travelDaysAdapter;
    private TextView travelDaysText;
    private Filter travelDaysFilter;

    /**
     * Hotel zone section, bound only on tab 262144.
     */
    private LinearLayout hotelZoneLayout;
    private TextView hotelZoneText;
    private Filter hotelZoneFilter;
    private LinearLayout hotelZoneHeader;
    private CTTourIconFont hotelZoneIcon;
    private StaticGridView hotelZoneGrid;
    private FilterAdapter hotelZoneAdapter;

    /**
     * Hotel brand section, bound only on tab 262144.
     */
    private LinearLayout hotelBrandHeader;
    private CTTourIconFont hotelBrandIcon;
    private StaticGridView hotelBrandGrid;
    private FilterAdapter hotelBrandAdapter;
    private LinearLayout hotelBrandLayout;
    private TextView hotelBrandText;
    private Filter hotelBrandFilter;


    /**
     * Hotel distance section, bound only on tab 262144; its title changes for a non-local search.
     */
    private LinearLayout hotelDistanceHeader;
    private CTTourIconFont hotelDistanceIcon;
    private StaticGridView hotelDistanceGrid;
    private FilterAdapter hotelDistanceAdapter;
    private LinearLayout hotelDistanceLayout;
    private TextView hotelDistanceText;
    private Filter hotelDistanceFilter;

    /**
     * Study-tour standard section, bound only on tab 8192. Its header opens a link instead of
     * expanding.
     */
    private LinearLayout youxueStandardHeader;
    private CTTourIconFont youxueStandardIcon;
    private TextView youxueStandardText;
    private StaticGridView youxueStandardGrid;
    private FilterAdapter youxueStandardAdapter;
    private LinearLayout youxueStandardLayout;
    private Filter youxueStandardFilter;

    /**
     * Study-tour people section, bound only on tab 8192.
     */
    private LinearLayout youxuePeopleHeader;
    private CTTourIconFont youxuePeopleIcon;
    private TextView youxuePeopleText;
    private StaticGridView youxuePeopleGrid;
    private FilterAdapter youxuePeopleAdapter;
    private LinearLayout youxuePeopleLayout;
    private Filter youxuePeopleFilter;

    /**
     * Study-tour theme section, bound only on tab 8192.
     */
    private LinearLayout youxueThemeHeader;
    private CTTourIconFont youxueThemeIcon;
    private TextView youxueThemeText;
    private StaticGridView youxueThemeGrid;
    private FilterAdapter youxueThemeAdapter;
    private LinearLayout youxueThemeLayout;
    private Filter youxueThemeFilter;

    /**
     * Hotel spec section, bound only on tab 262144.
     */
    private LinearLayout hotelSpecHeader;
    private CTTourIconFont hotelSpecIcon;
    private TextView hotelSpecText;
    private StaticGridView hotelSpecGrid;
    private FilterAdapter hotelSpecAdapter;
    private LinearLayout hotelSpecLayout;
    private Filter hotelSpecFilter;

    /**
     * Transport feature section, bound on tabs 2, 65536 and 126.
     */
    private LinearLayout transportFeatureHeader;
    private CTTourIconFont transportFeatureIcon;
    private StaticGridView transportFeatureGrid;
    private FilterAdapter transportFeatureAdapter;
    private LinearLayout transportFeatureLayout;
    private TextView transportFeatureText;
    private Filter transportFeatureFilter;

    /**
     * Hotel feature section, bound only on tab 126.
     */
    private LinearLayout hotelFeatureHeader;
    private CTTourIconFont hotelFeatureIcon;
    private StaticGridView hotelFeatureGrid;
    private LinearLayout hotelFeatureLayout;
    private TextView hotelFeatureText;
    private Filter hotelFeatureFilter;
    private FilterAdapter hotelFeatureAdapter;

    /**
     * Hotel brand section for tabs 2 and 65536. It logs the same tracking code as the 262144 tab's
     * hotel brand section.
     */
    private LinearLayout adHotelBrandHeader;
    private CTTourIconFont adHotelBrandIcon;
    private StaticGridView adHotelBrandGrid;
    private FilterAdapter adHotelBrandAdapter;
    private LinearLayout adHotelBrandLayout;
    private TextView adHotelBrandText;
    private Filter adHotelBrandFilter;

    /**
     * Hotel area section for tabs 2 and 65536. It logs the same tracking code as the 262144 tab's
     * hotel zone section.
     */
    private LinearLayout hotelAreaHeader;
    private CTTourIconFont hotelAreaIcon;
    private StaticGridView hotelAreaGrid;
    private FilterAdapter hotelAreaAdapter;
    private LinearLayout hotelAreaLayout;
    private TextView hotelAreaText;
    private Filter hotelAreaFilter;

    /**
     * Team size, meal and average hotel level sections are offered only for the special search
     * type or tabs 1048576 and 2097152, and only those tabs' section lists in arrangeFilterViews
     * include them.
     */
    private LinearLayout teamSizeHeader;
    private CTTourIconFont teamSizeIcon;
    private StaticGridView teamSizeGrid;
    private FilterAdapter teamSizeAdapter;
    private LinearLayout teamSizeLayout;
    private TextView teamSizeText;
    private Filter teamSizeFilter;

    private LinearLayout mealFeatureHeader;
    private CTTourIconFont mealFeatureIcon;
    private StaticGridView mealFeatureGrid;
    private FilterAdapter mealFeatureAdapter;
    private LinearLayout mealFeatureLayout;
    private TextView mealFeatureText;
    private Filter mealFeatureFilter;

    /**
     * Average hotel level section. Its title also opens the explanatory popup through
     * showPricePopup.
     */
    private LinearLayout avgHotelLevelHeader;
    private CTTourIconFont avgHotelLevelIcon;
    private StaticGridView avgHotelLevelGrid;
    private FilterAdapter avgHotelLevelAdapter;
    private LinearLayout avgHotelLevelLayout;
    private TextView avgHotelLevelText;
    private Filter avgHotelLevelFilter;

    /**
     * Posts the work to the title's queue so the title has been laid out and its height is known,
     * and skips if the title has since left the window. The popup is built once, and tapping its
     * content dismisses it. Its x offset grows with the measured title text width, and its y
     * offset lifts it by the popup's and title's heights.
     */
    private void showPricePopup(TextView textView) {
        textView.post(new Runnable() {
            @Override
            public void run() {
                if (textView.isAttachedToWindow()) {
                    if (filterPopup == null) {
                        filterPopup = new ContentPopupWindow(searchActivity, 480, 102, new ContentPopupWindow.ContentClickCallback() {
                            @Override
                            public void onContentClick(@NotNull View view) {
                                hideFilterPop();
                            }
                        });
                    }

                    // The background is reapplied on every show, not only when the popup is
                    // created.
                    filterPopup.setBackgroundDrawable(searchActivity.getDrawable(R.drawable.bg_faffdd_floor255_ra8));
                    float priceWidth = textMeasurer.measureText(textView.getText().toString());
                    filterPopup.showAsDropDown(textView, (int) priceWidth * 2 - 94, -filterPopup.getHeight() - textView.getHeight());
                }
            }
        });

    }

    /**
     * Dismisses the popup if one was ever created. It is called on scroll and when the popup's
     * content is tapped.
     */
    public void hideFilterPop() {
        if (filterPopup != null) {
            filterPopup.dismiss();
        }
    }

    /**
     * Shows and fills one section from filter, or hides it and returns false when filter is null.
     * With more than six items, the grid gets all of them if expandStates marks the icon expanded
     * and the first six otherwise, and the icon is shown. With six or fewer, all items are shown
     * and the icon is hidden. The grid's tag becomes the filter so onItemClick can rebuild
     * parameters from it.
     */
    private boolean bindFilterGroup(Filter filter, LinearLayout layout, StaticGridView grid, FilterAdapter filterAdapter, View icon, TextView textView) {
        if (filter != null) {
            StringBuilder filterBuilder = new StringBuilder("");
            layout.setVisibility(View.VISIBLE);
            int size = filter.getItems().size();
            FilterAdapter adapter;
            if (size > 6) {
                if (expandStates.get(icon) != null && expandStates.get(icon)) {
                    adapter = new FilterAdapter(getActivity(), 1, filter.getItems(), grid);
                } else {
                    adapter = new FilterAdapter(getActivity(), 1, filter.getItems().subList(0, 6), grid);
                }
                icon.setVisibility(View.VISIBLE);
            } else {
                adapter = new FilterAdapter(getActivity(), 1, filter.getItems(), grid);
                icon.setVisibility(View.GONE);
            }

            // The summary lists lit items across the whole filter, including any hidden past the
            // sixth while collapsed; for example, lit items B and G out of eight give B、G.
            for (Item item : filter.getItems()) {
                if (item.getIsShowLight() == 1) {
                    filterBuilder.append(item.getName());
                    filterBuilder.append("、");
                }
            }
            // Drops the trailing separator; the separator is one character, so one deletion is
            // enough.
            if (filterBuilder.length() > 0) {
                filterBuilder.deleteCharAt(filterBuilder.length() - 1);
            }
            grid.setAdapter(adapter);
            // Lit names take priority. With none lit, a section over six items shows 收起 when
            // expandStates says expanded and 展开 when collapsed, and an icon with no entry gets an
            // empty summary.
            if (!TextUtils.isEmpty(filterBuilder.toString())) {
                textView.setText(filterBuilder.toString());
            } else if (size > 6) {
                if (expandStates.get(icon) != null) {
                    textView.setText(expandStates.get(icon) != null && expandStates.get(icon) ? "收起" : "展开");
                } else {
                    textView.setText("");
                }
            } else {
                textView.setText("");
            }

            // The tag and the listener are what onItemClick relies on to find the Filter behind a
            // tapped grid.
            grid.setOnItemClickListener(this);
            grid.setTag(filter);
            return true;
        } else {
            layout.setVisibility(View.GONE);
            return false;
        }

    }

    /**
     * Routes clicks by identity against the stored header and button views, and by id for the two
     * checkboxes wired in setFilterParameter. Most headers toggle expansion through
     * toggleGridExpand.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (view == departureCityHeader) {
            // Acts only when there are more than six cities, so the icon is visible and tagged
            // with the departure filter. The activity's shared city-list panel receives the filter
            // and this fragment, becomes visible and slides in.
            if (departureCityIcon.getVisibility() == View.VISIBLE) {
                Filter filter = (Filter) departureCityIcon.getTag();
                if (filter != null && cityFilterFragment != null && getActivity() != null) {
                    cityFilterFragment.setCityFilter(filter);
                    cityFilterFragment.setFragment(this);
                    LinearLayout searchCityLayout = getActivity().findViewById(R.id.tour_search_city_layout);
                    searchCityLayout.setVisibility(View.VISIBLE);
                    searchCityLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_left_in));
                }
            }
        } else if (view == destinationHeader) {

            // Needs both the district filter tagged on the icon and the navigation filter from
            // optimalFilters; the city list receives both.
            if (destinationIcon.getVisibility() == View.VISIBLE) {
                Filter filter = (Filter) destinationIcon.getTag();
                Filter parentFilter = optimalFilters.get(FilterEnum.NewDestinationNavIDs.getType());
                if (filter != null && parentFilter != null && cityFilterFragment != null && getActivity() != null) {
                    cityFilterFragment.setWayFilter(parentFilter, filter);
                    cityFilterFragment.setFragment(this);
                    LinearLayout searchCityLayout = getActivity().findViewById(R.id.tour_search_city_layout);
                    searchCityLayout.setVisibility(View.VISIBLE);
                    searchCityLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_left_in));
                }

            }
        } else if (view == providerHeader) {
            toggleGridExpand(providerIcon, providerGrid, providerFilter, providerText);
        } else if (view == youxuePeopleHeader) {
            toggleGridExpand(youxuePeopleIcon, youxuePeopleGrid, youxuePeopleFilter, youxuePeopleText);
        } else if (view == youxueThemeHeader) {
            toggleGridExpand(youxueThemeIcon, youxueThemeGrid, youxueThemeFilter, youxueThemeText);
        } else if (view == viewResultButton) {
            // Confirm is ignored while the last count was zero. Otherwise it marks the drawer as
            // confirmed, restarts paging at page one and closes the drawer.
            if (hasResults) {
                isSured = true;
                searchRequest.getFiltered().setPageIndex(1);
                filterDrawer.closeDrawer(Gravity.END);
            }

        } else if (view == resetButton) {
            // Reset does nothing unless refreshResultCount found something active.
            if (hasActiveFilter) {
                resetFilters();
            }
        } else if (id == R.id.ck_time_limit) {
            // On-sale is sent as the OnSale entry of the request: one item with key 1 when
            // checked, an empty list when unchecked. Text color, background and the marker follow
            // the checked state, then a count and the summary are refreshed.
            List<ParameterItem> optimalItems = new ArrayList<>();
            if (onSaleCheckBox.isChecked()) {
                onSaleActive = true;
                ParameterItem parameterItem = new ParameterItem("1", "限时特卖");
                optimalItems.add(parameterItem);
                onSaleCheckBox.setTextColor(Color.parseColor("#0086F6"));
                onSaleCheckBox.setBackground(getResources().getDrawable(R.drawable.round_bg_border_2));
                onSaleSelectedView.setVisibility(View.VISIBLE);
            } else {
                onSaleActive = false;
                onSaleCheckBox.setTextColor(Color.parseColor("#333333"));
                onSaleCheckBox.setBackground(getResources().getDrawable(R.drawable.round_bg_border_1));
                onSaleSelectedView.setVisibility(View.GONE);
            }
            SearchRequestHelper.putFilterItems(searchRequest, "OnSale", optimalItems);
            refreshResultCount();
            updatePriceText();
            SearchTraceUtil.logFilterModEvent(searchUrl, "y", true);
        } else if (id == R.id.ck_preferential) {
            if (promotionCheckBox.isChecked()) {
                promotionActive = true;
                promotionCheckBox.setTextColor(Color.parseColor("#0086F6"));
                promotionCheckBox.setBackground(getResources().getDrawable(R.drawable.round_bg_border_2));
                searchRequest.getFiltered().setPromotion(1);
                promotionSelectedView.setVisibility(View.VISIBLE);
            } else {
                promotionActive = false;
                promotionCheckBox.setTextColor(Color.parseColor("#333333"));
                promotionCheckBox.setBackground(getResources().getDrawable(R.drawable.round_bg_border_1));
                searchRequest.getFiltered().setPromotion(0);
                promotionSelectedView.setVisibility(View.GONE);
            }
            refreshResultCount();
            updatePriceText();
            SearchTraceUtil.logFilterModEvent(searchUrl, "o", true);
        } else if (view == productLevelHeader) {
            toggleGridExpand(productLevelIcon, productLevelGrid, productLevelFilter, productLevelText);
        } else if (view == serviceGuaranteeHeader) {
            // Service guarantee expands through FilterV4Adapter and keeps no expandStates entry,
            // so its summary is not relabelled.
            setGridExpanded(serviceGuaranteeIcon, serviceGuaranteeGrid, serviceGuaranteeFilter);
        } else if (view == serviceFeatureHeader) {
            toggleGridExpand(serviceFeatureIcon, serviceFeatureGrid, serviceFeatureFilter, serviceFeatureText);
        } else if (view == suitPersonsHeader) {
            toggleGridExpand(suitPersonsIcon, suitPersonsGrid, suitPersonsFilter, suitPersonsText);
        } else if (view == lineFeatureHeader) {
            toggleGridExpand(lineFeatureIcon, lineFeatureGrid, lineFeatureFilter, lineFeatureText);
        } else if (view == specialProjectHeader) {
            toggleGridExpand(specialProjectIcon, specialProjectGrid, specialProjectFilter, specialProjectText);
        } else if (view == adHotelBrandHeader) {
            toggleGridExpand(adHotelBrandIcon, adHotelBrandGrid, adHotelBrandFilter, adHotelBrandText);
        } else if (view == hotelAreaHeader) {
            toggleGridExpand(hotelAreaIcon, hotelAreaGrid, hotelAreaFilter, hotelAreaText);
        } else if (view == transportFeatureHeader) {
            toggleGridExpand(transportFeatureIcon, transportFeatureGrid, transportFeatureFilter, transportFeatureText);
        } else if (view == hotelFeatureHeader) {
            toggleGridExpand(hotelFeatureIcon, hotelFeatureGrid, hotelFeatureFilter, hotelFeatureText);
        } else if (view == travelDaysHeader) {
            toggleGridExpand(travelDaysIcon, travelDaysGrid, travelDaysFilter, travelDaysText);
        } else if (view == hotelZoneHeader) {
            toggleGridExpand(hotelZoneIcon, hotelZoneGrid, hotelZoneFilter, hotelZoneText);
        } else if (view == hotelSpecHeader) {
            toggleGridExpand(hotelSpecIcon, hotelSpecGrid, hotelSpecFilter, hotelSpecText);
        } else if (view == hotelBrandHeader) {
            toggleGridExpand(hotelBrandIcon, hotelBrandGrid, hotelBrandFilter, hotelBrandText);
        } else if (view == hotelDistanceHeader) {
            toggleGridExpand(hotelDistanceIcon, hotelDistanceGrid, hotelDistanceFilter, hotelDistanceText);
        } else if (view == difficultyHeader) {
            toggleGridExpand(difficultyIcon, difficultyGrid, difficultyFilter, difficultyText);
        } else if (view == selectionHeader) {
            toggleGridExpand(selectionIcon, selectionGrid, selectionFilter, selectionText);
        } else if (view == transportHeader) {
            toggleGridExpand(transportIcon, transportGrid, transportFilter, transportText);
        } else if (view == teamSizeHeader) {
            toggleGridExpand(teamSizeIcon, teamSizeGrid, teamSizeFilter, teamSizeText);
        } else if (view == mealFeatureHeader) {
            toggleGridExpand(mealFeatureIcon, mealFeatureGrid, mealFeatureFilter, mealFeatureText);
        } else if (view == avgHotelLevelHeader) {
            toggleGridExpand(avgHotelLevelIcon, avgHotelLevelGrid, avgHotelLevelFilter, avgHotelLevelText);
        }
    }

    /**
     * Rebuilds filterContainer's children in a tab-specific order, but only when tabType differs
     * from lastTab. Because the check uses the tab alone, a new search type under the same tab
     * keeps the previous order. The special search type, and then tabs 1048576 and 2097152,
     * replace the list with a shorter set that includes team size, meal and average hotel level.
     * Visibility is not decided here; setFilterParameter sets it afterwards.
     */
    private void arrangeFilterViews() {
        if (!TextUtils.equals(tabType, lastTab)) {
            List<View> filterViewList = new ArrayList<>();

            // Everything is removed first, so sections left out of the chosen list are detached
            // from the container, not just hidden.
            filterContainer.removeAllViews();
            if (SearchTabUtil.isTypeCode64(tabType) || SearchTabUtil.isTypeCode64(tabType)) {
                filterViewList.add(departureCityLayout);
                filterViewList.add(transportLayout);
                filterViewList.add(youxueStandardLayout);
                filterViewList.add(youxuePeopleLayout);
                filterViewList.add(youxueThemeLayout);
                filterViewList.add(productTypeLayout);
                filterViewList.add(diyLayout);
                filterViewList.add(difficultyLayout);
                filterViewList.add(travelDaysLayout);
                filterViewList.add(hotelSpecLayout);
                filterViewList.add(hotelZoneLayout);
                filterViewList.add(hotelBrandLayout);
                filterViewList.add(hotelDistanceLayout);
                filterViewList.add(priceSectionLayout);
                filterViewList.add(productLevelLayout);
                filterViewList.add(serviceGuaranteeLayout);
                filterViewList.add(serviceFeatureLayout);
                filterViewList.add(suitPersonsLayout);
                filterViewList.add(transportFeatureLayout);
                filterViewList.add(hotelFeatureLayout);
                filterViewList.add(adHotelBrandLayout);
                filterViewList.add(hotelAreaLayout);
                filterViewList.add(destinationLayout);
                filterViewList.add(selectionLayout);
                filterViewList.add(lineFeatureLayout);
                filterViewList.add(specialProjectLayout);
                filterViewList.add(providerLayout);
            } else if (SearchTabUtil.isTypeCode126(tabType)) {
                filterViewList.add(selectionLayout);
                filterViewList.add(departureCityLayout);
                filterViewList.add(transportLayout);
                filterViewList.add(youxueStandardLayout);
                filterViewList.add(youxuePeopleLayout);
                filterViewList.add(youxueThemeLayout);
                filterViewList.add(productTypeLayout);
                filterViewList.add(diyLayout);
                filterViewList.add(difficultyLayout);
                filterViewList.add(travelDaysLayout);
                filterViewList.add(hotelSpecLayout);
                filterViewList.add(hotelZoneLayout);
                filterViewList.add(hotelBrandLayout);
                filterViewList.add(hotelDistanceLayout);
                filterViewList.add(productLevelLayout);
                filterViewList.add(suitPersonsLayout);
                filterViewList.add(serviceGuaranteeLayout);
                filterViewList.add(serviceFeatureLayout);
                filterViewList.add(priceSectionLayout);
                filterViewList.add(transportFeatureLayout);
                filterViewList.add(hotelFeatureLayout);
                filterViewList.add(adHotelBrandLayout);
                filterViewList.add(hotelAreaLayout);
                filterViewList.add(lineFeatureLayout);
                filterViewList.add(specialProjectLayout);
                filterViewList.add(destinationLayout);
                filterViewList.add(providerLayout);
            } else {
                filterViewList.add(selectionLayout);
                filterViewList.add(departureCityLayout);
                filterViewList.add(transportLayout);
                filterViewList.add(youxueStandardLayout);
                filterViewList.add(youxuePeopleLayout);
                filterViewList.add(youxueThemeLayout);
                filterViewList.add(productTypeLayout);
                filterViewList.add(diyLayout);
                filterViewList.add(difficultyLayout);
                filterViewList.add(travelDaysLayout);
                filterViewList.add(hotelSpecLayout);
                filterViewList.add(hotelZoneLayout);
                filterViewList.add(hotelBrandLayout);
                filterViewList.add(hotelDistanceLayout);
                filterViewList.add(productLevelLayout);
                filterViewList.add(serviceGuaranteeLayout);
                filterViewList.add(serviceFeatureLayout);
                filterViewList.add(suitPersonsLayout);
                filterViewList.add(priceSectionLayout);
                filterViewList.add(transportFeatureLayout);
                filterViewList.add(hotelFeatureLayout);
                filterViewList.add(adHotelBrandLayout);
                filterViewList.add(hotelAreaLayout);
                filterViewList.add(lineFeatureLayout);
                filterViewList.add(specialProjectLayout);
                filterViewList.add(destinationLayout);
                filterViewList.add(providerLayout);
            }

            // Reads the search type from searchRequest, so setFilterParameter must assign
            // searchRequest before calling this.
            if (SearchRequestHelper.isSpecialType(searchRequest.getSearchType(), tabType)) {
                filterViewList.clear();
                filterViewList.add(departureCityLayout);
                filterViewList.add(productTypeLayout);
                filterViewList.add(priceSectionLayout);
                filterViewList.add(productLevelLayout);
                filterViewList.add(serviceGuaranteeLayout);
                filterViewList.add(teamSizeLayout);
                filterViewList.add(mealFeatureLayout);
                filterViewList.add(avgHotelLevelLayout);
                filterViewList.add(transportLayout);
                filterViewList.add(suitPersonsLayout);
                filterViewList.add(destinationLayout);
                filterViewList.add(selectionLayout);
                filterViewList.add(lineFeatureLayout);
                filterViewList.add(specialProjectLayout);
                filterViewList.add(providerLayout);
            } else if (SearchTabUtil.isTypeCode1048576Or2097152(tabType)) {
                filterViewList.clear();
                filterViewList.add(departureCityLayout);
                filterViewList.add(productTypeLayout);
                filterViewList.add(priceSectionLayout);
                filterViewList.add(productLevelLayout);
                filterViewList.add(serviceGuaranteeLayout);
                filterViewList.add(teamSizeLayout);
                filterViewList.add(mealFeatureLayout);
                filterViewList.add(avgHotelLevelLayout);
                filterViewList.add(transportLayout);
                filterViewList.add(suitPersonsLayout);
                filterViewList.add(destinationLayout);
                filterViewList.add(lineFeatureLayout);
                filterViewList.add(specialProjectLayout);
                filterViewList.add(providerLayout);
            }

            // Adds the sections in list order, which is the order they appear in the drawer.
            for (View view : filterViewList) {
                filterContainer.addView(view);
            }
        }

        // Recorded even when unchanged, so the next comparison is always against the tab just
        // shown.
        lastTab = tabType;

    }

    /**
     * Current tab code from the URL model. Almost every visibility decision in setFilterParameter
     * tests it through SearchTabUtil.
     */
    String tabType;
    /**
     * Passed with every tracking event so the log carries the search context.
     */
    SearchURLModel searchUrl;

    /**
     * 设置筛选条件
     */
    public void setFilterParameter(SearchModel searchModel, SearchRequestModel searchRequest,
            SearchURLModel searchUrl) {
        try {
            // Enables onKeyboardChange from now on.
            openFlag = true;

            this.searchModel = searchModel;
            this.searchRequest = searchRequest;
            // Applies the request's Filtered to the model's filters before anything is bound;
            // every summary below is built from each Item's light flag.
            SearchTabUtil.applyFilterLightStates(this.searchRequest.getFiltered(), searchModel.getFilters());
            // Snapshot taken before any edit in this session, so reset and resumeFilterAll go back
            // to the state the drawer opened with.
            backupFiltered(this.searchRequest.getFiltered());
            optimalFilters = searchModel.getOptimalFilters();
            this.searchType = searchUrl.searchtype;
            this.tabType = searchUrl.tab;
            this.searchUrl = searchUrl;
            // Flags start false and are set again below only if the request still carries a price,
            // promotion or on-sale choice.
            this.priceFilterActive = false;
            this.onSaleActive = false;
            this.promotionActive = false;
            this.isSured = false;

            // The initial button text uses the model's total until refreshResultCount returns a
            // fresh count. A total of zero grays the button and blocks confirm.
            viewResultButton.setText("查看" + searchModel.getTotal() + "条线路");
            if (searchModel.getTotal() == 0) {
                viewResultButton.setBackgroundResource(R.drawable.gray_round_bg_boder_1);
                viewResultButton.setTextColor(ContextCompat.getColor(searchActivity, R.color.gray_666666));
                hasResults = false;
            } else {

                viewResultButton.setBackgroundResource(R.drawable.bg_blue_button_s);
                viewResultButton.setTextColor(Color.WHITE);
                hasResults = true;

            }

            // Orders the sections first; the code below then only toggles their visibility.
            arrangeFilterViews();

            // Collects a comma-terminated tracking code for each section shown, logged once at the
            // end.
            StringBuilder filters = new StringBuilder();
            // Tab 262144 shows only travel days, hotel zone, spec, brand and distance, plus
            // provider; every other section is hidden first.
            if (SearchTabUtil.isTypeCode262144(searchUrl.tab)) {
                departureCityLayout.setVisibility(View.GONE);
                productTypeLayout.setVisibility(View.GONE);
                destinationLayout.setVisibility(View.GONE);
                youxueStandardLayout.setVisibility(View.GONE);
                youxuePeopleLayout.setVisibility(View.GONE);
                youxueThemeLayout.setVisibility(View.GONE);
                productLevelLayout.setVisibility(View.GONE);
                serviceGuaranteeLayout.setVisibility(View.GONE);
                suitPersonsLayout.setVisibility(View.GONE);
                lineFeatureLayout.setVisibility(View.GONE);
                specialProjectLayout.setVisibility(View.GONE);
                adHotelBrandLayout.setVisibility(View.GONE);
                hotelAreaLayout.setVisibility(View.GONE);
                transportFeatureLayout.setVisibility(View.GONE);
                diyLayout.setVisibility(View.GONE);
                difficultyLayout.setVisibility(View.GONE);
                selectionLayout.setVisibility(View.GONE);
                serviceFeatureLayout.setVisibility(View.GONE);
                hotelFeatureLayout.setVisibility(View.GONE);
                teamSizeLayout.setVisibility(View.GONE);
                mealFeatureLayout.setVisibility(View.GONE);
                avgHotelLevelLayout.setVisibility(View.GONE);
                // The assignment inside the call keeps the bound Filter in its field, which the
                // header toggle and resetFilters read later.
                if (bindFilterGroup(travelDaysFilter = optimalFilters.get(FilterEnum.SHTravelDays.getType()),
                        travelDaysLayout,
                        travelDaysGrid, travelDaysAdapter, travelDaysIcon, travelDaysText)) {
                    filters.append("jidu").append(",");
                }

                if (bindFilterGroup(hotelZoneFilter = optimalFilters.get(FilterEnum.HotelZone.getType()), hotelZoneLayout,
                        hotelZoneGrid, hotelZoneAdapter, hotelZoneIcon, hotelZoneText)) {
                    filters.append("jidhz").append(",");
                }
                if (bindFilterGroup(hotelSpecFilter = optimalFilters.get(FilterEnum.HotelSpec.getType()), hotelSpecLayout,
                        hotelSpecGrid, hotelSpecAdapter, hotelSpecIcon, hotelSpecText)) {
                    filters.append("jidsc").append(",");
                }
                if (bindFilterGroup(hotelBrandFilter = optimalFilters.get(FilterEnum.HotelBrand.getType()), hotelBrandLayout,
                        hotelBrandGrid, hotelBrandAdapter, hotelBrandIcon, hotelBrandText)) {
                    filters.append("jidhb").append(",");
                }
                if (bindFilterGroup(
                        hotelDistanceFilter = optimalFilters.get(FilterEnum.HotelDistance.getType()),
                        hotelDistanceLayout, hotelDistanceGrid, hotelDistanceAdapter, hotelDistanceIcon,
                        hotelDistanceText)) {
                    filters.append("jiddis").append(",");
                }
                // For a non-local search the distance section gets a different title.
                if (!searchModel.isLocalSearch()) {
                    ((TextView) hotelDistanceHeader.findViewById(R.id.header_title)).setText("市中心到酒店距离");
                }
                providerFilter = optimalFilters.get(FilterEnum.ProviderBrand.getType());
                if (providerFilter != null) {
                    if (bindFilterGroup(providerFilter, providerLayout,
                            providerGrid, providerAdapter, providerIcon, providerText)) {
                        filters.append("pb").append(",");
                    }
                } else {
                    providerLayout.setVisibility(View.GONE);
                }
            } else {
                // Every other tab hides the five hotel sections first, then decides each remaining
                // section by whether its filter exists and by the tab code.
                travelDaysLayout.setVisibility(View.GONE);
                hotelBrandLayout.setVisibility(View.GONE);
                hotelZoneLayout.setVisibility(View.GONE);
                hotelSpecLayout.setVisibility(View.GONE);
                hotelDistanceLayout.setVisibility(View.GONE);

                // Selection is bound only on tabs 64 and 512 and hidden on every other tab.
                selectionFilter = optimalFilters.get(FilterEnum.SelectionOfRecommend.getType());
                //精选推荐
                if (SearchTabUtil.isTypeCode64(tabType) || SearchTabUtil.isTypeCode512(tabType)) {
                    if (bindFilterGroup(selectionFilter, selectionLayout, selectionGrid, selectionAdapter, selectionIcon,
                            selectionText)) {
                        filters.append("jx").append(",");
                    }
                } else {
                    selectionLayout.setVisibility(View.GONE);
                }

                //交通工具
                transportFilter = optimalFilters.get(FilterEnum.Vehicle.getType());
                // Transport needs its filter and tab 64 or tabs 1048576 and 2097152.
                if (transportFilter != null && (SearchTabUtil.isTypeCode64(tabType) || SearchTabUtil.isTypeCode1048576Or2097152(tabType))) {
                    if (bindFilterGroup(transportFilter, transportLayout, transportGrid, transportAdapter, transportIcon,
                            transportText)) {
                        filters.append("tm").append(",");
                    }
                } else {
                    transportLayout.setVisibility(View.GONE);
                }

                //出发地
                Filter departureFilter = optimalFilters.get(FilterEnum.SaleDepartureStat.getType());

                // Departure cities are bound by hand. The grid shows at most the first six, the
                // summary lists every lit city, and a filter with more than six cities shows the
                // icon, tagged with the filter so the header can open the full list.
                if (departureFilter != null && !SearchTabUtil.isTypeCode262144(searchUrl.tab)) {

                    departureCityLayout.setVisibility(View.VISIBLE);

                    StringBuffer categoryStringBuffer = new StringBuffer("");
                    // subList(0, 6) throws IndexOutOfBoundsException with fewer than six items,
                    // and the catch then uses the whole list; for example, four cities show all
                    // four.
                    try {
                        departureCityAdapter = new FilterAdapter(getActivity(), 1, departureFilter.getItems().subList(0, 6),
                                departureCityGrid);
                    } catch (Exception e) {
                        departureCityAdapter = new FilterAdapter(getActivity(), 1, departureFilter.getItems(),
                                departureCityGrid);
                    }

                    for (int i = 0; i < departureFilter.getItems().size(); i++) {
                        if (departureFilter.getItems().get(i).getIsShowLight() == 1) {
                            categoryStringBuffer
                                    .append(departureFilter.getItems().get(i).getName() + "\u3001");
                        }
                    }

                    if (categoryStringBuffer.length() > 0) {
                        categoryStringBuffer.deleteCharAt(categoryStringBuffer.length() - 1);
                    }
                    departureCityText.setText(categoryStringBuffer.toString().trim());
                    departureCityGrid.setAdapter(departureCityAdapter);
                    departureCityGrid.setOnItemClickListener(this);
                    // The grid tag lets onItemClick rebuild parameters from the full departure
                    // filter.
                    departureCityGrid.setTag(departureFilter);

                    if (departureFilter.getItems().size() > 6) {
                        departureCityIcon.setVisibility(View.VISIBLE);
                        departureCityIcon.setTag(departureFilter);
                    } else {
                        departureCityIcon.setVisibility(View.GONE);
                    }

                    filters.append("dc").append(",");
                } else {
                    departureCityLayout.setVisibility(View.GONE);
                }

                productTypeFilter = optimalFilters.get(FilterEnum.ProductPattern.getType());
                // The && only spans the first four tab tests. On tabs 4194304 and 128,
                // bindFilterGroup is reached even with no filter and then hides the section
                // itself.
                if (productTypeFilter != null && (SearchTabUtil.isTypeCode126(tabType) ||
                        SearchTabUtil.isTypeCode512(tabType) ||
                        SearchTabUtil.isTypeCode64(tabType) || SearchTabUtil.isTypeCode1048576Or2097152(tabType))
                        || SearchTabUtil.isTypeCode4194304(tabType) ||
                        SearchTabUtil.isTypeCode128(tabType)) {

                    if (bindFilterGroup(productTypeFilter, productTypeLayout, productTypeGrid, productTypeAdapter,
                            productTypeIcon, productTypeText)) {
                        filters.append("n").append(",");
                    }
                } else {
                    productTypeLayout.setVisibility(View.GONE);
                }

                diyFilter = optimalFilters.get(FilterEnum.DIYX.getType());
                // DIY product types are bound only on tabs 2 and 65536.
                if (diyFilter != null && SearchTabUtil.isTypeCode2Or65536(tabType)) {
                    if (bindFilterGroup(diyFilter, diyLayout, diyGrid, diyAdapter,
                            diyIcon, diyText)) {
                        filters.append("diyx").append(",");
                    }

                } else {
                    diyLayout.setVisibility(View.GONE);
                }

                difficultyFilter = optimalFilters.get(FilterEnum.DifficultyLevel.getType());
                // Difficulty is bound only on tab 128; bindFilterGroup hides it when the filter is
                // absent.
                if (SearchTabUtil.isTypeCode128(tabType)) {
                    if (bindFilterGroup(difficultyFilter, difficultyLayout, difficultyGrid, difficultyAdapter, difficultyIcon,
                            difficultyText)) {
                        filters.append("thmlv").append(",");
                    }
                } else {
                    difficultyLayout.setVisibility(View.GONE);
                }

                // Destination needs both the district and navigation filters and one of the listed
                // tabs. The grid shows district items whose type matches no navigation item's
                // type; for example, districts A, B and C with navigation item B give a grid of A
                // and C, at most six of them.
                Filter districtFilter = optimalFilters.get(FilterEnum.ProductDistrict.getType());
                Filter navFilter = optimalFilters.get(FilterEnum.NewDestinationNavIDs.getType());
                if (districtFilter != null && navFilter != null && (SearchTabUtil.isTypeCode64(tabType) ||
                        (SearchTabUtil.isTypeCode512(tabType)) || (SearchTabUtil.isTypeCode2Or65536(tabType))
                        || SearchTabUtil.isTypeCode8192(tabType)
                        || SearchTabUtil.isTypeCode1048576Or2097152(tabType) || SearchTabUtil.isTypeCode126(tabType)
                        || SearchTabUtil.isTypeCode4194304(tabType))) {
                    destinationLayout.setVisibility(View.VISIBLE);
                    StringBuffer categoryStringBuffer = new StringBuffer("");

                    // district items that are not already offered as navigation destinations
                    List<Item> destinationItems = new ArrayList<>();
                    for (Item item : districtFilter.getItems()) {
                        boolean notFound = true;
                        for (Item navItem : navFilter.getItems()) {
                            if (item.getType().equals(navItem.getType())) {
                                notFound = false;
                            }
                        }
                        if (notFound) {
                            destinationItems.add(item);
                        }
                    }
                    // Same fallback as departure: with fewer than six remaining items, all of them
                    // are shown.
                    try {
                        destinationAdapter = new FilterAdapter(getActivity(), 1, destinationItems.subList(0, 6),
                                destinationGrid);
                    } catch (Exception e) {
                        destinationAdapter = new FilterAdapter(getActivity(), 1, destinationItems, destinationGrid);
                    }
                    // The summary lists lit items from both filters, districts first.
                    for (int i = 0; i < districtFilter.getItems().size(); i++) {
                        if (districtFilter.getItems().get(i).getIsShowLight() == 1) {
                            categoryStringBuffer
                                    .append(districtFilter.getItems().get(i).getName() + "、");
                        }
                    }
                    for (Item item : navFilter.getItems()) {
                        if (item.getIsShowLight() == 1) {
                            categoryStringBuffer.append(item.getName() + "、");
                        }
                    }
                    if (categoryStringBuffer.length() > 0) {
                        categoryStringBuffer.deleteCharAt(categoryStringBuffer.length() - 1);
                    }
                    destinationText.setText(categoryStringBuffer.toString().trim());
                    destinationGrid.setAdapter(destinationAdapter);
                    // No grid tag is set here; onItemClick handles this grid through
                    // destinationAdapter instead.
                    destinationGrid.setOnItemClickListener(this);

                    // The size test counts every district item, before navigation duplicates are
                    // left out. The icon is tagged with the district filter for the city list.
                    if (districtFilter.getItems().size() > 6) {
                        destinationIcon.setVisibility(View.VISIBLE);
                        destinationIcon.setTag(districtFilter);
                    } else {
                        destinationIcon.setVisibility(View.GONE);
                    }

                    filters.append("aod").append(",");
                } else {
                    destinationLayout.setVisibility(View.GONE);
                }

                // Provider is offered on every non-262144 tab whenever its filter exists.
                providerFilter = optimalFilters.get(FilterEnum.ProviderBrand.getType());
                if (bindFilterGroup(providerFilter, providerLayout,
                        providerGrid, providerAdapter, providerIcon, providerText)) {
                    filters.append("pb").append(",");
                }

                // The three study-tour sections are bound only on tab 8192.
                youxueStandardFilter = optimalFilters.get(FilterEnum.YouXueLevel.getType());
                if (SearchTabUtil.isTypeCode8192(tabType)) {
                    if (bindFilterGroup(youxueStandardFilter, youxueStandardLayout,
                            youxueStandardGrid, youxueStandardAdapter, youxueStandardIcon,
                            youxueStandardText)) {
                        filters.append("yxl").append(",");
                    }
                } else {
                    youxueStandardLayout.setVisibility(View.GONE);
                }

                youxuePeopleFilter = optimalFilters.get(FilterEnum.StudyAbroadPerson.getType());
                if (SearchTabUtil.isTypeCode8192(tabType)) {
                    if (bindFilterGroup(youxuePeopleFilter, youxuePeopleLayout,
                            youxuePeopleGrid, youxuePeopleAdapter, youxuePeopleIcon,
                            youxuePeopleText)) {
                        filters.append("yxt").append(",");
                    }

                } else {
                    youxuePeopleLayout.setVisibility(View.GONE);
                }

                youxueThemeFilter = optimalFilters.get(FilterEnum.youxueTheme.getType());
                if (SearchTabUtil.isTypeCode8192(tabType)) {
                    if (bindFilterGroup(youxueThemeFilter, youxueThemeLayout,
                            youxueThemeGrid, youxueThemeAdapter, youxueThemeIcon,
                            youxueThemeText)) {
                        filters.append("yxz").append(",");
                    }

                } else {
                    youxueThemeLayout.setVisibility(View.GONE);
                }

                productLevelFilter = optimalFilters.get(FilterEnum.ProductLevel.getType());
                // Product level is hidden for play searches.
                if (!searchUrl.isPlay) {
                    if (bindFilterGroup(productLevelFilter, productLevelLayout,
                            productLevelGrid, productLevelAdapter, productLevelIcon,
                            productLevelText)) {
                        filters.append("g").append(",");
                    }
                } else {
                    productLevelLayout.setVisibility(View.GONE);
                }

                // Tab 126 reads service guarantee from a different filter key and logs adsg
                // instead of tag.
                serviceGuaranteeFilter = optimalFilters.get(FilterEnum.ServicesTag.getType());
                if (SearchTabUtil.isTypeCode126(tabType)) {
                    serviceGuaranteeFilter = optimalFilters.get(FilterEnum.ADServiceGarantee.getType());
                }
                if (serviceGuaranteeFilter != null &&
                        (SearchTabUtil.isTypeCode64(tabType)
                                || SearchTabUtil.isTypeCode512(tabType)
                                || SearchTabUtil.isTypeCode128(tabType)
                                || SearchTabUtil.isTypeCode126(tabType))) {
                    // Service guarantee is bound by hand with FilterV4Adapter. More than six items
                    // show the first six and the icon; otherwise all items are shown without the
                    // icon. Any running icon animation is cleared either way.
                    StringBuilder stringBuilder = new StringBuilder("");
                    serviceGuaranteeLayout.setVisibility(View.VISIBLE);
                    if (serviceGuaranteeFilter.getItems().size() > 6) {
                        serviceGuaranteeAdapter = new FilterV4Adapter(getActivity(), 1,
                                serviceGuaranteeFilter.getItems().subList(0, 6), serviceGuaranteeGrid);

                        serviceGuaranteeIcon.setVisibility(View.VISIBLE);
                        serviceGuaranteeIcon.clearAnimation();
                    } else {
                        serviceGuaranteeAdapter = new FilterV4Adapter(getActivity(), 1, serviceGuaranteeFilter.getItems(),
                                serviceGuaranteeGrid);
                        serviceGuaranteeIcon.setVisibility(View.GONE);
                        serviceGuaranteeIcon.clearAnimation();

                    }

                    for (Item item : serviceGuaranteeFilter.getItems()) {
                        if (item.getIsShowLight() == 1) {
                            stringBuilder.append(item.getName());
                            stringBuilder.append("、");
                        }
                    }
                    if (stringBuilder.length() > 0) {
                        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                    }
                    serviceGuaranteeText.setText(stringBuilder.toString());
                    serviceGuaranteeGrid.setAdapter(serviceGuaranteeAdapter);
                    serviceGuaranteeGrid.setOnItemClickListener(this);
                    serviceGuaranteeGrid.setTag(serviceGuaranteeFilter);
                    if (SearchTabUtil.isTypeCode126(tabType)) {
                        filters.append("adsg").append(",");
                    } else {
                        filters.append("tag").append(",");
                    }
                } else {
                    serviceGuaranteeLayout.setVisibility(View.GONE);
                }

                //团队规模 餐食特色 平均酒店等级
                if (SearchRequestHelper.isSpecialType(searchType, tabType)
                        || SearchTabUtil.isTypeCode1048576Or2097152(tabType)) {
                    // Each bindFilterGroup result says whether that section is shown, and the
                    // tracking codes follow those results.
                    teamSizeFilter = optimalFilters.get(FilterEnum.TEAM_SIZE.getType());
                    boolean teamSizeVisible = bindFilterGroup(teamSizeFilter, teamSizeLayout,
                            teamSizeGrid, teamSizeAdapter, teamSizeIcon,
                            teamSizeText);
                    mealFeatureFilter = optimalFilters.get(FilterEnum.MEAL_FEATURE.getType());
                    boolean mealFeatureVisible = bindFilterGroup(mealFeatureFilter, mealFeatureLayout,
                            mealFeatureGrid, mealFeatureAdapter, mealFeatureIcon,
                            mealFeatureText);
                    avgHotelLevelFilter = optimalFilters.get(FilterEnum.AVG_HOTEL_LEVEL.getType());
                    boolean avgHotelLevelVisible = bindFilterGroup(avgHotelLevelFilter, avgHotelLevelLayout,
                            avgHotelLevelGrid, avgHotelLevelAdapter, avgHotelLevelIcon,
                            avgHotelLevelText);
                    filters.append(teamSizeVisible ? "ts" : "");
                    filters.append(mealFeatureVisible ? "fs" : "");
                    filters.append(avgHotelLevelVisible ? "ahv" : "");
                } else {
                    teamSizeLayout.setVisibility(View.GONE);
                    mealFeatureLayout.setVisibility(View.GONE);
                    avgHotelLevelLayout.setVisibility(View.GONE);
                }

                // Service feature is bound only on tab 126.
                serviceFeatureFilter = optimalFilters.get(FilterEnum.ADServiceCharacteristic.getType());
                if (SearchTabUtil.isTypeCode126(tabType)) {
                    if (bindFilterGroup(serviceFeatureFilter, serviceFeatureLayout,
                            serviceFeatureGrid, serviceFeatureAdapter, serviceFeatureIcon,
                            serviceFeatureText)) {
                        filters.append("adsc").append(",");
                    }
                } else {
                    serviceFeatureLayout.setVisibility(View.GONE);
                }

                // Suitable persons needs its filter and one of the listed tabs.
                suitPersonsFilter = optimalFilters.get(FilterEnum.ADSuitPersons.getType());
                if (suitPersonsFilter != null &&
                        (SearchTabUtil.isTypeCode512(tabType)
                                || SearchTabUtil.isTypeCode64(tabType)
                                || SearchTabUtil.isTypeCode2Or65536(tabType) || SearchTabUtil.isTypeCode1048576Or2097152(tabType)
                                || SearchTabUtil.isTypeCode126(tabType))) {
                    if (bindFilterGroup(suitPersonsFilter, suitPersonsLayout,
                            suitPersonsGrid, suitPersonsAdapter, suitPersonsIcon,
                            suitPersonsText)) {
                        filters.append("adsp").append(",");
                    }
                } else {
                    suitPersonsLayout.setVisibility(View.GONE);
                }

                // Cleared first so that a tab offering no route features does not keep the
                // previous tab's filter. Tabs 64, 512, 1048576, 2097152 and 126 read one key; tabs
                // 2 and 65536 read another.
                lineFeatureFilter = null;
                if (SearchTabUtil.isTypeCode64(tabType)
                        || SearchTabUtil.isTypeCode512(tabType)
                        || SearchTabUtil.isTypeCode1048576Or2097152(tabType)
                        || SearchTabUtil.isTypeCode126(tabType)) {
                    lineFeatureFilter = optimalFilters.get(FilterEnum.ADNLineCharacteristic.getType());
                } else if (SearchTabUtil.isTypeCode2Or65536(tabType)) {
                    lineFeatureFilter = optimalFilters.get(FilterEnum.ADLineCharacteristic.getType());
                }

                if (lineFeatureFilter != null) {
                    if (bindFilterGroup(lineFeatureFilter, lineFeatureLayout,
                            lineFeatureGrid, lineFeatureAdapter, lineFeatureIcon,
                            lineFeatureText)) {
                        filters.append("adlc").append(",");
                    }
                } else {
                    lineFeatureLayout.setVisibility(View.GONE);
                }

                // Special project is bound on tabs 64, 512, 1048576, 2097152 and 128.
                specialProjectFilter = optimalFilters.get(FilterEnum.ADNSpecialProject.getType());
                if (SearchTabUtil.isTypeCode64(tabType) || SearchTabUtil.isTypeCode512(tabType)
                        || SearchTabUtil.isTypeCode1048576Or2097152(tabType)
                        || SearchTabUtil.isTypeCode128(tabType)) {
                    if (bindFilterGroup(specialProjectFilter, specialProjectLayout,
                            specialProjectGrid, specialProjectAdapter, specialProjectIcon,
                            specialProjectText)) {
                        filters.append("adpr").append(",");
                    }
                } else {
                    specialProjectLayout.setVisibility(View.GONE);
                }

                // Hotel brand for tabs 2 and 65536 reuses the jidhb tracking code.
                adHotelBrandFilter = optimalFilters.get(FilterEnum.ADHotelBrand.getType());
                if (SearchTabUtil.isTypeCode2Or65536(tabType)) {
                    if (bindFilterGroup(adHotelBrandFilter, adHotelBrandLayout,
                            adHotelBrandGrid, adHotelBrandAdapter, adHotelBrandIcon,
                            adHotelBrandText)) {
                        filters.append("jidhb").append(",");
                    }

                } else {
                    adHotelBrandLayout.setVisibility(View.GONE);
                }

                hotelAreaFilter = optimalFilters.get(FilterEnum.ADHotelArea.getType());
                if (SearchTabUtil.isTypeCode2Or65536(tabType)) {
                    if (bindFilterGroup(hotelAreaFilter, hotelAreaLayout,
                            hotelAreaGrid, hotelAreaAdapter, hotelAreaIcon,
                            hotelAreaText)) {
                        filters.append("jidhz").append(",");
                    }

                } else {
                    hotelAreaLayout.setVisibility(View.GONE);
                }

                // Transport feature is bound on tabs 2, 65536 and 126.
                transportFeatureFilter = optimalFilters.get(FilterEnum.ADIsDirectFlight.getType());
                if (SearchTabUtil.isTypeCode2Or65536(tabType) || SearchTabUtil.isTypeCode126(tabType)) {
                    if (bindFilterGroup(transportFeatureFilter, transportFeatureLayout,
                            transportFeatureGrid, transportFeatureAdapter, transportFeatureIcon,
                            transportFeatureText)) {
                        filters.append("adif").append(",");
                    }
                } else {
                    transportFeatureLayout.setVisibility(View.GONE);
                }

                // Hotel feature is bound only on tab 126.
                hotelFeatureFilter = optimalFilters.get(FilterEnum.ADHotelCharacteristic.getType());
                if (SearchTabUtil.isTypeCode126(tabType)) {
                    if (bindFilterGroup(hotelFeatureFilter, hotelFeatureLayout,
                            hotelFeatureGrid, hotelFeatureAdapter, hotelFeatureIcon,
                            hotelFeatureText)) {
                        filters.append("adhc").append(",");
                    }
                } else {
                    hotelFeatureLayout.setVisibility(View.GONE);
                }

            }

            // The price section is hidden for play searches on every tab, including 262144.
            if (searchUrl.isPlay) {
                priceSectionLayout.setVisibility(View.GONE);
            } else {
                priceSectionLayout.setVisibility(View.VISIBLE);
            }

            priceLabelText.setText("价格/优惠");

            // Prices already in the request fill the inputs and mark the price filter active; a
            // null bound leaves its input empty.
            Integer minPrice = searchRequest.getFiltered().getMinPrice();
            Integer maxPrice = searchRequest.getFiltered().getMaxPrice();

            if (minPrice != null) {
                minPriceInput.setText(minPrice.toString());
                priceFilterActive = true;
            } else {
                minPriceInput.setText("");
            }

            if (maxPrice != null) {
                maxPriceInput.setText(maxPrice.toString());
                priceFilterActive = true;
            } else {
                maxPriceInput.setText("");
            }

            // Chips are rebuilt on every call, so old chips and their listeners are discarded.
            priceRangeContainer.removeAllViews();
            priceRangeContainer.setVisibility(View.VISIBLE);
            List<PriceResponseModel> priceModels = buildPriceItems(optimalFilters.get(FilterEnum.PriceRange.getType()));

            if (priceModels != null && priceModels.size() > 0) {
                for (PriceResponseModel priceModel : priceModels) {
                    // The bounds stored in tags are read back by the click handler and by
                    // onKeyboardChange to match typed input.
                    View priceView = View.inflate(getActivity(), R.layout.view_tour_search_filter_range_item, null);
                    priceView.setTag(R.id.min_price, priceModel.getMinPrice());
                    priceView.setTag(R.id.max_price, priceModel.getMaxPrice());
                    try {
                        // A chip starts selected when its bounds equal the request's, with null
                        // read as 0 on both sides. For example, a request of 3000 with no maximum
                        // matches a chip parsed from 3000-, whose maximum is 0. A match also marks
                        // the price filter active.
                        int currentMax = minPrice != null ? minPrice : 0;
                        int currentMin = maxPrice != null ? maxPrice : 0;
                        int itemMax = priceModel.getMinPrice() != null ? priceModel.getMinPrice() : 0;
                        int itemMin = priceModel.getMaxPrice() != null ? priceModel.getMaxPrice() : 0;
                        if (currentMax == itemMax && currentMin == itemMin) {
                            ((TextView) priceView.findViewById(R.id.rb)).setSelected(true);
                            priceView.findViewById(R.id.ll_rb).setSelected(true);
                            priceView.findViewById(R.id.tv_rb_head).setSelected(true);
                            priceFilterActive = true;
                        }
                    } catch (Exception e) {

                    }
                    // Tapping a chip toggles it. Selecting copies its bounds into the inputs and
                    // marks a recommended price; deselecting clears both bounds and that mark.
                    // Every other chip is deselected, so at most one stays selected, and
                    // applyPriceFilter sends the bounds on through FilterHandler.
                    priceView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Integer priceMin = (Integer) view.getTag(R.id.min_price);
                            Integer priceMax = (Integer) view.getTag(R.id.max_price);
                            if (view.findViewById(R.id.rb).isSelected()) {
                                view.findViewById(R.id.rb).setSelected(false);
                                view.findViewById(R.id.ll_rb).setSelected(false);
                                view.findViewById(R.id.tv_rb_head).setSelected(false);
                                searchRequest.setRecommendPrice(false);
                                priceMin = null;
                                priceMax = null;
                            } else {
                                view.findViewById(R.id.rb).setSelected(true);
                                view.findViewById(R.id.ll_rb).setSelected(true);
                                view.findViewById(R.id.tv_rb_head).setSelected(true);
                                searchRequest.setRecommendPrice(true);
                            }

                            for (int i = 0; i < priceRangeContainer.getChildCount(); i++) {
                                if (priceRangeContainer.getChildAt(i) != view) {

                                    priceRangeContainer.getChildAt(i).findViewById(R.id.rb).setSelected(false);
                                    priceRangeContainer.getChildAt(i).findViewById(R.id.tv_rb_head).setSelected(false);
                                    priceRangeContainer.getChildAt(i).findViewById(R.id.ll_rb).setSelected(false);
                                }
                            }

                            if (priceMin != null) {
                                minPriceInput.setText(priceMin + "");
                            } else {
                                minPriceInput.setText("");
                            }
                            if (priceMax != null) {
                                maxPriceInput.setText(priceMax + "");
                            } else {
                                maxPriceInput.setText("");
                            }
                            applyPriceFilter(priceMin, priceMax);
                            SearchTraceUtil.logFilterModEvent(searchUrl, "recprice", true);
                        }
                    });

                    // The placeholder from buildPriceItems is INVISIBLE rather than GONE, so it
                    // still takes its weighted third of the row and the two real chips keep the
                    // width they would have among three.
                    if (!priceModel.isVisible()) {
                        priceView.setVisibility(View.INVISIBLE);
                    }
                    ((TextView) priceView.findViewById(R.id.rb)).setText(priceModel.getRange());
                    // The share label is shown only when buildPriceItems set a proportion.
                    if (priceModel.getProportion() != null) {
                        ((TextView) priceView.findViewById(R.id.tv_rb_head)).setText(priceModel.getProportion());
                        ((TextView) priceView.findViewById(R.id.tv_rb_head)).setVisibility(View.VISIBLE);
                    } else {
                        ((TextView) priceView.findViewById(R.id.tv_rb_head)).setVisibility(View.GONE);
                    }
                    // Every chip gets weight 1, so the chips split the row evenly.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.weight = 1;

                    priceRangeContainer.addView(priceView, layoutParams);
                }
                // The recprice code is logged only when at least one chip was built.
                filters.append("recprice").append(",");
            } else {
                priceRangeContainer.setVisibility(View.GONE);
            }

            // Promotion is offered when its filter exists. The checkbox is cleared, then checked
            // again when the request's promotion is 1, and the request is written back as 1 or 0,
            // so a null promotion becomes 0.
            Filter promotionFilter = optimalFilters.get(FilterEnum.Promotion.getType());
            if (promotionFilter != null) {
                promotionCheckBox.setVisibility(View.VISIBLE);
                promotionCheckBox.setOnClickListener(this);
                promotionCheckBox.setChecked(false);
                if (searchRequest.getFiltered().getPromotion() != null && searchRequest.getFiltered().getPromotion() == 1) {
                    promotionActive = true;
                    promotionCheckBox.setChecked(true);
                }
                if (promotionCheckBox.isChecked()) {
                    promotionActive = true;
                    promotionCheckBox.setTextColor(Color.parseColor("#0086F6"));
                    promotionCheckBox.setBackground(getResources().getDrawable(R.drawable.round_bg_border_2));
                    searchRequest.getFiltered().setPromotion(1);
                    promotionSelectedView.setVisibility(View.VISIBLE);
                } else {
                    promotionActive = false;
                    promotionCheckBox.setTextColor(Color.parseColor("#333333"));
                    promotionCheckBox.setBackground(getResources().getDrawable(R.drawable.round_bg_border_1));
                    searchRequest.getFiltered().setPromotion(0);
                    promotionSelectedView.setVisibility(View.GONE);
                }

                filters.append("y").append(",");
            } else {
                promotionCheckBox.setVisibility(View.GONE);
            }

            // On-sale is checked when the request's OnSale list starts with key 1. An exception
            // while reading that entry is logged; the checkbox then stays unchecked and the o
            // tracking code is not added.
            Filter onSaleFilter = optimalFilters.get(FilterEnum.OnSale.getType());
            if (onSaleFilter != null) {
                onSaleCheckBox.setVisibility(View.VISIBLE);
                try {
                    onSaleCheckBox.setVisibility(View.VISIBLE);
                    onSaleCheckBox.setOnClickListener(this);
                    onSaleCheckBox.setChecked(false);
                    List<ParameterItem> onSaleItem = (List<ParameterItem>) searchRequest.getFiltered().getOptimalFiltered().get("OnSale");

                    if (onSaleItem != null && onSaleItem.size() > 0 && onSaleItem.get(0).getKey().equals("1")) {
                        onSaleActive = true;
                        onSaleCheckBox.setChecked(true);
                    }
                    if (onSaleCheckBox.isChecked()) {
                        onSaleActive = true;
                        onSaleCheckBox.setTextColor(Color.parseColor("#0086F6"));
                        onSaleCheckBox.setBackground(getResources().getDrawable(R.drawable.round_bg_border_2));
                        onSaleSelectedView.setVisibility(View.VISIBLE);
                    } else {
                        onSaleActive = false;
                        onSaleCheckBox.setTextColor(Color.parseColor("#333333"));
                        onSaleCheckBox.setBackground(getResources().getDrawable(R.drawable.round_bg_border_1));
                        onSaleSelectedView.setVisibility(View.GONE);
                    }

                    filters.append("o").append(",");
                } catch (Exception e) {
                    CTTourLogUtil.d(e.getMessage());
                }
            } else {
                onSaleCheckBox.setVisibility(View.GONE);
            }

            // The summary is refreshed first, then a count is requested for the restored
            // selection.
            updatePriceText();
            refreshResultCount();
            // Drops the trailing comma before all shown-section codes are logged in one event.
            if (filters.length() > 0) {
                filters.deleteCharAt(filters.length() - 1);
            }
            SearchTraceUtil.logFilterModEvent(searchUrl, filters.toString(), false);
        } catch (Exception e) {
            CTTourLogUtil.d(e.getMessage());
        }

    }

    /**
     * Clears every choice in the drawer and in the request, keeping from the snapshot only the
     * keys buildOptimalFilters lists. Adapters are notified so the grids redraw, and summaries are
     * recomputed through getFilterSummary, which falls back to the expand labels when nothing is
     * lit. Finally the price inputs and chips are cleared and a count is requested.
     */
    private void resetFilters() {
        hasActiveFilter = false;
        priceFilterActive = false;
        onSaleActive = false;
        promotionActive = false;
        //初始选中项
        for (Filter filter : searchModel.getFilters()) {
            // Unlights every item of every filter in the model; the grids show this once their
            // adapters are notified below.
            for (Item item : filter.getItems()) {
                item.setIsShowLight(0);
            }

        }
        // Each grid is notified only if it has an adapter, because a section that was never bound
        // has none.
        if (departureCityAdapter != null) {
            departureCityAdapter.notifyDataSetChanged();
        }

        if (productTypeGrid != null && productTypeGrid.getAdapter() != null) {
            ((FilterAdapter) productTypeGrid.getAdapter()).notifyDataSetChanged();
        }

        if (diyGrid != null && diyGrid.getAdapter() != null) {
            ((FilterAdapter) diyGrid.getAdapter()).notifyDataSetChanged();
        }

        if (destinationAdapter != null) {
            destinationAdapter.notifyDataSetChanged();
        }

        if (youxueStandardGrid != null && youxueStandardGrid.getAdapter() != null) {
            ((FilterAdapter) youxueStandardGrid.getAdapter()).notifyDataSetChanged();
        }

        if (youxuePeopleGrid != null && youxuePeopleGrid.getAdapter() != null) {
            ((FilterAdapter) youxuePeopleGrid.getAdapter()).notifyDataSetChanged();
        }

        if (youxueThemeGrid != null && youxueThemeGrid.getAdapter() != null) {
            ((FilterAdapter) youxueThemeGrid.getAdapter()).notifyDataSetChanged();
        }

        if (providerGrid != null && providerGrid.getAdapter() != null) {
            ((FilterAdapter) providerGrid.getAdapter()).notifyDataSetChanged();
        }

        if (productLevelGrid != null && productLevelGrid.getAdapter() != null) {
            ((FilterAdapter) productLevelGrid.getAdapter()).notifyDataSetChanged();
        }

        if (serviceGuaranteeGrid != null && serviceGuaranteeGrid.getAdapter() != null) {
            ((FilterV4Adapter) serviceGuaranteeGrid.getAdapter()).notifyDataSetChanged();
        }

        if (serviceFeatureGrid != null && serviceFeatureGrid.getAdapter() != null) {
            ((FilterAdapter) serviceFeatureGrid.getAdapter()).notifyDataSetChanged();
        }

        if (suitPersonsGrid != null && suitPersonsGrid.getAdapter() != null) {
            ((FilterAdapter) suitPersonsGrid.getAdapter()).notifyDataSetChanged();
        }

        if (lineFeatureGrid != null && lineFeatureGrid.getAdapter() != null) {
            ((FilterAdapter) lineFeatureGrid.getAdapter()).notifyDataSetChanged();
        }

        if (specialProjectGrid != null && specialProjectGrid.getAdapter() != null) {
            ((FilterAdapter) specialProjectGrid.getAdapter()).notifyDataSetChanged();
        }

        if (transportFeatureGrid != null && transportFeatureGrid.getAdapter() != null) {
            ((FilterAdapter) transportFeatureGrid.getAdapter()).notifyDataSetChanged();
        }

        if (hotelFeatureGrid != null && hotelFeatureGrid.getAdapter() != null) {
            ((FilterAdapter) hotelFeatureGrid.getAdapter()).notifyDataSetChanged();
        }
        if (adHotelBrandGrid != null && adHotelBrandGrid.getAdapter() != null) {
            ((FilterAdapter) adHotelBrandGrid.getAdapter()).notifyDataSetChanged();
        }

        if (hotelAreaGrid != null && hotelAreaGrid.getAdapter() != null) {
            ((FilterAdapter) hotelAreaGrid.getAdapter()).notifyDataSetChanged();
        }

        if (travelDaysGrid != null && travelDaysGrid.getAdapter() != null) {
            ((FilterAdapter) travelDaysGrid.getAdapter()).notifyDataSetChanged();
        }

        if (hotelZoneGrid != null && hotelZoneGrid.getAdapter() != null) {
            ((FilterAdapter) hotelZoneGrid.getAdapter()).notifyDataSetChanged();
        }

        if (hotelSpecGrid != null && hotelSpecGrid.getAdapter() != null) {
            ((FilterAdapter) hotelSpecGrid.getAdapter()).notifyDataSetChanged();
        }

        if (hotelBrandGrid != null && hotelBrandGrid.getAdapter() != null) {
            ((FilterAdapter) hotelBrandGrid.getAdapter()).notifyDataSetChanged();
        }

        if (hotelDistanceGrid != null && hotelDistanceGrid.getAdapter() != null) {
            ((FilterAdapter) hotelDistanceGrid.getAdapter()).notifyDataSetChanged();
        }

        if (difficultyGrid != null && difficultyGrid.getAdapter() != null) {
            ((FilterAdapter) difficultyGrid.getAdapter()).notifyDataSetChanged();
        }

        if (selectionGrid != null && selectionGrid.getAdapter() != null) {
            ((FilterAdapter) selectionGrid.getAdapter()).notifyDataSetChanged();
        }

        if (transportGrid != null && transportGrid.getAdapter() != null) {
            ((FilterAdapter) transportGrid.getAdapter()).notifyDataSetChanged();
        }

        if (teamSizeGrid != null && teamSizeGrid.getAdapter() != null) {
            ((FilterAdapter) teamSizeGrid.getAdapter()).notifyDataSetChanged();
        }
        if (mealFeatureGrid != null && mealFeatureGrid.getAdapter() != null) {
            ((FilterAdapter) mealFeatureGrid.getAdapter()).notifyDataSetChanged();
        }
        if (avgHotelLevelGrid != null && avgHotelLevelGrid.getAdapter() != null) {
            ((FilterAdapter) avgHotelLevelGrid.getAdapter()).notifyDataSetChanged();
        }

        // setChecked does not fire the OnClickListener, so these lines only reset the looks; the
        // request values are reset further down.
        promotionCheckBox.setChecked(false);
        promotionCheckBox.setTextColor(Color.parseColor("#333333"));
        promotionCheckBox.setBackground(getResources().getDrawable(R.drawable.round_bg_border_1));
        promotionSelectedView.setVisibility(View.GONE);
        onSaleCheckBox.setChecked(false);
        onSaleCheckBox.setTextColor(Color.parseColor("#333333"));
        onSaleCheckBox.setBackground(getResources().getDrawable(R.drawable.round_bg_border_1));
        onSaleSelectedView.setVisibility(View.GONE);

        // Departure, destination and service guarantee have no expand label, so their summaries
        // are simply emptied.
        departureCityText.setText("");
        youxueThemeText.setText(getFilterSummary(youxueThemeIcon, youxueThemeFilter));
        youxuePeopleText.setText(getFilterSummary(youxuePeopleIcon, youxuePeopleFilter));
        youxueStandardText.setText(getFilterSummary(youxueStandardIcon, youxueStandardFilter));
        providerText.setText(getFilterSummary(providerIcon, providerFilter));

        destinationText.setText("");
        productTypeText.setText(getFilterSummary(productTypeIcon, productTypeFilter));
        diyText.setText(getFilterSummary(diyIcon, diyFilter));
        productLevelText.setText(getFilterSummary(productLevelIcon, productLevelFilter));
        serviceGuaranteeText.setText("");
        serviceFeatureText.setText(getFilterSummary(serviceFeatureIcon, serviceFeatureFilter));
        suitPersonsText.setText(getFilterSummary(suitPersonsIcon, suitPersonsFilter));

        lineFeatureText.setText(getFilterSummary(lineFeatureIcon, lineFeatureFilter));
        specialProjectText.setText(getFilterSummary(specialProjectIcon, specialProjectFilter));
        transportFeatureText.setText(getFilterSummary(transportFeatureIcon, transportFeatureFilter));
        hotelFeatureText.setText(getFilterSummary(hotelFeatureIcon, hotelFeatureFilter));
        adHotelBrandText.setText(getFilterSummary(adHotelBrandIcon, adHotelBrandFilter));
        hotelAreaText.setText(getFilterSummary(hotelAreaIcon, hotelAreaFilter));

        // Destination picks made in the city list are dropped along with everything else.
        pendingDestParams.clear();
        travelDaysText.setText(getFilterSummary(travelDaysIcon, travelDaysFilter));
        hotelZoneText.setText(getFilterSummary(hotelZoneIcon, hotelZoneFilter));
        hotelSpecText.setText(getFilterSummary(hotelSpecIcon, hotelSpecFilter));
        hotelDistanceText.setText(getFilterSummary(hotelDistanceIcon, hotelDistanceFilter));
        hotelBrandText.setText(getFilterSummary(hotelBrandIcon, hotelBrandFilter));
        difficultyText.setText(getFilterSummary(difficultyIcon, difficultyFilter));
        selectionText.setText(getFilterSummary(selectionIcon, selectionFilter));
        transportText.setText(getFilterSummary(transportIcon, transportFilter));
        teamSizeText.setText(getFilterSummary(teamSizeIcon, teamSizeFilter));
        mealFeatureText.setText(getFilterSummary(mealFeatureIcon, mealFeatureFilter));
        avgHotelLevelText.setText(getFilterSummary(avgHotelLevelIcon, avgHotelLevelFilter));

        // Prices and promotion are cleared directly on the live Filtered.
        searchRequest.getFiltered().setPromotion(0);
        searchRequest.getFiltered().setMaxPrice(null);
        searchRequest.getFiltered().setMinPrice(null);

        // The whole optimal map is replaced, so any key that buildOptimalFilters does not keep,
        // such as a departure city or provider selection, disappears from the request.
        searchRequest.getFiltered()
                .setOptimalFiltered(buildOptimalFilters());
        updatePriceText();
        minPriceInput.setText("");
        maxPriceInput.setText("");

        //for price quick set
        for (int i = 0; i < priceRangeContainer.getChildCount(); i++) {
            // Clears chip selection and leaves each chip's bound tags in place.
            priceRangeContainer.getChildAt(i).findViewById(R.id.rb).setSelected(false);
            priceRangeContainer.getChildAt(i).findViewById(R.id.tv_rb_head).setSelected(false);
            priceRangeContainer.getChildAt(i).findViewById(R.id.ll_rb).setSelected(false);
        }

        // Runs with every flag already false, so the reset button shows as inactive unless
        // filterBtnIsLight still reports something kept from the snapshot.
        refreshResultCount();

    }

    /**
     * Builds the optimal map kept after a reset. From the snapshot, only entries whose key is in a
     * fixed list survive, plus product level when allowProductLevel is false, OnSale for the all
     * search type, team size, meal and average hotel level on tabs 64 and 512, and navigation
     * destinations on tab 128. For example, a snapshot holding Sort and ProductDistrict gives a
     * map with Sort only.
     */
    private Map<String, List<ParameterItem>> buildOptimalFilters() {
        Map<String, List<ParameterItem>> resetFlags = new HashMap<>();
        List<String> optimalFilterList = new ArrayList<>();
        optimalFilterList.add(FilterEnum.ProductLine.getType());
        optimalFilterList.add(FilterEnum.HotDestination.getType());
        optimalFilterList.add(FilterEnum.HotScenicSpot.getType());
        optimalFilterList.add(FilterEnum.TravelDays.getType());
        optimalFilterList.add(FilterEnum.Month.getType());
        optimalFilterList.add(FilterEnum.DepartureDate.getType());
        optimalFilterList.add(FilterEnum.YouXueAge.getType());
        optimalFilterList.add(FilterEnum.HotelLevel.getType());
        optimalFilterList.add(FilterEnum.ProductScenic.getType());
        optimalFilterList.add(FilterEnum.ScenicSpec.getType());
        optimalFilterList.add(FilterEnum.Sort.getType());
        optimalFilterList.add(FilterEnum.ScenicSaturday.getType());
        optimalFilterList.add(FilterEnum.themeId.getType());
        optimalFilterList.add(FilterEnum.NewLine.getType());
        optimalFilterList.add(FilterEnum.NewTheme.getType());
        optimalFilterList.add(FilterEnum.NewTag.getType());
        optimalFilterList.add(FilterEnum.NewDest.getType());
        if (!allowProductLevel) {
            optimalFilterList.add(FilterEnum.ProductLevel.getType());
        }
        if (SearchTabUtil.isSearchTypeAll(searchType)) {
            optimalFilterList.add(FilterEnum.OnSale.getType());
        }

        if (SearchTabUtil.isTypeCode64(tabType) || SearchTabUtil.isTypeCode512(tabType)) {
            optimalFilterList.add(FilterEnum.TEAM_SIZE.getType());
            optimalFilterList.add(FilterEnum.MEAL_FEATURE.getType());
            optimalFilterList.add(FilterEnum.AVG_HOTEL_LEVEL.getType());
        }


        // keep only the backed-up selections that survive a reset
        for (String key : filteredBackup.getOptimalFiltered().keySet()) {
            // Loops over the snapshot's keys, so a listed key that the snapshot lacks is simply
            // not added. filteredBackup must have been filled by setFilterParameter.
            if (optimalFilterList.contains(key) || (SearchTabUtil.isTypeCode128(tabType)
                    && FilterEnum.NewDestinationNavIDs.getType().equals(key))) {
                resetFlags.put(key, filteredBackup.getOptimalFiltered().get(key));
            }
        }
        return resetFlags;
    }


    /**
     * Recomputes whether anything is active, restyles the reset button and asks for the result
     * count of the current request. The count flag is set on the request while it is sent and
     * cleared when the callback arrives. On success the reply is handed to the button's queue; a
     * failed call changes nothing visible.
     */
    private void refreshResultCount() {
        // Returns without doing anything before setFilterParameter has supplied a request.
        if (searchRequest == null) {
            return;
        }

        if (!searchRequest.getFiltered().filterBtnIsLight()) {
            hasActiveFilter = false;
        } else {
            hasActiveFilter = true;
        }
        // Price, on-sale and promotion are kept outside the parameter lists, so they are counted
        // separately.
        if (onSaleActive || promotionActive || priceFilterActive) {
            hasActiveFilter = true;
        }

        SearchTextStyleUtil.setTabTextStyle(resetButton, hasActiveFilter);
        // Marks this send as a product-count request; the callback clears the mark.
        searchRequest.setSearchProductCount(true);
        SearchRequestHelper.requestSearch(searchRequest, new BaseSend.CallBackObject() {
            @Override
            public void CallbackFunction(boolean isSuccess, Object object) {
                searchRequest.setSearchProductCount(false);
                if (isSuccess && object != null) {
                    // View.post runs the update on the UI thread, whichever thread the callback
                    // arrives on.
                    viewResultButton.post(new Runnable() {
                        @Override
                        public void run() {
                            viewResultButton.setText("查看" + object.toString() + "条线路");
                            // A reply of 0 grays the button, blocks confirm and logs a no-result
                            // event; any other value restores the blue button.
                            if ("0".equals(object.toString())) {
                                SearchTraceUtil.logFilterNoResult(searchRequest, searchModel, searchUrl);
                                viewResultButton.setBackgroundResource(R.drawable.gray_round_bg_boder_1);
                                viewResultButton
                                        .setTextColor(ContextCompat.getColor(searchActivity, R.color.gray_666666));
                                hasResults = false;
                            } else {
                                viewResultButton.setBackgroundResource(R.drawable.bg_blue_button_s);
                                viewResultButton.setTextColor(Color.WHITE);
                                hasResults = true;
                            }
                        }
                    });

                }
            }
        });
    }

    /**
     * Handles a tap in any section grid. The destination grid keeps its own lights, summary and
     * split between district and navigation keys; every other grid toggles the tapped Item and
     * rebuilds its parameter list from the grid's tagged Filter. Each path ends by writing the
     * list into the request, requesting a fresh count and logging the section's tracking code.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent instanceof StaticGridView) {
            List<ParameterItem> params = new ArrayList<>();

            String filterTag = "";
            Item item = null;
            // The destination summary is edited as text; other grids recompute theirs from the
            // lights.
            String destStr = destinationText.getText().toString();
            if (parent == destinationGrid) {
                // Selecting a district item unlights any navigation item whose type equals the
                // district item's value and removes its name from the summary. It also drops a
                // pending city-list parameter with the same key, then prepends the district name
                // unless it is already present.
                if (destinationAdapter.getItem(position).getIsShowLight() == 0) {
                    destinationGrid.setItemChecked(position, true);
                    destinationAdapter.getItem(position).setIsShowLight(1);
                    Filter navFilter = optimalFilters.get(FilterEnum.NewDestinationNavIDs.getType());
                    if (navFilter != null) {
                        for (Item navItem : navFilter.getItems()) {
                            if (navItem.getType().equals(destinationAdapter.getItem(position).getValue())) {
                                if (navItem.getIsShowLight() == 1) {
                                    navItem.setIsShowLight(0);
                                    destStr = destStr.replace(navItem.getName(), "");
                                }
                                break;
                            }
                        }
                    }
                    if (pendingDestParams != null) {
                        for (ParameterItem parameterItem : pendingDestParams) {
                            if (parameterItem.getKey().equals(destinationAdapter.getItem(position).getValue())) {
                                // The loop breaks straight after the removal, so the list is not
                                // iterated again after it changes.
                                pendingDestParams.remove(parameterItem);
                                break;
                            }
                        }
                    }
                    if (!destStr.contains(destinationAdapter.getItem(position).getName())) {
                        destStr = destinationAdapter.getItem(position).getName() + "、" + destStr;
                    }

                } else {
                    destinationAdapter.getItem(position).setIsShowLight(0);
                    destinationGrid.setItemChecked(position, false);
                    destStr = destStr.replace(destinationAdapter.getItem(position).getName(), "");
                }
                // Rebuilds the summary without the empty pieces left by removals. Prepending
                // reverses the order; for example, 、A、B becomes B、A.
                String[] destStrList = destStr.split("、");
                String newDestStr = "";
                for (int i = 0; i < destStrList.length; i++) {
                    if (!TextUtils.isEmpty(destStrList[i])) {
                        newDestStr = destStrList[i] + "、" + newDestStr;
                    }
                }
                if (newDestStr.length() > 0) {
                    newDestStr = newDestStr.substring(0, newDestStr.length() - 1);
                }
                destinationText.setText(newDestStr);
                filterTag = "aod";
            }

            if (parent != destinationGrid) {
                // The modulo flips the light between 0 and 1.
                item = (Item) ((StaticGridView) parent).getAdapter().getItem(position);
                if (item != null) {
                    item.setIsShowLight((item.getIsShowLight() + 1) % 2);
                }
            }

            Filter filter = null;
            // Parameters come from every lit item of the tagged filter, not only the visible six.
            // Departure items get a third argument, b. The destination grid has no tag, so its
            // filter stays null.
            if (parent.getTag() != null) {
                filter = (Filter) parent.getTag();
                if (filter != null) {
                    for (int i = 0; i < filter.getItems().size(); i++) {
                        if (filter.getItems().get(i).getIsShowLight() == 1) {
                            if (TextUtils.equals(filter.getItems().get(i).getFilterEnum().getType(),
                                    FilterEnum.SaleDepartureStat.getType())) {
                                params.add(new ParameterItem(filter.getItems().get(i).getType(),
                                        filter.getItems().get(i).getName(), "b"));
                            } else {
                                params.add(new ParameterItem(filter.getItems().get(i).getType(),
                                        filter.getItems().get(i).getName()));
                            }
                        }
                    }
                }

            }

            // Destination parameters come from the lit items currently in the adapter.
            if (parent == destinationGrid && destinationGrid.getAdapter() != null) {
                for (int i = 0; i < destinationGrid.getAdapter().getCount(); i++) {
                    Item tmpItem = (Item) destinationGrid.getAdapter().getItem(i);
                    if (tmpItem.getIsShowLight() == 1) {
                        params.add(new ParameterItem(tmpItem.getType(), tmpItem.getName()));
                    }
                }
            }

            // Here filter is the departure grid's tag, which is set whenever the grid is bound.
            if (parent == departureCityGrid) {
                departureCityText.setText(SearchTabUtil.joinLightItemNames(filter.getItems()));
                filterTag = "dc";
            }

            if (parent == providerGrid && parent.getTag() != null) {
                providerText.setText(getFilterSummary(providerIcon, (Filter) parent.getTag()));
                filterTag = "pb";
            }

            if (parent == youxuePeopleGrid && parent.getTag() != null) {
                youxuePeopleText.setText(getFilterSummary(youxuePeopleIcon, (Filter) parent.getTag()));
                filterTag = "yxt";
            }

            if (parent == youxueThemeGrid && parent.getTag() != null) {
                youxueThemeText.setText(getFilterSummary(youxueThemeIcon, (Filter) parent.getTag()));
                filterTag = "yxz";
            }

            if (parent == youxueStandardGrid && parent.getTag() != null) {
                youxueStandardText.setText(getFilterSummary(youxueStandardIcon, (Filter) parent.getTag()));
                filterTag = "yxl";
            }

            if (parent == productTypeGrid && parent.getTag() != null) {
                productTypeText.setText(getFilterSummary(productTypeIcon, (Filter) parent.getTag()));
                filterTag = "n";
            }

            if (parent == diyGrid && parent.getTag() != null) {
                diyText.setText(getFilterSummary(diyIcon, (Filter) parent.getTag()));
                filterTag = "diyx";
            }

            if (parent == productLevelGrid && parent.getTag() != null) {
                productLevelText.setText(getFilterSummary(productLevelIcon, (Filter) parent.getTag()));
                filterTag = "g";
            }

            // The service guarantee summary lists lit names with no expand label, and its tracking
            // code depends on tab 126.
            if (parent == serviceGuaranteeGrid && parent.getTag() != null) {
                serviceGuaranteeText.setText(SearchTabUtil.joinLightItemNames(filter.getItems()));
                filterTag = SearchTabUtil.isTypeCode126(tabType) ? "adsg" : "tag";

            }

            if (parent == serviceFeatureGrid && parent.getTag() != null) {
                serviceFeatureText.setText(getFilterSummary(serviceFeatureIcon, (Filter) parent.getTag()));
                filterTag = "adsc";
            }

            if (parent == suitPersonsGrid && parent.getTag() != null) {
                suitPersonsText.setText(getFilterSummary(suitPersonsIcon, (Filter) parent.getTag()));
                filterTag = "adsp";
            }

            if (parent == lineFeatureGrid && parent.getTag() != null) {
                lineFeatureText.setText(getFilterSummary(lineFeatureIcon, (Filter) parent.getTag()));
                filterTag = "adlc";
            }

            if (parent == specialProjectGrid && parent.getTag() != null) {
                specialProjectText.setText(getFilterSummary(specialProjectIcon, (Filter) parent.getTag()));
                filterTag = "adpr";
            }

            if (parent == transportFeatureGrid && parent.getTag() != null) {
                transportFeatureText.setText(getFilterSummary(transportFeatureIcon, (Filter) parent.getTag()));
                filterTag = "adif";
            }

            if (parent == hotelFeatureGrid && parent.getTag() != null) {
                hotelFeatureText.setText(getFilterSummary(hotelFeatureIcon, (Filter) parent.getTag()));
                filterTag = "adhc";
            }

            if (parent == adHotelBrandGrid && parent.getTag() != null) {
                adHotelBrandText.setText(getFilterSummary(adHotelBrandIcon, (Filter) parent.getTag()));
                filterTag = "jidhb";
            }

            if (parent == hotelAreaGrid && parent.getTag() != null) {
                hotelAreaText.setText(getFilterSummary(hotelAreaIcon, (Filter) parent.getTag()));
                filterTag = "jidhz";
            }

            if (parent == hotelBrandGrid && parent.getTag() != null) {
                hotelBrandText.setText(getFilterSummary(hotelBrandIcon, (Filter) parent.getTag()));
                filterTag = "jidhb";
            }

            if (parent == hotelZoneGrid && parent.getTag() != null) {
                hotelZoneText.setText(getFilterSummary(hotelZoneIcon, (Filter) parent.getTag()));
                filterTag = "jidhz";
            }

            if (parent == hotelSpecGrid && parent.getTag() != null) {
                hotelSpecText.setText(getFilterSummary(hotelSpecIcon, (Filter) parent.getTag()));
                filterTag = "jidsc";
            }

            if (parent == travelDaysGrid && parent.getTag() != null) {
                travelDaysText.setText(getFilterSummary(travelDaysIcon, (Filter) parent.getTag()));
                filterTag = "jidu";
            }

            if (parent == hotelDistanceGrid && parent.getTag() != null) {
                hotelDistanceText.setText(getFilterSummary(hotelDistanceIcon, (Filter) parent.getTag()));
                filterTag = "jiddis";
            }

            if (parent == difficultyGrid && parent.getTag() != null) {
                difficultyText.setText(getFilterSummary(difficultyIcon, (Filter) parent.getTag()));
                filterTag = "thmlv";
            }

            if (parent == selectionGrid && parent.getTag() != null) {
                selectionText.setText(getFilterSummary(selectionIcon, (Filter) parent.getTag()));
                filterTag = "jx";
            }

            if (parent == transportGrid && parent.getTag() != null) {
                transportText.setText(getFilterSummary(transportIcon, (Filter) parent.getTag()));
                filterTag = "tm";
            }

            // These three read the tag without a null check; getFilterSummary returns an empty
            // string for a null filter.
            if (parent == teamSizeGrid) {
                teamSizeText.setText(getFilterSummary(teamSizeIcon, (Filter) parent.getTag()));
                filterTag = "ts";
            }

            if (parent == mealFeatureGrid) {
                mealFeatureText.setText(getFilterSummary(mealFeatureIcon, (Filter) parent.getTag()));
                filterTag = "fs";
            }

            if (parent == avgHotelLevelGrid) {
                avgHotelLevelText.setText(getFilterSummary(avgHotelLevelIcon, (Filter) parent.getTag()));
                filterTag = "ahv";
            }

            // Pending city-list picks join the grid's picks, and every parameter whose key equals
            // a navigation item's type moves to the navigation list. For example, grid pick A plus
            // pending N, a navigation type, sends ProductDistrict [A] and NewDestinationNavIDs
            // [N]. A failure writing either key returns before the count request.
            if (parent == destinationGrid) {
                params.addAll(pendingDestParams);
                List<ParameterItem> navList = new ArrayList<>();
                Filter navFilter = optimalFilters.get(FilterEnum.NewDestinationNavIDs.getType());
                for (ParameterItem parameterItem : params) {
                    if (navFilter != null) {
                        for (Item navItem : navFilter.getItems()) {
                            if (navItem.getType().equals(parameterItem.getKey())) {
                                navList.add(parameterItem);
                            }
                        }
                    }
                }
                params.removeAll(navList);
                try {
                    SearchRequestHelper.putFilterItems(searchRequest, FilterEnum.ProductDistrict.getType(), params);
                    SearchRequestHelper.putFilterItems(searchRequest, FilterEnum.NewDestinationNavIDs.getType(), navList);
                } catch (Exception e) {
                    return;
                }

            } else if (item != null) {
                // Other grids write under the tapped item's own filter type. A null item skips the
                // write, but a count is still requested.
                SearchRequestHelper.putFilterItems(searchRequest, item.getFilterEnum().getType(), params);
            }

            refreshResultCount();
            SearchTraceUtil.logFilterModEvent(searchUrl, filterTag, true);

        }

    }


    /**
     * Returns the lit names joined by SearchTabUtil. When none are lit, the filter has more than
     * six items and an expandStates entry exists, it returns the expanded or collapsed label
     * instead. A null or empty filter gives an empty string.
     */
    private String getFilterSummary(View arrowIcon, Filter filter) {
        if (filter == null || filter.getItems() == null || filter.getItems().size() == 0) {
            return "";
        }
        String text = SearchTabUtil.joinLightItemNames(filter.getItems());
        if (TextUtils.isEmpty(text) && filter.getItems().size() > 6 && expandStates.get(arrowIcon) != null) {
            if (expandStates.get(arrowIcon)) {
                text = "收起";
            } else {
                text = "展开";
            }
        }
        // Turns a null join result into an empty string.
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        return text;
    }

    /**
     * Keeps the result of filtered.deepCopy() as the snapshot. A failure only prints the stack
     * trace and leaves any earlier snapshot in place.
     */
    private void backupFiltered(Filtered filtered) {
        try {
            filteredBackup = (Filtered) filtered.deepCopy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the snapshot object itself back as the request's Filtered. Afterwards, edits to the
     * request also change filteredBackup until the next setFilterParameter takes a new snapshot.
     */
    public void resumeFilterAll() {
        searchRequest.setFiltered(filteredBackup);
    }

    /**
     * Needed before the departure or destination header can open the city list.
     */
    public void setFilterCityListFragment(FilterCityListFragment fragment) {
        this.cityFilterFragment = fragment;
    }


    /**
     * Applies a Filter whose lights were changed outside the drawer, such as in the city list.
     * Only departure cities and navigation destinations are handled; any other type is ignored.
     * Both paths sync the matching grid items, update the summary, write the request and request a
     * count, and a write failure returns before the count.
     */
    public void setFilter(Filter filter) {

        // Departure path: lit cities become parameters with third argument a, where grid taps use
        // b. Each city's light is copied to the grid item of the same type if that city is among
        // the shown six.
        if (filter.getType().equals(FilterEnum.SaleDepartureStat.getType())) {
            List<Item> items = filter.getItems();
            List<ParameterItem> params = new ArrayList<>();
            if (items != null && items.size() > 0) {
                departureCityText.setText(SearchTabUtil.joinLightItemNames(filter.getItems()));
                for (Item filterItem : items) {
                    if (filterItem.getIsShowLight() == 1) {
                        params.add(new ParameterItem(filterItem.getType(), filterItem.getName(), "a"));
                    }
                    for (int i = 0; i < departureCityAdapter.getCount(); i++) {
                        if (filterItem.getType().equals(departureCityAdapter.getItem(i).getType())) {
                            departureCityAdapter.getItem(i).setIsShowLight(filterItem.getIsShowLight());
                            departureCityGrid.setItemChecked(i, filterItem.getIsShowLight() == 1 ? true : false);
                            break;
                        }
                    }

                }
            } else {
                // An empty item list unlights every shown city and empties the summary.
                for (int i = 0; i < departureCityAdapter.getCount(); i++) {
                    departureCityAdapter.getItem(i).setIsShowLight(0);
                    departureCityGrid.setItemChecked(i, false);
                }
                departureCityText.setText("");
            }
            // FilterEnum.valueOf needs the filter's type string to equal an enum constant name;
            // otherwise it throws IllegalArgumentException, which is caught, and the method
            // returns without a count.
            try {
                SearchRequestHelper.putFilterItems(searchRequest,
                        FilterEnum.valueOf(filter.getType()).getType(), params);
            } catch (Exception e) {
                return;
            }

            refreshResultCount();
        } else if (filter.getType().equals(FilterEnum.NewDestinationNavIDs.getType())) {
            // Navigation path: any earlier pending parameters are replaced by this selection.
            pendingDestParams.clear();
            //设置选中项
            List<Item> selectedItems = new ArrayList<>();
            List<Item> navItems = new ArrayList<>();
            StringBuffer stringBuffer = new StringBuffer();
            for (Item filterItem : filter.getItems()) {
                if (filterItem.getIsShowLight() == 1) {
                    selectedItems.add(filterItem);
                }
            }

            // navItems starts as all the selections. Those matched to a grid item are removed,
            // leaving the ones that can only be sent as pending parameters.
            navItems.addAll(selectedItems);
            if (selectedItems.size() > 0) {
                // Each grid item ends lit exactly when some selection shares its type: the inner
                // loop unlights on every mismatch but lights and stops on a match.
                for (int i = 0; i < destinationAdapter.getCount(); i++) {
                    for (int j = 0; j < selectedItems.size(); j++) {
                        if (destinationAdapter.getItem(i).getType().equals(selectedItems.get(j).getType())) {
                            destinationAdapter.getItem(i).setIsShowLight(1);
                            destinationGrid.setItemChecked(i, true);
                            navItems.remove(selectedItems.get(j));
                            break;
                        } else {
                            destinationAdapter.getItem(i).setIsShowLight(0);
                            destinationGrid.setItemChecked(i, false);
                        }
                    }

                }
            } else {
                for (int i = 0; i < destinationAdapter.getCount(); i++) {
                    destinationAdapter.getItem(i).setIsShowLight(0);
                    destinationGrid.setItemChecked(i, false);
                }
            }

            // Selections outside the grid are kept for the next destination grid tap, which merges
            // them in.
            for (Item item : navItems) {
                ParameterItem parameterItem = new ParameterItem(item.getType(), item.getName());
                pendingDestParams.add(parameterItem);
            }

            for (Item item : selectedItems) {
                stringBuffer.append(item.getName() + "、");
            }
            if (stringBuffer.length() > 0) {
                stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            }
            destinationText.setText(stringBuffer.toString());
            List<ParameterItem> params = new ArrayList<>();
            List<ParameterItem> navParams = new ArrayList<>();
            // Split by each item's own filter kind: district items go under ProductDistrict and
            // everything else under NewDestinationNavIDs. For example, selecting district A and
            // navigation item N sends [A] and [N].
            for (Item filterItem : selectedItems) {
                if (filterItem.getFilterEnum().getType().equals(FilterEnum.ProductDistrict.getType())) {

                    params.add(new ParameterItem(filterItem.getType(), filterItem.getName()));
                } else {
                    navParams.add(new ParameterItem(filterItem.getType(), filterItem.getName()));
                }
            }

            try {
                SearchRequestHelper.putFilterItems(searchRequest, FilterEnum.ProductDistrict.getType(), params);
                SearchRequestHelper.putFilterItems(searchRequest, FilterEnum.NewDestinationNavIDs.getType(), navParams);
            } catch (Exception e) {
                return;
            }

            refreshResultCount();

        }

    }


    /**
     * Expand toggle for grids that use FilterV4Adapter. The current state is read from the grid's
     * count: more than six shown means expanded, so it collapses to the first six with the icon at
     * 0; otherwise it expands to all items with the icon at 180. For example, nine items showing
     * six become nine. It records no expandStates entry and changes no summary.
     */
    private void setGridExpanded(View iconView, StaticGridView grid, Filter filter) {
        if (iconView.getVisibility() == View.VISIBLE) {
            boolean isExpand = false;
            if (grid.getCount() > 6) {
                iconView.setRotation(0);
            } else {
                iconView.setRotation(180);
                isExpand = true;
            }
            if (filter == null) {
                return;
            }
            if (filter.getItems().size() > 6) {
                if (isExpand) {
                    grid.setAdapter(new FilterV4Adapter(getContext(), 1, filter.getItems(), grid));
                } else {
                    grid.setAdapter(new FilterV4Adapter(getContext(), 1, filter.getItems().subList(0, 6), grid));
                }
            }
        }
    }

    /**
     * Uses the same state test as setGridExpanded but rebuilds through setGridAdapter with
     * FilterAdapter. It records the new state in expandStates so later binds and summaries follow
     * it, and it relabels the summary only while nothing in the filter is lit.
     */
    private void toggleGridExpand(View iconView, StaticGridView grid, Filter filter, TextView textView) {
        if (iconView.getVisibility() == View.VISIBLE) {
            boolean isExpand = false;
            if (grid.getCount() > 6) {
                iconView.setRotation(0);
                setGridAdapter(grid, filter, isExpand);
            } else {
                iconView.setRotation(180);
                isExpand = true;
                setGridAdapter(grid, filter, isExpand);
            }
            expandStates.put(iconView, isExpand);

            // Reads filter's items, so a visible icon must come with a non-null filter.
            boolean lightItem = false;
            for (Item item : filter.getItems()) {
                if (item.getIsShowLight() == 1) {
                    lightItem = true;
                    break;
                }
            }
            if (!lightItem) {
                textView.setText(isExpand ? "收起" : "展开");
            }
        }
    }


    /**
     * Writes both bounds into the request at once but defers the count. It stamps lastRequestTime
     * and queues a message carrying that stamp, and FilterHandler acts only if the stamp is still
     * the latest. For example, calls at 1000 ms and 1003 ms queue two messages, and the first is
     * dropped because 1003 is current. Calls in the same millisecond both pass.
     */
    private void applyPriceFilter(Integer minPrice, Integer maxPrice) {
        if (searchRequest != null) {
            searchRequest.getFiltered().setMaxPrice(maxPrice);
            searchRequest.getFiltered().setMinPrice(minPrice);
            Message message = Message.obtain();
            lastRequestTime = System.currentTimeMillis();
            message.obj = lastRequestTime;
            message.what = 1;
            messageHandler.sendMessage(message);
        }
    }


    /**
     * Stays false until setFilterParameter runs, so keyboard events before the drawer is bound are
     * ignored.
     */
    public boolean openFlag = false;

    /**
     * Hides the confirm and reset bar while the keyboard is up. When the keyboard hides, the typed
     * bounds are read, swapped if reversed and applied through applyPriceFilter; the price is
     * marked as not a recommended one, and the chip whose bounds match the inputs is selected
     * again.
     */
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        if (!openFlag) {
            return;
        }
        keyboardShowed = isShow;
        if (keyboardShowed) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);

            Integer min = null;
            // Empty or non-numeric text leaves that bound null.
            try {
                min = Integer.valueOf(minPriceInput.getText().toString().trim());
            } catch (Exception e) {

            }
            Integer max = null;
            try {
                max = Integer.valueOf(maxPriceInput.getText().toString().trim());
            } catch (Exception e) {

            }

            // For example, 800 and 300 are swapped, so the inputs show 300 and 800 and the filter
            // gets min 300 and max 800.
            if (min != null && max != null && min > max) {
                // swap the inputs when the minimum exceeds the maximum
                minPriceInput.setText(max.toString());
                maxPriceInput.setText(min.toString());
                applyPriceFilter(max, min);
            } else {
                applyPriceFilter(min, max);
            }
            if (searchRequest != null) {
                searchRequest.setRecommendPrice(false);
            }
            // Every chip is cleared, then selected again only if its tags read exactly as the
            // input text; for example, inputs 500 and 1000 select the 500-1000 chip. A chip with a
            // null tag throws in the inner try and stays cleared.
            int index = 0;
            try {
                for (index = 0; index < priceRangeContainer.getChildCount(); index++) {

                    Integer itemMin = (Integer) priceRangeContainer.getChildAt(index).getTag(R.id.min_price);
                    Integer itemMax = (Integer) priceRangeContainer.getChildAt(index).getTag(R.id.max_price);
                    priceRangeContainer.getChildAt(index).findViewById(R.id.rb).setSelected(false);
                    priceRangeContainer.getChildAt(index).findViewById(R.id.tv_rb_head).setSelected(false);
                    priceRangeContainer.getChildAt(index).findViewById(R.id.ll_rb).setSelected(false);
                    try {
                        if (TextUtils.equals(maxPriceInput.getText().toString(), itemMax.toString())
                                && TextUtils.equals(minPriceInput.getText().toString(), itemMin.toString())) {
                            priceRangeContainer.getChildAt(index).findViewById(R.id.rb).setSelected(true);
                            priceRangeContainer.getChildAt(index).findViewById(R.id.ll_rb).setSelected(true);
                            priceRangeContainer.getChildAt(index).findViewById(R.id.tv_rb_head).setSelected(true);
                        }
                    } catch (Exception e) {

                    }
                }
            } catch (Exception e) {

            }

        }
    }

    public void setFilterLayout(DrawerLayout drawerLayout) {
        this.filterDrawer = drawerLayout;
    }


    /**
     * Holds the fragment through a WeakReference, so a queued message does not keep the fragment
     * reachable; once the reference is cleared, messages are dropped.
     */
    static class FilterHandler extends Handler {
        private WeakReference<FilterFragment> fragmentRef;

        public FilterHandler(FilterFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            FilterFragment fragment = fragmentRef.get();
            if (fragment != null && msg.what == 1) {
                // obj carries the boxed timestamp from applyPriceFilter.
                long requestTime = (long) msg.obj;
                // Only the newest price change goes on: it marks the price filter active, requests
                // a count and refreshes the summary.
                if (requestTime == fragment.lastRequestTime && fragment.searchRequest != null) {
                    fragment.priceFilterActive = true;
                    fragment.refreshResultCount();
                    fragment.updatePriceText();
                }
            }
        }
    }

    /**
     * Rebuilds a FilterAdapter grid with all items when expanded, or the first six when collapsed.
     * It does nothing for a null grid or filter, or for filters of six or fewer, which already
     * show everything.
     */
    private void setGridAdapter(StaticGridView grid, Filter filter, boolean expanded) {
        if (grid != null && filter != null && filter.getItems().size() > 6) {
            if (expanded) {
                grid.setAdapter(new FilterAdapter(getContext(), 1, filter.getItems(), grid));
            } else {
                grid.setAdapter(new FilterAdapter(getContext(), 1, filter.getItems().subList(0, 6), grid));
            }
        }
    }

    /**
     * Turns the price-range filter into at most three chip models, and store searches get null,
     * which hides the chip row. Each item type is read as min-max: 500-1000 gives 500 and 1000,
     * and a trailing dash is completed with 0, so 3000- gives 3000 and 0. A type without two
     * integer parts throws, and the exception reaches setFilterParameter's catch.
     */
    private List<PriceResponseModel> buildPriceItems(Filter priceFilter) {
        if (SearchTabUtil.isSearchTypeStore(searchUrl.searchtype)) {
            return null;
        }
        List<PriceResponseModel> models = new ArrayList<>();
        if (priceFilter != null) {
            List<Item> items = priceFilter.getItems();
            if (items != null && items.size() > 0) {
                for (Item item : items) {
                    String itemTypeRaw = item.getType();
                    if (!TextUtils.isEmpty(itemTypeRaw)) {
                        // Without the added 0, split would return a single piece for 3000-, and
                        // arr[1] would not exist.
                        if (itemTypeRaw.endsWith("-")) {
                            itemTypeRaw = itemTypeRaw + "0";
                        }
                        String[] arr = itemTypeRaw.split("-");
                        PriceResponseModel model = new PriceResponseModel();
                        model.setMinPrice(Integer.valueOf(arr[0]));
                        model.setMaxPrice(Integer.valueOf(arr[1]));
                        model.setRange(item.getName());
                        // The percent is scaled by 100 and truncated, and a label is set only when
                        // the raw value is between 0 and 100 exclusive; for example, 0.35 gives
                        // 35%选择.
                        int percent = (int) (item.getPercent() * 100);
                        if (item.getPercent() > 0 && item.getPercent() < 100) {
                            model.setProportion(percent + "%选择");
                        }
                        model.setVisible(true);
                        models.add(model);
                    }
                }

                // Only the first three ranges are kept.
                if (models.size() > 3) {
                    models = models.subList(0, 3);
                }

                //加隐藏一个
                if (models.size() == 2) {
                    // With exactly two ranges, an invisible 0-1 placeholder is added so the row
                    // still has three slots.
                    PriceResponseModel model = new PriceResponseModel();
                    model.setMinPrice(0);
                    model.setMaxPrice(1);
                    model.setVisible(false);
                    models.add(model);
                }
            }
        }

        // An absent or empty filter gives an empty list, which hides the chip row.
        return models;
    }


    /**
     * Summarises price and the toggles in filterSummaryText: 500 and 1000 give 500-1000, a lone
     * minimum gets 以上 appended, a lone maximum gets 以下, and the on-sale and promotion labels
     * follow after the 、 separator. It dereferences searchRequest without a check, so it must run
     * after setFilterParameter.
     */
    private void updatePriceText() {
        String text = null;
        Integer minPrice = searchRequest.getFiltered().getMinPrice();
        Integer maxPrice = searchRequest.getFiltered().getMaxPrice();
        if ((minPrice != null && maxPrice != null)) {
            text = minPrice.toString() + "-" + maxPrice.toString();
        } else if (minPrice != null && maxPrice == null) {
            text = minPrice.toString() + "以上";
        } else if (minPrice == null && maxPrice != null) {
            text = maxPrice.toString() + "以下";
        }

        if (text == null) {
            text = "";
        }

        // On-sale comes before promotion in the summary; for example, 500-1000 with both active
        // gives 500-1000、限时特卖、优惠立减.
        if (onSaleActive) {
            text += "、限时特卖";
        }
        if (promotionActive) {
            text += "、优惠立减";
        }

        // Without a price the text would start with the separator, so 、限时特卖 becomes 限时特卖.
        if (text.indexOf("、") == 0) {
            text = text.substring(1);
        }
        filterSummaryText.setText(text);
    }
}
