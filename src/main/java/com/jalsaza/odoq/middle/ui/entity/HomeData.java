/*
 * Plain data holder for a practice summary: the day, question and wrong-question counts, the last
 * exercise info, a list of subjects, a list of recommendations and the user avatar. Every accessor
 * stores or returns the value without checks or conversion. The counts are strings, so callers
 * must parse them before doing arithmetic.
 */
package com.jalsaza.odoq.middle.ui.entity;

import java.util.List;

public class HomeData {
	/**累积天数 */
	private String exce_days;
	/**刷题数*/
	private String exce_questions;
	/**错题数*/
	private String exce_error_questions;
	/**最后答题的信息 */
	private LastExerciseInfo last_exce_info;
	
	/**
	 * List of Subject entries; null until set.
	 */
	private List<Subject> course_list;
	
	/**
	 * Recommendation entries typed as RecommendDataType; null until set.
	 */
	private List<RecommendDataType> recommendation_info;

	public String getExce_days() {
		return exce_days;
	}

	public void setExce_days(String exce_days) {
		this.exce_days = exce_days;
	}

	public String getExce_questions() {
		return exce_questions;
	}

	public void setExce_questions(String exce_questions) {
		this.exce_questions = exce_questions;
	}

	public String getExce_error_questions() {
		return exce_error_questions;
	}

	public void setExce_error_questions(String exce_error_questions) {
		this.exce_error_questions = exce_error_questions;
	}

	public LastExerciseInfo getLast_exce_info() {
		return last_exce_info;
	}

	public void setLast_exce_info(LastExerciseInfo last_exce_info) {
		this.last_exce_info = last_exce_info;
	}

	public List<Subject> getCourse_list() {
		return course_list;
	}

	public void setCourse_list(List<Subject> course_list) {
		this.course_list = course_list;
	}

	public List<RecommendDataType> getRecommendation_info() {
		return recommendation_info;
	}

	public void setRecommendation_info(List<RecommendDataType> recommendation_info) {
		this.recommendation_info = recommendation_info;
	}

	/**
	 * Avatar value kept as a plain string; null until set.
	 */
	private String user_avatar;

	public String getUser_avatar() {
		return user_avatar;
	}

	public void setUser_avatar(String user_avatar) {
		this.user_avatar = user_avatar;
	}
	
}
