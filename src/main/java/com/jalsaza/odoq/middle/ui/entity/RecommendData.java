/*
 * Plain holder for one recommendation entry: the id drid, title, approval_no, author and
 * enable_time. Each has a getter and a setter that assign without checks.
 */
package com.jalsaza.odoq.middle.ui.entity;

public class RecommendData {
	private int drid;

	private String title;

	private int approval_no;
	/** 作者/卷号 */
	private String author;

	/**
	 * A long, unlike the int fields, so values beyond the int range fit.
	 */
	private long enable_time;

	public int getDrid() {
		return drid;
	}

	public void setDrid(int drid) {
		this.drid = drid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getApproval_no() {
		return approval_no;
	}

	public void setApproval_no(int approval_no) {
		this.approval_no = approval_no;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public long getEnable_time() {
		return enable_time;
	}

	public void setEnable_time(long enable_time) {
		this.enable_time = enable_time;
	}


}
