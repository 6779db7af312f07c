/*
 * Pages through an array of image locations, one full-page TouchImageView per entry. Each page
 * starts as a RelativeLayout holding a centred spinner while Picasso loads images[position],
 * scaled to fit the screen size. On success the spinner is swapped for the image; on error the
 * page is left empty. Tapping a loaded image calls callback.dealByActivity(null).
 */
package com.jalsaza.odoq.middle.ui.adapter;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.jalsaza.odoq.middle.common.Utils;
import com.jalsaza.odoq.middle.ui.interf.AdapterCallback;
import com.jalsaza.odoq.middle.widget.TouchImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class TouchImageAdapter extends PagerAdapter {

	private static final String TAG = TouchImageAdapter.class.getSimpleName();
	Context context;
	/**
	 * One image location per page; the array length is the page count.
	 */
	String[] images;
	/** 点击图片时的回调 */
	AdapterCallback callback;

	public TouchImageAdapter(Context context, String[] images,AdapterCallback callback) {
		this.context = context;
		this.images = images;
		this.callback=callback;
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public View instantiateItem(ViewGroup container, int position) {
		final RelativeLayout rl = new RelativeLayout(container.getContext());
		final TouchImageView img = new TouchImageView(container.getContext());
		// The same params are used when the page is added and when the image is added in
		// onSuccess, so both fill the page.
		final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		final ProgressBar progressBar = new ProgressBar(container.getContext(), null, android.R.attr.progressBarStyle);
		progressBar.setIndeterminate(true);
		progressBar.setVisibility(View.VISIBLE);
		rl.setGravity(Gravity.CENTER);
		rl.addView(progressBar);
		container.addView(rl, params);

		// Example: on a 1080x1920 screen, centerInside scales a 2000x1000 image by min(1080/2000,
		// 1920/1000) = 0.54, giving 1080x540.
		Point size = Utils.getScreenSize(context);

		Picasso.with(context).load(images[position]).resize(size.x, size.y).centerInside().into(img, new Callback() {

			@Override
			public void onSuccess() {
				// Swaps the spinner for the image, so the image is attached and tappable only
				// after a successful load.
				rl.removeAllViews();
				rl.addView(img, params);
			}

			@Override
			public void onError() {
				rl.removeAllViews();
			}
		});
		img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callback.dealByActivity(null);
			}
		});
		// The returned layout is the page key; isViewFromObject compares it by identity and
		// destroyItem removes it.
		return rl;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
