/*
 * Wheel-based picker that edits one timestamp in one of three layouts: separate year, month and
 * day wheels; hour and minute wheels; or a single day list plus hour and minute wheels. Until
 * show() runs, the setters only store the range, current time, minute step and type; show() fills
 * in defaults and inflates the layout, after which each setter rebuilds the wheels at once.
 * getSelectDate rebuilds a timestamp from whichever wheels exist, clampSelectDate pulls the wheels
 * back inside minDate and maxDate, and notifyDateChanged hands the result to the listener after
 * each wheel change.
 */
package ctrip.android.tour.search.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import ctrip.android.basebusiness.ui.wheel.WheelAdapter;
import ctrip.android.basebusiness.ui.wheel.WheelPickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日期时间选择控件
 */
public class TourDateTimePicker extends LinearLayout {
    /**
     * Each layout assigns only its own wheels; getSelectDate and clampSelectDate skip any wheel
     * field that is null.
     */
    private WheelPickerView datePicker, hourPicker, minutePicker;
    private WheelPickerView yearPicker, monthPicker, dayPicker;

    private OnDateChangeListener dateChangeListener;

    /**
     * -1 means unset: ensureDefaultDates replaces it when show() runs, and clampSelectDate treats
     * it as no bound.
     */
    private long minDate = -1;
    private long maxDate = -1;
    /**
     * Step between minute entries; zero or less is replaced by 10 wherever the minute wheel is
     * built or clamped.
     */
    private int minuteInterval = 10; // 分钟间隔
    /**
     * Millisecond timestamp the wheels start from; getSelectDate also takes from it every field no
     * wheel controls, such as seconds.
     */
    private long currentDate = -1;
    private Type type = Type.DATE_TIME;
    /**
     * False until show(); before that no wheels exist, so the setters only record values.
     */
    private boolean shown;

    public enum Type {
        DATE, TIME, DATE_TIME
    }

    public TourDateTimePicker(Context context) {
        super(context);
    }

    public TourDateTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Defaults must exist before setupViews, since the wheel builders read minDate, maxDate and
     * currentDate directly.
     */
    private void applyType(Type type) {
        this.type = type;
        ensureDefaultDates();
        setupViews(true);
    }

    /**
     * 设置最大的日期
     */
    public TourDateTimePicker setMaxDate(long maxDate) {
        this.maxDate = maxDate;
        if (shown) setupViews(false);
        return this;
    }

    /**
     * 设置最小的日期
     */
    public TourDateTimePicker setMinDate(long minDate) {
        this.minDate = minDate;
        if (shown) setupViews(false);
        return this;
    }

    /**
     * 设置当前的日期
     */
    public TourDateTimePicker setCurrentDate(long currentDate) {
        // Clamps only against bounds already set, so call setMinDate and setMaxDate first; a bound
        // set later does not move an earlier current date.
        if (minDate != -1 && currentDate < minDate)
            this.currentDate = minDate;
        else if (maxDate != -1 && currentDate > maxDate)
            this.currentDate = maxDate;
        else
            this.currentDate = currentDate;

        if (shown) setupViews(false);
        return this;
    }


    /**
     * 设置分钟间隔
     */
    public TourDateTimePicker setMinuteInterval(int minuteInterval) {
        this.minuteInterval = minuteInterval;
        if (shown) setupViews(false);
        return this;
    }

    /**
     * 时间（天）变化 触发监听
     */
    public TourDateTimePicker setOnDateChangeListener(OnDateChangeListener listener) {
        this.dateChangeListener = listener;
        return this;
    }

    /**
     * After show(), a type change discards the inflated layout and inflates the new one, since
     * each type has its own wheel set.
     */
    public TourDateTimePicker setType(Type type) {
        this.type = type;

        if (shown) setupViews(true);

        return this;
    }

    public void show() {
        applyType(this.type);
        shown = true;
    }

    private void setupViews(boolean createView) {
        // true inflates a fresh layout and binds its wheels; false reuses the wheels already found
        // and only refills their adapters and selections.
        if (createView) removeAllViews();
        View view;
        switch (type) {
            case DATE_TIME:
                view = createView ? inflate(getContext(), R.layout.tour_date_time_picker_layout, this) : null;
                if (createView) {
                    bindDateTimeViews(view);
                } else {
                    setupDateTimeWheels();
                }
                break;
            case DATE:
                view = createView ? inflate(getContext(), R.layout.tour_date_picker_layout, this) : null;
                if (createView) {
                    bindDateViews(view);
                } else {
                    setupDateWheels();
                }
                break;
            case TIME:
                view = createView ? inflate(getContext(), R.layout.tour_time_picker_layout, this) : null;
                if (createView) {
                    bindTimeViews(view);
                } else {
                    setupTimeWheels();
                }
                break;
        }
    }

    private void ensureDefaultDates() {
        if (minDate == -1) {
            Calendar minDateCal = Calendar.getInstance();
            // Only the year changes, so the default bounds keep today's month, day and time of
            // day.
            minDateCal.set(Calendar.YEAR, 1900);
            minDate = minDateCal.getTimeInMillis();
        }
        if (maxDate == -1) {
            Calendar macDateCal = Calendar.getInstance();
            macDateCal.set(Calendar.YEAR, 2050);
            maxDate = macDateCal.getTimeInMillis();
        }
        if (currentDate == -1) currentDate = System.currentTimeMillis();
    }

    private void bindTimeViews(View view) {
        hourPicker = (WheelPickerView) view.findViewById(R.id.hourPicker);
        minutePicker = (WheelPickerView) view.findViewById(R.id.minutePicker);

        setupTimeWheels();
    }

    private void setupTimeWheels() {
        Calendar currentCal = Calendar.getInstance();
        currentCal.setTimeInMillis(currentDate);

        //设置小时
        hourPicker.setAdapter(new WheelListAdapter(getHours()));
        int hour = currentCal.get(Calendar.HOUR_OF_DAY);// 小时
        // Hour entries run "1" to "23" then "00", so the index is hour - 1 and midnight maps to
        // the last slot: hour 0 gives 24 - 1 = 23, the "00" entry.
        int adjustHour = hour == 0 ? hourPicker.getAdapter().getItemsCount() : hour;
        hourPicker.setCurrentItem(adjustHour - 1);
        hourPicker.setOnItemSelectedListener(new WheelPickerView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPickerView picker, int index) {
                notifyDateChanged();
            }
        });

        //设置分钟
        if (minuteInterval <= 0) minuteInterval = 10;
        minutePicker.setAdapter(new WheelListAdapter(createMinuteList(minuteInterval)));
        int minute = currentCal.get(Calendar.MINUTE);// 分钟
        // Minutes round down to the step: 37 with a step of 10 gives index 3, the "30" entry.
        final int currentMinute = minute / minuteInterval;
        minutePicker.setCurrentItem(currentMinute);
        minutePicker.setOnItemSelectedListener(new WheelPickerView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPickerView picker, int index) {
                notifyDateChanged();
            }
        });
    }

    private void bindDateViews(View view) {
        yearPicker = (WheelPickerView) view.findViewById(R.id.yearPicker);
        monthPicker = (WheelPickerView) view.findViewById(R.id.monthPicker);
        dayPicker = (WheelPickerView) view.findViewById(R.id.dayPicker);

        setupDateWheels();
    }

    private void setupDateWheels() {
        Calendar maxDateCal = Calendar.getInstance();
        maxDateCal.setTimeInMillis(this.maxDate);
        Calendar minDateCal = Calendar.getInstance();
        minDateCal.setTimeInMillis(this.minDate);
        Calendar currentDateCal = Calendar.getInstance();
        currentDateCal.setTimeInMillis(currentDate);

        //年份范围至少覆盖1970到2050
        int startYear = (minDateCal.get(Calendar.YEAR) > 0 && minDateCal.get(Calendar.YEAR) < 1970) ? minDateCal.get(Calendar.YEAR) : 1970;
        int endYear = (maxDateCal.get(Calendar.YEAR) > 0 && maxDateCal.get(Calendar.YEAR) > 2050) ? maxDateCal.get(Calendar.YEAR) : 2050;

        List<String> yearList = new ArrayList<String>();
        // With the default bounds of 1900 and 2050 this yields 151 entries, "1900" to "2050".
        for (int year = startYear; year <= endYear; year++) {
            yearList.add(year + "");
        }
        final WheelListAdapter yearAdapter = new WheelListAdapter(yearList);

        //年
        yearPicker.setAdapter(yearAdapter);
        yearPicker.setCurrentItem(yearAdapter.indexOfItem(currentDateCal.get(Calendar.YEAR) + ""));
        yearPicker.setOnItemSelectedListener(new WheelPickerView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPickerView picker, int index) {
                Calendar currentDateCal = Calendar.getInstance();
                currentDateCal.set(Calendar.YEAR, Integer.parseInt(yearAdapter.getItemString(yearPicker.getCurrentItem())));
                // The day is set to 1 before the month so that, when today is the 31st, choosing
                // February does not roll into March before getActualMaximum is read; February of a
                // leap year then gives 29 days.
                currentDateCal.set(Calendar.DAY_OF_MONTH, 1);
                // The wheel index equals Calendar.MONTH because getMonths lists "1" to "12" at
                // indexes 0 to 11.
                currentDateCal.set(Calendar.MONTH, monthPicker.getCurrentItem());
                int daysOfMonth = currentDateCal.getActualMaximum(Calendar.DAY_OF_MONTH);

                // The day adapter is replaced only when the month length changes, which keeps the
                // current day selection in other cases.
                if (daysOfMonth != dayPicker.getAdapter().getItemsCount()) {
                    dayPicker.setAdapter(new WheelListAdapter(createNumberList(daysOfMonth)));
                }

                // Clamping runs before notifying, so the listener reads a date already pulled back
                // inside the range.
                clampSelectDate();
                notifyDateChanged();
            }
        });

        //日
        dayPicker.setAdapter(new WheelListAdapter(createNumberList(currentDateCal.getActualMaximum(Calendar.DAY_OF_MONTH))));
        dayPicker.setCurrentItem(currentDateCal.get(Calendar.DAY_OF_MONTH) - 1);
        dayPicker.setOnItemSelectedListener(new WheelPickerView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPickerView picker, int index) {
                clampSelectDate();
                notifyDateChanged();
            }
        });

        //设置月
        monthPicker.setAdapter(new WheelListAdapter(getMonths()));
        monthPicker.setCurrentItem(currentDateCal.get(Calendar.MONTH));
        monthPicker.setOnItemSelectedListener(new WheelPickerView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPickerView picker, int index) {
                Calendar currentDateCal = Calendar.getInstance();
                currentDateCal.set(Calendar.YEAR, Integer.parseInt(yearAdapter.getItemString(yearPicker.getCurrentItem())));
                currentDateCal.set(Calendar.DAY_OF_MONTH, 1);
                currentDateCal.set(Calendar.MONTH, index);
                int daysOfMonth = currentDateCal.getActualMaximum(Calendar.DAY_OF_MONTH);

                if (daysOfMonth != dayPicker.getAdapter().getItemsCount()) {
                    dayPicker.setAdapter(new WheelListAdapter(createNumberList(daysOfMonth)));
                }

                clampSelectDate();
                notifyDateChanged();
            }
        });
    }

    private void bindDateTimeViews(View view) {
        datePicker = (WheelPickerView) view.findViewById(R.id.datePicker);
        hourPicker = (WheelPickerView) view.findViewById(R.id.hourPicker);
        minutePicker = (WheelPickerView) view.findViewById(R.id.minutePicker);

        setupDateTimeWheels();
    }

    private void setupDateTimeWheels() {
        List<String> dates = new ArrayList<String>();


        Calendar maxDateCal = Calendar.getInstance();
        maxDateCal.setTimeInMillis(this.maxDate);
        Calendar minDateCal = Calendar.getInstance();
        minDateCal.setTimeInMillis(this.minDate);

        // When the max year exceeds the min year by more than one, the list starts with the current
        // date's year. With a min in 2020, a max in 2023 and the current date in 2021, 2021 to 2023
        // are listed.
        boolean needSetMinMonth = maxDateCal.get(Calendar.YEAR) - minDateCal.get(Calendar.YEAR) > 1;
        if (needSetMinMonth) {
            minDateCal.setTimeInMillis(currentDate);
        }

        Calendar currentDateCal = Calendar.getInstance();
        currentDateCal.setTimeInMillis(currentDate);

        SimpleDateFormat sdf = new SimpleDateFormat("M月d日 E");


        Calendar.getInstance().set(minDateCal.get(Calendar.YEAR), minDateCal.get(Calendar.MONTH), minDateCal.get(Calendar.DAY_OF_MONTH), 00, 00);
        Calendar.getInstance().set(maxDateCal.get(Calendar.YEAR), maxDateCal.get(Calendar.MONTH), maxDateCal.get(Calendar.DAY_OF_MONTH), 00, 00);

        final Calendar start = Calendar.getInstance();
        // Month 0 with day 0 is normalised by the lenient Calendar to the last day of December of
        // the previous year; end lands likewise on the last December day of the max year. A min
        // and max in the same leap year give 367 entries.
        start.set(minDateCal.get(Calendar.YEAR), 0, 0, 0, 0);
        Calendar end = Calendar.getInstance();
        end.set(maxDateCal.get(Calendar.YEAR) + 1, 0, 0, 0, 0);

        // Steps of exactly 24 hours in milliseconds, one list entry per step.
        for (long date = start.getTimeInMillis(); date <= end.getTimeInMillis(); date += 1000 * 60 * 60 * 24) {
            // Labels carry no year; "星期" is shortened to "周" so they match the labels built the
            // same way in the next line and in clampSelectDate.
            dates.add((sdf.format(new Date(date))).replace("星期", "周"));
        }

        WheelListAdapter dateAdapter = new WheelListAdapter(dates);
        datePicker.setAdapter(dateAdapter);
        // indexOfItem returns the first match, so when the list spans several years the earliest
        // day with the same month, day and weekday label is chosen.
        datePicker.setCurrentItem(dateAdapter.indexOfItem((sdf.format(new Date(currentDate))).replace("星期", "周")));
        datePicker.setOnItemSelectedListener(new WheelPickerView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPickerView picker, int index) {
                //保存被选中的日期
                Calendar selectDateCal = Calendar.getInstance();
                // The selected day is recomputed from start plus index days and stored as the view
                // tag; getSelectDate reads the date from this tag, not from the label.
                selectDateCal.setTimeInMillis(start.getTimeInMillis() + index * 1000L * 60 * 60 * 24);
                datePicker.setTag(selectDateCal);

                clampSelectDate();
                notifyDateChanged();
            }
        });

        // Seeds the tag so getSelectDate works before the user scrolls the date wheel.
        datePicker.setTag(currentDateCal);

        //关闭循环滚动
        datePicker.setWrapSelectorWheel(false);
        setupHourWheel(currentDateCal);
        setupMinuteWheel(currentDateCal);
    }

    /**
     * 构建小时列表(1-23时，最后为00时)
     */
    private List<String> getHours() {
        List<String> result = new ArrayList<String>();
        for (int i = 1; i < 24; i++) {
            result.add(i + "");
        }
        result.add("00");

        return result;
    }


    private void setupHourWheel(Calendar currentDateCal) {
        // The guard lets this run for a layout without an hour wheel; only the date and minute
        // wheels would then be set.
        if (currentDateCal == null || hourPicker == null) return;
        hourPicker.setAdapter(new WheelListAdapter(getHours()));
        //小时
        int hour = currentDateCal.get(Calendar.HOUR_OF_DAY);// 小时
        int adjustHour = hour == 0 ? hourPicker.getAdapter().getItemsCount() : hour;
        hourPicker.setCurrentItem(adjustHour - 1);
        hourPicker.setOnItemSelectedListener(new WheelPickerView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPickerView picker, int index) {
                clampSelectDate();
                notifyDateChanged();
            }
        });
    }


    private void setupMinuteWheel(Calendar currentDateCal) {
        if (currentDateCal == null) return;

        if (minuteInterval <= 0) minuteInterval = 10;
        minutePicker.setAdapter(new WheelListAdapter(createMinuteList(minuteInterval)));
        int minute = currentDateCal.get(Calendar.MINUTE);// 分钟
        final int currentMinute = minute / minuteInterval;
        minutePicker.setCurrentItem(currentMinute);
        minutePicker.setOnItemSelectedListener(new WheelPickerView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPickerView picker, int index) {
                clampSelectDate();
                notifyDateChanged();
            }
        });
    }


    /**
     * 选择的日期超出范围时，回退到最近的可用日期
     */
    private void clampSelectDate() {
        boolean needReset = false;
        long firstTime = getSelectDate();
        // Comparisons are strict: a selection exactly on a bound is reset to that same bound. A
        // selection one minute past maxDate becomes maxDate.
        if (this.minDate == -1 || firstTime > this.minDate) {
            if (this.maxDate == -1 || firstTime < this.maxDate) {
                needReset = false;
            } else {
                firstTime = this.maxDate;
                needReset = true;
            }
        } else {
            firstTime = this.minDate;
            needReset = true;
        }
        if (!needReset) {
            return;
        }

        // Every present wheel is moved to the bound's fields at once and again with the same index
        // after 100 ms via postDelayed.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(firstTime);

        if (this.yearPicker != null && this.yearPicker.getAdapter() != null) {
            final int index = this.yearPicker.getAdapter().indexOf(c.get(Calendar.YEAR) + "");
            this.yearPicker.setCurrentItem(index);
            this.yearPicker.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TourDateTimePicker.this.yearPicker.setCurrentItem(index);
                }
            }, 100);
        }
        if (this.monthPicker != null) {
            final int month = c.get(Calendar.MONTH);
            this.monthPicker.setCurrentItem(month);
            this.monthPicker.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TourDateTimePicker.this.monthPicker.setCurrentItem(month);
                }
            }, 100);
        }
        if (this.datePicker != null && this.datePicker.getAdapter() != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("M月d日 E");
            // The date wheel is located by its label, built as in setupDateTimeWheels, and its tag
            // replaced with the bound so getSelectDate reads the clamped day.
            final int index = this.datePicker.getAdapter().indexOf((sdf.format(new Date(firstTime))).replace("星期", "周"));
            this.datePicker.setCurrentItem(index);
            this.datePicker.setTag(c);
            this.datePicker.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TourDateTimePicker.this.datePicker.setCurrentItem(index);
                }
            }, 100);
        }
        if (this.dayPicker != null) {
            final int day = c.get(Calendar.DAY_OF_MONTH) - 1;
            this.dayPicker.setCurrentItem(day);
            this.dayPicker.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TourDateTimePicker.this.dayPicker.setCurrentItem(day);
                }
            }, 100);
        }
        if (this.hourPicker != null && this.hourPicker.getAdapter() != null) {
            int hour = c.get(Calendar.HOUR_OF_DAY);// 小时
            // Same hour-to-index mapping as the builders: hour 0 selects index 23, the "00" entry.
            int adjustHour = hour == 0 ? hourPicker.getAdapter().getItemsCount() : hour;
            final int finalHour = adjustHour - 1;
            this.hourPicker.setCurrentItem(finalHour);
            this.hourPicker.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TourDateTimePicker.this.hourPicker.setCurrentItem(finalHour);
                }
            }, 100);
        }
        if (this.minutePicker != null) {
            int minute = c.get(Calendar.MINUTE);// 分钟
            if (this.minuteInterval <= 0) this.minuteInterval = 10;
            final int minuteIndex = minute / this.minuteInterval;
            this.minutePicker.setCurrentItem(minuteIndex);
            this.hourPicker.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TourDateTimePicker.this.minutePicker.setCurrentItem(minuteIndex);
                }
            }, 100);
        }
    }

    /**
     * Starts from currentDate and overlays, in order, the date wheel's tag, then the year, month
     * and day wheels, then hour and minute only when both wheels exist. Hour index 23 and minute
     * index 3 with a step of 10 give 00:30; seconds and milliseconds stay those of currentDate.
     */
    public long getSelectDate() {
        Calendar currentDateCal = Calendar.getInstance();
        currentDateCal.setTimeInMillis(currentDate);

        if (datePicker != null) {
            // Relies on the tag set in setupDateTimeWheels and replaced by the date listener and
            // clampSelectDate.
            Calendar selectDateCal = (Calendar) datePicker.getTag();
            currentDateCal.set(selectDateCal.get(Calendar.YEAR), selectDateCal.get(Calendar.MONTH), selectDateCal.get(Calendar.DATE));
        }

        if (yearPicker != null) {
            String year = (String) yearPicker.getAdapter().getItem(yearPicker.getCurrentItem());
            currentDateCal.set(Calendar.YEAR, Integer.parseInt(year));
        }
        if (monthPicker != null) {
            currentDateCal.set(Calendar.MONTH, monthPicker.getCurrentItem());
        }
        if (dayPicker != null) {
            currentDateCal.set(Calendar.DATE, dayPicker.getCurrentItem() + 1);
        }

        if (hourPicker != null && minutePicker != null) {
            // Reverses the hour mapping: index 23 gives 24, which wraps to 0.
            currentDateCal.set(Calendar.HOUR_OF_DAY, (hourPicker.getCurrentItem() + 1 == 24) ? 0 : hourPicker.getCurrentItem() + 1);
            // Index times step: index 3 with a step of 10 gives minute 30.
            currentDateCal.set(Calendar.MINUTE, minutePicker.getCurrentItem() * minuteInterval);
        }

        return currentDateCal.getTimeInMillis();
    }

    private static class WheelListAdapter implements WheelAdapter<String> {

        List<String> items = new ArrayList<String>();

        public WheelListAdapter(List<String> items) {
            this.items = items;
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        public Object getItem(int index) {
            return getItemString(index);
        }

        @Override
        public int indexOf(Object obj) {
            return indexOfItem((String) obj);
        }

        /**
         * An out-of-range position yields "" instead of throwing.
         */
        public String getItemString(int position) {
            String node = "";
            try {
                node = items.get(position);
            } catch (IndexOutOfBoundsException e) {
            }

            return node;
        }

        public int indexOfItem(String value) {
            return items.indexOf(value);
        }
    }

    /*生成数字集合*/
    private List<String> createNumberList(int length) {
        List<String> result = new ArrayList<String>();
        for (int i = 1; i <= length; i++) {
            result.add(i + "");
        }
        return result;
    }

    /*生成月份的集合*/
    private List<String> getMonths() {
        List<String> result = new ArrayList<String>();
        for (int i = 1; i <= 12; i++) {
            result.add(i + "");
        }
        return result;
    }


    /*生成分钟的集合*/
    private List<String> createMinuteList(int minuteInterval) {
        List<String> minutes = new ArrayList<String>();
        // A step of 10 gives "00" to "50", six entries; a step of 7 gives 0, 7, up to 56, nine
        // entries, with values below 10 zero-padded.
        for (int i = 0; i <= 59; i += minuteInterval) {
            if (i < 10) {
                minutes.add("0" + i);
            } else {
                minutes.add(i + "");
            }
        }
        return minutes;
    }

    private void notifyDateChanged() {
        if (dateChangeListener != null) {
            // Posted to the view's message queue, so the listener runs after the current selection
            // handler returns and reads the wheels as clampSelectDate left them.
            TourDateTimePicker.this.post(new Runnable() {
                @Override
                public void run() {
                    dateChangeListener.onDateChanged(getSelectDate());
                }
            });
        }
    }


    /**
     * Receives the selected time as epoch milliseconds from getSelectDate.
     */
    public interface OnDateChangeListener {
        public void onDateChanged(long date);
    }
}
