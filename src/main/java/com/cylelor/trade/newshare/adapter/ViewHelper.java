/*
 * Wraps one row view and caches child lookups by id in a SparseArray, so repeated fills of a
 * recycled row call findViewById once per id. Call bindView with each row before its setters;
 * binding a different root clears the cache. Each setter returns this, so calls can be chained.
 */
package com.cylelor.trade.newshare.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Finds and fills the child views of one list row; found views are cached by id. Setters return
 * the helper so calls can be chained.
 */
public class ViewHelper {
    private final Context context;
    private final SparseArray<View> views = new SparseArray<>();
    private View root;

    public ViewHelper(Context context) {
        this.context = context;
    }

    public ViewHelper(Context context, View root) {
        this.context = context;
        this.root = root;
    }

    public void bindView(View root) {
        // Rebinding the same root keeps the cache, while a different root clears it so views of
        // the old row are never returned.
        if (this.root != root) {
            views.clear();
            this.root = root;
        }
    }

    public View findView(int id) {
        View view = views.get(id);
        // Without a bound root nothing is looked up or cached, and null is returned.
        if (view == null && root != null) {
            view = root.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public ViewHelper setText(int id, CharSequence text) {
        ((TextView) findView(id)).setText(text);
        return this;
    }

    public ViewHelper setTextColor(int id, int color) {
        ((TextView) findView(id)).setTextColor(color);
        return this;
    }

    public ViewHelper setTextColorRes(int id, int colorRes) {
        // Resolves the color resource through the context given at construction before setting it.
        return setTextColor(id, context.getResources().getColor(colorRes));
    }

    public ViewHelper setVisible(int id, boolean visible) {
        findView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHelper setImageResource(int id, int resId) {
        ((ImageView) findView(id)).setImageResource(resId);
        return this;
    }

    public ViewHelper setOnClickListener(int id, View.OnClickListener listener) {
        findView(id).setOnClickListener(listener);
        return this;
    }

    public ViewHelper setTag(int id, Object tag) {
        findView(id).setTag(tag);
        return this;
    }
}
