/*
 * Wraps one private SharedPreferences file, named by the caller, with getters that fall back to
 * null for the avatar and to an empty string for the other keys, plus a setter for the subject
 * value.
 */
package com.jalsaza.odoq.middle.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的 SharedPreferences
 */
public class SPUtil {
    public static final String USER_IMAGE = "user_image";
    public static final String SUBJECT_VALUE = "subject_value";
    private SharedPreferences mSp;

    public SPUtil(Context context, String name) {
        mSp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** 用户头像，没有时为 null */
    public String getUserImage() {
        return mSp.getString(USER_IMAGE, null);
    }

    /** 文理科 */
    public String getSubjectValue() {
        return mSp.getString(SUBJECT_VALUE, "");
    }

    public void setSubjectValue(String value) {
        // commit writes synchronously, so a read straight after sees the new value; its boolean
        // result is dropped.
        mSp.edit().putString(SUBJECT_VALUE, value).commit();
    }

    public String getTicket() {
        return mSp.getString("ticket", "");
    }

    public String getDeviceId() {
        return mSp.getString("device_id", "");
    }

    public String getVersionName() {
        return mSp.getString("version_name", "");
    }
}
