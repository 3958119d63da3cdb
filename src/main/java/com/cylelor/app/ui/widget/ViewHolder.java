/*
 * Holds one inflated row view, the adapter that owns it, and the position and item last bound to
 * it. The constructor inflates the layout and tags the view with the holder, so adapters can
 * recover the holder from a recycled convertView. It then lets subclasses set up their child views
 * in onViewCreated.
 */
package com.cylelor.app.ui.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewHolder<A, I> {
    private A owner;

    private View itemView;

    private int viewType;
    private int position;
    private int childPosition;
    private I item;

    /**
     * getLayoutResId and onViewCreated run inside this constructor, before any subclass field
     * initializers, so overrides must not depend on subclass fields.
     */
    public ViewHolder(ViewGroup parent, A owner, int viewType) {
        this.owner = owner;

        // init view
        this.itemView = LayoutInflater.from(parent.getContext()).inflate(
                getLayoutResId(), parent, false);
        this.viewType = viewType;
        this.itemView.setTag(this);

        this.onViewCreated(itemView);
    }

    public void bind(int position, I item) {
        this.position = position;
        this.item = item;
    }

    public void bindChild(int groupPosition, int childPosition, I item) {
        // The group position goes into the same field that bind uses, so getPosition returns the
        // group index for child holders.
        this.position = groupPosition;
        this.childPosition = childPosition;
        this.item = item;
    }

    protected void onViewCreated(View itemView) {

    }

    protected int getLayoutResId() {
        return android.R.layout.simple_list_item_1;
    }

    public View getItemView() {
        return itemView;
    }

    public int getPosition() {
        return position;
    }

    public I getItem() {
        return item;
    }

    public int getViewType() {
        return viewType;
    }

    public A getOwner() {
        return owner;
    }
}
