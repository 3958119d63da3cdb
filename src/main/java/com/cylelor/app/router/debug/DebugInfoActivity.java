/*
 * Debug screen that shows the "info" and "type" extras delivered through ARouter in a body and a
 * title text view.
 */
package com.cylelor.app.router.debug;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cylelor.app.xm.R;

public class DebugInfoActivity extends Activity {

    private TextView m_tvInfo;
    private TextView m_tvTitle;

    public String info;

    public String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_router_debug_info);
        m_tvInfo = (TextView) findViewById(R.id.info);
        m_tvTitle = (TextView) findViewById(R.id.title);

        // Runs after the views are found and before the fields are read; a null or empty extra
        // leaves that view with its layout text.
        ARouter.getInstance().inject(this);

        if (!TextUtils.isEmpty(info))
            m_tvInfo.setText(info);
        if (!TextUtils.isEmpty(type))
            m_tvTitle.setText(type);
    }
}
