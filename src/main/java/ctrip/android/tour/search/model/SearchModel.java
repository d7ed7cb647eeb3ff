/*
 * Holds one search response: the result count, product lists for normal, recommended, no-result
 * and few-result cases, tabs, filters, preference filters, keyword analysis and many per-user and
 * per-request flags. Most members are a field with a plain getter and setter. Tabs and filters
 * also have derived map views. The list overloads of setOptimalTabs, setGroupTabs and
 * setOptimalFilters build a map from a list, while the map overloads store a map as given, and
 * each getter returns whichever was stored last. Two getters are not plain reads: getPrefersV2
 * trims the stored list to six entries, and getCurrentCity substitutes a default city name for
 * null.
 */
package ctrip.android.tour.search.model;

import ctrip.android.tour.business.component.BasePojo;
import ctrip.android.tour.search.enu.VipUserEnum;
import ctrip.android.tour.search.requestmodel.SearchRequestModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchModel extends BasePojo {
    /**
     * Defaults to 0 until setJumpTabId is called.
     */
    private int jumpTabId = 0;
    private Server server;
    private SearchAnalysis searchAnalysis;

    /**
     * The reported result count is set on its own; nothing in this class keeps it equal to the
     * size of products.
     */
    private int total;
    private List<Filter> filters;
    private List<Tab> tabs;
    /**
     * Derived views: optimalTabs keys each Tab by its type and groupTabs keys tab lists by group
     * or type; both stay null until one of their setters runs.
     */
    private HashMap<Integer, Tab> optimalTabs;
    private HashMap<Integer, ArrayList<Tab>> groupTabs;
    /**
     * Main result list; the recommended, no-result and few-result product lists below are separate
     * fields that their setters fill independently.
     */
    private List<Product> products;
    private List<PreferFilter> prefers;
    private List<PreferFilter> prefersV2;
    /**
     * Keyed by Filter.getType(); null until a setOptimalFilters overload is called.
     */
    private HashMap<String, Filter> optimalFilters;
    private RecommendSearchAnalysis recommendSearchAnalysis;
    private List<Product> recommendProducts;
    private List<Product> noResultRecomendProducts;
    private List<Product> lessResultRecomendProducts;
    private List<String> lessOrZeroResultShowRecomendDests;
    private List<RecommendDestination> recommendDestinations;
    private KwdCorrectionAnalyze kwdCorrectionAnalyze;
    /**
     * Starts false, as do lineTabPrefer, blackWord and superUser; the boolean fields without an
     * initializer also start false by Java default.
     */
    private boolean floorEnable = false;
    /**
     * 意向单来源
     * */
    private String intentionOrderSource = "";

    /**
     * 分析类型
     * */
    private String analysisType;
    private boolean lineTabPrefer = false;

    public boolean isLineTabPrefer() {
        return lineTabPrefer;
    }

    public void setLineTabPrefer(boolean lineTabPrefer) {
        this.lineTabPrefer = lineTabPrefer;
    }

    public String getIntentionOrderSource() {
        return intentionOrderSource;
    }

    public void setIntentionOrderSource(String intentionOrderSource) {
        this.intentionOrderSource = intentionOrderSource;
    }

    public String getAnalysisType() {
        return analysisType;
    }

    public void setAnalysisType(String analysisType) {
        this.analysisType = analysisType;
    }

    public String getPoiType() {
        return poiType;
    }

    public void setPoiType(String poiType) {
        this.poiType = poiType;
    }

    private String poiType;

    public KwdCorrectionAnalyze getKwdCorrectionAnalyze() {
        return kwdCorrectionAnalyze;
    }

    public List<String> getLessOrZeroResultShowRecomendDests() {
        return lessOrZeroResultShowRecomendDests;
    }

    public void setLessOrZeroResultShowRecomendDests(List<String> lessOrZeroResultShowRecomendDests) {
        this.lessOrZeroResultShowRecomendDests = lessOrZeroResultShowRecomendDests;
    }

    public void setKwdCorrectionAnalyze(KwdCorrectionAnalyze kwdCorrectionAnalyze) {
        this.kwdCorrectionAnalyze = kwdCorrectionAnalyze;
    }

    private int personServiceCityId;

    public int getPersonServiceCityId() {
        return personServiceCityId;
    }

    public void setPersonServiceCityId(int personServiceCityId) {
        this.personServiceCityId = personServiceCityId;
    }

    /**
     * Boxed, so a missing destination id reads back as null rather than 0.
     */
    private Integer destId;

    public Integer getDestId() {
        return destId;
    }

    public void setDestId(Integer destId) {
        this.destId = destId;
    }

    private boolean crawler;// 爬虫标记

    public boolean isCrawler() {
        return crawler;
    }

    public void setCrawler(boolean crawler) {
        this.crawler = crawler;
    }

    /**
     * Boxed, so getInternal can return null and any caller that unboxes it needs a null check.
     */
    private Boolean internal;

    public Boolean getInternal() {
        return internal;
    }

    public void setInternal(Boolean internal) {
        this.internal = internal;
    }

    private boolean crhProduct;

    public boolean isCrhProduct() {
        return crhProduct;
    }

    public void setCrhProduct(boolean crhProduct) {
        this.crhProduct = crhProduct;
    }

    private boolean hasCrhProduct;

    public boolean isHasCrhProduct() {
        return hasCrhProduct;
    }

    public void setHasCrhProduct(boolean hasCrhProduct) {
        this.hasCrhProduct = hasCrhProduct;
    }

    public int getLoinPosition() {
        return loinPosition;
    }

    public void setLoinPosition(int loinPosition) {
        this.loinPosition = loinPosition;
    }

    private int loinPosition = 10;//插入位置

    private String recommendType;

    private boolean blackWord = false;

    /**
     * Starts at VipUserEnum.Nil rather than null, so getVipLevel returns a value unless
     * setVipLevel is given null.
     */
    private VipUserEnum vipLevel = VipUserEnum.Nil;

    /**
     * Read and written through getIsSuperUser and setIsSuperUser rather than accessors named after
     * the field.
     */
    private boolean superUser = false;

    public String getRecommendType() {
        return recommendType;
    }

    public void setRecommendType(String recommendType) {
        this.recommendType = recommendType;
    }

    public RecommendSearchAnalysis getRecommendSearchAnalysis() {
        return recommendSearchAnalysis;
    }

    public void setRecommendSearchAnalysis(RecommendSearchAnalysis recommendSearchAnalysis) {
        this.recommendSearchAnalysis = recommendSearchAnalysis;
    }

    public String getResidentPlace() {
        return residentPlace;
    }

    public void setResidentPlace(String residentPlace) {
        this.residentPlace = residentPlace;
    }

    private String residentPlace;
    private String residentPlaceId;

    public String getResidentPlaceId() {
        return residentPlaceId;
    }

    public void setResidentPlaceId(String residentPlaceId) {
        this.residentPlaceId = residentPlaceId;
    }

    public int getJumpTabId() {
        return jumpTabId;
    }

    public void setJumpTabId(int jumpTabId) {
        this.jumpTabId = jumpTabId;
    }

    private boolean jumpAllSearch;

    public boolean isJumpAllSearch() {
        return jumpAllSearch;
    }

    public void setJumpAllSearch(boolean jumpAllSearch) {
        this.jumpAllSearch = jumpAllSearch;
    }

    private boolean localSearch;

    public boolean isLocalSearch() {
        return localSearch;
    }

    public void setLocalSearch(boolean localSearch) {
        this.localSearch = localSearch;
    }

    public String getAroundSearch() {
        return aroundSearch;
    }

    public void setAroundSearch(String aroundSearch) {
        this.aroundSearch = aroundSearch;
    }

    public String getPermanentResidenceSearch() {
        return permanentResidenceSearch;
    }

    public void setPermanentResidenceSearch(String permanentResidenceSearch) {
        this.permanentResidenceSearch = permanentResidenceSearch;
    }

    private String aroundSearch;
    private String permanentResidenceSearch;

    public SearchAnalysis getSearchAnalysis() {
        return searchAnalysis;
    }

    public void setSearchAnalysis(SearchAnalysis searchAnalysis) {
        this.searchAnalysis = searchAnalysis;
    }

    public List<PreferFilter> getPrefersV2() {
        // Trims in place: when more than six filters are stored, the first six are copied into a
        // new ArrayList that replaces the field, so later reads return that six-item list. For
        // example, nine stored filters become the first six, while a null list or one with six or
        // fewer entries is returned unchanged as the same instance the setter received.
        if (prefersV2 != null && prefersV2.size() > 6) {
            // The copy matters because subList is only a view backed by the original list; storing
            // the view would tie this field to that list.
            prefersV2 = new ArrayList<>(prefersV2.subList(0, 6));
        }
        return prefersV2;
    }

    public void setPrefersV2(List<PreferFilter> prefersV2) {
        this.prefersV2 = prefersV2;
    }

    public List<Product> getNoResultRecomendProducts() {
        return noResultRecomendProducts;
    }

    public void setNoResultRecomendProducts(List<Product> noResultRecomendProducts) {
        this.noResultRecomendProducts = noResultRecomendProducts;
    }

    public List<Product> getLessResultRecomendProducts() {
        return lessResultRecomendProducts;
    }

    public void setLessResultRecomendProducts(List<Product> lessResultRecomendProducts) {
        this.lessResultRecomendProducts = lessResultRecomendProducts;
    }

    private String correctKwd;
    public String getCorrectKwd() {
        return correctKwd;
    }

    public void setCorrectKwd(String correctKwd) {
        this.correctKwd = correctKwd;
    }

    private String parentPoiName;

    public String getParentPoiName() {
        return parentPoiName;
    }

    public void setParentPoiName(String parentPoiName) {
        this.parentPoiName = parentPoiName;
    }

    private String currentCity;

    public String getCurrentCity() {
        // Returns the default city name only when no city was set; an empty string is not replaced
        // and comes back as it is.
        return currentCity == null ? "上海" : currentCity;
    }

    public void setCurrentCity(String currentCity) {
        this.currentCity = currentCity;
    }

    private boolean highLevelUser;

    public boolean isHighLevelUser() {
        return highLevelUser;
    }

    public void setHighLevelUser(boolean highLevelUser) {
        this.highLevelUser = highLevelUser;
    }

    private String poid;

    public String getPoid() {
        return poid;
    }

    public void setPoid(String poid) {
        this.poid = poid;
    }

    public String getKwd() {
        return kwd;
    }

    public void setKwd(String kwd) {
        this.kwd = kwd;
    }

    private String kwd;

    public List<HashMap> getKeywordAttribute() {
        return keywordAttribute;
    }

    public void setKeywordAttribute(List<HashMap> keywordAttribute) {
        this.keywordAttribute = keywordAttribute;
    }

    private List<HashMap> keywordAttribute;

    public List<HashMap> getTermTypes() {
        return termTypes;
    }

    public void setTermTypes(List<HashMap> termTypes) {
        this.termTypes = termTypes;
    }

    private List<HashMap> termTypes;

    public String getBizline() {
        return bizline;
    }

    public void setBizline(String bizline) {
        this.bizline = bizline;
    }

    private String bizline;

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    private String locale;

    public List<Tab> getTabs() {
        return tabs;
    }

    public void setTabs(List<Tab> tabs) {
        this.tabs = tabs;
    }

    /**
     * Returns whatever either setOptimalTabs overload stored last, or null if neither has run.
     */
    public HashMap<Integer, Tab> getOptimalTabs() {
        return optimalTabs;
    }

    /**
     * 根据多个tab的list组成特定数据结构的hashMap
     */
    public void setOptimalTabs(List<Tab> tabs, SearchRequestModel requestModel) {
        // Keys each tab by its type, so with duplicate types the later tab wins: types 1, 2, 1
        // give a map of 1 to the third tab and 2 to the second. A null list throws
        // NullPointerException at the loop, and the previous map then stays in place.
        HashMap<Integer, Tab> tabMap = new HashMap<>();
        for (Tab tab : tabs) {
            tabMap.put(tab.getType(), tab);
        }
        this.optimalTabs = tabMap;
    }

    /**
     * Stores the map as given without rebuilding it, replacing any map built by the list overload.
     */
    public void setOptimalTabs(HashMap<Integer, Tab> optimalTabs) {
        this.optimalTabs = optimalTabs;
    }

    public void setGroupTabs(List<Tab> tabs) {
        // A fresh map is built on each call, so an earlier groupTabs value is replaced, not
        // merged.
        HashMap<Integer, ArrayList<Tab>> groupTabMap = new HashMap<>();
        List<Integer> grouping = new ArrayList<>();
        //如果grouping没有跟type重复的group 就直接添加
        for (Tab tab : tabs) {
            if (tab.getGroup() > 0) {
                if (!grouping.contains(tab.getGroup())) {
                    grouping.add(tab.getGroup());
                }
            } else {
                if (!grouping.contains(tab.getType())) {
                    grouping.add(tab.getType());
                }

            }
        }
        //初始化groupTabs
        for (Tab tab : tabs) {
            // Each tab with a positive group is appended to that group's list, which is created
            // the first time the group appears, so grouped tabs keep their input order.
            if (tab.getGroup() > 0) {
                ArrayList<Tab> groupTab = groupTabMap.get(tab.getGroup());
                if (groupTab == null) {
                    groupTab = new ArrayList<>();
                    groupTabMap.put(tab.getGroup(), groupTab);
                }
                if (groupTab.contains(tab.getGroup())) continue;
                groupTab.add(tab);

            } else {
                // A tab with group 0 or less gets an empty list under its own type, and only the
                // first tab of each type creates it. Example: tabs (type 1, group 0), (type 2,
                // group 5), (type 3, group 5) and again (type 1, group 0) give {1: [], 5: [tab 2,
                // tab 3]}. A group number equal to another tab's type shares that key.
                if (groupTabMap.containsKey(tab.getType())) continue;
                groupTabMap.put(tab.getType(), new ArrayList<>());
            }
        }
        this.groupTabs = groupTabMap;
    }

    /**
     * Stores the map as given, with no grouping applied.
     */
    public void setGroupTabs(HashMap<Integer, ArrayList<Tab>> groupTabs) {
        this.groupTabs = groupTabs;
    }

    public HashMap<Integer, ArrayList<Tab>> getGroupTabs() {
        return groupTabs;
    }

    //根据多个filter的list组成特定数据结构的hashMap
    public void setOptimalFilters(List<Filter> filters) {
        // Keys each filter by its type string; a later filter with the same type replaces the
        // earlier one, and a null type is kept as the HashMap null key.
        HashMap<String, Filter> filterMap = new HashMap<>();
        for (Filter filter : filters) {
            filterMap.put(filter.getType(), filter);
        }
        this.optimalFilters = filterMap;
    }

    public void setOptimalFilters(HashMap<String, Filter> optimalFilters) {
        this.optimalFilters = optimalFilters;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<Filter> getFilters() {
        return filters;
    }

    public void setFilters(List<Filter> filters) {
        this.filters = filters;
    }

    /**
     * Returns the stored list itself, so edits made through it change this model.
     */
    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public List<Product> getRecommendProducts() {
        return recommendProducts;
    }

    public void setRecommendProducts(List<Product> recommendProducts) {
        this.recommendProducts = recommendProducts;
    }

    /**
     * Unlike getPrefersV2, this returns the stored list untrimmed.
     */
    public List<PreferFilter> getPrefers() {
        return prefers;
    }

    public void setPrefers(List<PreferFilter> prefers) {
        this.prefers = prefers;
    }

    public Server getServer() {
        return server;
    }

    public void setServer(Server server) {
        this.server = server;
    }

    /**
     * Null until a setOptimalFilters overload has run.
     */
    public HashMap<String, Filter> getOptimalFilters() {
        return optimalFilters;
    }

    public List<RecommendDestination> getRecommendDestinations() {
        return recommendDestinations;
    }

    public void setRecommendDestinations(List<RecommendDestination> recommendDestinations) {
        this.recommendDestinations = recommendDestinations;
    }

    private String researchKeyword;

    public String getResearchKeyword() {
        return researchKeyword;
    }

    public void setResearchKeyword(String researchKeyword) {
        this.researchKeyword = researchKeyword;
    }

    private String customerServiceWord;

    public String getCustomerServiceWord() {
        return customerServiceWord;
    }

    public void setCustomerServiceWord(String customerServiceWord) {
        this.customerServiceWord = customerServiceWord;
    }

    private List<EmergencyInformation> emergencyInformation;

    public List<EmergencyInformation> getEmergencyInformation() {
        return emergencyInformation;
    }

    public void setEmergencyInformation(List<EmergencyInformation> emergencyInformation) {
        this.emergencyInformation = emergencyInformation;
    }

    /**
     * Defaults to "1" rather than null, so getUrgencyLevel returns that value until it is set.
     */
    private String urgencyLevel = "1";

    public void setUrgencyLevel(String urgencyLevel) {
        this.urgencyLevel = urgencyLevel;
    }

    public String getUrgencyLevel() {
        return urgencyLevel;
    }

    private boolean enableNewLine;

    public boolean isEnableNewLine() {
        return enableNewLine;
    }

    public void setEnableNewLine(boolean enableNewLine) {
        this.enableNewLine = enableNewLine;
    }

    private List<NewLineExSorted> newLineExSorted;

    public List<NewLineExSorted> getNewLineExSorted() {
        return newLineExSorted;
    }

    public void setNewLineExSorted(List<NewLineExSorted> newLineExSorted) {
        this.newLineExSorted = newLineExSorted;
    }

    private PriceAnchor priceAnchor;

    public PriceAnchor getPriceAnchor() {
        return priceAnchor;
    }

    public void setPriceAnchor(PriceAnchor priceAnchor) {
        this.priceAnchor = priceAnchor;
    }

    private String packagedFreeTravelVersion;

    public String getPackagedFreeTravelVersion() {
        return packagedFreeTravelVersion;
    }

    public void setPackagedFreeTravelVersion(String packagedFreeTravelVersion) {
        this.packagedFreeTravelVersion = packagedFreeTravelVersion;
    }

    private String memberCancelRight;

    public String getMemberCancelRight() {
        return memberCancelRight;
    }

    public void setMemberCancelRight(String memberCancelRight) {
        this.memberCancelRight = memberCancelRight;
    }


    private String unpackagedVersion;

    public String getUnpackagedVersion() {
        return unpackagedVersion;
    }

    public void setUnpackagedVersion(String unpackagedVersion) {
        this.unpackagedVersion = unpackagedVersion;
    }

    //常住地补全
    private boolean enableFillIn;

    public boolean isEnableFillIn() {
        return enableFillIn;
    }

    public void setEnableFillIn(boolean enableFillIn) {
        this.enableFillIn = enableFillIn;
    }

    private String newLineRedisKey;

    public String getNewLineRedisKey() {
        return newLineRedisKey;
    }

    public void setNewLineRedisKey(String newLineRedisKey) {
        this.newLineRedisKey = newLineRedisKey;
    }

    private String newProductRedisKey;

    public String getNewProductRedisKey() {
        return newProductRedisKey;
    }

    public void setNewProductRedisKey(String newProductRedisKey) {
        this.newProductRedisKey = newProductRedisKey;
    }

    private String serverUUID;

    public String getServerUUID() {
        return serverUUID;
    }

    public void setServerUUID(String serverUUID) {
        this.serverUUID = serverUUID;
    }

    private TangAd tangAd;

    public TangAd getTangAd() {
        return tangAd;
    }

    public void setTangAd(TangAd tangAd) {
        this.tangAd = tangAd;
    }

    private int pgroupCount;

    public int getPgroupCount() {
        return pgroupCount;
    }

    public void setPgroupCount(int pgroupCount) {
        this.pgroupCount = pgroupCount;
    }

    private boolean showThemeAround;

    public boolean isShowThemeAround() {
        return showThemeAround;
    }

    public void setShowThemeAround(boolean showThemeAround) {
        this.showThemeAround = showThemeAround;
    }


    private String residentPlaceName;

    public String getResidentPlaceName() {
        return residentPlaceName;
    }

    public void setResidentPlaceName(String residentPlaceName) {
        this.residentPlaceName = residentPlaceName;
    }

    private String userContext;

    public String getUserContext() {
        return userContext;
    }

    public void setUserContext(String userContext) {
        this.userContext = userContext;
    }

    private ThemeTKTACell themeTKTACell;

    public ThemeTKTACell getThemeTKTACell() {
        return themeTKTACell;
    }

    public void setThemeTKTACell(ThemeTKTACell themeTKTACell) {
        this.themeTKTACell = themeTKTACell;
    }

    public boolean isBlackWord() {
        return blackWord;
    }

    public void setBlackWord(boolean blackWord) {
        this.blackWord = blackWord;
    }

    public VipUserEnum getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(VipUserEnum vipLevel) {
        this.vipLevel = vipLevel;
    }

    public boolean getIsSuperUser() {
        return superUser;
    }

    public void setIsSuperUser(boolean superUser) {
        this.superUser = superUser;
    }

    public boolean isFloorEnable() {
        return floorEnable;
    }

    public void setFloorEnable(boolean floorEnable) {
        this.floorEnable = floorEnable;
    }


    /**
     * Starts as an empty string, so unlike Product.getTraceId this getter returns null only if
     * null is set explicitly.
     */
    private String traceId = "";

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
