package ctrip.android.tour.search.enu

/**
 * All seven properties are var, and each enum constant is one shared instance, so assigning a
 * property changes it for every user of the enum.
 */
enum class SearchTabPage(
    var pageTab: String,
    var displayName: String,
    var searchType: String,
    var tab: Int,
    var hasResultPageCode: String,
    var noResultPageCode: String,
    var noNetworkPageCode: String
) {

    all_126("vac", "全部", "all", 126,
        "vac_list_tab_all",
        "vac_list_tab_all_noresult",
        "vac_list_tab_noresult_network_issue"),
    /**
     * This entry and the other all-blank entries supply no page code for any of the three states.
     */
    all_222("act", "当地活动", "all", 222, "", "", ""),
    all_111("ser", "当地服务", "all", 111, "", "", ""),
    all_211("ttd_wifipho", "WiFi电话卡", "all", 211, "", "", ""),

    //目的地自由行
    diy_65536("dstdiy", "目的地自由行", "diy", 65536,
        "sdp_around_list",
        "sdp_around_list_noresult",
        "sdp_around_list_noresult_network_issue"),

    all_65536("dstdiytab", "目的地自由行", "all", 65536,
        "sdp_around_list_tab",
        "sdp_around_list_tab_noresult",
        "sdp_around_list_tab_noresult_network_issue"),

    /**
     * Entries with numeric codes often repeat one code across all three states, so the state
     * cannot be told apart by the code alone.
     */
    local_65536("lcpdiy", "目的地自由行", "local", 65536, "10320666834", "10320666834",
        "10320666834"),

    //自由行
    diy_2("diy", "自由行", "diy", 2,
        "sdp_list",
        "sdp_list_noresult",
        "sdp_list_noresult_network_issue"),
    /**
     * The network-failure code is the same one diy_2 uses, while the other two codes are specific
     * to this tab.
     */
    all_2("diytab", "自由行", "all", 2,
        "sdp_list_tab",
        "sdp_list_tab_noresult",
        "sdp_list_noresult_network_issue"),
    around_2("arddiy", "自由行", "around", 2, "10320662810", "10320662812", "10320662812"),


    //旅游团
    tour_64("pkg", "出发地参团", "tour", 64,
        "grp_list",
        "grp_list_noresult",
        "grp_list_noresult_network_issue"),
    all_64("grptab", "出发地参团", "all", 64,
        "grp_list_tab",
        "grp_list_tab_noresult",
        "grp_list_noresult_network_issue"),
    around_64("ardgrp", "出发地参团", "around", 64, "10320662807", "10320662808", "10320662808"),
    /**
     * store_64 and store_512 carry identical page codes, so only pageTab and tab tell them apart.
     */
    store_64("vndgrp", "出发地参团", "store", 64, "10650016053", "10650016053", "10650016053"),

    //目的地参团
    tour_512("dst", "目的地参团", "tour", 512, "10650006293", "10650007402", "10650007402"),
    all_512("dsttab", "目的地参团", "all", 512, "10650006292", "10650007407", "10650007407"),
    local_512("lcpgrp", "目的地参团", "local", 512, "10320666833", "10320666833", "10320666833"),
    store_512("vnddst", "目的地参团", "store", 512, "10650016053", "10650016053", "10650016053"),

    //酒店+景点
    all_262144("jidtab", "酒店+景点", "all", 262144,
        "10650011088", "10650011089", "10650011089"),
    diy_262144("diyjid", "酒店+景点", "diy", 262144,
        "10650011092", "10650011093", "10650011093"),
    local_262144("jid", "酒店+景点", "local", 262144, "10320661998", "10320676150", "10320676150"),
    around_262144("ardjid", "酒店+景点", "around", 262144, "10320661998", "10320676150", "10320676150"),

    //私家团
    pgroup_1048576("pgrp", "私家团", "pgroup", 1048576, "10650007013", "10650007382", "10650007382"),
    pgroup_2097152("dstpgrp", "目的地私家团", "pgroup", 2097152, "10650016975", "10650016975",
        "10650016975"),

    /**
     * all_1048576 and all_131071 share this has-result code and leave the other two blank.
     */
    all_1048576("pgrptab", "私家团", "all", 1048576, "10650052746", "", ""),

    all_131071("cus", "定制游", "all", 131071, "10650052746", "", ""),

    study_8192("stt", "游学", "study", 8192, "257002", "257002", "257002"),
    all_8192("stttab", "游学", "all", 8192, "257002", "257002", "257002"),
    tour_8192("gtpstt", "游学", "tour", 8192, "10650036288", "10650036288", "10650036288"),

    around_4194304("ardjx", "周边游精选", "around", 4194304, "10650019380", "", ""),

    theme_128("thm", "主题游", "theme", 128, "600002371", "", ""),

    all_1024("ttd_1daytrip", "一日游", "all", 1024, "", "", ""),

    all_4("cru", "邮轮", "all", 4, "404042", "", ""),
    /**
     * pageTab tkt appears here and again in around_negative_4, so pageTab alone does not identify
     * an entry.
     */
    all_negative_4("tkt", "门票", "all", -4, "10650019695", "10650019695", "10650019695"),

    all_130("ttd_Experiences", "特色体验", "all", 130, "", "", ""),
    all_524288("ttd_0", "当地向导", "all", 524288, "", "", ""),

    //周边游
    around_1024("oneday", "一日游", "around", 64, "10650020966", "10650020966", "10650020966"),
    around_negative_4("tkt", "门票", "around", 64, "10650019696", "10650019696", "10650019696"),
    /**
     * Only this entry has an empty pageTab, and it has no page codes either.
     */
    around_186("", "供应商店铺", "around", 186, "", "", "")
}
