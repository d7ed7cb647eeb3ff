/*
 * Builds and shows the search page's side toolbox. The constructor creates the share, feedback and
 * customer service models once. Each showToolBox call builds a new feedback model and config from
 * the search type and tab, applies them, and makes the toolbox visible. Sharing runs from the
 * share model's callback and reads share content from the SearchFragment stored by the latest
 * showToolBox call, so sharing does nothing until showToolBox has run. For logged-in members the
 * link gets a share parameter carrying the Base64 user ID before the content goes to
 * H5SharePlugin's custom share action.
 */
package ctrip.android.tour.search.sidetoolbox;

import android.app.Activity;
import android.util.Base64;
import android.view.View;

import ctrip.android.tour.search.pojo.SearchURLModel;
import ctrip.android.tour.search.util.SearchConstants;
import ctrip.android.tour.search.util.SearchTabUtil;
import ctrip.android.tour.search.view.SearchFragment;
import ctrip.android.tour.util.JsonHelper;
import ctrip.android.tour.util.log.CTTourLogUtil;
import ctrip.android.view.h5.plugin.H5SharePlugin;
import ctrip.base.ui.sidetoolbox.CTSideToolBox;
import ctrip.base.ui.sidetoolbox.CTSideToolBoxConfig;
import ctrip.base.ui.sidetoolbox.CTSideToolBoxStyleType;
import ctrip.base.ui.sidetoolbox.model.CTSideToolBoxCustomerServiceModel;
import ctrip.base.ui.sidetoolbox.model.CTSideToolBoxFeedbackModel;
import ctrip.base.ui.sidetoolbox.model.CTSideToolBoxShareModel;
import ctrip.business.feedback.model.CommonFeedbackModel;
import ctrip.business.login.CtripLoginManager;
import ctrip.business.login.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 工具类，提供
 * 侧边工具栏样式
 * feedback的配置
 * 以及分享的方法
 */
public class SideToolBoxHelper {
    private Activity activity;
    private CTSideToolBox toolBox;
    private CTSideToolBoxShareModel shareModel;
    private CTSideToolBoxFeedbackModel feedbackModel;
    private CTSideToolBoxCustomerServiceModel customerServiceModel;
    private SearchFragment searchFragment;

    private boolean shareEnabled = true;
    public SideToolBoxHelper(Activity activity, CTSideToolBox toolBox) {
        this.activity = activity;
        this.toolBox = toolBox;
        // Sharing is not started here; the toolbox triggers it through this callback when the user
        // chooses share.
        CTSideToolBoxShareModel.Callback shareCallback = new CTSideToolBoxShareModel.Callback() {

            @Override
            public void onResult() {
                shareSearchPage();
            }
        };
        shareModel = new CTSideToolBoxShareModel();
        shareModel.setCallback(shareCallback);
        feedbackModel = new CTSideToolBoxFeedbackModel();
        customerServiceModel = new CTSideToolBoxCustomerServiceModel();
        // The customer service entry uses this fixed jump URL and is attached only for the white
        // style.
        customerServiceModel.setJumpUrl("ctrip://wireless/tour_groupchat_robot?groupBizType=1105");
    }

    /**
     * 分享搜索页
     */
    private void shareSearchPage() {
        if (searchFragment == null){
            return;
        }
        ArrayList<Map<String, String>> shareContent = searchFragment.getShareContent();
        String linkUrl = null;
        // Takes the link from the first map that has a "linkUrl" key.
        for (Map<String, String> map : shareContent) {
            if (map.containsKey("linkUrl")) {
                linkUrl = map.get("linkUrl");
                break;
            }
        }
        // If no map has a link, nothing is shared.
        if (linkUrl != null) {
            try {
                //登录用户在linkUrl后追加share参数
                StringBuilder urlBuilder = new StringBuilder(linkUrl);
                try {
                    if (CtripLoginManager.isMemberLogin()) {
                        try {
                            // The parameter is appended with "&", so the link is expected to
                            // already carry a query string. NO_WRAP keeps the Base64 value on one
                            // line.
                            urlBuilder.append("&share=");
                            urlBuilder.append(new String(Base64.encode(User.getUserID().getBytes(), Base64.NO_WRAP)));
                        } catch (Exception e) {
                            CTTourLogUtil.e(e.getMessage());
                        }
                    } else {
                        urlBuilder.append("");
                    }
                    // Writes the final link into every map, including maps that had no link
                    // before, so all share targets get the same URL.
                    for (Map<String, String> map : shareContent) {
                        map.put("linkUrl", urlBuilder.toString());
                    }
                } catch (Exception e) {
                }
                // Content is turned into a JSONArray through JsonHelper. A JSONException is
                // printed and the share is dropped.
                JSONArray jsonArray = new JSONArray(JsonHelper.toJson(shareContent));
                H5SharePlugin.callShareAction(activity, null, jsonArray, "", false, "call_custom_share");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 配置并显示侧边工具栏
     */
    public void showToolBox(String searchType, String tab, SearchFragment searchFragment, boolean isWhiteStyle, boolean isShareEnabled) {
        // Stores the fragment for the share callback, which may run long after this call.
        this.searchFragment = searchFragment;
        SearchURLModel searchURLModel = new SearchURLModel();
        searchURLModel.searchtype = searchType;
        searchURLModel.tab = tab;
        // Tabs matching type code 64, 512, 1048576 or 2097152 are handled as group tours for the
        // questions, business type and product type.
        boolean isGroupTab = SearchTabUtil.isTypeCode64(tab) || SearchTabUtil.isTypeCode512(tab)
                || SearchTabUtil.isTypeCode1048576Or2097152(tab);
        CommonFeedbackModel commonFeedbackModel = new CommonFeedbackModel();
        // Page id comes from a temporary URL model that holds only the search type and tab.
        commonFeedbackModel.pageId = SearchTabUtil.getPageCode(searchURLModel);
        commonFeedbackModel.source = 20;
        commonFeedbackModel.productType = 5;
        // LinkedHashMap keeps insertion order, so the six questions appear with the two
        // tab-specific ones first (SIX and SEVEN for group tabs, TEN and TWELVE otherwise), then
        // ELEVEN, THIRTEEN, FOURTEEN and FIVE.
        LinkedHashMap<Integer, String> questions = new LinkedHashMap<>();
        if (isGroupTab) {
            questions.put(SearchConstants.Type.CODE_SIX, "");
            questions.put(SearchConstants.Type.CODE_SEVEN, "");
        } else {
            questions.put(SearchConstants.Type.CODE_TEN, "");
            questions.put(SearchConstants.Type.CODE_TWELVE, "");
        }
        questions.put(SearchConstants.Type.CODE_ELEVEN, "");
        questions.put(SearchConstants.Type.CODE_THIRTEEN, "");
        questions.put(SearchConstants.Type.CODE_FOURTEEN, "");
        questions.put(SearchConstants.Type.CODE_FIVE, "");
        commonFeedbackModel.questions = questions;
        // The first matching branch wins. Group, free-travel and poi-hotel tabs replace product
        // type 5 with 48, 37 and 38, while edu-travel, theme-travel and other tabs keep 5.
        String bizType = "vacation";
        if (isGroupTab) {
            bizType = "group-tour";
            commonFeedbackModel.productType = 48;
        } else if (SearchTabUtil.isTypeCode2Or65536(tab)) {
            bizType = "free-travel";
            commonFeedbackModel.productType = 37;
        } else if (SearchTabUtil.isTypeCode262144(tab)) {
            bizType = "poi-hotel";
            commonFeedbackModel.productType = 38;
        } else if (SearchTabUtil.isTypeCode8192(tab)) {
            bizType = "edu-travel";
        } else if (SearchTabUtil.isTypeCode128(tab)) {
            bizType = "theme-travel";//主题游
        }
        feedbackModel.setFeedbackModel(commonFeedbackModel);
        CTSideToolBoxConfig.Builder builder = new CTSideToolBoxConfig.Builder()
                .setBizType(bizType)
                .setOwnerActivity(activity)
                .setFeedbackConfig(feedbackModel).setStyleType(CTSideToolBoxStyleType.CTSideToolBoxBlack);
        // Share appears only when the tab check passes with the given flag and the style is not
        // white, so the white style never offers share.
        if (SearchTabUtil.isTabTypeStringEnabled(tab,isShareEnabled) && !isWhiteStyle) {
            builder.setShareConfig(shareModel);
        }
        // White style replaces the black default and adds the customer service entry.
        if (isWhiteStyle) {
            builder.setStyleType(CTSideToolBoxStyleType.CTSideToolBoxWhite);
            builder.setCustomerServiceConfig(customerServiceModel);
        }
        CTSideToolBoxConfig toolBoxConfig = builder.build();
        // Each call replaces the toolbox's whole config, so the settings from the latest call win.
        toolBox.setConfig(toolBoxConfig);
        toolBox.setVisibility(View.VISIBLE);
    }
}
