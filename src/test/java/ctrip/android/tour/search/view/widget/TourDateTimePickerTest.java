/*
 * Robolectric test that builds a TourDateTimePicker on the application context, shows it and
 * checks that the date wheel's current item reads as today's date.
 */
package ctrip.android.tour.search.view.widget;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ctrip.android.basebusiness.ui.wheel.WheelPickerView;
import ctrip.android.tour.R;

@RunWith(RobolectricTestRunner.class)
public class TourDateTimePickerTest {

    /** With the default bounds (1900 to 2050) the date wheel opens on today. */
    @Test
    public void theDateWheelOpensOnTheCurrentDate() {
        TourDateTimePicker picker = new TourDateTimePicker(RuntimeEnvironment.getApplication());
        picker.show();
        WheelPickerView dates = picker.findViewById(R.id.datePicker);
        // Today formatted as month, day and weekday in the default locale, with 星期 turned into 周;
        // the wheel's text matches only when that locale gives Chinese weekday names.
        String today = new SimpleDateFormat("M月d日 E").format(new Date()).replace("星期", "周");
        assertEquals(today, dates.getAdapter().getItem(dates.getCurrentItem()));
    }
}
