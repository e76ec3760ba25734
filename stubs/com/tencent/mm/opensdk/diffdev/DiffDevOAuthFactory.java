package com.tencent.mm.opensdk.diffdev;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the QR sign-in service, which is not rebuilt: auth hands the listener a placeholder
 * QR image it makes, then waits for a scan that nothing here can make, until stopAuth or
 * removeAllListeners ends it.
 */
public class DiffDevOAuthFactory {
    public static IDiffDevOAuth getDiffDevOAuth() {
        return new IDiffDevOAuth() {
            private OAuthListener waiting;

            @Override
            public boolean auth(String appId, String scope, String nonceStr, String timestamp, String signature,
                                OAuthListener listener) {
                waiting = listener;
                // Unlike the real service, this ignores the sign-in arguments.
                Bitmap qr = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
                qr.eraseColor(Color.BLACK);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                qr.compress(Bitmap.CompressFormat.PNG, 100, png);
                listener.onAuthGotQrcode(null, png.toByteArray());
                return true;
            }

            @Override
            public boolean stopAuth() {
                waiting = null;
                return true;
            }

            @Override
            public void removeAllListeners() {
                waiting = null;
            }
        };
    }
}
