/*
 * Fills a FrameLayout with scrolling HTML text, which is either given directly or fetched by
 * document id from the server's <category>/content resource. load starts each fetch through
 * RepoBuilder with a KhHttpCallback that drives a LoadingStateView: loading when it starts, the
 * text on success, and a message on failure or empty text. setCategory must be called before load,
 * and the retry tap replays load with the last id.
 */
package com.cylelor.app.kh.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cylelor.app.kh.http.KhHttpCallback;
import com.cylelor.app.kh.http.KhHttpRequest;
import com.cylelor.app.kh.http.KhHttpResponse;
import com.cylelor.app.kh.http.KhRequestFactory;
import com.cylelor.utilities.repo.core.ProtocolType;
import com.cylelor.utilities.repo.core.RepoBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Loads a text document of a category (e.g. a contract) from the account-opening server into a
 * container, showing progress first and a tappable message that retries on failure.
 */
public class DataLoader {

    private final LoadingStateView stateView;
    private final Context context;
    private TextView contentView;
    private ScrollView scrollView;
    /**
     * Used as the resource prefix, so category "contract" with id "7" asks for contract/content
     * with id 7.
     */
    private String category;
    private String id;

    public DataLoader(FrameLayout container) {
        this.context = container.getContext();
        stateView = new LoadingStateView(container);
        // A retry passes null content, so it always fetches from the server, using the id kept by
        // the latest load.
        stateView.setRetryListener(new LoadingStateView.RetryListener() {
            @Override
            public void onRetry() {
                load(id, null);
            }
        });
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Shows content at once when it is given; otherwise asks the server for document id of the
     * category.
     */
    public void load(String id, String content) {
        // Stored before anything else so that a later retry reuses this id, even when content was
        // given this time.
        this.id = id;
        if (!TextUtils.isEmpty(content)) {
            showText(content);
            return;
        }
        new RepoBuilder.Builder()
                .protocol(ProtocolType.HTTP)
                .handler(new KhHttpCallback<String>(context) {
                    @Override
                    public Type responseType() {
                        return new TypeToken<KhHttpResponse<String>>() {
                        }.getType();
                    }

                    @Override
                    public void preExecute() {
                        super.preExecute();
                        stateView.showLoading();
                    }

                    @Override
                    protected void onResponse(KhHttpResponse<String> response) {
                        super.onResponse(response);
                        // A null response or null info falls through to showText's empty-content
                        // message.
                        showText(response == null ? null : response.getInfo());
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // Shows the exception's message, or the default text when the exception
                        // has none.
                        stateView.showMessage(TextUtils.isEmpty(e.getMessage()) ? "加载失败，点击重试" : e.getMessage());
                    }
                })
                .request(KhRequestFactory.postRequest(new ContentRequest(context, category, id)))
                .execute();
    }

    private void showText(String text) {
        if (TextUtils.isEmpty(text)) {
            stateView.showMessage("暂无内容，点击重试");
            return;
        }
        // The scroll view and its text view are built once, on the first show, and reused by later
        // loads.
        if (scrollView == null) {
            scrollView = new ScrollView(context);
            contentView = new TextView(context);
            // 12 dp in pixels for the current screen, e.g. 24 px at density 2.0.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
            contentView.setPadding(padding, padding, padding, padding);
            scrollView.addView(contentView);
        }
        // The text is read as HTML, so tags such as <br> become line breaks instead of being
        // shown.
        contentView.setText(Html.fromHtml(text));
        stateView.showContent(scrollView);
    }

    private static class ContentRequest extends KhHttpRequest {
        private final String category;
        private final String id;

        ContentRequest(Context context, String category, String id) {
            super(context);
            this.category = category;
            this.id = id;
        }

        @Override
        protected String resourcePath() {
            return category + "/content";
        }

        @Override
        public HashMap<String, Object> getParams() {
            HashMap<String, Object> body = new HashMap<>();
            // id is put even when it is null, unlike token, which is dropped when empty.
            body.put("id", id);
            String token = getToken();
            if (!TextUtils.isEmpty(token)) {
                body.put("token", token);
            }
            return body;
        }
    }
}
