// Stand-in for the platform calendar launcher: shows the named calendar page over the activity and hands the picked
// date back through the activity's onActivityResult (request code = the model's type, extra "key_calendar_single_date").
package ctrip.base.ui.ctcalendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.lang.reflect.Method;
import java.util.Calendar;

public class CtripCalendarManager {

    private static final String KEY_SINGLE_DATE = "key_calendar_single_date";
    static final String KEY_MODEL = "CtripCalendarModel";
    private static final String TAG = "ctrip_calendar_page";

    public static void goCalendar(FragmentActivity activity, CtripCalendarModel model) {
        if (activity == null || model == null) {
            return;
        }
        Class<? extends Fragment> page = model.calendarFragment != null ? model.calendarFragment : CtripCalendarViewForSingle.class;
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment fragment = manager.getFragmentFactory().instantiate(activity.getClassLoader(), page.getName());
        Bundle args = new Bundle();
        args.putSerializable(KEY_MODEL, model);
        fragment.setArguments(args);
        manager.beginTransaction().add(android.R.id.content, fragment, TAG).addToBackStack(TAG).commitAllowingStateLoss();
    }

    /** Closes the page and delivers the date as an OK result of the model's request code. */
    static void returnDate(Fragment page, CtripCalendarModel model, Calendar date) {
        FragmentActivity activity = page.getActivity();
        if (activity == null) {
            return;
        }
        page.getParentFragmentManager().popBackStack(TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        Intent data = new Intent().putExtra(KEY_SINGLE_DATE, date);
        try {
            Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            onActivityResult.setAccessible(true);
            onActivityResult.invoke(activity, model.calendarType, Activity.RESULT_OK, data);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("calendar result not delivered", e);
        }
    }
}
