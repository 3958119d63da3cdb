/*
 * The home-page component that hosts the shortcut grid. It creates the presenter, inflates a
 * ViewPager with a page indicator, and fills the pager from NineCaseAdapter. Theme changes and
 * home refreshes are forwarded to the adapter and the presenter. onCreateView must run before
 * onThemeChanged, since that is where rootView and adapter are set.
 */
package com.cylelor.homepage.widget.ninecase;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cylelor.app.xm.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.winner.application.hsactivity.home.components.HomeComponent;
import com.wellebex.winner.application.hsactivity.quote.base.items.NoticeNum;

public class NineCaseWidget extends HomeComponent implements NineCaseContract.View2 {
    private Context context;
    private View rootView;
    private NineCaseAdapter adapter;
    private NoticeNum noticeNum;
    private NineCaseContract.Presenter presenter;

    public NineCaseWidget(Activity activity, Handler handler) {
        super(activity, handler);
        this.context = activity;
        // Creating the presenter also makes it call setPresenter on this widget, so the field is
        // assigned twice with the same object.
        this.presenter = new NineCasePresenter(this);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void onCreateView(ViewGroup parent) {
        // The layout is inflated straight into parent, so the returned view is the parent itself,
        // and its background is set here.
        rootView = LayoutInflater.from(context).inflate(
                R.layout.home_page_nine_case_widget_layout, parent);
        rootView.setBackgroundColor(ResourceManager.getColorValue("logo_view_background"));

        ViewPager vp = (ViewPager) rootView.findViewById(R.id.viewpager);
        noticeNum = (NoticeNum) rootView.findViewById(R.id.logo_pager_num);
        noticeNum.setRadioOffBack(R.drawable.nine_case_radio_off);
        noticeNum.setRadioOnBack(R.drawable.nine_case_radio_on);

        adapter = new NineCaseAdapter(context, presenter);

        // The indicator shows one dot per prebuilt page, and onPageSelected below moves the
        // highlight.
        noticeNum.setNum(adapter.getCount());

        // The pager gets an explicit height taken from the adapter (zero when there are no pages),
        // since the pager's own size does not come from its pages.
        vp.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, adapter.getPageHeight()));
        vp.setAdapter(adapter);
        vp.setCurrentItem(0);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                noticeNum.setSelectPos(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });

    }


    @Override
    public void setPresenter(NineCaseContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The dialog cannot be cancelled by back or outside taps, so the button is the only way to
        // close it.
        builder.setMessage(message).setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        dialog.cancel();
                    }
                });
        AlertDialog error = builder.create();

        error.show();

    }

    @Override
    public void onThemeChanged() {
        rootView.setBackgroundColor(ResourceManager.getColorValue("logo_view_background"));
        // Re-themes the existing item views in place, without rebuilding the pages.
        adapter.refresh();
        rootView.invalidate();
    }

    @Override
    public void onRefresh() {
        // Only re-fetches the big-data link; the grid items themselves are not rebuilt.
        presenter.refresh();
    }
}
