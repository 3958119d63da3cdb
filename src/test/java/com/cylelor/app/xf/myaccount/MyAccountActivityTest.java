package com.cylelor.app.xf.myaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylelor.app.xf.myaccount.activity.MyAccountActivity;
import com.cylelor.app.xf.wxapi.AutoLoginWeiXinActivity;
import com.cylelor.app.xm.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.setting.WxResultPageActivity;
import com.wellebex.winner.start.StartTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.StandIns;

/** The account centre (我的): binding WeChat through the sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class, shadows = StartTest.ShadowSoLoader.class, instrumentedPackages = "com.facebook.soloader")
public class MyAccountActivityTest {
    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.start();
    }

    @AfterClass
    public static void stopStandIns() {
        StandIns.stop();
    }

    /** Binding shows WeChat's nickname and opens the gift page; unbinding after the prompt asks to bind again. */
    @Test
    public void bindingShowsTheNicknameAndUnbindingClearsIt() {
        Activity my = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        View bind = item(my, "小方绑定");
        TextView remark = bind.findViewById(R.id.tv_item_remark);
        String prompt = my.getString(R.string.weixin_author_present);
        assertEquals(prompt, remark.getText().toString());

        bind.performClick();
        Intent authorize = shadowOf(my).getNextStartedActivity();
        assertEquals(AutoLoginWeiXinActivity.class.getName(), authorize.getComponent().getClassName());
        Robolectric.buildActivity(AutoLoginWeiXinActivity.class, authorize).setup();
        assertTrue(remark.getText().toString(), remark.getText().toString().startsWith("微信用户"));
        assertEquals(WxResultPageActivity.class.getName(), shadowOf(my).getNextStartedActivity().getComponent().getClassName());

        bind.performClick();
        AlertDialog unbind = (AlertDialog) ShadowDialog.getLatestDialog();
        unbind.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(prompt, remark.getText().toString());
    }

    private static View item(Activity my, String name) {
        ViewGroup list = my.findViewById(R.id.ll_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_item_name);
            if (title != null && name.contentEquals(title.getText())) return list.getChildAt(i);
        }
        throw new AssertionError("no item " + name);
    }
}
