// Stand-in for the platform toast helper: shows an android Toast on the main thread.
package ctrip.android.basecupui.toast;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import ctrip.base.component.CtripBaseApplication;

public class ToastUtil {

    public static void show(final String text) {
        Runnable show = () -> Toast.makeText(CtripBaseApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
