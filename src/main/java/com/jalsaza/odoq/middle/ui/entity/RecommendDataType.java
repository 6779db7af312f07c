package com.jalsaza.odoq.middle.ui.entity;

/**
 * 首页推荐信息（本界面未用到其内容）
 */
public class RecommendDataType {
}
