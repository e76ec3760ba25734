/*
 * Shows the QR login screen's state: a loading bar, the QR image and a tip line, all found in the
 * activity's layout when the view is built. Two flags, loading and qrShown, make each show and
 * hide call act only on a real change, so repeated calls from the presenter's callbacks do nothing
 * extra.
 */
package app.wx.qrlogin;

import base.res.util.ResourceUtil;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class QRCodeView
{
    private boolean loading;
    private boolean qrShown;
    private ImageView qrImage;
    private TextView tipsText;
    private ProgressBar loadingBar;

    public QRCodeView(WxQRCodePresenter presenter)
    {
        Activity activity = presenter.getActivity();
        Resources res = activity.getResources();
        String packageName = activity.getPackageName();

        // Ids are looked up by resource name in the host package, so these three names must match
        // entries in the layout the activity has set for the lookups to find views.
        qrImage = activity.findViewById(ResourceUtil.getId(res, "com_tencent_ysdk_qrCodeIm", packageName));
        tipsText = activity.findViewById(ResourceUtil.getId(res, "com_tencent_ysdk_tipsTv", packageName));
        loadingBar = activity.findViewById(ResourceUtil.getId(res, "com_tencent_ysdk_loadingIm", packageName));
    }


    public void hideLoading()
    {
        if(!loading)
            return;
        loading = false;

        loadingBar.setVisibility(View.INVISIBLE);
    }

    public void showQrCode(byte[] imgBuf)
    {
        // A null buffer is ignored and leaves qrShown false, so a later call with real bytes can
        // still show the code.
        if(qrShown || imgBuf == null)
            return;
        qrShown = true;

        qrImage.setVisibility(View.VISIBLE);
        Bitmap bmp = BitmapFactory.decodeByteArray(imgBuf, 0, imgBuf.length);
        qrImage.setImageBitmap(bmp);

        tipsText.setText("请用手机微信扫描二维码登录");
    }

    public void hideQrCode()
    {
        if(!qrShown)
            return;
        qrShown = false;

        qrImage.setVisibility(View.INVISIBLE);
        tipsText.setText("");
    }

    public void showLoading()
    {
        if(loading)
            return;
        loading = true;

        loadingBar.setVisibility(View.VISIBLE);
    }

    public void showScanTip()
    {
        // The scan tip only replaces the QR prompt; before a code is shown it does nothing.
        if(!qrShown)
            return;

        tipsText.setText("请在手机上完成授权操作");
    }
}
