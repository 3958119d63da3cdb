/*
 * Submits risk questionnaire answers to asset/risk/commit together with the telephone stored in
 * the application's traffic store.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.request;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.model.Question;
import com.google.gson.Gson;
import com.wellebex.winner.application.base.WinnerApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssetRiskCommitRequest extends BaseRequest {


    private List<Question> answers;

    public AssetRiskCommitRequest(Context context, List<Question> answers) {
        super(context);
        this.answers = answers;
    }

    @Override
    protected String getEndpoint() {
        return "asset/risk/commit";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();

        String telephone = WinnerApplication.getInstance().getTrafficStore().getString("user_telephone");

        if (!TextUtils.isEmpty(telephone)) {
            params.put("mobileNo", telephone);
        }

        // Answers are encoded as a JSON object keyed by question id, where each value is an array
        // of option ids; a null or empty list sends an empty answer string instead.
        if (answers != null && !answers.isEmpty()) {

            Map<String, Integer[]> data = new HashMap<>();


            for (Question question : answers) {

                // A multi-choice question contributes all of its selected ids, and one whose id
                // list is null is skipped. A single-choice question wraps its one id, so question
                // 3 with option 7 gives {"3":[7]}.
                if (question.isMulti()) {

                    List answerOptionIds = question.getAnswerOptionIds();

                    if (answerOptionIds != null) {
                        //noinspection SuspiciousToArrayCall
                        Integer[] ids = (Integer[]) answerOptionIds.toArray(new Integer[answerOptionIds.size()]);

                        // If two questions share an id, the later one overwrites the earlier
                        // entry, because HashMap keeps the last put.
                        data.put(String.valueOf(question.getId()), ids);
                    }
                } else {

                    Integer[] ids = {question.getAnswerOptionId()};
                    data.put(String.valueOf(question.getId()), ids);
                }

            }


            // A new Gson instance serializes the map; key order follows HashMap and is not fixed.
            params.put("answer", new Gson().toJson(data));
        } else {
            params.put("answer", "");
        }

        return params;
    }
}
