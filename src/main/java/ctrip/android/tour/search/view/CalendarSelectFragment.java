/*
 * Shows a month header whose previous and next arrows report clicks to a CalendarListener. The
 * host must call setCurrentCalendar before the view is created, because onCreateView only wires
 * the arrows when a month is set. initViews disables the previous arrow when that month is today's
 * month and the next arrow when it is six months ahead. The fragment never moves currentCalendar
 * itself; the listener does the navigation.
 */
package ctrip.android.tour.search.view;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.Calendar;

public class CalendarSelectFragment extends Fragment implements View.OnClickListener
{
	private View rootView;
	private Calendar currentCalendar;
	private Calendar today;
	private ImageView prevButton;
	private ImageView nextButton;
	protected CalendarListener mCalendarListener = null;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		rootView = inflater.inflate(
				R.layout.search_view_calendar_select_fragment, container,
				false);
		// Without a month set, the arrows get no click handler and no state, so clicks never reach
		// the listener.
		if (currentCalendar != null)
		{
			initViews();
		}
		return rootView;
	}
	
	private void initViews()
	{
		today = Calendar.getInstance();
		
		prevButton = (ImageView) rootView
				.findViewById(R.id.search_view_calendar_select_fragment_prev_month);
		nextButton = (ImageView) rootView
				.findViewById(R.id.search_view_calendar_select_fragment_next_month);
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		// Month and year are both compared, so the same month in another year keeps the arrow
		// enabled.
		if (today.get(Calendar.MONTH) == currentCalendar.get(Calendar.MONTH)
				&& today.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR))
		{
			prevButton.setImageResource(R.drawable.search_view_calendar_select_fragment_prev_month_disable_ios);
			prevButton.setClickable(false);
		}
		else
		{
			prevButton.setImageResource(R.drawable.search_view_calendar_select_fragment_prev_month_selector);
			prevButton.setClickable(true);
		}
		
		Calendar sixMonthsLater = Calendar.getInstance();
		// add rolls the year over, so August plus 6 gives February of the next year.
		sixMonthsLater.add(Calendar.MONTH, 6);
		// Only an exact match disables the arrow; a month later than this limit leaves it enabled.
		if (sixMonthsLater.get(Calendar.MONTH) == currentCalendar.get(Calendar.MONTH)
				&& sixMonthsLater.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR))
		{
			nextButton.setImageResource(R.drawable.search_view_calendar_select_fragment_next_month_diabled_ios);
			nextButton.setClickable(false);
		}
		else
		{
			nextButton.setImageResource(R.drawable.search_view_calendar_select_fragment_next_month_selector);
			nextButton.setClickable(true);
		}
	}

	@Override
	public void onClick(View view)
	{
		if (view.getId() == R.id.search_view_calendar_select_fragment_prev_month)
		{
			if (mCalendarListener != null)
			{
				mCalendarListener.onPrevMonth();
			}
			
		} else if ( view.getId() == R.id.search_view_calendar_select_fragment_next_month) {
			if (mCalendarListener != null)
			{
				mCalendarListener.onNextMonth();
			}
		}
		
	}
	
	public void setCalendarListener(CalendarListener listener)
	{
		mCalendarListener = listener;
	}
	
	public void setCurrentCalendar(Calendar calendar)
	{
		// Not applied to a view that already exists; it only takes effect through the next
		// onCreateView.
		this.currentCalendar = calendar;
	}
	

	/**
	 * Implemented by the host, which changes the shown month in response.
	 */
	public interface CalendarListener
	{
		public void onPrevMonth();
		public void onNextMonth();
	}
}
