package com.jalsaza.odoq.middle.ui.entity;

/**
 * 最后答题的信息（本界面未用到其内容）
 */
public class LastExerciseInfo {
}
