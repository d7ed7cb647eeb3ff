/*
 * Shows titles sent by a web page in the activity's title TextView. Text wider than the screen
 * minus 70dp on each side gets a smaller text appearance and, for a title with a subtitle, smaller
 * span styles. handleTitleCommand parses the command's "center" array on the calling thread and
 * posts the view work to mHandler. There, ensureTitleView finds the view once, and then
 * setTitleText or setTitleWithSubtitle formats it. Commands are ignored while h5Activity is null
 * or finishing, so the no-argument constructor needs h5Activity set some other way before commands
 * have any effect.
 */
package ctrip.android.tour.search;

import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.ui.text.CtripTitleView;
import ctrip.android.basebusiness.utils.CtripSpannableUtil;
import ctrip.android.tour.search.pojo.SearchURLModel;
import ctrip.android.tour.search.util.SearchTabUtil;
import ctrip.android.tour.search.view.SearchFragment;
import ctrip.android.view.h5.plugin.H5Plugin;
import ctrip.android.view.h5.plugin.H5URLCommand;
import ctrip.business.util.DeviceInfoUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchTitlePlugin extends H5Plugin {
    public static String navBarTag = "NavBar_a";
    protected TextView titleView;
    private String searchType;
    private String tab;
    private String city;
    public int pageIndex = -1;
    private SearchURLModel urlModel;
    public String keyword = "";
    private SearchFragment searchFragment;
    public SearchTitlePlugin() {
    }
    public SearchTitlePlugin(CtripBaseActivity cActivity) {
        h5Activity = cActivity;
    }
    /**
     * Copies the search type, tab and city out of urlModel, which must not be null because it is
     * read right away.
     */
    public SearchTitlePlugin(CtripBaseActivity cActivity, SearchFragment searchFragment, SearchURLModel urlModel) {

        h5Activity = cActivity;
        this.urlModel = urlModel;
        this.searchType = urlModel.searchtype;
        this.searchFragment = searchFragment;
        this.tab = urlModel.tab;
        this.city = urlModel.scity;
    }

    //判断文字在给定长度的宽度
    private boolean isTextOverflow(String text, TextView label, int width) {
        // Measures with the label's current paint, so the result depends on the text appearance
        // applied before the call. A width equal to the limit already counts as overflow.
        int txtLen = (int) label.getPaint().measureText(text.toString());
        return txtLen >= width;
    }

    /**
     * Splits the title from the subtitle with a newline. A subtitle of "" or "0" counts as absent
     * and is blanked, so no trailing newline is added.
     */
    public void setTitleWithSubtitle(String title, String subTitle) {

        if (!"".equals(subTitle) && !"0".equals(subTitle)) {
            title += "\n";
        } else {
            subTitle = "";
        }

        SpannableStringBuilder ssBuilder = buildTitleSpannable(title, subTitle,
                1896218624, 1896218629);

        // Available width is the screen width less 70dp on each side. If 70dp is 210px on a 1080px
        // screen, the title gets 660px.
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int padding = DeviceInfoUtil.getPixelFromDip(dm, 70);
        int titleWidth = (dm.widthPixels - padding * 2);

        TextView tv = titleView;
        // Measures the whole built string, newline included, with the paint as it is before any
        // appearance change below.
        float textLen = tv.getPaint().measureText(ssBuilder.toString());

        if (textLen > titleWidth) {

            tv.setTextAppearance(mContext, CtripTitleView.TITLE_TEXT_DEFAULT_STYLE_SMALL);

            // Picks a span style pair by how far the text overflows. With 990px of text in 660px,
            // percent is 1.5, which is not above 1.5 but is above 1.3, so the third pair is used.
            // A ratio between 1.0 and 1.3 keeps the first pair and only switches to the small
            // appearance.
            float percent = textLen / (float) titleWidth;
            if ((percent - 2) > 0) {
                ssBuilder = buildTitleSpannable(title, subTitle,
                        1896218625, 1896218626);
            } else if ((percent - 1.5) > 0) {
                ssBuilder = buildTitleSpannable(title, subTitle,
                        1896218624, 1896218627);
            } else if ((percent - 1.3) > 0) {
                ssBuilder = buildTitleSpannable(title, subTitle,
                        1896218624, 1896218628);
            }
        } else {
            tv.setTextAppearance(mContext, CtripTitleView.TITLE_TEXT_DEFAULT_STYLE);
        }
        tv.setGravity(Gravity.CENTER);
        tv.setText(ssBuilder);
    }

    /**
     * Plain-title variant: a null title is ignored, and only the text appearance, never a span
     * style, depends on the same width rule.
     */
    private void setTitleText(CharSequence str) {
        if (str == null) {
            return;
        }

        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int padding = DeviceInfoUtil.getPixelFromDip(dm, 70);
        int titleWidth = (dm.widthPixels - padding * 2);

        TextView tv = titleView;
        if (isTextOverflow(str.toString(), tv, titleWidth))
            tv.setTextAppearance(mContext, CtripTitleView.TITLE_TEXT_DEFAULT_STYLE_SMALL);
        else
            tv.setTextAppearance(mContext, CtripTitleView.TITLE_TEXT_DEFAULT_STYLE);
        tv.setGravity(Gravity.CENTER);
        tv.setText(str);
    }

    /**
     * Without a context this returns an empty builder, so the title would be set to blank text.
     */
    private SpannableStringBuilder buildTitleSpannable(String title, String titleSub, int mainTitleStyle,
                                                       int subTitleStyle) {
        if (mContext != null) {
            return new CtripSpannableUtil(mContext).getSpannableString(title, titleSub, mainTitleStyle, subTitleStyle);
        } else {
            return new SpannableStringBuilder("");
        }
    }

    /**
     * Looks the view up from h5Activity on first use and caches it for every later command.
     */
    protected void ensureTitleView() {
        if (titleView == null) {
            titleView = (TextView) (h5Activity.findViewById(1896153112));
        }
    }

    /**
     * Stores the new type and tab. Store search types also replay the title logic with an empty
     * command, which still passes through logging and the finishing check.
     */
    public void updateSearchState(String searchType, String tab, String city) {
        this.searchType = searchType;
        this.tab = tab;
        if (SearchTabUtil.isSearchTypeStore(searchType)) {
            handleTitleCommand("");
        }
    }

    @JavascriptInterface
    public void handleTitleCommand(String url) {
        writeLog(url);
        if ((h5Activity == null) || h5Activity.isFinishing())
            return;
        H5URLCommand urlCommand = new H5URLCommand(url);
        // Arguments are parsed here and captured by the Runnable, so only the view changes wait
        // for mHandler.
        final JSONObject arguments = urlCommand.getArgumentsDict();
        mHandler.post(new Runnable() {
            public void run() {
                ensureTitleView();
                try {
                    // Drops any click listener left from an earlier title before the new one is
                    // applied.
                    titleView.setOnClickListener(null);
                    JSONArray centerItems = arguments.optJSONArray("center");
                    if (centerItems != null) {
                        int length = centerItems.length();
                        // Only the first center item gives the main title, and its "value"
                        // defaults to "".
                        JSONObject titleObject = centerItems.optJSONObject(0);
                        if (titleObject != null) {
                            String mainTitle = titleObject.optString("value", "");
                            // One item sets a plain title. With two or more, the second must have
                            // tagname "subtitle" (any case), or the title is left unchanged.
                            // Exceptions in this block are printed and stop the update.
                            if (length == 1) {
                                setTitleText(mainTitle);
                                titleView.setVisibility(View.VISIBLE);
                            } else if (length > 1) {
                                JSONObject subTitleObject = centerItems.optJSONObject(1);
                                if ("subtitle".equalsIgnoreCase(subTitleObject.optString("tagname", ""))) {
                                    String title_sub = subTitleObject.optString("value", "");
                                    setTitleWithSubtitle(mainTitle, title_sub);
                                    titleView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The callback goes out only when h5Fragment is set. It is sent right away, not after the
        // posted title update has run.
        if (h5Fragment != null) {
            callBackToH5(urlCommand.getCallbackTagName(), null);
        }
    }

    @JavascriptInterface
    public void refresh(String url) {

    }

}
