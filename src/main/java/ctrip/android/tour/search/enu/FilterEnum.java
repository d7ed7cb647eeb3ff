/*
 * Lists the search filter kinds, each carrying four mutable strings: a type name, a Chinese
 * display label, a short key and a code. Most filters appear twice, once under a descriptive
 * constant name and once under their short key, with identical field values, so Enum.valueOf can
 * resolve either spelling to an object with the same data. The short key and code usually match,
 * but a few filters share a code or have an empty one, so neither field is a unique key.
 */
package ctrip.android.tour.search.enu;

public enum FilterEnum {

    /**
     * Each descriptive constant here has a short-named twin further down, such as ProductPattern
     * and n; they are distinct objects that only hold equal values.
     */
    ProductPattern("ProductPattern", "产品类型", "n", "n"),
    DIYX("DIYX", "产品类型", "DIYX", "DIYX"),
    ProductLine("ProductLine", "游玩线路", "l", "l"),
    DepartureDate("DepartureDate", "出发时间", "dd", "dd"),
    TravelDays("TravelDays", "行程天数", "u", "u"),
    Month("Month", "出发日期", "mo", "mo"),
    /**
     * BeginDate and EndDate have different short keys but share the code dpdarea with each other
     * and with DepartDateRange, so looking a filter up by code can match several constants.
     */
    BeginDate("BeginDate", "最早出发时间", "ea", "dpdarea"),
    EndDate("EndDate", "最晚出发时间", "fa", "dpdarea"),
    SaleDepartureStat("SaleDepartureStat", "出发城市", "dc", "dc"),
    Traffic("Traffic", "交通工具", "h", "h"),
    ProductLevel("ProductLevel", "产品等级", "g", "g"),
    /**
     * priceAndPromotion, ADGatherPlace and their twins pp and adgp have an empty code, and
     * Promotion has both an empty short key and an empty code.
     */
    priceAndPromotion("priceAndPromotion", "价格与优惠", "pp", ""),
    ADTheme("ADTheme", "主题", "adt", "adt"),
    ADSuitPersons("ADSuitPersons", "适用人群", "adsp", "adsp"),
    ADLineCharacteristic("ADLineCharacteristic", "线路特色", "adlc", "adlc"),
    ADShoppingSelfPay("ADShoppingSelfPay", "购物特色", "adssp", "adssp"),
    ADSpecialProject("ADSpecialProject", "特色项目", "adpr", "adpr"),
    ADHotelCharacteristic("ADHotelCharacteristic", "酒店特色", "adhc", "adhc"),
    ADHotelBrand("ADHotelBrand", "酒店品牌", "adhb", "adhb"),
    ADHotelLocation("ADHotelLocation", "酒店位置", "adhl", "adhl"),
    ADHotelArea("ADHotelArea", "酒店商圈", "adha", "adha"),
    ADMealSituation("ADMealSituation", "含餐情况", "adms", "adms"),
    ADSpecialMeal("ADSpecialMeal", "特色餐", "adsm", "adsm"),
    ADIsDirectFlight("ADIsDirectFlight", "航班特色", "adif", "adif"),
    ADViaCity("ADViaCity", "进出城市", "advc", "advc"),
    ADGatherPlace("ADGatherPlace", "岛屿等级", "adgp", ""),
    ADEndCity("ADEndCity", "结束城市", "adec", "adec"),
    ADSeaWay("ADSeaWay", "出海方式", "adsw", "adsw"),
    ADLandIslandWay("ADLandIslandWay", "上岛方式", "adiw", "adiw"),
    ADIslandCharacteristic("ADIslandCharacteristic", "岛屿特色", "adic", "adic"),
    ADCruiseBrand("ADCruiseBrand", "游轮品牌", "adcb", "adcb"),
    ProviderBrand("ProviderBrand", "供应商", "pb", "pb"),
    NewDestinationNavIDs("NewDestinationNavIDs", "途经地", "aod", "aod"),
    /**
     * ProductDistrict keeps its own short key d but reuses the code aod of NewDestinationNavIDs.
     */
    ProductDistrict("ProductDistrict", "途经景区", "d", "aod"),
    ServicesTag("ServicesTag", "服务标签", "tag", "tag"),
    LabelYXTagIds("LabelYXTagIds", "非常旅游", "yxtag", "yxtag"),
    ADNLineCharacteristic("ADNLineCharacteristic", "线路特色", "adnlc", "adnlc"),
    ADNSpecialProject("ADNSpecialProject", "特色项目", "adnpr", "adnpr"),
    Sort("Sort", "排序", "s", "s"),
    Promotion("Promotion", "优惠立减", "", ""),
    OnSale("OnSale", "限时特卖", "OnSale", "OnSale"),
    /**
     * TEAM_SIZE, MEAL_FEATURE and AVG_HOTEL_LEVEL have no twin named after their short key, so
     * valueOf with teamsize, mf or ahv throws IllegalArgumentException.
     */
    TEAM_SIZE("TEAM_SIZE", "团队规模", "teamsize", "teamsize"),
    MEAL_FEATURE("MEAL_FEATURE", "餐食特色", "mf", "mf"),
    AVG_HOTEL_LEVEL("AVG_HOTEL_LEVEL", "平均酒店等级", "ahv", "ahv"),

    HotelLevel("HotelLevel", "酒店星级", "jidstar", "jidstar"),
    HotelSpec("HotelSpec", "酒店特色", "jidhc", "jidhc"),
    ProductScenic("ProductScenic", "景点", "jidaod", "jidaod"),
    HotelBrand("HotelBrand", "酒店品牌", "jidhb", "jidhb"),
    HotelZone("HotelZone", "酒店商业区", "jidhz", "jidhz"),
    ScenicSpec("ScenicSpec", "景点特色", "jidsc", "jidsc"),
    HotelDistance("HotelDistance", "您到酒店距离", "jiddis", "jiddis"),
    SHTravelDays("SHTravelDays", "行程天数", "jidu", "jidu"),
    ScenicSaturday("ScenicSaturday", "本周六可订", "jidt", "jidt"),
    /**
     * A twin carries the type of its descriptive partner, so jidt.getType() returns
     * ScenicSaturday; getType() and name() only agree on the descriptive constants.
     */
    jidt("ScenicSaturday", "本周六可订", "jidt", "jidt"),

    HotDestination("HotDestination", "热门目的地", "hot_poi", "hot_poi"),
    HotScenicSpot("HotScenicSpot", "热门景点", "hot_ss", "hot_ss"),
    hot_poi("HotDestination", "热门目的地", "hot_poi", "hot_poi"),
    hot_ss("HotScenicSpot", "热门景点", "hot_ss", "hot_ss"),

    youxueTheme("youxueTheme", "游学主题", "yxz", "yxz"),
    StudyAbroadPerson("StudyAbroadPerson", "游学人群", "yxt", "yxt"),
    YouXueAge("YouXueAge", "适合年龄", "yxa", "yxa"),
    YouXueLevel("YouXueLevel", "游学主题", "yxl", "yxl"),

    yxz("youxueTheme", "游学主题", "yxz", "yxz"),
    yxt("StudyAbroadPerson", "游学人群", "yxt", "yxt"),
    yxa("YouXueAge", "适合年龄", "yxa", "yxa"),
    yxl("YouXueLevel", "游学主题", "yxl", "yxl"),
    jidstar("HotelLevel", "酒店星级", "jidstar", "jidstar"),
    jidaod("ProductScenic", "景点", "jidaod", "jidaod"),
    jidhb("HotelBrand", "酒店品牌", "jidhb", "jidhb"),
    jidhz("HotelZone", "酒店商业区", "jidhz", "jidhz"),
    jidsc("ScenicSpec", "景点特色", "jidsc", "jidsc"),
    jiddis("HotelDistance", "您到酒店距离", "jiddis", "jiddis"),
    jidu("SHTravelDays", "行程天数", "jidu", "jidu"),
    jidhc("HotelSpec", "酒店特色", "jidhc", "jidhc"),


    /**
     * From here on are the short-named twins of the descriptive constants above, repeating their
     * type, label, short key and code unchanged.
     */
    n("ProductPattern", "产品类型", "n", "n"),
    l("ProductLine", "游玩线路", "l", "l"),
    dd("DepartureDate", "出发时间", "dd", "dd"),
    u("TravelDays", "行程天数", "u", "u"),
    mo("Month", "出发日期", "mo", "mo"),
    ea("BeginDate", "最早出发时间", "ea", "dpdarea"),
    fa("EndDate", "最晚出发时间", "fa", "dpdarea"),
    dc("SaleDepartureStat", "出发城市", "dc", "dc"),
    h("Traffic", "交通工具", "h", "h"),
    g("ProductLevel", "产品等级", "g", "g"),
    pp("priceAndPromotion", "价格与优惠", "pp", ""),
    adt("ADTheme", "主题", "adt", "adt"),
    adsp("ADSuitPersons", "适用人群", "adsp", "adsp"),
    adlc("ADLineCharacteristic", "线路特色", "adlc", "adlc"),
    adssp("ADShoppingSelfPay", "购物特色", "adssp", "adssp"),
    adpr("ADSpecialProject", "特色项目", "adpr", "adpr"),
    adhc("ADHotelCharacteristic", "酒店特色", "adhc", "adhc"),
    adhb("ADHotelBrand", "酒店品牌", "adhb", "adhb"),
    adhl("ADHotelLocation", "酒店位置", "adhl", "adhl"),
    adha("ADHotelArea", "酒店商圈", "adha", "adha"),
    adms("ADMealSituation", "含餐情况", "adms", "adms"),
    adsm("ADSpecialMeal", "特色餐", "adsm", "adsm"),
    adif("ADIsDirectFlight", "航班特色", "adif", "adif"),
    advc("ADViaCity", "进出城市", "advc", "advc"),
    adgp("ADGatherPlace", "岛屿等级", "adgp", ""),
    adec("ADEndCity", "结束城市", "adec", "adec"),
    adsw("ADSeaWay", "出海方式", "adsw", "adsw"),
    adiw("ADLandIslandWay", "上岛方式", "adiw", "adiw"),
    adic("ADIslandCharacteristic", "岛屿特色", "adic", "adic"),
    adcb("ADCruiseBrand", "游轮品牌", "adcb", "adcb"),
    pb("ProviderBrand", "供应商", "pb", "pb"),
    aod("NewDestinationNavIDs", "途经地", "aod", "aod"),
    d("ProductDistrict", "途经景区", "d", "aod"),
    tag("ServicesTag", "服务标签", "tag", "tag"),
    yxtag("LabelYXTagIds", "非常旅游", "yxtag", "yxtag"),
    adnlc("ADNLineCharacteristic", "线路特色", "adnlc", "adnlc"),
    adnpr("ADNSpecialProject", "特色项目", "adnpr", "adnpr"),
    /**
     * This twin is lowercase, while its short key DIYX matches the descriptive constant's own
     * name, so valueOf with the short key already yields DIYX.
     */
    diyx("DIYX", "产品类型", "DIYX", "DIYX"),
    s("Sort", "排序", "s", "s"),
    /**
     * PriceRange through MinPriceCalendarFestival have no short-named twin, so their short keys
     * cannot be resolved with valueOf.
     */
    PriceRange("PriceRange", "价格", "pr", "pr"),
    MinPriceCalendar("MinPriceCalendar", "低价日历", "mpc", "mpc"),
    DepartDateRange("DepartDateRange", "出发日期区间", "dpdarea", "dpdarea"),
    MinPriceCalendarGroup("MinPriceCalendarGroup", "日历腰筛", "mpcg", "mpcg"),
    MinPriceCalendarFestival("MinPriceCalendarFestival", "日历节假日", "mpcf", "mpcf"),
    /**
     * From this point each descriptive constant and its twin are declared next to each other
     * instead of in separate blocks.
     */
    themeId("themeId", "主题", "thmid", "thmid"),
    thmid("themeId", "主题", "thmid", "thmid"),
    DifficultyLevel("DifficultyLevel", "难度等级", "thmlv", "thmlv"),
    thmlv("DifficultyLevel", "难度等级", "thmlv", "thmlv"),
    SelectionOfRecommend("SelectionOfRecommend", "精选推荐", "jx", "jx"),
    jx("SelectionOfRecommend", "精选推荐", "jx", "jx"),
    NewLine("NewLine", "游玩线路", "adl", "adl"),
    NewDest("NewDest", "热门目的地", "adpoi", "adpoi"),
    NewTheme("NewTheme", "主题玩法", "adthm", "adthm"),
    NewTag("NewTag", "特色体验", "adexp", "adexp"),
    adl("NewLine", "游玩线路", "adl", "adl"),
    adpoi("NewDest", "热门目的地", "adpoi", "adpoi"),
    adthm("NewTheme", "主题玩法", "adthm", "adthm"),
    adexp("NewTag", "特色体验", "adexp", "adexp"),

    /**
     * ProductNewLine has no twin for its short key pnl.
     */
    ProductNewLine("ProductNewLine","线路玩法腰筛","pnl","pnl"),
    Vehicle("Vehicle", "交通工具", "tm", "tm"),
    tm("Vehicle", "交通工具", "tm", "tm"),

    ADServiceGarantee("ADServiceGarantee", "服务保障", "adsg", "adsg"),
    adsg("ADServiceGarantee", "服务保障", "adsg", "adsg"),
    ADServiceCharacteristic("ADServiceCharacteristic", "服务特色", "adsc", "adsc"),
    adsc("ADServiceCharacteristic", "服务特色", "adsc", "adsc"),


    /**
     * The type values of tkta and plistentreance match no constant name in this enum, so passing
     * them to valueOf throws IllegalArgumentException.
     */
    tkta("FLOOR_TKTA", "多景点门票", "tkta", "tkta"),

    plistentreance("FLOOR_PLIST_ENTRANCE", "玩法品类", "plistentreance", "plistentreance"),

    ;
    /**
     * The fields are not final and have setters, so an enum constant's data can change after class
     * initialisation.
     */
    private String type;
    private String name;
    private String shortType;
    private String code;

    FilterEnum(String type, String name, String shortType, String code) {
        this.type = type;
        this.name = name;
        this.shortType = shortType;
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Enum constants are process-wide singletons, so any setter call is seen by every user of that
     * constant; it does not update the constant's twin, which keeps its old value.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortType() {
        return shortType;
    }

    public void setShortType(String shortType) {
        this.shortType = shortType;
    }

}
