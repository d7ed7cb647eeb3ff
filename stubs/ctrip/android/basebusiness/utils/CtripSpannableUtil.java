// Stand-in for the platform spannable helper: a title and sub title, each in its own text appearance.
package ctrip.android.basebusiness.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;

public class CtripSpannableUtil {

    private final Context context;

    public CtripSpannableUtil(Context context) {
        this.context = context;
    }

    public SpannableStringBuilder getSpannableString(String title, String subTitle, int titleStyle, int subTitleStyle) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        append(builder, title, titleStyle);
        append(builder, subTitle, subTitleStyle);
        return builder;
    }

    private void append(SpannableStringBuilder builder, String text, int style) {
        if (text == null || text.isEmpty()) {
            return;
        }
        int start = builder.length();
        builder.append(text);
        builder.setSpan(new TextAppearanceSpan(context, style), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
