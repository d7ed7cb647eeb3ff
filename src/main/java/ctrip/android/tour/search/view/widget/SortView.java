/*
 * Renders one selectable option row from an Item: the constructor inflates a layout holding a
 * title, a value label and an icon-font glyph, and setContent fills them. Whether the row is lit
 * comes only from getIsShowLight() == 1. The IconFontType passed with it decides which of the
 * three parts react to that flag. bindTitle sets the title text and color, adding a share line
 * when the item carries a percent, and bindIcon picks the glyph, color and visibility.
 */
package ctrip.android.tour.search.view.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import ctrip.android.tour.business.component.CTTourIconFont;
import ctrip.android.tour.search.model.Item;
import ctrip.android.tour.util.log.CTTourLogUtil;

public class SortView extends FrameLayout {
    private TextView titleView;
    private TextView valueView;

    /**
     * Kept so the bind methods can resolve colors and strings from resources after construction.
     */
    private Context context;

    /**
     * Icon-font text view whose glyph is a string resource, so changing the icon means changing
     * its text.
     */
    private CTTourIconFont iconView;

    /**
     * Line alone shows the TOP value label, Sort alone hides the icon when unlit, and only Sort
     * and HotelLevel tint the title when lit.
     */
    public enum IconFontType {
        Sort, Line, ScanicHotel, HotelLevel
    }

    public SortView(Context context) {
        super(context);
        this.context = context;
        // inflate attaches tour_sort_item directly to this frame, so the lookups below find its
        // ids among this view's children.
        inflate(context, R.layout.tour_sort_item, this);
        titleView = findViewById(R.id.sort_title);
        valueView = findViewById(R.id.value);
        iconView = findViewById(R.id.icon_selected);
    }

    public void setContent(Item item, IconFontType iconFontType) {
        // Sets the name in the unlit style first; the call after the icon step repeats it with the
        // real focus state for the types that use one.
        bindTitle(item, false);

        if (iconFontType == IconFontType.Line) {
            // A null or "0" value hides the label; any other value is prefixed, so "3" shows as
            // "TOP3".
            if (item.getValue() == null || "0".equals(item.getValue())) {
                valueView.setVisibility(View.GONE);
            } else {
                valueView.setVisibility(View.VISIBLE);
                valueView.setText(String.format("TOP%s", item.getValue()));
            }
        } else {
            valueView.setVisibility(View.GONE);
        }
        if (item.getIsShowLight() == 1) {
            bindIcon(true, iconFontType);
        } else {
            bindIcon(false, iconFontType);
        }

        // For Line and ScanicHotel the title stays gray even when the item is lit; only the icon
        // shows the state.
        if (iconFontType == IconFontType.Sort || iconFontType == IconFontType.HotelLevel) {
            bindTitle(item, item.getIsShowLight() == 1);
        } else {
            bindTitle(item, false);
        }
    }

    private void bindTitle(Item item, boolean hasFocus) {
        // With an empty name nothing is touched, so a reused row keeps its previous title text and
        // color.
        if (!TextUtils.isEmpty(item.getName())) {
            if (hasFocus) {
                titleView.setTextColor(context.getResources().getColor(R.color.tour_basic_blue));
                titleView.setText(item.getName());
                // The plain name is already set, so if reading the percent or building the HTML
                // throws, the row still shows the name and the error is only logged.
                try {
                    // Percent is a fraction: 0.256 passes the 0.1 threshold and becomes (int) 25.6
                    // = 25, shown as "25%选择" on a second line.
                    if (item.getPercent() >= 0.1) {
                        String summaryStr = ((int) (item.getPercent() * 100)) + "%选择";
                        titleView.setText(Html.fromHtml(item.getName() + "<br/><font color='#0086F6'>" + summaryStr + "</font>"));
                    }
                } catch (Exception ex) {
                    CTTourLogUtil.e(ex.getMessage());
                }

            } else {
                titleView.setTextColor(context.getResources().getColor(R.color.tour_gray_0));
                titleView.setText(item.getName());
                try {
                    if (item.getPercent() >= 0.1) {
                        String summaryStr = ((int) (item.getPercent() * 100)) + "%选择";
                        titleView.setText(Html.fromHtml(item.getName() + "<br/><font color='#999999'>" + summaryStr + "</font>"));
                    }
                } catch (Exception ex) {
                    CTTourLogUtil.e(ex.getMessage());
                }


            }
        }
    }

    private void bindIcon(boolean hasFocused, IconFontType iconFontType) {
        // Sort is the only type whose icon disappears when not lit; the other three always show a
        // glyph, switching between a blue and a gray one.
        if (iconFontType == IconFontType.Sort) {
            if (hasFocused) {
                iconView.setVisibility(View.VISIBLE);
                iconView.setTextColor(context.getResources().getColor(R.color.tour_basic_blue));
                iconView.setText(context.getString(R.string.tour_fontiocn_font_zhankaijiantou));
            } else {
                iconView.setVisibility(View.GONE);
            }
        } else if (iconFontType == IconFontType.Line) {
            if (hasFocused) {
                iconView.setVisibility(View.VISIBLE);
                iconView.setTextColor(context.getResources().getColor(R.color.tour_basic_blue));
                iconView.setText(context.getString(R.string.tour_fontiocn_font_top));
            } else {
                iconView.setVisibility(View.VISIBLE);
                iconView.setTextColor(context.getResources().getColor(R.color.tour_gray_0));
                iconView.setText(context.getString(R.string.tour_fontiocn_font_gengduo));
            }
        } else if (iconFontType == IconFontType.ScanicHotel) {
            if (hasFocused) {
                iconView.setVisibility(View.VISIBLE);
                iconView.setTextColor(context.getResources().getColor(R.color.tour_basic_blue));
                iconView.setText(context.getString(R.string.tour_fontiocn_font_zhankaijiantou));
            } else {
                iconView.setVisibility(View.VISIBLE);
                iconView.setTextColor(context.getResources().getColor(R.color.tour_gray_0));
                iconView.setText(context.getString(R.string.tour_fontiocn_font_gengduo));
            }
        } else if (iconFontType == IconFontType.HotelLevel) {
            if (hasFocused) {
                iconView.setVisibility(View.VISIBLE);
                iconView.setTextColor(context.getResources().getColor(R.color.tour_basic_blue));
                iconView.setText(context.getString(R.string.tour_fontiocn_font_zhankaijiantou));
            } else {
                iconView.setVisibility(View.VISIBLE);
                iconView.setTextColor(context.getResources().getColor(R.color.tour_gray_0));
                iconView.setText(context.getString(R.string.tour_fontiocn_font_gengduo));
            }
        }
    }


}
