/*
 * Backs a list of message types, each row showing a title, a description and an on/off switch
 * whose change is sent to the server with the device id. getView binds rows and installs a
 * listener that records the row's holder in currentHolder and calls switchMessageState. The
 * request then either logs a close event and shows a tip on the first close, or reverts the switch
 * and shows a network error dialog. The shared switchEnabled flag is cleared around programmatic
 * setChecked calls so those changes send no request.
 */
package com.cylelor.app.message.list;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylelor.app.financial.network.JsonRequestTask;
import com.cylelor.app.financial.network.LoadingMode;
import com.cylelor.app.financial.network.RequestListener;
import com.cylelor.app.http.request.SwitchUpdateRequest;
import com.cylelor.app.im.db.table.MessageListInfo;
import com.cylelor.app.message.category.MessageTipDialog;
import com.cylelor.app.xm.R;
import com.cylelor.ui.activities.view.ReWriteSwitchButton;
import com.cylelor.utilities.analytics.Analytics;
import com.cylelor.utilities.app.AppInfoUtils;
import com.cylelor.utilities.storage.LocalAccountStore;
import com.cylelor.utilities.repo.core.ProtocolType;
import com.cylelor.utilities.repo.core.Repo;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RepoManager;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageSettingAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<MessageListInfo> messageList;
    private Activity activity;
    private SharedPreferences prefs;
    /**
     * Read again from preferences in each success callback; it stays true until
     * markFirstCloseShown stores false.
     */
    private boolean isFirstClose;
    private Map<String, String> logParams = new HashMap<>();
    /**
     * Gate for the switch listener: while it is false a check change sends no request, and the
     * listener sets it back to true after each call.
     */
    private boolean switchEnabled = true;
    /**
     * Holder of the row toggled last; each request keeps it and onFailure reverts the switch in it.
     */
    private SettingViewHolder currentHolder = null;


    public MessageSettingAdapter(Context context, List<MessageListInfo> messageList, Activity activity) {
        this.activity = activity;
        this.context = context;
        this.messageList = messageList;
        inflater = LayoutInflater.from(context);
        prefs = getPreferences(context, "messageManagerPreference");
    }

    private static SharedPreferences getPreferences(Context context, String name) {
        return LocalAccountStore.getSharedPreferences(context, name);
    }

    private void markFirstCloseShown(){
        // commit writes synchronously, so the flag is stored before the tip dialog appears and
        // later closes no longer show it.
        prefs.edit().putBoolean("firstClose",false).commit();
    }

    private void switchMessageState(String deviceid, final boolean isOpen, final MessageListInfo info) {
        // Copied into a final local so a later toggle, which reassigns currentHolder, cannot move
        // this request's revert to another row.
        final SettingViewHolder toggledHolder = currentHolder;
        // The server gets 1 to enable and 0 to disable this message type, keyed by device id and
        // the item's id.
        final HttpRequest request = RepoManager.with(activity).request(new SwitchUpdateRequest(deviceid, info.getId(), isOpen ? 1 : 0));
        new Repo.RepoBuilder()
                .protocol(ProtocolType.HTTP)
                .task(new JsonRequestTask<Object>(new RequestListener() {
                    // These listener hooks are empty; the result handling is in the task's own
                    // onSuccess and onFailure overrides below.
                    @Override
                    public void onStart(LoadingMode loadingMode) {

                    }

                    @Override
                    public void onSuccess(LoadingMode loadingMode, String s) {

                    }

                    @Override
                    public void onError(LoadingMode loadingMode, String s) {

                    }
                }, activity, LoadingMode.PROGRESS_MODE_ACTIVITY_LOAD, null) {
                    @Override
                    public void onSuccess(Object response) {
                        // Only disabling is tracked as an analytics event; enabling logs nothing.
                        if (!isOpen) {
                            logParams.put("deviceID", AppInfoUtils.getDeviceId(context));
                            logParams.put("title", info.getTitle() + "");
                            Analytics.trackEvent("110039", logParams);
                        }
                        isFirstClose = prefs.getBoolean("firstClose", true);
                        if (!isOpen && isFirstClose) {
                            markFirstCloseShown();
                            MessageTipDialog.show(context, R.layout.close_message_switch);
                        }

                    }

                    @Override
                    public void onFailure(String errorString) {
                        // Revert the switch without triggering another request
                        switchEnabled = false;
                        // Sets the switch back to its state before the tap, e.g. a failed disable
                        // (isOpen false) turns it on again.
                        toggledHolder.switchButton.setChecked(!isOpen);
                        switchEnabled = true;
                        MessageTipDialog.show(context, R.layout.net_fail_message);
                    }

                    @Override
                    public Type getTypeClass() {
                        // Gson needs this TypeToken to parse the generic response wrapper, since
                        // erasure would otherwise lose its type argument.
                        return new TypeToken<StandardHttpResponse<Object>>() {
                        }.getType();
                    }
                }).request(request).execute();
    }


    @Override
    public int getCount() {
        if (messageList.size() == 0) {
            return 0;
        }
        return messageList.size();
    }

    @Override
    public Object getItem(int position) {
        return messageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SettingViewHolder holder;
        if (convertView == null) {
            // A row is inflated only when there is no recycled view; its holder travels with the
            // view as its tag.
            convertView = inflater.inflate(R.layout.item_message_setting, null);
            holder = new SettingViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SettingViewHolder) convertView.getTag();

        }

        final MessageListInfo info = messageList.get(position);
        if (info != null) {
            final SettingViewHolder boundHolder = holder;
            holder.titleView.setText(info.getTitle() + "");
            holder.contentView.setText(info.getDesc() + "");
            // The switch is set from the data with switchEnabled false so that, if setChecked
            // reaches a listener still attached from the recycled row, that listener sends no
            // request.
            switchEnabled = false;
            if (info.getIsOpen() == 1 ) {
                holder.switchButton.setChecked(true);
            } else {
                holder.switchButton.setChecked(false);
                logParams.put("deviceID", AppInfoUtils.getDeviceId(context));
                logParams.put("title", info.getTitle() + "");
                Analytics.trackEvent("110039", logParams);
            }
            switchEnabled = true;


            // A new listener on each bind captures this row's info and holder, replacing the one
            // left from the view's previous item.
            holder.switchButton.setOnCheckedChangeListener(new ReWriteSwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(ReWriteSwitchButton buttonView, boolean isChecked) {
                    if (switchEnabled) {
                        currentHolder = boundHolder;
                        switchMessageState(AppInfoUtils.getDeviceId(context), isChecked, info);
                    }
                    // Resets the flag after a suppressed change so the next tap by the user is
                    // handled.
                    switchEnabled = true;
                }
            });

        }

        return convertView;
    }


    class SettingViewHolder {


        private TextView titleView;
        private TextView contentView;
        private ReWriteSwitchButton switchButton;

        public SettingViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.tv_item_setting_meg_title);
            contentView = (TextView) view.findViewById(R.id.tv_item_setting_meg_content);
            switchButton = (ReWriteSwitchButton) view.findViewById(R.id.tb_item_setting_message);
        }
    }

}
