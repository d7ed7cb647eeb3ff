/*
 * Binds the mixed rows of a tour product search result list. Each ISearchCell subtype maps to a
 * SearchCellType id through its class name, and getView dispatches on that id to inflate or reuse
 * a row, fill it through a holder and a bind method, and wire taps to CTRouter routes or back to
 * the SearchFragment. Many rows report a one-time exposure through SearchTraceUtil, guarded by a
 * flag stored on the cell model so recycling a view does not log it again. The host must set the
 * search, request, URL and trace models through the setters before the list renders, because the
 * binders read them without null checks. Some rows edit the shared cells list directly and call
 * notifyDataSetChanged, such as the ad toggle and the member card close. Product exposures can be
 * collected in pvList until flushProductExposure sends them.
 */
package ctrip.android.tour.search.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.android.tour.business.component.CTTourIconFont;
import ctrip.android.tour.business.component.CompetitivenessTagGroupB;
import ctrip.android.tour.business.component.FlowLayout;
import ctrip.android.tour.business.component.HeaderAndFooterWrapper;
import ctrip.android.tour.business.component.PullToLeftRecycleView;
import ctrip.android.tour.business.component.StaticGridView;
import ctrip.android.tour.business.component.TagDto;
import ctrip.android.tour.search.adapter.helper.PriceInfoBinder;
import ctrip.android.tour.search.adapter.helper.TravelCountFormatter;
import ctrip.android.tour.search.adapter.helper.VipLevelSpanner;
import ctrip.android.tour.search.cellViewModel.ExtraProductModel;
import ctrip.android.tour.search.enu.FilterEnum;
import ctrip.android.tour.search.enu.Sort;
import ctrip.android.tour.search.enu.VipUserEnum;
import ctrip.android.tour.search.model.ADSwitchCell;
import ctrip.android.tour.search.model.Activity;
import ctrip.android.tour.search.model.BillBoard;
import ctrip.android.tour.search.model.CorrectionAnalyzeCell;
import ctrip.android.tour.search.model.Cruise;
import ctrip.android.tour.search.model.DisplayTextCell;
import ctrip.android.tour.search.model.EmergencyInformation;
import ctrip.android.tour.search.model.EmergencyInformationCell;
import ctrip.android.tour.search.model.ISearchCell;
import ctrip.android.tour.search.model.InsertItemCell;
import ctrip.android.tour.search.model.Item;
import ctrip.android.tour.search.model.KeyValueDto;
import ctrip.android.tour.search.model.KwdCorrectionAnalyze;
import ctrip.android.tour.search.model.KwdCorrectionAnalyzeCell;
import ctrip.android.tour.search.model.LessResultRecommendProCell;
import ctrip.android.tour.search.model.LoinFilterCell;
import ctrip.android.tour.search.model.MaylikeItem;
import ctrip.android.tour.search.model.MemberCancelRightCell;
import ctrip.android.tour.search.model.Mice;
import ctrip.android.tour.search.model.NewPriceCalendarExCell;
import ctrip.android.tour.search.model.NoOrLessResultRecommendDestinationCell;
import ctrip.android.tour.search.model.NoResultRecommendProCell;
import ctrip.android.tour.search.model.PGroup;
import ctrip.android.tour.search.model.PListEntranceCell;
import ctrip.android.tour.search.model.PackageLink;
import ctrip.android.tour.search.model.PersonServiceCell;
import ctrip.android.tour.search.model.PreferFilter;
import ctrip.android.tour.search.model.PriceAnchorCell;
import ctrip.android.tour.search.model.ProInfo4dynamicItemDto;
import ctrip.android.tour.search.model.ProInfo4staticItemDto;
import ctrip.android.tour.search.model.Product;
import ctrip.android.tour.search.model.Ranking;
import ctrip.android.tour.search.model.RecommendDestination;
import ctrip.android.tour.search.model.RecommendDestinationCell;
import ctrip.android.tour.search.model.RecommendProductEntrance;
import ctrip.android.tour.search.model.ScenicArrayModel;
import ctrip.android.tour.search.model.ScenicListModel;
import ctrip.android.tour.search.model.ScenicSpotModel;
import ctrip.android.tour.search.model.SearchAnalysis;
import ctrip.android.tour.search.model.SearchCorrection;
import ctrip.android.tour.search.model.SearchModel;
import ctrip.android.tour.search.model.SingleTextExCell;
import ctrip.android.tour.search.model.SuggestItem;
import ctrip.android.tour.search.model.Swipe;
import ctrip.android.tour.search.model.SwipeType;
import ctrip.android.tour.search.model.Tab;
import ctrip.android.tour.search.model.TangADCell;
import ctrip.android.tour.search.model.TangAd;
import ctrip.android.tour.search.model.ThemeTKTACell;
import ctrip.android.tour.search.model.TopofItem;
import ctrip.android.tour.search.pojo.SearchURLModel;
import ctrip.android.tour.search.requestmodel.Filtered;
import ctrip.android.tour.search.requestmodel.ParameterItem;
import ctrip.android.tour.search.requestmodel.SearchRequestModel;
import ctrip.android.tour.search.util.SearchTabUtil;
import ctrip.android.tour.search.util.SearchTraceUtil;
import ctrip.android.tour.search.util.TourAbTestSwitches;
import ctrip.android.tour.search.view.CTTourSearchActivity;
import ctrip.android.tour.search.view.SearchFragment;
import ctrip.android.tour.search.view.TravelMapFragment;
import ctrip.android.tour.search.view.widget.ExtraProductCruiseView;
import ctrip.android.tour.search.view.widget.InsertItemView;
import ctrip.android.tour.search.view.widget.MiceView;
import ctrip.android.tour.search.view.widget.PGroupView;
import ctrip.android.tour.search.view.widget.PackageLinkView;
import ctrip.android.tour.search.view.widget.PriceAnchorView;
import ctrip.android.tour.search.view.widget.RecommendDestinationView;
import ctrip.android.tour.search.view.widget.ReduceFilterView;
import ctrip.android.tour.search.view.widget.SwipeView;
import ctrip.android.tour.util.CommonUtil;
import ctrip.android.tour.util.JsonHelper;
import ctrip.android.tour.util.cache.CTTourDBCacheUtil;
import ctrip.android.tour.util.image.CTTourImageLoader;
import ctrip.android.tour.util.image.CTTourRoundParams;
import ctrip.android.tour.util.log.CTTourLogUtil;
import ctrip.foundation.crouter.CTRouter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 旅游产品搜索页面数据适配器。
 */
public class SearchResultAdapter extends ArrayAdapter<ISearchCell> {

    /**
     * Search response, request, URL model and extra trace parameters arrive through setters after
     * construction and are read by the binders and trace calls; getView and bindProduct
     * dereference searchUrlModel, searchRequestModel and searchModel directly, so all three must
     * be set before the first getView.
     */
    private SearchModel searchModel;
    private SearchRequestModel searchRequestModel;
    private SearchURLModel searchUrlModel;
    private List<HashMap> extraParams;
    private Tab tab;
    /**
     * Formats comment scores with exactly one decimal; for example 4.66 becomes "4.7" and 4.0
     * becomes "4.0", and the caller appends the score unit.
     */
    private DecimalFormat priceDecimalFormat = new DecimalFormat("#.0");
    /**
     * Ad products that the AD_SWITCH row removes from or reinserts into cells; setProductList
     * ignores null, so this reference stays non-null once the field initializer has run.
     */
    private List<Product> productList = new ArrayList<>();
    /**
     * Inner item indexes already reported by scenic list rows. One list serves the whole adapter,
     * so once an index such as 0 has been logged for any scenic list row, no other scenic list row
     * logs index 0 again.
     */
    private ArrayList<Integer> exposedScenicPositions = new ArrayList<>();
    /**
     * Combined with searchModel.isHighLevelUser() to decide whether the emergency row shows its
     * high-level view.
     */
    private boolean showHighLevel = true;
    /**
     * Starts false and is set to true by adjustHeight once the tab and AB switch conditions hold;
     * nothing resets it, so every later product row shows the map icon and, in bindProduct, gets
     * the map entry click.
     */
    private boolean hasCommendTag = false;
    /**
     * Created lazily on the first bindProductName call and reused for every product title
     * afterwards.
     */
    private VipLevelSpanner productNameBinder = null;
    private boolean isPreview = false;
    /**
     * Compared with the resolved product brand and with tag names; a match switches on the
     * self-operated icon, background and brand colour, or the white-on-resource tag style.
     */
    private String selfOperatedBrand = "携程自营";
    /**
     * Pending product exposure records. bindProduct appends to it through logProductExpo while it
     * is non-null and the fragment has not sent a tab-wide PV; flushProductExposure hands it to
     * SearchTraceUtil and sets it to null so later exposures are sent one at a time.
     */
    List<HashMap<String, Object>> pvList = new LinkedList<>();
    private CTTourSearchActivity activity;
    /**
     * The same list passed to the ArrayAdapter constructor; ArrayAdapter keeps that list, so
     * removing or inserting here and then calling notifyDataSetChanged changes what getItem and
     * getCount return.
     */
    private List<ISearchCell> cells;
    private SearchFragment fragment;
    /**
     * Rounding settings with a 6dp radius, shared by product and theme images so each bind does
     * not allocate a new one.
     */
    private CTTourRoundParams roundParams;

    public SearchResultAdapter(CTTourSearchActivity activity, int resources, List<ISearchCell> cells, SearchFragment fragment) {
        super(activity, resources, cells);
        this.activity = activity;
        this.cells = cells;
        this.fragment = fragment;
        roundParams = new CTTourRoundParams(CommonUtil.dp2px(activity, 6.0F), 0.0F, 0);
    }

    public void setTab(Tab tab) {
        this.tab = tab;
    }

    public void setPreview(boolean isPreview) {
        this.isPreview = isPreview;
    }

    public void setExtraParams(List<HashMap> extraParams) {
        this.extraParams = extraParams;
    }

    public void setSearchModel(SearchModel searchModel) {
        this.searchModel = searchModel;
    }

    public void setRequestModel(SearchRequestModel requestModel) {
        this.searchRequestModel = requestModel;
    }

    public void setUrlModel(SearchURLModel urlModel) {
        this.searchUrlModel = urlModel;
    }

    /**
     * A null list is ignored so the AD_SWITCH click handler always has a list to remove or insert.
     */
    public void setProductList(List<Product> productList) {
        if (productList != null) {
            this.productList = productList;
        }
    }

    public void setShowHighLevel(boolean showHighLevel) {
        this.showHighLevel = showHighLevel;
    }

    /**
     * One view type per SearchCellType constant, so ListView keeps a separate recycle pool per
     * cell kind and a convertView always comes from a row of the same type id.
     */
    @Override
    public int getViewTypeCount() {
        return CttourSearchAdapterManager.SearchCellType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        // Looks the type up by comparing the cell's simple class name, ignoring case, with each
        // constant's cell name; the first match returns its id and a class with no matching
        // constant falls back to 0. getView then compares this id against each constant in turn.
        ISearchCell cell = getItem(position);
        CttourSearchAdapterManager.SearchCellType[] values = CttourSearchAdapterManager.SearchCellType.values();
        for (int i = 0; i < values.length; i++) {
            if (values[i].getSearchCellName().equalsIgnoreCase(cell.getClass().getSimpleName()))
                return values[i].getId();
        }
        return 0;
    }

    /**
     * Dispatches on the view type. Most branches inflate a layout and store a holder in the view
     * tag when convertView is null, or take the holder from convertView's tag otherwise, then bind
     * the cell. Some branches instead look child views up by id on every call, or always inflate a
     * new row and ignore convertView.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Starts as convertView so branches that only rebind can return it unchanged; each branch
        // that inflates replaces it with the new view.
        View holdView = convertView;
        int viewType = getItemViewType(position);

        /**
         * 景点套餐组
         */
        if (viewType == CttourSearchAdapterManager.SearchCellType.PLIST_ENTRANCE_EX.getId()) {
            PListEntranceCell cell = (PListEntranceCell) getItem(position);
            if (cell != null) {
                PListEntranceHolder holder;
                if (convertView == null) {
                    holdView = LayoutInflater.from(parent.getContext()).inflate(1677918301, parent, false);
                    holder = new PListEntranceHolder(holdView);
                    holdView.setTag(holder);
                } else {
                    holder = (PListEntranceHolder) convertView.getTag();
                }
                // Reached only for a non-null cell; a null cell skips binding and the method
                // returns convertView as it was.
                bindPListEntrance(cell, holder, position);
            }
        }

        else if (viewType == CttourSearchAdapterManager.SearchCellType.THEME_TKTA_PRODUCT.getId()) {
            ThemeTKTACell cell = (ThemeTKTACell) getItem(position);
            if (cell != null) {
                ThemeTktaHolder holder = null;
                if (convertView == null) {
                    holdView = LayoutInflater.from(parent.getContext()).inflate(1677918298, parent, false);
                    holder = new ThemeTktaHolder(holdView);
                    holdView.setTag(holder);
                } else {
                    holder = (ThemeTktaHolder) convertView.getTag();
                }

                // The theme row rebuilds its product container on every bind, so a reused holder
                // does not keep the previous cell's product views.
                bindThemeTkta(cell, holder, position);
            }

        }

        /**
         * 周边地标
         */
        else if (viewType == CttourSearchAdapterManager.SearchCellType.THEME_AROUND_KEYWORD_EX.getId()) {
            SingleTextExCell cell = (SingleTextExCell) getItem(position);
            if (cell != null) {
                AroundKeywordHolder holder = null;
                if (convertView == null) {
                    holdView = LayoutInflater.from(parent.getContext()).inflate(1677918297, parent, false);
                    holder = new AroundKeywordHolder(holdView);
                    holdView.setTag(holder);
                } else {
                    holder = (AroundKeywordHolder) convertView.getTag();
                }

                // This binder only logs a one-time exposure and leaves the inflated layout as it
                // is.
                bindAroundKeyword(cell, holder, position);
            }
        }

        /**
         * 紧急通知
         */
        else if (viewType == CttourSearchAdapterManager.SearchCellType.EMERGENCY_INFORMATION.getId()) {
            EmergencyInformationCell cell = (EmergencyInformationCell) getItem(position);

            if (cell != null) {
                EmergencyInformationHolder holder = null;
                if (convertView == null) {
                    holdView = LayoutInflater.from(parent.getContext()).inflate(1677918266, parent, false);
                    holder = new EmergencyInformationHolder(holdView);
                    holdView.setTag(holder);
                } else {
                    holder = (EmergencyInformationHolder) convertView.getTag();
                }

                // All of the emergency row's text, colour and click behaviour is set in
                // bindEmergencyInformation, including its popup.
                bindEmergencyInformation(cell, holder);
            }
        }

        /**
         * tangId广告
         */
        else if (viewType == CttourSearchAdapterManager.SearchCellType.TANG_ID.getId()) {
            TangADCell cell = (TangADCell) getItem(position);

            if (cell != null) {
                TangAdHolder holder = null;
                if (convertView == null) {
                    holdView = LayoutInflater.from(parent.getContext()).inflate(1896022065, parent, false);
                    holder = new TangAdHolder(holdView);
                    holdView.setTag(holder);
                } else {
                    holder = (TangAdHolder) convertView.getTag();
                }
                // The image and its click target come from the cell's TangAd; the cell itself is
                // not stored on the view.
                bindTangAd(holder, cell.getTangAd());
            }
        }
        else if (viewType == CttourSearchAdapterManager.SearchCellType.MEMBER_CANCEL_RIGHT.getId()) {
            //免费取消权益

            MemberCancelRightCell cell = (MemberCancelRightCell) getItem(position);

            if (cell != null) {
                MemberCancelRightHolder holder = null;
                if (convertView == null) {
                    holdView = LayoutInflater.from(parent.getContext()).inflate(1896022106, parent, false);
                    holder = new MemberCancelRightHolder(holdView);
                    holdView.setTag(holder);
                } else {
                    holder = (MemberCancelRightHolder) convertView.getTag();
                }
                // Binding also installs the close action that removes this cell from cells and
                // stores the hidden state in the database cache.
                bindMemberCancelRight(cell, holder, position);
            }
        }

        else if (viewType == CttourSearchAdapterManager.SearchCellType.PRICE_ANCHOR.getId()) {

            /* 低价锚定面板 */
            PriceAnchorCell priceAnchorCell = (PriceAnchorCell) getItem(position);
            // A missing cell returns the current view with no binding or exposure.
            if (priceAnchorCell == null) return holdView;

            PriceAnchorHolder priceAnchorHolder = null;
            if (convertView == null) {
                holdView = LayoutInflater.from(parent.getContext()).inflate(1896022057, parent, false);
                priceAnchorHolder = new PriceAnchorHolder(holdView);
                holdView.setTag(priceAnchorHolder);
            } else {
                priceAnchorHolder = (PriceAnchorHolder) convertView.getTag();
            }
            // The click callback is recreated on every bind so it captures the current fields; it
            // forwards the product id and inner position to the fragment, then logs the click with
            // the product name.
            priceAnchorHolder.priceAnchorView.refresh(priceAnchorCell, new PriceAnchorView.OnItemClickListener() {
                @Override
                public void onItemClick(@Nullable Integer productId, @Nullable Integer itemPosition, String productName) {
                    fragment.onPriceAnchorItemClick(productId, itemPosition);
                    SearchTraceUtil.logPriceAnchored(true, searchUrlModel, searchModel, extraParams, productName);
                }
            });

            /* 低价锚定 展示 */
            if (!priceAnchorCell.getExposure()) {
                SearchTraceUtil.logPriceAnchored(false, searchUrlModel, searchModel, extraParams, "");
                priceAnchorCell.setExposure(true);
            }
        }

        /**
         * 机票目的地
         */
        else if (viewType == CttourSearchAdapterManager.SearchCellType.RECOMMEND_DESTINATION.getId()) {
            RecommendDestinationCell cell = (RecommendDestinationCell) getItem(position);
            if (cell != null) {
                // Exposure is logged with module -15 and the 1-based row position, so row 0 is
                // reported as 1; the click below uses the same module and position.
                if (!cell.getExposure()) {
                    SearchTraceUtil.logPkgExpo(-15, searchUrlModel, searchRequestModel,
                            searchModel, extraParams, position + 1);
                    cell.setExposure(true);
                }
                RecommendDestinationHolder holder = null;
                if (convertView == null) {
                    holdView = LayoutInflater.from(parent.getContext()).inflate(1896022059, parent, false);
                    holder = new RecommendDestinationHolder(holdView);
                    holdView.setTag(holder);
                } else {
                    holder = (RecommendDestinationHolder) convertView.getTag();
                }
                // The view is refreshed with the URL model first; the listener is replaced on
                // every bind so it refers to this row's position.
                holder.recommendDestinationView.refreshRecommendDestinationView(cell, searchUrlModel);
                holder.recommendDestinationView.setOnItemClickListener(new RecommendDestinationView.OnItemClickListener() {

                    @Override
                    public void onItemClick(@NotNull RecommendDestination item) {
                        SearchTraceUtil.logPkgClick(-15, searchUrlModel,
                                null, searchRequestModel, searchModel, extraParams, position + 1);

                        // Falls back to an empty string so the trace call always receives a
                        // non-null destination name.
                        String destName = "";
                        if (!TextUtils.isEmpty(item.getName())) {
                            destName = item.getName();
                        }
                        SearchTraceUtil.logRecommendDestClick(searchUrlModel, destName);
                    }
                });
            }
        }
        /**
         * 广告开关
         */
        else if (viewType == CttourSearchAdapterManager.SearchCellType.AD_SWITCH.getId()) {

            // No holder here: every bind looks the child views up again by id on the possibly
            // reused row.
            if (convertView == null) {
                holdView = View.inflate(parent.getContext(), 1896022016, null);
            }
            final ADSwitchCell cell = (ADSwitchCell) getItem(position);
            View cheapLayout = holdView.findViewById(1896153103);
            View hasAdLayout = holdView.findViewById(1896153101);
            // When ads are hidden the collapsed layout shows; tab type 8192 hides the header and
            // uses the "爆款推荐" wording, other tabs show the header and "已为您收起广告". The expanded
            // layout likewise picks recommendation or ad wording by the same tab check.
            if (!cell.isShowAD()) {
                cheapLayout.setVisibility(View.VISIBLE);
                hasAdLayout.setVisibility(View.GONE);
                TextView cheapHeader = (TextView) holdView.findViewById(1896153104);
                TextView cheapAction = (TextView) holdView.findViewById(1896153105);
                if (SearchTabUtil.isTypeCode8192(searchUrlModel.tab)) {
                    cheapHeader.setVisibility(View.GONE);
                    cheapAction.setText("爆款推荐");
                } else {
                    cheapHeader.setVisibility(View.VISIBLE);
                    cheapAction.setText("已为您收起广告");
                }
            } else {
                cheapLayout.setVisibility(View.GONE);
                hasAdLayout.setVisibility(View.VISIBLE);
                TextView hasAdAction = (TextView) holdView.findViewById(1896153102);
                if (SearchTabUtil.isTypeCode8192(searchUrlModel.tab)) {
                    hasAdAction.setText("收起推荐");
                } else {
                    hasAdAction.setText("收起广告");
                }
            }

            // The ad switch usage is logged once per cell, using only the URL model.
            if (!cell.getExposure()) {
                SearchTraceUtil.logAdvrSpreadUsage(searchUrlModel);
                cell.setExposure(true);
            }
            // The cell is stored in the tag so the click listener reads the cell of the current
            // bind rather than one captured when the row was first inflated.
            holdView.setTag(cell);
            holdView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Defensive exit: without a saved product list there is nothing to hide or
                    // reinsert.
                    if (productList == null) return;
                    // Products go back in right after the first ADSwitchCell; with no switch cell
                    // in the list the insert point stays 1. For example a switch cell at index 3
                    // makes index 4, so the ads occupy positions 4 onward.
                    int index = 1;
                    for (int i = 0; i < cells.size(); i++) {
                        if (cells.get(i) instanceof ADSwitchCell) {
                            index = i + 1;
                            break;
                        }
                    }
                    ADSwitchCell cell = (ADSwitchCell) v.getTag();
                    if (cell != null) {
                        // Toggling flips the cell's flag and edits cells in place: hiding removes
                        // every element equal to one of the saved ad products, showing inserts the
                        // whole saved list after the switch. The toggle is logged and the list
                        // redrawn either way.
                        if (cell.isShowAD()) {
                            cell.setShowAD(false);
                            cells.removeAll(productList);
                            SearchTraceUtil.logAdvrToggle(searchUrlModel, false);
                            notifyDataSetChanged();
                        } else {
                            cell.setShowAD(true);
                            cells.addAll(index, productList);
                            SearchTraceUtil.logAdvrToggle(searchUrlModel, true);
                            notifyDataSetChanged();
                        }
                    }
                }
            });
        }
        else if (viewType == CttourSearchAdapterManager.SearchCellType.PACKAGE_LINK.getId()) {
            // The holder is created before the item is read, so even a null item leaves a valid
            // tagged row.
            PackageLinkHolder holder = null;
            if (convertView == null) {
                holdView = LayoutInflater.from(parent.getContext()).inflate(1896022054, parent, false);
                holder = new PackageLinkHolder(holdView);
                holdView.setTag(holder);
            } else {
                holder = (PackageLinkHolder) convertView.getTag();
            }
            PackageLink item = (PackageLink) getItem(position);
            if (item != null) {
                holder.packageLinkView.refreshPackageLinkView(item);
                // Exposure uses the item's own module id with product id 0 and the 1-based row
                // position.
                if (!item.getExposure()) {
                    SearchTraceUtil.logBuProductExpo(item.getModule(), 0,
                            null, searchUrlModel, searchRequestModel,
                            searchModel, extraParams, position + 1);
                    item.setExposure(true);
                }
            }
        } else if (viewType == CttourSearchAdapterManager.SearchCellType.PRODUCT.getId()) {
            // Product rows use the card layout for tab types 512, 64 and 1048576/2097152 and the
            // standard layout otherwise. Both share the PRODUCT type id, so each helper checks the
            // tag class before reusing convertView.
            if (SearchTabUtil.isTypeCode512(searchUrlModel.tab)
                    || SearchTabUtil.isTypeCode64(searchUrlModel.tab)
                    || SearchTabUtil.isTypeCode1048576Or2097152(searchUrlModel.tab)) {
                holdView = getProductCardView(convertView, parent, position);
            } else {
                holdView = getProductView(convertView, parent, position);
            }
        } else if (viewType == CttourSearchAdapterManager.SearchCellType.SCENIC_PRODUCTLIST.getId()) {
            final ScenicListModel model = (ScenicListModel) getItem(position);

            // Always inflates a new row, a new inner adapter and new listeners, ignoring
            // convertView, so the horizontal list never shows or reports data from a previous row.
            holdView = View.inflate(parent.getContext(), 1896022077, null);

            final ScenicProductListHolder scenicProductListHolder = new ScenicProductListHolder(holdView);
            holdView.setTag(scenicProductListHolder);

            // A non-null category shows the icon; "ticket" and "daily" select a drawable, and any
            // other category keeps the icon visible with whatever drawable the layout supplies.
            if (model.getCategory() != null) {
                scenicProductListHolder.categoryIcon.setVisibility(View.VISIBLE);
                if (TextUtils.equals("ticket", model.getCategory())) {
                    scenicProductListHolder.categoryIcon.setImageDrawable(ActivityCompat.getDrawable(scenicProductListHolder.categoryIcon.getContext(), 1895956524));
                } else if (TextUtils.equals("daily", model.getCategory())) {
                    scenicProductListHolder.categoryIcon.setImageDrawable(ActivityCompat.getDrawable(scenicProductListHolder.categoryIcon.getContext(), 1895956512));
                }
            } else {
                scenicProductListHolder.categoryIcon.setVisibility(View.GONE);
            }

            // Tab to open on tap or pull: the "ticket" category goes to -4, and every other
            // category, null included, goes to 1024.
            final int returnTab = TextUtils.equals("ticket", model.getCategory()) ? -4 : 1024;

            scenicProductListHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.toTab(returnTab);
                    SearchTraceUtil.logScenicProductClick(searchUrlModel, model, searchRequestModel, searchModel, JsonHelper.toJson(extraParams), position + 1, 0, -1);
                }
            });

            if (model.getTitle() != null)
                scenicProductListHolder.titleText.setText(model.getTitle());

            // The "more" hint appears only when the model says it has a target URL.
            if (!model.getWithUrl()) {
                scenicProductListHolder.moreLayout.setVisibility(View.GONE);
                scenicProductListHolder.moreText.setVisibility(View.GONE);
            } else {
                scenicProductListHolder.moreLayout.setVisibility(View.VISIBLE);
                scenicProductListHolder.moreText.setVisibility(View.VISIBLE);
            }

            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            scenicProductListHolder.recyclerView.setLayoutManager(linearLayoutManager);

            // 1-based row position passed to the inner adapter and to the initial exposures below.
            final int listPosition = position + 1;
            final ScenicPackageAdapter scenicPackageAdapter = new ScenicPackageAdapter(activity, model.getItemList(), model, searchUrlModel, searchRequestModel, searchModel, JsonHelper.toJson(extraParams), listPosition);

            // A footer view is appended after the scenic items through the wrapper, which is what
            // the pull-to-left gesture ends on.
            View footView = LayoutInflater.from(activity).inflate(1677918254, null);
            HeaderAndFooterWrapper headerAndFooterWrapper = new HeaderAndFooterWrapper(scenicPackageAdapter, activity);
            headerAndFooterWrapper.addFootView(footView);

            scenicProductListHolder.recyclerView.setAdapter((RecyclerView.Adapter) headerAndFooterWrapper);

            if (scenicProductListHolder.recyclerView != null) {
                // Negative x means a leftward drag: the hint shows while dragging left and is
                // cleared on release or cancel.
                scenicProductListHolder.recyclerView.setMoveRecycleView(new PullToLeftRecycleView.MoveRecycleViewImpl() {
                    @Override
                    public void onLeftMove(float x) {
                        if (x < 0) {
                            scenicPackageAdapter.updateMoreHint(true);
                        } else {
                            scenicPackageAdapter.updateMoreHint(false);
                        }
                    }

                    @Override
                    public void onLeftUp(float x) {
                        // Only a release with a leftward drag while the list is already at its
                        // horizontal end switches tab and logs the same click as tapping the
                        // container; a release in mid-scroll just clears the hint.
                        Boolean isBottom = isScrolledToEnd(scenicProductListHolder.recyclerView);
                        scenicPackageAdapter.updateMoreHint(false);
                        if (x < 0 && isBottom) {
                            fragment.toTab(returnTab);
                            SearchTraceUtil.logScenicProductClick(searchUrlModel, model, searchRequestModel, searchModel, JsonHelper.toJson(extraParams), position + 1, 0, -1);
                        }
                    }

                    @Override
                    public void onLeftCancel() {
                        scenicPackageAdapter.updateMoreHint(false);
                    }
                });

                // Exposure is logged whenever the scroll state changes, for each visible index not
                // yet in exposedScenicPositions.
                scenicProductListHolder.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);

                        int firstPos = linearLayoutManager.findFirstVisibleItemPosition();
                        int lastPos = linearLayoutManager.findLastVisibleItemPosition();

                        // RecyclerView reports NO_POSITION (-1) when nothing is visible, so both
                        // ends must be non-negative before looping.
                        if (firstPos >= 0 && lastPos >= 0) {
                            for (int i = firstPos; i <= lastPos; i++) {
                                if (!exposedScenicPositions.contains(i)) {  // 如果未曝光
                                    exposedScenicPositions.add(i);
                                    // Visible positions come from the wrapper adapter, which also
                                    // holds the footer, so an index can lie past the end of the
                                    // item list; the catch keeps such an index from ending the
                                    // loop.
                                    try {
                                        if (model.getItemList().get(i) != null) {
                                            int productId = ((ScenicArrayModel) model.getItemList().get(i)).getProductId();
                                            SearchTraceUtil.logScenicProductExpo(searchUrlModel, model, searchRequestModel, searchModel, extraParams, position + 1, productId);
                                        }
                                    } catch (Exception e) {
                                        e.getMessage();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                    }
                });

                // 首次展示时上报前2个的曝光
                if (model.getItemList() != null && model.getItemList().size() > 2) {
                    for (int i = 0; i < 2; i++) {
                        if (!exposedScenicPositions.contains(i)) {  // 如果未曝光
                            exposedScenicPositions.add(i);
                            // A null entry is reported with product id 0 rather than skipped.
                            int productId = model.getItemList().get(i) != null ? ((ScenicArrayModel) model.getItemList().get(i)).getProductId() : 0;
                            SearchTraceUtil.logScenicProductExpo(searchUrlModel, model, searchRequestModel, searchModel, extraParams, listPosition, productId);
                        }
                    }
                }
            }
        } else if (viewType == CttourSearchAdapterManager.SearchCellType.LESS_RESULT_RECOMMEND_PRO_TEXT.getId()) {//找到一部分推荐的产品的友好提示
            // Reuses convertView without a holder and looks every child view up again on each
            // bind.
            if (convertView == null) {
                holdView = View.inflate(parent.getContext(), 1896022066, null);
            }

            LessResultRecommendProCell model = (LessResultRecommendProCell) getItem(position);
            TextView text = (TextView) holdView.findViewById(1896153275);
            LinearLayout kwdCorrectionLayout = (LinearLayout) holdView.findViewById(1896153276);

            // Suggestions take precedence: with at least one suggestion the plain text and
            // destination header are skipped and the correction block is shown instead.
            if (model.getSuggestItems() != null && model.getSuggestItems().size() > 0) {   // 关键字纠错
                text.setVisibility(View.GONE);
                kwdCorrectionLayout.setVisibility(View.VISIBLE);

                TextView correctionTitle = (TextView) kwdCorrectionLayout.findViewById(1678115102);
                TextView correctionAction = (TextView) kwdCorrectionLayout.findViewById(1678115104);
                LinearLayout correctionItemLayout = (LinearLayout) kwdCorrectionLayout.findViewById(1678115105);
                correctionTitle.setText("没有更多了");
                correctionAction.setText("推荐搜索");
                // The cell argument is null, so bindSuggestions neither logs exposure nor sets the
                // previous keyword on click; exposure for this row is logged right below instead.
                bindSuggestions(SearchCorrection.partial_hit_kwd, correctionItemLayout, model.getSuggestItems(), null);

                if (!model.getExposure()) {
                    model.setExposure(true);
                    SearchTraceUtil.logCorrectionExpo(searchUrlModel, SearchCorrection.partial_hit_kwd, model.getSuggestItems(), null);
                }
            } else {
                kwdCorrectionLayout.setVisibility(View.GONE);
                TextView textView = (TextView) holdView.findViewById(1896153278);
                textView.setTypeface(Typeface.createFromAsset(holdView.getContext().getAssets(), "fonts/ct_font_tour.ttf"));

                View noFilterLayout = holdView.findViewById(1896153277);
                ((TextView) noFilterLayout.findViewById(1896153295)).getPaint().setFakeBoldText(true);
                View layoutDestination = holdView.findViewById(1896153280);
                // Any active filter shows the filter prompt and shortens the header to "推荐".
                boolean isFilter = searchRequestModel.getFiltered().hasFilter();
                noFilterLayout.setVisibility(isFilter ? View.VISIBLE : View.GONE);

                // With destinations the icon header is shown; without them, filters show the short
                // header and no filters show the centred plain text "没有更多了，推荐以下产品".
                if (model.getDestsItems() != null) {
                    text.setVisibility(View.GONE);
                    textView.setVisibility(View.VISIBLE);
                    layoutDestination.setVisibility(View.VISIBLE);
                    if (isFilter) {
                        textView.setText("\ue92a" + "  " + "推荐");
                    } else {
                        textView.setText("\ue92a" + "  " + "没有更多相关产品，推荐以下目的地和产品");
                    }
                }
                else {
                    if (isFilter) {
                        text.setVisibility(View.GONE);
                        textView.setText("\ue92a" + "  " + "推荐");
                        textView.setVisibility(View.VISIBLE);
                    } else {
                        text.setVisibility(View.VISIBLE);
                        text.setGravity(Gravity.CENTER);
                        text.setText("没有更多了，推荐以下产品");
                        textView.setVisibility(View.GONE);
                    }
                    layoutDestination.setVisibility(View.GONE);
                }

            }
            // Runs after both branches above, so recommended destinations are shown even when
            // suggestions were bound.
            if (model.getDestsItems() != null) {
                StaticGridView gridView = (StaticGridView) holdView.findViewById(1896153279);
                gridView.setVisibility(View.VISIBLE);

                /** 目的地推荐固定使用1列 */
                int itemLayout = 1;

                // The destination adapter receives the total result count, so searchModel must be
                // set before this row binds.
                DestinationNameAdapter adapter = new DestinationNameAdapter(activity, itemLayout, model.getDestsItems(), searchUrlModel, searchModel.getTotal());
                gridView.setAdapter(adapter);

                // This shares the cell's single exposure flag with the suggestion branch, so when
                // suggestion exposure already set it, the destination exposure is not logged.
                if (!model.getExposure()) {
                    SearchTraceUtil.logLessResultRecDestExpo(searchUrlModel, searchModel);
                    model.setExposure(true);
                }
            }
        } else if (viewType == CttourSearchAdapterManager.SearchCellType.LOIN_FILTER.getId()) {
            LoinFilterHolder loinFilterHolder;
            LoinFilterCell cell = (LoinFilterCell) getItem(position);
            // The filter holder is built once per inflated row and keeps its own adapter and
            // reported flag.
            if (convertView == null) {
                holdView = View.inflate(activity, 1896022068, null);
                loinFilterHolder = new LoinFilterHolder(holdView, parent.getContext(), searchUrlModel);
                holdView.setTag(loinFilterHolder);
            } else {
                loinFilterHolder = (LoinFilterHolder) convertView.getTag();
            }
            // Rebinding replaces the filter list in the existing adapter rather than creating a
            // new one.
            loinFilterHolder.bindFilters(cell.getLoinFilter(), fragment);
        } else if (viewType == CttourSearchAdapterManager.SearchCellType.DISPLAY_TEXT.getId()) {   // 构造无结果的友好提示
            if (convertView == null) {
                holdView = View.inflate(parent.getContext(), 1896022052, null);
            }

            TextView text = (TextView) holdView.findViewById(1896153236);
            TextView nearbyText = (TextView) holdView.findViewById(1896153237);
            DisplayTextCell model = (DisplayTextCell) getItem(position);

            if (model != null) {
                // Type 2 shows that results for the keyword are displayed; type 3 names the
                // current city, keyword and search type. Any other type leaves both texts as the
                // layout or the reused row had them.
                if (model.getDisplayTextType() == 2) {
                    nearbyText.setVisibility(View.GONE);
                    text.setText(Html.fromHtml("已显示<font color='#151515'>“"
                            + searchUrlModel.kwd
                            + "”</font>度假产品"));
                } else if (model.getDisplayTextType() == 3) {
                    nearbyText.setVisibility(View.GONE);
                    if (searchUrlModel.extensionModel != null && !TextUtils.isEmpty(searchUrlModel.extensionModel.getSearchtype())) {
                        text.setVisibility(View.VISIBLE);
                        String typeNameStr = SearchTabUtil.getTourTypeDisplayName(searchUrlModel.extensionModel.getSearchtype());
                        // For example city A, keyword B and type name C give
                        // "没找到“A-B”的C产品，推荐其他类型产品".
                        String noResultStr = "没找到“" + searchModel.getCurrentCity() + "-" + searchUrlModel.kwd + "”"
                                + "的" + typeNameStr + "产品，推荐其他类型产品";
                        // Store searches replace that text with a store-specific message and a
                        // line break.
                        text.setText(SearchTabUtil.isSearchTypeStore(searchUrlModel.searchtype) ?
                                "抱歉，小店内没有“" + searchUrlModel.kwd + "”的度假产品\n推荐以下产品" :
                                noResultStr);
                    } else {
                        text.setVisibility(View.GONE);
                    }
                }
            }
        } else if (viewType == CttourSearchAdapterManager.SearchCellType.NO_RESULT_RECOMMEND_PRODUCT_TEXT.getId()) {//没有找到的友好提示
            if (convertView == null) {
                holdView = View.inflate(parent.getContext(), 1896022053, null);
            }

            NoResultRecommendProCell model = (NoResultRecommendProCell) getItem(position);
            TextView text = (TextView) holdView.findViewById(1896153238);
            /** 使用自定义字体的图标 */
            Typeface typeface = Typeface.createFromAsset(holdView.getContext().getAssets(), "fonts/ct_font_tour.ttf");
            text.setTypeface(typeface);

            LinearLayout emptyLayout = (LinearLayout) holdView.findViewById(1896153339);
            emptyLayout.setVisibility(View.GONE);
            LinearLayout kwdCorrectionLayout = (LinearLayout) holdView.findViewById(1896153239);

            // Suggestions take precedence; otherwise store searches show the empty layout, and
            // other searches show the icon text or the recommendation headers.
            if (model.getSuggestItems() != null && model.getSuggestItems().size() > 0) {   // 关键字纠错
                text.setVisibility(View.GONE);
                kwdCorrectionLayout.setVisibility(View.VISIBLE);

                TextView correctionTitle = (TextView) kwdCorrectionLayout.findViewById(1678115102);
                TextView correctionAction = (TextView) kwdCorrectionLayout.findViewById(1678115104);
                LinearLayout correctionItemLayout = (LinearLayout) kwdCorrectionLayout.findViewById(1678115105);
                correctionTitle.setText("未找到符合条件的产品");
                correctionAction.setText("推荐搜索");
                bindSuggestions(SearchCorrection.partial_hit_kwd, correctionItemLayout, model.getSuggestItems(), null);

                if (!model.getExposure()) {
                    model.setExposure(true);
                    SearchTraceUtil.logCorrectionExpo(searchUrlModel, SearchCorrection.partial_hit_kwd, model.getSuggestItems(), null);
                }
            } else {
                ((TextView) holdView.findViewById(1896153240)).setVisibility(View.GONE);

                if (SearchTabUtil.isSearchTypeStore(searchUrlModel.searchtype)) {
                    /** 店铺内搜索未找到 */
                    emptyLayout.setVisibility(View.VISIBLE);
                    text.setVisibility(View.GONE);
                    kwdCorrectionLayout.setVisibility(View.GONE);

                    TextView textCenter = (TextView) emptyLayout.findViewById(1896153340);
                    TextView textAction = (TextView) emptyLayout.findViewById(1896153341);

                    textCenter.setText("小店无“" + searchUrlModel.kwd + "”产品，\n换其他目的地试一下呗~ ");
                    // The action closes the activity so the user returns to the previous page to
                    // change destination.
                    textAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.finish();
                        }
                    });
                } else {
                    text.setVisibility(View.VISIBLE);
                    kwdCorrectionLayout.setVisibility(View.GONE);

                    // Without recommended products only the icon line is shown; with them the
                    // layout depends on whether destinations and filters are present, as in the
                    // less-result row.
                    if (!model.isHasCommendProduct()) {
                        text.setText("\ue92a 没有找到符合条件的产品，请尝试其他相关搜索");
                    } else {
                        TextView titleView = (TextView) holdView.findViewById(1896153242);
                        titleView.setTypeface(typeface);

                        View layout = holdView.findViewById(1896153241);
                        ((TextView) layout.findViewById(1896153295)).getPaint().setFakeBoldText(true);
                        View layoutDestination = holdView.findViewById(1896153244);
                        boolean isFilter = searchRequestModel.getFiltered().hasFilter();
                        layout.setVisibility(isFilter ? View.VISIBLE : View.GONE);
                        if (model.getDestsItems() != null) {
                            text.setVisibility(View.GONE);
                            if (isFilter) {
                                titleView.setText("\ue92a" + "  " + "推荐");
                            } else {
                                titleView.setText("\ue92a" + "  " + "未找到符合条件的结果，推荐以下目的地和产品");
                            }
                            titleView.setVisibility(View.VISIBLE);
                            layoutDestination.setVisibility(View.VISIBLE);
                        }
                        else {
                            if (isFilter) {
                                text.setVisibility(View.GONE);
                                titleView.setText("\ue92a" + "  " + "推荐");
                                titleView.setVisibility(View.VISIBLE);
                            } else {
                                text.setVisibility(View.VISIBLE);
                                text.setGravity(Gravity.CENTER);
                                text.setText("没找到“" + searchUrlModel.kwd + "”的度假产品" + "\n" + "推荐以下产品");
                                titleView.setVisibility(View.GONE);
                            }
                            layoutDestination.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // Shared with both branches above, with the same single exposure flag as the
            // suggestion path.
            if (model.getDestsItems() != null) {
                StaticGridView gridView = (StaticGridView) holdView.findViewById(1896153243);
                gridView.setVisibility(View.VISIBLE);

                /** 目的地推荐固定使用1列 */
                int itemLayout = 1;

                DestinationNameAdapter adapter = new DestinationNameAdapter(activity, itemLayout, model.getDestsItems(), searchUrlModel, searchModel.getTotal());
                gridView.setAdapter(adapter);

                if (!model.getExposure()) {
                    SearchTraceUtil.logLessResultRecDestExpo(searchUrlModel, searchModel);
                    model.setExposure(true);
                }
            }
        } else if (viewType == CttourSearchAdapterManager.SearchCellType.NO_OR_LESS_RESULT_RECOMMEND_CITY.getId()) {//推荐的地区
            // The 20dp bottom padding is applied only on inflation; a reused row keeps it from
            // then on.
            if (convertView == null) {
                holdView = View.inflate(parent.getContext(), 1896022093, null);
                holdView.setPadding(holdView.getPaddingLeft(), holdView.getPaddingTop(), holdView.getPaddingRight(), CommonUtil.dp2px(activity, 20.0F));

            }
            StaticGridView gridView = (StaticGridView) holdView.findViewById(1896153371);
            NoOrLessResultRecommendDestinationCell model = (NoOrLessResultRecommendDestinationCell) getItem(position);
            int itemLayout = 1;
            // Each bind creates a new one-column adapter over the recommended cities.
            DestinationAdapter adapter = new DestinationAdapter(activity, itemLayout, model.getRecommendCities(), searchUrlModel, searchModel.getTotal());
            gridView.setAdapter(adapter);
        } else if (viewType == CttourSearchAdapterManager.SearchCellType.CORRECTION_ANALYZE.getId()) {//关键字校正分析
            if (convertView == null) {
                holdView = View.inflate(parent.getContext(), 1677918265, null);
            }
            TextView correctionTitle = (TextView) holdView.findViewById(1678115102);
            correctionTitle.setVisibility(View.GONE);
            TextView correctionAction = (TextView) holdView.findViewById(1678115104);
            LinearLayout correctionSuggestLayout = (LinearLayout) holdView.findViewById(1678115105);
            CorrectionAnalyzeCell cell = (CorrectionAnalyzeCell) getItem(position);
            SearchAnalysis analyze = cell.getSearchAnalysis();
            // Three cases: a target without suggestions offers rolling back to the original
            // keyword, a target with suggestions offers same-name alternatives, and suggestions
            // without a target offer deduced keywords. Other combinations leave the row as
            // inflated or reused.
            if (analyze.getTarget() != null && analyze.getSuggests() == null) {  // 降维纠错
                correctionTitle.setVisibility(View.VISIBLE);
                correctionTitle.setText(Html.fromHtml(
                        "已推荐 <font color='#222222'>“"
                                + analyze.getTarget()
                                + "”</font> 的搜索结果"));
                correctionAction.setText("是否搜索");
                // The rollback offer is a single item whose name and value are both the original
                // keyword.
                SuggestItem item = new SuggestItem();
                item.setName(analyze.getSource());
                item.setValue(analyze.getSource());
                List<SuggestItem> suggestItems = new ArrayList<>();
                suggestItems.add(item);
                bindSuggestions(SearchCorrection.rollback_kwd, correctionSuggestLayout, suggestItems, cell);

            } else if (analyze.getTarget() != null && analyze.getSuggests() != null
                    && analyze.getSuggests().size() > 0) {

                // The passed cell lets bindSuggestions log exposure once and set the previous
                // keyword and switch type on click.
                correctionTitle.setVisibility(View.VISIBLE);
                correctionTitle.setText(Html.fromHtml(
                        "已推荐 <font color='#222222'>“"
                                + analyze.getTarget()
                                + "”</font> 的搜索结果"));
                correctionAction.setText("是否搜索");
                bindSuggestions(SearchCorrection.same_name_kwd, correctionSuggestLayout, analyze.getSuggests(), cell);
            } else if (analyze.getTarget() == null && analyze.getSuggests() != null
                    && analyze.getSuggests().size() > 0) {

                correctionTitle.setVisibility(View.GONE);
                correctionAction.setText("是否搜索");
                bindSuggestions(SearchCorrection.deductive_kwd, correctionSuggestLayout, analyze.getSuggests(), cell);
            }
        } else if (viewType == CttourSearchAdapterManager.SearchCellType.SCENIC_SPOT.getId()) {
            ScenicSpotHolder holder = null;

            if (convertView == null) {
                holdView = View.inflate(parent.getContext(), 1677918267, null);
                holder = new ScenicSpotHolder(holdView);
                holdView.setTag(holder);
            } else {
                holder = (ScenicSpotHolder) convertView.getTag();
            }

            // All scenic spot fields are set in bindScenicSpot, including its one-time exposure.
            bindScenicSpot((ScenicSpotModel) getItem(position), holder, position);
        } else if (viewType == CttourSearchAdapterManager.SearchCellType.ACTIVITY.getId()) {
            ActivityHolder holder = null;

            if (convertView == null) {
                holdView = View.inflate(parent.getContext(), 1896022039, null);
                holder = new ActivityHolder(holdView);
                holdView.setTag(holder);
            } else {
                holder = (ActivityHolder) convertView.getTag();
            }

            bindActivity((Activity) getItem(position), holder, position);
        } else if (viewType == CttourSearchAdapterManager.SearchCellType.EXTRA_PRODUCT.getId()) {
            ExtraProductModel model = (ExtraProductModel) getItem(position);

            if (model != null) {
                // Cruise cells use their own layout and holder; visa, guide and custom travel
                // cells share the extra product layout.
                if (model.getCellType() == ExtraProductModel.ExtraProductType.cruise) {

                    CruiseHolder holder = null;

                    if (convertView == null) {
                        holdView = LayoutInflater.from(parent.getContext()).inflate(1896022043, parent, false);
                        holder = new CruiseHolder(holdView);
                        holdView.setTag(holder);
                    } else {
                        holder = (CruiseHolder) convertView.getTag();
                    }
                    Cruise cruise = model.getCruise();
                    if (cruise != null) {
                        // Missing name and remark are filled on the model itself, so the defaults
                        // stay on the cell after the first bind; the name default is the keyword
                        // followed by "邮轮".
                        if (TextUtils.isEmpty(cruise.getName())) {
                            cruise.setName(searchUrlModel.kwd + "邮轮");
                        }
                        if (TextUtils.isEmpty(cruise.getRemark())) {
                            cruise.setRemark("邮轮每周特价，吃住活动一次搞定！");
                        }
                    }
                    holder.cruiseView.refreshCruiseView(model.getCruise());
                } else {    // 签证、导游、定制信息卡

                    ExtraProductHolder holder = null;

                    if (convertView == null) {
                        holdView = View.inflate(parent.getContext(), 1896022042, null);
                        holder = new ExtraProductHolder(holdView);
                        holdView.setTag(holder);
                    } else {
                        holder = (ExtraProductHolder) convertView.getTag();
                    }

                    // The same model is fetched again from the adapter and passed to the binder,
                    // which chooses the content by cell type.
                    bindExtraProduct((ExtraProductModel) getItem(position), holder, position);
                }
            }
        } else if (viewType == CttourSearchAdapterManager.SearchCellType.FILTER_NO_RESULT_UI.getId()) {
            FilterNoResultHolder holder = null;
            if (convertView == null) {
                holdView = View.inflate(parent.getContext(), 1896022045, null);
                holder = new FilterNoResultHolder(holdView);
                holdView.setTag(holder);
            } else {
                holder = (FilterNoResultHolder) convertView.getTag();
            }
            // The chips are rebuilt from the request's current filters on every bind, so they
            // always match the active filter state.
            buildFilterTags(holder.filterLayout);
        } else if (viewType == CttourSearchAdapterManager.SearchCellType.PERSON_SERVICE_PICTURE.getId()) {
            // Always inflates a new view and loads the same fixed image; only the exposure depends
            // on the cell.
            holdView = View.inflate(parent.getContext(), 1896022055, null);

            ImageView cardView = (ImageView) holdView.findViewById(1896153249);
            CTTourImageLoader.displayImage("http://pic.example/VacationH5Pic/group_travel/index/zixun04.png", cardView);

            PersonServiceCell model = (PersonServiceCell) getItem(position);
            if (!model.getExposure()) {
                SearchTraceUtil.logBuProductExpo(model.getModule(), 0,
                        null, searchUrlModel, searchRequestModel,
                        searchModel, extraParams, position + 1);
                model.setExposure(true);
            }
        } else if (viewType == CttourSearchAdapterManager.SearchCellType.KWD_CORRECTION_ANALYZE.getId()) {//只针对换词纠错
            // Always inflates a new row; the title names the suggested keyword and the action
            // shows the original keyword.
            holdView = View.inflate(parent.getContext(), 1896022048, null);
            TextView correctionTitle = (TextView) holdView.findViewById(1896153228);
            TextView correctionAction = (TextView) holdView.findViewById(1896153229);
            KwdCorrectionAnalyzeCell model = (KwdCorrectionAnalyzeCell) getItem(position);

            correctionTitle.setText(Html.fromHtml("已推荐 <font color='#151515'>“" + model.getKwdCorrectionAnalyze().getSuggest() + "”</font> 的搜索结果，仍然搜索"));
            correctionAction.setText(model.getKwdCorrectionAnalyze().getSource());
            correctionAction.setTag(model.getKwdCorrectionAnalyze());
            correctionAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The URL model is copied so the revert search does not alter the model
                        // this list was built from.
                        SearchURLModel url = searchUrlModel.copy();
                        final KwdCorrectionAnalyze tag = (KwdCorrectionAnalyze) v.getTag();

                        if (tag != null) {
                            url.switch_kwd_type = SearchCorrection.revert_kwd.name();
                            url.previous_kwd = tag.getSuggest();
                        }
                        // The original keyword replaces the suggested one, and the revert type and
                        // previous keyword travel with the new search URL.
                        url.kwd = tag.getSource();
                        CTRouter.openUri(activity, url.parseToUrl(null), null);

                        List<SuggestItem> suggestItems = new ArrayList<>();
                        SuggestItem suggestItem = new SuggestItem();
                        suggestItem.setValue(tag.getSuggest());
                        suggestItems.add(suggestItem);
                        // The click is logged with the suggested keyword as the item value and the
                        // tapped text.
                        SearchTraceUtil.logCorrectionClick(searchUrlModel, SearchCorrection.revert_kwd, suggestItems, ((TextView) v).getText().toString());
                    } catch (Exception e) {
                        CTTourLogUtil.d(e.getMessage());
                    }
                }
            });

            // Exposure builds the same one-item list as the click, with the suggestion as value
            // and the original keyword as extra text.
            if (!model.getExposure()) {
                List<SuggestItem> suggestItems = new ArrayList<>();
                SuggestItem suggestItem = new SuggestItem();
                suggestItem.setValue(model.getKwdCorrectionAnalyze().getSuggest());
                suggestItems.add(suggestItem);
                SearchTraceUtil.logCorrectionExpo(searchUrlModel, SearchCorrection.revert_kwd, suggestItems, model.getKwdCorrectionAnalyze().getSource());
                model.setExposure(true);
            }

            // Estimates the needed width from the combined texts at a 12dp text size plus 60dp.
            // For example at density 3, a text width of 800px gives 800 + 180 = 980, which fits a
            // 1080px screen and chooses horizontal; 950px gives 1130 and stacks vertically.
            int titleMaxWidth = measureTextWidth(correctionTitle.getText().toString() + correctionAction.getText().toString(), CommonUtil.dp2px(activity, 12.0F)) + CommonUtil.dp2px(activity, 60.0F);
            LinearLayout container = (LinearLayout) holdView;
            if (activity.getResources().getDisplayMetrics().widthPixels - titleMaxWidth > 0) {
                container.setOrientation(LinearLayout.HORIZONTAL);
            } else {
                container.setOrientation(LinearLayout.VERTICAL);
            }

        }
        //排行榜
        else if (viewType == CttourSearchAdapterManager.SearchCellType.BILLBOARD.getId()) {
            BillBoardHolder holder = null;
            if (convertView == null) {
                holdView = View.inflate(parent.getContext(), 1896022041, null);
                holder = new BillBoardHolder(holdView);
                holdView.setTag(holder);
            } else {
                holder = (BillBoardHolder) convertView.getTag();
            }
            BillBoard billboard = (BillBoard) getItem(position);
            // BillBoard binding chooses the title by tab and shows the city line only when a
            // destination city exists.
            bindBillBoard(billboard, holder, position);
        } else if (viewType == CttourSearchAdapterManager.SearchCellType.RECOMMEND_PRODUCT_ENTRY.getId()) {
            RecommendProductEntryHolder holder = null;
            if (convertView == null) {
                holdView = View.inflate(parent.getContext(), 1896022060, null);
                holder = new RecommendProductEntryHolder(holdView);
                holdView.setTag(holder);
            } else {
                holder = (RecommendProductEntryHolder) convertView.getTag();
            }
            RecommendProductEntrance entry = (RecommendProductEntrance) getItem(position);
            // The entry binder logs exposure once and fills the image, title and action text when
            // present.
            bindRecommendProductEntry(entry, holder, position);
        }
        else if (viewType == CttourSearchAdapterManager.SearchCellType.SWIPE.getId()) {
            Swipe model = (Swipe) getItem(position);

            // Style comes from the first swipe item only; an empty or missing list keeps style 0.
            int style = 0;
            if (model != null && model.getItems() != null && model.getItems().size() > 0 && model.getItems().get(0) != null) {
                style = model.getItems().get(0).getStyle();
            }

            SwipeHolder holder = null;

            if (convertView == null) {
                holdView = LayoutInflater.from(activity).inflate(1896022064, parent, false);
                holder = new SwipeHolder(holdView);

                //半屏活动
                if (style == 1) {
                    // Half-screen style sets a height of 18.89% of the screen width, so a 1080px
                    // screen gives 204px. This runs only on inflation, so a reused row keeps the
                    // height it was created with.
                    double screenWidth = CommonUtil.getScreenWidth(activity);
                    holdView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (screenWidth * 0.1889)));
                }

                holdView.setTag(holder);
            } else {
                holder = (SwipeHolder) convertView.getTag();
            }

            if (model != null && model.getItems() != null) {
                holder.swipeView.refreshViewPager(model.getItems(), searchUrlModel, searchRequestModel, searchModel, JsonHelper.toJson(extraParams), position + 1, style);
                if (!model.getExposure()) {
                    // Joins the swipe ids with commas for the exposure log; for example ids 3, 7
                    // and 9 give "3,7,9".
                    StringBuilder sb = new StringBuilder();
                    int size = model.getItems().size();
                    for (int i = 0; i < size; i++) {
                        SwipeType swipeType = model.getItems().get(i);
                        if (swipeType != null) {
                            if (i == size - 1) {
                                sb.append(swipeType.getSwipeId());
                            } else {
                                sb.append(swipeType.getSwipeId()).append(",");
                            }
                        }
                    }
                    SearchTraceUtil.logSubProductEvent(searchUrlModel, searchRequestModel, searchModel, extraParams, position + 1, sb.toString(), true);
                    model.setExposure(true);
                }
            }
        } else if (viewType == CttourSearchAdapterManager.SearchCellType.MICE.getId()) {
            MiceHolder holder = null;
            if (convertView == null) {
                holdView = LayoutInflater.from(activity).inflate(1896022051, parent, false);
                holder = new MiceHolder(holdView);
                holdView.setTag(holder);
            } else {
                holder = (MiceHolder) convertView.getTag();
            }

            Mice model = (Mice) getItem(position);
            if (model != null) {
                // Refreshes the view on every bind; exposure is logged once with module -11.
                holder.miceView.refreshMiceView(model);
                if (!model.getExposure()) {
                    SearchTraceUtil.logBuProductExpo(-11, 0, null, searchUrlModel,
                            searchRequestModel, searchModel, extraParams, position + 1);
                    model.setExposure(true);
                }
            }
        } else if (viewType == CttourSearchAdapterManager.SearchCellType.NEW_LINE_EX.getId()
                || viewType == CttourSearchAdapterManager.SearchCellType.NEW_THEME_EX.getId()
                || viewType == CttourSearchAdapterManager.SearchCellType.NEW_TAG_EX.getId()
                || viewType == CttourSearchAdapterManager.SearchCellType.NEW_DEST_EX.getId()
                || viewType == CttourSearchAdapterManager.SearchCellType.MAY_LIKE.getId()
                || viewType == CttourSearchAdapterManager.SearchCellType.TOP_OF.getId()) {

            //新玩路/猜你喜欢/热门下单
            holdView = bindInsertItem(position, convertView, parent, viewType);
        } else if (viewType == CttourSearchAdapterManager.SearchCellType.PGROUP.getId()) {

            PGroupHolder holder = null;
            if (convertView == null) {
                holdView = LayoutInflater.from(activity).inflate(1896022056, parent, false);
                holder = new PGroupHolder(holdView);
                holdView.setTag(holder);
            } else {
                holder = (PGroupHolder) convertView.getTag();
            }
            PGroup item = (PGroup) getItem(position);
            if (item != null) {
                // The view gets the activity and trace models so its own items can log and
                // navigate.
                holder.pGroupView.refresh(item, activity, searchUrlModel, searchRequestModel, searchModel, JsonHelper.toJson(extraParams), position + 1);
                if (!item.getExposure()) {
                    SearchTraceUtil.logBuProductExpo(-18, 0,
                            null, searchUrlModel, searchRequestModel, searchModel, extraParams, position + 1);
                    item.setExposure(true);
                }
            }
        }
        else if (viewType == CttourSearchAdapterManager.SearchCellType.PRICE_CALENDAR.getId()) {
            // Price calendar rows reuse only views whose tag is a PriceCalendarHolder.
            holdView = getPriceCalendarView(convertView, parent, position);
        }

        // A view type with no branch returns convertView unchanged, which is null for a row that
        // was never inflated.
        return holdView;
    }

    /**
     * Shared by the new-line, new-theme, new-tag, new-destination, may-like and top-of rows: one
     * layout and holder, a click handler that branches on the clicked model class, and an exposure
     * log chosen by view type.
     */
    private View bindInsertItem(int position, View convertView, ViewGroup parent, final int viewType) {
        InsertItemHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(1896022035, parent, false);
            holder = new InsertItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (InsertItemHolder) convertView.getTag();
        }

        InsertItemCell item = (InsertItemCell) getItem(position);
        if (item != null && item.getOption() != null) {
            // The listener is rebuilt on every bind so it captures this row's view type for the
            // trace calls.
            holder.insertItemView.refreshView(item.getOption(), new InsertItemView.ItemClickListener() {
                @Override
                public void onItemClick(Object model, int pos) {
                    // Item clicks go to the fragment; TopofItem opens its URL when present;
                    // MaylikeItem starts a new search. Both of the latter log the clicked model as
                    // a one-element list.
                    if (model instanceof Item) {
                        //新玩路
                        fragment.onNewWayTravelLoinClick((Item) model, pos);
                    } else if (model instanceof TopofItem) {
                        //热门下单
                        TopofItem topofItem = (TopofItem) model;
                        if (!TextUtils.isEmpty(topofItem.getUrl())) {
                            CTRouter.openUri(activity, topofItem.getUrl(), null);
                        }
                        List list = new ArrayList();
                        list.add(model);
                        SearchTraceUtil.logFunRecEvent(true, searchUrlModel, searchModel, extraParams, list, viewType);
                    } else if (model instanceof MaylikeItem) {
                        //猜你喜欢
                        MaylikeItem maylikeItem = (MaylikeItem) model;
                        // A copy of the current URL model gets the liked place's name, id and
                        // type, so the new search keeps the other current parameters.
                        SearchURLModel newUrlModel = searchUrlModel.copy();
                        newUrlModel.kwd = maylikeItem.getPoiName();
                        newUrlModel.poid = String.valueOf(maylikeItem.getPoid());
                        newUrlModel.poitype = maylikeItem.getPoiType();
                        CTRouter.openUri(activity, newUrlModel.parseToUrl(null), null);
                        List list = new ArrayList();
                        list.add(model);
                        SearchTraceUtil.logFunRecEvent(true, searchUrlModel, searchModel, extraParams, list, viewType);
                    }
                }
            });
            // The four new-entry types log a mid-module event with the option's filter; may-like
            // and top-of log a module exposure with -17 or -12 plus the full list of recommended
            // items.
            if (!item.getExposure()) {
                if (viewType == CttourSearchAdapterManager.SearchCellType.NEW_LINE_EX.getId()
                        || viewType == CttourSearchAdapterManager.SearchCellType.NEW_THEME_EX.getId()
                        || viewType == CttourSearchAdapterManager.SearchCellType.NEW_TAG_EX.getId()
                        || viewType == CttourSearchAdapterManager.SearchCellType.NEW_DEST_EX.getId()) {
                    SearchTraceUtil.logMidEvent(searchUrlModel, searchModel,
                            searchRequestModel, item.getOption().getFilter(), false);
                } else if (viewType == CttourSearchAdapterManager.SearchCellType.MAY_LIKE.getId()) {
                    SearchTraceUtil.logBuProductExpo(-17, 0,
                            null, searchUrlModel, searchRequestModel, searchModel, extraParams, position + 1);
                    SearchTraceUtil.logFunRecEvent(false, searchUrlModel, searchModel,
                            extraParams, item.getOption().getItems(), viewType);
                } else if (viewType == CttourSearchAdapterManager.SearchCellType.TOP_OF.getId()) {
                    SearchTraceUtil.logBuProductExpo(-12, 0,
                            null, searchUrlModel, searchRequestModel, searchModel, extraParams, position + 1);
                    SearchTraceUtil.logFunRecEvent(false, searchUrlModel, searchModel,
                            extraParams, item.getOption().getItems(), viewType);
                }
                // The flag is set after logging for every type, including types no branch above
                // logs for.
                item.setExposure(true);
            }
        }
        // Returns the inflated or reused view; convertView was reassigned on inflation.
        return convertView;
    }

    /**
     * Logs a synthetic product with module -57 and list sequence 1 once per cell; no views are
     * set, so the row shows only its inflated layout.
     */
    private void bindAroundKeyword(SingleTextExCell cell, AroundKeywordHolder holder, int position) {
        if (!cell.getExposure()) {
            Product product = new Product();
            product.setModule(-57);
            product.setList_seq(1);
            SearchTraceUtil.logProductExpo(searchUrlModel, product, searchRequestModel, searchModel, extraParams, position + 1, null);
            cell.setExposure(true);
        }
    }

    /**
     * Builds the member card from the VIP level and super-user flag: the level picks title,
     * background, icon, text colour and the page id appended to the route. The close icon removes
     * the card from the list and stores a hide flag in the database cache.
     */
    private void bindMemberCancelRight(MemberCancelRightCell cell, MemberCancelRightHolder holder, final int position) {
        if (!cell.getExposure()) {
            //免费取消权益卡片上报曝光
            SearchTraceUtil.logVipModuleEvent(searchUrlModel, searchRequestModel, searchModel, extraParams, false);
            cell.setExposure(true);
        }
        // Base route for the card; each branch below appends the page id and the page reference.
        String crnUrl = "/rn_tour_tangram/_crn_config?CRNModuleName=rn_tangram&CRNType=1&initialPage=VacationTangram&pageId=";
        if (cell.getVipLevel() != null) {
            int color = 0;
            String vipLevel = "";
            int level = 0;
            // Maps the cell's level enum to VipUserEnum by name; a level outside the four cases
            // leaves level at 0, an empty title and no colour.
            switch (VipUserEnum.valueOf(cell.getVipLevel().name())) {
                case Platinum:
                    vipLevel = "铂金贵宾";
                    level = 1;
                    holder.vipImage.setImageResource(1677853126);
                    holder.rootLayout.setBackgroundResource(1677853117);
                    // The page suffix depends on the super-user flag; each level has its own pair
                    // of suffixes.
                    crnUrl += cell.isSuperUser() ? "MTMyODI=&ctm_ref=vactang_page_13282" : "MTMyODc=&ctm_ref=vactang_page_13287";
                    color = 1678180410;
                    break;
                case Diamond:
                    level = 1;
                    vipLevel = "钻石贵宾";
                    holder.vipImage.setImageResource(1677853126);
                    holder.rootLayout.setBackgroundResource(1677853118);
                    crnUrl += cell.isSuperUser() ? "MTMyODg=&ctm_ref=vactang_page_13288" : "MTMyODk=&ctm_ref=vactang_page_13289";
                    color = 1678180411;
                    break;
                case GoldDiamond:
                    crnUrl += cell.isSuperUser() ? "MTMyOTA=&ctm_ref=vactang_page_13290" : "MTMyOTE=&ctm_ref=vactang_page_13291";
                    holder.rootLayout.setBackgroundResource(1677853119);
                    level = 1;
                    vipLevel = "金钻贵宾";
                    color = 1678180412;
                    break;
                case BlackDiamond:
                    crnUrl += cell.isSuperUser() ? "MTMyOTI=&ctm_ref=vactang_page_13292" : "MTMyOTM=&ctm_ref=vactang_page_13293";
                    holder.rootLayout.setBackgroundResource(1677853120);
                    vipLevel = "黑钻贵宾";
                    color = 1678180413;
                    level = 1;
                    break;
                default:
                    break;
            }
            // The background image key is "level_" plus the level code, unless the super-user-only
            // branch below replaces it with "super_user".
            String vipLevelKey = "level_" + cell.getVipLevel().getCode();
            // A known level plus super user appends "&超级会员尊享", e.g. "铂金贵宾&超级会员尊享"; an unknown
            // level with super user becomes the super-user card with its own page, background and
            // colour; otherwise "尊享" is appended, so an unknown level without super user shows
            // only "尊享".
            if (cell.isSuperUser() && level != 0) vipLevel = vipLevel + "&超级会员尊享";
            else if (cell.isSuperUser()) {
                vipLevelKey = "super_user";
                crnUrl += "MTMzNzc=&ctm_ref=vactang_page_13377";
                holder.rootLayout.setBackgroundResource(1677853121);
                vipLevel = "尊贵的超级会员";
                color = 1678180414;
            } else {
                vipLevel = vipLevel + "尊享";
            }
            // The image name is the key plus ".png" under a fixed folder, so levels and super
            // users each get their own background image.
            String url = String.format("%s%s%s", "https://pic.example/pic/VacationH5Pic/tourpic/group_travel/search/", vipLevelKey, ".png");
            holder.titleText.setText(vipLevel);

            CTTourImageLoader.displayImage(url, holder.backgroundImage);
            // Colour stays 0 when no level or super-user case set one, so the text keeps its
            // layout colours.
            if (color != 0) {
                holder.titleText.setTextColor(activity.getResources().getColor(color));
                holder.subtitleText.setTextColor(activity.getResources().getColor(color));
                holder.vipIcon.setTextColor(activity.getResources().getColor(color));
            }

        }
        final String targetUrl = crnUrl;
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(targetUrl)) {
                    CTRouter.openUri(activity, targetUrl, null);
                    //免费取消权益卡片点击上报
                    SearchTraceUtil.logVipModuleEvent(searchUrlModel, searchRequestModel, searchModel, extraParams, true);
                }
            }
        });
        // The cache instance is fetched once per bind and captured by the close listener.
        final CTTourDBCacheUtil instance = CTTourDBCacheUtil.Companion.getInstance();
        holder.vipIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ISearchCell memberCell = null;
                // Closing removes the first MemberCancelRightCell from cells, redraws, and stores
                // the hide flag with the cache's day expiry so the card can stay hidden in later
                // searches.
                for (ISearchCell searchCell : cells) {
                    if (searchCell instanceof MemberCancelRightCell) {
                        memberCell = searchCell;
                        break;
                    }
                }
                cells.remove(memberCell);
                notifyDataSetChanged();

                //保存当前关闭状态到db
                instance.put("cttour_search_hide_member_cancel_right", CTTourDBCacheUtil.Companion.getTrue(), CTTourDBCacheUtil.Companion.getTIME_DAY());
            }
        });
    }

    /**
     * Fills the theme row with up to five products of its first item and logs module exposure
     * once; the more icon and each product card log clicks with the cell's name and type.
     */
    private void bindThemeTkta(final ThemeTKTACell cell, final ThemeTktaHolder holder, final int position) {

        // Unlike most rows this uses the 0-based position as the list sequence; a failure inside
        // the trace call is caught so it cannot stop the bind.
        if (!cell.getExposure()) {
            try {
                Product product = new Product();
                product.setModuleString(cell.getName());
                product.setModuleId(cell.getType());
                product.setList_seq(position);
                SearchTraceUtil.logTabModuleEvent(searchUrlModel, product, searchRequestModel, searchModel,
                        extraParams, tab, false);
                cell.setExposure(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The more icon asks the fragment for the full list with a null item and the row position.
        holder.moreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Product product = new Product();
                product.setModuleString(cell.getName());
                product.setModuleId(cell.getType());
                product.setList_seq(position);
                SearchTraceUtil.logTabModuleEvent(searchUrlModel, product, searchRequestModel,
                        searchModel,
                        extraParams, tab, true);

                fragment.onTKTAItemClick(null, position, true);
            }
        });

        // Without items the title and product container are left as they were, so a reused row
        // keeps its previous content.
        if (cell.getItems() == null || cell.getItems().size() <= 0) {
            return;
        }
        Item item = cell.getItems().get(0);
        holder.title.setText(cell.getName());

        // The more icon appears only when the first item reports more than five products in total.
        if (item != null && item.getCount() > 5) {
            holder.moreIcon.setVisibility(View.VISIBLE);
        } else {
            holder.moreIcon.setVisibility(View.GONE);
        }

        List<Product> productList = item.getProducts();
        //只展示前5个产品
        if (productList != null && productList.size() > 5) {
            // subList returns a view of the first five products; it is only read here.
            productList = productList.subList(0, 5);
        }

        // The container is cleared first because every bind inflates new product cards.
        holder.productContainer.removeAllViews();

        if (productList != null) {
            for (final Product p : productList) {

                View view = LayoutInflater.from(activity).inflate(1677918299, null);
                ImageView image = (ImageView) view.findViewById(2131297425);

                CTTourIconFont dest = (CTTourIconFont) view.findViewById(1678115233);
                TextView price = (TextView) view.findViewById(1678115124);
                TextView priceLabel = (TextView) view.findViewById(1678115125);
                TextView priceUnit = (TextView) view.findViewById(1678115123);

                final ProInfo4staticItemDto staticItemDto = p.getProInfo4staticItemDto();
                if (staticItemDto != null) {
                    if (!TextUtils.isEmpty(staticItemDto.getImage())) {
                        // A non-empty image is loaded with rounded corners and a placeholder; an
                        // empty one shows the placeholder only.
                        CTTourImageLoader.displayImage4Round(staticItemDto.getImage(), image, roundParams, 1677852982);
                    } else {
                        image.setImageResource(1677852982);
                    }
                }

                dest.setText(p.getName());
                ProInfo4dynamicItemDto dynamicItemDto = p.getProInfo4dynamicItemDto();
                if (dynamicItemDto != null) {
                    // A price of zero or less hides the label and unit and makes the price
                    // invisible, so the card keeps its layout height.
                    if (dynamicItemDto.getPrice() <= 0) {
                        priceLabel.setVisibility(View.GONE);
                        priceUnit.setVisibility(View.GONE);
                        price.setVisibility(View.INVISIBLE);
                    } else {
                        priceLabel.setVisibility(View.VISIBLE);
                        priceUnit.setVisibility(View.VISIBLE);
                        price.setVisibility(View.VISIBLE);
                        price.setText("" + dynamicItemDto.getPrice());
                        price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19.2f);
                    }
                }

                // A click stamps the module name and type onto the product before logging, then
                // opens the scenic detail from the static data.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        p.setModuleString(cell.getName());
                        p.setModuleId(cell.getType());
                        SearchTraceUtil.logTabModuleEvent(searchUrlModel, p, searchRequestModel, searchModel, extraParams,
                                tab, true);

                        openScenicDetail(staticItemDto);
                    }
                });

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                        , ViewGroup.LayoutParams.WRAP_CONTENT);
                holder.productContainer.addView(view, params);
            }
        }
    }

    /**
     * Opens the scenic detail page for the poiId found in the product's extend info; nothing opens
     * when no poiId is found.
     */
    private void openScenicDetail(ProInfo4staticItemDto staticItemDto) {
        List<KeyValueDto> extendInfo = staticItemDto.extendInfo;
        String poiId = "";
        if (extendInfo != null) {
            // Every entry is scanned, so when several carry "poiId" the last one wins.
            for (KeyValueDto dto : staticItemDto.extendInfo) {
                if (TextUtils.equals(dto.key, "poiId")) {
                    poiId = dto.value;
                }
            }
        }

        String url = "/rn_destination_poi/index.main.js?CRNModuleName=rn_destination_poi&CRNType=1&initialPage=sightDetail&poiId=" + poiId;

        if (!TextUtils.isEmpty(poiId)) {
            CTRouter.openUri(activity, url, null);
        }
    }

    /**
     * Rows with no items are left untouched; otherwise the title gets the icon glyph prefix and
     * the tabs are built.
     */
    private void bindPListEntrance(PListEntranceCell cell, PListEntranceHolder holder, int position) {
        if (cell.getItems() != null && cell.getItems().size() > 0) {
            holder.titleIcon.setText("\uf1e5" + cell.getName());
            bindPListTabs(cell, holder.tabRecycler, holder);
        }
    }

    /**
     * Shows up to three notices with level colours; a fill-in flag switches the row to a link that
     * opens the travel request form, otherwise tapping opens a bottom popup listing every notice.
     */
    private void bindEmergencyInformation(final EmergencyInformationCell cell, EmergencyInformationHolder holder) {
        if (cell != null && cell.getEmergencyInformation() != null && cell.getEmergencyInformation().size() > 0) {
            final List<EmergencyInformation> informations = cell.getEmergencyInformation();
            // A null flag counts as false.
            boolean enableFillIn = cell.getEnableFillIn() != null ? cell.getEnableFillIn().booleanValue() : false;
            // A single notice may wrap to three lines; with several, each line is limited to one.
            holder.firstText.setMaxLines(informations.size() == 1 ? 3 : 1);
            if (enableFillIn) {
                holder.arrowIcon.setVisibility(View.GONE);
                holder.fillInText.setVisibility(View.VISIBLE);
                holder.fillInText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Builds the form payload: current page id, a "group" array holding
                            // "intention", and an intention object with title, destination,
                            // tracking fields, start city and an optional "startDateFrom" field.
                            JSONObject json = new JSONObject();
                            json.put("curPageId", cell.getCurPageId());
                            JSONArray group = new JSONArray();
                            group.put("intention");
                            json.put("group", group);
                            JSONObject intention = new JSONObject();
                            intention.put("title", "出行需求单");
                            intention.put("dest", cell.getDest());
                            intention.put("trackType", "WishOrder");
                            intention.put("trackSBUType", cell.getTrackSBUType());
                            intention.put("trackFromType", "Wireless");
                            intention.put("trackSubChannel", 5);
                            intention.put("saleMode", "S");
                            intention.put("startCityId", cell.getStartCityId());
                            JSONArray optional = new JSONArray();
                            optional.put("startDateFrom");
                            intention.put("optional", optional);
                            json.put("intention", intention);
                            // The payload string is appended as the json parameter of the offline
                            // route.
                            CTRouter.openUri(activity, "ctrip://wireless/tour_offline?json=" + json.toString(), null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                holder.arrowIcon.setVisibility(View.VISIBLE);
                holder.fillInText.setVisibility(View.GONE);
                holder.arrowIcon.setVisibility(View.VISIBLE);
                // Each tap creates a new focusable popup that closes on outside touch; the
                // transparent background drawable lets it react to outside touches.
                holder.firstContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            View popupView = LayoutInflater.from(activity).inflate(1896022025, null);
                            final PopupWindow window = new PopupWindow(popupView);
                            window.setFocusable(true);
                            window.setOutsideTouchable(true);
                            window.setBackgroundDrawable(new ColorDrawable(0));
                            window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                            window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                            window.setAnimationStyle(1678442501);
                            // Dismissing restores full window opacity, undoing the 0.5 dim set
                            // when the popup opened.
                            window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    window.dismiss();
                                    if (activity.getWindow() != null) {
                                        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                                        attributes.alpha = 1.0F;
                                        activity.getWindow().setAttributes(attributes);
                                    }
                                }
                            });
                            popupView.findViewById(1896153138).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    window.dismiss();
                                }
                            });
                            // 弹窗时背景变暗
                            if (activity.getWindow() != null) {
                                // Dims the activity window to half opacity while the popup is
                                // open.
                                WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                                attributes.alpha = 0.5F;
                                activity.getWindow().setAttributes(attributes);
                            }
                            TextView title = (TextView) popupView.findViewById(2131298458);
                            LinearLayout container = (LinearLayout) popupView.findViewById(1896153431);
                            title.getPaint().setFakeBoldText(true);
                            container.removeAllViews();
                            // The popup lists every notice, unlike the row, which shows at most
                            // three.
                            for (EmergencyInformation information : informations) {
                                LinearLayout row = (LinearLayout) LayoutInflater.from(activity).inflate(1896022107, null);
                                CTTourIconFont icon = (CTTourIconFont) row.findViewById(2131297401);
                                ((TextView) row.findViewById(2131296798)).setText(information.getMessage());
                                applyEmergencyLevelColor(information, icon, null);
                                container.addView(row);
                            }
                            // Anchors the popup at the bottom of the activity's content view.
                            window.showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            // One notice hides rows two and three; two notices show row two; three or more show
            // all three rows and ignore the rest.
            if (informations.size() == 1) {
                holder.firstText.setText(informations.get(0).getMessage());
                applyEmergencyLevelColor(informations.get(0), holder.firstIcon, holder.firstText);
                holder.row2.setVisibility(View.GONE);
                holder.row3.setVisibility(View.GONE);
            } else if (informations.size() == 2) {
                holder.firstText.setText(informations.get(0).getMessage());
                applyEmergencyLevelColor(informations.get(0), holder.firstIcon, holder.firstText);
                holder.secondText.setText(informations.get(1).getMessage());
                applyEmergencyLevelColor(informations.get(1), holder.secondIcon, holder.secondText);
                holder.row2.setVisibility(View.VISIBLE);
                holder.row3.setVisibility(View.GONE);
            } else if (informations.size() >= 3) {
                holder.firstText.setText(informations.get(0).getMessage());
                applyEmergencyLevelColor(informations.get(0), holder.firstIcon, holder.firstText);
                holder.secondText.setText(informations.get(1).getMessage());
                applyEmergencyLevelColor(informations.get(1), holder.secondIcon, holder.secondText);
                holder.thirdText.setText(informations.get(2).getMessage());
                applyEmergencyLevelColor(informations.get(2), holder.thirdIcon, holder.thirdText);
                holder.row2.setVisibility(View.VISIBLE);
                holder.row3.setVisibility(View.VISIBLE);
            }
        }
        // Runs even when there are no notices, so the high-level view follows the user level
        // regardless.
        if (searchModel.isHighLevelUser() && showHighLevel) {
            holder.highLevelView.setVisibility(View.VISIBLE);
        } else {
            holder.highLevelView.setVisibility(View.GONE);
        }
    }

    /**
     * Colours by level: 0 red for icon and text, 1 orange for both, 2 orange icon with gray text;
     * other levels keep the current colours. A null text updates only the icon, as the popup rows
     * do.
     */
    private void applyEmergencyLevelColor(EmergencyInformation information, CTTourIconFont icon, TextView text) {
        int red = Color.parseColor("#F5190A");
        int orange = Color.parseColor("#FF7700");
        int gray = Color.parseColor("#666666");
        if (information == null) {
            return;
        }
        if (information.getLevel() == 0) {
            icon.setTextColor(red);
            if (text != null) {
                text.setTextColor(red);
            }
        }
        if (information.getLevel() == 1) {
            icon.setTextColor(orange);
            if (text != null) {
                text.setTextColor(orange);
            }
        }
        if (information.getLevel() == 2) {
            icon.setTextColor(orange);
            if (text != null) {
                text.setTextColor(gray);
            }
        }
    }

    /**
     * Loads the ad image with a default drawable; the click opens the target link only when it is
     * non-empty.
     */
    private void bindTangAd(TangAdHolder holder, final TangAd tangAd) {
        CTTourImageLoader.displayImage(tangAd.getImageUrl(), 1895956527, holder.tangAdImage);
        holder.tangAdImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(tangAd.getTargetLink())) {
                    CTRouter.openUri(activity, tangAd.getTargetLink(), null);
                }
            }
        });
    }

    /**
     * Logs exposure once with the entry's module, then sets image and bold title when present.
     */
    private void bindRecommendProductEntry(RecommendProductEntrance entrance, RecommendProductEntryHolder holder, int position) {
        if (!entrance.getExposure()) {
            SearchTraceUtil.logBuProductExpo(entrance.getModule(), 0, null, searchUrlModel, searchRequestModel, searchModel, extraParams, position + 1);
            entrance.setExposure(true);
        }
        if (!TextUtils.isEmpty(entrance.getImageUrl())) {
            CTTourImageLoader.displayImage(entrance.getImageUrl(), holder.image);
        }
        if (!TextUtils.isEmpty(entrance.getTitle())) {
            String title = entrance.getTitle();
            holder.titleText.getPaint().setFakeBoldText(true);
            holder.titleText.setText(title);
        }
        if (!TextUtils.isEmpty(entrance.getBtnText())) {
            // A non-empty button text shows the fixed "去看看 >" label; an empty one leaves the
            // layout text.
            holder.actionText.setText("去看看 >");
        }
    }

    /**
     * Logs exposure once, loads the destination image when present and chooses the title by tab.
     */
    private void bindBillBoard(BillBoard board, BillBoardHolder holder, int position) {
        if (!board.getExposure()) {
            SearchTraceUtil.logBuProductExpo(board.getModule(), 0, null, searchUrlModel, searchRequestModel, searchModel, extraParams, position + 1);
            board.setExposure(true);
        }
        if (!TextUtils.isEmpty(board.getDestImageUrl())) {
            CTTourImageLoader.displayImage(board.getDestImageUrl(), holder.image);
        }
        // Tab type 64 always shows "跟团游"; other tabs ask SearchTabUtil for the page name from
        // search type and tab.
        if (SearchTabUtil.isTypeCode64(searchUrlModel.tab)) {
            holder.titleText.setText("跟团游");
        } else {
            holder.titleText.setText(SearchTabUtil.getPageDisplayName(searchUrlModel.searchtype, searchUrlModel.tab));
        }
        if (board.getDestCityName() != null) {
            holder.cityText.setVisibility(View.VISIBLE);
            holder.cityText.getPaint().setFakeBoldText(true);
            holder.cityText.setText(board.getDestCityName() + "人气产品榜单");
        } else {
            holder.cityText.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds one removable chip per active filter: sort, price range, date range, promotion and
     * each optimal filter item. Tapping a chip clears that filter in the request, resets the page
     * index to 1 and reloads.
     */
    private void buildFilterTags(FlowLayout layout) {
        // Chip spacing of 5px to the right and below.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        params.rightMargin = 5;
        params.bottomMargin = 5;
        layout.removeAllViews();
        final Filtered filtered = searchRequestModel.getFiltered();
        // Fixed chips carry a String tag and optimal chips carry their filter list; casting a list
        // tag to String throws, and the catch handles the list case.
        View.OnClickListener removeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String tag = (String) v.getTag();
                    // Clearing sets sort back to 8, clears both price bounds, clears both dates,
                    // or sets promotion to 0.
                    if ("Sort".equals(tag)) {
                        filtered.setSort(8);
                    } else if ("MaxPrice".equals(tag)) {
                        filtered.setMaxPrice(null);
                        filtered.setMinPrice(null);
                    } else if ("EndDate".equals(tag)) {
                        filtered.setBeginDate(null);
                        filtered.setEndDate(null);
                    } else if ("Promotion".equals(tag)) {
                        filtered.setPromotion(0);
                    }
                } catch (Exception e) {
                    // 非固定筛选项的tag是参数列表，移除与文字匹配的参数
                    List tagList = (List) v.getTag();
                    // Removes the first parameter whose text appears inside the chip text; for
                    // example chip text "途径X" matches an item with text "X".
                    Iterator iterator = tagList.iterator();
                    ParameterItem parameterItem = null;
                    boolean found = false;
                    while (iterator.hasNext()) {
                        parameterItem = (ParameterItem) iterator.next();
                        if (((ReduceFilterView) v).getText().contains(parameterItem.getText())) {
                            found = true;
                            break;
                        }
                    }
                    if (found) {
                        tagList.remove(parameterItem);
                    }
                }
                // Every removal restarts from page 1 before the fragment reloads.
                searchRequestModel.getFiltered().setPageIndex(1);
                fragment.loadSearchData(true, false);
            }
        };
        // Sort 8 gets no chip; another sort value shows the matching Sort name.
        if (filtered.getSort() != 8) {
            ReduceFilterView view = new ReduceFilterView(activity);
            for (Sort sort : Sort.values()) {
                if (sort.getSortId() == filtered.getSort()) {
                    view.setText(sort.getName());
                    view.setTag("Sort");
                    view.setOnClickListener(removeListener);
                    layout.addView(view, params);
                }
            }
        }
        // One chip covers both bounds: min 100 and max 500 give "100元-500元", only min 100 gives
        // "100元以上", only max 500 gives "500元以下".
        if (filtered.getMaxPrice() != null || filtered.getMinPrice() != null) {
            ReduceFilterView view = new ReduceFilterView(activity);
            if (filtered.getMaxPrice() != null && filtered.getMinPrice() != null) {
                view.setText(filtered.getMinPrice() + "元-" + filtered.getMaxPrice() + "元");
            } else if (filtered.getMaxPrice() == null && filtered.getMinPrice() != null) {
                view.setText(filtered.getMinPrice() + "元以上");
            } else if (filtered.getMaxPrice() != null && filtered.getMinPrice() == null) {
                view.setText(filtered.getMaxPrice() + "元以下");
            }
            view.setTag("MaxPrice");
            view.setOnClickListener(removeListener);
            layout.addView(view, params);
        }
        // Both dates give "A至B出发"; only a begin date gives "最早A出发"; only an end date gives
        // "最晚B出发".
        if (filtered.getBeginDate() != null || filtered.getEndDate() != null) {
            ReduceFilterView view = new ReduceFilterView(activity);
            if (filtered.getBeginDate() != null && filtered.getEndDate() != null) {
                view.setText(filtered.getBeginDate() + "至" + filtered.getEndDate() + "出发");
            } else if (filtered.getBeginDate() != null && filtered.getEndDate() == null) {
                view.setText("最早" + filtered.getBeginDate() + "出发");
            } else if (filtered.getBeginDate() == null && filtered.getEndDate() != null) {
                view.setText("最晚" + filtered.getEndDate() + "出发");
            }
            view.setTag("EndDate");
            view.setOnClickListener(removeListener);
            layout.addView(view, params);
        }
        if (filtered.getPromotion() != null && filtered.getPromotion().intValue() != 0) {
            ReduceFilterView view = new ReduceFilterView(activity);
            view.setText("只看优惠促销");
            view.setTag("Promotion");
            view.setOnClickListener(removeListener);
            layout.addView(view, params);
        }
        // One chip per item of each optimal filter key; every chip of a key shares that key's list
        // as its tag, so removing one edits the shared list.
        for (String key : filtered.getOptimalFiltered().keySet()) {
            for (ParameterItem item : (List<ParameterItem>) (List) filtered.getOptimalFiltered().get(key)) {
                ReduceFilterView view = new ReduceFilterView(activity);
                try {
                    // On-sale shows fixed text, departure status appends "出发", destination and
                    // district keys prefix "途径", and other keys show the item text.
                    if (TextUtils.equals(key, FilterEnum.OnSale.getType())) {
                        view.setText("只看限时特卖");
                    } else if (TextUtils.equals(key, FilterEnum.SaleDepartureStat.getType())) {
                        view.setText(item.getText() + "出发");
                    } else if (!TextUtils.equals(key, FilterEnum.NewDestinationNavIDs.getType())
                            && !TextUtils.equals(key, FilterEnum.ProductDistrict.getType())) {
                        view.setText(item.getText());
                    } else {
                        view.setText("途径" + item.getText());
                    }
                } catch (Exception e) {
                }
                view.setTag(filtered.getOptimalFiltered().get(key));
                view.setOnClickListener(removeListener);
                layout.addView(view, params);
            }
        }
    }

    /**
     * Logs exposure once with the model's module, then fills visa, guide or custom travel content;
     * visa and custom travel use their model's image when present and a bundled image otherwise.
     */
    private void bindExtraProduct(ExtraProductModel model, ExtraProductHolder holder, int position) {
        if (!model.getExposure()) {
            SearchTraceUtil.logBuProductExpo(model.getModule().intValue(), 0, null, searchUrlModel, searchRequestModel, searchModel, extraParams, position + 1);
            model.setExposure(true);
        }
        // Visa text falls back to fixed strings when the visa model or its fields are missing.
        if (model.getCellType() == ExtraProductModel.ExtraProductType.visa) {
            holder.titleText.setText("签证");
            if (model.getVisaModel() != null && model.getVisaModel().getTitle() != null) {
                holder.subtitleText.setText(model.getVisaModel().getTitle());
            } else {
                holder.subtitleText.setText("签证");
            }
            if (model.getVisaModel() != null && model.getVisaModel().getText() != null) {
                holder.descText.setText(model.getVisaModel().getText());
            } else {
                holder.descText.setText("品质保障，方便快捷");
            }
            if (model.getVisaModel() != null && model.getVisaModel().getImageUrl() != null) {
                CTTourImageLoader.displayImage(model.getVisaModel().getImageUrl(), holder.image);
            } else {
                holder.image.setImageResource(1895956534);
            }
            // The tag layout must have at least four TextView children; each type shows only the
            // first two, four or one of them.
            holder.tagLayout.setVisibility(View.VISIBLE);
            holder.tagLayout.getChildAt(0).setVisibility(View.VISIBLE);
            holder.tagLayout.getChildAt(1).setVisibility(View.VISIBLE);
            holder.tagLayout.getChildAt(2).setVisibility(View.GONE);
            holder.tagLayout.getChildAt(3).setVisibility(View.GONE);
            ((TextView) holder.tagLayout.getChildAt(0)).setText("旅行必备");
            ((TextView) holder.tagLayout.getChildAt(1)).setText("出境首站");
            holder.actionText.setText("点击预订");
        } else if (model.getCellType() == ExtraProductModel.ExtraProductType.guide) {
            // The guide card is entirely fixed text and a bundled image.
            holder.image.setImageResource(1895956502);
            holder.titleText.setText("当地向导");
            holder.subtitleText.setText("当地向导");
            holder.descText.setText("不想做攻略？找个当地向导带你玩！");
            holder.tagLayout.setVisibility(View.VISIBLE);
            holder.tagLayout.getChildAt(0).setVisibility(View.VISIBLE);
            holder.tagLayout.getChildAt(1).setVisibility(View.VISIBLE);
            holder.tagLayout.getChildAt(2).setVisibility(View.VISIBLE);
            holder.tagLayout.getChildAt(3).setVisibility(View.VISIBLE);
            ((TextView) holder.tagLayout.getChildAt(0)).setText("特色体验");
            ((TextView) holder.tagLayout.getChildAt(1)).setText("包车");
            ((TextView) holder.tagLayout.getChildAt(2)).setText("陪游");
            ((TextView) holder.tagLayout.getChildAt(3)).setText("聚会");
            holder.actionText.setText("点击预订");
        } else if (model.getCellType() == ExtraProductModel.ExtraProductType.customTravel) {
            // Custom travel takes its image from the model and sets fixed text for everything
            // else.
            if (model.getDz() != null && model.getDz().getImageUrl() != null) {
                CTTourImageLoader.displayImage(model.getDz().getImageUrl(), holder.image);
            } else {
                holder.image.setImageResource(1895956489);
            }
            holder.titleText.setText("定制旅行");
            holder.subtitleText.setText("定制旅行");
            holder.tagLayout.setVisibility(View.VISIBLE);
            holder.tagLayout.getChildAt(0).setVisibility(View.VISIBLE);
            holder.tagLayout.getChildAt(1).setVisibility(View.GONE);
            holder.tagLayout.getChildAt(2).setVisibility(View.GONE);
            holder.tagLayout.getChildAt(3).setVisibility(View.GONE);
            ((TextView) holder.tagLayout.getChildAt(0)).setText("不成行不收费");
            holder.descText.setText("专属定制师一对一服务，定制旅行更省心");
            holder.actionText.setText("免费获取方案");
        }
    }

    /**
     * Fills a scenic spot card: exposure once, city, star level, bold name, labels that fit on one
     * line, discount, remark, score, yearly sales and price by price type.
     */
    private void bindScenicSpot(ScenicSpotModel model, ScenicSpotHolder holder, int position) {
        if (!model.getExposure()) {
            // Preview lists log a basic event; normal lists log a module exposure with the spot id
            // and "ticket".
            if (isPreview) {
                SearchTraceUtil.logBasicBuProductEvent(model.getModule(), model.getScenicSpotId().intValue(), "ticket", searchUrlModel,
                        searchRequestModel, searchModel, extraParams, position + 1, tab, false);
            } else {
                SearchTraceUtil.logBuProductExpo(model.getModule(), model.getScenicSpotId().intValue(), "ticket", searchUrlModel,
                        searchRequestModel, searchModel, extraParams, position + 1);
            }
            model.setExposure(true);
        }
        if (!TextUtils.isEmpty(model.getImageURL())) {
            CTTourImageLoader.displayImage(model.getImageURL(), holder.image);
        }
        if (model.getCityName() != null) {
            holder.cityText.setVisibility(View.VISIBLE);
            holder.cityText.setText(model.getCityName());
        } else {
            holder.cityText.setVisibility(View.INVISIBLE);
        }
        // The name width leaves 140dp for the other columns, less 22dp when the star badge shows;
        // e.g. at density 3 on a 1080px screen, 1080 − 420 − 66 = 594px.
        int nameMaxWidth = CommonUtil.getScreenWidth(activity) - CommonUtil.dp2px(activity, 140.0F);
        if (model.getStar() != null && model.getStar().intValue() != 0) {
            holder.starText.setText(model.getStar() + "A");
            holder.starText.setVisibility(View.VISIBLE);
            nameMaxWidth -= CommonUtil.dp2px(activity, 22.0F);
        } else {
            holder.starText.setVisibility(View.GONE);
        }
        holder.nameText.setMaxWidth(nameMaxWidth);
        if (model.getName() != null) {
            holder.nameText.setVisibility(View.VISIBLE);
            holder.nameText.getPaint().setFakeBoldText(true);
            holder.nameText.setText(model.getName());
        } else {
            holder.nameText.setVisibility(View.INVISIBLE);
        }
        if (model.getLabels() != null && model.getLabels().size() > 0) {
            holder.labelLayout.setVisibility(View.VISIBLE);
            holder.labelLayout.removeAllViews();
            List<String> labels = new ArrayList<>();
            if (model.getLabels() != null && model.getLabels().size() > 0) {
                labels.addAll(model.getLabels());
            }
            // 计算一行能放下的标签数
            int maxWidth = activity.getResources().getDisplayMetrics().widthPixels - CommonUtil.dp2px(activity, 170.0F);
            // Labels fit while their summed widths at a 10dp text size stay within the screen
            // width minus 170dp, with no spacing counted. At density 3 on 1080px the limit is 570,
            // so labels of 200px each fit two, since the third reaches 600.
            int totalWidth = 0;
            int showCount = 0;
            for (int i = 0; i < labels.size(); i++) {
                totalWidth += measureTextWidth(labels.get(i), CommonUtil.dp2px(activity, 10.0F));
                if (totalWidth > maxWidth) {
                    break;
                }
                showCount = i + 1;
            }
            // The layout was just cleared, so childCount is 0 and delta equals showCount; the loop
            // adds one TextView per fitting label in order.
            int childCount = holder.labelLayout.getChildCount();
            int delta = showCount - childCount;
            int count = Math.abs(delta);
            for (int i = 0; i < count; i++) {
                if (delta > 0) {
                    TextView view = new TextView(activity);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, CommonUtil.dp2px(activity, 13.3F));
                    // The availability labels "可订今日", "可订明日" and "随买随用" get orange styling; all
                    // others are blue.
                    if (!TextUtils.equals("可订今日", labels.get(i))
                            && !TextUtils.equals("可订明日", labels.get(i))
                            && !TextUtils.equals("随买随用", labels.get(i))) {
                        view.setTextColor(Color.parseColor("#0086F6"));
                        view.setBackgroundResource(1895956521);
                    } else {
                        view.setTextColor(Color.parseColor("#FF7700"));
                        view.setBackgroundResource(1677852953);
                    }
                    params.setMargins(0, 0, 10, 0);
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9.4F);
                    view.setText(labels.get(i));
                    holder.labelLayout.addView(view, params);
                } else {
                    holder.labelLayout.getChildAt(childCount - 1 - i).setVisibility(View.GONE);
                }
            }
        } else {
            holder.labelLayout.setVisibility(View.INVISIBLE);
        }
        // A non-zero discount shows "已减¥" followed by the amount.
        if (model.getMinPriceDiscountAmount() != null && model.getMinPriceDiscountAmount().intValue() != 0) {
            holder.discountText.setVisibility(View.VISIBLE);
            holder.discountText.setText("已减\u00a5" + model.getMinPriceDiscountAmount());
        } else {
            holder.discountText.setVisibility(View.GONE);
        }
        if (model.getRemark() != null && !TextUtils.isEmpty(model.getRemark())) {
            holder.remarkLayout.setVisibility(View.VISIBLE);
            holder.remarkText.setText(model.getRemark());
        } else {
            holder.remarkLayout.setVisibility(View.GONE);
        }
        // A score of 0.0 is treated as no score and keeps the layout space with INVISIBLE.
        if (model.getCommentGrade() != null && model.getCommentGrade().doubleValue() != 0.0) {
            holder.scoreText.setVisibility(View.VISIBLE);
            holder.scoreText.setText(model.getCommentGrade() + "分");
        } else {
            holder.scoreText.setVisibility(View.INVISIBLE);
        }
        // Over 10000 sales are shown in units of ten thousand with one decimal; 12345 gives 1.2345
        // and "已售1.2万份". Exactly 10000 stays "已售10000份".
        if (model.getTotalSalesVolumeOfYear() != null && model.getTotalSalesVolumeOfYear().intValue() != 0) {
            holder.salesText.setVisibility(View.VISIBLE);
            if (model.getTotalSalesVolumeOfYear().intValue() > 10000) {
                float tenThousands = model.getTotalSalesVolumeOfYear().intValue() / 10000f;
                String sales = new DecimalFormat(".0").format(tenThousands);
                holder.salesText.setText("已售" + sales + "万份");
            } else {
                holder.salesText.setText("已售" + model.getTotalSalesVolumeOfYear() + "份");
            }
            // Preview hides the sales text after it has been set, keeping its space.
            if (isPreview) {
                holder.salesText.setVisibility(View.INVISIBLE);
            } else {
                holder.salesText.setVisibility(View.VISIBLE);
            }
        } else {
            holder.salesText.setVisibility(View.INVISIBLE);
        }
        // A missing price type becomes -1, which matches neither price case below.
        int minPriceType;
        if (model.getMinPriceType() != null) {
            minPriceType = model.getMinPriceType();
        } else {
            minPriceType = -1;
        }
        // Type 0 with a positive price shows the price; type 5 shows "免费" in a smaller font
        // without unit or label; all other cases hide the price area but keep its space.
        if (model.getPrice() != null && model.getPrice().intValue() > 0 && minPriceType == 0) {
            holder.setPriceVisible(true);
            holder.priceText.setText("" + model.getPrice());
            holder.priceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19.2F);
        } else if (minPriceType == 5) {
            holder.setPriceVisible(true);
            holder.priceText.setText("免费");
            holder.priceText.setVisibility(View.VISIBLE);
            holder.priceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.3F);
            holder.priceUnit.setVisibility(View.GONE);
            holder.priceLabel.setVisibility(View.GONE);
        } else {
            holder.setPriceVisible(false);
        }
    }

    /**
     * Logs exposure once, then fills image, bold name, orange labels, score, 30-day sales and
     * price; the labels are rebuilt on every bind.
     */
    private void bindActivity(Activity activityModel, ActivityHolder holder, int position) {
        if (!activityModel.getExposure()) {
            SearchTraceUtil.logBuProductExpo(activityModel.getModule(), 0, null, searchUrlModel, searchRequestModel, searchModel, extraParams, position + 1);
            activityModel.setExposure(true);
        }
        if (!TextUtils.isEmpty(activityModel.getImageUrl())) {
            CTTourImageLoader.displayImage(activityModel.getImageUrl(), holder.image);
        }
        if (activityModel.getName() != null) {
            holder.nameText.setVisibility(View.VISIBLE);
            holder.nameText.getPaint().setFakeBoldText(true);
            holder.nameText.setText(activityModel.getName());
        } else {
            holder.nameText.setVisibility(View.INVISIBLE);
        }
        if (activityModel.getLabels() != null && activityModel.getLabels().size() > 0) {
            holder.labelLayout.setVisibility(View.VISIBLE);
            holder.labelLayout.removeAllViews();
            for (String label : activityModel.getLabels()) {
                TextView view = new TextView(activity);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, CommonUtil.dp2px(activity, 13.3F));
                params.setMargins(0, 0, 10, 0);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9.4F);
                view.setText(label);
                view.setTextColor(Color.parseColor("#FF7700"));
                view.setBackgroundResource(1677852953);
                holder.labelLayout.addView(view, params);
            }
        } else {
            holder.labelLayout.setVisibility(View.INVISIBLE);
        }
        if (activityModel.getCommentScore() != null && activityModel.getCommentScore().intValue() != 0) {
            holder.scoreText.setVisibility(View.VISIBLE);
            holder.scoreText.setText(activityModel.getCommentScore() + "分");
        } else {
            holder.scoreText.setVisibility(View.INVISIBLE);
        }
        // Sales and price are truncated to integers for display, so 12.9 shows as 12.
        if (activityModel.getSalesVolumeLast30Days() != null && activityModel.getSalesVolumeLast30Days().floatValue() != 0.0F) {
            holder.salesText.setVisibility(View.VISIBLE);
            holder.salesText.setText("已售" + activityModel.getSalesVolumeLast30Days().intValue() + "份");
        } else {
            holder.salesText.setVisibility(View.INVISIBLE);
        }
        if (activityModel.getCtripPrice() != null && activityModel.getCtripPrice().floatValue() != 0.0F) {
            holder.setPriceVisible(true);
            holder.priceText.setText("" + activityModel.getCtripPrice().intValue());
        } else {
            holder.setPriceVisible(false);
        }
    }

    /**
     * 填充纠错推荐词
     */
    private void bindSuggestions(final SearchCorrection kwdCorrection,
                                 LinearLayout suggestionLayout, final List<SuggestItem> suggestItems, final CorrectionAnalyzeCell model) {
        // Exposure is logged only when a cell is supplied; callers that pass null log their own
        // exposure.
        if (model != null && !model.getExposure()) {
            model.setExposure(true);
            SearchTraceUtil.logCorrectionExpo(searchUrlModel, kwdCorrection, suggestItems, null);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 10, 0);
        // The container is cleared first because every bind inflates one new TextView per
        // suggestion.
        suggestionLayout.removeAllViews();
        for (final SuggestItem item : suggestItems) {
            TextView textView = (TextView) View.inflate(activity, 1896022021, null);
            textView.setText(item.getValue());

            suggestionLayout.addView(textView, layoutParams);
            // The item is stored in the tag so the click reads the suggestion it was built for.
            textView.setTag(item);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SuggestItem item = (SuggestItem) v.getTag();
                    List<SuggestItem> suggestItems = new ArrayList<>();
                    suggestItems.add(item);
                    SearchTraceUtil.logCorrectionClick(searchUrlModel, kwdCorrection, suggestItems, null);
                    try {
                        SearchURLModel url = searchUrlModel.copy();
                        // With a cell, same-name and rollback record the target as the previous
                        // keyword, and the other correction types record the source; the
                        // correction type name goes into the URL. Without a cell only keyword, poi
                        // id and poi type change.
                        if (model != null) {
                            if (kwdCorrection == SearchCorrection.same_name_kwd) {
                                url.previous_kwd = model.getSearchAnalysis().getTarget();
                            } else if (kwdCorrection == SearchCorrection.rollback_kwd) {
                                url.previous_kwd = model.getSearchAnalysis().getTarget();
                            } else {
                                url.previous_kwd = model.getSearchAnalysis().getSource();
                            }
                            url.switch_kwd_type = kwdCorrection.name();
                        }
                        url.kwd = item.getName();
                        // The poi id is converted with String.valueOf, so a null id becomes the
                        // text "null".
                        url.poid = String.valueOf(item.getPoid());
                        url.poitype = item.getType();
                        CTRouter.openUri(activity, url.parseToUrl(null), null);
                    } catch (Exception e) {
                        CTTourLogUtil.d(e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Sends the collected product exposures in one call and drops the list, so later bindProduct
     * calls log each exposure immediately.
     */
    public void flushProductExposure() {
        List<HashMap<String, Object>> pendingList = this.pvList;
        if (pendingList != null) {
            SearchTraceUtil.flushProductExpo(pendingList);
            this.pvList = null;
        }
    }

    /**
     * Fills a standard product row. Exposure is logged first, then brand, hotel fields,
     * background, title and ad tag; dynamic data sets price, ranking, tags and score, and static
     * data sets image, cities, subtitle and video. Sales, price anchor, favourite and the
     * post-layout height adjustment follow, with the map entry last.
     */
    private void bindProduct(final ProductHolder holder, final int position) {

        final Product product = (Product) getItem(position);
        // Preview lists log a basic event; otherwise exposures go into pvList while it exists and
        // the fragment has not sent a tab-wide PV, and are logged immediately in all other cases.
        if (!product.getExposure()) {
            if (isPreview) {
                SearchTraceUtil.logBasicProductEvent(searchUrlModel, product, searchRequestModel, searchModel, extraParams,
                        position + 1, tab, false);
            } else {
                if (!fragment.isTabAllSendPV && pvList != null) {
                    SearchTraceUtil.logProductExpo(searchUrlModel, product, searchRequestModel, searchModel, extraParams, position + 1, pvList);
                } else {
                    SearchTraceUtil.logProductExpo(searchUrlModel, product, searchRequestModel, searchModel, extraParams, position + 1, null);
                }
            }
            product.setExposure(true);
        }

        // Kept invisible until adjustHeight's posted pass has measured the row.
        holder.bottomSpace.setVisibility(View.INVISIBLE);

        //品牌
        String brandName = null;
        // Sale mode "G" always shows "联合发团"; any other or missing sale mode shows the brand name
        // when it is non-empty.
        if (!TextUtils.isEmpty(product.getSaleMode())) {
            if (product.getSaleMode().equals("G")) {
                brandName = "联合发团";
            } else {
                if (!TextUtils.isEmpty(product.getBrandName())) {
                    brandName = product.getBrandName();
                }
            }
        } else {
            if (!TextUtils.isEmpty(product.getBrandName())) {
                brandName = product.getBrandName();
            }
        }

        if (brandName != null) {
            holder.brandText.setVisibility(View.VISIBLE);
            holder.brandText.setText(brandName);
            // The self-operated brand gets the icon, background and gold text; other brands get
            // gray text and no icons.
            if (TextUtils.equals(brandName, this.selfOperatedBrand)) {
                holder.selfSupportIcon.setVisibility(View.VISIBLE);
                holder.selfSupportBackground.setVisibility(View.VISIBLE);
                holder.brandText.setTextColor(Color.parseColor("#AB7B23"));
            } else {
                holder.selfSupportIcon.setVisibility(View.GONE);
                holder.selfSupportBackground.setVisibility(View.GONE);
                holder.brandText.setTextColor(Color.parseColor("#666666"));
            }
        } else {
            holder.selfSupportIcon.setVisibility(View.GONE);
            holder.selfSupportBackground.setVisibility(View.GONE);
            holder.brandText.setVisibility(View.GONE);
        }

        // Hotel rows, by tab or product type 262144, replace the trip layout with brand, distance
        // and range lines.
        if (SearchTabUtil.isTypeCode262144(searchUrlModel.tab) || product.getType() == 262144) {
            holder.hotelLayout.setVisibility(View.VISIBLE);
            if (brandName != null) {
                holder.hotelBrandText.setVisibility(View.VISIBLE);
                holder.hotelBrandText.setText(brandName);
            } else {
                holder.hotelBrandText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(product.getHotelScenicDistance())) {
                holder.distanceText.setVisibility(View.VISIBLE);
                // The distance loses its left margin when the hotel brand is hidden, so it starts
                // at the edge; otherwise it is 8dp away from the brand.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.distanceText.getLayoutParams();
                if (holder.hotelBrandText.getVisibility() == View.GONE)
                    params.leftMargin = 0;
                else
                    params.leftMargin = CommonUtil.dp2px(activity, 8.0F);
                holder.distanceText.setLayoutParams(params);
                holder.distanceText.setText(product.getHotelScenicDistance());
            } else {
                holder.distanceText.setVisibility(View.GONE);
            }
            // The hotel line disappears when neither brand nor distance is shown.
            if (holder.hotelBrandText.getVisibility() == View.GONE && holder.distanceText.getVisibility() == View.GONE) {
                holder.hotelLayout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(product.getPositionHotelDistance())) {
                holder.rangeText.setVisibility(View.VISIBLE);
                holder.rangeText.setText(product.getPositionHotelDistance());
            } else {
                holder.rangeText.setVisibility(View.GONE);
            }
            holder.tripLayout.setVisibility(View.GONE);
        } else {
            holder.hotelLayout.setVisibility(View.GONE);
            holder.rangeText.setVisibility(View.GONE);
            holder.tripLayout.setVisibility(View.VISIBLE);
        }

        //类型
        if (!TextUtils.isEmpty(product.getTypeName())) {
            holder.typeNameText.setText(product.getTypeName());
            holder.typeNameText.setVisibility(View.VISIBLE);
        } else {
            holder.typeNameText.setVisibility(View.GONE);
        }

        //产品背景
        if (product.isShowAD()) {
            // Ads get one background resource for high-level users or tab 8192 and another
            // otherwise; non-ads get a light gray background when the product has a trace flag,
            // white when not.
            if (searchModel.isHighLevelUser() || SearchTabUtil.isTypeCode8192(searchUrlModel.tab)) {
                holder.contentView.setBackgroundResource(1678180354);
            } else {
                holder.contentView.setBackgroundResource(2131100228);
            }
        } else {
            if (product.isHasTrace()) {
                holder.contentView.setBackgroundColor(Color.parseColor("#F8F8F8"));
            } else {
                holder.contentView.setBackgroundColor(Color.WHITE);
            }
        }

        //产品名称
        String title = product.getName();

        //动态接口数据
        ProInfo4dynamicItemDto dynamicItemDto = product.getProInfo4dynamicItemDto();
        // A product is new only when dynamic data exists and marks it new.
        boolean isNew = dynamicItemDto != null && dynamicItemDto.isNew;
        // The title is bound without a diamond level first, so products without dynamic data still
        // get a title; with dynamic data it is bound again with the level.
        bindProductName(holder.titleText, title, null);

        // The ad tag wins over the new tag when both apply.
        if (!product.isShowAD() && !isNew) {
            holder.adTagText.setVisibility(View.GONE);
        } else {
            if (product.isShowAD()) {
                holder.adTagText.setText("广告");
                holder.adTagText.setVisibility(View.VISIBLE);
            } else {
                holder.adTagText.setText("新品");
                holder.adTagText.setVisibility(View.VISIBLE);
            }
        }

        // 营销事件和通用利益点
        if (TextUtils.isEmpty(product.getFestival()) && TextUtils.isEmpty(product.getSchedule())) {
            // Hidden when both festival and schedule are empty, or on tab 4194304 for product
            // types 1 and -4.
            holder.interestText.setVisibility(View.GONE);
        } else {
            if (SearchTabUtil.isTypeCode4194304(searchUrlModel.tab)
                    && (product.getType() == 1 || product.getType() == -4)) {
                holder.interestText.setVisibility(View.GONE);
            } else {
                holder.interestText.setVisibility(View.VISIBLE);
                StringBuffer buffer = new StringBuffer();
                // Tab 8192 drops the festival; otherwise festival "A" and schedule "B" show as
                // "A,B", and either alone shows by itself.
                String festival = SearchTabUtil.isTypeCode8192(searchUrlModel.tab) ? null : product.getFestival();
                String interest = product.getSchedule();
                if (!TextUtils.isEmpty(festival)) {
                    buffer.append(festival);
                    if (!TextUtils.isEmpty(interest)) {
                        buffer.append("," + interest);
                    }
                } else if (!TextUtils.isEmpty(interest)) {
                    buffer.append(interest);
                }
                holder.interestText.setText(buffer.toString());
            }

        }
        // Hotel tabs and ads keep the tag space with INVISIBLE; others collapse it. The dynamic
        // block below may show or hide it again.
        if (SearchTabUtil.isTypeCode262144(searchUrlModel.tab)
                || product.isShowAD()) {
            holder.tagLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.tagLayout.setVisibility(View.GONE);
        }

        /**
         * 动态接口数据的展示
         */
        if (dynamicItemDto != null) {

            //价格
            if (dynamicItemDto.getPrice() <= 0) {
                // A price of zero or less shows "实时计价" in a smaller font without label or unit.
                holder.priceLabel.setVisibility(View.GONE);
                holder.priceUnit.setVisibility(View.GONE);
                holder.priceText.setVisibility(View.VISIBLE);
                holder.priceText.setText("实时计价");
                holder.priceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.3f);
            } else {
                holder.priceLabel.setVisibility(View.VISIBLE);
                holder.priceUnit.setVisibility(View.VISIBLE);
                holder.priceText.setVisibility(View.VISIBLE);
                holder.priceText.setText("" + dynamicItemDto.getPrice());
                holder.priceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19.2f);
            }

            //title行
            bindProductName(holder.titleText, product.getName(), dynamicItemDto.getDiamond());

            //排名，点评
            Ranking rank = bindRankingAndComments(holder, dynamicItemDto);

            //玩法tags
            bindPlayTags(dynamicItemDto.getPlayTags(), holder.playInfoText);

            //竞争力tags
            bindCompetitivenessTags(dynamicItemDto.getCompetitivenessTags(), holder.competitivenessTags);

            // Set while building and styling tags and passed to the dynamic exposure log.
            boolean tag_youxuan = false;
            boolean tag_ranking = false;

            //优选和标签
            if ((dynamicItemDto.getTags() != null && dynamicItemDto.getTags().size() != 0) || (SearchTabUtil.isTypeCode262144(searchUrlModel.tab) && product.getScenicHotelStarContent() != null)) {

                // Tags are shown when dynamic tags exist or, on the hotel tab, when star content
                // exists.
                holder.tagLayout.setVisibility(View.VISIBLE);
                List<TagDto> copyTags = dynamicItemDto.getTags();
                if (copyTags == null) {
                    copyTags = new ArrayList<>();
                }

                List<TagDto> normalTags = new ArrayList<>();
                List<TagDto> gsCards = new ArrayList<>();

                /**
                 * 1、产品角色和车型不作为标签显示
                 * 2、金银卡靠左显示
                 * 3、优选和其他标签其后显示
                 */
                for (int i = 0; i < copyTags.size(); i++) {

                    TagDto dto = copyTags.get(i);

                    // 产品角色
                    if (TextUtils.equals(dto.flag, "CHARACTER")) {
                        // Character and vehicle tags are not displayed as tags; they are stored on
                        // the product and shown in their own text views further down.
                        product.setInspireText(dto.name);
                        // 车型
                    } else if (TextUtils.equals(dto.flag, "VEHICLE")) {
                        product.setVehicle(dto.name);
                        // 优选
                    } else if (TextUtils.equals(dto.flag, "OPTIMIZATION")) {
                        dynamicItemDto.tag_youxuan = true;
                        normalTags.add(dto);
                        tag_youxuan = true;
                    } else if (!"GOLD".equalsIgnoreCase(dto.flag) && !"SILVER".equalsIgnoreCase(dto.flag)) {
                        normalTags.add(dto);
                    } else {
                        // 金卡银卡
                        gsCards.add(dto);
                    }
                }
                // Gold and silver cards move to the front in their original order; for example
                // [OPTIMIZATION, GOLD, X] becomes [GOLD, OPTIMIZATION, X].
                normalTags.addAll(0, gsCards);
                // Hotel products put a star tag first, with type id -100 so the styling loop
                // treats it as a star rating.
                if (product.getType() == 262144 && product.getScenicHotelStarContent() != null) {
                    //点评星级放最左侧展示
                    TagDto dto = new TagDto();
                    // Takes the first two characters of the star content, so that content must be
                    // at least two characters long.
                    dto.setName(product.getScenicHotelStarContent().substring(0, 2));
                    dto.setTypeID(-100);
                    normalTags.add(0, dto);
                }
                copyTags = normalTags;

                /**计算一行能放下的tag数**/
                int freeWidth = activity.getResources().getDisplayMetrics().widthPixels - CommonUtil.dp2px(activity, 158.0F);
                // Counts tags that fit in the screen width minus 158dp, each costing its text
                // width at a 10dp text size plus 12dp. At density 3 on a 1080px screen the limit
                // is 606, so tags of 90px each cost 126 and four fit, since a fifth reaches 630.
                int curWidth = 0;
                int mNeedShowTag = 0;
                for (int i = 0; i < copyTags.size(); i++) {
                    curWidth = curWidth + measureTextWidth(copyTags.get(i).getName(), CommonUtil.dp2px(activity, 10.0F))
                            + CommonUtil.dp2px(activity, 12.0F);
                    if (curWidth > freeWidth) {
                        break;
                    }
                    mNeedShowTag = i + 1;
                }
                // Child TextViews are reused: missing ones are added, extra ones are hidden from
                // the end. For example six children and four needed hide children 5 and 4.
                int viewChildCount = holder.tagLayout.getChildCount();
                int delta = mNeedShowTag - viewChildCount;
                int count = Math.abs(delta);
                for (int j = 0; j < count; j++) {
                    if (delta > 0) {   //不足时添加
                        TextView tag = new TextView(activity);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, CommonUtil.dp2px(activity, 14.0F));
                        params.setMargins(0, 0, 9, 0);
                        tag.setMaxLines(1);
                        tag.setEllipsize(TextUtils.TruncateAt.END);
                        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0F);
                        holder.tagLayout.addView(tag, params);
                    } else {            //多出时隐藏
                        holder.tagLayout.getChildAt(viewChildCount - 1 - j).setVisibility(View.GONE);
                    }
                }
                // Each shown tag is made visible and styled by flag, type id, id or name, in that
                // priority order; a tag with a null name is hidden.
                for (int j = 0; j < mNeedShowTag; j++) {
                    TextView tagUI = (TextView) holder.tagLayout.getChildAt(j);
                    tagUI.setVisibility(View.VISIBLE);
                    if (copyTags.get(j).getName() == null) {
                        tagUI.setVisibility(View.GONE);
                    } else {

                        tagUI.setGravity(Gravity.CENTER);
                        // 金卡
                        if ("GOLD".equalsIgnoreCase(copyTags.get(j).getFlag())) {
                            // Gold and silver tags show blank text on a card background; the
                            // spaces give the tag its width.
                            tagUI.setText("   ");
                            tagUI.setPadding(7, 0, 7, 0);
                            tagUI.setBackgroundResource(1895956535);
                            // 银卡
                        } else if ("SILVER".equalsIgnoreCase(copyTags.get(j).getFlag())) {
                            tagUI.setPadding(7, 0, 7, 0);
                            tagUI.setText("   ");
                            tagUI.setBackgroundResource(1895956536);
                            // 人气
                        } else if (TextUtils.equals(copyTags.get(j).getFlag(), "RANKING")) {
                            // The leading spaces leave room for the background art in front of the
                            // text.
                            tagUI.setText("         \u4eba\u6c14 ");
                            tagUI.setPadding(0, 0, 0, 0);
                            tagUI.setTextColor(Color.parseColor("#ff9a14"));
                            tagUI.setBackgroundResource(1895956528);
                            tag_ranking = true;
                        } else if (TextUtils.equals("OPTIMIZATION", copyTags.get(j).getFlag())) {
                            tagUI.setText(copyTags.get(j).getName());
                            tagUI.setTextColor(Color.WHITE);
                            tagUI.setBackgroundResource(1895956526);
                        } else if (copyTags.get(j).getTypeID().intValue() == 30) {
                            tagUI.setText(copyTags.get(j).getName());
                            tagUI.setTextColor(Color.parseColor("#FF7700"));
                            tagUI.setBackgroundResource(1677852953);
                        } else if (copyTags.get(j).getId() != null && copyTags.get(j).getId().equals(2084L)) {
                            tagUI.setText(copyTags.get(j).getName());
                            tagUI.setTextColor(Color.parseColor("#FFFFFF"));
                            tagUI.setBackgroundResource(1677853114);
                        } else if (copyTags.get(j).getTypeID().intValue() == -101) {
                            //点评
                            tagUI.setText(".     " + copyTags.get(j).getName().trim() + " ");
                            // Review tags (type id -101) and the star tag (type id -100) are
                            // padded with spaces around trimmed text over their own backgrounds.
                            tagUI.setPadding(0, 0, 0, 0);
                            tagUI.setTextColor(Color.parseColor("#ff9a14"));
                            tagUI.setBackgroundResource(1895956517);
                        } else if (copyTags.get(j).getTypeID().intValue() == -100) {
                            //点评星级
                            tagUI.setText("        " + copyTags.get(j).getName().trim() + "  ");
                            tagUI.setPadding(0, 0, 0, 0);
                            tagUI.setTextColor(Color.parseColor("#FF9913"));
                            tagUI.setBackgroundResource(1895956505);
                        } else if (copyTags.get(j).getId() != null && copyTags.get(j).getId().equals(1463L)) {
                            tagUI.setText(copyTags.get(j).getName());
                            tagUI.setTextColor(Color.parseColor("#F5190A"));
                            tagUI.setBackgroundResource(1895956547);
                        } else if (selfOperatedBrand.equals(copyTags.get(j).getName())) {
                            tagUI.setText(copyTags.get(j).getName());
                            tagUI.setTextColor(Color.parseColor("#FFFFFF"));
                            tagUI.setBackgroundResource(1677853113);
                        } else {
                            // 普通的tag处理
                            tagUI.setText(copyTags.get(j).getName());
                            tagUI.setTextColor(Color.parseColor("#0086F6"));
                            tagUI.setBackgroundResource(1895956521);
                        }

                    }

                }

            } else {
                holder.tagLayout.setVisibility(View.GONE);
            }

            String score = null;

            //填充分数
            if ((SearchTabUtil.isTypeCode262144(searchUrlModel.tab)
                    || product.getType() == 262144) && product.getCommentScore() > 0.0) {
                // Hotel products prefer the product's own score, e.g. 4.66 gives "4.7分"; others
                // use the dynamic score when positive; no score hides the text.
                score = priceDecimalFormat.format(product.getCommentScore()) + "分";
            } else if (dynamicItemDto.getCommentScore() != null && dynamicItemDto.getCommentScore().doubleValue() > 0.0) {
                score = priceDecimalFormat.format(dynamicItemDto.getCommentScore().doubleValue()) + "分";
            }

            if (score != null) {
                holder.scoreText.setText(score);
                holder.scoreText.setVisibility(View.VISIBLE);
            } else {
                holder.scoreText.setVisibility(View.GONE);
            }

            // 动态接口的埋点需求
            if (!dynamicItemDto.isExpo) {
                // Dynamic exposure is logged once per dynamic data object, with the ranking and
                // optimization flags and the ranking returned above.
                dynamicItemDto.setExpo(true);
                SearchTraceUtil.logDynamicExpo(searchUrlModel, product,
                        tag_ranking, tag_youxuan, rank);
            }
        } else {
            // Without dynamic data the price, score, comment and rank views are all hidden.
            holder.priceLabel.setVisibility(View.GONE);
            holder.priceUnit.setVisibility(View.GONE);
            holder.priceText.setVisibility(View.GONE);
            holder.scoreText.setVisibility(View.GONE);
            holder.commentLayout.setVisibility(View.GONE);
            holder.rankText.setVisibility(View.GONE);
            holder.commentTagText.setVisibility(View.GONE);
        }


        // 灵感角色的处理
        if (SearchTabUtil.isTypeCode126(searchUrlModel.tab) || SearchTabUtil.isTypeCode2Or65536(searchUrlModel.tab)) {
            // Tabs 126 and 2/65536 never show the character text; others show it only when a
            // CHARACTER tag set it.
            holder.inspireText.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(product.getInspireText())) {
                holder.inspireText.setVisibility(View.VISIBLE);
                holder.inspireText.setText(product.getInspireText());
            } else {
                holder.inspireText.setVisibility(View.GONE);
            }
        }

        // 车型的处理
        if (SearchTabUtil.isTypeCode64(searchUrlModel.tab)
                && !TextUtils.isEmpty(product.getVehicle())) {
            // Vehicle text appears only on tab 64 and only when a VEHICLE tag set it.
            holder.vehicleText.setText(product.getVehicle());
            holder.vehicleText.setVisibility(View.VISIBLE);
        } else {
            holder.vehicleText.setVisibility(View.GONE);
        }

        /**
         * 静态接口数据的处理
         */
        ProInfo4staticItemDto staticItemDto = product.getProInfo4staticItemDto();
        // Static data drives image, city line, subtitle, video icon and a one-time static
        // exposure.
        if (staticItemDto != null) {

            //产品图
            if (!TextUtils.isEmpty(staticItemDto.getImage())) {
                CTTourImageLoader.displayImage4Round(staticItemDto.getImage(), holder.image, roundParams, 1677852982);
            } else {
                holder.image.setImageResource(1677852982);
            }

            //出发/目的城市
            if ((SearchTabUtil.isTypeCode262144(searchUrlModel.tab) || product.getType() == 262144)
                    && staticItemDto.getDestCity() != null && !TextUtils.isEmpty(staticItemDto.getDestCity().getCityName())) {

                // Hotel rows show the destination city; the Hong Kong flag adds "/香港".
                if (staticItemDto.geIstDept4HK()) {
                    holder.destText.setText(staticItemDto.getDestCity().getCityName() + "/香港");
                } else {
                    holder.destText.setText(staticItemDto.getDestCity().getCityName());
                }

                holder.destText.setVisibility(View.VISIBLE);

            } else if (!SearchTabUtil.isTypeCode262144(searchUrlModel.tab) && product.getType() != 262144
                    && staticItemDto.getDeptCity() != null && !TextUtils.isEmpty(staticItemDto.getDeptCity().getCityName())) {

                // Other rows show the departure city with "出发", or "/香港出发" when the Hong Kong flag
                // is set.
                if (staticItemDto.geIstDept4HK()) {
                    holder.destText.setText(staticItemDto.getDeptCity().getCityName() + "/香港出发");
                } else {
                    holder.destText.setText(staticItemDto.getDeptCity().getCityName() + "出发");
                }

                holder.destText.setVisibility(View.VISIBLE);
            } else {
                holder.destText.setVisibility(View.GONE);
            }

            //副标题
            if (!SearchTabUtil.isTypeCode262144(searchUrlModel.tab) && product.getType() != 262144)
                bindSubName(staticItemDto, holder.subNameText);
            else
                holder.subNameText.setVisibility(View.GONE);

            /**
             * 有视频时的展示
             */
            if (staticItemDto.isHasVideo() || !TextUtils.isEmpty(staticItemDto.getVideoUrl())) {
                // The video icon shows when either the video flag or a video URL is present.
                holder.videoIcon.setVisibility(View.VISIBLE);
            } else {
                holder.videoIcon.setVisibility(View.GONE);
            }

            //静态接口的埋点需求
            if (!staticItemDto.isExpo) {
                SearchTraceUtil.logStaticExpo(searchUrlModel, product);
                staticItemDto.isExpo = true;
            }
        } else {
            //图片设置为默认框
            holder.image.setImageResource(1677852982);
            // Without static data the placeholder image shows and the city and video views are
            // hidden.
            holder.destText.setVisibility(View.GONE);
            holder.videoIcon.setVisibility(View.GONE);
        }
        // Runs even without static data, so the hotel-type "新产品" fallback still applies.
        bindSalesCount(holder, staticItemDto, product.getType());

        //右下角的价格锚点
        PriceInfoBinder.INSTANCE.bindPriceInfo(holder.priceAnchorLabel, holder.priceAnchorText, holder.priceAnchorLayout, dynamicItemDto, searchModel);

        //收藏
        if (product.getMyFavorite() != null
                && product.getMyFavorite().getFavoriteID() != 0) {
            // A favourite id of 0 counts as not favourited.
            holder.favorIcon.setVisibility(View.VISIBLE);
        } else {
            holder.favorIcon.setVisibility(View.GONE);
        }

        // Height depends on the visibility of score, sales and price anchor, so it must run after
        // those are set.
        adjustHeight(holder, holder.image);

        if (hasCommendTag && (SearchTabUtil.isTypeCode64(
                searchUrlModel.tab) || SearchTabUtil.isTypeCode512(searchUrlModel.tab) || SearchTabUtil.isTypeCode1048576Or2097152(searchUrlModel.tab))) {
            // The map entry is wired only once hasCommendTag is true and the tab is 64, 512 or
            // 1048576/2097152; the tag carries the group-line map code for tracing.
            holder.mapEntry.setTag(2131298560, SearchTraceUtil.getGroupLineMapCode(searchUrlModel));
            //跳转到行程地图
            holder.mapEntry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the map with the current filter dates and the search model's version
                    // flags.
                    TravelMapFragment.Companion.show(activity, product, searchUrlModel, searchRequestModel.getFiltered().getBeginDate(),
                            searchRequestModel.getFiltered().getEndDate(), searchModel.isCrhProduct(), searchModel.getUnpackagedVersion(), searchModel.getPackagedFreeTravelVersion());
                }
            });
        }

    }


    /**
     * The title span, including the diamond level when given, is applied by VipLevelSpanner.
     */
    private void bindProductName(TextView titleView, String title, Integer diamond) {
        if (productNameBinder == null) {
            productNameBinder = new VipLevelSpanner();
        }

        productNameBinder.applyVipSpan(activity, titleView, title, diamond);

    }

    /**
     * Shows the first non-empty "subName" from the extend info; when the extend info is null or
     * empty the view keeps whatever visibility it already had.
     */
    private void bindSubName(ProInfo4staticItemDto staticItemDto, TextView subNameView) {
        if (subNameView == null) {
            return;
        }
        if (staticItemDto != null && staticItemDto.getExtendInfo() != null && staticItemDto.getExtendInfo().size() != 0) {
            Iterator<KeyValueDto> iterator = staticItemDto.getExtendInfo().iterator();
            boolean found = false;
            while (iterator.hasNext()) {
                KeyValueDto dto = iterator.next();
                if (dto != null && TextUtils.equals("subName", dto.key) && !TextUtils.isEmpty(dto.value)) {
                    subNameView.setText(dto.value);
                    found = true;
                    break;
                }
            }
            if (found) {
                subNameView.setVisibility(View.VISIBLE);
            } else {
                subNameView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 填充点评和排名
     */
    private Ranking bindRankingAndComments(ProductHolder holder, ProInfo4dynamicItemDto dynamicItemDto) {
        // The rank and comment texts start empty; the tab checks below fill them, and the returned
        // Ranking stays null unless a ranking is used.
        String rankContent = "";
        Ranking rank = null;
        String tags = "";
        boolean hasRank = false;
        boolean hasComment = false;

        if (dynamicItemDto != null) {

            //排行榜
            if (SearchTabUtil.isTypeCode126(searchUrlModel.tab) ||
                    SearchTabUtil.isTypeCode64(searchUrlModel.tab) ||
                    SearchTabUtil.isTypeCode512(searchUrlModel.tab) ||
                    SearchTabUtil.isTypeCode4194304(searchUrlModel.tab)) {
                // Ranking text is used only on tabs 126, 64, 512 and 4194304, and only with a
                // non-empty formatted name.
                if (dynamicItemDto.getRanking() != null &&
                        !TextUtils.isEmpty(dynamicItemDto.getRanking().getFormatName())) {
                    rankContent = dynamicItemDto.getRanking().getFormatName();
                    rank = dynamicItemDto.getRanking();
                }
            }

            //点评，只显示第一条
            if (SearchTabUtil.isTypeCode64(searchUrlModel.tab) || SearchTabUtil.isTypeCode126(searchUrlModel.tab)) {

                // Tabs 64 and 126 show only the first comment tag, wrapped in curly quotes.
                if (dynamicItemDto.getCommentTags() != null && dynamicItemDto.getCommentTags().size() > 0) {
                    tags = "“" + dynamicItemDto.getCommentTags().get(0) + "”";
                }
            }

            //酒店的住客印象全部展示
            if (SearchTabUtil.isTypeCode262144(searchUrlModel.tab)) {
                // The hotel tab joins every guest impression with commas and replaces any comment
                // text; for example A and B give “A,B”.
                if (dynamicItemDto.getHoteInfo() != null &&
                        dynamicItemDto.getHoteInfo().getGuestImperssion() != null &&
                        dynamicItemDto.getHoteInfo().getGuestImperssion().size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    List<String> impressions = dynamicItemDto.getHoteInfo().getGuestImperssion();
                    for (String impression : impressions) {
                        sb.append(impression);
                        sb.append(",");
                    }

                    if (!TextUtils.isEmpty(sb)) {
                        // Drops the trailing comma that the loop leaves after the last impression.
                        sb.deleteCharAt(sb.length() - 1);
                        tags = "“" + sb.toString() + "”";
                    }
                }
            }

            // The rank margin is reset to 0 each bind and becomes 8dp only when both texts are
            // present.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.rankText.getLayoutParams();

            params.leftMargin = 0;

            if (!TextUtils.isEmpty(tags) && TextUtils.isEmpty(rankContent)) {
                hasComment = true;
                holder.commentTagText.setText(tags);
                holder.rankText.setText("");
            } else if (!TextUtils.isEmpty(rankContent) && TextUtils.isEmpty(tags)) {
                hasRank = true;
                holder.rankText.setText(rankContent);
                holder.commentTagText.setText("");
            } else if (!TextUtils.isEmpty(tags) && !TextUtils.isEmpty(rankContent)) {

                hasComment = true;
                holder.commentTagText.setText(tags);
                holder.rankText.setText(rankContent);

                // 计算文字总共占据的宽度
                holder.commentTagText.measure(0, 0);
                // Measuring with spec 0, which is UNSPECIFIED, gives each text's natural width.
                holder.rankText.measure(0, 0);

                // Rank shows beside the comment only if both widths fit in the screen width minus
                // 148dp; e.g. at density 3 on 1080px, 300 + 350 = 650 fits the 636 limit only if
                // the sum drops to 636 or less.
                int totalWidth = holder.commentTagText.getMeasuredWidth() + holder.rankText.getMeasuredWidth();

                // 宽度足够时才同时展示排名
                if (totalWidth <= CommonUtil.getScreenWidth(activity) - CommonUtil.dp2px(activity, 148.0F)) {

                    hasRank = true;

                } else {

                    hasRank = false;
                }

                params.leftMargin = CommonUtil.dp2px(activity, 8.0F);
            } else {
                holder.commentTagText.setText("");
                holder.rankText.setText("");
            }

            holder.rankText.setLayoutParams(params);
        }
        // The layout is visible when either part is shown.
        holder.commentTagText.setVisibility(hasComment ? View.VISIBLE : View.GONE);
        holder.rankText.setVisibility(hasRank ? View.VISIBLE : View.GONE);
        holder.commentLayout.setVisibility((hasRank || hasComment) ? View.VISIBLE : View.GONE);

        // The ranking is returned whenever it was read, even when width hid it, so the exposure
        // log still receives it.
        return rank;
    }

    /**
     * 已售数：酒店类为已售xx份，商城类为月销xx份，其他交由格式化工具处理
     */
    private void bindSalesCount(ProductHolder holder, ProInfo4staticItemDto staticItemDto, int type) {
        Integer travelCount = null;
        // Rows on the hotel tab or of type 262144 use the order count and "已售" wording; type 8
        // uses "月销"; other types go through TravelCountFormatter.
        boolean istypeguide = (SearchTabUtil.isTypeCode262144(searchUrlModel.tab) ||
                type == 262144);
        boolean ismall = type == 8;
        boolean istypehotel = type == 8192;
        if (staticItemDto != null) {
            if (istypeguide)
                travelCount = staticItemDto.getOrderCount();
            else
                travelCount = staticItemDto.getTravelCount();
        }
        // A zero count shows "新产品" on tab 8192 and hides the text elsewhere; a missing count shows
        // "新产品" only for type 8192.
        if (travelCount != null) {
            if (travelCount.intValue() != 0) {
                holder.salesText.setVisibility(View.VISIBLE);
                if (istypeguide)
                    holder.salesText.setText("已售" + travelCount + "份");
                else {
                    if (ismall)
                        holder.salesText.setText("月销" + travelCount + "份");
                    else
                        TravelCountFormatter.INSTANCE.formatTravelCount(holder.salesText, searchUrlModel, staticItemDto, travelCount);
                }
            } else if (SearchTabUtil.isTypeCode8192(searchUrlModel.tab)) {
                holder.salesText.setVisibility(View.VISIBLE);
                holder.salesText.setText("新产品");
            } else {
                holder.salesText.setVisibility(View.GONE);
            }

        } else {
            holder.salesText.setVisibility(View.GONE);
            if (istypehotel) {
                holder.salesText.setVisibility(View.VISIBLE);
                holder.salesText.setText("新产品");
            }
        }
    }

    /**
     * Joins play tags with " | " until the next piece would overflow the screen width minus 140dp,
     * each piece costing its paint width plus 1px. At density 3 on 1080px the budget is 660, so
     * widths 101 and 151 leave 408; the first piece that does not fit stops the loop even if a
     * later one would fit.
     */
    private void bindPlayTags(List<TagDto> playTags, TextView playInfoView) {
        if (playTags == null || playTags.size() == 0) {
            playInfoView.setVisibility(View.GONE);
        } else {
            int widthDp = CommonUtil.getScreenWidth(activity) - CommonUtil.dp2px(activity, 140.0F);
            int widthT;
            StringBuilder builder = new StringBuilder();
            Paint paint = playInfoView.getPaint();
            int size = playTags.size();
            for (int j = 0; j < size; j++) {
                String name;
                if (j == 0)
                    name = playTags.get(j).name;
                else name = " | " + playTags.get(j).name;
                widthT = (int) paint.measureText(name) + 1;
                if (widthDp < widthT)
                    break;
                builder.append(name);
                widthDp = widthDp - widthT;
            }
            if (builder.length() > 0) {
                playInfoView.setText(builder.toString());
                playInfoView.setVisibility(View.VISIBLE);
            } else playInfoView.setVisibility(View.GONE);
        }
    }

    /**
     * The group is hidden for an empty list and refreshed with the full list otherwise.
     */
    private void bindCompetitivenessTags(List<TagDto> competitivenessTags, CompetitivenessTagGroupB tagGroup) {
        if (competitivenessTags == null || competitivenessTags.size() == 0) {
            tagGroup.setVisibility(View.GONE);
        } else {
            tagGroup.setVisibility(View.VISIBLE);
            tagGroup.refreshTagGroup(competitivenessTags);
        }
    }

    //调整各个模块的高度
    private void adjustHeight(final ProductHolder holder, final View container) {
        // Sizes the bottom spacer and then, after layout, the image and bottom area: the spacer is
        // 25dp, or 34dp on tabs 64/512 with the map feature and score or sales showing, plus 24dp
        // when the price anchor shows.
        final int minHeight = CommonUtil.dp2px(activity, 108.0F);
        final int maxHeight = CommonUtil.dp2px(activity, 194.0F);
        RelativeLayout.LayoutParams lparams = (RelativeLayout.LayoutParams) holder.bottomSpace.getLayoutParams();
        int height;
        // Reaching this branch also turns hasCommendTag on for good once the AB switch is on for
        // these tabs.
        if ((SearchTabUtil.isTypeCode64(searchUrlModel.tab) || SearchTabUtil.isTypeCode512(searchUrlModel.tab))
                && (hasCommendTag || TourAbTestSwitches.warmUpNcdTest())) {
            hasCommendTag = true;
            if (holder.scoreText.getVisibility() == View.VISIBLE || holder.salesText.getVisibility() == View.VISIBLE) {
                height = CommonUtil.dp2px(activity, 34.0F);
            }
            else height = CommonUtil.dp2px(activity, 25.0F);
        } else {
            height = CommonUtil.dp2px(activity, 25.0F);
        }
        //价格锚点占位
        if (holder.priceAnchorLayout.getVisibility() == View.VISIBLE) {
            height = height + CommonUtil.dp2px(activity, 24.0F);
        }
        lparams.height = height;
        final int bottomHeight = height;
        holder.bottomSpace.setLayoutParams(lparams);
        if (container != null) {
            // Posted so itemContainer has been laid out and its height is known.
            container.post(new Runnable() {
                @Override
                public void run() {
                    int pcr = holder.itemContainer.getHeight();
                    int residueWith = minHeight - pcr;
                    // At density 3 the minimum is 324 and the maximum 582; with a 75px spacer, a
                    // 240px content height leaves 84 ≥ 75 so image and bottom area stay at 324,
                    // while 300 leaves 24 and both grow to 375.
                    if (residueWith >= bottomHeight) {
                        ViewGroup.LayoutParams lp = container.getLayoutParams();
                        lp.height = minHeight;
                        container.setLayoutParams(lp);

                        ViewGroup.LayoutParams bottomLp = holder.bottomLayout.getLayoutParams();
                        bottomLp.height = minHeight;
                        holder.bottomLayout.setLayoutParams(bottomLp);

                        holder.mapIcon.setVisibility(hasCommendTag ? View.VISIBLE : View.GONE);
                        holder.bottomSpace.setVisibility(View.VISIBLE);

                    } else {
                        int finalPcr = pcr + bottomHeight;

                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) container.getLayoutParams();

                        ViewGroup.LayoutParams bottomLp = holder.bottomLayout.getLayoutParams();
                        bottomLp.height = finalPcr;
                        holder.bottomLayout.setLayoutParams(bottomLp);

                        // The image is capped at the maximum height, while the bottom area takes
                        // the full sum; e.g. 540 + 75 = 615 gives a 582px image and a 615px bottom
                        // area.
                        layoutParams.height = finalPcr > maxHeight ? maxHeight : finalPcr;
                        container.setLayoutParams(layoutParams);

                        holder.mapIcon.setVisibility(hasCommendTag ? View.VISIBLE : View.GONE);

                        holder.bottomSpace.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

    }

    /**
     * Measures text width with a fresh Paint at the given pixel text size; a null label measures
     * 0.
     */
    private int measureTextWidth(String label, float px) {
        if (label == null) return 0;
        Paint mTextPaint = new Paint();
        mTextPaint.setTextSize(px);
        return (int) mTextPaint.measureText(label);
    }

    // 判断是否横向滚动到底部
    private Boolean isScrolledToEnd(RecyclerView recyclerView) {
        // A null list counts as not at the end.
        Boolean isBottom = false;
        if (recyclerView == null) {
            return isBottom;
        }

        // At the end when offset plus visible extent reaches the total range; for example 900 +
        // 1080 ≥ 1980 is true.
        int allLength = recyclerView.computeHorizontalScrollOffset() + recyclerView.computeHorizontalScrollExtent();
        if (allLength >= recyclerView.computeHorizontalScrollRange()) {

            isBottom = true;
        }
        return isBottom;
    }

    /**
     * Reuses convertView only when its tag is a ProductHolder, since PRODUCT rows can also hold
     * the card layout.
     */
    private View getProductView(View convertView, ViewGroup parent, int position) {
        View holdView = convertView;
        ProductHolder holder = null;
        if (convertView != null && convertView.getTag() instanceof ProductHolder) {
            holder = (ProductHolder) convertView.getTag();
        } else {
            holdView = View.inflate(parent.getContext(), 1677918284, null);
            holder = new ProductHolder(holdView);
            holdView.setTag(holder);
        }

        bindProduct(holder, position);
        return holdView;
    }

    /**
     * Reuses only card holders and passes pvList, so card rows take part in the same batched
     * exposure.
     */
    private View getProductCardView(View convertView, ViewGroup parent, int position) {
        View holdView = convertView;
        ProductTypeBViewHolder holder = null;
        if (convertView != null && convertView.getTag() instanceof ProductTypeBViewHolder) {
            holder = (ProductTypeBViewHolder) convertView.getTag();
        } else {
            holdView = View.inflate(parent.getContext(), 1896022098, null);
            holder = new ProductTypeBViewHolder(holdView);
            holdView.setTag(holder);
        }

        if (holder != null) {
            holder.bindData(
                    activity, (Product) getItem(position), position, searchUrlModel,
                    searchRequestModel, searchModel, pvList, roundParams,
                    tab, Boolean.valueOf(isPreview)
            );
        }

        return holdView;
    }

    /**
     * The click listener is attached once when the holder is created and forwards to the fragment.
     */
    private View getPriceCalendarView(View convertView, ViewGroup parent, int position) {
        View holdView = convertView;
        PriceCalendarHolder holder = null;
        if (convertView != null && convertView.getTag() instanceof PriceCalendarHolder) {
            holder = (PriceCalendarHolder) convertView.getTag();
        } else {
            holdView = LayoutInflater.from(parent.getContext()).inflate(1896022038, parent, false);
            holder = new PriceCalendarHolder(holdView, new PriceCalendarHolder.PriceItemClickListener() {
                @Override
                public void onItemClick(@Nullable Object model, int position) {
                    fragment.onPriceCalendarItemClick(model, position);
                }
            });
            holdView.setTag(holder);
        }

        if (holder != null)
            holder.bind(activity, (NewPriceCalendarExCell) getItem(position));

        // Exposure handling is wrapped so a missing option or item list cannot break the row.
        try {
            NewPriceCalendarExCell cell = (NewPriceCalendarExCell) getItem(position);
            if (!cell.getExposure()) {
                List list = cell.getOption().getItems();
                if (list != null && list.size() > 60) {
                    for (Object o : list.subList(0, 60)) {
                        if (o instanceof Item) {
                            // Each key is "dd#" followed by the item's type and name joined by an
                            // underscore, e.g. type T and name N give "dd#T_N".
                            SearchTraceUtil.logMidTrack(String.format("dd#%s_%s", ((Item) o).getType(), ((Item) o).getName()), false);
                        }
                    }
                }
                cell.setExposure(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return holdView;
    }

    /**
     * Builds one tab per item type. With two or more tabs a horizontal tab list is set up once per
     * RecyclerView, the first tab is selected after a delay, and each tab's exposure is logged;
     * with fewer tabs the list is hidden.
     */
    private void bindPListTabs(@Nullable final PListEntranceCell cell, @NonNull final RecyclerView tabRecycler, final PListEntranceHolder holder) {
        final ArrayList<Tab> mTabs = new ArrayList<>();
        List<Item> items = cell.getItems();
        if (items != null && items.size() > 0) {
            for (Item item : items) {
                Tab t = new Tab();
                t.setFloorType(item.getType());
                t.setName(item.getName());
                mTabs.add(t);
            }
        }
        if (mTabs.size() > 1 && holder != null) {
            tabRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            int tabSize = mTabs.size();
            boolean selected = false;
            // Numbers tabs from 1 up to the first selected tab; if none is selected the first is
            // marked selected.
            for (int i = 0; i < tabSize; i++) {
                Tab tab = mTabs.get(i);
                tab.setPosition(i + 1);
                if (tab.tabSelected) {
                    selected = true;
                    break;
                }
            }
            if (!selected) {
                mTabs.get(0).tabSelected = true;
            }
            // The adapter and its click listener are created only once per RecyclerView; later
            // binds of the reused holder take the else path.
            if (tabRecycler.getAdapter() == null) {
                tabRecycler.setAdapter(new TabAdapter(mTabs, new TabClickListener() {
                    @Override
                    public void onTabClick(@NotNull Tab tab, int position) {
                        onTabSelected(tab, position, cell, tabRecycler, holder);

                        Product product = new Product();
                        product.setModuleString(cell.getName());
                        product.setModuleId(cell.getType());
                        SearchTraceUtil.logFloorModuleEvent(searchUrlModel, product,
                                searchRequestModel, searchModel,
                                extraParams, tab.getPosition(), tab, true);
                    }
                }, true, 12.0F));
                // The first tab's products are shown 500ms later rather than during the bind.
                tabRecycler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onTabSelected(mTabs.get(0), 0, cell, tabRecycler, holder);
                    }
                }, 500L);
                // Tab exposures are logged only when the adapter is first created.
                for (Tab t : mTabs) {
                    Product product = new Product();
                    product.setModuleString(cell.getName());
                    product.setModuleId(cell.getType());
                    SearchTraceUtil.logFloorModuleEvent(searchUrlModel, product,
                            searchRequestModel, searchModel,
                            extraParams, t.getPosition(), t, false);
                }
            } else {
                // On reuse the existing tab list is filled only when empty, so a reused row keeps
                // the tabs from its first cell.
                TabAdapter tabAdapter = (TabAdapter) tabRecycler.getAdapter();
                List tabList = tabAdapter.getTabs();
                if (tabList.size() == 0) {
                    tabList.addAll(mTabs);
                    tabAdapter.notifyDataSetChanged();
                }
            }
        } else {
            tabRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Shows up to five products of the first item whose type equals the tab's floor type, as
     * clickable cards that log exposure once per product.
     */
    public void onTabSelected(@NotNull final Tab tab, int index, @NotNull final PListEntranceCell cell, @NonNull RecyclerView tabRecycler, PListEntranceHolder holder) {
        List<Product> productList = new ArrayList<>();
        if (cell != null) {
            for (Item item : cell.getItems()) {
                if (tab != null && TextUtils.equals(item.getType(), tab.getFloorType())) {
                    productList.clear();
                    productList.addAll(item.getProducts());
                    break;
                }
            }
            //只展示前5个产品
            if (productList.size() > 5) {
                // The first five are copied into a new list before clearing, since clearing the
                // backing list would invalidate a subList view of it.
                List<Product> firstProducts = new ArrayList<>(productList.subList(0, 5));
                productList.clear();
                productList.addAll(firstProducts);
            }
            // Old cards are removed because each selection inflates new ones.
            holder.tabContainer.removeAllViews();
            int i = 0;
            for (final Product p : productList) {
                final int productIndex = i + 1;
                View view = LayoutInflater.from(activity).inflate(1677918302, null);
                ImageView image = (ImageView) view.findViewById(2131297425);

                CTTourIconFont dest = (CTTourIconFont) view.findViewById(1678115233);
                TextView destName = (TextView) view.findViewById(1678115114);
                TextView price = (TextView) view.findViewById(1678115124);
                TextView priceLabel = (TextView) view.findViewById(1678115125);
                TextView priceUnit = (TextView) view.findViewById(1678115123);

                final ProInfo4staticItemDto staticItemDto = p.getProInfo4staticItemDto();
                if (staticItemDto != null) {
                    if (!TextUtils.isEmpty(staticItemDto.getImage())) {
                        // Only the top corners are rounded, since both bottom radii are set to 0.
                        CTTourRoundParams roundPara = new CTTourRoundParams(CommonUtil.dp2px(activity, 6.0F), 0.0F, 0);
                        roundPara.bottomRight = 0.0F;
                        roundPara.bottomLeft = 0.0F;
                        CTTourImageLoader.displayImage4Round(staticItemDto.getImage(), image, roundPara, 1677852982);
                    } else {
                        image.setImageResource(1677852982);
                    }

                    // The destination city line shows only when static data has a destination
                    // city.
                    if (staticItemDto.getDestCity() != null) {
                        destName.setText(staticItemDto.getDestCity().getCityName());
                        destName.setVisibility(View.VISIBLE);
                    } else {
                        destName.setVisibility(View.GONE);
                    }
                }

                dest.setText(p.getName());
                ProInfo4dynamicItemDto dynamicItemDto = p.getProInfo4dynamicItemDto();
                if (dynamicItemDto != null) {
                    if (dynamicItemDto.getPrice() <= 0) {
                        priceLabel.setVisibility(View.GONE);
                        priceUnit.setVisibility(View.GONE);
                        price.setVisibility(View.INVISIBLE);
                    } else {
                        priceLabel.setVisibility(View.VISIBLE);
                        priceUnit.setVisibility(View.VISIBLE);
                        price.setVisibility(View.VISIBLE);
                        price.setText("" + dynamicItemDto.getPrice());
                    }
                }

                // Clicks log the product with the tab, then open the scenic detail for "SS"
                // products and the activity detail route with the product id otherwise.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        p.setModuleString(cell.getName());
                        p.setModuleId(cell.getType());
                        SearchTraceUtil.logFloorProductEvent(searchUrlModel, p,
                                searchRequestModel, searchModel,
                                extraParams, productIndex, tab, true);

                        String url;
                        if (TextUtils.equals(p.getBuType(), "SS")) {
                            openScenicDetail(staticItemDto);
                            url = "";
                        } else {
                            url = "/rn_ttd_act/_crn_config?CRNModuleName=rn_ttd_act&CRNType=1&initialPage=productdetail&productId=" + p.getId();
                        }

                        if (!TextUtils.isEmpty(url)) {
                            CTRouter.openUri(activity, url, null);
                        }
                    }
                });

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                        , ViewGroup.LayoutParams.WRAP_CONTENT);
                // Cards are spaced 24px apart.
                params.rightMargin = 24;
                holder.tabContainer.addView(view, params);

                // Exposure is logged once per product object, with the cell name and type stamped
                // on it first.
                if (!p.getExposure()) {
                    p.setModuleString(cell.getName());
                    p.setModuleId(cell.getType());
                    SearchTraceUtil.logFloorProductEvent(searchUrlModel, p,
                            searchRequestModel, searchModel,
                            extraParams, productIndex, tab, false);
                    p.setExposure(true);
                }
                // Keeps the 1-based index for the next card.
                i = productIndex;
            }
        }
    }

    public static class PriceAnchorHolder {

        private PriceAnchorView priceAnchorView;

        PriceAnchorHolder(View view) {
            priceAnchorView = (PriceAnchorView) view.findViewById(1896153256);
        }
    }

    public static class InsertItemHolder {

        private InsertItemView insertItemView;

        InsertItemHolder(View view) {
            this.insertItemView = (InsertItemView) view.findViewById(1896153207);
        }

    }

    public static class TangAdHolder {

        private ImageView tangAdImage;

        TangAdHolder(View view) {
            tangAdImage = (ImageView) view.findViewById(1896153274);
        }
    }

    /**
     * Holds the three notice rows, the fill-in link, the popup arrow and the high-level view used
     * by bindEmergencyInformation.
     */
    public static class EmergencyInformationHolder {

        private LinearLayout row1;
        private LinearLayout row2;
        private LinearLayout row3;
        private View firstContainer;
        private CTTourIconFont firstIcon;
        private TextView firstText;
        private CTTourIconFont secondIcon;
        private TextView secondText;
        private CTTourIconFont thirdIcon;
        private TextView thirdText;
        private View highLevelView;
        private CTTourIconFont arrowIcon;
        private TextView fillInText;

        EmergencyInformationHolder(View view) {
            row1 = (LinearLayout) view.findViewById(1678115285);
            row2 = (LinearLayout) view.findViewById(1678115286);
            row3 = (LinearLayout) view.findViewById(1678115289);
            firstContainer = view.findViewById(1678115106);
            firstIcon = (CTTourIconFont) view.findViewById(1678115107);
            firstText = (TextView) view.findViewById(1678115108);
            secondIcon = (CTTourIconFont) view.findViewById(1678115287);
            secondText = (TextView) view.findViewById(1678115288);
            thirdIcon = (CTTourIconFont) view.findViewById(1678115290);
            thirdText = (TextView) view.findViewById(1678115291);
            highLevelView = view.findViewById(1678115111);
            arrowIcon = (CTTourIconFont) view.findViewById(1678115109);
            fillInText = (TextView) view.findViewById(1678115110);
        }
    }

    /**
     * Title, product card container and tab list of the scenic package group.
     */
    public static class PListEntranceHolder {

        private CTTourIconFont titleIcon;
        private LinearLayout tabContainer;
        private RecyclerView tabRecycler;

        PListEntranceHolder(View view) {
            titleIcon = (CTTourIconFont) view.findViewById(1678115295);
            tabContainer = (LinearLayout) view.findViewById(1678115296);
            tabRecycler = (RecyclerView) view.findViewById(1678115299);
        }
    }

    public static class ThemeTktaHolder {

        private TextView title;
        private LinearLayout productContainer; //装载所有的产品
        private CTTourIconFont moreIcon;

        ThemeTktaHolder(View v) {
            title = (TextView) v.findViewById(1678115295);
            productContainer = (LinearLayout) v.findViewById(1678115296);
            moreIcon = (CTTourIconFont) v.findViewById(1678115297);
            // The more text includes an icon glyph from the tour font and is set once when the
            // holder is created.
            moreIcon.setText("查看更多\ue944");
        }

    }

    /**
     * Views of the member card; vipIcon doubles as the close button.
     */
    public static class MemberCancelRightHolder {

        private CTTourIconFont vipIcon;
        private ImageView backgroundImage;
        private ImageView vipImage;
        private TextView titleText;
        private TextView subtitleText;
        private RelativeLayout rootLayout;

        MemberCancelRightHolder(View view) {
            vipIcon = (CTTourIconFont) view.findViewById(1896153430);
            backgroundImage = (ImageView) view.findViewById(1896153426);
            vipImage = (ImageView) view.findViewById(1896153429);
            titleText = (TextView) view.findViewById(1896153427);
            subtitleText = (TextView) view.findViewById(1896153428);
            rootLayout = (RelativeLayout) view.findViewById(1896153425);
        }
    }

    public static class AroundKeywordHolder {

        private RelativeLayout aroundLayout;

        AroundKeywordHolder(View view) {
            aroundLayout = (RelativeLayout) view.findViewById(1678115292);
        }
    }

    public static class PGroupHolder {

        private PGroupView pGroupView;

        PGroupHolder(View view) {
            pGroupView = (PGroupView) view.findViewById(1896153250);
        }
    }

    public static class MiceHolder {
        private MiceView miceView;

        MiceHolder(View view) {
            miceView = (MiceView) view.findViewById(1896153232);
        }
    }

    public static class SwipeHolder {

        private SwipeView swipeView;

        SwipeHolder(View v) {
            swipeView = (SwipeView) v.findViewById(1896153272);
        }
    }

    /**
     * 目的地Holder
     */
    public static class RecommendDestinationHolder {
        private RecommendDestinationView recommendDestinationView;

        RecommendDestinationHolder(View view) {
            recommendDestinationView = (RecommendDestinationView) view.findViewById(1896153264);
        }
    }

    /**
     * Owns the quick filter adapter and reports exposure only once per holder.
     */
    public static class LoinFilterHolder {
        private PreferFilterAdapter filterAdapter;
        private boolean hasReported = false;
        private RecyclerView recyclerView;
        private SearchURLModel urlModel;

        public LoinFilterHolder(View view, Context context, SearchURLModel urlModel) {
            ((TextView) view.findViewById(2131298458)).getPaint().setFakeBoldText(true);
            recyclerView = (RecyclerView) view.findViewById(1896153284);
            // Filters are laid out in three vertical-grid columns.
            GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            this.urlModel = urlModel;
        }

        /**
         * The first call creates and attaches the adapter; later calls swap the filter list and
         * redraw.
         */
        public void bindFilters(List<PreferFilter> filters, SearchFragment fragment) {
            PreferFilterAdapter adapter = filterAdapter;
            if (adapter == null) {
                filterAdapter = new PreferFilterAdapter(filters, fragment);
                recyclerView.setAdapter(filterAdapter);
            } else {
                adapter.setFilters(filters);
                filterAdapter.notifyDataSetChanged();
            }
            // The exposure flag lives on the holder, so a newly inflated row reports again.
            if (!hasReported) {
                SearchTraceUtil.logQuickFilterExpoWithFlag(urlModel, filters, true);
                hasReported = true;
            }
        }
    }

    public static class RecommendProductEntryHolder {
        private ImageView image;
        private TextView titleText;
        private TextView actionText;

        public RecommendProductEntryHolder(View view) {
            image = (ImageView) view.findViewById(2131297425);
            titleText = (TextView) view.findViewById(2131296798);
            actionText = (TextView) view.findViewById(1896153226);
        }
    }

    public static class BillBoardHolder {

        private ImageView image;
        private TextView titleText;
        private TextView cityText;
        private TextView extraText;

        public BillBoardHolder(View view) {
            image = (ImageView) view.findViewById(2131297425);
            titleText = (TextView) view.findViewById(1896153214);
            cityText = (TextView) view.findViewById(1896153215);
            extraText = (TextView) view.findViewById(1896153216);
        }
    }

    public static class FilterNoResultHolder {

        private FlowLayout filterLayout;

        public FilterNoResultHolder(View view) {
            filterLayout = (FlowLayout) view.findViewById(1896153224);
        }
    }

    public static class CruiseHolder {

        private ExtraProductCruiseView cruiseView;

        CruiseHolder(View view) {
            cruiseView = (ExtraProductCruiseView) view.findViewById(1678115112);
        }
    }

    /**
     * bindExtraProduct expects tagLayout to hold at least four TextView children.
     */
    public static class ExtraProductHolder {

        private ImageView image;
        private TextView titleText;
        private TextView subtitleText;
        private TextView descText;
        private TextView actionText;
        private LinearLayout tagLayout;

        public ExtraProductHolder(View view) {
            image = (ImageView) view.findViewById(2131297425);
            titleText = (TextView) view.findViewById(1678115227);
            subtitleText = (TextView) view.findViewById(1678115040);
            descText = (TextView) view.findViewById(1896153212);
            actionText = (TextView) view.findViewById(1896153213);
            tagLayout = (LinearLayout) view.findViewById(1896153211);
        }
    }

    public static class ActivityHolder {

        private ImageView image;
        private TextView nameText;
        private TextView scoreText;
        private TextView salesText;
        private TextView priceText;
        private TextView priceUnit;
        private TextView priceLabel;
        private LinearLayout labelLayout;

        public ActivityHolder(View view) {
            image = (ImageView) view.findViewById(2131297425);
            nameText = (TextView) view.findViewById(1678115040);
            scoreText = (TextView) view.findViewById(1678115121);
            salesText = (TextView) view.findViewById(1678115122);
            priceText = (TextView) view.findViewById(1678115124);
            priceUnit = (TextView) view.findViewById(1678115123);
            priceLabel = (TextView) view.findViewById(1678115125);
            labelLayout = (LinearLayout) view.findViewById(1678115117);
        }

        /**
         * Hiding uses INVISIBLE so the card keeps the space of the price column.
         */
        public void setPriceVisible(boolean priceVisible) {
            if (priceVisible) {
                priceText.setVisibility(View.VISIBLE);
                priceUnit.setVisibility(View.VISIBLE);
                priceLabel.setVisibility(View.VISIBLE);
            } else {
                priceText.setVisibility(View.INVISIBLE);
                priceUnit.setVisibility(View.INVISIBLE);
                priceLabel.setVisibility(View.INVISIBLE);
            }
        }
    }

    public static class ScenicSpotHolder {

        private ImageView image;
        private TextView cityText;
        private TextView nameText;
        private TextView starText;
        private TextView discountText;
        private TextView scoreText;
        private TextView salesText;
        private TextView priceText;
        private TextView priceUnit;
        private TextView priceLabel;
        private LinearLayout labelLayout;
        private LinearLayout remarkLayout;
        private TextView remarkText;

        public ScenicSpotHolder(View view) {
            image = (ImageView) view.findViewById(2131297425);
            cityText = (TextView) view.findViewById(1678115114);
            nameText = (TextView) view.findViewById(1678115040);
            starText = (TextView) view.findViewById(1678115116);
            discountText = (TextView) view.findViewById(1678115118);
            scoreText = (TextView) view.findViewById(1678115121);
            salesText = (TextView) view.findViewById(1678115122);
            priceText = (TextView) view.findViewById(1678115124);
            priceUnit = (TextView) view.findViewById(1678115123);
            priceLabel = (TextView) view.findViewById(1678115125);
            labelLayout = (LinearLayout) view.findViewById(1678115117);
            remarkLayout = (LinearLayout) view.findViewById(1678115119);
            remarkText = (TextView) view.findViewById(1678115120);
        }

        /**
         * Like the activity holder, hidden prices keep their space.
         */
        public void setPriceVisible(boolean priceVisible) {
            if (priceVisible) {
                priceText.setVisibility(View.VISIBLE);
                priceUnit.setVisibility(View.VISIBLE);
                priceLabel.setVisibility(View.VISIBLE);
            } else {
                priceText.setVisibility(View.INVISIBLE);
                priceUnit.setVisibility(View.INVISIBLE);
                priceLabel.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 产品线Cell
     */
    public static class PackageLinkHolder {

        private PackageLinkView packageLinkView;

        PackageLinkHolder(View view) {
            packageLinkView = (PackageLinkView) view.findViewById(1678115101);
        }
    }

    /**
     * Views of the standard product row; bindProduct and its helpers set their content and
     * visibility on every bind.
     */
    public static class ProductHolder {

        private LinearLayout priceAnchorLayout;
        private TextView priceAnchorLabel;
        private TextView priceAnchorText;
        private FrameLayout bottomLayout;
        private ImageView image;
        private CTTourIconFont favorIcon;
        private TextView destText;
        private TextView inspireText;
        private TextView typeNameText;
        private CTTourIconFont titleText;
        private ImageView titleTagImage;
        private TextView subNameText;
        private TextView brandText;
        private CTTourIconFont selfSupportIcon;
        private CTTourIconFont selfSupportBackground;
        private TextView interestText;
        private TextView priceText;
        private TextView priceLabel;
        private TextView priceUnit;
        private TextView scoreText;
        private TextView salesText;
        private RelativeLayout contentView;
        private LinearLayout tagLayout;
        private TextView distanceText;
        private LinearLayout hotelLayout;
        private TextView hotelBrandText;
        private TextView rangeText;
        private LinearLayout tripLayout;
        private LinearLayout itemContainer;
        private CTTourIconFont videoIcon;
        private TextView tagText;
        private TextView rankText;
        private LinearLayout commentLayout;
        private TextView commentTagText;
        private LinearLayout bottomSpace;
        private TextView adTagText;
        private TextView vehicleText;
        private TextView playInfoText;
        private CompetitivenessTagGroupB competitivenessTags;
        private CTTourIconFont mapIcon;
        private View mapEntry;

        public ProductHolder(View view) {
            priceAnchorLayout = (LinearLayout) view.findViewById(1678115304);
            priceAnchorLabel = (TextView) view.findViewById(1678115306);
            priceAnchorText = (TextView) view.findViewById(1678115305);
            bottomLayout = (FrameLayout) view.findViewById(1678115225);
            image = (ImageView) view.findViewById(2131297425);
            favorIcon = (CTTourIconFont) view.findViewById(1678115226);
            favorIcon = (CTTourIconFont) view.findViewById(1678115226);
            destText = (TextView) view.findViewById(1678115114);
            inspireText = (TextView) view.findViewById(1678115229);
            typeNameText = (TextView) view.findViewById(1678115227);
            titleText = (CTTourIconFont) view.findViewById(1678115233);
            titleTagImage = (ImageView) view.findViewById(1678115232);
            subNameText = (TextView) view.findViewById(1678115096);
            brandText = (TextView) view.findViewById(1678115242);
            selfSupportIcon = (CTTourIconFont) view.findViewById(1678115300);
            selfSupportBackground = (CTTourIconFont) view.findViewById(1678115301);
            interestText = (TextView) view.findViewById(1678115243);
            priceText = (TextView) view.findViewById(1678115124);
            priceLabel = (TextView) view.findViewById(1678115125);
            priceUnit = (TextView) view.findViewById(1678115123);
            scoreText = (TextView) view.findViewById(1678115121);
            salesText = (TextView) view.findViewById(1678115122);
            contentView = (RelativeLayout) view.findViewById(1678115112);
            tagLayout = (LinearLayout) view.findViewById(1678115117);
            distanceText = (TextView) view.findViewById(1678115240);
            hotelLayout = (LinearLayout) view.findViewById(1678115238);
            hotelBrandText = (TextView) view.findViewById(1678115239);
            rangeText = (TextView) view.findViewById(1678115237);
            tripLayout = (LinearLayout) view.findViewById(1678115241);
            itemContainer = (LinearLayout) view.findViewById(1678115115);
            videoIcon = (CTTourIconFont) view.findViewById(1678115231);
            tagText = (TextView) view.findViewById(1678115251);
            rankText = (TextView) view.findViewById(1678115246);
            commentLayout = (LinearLayout) view.findViewById(1678115244);
            commentTagText = (TextView) view.findViewById(1678115245);
            bottomSpace = (LinearLayout) view.findViewById(1678115247);
            adTagText = (TextView) view.findViewById(1678115234);
            vehicleText = (TextView) view.findViewById(1678115230);
            playInfoText = (TextView) view.findViewById(1678115235);
            competitivenessTags = (CompetitivenessTagGroupB) view.findViewById(1678115236);
            mapIcon = (CTTourIconFont) view.findViewById(1678115250);
            // The map text with its icon glyph is set once here; adjustHeight only toggles its
            // visibility.
            mapIcon.setText("查看行程地图\ue944");
            mapEntry = view.findViewById(1678115248);
        }
    }

    /**
     * 景点店铺
     */
    public static class ScenicProductListHolder {
        private LinearLayout container;
        private TextView titleText;
        /**
         * The pull-to-left list reports drag distance so the row can switch tab when pulled past
         * its end.
         */
        private PullToLeftRecycleView recyclerView;
        private ImageView categoryIcon;
        private View moreLayout;
        private TextView moreText;

        public ScenicProductListHolder(View view) {
            container = (LinearLayout) view.findViewById(1896153302);
            titleText = (TextView) view.findViewById(1896153304);
            recyclerView = (PullToLeftRecycleView) view.findViewById(1896153307);
            categoryIcon = (ImageView) view.findViewById(1896153303);
            moreLayout = view.findViewById(1896153306);
            moreText = (TextView) view.findViewById(1896153305);
        }
    }

}
