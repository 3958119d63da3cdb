/*
 * Runs a multi-step account-opening flow in one container, swapping step fragments in answer to
 * EventBus events. A StepEvent takes or builds a fragment, merges its arguments and pushes it onto
 * the back stack under its tag, and records that tag in fragmentTags. A RefreshEvent pops that
 * stack by one level, to a recorded target tag, or to the phone step. The back key chooses its
 * action by matching the navigation bar title against known step titles. fragmentTags survives
 * recreation through the saved-state bundle, and requestQueue posts a queue request from the queue
 * paths.
 */
package com.jalvirex.mobile.account.open;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.cylelor.app.res.AppResources;
import com.cylelor.app.kh.callback.ActivityEnterListener;
import com.cylelor.app.kh.callback.DataCache;
import com.cylelor.app.kh.http.KhHttpCallback;
import com.cylelor.app.kh.http.KhHttpResponse;
import com.cylelor.app.kh.http.KhRequestFactory;
import com.cylelor.app.kh.page.common.KhWebViewActivity;
import com.cylelor.app.kh.risk.receipt.RiskEvaluationReceiptFragment;
import com.cylelor.utilities.repo.core.RepoBuilder;
import com.cylelor.utilities.repo.core.ProtocolType;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.google.gson.reflect.TypeToken;
import com.jalvirex.mobile.account.open.api.response.model.FinancialAccountInfo;
import com.jalvirex.mobile.account.open.api.response.model.OpenAccountInfo;
import com.jalvirex.mobile.account.open.api.response.model.StepResult;
import com.jalvirex.mobile.account.open.event.HideKeyboardEvent;
import com.jalvirex.mobile.account.open.event.OpenPageEvent;
import com.jalvirex.mobile.account.open.event.RefreshEvent;
import com.jalvirex.mobile.account.open.event.StepEvent;
import com.jalvirex.mobile.account.open.fragment.WelcomeFragment;
import com.jalvirex.mobile.account.open.fragment.login.CheckPhoneFragment;
import com.jalvirex.mobile.account.open.fragment.login.FinancialLoginFragment;
import com.jalvirex.mobile.account.open.fragment.base.OpenAccountNavigationBarFragment;
import com.jalvirex.mobile.account.open.fragment.process.BankSettingFragment;
import com.jalvirex.mobile.account.open.fragment.process.ContractFragment;
import com.jalvirex.mobile.account.open.fragment.process.PasswordSettingFragment;
import com.jalvirex.mobile.account.open.fragment.process.ResultFragment;
import com.jalvirex.mobile.account.open.fragment.process.FinancialSurveyFragment;
import com.jalvirex.mobile.account.open.fragment.process.InterviewSurveyFragment;
import com.jalvirex.mobile.account.open.fragment.process.RiskSurveyFragment;
import com.jalvirex.mobile.account.open.fragment.process.RiskSurveyResultFragment;
import com.jalvirex.mobile.account.open.fragment.process.SecurityAccountFragment;
import com.jalvirex.mobile.account.open.fragment.confirminfo.ConfirmSelfInfoFragment;
import com.jalvirex.mobile.account.open.fragment.confirminfo.IdCardBackFragment;
import com.jalvirex.mobile.account.open.fragment.confirminfo.IdCardFrontFragment;
import com.jalvirex.mobile.account.open.fragment.confirminfo.OfficeFragment;
import com.jalvirex.mobile.account.open.fragment.confirminfo.PhotoFragment;
import com.jalvirex.mobile.account.open.fragment.confirminfo.VideoAuthFragment;
import com.jalvirex.mobile.account.video.BaseAccountActivity;
import com.jalvirex.mobile.account.video.OutWorkTimeFragment;
import com.jalvirex.mobile.account.video.QueueFragment;
import com.jalvirex.mobile.account.video.QueueRequest;
import com.jalvirex.mobile.account.video.TwoWayVideoFragment;
import com.jalvirex.mobile.account.video.VideoAuthTwoWayFragment;

import java.lang.reflect.Type;
import java.util.HashMap;

public class OpenAccountActivity extends BaseAccountActivity {

	/**
	 * Found in the layout in onCreate. Its title drives onBackPressed, and a null bar falls back
	 * to the default back behaviour.
	 */
	protected OpenAccountNavigationBarFragment navigationBar;
	/**
	 * Tags of pushed steps, each mapped to itself. A value is the back-stack entry name used by
	 * popBackStack, and the presence of a key feeds the flags built for the preperLineUp step.
	 */
	private HashMap<String, String> fragmentTags;
	private OpenAccountInfo openAccountInfo;
	private FinancialAccountInfo financialAccountInfo;
	private boolean opened;
	private boolean needPhoneStep;
	private String stepName;
	/**
	 * Stays -1 until a caller sets it through setStepIndex.
	 */
	private int stepIndex = -1;

	public int getStepIndex() {
		return stepIndex;
	}

	public void setStepIndex(int index) {
		this.stepIndex = index;
	}

	public void setFinancialAccountInfo(FinancialAccountInfo financialAccountInfo) {
		this.financialAccountInfo = financialAccountInfo;
	}

	public void setOpenAccountInfo(OpenAccountInfo openAccountInfo) {
		this.openAccountInfo = openAccountInfo;
	}

	public void setStepName(String stepName) {
		this.stepName = stepName;
	}

	public void setOpened(boolean opened) {
		this.opened = opened;
	}

	public FinancialAccountInfo getFinancialAccountInfo() {
		return financialAccountInfo;
	}

	public OpenAccountInfo getOpenAccountInfo() {
		return openAccountInfo;
	}

	public boolean getOpened() {
		return opened;
	}

	@Override
	public void onBackPressed() {
		// Title checks run in order and use contains, so the first match wins; only the welcome
		// title needs an exact match. Branches that return skip the RefreshEvent at the end.
		if (navigationBar == null) {
			super.onBackPressed();
			return;
		}
		if (navigationBar.getTitle().contains(getString(AppResources.StringIds.openaccount_complete))) {
			// A listener cached under this key can act before the activity closes. With no
			// listener the activity just closes.
			ActivityEnterListener onBackListener = (ActivityEnterListener) DataCache.getInstance()
					.get("CLICK_BACK_OF_COMPLETE_PAGE");
			if (onBackListener != null) {
				onBackListener.handle(OpenAccountActivity.this);
			}
			finish();
			return;
		} else if (navigationBar.getTitle().contains(getString(AppResources.StringIds.openaccount_signagreement))) {
			// When this cached flag is true, back is ignored on the agreement page. Otherwise it
			// falls through to the normal pop below.
			boolean isAppkicha = DataCache.getInstance().getOrDefault("installation_certificate", false);
			if (isAppkicha) {
				return;
			}
		} else if (navigationBar.getTitle().contains(getString(AppResources.StringIds.lineuptitle))) {
			return;
		} else if (navigationBar.getTitle().contains(getString(AppResources.StringIds.lineupcheck))) {
			// Leaving the queue check sends the queue request and then still pops through the
			// RefreshEvent below.
			requestQueue();
		} else if (getString(AppResources.StringIds.openaccount_welcome).equals(navigationBar.getTitle())) {
			finish();
			return;
		}
		// Handled by onEvent(RefreshEvent), which pops the back stack, or finishes the activity
		// when the stack is empty.
		de.greenrobot.event.EventBus.getDefault().post(new RefreshEvent());

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(AppResources.LayoutIds.activity_account_open);
		navigationBar = (OpenAccountNavigationBarFragment) getSupportFragmentManager().findFragmentById(
				AppResources.Ids.navigation_bar);
		fragmentTags = new HashMap<>();
		// On recreation the fragment manager restores the fragments itself, so only the tag map is
		// reloaded and no second welcome fragment is added.
		if (savedInstanceState != null) {
			@SuppressWarnings("unchecked")
			HashMap<String, String> savedTags = (HashMap<String, String>) savedInstanceState
					.getSerializable("fragmentTags");
			if (savedTags != null) {
				fragmentTags = savedTags;
			}
			return;
		}

		// Welcome is added without a back-stack entry, so it is the root. Popping past it finishes
		// the activity instead.
		Fragment fragment = createFragment("welcome", null);
		getSupportFragmentManager().beginTransaction().add(AppResources.Ids.container_main, fragment).commit();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("fragmentTags", fragmentTags);
	}

	public void onEvent(RefreshEvent event) {

		// An empty back stack means only the welcome root is showing, so the activity finishes.
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			if (TextUtils.equals("queue", event.getSourceTag())) {
				requestQueue();
			}
			if (event.isBackToTarget()) {
				// popBackStack(name, 0) pops the entries above the named one and leaves it on top.
				// An unrecorded target tag pops nothing.
				String backName = fragmentTags.get(event.getTargetTag());
				if (backName != null) {
					getSupportFragmentManager().popBackStack(backName, 0);
				}
			} else {
				// The phone jump happens once: the flag is cleared so the next refresh pops a
				// single level again.
				if (needPhoneStep) {
					needPhoneStep = false;
					getSupportFragmentManager().popBackStack("phone", 0);
				} else {
					getSupportFragmentManager().popBackStack();
				}
			}
			// Removing the source tag makes later lookups, such as the flags built for
			// preperLineUp, treat that step as left.
			if (fragmentTags.get(event.getSourceTag()) != null) {
				fragmentTags.remove(event.getSourceTag());
			}
		} else {
			finish();
		}
	}

	public void onEvent(HideKeyboardEvent event) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// getCurrentFocus can be null when no view has focus, so each link is checked before
		// hiding the keyboard.
		if (imm != null && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public void onEvent(StepEvent event) {
		// Overwritten on every step, so only the latest StepEvent decides whether the next refresh
		// jumps back to the phone step.
		needPhoneStep = event.isNeedPhoneStep();
		String tag = event.getTag();
		Fragment fragment = null;
		// A ready-made fragment takes precedence. Otherwise the fragment is built from the tag,
		// and the step result reaches createFragment only in the branch where it is present. A
		// non-empty data string and no data both call createFragment(tag, null).
		if (event.getFragment() != null) {
			fragment = event.getFragment();
		} else if (event.getStepResult() != null) {
			fragment = createFragment(tag, event.getStepResult());
		} else if (!TextUtils.isEmpty(event.getData())) {
			fragment = createFragment(tag, null);
		} else {
			fragment = createFragment(tag, null);
		}
		// Key and value are the same tag, which matches the back-stack name used in addToBackStack
		// below.
		if (fragmentTags.get(tag) == null) {
			fragmentTags.put(tag, tag);
		}
		applyArguments(fragment, event);
		// createFragment returns null for an unmatched tag, and for a result step that redirects
		// to the web view; then nothing is shown.
		if (fragment != null) {
			// replace together with addToBackStack(tag) is what lets popBackStack(tag, 0) return
			// to this step later.
			getSupportFragmentManager().beginTransaction().replace(AppResources.Ids.container_main, fragment).addToBackStack(tag).commit();
		}
	}

	public void onEvent(OpenPageEvent event) {
		Intent intent = new Intent(OpenAccountActivity.this, event.getActivityClass());
		startActivity(intent);
	}


	private void applyArguments(Fragment fragment, StepEvent event) {
		// Existing arguments, such as the preperLineUp flags, are kept and extended. reject and
		// info are always written, possibly as null, and extras go in last, so they override keys
		// with the same name.
		if (fragment != null && event != null) {
			Bundle args = fragment.getArguments();
			if (args == null) {
				args = new Bundle();
			}
			args.putString("reject", event.getReject());
			args.putParcelable("info", event.getStepResult());
			if (event.getExtras() != null) {
				args.putAll(event.getExtras());
			}
			fragment.setArguments(args);
		}
	}

	private Fragment createResultFragment(StepResult stepResult) {
		Fragment result = null;
		// Only QRCODE or HTML result pages with a redirect URL leave the flow: they open the URL
		// in the web view activity, finish this one and return null. For example, "HTML" with an
		// empty URL still gives a ResultFragment, as do other pages and a null stepResult.
		if (stepResult != null) {
			String resultPage = stepResult.getResultPage();
			if ("QRCODE".equals(resultPage) || "HTML".equals(resultPage)) {
				if (TextUtils.isEmpty(stepResult.getRedirectUrl())) {
					result = new ResultFragment();
				} else {
					Intent intent = new Intent(OpenAccountActivity.this, KhWebViewActivity.class);
					// SINGLE_TOP reuses a web view activity that is already on top instead of
					// stacking a second one.
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("url", stepResult.getRedirectUrl());
					startActivity(intent);
					finish();
				}
			} else {
				result = new ResultFragment();
			}
		} else {
			result = new ResultFragment();
		}

		return result;
	}

	/**
	 * 创建开户页面的fragment
	 * 
	 * @param tag
	 *            fragment标识
	 * @return fragment
	 */
	private Fragment createFragment(String tag, StepResult stepResult) {
		// Early branches call tag.equals, so a null tag throws NullPointerException. videoAuthTip
		// and videoBrower both give a VideoAuthFragment, and an unmatched tag returns null.
		Fragment fragment = null;
		if (tag.equals("welcome")) {
			fragment = new WelcomeFragment();
		} else if (tag.equals("phone")) {

			fragment = new CheckPhoneFragment();
		} else if (tag.equals("office")) {

			fragment = new OfficeFragment();
		} else if (tag.equals("idCardFront")) {
			fragment = new IdCardFrontFragment();

		} else if (tag.equals("idCardBack")) {
			fragment = new IdCardBackFragment();

		} else if (tag.equals("photo")) {
			fragment = new PhotoFragment();
		}else if(tag.equals("updateUserInfo")){
			fragment = new ConfirmSelfInfoFragment();
		} else if (tag.equals("videoAuthTip")) {
			fragment = new VideoAuthFragment();
		} else if (tag.equals("videoBrower")) {
			fragment = new VideoAuthFragment();
		} else if (tag.equals("securityAccount")) {
			fragment = new SecurityAccountFragment();
		} else if (tag.equals("contract")) {
			fragment = new ContractFragment();
		} else if (tag.equals("pwdsetting")) {
			fragment = new PasswordSettingFragment();
		} else if (tag.equals("bankSetting")) {
			fragment = new BankSettingFragment();
		} else if (tag.equals("riskSurvey")) {
			fragment = new RiskSurveyFragment();
		} else if (tag.equals("riskSurveyResult")) {
			fragment = new RiskSurveyResultFragment();
		} else if (tag.equals("financialSurvey")) {
			fragment = new FinancialSurveyFragment();
		} else if (tag.equals("interviewSurvey")) {
			fragment = new InterviewSurveyFragment();
		} else if (tag.equals("result")) {
			// The only tag that uses stepResult, and the only one that can start another activity.
			fragment = createResultFragment(stepResult);
		} else if (tag.equals("financialLogin")) {
			fragment = new FinancialLoginFragment();
		} else if ("riskEvaluationReceipt".equals(tag)) {
			fragment = new RiskEvaluationReceiptFragment();
		} else if ("videoAuthTwoWay".equals(tag)) {
			fragment = new VideoAuthTwoWayFragment();
		} else if ("queue".equals(tag)) {
			fragment = new QueueFragment();
		} else if ("preperLineUp".equals(tag)) {
			fragment = new TwoWayVideoFragment();
			// The flags record whether the update-info and ID-front steps are still in
			// fragmentTags, that is, pushed and not yet removed by a refresh. applyArguments later
			// adds to this bundle.
			Bundle bundle = new Bundle();
			bundle.putBoolean("updateInfo",
					fragmentTags.get("updateUserInfo") != null);
			bundle.putBoolean("cardFront",
					fragmentTags.get("idCardFront") != null);
			fragment.setArguments(bundle);
		}else if ("outWorkTime".equals(tag)) {
			fragment = new OutWorkTimeFragment();
		}
		return fragment;
	}

	private void requestQueue() {
		// Posts a QueueRequest over HTTP. The reply goes to KhHttpCallback's default handling,
		// failures are ignored, and navigation here does not depend on the outcome.
		HttpRequest httpRequest = KhRequestFactory.postRequest(new QueueRequest(this));
		new RepoBuilder.Builder().setProtocolType(ProtocolType.HTTP).setCallback(new KhHttpCallback(this) {

			@Override
			public Type responseType() {
				// The reply body is parsed as a KhHttpResponse whose payload is a String.
				return new TypeToken<KhHttpResponse<String>>() {
				}.getType();
			}

			@Override
			protected void onResponse(KhHttpResponse response) {
				super.onResponse(response);
			}

			@Override
			public void onFailure(Exception e) {

			}

			@Override
			protected void onSuccess(Object actionResponse) {
				// Success is cast to KhHttpResponse and sent through onResponse, which defers to
				// the base callback.
				onResponse((KhHttpResponse) actionResponse);
			}
		}).setRequest(httpRequest).execute();
	}

}
