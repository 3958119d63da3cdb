/*
 * Bottom-anchored dialog that walks the user through one or more dependent columns of options and
 * reports the chosen options to a listener. setCategory sets the title and builds a
 * MultiColumnSelector. Choosing an option goes through applyOption to a SelectionDispatcher, which
 * answers through this class's ResultCallback methods, and onListResult fills the target column.
 * setCategory must be called before setItems, selectOption or any selector use, because the
 * selector does not exist until then.
 */
package com.cylelor.app.kh.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.kh.selection.api.SelectionCallbacks;
import com.cylelor.app.kh.selection.impl.SelectionDispatcher;
import com.cylelor.app.kh.widget.MultiColumnSelector;
import com.cylelor.app.kh.widget.model.SelectionOption;
import com.cylelor.app.res.AppResources;

import java.util.List;

public class SelectionDialog extends BaseDialog implements SelectionCallbacks.ResultCallback {

    private FrameLayout container;
    private String category;
    private TextView titleView;
    private MultiColumnSelector selector;
    private OnSelectedListener listener;
    private SelectionCallbacks.StartCallback presenter;

    public SelectionDialog(Context context) {
        super(context);
    }

    /**
     * from is the column that should receive results, and a request is made only when from is
     * below selector.getMaxColumns(). For province, column 1 is loaded with the city category and
     * column 2 with country; every other case, including province column 0, uses the dialog's own
     * category. For example, with three columns a tap in column 0 gives from 1 and requests city,
     * while a tap in column 2 gives from 3 and requests nothing.
     */
    private void applyOption(int from, SelectionOption option, boolean loadLeafData) {
        if (from < selector.getMaxColumns()) {
            if ("province".equals(category)) {
                if (1 == from) {
                    presenter.openSelection(getContext(), "city", option, from, loadLeafData);
                    return;
                }

                if (2 == from) {
                    presenter.openSelection(getContext(), "country", option, from, loadLeafData);
                    return;
                }
            }

            presenter.openSelection(getContext(), category, option, from, loadLeafData);
        }
    }

    /**
     * Each call builds a new selector on the same container and replaces the field. A tap on an
     * option asks for the next column with loadLeafData true, while a column selection passes its
     * own from value with loadLeafData false.
     */
    private void setupSelector(int count, int visibilities) {
        selector = new MultiColumnSelector(container, count, visibilities);
        selector.setOptionClickListener(new MultiColumnSelector.OnOptionClickListener() {
            @Override
            public void onOptionClick(int index, int position, SelectionOption option) {
                applyOption(index + 1, option, true);
            }
        });
        selector.setSelectionListener(new MultiColumnSelector.OnColumnSelectedListener() {
            @Override
            public void onColumnSelected(int index, SelectionOption option, int from) {
                applyOption(from, option, false);
            }
        });
    }

    @Override
    protected void init() {
        super.init();

        applyLayout(displayMetrics.widthPixels, Gravity.BOTTOM);
        View view = View.inflate(getContext(), AppResources.LayoutIds.dialog_selection, null);

        titleView = (TextView) view.findViewById(AppResources.Ids.tv_title);
        container = (FrameLayout) view.findViewById(AppResources.Ids.selection);
        final Button confirmButton = (Button) view.findViewById(AppResources.Ids.btn_ok);
        Button cancelButton = (Button) view.findViewById(AppResources.Ids.btn_cancel);

        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                List<SelectionOption> selectedOptions = selector.getSelectedOptions();
                boolean isComplete = selector.isComplete();
                // The town category may be confirmed even when the selector reports an incomplete
                // selection. Other categories get a toast naming the title, and the dialog stays
                // open.
                if (!isComplete && !"town".equals(category)) {
                    String message = getContext().getString(AppResources.StringIds.please_select_format_args, titleView.getText().toString());
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                } else {
                    dismiss();
                    if (listener != null) {
                        listener.onConfirm(SelectionDialog.this, category, selectedOptions);
                    }
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Content takes half the screen height at full width, for example 960 px on a 1920 px
        // screen.
        int height = displayMetrics.heightPixels * 50 / 100;
        setContentView(view, new ViewGroup.LayoutParams(displayMetrics.widthPixels, height));

        // Created last, with this dialog passed in as the ResultCallback that receives the
        // dispatcher's answers.
        presenter = new SelectionDispatcher(this);
    }

    @Override
    public void onStarted(int index) {

    }

    @Override
    public void onResult(int index, String message) {
        // Progress is hidden for every message, but the message is shown only for the province and
        // town categories; for the rest it is dropped.
        selector.hideProgress();
        if ("province".equals(category) || "town".equals(category)) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onListResult(int from, List<SelectionOption> items, boolean loadLeafData) {
        selector.showOptions(from, items, loadLeafData);
    }

    public void setListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    public void selectOption(SelectionOption option) {
        // Starts loading column 0 without leaf data and always uses the dialog's own category, so
        // the province remapping in applyOption does not apply here.
        presenter.openSelection(getContext(), category, option, 0, false);
    }

    public void setCategory(String category) {
        this.category = category;
        // A null or empty category leaves the title and selector unchanged, so making that the
        // first call leaves selector null. The first number passed to setupSelector is the column
        // count: three for province and one for every other category. Profession also sets a
        // default index of -1.
        if (!TextUtils.isEmpty(this.category)) {
            if ("profession".equals(category)) {
                titleView.setText(AppResources.StringIds.profession);
                setupSelector(1, 2);
                selector.setDefaultIndex(-1);
            } else if ("degree".equals(category)) {
                titleView.setText(AppResources.StringIds.degree);
                setupSelector(1, 1);
            } else if ("province".equals(category)) {
                titleView.setText(AppResources.StringIds.kh_address);
                setupSelector(3, 3);
            } else if ("town".equals(category)) {
                titleView.setText(AppResources.StringIds.kh_town);
                setupSelector(1, 1);
            } else {
                titleView.setText("");
                setupSelector(1, 1);
            }
        }
    }

    public void setItems(List<SelectionOption> items) {
        // Fills the selector directly, without going through the dispatcher.
        selector.setOptions(items);
    }

    public interface OnSelectedListener {
        void onConfirm(Dialog dialog, String category, List<SelectionOption> selectedOptions);
    }
}
