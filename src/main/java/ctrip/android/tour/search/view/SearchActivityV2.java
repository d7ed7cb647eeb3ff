/*
 * Shows search results as a row of tabs, each backed by a native list fragment or an H5 page
 * inside a ViewPager, with a right-hand filter drawer and a "more" menu of extra tabs. Control
 * runs from onCreate through initViews and loadData, which parses the intent's "Uri" into
 * searchUrl and builds searchRequest. résolveDepartureCity then settles the departure city and
 * calls requestSearch, whose callback picks the visible tab ids, builds the pager and fetches
 * prices. searchUrl, searchRequest, tabMap, tabIds and pagerAdapter are shared by the page
 * listener, the drawer callbacks and onActivityResult. Child fragments report scrolling through
 * onScrolled, which moves topLayout by a clamped scrollY.
 */
package ctrip.android.tour.search.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ctrip.android.basebusiness.sotp.models.ResponseModel;
import ctrip.android.location.CTLocation;
import ctrip.android.location.CTLocationManager;
import ctrip.android.tour.business.TourBaseActivity;
import ctrip.android.tour.business.enums.TourPageEnum;
import ctrip.android.tour.business.sender.BaseSend;
import ctrip.android.tour.business.sender.extra.LocationCitySender;
import ctrip.android.tour.citylist.model.LocationCityResponseModel;
import ctrip.android.tour.search.model.PriceResponseModel;
import ctrip.android.tour.search.model.SearchModel;
import ctrip.android.tour.search.model.Tab;
import ctrip.android.tour.search.pojo.SearchURLModel;
import ctrip.android.tour.search.requestmodel.SearchRequestModel;
import ctrip.android.tour.search.sender.PriceListSender;
import ctrip.android.tour.search.sender.SearchSenderManager;
import ctrip.android.tour.search.util.SearchFilterUtil;
import ctrip.android.tour.search.util.SearchInfoCache;
import ctrip.android.tour.search.util.SearchLogUtil;
import ctrip.android.tour.search.util.SearchTabUtil;
import ctrip.android.tour.search.util.SearchUrlUtil;
import ctrip.android.tour.search.view.widget.AdvancedTabView.SmartTabLayout;
import ctrip.android.tour.search.view.widget.AdvancedTabView.utils.v4.FragmentPagerItem;
import ctrip.android.tour.search.view.widget.AdvancedTabView.utils.v4.FragmentPagerItems;
import ctrip.android.tour.search.view.widget.AdvancedTabView.utils.v4.SearchPagerAdapter;
import ctrip.android.tour.search.view.widget.SearchViewPager;
import ctrip.android.tour.util.ACache;
import ctrip.android.tour.util.CommonUtil;
import ctrip.android.tour.util.LocationManager;
import ctrip.android.tour.util.PageSkipController;
import ctrip.android.tour.util.abtest.TourABTestManager;
import ctrip.android.tour.util.cache.CacheManager;
import ctrip.android.tour.util.citymanager.CurrentCityManager;
import ctrip.android.tour.util.citymanager.CurrentCityModel;
import ctrip.android.view.h5.CtripH5Manager;
import ctrip.android.view.h5.url.H5URL;
import ctrip.base.ui.loadinglayout.CtripLoadingLayout;
import ctrip.business.ubt.CtripActionLogUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.threadUtils.UiHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索Activity
 *
 */
public class SearchActivityV2 extends TourBaseActivity implements DrawerLayout.DrawerListener, View.OnClickListener, SearchFragment.OnSearchFragmentListener
{
		
	
	/**
	 * 返回键被点击监听
	 *
	 */
    public interface BackPressListener
    {
        /**
         * Called when back is pressed while the drawer shows filterLayout, either by the back key
         * or by the filter button.
         */
        public void pressBack();
    }
    
    
    /**
     * Assigned only in onFilterRequested, so it stays null until the drawer has been opened once;
     * while null, back presses on a visible filterLayout do nothing.
     */
    private BackPressListener backPressListener;
    /**
     * 筛选侧拉菜单栏
     */
    private FilterFragment filterFragment;
    
    /**
     * Looked up by id in loadData, passed to filterFragment and used as backPressListener when the
     * drawer opens.
     */
    private FilterCityListFragment cityListFragment;
    
    
 
    
    TextView titleView;
    
    TextView moreButton;
    
    ImageView moreIcon;
    
    SmartTabLayout tabLayout;
    
    /**
     * Its visibility is the only open/closed state of the "more" menu; toggleMoreMenu reads it and
     * hideMoreMenu resets it.
     */
    LinearLayout moreLayout;
    
    /**
     * Holds one header view per built tab, in tabIds order; each header's click uses its child
     * index as the ViewPager page, so both must keep the same order.
     */
    ViewGroup tabContainer;
    
    /**
     * Filled by buildSubTabs with one menu item per default tab id present in tabMap.
     */
    ViewGroup subTabContainer;
    
    
    /**
     * Its measured height plus emptyLayout's makes maxScrollHeight in onScrolled.
     */
    private RelativeLayout headerLayout;
    
    private RelativeLayout emptyLayout;
    
    /**
     * Moved up by scrollY together with the fragment's scroll layout.
     */
    private LinearLayout topLayout;
    
    /**
     * The scroll layout last reported by a fragment; page changes animate it back to zero offset.
     */
    private RelativeLayout currentLayout;

    /**
     * Recomputed on every onScrolled call from the measured header heights, so it is 0 until
     * layout has run.
     */
    private int maxScrollHeight;
    
    /**
     * Accumulates scroll deltas; when it has gone negative the next call resets it to 0 instead of
     * adding.
     */
    private int scrollTotal;
    
    /**
     * 实际滚动y
     */
    private int scrollY;
    
    ImageView backButton;
    
    
    
    
    View contentView;
    
    /**
     * The latest successful search response, cast from the sender callback.
     */
    private SearchModel searchModel;
    
    /**
     * Visible while a sub-page is shown inside the filter drawer; back then goes to
     * backPressListener instead of closing the drawer.
     */
    LinearLayout filterLayout;
    
    TextView filterButton;
    
    LinearLayout sortLayout;
    
    /**
     * Parsed in loadData, then changed in place: city resolution fills scity and salecity, and tab
     * and curtab are rewritten when the requested tab has no data.
     */
    SearchURLModel searchUrl;
    
    /**
     * Emptied and given a new ViewPager in initViews and again after a departure city change.
     */
    private LinearLayout viewPagerContainer;
    
    /**
     * Fragment管理器
     */
    private FragmentManager fragmentManager;
    
    /**
     * Holds a tab id, not a page index; sent as curTab to the destination page.
     */
    private int currentTab=0;
    
    /**
     * Set at each requestSearch call and passed to the default tab's fragment.
     */
    private long startTime;
    
    /**
     * Returned by LocationManager.startLocating; onDestroy cancels locating with it.
     */
    private Object locatingToken;
    
    /**
     * Maps tab id to Tab; built from the response, with one AB-dependent id removed and the
     * requested tab added if missing.
     */
    HashMap<Integer, Tab> tabMap;
    
    FragmentPagerItems pagerItems;
    
    private LinearLayout searchTypeLayout;
    
    private LinearLayout departureLayout;
    private LinearLayout destLayout;
    
    private TextView departureText;
    private TextView destText;
    
    /**
     * Tab ids of the built pages, in page order; page index i shows tabIds.get(i).
     */
    ArrayList<Integer> tabIds=new ArrayList<Integer>();
    
    SearchPagerAdapter pagerAdapter;
    
    /**
     * Tab内容ViewPager
     */
    SearchViewPager viewPager;
   
    
   
    /**
     * Filled asynchronously by the PriceListSender callback after tabs are built; null until it
     * returns.
     */
    List<PriceResponseModel> priceList;
    
    
    InputMethodManager inputMethodManager;
    
    private SearchActivityV2 activity;
    
    private ACache cache;
    
    private DrawerLayout drawerLayout;

    
    /**
     * Only back, while the end drawer is open, is intercepted; any other key, or back with the
     * drawer closed, goes to super.
     */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
    	if (!drawerLayout.isDrawerOpen(Gravity.END)|| KeyEvent.KEYCODE_BACK != keyCode){
    		return super.onKeyDown(keyCode, event);
    	}
    	// With a sub-page showing, back steps back through backPressListener; otherwise it closes
    	// the drawer.
    	if (filterLayout.getVisibility() == View.VISIBLE)
		{
    		if (backPressListener != null)
    		{
    			backPressListener.pressBack();
    		}
		}
    	else
    	{
    		drawerLayout.closeDrawer(Gravity.END);
    	}
    	
		// The key is not passed to super, so the drawer handling takes the place of the default
		// back behaviour.
		return false;
	}

	/**
	 * Opens the menu with the fold label, grey text and open icon, or closes it through
	 * hideMoreMenu.
	 */
	private void toggleMoreMenu()
    {
    	if (moreLayout.getVisibility() == View.VISIBLE)
    	{
    		hideMoreMenu();
    	}
    	else
    	{
    		moreLayout.setVisibility(View.VISIBLE);
    		moreButton.setText(getString(R.string.search_sort_toggle_flod));
    		moreButton.setTextColor(Color.parseColor("#666666"));
    		moreIcon.setImageResource(R.drawable.search_more_open);
    		
    		// Child 1 of sortLayout is the divider next to the menu button; it turns transparent
    		// while the menu is open and is set back to solid blue in hideMoreMenu.
    		sortLayout.getChildAt(1).setBackgroundResource(R.drawable.search_sort_divide_trans);
    	}
    }
    
    /**
     * Also called on every page selection and header click, so switching tabs always closes the
     * menu.
     */
    private void hideMoreMenu()
    {
    	moreLayout.setVisibility(View.GONE);
		moreButton.setText(getString(R.string.search_sort_toggle_extend));
		moreButton.setTextColor(Color.parseColor("#FFFFFF"));
		moreIcon.setImageResource(R.drawable.search_more_close);
		
		sortLayout.getChildAt(1).setBackgroundColor(Color.parseColor("#19a0f0"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	// activity and cache are set before super.onCreate; initViews must run before loadData,
    	// which reads the views it finds.
    	activity = this;
		cache = ACache.get(this);
		
    		// This local shadows the field; it times onCreate only, and the metric is logged in
    		// seconds, e.g. 250 ms gives 0.25.
    		long startTime = System.currentTimeMillis();
            super.onCreate(savedInstanceState);
           
        
            initViews();
            loadData();
            // A failure to log the metric is printed and does not stop page creation.
            try
            {
                CtripActionLogUtil.logMetrics("c_vac_search_excutetime", (System.currentTimeMillis() - startTime) / 1000D, null);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            if (searchUrl != null)
            {
                SearchLogUtil.logPageLoad(searchUrl, startTime);
                SearchLogUtil.logPageRender(searchUrl, startTime);
            }
        
    }

   

    /**
     * 初始化界面
     */
    private void initViews()
    {
        // Finds every view and wires click listeners; the ViewPager is built in code instead of
        // taken from the layout.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //加载布局
        setContentView(R.layout.tour_search_actv_layout);
        
        titleView = (TextView) findViewById(R.id.search_title_view);
        
        viewPagerContainer=(LinearLayout) findViewById(R.id.search_viewpager_container);
        
        
        // The same four steps are repeated in onActivityResult for request 124, giving each new
        // ViewPager a fresh generated id.
        viewPagerContainer.removeAllViews();
        viewPager = new SearchViewPager(this);
        viewPager.setId(CommonUtil.generateViewId());
        viewPagerContainer.addView(viewPager,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
        // Keeps up to three pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(3);
        
        tabLayout = (SmartTabLayout) findViewById(R.id.search_viewpager_tabs);
        
        moreLayout=(LinearLayout) findViewById(R.id.tab_more_layout);
        moreLayout.setOnClickListener(this);
        
        tabContainer=(ViewGroup) findViewById(R.id.tab_container);
        subTabContainer=(ViewGroup) findViewById(R.id.sub_tab_container);
        
        moreButton=(TextView) findViewById(R.id.more);
        moreIcon=(ImageView) findViewById(R.id.more_icon);
        moreButton.setOnClickListener(this);
        
        sortLayout = (LinearLayout) findViewById(R.id.sort_tab_layout);
        
        loadingLayout = (CtripLoadingLayout)findViewById(R.id.search_loading);
        
     
        contentView = findViewById(R.id.search_content_view);
        
        headerLayout=(RelativeLayout) findViewById(R.id.search_tab_header);
        emptyLayout=(RelativeLayout) findViewById(R.id.tab_toggle);
        
        topLayout=(LinearLayout) findViewById(R.id.search_top_layout);
        
        filterLayout=(LinearLayout) findViewById(R.id.search_header);
        filterButton =(TextView) findViewById(R.id.filter_button);
        
        drawerLayout = (DrawerLayout) findViewById(R.id.search_drawer_layout);
        
        // The end drawer cannot be swiped open; onFilterRequested opens it and onDrawerClosed
        // locks it again.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);
        drawerLayout.setDrawerListener(this);
        
        filterButton.setOnClickListener(this);
        
        searchTypeLayout = (LinearLayout) findViewById(R.id.search_type_layout);
        
        departureLayout = (LinearLayout) findViewById(R.id.search_title_departure);
        departureLayout.setOnClickListener(this);
        
        destLayout = (LinearLayout) findViewById(R.id.search_title_dest);
        destLayout.setOnClickListener(this);
        
        // The texts are taken by child position, departure at index 0 and destination at index 1,
        // so the layouts must keep these positions.
        departureText = (TextView) departureLayout.getChildAt(0);
        destText = (TextView) destLayout.getChildAt(1);
        
        backButton = (ImageView) findViewById(R.id.left_button);
        
        backButton.setOnClickListener(this);
    }
   
    
    /**
     * Must run before requestSearch attaches the ViewPager, since the custom tab view chosen here
     * is used when the tab strip is filled.
     */
    private void updateSearchTypeStyle()
    {
    	if(SearchTabUtil.isFirstType(searchUrl.searchtype)){
    		tabLayout.setBackgroundColor(Color.parseColor("#00000000"));
        	tabLayout.setSelectedIndicatorColors(Color.parseColor("#19a0f0"));
        	tabLayout.setCustomTabView(R.layout.search_tab_layout_travel_diary, R.id.tab_text_1);
        }
        else{
        	tabLayout.setBackgroundColor(Color.parseColor("#19a0f0"));
        	tabLayout.setSelectedIndicatorColors(Color.parseColor("#ffffff"));
        	tabLayout.setCustomTabView(R.layout.search_tab_layout_common_new, R.id.tab_text_1);
        }
    }

    /**
     * 加载数据
     */
    protected void loadData()
    {
    	//请求数据
    	findViewById(R.id.tab_layout).setVisibility(View.INVISIBLE);
    	findViewById(R.id.fragmentLayout).setVisibility(View.INVISIBLE);
    	fragmentManager = getSupportFragmentManager();
    	// Both fragments must be declared in the layout under these ids; filterFragment is given
    	// the drawer it lives in.
    	filterFragment = (FilterFragment) fragmentManager.findFragmentById(R.id.fragment_filter);
    	cityListFragment = (FilterCityListFragment) fragmentManager.findFragmentById(R.id.fragment_city_list);
    	filterFragment.setFilterLayout(drawerLayout);
    	
    	// The whole search state comes from the "Uri" string extra of the launching intent.
    	searchUrl = SearchUrlUtil.parse(getIntent().getStringExtra("Uri"));
    	
    	updateSearchTypeStyle();
    
    	titleView.setText(searchUrl.kwd);
    	destText.setText(searchUrl.kwd);
    	
    	// Mixed search types get tabs sized by content and the sort bar; other types get evenly
    	// spread tabs and no sort bar.
    	if(SearchTabUtil.isMixedType(searchUrl.searchtype)){
    		tabLayout.setDistributeEvenly(false);
    		sortLayout.setVisibility(View.VISIBLE);
    	}
    	else{
    		tabLayout.setDistributeEvenly(true);
    		sortLayout.setVisibility(View.GONE);
    	}
    	
    	// curtab must be a decimal integer string, since Integer.valueOf throws here otherwise.
    	currentTab = Integer.valueOf(searchUrl.curtab);
    	updateSearchTypeLayout();
    	// A non-empty filter string in the URL is applied onto the fresh request before any search
    	// is sent.
    	searchRequest=SearchSenderManager.createRequestFromUrl(false,false,searchUrl);
        
        if(!TextUtils.equals("",searchUrl.filter)){
        	//解析筛选
        	SearchFilterUtil.applyFilter(searchUrl.filter, searchRequest);
        }
        résolveDepartureCity();
        
    }
    
    
    /**
     * Hidden for the first and second search types and shown for the rest; does nothing before the
     * views and searchUrl exist.
     */
    private void updateSearchTypeLayout(){
    	if(searchTypeLayout != null && searchUrl != null){
    		if(SearchTabUtil.isFirstType(searchUrl.searchtype) || SearchTabUtil.isSecondType(searchUrl.searchtype)){
    			searchTypeLayout.setVisibility(View.GONE);
    		}
    		else{
    			searchTypeLayout.setVisibility(View.VISIBLE);
    		}
    	}
    }
    
    /**
     * A departure id of "0" means none was given; each of the three paths below ends in one
     * requestSearch call.
     */
    private void résolveDepartureCity()
    {
		if(TextUtils.equals(searchUrl.scity, "0")){
    		if(CacheManager.isChoosedCity()){
    		
        		
        		// A city the user already chose takes precedence over locating the device.
        		CurrentCityModel currentCityModel=CurrentCityManager.getCurrentCityModel();
        				
        		// Ids are stored as strings by concatenation, e.g. id 5 becomes "5".
        		searchUrl.scity = "" + currentCityModel.getDepartureCityId();

        		searchUrl.salecity = "" + currentCityModel.getSaleCityId();
        				
        		setDepartureText(currentCityModel.getDepartureCityName());
        		
        		requestSearch();
        		
    		}
    		else{
    			// The label shows a locating message until one of the location callbacks replaces
    			// it.
    			departureText.setText("定位中");
    			// The callbacks may arrive off the UI thread, so the ids are written first and the
    			// view work is posted with runOnUiThread.
    			locatingToken = LocationManager.startLocating(TourPageEnum.Search,this, null, new LocationManager.LocationCallBack()
    			{			
    				@Override
    				public void success(final LocationCityResponseModel cityModel)
    				{
    					try
    					{
    						// If reading the ids throws, scity keeps "0" and the search still
    						// runs.
    						searchUrl.scity = "" + cityModel.getDepartureCityId();
    						searchUrl.salecity = "" + cityModel.getSaleCityId();
    					}
    					catch (Exception e)
    					{
    						e.printStackTrace();
    					}

    					activity.runOnUiThread(new Runnable()
    					{
    						@Override
    						public void run()
    						{
    							setDepartureText(cityModel.getDepartureCityName());
    							requestSearch();
    						}
    					});
    				}

    				@Override
    				public void failure(CTLocation.CTLocationFailType type)
    				{	
    					activity.runOnUiThread(new Runnable()
    					{
    						@Override
    						public void run()
    						{
    							ctrip.android.basebusiness.utils.CommonUtil.showToast("定位失败，已为你推荐上海站");
    							// On failure both ids fall back to "2" and the label to "上海",
    							// after a toast.
    							searchUrl.scity="2";
								searchUrl.salecity="2";
								setDepartureText("上海");
								requestSearch();
							}
    					});
    				}
    			});
    		}

    			
    		
    	}else{
    		// With a given city the search starts at once, while the city name loads in parallel.
    		loadCityById(searchUrl.scity);
    		requestSearch();
    	}
	}
    
    /**
     * A non-numeric id leaves departureCityId at 0 and the request is still sent.
     */
    private void loadCityById(String cityId){
    	int departureCityId = 0;
    	try{
    		departureCityId = Integer.valueOf(cityId);
    	}
    	catch(Exception e){
    	}
    	
    	new LocationCitySender(departureCityId).Send(new BaseSend.CallBackObject_<LocationCityResponseModel>()
		{
			@Override
			public void CallbackFunction(boolean success, Object result)
			{
				handleCityResult(success, (LocationCityResponseModel) result);
			}
			
			public void handleCityResult(final boolean success,final LocationCityResponseModel model){
	    		SearchActivityV2.this.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						// On failure or a null model nothing changes; an empty city name hides the
						// departure entry altogether.
						if (success && model != null)
						{
							if(!TextUtils.isEmpty(model.getDepartureCityName())){
								departureLayout.setVisibility(View.VISIBLE);
								setDepartureText(model.getDepartureCityName());
							}
							else{
								departureLayout.setVisibility(View.GONE);
							}
						}
					}
				});
	    	}
		});
    }
    
   
	/**
	 * Shows the loading view, sends searchRequest and handles the reply on the UI thread; the
	 * reply may start another requestSearch when the requested tab has no data.
	 */
	private void requestSearch()
    {
		startTime = System.currentTimeMillis();
		if (loadingLayout != null)
		{
		    loadingLayout.hideError();
		    loadingLayout.showProcess();
		}
    	SearchSenderManager.search(searchRequest,new BaseSend.CallBackObject()
		{
			@Override
			public void CallbackFunction(final boolean success, final Object object)
			{
				runOnUiThread(new Runnable()
				{
					
					@Override
					public void run()
					{
						if(success){
							if (loadingLayout != null)
							{
							    loadingLayout.removeProcess();
							    loadingLayout.hideError();
							}
							searchModel = (SearchModel)object;
							tabMap = searchModel.getOptimalTabs();
							
							if (tabMap == null)
							{
								tabMap = new HashMap<Integer, Tab>();
							}
							
							// Only one of the ids -8 and 262144 survives, chosen by the AB flag.
							if (TourABTestManager.isUseNativeScenicHotel())
							{
								tabMap.remove(Integer.valueOf(-8));
							}
							else
							{
								tabMap.remove(Integer.valueOf(262144));
							}
							
							// The two key lists feed the exposure log: every tab id of the search
							// type, plus the default ids for mixed types, is sorted by whether
							// tabMap holds it.
							Integer[] searchTabIds = SearchTabUtil.getTabIds(searchUrl.searchtype);
							List<Integer> searchTabIdList = Arrays.asList(searchTabIds);
							List<Integer> defaultTabIdList = Arrays.asList(SearchTabUtil.TAB_IDS);
							
							List<String> noDataTabKeyList = new ArrayList<String>();
							List<String> hasDataTabKeyList = new ArrayList<String>();
							
							try
							{
								//根据返回的tab、searchType获取无数据的tab
								for (Integer tabId : searchTabIdList)
								{
									String key = SearchTabUtil.getTabKey(searchUrl.searchtype, tabId);
									
									if (key != null)
									{
										//判断返回结果中是否包含该tabId
										if (tabMap.containsKey(tabId))
										{
											hasDataTabKeyList.add(key);
										}
										else
										{											
											noDataTabKeyList.add(key);
										}
									}
								}
								
								if (SearchTabUtil.isMixedType(searchUrl.searchtype))
								{
									for (Integer tabId : defaultTabIdList)
									{
										String key = SearchTabUtil.getTabKey(searchUrl.searchtype, tabId);
										
										if (key != null)
										{
											//判断返回结果中是否包含该tabId
											if (tabMap.containsKey(tabId))
											{
												hasDataTabKeyList.add(key);
											}
											else
											{
												noDataTabKeyList.add(key);
											}
										}
									}
								}
						
								// If every counted id lacks data the no-data list is cleared and
								// no exposure is logged; e.g. three type ids all missing give
								// realCount 3 and a list of 3, which is emptied.
								int realCount = searchTabIdList.size();
								if (SearchTabUtil.isMixedType(searchUrl.searchtype))
								{
									realCount += defaultTabIdList.size();
								}
								
								if (noDataTabKeyList.size() == realCount)
								{
									noDataTabKeyList.clear();
								}
								
							}
							catch (Exception e)
							{
							}
							
							// The requested tab is always put into tabMap, built from the URL when
							// the response lacks it.
							if (tabMap.size() == 0 || (tabMap.size() > 0 && !tabMap.containsKey(Integer.valueOf(searchUrl.tab))))
							{
			                	Tab tab = SearchUrlUtil.toTab(searchUrl);
			                	tabMap.put(Integer.valueOf(searchUrl.tab), tab);
							}
							
							// The destination text came from kwd in loadData; the response keyword
							// is used only when that was empty.
							if (TextUtils.isEmpty(destText.getText()))
							{
								destText.setText(searchModel.getKwd());
							}
							
							try
							{
								// A non-numeric kwd makes Integer.valueOf throw and this step is
								// skipped; a non-zero number with products sets total to the
								// product count and hides the empty and sort views.
								if (Integer.valueOf(searchUrl.kwd) != 0 && searchModel.getProducts().size() > 0)
								{
									searchModel.setTotal(searchModel.getProducts().size());
									
									emptyLayout.setVisibility(View.GONE);
									sortLayout.setVisibility(View.GONE);
								}
							}
							catch (Exception e){
								
							}

							// Keeps, in the search type's order, the ids whose Tab has a positive
							// count; ids 1024 and -8 also need a URL.
							tabIds.clear();
							for(Integer id:searchTabIds){
								Tab tab = tabMap.get(id);
								
								if (tab != null && tab.getCount() > 0)
								{
									if ((id == 1024 || id == -8) && tab.getUrl() == null) {
										continue;
									}
									tabIds.add(id);
								}
								
							}

							// When nothing qualifies, the type's default tab is used so there is
							// always at least one page.
							if (tabIds.size() == 0)
							{
								tabIds.add(SearchTabUtil.getDefaultTab(searchUrl.searchtype));
							}
							
							// If the requested tab was dropped, the first kept id becomes the tab
							// and the search is sent again, returning before any pager is built;
							// e.g. tab "16" with tabIds [8, 32] becomes "8".
							if(tabIds.contains(Integer.valueOf(searchUrl.tab)) || tabIds.size() <= 0){
								if(noDataTabKeyList.size() > 0){
									//无数据的Tab曝光
									SearchLogUtil.logTabsExposure(noDataTabKeyList, hasDataTabKeyList, searchUrl, searchRequest, searchModel);
								}
								
								//当前Tab无数据且无筛选条件时隐藏空视图和排序栏
								if((tabMap.get(Integer.valueOf(searchUrl.tab)) == null || 
										(tabMap.get(Integer.valueOf(searchUrl.tab)) != null && tabMap.get(Integer.valueOf(searchUrl.tab)).getCount() == 0))&&
										TextUtils.equals("",searchUrl.filter)){
									emptyLayout.setVisibility(View.GONE);
									sortLayout.setVisibility(View.GONE);
								}
							}
							else{
								currentTab=tabIds.get(0);
								searchUrl.curtab = tabIds.get(0).toString();
								searchUrl.tab = tabIds.get(0).toString();
								searchRequest=SearchSenderManager.createRequestFromUrl(false,false,searchUrl);
								requestSearch();
								return;
							}

							
							
							// Pager items and adapter are new on every successful search, so old
							// pages are not reused.
							pagerItems = new FragmentPagerItems(SearchActivityV2.this);
							pagerItems.clear();
							
							pagerAdapter = new SearchPagerAdapter(getSupportFragmentManager(), pagerItems);

							//只有-8这一个Tab且没有结果时改为展示64
							if (tabIds.size() == 1 && tabIds.get(0).intValue() == -8 && searchModel.getTotal() == 0)
							{
								tabIds.clear();
								tabIds.add(64);
								searchUrl.tab = "64";
								searchUrl.curtab = "64";
							}
							
							//添加Tab的View
							if (tabContainer != null)
							{
								tabContainer.removeAllViews();								
							}
			                for (Integer tabId : tabIds){
			                	Tab tab = tabMap.get(tabId);
			                	
			                	if(tab != null){
			                		Bundle bundle = new Bundle();//把url参数取出来转成bundle传进去
			                		
			                		if  (tab.getUrl() != null) {
			                			
			                			// H5 tabs load from the hybrid folder path plus the tab
			                			// URL; e.g. "a.html?x=1" for tab 1024 becomes that path
			                			// plus "a.html?x=1&searchType=…&curTab=…".
			                			String loadUrl = H5URL.getHybridModleFolderPath() + tab.getUrl();
			                			//H5页面搜索关联相关参数
			                			if (tabId == 1024 || tabId == -8) {
			                				loadUrl += ("&searchType=" + searchUrl.searchtype + "&curTab=" + tab.getType());
			                			}
			                			
			                			// For 524288 the folder prefix is dropped and the raw tab
			                			// URL gets "&hidetab=1".
			                			if(tabId == 524288){
			                				loadUrl = tab.getUrl() + "&hidetab=1";
			                			}
			                			
			                			bundle.putString("load url", loadUrl);
			                		}
									
									bundle.putBoolean("hide nav bar flag", true);//隐藏trip navigationbar
									// Only the requested tab's page is marked visible by default.
									bundle.putBoolean("DEFAULT_VISIBLE", tabId.equals(Integer.valueOf(searchUrl.tab)));
									
									if(tab.getName()!=null){
										// Fragment-type tabs become SearchFragment pages; any
										// other named tab becomes a SearchH5Fragment page.
										if(SearchTabUtil.isFragmentTabType(tab.getType())){
											bundle.putInt("currentTab", tabId);
											bundle.putSerializable("urlModel", searchUrl);
											
											// The requested tab's fragment gets the loaded
											// response through SearchInfoCache under a time-based
											// key; only the key, the request and the start time
											// travel in the bundle.
											if(tabId.intValue() == Integer.valueOf(searchUrl.tab).intValue()){
												String key = "search"+System.currentTimeMillis();
												SearchInfoCache.getInstance().put(key, searchModel);
												bundle.putString("searchInfoKey", key);
												bundle.putSerializable("searchRequest", searchRequest);
												bundle.putBoolean("defalutTab", true);
												bundle.putLong("startTime", startTime);
											}
											pagerItems.add(FragmentPagerItem.of(tab.getName(), SearchFragment.class, bundle));
										}
										else{
											pagerItems.add(FragmentPagerItem.of(tab.getName(), SearchH5Fragment.class, bundle));
										}
									}
							
									addTabHeader(null, tab);
			                	}
			                	else{
			                		// A tab id missing from tabMap ends the whole callback here,
			                		// before the adapter is attached and contentView is shown.
			                		return;
			                	}
							}
			                
			            	if (null != null)
			                {
			                   ((TextView) findViewById(R.id.tab_more)).setVisibility(View.GONE);
			                }
			            	
			                // The adapter must be set before tabLayout binds to the ViewPager, and
			                // the listener goes on tabLayout, which is what receives the page
			                // events here.
			                viewPager.setAdapter(pagerAdapter);
			                tabLayout.setViewPager(viewPager);

			            
			                
			                tabLayout.setOnPageChangeListener(pageChangeListener);

			                // Moves to the page whose id matches the requested tab; tabIds holds
			                // no duplicates, so at most one page matches.
			                for (int i=0;i<tabIds.size();i++)
			                {
			                    if (tabIds.get(i).equals(Integer.valueOf(searchUrl.tab)))
			                    {
			                        viewPager.setCurrentItem(i);
			                    }
			                }
							
							// 构建更多菜单中的子Tab
			                buildSubTabs();

							contentView.setVisibility(View.VISIBLE);
							
							// A non-numeric departure id leaves 1 for the price request.
							int scity = 1;
							try
							{
								scity = Integer.valueOf(searchUrl.scity);
							}
							catch (Exception e)
							{
							}
							
							// Prices load in the background; the result only replaces priceList.
							new PriceListSender(scity, searchUrl.kwd).send(new BaseSend.CallBackObject_<List<PriceResponseModel>>()
							{
								@Override
								public void CallbackFunction(boolean success, Object result)
								{
									onPriceLoaded(success, (List<PriceResponseModel>) result);
								}
								
								public void onPriceLoaded(boolean success, List<PriceResponseModel> models)
								{
									priceList = models;
								}
							}, true);
							
							SearchLogUtil.logDataLoaded(searchUrl, System.currentTimeMillis());
							
						}
						else{
							if (loadingLayout != null)
							{
								// On failure the error view shows code 90002, and its refresh
								// reruns loadData from the start.
								ResponseModel model = new ResponseModel();
								model.setErrorCode(90002);
						       
						        loadingLayout.setRefreashClickListener(new View.OnClickListener()
								{
							        
							        @Override
							        public void onClick(View v)
							        {
							            loadData();
							        }
							    });
						        loadingLayout.showErrorInfo(model);
						    }
						}
					}
				});
			}
		});
    }
    
    /**
     * The view argument is replaced by a fresh inflation; the count is shown in the price field,
     * and a click selects the page at the header's index in tabContainer.
     */
    private void addTabHeader(View view, Tab tab)
    {
    	view = View.inflate(activity, R.layout.search_tab_sub, null);
    	TextView tabNameView = (TextView) view.findViewById(R.id.tab_sub_name);
        tabNameView.setText(tab.getName());

        TextView tabPriceView = (TextView) view.findViewById(R.id.tab_sub_price);
        tabPriceView.setText(String.valueOf(tab.getCount()));
        
        view.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
				int index = tabContainer.indexOfChild(v);
				
				viewPager.setCurrentItem(index);
				
				hideMoreMenu();
			}
		});
        
    	tabContainer.addView(view);
    }
    
    /**
     * Items follow the default TAB_IDS order, not tabIds; the divider of the last item is hidden
     * so the list has no trailing line.
     */
    private void buildSubTabs()
    {
    	if (subTabContainer != null)
    	{
    		subTabContainer.removeAllViews();
    	}
    	View lastView = null;
    	
    	for (Integer tabId : SearchTabUtil.TAB_IDS)
    	{
    		final Tab tab = tabMap.get(tabId);
    		
    		if (tab != null)
    		{
    			 View view = View.inflate(activity, R.layout.search_more_menu_view_item_sub_text, null);
    			 TextView tabTextView = (TextView) view.findViewById(R.id.tab_more_menu_text);
    			 tabTextView.setText(tab.getName());
    			 // The Tab rides on the view's tag so the shared listener knows which tab was
    			 // tapped.
    			 view.setTag(tab);
    			 view.setOnClickListener(new View.OnClickListener()
    	        {
    				@Override
    				public void onClick(View v)
    				{
    					Tab t = (Tab) v.getTag();
    					
    					if (t != null)
    					{
	    					String url = t.getUrl();
	    					
	    					if (url != null)
							{
								if (!url.startsWith("http") && !url.startsWith("ctrip://"))
								{
									url = File.separator + url;
								}
	    						
	    						CtripH5Manager.openUrl(SearchActivityV2.this, url, null);
							}
							Map<String, Object> params = new HashMap<String, Object>();
							params.put("name", t.getName());
							params.put("type", t.getType());
							CtripActionLogUtil.logCode("c_vac_search_tab_click", params);
    					}
    					// Runs even for a tagless item, so a tap always flips the menu.
    					toggleMoreMenu();
    				}
    				});
    			 subTabContainer.addView(view);
    			 lastView = view;
    		}
		}
    	
    	if (lastView != null)
    	{
    		lastView.findViewById(R.id.tab_more_menu_divide_view).setVisibility(View.GONE);    		
    	}
    }


    /**
     * Replaced in loadData, on tab fallback and on city change; each requestSearch sends whatever
     * value is current.
     */
    private SearchRequestModel searchRequest;
    
    private boolean scrollEnabled = true;
    
    CtripLoadingLayout loadingLayout;

    /**
     * ViewPager的监听事件
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener()
    {
        @Override
        public void onPageScrolled(int i, float v, int i2)
    	{
    		// Any sideways drag offset starts resetting the header translation.
    		if(v!=0){
    			resetScrollOffset(currentLayout);
    		}
    	}
    	
        @Override
        public void onPageSelected(int position)
        {
            LogUtil.d("搜索切换：" + position);
            
            resetScrollOffset(currentLayout);
        	
        	try
        	{
        		SearchH5Fragment fragment = (SearchH5Fragment)pagerAdapter.getPage(position);
        		if (fragment == null)
        		{
        			refreshFragment(position);
        			return;
        		}
        		
        		// An H5 page hides the search type bar.
        		searchTypeLayout.setVisibility(View.GONE);
        		
        		if(fragment!=null){
        			
        			fragment.loadWebViewDelay();
        			fragment.refreshTitle();
                    
                    // The WebView takes focus and the soft keyboard is closed.
                    if (fragment.mWebView != null)
                    {
                    	fragment.mWebView.requestFocus();   
                    	
                    	inputMethodManager.hideSoftInputFromWindow(fragment.mWebView.getWindowToken(), 0);
                    }
        		}
        	}
        	catch (Exception e){
        		refreshFragment(position);
        	}
            
            hideMoreMenu();
            
            // The click log is sent only for indexes within tabIds, with an empty map when tabMap
            // lacks the tab.
            if (0 <= position && position < tabIds.size())
            {
            	int tabId = tabIds.get(position);
            	Tab tab = tabMap.get(tabId);
            	
            	Map<String, Object> params = new HashMap<String, Object>(); 
		    	if (tab != null)
		    	{
		    		params.put("name", tab.getName());
		    		params.put("type", tab.getType());		    		
		    	}
		    	
            	CtripActionLogUtil.logCode("c_vac_search_tab_click", params);
               	
            }
        }

        

        @Override
        public void onPageScrollStateChanged(int i)
        {
        }
    };

    
   
    /**
     * Loads the native page's view and takes currentTab from its request holder; a non-numeric tab
     * keeps the previous currentTab, and a null page changes nothing.
     */
    private void refreshFragment(int currentTabItem)
    {
        SearchFragment searchFragment = (SearchFragment)pagerAdapter.getPage(currentTabItem);
        if (searchFragment != null)
        {
            searchFragment.loadView();
            
            try{
            	currentTab = Integer.valueOf(searchFragment.searchRequestHolder.tab);
            }
            catch (Exception e){
            	
            }
            
            updateSearchTypeLayout();
        }
    }
    
	/**
	 * The drawer opens 100 ms later on the UI handler, while the filter parameters and city list
	 * are set at once, so they are ready before it shows.
	 */
	@Override
	public void onFilterRequested(SearchModel model, SearchRequestModel request, SearchURLModel url)
	{
		UiHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				drawerLayout.openDrawer(Gravity.END);
			}
		}, 100L);
		filterFragment.setFilterParameter(model, request, url);
		filterFragment.setFilterCityListFragment(cityListFragment);
		backPressListener=cityListFragment;
	}

	/**
	 * 检测onScroll事件，改变topLayout位置
	 */
	@Override
	public void onScrolled(int y,final RelativeLayout scrollLayout)
	{
		
		maxScrollHeight = headerLayout.getMeasuredHeight()+emptyLayout.getMeasuredHeight();
		
		currentLayout=scrollLayout;

		clampScrollOffset();
		applyTranslation(scrollY,scrollLayout);
		
		// E.g. with max 200, scrollY 190 and y 30, the view moves by 190, scrollY becomes 220, and
		// the next call clamps it to 200.
		if ((scrollY < maxScrollHeight && y > 0) || (maxScrollHeight > 0 && y < 0))
        {
            scrollY += y;
        }

        if (scrollTotal < 0)
        {
        	scrollTotal = 0;
        } else {
        	scrollTotal += y;
        }
	}
	
	/**
     * 限制滑动到合法范围
     */
    private void clampScrollOffset()
    {
        if (scrollY > maxScrollHeight)
        {
            scrollY = maxScrollHeight;
        }
        else if (scrollY < 0)
        {
            scrollY = 0;
        }
    }
	

	

	/**
	 * Only RESULT_OK is handled: 123 refreshes favorites on the current native page, 124 handles a
	 * departure city change, 125 closes the search.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		 if (resultCode == Activity.RESULT_OK)
	     {         
	         if (requestCode == 123)
	         {
	         	try
	         	{
	         		// A current page that is not a SearchFragment throws here, and the error is
	         		// only logged.
	         		SearchFragment fragment = (SearchFragment)pagerAdapter.getPage(viewPager.getCurrentItem());
	         		
	         		fragment.updateMyFavorites();
	         	}
	         	catch (Exception e){
	         		LogUtil.d(e.getMessage());
	         	}
	         }
	         else if(requestCode==124){

				// A missing "cityChange" extra counts as a change.
				if(data.getBooleanExtra("cityChange",true)){
					//城市变化后重建ViewPager并重新搜索
					setDepartureText(CurrentCityManager.getDepartureCityName());
					viewPagerContainer.removeAllViews();
					viewPager = new SearchViewPager(this);
					viewPager.setId(CommonUtil.generateViewId());
					viewPagerContainer.addView(viewPager,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
					viewPager.setOffscreenPageLimit(3);
					
					// A fresh ViewPager and a request with the new city ids are built before
					// searching again.
					searchUrl = searchUrl.copy();
					
					searchUrl.salecity=""+CurrentCityManager.getSaleCityId();
					searchUrl.scity=""+CurrentCityManager.getDepartureCityId();
					
					searchRequest=SearchSenderManager.createRequestFromUrl(false, false, searchUrl);
					
					requestSearch();
				 }
			 }
	         else if (requestCode == 125)
	         {	 
	        	 finish();
	         }
	     }
	}


	@Override
	public void onClick(View v)
	{
		// The filter button acts like back inside the drawer: it steps back from a sub-page or
		// closes the drawer.
		if (v.getId() == R.id.filter_button)
		{
			if (filterLayout.getVisibility() == View.VISIBLE)
			{
				if (backPressListener != null)
	    		{
	    			backPressListener.pressBack();
	    		}
			}
			else
			{
				drawerLayout.closeDrawer(Gravity.END);
			}
			
			return;
		}
		
		if (v.getId() == R.id.search_title_departure)//出发站
		{
			// The first search type opens no city page, but the click is still logged.
			if(searchUrl != null && !SearchTabUtil.isFirstType(searchUrl.searchtype)){
				HashMap<String, String> extraMap = new HashMap<String, String>();
				extraMap.put("sourcefrom", searchUrl.searchtype);
			   
				PageSkipController.skipDepartureCityPage(SearchActivityV2.this, null, extraMap, 124, null);
			}
			
			SearchLogUtil.logClick(searchUrl,"出发站");
			return;
		}
		
		if (v.getId() == R.id.search_title_dest)//目的地
		{
			HashMap<String, String> extraMap = new HashMap<String, String>();
			extraMap.put("searchType", searchUrl.searchtype);
			
			if (SearchTabUtil.isFirstType(searchUrl.searchtype)
					|| SearchTabUtil.isSecondType(searchUrl.searchtype)
					|| SearchTabUtil.isThirdType(searchUrl.searchtype))
			{
				// curTab is passed only for the first three search types.
				extraMap.put("curTab", "" + currentTab);
			}
			
			PageSkipController.skipDestinationPage(activity, null, extraMap, 125);

			SearchLogUtil.logClick(searchUrl,"目的地");
			return;
		}
		
		// Both the button and the whole menu layout toggle the menu; they have no return, but only
		// one branch can match a view.
		if (v == moreButton)
		{
	    	toggleMoreMenu();
	    	CtripActionLogUtil.logCode("c_vac_search_more_click");
		}
		
		if (v == moreLayout)
		{
			toggleMoreMenu();
			CtripActionLogUtil.logCode("c_vac_search_more_click");
		}
		
		if (v == backButton)
		{
			finish();
		}
	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset)
	{
		
	}

	@Override
	public void onDrawerOpened(View drawerView)
	{
		
	}

	@Override
	public void onDrawerClosed(View drawerView)
	{
		try
		{
			// Closing always hides the sub-page and locks the drawer closed again.
			if (filterLayout.getVisibility() == View.VISIBLE)
			{
				filterLayout.setVisibility(View.GONE);
			}
			
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);
			// An unconfirmed filter is rolled back; a confirmed one reloads the current page,
			// which must be a SearchFragment or the cast fails into the catch.
			if (!filterFragment.isSured)
			{
				filterFragment.resumeFilterAll();
			}
			else
			{
				((SearchFragment)pagerAdapter.getPage(viewPager.getCurrentItem())).loadSearchData(true, true);
			}
			filterFragment.openFlag = false;
		}
		catch (Exception e){
			LogUtil.d(e.getMessage());
		}
	}

	@Override
	public void onDrawerStateChanged(int newState)
	{
		
	}

	/**
	 * Sets the page code field inherited from the base activity.
	 */
	public void setPageCode(String code) {
		PageCode = code;
	}

	public String getCode() {
		return null;
	}
	
	/**
	 * The offset is negated so a positive scrollY moves both views up; the parameter shadows the
	 * field.
	 */
	private void applyTranslation(final int scrollY, final RelativeLayout scrollLayout)
    {
        this.topLayout.setTranslationY(-scrollY);
        scrollLayout.setTranslationY(-scrollY);
    }
	
	
	
	/**
	 * Animates both views back to zero only when scrolled, then zeroes scrollY; a null layout,
	 * before any fragment has scrolled, does nothing.
	 */
	public void resetScrollOffset(final RelativeLayout scrollLayout)
	{
		if(scrollLayout != null)
		{
			if(scrollY > 0)
			{
				topLayout.animate().translationY(0)
                .setInterpolator(new DecelerateInterpolator(2.0F))
                .start();
				scrollLayout.animate().translationY(0)
                .setInterpolator(new DecelerateInterpolator(2.0F))
                .start();
				scrollY = 0;
			}
			scrollEnabled = true;
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Locating runs only when no city was given and none was chosen, so the token may be null.
		if (locatingToken != null)
		{
			CTLocationManager.getInstance(this).cancelLocating(locatingToken);
		}
	}

	

	/**
	 * Null becomes "上海"; names over four characters keep three plus "...", e.g. "ABCDE" gives
	 * "ABC...站", while "ABCD" gives "ABCD站".
	 */
	private void setDepartureText(String s){
		if(departureText != null){
			if(s==null){
				s="上海";
			}
			if(s.length()>4){
				s=s.substring(0, 3)+"...";
			}
			departureText.setText(s+"站");
		}
	}
	
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		
	    // While the filter's keyboard is up, a touch outside priceInputLayout's window rectangle
	    // closes it; the touch is always passed on afterwards.
	    if(filterFragment.keyboardShowed){//有软键盘弹起
	    
	    	try
			{
	    		 if(filterFragment.priceInputLayout != null){
	    		        int[] l = { 0, 0 };
	    		        filterFragment.priceInputLayout.getLocationInWindow(l);//获取自定义的键盘位置
	    		        int left = l[0],
	    		            top = l[1],
	    		            right = left + filterFragment.priceInputLayout.getWidth(),
	    		            bottom = top + filterFragment.priceInputLayout.getHeight();
	    		        if (ev.getRawX() < left || ev.getRawX() > right || ev.getY() < top || ev.getRawY() > bottom) {
	    		        	
	    		        	IBinder t = filterFragment.priceInputLayout.getWindowToken();
	    		        	InputMethodManager imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
	    		            imm.hideSoftInputFromWindow(t, InputMethodManager.HIDE_NOT_ALWAYS);
	    		        }
	    		 }
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
	    }
	        
	    return super.dispatchTouchEvent(ev);
	}
	
}
