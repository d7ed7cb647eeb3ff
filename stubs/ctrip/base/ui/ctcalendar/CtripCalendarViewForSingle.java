// Stand-in for the platform single-date calendar page: a title and a month grid over the model's range; the tapped day is the result.
package ctrip.base.ui.ctcalendar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Calendar;

import ctrip.base.ui.ctcalendar.v2.CtripCalendarOptions;
import ctrip.base.ui.ctcalendar.v2.CtripCalendarView;

public class CtripCalendarViewForSingle extends Fragment {

    protected View mContent;
    protected View mTitleView;
    protected Bundle mExtraData;
    protected CtripCalendarModel mModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        prepareData();
        initView();
        return mContent;
    }

    protected void prepareData() {
        Bundle args = getArguments();
        mModel = args == null ? null : (CtripCalendarModel) args.getSerializable(CtripCalendarManager.KEY_MODEL);
        if (mModel == null) {
            mModel = new CtripCalendarModel.CalendarSelectExchangeModelBuilder(0).creat();
        }
    }

    protected void initView() {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        root.setClickable(true);
        TextView title = new TextView(requireContext());
        title.setText("选择日期");
        title.setTextColor(0xFF333333);
        title.setTextSize(17);
        title.setPadding(32, 32, 32, 32);
        root.addView(title);
        mTitleView = title;

        Calendar start = mModel.minDate != null ? mModel.minDate : Calendar.getInstance();
        Calendar end = mModel.maxDate;
        if (end == null && mModel.totalMonth > 0) {
            end = (Calendar) start.clone();
            end.add(Calendar.MONTH, mModel.totalMonth);
        }
        CtripCalendarView calendarView = new CtripCalendarView(requireContext()) {
            @Override
            protected void onDayClick(Calendar day) {
                onDateSelected(new CalendarSelectViewHelper.CalendarModel(day));
            }
        };
        calendarView.setOptions(new CtripCalendarOptions.Builder().setStartCalendar(start).setEndCalendar(end)
                .setCurrentCalendar(Calendar.getInstance()).setShowToday(true)
                .setSelectCalendarStart(mModel.selectedDate).build());
        root.addView(calendarView);
        mContent = root;
    }

    /** Reports the picked date to the page's opener and closes the page. */
    public void onDateSelected(CalendarSelectViewHelper.CalendarModel calendarModel) {
        CtripCalendarManager.returnDate(this, mModel, calendarModel == null ? null : calendarModel.getCalendar());
    }
}
