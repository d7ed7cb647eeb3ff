// Stand-in for the H5 calendar JS plugin: a named JS interface with no commands.
package ctrip.business.plugin.h5.calendar;

import ctrip.android.view.h5.plugin.H5Plugin;

public class H5CalendarPlugin extends H5Plugin {
    public H5CalendarPlugin() {
        TAG = "Calendar_a";
    }
}
