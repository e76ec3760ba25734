/*
 * Module registered as torvaTec that tracks whether the current launch came with a gift flag.
 * handleIntent records the flag and a parameter from the launch intent, checkTorvaTec reports the
 * flag, and showTorvaTecView asks FeatureManager to run the feature and then clears the flag. A
 * single registered listener receives gift data through sendTorvaTec.
 */
package app.torvatec.data;

import base.log.Logger;
import app.sdk.internal.core.module.BaseLoginModule;
import app.sdk.internal.core.module.feature.FeatureManager;
import app.torvatec.TorvaTecHandler;

import android.content.Intent;
import android.text.TextUtils;

import com.tencent.ysdk.module.launchgift.OnLaunchGiftListener;

public class TorvaTecImpl extends BaseLoginModule implements TorvaTecHandler{
	private String gameUid = "";
	private String launchParam = "";
	private boolean launchFromYyb = false;
	private OnLaunchGiftListener torvaTecListener;

	public TorvaTecImpl() {
		moduleName = "torvaTec";
	}

	/**
	 * Only the base reset runs; the uid, parameter, flag and listener keep their values.
	 */
	@Override
	public void reset() {
		super.reset();
	}

	@Override
	public void sendTorvaTec(TorvaTecData torvaTecData) {
		try {
			if (torvaTecListener != null && torvaTecData != null) {
				Logger.info("YSDK_LAUNCH_GIFT", "TorvaTec send to game success: " +
						"onTorvaTecListener is calling ");
				torvaTecListener.notifyTorvaTec(torvaTecData.giftId, torvaTecData.timestamp, torvaTecData.extraData);

				Logger.info("YSDK_LAUNCH_GIFT", "TorvaTec send to game success: " +
						"onTorvaTecListener is called ");

			} else {
				Logger.error("YSDK_LAUNCH_GIFT",
						"TorvaTec send to game has Exception: onTorvaTecListener is Null or torvaTecData is Null");
			}

		} catch (Exception e) {
			e.printStackTrace();
			Logger.error("YSDK_LAUNCH_GIFT", "TorvaTec send to game has Exception:" + e.getMessage());
		}

	}

	@Override
	public void handleIntent(Intent intent) {
		try {
			launchFromYyb = intent.getBooleanExtra("INTENT_LAUNCH_FROM_YYB", launchFromYyb);
			String param = intent.getStringExtra("INTENT_LAUNCH_FROM_YYB_PARAM");
			if (!TextUtils.isEmpty(param)) {
				launchParam = param;
			}
			Logger.info("YSDK_LAUNCH_GIFT", "handleIntent isLaunchFromYYB:" + launchFromYyb);
		} catch (Exception e) {
			Logger.error("YSDK_LAUNCH_GIFT", "handleIntent isLaunchFromYYB fail");
		}
	}

	@Override
	public boolean checkTorvaTec() {
		Logger.info("YSDK_LAUNCH_GIFT", "checkTorvaTec isLaunchFromYYB:" + launchFromYyb);
		return launchFromYyb;
	}

	@Override
	public void regOnTorvaTecListener(
			OnLaunchGiftListener onTorvaTecListener) {
		torvaTecListener = onTorvaTecListener;
		Logger.info("YSDK_LAUNCH_GIFT", "regOnTorvaTecListener success :" + onTorvaTecListener.toString());
	}

	@Override
	public void setGameUID(String uid) {
		gameUid = uid;
	}

	@Override
	public void showTorvaTecView() {
		// An empty uid is logged as an error but does not stop the feature from being performed.
		if (TextUtils.isEmpty(getGameUid())) {
			Logger.error("YSDK_DOCTOR", "showTorvaTecView send to sdk with extraData uid is null");
		} else {
			Logger.info("YSDK_LAUNCH_GIFT", "showTorvaTecView send to sdk with extraData uid:" + getGameUid());
		}
		FeatureManager.getInstance().performFeature("torvaTec");
		// The launch flag is consumed once the gift view has been requested
		launchFromYyb = false;
	}

	@Override
	public String getLaunchFromYybParam() {
		return launchParam;
	}

	@Override
	public String getGameUid() {
		return gameUid;
	}
}
