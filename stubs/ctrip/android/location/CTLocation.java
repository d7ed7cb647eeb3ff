// Stand-in for the platform's location types: why locating failed.
package ctrip.android.location;

public class CTLocation {

    public enum CTLocationFailType {
        /** No position source: this host has no location device and no city is set. */
        CTLocationFailTypeNotEnabled
    }
}
