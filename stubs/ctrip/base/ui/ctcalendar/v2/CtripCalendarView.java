// Stand-in for the platform calendar view: a plain month grid (arrows page the months) that takes its options,
// shows day configs such as prices, selects a start and an end day and calls the listener.
package ctrip.base.ui.ctcalendar.v2;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import ctrip.base.ui.ctcalendar.v2.model.DayConfig;

public class CtripCalendarView extends LinearLayout {

    private static final int SELECTED = 0xFF0086F6, IN_RANGE = 0xFFD9EDFE, TEXT = 0xFF333333, OFF = 0xFFCCCCCC, PRICE = 0xFFFF7700;

    private CtripCalendarOptions options = new CtripCalendarOptions();
    private final Map<String, DayConfig> configs = new HashMap<>();
    private Calendar month;
    private Calendar selectStart, selectEnd;
    private final TextView title;
    private final LinearLayout grid;

    public CtripCalendarView(Context context) {
        this(context, null);
    }

    public CtripCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        header.addView(cell("‹", TEXT, v -> page(-1)));
        title = cell("", TEXT, null);
        header.addView(title);
        header.addView(cell("›", TEXT, v -> page(1)));
        addView(header);
        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid);
    }

    /** Day key used by the day configs, e.g. "2025-06-12". */
    public static String key(Calendar day) {
        return String.format(Locale.US, "%04d-%02d-%02d", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
    }

    public void setOptions(CtripCalendarOptions options) {
        this.options = options;
        selectStart = dayOf(options.selectCalendarStart);
        selectEnd = dayOf(options.selectCalendarEnd);
        Calendar shown = selectStart != null ? selectStart : options.startCalendar != null ? options.startCalendar : Calendar.getInstance();
        month = dayOf(shown);
        month.set(Calendar.DAY_OF_MONTH, 1);
        render();
    }

    /** Replaces the day configs, keyed as {@link #key}; the second map (may be null) adds to the first. */
    public void refreshConfigs(Map<String, DayConfig> dayConfigs, Map<String, DayConfig> moreConfigs) {
        configs.clear();
        if (dayConfigs != null) configs.putAll(dayConfigs);
        if (moreConfigs != null) configs.putAll(moreConfigs);
        render();
    }

    /** A tap before the start, or after a full range, picks a new start; any other tap picks the end. */
    protected void onDayClick(Calendar day) {
        CtripCalendarDateDoubleSelectListener listener = options.doubleSelectListener;
        if (selectStart == null || selectEnd != null || day.before(selectStart)) {
            selectStart = day;
            selectEnd = null;
            render();
            if (listener != null) listener.onDateDoubleLeftSelected((Calendar) day.clone());
        } else {
            selectEnd = day;
            render();
            if (listener != null) listener.onDateDoubleRightSelected((Calendar) day.clone());
        }
    }

    /** Pages by months while the month shown still holds a day of the range. */
    private void page(int months) {
        if (month == null) return;
        Calendar first = (Calendar) month.clone();
        first.add(Calendar.MONTH, months);
        Calendar last = (Calendar) first.clone();
        last.add(Calendar.MONTH, 1);
        last.add(Calendar.DATE, -1);
        if (options.startCalendar != null && last.before(dayOf(options.startCalendar))) return;
        if (options.endCalendar != null && first.after(dayOf(options.endCalendar))) return;
        month = first;
        render();
    }

    private boolean inRange(Calendar day) {
        return (options.startCalendar == null || !day.before(dayOf(options.startCalendar)))
                && (options.endCalendar == null || !day.after(dayOf(options.endCalendar)));
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a != null && b != null && key(a).equals(key(b));
    }

    private void render() {
        grid.removeAllViews();
        if (month == null) return;
        title.setText(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月");
        LinearLayout row = new LinearLayout(getContext());
        for (String weekday : new String[]{"日", "一", "二", "三", "四", "五", "六"}) row.addView(cell(weekday, OFF, null));
        grid.addView(row);
        row = new LinearLayout(getContext());
        int blanks = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        for (int i = 0; i < blanks; i++) row.addView(cell("", TEXT, null));
        Calendar today = dayOf(options.currentCalendar != null ? options.currentCalendar : Calendar.getInstance());
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int n = 1; n <= days; n++) {
            Calendar day = (Calendar) month.clone();
            day.set(Calendar.DAY_OF_MONTH, n);
            row.addView(dayCell(day, options.showToday && sameDay(day, today)));
            if (row.getChildCount() == 7) {
                grid.addView(row);
                row = new LinearLayout(getContext());
            }
        }
        if (row.getChildCount() > 0) {
            while (row.getChildCount() < 7) row.addView(cell("", TEXT, null));
            grid.addView(row);
        }
    }

    private TextView dayCell(final Calendar day, boolean isToday) {
        DayConfig config = configs.get(key(day));
        boolean enabled = inRange(day) && (config == null || !config.isDisable());
        boolean edge = sameDay(day, selectStart) || sameDay(day, selectEnd);
        boolean between = selectStart != null && selectEnd != null && day.after(selectStart) && day.before(selectEnd);
        String label = isToday ? "今天" : String.valueOf(day.get(Calendar.DAY_OF_MONTH));
        String price = config == null || config.getPrice() == null ? "" : config.getPrice();
        SpannableString text = new SpannableString(price.isEmpty() ? label : label + "\n" + price);
        if (!price.isEmpty()) {
            int color = edge ? Color.WHITE : config.getPriceColor() != 0 ? config.getPriceColor() : PRICE;
            text.setSpan(new ForegroundColorSpan(color), label.length() + 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new RelativeSizeSpan(0.75f), label.length() + 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        TextView cell = cell("", !enabled ? OFF : edge ? Color.WHITE : TEXT, enabled ? v -> onDayClick(day) : null);
        cell.setText(text);
        if (edge || between) cell.setBackgroundColor(edge ? SELECTED : IN_RANGE);
        return cell;
    }

    private TextView cell(String text, int color, OnClickListener click) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setTextColor(color);
        cell.setGravity(Gravity.CENTER);
        cell.setMinHeight((int) (40 * getResources().getDisplayMetrics().density));
        cell.setOnClickListener(click);
        if (click == null) cell.setClickable(false);
        cell.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return cell;
    }

    private static Calendar dayOf(Calendar c) {
        if (c == null) return null;
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        return day;
    }
}
