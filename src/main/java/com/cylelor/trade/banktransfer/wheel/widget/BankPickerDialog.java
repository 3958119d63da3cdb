/*
 * Shows one wheel of bank names in a dialog and, when the confirm button is tapped, reports the
 * chosen name and its position to a registered listener. Callers supply the names with setBanks
 * and an optional preselection with setSelectedBank before the dialog is shown. onCreate copies
 * the names into bankList, looks up the preselection's position and builds the wheel adapter at
 * that position. The wheel's change listener keeps selectedBank and selectedIndex pointing at the
 * current item, and onClick reads them when confirming.
 */
package com.cylelor.trade.banktransfer.wheel.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.cylelor.trade.banktransfer.wheel.widget.adapters.WheelTextAdapter;
import com.cylelor.trade.banktransfer.wheel.widget.views.OnWheelChangedListener;
import com.cylelor.trade.banktransfer.wheel.widget.views.OnWheelScrollListener;
import com.cylelor.trade.banktransfer.wheel.widget.views.WheelView;

import java.util.ArrayList;

public class BankPickerDialog extends Dialog implements View.OnClickListener {

    private WheelView provinceWheel;
    private Context context;
    private TextView sureButton;
    private TextView cancelButton;
    private OnBankSelectedListener listener;
    private BankWheelAdapter adapter;
    /**
     * Starts empty and is replaced only by a non-empty array from setBanks, so creating the dialog
     * without calling setBanks gives a wheel with no items.
     */
    private String[] banks = new String[0];
    private ArrayList<String> bankList = new ArrayList<>();
    /**
     * indexOfBank calls equals on this value, so setSelectedBank must have stored a non-empty name
     * before onCreate runs.
     */
    private String selectedBank;
    private int selectedIndex;

    private int selectedTextSize = 18;
    private int normalTextSize = 18;
    private View changeAddressLayout, childLayout;

    public BankPickerDialog(Context context) {
        super(context, R.style.ShareDialog);
        this.context = context;
    }

    public BankPickerDialog(Context context, boolean cancelable) {
        super(context, R.style.FzBankDialog);
        this.context = context;
    }

    /**
     * Appends each name to bankList in array order without clearing it first, so after one call a
     * name's wheel position equals its array index.
     */
    public void populateBankList() {
        int length = banks.length;
        for (int index = 0; index < length; index++) {
            bankList.add(banks[index]);
        }
    }

    public void setOnBankSelectedListener(OnBankSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Null or empty input is ignored, and any earlier choice is kept.
     */
    public void setSelectedBank(String bank) {
        if (bank != null && bank.length() > 0) {
            this.selectedBank = bank;
        }
    }

    /**
     * Every item view from the adapter is cast to TextView, so the item layout must produce
     * TextViews. Each view's shown text is compared with the given name.
     */
    public void highlightSelected(String selected, BankWheelAdapter adapter) {
        ArrayList<View> views = adapter.getItemViews();
        int length = views.size();
        for (int i = 0; i < length; i++) {
            TextView textView = (TextView) views.get(i);
            if (selected.equals(textView.getText().toString())) {
                textView.setTextSize(normalTextSize);
            } else {
                textView.setTextSize(normalTextSize);
            }
        }
    }

    public void setBanks(String[] banks) {
        if (banks != null && banks.length > 0) {
            this.banks = banks;
        }
    }

    /**
     * Does a linear search over bankList. For example, "B" in [A, B, C] gives 1. With no match the
     * result is bankList.size(), 3 for that list, which is one past the last valid position.
     */
    public int indexOfBank(String bank) {
        int length = bankList.size();
        for (int i = 0; i < length; i++) {
            if (bank.equals(bankList.get(i))) {
                return i;
            }
        }
        // not found: mark as "no bank" and return the position after the last item
        selectedBank = "无银行";
        return length;
    }

    @Override
    public void onClick(View view) {
        if (view == sureButton) {
            // The marker string written by indexOfBank blocks the callback, so a preselection that
            // was not in the list is never reported, and the dialog still closes.
            if (listener != null && !selectedBank.equals("无银行")) {
                listener.onBankSelected(selectedBank, selectedIndex);
            }
        } else if (view == cancelButton) {
            // cancel only dismisses
        } else if (view == childLayout) {
            // Taps on the inner panel return early, so they neither confirm nor close the dialog.
            // Taps on the outer layout fall through to dismiss, just like cancel.
            return;
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bank);
        provinceWheel = (WheelView) findViewById(R.id.wv_address_province);
        changeAddressLayout = findViewById(R.id.ly_myinfo_changeaddress);
        childLayout = findViewById(R.id.ly_myinfo_changeaddress_child);
        sureButton = (TextView) findViewById(R.id.btn_myinfo_sure);
        cancelButton = (TextView) findViewById(R.id.btn_myinfo_cancel);
        changeAddressLayout.setOnClickListener(this);
        childLayout.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // The list must be filled before the lookups below; otherwise every lookup misses and sets
        // the marker.
        populateBankList();
        selectedIndex = indexOfBank(selectedBank);
        adapter = new BankWheelAdapter(context, bankList, indexOfBank(selectedBank), selectedTextSize, normalTextSize);
        provinceWheel.setVisibleItems(3);
        provinceWheel.setViewAdapter(adapter);
        provinceWheel.setCurrentItem(indexOfBank(selectedBank));
        provinceWheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Reads the text through the adapter at the wheel's current item, so the name and
                // the index always describe the same entry.
                String currentText = (String) adapter.getItemText(wheel.getCurrentItem());
                selectedBank = currentText;
                selectedIndex = wheel.getCurrentItem();
                highlightSelected(currentText, adapter);
            }
        });
        provinceWheel.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Applies the text sizes again once scrolling stops, using the item the wheel
                // settled on.
                String currentText = (String) adapter.getItemText(wheel.getCurrentItem());
                highlightSelected(currentText, adapter);
            }
        });
    }

    public interface OnBankSelectedListener {
        public void onBankSelected(String bankCode, int index);
    }

    /**
     * Feeds bank names to the wheel through the item_dialog layout. It keeps a reference to the
     * list it is given, so later additions to bankList change what the wheel reports.
     */
    private class BankWheelAdapter extends WheelTextAdapter {
        ArrayList<String> items;

        protected BankWheelAdapter(Context context, ArrayList<String> items, int current, int selectedTextSize, int normalTextSize) {
            super(context, R.layout.item_dialog, 0, current, selectedTextSize, normalTextSize);
            this.items = items;
            setTempViewId(R.id.tempValue);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public View getItemView(int index, View cachedView, ViewGroup parent) {
            return super.getItemView(index, cachedView, parent);
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Returns an empty string when the list is null or empty instead of reading from it;
            // otherwise the index must be within the list.
            String item = "";
            if (items != null && items.size() != 0) {
                item += items.get(index);
            }
            return item;
        }
    }

}
