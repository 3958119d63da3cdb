/*
 * Builds a page that lists the agreements fetched from contract/list, lets each name open its text
 * in a dialog, and signs every listed agreement in one request once the agree box is ticked. The
 * loaded list is kept in contracts, which both the list builder and sign read, so signing can only
 * go ahead after loading has filled it. Signing sends the ids joined by commas to contract/sign
 * and names securityAccount as the next step.
 */
package com.jalvirex.mobile.account.open.fragment.process;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cylelor.app.kh.widget.DataLoader;
import com.cylelor.app.kh.widget.model.SelectionOption;
import com.cylelor.app.res.AppResources;
import com.jalvirex.mobile.account.open.api.request.StepRequest;
import com.jalvirex.mobile.account.open.fragment.base.BaseFragment;

import java.util.Collections;
import java.util.List;

/**
 * Signs the account-opening agreements: lists them (each opens its text), and once the applicant
 * has read and agreed, signs them all.
 */
public class ContractFragment extends BaseFragment {

    /**
     * Holds one clickable line per agreement; it is emptied and refilled each time the list
     * arrives.
     */
    private LinearLayout contractList;
    private CheckBox agreeBox;
    /**
     * Starts empty rather than null so sign can test isEmpty before the list has loaded.
     */
    private List<SelectionOption> contracts = Collections.emptyList();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout page = createPage("请仔细阅读以下协议：");
        contractList = new LinearLayout(getContext());
        contractList.setOrientation(LinearLayout.VERTICAL);
        page.addView(contractList);
        agreeBox = new CheckBox(getContext());
        agreeBox.setText("我已阅读并同意以上全部协议");
        page.addView(agreeBox);
        addButton(page, "签署协议", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sign();
            }
        });
        // The page sits inside the view createPage built, so its parent is returned as the
        // fragment's root.
        return (View) page.getParent();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only after the view exists because the callback writes into contractList.
        loadOptions("contract/list", new OptionsCallback() {
            @Override
            public void onOptions(List<SelectionOption> options) {
                contracts = options;
                // Clearing first keeps a second delivery of the list from doubling the lines.
                contractList.removeAllViews();
                // The loop variable is final so each click listener opens its own agreement.
                for (final SelectionOption contract : contracts) {
                    TextView item = addText(contractList, "《" + contract.getName() + "》");
                    item.setTextColor(Color.parseColor("#3A6FE8"));
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showContract(contract);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(AppResources.StringIds.openaccount_signagreement);
        setStepIndex(6);
    }

    /**
     * The text is loaded into a container holding the progress and message views DataLoader
     * switches between.
     */
    private void showContract(SelectionOption contract) {
        FrameLayout container = new FrameLayout(getContext());
        LinearLayout progress = new LinearLayout(getContext());
        progress.setId(AppResources.Ids.progress);
        progress.addView(new ProgressBar(getContext()));
        container.addView(progress);
        TextView message = new TextView(getContext());
        message.setId(AppResources.Ids.tv_message);
        // Starts hidden so only the progress bar shows until the loader switches the two.
        message.setVisibility(View.GONE);
        container.addView(message);
        DataLoader loader = new DataLoader(container);
        loader.setCategory("contract");
        loader.load(contract.getId(), null);
        // The dialog is shown straight away, so the text fills in while it is open; the close
        // button needs no handler.
        new AlertDialog.Builder(getContext()).setTitle(contract.getName()).setView(container)
                .setPositiveButton("关闭", null).show();
    }

    private void sign() {
        // Checked before the agree box, so an unloaded list is reported even when the box is
        // ticked.
        if (contracts.isEmpty()) {
            showToast("协议尚未加载");
            return;
        }
        if (!agreeBox.isChecked()) {
            showToast("请先阅读并同意协议");
            return;
        }
        StringBuilder ids = new StringBuilder();
        for (SelectionOption contract : contracts) {
            // A comma goes before every id but the first: ids a, b and c give "a,b,c".
            ids.append(ids.length() == 0 ? "" : ",").append(contract.getId());
        }
        submitStep(new StepRequest(getContext(), "contract/sign",
                Collections.singletonMap("contractIds", ids.toString())), "securityAccount");
    }
}
