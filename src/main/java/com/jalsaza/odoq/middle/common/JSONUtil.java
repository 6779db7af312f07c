/*
 * Shares one Gson instance for JSON conversion across the app.
 */
package com.jalsaza.odoq.middle.common;

import com.google.gson.Gson;

public class JSONUtil {
    public static final Gson gson = new Gson();
}
