/*
 * Checks how a question's content renders: the expandable list's sections, the custom text view's
 * underlined spans and remote pictures, the option buttons with the correct one marked, and the
 * pager of zoomable pictures. Options are read as a string of button letters with the correct one
 * lowercased, and pictures count as arrived once each RemoteDrawable has its inner drawable.
 */
package com.jalsaza.odoq.middle.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Matrix;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalsaza.odoq.middle.AppTestBase;
import com.jalsaza.odoq.middle.R;
import com.jalsaza.odoq.middle.ui.activity.RecommendActivity;
import com.jalsaza.odoq.middle.widget.CustomTextView;
import com.jalsaza.odoq.middle.widget.TouchImageView;
import com.jalsaza.odoq.middle.widget.remote.RemoteDrawable;
import com.jalsaza.odoq.middle.widget.remote.RemoteImageUtils;
import com.jalsaza.odoq.middle.widget.span.BgUnderlineSpan;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * 题目内容：文字、下划线、图片、选项与答案，可缩放的图片页
 */
public class QuestionContentTest extends AppTestBase {

    private RecommendActivity openMaths() {
        RecommendActivity activity = open(launcher().putExtra("cid", "2"));
        // cid 2 is maths, whose question has four options.
        waitFor(() -> options(activity).length() == 4);
        return activity;
    }

    /** 当前显示的选项按钮，标记为正确的小写 */
    private static String options(Activity activity) {
        ViewGroup panel = activity.findViewById(R.id.recomend_option_panel);
        StringBuilder buttons = new StringBuilder();
        // A missing option panel, as when the group is collapsed, yields an empty string.
        for (int i = 0; panel != null && i < panel.getChildCount(); i++) {
            Button button = panel.getChildAt(i).findViewById(R.id.layout_option_btn);
            String symbol = button.getText().toString();
            // White text marks the correct answer, so ABcD means C is correct.
            buttons.append(button.getCurrentTextColor() == Color.WHITE ? symbol.toLowerCase() : symbol);
        }
        return buttons.toString();
    }

    private static boolean picturesArrived(Spanned text) {
        // With no image spans the loop is skipped and the method returns true.
        for (ImageSpan span : text.getSpans(0, text.length(), ImageSpan.class)) {
            if (((RemoteDrawable) span.getDrawable()).drawable == null) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void questionShowsSectionsTextUnderlineAndArrivingPictures() {
        RecommendActivity activity = openMaths();
        ExpandableListView list = activity.findViewById(R.id.listView);
        assertEquals("题目", text(activity, R.id.recomend_group_title));
        // Only the first group, the question, starts expanded.
        assertTrue(list.isGroupExpanded(0));
        assertFalse(list.isGroupExpanded(1));
        CustomTextView content = activity.findViewById(R.id.recomend_content_mytextview);
        waitFor(() -> picturesArrived((Spanned) content.getText()));
        Spanned text = (Spanned) content.getText();
        assertTrue(text.toString().startsWith("如图，直线经过点(0, 2)，它的斜率为 -1"));
        // Two picture spans and one underline, whose value matches the text it covers.
        assertEquals(2, text.getSpans(0, text.length(), ImageSpan.class).length);
        BgUnderlineSpan[] underlines = text.getSpans(0, text.length(), BgUnderlineSpan.class);
        assertEquals(1, underlines.length);
        assertEquals("斜率", underlines[0].getValue());
        assertEquals("斜率", text.subSequence(text.getSpanStart(underlines[0]), text.getSpanEnd(underlines[0])).toString());
        // 普通 TextView 里的图片同样到达（Picasso 只弱引用 target）；没有数据的列表为空
        TextView plain = new TextView(activity);
        // The ?plain query gives a URL that differs from the maths question's pictures.
        plain.setText(RemoteImageUtils.getRemoteImageSpanned(plain, activity, System.getProperty("middle.url") + "graph.png?plain", "img", 0, 0));
        // Requests a collection while the load is pending, so the wait below fails if the target
        // is lost.
        System.gc();
        waitFor(() -> picturesArrived((Spanned) plain.getText()));
        ExpandableListView empty = new ExpandableListView(activity);
        empty.setAdapter(new RecomendExpandAdapter(activity));
        // An adapter with no question has no rows.
        assertEquals(0, empty.getCount());
    }

    @Test
    public void headerTapCollapsesAndExpandsAndMarksAnswerOnlyWhereShown() {
        RecommendActivity activity = openMaths();
        assertEquals("ABcD", options(activity));
        ExpandableListView list = activity.findViewById(R.id.listView);
        // Tapping the header at position 0 collapses the question group and removes the option
        // panel; a second tap expands it again.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertFalse(list.isGroupExpanded(0));
        waitFor(() -> activity.findViewById(R.id.recomend_option_panel) == null);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(list.isGroupExpanded(0));
        waitFor(() -> "ABcD".equals(options(activity)));
        // 语文的题目 should_show_answer 为 0：不标记答案
        ((ViewGroup) activity.findViewById(R.id.subject_text_radio_group)).findViewWithTag("语文").performClick();
        // The Chinese question has three options, none shown as correct.
        waitFor(() -> options(activity).length() == 3);
        assertEquals("ABC", options(activity));
    }

    @Test
    public void pagerShowsProgressThenZoomablePictureThatPassesTaps() {
        // A bare Activity hosts the pager, independent of RecommendActivity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(host);
        host.setContentView(pager);
        List<Object> taps = new ArrayList<Object>();
        String url = System.getProperty("middle.url");
        // Each tap on a picture is recorded through taps::add.
        pager.setAdapter(new TouchImageAdapter(host, new String[]{url + "graph.png", url + "formula.png"}, taps::add));
        waitFor(() -> pager.getChildCount() == 2);
        ViewGroup page = (ViewGroup) pager.getChildAt(0);
        // Each page shows a ProgressBar until its picture loads, then a TouchImageView replaces
        // it.
        assertTrue(page.getChildAt(0) instanceof ProgressBar);
        waitFor(() -> page.getChildAt(0) instanceof TouchImageView);
        TouchImageView image = (TouchImageView) page.getChildAt(0);
        image.performClick();
        assertEquals(1, taps.size());
        // A plain click reaches the listener once, with a null argument.
        assertNull(taps.get(0));

        float before = scale(image.getImageMatrix());
        image.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
        // Pointer index 1 goes down at x 400, 300 away from pointer 0 at x 100.
        image.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 400));
        // Moving it to 700 doubles the spread to 600, so the scale should exceed 1.5 times the
        // start.
        for (int x = 450; x <= 700; x += 50) {
            image.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, x));
        }
        assertTrue(scale(image.getImageMatrix()) > before * 1.5f);
        // The pinch adds no tap.
        assertEquals(1, taps.size());
    }

    private static float scale(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        // Reads the horizontal scale from the 3x3 matrix values.
        return values[Matrix.MSCALE_X];
    }

    private static MotionEvent touch(int action, float... xs) {
        // Builds an event with one finger pointer per x, ids from 0 upward, all at y 100.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 100;
        }
        // Remaining arguments: zero times, meta and button state, precision 1, and zero device,
        // edge flags, source and flags.
        return MotionEvent.obtain(0, 0, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
