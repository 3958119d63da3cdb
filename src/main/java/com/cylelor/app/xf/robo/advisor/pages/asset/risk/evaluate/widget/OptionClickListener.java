/*
 * Applies a tap on an option row to both the Question model and the row views. Tapping an already
 * selected single-choice option changes nothing, while tapping an already selected multi-choice
 * option removes it. An unselected option becomes selected; for a single-choice question, every
 * other row in the parent LinearLayout is first cleared visually.
 */
package com.cylelor.app.xf.robo.advisor.pages.asset.risk.evaluate.widget;

import android.view.View;
import android.widget.LinearLayout;

import com.cylelor.app.model.Question;
import com.cylelor.app.model.QuestionOption;

/**
 * 问题项点击事件监听
 */

public class OptionClickListener implements View.OnClickListener {
    private Question question;
    private QuestionOption option;

    public OptionClickListener(Question question, QuestionOption option) {
        this.question = question;
        this.option = option;
    }

    @Override
    public void onClick(View v) {
        // Both the clicked view and its parent are cast to LinearLayout, so the row layout and the
        // options container must both be LinearLayouts.
        LinearLayout view = (LinearLayout) v;
        if (question.isSelected(option)) {
            if (question.isMulti()) {
                LinearLayout parent = (LinearLayout) view.getParent();
                int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    if (view.equals(parent.getChildAt(i))) {
                        v.setSelected(false);
                    }
                }
                question.removeSelected(option);
            }
        } else {
            // Sibling rows are only cleared visually here; the change to the model is left to
            // question.setSelected.
            if (!question.isMulti()) {
                LinearLayout parent = (LinearLayout) view.getParent();
                int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = parent.getChildAt(i);
                    if (!child.equals(view)) {
                        if (child.isSelected()) {
                            child.setSelected(false);
                        }
                    }
                }
            }
            question.setSelected(option);
            view.setSelected(true);
        }
    }
}
