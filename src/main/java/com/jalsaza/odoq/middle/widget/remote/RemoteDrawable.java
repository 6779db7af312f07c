/*
 * A placeholder drawable for an image inside text: it keeps the source and tag given at
 * construction for the RemoteMeta getters and draws nothing until its public drawable field is
 * set.
 */
package com.jalsaza.odoq.middle.widget.remote;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 文本中的远程图片：图片到达前为空，RemoteImageTarget 设置 drawable 后画出
 */
public class RemoteDrawable extends BitmapDrawable implements RemoteMeta {
	public Drawable drawable;
	RemoteImageTarget target;
	String mSource;
	String mTag;

	public RemoteDrawable(String source, String tag) {
		this.mSource = source;
		this.mTag = tag;
	}

	@Override
	public void draw(Canvas canvas) {
		if (drawable != null) {
			drawable.draw(canvas);
		}
	}

	@Override
	public String getSource() {
		return mSource;
	}

	@Override
	public String getTag() {
		return mTag;
	}
}
