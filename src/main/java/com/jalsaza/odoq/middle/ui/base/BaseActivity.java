/*
 * Base for screens. On create it caches the application singleton and its SPUtil for subclasses
 * and adds itself to the open-activity list. On destroy it removes itself, so exit finishes only
 * screens that are still alive.
 */
package com.jalsaza.odoq.middle.ui.base;

import android.app.Activity;
import android.os.Bundle;

import com.jalsaza.odoq.middle.MiddleApplication;
import com.jalsaza.odoq.middle.common.SPUtil;

public class BaseActivity extends Activity {
    protected MiddleApplication mApplication;
    protected SPUtil mSpUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApplication = MiddleApplication.getInstance();
        mSpUtil = mApplication.getSpUtil();
        mApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        mApplication.removeActivity(this);
        super.onDestroy();
    }
}
