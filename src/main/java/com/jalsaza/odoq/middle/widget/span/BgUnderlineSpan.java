/*
 * An underline span that also carries the order, text and background type of the underlined piece,
 * so code reading the spans back can tell them apart.
 */
package com.jalsaza.odoq.middle.widget.span;

import android.text.style.UnderlineSpan;

public class BgUnderlineSpan extends UnderlineSpan implements SpanMeta {

	int mIndex;
	String mValue;
	int mbgType;

	public BgUnderlineSpan(int index, String value, int bgType) {
		this.mIndex = index;
		this.mValue = value;
		this.mbgType = bgType;
	}

	@Override
	public int getIndex() {
		return mIndex;
	}

	@Override
	public String getValue() {
		return mValue;
	}

	@Override
	public int getBgType() {
		return mbgType;
	}
}
