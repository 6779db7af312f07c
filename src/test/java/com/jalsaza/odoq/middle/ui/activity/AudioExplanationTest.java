/*
 * Checks the audio explanation of the Chinese question: when it downloads, that the AudioWife
 * player plays it, and how an incoming call, leaving the screen or a failed download affect it.
 * Play state is observed by subscribing to AudioWife's Otto bus and collecting each posted String,
 * in order, into mStatus.
 */
package com.jalsaza.odoq.middle.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsaza.odoq.middle.AppTestBase;
import com.jalsaza.odoq.middle.R;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nl.changer.audiowife.AudioWife;

/**
 * 音频讲解：下载、播放、暂停
 */
public class AudioExplanationTest extends AppTestBase {
    /**
     * Deleted before each test, so a file found afterwards proves this test downloaded it.
     */
    private static final File AUDIO = new File("/sdcard/tiku/middle/explain.mp3");
    private final List<String> mStatus = new ArrayList<String>();

    /**
     * Otto delivers by parameter type, so every String posted on the bus lands here.
     */
    @Subscribe
    public void onAudioStatus(String status) {
        mStatus.add(status);
    }

    @Before
    public void listen() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        AUDIO.delete();
        // Registered per test and unregistered after it, so statuses never carry over between
        // tests.
        AudioWife.AUDIO_STATUS_CHANGE_BUS.register(this);
    }

    @After
    public void stopListening() {
        AudioWife.AUDIO_STATUS_CHANGE_BUS.unregister(this);
    }

    /** AudioWife 的控制条：播放/暂停、进度条、时间 */
    private static ViewGroup player(RecommendActivity activity) {
        // The panel's first child is the control bar; child 0 is play/pause and child 2 the time
        // text.
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.recomend_audio_panel)).getChildAt(0);
    }

    private RecommendActivity openChinese() {
        RecommendActivity activity = open(launcher());
        waitFor(() -> "文言文阅读：《陋室铭》".equals(text(activity, R.id.recomend_title)));
        return activity;
    }

    @Test
    public void onWifiTheAudioDownloadsAtOnceAndThePlayerPlaysIt() {
        setNetwork(ConnectivityManager.TYPE_WIFI);
        RecommendActivity activity = openChinese();
        // Non-empty time text means the player has loaded the file.
        waitFor(() -> ((TextView) player(activity).getChildAt(2)).getText().length() > 0);
        assertTrue(AUDIO.isFile());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recomend_audio_panel).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recomend_progress_tag).getVisibility());
        // Nothing has played yet: the Wi-Fi download does not start playback by itself.
        assertTrue(mStatus.isEmpty());
        player(activity).getChildAt(0).performClick();
        assertEquals("[start]", mStatus.toString());
    }

    @Test
    public void offWifiATapDownloadsAndPlaysAndACallOrLeavingPauses() {
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        RecommendActivity activity = openChinese();
        // Off Wi-Fi nothing is fetched until the progress tag is tapped.
        assertTrue(!AUDIO.exists());
        activity.findViewById(R.id.recomend_progress_tag).performClick();
        waitFor(() -> mStatus.contains("start"));
        assertTrue(AUDIO.isFile());
        // An outgoing-call broadcast pauses playback and shows a toast.
        activity.sendBroadcast(new Intent("android.intent.action.NEW_OUTGOING_CALL"));
        waitFor(() -> mStatus.contains("pause"));
        assertEquals("打电话进来了", ShadowToast.getTextOfLatestToast());
        player(activity).getChildAt(0).performClick();
        // Pausing the activity adds a final pause, giving start, pause, start, pause.
        mController.pause();
        assertEquals("[start, pause, start, pause]", mStatus.toString());
    }

    @Test
    public void aFailedDownloadResizesTheMediaPanel() {
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        RecommendActivity activity = openChinese();
        // Footer row 0 moves to an earlier question, whose audio download the following lines
        // expect to fail.
        activity.expandFoot.getChildAt(0).performClick();
        waitFor(() -> "古诗文默写".equals(text(activity, R.id.recomend_title)));
        View panel = activity.findViewById(R.id.media_panel);
        assertEquals(LinearLayout.LayoutParams.WRAP_CONTENT, panel.getLayoutParams().height);
        activity.findViewById(R.id.recomend_progress_tag).performClick();
        // After the failure the media panel height is set to a fixed 140 and the downloading
        // indicator is hidden.
        waitFor(() -> panel.getLayoutParams().height == 140);
        assertEquals(View.GONE, activity.findViewById(R.id.recomend_downloading).getVisibility());
    }
}
