/*
 * Holds the id, title and checked state of one tag; TagListView reads the title and checked state
 * to build each tag's view.
 */
package com.zalbenia.huasenji.view.tagview;

/**
 * 一个标签
 */
public class Tag {
    private int id;
    private boolean checked;
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
