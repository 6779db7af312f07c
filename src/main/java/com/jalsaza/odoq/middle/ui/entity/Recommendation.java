/*
 * Data holder for a daily question with an id, title, audio source, its items, and lists of
 * earlier and later questions. Fields are exposed through getters only, and nothing in the class
 * sets them.
 */
package com.jalsaza.odoq.middle.ui.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 每日一题
 */
public class Recommendation {
	private int drid;

	private String title;

	private String audio_src;

	private ArrayList<Items> items;

	/** 之前的题目 */
	private List<RecommendData> prev;

	/** 之后的题目 */
	private List<RecommendData> next;

	public int getDrid() {
		return drid;
	}

	public String getTitle() {
		return title;
	}

	public String getAudio_src() {
		return audio_src;
	}

	public ArrayList<Items> getItems() {
		return items;
	}

	public List<RecommendData> getPrev() {
		return prev;
	}

	public List<RecommendData> getNext() {
		return next;
	}
}
