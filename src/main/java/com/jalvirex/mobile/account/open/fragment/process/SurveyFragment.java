/*
 * Base for questionnaire pages whose subclasses supply only the path, title, step index and next
 * step. Once the view exists, questions are fetched from path/questions and drawn as numbered text
 * plus one radio group each, with any answer marked selected pre-checked. On submit, the group at
 * each index is matched to the question at the same index and the chosen button's id is turned
 * back into an answer, so questions and answerGroups must stay in step.
 */
package com.jalvirex.mobile.account.open.fragment.process;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cylelor.app.kh.widget.model.SelectionOption;
import com.jalvirex.mobile.account.open.api.request.StepRequest;
import com.jalvirex.mobile.account.open.fragment.base.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A questionnaire step: the questions come from path/questions (each question's nextOptions are
 * its answers) and every question must be answered; the answers go to path/submit as
 * "questionId:answerId" joined by '|'.
 */
public abstract class SurveyFragment extends BaseFragment {

    private LinearLayout questionList;
    /**
     * Empty until loaded, which lets submit refuse before any questions arrive.
     */
    private List<SelectionOption> questions = Collections.emptyList();
    /**
     * One group per question, in question order.
     */
    private final List<RadioGroup> answerGroups = new ArrayList<>();

    protected abstract String getPath();

    protected abstract String getPageTitle();

    protected abstract int getStep();

    protected abstract String getNextStep();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout page = createPage("请根据您的实际情况回答以下问题");
        questionList = new LinearLayout(getContext());
        questionList.setOrientation(LinearLayout.VERTICAL);
        page.addView(questionList);
        addButton(page, isRejected() ? "重新提交" : "提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        return (View) page.getParent();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadOptions(getPath() + "/questions", new OptionsCallback() {
            @Override
            public void onOptions(List<SelectionOption> options) {
                showQuestions(options);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(getPageTitle());
        setStepIndex(getStep());
    }

    private void showQuestions(List<SelectionOption> list) {
        questions = list;
        // Both the views and the group list are cleared so a reload rebuilds them from scratch in
        // the same order.
        questionList.removeAllViews();
        answerGroups.clear();
        for (int q = 0; q < questions.size(); q++) {
            SelectionOption question = questions.get(q);
            addText(questionList, (q + 1) + ". " + question.getName());
            RadioGroup group = new RadioGroup(getContext());
            List<SelectionOption> answers = question.getNextOptions();
            // A question with null answers gets an empty group, so submit stops at it asking for
            // an answer.
            for (int a = 0; answers != null && a < answers.size(); a++) {
                RadioButton button = new RadioButton(getContext());
                // Ids run from 1 so answer index a maps to id a+1 and back; the same ids repeat in
                // every group, which works because each group is read on its own.
                button.setId(a + 1);
                button.setText(answers.get(a).getName());
                group.addView(button);
                if (answers.get(a).isSelected()) {
                    group.check(a + 1);
                }
            }
            questionList.addView(group);
            answerGroups.add(group);
        }
    }

    private void submit() {
        if (questions.isEmpty()) {
            showToast("问卷尚未加载");
            return;
        }
        StringBuilder answers = new StringBuilder();
        for (int q = 0; q < questions.size(); q++) {
            int checked = answerGroups.get(q).getCheckedRadioButtonId();
            // getCheckedRadioButtonId gives -1 when nothing is checked, so any id below 1 means
            // unanswered.
            if (checked < 1) {
                showToast("请回答第" + (q + 1) + "题");
                return;
            }
            SelectionOption question = questions.get(q);
            // Id 2 in a group picks answer index 1; with question ids q1 and q2 answered by a2 and
            // a1 this builds "q1:a2|q2:a1".
            answers.append(q == 0 ? "" : "|").append(question.getId()).append(':')
                    .append(question.getNextOptions().get(checked - 1).getId());
        }
        submitStep(new StepRequest(getContext(), getPath() + "/submit",
                Collections.singletonMap("answers", answers.toString())), getNextStep());
    }
}
