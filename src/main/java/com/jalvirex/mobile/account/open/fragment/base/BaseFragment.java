/*
 * Shared base for the code-built account-opening pages. It drives the navigation bar fragment
 * found in the host activity, a single lazily created progress dialog, toasts and alert dialogs.
 * It sends step submits and option loads through RepoBuilder with KhHttpCallback handlers. A
 * submit shows progress and hides it on answer or failure; on success it posts a StepEvent for the
 * next step on the EventBus. The bar helpers, toasts and network callbacks check for an activity,
 * context or bar first, so a page that is detached before an answer arrives skips the UI work.
 */
package com.jalvirex.mobile.account.open.fragment.base;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.kh.http.KhHttpCallback;
import com.cylelor.app.kh.http.KhHttpRequest;
import com.cylelor.app.kh.http.KhHttpResponse;
import com.cylelor.app.kh.http.KhRequestFactory;
import com.cylelor.app.res.AppResources;
import com.cylelor.utilities.repo.core.ProtocolType;
import com.cylelor.utilities.repo.core.RepoBuilder;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.google.gson.reflect.TypeToken;
import com.cylelor.app.kh.widget.model.SelectionOption;
import com.jalvirex.mobile.account.open.api.request.StepRequest;
import com.jalvirex.mobile.account.open.api.response.model.StepResult;
import com.jalvirex.mobile.account.open.event.StepEvent;
import com.jalvirex.mobile.account.open.view.OpenDialogs;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the account-opening step pages: title bar, step number, progress, messages, and the
 * submit of a step whose answer names the next step.
 */
public class BaseFragment extends Fragment {

    /**
     * Log tag used for submit and option-load failures.
     */
    private static final String TAG = BaseFragment.class.getSimpleName();
    /**
     * Created on the first showProgress and reused afterwards; together with the isShowing check,
     * repeated show calls never open a second dialog.
     */
    private ProgressDialog progressDialog;

    /**
     * Looks the bar up by its fixed id in the activity's support fragment manager. It returns null
     * when the fragment is detached or when that id holds another fragment type, and callers then
     * skip the update.
     */
    protected OpenAccountNavigationBarFragment getNavigationBar() {
        if (getActivity() == null) {
            return null;
        }
        Fragment bar = getActivity().getSupportFragmentManager().findFragmentById(AppResources.Ids.navigation_bar);
        return bar instanceof OpenAccountNavigationBarFragment ? (OpenAccountNavigationBarFragment) bar : null;
    }

    /**
     * Sets the page title and shows the title bar buttons again.
     */
    public void setTitle(int resId) {
        setTitle(getString(resId));
    }

    public void setTitle(String title) {
        OpenAccountNavigationBarFragment bar = getNavigationBar();
        if (bar != null) {
            // Mode 1 is forced before the text is set, so a mode that a page changed earlier is
            // undone by any later setTitle call.
            bar.setTitleBarMode(1);
            bar.setTitle(title);
        }
    }

    /**
     * Sets the page title only, leaving the title bar mode as it is.
     */
    public void setTitleText(int resId) {
        OpenAccountNavigationBarFragment bar = getNavigationBar();
        if (bar != null) {
            bar.setTitle(getString(resId));
        }
    }

    public void setTitleBarMode(int mode) {
        OpenAccountNavigationBarFragment bar = getNavigationBar();
        if (bar != null) {
            bar.setTitleBarMode(mode);
        }
    }

    public void setStepIndex(int index) {
        OpenAccountNavigationBarFragment bar = getNavigationBar();
        if (bar != null) {
            bar.setStepIndex(index);
        }
    }

    /**
     * Alias of setStepIndex; both end in the same bar call.
     */
    public void setStepProgress(int index) {
        setStepIndex(index);
    }

    public void showProgress() {
        // Without an activity there is no window to show a dialog on, so the call does nothing.
        if (getActivity() == null) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            // Not cancelable, so the back key cannot dismiss it while a request runs; only
            // hideProgress closes it.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("请稍候...");
        }
        // The isShowing check lets nested or repeated calls share the one visible dialog; a single
        // hideProgress closes it for all of them.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * showLoading and hideLoading only forward to the progress pair.
     */
    public void showLoading() {
        showProgress();
    }

    public void hideLoading() {
        hideProgress();
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    /**
     * Forwards to showToast(int), which resolves the text through getString.
     */
    public void showToastRes(int resId) {
        showToast(resId);
    }

    public void showToast(String message) {
        // Skips when the page is detached or the text is empty, so a blank message shows nothing.
        if (getContext() != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * An alert with one confirm button that only closes it.
     */
    public void showMessage(String message) {
        // OpenDialogs takes its listener through a static setter, so the listener is reset to null
        // first and this alert does not pick up one that an earlier dialog set.
        OpenDialogs.setClickListener(null);
        OpenDialogs.showDialog(getContext(), "提示", message, "确定", null, true);
    }

    /**
     * Shows the server's message, or the default text when it has none.
     */
    public void showError(String message, int defaultResId) {
        // E.g. showError(null, id) or showError("", id) shows the resource text; any other message
        // is shown as it came.
        showMessage(TextUtils.isEmpty(message) ? getString(defaultResId) : message);
    }

    /**
     * Alias of showError.
     */
    public void showFailure(String message, int defaultResId) {
        showError(message, defaultResId);
    }

    /**
     * True when the step was opened again because the audit rejected it.
     */
    public boolean isRejected() {
        // A rejected step carries a non-empty "reject" argument; missing arguments or a blank
        // value count as not rejected.
        Bundle data = getArguments();
        return data != null && !TextUtils.isEmpty(data.getString("reject"));
    }

    protected StepResult getStepResult() {
        Bundle data = getArguments();
        // The result parcel sits under "info"; this returns null when there are no arguments or no
        // such entry.
        return data == null ? null : (StepResult) data.getParcelable("info");
    }

    /**
     * Sends the step's values; the answer's location names the next step (fallbackTag when it
     * names none), which gets the reject note and the step result.
     */
    protected void submitStep(KhHttpRequest request, String fallbackTag) {
        // Wraps the request as a POST and passes preferTag false, so the server's location wins
        // whenever it gives one.
        submitStep(KhRequestFactory.postRequest(request), fallbackTag, false);
    }

    /**
     * With preferTag the step goes on to tag whatever the answer's location says.
     */
    protected void submitStep(HttpRequest request, final String tag, final boolean preferTag) {
        // The callback keeps tag and preferTag from this call, which is why both parameters are
        // final.
        new RepoBuilder.Builder()
                .protocol(ProtocolType.HTTP)
                .handler(new KhHttpCallback<StepResult>(getContext()) {
                    @Override
                    public Type responseType() {
                        // The anonymous TypeToken subclass keeps the generic type
                        // KhHttpResponse<StepResult> at runtime, so the response body parses into
                        // that shape.
                        return new TypeToken<KhHttpResponse<StepResult>>() {
                        }.getType();
                    }

                    @Override
                    public void preExecute() {
                        super.preExecute();
                        // Progress starts before the request goes out; onResponse and onFailure
                        // both hide it.
                        showProgress();
                    }

                    @Override
                    protected void onResponse(KhHttpResponse<StepResult> response) {
                        super.onResponse(response);
                        // A page detached before the answer arrives has no context, so it returns
                        // before any UI work or navigation.
                        if (getContext() == null) {
                            return;
                        }
                        hideProgress();
                        if (response != null) {
                            // Worked cases: with preferTag true the step always goes to tag.
                            // Otherwise a location of "bank" goes to "bank", and an empty or null
                            // location falls back to tag.
                            String next = preferTag || TextUtils.isEmpty(response.getLocation()) ? tag : response.getLocation();
                            // The next page gets the server's reject text and step info. A null
                            // response posts nothing and the page stays where it is.
                            de.greenrobot.event.EventBus.getDefault().post(new StepEvent(next, response.getReject(), response.getInfo()));
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // Logs a fixed text when the exception message is empty or null.
                        Log.e(TAG, TextUtils.isEmpty(e.getMessage()) ? "submit step failure" : e.getMessage());
                        if (getContext() == null) {
                            return;
                        }
                        hideProgress();
                        // Shows the exception's own message, or a generic retry text when it has
                        // none.
                        showMessage(TextUtils.isEmpty(e.getMessage()) ? "提交失败，请稍后再试" : e.getMessage());
                    }
                })
                .request(request)
                .execute();
    }

    /**
     * Asks path for a list of options (a choice's nextOptions hold the level below) and hands
     * it on; a failure shows the server's message.
     */
    protected void loadOptions(String path, final OptionsCallback callback) {
        // Same flow as submitStep, except the answer goes to the callback instead of the event bus
        // and the request carries no values, only the token.
        new RepoBuilder.Builder()
                .protocol(ProtocolType.HTTP)
                .handler(new KhHttpCallback<List<SelectionOption>>(getContext()) {
                    @Override
                    public Type responseType() {
                        return new TypeToken<KhHttpResponse<List<SelectionOption>>>() {
                        }.getType();
                    }

                    @Override
                    public void preExecute() {
                        super.preExecute();
                        showProgress();
                    }

                    @Override
                    protected void onResponse(KhHttpResponse<List<SelectionOption>> response) {
                        super.onResponse(response);
                        if (getContext() == null) {
                            return;
                        }
                        hideProgress();
                        // A null response or null info becomes an empty list, so onOptions always
                        // receives a non-null list.
                        List<SelectionOption> options = response == null ? null : response.getInfo();
                        callback.onOptions(options == null ? new ArrayList<SelectionOption>() : options);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        Log.e(TAG, TextUtils.isEmpty(e.getMessage()) ? "load options failure" : e.getMessage());
                        if (getContext() == null) {
                            return;
                        }
                        hideProgress();
                        showMessage(TextUtils.isEmpty(e.getMessage()) ? "加载失败，请稍后再试" : e.getMessage());
                    }
                })
                .request(KhRequestFactory.postRequest(new StepRequest(getContext(), path, null)))
                .execute();
    }

    /**
     * Called only on success; on failure it is not called, and the page shows an alert instead.
     */
    protected interface OptionsCallback {
        void onOptions(List<SelectionOption> options);
    }

    /**
     * A scrolling vertical page with a hint line on top; pages add their fields to the returned
     * layout, whose parent is the page's root view.
     */
    protected LinearLayout createPage(String hint) {
        // The ScrollView becomes the page root. It is not attached to any container here, so the
        // caller returns page.getParent() as its view.
        ScrollView scroll = new ScrollView(getContext());
        LinearLayout page = new LinearLayout(getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        // 16 dp of padding on every side, e.g. 32 px on a screen of density 2.0.
        int padding = dp(16);
        page.setPadding(padding, padding, padding, padding);
        scroll.addView(page);
        // A null or empty hint adds no line.
        if (!TextUtils.isEmpty(hint)) {
            addText(page, hint);
        }
        return page;
    }

    protected TextView addText(LinearLayout page, String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        // Gray text with 6 dp of padding above and below each line.
        view.setTextColor(Color.parseColor("#666666"));
        view.setPadding(0, dp(6), 0, dp(6));
        page.addView(view);
        return view;
    }

    protected EditText addInput(LinearLayout page, String hint, int inputType) {
        EditText edit = new EditText(getContext());
        edit.setHint(hint);
        edit.setInputType(inputType);
        edit.setSingleLine(true);
        // Full width, so the field spans the page inside its padding.
        page.addView(edit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return edit;
    }

    /**
     * A TextView styled as a red, centred button, 44 dp high with a 16 dp top margin; it needs no
     * drawable resources.
     */
    protected TextView addButton(LinearLayout page, String text, View.OnClickListener listener) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(Color.parseColor("#E83A3A"));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setOnClickListener(listener);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(44));
        params.topMargin = dp(16);
        page.addView(button, params);
        return button;
    }

    protected int dp(int value) {
        // Converts dp to pixels by the display density and truncates, e.g. 44 dp at density 1.5
        // gives 66 px. It needs an attached fragment, because getResources fails otherwise.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
