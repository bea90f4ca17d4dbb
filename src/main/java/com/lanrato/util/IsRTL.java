/*
 * Switches the activity's whole window to right-to-left layout when the default locale's script
 * runs right to left, and only on API 17 and above, where layout direction exists.
 */
package com.lanrato.util;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

public class IsRTL {
    public static void ifSupported(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            activity.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }
}
