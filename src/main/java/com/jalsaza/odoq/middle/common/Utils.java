/*
 * Static helpers for device facts, screen metrics, text width, date formatting and network state.
 * The screen methods read the DisplayMetrics of the given context's resources, and both network
 * checks read the ConnectivityManager's active network, treating no active network as false.
 */
package com.jalsaza.odoq.middle.common;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

    public static String getPhoneVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneType() {
        return Build.MODEL;
    }

    private static DisplayMetrics getMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /** 屏幕宽度(px) */
    public static int getScreenWidth(Context context) {
        return getMetrics(context).widthPixels;
    }

    public static Point getScreenSize(Context context) {
        DisplayMetrics dm = getMetrics(context);
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    public static float getDensity(Context context) {
        return getMetrics(context).density;
    }

    public static int getPPI(Context context) {
        return getMetrics(context).densityDpi;
    }

    public static float dip2px(Context context, float dip) {
        // Multiplies by the density without rounding, e.g. 10 dip at density 1.5 gives 15.0 px.
        return dip * getDensity(context);
    }

    /** 文字在给定字号(px)下的宽度 */
    public static float getTextPx(Context context, String text, float textSize) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        return paint.measureText(text);
    }

    /** Unix 秒转日期 */
    public static String longtimeToStr(long time) {
        // The input is in seconds, so it is multiplied by 1000 for Date's milliseconds; the
        // pattern keeps only year, month and day in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time * 1000));
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // getActiveNetworkInfo returns null when there is no active network, so the null check
        // must come first.
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // A connected mobile network gives false here but true in isNetworkAvailable.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
