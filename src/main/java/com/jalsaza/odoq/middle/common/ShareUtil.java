/*
 * Fills the given share dialog with the title, text and link, then shows it over the given
 * context.
 */
package com.jalsaza.odoq.middle.common;

import android.content.Context;

import cn.sharesdk.onekeyshare.OnekeyShare;

public class ShareUtil {
    /**
     * 一键分享
     */
    public static void share(Context context, OnekeyShare oks, String link, String title, String text) {
        oks.setTitle(title);
        oks.setText(text);
        oks.setUrl(link);
        oks.show(context);
    }
}
