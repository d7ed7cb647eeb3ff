// Stand-in for the platform title view: only its title text appearances are used here (platform text styles).
package ctrip.android.basebusiness.ui.text;

public class CtripTitleView {

    public static final int TITLE_TEXT_DEFAULT_STYLE = android.R.style.TextAppearance_Medium;
    public static final int TITLE_TEXT_DEFAULT_STYLE_SMALL = android.R.style.TextAppearance_Small;
}
