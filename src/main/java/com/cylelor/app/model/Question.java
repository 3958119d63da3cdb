/*
 * Holds one question and its current answer. isSelected, setSelected and removeSelected work on
 * either the single id or the id list, chosen by multi. For a single-choice question each
 * setSelected replaces the answer; for a multiple-choice question the answer grows without
 * duplicates.
 */
package com.cylelor.app.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One question of a risk evaluation as the server sends it (id, question, multi, options) with the answer chosen
 * on the device: answerOptionId for single choice (-1 while unanswered), answerOptionIds for multiple choice.
 */
public class Question {
    private int id;
    private String question;
    private boolean multi;
    private List<QuestionOption> options = new ArrayList<>();
    /**
     * -1 means no answer yet; removeSelected on the chosen option sets it back to -1.
     */
    private int answerOptionId = -1;
    private List<Integer> answerOptionIds = new ArrayList<>();

    public int getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public boolean isMulti() {
        return multi;
    }

    public List<QuestionOption> getOptions() {
        return options;
    }

    public int getAnswerOptionId() {
        return answerOptionId;
    }

    public void setAnswerOptionId(int answerOptionId) {
        this.answerOptionId = answerOptionId;
    }

    public List<Integer> getAnswerOptionIds() {
        // If the field is null it is replaced by an empty list, so callers never get null.
        if (answerOptionIds == null) {
            answerOptionIds = new ArrayList<>();
        }
        return answerOptionIds;
    }

    public boolean isSelected(QuestionOption option) {
        return multi ? getAnswerOptionIds().contains(option.getId()) : answerOptionId == option.getId();
    }

    public void setSelected(QuestionOption option) {
        if (multi) {
            if (!getAnswerOptionIds().contains(option.getId())) {
                getAnswerOptionIds().add(option.getId());
            }
        } else {
            answerOptionId = option.getId();
        }
    }

    public void removeSelected(QuestionOption option) {
        if (multi) {
            // Integer.valueOf makes this remove by value. With ids [3, 5], removing option 3 takes
            // out the 3, whereas remove(3) with an int would target index 3 and throw.
            getAnswerOptionIds().remove(Integer.valueOf(option.getId()));
        } else if (answerOptionId == option.getId()) {
            answerOptionId = -1;
        }
    }
}
