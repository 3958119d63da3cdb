package com.wellebex.winner.application.hsactivity.trade.newthridmarket.sharetransfer;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.winner.helper.ButtonStyler;

import java.util.HashMap;
import java.util.Map;

/**
 * The quick amount buttons of an order form (all, 1/2, 1/3, 1/4): a tap puts that part of the usable amount, in
 * whole lots of 100, into the amount field and marks the button selected. Modes at or below 0 clear the selection.
 */
public class TransferButtonHelper {
    private static final int LOT = 100;
    private final Map<Integer, View> buttons = new HashMap<>();
    private TextView enableAmountView;
    private EditText amountEdit;
    private int selectedMode;

    /** Finds the button in the parent; a tap fills the amount divided by divisor. */
    public void bindButton(View parent, int id, final int divisor) {
        View b = parent.findViewById(id);
        if (b == null) return;
        buttons.put(divisor, b);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fill(divisor);
            }
        });
    }

    public void setEnableAmountView(TextView view) {
        enableAmountView = view;
    }

    public void setAmountEditText(EditText edit) {
        amountEdit = edit;
    }

    private void fill(int divisor) {
        if (enableAmountView == null || amountEdit == null) return;
        long enable = ButtonStyler.parseLong(enableAmountView.getText().toString().replace(",", ""), 0L);
        long amount = enable / divisor / LOT * LOT;
        if (amount <= 0) {
            ButtonStyler.showToast("可用数量不足");
            return;
        }
        amountEdit.setText(String.valueOf(amount));
        amountEdit.setSelection(amountEdit.getText().length());
        setSelectedMode(divisor);
    }

    public void setSelectedMode(int mode) {
        selectedMode = mode;
        for (Map.Entry<Integer, View> e : buttons.entrySet()) e.getValue().setSelected(e.getKey() == mode);
    }

    public int getSelectedMode() {
        return selectedMode;
    }

    public void reset() {
        setSelectedMode(0);
    }
}
