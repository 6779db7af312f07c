/*
 * Read-only holder pairing a subject's cid with its title.
 */
package com.jalsaza.odoq.middle.ui.entity;

/**
 * 科目
 */
public class Subject {
	private String cid;

	private String title;

	public String getCid() {
		return cid;
	}

	public String getTitle() {
		return title;
	}
}
