package com.cylelor.app.model;

/** One answer a risk question offers. */
public class QuestionOption {
    private int id;
    private String content;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
