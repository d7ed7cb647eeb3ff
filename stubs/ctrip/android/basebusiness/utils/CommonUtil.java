// Stand-in for the platform's common helpers: the toast this code shows.
package ctrip.android.basebusiness.utils;

import ctrip.android.basecupui.toast.ToastUtil;

public class CommonUtil {

    public static void showToast(String text) {
        ToastUtil.show(text);
    }
}
