/*
 * Closing page of the flow: shows the title and message of the last step result, falling back to
 * fixed text when either is missing, and on completion offers the activity to a listener stored in
 * DataCache before finishing it.
 */
package com.jalvirex.mobile.account.open.fragment.process;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cylelor.app.kh.callback.ActivityExitListener;
import com.cylelor.app.kh.callback.DataCache;
import com.cylelor.app.res.AppResources;
import com.jalvirex.mobile.account.open.api.response.model.StepResult;
import com.jalvirex.mobile.account.open.fragment.base.BaseFragment;

/**
 * The last page: what became of the application. "Complete" hands the activity to the host's
 * "CLICK_COMPLETE_OF_COMPLETE_PAGE" listener and closes it.
 */
public class ResultFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StepResult result = getStepResult();
        // A null result and an empty title both give the default heading; the message below is
        // chosen the same way.
        LinearLayout page = createPage(result == null || TextUtils.isEmpty(result.getTitle()) ? "您的开户申请已提交" : result.getTitle());
        addText(page, result == null || TextUtils.isEmpty(result.getMessage())
                ? "我们将尽快完成审核，审核结果将以短信通知您。" : result.getMessage());
        addButton(page, "完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object listener = DataCache.getInstance().get("CLICK_COMPLETE_OF_COMPLETE_PAGE");
                // The instanceof test also skips a missing entry, so with no listener registered
                // the button just finishes the activity.
                if (listener instanceof ActivityExitListener) {
                    ((ActivityExitListener) listener).dispatch(getActivity());
                }
                getActivity().finish();
            }
        });
        return (View) page.getParent();
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(AppResources.StringIds.openaccount_complete);
        setStepIndex(0);
    }
}
