/*
 * Starts the privacy notice screen under Robolectric and prints the notice and its button texts,
 * then inits the SDK, opens a goods payment dialog and prints the url its page loaded; it asserts
 * nothing.
 */
package com.renvabex;

import android.app.Dialog;
import android.widget.TextView;

import android.view.ViewGroup;
import android.webkit.WebView;

import base.res.util.ResourceUtil;

import com.renvabex.policynote.PolicyNoticeActivity;
import com.renvabex.policynote.R;
import com.tencent.ysdk.module.pay.PayBuyGoodsPara;
import com.tencent.ysdk.shell.framework.SdkContext;

import ysdk.pay.core.PayRequestFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** The README's example: starts the app under Robolectric and prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        // setup runs the activity through resume, which shows the notice dialog read below.
        PolicyNoticeActivity activity = Robolectric.buildActivity(PolicyNoticeActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("Privacy notice: " + ((TextView) dialog.findViewById(R.id.tv_privacy_tips)).getText());
        System.out.println("Buttons: " + ((TextView) dialog.findViewById(R.id.btn_exit)).getText()
                + " / " + ((TextView) dialog.findViewById(R.id.btn_enter)).getText());

        // The SDK's start: the game's Activity hands itself to the core.
        SdkContext.getInstance().init(activity);
        // A goods payment: the H5 pay dialog over the game.
        PayBuyGoodsPara para = new PayBuyGoodsPara();
        para.goodsTokenUrl = "goods-token-from-the-game-server";
        para.prodcutId = "gold_100";
        // The callback prints the pay result's flag and msg when the dialog reports one.
        PayRequestFactory pay = PayRequestFactory.createGoodsDialog(activity, para,
                ret -> System.out.println("Pay result: flag " + ret.flag + " " + ret.msg));
        pay.show();
        // The pay WebView is the container's first child, and its last loaded url is the pay page.
        ViewGroup container = pay.findViewById(ResourceUtil.getId("com_tencent_h5_pay_webview_container"));
        System.out.println("Pay page: " + Shadows.shadowOf((WebView) container.getChildAt(0)).getLastLoadedUrl());
    }
}
