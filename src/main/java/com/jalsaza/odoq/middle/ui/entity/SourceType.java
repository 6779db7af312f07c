/*
 * One content fragment with a type string and its value, plus a width and height that are passed
 * along when the fragment is shown as an image.
 */
package com.jalsaza.odoq.middle.ui.entity;

/**
 * 内容片段：txt 文本(html)，img 图片，tex 公式图片
 */
public class SourceType {
	private String type;

	private String value;

	private int width;

	private int height;

	public String getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
