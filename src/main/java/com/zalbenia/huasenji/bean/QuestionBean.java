/*
 * Models one question with its options: the outer class holds id, title and the option list, and
 * each QuestionItemBean holds one option and its select flag. The list is stored by reference and
 * is null until set.
 */
package com.zalbenia.huasenji.bean;

import java.util.List;

/**
 * 一道题：题目和选项，select 为用户在界面上选中的选项
 */
public class QuestionBean {
    private String id;
    private String title;
    private List<QuestionItemBean> question;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<QuestionItemBean> getQuestion() {
        return question;
    }

    public void setQuestion(List<QuestionItemBean> question) {
        this.question = question;
    }

    public static class QuestionItemBean {
        private String id;
        private String content;
        /**
         * select starts false. Nothing here keeps only one option selected, so single-choice
         * behaviour must be enforced by whoever calls setSelect.
         */
        private boolean select;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
