/*
 * Collects and confirms the applicant's ID card details, address, profession, degree and three
 * declarations during account opening, then submits them to the server. When the view is created,
 * the fragment binds views, sets which fields may be edited from the reject list in its arguments,
 * and loads or rebinds the cached IdCardInfo. Loading the card info then triggers the
 * profession/degree list request. User choices from date pickers and selection dialogs are written
 * straight into idCardInfo. submit() copies the edit-text values in, and a successful update posts
 * a StepEvent on the EventBus to move the flow on. When the activity's step index is 2, extra
 * steps compare the card data with the activity's FinancialAccountInfo.
 */
package com.jalvirex.mobile.account.open.fragment.confirminfo;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cylelor.app.kh.address.AddressManager;
import com.cylelor.app.kh.dialog.SelectionDialog;
import com.cylelor.app.kh.http.KhHttpCallback;
import com.cylelor.app.kh.http.KhHttpResponse;
import com.cylelor.app.kh.http.KhRequestFactory;
import com.cylelor.app.kh.http.api.BackgroundInfoListRequest;
import com.cylelor.app.kh.http.api.GetCardInfoRequest;
import com.cylelor.app.kh.http.api.UpdateCardInfoRequest;
import com.cylelor.app.kh.util.IdCardUtils;
import com.cylelor.app.kh.util.SelectionOptionUtils;
import com.cylelor.app.kh.widget.TipPopupWindow;
import com.cylelor.app.kh.widget.model.SelectionOption;
import com.cylelor.app.res.AppResources;
import com.cylelor.utilities.analytics.Analytics;
import com.cylelor.utilities.log.LogUtils;
import com.cylelor.utilities.storage.LocalAccountStore;
import com.cylelor.utilities.repo.core.ProtocolType;
import com.cylelor.utilities.repo.core.RepoBuilder;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.google.gson.reflect.TypeToken;
import com.jalvirex.mobile.account.open.OpenAccountActivity;
import com.jalvirex.mobile.account.open.api.request.param.SubmitCardInfoRequest;
import com.jalvirex.mobile.account.open.api.response.model.DegreeAndProfessionList;
import com.jalvirex.mobile.account.open.api.response.model.FinancialAccountInfo;
import com.jalvirex.mobile.account.open.api.response.model.IdCardInfo;
import com.jalvirex.mobile.account.open.api.response.model.StepResult;
import com.jalvirex.mobile.account.open.event.ShowMessageEvent;
import com.jalvirex.mobile.account.open.event.StepEvent;
import com.jalvirex.mobile.account.open.fragment.base.BaseFragment;
import com.jalvirex.mobile.account.open.util.AccountNameStore;
import com.jalvirex.mobile.account.open.util.ImagePathChecker;
import com.jalvirex.mobile.account.open.view.dialog.ConfirmDialog;
import com.jalvirex.mobile.account.open.view.dialog.listener.DialogClickListener;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ConfirmSelfInfoFragment extends BaseFragment {
    /**
     * Log tag taken from the simple class name, shared by both the Android Log and LogUtils calls.
     */
    private static final String TAG = ConfirmSelfInfoFragment.class.getSimpleName();
    /**
     * Model that is edited in place and sent by submitCardInfo; it stays null until loadIdCardInfo
     * succeeds, and a non-null value survives view recreation so initData rebinds it instead of
     * reloading.
     */
    private IdCardInfo idCardInfo;
    /**
     * Format for dates chosen in the picker: year padded to four digits, month and day to two, so
     * year 5, month 3, day 9 becomes "0005-03-09" and matches the yyyy-MM-dd parser used
     * elsewhere.
     */
    private String dateFormatPattern = "%04d-%02d-%02d";
    /**
     * Preferences for the "com.cylelor.openaccount" store; they supply bankSiteNo for submission
     * and receive user_name after a successful update.
     */
    private SharedPreferences prefs;
    /**
     * Separate "com.cylelor.openaccount.wx" store, read only for the openid and unionid values
     * placed in the submit request.
     */
    private SharedPreferences wxPrefs;
    private OpenAccountActivity openAccountActivity;
    /**
     * Created lazily by showSelectionDialog and reused for every category; only the category,
     * items and selection change between uses.
     */
    private SelectionDialog selectionDialog;
    private TipPopupWindow remarkPopup;
    /**
     * Current province/city/county selection path; onTownClick needs at least three entries and
     * uses the third as the parent for town lookup.
     */
    private List<SelectionOption> provinceOptions;
    /**
     * Current town selection, reset to an empty list whenever a different province path is
     * confirmed.
     */
    private List<SelectionOption> townOptions;
    private List<SelectionOption> professionOptions;
    private List<SelectionOption> degreeOptions;
    /**
     * Created once by showConfirmDialog; later calls only refresh its message.
     */
    private ConfirmDialog confirmDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate without attaching, as a fragment must, since the FragmentManager adds the
        // returned view itself.
        View view = inflater.inflate(AppResources.LayoutIds.fragment_account_open_confirmselfinfo, container, false);
        // Order matters: views must be bound before initData, because it may call bindIdCardInfo
        // synchronously, which writes into them; listeners are attached last.
        bindViews(view);
        initData();
        bindListeners();
        return view;
    }

    /**
     * Builds a new date dialog for one of the two date fields on each click, opening at the date
     * already shown in that field.
     */
    private Dialog createDatePicker(final TextView dateView) {
        Calendar calendar = Calendar.getInstance();
        // Pattern without an explicit locale; it must match dateFormatPattern's output so a
        // previously picked value parses back.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            String defaultValue = dateView.getText().toString().trim();
            // An empty or unparsable field makes parse throw, which falls through to the current
            // time below.
            calendar.setTime(format.parse(defaultValue));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            calendar.setTimeInMillis(System.currentTimeMillis());
        }
        // The chosen date is written both to idCardInfo, picked by the view's id, and to the view,
        // so submit() and validateInput see the same value.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months are zero-based, hence the +1: month index 0 is written as
                // "01".
                String text = String.format(dateFormatPattern, year, monthOfYear + 1, dayOfMonth);
                if (dateView.getId() == AppResources.ViewIds.et_startdate) {
                    idCardInfo.setIdCardBeginDate(text);
                } else if (dateView.getId() == AppResources.ViewIds.et_enddate) {
                    idCardInfo.setIdCardEndDate(text);
                }
                dateView.setText(text);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        try {
            // Fixes the earliest date the picker allows; if parsing ever failed the dialog would
            // simply have no minimum.
            Date startDate = format.parse("2004-03-29");
            datePickerDialog.getDatePicker().setMinDate(startDate.getTime());
        } catch (ParseException e) {
            LogUtils.e(TAG, e.getMessage(), e);
        }
        return datePickerDialog;
    }

    /**
     * Sends the edited idCardInfo plus the extra request fields as a POST; the loading indicator
     * is shown in preExecute and hidden on both response and failure.
     */
    private void submitCardInfo(SubmitCardInfoRequest submitCardInfoRequest) {
        HttpRequest request = KhRequestFactory.postRequest(new UpdateCardInfoRequest(getContext(), idCardInfo, submitCardInfoRequest));
        new RepoBuilder.Builder()
                .protocol(ProtocolType.HTTP)
                .handler(new KhHttpCallback(getContext()) {
                    @Override
                    public Type responseType() {
                        // The anonymous TypeToken subclass keeps the generic argument so the
                        // response body is parsed as KhHttpResponse carrying a StepResult.
                        return new TypeToken<KhHttpResponse<StepResult>>() {
                        }.getType();
                    }

                    @Override
                    protected void onResponse(KhHttpResponse khHttpResponse) {
                        super.onResponse(khHttpResponse);
                        // A callback can arrive after the fragment has detached; returning here
                        // avoids touching views or a null context.
                        if (ConfirmSelfInfoFragment.this.getContext() == null) {
                            return;
                        }
                        hideLoading();
                        if (khHttpResponse != null) {
                            // Remember the submitted values; bindViews puts the saved dates,
                            // degree and profession back into the views if this instance inflates
                            // its view again.
                            AccountNameStore.save(ConfirmSelfInfoFragment.this.getActivity(), idEdit.getText().toString().trim());
                            savedStartDate = startDateView.getText().toString().trim();
                            savedEndDate = endDateView.getText().toString().trim();
                            savedDegree = degreeView.getText().toString().trim();
                            savedProfession = professionView.getText().toString().trim();
                            prefs.edit().putString("user_name", nameEdit.getText().toString().trim()).apply();
                            // The response's location, reject data and StepResult are handed to
                            // whoever drives the step flow; this fragment does not navigate
                            // itself.
                            EventBus.getDefault().post(new StepEvent(khHttpResponse.getLocation(), khHttpResponse.getReject(), (StepResult) khHttpResponse.getInfo()));
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // Falls back to a fixed text so the log line is never empty when the
                        // exception has no message.
                        Log.e(TAG, TextUtils.isEmpty(e.getMessage()) ? "interface(update cardinfo) failure" : e.getMessage());
                        if (ConfirmSelfInfoFragment.this.getContext() == null) {
                            return;
                        }
                        hideLoading();
                        showFailure(e.getMessage(), AppResources.StringIds.selfinfo_next_failue);
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        // Success is routed through onResponse so both paths share the detach
                        // check and the UI update.
                        onResponse((KhHttpResponse) data);
                    }

                    @Override
                    public void preExecute() {
                        super.preExecute();
                        // Runs before the request goes out, so the loading indicator pairs with
                        // the hideLoading calls in the result handlers.
                        showLoading();
                    }
                })
                .request(request)
                .execute();
    }

    /**
     * Copies the model into the form, normalising missing or malformed dates to today and writing
     * them back to the model so it matches the views.
     */
    private void bindIdCardInfo(IdCardInfo idCardInfo) {
        // At step index 2 the name and ID number are left as they are; checkFinancialAccountInfo
        // below compares them with the financial account data instead.
        if (2 != openAccountActivity.getStepIndex()) {
            nameEdit.setText(idCardInfo.getName());
            idEdit.setText(idCardInfo.getIdCardNumber());
        }
        issueOrgEdit.setText(idCardInfo.getIssueOrg());
        nativeAddrEdit.setText(idCardInfo.getNativeAddr());
        // The region and town option lists are rebuilt from the model so the selection dialogs
        // open with the stored path.
        provinceOptions = IdCardUtils.toRegionOptions(idCardInfo);
        provinceView.setText(SelectionOptionUtils.concatNames(provinceOptions));
        townOptions = IdCardUtils.toTownOptions(idCardInfo);
        townView.setText(SelectionOptionUtils.concatNames(townOptions));
        detailAddressEdit.setText(idCardInfo.getAddr());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String beginDate = idCardInfo.getIdCardBeginDate();
        try {
            format.parse(beginDate);
        } catch (ParseException | NullPointerException e) {
            beginDate = format.format(new Date(System.currentTimeMillis()));
        }
        idCardInfo.setIdCardBeginDate(beginDate);
        startDateView.setText(beginDate);
        String endDate = idCardInfo.getIdCardEndDate();
        try {
            format.parse(endDate);
        } catch (ParseException | NullPointerException e) {
            endDate = format.format(new Date(System.currentTimeMillis()));
        }
        idCardInfo.setIdCardEndDate(endDate);
        endDateView.setText(endDate);
        zipCodeEdit.setText(idCardInfo.getZipCode());
        professionView.setText(idCardInfo.getProfessionName());
        degreeView.setText(idCardInfo.getDegreeName());
        // Only at step index 2 is the card data compared with the financial account info, which
        // may raise the confirm dialog.
        if(2 == openAccountActivity.getStepIndex()) {
            checkFinancialAccountInfo();
        }
        // The content stays hidden until data has been bound, so an empty form is not shown while
        // loading.
        contentLayout.setVisibility(View.VISIBLE);
        ownerToggle.setChecked(idCardInfo.isAccountActualControllersAndBeneficiary());
        badCreditToggle.setChecked(idCardInfo.isNoBadCreditRecords());
        taxResidentToggle.setChecked(idCardInfo.isChineseTaxResident());
    }

    /**
     * Shows the shared selection dialog; the listener uses the category passed back on confirm,
     * not this call's argument, so a single listener serves every category.
     */
    private void showSelectionDialog(String category, SelectionOption selected, List<SelectionOption> items) {
        if (selectionDialog == null) {
            selectionDialog = new SelectionDialog(getActivity());
            selectionDialog.setListener(new SelectionDialog.OnSelectedListener() {

                @Override
                public void onConfirm(Dialog dialog, String category, List<SelectionOption> selected) {
                    // The last entry of the confirmed path is the deepest choice; when lastOf
                    // returns null nothing is changed.
                    SelectionOption selectedLast = SelectionOptionUtils.lastOf(selected);
                    if (selectedLast != null) {
                        if ("province".equals(category)) {
                            // Towns hang under the chosen county, so picking a different province
                            // path clears the town in both the view and the model.
                            if (!IdCardUtils.sameOptions(selected, provinceOptions)) {
                                townOptions = new ArrayList<SelectionOption>();
                                townView.setText("");
                                idCardInfo.setTownId("");
                                idCardInfo.setTownName("");
                            }
                            provinceOptions = selected;
                            provinceView.setText(SelectionOptionUtils.concatNames(selected));
                            // Region ids and names in the model are filled from the selected path;
                            // validateInput later checks province, city and county ids.
                            IdCardUtils.fillRegion(idCardInfo, selected);
                        }
                        if ("town".equals(category)) {
                            townOptions = selected;
                            // Only the town's own name is shown, unlike the province view, which
                            // joins the whole path.
                            townView.setText(selectedLast.getName());
                            IdCardUtils.fillTown(idCardInfo, selected);
                        }
                        // Separate if/else chain from the two checks above; at most one of the
                        // four category branches matches a given category string.
                        if ("profession".equals(category)) {
                            professionOptions = selected;
                            idCardInfo.setProfessionId(selectedLast.getId());
                            idCardInfo.setProfessionName(selectedLast.getName());
                            professionView.setText(selectedLast.getName());
                        } else if ("degree".equals(category)) {
                            degreeOptions = selected;
                            idCardInfo.setDegreeId(selectedLast.getId());
                            idCardInfo.setDegreeName(selectedLast.getName());
                            degreeView.setText(selectedLast.getName());
                        }
                    }
                }
            });
        }
        selectionDialog.setCategory(category);
        selectionDialog.setItems(items);
        // Pre-selects the given option; province, profession and degree pass null, and town passes
        // the third region entry.
        selectionDialog.selectOption(selected);
        selectionDialog.show();
    }

    /**
     * Rebuilds the profession selection path from the saved professionId so the view and dialog
     * reflect the stored choice once the list arrives.
     */
    private void restoreProfessionOption(List<SelectionOption> options) {
      if (options == null || options.isEmpty() || idCardInfo == null) {
        return;
      }
        professionOptions = new ArrayList<>();
        // findPath fills professionOptions with the path to the saved id, and the reversed list's
        // last entry supplies the displayed name; no match leaves the view unchanged.
        SelectionOptionUtils.findPath(options, idCardInfo.getProfessionId(), professionOptions);
        professionOptions = SelectionOptionUtils.reverse(professionOptions);
        SelectionOption selectedLast = SelectionOptionUtils.lastOf(professionOptions);
        if (selectedLast != null) {
            idCardInfo.setProfessionName(selectedLast.getName());
            professionView.setText(selectedLast.getName());
        }
    }

    /**
     * Same rebuild as restoreProfessionOption, applied to the degree list and degreeId.
     */
    private void restoreDegreeOption(List<SelectionOption> options) {
        if (options == null || options.isEmpty() || idCardInfo == null) {
            return;
        }
        degreeOptions = new ArrayList<>();
        SelectionOptionUtils.findPath(options, idCardInfo.getDegreeId(), degreeOptions);
        degreeOptions = SelectionOptionUtils.reverse(degreeOptions);
        SelectionOption selectedLast = SelectionOptionUtils.lastOf(degreeOptions);
        if (selectedLast != null) {
            idCardInfo.setDegreeName(selectedLast.getName());
            degreeView.setText(selectedLast.getName());
        }
    }

    /**
     * Shown when the card data differs from the financial account info; the dialog cannot be
     * dismissed by back or outside touch, so the user must confirm or retake.
     */
    private void showConfirmDialog(String imagePath) {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(getActivity());
            confirmDialog.setCancelable(false);
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.setConfirmListener(new DialogClickListener() {
                @Override
                public void onConfirm(Dialog dialog) {
                    dialog.dismiss();
                    Analytics.onEvent("confirmIdCardInfo");
                    financialInfoPrompt.setVisibility(View.GONE);
                    // Confirming replaces the form's name and ID number with the financial account
                    // values.
                    nameEdit.setText(openAccountActivity.getFinancialAccountInfo().getName());
                    idEdit.setText(openAccountActivity.getFinancialAccountInfo().getIdNo());
                }

            });
            confirmDialog.setRetakeListener(new ConfirmDialog.ConfirmDialogListener() {

                @Override
                public void onRetake(Dialog dialog) {
                    dialog.dismiss();
                    financialInfoPrompt.setVisibility(View.GONE);
                    Bundle data = new Bundle();
                    // The retake step gets a marker for the step it came from and the current
                    // front-image path.
                    data.putString("previousStep", "updateUserInfo");
                    data.putString("imagePathIdFront", openAccountActivity.getOpenAccountInfo().getIdFront());
                    // Posts a StepEvent carrying a new IdCardFrontFragment built from the bundle.
                    EventBus.getDefault().post(new StepEvent(IdCardFrontFragment.newInstance(data)));
                }
            });
        }
        confirmDialog.setMessage(imagePath);
        // The message is refreshed on each call, but show() is skipped when the dialog is already
        // visible.
        if(!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    private void bindListeners() {
        // These three free-text fields reject the Enter key through keyListener.
        issueOrgEdit.setOnKeyListener(keyListener);
        nativeAddrEdit.setOnKeyListener(keyListener);
        detailAddressEdit.setOnKeyListener(keyListener);
        provinceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onProvinceClick();
            }
        });
        townLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTownClick();
            }
        });
        professionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onProfessionClick();
            }
        });
        degreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDegreeClick();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fixed analytics event id logged before validation, so it is counted even when
                // validation fails.
                Analytics.onEvent("160041");
                submit();
            }
        });
        startDateView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A fresh dialog is built on each click so it opens at the field's current value.
                createDatePicker(startDateView).show();
            }
        });
        endDateView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                createDatePicker(endDateView).show();
            }
        });
        taxResidentHelpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (remarkPopup == null) {
                    remarkPopup = new TipPopupWindow(getActivity());
                    DisplayMetrics currentDisplayMetrics = getContext().getResources().getDisplayMetrics();
                    // Subtracts 68dp converted to pixels (dp × dpi / 160); at 480 dpi on a
                    // 1080-pixel-wide screen that is 68 × 480 / 160 = 204, giving a width of 876.
                    // The multiplication runs before the integer division, so less precision is
                    // lost.
                    int popWidth = currentDisplayMetrics.widthPixels - 68 * currentDisplayMetrics.densityDpi / 160;

                    // Popup content is set only on first creation; later taps reuse the same popup
                    // and width.
                    remarkPopup.setContent(getContext(), AppResources.LayoutIds.custom_float_remark_above, getString(AppResources.StringIds.chinese_tax_resident_remark),
                            popWidth, 13, Typeface.DEFAULT);
                }
                remarkPopup.showAbove(view, 0);
            }
        });
    }

    private void initData() {
        // Preferences are fetched before anything that may read them, such as submit() and the
        // update callback.
        prefs = LocalAccountStore.getPrefs(getContext(), "com.cylelor.openaccount");
        wxPrefs = LocalAccountStore.getPrefs(getContext(), "com.cylelor.openaccount.wx");
        openAccountActivity = (OpenAccountActivity) getActivity();
        // A retained model means the view was recreated on the same instance, so it is rebound
        // without another request.
        if (idCardInfo == null) {
            loadIdCardInfo();
        } else {
            bindIdCardInfo(idCardInfo);
        }
    }

    /**
     * Fetches the profession and degree option lists; it runs only after card info has loaded,
     * since restoring the selections needs the saved ids in idCardInfo.
     */
    private void loadProfessionAndDegree() {
        HttpRequest atomicSetRequest = KhRequestFactory.postRequest(new BackgroundInfoListRequest(getActivity()));
        new RepoBuilder.Builder()
                .protocol(ProtocolType.HTTP)
                .handler(new KhHttpCallback(getContext()) {

                    @Override
                    public Type responseType() {
                        return new TypeToken<KhHttpResponse<DegreeAndProfessionList>>() {
                        }.getType();
                    }

                    @Override
                    protected void onResponse(final KhHttpResponse khHttpResponse) {
                        super.onResponse(khHttpResponse);
                        if(ConfirmSelfInfoFragment.this.getContext() == null) {
                            return;
                        }
                        hideLoading();
                        // Both a null response and a null info payload are skipped silently,
                        // without the failure message.
                        if (khHttpResponse != null && khHttpResponse.getInfo() != null) {
                            restoreProfessionOption(((DegreeAndProfessionList) khHttpResponse.getInfo()).getProfession());
                            restoreDegreeOption(((DegreeAndProfessionList) khHttpResponse.getInfo()).getDegree());
                            // The fetched lists are also handed to AddressManager under the
                            // "profession" and "degree" keys.
                            AddressManager.getInstance().preload(ConfirmSelfInfoFragment.this.getContext(), "profession", ((DegreeAndProfessionList) khHttpResponse.getInfo()).getProfession());
                            AddressManager.getInstance().preload(ConfirmSelfInfoFragment.this.getContext(), "degree", ((DegreeAndProfessionList) khHttpResponse.getInfo()).getDegree());
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        Log.e(TAG, TextUtils.isEmpty(e.getMessage()) ? "interface(common bginfo list) failure" : e.getMessage());
                        if (ConfirmSelfInfoFragment.this.getContext() == null) {
                            return;
                        }
                        hideLoading();
                        showFailure(e.getMessage(), AppResources.StringIds.get_selfinfo_failure);
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        onResponse((KhHttpResponse)data);
                    }

                    @Override
                    public void preExecute() {
                        super.preExecute();
                        showLoading();
                    }
                }).request(atomicSetRequest)
                .execute();
    }

    /**
     * Fetches the saved card info; a successful response binds it and then starts
     * loadProfessionAndDegree, so the two requests run in sequence.
     */
    private void loadIdCardInfo() {
        HttpRequest atomicSetRequest = KhRequestFactory.postRequest(new GetCardInfoRequest(getContext()));
        new RepoBuilder.Builder()
                .protocol(ProtocolType.HTTP)
                .handler(new KhHttpCallback(getContext()) {

                    @Override
                    public Type responseType() {
                        return new TypeToken<KhHttpResponse<IdCardInfo>>() {
                        }.getType();
                    }

                    @Override
                    protected void onResponse(KhHttpResponse khHttpResponse) {
                        super.onResponse(khHttpResponse);
                        if(ConfirmSelfInfoFragment.this.getContext() == null) {
                            return;
                        }
                        hideLoading();
                        if (khHttpResponse != null && khHttpResponse.getInfo() != null) {
                            // The response becomes the fragment's model, and later edits and
                            // submit() work on this same object.
                            idCardInfo = (IdCardInfo) khHttpResponse.getInfo();
                            bindIdCardInfo(idCardInfo);
                            loadProfessionAndDegree();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        Log.e(TAG, TextUtils.isEmpty(e.getMessage()) ? "interface(get cardInfo) failure" : e.getMessage());
                        if(ConfirmSelfInfoFragment.this.getContext() == null) {
                            return;
                        }
                        hideLoading();
                        showFailure(e.getMessage(), AppResources.StringIds.get_selfinfo_failure);
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        onResponse((KhHttpResponse) data);
                    }

                    @Override
                    public void preExecute() {
                        super.preExecute();
                        showLoading();
                    }
                })
                .request(atomicSetRequest)
                .execute();
    }

    /**
     * Checks fields in a fixed order and shows a message for the first missing one only, returning
     * true only when every check passes. Some messages go through a ShowMessageEvent on the
     * EventBus and others through a toast.
     */
    private boolean validateInput() {

        if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            EventBus.getDefault().post(new ShowMessageEvent("请填写姓名"));
        } else if (TextUtils.isEmpty(idEdit.getText().toString().trim())) {
            showToast("请填写身份证号码");
        } else if (TextUtils.isEmpty(issueOrgEdit.getText().toString().trim())) {
            EventBus.getDefault().post(new ShowMessageEvent("请填写身份证签发机关"));
        } else if (TextUtils.isEmpty(nativeAddrEdit.getText().toString().trim())) {
            EventBus.getDefault().post(new ShowMessageEvent("请填写身份证证件地址"));
        } else if (TextUtils.isEmpty(idCardInfo.getProvinceId()) || TextUtils.isEmpty(idCardInfo.getCityId()) || TextUtils.isEmpty(idCardInfo.getCountryId())) {
            showToast(getString(AppResources.StringIds.please_select_format_args, getString(AppResources.StringIds.kh_address)));
        } else if (TextUtils.isEmpty(detailAddressEdit.getText().toString().trim())) {
            showToast("请填写详细地址");
        } else if (TextUtils.isEmpty(startDateView.getText().toString().trim())) {
            EventBus.getDefault().post(new ShowMessageEvent("请填写起始期限"));
        } else if (TextUtils.isEmpty(endDateView.getText().toString().trim())) {
            EventBus.getDefault().post(new ShowMessageEvent("请填写结束期限"));
        } else if (TextUtils.isEmpty(zipCodeEdit.getText().toString().trim())) {
            EventBus.getDefault().post(new ShowMessageEvent("请填写邮编"));
        } else if (TextUtils.isEmpty(idCardInfo.getProfessionId())) {
            EventBus.getDefault().post(new ShowMessageEvent("请选择职业"));
        } else if (TextUtils.isEmpty(idCardInfo.getDegreeId())) {
            EventBus.getDefault().post(new ShowMessageEvent("请选择学历"));
        } else if (!ownerToggle.isChecked()) {
            showToastRes(AppResources.StringIds.account_actual_controllers_and_beneficiary_toast);
        } else if (!badCreditToggle.isChecked()) {
            showToastRes(AppResources.StringIds.no_bad_credit_records_toast);
        } else if (!taxResidentToggle.isChecked()) {
            showToastRes(AppResources.StringIds.chinese_tax_resident_toast);
        } else {
            return true;
        }

        return false;
    }

    /**
     * Raises the financial-info prompt and the confirm dialog when a non-null name or ID number in
     * the financial account info differs from the card's; null financial values count as matching.
     */
    private void checkFinancialAccountInfo() {
        openAccountActivity = (OpenAccountActivity) getActivity();
        FinancialAccountInfo info = openAccountActivity.getFinancialAccountInfo();
        String localImagePath = openAccountActivity.getOpenAccountInfo().getIdFront();
        if((info.getName() != null && !info.getName().equals(idCardInfo.getName())) || (info.getIdNo() != null && !info.getIdNo().equals(idCardInfo.getIdCardNumber()))) {
            // The prompt appears only if the locally stored front-image path passes
            // ImagePathChecker, since that path is shown in the dialog.
            if(ImagePathChecker.isValidPath(localImagePath)) {
                financialInfoPrompt.setVisibility(View.VISIBLE);
                showConfirmDialog(openAccountActivity.getOpenAccountInfo().getIdFront());
            }
        }
    }

    /**
     * Package-private view fields are filled by bindViews; they are reassigned on each inflation,
     * so they must not be used before onCreateView.
     */
    EditText nameEdit;
    EditText idEdit;
    EditText issueOrgEdit;
    EditText nativeAddrEdit;
    TextView startDateView;
    TextView endDateView;
    EditText zipCodeEdit;
    TextView nameLabel;
    TextView idLabel;
    TextView issueOrgLabel;
    TextView nativeAddrLabel;
    TextView zipCodeLabel;
    TextView professionView;
    TextView degreeView;
    private RelativeLayout provinceLayout;
    private TextView provinceView;
    private RelativeLayout townLayout;
    private TextView townView;
    private EditText detailAddressEdit;
    private LinearLayout contentLayout;
    TextView nextButton;
    private TextView financialInfoPrompt;
    private ToggleButton ownerToggle;
    private ToggleButton badCreditToggle;
    private ToggleButton taxResidentToggle;
    private ImageButton taxResidentHelpButton;
    /**
     * Values kept from the last successful submission, reapplied by bindViews when non-empty.
     */
    String savedStartDate;
    String savedEndDate;
    String savedDegree;
    String savedProfession;

    /**
     * Looks up all views and reapplies saved values; runs before initData, so values from
     * bindIdCardInfo later overwrite these.
     */
    void bindViews(View v) {
        contentLayout = (LinearLayout) v.findViewById(AppResources.ViewIds.ll_content);
        nameEdit = (EditText) v.findViewById(AppResources.ViewIds.et_name);
        nameLabel = (TextView) v.findViewById(AppResources.ViewIds.tv_name);
        idEdit = (EditText) v.findViewById(AppResources.ViewIds.et_id);
        idLabel = (TextView) v.findViewById(AppResources.ViewIds.tv_id);
        issueOrgEdit = (EditText) v.findViewById(AppResources.ViewIds.et_issueOrg);
        issueOrgLabel = (TextView) v.findViewById(AppResources.ViewIds.tv_issueOrg);
        nativeAddrEdit = (EditText) v.findViewById(AppResources.ViewIds.et_nativeAddr);
        nativeAddrLabel = (TextView) v.findViewById(AppResources.ViewIds.tv_nativeAddr);
        provinceLayout = (RelativeLayout) v.findViewById(AppResources.ViewIds.rl_province_city_country);
        provinceView = (TextView) v.findViewById(AppResources.ViewIds.tv_province_city_country);
        townLayout = (RelativeLayout) v.findViewById(AppResources.ViewIds.rl_town);
        townView = (TextView) v.findViewById(AppResources.ViewIds.tv_town);
        detailAddressEdit = (EditText) v.findViewById(AppResources.ViewIds.et_detail_address);
        startDateView = (TextView) v.findViewById(AppResources.ViewIds.et_startdate);
        endDateView = (TextView) v.findViewById(AppResources.ViewIds.et_enddate);
        zipCodeEdit = (EditText) v.findViewById(AppResources.ViewIds.et_zipcode);
        zipCodeLabel = (TextView) v.findViewById(AppResources.ViewIds.tv_zipcode);
        professionView = (TextView) v.findViewById(AppResources.ViewIds.spinner_profession);
        degreeView = (TextView) v.findViewById(AppResources.ViewIds.spinner_degree);
        nextButton = (TextView) v.findViewById(AppResources.ViewIds.tv_next);
        financialInfoPrompt = (TextView) v.findViewById(AppResources.ViewIds.tv_financialAccountInfoPrompt);
        ownerToggle = (ToggleButton) v.findViewById(AppResources.ViewIds.tb_account_actual_controllers_and_beneficiary);
        badCreditToggle = (ToggleButton) v.findViewById(AppResources.ViewIds.tb_no_bad_credit_records);
        taxResidentToggle = (ToggleButton) v.findViewById(AppResources.ViewIds.tb_chinese_tax_resident);
        taxResidentHelpButton = (ImageButton) v.findViewById(AppResources.ViewIds.ib_chinese_tax_resident);
        if (!TextUtils.isEmpty(savedStartDate)) {
            startDateView.setText(savedStartDate);
        }
        if (!TextUtils.isEmpty(savedEndDate)) {
            endDateView.setText(savedEndDate);
        }
        if (!TextUtils.isEmpty(savedDegree)) {
            degreeView.setText(savedDegree);
        }
        if (!TextUtils.isEmpty(savedProfession)) {
            professionView.setText(savedProfession);
        }
        // Field enablement must be applied after every view reference is set.
        applyFieldStates();
    }

    /**
     * Decides which fields can be edited from the reject items in the "info" StepResult argument
     * and the activity's opened flag; each field is enabled only when IdCardUtils.isInList returns
     * true for its key.
     */
    private void applyFieldStates() {
        Bundle data = getArguments();
        List<String> rejectList = null;
        if(data != null) {
            StepResult result = (StepResult) data.getParcelable("info");
            if (result != null) {
                rejectList = result.getRejectItems();
            }
        }
        OpenAccountActivity openAccountActivity = (OpenAccountActivity)getActivity();
        // The activity's opened flag is consumed: it is read once, then reset to false, so later
        // inflations pass false.
        boolean isAuditPass = openAccountActivity.getOpened();
        if(isAuditPass) {
            openAccountActivity.setOpened(false);
        }
        nameEdit.setEnabled(IdCardUtils.isInList("name", rejectList, isAuditPass));
        idEdit.setEnabled(IdCardUtils.isInList("idCardNumber", rejectList, isAuditPass));
        issueOrgEdit.setEnabled(IdCardUtils.isInList("issueOrg", rejectList, isAuditPass));
        nativeAddrEdit.setEnabled(IdCardUtils.isInList("nativeAddr", rejectList, isAuditPass));
        // One "addr" key controls the whole address group: region, town and detail address.
        boolean enabled = IdCardUtils.isInList("addr", rejectList, isAuditPass);
        provinceLayout.setEnabled(enabled);
        provinceView.setEnabled(enabled);
        townLayout.setEnabled(enabled);
        townView.setEnabled(enabled);
        detailAddressEdit.setEnabled(enabled);
        startDateView.setEnabled(IdCardUtils.isInList("idCardBeginDate", rejectList, isAuditPass));
        endDateView.setEnabled(IdCardUtils.isInList("idCardEndDate", rejectList, isAuditPass));
        zipCodeEdit.setEnabled(IdCardUtils.isInList("zipCode", rejectList, isAuditPass));
        professionView.setEnabled(IdCardUtils.isInList("professionId", rejectList, isAuditPass));
        degreeView.setEnabled(IdCardUtils.isInList("degreeId", rejectList, isAuditPass));

        enabled = IdCardUtils.isInList("isOwnerAndBeneficiary", rejectList, isAuditPass);
        ownerToggle.setEnabled(enabled);
        if(enabled) {
            // Disabled toggles are drawn at half opacity, since a ToggleButton alone looks the
            // same whether enabled or not.
            ownerToggle.setAlpha(1F);
        }
        else {
            ownerToggle.setAlpha(0.5F);
        }

        enabled = IdCardUtils.isInList("hasNoBadCreditRecord", rejectList, isAuditPass);
        badCreditToggle.setEnabled(enabled);
        if(enabled) {
            badCreditToggle.setAlpha(1F);
        }
        else {
            badCreditToggle.setAlpha(0.5F);
        }

        enabled = IdCardUtils.isInList("isTaxPayer", rejectList, isAuditPass);
        taxResidentToggle.setEnabled(enabled);
        // The help button shares the tax-resident toggle's state, so its popup is available only
        // when that field can be edited.
        taxResidentHelpButton.setEnabled(enabled);
        if(enabled) {
            taxResidentToggle.setAlpha(1F);
        }
        else {
            taxResidentToggle.setAlpha(0.5F);
        }

        // The next button's label depends on isRejected().
        if(isRejected() == true) {
            nextButton.setText(AppResources.StringIds.button_next_rejected);
        }
        else {
            nextButton.setText(AppResources.StringIds.kh_next_step);
        }
    }

    /**
     * Validates first; only then are the form values copied into idCardInfo and the request sent,
     * so a failed check leaves the model untouched.
     */
    public void submit() {
        if (validateInput()) {
            idCardInfo.setName(nameEdit.getText().toString().trim());
            idCardInfo.setIdCardNumber(idEdit.getText().toString().trim());
            idCardInfo.setIssueOrg(issueOrgEdit.getText().toString().trim());
            idCardInfo.setNativeAddr(nativeAddrEdit.getText().toString().trim());
            idCardInfo.setAddr(detailAddressEdit.getText().toString().trim());
            // Dates are read back from the views, which hold the same yyyy-MM-dd text the picker
            // wrote into the model.
            idCardInfo.setIdCardBeginDate(startDateView.getText().toString().trim());
            idCardInfo.setIdCardEndDate(endDateView.getText().toString().trim());
            idCardInfo.setZipCode(zipCodeEdit.getText().toString().trim());
            idCardInfo.setAccountActualControllersAndBeneficiary(ownerToggle.isChecked());
            idCardInfo.setNoBadCreditRecords(badCreditToggle.isChecked());
            idCardInfo.setChineseTaxResident(taxResidentToggle.isChecked());
            SubmitCardInfoRequest submitCardInfoRequest = new SubmitCardInfoRequest();
            // openid and unionid come from the wx store and may be null if never saved; bankSiteNo
            // comes from the main store.
            submitCardInfoRequest.setOpenId(wxPrefs.getString("openid", null));
            submitCardInfoRequest.setUnionId(wxPrefs.getString("unionid", null));
            submitCardInfoRequest.setBankSiteNo(prefs.getString("bankSiteNo", null));
            // hangAuth from the financial account info is added only at step index 2.
            if (2 == openAccountActivity.getStepIndex()) {
                submitCardInfoRequest.setHangAuth(openAccountActivity.getFinancialAccountInfo().getHangAuth());
            }
            submitCardInfo(submitCardInfoRequest);
        }
    }

    /**
     * Blocks line breaks in the free-text fields: Enter on key-down shows a toast and is consumed,
     * while other keys and key-up events pass through as unconsumed.
     */
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                showToastRes(AppResources.StringIds.enter_not_allowed);
                return true;
            } else {
                return false;
            }
        }
    };

    private void onProvinceClick() {
        showSelectionDialog("province", null, provinceOptions);
    }

    private void onTownClick() {
        // Town lookup needs a full province/city/county path; with fewer than three entries the
        // user is asked to pick the address first.
        if (provinceOptions == null || provinceOptions.size() < 3) {
            showToast(getString(AppResources.StringIds.please_select_format_args, getString(AppResources.StringIds.kh_address)));
            return;
        }
        // The third path entry, the county, is the parent for town options loaded through
        // AddressManager.
        AddressManager.getInstance().load(getActivity(), "town", provinceOptions.get(2), new AddressManager.OptionCallback<SelectionOption>() {
            @Override
            public void onResult(List<SelectionOption> result) {
                // An empty result means the county has no towns, so a toast is shown instead of an
                // empty dialog.
                if (result.isEmpty()) {
                    showToastRes(AppResources.StringIds.kh_address_no_town);
                } else {
                    // The dialog receives townOptions, the current town selection, as its items,
                    // with the county as the selected option.
                    showSelectionDialog("town", provinceOptions.get(2), townOptions);
                }
            }

            @Override
            public void onError(String tip) {
                showToast(tip);
            }
        });
    }

    private void onProfessionClick() {
        // Fixed analytics event ids are logged before each picker opens.
        Analytics.onEvent("160039");
        showSelectionDialog("profession", null, professionOptions);
    }

    private void onDegreeClick() {
        Analytics.onEvent("160040");
        showSelectionDialog("degree", null, degreeOptions);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title and the step-2 progress marker are set again on each resume, so they are
        // restored when the user returns to this step.
        Analytics.onEvent("160037");
        setTitle(AppResources.StringIds.openaccount_confirmSelfInfo);
        setStepProgress(2);
    }
}
