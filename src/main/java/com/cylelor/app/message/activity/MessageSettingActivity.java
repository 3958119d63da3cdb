/*
 * Builds the settings screen, then asks the server once for this device's switch list and fills
 * the list view when the answer arrives. The request runs through RepoBuilder with a
 * StandardResponseHandler that is told the full nested response type. Success hands the "list"
 * entry to MessageSettingAdapter, and failure only logs and toasts. Nothing reloads later, so the
 * rows show what the server sent when the screen opened.
 */
package com.cylelor.app.message.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.cylelor.app.http.request.SwitchGetRequest;
import com.cylelor.app.im.db.table.MessageListInfo;
import com.cylelor.app.financial.activity.BaseFinancialActivity;
import com.cylelor.app.message.list.MessageSettingAdapter;
import com.cylelor.app.xm.R;
import com.cylelor.utilities.app.AppInfoUtils;
import com.cylelor.utilities.log.LogUtils;
import com.cylelor.utilities.repo.core.ProtocolType;
import com.cylelor.utilities.repo.core.RepoBuilder;
import com.cylelor.utilities.repo.handler.StandardResponseHandler;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.HttpRequestFactory;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * Message push settings (from the system settings): the message centre's switches of this device (position 1 of
 * setting/switch/get, {"list": [...]}), each changed at once by its row.
 */
public class MessageSettingActivity extends BaseFinancialActivity {
    private static final String TAG = MessageSettingActivity.class.getSimpleName();

    /**
     * Assigned in onCreate before the request is started, so the response callback finds it set.
     */
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // The content layout has to be set before the findViewById below, or ams_listView would
        // not be found and listView would stay null.
        setContentLayout(R.layout.activity_message_setting);
        setTitleText("消息推送设置");
        listView = (ListView) findViewById(R.id.ams_listView);
        HttpRequest request = HttpRequestFactory.create(this).build(new SwitchGetRequest(AppInfoUtils.getDeviceId(this), 1));
        new RepoBuilder.Builder()
                .setProtocol(ProtocolType.HTTP)
                .setHandler(new StandardResponseHandler<Map<String, List<MessageListInfo>>>() {
                    @Override
                    public Type getTypeClass2() {
                        // An anonymous TypeToken subclass captures
                        // StandardHttpResponse<Map<String, List<MessageListInfo>>> in full. The
                        // handler's own type arguments are erased at run time, so the parser needs
                        // this to build the map and its list elements.
                        return new TypeToken<StandardHttpResponse<Map<String, List<MessageListInfo>>>>() {
                        }.getType();
                    }

                    @Override
                    public void onSuccess2(Map<String, List<MessageListInfo>> info) {
                        // A null body, or a body without a "list" entry, leaves the list view with
                        // no adapter: the screen stays empty and no error is shown.
                        List<MessageListInfo> list = info == null ? null : info.get("list");
                        if (list != null) {
                            listView.setAdapter(new MessageSettingAdapter(MessageSettingActivity.this, list, MessageSettingActivity.this));
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        LogUtils.warn(TAG, e.getMessage());
                        // Any failure, not only a lost connection, shows the same network hint;
                        // the exception's message goes only to the log.
                        Toast.makeText(MessageSettingActivity.this, R.string.pleaseCheckYourNetwork, Toast.LENGTH_SHORT).show();
                    }
                })
                .setRequest(request)
                .execute();
    }
}
