/*
 * One answer choice: its symbol, its rich content and a correct flag. Gson fills contentList from
 * the JSON key content through the annotation, so renaming the field keeps that mapping.
 */
package com.jalsaza.odoq.middle.ui.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Option {
    /** 条目  */
    String symbol;
    /** 条目内容  */
    @SerializedName("content")
    ArrayList<SourceType> contentList;
    /** 是否为正确选项，1 为正确 */
    private int correct;

    public String getSymbol() {
        return symbol;
    }
    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }
    public ArrayList<SourceType> getContentList() {
        return contentList;
    }
    public void setContentList(ArrayList<SourceType> contentList) {
        this.contentList = contentList;
    }
    /**
     * The recommendation adapter compares this with 1 to pick the right-answer style.
     */
    public int getCorrect() {
        return correct;
    }
    public void setCorrect(int correct) {
        this.correct = correct;
    }

}
