/*
 * Static helpers that keep no state of their own. The unit conversions and the screen width read
 * display metrics from the context, or from the system when the context is null. The IP lookup
 * walks the network interfaces. The configuration getters build a new default model on every call,
 * so changes a caller makes to one never reach the next call.
 */
package ctrip.android.tour.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

import ctrip.android.tour.business.config.TourUrlConfigModel;
import ctrip.android.tour.util.log.CTTourLogUtil;

/**
 * Screen sizes and units, view ids, the device address and the module's configuration.
 */
public class CommonUtil {

    /**
     * Rounds to the nearest pixel: at density 2.75, 10 dp is 27.5 and becomes 28.
     */
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * metrics(context).density);
    }

    /**
     * scaledDensity also carries the user's font size setting, so text sizes follow it.
     */
    public static int sp2px(Context context, float sp) {
        return Math.round(sp * metrics(context).scaledDensity);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int generateViewId() {
        return View.generateViewId();
    }

    /**
     * The device's first IPv4 address that is not a loopback one, or "" when it has none.
     */
    public static String getPhoneIp() {
        try {
            // Takes the first match in the order the platform lists interfaces and addresses; an
            // interface with only IPv6 or loopback addresses is passed over.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            CTTourLogUtil.e(e.getMessage());
        }
        return "";
    }

    /**
     * The "TourUrlConfig" category (see getConfigByCategory).
     */
    public static TourUrlConfigModel getUrl4MCDConfigModel() {
        return new TourUrlConfigModel();
    }

    /**
     * The configuration of a category as an instance of its model class. The app's remote
     * configuration is not part of this module, so each category answers its model's defaults.
     */
    public static Object getConfigByCategory(Context context, String category, Class<?> clazz) {
        try {
            // Needs a no-argument constructor the caller can reach; any reflection failure is
            // logged with the category and answers null.
            return clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            CTTourLogUtil.e(category + ": " + e);
            return null;
        }
    }

    private static DisplayMetrics metrics(Context context) {
        return (context != null ? context.getResources() : Resources.getSystem()).getDisplayMetrics();
    }
}
