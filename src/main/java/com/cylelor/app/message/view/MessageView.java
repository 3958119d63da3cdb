package com.cylelor.app.message.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.http.request.MessageListRequest;
import com.cylelor.app.im.db.table.Message;
import com.cylelor.app.im.util.GsonFactory;
import com.cylelor.app.message.activity.MessageActivity;
import com.cylelor.app.message.helper.CategoryHelper;

import com.cylelor.utilities.repo.core.ProtocolType;
import com.cylelor.utilities.repo.core.RepoBuilder;
import com.cylelor.utilities.repo.handler.StandardResponseHandler;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.HttpRequestFactory;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The newest pushed message of each category, one row each (with its unread count); a tap opens that category.
 * Loaded from the server's newest messages when shown; changes come as broadcasts inside the app, sent by the static helpers, so any screen or push can update it.
 */
public class MessageView extends LinearLayout {
    public static final String ACTION_ADD = "com.cylelor.app.message.view.ADD";
    public static final String ACTION_DISMISS = "com.cylelor.app.message.view.DISMISS";
    public static final String ACTION_UNREAD_COUNT = "com.cylelor.app.message.view.UNREAD_COUNT";
    public static final String ACTION_REFRESH = "com.cylelor.app.message.view.REFRESH";
    private static final String EXTRA_CATEGORY_ID = "categoryId";
    private static final String EXTRA_MSG_ID = "msgId";
    private static final String EXTRA_CONTENT = "content";
    private static final String EXTRA_COUNT = "count";

    private final Map<String, String> latest = new LinkedHashMap<>();
    private final Map<String, Integer> unread = new LinkedHashMap<>();

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String categoryId = intent.getStringExtra(EXTRA_CATEGORY_ID);
            String action = intent.getAction();
            if (ACTION_ADD.equals(action) && categoryId != null) {
                latest.remove(categoryId);
                latest.put(categoryId, intent.getStringExtra(EXTRA_CONTENT));
                Integer count = unread.get(categoryId);
                unread.put(categoryId, count == null ? 1 : count + 1);
            } else if (ACTION_DISMISS.equals(action) && categoryId != null) {
                latest.remove(categoryId);
                unread.remove(categoryId);
            } else if (ACTION_UNREAD_COUNT.equals(action) && categoryId != null) {
                unread.put(categoryId, intent.getIntExtra(EXTRA_COUNT, 0));
            } else if (ACTION_REFRESH.equals(action)) {
                if (categoryId == null) {
                    latest.clear();
                    unread.clear();
                } else {
                    latest.remove(categoryId);
                    unread.remove(categoryId);
                }
            }
            render();
        }
    };

    public MessageView(Context context) {
        this(context, null);
    }

    public MessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    private static void send(Context context, Intent intent) {
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public static void addMessage(Context context, String categoryId, String msgId, String content) {
        send(context, new Intent(ACTION_ADD).putExtra(EXTRA_CATEGORY_ID, categoryId)
                .putExtra(EXTRA_MSG_ID, msgId).putExtra(EXTRA_CONTENT, content));
    }

    public static void dismissMessage(Context context, String categoryId) {
        send(context, new Intent(ACTION_DISMISS).putExtra(EXTRA_CATEGORY_ID, categoryId));
    }

    public static void sendUnreadCountBroadcast(Context context, String categoryId, int count) {
        send(context, new Intent(ACTION_UNREAD_COUNT).putExtra(EXTRA_CATEGORY_ID, categoryId).putExtra(EXTRA_COUNT, count));
    }

    /** Tells the views to drop what they show of a category (all categories when null) and show afresh. */
    public static void sendRefreshBroadcast(Context context, String categoryId) {
        send(context, new Intent(ACTION_REFRESH).putExtra(EXTRA_CATEGORY_ID, categoryId));
    }

    private void render() {
        removeAllViews();
        for (final Map.Entry<String, String> entry : latest.entrySet()) {
            Integer count = unread.get(entry.getKey());
            TextView row = new TextView(getContext());
            int padding = (int) (8 * getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            row.setText(count != null && count > 0 ? "(" + count + ") " + entry.getValue() : entry.getValue());
            row.setOnClickListener(v -> {
                Intent intent = new Intent(getContext(), MessageActivity.class);
                intent.putExtra("categoryId", entry.getKey());
                intent.putExtra("clientId", CategoryHelper.getCurrentAccountCode());
                getContext().startActivity(intent);
            });
            addView(row);
        }
    }

    /** Loads the newest messages from the server: each category's newest one, with its unread ones counted. */
    private void load() {
        HttpRequest request = HttpRequestFactory.create(getContext()).build(new MessageListRequest(CategoryHelper.getCurrentAccountCode(), null, null, 20, 1, null));
        new RepoBuilder.Builder().setProtocol(ProtocolType.HTTP).setRequest(request).setHandler(new StandardResponseHandler<ArrayList<Message>>() {
            @Override
            public Gson createGson() {
                return GsonFactory.createGson();
            }

            @Override
            public Type getTypeClass2() {
                return new TypeToken<StandardHttpResponse<ArrayList<Message>>>() {
                }.getType();
            }

            @Override
            public void onSuccess2(ArrayList<Message> messages) {
                for (Message m : messages) {
                    if (!latest.containsKey(m.getCategoryId()))
                        latest.put(m.getCategoryId(), m.getContent() == null ? "" : m.getContent().getTitle());
                    Integer count = unread.get(m.getCategoryId());
                    if (m.getReadState() == 0) unread.put(m.getCategoryId(), count == null ? 1 : count + 1);
                }
                render();
            }

            @Override
            public void onFailure(Exception e) {
                Log.w("MessageView", "message list failed", e);
            }
        }).execute();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_ADD);
        filter.addAction(ACTION_DISMISS);
        filter.addAction(ACTION_UNREAD_COUNT);
        filter.addAction(ACTION_REFRESH);
        getContext().registerReceiver(receiver, filter);
        render();
        load();
    }

    @Override
    protected void onDetachedFromWindow() {
        getContext().unregisterReceiver(receiver);
        super.onDetachedFromWindow();
    }
}
