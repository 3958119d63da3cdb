/*
 * Shows the offices from common/office/list as a radio group and sends the chosen office's id to
 * user/office, then goes on to "idCardFront". The offices field and the radio button ids stay in
 * step: button id i + 1 stands for list entry i, and submit relies on this to map the checked id
 * back to an office.
 */
package com.jalvirex.mobile.account.open.fragment.confirminfo;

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

import java.util.Collections;
import java.util.List;

/**
 * Picks the branch office that will keep the account, from the offices the server lists.
 */
public class OfficeFragment extends BaseFragment {

    private RadioGroup officeGroup;
    /**
     * Starts empty, so a submit before the list arrives finds nothing valid and asks for a choice.
     */
    private List<SelectionOption> offices = Collections.emptyList();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout page = createPage("请选择为您开立账户的营业部");
        officeGroup = new RadioGroup(getContext());
        page.addView(officeGroup);
        addButton(page, isRejected() ? "重新提交" : "下一步", new View.OnClickListener() {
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
        // Loaded only after the view exists, because showOffices writes into officeGroup.
        loadOffices();
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle("选择营业部");
        setStepIndex(2);
    }

    private void showOffices(List<SelectionOption> list) {
        // A null list becomes an empty one instead of failing.
        offices = list == null ? Collections.<SelectionOption>emptyList() : list;
        officeGroup.removeAllViews();
        for (int i = 0; i < offices.size(); i++) {
            RadioButton button = new RadioButton(getContext());
            // Ids start at 1 because getCheckedRadioButtonId returns -1 when nothing is checked.
            // For example, the third office gets id 3.
            button.setId(i + 1);
            button.setText(offices.get(i).getName());
            officeGroup.addView(button);
            if (offices.get(i).isSelected()) {
                // Preselects the office the server marks. If several are marked, the last one
                // stays checked, because a radio group holds only one choice.
                officeGroup.check(i + 1);
            }
        }
    }

    private void submit() {
        int checked = officeGroup.getCheckedRadioButtonId();
        // Rejects -1 (nothing checked) and any id outside the current list. With 4 offices, only
        // ids 1 to 4 pass, and id 2 maps to offices.get(1).
        if (checked < 1 || checked > offices.size()) {
            showToast("请选择营业部");
            return;
        }
        submitStep(new StepRequest(getContext(), "user/office",
                Collections.singletonMap("officeId", offices.get(checked - 1).getId())), "idCardFront");
    }

    private void loadOffices() {
        loadOptions("common/office/list", new OptionsCallback() {
            @Override
            public void onOptions(List<SelectionOption> options) {
                showOffices(options);
            }
        });
    }
}
