/*
 * Keeps one process-wide instance, set in onCreate, together with a shared SPUtil opened under the
 * name "middle" and a list of open activities that exit finishes together. getInstance returns
 * null until onCreate has run.
 */
package com.jalsaza.odoq.middle;

import android.app.Activity;
import android.app.Application;

import com.jalsaza.odoq.middle.common.SPUtil;

import java.util.ArrayList;
import java.util.List;

public class MiddleApplication extends Application {
    public static final String SP_NAME = "middle";
    private static MiddleApplication mInstance;
    private SPUtil mSpUtil;
    /** 打开着的界面，退出时一并关闭 */
    private List<Activity> mActivityList = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        mSpUtil = new SPUtil(this, SP_NAME);
    }

    public static MiddleApplication getInstance() {
        return mInstance;
    }

    public SPUtil getSpUtil() {
        return mSpUtil;
    }

    public void addActivity(Activity activity) {
        mActivityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivityList.remove(activity);
    }

    /**
     * 退出程序，关闭所有界面
     */
    public void exit() {
        // finish only schedules destruction, so each activity's later removeActivity call does not
        // change the list during this loop; clearing it afterwards leaves those later removals
        // nothing to remove.
        for (Activity activity : mActivityList) {
            activity.finish();
        }
        mActivityList.clear();
    }
}
