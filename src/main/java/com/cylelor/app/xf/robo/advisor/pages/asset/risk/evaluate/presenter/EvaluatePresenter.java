/*
 * Drives the questionnaire. It checks connectivity, fetches questions and submits answers through
 * the AdvisorDataRepo singleton, and forwards each outcome to the EvaluateView given at
 * construction. Submission first checks locally that every question has an answer, so the network
 * is only used with a complete answer list.
 */
package com.cylelor.app.xf.robo.advisor.pages.asset.risk.evaluate.presenter;

import android.content.Context;

import com.cylelor.app.model.Question;
import com.cylelor.app.xf.base.http.callback.ApiResultCallback;
import com.cylelor.app.xf.base.http.callback.ListCallback;
import com.cylelor.app.xf.robo.advisor.models.data.AdvisorDataRepo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetRiskCommitInfo;
import com.cylelor.app.xf.robo.advisor.pages.asset.risk.evaluate.contract.EvaluateContract;
import com.cylelor.app.xm.R;
import com.cylelor.utilities.analytics.Analytics;
import com.cylelor.utilities.network.NetworkUtils;

import java.util.List;

public class EvaluatePresenter implements EvaluateContract.EvaluateService {
    private EvaluateContract.EvaluateView view;

    public EvaluatePresenter(EvaluateContract.EvaluateView view) {
        this.view = view;
    }


    @Override
    public void loadQuestions(Context context) {
        // Without a network no request is made; the view receives the network error text instead.
        if(NetworkUtils.isNetworkAvailable(context)){
            // Switches the view to its loading state before the asynchronous fetch starts.
            view.hideLoading();
            AdvisorDataRepo.getInstance().fetchRiskQuestions(context, new
                    ListCallback<Question>() {


                        // Each ListCallback outcome maps to exactly one view state: an empty list,
                        // an error message, or the questions.
                        @Override
                        public void onEmpty() {
                            view.showEmpty();
                        }

                        @Override
                        public void onError(String message) {
                            view.showLoadError(message);
                        }

                        @Override
                        public void onSuccess(List<Question> questions) {
                            view.showQuestions(questions);
                        }
                    });
        }else {
            view.showLoadError(context.getString(R.string.zntg_network_has_problem));
        }

    }

    @Override
    public void submitAnswers(Context context, List<Question> answers) {
        // The event is logged on every tap, before the empty check and before validation.
        Analytics.onEvent("290022");
        // A null or empty list returns silently, so tapping submit before the questions load does
        // nothing beyond logging the event.
        if (answers == null || answers.isEmpty()) {
            return;
        }

        // index of the first unanswered question, -1 if all are answered
        int index = -1;
        // A multi-choice question counts as unanswered when its option-id set is absent or empty;
        // a single-choice question counts as unanswered when its id is -1. The loop stops at the
        // first gap. For example, answers on questions 0 and 1 and -1 on question 2 give index 2.
        for (int i = 0, size = answers.size(); i < size; i++) {
            Question answer = answers.get(i);
            if (answer.isMulti()) {
                if (answer.getAnswerOptionIds() == null || answer.getAnswerOptionIds().isEmpty()) {
                    index = i;
                    break;
                }
                index = -1;
            } else {
                if (answer.getAnswerOptionId() == -1) {
                    index = i;
                    break;
                }
                index = -1;
            }
        }

        // An unanswered question stops submission before any network check is made.
        if (index != -1) {
            view.showUnansweredQuestion(index);
            return;
        }
        if(NetworkUtils.isNetworkAvailable(context)){
            view.showSubmitting();
            // The whole list is sent, with the answers stored inside the Question objects. The
            // outcome goes to showResult or showSubmitError, and in the activity both of these
            // close the submitting indicator.
            AdvisorDataRepo.getInstance().commitAssetRisk(context, answers, new
                    ApiResultCallback<AssetRiskCommitInfo>() {
                        @Override
                        public void onSuccess(AssetRiskCommitInfo result) {
                            view.showResult(result);
                        }

                        @Override
                        public void onError(String message) {
                            view.showSubmitError(message);
                        }
                    });
        }else {
            view.showSubmitError(context.getString(R.string.zntg_network_has_problem));
        }
    }
}
