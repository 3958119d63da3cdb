/*
 * Inflates operation_info_head directly into this LinearLayout, so the header's views become its
 * children; it binds no data and has no behaviour of its own.
 */
package com.cylelor.app.xf.robo.advisor.pages.documentaryquerymore.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.cylelor.app.xm.R;

public class InfoHeadView extends LinearLayout {

    private Context context;

    public InfoHeadView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.operation_info_head, this);
        init();
    }

    private void init() {
    }

}
