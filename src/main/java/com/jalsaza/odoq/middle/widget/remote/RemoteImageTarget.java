/*
 * Receives the bitmap Picasso loads for a RemoteDrawable and wraps it as that drawable's content,
 * sized to the bitmap. It then sets the view's text again so the image appears.
 */
package com.jalsaza.odoq.middle.widget.remote;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.jalsaza.odoq.middle.widget.CustomTextView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class RemoteImageTarget implements Target {

	RemoteDrawable remoteDrawable;
	TextView textView;

	public RemoteImageTarget(RemoteDrawable remoteDrawable, TextView textView) {
		this.remoteDrawable = remoteDrawable;
		this.textView = textView;
	}

	/**
	 * Failures are ignored, so the RemoteDrawable keeps no content.
	 */
	@Override
	public void onBitmapFailed(Drawable errorDrawable) {

	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

		if (bitmap != null && textView != null) {
			remoteDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
			remoteDrawable.drawable = new BitmapDrawable(textView.getResources(), bitmap);
			remoteDrawable.drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
			// Setting the same text again makes the view re-measure its spans and pick up the new
			// bounds. CustomTextView goes through its own MText accessors instead.
			if (textView instanceof CustomTextView) {
				CustomTextView mTextView = (CustomTextView) textView;
				mTextView.setMText(mTextView.getMText());
			} else {
				textView.setText(textView.getText());
			}
		}
	}

	@Override
	public void onPrepareLoad(Drawable placeHolderDrawable) {

	}

}
