/*
 * Collects an applicant's phone number, an image captcha, an SMS code and an optional referrer
 * phone, then submits them as the first account-opening step. When the stored broker settings
 * attach the phone watcher, a valid phone loads the image captcha and, with no channel referrer
 * code, looks up a broker to prefill the referrer fields; an 11-character valid referrer phone
 * fetches that broker's name. The send button stays disabled until the phone is valid, the image
 * code has four characters and no countdown is running; sending starts a 60-second countdown and
 * then posts the SMS request. Submitting posts a login request; a non-null response starts a
 * user-info fetch, saves the referrer and layout state to preferences and posts a StepEvent.
 * bindViews must run before any listener or request, because every handler reads the views,
 * preferences and activity it assigns.
 */
package com.jalvirex.mobile.account.open.fragment.login;

import android.content.SharedPreferences;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.cylelor.app.res.AppResources;
import com.cylelor.app.kh.address.AddressManager;
import com.cylelor.app.kh.callback.DataCache;
import com.cylelor.app.kh.config.KhPreferencesStore;
import com.cylelor.app.kh.dict.request.CaptchaRequest;
import com.cylelor.app.kh.http.KhHttpCallback;
import com.cylelor.app.kh.http.KhHttpResponse;
import com.cylelor.app.kh.http.KhRequestFactory;
import com.cylelor.app.kh.http.request.BrokerInfoRequest;
import com.cylelor.app.kh.http.request.BrokerShowRequest;
import com.cylelor.app.kh.http.request.LoginRequest;
import com.cylelor.app.kh.http.cert.VideoUserInfoRequest;
import com.cylelor.utilities.network.NetworkUtils;
import com.cylelor.utilities.app.AppInfoUtils;
import com.cylelor.utilities.storage.LocalAccountStore;
import com.cylelor.utilities.analytics.Analytics;
import com.cylelor.utilities.repo.core.ProtocolType;
import com.cylelor.utilities.repo.core.RepoBuilder;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvirex.mobile.account.open.ChannelHelper;
import com.jalvirex.mobile.account.open.OpenAccountActivity;
import com.jalvirex.mobile.account.open.api.request.login.OpenAccountRequest;
import com.jalvirex.mobile.account.open.api.response.model.Broker;
import com.jalvirex.mobile.account.open.api.response.model.BrokerInfo;
import com.jalvirex.mobile.account.open.api.response.model.StepResult;
import com.jalvirex.mobile.account.open.api.response.model.zhengshu.UserInfo;
import com.jalvirex.mobile.account.open.event.StepEvent;
import com.jalvirex.mobile.account.open.util.AccountNameStore;
import com.jalvirex.mobile.account.open.util.PhoneValidator;
import com.jalvirex.mobile.account.open.fragment.base.BaseFragment;

import java.lang.reflect.Type;

/**
 * Fragment for the phone-check screen; the package-private view fields are assigned once in
 * bindViews and read by every listener and network callback below.
 */
public class CheckPhoneFragment extends BaseFragment
{
    /**
     * Used as the log tag by every network failure handler in this class.
     */
    private static final String TAG = CheckPhoneFragment.class.getSimpleName();
    EditText phoneEdit;
    EditText captchaEdit;
    EditText refereeEdit;
    Button sendButton;
    TextView nextButton;
    LinearLayout hintArea;
    /**
     * Format string read from resources in bindViews; onTick fills it with the remaining whole
     * seconds through String.format.
     */
    String waitingText;
    TextView phoneLabel;
    TextView captchaLabel;
    RelativeLayout brokerLayout;
    TextView phoneErrorView;
    TextView captchaErrorView;
    View underBrokerView;
    TextView brokerNameView;

    //验证码倒计时参数
    private CountDownTimer countDownTimer;
    /**
     * Whole seconds left, written on each tick by integer division, e.g. 59400 ms left gives 59.
     */
    private long countdownSeconds;

    // 标记第一次发送验证码
    private boolean firstSend = true;
    /**
     * With countdownMillis, this makes the timer tick about once per second for one minute, so the
     * button counts down roughly 60 labels.
     */
    private final int tickInterval = 1000;
    private final int countdownMillis = 60000;
    /**
     * True from startCountdown until resetCountdown; updateSendButton keeps the send button
     * disabled while it is set.
     */
    private boolean counting = false;

    private EditText imgCodeEdit;
    private LinearLayout imgCodeLayout;
    private SimpleDraweeView imgCodeView;
    private ImageView imgRefreshView;

    /**
     * Together with lastCaptchaTime, this throttles loadCaptchaImage: the same phone cannot reload
     * the image within 2000 ms.
     */
    private String lastCaptchaPhone;
    /**
     * Zero means no image has been requested yet, which lets the first load through the throttle.
     */
    private long lastCaptchaTime;

    /**
     * Holds brokerInfo, isshow, bankSiteNo and userInfo for this flow; opened in bindViews.
     */
    private SharedPreferences prefs;
    /**
     * Only read in submitLogin, for the openid and unionid values sent with the login request.
     */
    private SharedPreferences wxPrefs;

    /**
     * Snapshot of the referrer name on screen, taken in handleLoginResult and compared with the
     * fetched brokerInfo.
     */
    private String brokerName;
    private String brokerMobile;

    /**
     * Cast once in bindViews; submitLogin reads its step index to pick the captcha value.
     */
    private OpenAccountActivity openActivity;

    // 经纪人信息
    private BrokerInfo brokerInfo;
    // 渠道分配的经纪人
    private String referrerCode;

    /**
     * Inflates without attaching to the container; the views are looked up later in onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(AppResources.LayoutIds.fragment_account_open_checkphone, container, false);
    }

    /**
     * Besides the analytics event, title and step indicator 1, this re-checks the send button so
     * its enabled state matches the field contents when the screen comes back.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        Analytics.onEvent("160004");
        setTitle(AppResources.StringIds.openaccount_checkphone);
        setStepIndex(1);
        updateSendButton();
    }

    /**
     * bindViews has to run before bindListeners, since the listeners are attached to the view
     * fields it assigns.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        bindListeners();
    }

    /**
     * Cancelling the countdown here stops onTick from writing to sendButton after the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy()
    {
        if (countDownTimer != null)
        {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Called from submitLogin's response handler. Saves the referrer as JSON under brokerInfo and
     * the layout visibility under isshow, clears the stored account name and address state,
     * records the phone as the step name, empties the image code and posts a StepEvent for the
     * next step.
     */
    private void handleLoginResult(KhHttpResponse<StepResult> response)
    {
        if (refereeEdit.getText() != null)
        {
            brokerMobile = refereeEdit.getText().toString().trim();
        }
        if (brokerNameView.getText() != null)
        {
            brokerName = brokerNameView.getText().toString().trim();
        }
        // The fetched object is saved whole only if its name and mobile still match the screen;
        // e.g. if the user edits the referrer phone after a lookup, the mobiles differ and the
        // else branch saves just the typed mobile and the shown name.
        if (brokerInfo != null && brokerInfo.getName() != null
                && brokerInfo.getName().equals(brokerName)
                && brokerInfo.getMobile() != null
                && brokerInfo.getMobile().equals(brokerMobile))
        {
            String brokerInfoStr = new Gson().toJson(brokerInfo);
            // commit writes synchronously, so the stored value is in place before the method goes
            // on to post the step event.
            prefs.edit().putString("brokerInfo", brokerInfoStr).commit();
        }
        else
        {
            BrokerInfo brokerInfo = new BrokerInfo();
            brokerInfo.setMobile(brokerMobile);
            brokerInfo.setName(brokerName);
            String brokerInfoStr = new Gson().toJson(brokerInfo);
            prefs.edit().putString("brokerInfo", brokerInfoStr).commit();
        }

        // bindViews reads this flag back, defaulting to true, to restore the referrer layout's
        // visibility on a later visit.
        if(brokerLayout.getVisibility()==View.VISIBLE)
        {
            prefs.edit().putBoolean("isshow",true).commit();
        }
        else
        {
            prefs.edit().putBoolean("isshow",false).commit();
        }
        AccountNameStore.clear(getActivity());
        String phone = phoneEdit.getText().toString().trim();
        OpenAccountActivity openAccountActivity = (OpenAccountActivity) getActivity();
        openAccountActivity.setStepName(phone);
        // Emptying the image code fires its TextWatcher, which disables the send button until a
        // fresh four-character code is typed.
        imgCodeEdit.setText("");
        AddressManager.getInstance().clear();
        if (response != null)
        {
            // The location, reject and info from the server response decide which step the event
            // subscribers open next.
            de.greenrobot.event.EventBus.getDefault().post(new StepEvent(response.getLocation(), response.getReject(),
                    response.getInfo()));
        }
        else
        {
            // response为空时进入office步骤
            de.greenrobot.event.EventBus.getDefault().post(new StepEvent("office"));
        }
    }

    /**
     * 通过手机号查询推荐经纪人并更新界面
     */
    private void queryBroker(String phone)
    {
        // Posts the phone to the broker-show endpoint; a progress view is shown in preExecute and
        // hidden on every outcome in which the fragment still has a context.
        HttpRequest request = KhRequestFactory.postRequest(new BrokerShowRequest(getContext(), phone));
        new RepoBuilder.Builder()
                .protocol(ProtocolType.HTTP)
                .handler(new KhHttpCallback(getContext())
                {
                    @Override
                    public Type responseType()
                    {
                        return new TypeToken<KhHttpResponse<Broker>>()
                        {
                        }.getType();
                    }

                    @Override
                    protected void onResponse(KhHttpResponse response)
                    {
                        super.onResponse(response);
                        // The callback can arrive after the fragment has detached; a null context
                        // returns before any view is touched, which also skips hideProgress.
                        if (CheckPhoneFragment.this.getContext() == null)
                        {
                            return;
                        }
                        hideProgress();
                        if (response == null)
                        {
                            return;
                        }
                        Broker info = (Broker) response.getInfo();
                        // With no broker for this phone, the referrer field is unlocked and both
                        // fields are cleared, while the layout visibility is left as it was.
                        if (info == null)
                        {

                            refereeEdit.setEnabled(true);
                            refereeEdit.setText("");
                            brokerNameView.setText("");
                            return;
                        }
                        // The server's isShow flag overrides the visibility that bindViews set
                        // from preferences.
                        if (info.isShow())
                        {
                            brokerLayout.setVisibility(View.VISIBLE);
                            underBrokerView.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            brokerLayout.setVisibility(View.GONE);
                            underBrokerView.setVisibility(View.GONE);
                        }
                        // The field is locked only when the server supplies a broker mobile.
                        // Setting its text fires the referrer watcher, so an 11-character valid
                        // mobile immediately triggers queryBrokerInfo.
                        refereeEdit.setEnabled(TextUtils.isEmpty(info.getBrokerMobile()));
                        refereeEdit.setText(info.getBrokerMobile());
                        brokerNameView.setText(info.getBrokerName());
                    }

                    @Override
                    public void onFailure(Exception e)
                    {
                        // TextUtils.isEmpty also covers a null message, so a fixed label is logged
                        // in that case.
                        Log.e(TAG, TextUtils.isEmpty(e.getMessage()) ? "interface(login show broker) failure" : e.getMessage());
                        if (CheckPhoneFragment.this.getContext() == null)
                        {
                            return;
                        }
                        hideProgress();
                    }

                    // Routes success into onResponse so both paths share one handling path.
                    @Override
                    protected void onSuccess(Object object)
                    {
                        onResponse((KhHttpResponse) object);
                    }

                    @Override
                    public void preExecute()
                    {
                        super.preExecute();
                        showProgress();
                    }
                })
                .request(request)
                .execute();
    }

    /**
     * 通过手机号码获取经纪人信息
     */
    private void queryBrokerInfo(String brokerCode)
    {
        // Looks up broker details for the referrer phone typed or set in refereeEdit. A result is
        // kept in the brokerInfo field, which handleLoginResult later compares with the screen.
        HttpRequest request = KhRequestFactory.postRequest(new BrokerInfoRequest(getContext(), brokerCode));
        new RepoBuilder.Builder()
                .protocol(ProtocolType.HTTP)
                .handler(new KhHttpCallback(getContext())
                {
                    @Override
                    public Type responseType()
                    {
                        return new TypeToken<KhHttpResponse<BrokerInfo>>()
                        {
                        }.getType();
                    }

                    @Override
                    protected void onResponse(KhHttpResponse response)
                    {
                        super.onResponse(response);
                        if (CheckPhoneFragment.this.getContext() == null)
                        {
                            return;
                        }
                        hideProgress();
                        // A missing response or info leaves the previous brokerInfo and the
                        // displayed name unchanged.
                        if (response == null || response.getInfo() == null)
                        {
                            return;
                        }
                        // This replaces brokerInfo on every successful lookup, so only the latest
                        // broker is compared at submit time.
                        brokerInfo = (BrokerInfo) response.getInfo();
                        brokerNameView.setText(brokerInfo.getName());
                    }

                    @Override
                    public void onFailure(Exception e)
                    {
                        Log.e(TAG, TextUtils.isEmpty(e.getMessage()) ? "interface(login broker) failure" : e.getMessage());
                        if (CheckPhoneFragment.this.getContext() == null)
                        {
                            return;
                        }
                        hideProgress();
                    }

                    @Override
                    protected void onSuccess(Object object)
                    {
                        onResponse((KhHttpResponse) object);
                    }


                    @Override
                    public void preExecute()
                    {
                        super.preExecute();
                        showProgress();
                    }
                })
                .request(request)
                .execute();
    }

    /**
     * 加载验证码(非短信验证码)
     */
    private void loadCaptchaImage(String phone)
    {
        // Without a network the method only toasts, so the throttle time is not updated.
        if (!NetworkUtils.isNetworkAvailable(getContext()))
        {
            showToast(AppResources.StringIds.please_check_your_network);
            return;
        }
        // Example: phone X was requested at t=10000 and is requested again at t=11500; 1500 is
        // under 2000, so it is rejected. A different phone passes at once.
        if (phone.equals(lastCaptchaPhone) && lastCaptchaTime != 0 && System.currentTimeMillis() - lastCaptchaTime < 2000)
        {
            showToast(AppResources.StringIds.kh_click_too_often);
            return;
        }
        // The configured base address is joined directly to the path, so it has to end with a path
        // separator for the URL to be well formed.
        String addr = AppInfoUtils.getConfigValue(getContext(), "KH_ADDRESS") + "api/login/imagecaptcha?mobile=" + phone;
        Uri uri = Uri.parse(addr);
        // Evicting the URL from the image pipeline cache forces a new image download instead of
        // showing the cached one for the same address.
        com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().evictFromCache(uri);
        // The refresh icon spins indefinitely until the controller listener clears the animation,
        // either when the final image is set or on failure.
        Animation anim = AnimationUtils.loadAnimation(getContext(), AppResources.anim.kh_img_check_code_refresh);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        imgRefreshView.startAnimation(anim);
        com.facebook.drawee.controller.AbstractDraweeController controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                .setUri(addr)
                .setControllerListener(new com.facebook.drawee.controller.BaseControllerListener<ImageInfo>()
                {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim)
                    {
                        super.onFinalImageSet(id, imageInfo, anim);
                        if (getContext() == null)
                        {
                            return;
                        }
                        imgRefreshView.clearAnimation();
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable)
                    {
                        super.onFailure(id, throwable);
                        showToast(AppResources.StringIds.kh_img_check_code_error);
                        if (getContext() == null)
                        {
                            return;
                        }
                        imgRefreshView.clearAnimation();
                    }
                })
                .build();
        imgCodeView.setController(controller);
        // The time and phone are recorded when the request is issued, not when the image arrives,
        // so the 2-second window counts from the click.
        lastCaptchaTime = System.currentTimeMillis();
        lastCaptchaPhone = phone;
        // Clearing the old code fires the image-code watcher, which disables the send button until
        // a new code is entered.
        imgCodeEdit.setText("");
    }

    /**
     * Wires up every interactive view. The image area refreshes the captcha only for a valid
     * phone; isPhoneValid otherwise marks the phone field as an error.
     */
    private void bindListeners()
    {
        View.OnClickListener refreshOnClickLis = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (isPhoneValid())
                {
                    String phone = phoneEdit.getText().toString().trim();
                    loadCaptchaImage(phone);
                }
            }
        };
        // Each edit of the image code re-evaluates the send button, which needs exactly four
        // characters.
        imgCodeEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                updateSendButton();
            }
        });
        imgCodeLayout.setOnClickListener(refreshOnClickLis);
        sendButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Analytics.onEvent("160005");
                sendSmsCode();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                submitLogin();
            }
        });
        // Tapping the broker name moves focus into the referrer field with the cursor at the end,
        // but only when the field holds exactly 11 characters.
        brokerNameView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                int length = refereeEdit.getText().length();
                if (length == 11)
                {
                    refereeEdit.setFocusable(true);
                    refereeEdit.setFocusableInTouchMode(true);
                    refereeEdit.requestFocus();
                    refereeEdit.findFocus();
                    refereeEdit.setSelection(length);
                }
            }
        });

        // Also fires on setText from queryBroker and handleLoginResult; bindViews sets the field
        // before this watcher is attached. Examples: 10 characters clears the name; 11 valid
        // characters triggers a lookup; 11 characters that fail validation clear the name.
        refereeEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                String phone = s.toString().trim();

                if (phone.length() == 11)
                {
                    if (PhoneValidator.isValid(phone))
                    {
                        queryBrokerInfo(phone);
                    }
                    else
                    {
                        brokerNameView.setText("");
                    }
                }
                else
                {
                    brokerNameView.setText("");
                }
            }
        });

        // captchaWatcher is built by its field initializer when the fragment is constructed, so it
        // already exists when onViewCreated reaches this line.
        captchaEdit.addTextChangedListener(captchaWatcher);
    }

    /**
     * 获取倒计时
     */
    private CountDownTimer getCountDownTimer()
    {
        // The timer is created on first use and kept until resetCountdown, startCountdown or
        // onDestroy clears the reference.
        if (countDownTimer == null)
        {
            // Sixty seconds with one-second ticks.
            countDownTimer = new CountDownTimer(countdownMillis, tickInterval)
            {
                @Override
                public void onTick(long millisUntilFinished)
                {
                    countdownSeconds = millisUntilFinished / 1000;
                    sendButton.setText(String.format(waitingText, countdownSeconds));
                }

                @Override
                public void onFinish()
                {
                    // resetCountdown cancels the timer, drops the reference, clears counting and
                    // switches the label to the retry text.
                    resetCountdown();
                }
            };
        }
        return countDownTimer;
    }

    private void startCountdown()
    {
        // Dropping the reference makes getCountDownTimer build a fresh 60-second timer instead of
        // restarting the old object.
        countDownTimer = null;
        getCountDownTimer().start();
        // Set before updateSendButton, so the button is already disabled when the countdown
        // begins.
        counting = true;
        updateSendButton();
    }

    private void resetCountdown()
    {
        if (countDownTimer != null)
        {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        counting = false;
        updateSendButton();
        // The retry label is set after updateSendButton, replacing the last countdown text.
        sendButton.setText(AppResources.StringIds.kh_get_sms_code_again);
    }

    /**
     * Order matters: validate the phone, clear its error, require an image code of at least four
     * characters, optionally show the uplink hint, start the countdown and only then post the
     * request. The countdown therefore runs before the server answers, and a failure resets it.
     */
    private void sendSmsCode()
    {
        if (!isPhoneValid()) return;
        phoneEdit.setTextColor(getResources().getColor(AppResources.color.normal_text));
        phoneErrorView.setVisibility(View.GONE);
        final String imgCode = imgCodeEdit.getText().toString();
        if (TextUtils.isEmpty(imgCode) || imgCode.length() < 4)
        {
            showMessage(getString(AppResources.StringIds.kh_please_enter_format_args, getString(AppResources.StringIds.kh_img_check_code)));
            return;
        }
        // The hint area is only ever made visible here, when the cached switch is on; nothing in
        // this class hides it again after bindViews.
        boolean isShowHint = DataCache.getInstance().getOrDefault(
                "switch_sms_up_link", false);
        if (isShowHint && hintArea.getVisibility() == View.GONE)
        {
            hintArea.setVisibility(View.VISIBLE);
        }
        // Once cleared, firstSend makes bindViews show the retry label if the view is rebuilt
        // while this fragment instance lives.
        if (firstSend)
        {
            firstSend = false;
        }
        startCountdown();
        // The phone and the typed image code travel together, so the server can check the image
        // code before it sends the SMS.
        CaptchaRequest captchaRequest = new CaptchaRequest(getContext(), phoneEdit.getText().toString().trim(), imgCode);
        HttpRequest request = KhRequestFactory.postRequest(captchaRequest);
        new RepoBuilder.Builder().protocol(ProtocolType.HTTP)
                .handler(new KhHttpCallback(getContext())
                {

                    @Override
                    public Type responseType()
                    {
                        return new TypeToken<KhHttpResponse<Void>>(){}.getType();
                    }

                    @Override
                    protected void onResponse(KhHttpResponse response)
                    {
                        super.onResponse(response);
                        if (CheckPhoneFragment.this.getContext() == null)
                        {
                            return;
                        }
                        // Success only shows a toast; the countdown keeps running until it
                        // finishes.
                        showToast(AppResources.StringIds.kh_sms_send_success);
                    }

                    @Override
                    public void onFailure(Exception e)
                    {
                        Log.e(TAG, TextUtils.isEmpty(e.getMessage()) ? "interface(send captcha) failure" : e.getMessage());
                        if (CheckPhoneFragment.this.getContext() == null)
                        {
                            return;
                        }
                        // Resetting the countdown re-enables the send button for an immediate
                        // retry; the error shows the exception message or the fallback string.
                        resetCountdown();
                        showError(e.getMessage(), AppResources.StringIds.get_verification_code_failure);
                    }

                    @Override
                    protected void onSuccess(Object object)
                    {
                        onResponse((KhHttpResponse) object);
                    }
                })
                .request(request)
                .execute();
    }

    /**
     * Side effect: an invalid phone turns the field red and shows the error text. A valid phone
     * does not clear that state here; sendSmsCode and phoneWatcher do that.
     */
    private boolean isPhoneValid()
    {
        boolean valid = false;
        String phoneStr = phoneEdit.getText().toString().trim();
        if (!PhoneValidator.isValid(phoneStr))
        {
            phoneEdit.setTextColor(getResources().getColor(AppResources.color.error_text));
            phoneErrorView.setText(getString(AppResources.StringIds.error_phone));
            phoneErrorView.setVisibility(View.VISIBLE);
        }
        else
        {
            valid = true;
        }
        return valid;
    }

    /**
     * After assigning all fields, the referrer area is resolved in a fixed order where later steps
     * override earlier ones: store settings, channel referrer, saved brokerInfo, then the saved
     * isshow flag.
     */
    void bindViews(View view)
    {
        phoneLabel = (TextView)view.findViewById(AppResources.id.tv_phone);
        phoneEdit = (EditText)view.findViewById(AppResources.id.et_phone);
        captchaLabel = (TextView)view.findViewById(AppResources.id.tv_captcha);
        captchaEdit = (EditText)view.findViewById(AppResources.id.et_captcha);
        refereeEdit = (EditText)view.findViewById(AppResources.id.et_referee);//推荐人手机号
        brokerLayout = (RelativeLayout)view.findViewById(AppResources.id.rl_broker);//推荐人及经纪人信息布局
        underBrokerView = view.findViewById(AppResources.id.include_under_broker);
        sendButton = (Button)view.findViewById(AppResources.id.btn_send);
        nextButton = (TextView)view.findViewById(AppResources.id.tv_next);
        hintArea = (LinearLayout)view.findViewById(AppResources.id.area_hint);
        TextView hintText = (TextView) view.findViewById(AppResources.id.tv_hint1);
        hintArea.setVisibility(View.GONE);
        waitingText = getResources().getString(AppResources.StringIds.openaccount_waitingcaptcha);
        phoneErrorView = (TextView)view.findViewById(AppResources.id.tv_phone_error);
        captchaErrorView = (TextView)view.findViewById(AppResources.id.tv_captcha_num_error);
        brokerNameView = (TextView)view.findViewById(AppResources.id.tv_brokername);
        imgCodeEdit = (EditText)view.findViewById(AppResources.id.et_img_check_code);
        imgCodeLayout = (LinearLayout)view.findViewById(AppResources.id.ll_img_check_code);
        imgCodeView = (SimpleDraweeView)view.findViewById(AppResources.id.sdv_img_check_code);
        imgRefreshView = (ImageView)view.findViewById(AppResources.id.iv_img_check_code_refresh);
        prefs = LocalAccountStore.getPreferences(getContext(), "com.cylelor.openaccount");
        wxPrefs = LocalAccountStore.getPreferences(getContext(), "com.cylelor.openaccount.wx");
        openActivity = ((OpenAccountActivity) getActivity());

        // The phone watcher is attached only when both settings are on; otherwise the captcha
        // image loads only from a tap on the refresh area.
        if (KhPreferencesStore.loadPreferences(getContext()).isShowBroker())
        {
            if (KhPreferencesStore.loadPreferences(getContext()).isRequestBroker())
            {
                phoneEdit.addTextChangedListener(phoneWatcher);
            }
            brokerLayout.setVisibility(View.VISIBLE);
            underBrokerView.setVisibility(View.VISIBLE);
        }
        else
        {
            brokerLayout.setVisibility(View.GONE);
            underBrokerView.setVisibility(View.GONE);
        }

        // 获取渠道分配的经纪人
        ChannelHelper helper = new ChannelHelper();
        String channel = DataCache.getInstance().getOrDefault("channel", "");
        // A non-empty referrer code fills the field with that channel's hotline, locks it and
        // shows the channel name; it also stops phoneWatcher from calling queryBroker.
        referrerCode = helper.toChannelCode(channel);
        if (!TextUtils.isEmpty(referrerCode))
        {
            // The referrer watcher is attached later in bindListeners, so this setText does not
            // start a broker lookup.
            refereeEdit.setText(helper.getHotline(referrerCode));
            refereeEdit.setEnabled(false);
            String name = helper.getChannelName(referrerCode, getActivity());
            brokerNameView.setText(name);
        }
        else
        {
            refereeEdit.setEnabled(true);
            refereeEdit.setText("");
        }

        String brokerInfoStr = prefs.getString("brokerInfo", null);
        BrokerInfo brokerInfoOld = null;
        // A saved referrer from an earlier submit replaces the channel values shown above, even
        // though the field may remain locked.
        if (null != brokerInfoStr && !brokerInfoStr.equals(""))
        {
            brokerInfoOld = new Gson().fromJson(brokerInfoStr, new TypeToken<BrokerInfo>()
            {}.getType());
        }
        if (brokerInfoOld != null)
        {
            refereeEdit.setText(brokerInfoOld.getMobile());
            brokerNameView.setText(brokerInfoOld.getName());
        }

        // Because this runs last, the saved flag, true when none has been stored, decides the
        // final layout visibility over the settings branch above.
        if(prefs.getBoolean("isshow",true))
        {
            brokerLayout.setVisibility(View.VISIBLE);
            underBrokerView.setVisibility(View.VISIBLE);
        }
        else
        {
            brokerLayout.setVisibility(View.GONE);
            underBrokerView.setVisibility(View.GONE);
        }

        String smsNo = DataCache.getInstance().getOrDefault("sms_no", "");
        String smsContent = DataCache.getInstance().getOrDefault("sms_content", "");
        // The uplink hint is filled with the cached SMS content and number, which default to empty
        // strings.
        hintText.setText(getString(AppResources.StringIds.sms_up_link_hint, smsContent, smsNo));
        // 加载默认验证码图片
        com.facebook.drawee.controller.AbstractDraweeController controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                .setUri("res:///" + AppResources.drawable.ic_kh_img_check_code_default)
                .build();
        // Shows a bundled placeholder until loadCaptchaImage sets a controller for the real
        // captcha URL.
        imgCodeView.setController(controller);
        // firstSend survives view recreation within the same fragment instance, so a rebuilt view
        // shows the retry label after any send.
        sendButton.setText(firstSend ? AppResources.StringIds.openaccount_sendcaptcha : AppResources.StringIds.kh_get_sms_code_again);
    }

    /**
     * 监听手机号码输入
     */
    private TextWatcher phoneWatcher = new TextWatcher()
    {
        int beforeTextLength = 0;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
            beforeTextLength = s.length();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // Any edit hides the phone error shown by isPhoneValid.
            phoneErrorView.setVisibility(View.GONE);
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            // Every edit that leaves a valid number reloads the captcha, subject to the 2-second
            // throttle, and, without a channel referrer, asks the server for a broker.
            String phone = phoneEdit.getText().toString().trim();
            if (!PhoneValidator.isValid(phone))
            {
                return;
            }
            loadCaptchaImage(phone);
            if (TextUtils.isEmpty(referrerCode))
            {
                queryBroker(phone);
            }
        }
    };

    /**
     * 根据验证码更新发送按钮
     */
    private void updateSendButton()
    {
        String phone = phoneEdit.getText().toString().trim();
        String imgCode = imgCodeEdit.getText().toString().trim();
        // Example: a valid phone, image code "ab12" and no countdown enables the button; "ab1" or
        // a running countdown disables it. The trimmed length must be exactly 4.
        sendButton.setEnabled(PhoneValidator.isValid(phone) && !TextUtils.isEmpty(imgCode) && imgCode.length() == 4 && !counting);
    }

    /**
     * 监听验证码输入
     */
    private TextWatcher captchaWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // Any edit of the SMS code restores its normal color and hides its error view.
            captchaEdit.setTextColor(getResources().getColor(AppResources.color.normal_text));
            captchaErrorView.setVisibility(View.GONE);
        }

        @Override
        public void afterTextChanged(Editable s)
        {
        }
    };

    /**
     * Validates the phone and then the referrer before building the request; either failure stops
     * without a network call.
     */
    private void submitLogin()
    {
        Analytics.onEvent("160006");
        if (!isPhoneValid()) return;
        if(!isRefereeValid())
        {
            // Reached only when the referrer is non-empty and fails phone validation.
            Toast.makeText(getActivity(),"推荐人格式不正确",Toast.LENGTH_SHORT).show();
            return;
        }

        OpenAccountRequest openAccountRequest = new OpenAccountRequest();
        openAccountRequest.setPhone(phoneEdit.getText().toString().trim());
        // At activity step index 2 the literal "upgrade" is sent in place of the typed SMS code.
        String captcha = 2 == openActivity.getStepIndex() ? "upgrade" : captchaEdit.getText().toString().trim();
        openAccountRequest.setCaptcha(captcha);
        openAccountRequest.setReferee(refereeEdit.getText().toString().trim());
        // The WeChat ids and bank site number are sent as null when nothing was stored.
        openAccountRequest.setOpenId(wxPrefs.getString("openid", null));
        openAccountRequest.setUnionId(wxPrefs.getString("unionid", null));
        openAccountRequest.setBankSiteNo(prefs.getString("bankSiteNo", null));
        openAccountRequest.setChannel(DataCache.getInstance().getOrDefault("channel", ""));
        HttpRequest request = KhRequestFactory.postRequest(new LoginRequest(getContext(), openAccountRequest));
        new RepoBuilder.Builder()
                .protocol(ProtocolType.HTTP)
                .handler(new KhHttpCallback(getContext())
                {
                    @Override
                    public Type responseType()
                    {
                        return new TypeToken<KhHttpResponse<StepResult>>()
                        {
                        }.getType();
                    }

                    @Override
                    protected void onResponse(KhHttpResponse response)
                    {
                        super.onResponse(response);
                        if (CheckPhoneFragment.this.getContext() == null)
                        {
                            return;
                        }
                        hideProgress();
                        // A non-null response starts fetchUserInfo as a separate request and then
                        // runs handleLoginResult at once, so the user info is saved later,
                        // asynchronously. A null response only hides the progress view.
                        if (response != null)
                        {
                            fetchUserInfo();
                            handleLoginResult((KhHttpResponse<StepResult>) response);
                        }
                    }

                    @Override
                    public void onFailure(Exception e)
                    {
                        Log.e(TAG, TextUtils.isEmpty(e.getMessage()) ? "interface(kh login) failure" : e.getMessage());
                        if (CheckPhoneFragment.this.getContext() == null)
                        {
                            return;
                        }
                        hideProgress();
                        showError(e.getMessage(), AppResources.StringIds.login_failure);
                    }

                    @Override
                    protected void onSuccess(Object object)
                    {
                        onResponse((KhHttpResponse) object);
                    }


                    @Override
                    public void preExecute()
                    {
                        super.preExecute();
                        showProgress();
                    }
                })
                .request(request)
                .execute();
    }

    /**
     * An empty referrer is allowed; anything else must pass phone validation, e.g. "" gives true
     * and "123" gives false, assuming the validator rejects three digits.
     */
    private boolean isRefereeValid()
    {
        String phoneStr = refereeEdit.getText().toString().trim();
        return TextUtils.isEmpty(phoneStr) || PhoneValidator.isValid(phoneStr);
    }

    /**
     * Posts the user-info request without a progress view and stores the result as JSON under
     * userInfo in prefs; a failure is only logged.
     */
    public void fetchUserInfo()
    {
        VideoUserInfoRequest videoUserInfoRequest = new VideoUserInfoRequest(getContext());
        HttpRequest request = KhRequestFactory.postRequest(videoUserInfoRequest);
        new RepoBuilder.Builder()
                .protocol(ProtocolType.HTTP)
                .handler(new KhHttpCallback(getContext())
                {
                    @Override
                    public Type responseType()
                    {
                        return new TypeToken<KhHttpResponse<UserInfo>>()
                        {
                        }.getType();
                    }

                    @Override
                    protected void onResponse(KhHttpResponse response)
                    {
                        super.onResponse(response);
                        if (CheckPhoneFragment.this.getContext() == null)
                        {
                            return;
                        }
                        if (response != null)
                        {
                            Log.e("onSuccess: ", "保存用户信息");
                            UserInfo user = (UserInfo) response.getInfo();
                            // If the response carries no info, Gson serializes null as the string
                            // "null", which is then stored.
                            prefs.edit().putString("userInfo", new Gson().toJson(user)).commit();
                        }
                    }

                    @Override
                    public void onFailure(Exception e)
                    {
                        Log.e(TAG, TextUtils.isEmpty(e.getMessage()) ? "interface(kh login) failure" : e.getMessage());
                        if (CheckPhoneFragment.this.getContext() == null)
                        {
                            return;
                        }
                    }

                    @Override
                    protected void onSuccess(Object object)
                    {
                        onResponse((KhHttpResponse) object);
                    }
                })
                .request(request)
                .execute();
    }
}
