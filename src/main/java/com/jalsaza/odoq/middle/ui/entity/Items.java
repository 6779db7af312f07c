/*
 * Groups a named topic with rich content, answer options and two int flags. These are the same
 * fields that RecomendExpandAdapter spreads over GroupItem and ChildItem. The accessors store and
 * return list references without copying.
 */
package com.jalsaza.odoq.middle.ui.entity;

import java.util.ArrayList;

public class Items {
    /** 专题名字 */
    private String name;

    /**
     * Content pieces as SourceType items, the shape that setMText takes in the adapter.
     */
    private ArrayList<SourceType> content;

    private ArrayList<Option> options;

    private int should_show_answer;

    private int is_expanded;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<SourceType> getContent() {
        return content;
    }

    public void setContent(ArrayList<SourceType> content) {
        this.content = content;
    }

    public int getIs_expanded() {
        return is_expanded;
    }

    public void setIs_expanded(int is_expanded) {
        this.is_expanded = is_expanded;
    }

    public ArrayList<Option> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<Option> options) {
        this.options = options;
    }

    public int getShould_show_answer() {
        return should_show_answer;
    }

    public void setShould_show_answer(int should_show_answer) {
        this.should_show_answer = should_show_answer;
    }

}
