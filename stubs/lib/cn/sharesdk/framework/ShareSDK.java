/*
 * Stand-in for ShareSDK (cn.sharesdk), which no registry here serves. OnekeyShare hands the share
 * to Android's own share sheet, so there is nothing to set up.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context context) {
    }
}
