/*
 * Launches RecommendActivity against the stub server as set by system properties, waits for the
 * first question to finish loading, then prints the title bar, the last toast, the tabs with the
 * checked one in brackets, and the question with its audio state, sections, rows, options and
 * text. Inline pictures are printed as placeholders once they arrive, and underlined spans are
 * wrapped in underscores.
 */
package com.jalsaza.odoq.middle;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalsaza.odoq.middle.ui.activity.RecommendActivity;
import com.jalsaza.odoq.middle.widget.remote.RemoteDrawable;
import com.jalsaza.odoq.middle.widget.span.BgUnderlineSpan;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * 启动：桩服务器 + 从启动器打开 RecommendActivity，打印界面上显示的内容。不属于测试集，只由 README 的启动命令运行。
 * -Dcid=N 打开该科目，-Dwifi=true 在 Wi-Fi 下打开，-Disnew=true 第一次进入（选文科）
 */
public class Start extends AppTestBase {

    @Test
    public void start() {
        // Boolean.getBoolean is true only when the property equals true, ignoring case; unset
        // means mobile.
        boolean wifi = Boolean.getBoolean("wifi");
        setNetwork(wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE);
        // Robolectric's media player needs media info for a source; here every source gets a 60000
        // ms duration.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // An unset cid property puts a null cid extra.
        RecommendActivity activity = open(launcher().putExtra("cid", System.getProperty("cid"))
                .putExtra("isnew", Boolean.getBoolean("isnew")));
        if (Boolean.getBoolean("isnew")) {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            System.out.println("dialog: " + shadowOf(dialog).getTitle() + ", choosing 文科");
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        }
        RadioGroup tabs = activity.findViewById(R.id.subject_text_radio_group);
        // Waits first for the tabs to be built and the loading frame hidden, then separately for
        // the audio download indicator to go away.
        waitFor(() -> tabs.getChildCount() > 0 && activity.findViewById(R.id.frame_loading).getVisibility() == View.GONE);
        waitFor(() -> activity.findViewById(R.id.recomend_downloading).getVisibility() == View.GONE);
        System.out.println("server: " + System.getProperty("middle.url") + (wifi ? " (Wi-Fi)" : " (mobile)"));
        System.out.println("title bar: " + text(activity, R.id.bar_title));
        System.out.println("last toast: " + ShadowToast.getTextOfLatestToast());
        StringBuilder line = new StringBuilder("tabs:");
        for (int i = 0; i < tabs.getChildCount(); i++) {
            RadioButton tab = (RadioButton) tabs.getChildAt(i);
            line.append(tab.isChecked() ? " [" + tab.getText() + "]" : " " + tab.getText());
        }
        System.out.println(line);
        // When the main panel is hidden there is no question to print, so the run stops after
        // naming the panel shown.
        if (activity.findViewById(R.id.recomend_main).getVisibility() != View.VISIBLE) {
            System.out.println(activity.findViewById(R.id.frame_no_data).getVisibility() == View.VISIBLE ? "no-data panel" : "no question shown");
            return;
        }
        System.out.println("question: " + text(activity, R.id.recomend_title));
        System.out.println("audio: progress tag " + shown(activity.findViewById(R.id.recomend_progress_tag))
                + ", player " + shown(activity.findViewById(R.id.recomend_audio_panel)));
        ExpandableListView list = activity.findViewById(R.id.listView);
        // Laying the list out at 480x5000 makes it create its rows; without a layout it has no
        // children to print.
        list.layout(0, 0, 480, 5000);
        // 等文字里的图片到达
        waitFor(() -> !render(list).contains("[loading]"));
        for (int i = 0; i < list.getChildCount(); i++) {
            print(list.getChildAt(i));
        }
    }

    private static String shown(View view) {
        return view.getVisibility() == View.VISIBLE ? "shown" : "hidden";
    }

    /** 打印列表项里的文字（下划线部分 _x_，图片 [picture WxH]）、选项和前后题 */
    private static void print(View view) {
        // Ids are checked before types because the section, row and time views are themselves
        // TextViews.
        if (view.getId() == R.id.recomend_group_title) {
            System.out.println("section: " + ((TextView) view).getText());
        } else if (view.getId() == R.id.recomend_item_title) {
            // The row title is printed without a newline so its time follows on the same line.
            System.out.print("row: " + ((TextView) view).getText());
        } else if (view.getId() == R.id.recomend_item_time) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof Button) {
            Button button = (Button) view;
            // White text marks the correct option; options stay on one line until the next
            // println.
            System.out.print("  " + button.getText() + (button.getCurrentTextColor() == Color.WHITE ? "(correct) " : " "));
        } else if (view instanceof TextView) {
            System.out.println(render(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static String render(View view) {
        if (view instanceof ViewGroup) {
            StringBuilder all = new StringBuilder();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(render(((ViewGroup) view).getChildAt(i)));
            }
            return all.toString();
        }
        // Text without spans is returned as is, and a view that is not a TextView gives an empty
        // string.
        if (!(view instanceof TextView) || !(((TextView) view).getText() instanceof Spanned)) {
            return view instanceof TextView ? ((TextView) view).getText().toString() : "";
        }
        Spanned text = (Spanned) ((TextView) view).getText();
        StringBuilder out = new StringBuilder();
        // Walks one char at a time: underscores open before a span's first char and close after
        // its last, so ab, then 斜率 underlined, then c becomes ab_斜率_c.
        for (int i = 0; i < text.length(); i++) {
            for (BgUnderlineSpan span : text.getSpans(i, i + 1, BgUnderlineSpan.class)) {
                if (text.getSpanStart(span) == i) {
                    out.append('_');
                }
            }
            ImageSpan[] images = text.getSpans(i, i + 1, ImageSpan.class);
            if (images.length > 0) {
                // Assumes every ImageSpan holds a RemoteDrawable; each char covered by an image
                // span prints [loading] until its inner drawable arrives, then that drawable's
                // bounds.
                Drawable picture = ((RemoteDrawable) images[0].getDrawable()).drawable;
                out.append(picture == null ? "[loading]" : "[picture " + picture.getBounds().width() + "x" + picture.getBounds().height() + "]");
            } else {
                out.append(text.charAt(i));
            }
            for (BgUnderlineSpan span : text.getSpans(i, i + 1, BgUnderlineSpan.class)) {
                if (text.getSpanEnd(span) == i + 1) {
                    out.append('_');
                }
            }
        }
        return out.toString();
    }
}
