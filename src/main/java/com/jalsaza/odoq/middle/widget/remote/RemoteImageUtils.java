/*
 * Turns a single image URL into a Spanned by wrapping it in an img tag and parsing it with a
 * RemoteImageParser, which loads the image asynchronously.
 */
package com.jalsaza.odoq.middle.widget.remote;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

public class RemoteImageUtils {

	public static Spanned getRemoteImageSpanned(TextView textView, Context context,
			String source, String tag, int width, int height) {
		RemoteImageParser parser = new RemoteImageParser(textView, context.getApplicationContext(), source, tag, width, height);
		// html标签 img 补齐
		return Html.fromHtml("<img src='" + source + "'/>", parser, null);
	}
}
