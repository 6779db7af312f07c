/*
 * Drives RecommendActivity through the stub server: default load, choosing a subject by intent or
 * by tab, moving to earlier and later questions from the footer, server refusal, empty data and
 * failed requests, the offline panel and refresh, and pressing back twice to quit. Most checks
 * wait on the question title or on which panel is visible.
 */
package com.jalsaza.odoq.middle.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jalsaza.odoq.middle.AppTestBase;
import com.jalsaza.odoq.middle.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * 打开、切换科目、前后题、服务器拒绝、断网、退出
 */
public class RecommendActivityTest extends AppTestBase {
    /**
     * Title of the default subject's question, used as the sign that loading finished.
     */
    private static final String CHINESE = "文言文阅读：《陋室铭》";

    private RecommendActivity openLoaded() {
        RecommendActivity activity = open(launcher());
        waitFor(() -> CHINESE.equals(text(activity, R.id.recomend_title)));
        return activity;
    }

    private static RadioButton tab(RecommendActivity activity, String title) {
        RadioGroup tabs = activity.findViewById(R.id.subject_text_radio_group);
        // Tabs carry their subject title as tag, so they are found by tag rather than by id.
        return tabs.findViewWithTag(title);
    }

    @Test
    public void opensWithTitleTabsAndChineseQuestion() {
        RecommendActivity activity = openLoaded();
        assertEquals("中考每日一题", text(activity, R.id.bar_title));
        RadioGroup tabs = activity.findViewById(R.id.subject_text_radio_group);
        // Four subject tabs, with the Chinese tab checked.
        assertEquals(4, tabs.getChildCount());
        assertEquals(tabs.getCheckedRadioButtonId(), tab(activity, "语文").getId());
    }

    @Test
    public void intentCidChecksThatTab() {
        // cid arrives as a String; 2 selects the maths tab and question.
        RecommendActivity activity = open(launcher().putExtra("cid", "2"));
        waitFor(() -> "一次函数的图像".equals(text(activity, R.id.recomend_title)));
        assertTrue(tab(activity, "数学").isChecked());
    }

    @Test
    public void tappingATabEnlargesItAndLoadsItsQuestion() {
        RecommendActivity activity = openLoaded();
        tab(activity, "数学").performClick();
        waitFor(() -> "一次函数的图像".equals(text(activity, R.id.recomend_title)));
        // The checked tab is drawn at 16 and unchecked tabs at 14, compared with a 0.01 tolerance.
        assertEquals(16f, tab(activity, "数学").getTextSize(), 0.01f);
        assertEquals(14f, tab(activity, "语文").getTextSize(), 0.01f);
    }

    @Test
    public void footerRowsFetchEarlierAndLaterQuestions() {
        RecommendActivity activity = openLoaded();
        // The first question has one footer row; tapping it loads the earlier question, whose
        // footer row then links back to the first.
        assertEquals(1, activity.expandFoot.getChildCount());
        activity.expandFoot.getChildAt(0).performClick();
        waitFor(() -> "古诗文默写".equals(text(activity, R.id.recomend_title)));
        assertEquals(CHINESE, text(activity.expandFoot.getChildAt(0), R.id.recomend_item_title));
        activity.expandFoot.getChildAt(0).performClick();
        waitFor(() -> CHINESE.equals(text(activity, R.id.recomend_title)));
    }

    @Test
    public void serverRefusalToastsEmptyQuestionShowsNoDataAndFailureOffersRefresh() {
        RecommendActivity activity = openLoaded();
        tab(activity, "英语").performClick();
        // A refusal only shows a toast, and the loading frame is hidden again.
        waitFor(() -> "暂时没有数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.findViewById(R.id.frame_loading).getVisibility());
        tab(activity, "物理").performClick();
        // An empty question shows the no-data frame instead of the main panel.
        waitFor(() -> activity.findViewById(R.id.frame_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.recomend_main).getVisibility());
        // 请求失败：隐藏加载，显示刷新
        breakServer(activity);
        tab(activity, "数学").performClick();
        waitFor(() -> activity.findViewById(R.id.frame_no_network).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.frame_loading).getVisibility());
    }

    @Test
    public void noNetworkPanelThenRefreshLoads() {
        // Offline before opening, so the first load shows the no-network frame.
        setNetwork(null);
        RecommendActivity activity = open(launcher());
        waitFor(() -> activity.findViewById(R.id.frame_no_network).getVisibility() == View.VISIBLE);
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        activity.findViewById(R.id.refresh_again).performClick();
        waitFor(() -> CHINESE.equals(text(activity, R.id.recomend_title)));
        assertEquals(View.GONE, activity.findViewById(R.id.frame_no_network).getVisibility());
        // 断网时点了前后题，刷新仍按科目加载
        setNetwork(null);
        activity.expandFoot.getChildAt(0).performClick();
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        activity.findViewById(R.id.refresh_again).performClick();
        // Waits on the main panel rather than the title, which already held the Chinese question
        // before the offline tap.
        waitFor(() -> activity.findViewById(R.id.recomend_main).getVisibility() == View.VISIBLE);
        assertEquals(CHINESE, text(activity, R.id.recomend_title));
    }

    @Test
    public void backTwiceExits() {
        RecommendActivity activity = openLoaded();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // The first back press only shows a toast and leaves the activity running.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
        // The second press finishes the activity and kills the process, which ShadowProcess
        // records.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
