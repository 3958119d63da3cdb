/*
 * Shows a menu of entries that open query and strategy pages, and four of them sit behind a login
 * check. onClick stores the tapped entry in pendingAction as a code. It opens that entry's page at
 * once when LoginRouter.checkLoginForFragment returns true. If the check does not return true,
 * onActivityResult opens the page later: it matches pendingAction against the same codes once a
 * result with request code 1058 comes back as RESULT_OK. The help entry skips both the check and
 * pendingAction.
 */
package com.cylelor.app.xf.robo.advisor.pages.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cylelor.app.xf.base.fragment.BaseFragment;
import com.cylelor.app.xf.robo.advisor.pages.documentaryquerymore.view.activity.DocumentaryQueryMoreActivity;
import com.cylelor.app.xf.robo.advisor.pages.entrustquerymore.view.activity.EntrustQueryMoreActivity;
import com.cylelor.app.xf.robo.advisor.pages.hisentrustquery.view.activity.HisEntrustQueryActivity;
import com.cylelor.app.xf.robo.advisor.pages.homehelp.view.ZntgHelpActivity;
import com.cylelor.app.xf.robo.advisor.pages.operationstrategy.view.activity.OperationsStrategyActivity;
import com.cylelor.app.xf.route.LoginRouter;
import com.cylelor.app.xm.R;

public class HomeMoreFragment extends BaseFragment implements View.OnClickListener {

    // 记录点击的入口, 登录返回后据此打开对应页面
    private int pendingAction = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_zntg_home_more, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindClickListeners(view);
    }

    /**
     * Each entry is cast to LinearLayout, so every id must exist in fragment_zntg_home_more as a
     * LinearLayout. Otherwise the cast throws or setOnClickListener is called on null. All five
     * entries share this fragment as their listener and are told apart by id in onClick.
     */
    private void bindClickListeners(View view) {
        LinearLayout llOperations = (LinearLayout) view.findViewById(R.id.ll_operation);
        LinearLayout llEntrust = (LinearLayout) view.findViewById(R.id.ll_entrust);
        LinearLayout llHelp = (LinearLayout) view.findViewById(R.id.ll_help);
        LinearLayout llDocumentary = (LinearLayout) view.findViewById(R.id.ll_documentary);
        LinearLayout llHisEntrust = (LinearLayout) view.findViewById(R.id.ll_his_entrust);

        llHelp.setOnClickListener(this);
        llOperations.setOnClickListener(this);
        llEntrust.setOnClickListener(this);
        llDocumentary.setOnClickListener(this);
        llHisEntrust.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to LoginRouter first, whatever its request code, before the branches
        // below decide whether to open a page.
        LoginRouter.handleRegisterResult(this, requestCode, resultCode, data);
        // At most one branch can match, because each one compares pendingAction to a different
        // code. For example, after a tap on ll_entrust sets 2305, a 1058 RESULT_OK result opens
        // EntrustQueryMoreActivity. Any other request code, a non-OK result, or a pendingAction
        // still at -1 opens nothing.
        if (2306 == pendingAction
                && 1058 == requestCode
                && Activity.RESULT_OK == resultCode) {
            LoginRouter.startPage(getActivity(), OperationsStrategyActivity.class);
        } else if (2307 == pendingAction
                && 1058 == requestCode
                && Activity.RESULT_OK == resultCode) {
            LoginRouter.startPage(getActivity(), DocumentaryQueryMoreActivity.class);
        } else if (2305 == pendingAction
                && 1058 == requestCode
                && Activity.RESULT_OK == resultCode) {
            LoginRouter.startPage(getActivity(), EntrustQueryMoreActivity.class);
        } else if (2308 == pendingAction
                && 1058 == requestCode
                && Activity.RESULT_OK == resultCode) {
            LoginRouter.startPage(getActivity(), HisEntrustQueryActivity.class);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_operation: {
                // The code is set before the login check so that it is already in place when a
                // result arrives. These four codes must stay equal to the ones tested in
                // onActivityResult.
                pendingAction = 2306;
                if (LoginRouter.checkLoginForFragment(this, true)) {
                    LoginRouter.startPage(getActivity(), OperationsStrategyActivity.class);
                }
                break;
            }
            case R.id.ll_documentary:{
                pendingAction = 2307;
                if (LoginRouter.checkLoginForFragment(this, true)) {
                    LoginRouter.startPage(getActivity(), DocumentaryQueryMoreActivity.class);
                }
                break;
            }
            case R.id.ll_entrust: {
                pendingAction = 2305;
                if (LoginRouter.checkLoginForFragment(this, true)) {
                    LoginRouter.startPage(getActivity(), EntrustQueryMoreActivity.class);
                }
                break;
            }
            case R.id.ll_his_entrust: {
                pendingAction = 2308;
                if (LoginRouter.checkLoginForFragment(this, true)) {
                    LoginRouter.startPage(getActivity(), HisEntrustQueryActivity.class);
                }
                break;
            }
            case R.id.ll_help: {
                // Help opens directly with no login check and leaves pendingAction as it was.
                Intent intent = new Intent(getActivity(), ZntgHelpActivity.class);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }
}
