// Stand-in for the platform's device info: dip-to-pixel conversion and the phone IMEI (apps cannot read it: "").
package ctrip.business.util;

import android.util.DisplayMetrics;
import android.util.TypedValue;

public class DeviceInfoUtil {

    public static int getPixelFromDip(DisplayMetrics metrics, float dip) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, metrics) + 0.5f);
    }

    public static String getTelePhoneIMEI() {
        return "";
    }
}
