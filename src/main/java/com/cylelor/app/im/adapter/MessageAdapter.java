/*
 * Extends the chat list for one category: once setCategoryImage is given a picture, each received
 * row's header shows it, and without one the header stays hidden as in ChatAdapter.
 */
package com.cylelor.app.im.adapter;

import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;

/** The messages of one category: received rows show the category's picture as their header. */
public class MessageAdapter extends ChatAdapter {
    private String categoryImage;

    public void setCategoryImage(String categoryImage) {
        this.categoryImage = categoryImage;
        // Redraws the rows so that headers already bound pick up the new picture.
        notifyDataSetChanged();
    }

    @Override
    protected void bindHeader(View headerView) {
        // An empty picture keeps the default hidden header.
        if (TextUtils.isEmpty(categoryImage)) {
            super.bindHeader(headerView);
        } else {
            headerView.setVisibility(View.VISIBLE);
            // Only a SimpleDraweeView gets the image; any other header view is just made visible.
            if (headerView instanceof SimpleDraweeView) {
                ((SimpleDraweeView) headerView).setImageURI(categoryImage);
            }
        }
    }
}
