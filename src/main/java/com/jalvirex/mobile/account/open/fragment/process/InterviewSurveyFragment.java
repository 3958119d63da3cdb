package com.jalvirex.mobile.account.open.fragment.process;

/**
 * The return-visit questions confirming the applicant opened the account of their own will.
 */
public class InterviewSurveyFragment extends SurveyFragment {

    @Override
    protected String getPath() {
        return "interview/survey";
    }

    @Override
    protected String getPageTitle() {
        return "回访问卷";
    }

    @Override
    protected int getStep() {
        return 11;
    }

    @Override
    protected String getNextStep() {
        return "result";
    }
}
