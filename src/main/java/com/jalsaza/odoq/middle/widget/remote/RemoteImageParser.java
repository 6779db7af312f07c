/*
 * Loads one remote image through Picasso as the ImageGetter for Html.fromHtml. It returns a
 * placeholder drawable at once and lets the target fill it in later. The constructor pairs that
 * drawable with a target and stores the target where it stays reachable. getDrawable then sizes
 * the request by tag, "tex" or "img", before starting the load.
 */
package com.jalsaza.odoq.middle.widget.remote;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.jalsaza.odoq.middle.common.TLog;
import com.jalsaza.odoq.middle.common.Utils;
import com.jalsaza.odoq.middle.widget.CustomTextView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class RemoteImageParser implements Html.ImageGetter {

	private final String TAG = RemoteImageParser.class.getSimpleName();
	Context context;
	TextView textView;
	RemoteDrawable drawable;
	RemoteImageTarget target;
	int width, height;
	String mTag;

	public RemoteImageParser(TextView textView, Context context,
			String source, String tag, int width, int height) {
		this.textView = textView;
		this.context = context;
		this.drawable = new RemoteDrawable(source, tag);
		this.target = new RemoteImageTarget(this.drawable, this.textView);
		this.width = width;
		this.height = height;
		this.mTag = tag;
		if (textView instanceof CustomTextView) {
			((CustomTextView) textView).storeRemoteImage(this.target);
		} else {
			// 普通 TextView：由文本里的图片持有 target（Picasso 只弱引用它）
			this.drawable.target = this.target;
		}
	}

	@Override
	public Drawable getDrawable(String source) {
		RequestCreator rc = Picasso.with(context).load(source);
		if (mTag.equals("img"))
			TLog.i(TAG, "source " + source);
		float scale;
		// Outside 250–350 PPI the requested size is scaled with density: 400 PPI gives 1.5 and 160
		// PPI gives 0.6. Inside that band, sizes are used as given.
		if (Utils.getPPI(context) < 250
				|| Utils.getPPI(context) > 350) {
			scale = Utils.getPPI(context) * 0.00375f;
		} else {
			scale = 1f;
		}
		int keshi_limit_width = (int) Utils.dip2px(context, 16);
		int keshi_limit_height = keshi_limit_width * 4;
		Point point = Utils.getScreenSize(context);
		int MaxWidth = (int) (point.x * 0.75);
		int MaxHeight = (int) (point.y * 0.75);
		int temp_width = point.x - 80;
		if (Utils.getDensity(context) > 2.0f) {
			temp_width = point.x - 100;
		}
		if (drawable.getTag().equalsIgnoreCase("tex")) {
			MaxHeight = keshi_limit_height;
		}
		// A "tex" image with a known height is requested at its scaled size. If it is wider than
		// three quarters of the screen, it is shrunk to that width, keeping the aspect ratio. For
		// example, 200x50 at scale 1.5 becomes 300x75, which is under 810 on a 1080-wide screen,
		// so it stays unchanged.
		if (drawable.getTag().equalsIgnoreCase("tex") && height != 0) {
			rc = rc.resize((int) (width * scale), (int) (height * scale));
			if (((width) * scale) > MaxWidth) {
				rc = rc.resize(MaxWidth, MaxWidth * (height) / (width));
			}
		} else if (drawable.getTag().equalsIgnoreCase("img") && height != 0
				&& (height > MaxHeight || width > MaxWidth)) {
			// An oversized "img" image is fitted within three quarters of the screen, and
			// centerInside keeps its aspect ratio.
			rc = rc.resize(MaxWidth, MaxHeight);
			rc = rc.centerInside();
		}
		rc.into(target);
		return drawable;
	}

}
