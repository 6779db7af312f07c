/*
 * Shows a message as a short toast in the given context.
 */
package com.jalsaza.odoq.middle.common;

import android.content.Context;
import android.widget.Toast;

public class TShow {
    public static void showShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
