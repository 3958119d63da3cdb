/*
 * A list row that shows the loading, error or empty state of a section through a StatusView,
 * chosen from the bound LoadDataItem's status. onViewCreated builds the StatusView, and bind then
 * switches its state and attaches a retry callback. Retry taps go to the ItemClickListener set by
 * the owning adapter, which gets the row view and its view type.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategy;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cylelor.app.ui.widget.ItemAdapter;
import com.cylelor.app.ui.widget.ViewHolder;
import com.cylelor.app.xf.robo.advisor.pages.loading.StatusView;
import com.cylelor.app.xm.R;

public class LoadDataHolder<L extends LoadDataItem> extends ViewHolder<ItemAdapter<L>, L> {
    private StatusView loadView;
    private ItemClickListener listener;

    public LoadDataHolder(ViewGroup parent, ItemAdapter<L> adapter, int viewType) {
        super(parent, adapter, viewType);
    }

    @Override
    public void bind(int position, final L item) {
        super.bind(position, item);
        // STATUS_NO_DATA and any status other than loading or error fall into the empty branch,
        // which shows the no-data message.
        if (LoadDataItem.STATUS_LOADING == item.getStatus()) {
            loadView.showLoading();
        } else if (LoadDataItem.STATUS_ERROR == item.getStatus()) {
            loadView.showError(item.getError());
        } else {
            loadView.showEmpty(item.getNoDataMessage());
        }
        // The callback reads the listener field only when retry is tapped, so a setListener call
        // made after bind still takes effect.
        loadView.setRetryListener(new StatusView.RetryListener() {
            @Override
            public void onRetry() {
                if (listener != null) {
                    listener.onItemClick(getItemView(),getViewType());
                }
            }
        });
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        // The layout must contain a FrameLayout with id custom_load_data, or this cast or the
        // StatusView setup fails.
        loadView = new StatusView((FrameLayout) view.findViewById(R.id.custom_load_data));
        loadView.setMode(2);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.custom_zntg_list_view_item_load;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int type);
    }
}
