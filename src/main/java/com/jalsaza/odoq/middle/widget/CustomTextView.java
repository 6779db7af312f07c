/*
 * Builds one styled text from content fragments. txt fragments are parsed as HTML, and each span
 * element's inner text is wrapped in a BgUnderlineSpan numbered in order. Every other fragment
 * becomes an image span from RemoteImageUtils. Image targets handed back through storeRemoteImage
 * are held in a list that is reset on each render, and setMText calls made during a render are
 * ignored.
 */
package com.jalsaza.odoq.middle.widget;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jalsaza.odoq.middle.ui.entity.SourceType;
import com.jalsaza.odoq.middle.widget.remote.RemoteImageTarget;
import com.jalsaza.odoq.middle.widget.remote.RemoteImageUtils;
import com.jalsaza.odoq.middle.widget.span.BgUnderlineSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 显示题目内容：文本(html)、图片、公式图片，<span></span> 内的文字加下划线
 */
public class CustomTextView extends TextView {
    /**
     * The reluctant group captures only the text up to the nearest closing tag, and DOTALL lets a
     * match cross line breaks.
     */
    private static final Pattern SPAN = Pattern.compile("<span[^>]*>(.*?)</span>", Pattern.DOTALL);
    private ArrayList<SourceType> mText;
    /** Picasso 只弱引用 target，这里持有它们 */
    private List<RemoteImageTarget> mTargets = new ArrayList<RemoteImageTarget>();
    /** 正在排版：缓存中的图片会在排版中立即到达，此时不再重排 */
    private boolean mRendering;

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArrayList<SourceType> getMText() {
        return mText;
    }

    public void setMText(ArrayList<SourceType> text) {
        if (mRendering) {
            return;
        }
        mRendering = true;
        mText = text;
        // Targets from the previous render are dropped before the new images register theirs.
        mTargets.clear();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Numbers the underlined spans across all fragments, starting at 0.
        int index = 0;
        for (SourceType source : text) {
            if ("txt".equals(source.getType())) {
                Matcher m = SPAN.matcher(source.getValue());
                int last = 0;
                while (m.find()) {
                    // Appends the HTML between the previous match and this one. For
                    // "a<span>b</span>c" this appends a, the group appends b underlined with the
                    // current index, and the tail step appends c.
                    builder.append(Html.fromHtml(source.getValue().substring(last, m.start())));
                    int start = builder.length();
                    builder.append(Html.fromHtml(m.group(1)));
                    builder.setSpan(new BgUnderlineSpan(index++, builder.subSequence(start, builder.length()).toString(), 0),
                            start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    last = m.end();
                }
                builder.append(Html.fromHtml(source.getValue().substring(last)));
            } else {
                builder.append(RemoteImageUtils.getRemoteImageSpanned(this, getContext(), source.getValue(),
                        source.getType(), source.getWidth(), source.getHeight()));
            }
        }
        setText(builder);
        mRendering = false;
    }

    public void storeRemoteImage(RemoteImageTarget target) {
        mTargets.add(target);
    }
}
