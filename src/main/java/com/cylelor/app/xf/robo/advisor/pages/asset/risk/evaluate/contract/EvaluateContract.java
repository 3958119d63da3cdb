/*
 * Defines the two sides of the risk questionnaire. EvaluateService receives user actions from the
 * screen, and EvaluateView receives the states reported back to it, from loading and empty lists
 * to unanswered questions and the submitted result.
 */
package com.cylelor.app.xf.robo.advisor.pages.asset.risk.evaluate.contract;

import android.content.Context;

import com.cylelor.app.model.Question;
import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetRiskCommitInfo;

import java.util.List;

/**
 * 资产风险等级评估MVP接口
 */

public interface EvaluateContract {
    interface EvaluateView {
        void showLoadError(String msg);

        void showQuestions(List<Question> questions);

        void showSubmitError(String message);

        void hideLoading();

        void showEmpty();

        void showSubmitting();

        void showUnansweredQuestion(int index);

        void showResult(AssetRiskCommitInfo risk);
    }

    interface EvaluateService {
        void loadQuestions(Context context);

        void submitAnswers(Context context, List<Question> answers);
    }
}
