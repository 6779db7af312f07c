/*
 * Base for the Robolectric tests: a static block starts a stub server once per JVM and publishes
 * its URL as middle.url, then each test opens RecommendActivity through a controller, drives the
 * main looper with waitFor until a condition holds, and has the activity torn down afterwards.
 * Helpers also fake the active network, redirect the activity's requests and read TextView text.
 */
package com.jalsaza.odoq.middle;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.jalsaza.odoq.middle.ui.activity.RecommendActivity;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import questionbank.StubServer;

/**
 * 测试公用：桩服务器（整个 JVM 启动一次），从启动器打开界面，等待主线程
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static {
        // Runs before any test touches app code, so Constants.MAIN_URL, read once at class load,
        // sees the stub's URL; a middle.url given on the command line is kept.
        if (System.getProperty("middle.url") == null) {
            try {
                System.setProperty("middle.url", new StubServer(0, new File("stubs/server/data")).getUrl());
            } catch (IOException e) {
                // Wrapping the IOException makes loading this class fail, so no test runs without
                // a server.
                throw new ExceptionInInitializerError(e);
            }
        }
    }

    protected final Context mContext = RuntimeEnvironment.getApplication();
    protected ActivityController<RecommendActivity> mController;

    /** 启动器的 intent */
    protected Intent launcher() {
        return mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
    }

    protected RecommendActivity open(Intent intent) {
        // setup drives the activity through create, start, resume and visible; the controller is
        // kept so closeActivity can end it.
        mController = Robolectric.buildActivity(RecommendActivity.class, intent).setup();
        return mController.get();
    }

    /** 关闭界面，释放播放器和广播接收 */
    @After
    public void closeActivity() {
        if (mController != null) {
            mController.pause().stop().destroy();
        }
    }

    /** null：断网；否则为该类型的已连接网络 */
    protected void setNetwork(Integer type) {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A non-null type becomes a network that is connected and available, with subtype 0.
        shadowOf(cm).setActiveNetworkInfo(type == null ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, true));
    }

    /** 服务器出错：界面之后的请求发到桩服务器上不存在的目录，得到 404 */
    protected static void breakServer(RecommendActivity activity) {
        // Sets the activity's private mainUrl by reflection, so it must be called after open and
        // affects only that activity.
        ReflectionHelpers.setField(activity, "mainUrl", System.getProperty("middle.url") + "missing/");
    }

    /** 推进主线程，直到条件成立（最多 15 秒） */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.nanoTime() + 15_000_000_000L;
        while (true) {
            // Idles the main looper 10 ms before each check so posted UI work runs; the sleep
            // below gives other threads time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static String text(View parent, int id) {
        // Casts to TextView, so the id must name a TextView inside that view tree.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }
}
