/*
 * Header row for the entrust rows of an opened strategy: it inflates a fixed layout into itself,
 * and the adapter adds a new one before each strategy's entry list.
 */
package com.cylelor.app.xf.robo.advisor.pages.hisentrustquery.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.cylelor.app.xm.R;

public class HisEntrustHeadView extends LinearLayout {

    private Context mContext;

    public HisEntrustHeadView(Context context) {
        super(context);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.his_entrust_info_head, this);
        init();
    }

    private void init() {

    }


}
