/*
 * Holds the fixed mapping from search list cells to adapter view types, each with the cell class
 * name it stands for.
 */
package ctrip.android.tour.search.adapter;

/**
 * The view types of the search result list.
 */
public class CttourSearchAdapterManager {

    /**
     * One view type per cell class: the id is the list view type (0 to N-1, so it can be one of
     * ListView's view types) and the name is the simple name of the cell class it draws.
     */
    public enum SearchCellType {
        /**
         * Each id equals the constant's declaration position, 0 for PRODUCT up to 35 for
         * RECOMMEND_DESTINATION, giving 36 types; a new constant needs id 36 so the ids stay
         * contiguous and below the type count.
         */
        PRODUCT(0, "Product"),
        PACKAGE_LINK(1, "PackageLink"),
        AD_SWITCH(2, "ADSwitchCell"),
        LOIN_FILTER(3, "LoinFilterCell"),
        DISPLAY_TEXT(4, "DisplayTextCell"),
        LESS_RESULT_RECOMMEND_PRO_TEXT(5, "LessResultRecommendProCell"),
        NO_RESULT_RECOMMEND_PRODUCT_TEXT(6, "NoResultRecommendProCell"),
        NO_OR_LESS_RESULT_RECOMMEND_CITY(7, "NoOrLessResultRecommendDestinationCell"),
        CORRECTION_ANALYZE(8, "CorrectionAnalyzeCell"),
        KWD_CORRECTION_ANALYZE(9, "KwdCorrectionAnalyzeCell"),
        SCENIC_SPOT(10, "ScenicSpotModel"),
        SCENIC_PRODUCTLIST(11, "ScenicListModel"),
        ACTIVITY(12, "Activity"),
        EXTRA_PRODUCT(13, "ExtraProductModel"),
        FILTER_NO_RESULT_UI(14, "FIlterNoResultCell"),
        PERSON_SERVICE_PICTURE(15, "PersonServiceCell"),
        BILLBOARD(16, "BillBoard"),
        RECOMMEND_PRODUCT_ENTRY(17, "RecommendProductEntrance"),
        SWIPE(18, "Swipe"),
        MICE(19, "Mice"),
        PGROUP(20, "PGroup"),
        PRICE_CALENDAR(21, "NewPriceCalendarExCell"),
        NEW_LINE_EX(22, "NewLineExCell"),
        NEW_THEME_EX(23, "NewThemeExCell"),
        NEW_TAG_EX(24, "NewTagExCell"),
        NEW_DEST_EX(25, "NewDestExCell"),
        MAY_LIKE(26, "MayLikeCell"),
        TOP_OF(27, "TopOfCell"),
        PRICE_ANCHOR(28, "PriceAnchorCell"),
        TANG_ID(29, "TangADCell"),
        EMERGENCY_INFORMATION(30, "EmergencyInformationCell"),
        MEMBER_CANCEL_RIGHT(31, "MemberCancelRightCell"),
        THEME_AROUND_KEYWORD_EX(32, "SingleTextExCell"),
        THEME_TKTA_PRODUCT(33, "ThemeTKTACell"),
        PLIST_ENTRANCE_EX(34, "PListEntranceCell"),
        RECOMMEND_DESTINATION(35, "RecommendDestinationCell");

        /**
         * Used as the view type value; two constants must never share it, or one cell's recycled
         * view would be handed to the other.
         */
        private final int id;
        private final String searchCellName;

        /**
         * Ids are given explicitly rather than taken from ordinal(), so reordering the constants
         * does not change them.
         */
        SearchCellType(int id, String searchCellName) {
            this.id = id;
            this.searchCellName = searchCellName;
        }

        /**
         * Returned unchanged, so the adapter's type count must be at least 36 for every id to be
         * valid.
         */
        public int getId() {
            return id;
        }

        public String getSearchCellName() {
            return searchCellName;
        }
    }
}
