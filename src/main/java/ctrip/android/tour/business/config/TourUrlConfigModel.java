/*
 * Each link getter joins a fixed page path onto TourConfig's H5 root through h5, so changing that
 * root moves every link. The other getters return fixed values. The class keeps no state, so every
 * instance answers the same.
 */
package ctrip.android.tour.business.config;

/**
 * The "TourUrlConfig" configuration: the H5 pages the search page links to, the mice card
 * position and switches. Nothing here changes it, so it answers its defaults.
 */
public class TourUrlConfigModel {

    /**
     * Plain concatenation: the root ends in "/", so each path is written without a leading one.
     */
    private static String h5(String path) {
        return TourConfig.getInstance().GetEnvH5URL() + path;
    }

    public String getTourSearchRecommendListUrl() {
        return h5("vacations/tour/recommend-list");
    }

    public String getTourSearchVisaUrl() {
        return h5("vacations/visa/search");
    }

    /**
     * Already carries a query, so callers append "&...".
     */
    public String getTourSearchCustomTravelUrl() {
        return h5("vacations/customtravel/index?source=search");
    }

    public String getTourSearchYouXueLink() {
        return h5("vacations/tour/youxue-standard");
    }

    public String getTourSearchDrillGradeLink() {
        return h5("vacations/tour/drill-grade");
    }

    public String getTourSearchFreeTravelDrillGradeLink() {
        // The same page as the drill-grade link, with type=freetravel added as its query.
        return h5("vacations/tour/drill-grade?type=freetravel");
    }

    public String getTourSearchTicketUrl() {
        return h5("vacations/ticket/search");
    }

    public String getTourSearchDPUrl() {
        return h5("vacations/dp/search");
    }

    public String getTourSearchTraceHistory() {
        return h5("vacations/tour/trace-history");
    }

    /**
     * List position of the mice (custom trip) card.
     */
    public int getTourPlayMiceCardPos() {
        return 5;
    }

    public boolean getTourSearchVideoHeadHide() {
        return false;
    }

    public boolean getTourDisableSwitch4Android() {
        return false;
    }

    public boolean getTourSearchCloseSceneV2() {
        return false;
    }
}
