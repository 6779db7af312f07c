package com.jalsaza.odoq.middle.widget.span;

public interface SpanMeta {

	/**
	 * 在 html 标签内 <span></span> 括起来的内容是需要下划线的 index 获取当前内容的次序 value
	 * 获取<span></span>标签内的内容,
	 */
	public int getIndex();

	public String getValue();

	/**
	 * Background style code passed in when the span is built.
	 */
	public int getBgType();
	
}
