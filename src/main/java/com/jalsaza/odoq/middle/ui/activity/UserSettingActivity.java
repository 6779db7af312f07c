package com.jalsaza.odoq.middle.ui.activity;

import com.jalsaza.odoq.middle.ui.base.BaseActivity;

/**
 * 用户设置
 */
public class UserSettingActivity extends BaseActivity {
}
