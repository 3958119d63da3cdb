/*
 * Keeps one list of categories and rebuilds it into child rows with render each time it changes.
 * The rows come from an ItemAdapter over that same list but are added directly to this
 * LinearLayout, not to a list view. While the view is attached, a receiver for the four actions is
 * registered. Add and refresh fetch the categories again through load, while the other two only
 * overwrite one category's unread count and render again. load writes the server's answer to
 * MessageDatabase before showing it. A view that is not attached has no receiver registered, so
 * broadcasts do not reach it.
 */
package com.cylelor.app.message.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cylelor.app.http.BaseRequest;
import com.cylelor.app.im.db.MessageDatabase;
import com.cylelor.app.im.db.table.Category;
import com.cylelor.app.im.util.GsonFactory;
import com.cylelor.app.message.activity.MessageActivity;
import com.cylelor.app.message.helper.CategoryHelper;
import com.cylelor.app.message.list.CategoryItemView;
import com.cylelor.app.ui.widget.ItemAdapter;
import com.cylelor.app.ui.widget.ViewHolder;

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
import java.util.HashMap;
import java.util.List;

/**
 * The message categories, one row each (CategoryItemView: icon, name, time and title of the newest message, a mark while
 * unread); a tap opens that category. Loaded from the server when shown and again on a push or a clear; changes come as
 * broadcasts inside the app, sent by the static helpers, so any screen or push can update it.
 */
public class MessageView extends LinearLayout {
    /**
     * The action strings are in the app's own namespace, and send limits delivery to this package.
     */
    public static final String ACTION_ADD = "com.cylelor.app.message.view.ADD";
    public static final String ACTION_DISMISS = "com.cylelor.app.message.view.DISMISS";
    public static final String ACTION_UNREAD_COUNT = "com.cylelor.app.message.view.UNREAD_COUNT";
    public static final String ACTION_REFRESH = "com.cylelor.app.message.view.REFRESH";
    /**
     * Extra keys shared by the static senders and the receiver.
     */
    private static final String EXTRA_CATEGORY_ID = "categoryId";
    private static final String EXTRA_MSG_ID = "msgId";
    private static final String EXTRA_CONTENT = "content";
    private static final String EXTRA_COUNT = "count";

    /**
     * Changed in place and never reassigned, because the adapter was created with this same list
     * object and render reads rows through it.
     */
    private final List<Category> categories = new ArrayList<>();
    private final ItemAdapter<Category> adapter = new ItemAdapter<Category>(categories) {
        @Override
        protected ViewHolder<ItemAdapter<Category>, Category> createViewHolder(ViewGroup parent, int viewType) {
            return new CategoryItemView(parent, this, viewType);
        }
    };

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String categoryId = intent.getStringExtra(EXTRA_CATEGORY_ID);
            String action = intent.getAction();
            // A push or a clear changes more than a count, so the whole list is fetched again
            // instead of patched.
            if (ACTION_ADD.equals(action) || ACTION_REFRESH.equals(action)) {
                load(); // the server's categories with their newest messages, after a push or a clear
                return;
            }
            // ACTION_DISMISS carries no count, so getIntExtra falls back to 0 and the category
            // shows as read; ACTION_UNREAD_COUNT sets the number that was sent. An id that matches
            // no category changes nothing, but the rows are still rebuilt.
            for (Category c : categories)
                if (c.getCategoryId().equals(categoryId)) c.setUnreadCount(intent.getIntExtra(EXTRA_COUNT, 0)); // a dismissed push: 0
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
        // setPackage limits the broadcast to receivers in this app, so it does not go to other
        // apps.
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

    /** Tells the views to load the categories afresh (after a category is cleared). */
    public static void sendRefreshBroadcast(Context context, String categoryId) {
        send(context, new Intent(ACTION_REFRESH).putExtra(EXTRA_CATEGORY_ID, categoryId));
    }

    private void render() {
        // Every call discards all rows and builds new ones; getView gets null as its convertView,
        // so no row is reused.
        removeAllViews();
        for (int i = 0; i < categories.size(); i++) {
            final Category category = categories.get(i);
            View row = adapter.getView(i, null, this);
            // Each row keeps its own category, but the client id is read when the row is tapped,
            // so the account signed in at that moment goes into the intent.
            row.setOnClickListener(v -> {
                Intent intent = new Intent(getContext(), MessageActivity.class);
                intent.putExtra("categoryId", category.getCategoryId());
                intent.putExtra("categoryName", category.getName());
                intent.putExtra("categoryIcon", category.getIcon());
                intent.putExtra("clientId", CategoryHelper.getCurrentAccountCode());
                getContext().startActivity(intent);
            });
            addView(row);
        }
    }

    /** Loads the client's categories from the server, each with its newest message, and stores them; the unread ones are counted from those stored. */
    private void load() {
        // The client id is fixed when the request is built. The same value keys both database
        // writes when the answer arrives, even if the account has changed in the meantime.
        final String clientId = CategoryHelper.getCurrentAccountCode();
        HttpRequest request = HttpRequestFactory.create(getContext()).build(new BaseRequest() {
            @Override
            protected String getAction() {
                return "category";
            }

            @Override
            public HashMap<String, Object> getData() {
                HashMap<String, Object> data = new HashMap<>();
                // With no signed-in account, the clientId parameter is left out instead of being
                // sent empty.
                if (!TextUtils.isEmpty(clientId)) data.put("clientId", clientId);
                return data;
            }
        });
        new RepoBuilder.Builder().setProtocol(ProtocolType.HTTP).setRequest(request).setHandler(new StandardResponseHandler<ArrayList<Category>>() {
            @Override
            public Gson createGson() {
                // Parses the response with GsonFactory's Gson instead of the handler's default
                // one.
                return GsonFactory.createGson();
            }

            @Override
            public Type getTypeClass2() {
                return new TypeToken<StandardHttpResponse<ArrayList<Category>>>() {
                }.getType();
            }

            @Override
            public void onSuccess2(ArrayList<Category> list) {
                MessageDatabase.getInstance().saveCategories(clientId, list); // kept rows keep a clear's mark (delMsgId)
                MessageDatabase.getInstance().updateUnreadCounts(clientId, list);
                // The shared list is replaced only after both database writes, and render then
                // rebuilds every row from it.
                categories.clear();
                categories.addAll(list);
                render();
            }

            @Override
            public void onFailure(Exception e) {
                // A failure only logs; the rows already shown stay as they were.
                Log.w("MessageView", "message categories failed", e);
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
        // Registered on each attach and undone on each detach, so a view that is moved between
        // windows never holds two registrations.
        getContext().registerReceiver(receiver, filter);
        // Rendering first shows any categories kept from an earlier attach, before the fresh load
        // replaces them.
        render();
        load();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering here pairs with the registration in onAttachedToWindow; an unbalanced call
        // would make unregisterReceiver throw.
        getContext().unregisterReceiver(receiver);
        super.onDetachedFromWindow();
    }
}
