/*
 * Runs a YSDK guest login on construction, and passAnti returns true once a login reports flag 0.
 * Flags 3102 to 3105 end the attempts, and any other flag schedules one retry 5 seconds later
 * through reaalNameJob, with jobFlag keeping at most one retry pending. The activity must forward
 * onActivityResult so that YSDK receives its results.
 */
package com.renvabex.gravityorange2;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

// real name verification through the YSDK guest login
public class AntiAddiction {
	private boolean realNameVerified=false;
	
	class UserCallback implements UserListener{
		@Override
		public void OnLoginNotify(UserLoginRet ret) {
			Log.d("YSDK", "OnLoginNotify:"+ret.flag);
			switch(ret.flag) {
			case 0:
				// login succeeded
				realNameVerified=true;
				break;
			case 3102:
			case 3103:
			case 3104:
			case 3105:
				break;
			default:
				reaalNameJob();
				break;
			}
		}
		@Override
		public void OnWakeupNotify(WakeupRet ret) {}
		@Override
		public void OnRelationNotify(UserRelationRet ret) {}
	}
	
	private boolean jobFlag=false;
	/**
	 * Used only to post delayed retries, which run on the constructing thread's Looper.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message message){}
	};
	
	public void reaalNameJob() {
		if(jobFlag) return;
		jobFlag=true;
		handler.postDelayed(new Runnable(){
			@Override
			public void run() {
				jobFlag=false;
				if(realNameVerified) {
					Log.d("YSDK", "real name verified!");
				} else {
					YSDKApi.login(ePlatform.Guest);
				}
			}
		}, 5000);
	}
	
	public AntiAddiction() {
		realNameCheck();
	}
	
	public void realNameCheck() {
		// Init and listener registration come before login so that the first login result reaches
		// UserCallback.
		YSDKApi.init(false);
		YSDKApi.setUserListener(new UserCallback());
		YSDKApi.login(ePlatform.Guest);
	}
	
	public boolean passAnti() {
		return realNameVerified;
	}
	
	// pass-through anti addiction calls
	public void onActivityResult(int arg1, int arg2, Intent arg3) {
		YSDKApi.onActivityResult(arg1, arg2, arg3);
	}
	
	public void commonCall(int tmp) {}
	
	public boolean onBackPressed() {
		return false;
	}
}
