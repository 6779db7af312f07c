/*
 * Covers the share intent, the stored avatar and the first-visit choice of arts or science stream.
 * Tests write the app's preference file directly, read the share text from the chooser intent the
 * share button starts, and read the stub server's course resource to see what the app sent.
 */
package com.jalsaza.odoq.middle.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import com.jalsaza.odoq.middle.AppTestBase;
import com.jalsaza.odoq.middle.MiddleApplication;
import com.jalsaza.odoq.middle.R;
import com.jalsaza.odoq.middle.common.SPUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 分享、头像、第一次进入选择文理科
 */
public class ShareAvatarFirstVisitTest extends AppTestBase {
    private static final String CHINESE = "文言文阅读：《陋室铭》";

    private SharedPreferences prefs() {
        // Opens the preference file named by MiddleApplication.SP_NAME, where the tests write keys
        // defined in SPUtil.
        return mContext.getSharedPreferences(MiddleApplication.SP_NAME, Context.MODE_PRIVATE);
    }

    private RecommendActivity openChinese() {
        RecommendActivity activity = open(launcher());
        waitFor(() -> CHINESE.equals(text(activity, R.id.recomend_title)));
        return activity;
    }

    /** 分享面板带出的文字 */
    private static String share(RecommendActivity activity) {
        activity.findViewById(R.id.share_btn).performClick();
        // The share button starts a chooser; the intent it offers is in EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("这段讲解你看过没？", send.getStringExtra(Intent.EXTRA_SUBJECT));
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void shareCarriesTheQuestionLinkForTheStoredSubject() {
        RecommendActivity activity = openChinese();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.share_btn).getVisibility());
        // Written after opening, so the subject is read at share time: 文科 gives bac=1 and 理科
        // bac=2.
        prefs().edit().putString(SPUtil.SUBJECT_VALUE, "文科").commit();
        assertTrue(share(activity).endsWith("老师总结的讲义哎，看完豁然开朗啦~ http://share.example/question_share/daily/2?bac=1"));
        prefs().edit().putString(SPUtil.SUBJECT_VALUE, "理科").commit();
        assertTrue(share(activity).endsWith("/question_share/daily/2?bac=2"));
    }

    @Test
    public void storedAvatarIsShownAndUploadedAndItsTapOpensSettings() {
        // The avatar URL points at the stub server so the image can load.
        String avatar = System.getProperty("middle.url") + "graph.png";
        prefs().edit().putString(SPUtil.USER_IMAGE, avatar).commit();
        RecommendActivity activity = open(launcher());
        ImageView image = activity.findViewById(R.id.bar_persion_center_btn);
        // Waits both for the avatar to show and for the server's course data to contain it, which
        // shows the app sent it.
        waitFor(() -> image.getDrawable() != null && serverCourse().contains("\"user_avatar\":\"" + avatar + "\""));
        activity.findViewById(R.id.bar_user_rank).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserSettingActivity.class.getName(), settings.getComponent().getClassName());
        assertNotNull(mContext.getPackageManager().resolveActivity(settings, 0));
        // Opening settings also finishes this activity.
        assertTrue(activity.isFinishing());
    }

    private static String serverCourse() {
        // Reads the whole response as UTF-8; any IO error fails the test.
        try (InputStream in = new URL(System.getProperty("middle.url") + "course").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void firstVisitAsksForTheStreamThenLoads() {
        RecommendActivity activity = open(launcher().putExtra("isnew", true));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("选择文理科", shadowOf(dialog).getTitle());
        // Until a stream is chosen the title bar stays empty.
        assertEquals("", text(activity, R.id.bar_title));
        // The negative button picks 文科, confirmed by the toast and by bac=1 in the share text.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> CHINESE.equals(text(activity, R.id.recomend_title)));
        assertEquals("你选择了文科", ShadowToast.getTextOfLatestToast());
        assertEquals("中考每日一题", text(activity, R.id.bar_title));
        assertTrue(share(activity).endsWith("/question_share/daily/2?bac=1"));
    }

    @Test
    public void firstVisitClosedUnansweredOrWithAFailedUpdate() {
        open(launcher().putExtra("isnew", true));
        // Closing with the dialog unanswered must not break teardown; the next open replaces
        // mController, so the after-hook closes only the second activity.
        mController.pause().stop().destroy();
        // 保存失败：界面照样加载
        RecommendActivity activity = open(launcher().putExtra("isnew", true));
        breakServer(activity);
        // The positive button's update request now fails, yet the title bar still fills in.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "中考每日一题".equals(text(activity, R.id.bar_title)));
    }
}
