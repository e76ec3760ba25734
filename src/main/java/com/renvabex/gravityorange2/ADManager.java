/*
 * Routes ad requests from the static geneAD codes to a Handler that shows banners, interstitials
 * and reward videos from the GDT and Chartboost SDKs. init stores its parameters once and calls
 * createADs, which builds the GDT banner, interstitial and reward video objects and starts
 * Chartboost when their index digits appear in adIndex. geneAD posts messages to the handler built
 * in the constructor, so an ADManager must be constructed before any geneAD call. Check codes fill
 * itResult or videoResult asynchronously, and the matching RET code reads them later. strADIndex
 * holds the provider order as decimal digits, which are tried left to right and rotated after each
 * interstitial or video show.
 */
package com.renvabex.gravityorange2;

import android.app.Activity;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class ADManager{
	private static final String VER="1.15";
	private static final String TAG="ADManager";
	
	/**
	 * Each provider is one decimal digit in adIndex and strADIndex, so these values must stay
	 * within 0..9; digits 0, 1 and 4 only log in createADs, and 6 and 7 reach empty branches
	 * there.
	 */
	private static final int AD_IDX_ADMOB=0;
	private static final int AD_IDX_REM1=1;
	private static final int AD_IDX_GDT=2;
	private static final int AD_IDX_ADMOB2=3;
	private static final int AD_IDX_TT=4;
	private static final int AD_IDX_CB=5;
	private static final int AD_IDX_MI=6;
	private static final int AD_IDX_OPPO=7;
	
	/**
	 * Message codes shared by geneAD and the handler's switch; 7 and 8 are answered inside geneAD
	 * only and read the last check result without posting anything.
	 */
	private static final int AD_CODE_BA_HIDE=1;
	private static final int AD_CODE_BA_SHOW=2;
	private static final int AD_CODE_IT_CHECK=3;
	private static final int AD_CODE_IT_SHOW=4;
	private static final int AD_CODE_VD_CHECK=5;
	private static final int AD_CODE_VD_SHOW=6;

	private static final int AD_CODE_IT_RET=7;
	private static final int AD_CODE_VD_RET=8;
	
	/**
	 * Set to 1 by the handler when an ad is ready; until a posted check message has been processed
	 * they keep the previous value, so a RET issued right after a CHECK can still see the old
	 * answer.
	 */
	static private int itResult=0;
	static private int videoResult=0;
	
	// interstitial ad intervals
	static private long lastAdTick=System.currentTimeMillis();
	/**
	 * Used by geneAD whenever paraInt3 is zero or negative, e.g. paraInt3=0 gives a gap of 60*1000
	 * ms between interstitial shows.
	 */
	static private int min_interstitial_interval=60; // in seconds
	
	/**
	 * Digit characters in provider order, e.g. adIndex 250 becomes "250"; while it is empty the
	 * show loops do nothing.
	 */
	static private String strADIndex="";
	static private int adIndex=0;
	static private String paraStr1="";
	static private String paraStr2="";
	static private String paraStr3="";
	static private String paraStr4="";
	static private int paraInt1=0;
	static private int paraInt2=0;
	static private int paraInt3=0;
	static private int paraInt4=0;
	
	/**
	 * Set by the first init; once it is non-null, later init calls return immediately.
	 */
	Activity context=null;
	
	/**
	 * Static so that the static geneAD can post to it; each new ADManager replaces it.
	 */
	static private Handler handler=null;
	
	/**
	 * Lets updateBanners reapply the last requested state when a banner finishes loading later; 8
	 * equals View.GONE, so a banner that loads before any show request stays hidden.
	 */
	private int lastAdVisible=8; // the visibility before calling show/hide* functions
	
	public int magic_code=1;

	/**
	 * Moves the first digit to the end so the next show starts with another provider, e.g. "25"
	 * becomes "52"; strings shorter than 2 are left unchanged.
	 */
	public void wrapIndex() {
		if(strADIndex.length()<2) return;
		String sub=strADIndex.substring(0, 1);
		strADIndex=strADIndex.substring(1)+sub;
		
		Log.i(TAG, "strADIndex: "+strADIndex);
	}
	
	/**
	 * Runs when a GDT banner arrives. A show goes through the handler so the ordered provider loop
	 * runs again, while a hide acts directly.
	 */
	public void updateBanners() {
		if(lastAdVisible==View.GONE) hideBanners();
		if(lastAdVisible==View.VISIBLE) handler.sendEmptyMessage(AD_CODE_BA_SHOW);
	}

	/**
	 * The GDT banner is the only banner, and it is touched only after it has loaded
	 * (tadReady2==1).
	 */
	public void hideBanners() {
		if(tadView2!=null&&tadReady2==1) tadView2.setVisibility(View.GONE);
	}
	
	/**
	 * Returns true only when idx is GDT and its banner has loaded, which lets the caller's loop
	 * stop at the first provider that showed; any other index returns false.
	 */
	public boolean showBanner(int idx) {
		Log.i(TAG, "showBanner: "+idx);
		if(idx==AD_IDX_GDT&&tadView2!=null&&tadReady2==1){
			tadView2.setVisibility(View.VISIBLE);
			return true;
		}
		return false;
	}
	/**
	 * Each branch requires its own idx, so the digit order in strADIndex decides which provider is
	 * tried first; true stops the caller's loop.
	 */
	public boolean showInterstitial(int idx) {
		Log.i(TAG, "showInterstitial: "+idx);
		if(idx==AD_IDX_GDT&&tadInterAd2!=null&&tadInterReady2==1){
			tadInterAd2.showFullScreenAD(context);
			return true;
		}
		if(idx == AD_IDX_CB && cbReady==1 && Chartboost.hasInterstitial("Default")) {
		    Chartboost.showInterstitial("Default");
		    return true;
		}
		return false;
	}
	/**
	 * Clears tvideoAdLoaded before showing so the same GDT video cannot be shown twice; onADLoad
	 * sets it again after the reload started in onADClose completes.
	 */
	public boolean showRewardVideoAd(int idx) {
		Log.i(TAG, "showRewardVideoAd: "+idx);
		if(idx==AD_IDX_GDT&&trewardVideoAD!=null&&tvideoAdLoaded==true&&trewardVideoAD.isValid()){
			tvideoAdLoaded=false;
			trewardVideoAD.showAD();
			return true;
		}
		if(idx == AD_IDX_CB && cbReady==1 && Chartboost.hasRewardedVideo("Default")) {
		    Chartboost.showRewardedVideo("Default");
		    return true;
		}
		return false;
	}
	/**
	 * Builds the handler whose switch carries out every message posted by geneAD and
	 * updateBanners. The no-argument Handler binds to the constructing thread's Looper, so that
	 * thread needs one, and every SDK call made from the switch runs on it.
	 */
	public ADManager(){
		Log.w(TAG, "version:"+VER);
		magic_code*=3;
		magic_code*=5;
		handler=new Handler(){
			@Override
			public void handleMessage(Message message){
				switch(message.what){
				case AD_CODE_BA_HIDE:
					// hide the banner ads
					hideBanners();
					lastAdVisible=View.GONE;
					break;
				case AD_CODE_BA_SHOW:
					// hide the banner ads first
					hideBanners();
					// try to show the first index info
					String strIndex=strADIndex;
					// Tries the digits in order and stops at the first provider that shows;
					// banners do not rotate the order, unlike interstitial and video shows.
					for(int i=0;i<strIndex.length();i++){
						int adIdx=strIndex.charAt(i)-'0';
						if(showBanner(adIdx)) break;
					}
					// Recorded even when no banner showed, so a banner that loads later is still
					// shown through updateBanners.
					lastAdVisible=View.VISIBLE;
					break;
				case AD_CODE_IT_CHECK:
					// Reset first, then set to 1 if the GDT interstitial has rendered or
					// Chartboost holds a cached "Default" interstitial.
					itResult=0;
					if(tadInterAd2!=null&&tadInterReady2==1) itResult=1;
					if(cbReady == 1 && Chartboost.hasInterstitial("Default")) itResult=1;
					break;
				case AD_CODE_IT_SHOW:
					// show the first available interstitial, then rotate the order
					for(int i=0;i<strADIndex.length();i++){
						int adIdx=strADIndex.charAt(i)-'0';
						if(showInterstitial(adIdx)) break;
					}
					// Rotates the order whether or not any provider showed an ad.
					wrapIndex();
					break;
				case AD_CODE_VD_CHECK:
					videoResult=0;
					// A loaded GDT video that was already shown or has expired is reloaded and
					// counts as not ready; only an unshown, valid video sets videoResult to 1.
					if(trewardVideoAD!=null&&tvideoAdLoaded==true){
						if(trewardVideoAD.hasShown()==true) {
							Log.i(TAG, "GDT video has shown, load again!");
							tvideoAdLoaded=false;
							trewardVideoAD.loadAD();
						} else {
							if(trewardVideoAD.isValid()) {
								videoResult=1;
							} else {
								Log.i(TAG, "GDT video ad expired, load again!");
								tvideoAdLoaded=false;
								trewardVideoAD.loadAD();
							}
						}
					}
					// Chartboost can still make the result 1 even while GDT is reloading.
					if(cbReady == 1 && Chartboost.hasRewardedVideo("Default")) videoResult=1;
					break;
				case AD_CODE_VD_SHOW:
					// same to interstitial ads
					for(int i=0;i<strADIndex.length();i++){
						int adIdx=strADIndex.charAt(i)-'0';
						if(showRewardVideoAd(adIdx)) break;
					}
					wrapIndex();
					break;
				}
			}
		};
	}
	
	/**
	 * Only the first call has an effect. p1..p4 replace the GDT ids only when GDT is the first
	 * digit, and i3 sets the interstitial gap in seconds. adIdx is read as decimal digits with
	 * each 3 turned into 0, e.g. 253 gives "250".
	 */
	public void init(Activity ctx,int adIdx, String p1, String p2, String p3, String p4, int i1, int i2, int i3, int i4) {
		if(context!=null) return;
		context=ctx;
		
		// save the parameters
		adIndex=adIdx;
		paraStr1=p1;
		paraStr2=p2;
		paraStr3=p3;
		paraStr4=p4;
		paraInt1=i1;
		paraInt2=i2;
		paraInt3=i3;
		paraInt4=i4;
		
		// remove the admob2
		strADIndex=String.valueOf(adIdx);
		strADIndex=strADIndex.replace(String.valueOf(AD_IDX_ADMOB2), String.valueOf(AD_IDX_ADMOB));
		
		createADs();
	}
	
	//==========================================
	
	private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
		// Worked example: portrait 1080x1920 gives 864x135 px, and landscape 1920x1080 gives
		// 691x108 px, since the banner height is one tenth of the short side in landscape.
		Point screenSize = new Point();
		context.getWindowManager().getDefaultDisplay().getSize(screenSize);
	
		// always use the shortest dimension; force it to a 6.4:1 ratio
		if(screenSize.x > screenSize.y) {
			// landscape mode
			return new FrameLayout.LayoutParams(
				Math.round(screenSize.y * 0.1f * 6.4f), Math.round(screenSize.y * 0.1f));
		} else {
			// portrait mode
			return new FrameLayout.LayoutParams(
				Math.round(screenSize.x * 0.8f),
				Math.round(screenSize.x * 0.8f / 6.4f));
		}
	}
	
	private boolean isLandscape() {
		Point screenSize = new Point();
		context.getWindowManager().getDefaultDisplay().getSize(screenSize);
		if(screenSize.x > screenSize.y) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Shown only after onADReceive sets tadReady2 to 1; a non-null view also makes createADs
	 * return early.
	 */
	private UnifiedBannerView tadView2=null;
	private int tadReady2=0;
	
	/**
	 * Creates a new GDT interstitial and starts loading it; onRenderSuccess later marks it ready.
	 */
	private void gdtLoadInterstitial(String interId) {
		createInterstitial4GDT(interId);
		tadInterAd2.loadFullScreenAD();
	}
	
	/**
	 * tadInterReady2 becomes 1 on onRenderSuccess and returns to 0 on onADClosed, which also
	 * starts the next load.
	 */
	private UnifiedInterstitialAD tadInterAd2=null;
	private int tadInterReady2=0;
	
	private void createInterstitial4GDT(String interId) {
		UnifiedInterstitialADListener interad_listener=new UnifiedInterstitialADListener(){

			@Override
			public void onADClicked() {

			}

			@Override
			public void onADClosed() {
				Log.i(TAG, "GDT Inter onADClosed");
				// Cleared before reloading so checks report not ready until the new ad has
				// rendered.
				tadInterReady2=0;
				tadInterAd2.loadFullScreenAD();
			}

			@Override
			public void onADExposure() {
				Log.i(TAG, "GDT Inter onADExposure");
			}

			@Override
			public void onADLeftApplication() {
				Log.i(TAG, "GDT Inter onADLeftApplication");
			}

			@Override
			public void onADOpened() {
				Log.i(TAG, "GDT Inter onADOpened");
			}

			@Override
			public void onADReceive() {
				Log.i(TAG, "GDT Inter onADReceive");
			}

			@Override
			public void onNoAD(AdError adError) {
				Log.i(TAG, "GDT Inter onNoAD");
				// Retries after 30000 ms on the shared handler; each further failure schedules one
				// more retry.
				handler.postDelayed(new Runnable(){
					@Override
					public void run() {
						tadInterAd2.loadFullScreenAD();
					}
				}, 30000);
			}
			
			@Override
			public void onRenderFail() {
				Log.i(TAG, "GDT Inter onRenderFail");
				// Reloads at once, without the delay used by onNoAD.
				tadInterAd2.loadFullScreenAD();
			}

			@Override
			public void onRenderSuccess() {
				Log.i(TAG, "GDT Inter onRenderSuccess");
				tadInterReady2=1;
			}

			@Override
			public void onVideoCached() {
				Log.i(TAG, "GDT Inter onVideoCached");
			}

			

		};
		tadInterAd2 = new UnifiedInterstitialAD(context, interId, interad_listener);
		VideoOption videoOption =new VideoOption.Builder()
		.setAutoPlayMuted(true)
		.build();
		tadInterAd2.setVideoOption(videoOption);								
		// Limits the accepted video length to between 3 and 30.
		tadInterAd2.setMinVideoDuration(3);
		tadInterAd2.setMaxVideoDuration(30);
	}


	private RewardVideoAD trewardVideoAD=null;
	/**
	 * Set by onADLoad and cleared when the video is shown or when a check finds it shown or
	 * expired; it gates both showRewardVideoAd and the video check.
	 */
	private boolean tvideoAdLoaded=false;

	private void gdtLoadReward(String videoId) {
		createRewardVideo4GDT(videoId);
		trewardVideoAD.loadAD();	
	}

	private void createRewardVideo4GDT(String videoId) {
		RewardVideoADListener reward_listener=new RewardVideoADListener() {

			@Override
			public void onADClick() {
				Log.i(TAG, "GDT Video onADClick");
			}

			@Override
			public void onADClose() {
				Log.i(TAG, "GDT Video onADClose");
				// Starts the next load as soon as the video closes; showRewardVideoAd has already
				// cleared tvideoAdLoaded.
				trewardVideoAD.loadAD();
			}

			@Override
			public void onADExpose() {
				Log.i(TAG, "GDT Video onADExpose");
			}

			@Override
			public void onADLoad() {
				Log.i(TAG, "GDT Video onADLoad");
				tvideoAdLoaded=true;
			}

			@Override
			public void onADShow() {
				Log.i(TAG, "GDT Video onADShow");
			}

			@Override
			public void onError(AdError arg0) {
				Log.i(TAG, String.format("GDT Video onError, error code: %d, error msg: %s", arg0.getErrorCode(), arg0.getErrorMsg()));
				// Same 30000 ms retry as the interstitial's onNoAD, so a failing load keeps being
				// retried.
				handler.postDelayed(new Runnable(){
					@Override
					public void run() {
						trewardVideoAD.loadAD();
					}
				}, 30000);
			}

			@Override
			public void onReward(Map<String, Object> arg0) {
				// The reward is only logged; no result is passed back through geneAD.
				Log.i(TAG, "GDT onReward ");
			}

			@Override
			public void onVideoCached() {
				Log.i(TAG, "GDT Video onVideoCached");
			}

			@Override
			public void onVideoComplete() {
				Log.i(TAG, "GDT Video onVideoComplete");
			}

		}; 
		trewardVideoAD =new RewardVideoAD(context, videoId, reward_listener);										
	}
	
	/**
	 * Only didInitialize changes state: it sets cbReady and caches the "Default" interstitial and
	 * rewarded video that the show and check paths look for.
	 */
	private ChartboostDelegate chartBoostDelegate = new ChartboostDelegate() {

	    @Override
	    public void didInitialize() {
	        Log.i(TAG, "CB SDK is initialized");
	        cbReady = 1;
	        Chartboost.cacheInterstitial("Default");
	        Chartboost.cacheRewardedVideo("Default");
	    }

	    @Override
	    public void didCacheInterstitial(String location) {
	        Log.i(TAG, "CB INTERSTITIAL '" + location + "' CACHED");
	    }

	   @Override
	   public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
	       // use CBError.name() instead of CBError.toString() on these enums for
	       // human-readability
	       
	        Log.i(TAG, "CB INTERSTITIAL failed to load at " + location + " with error: "
	                + error.name());
	    }

	    @Override
	    public void didDismissInterstitial(String location) {
	        Log.i(TAG, "CB INTERSTITIAL '" + location + "' DISMISSED");
	    }

	    @Override
	    public void didCacheRewardedVideo(String location) {
	        Log.i(TAG, "CB REWARDED '" + location + "' CACHED");
	    }

	    @Override
	    public void didFailToLoadRewardedVideo(String location,
	            CBError.CBImpressionError error) {
	        Log.i(TAG, "CB REWARDED failed to load at " + location + " with error: "
	                + error.name());
	    }

	    @Override
	    public void didDismissRewardedVideo(String location) {
	        Log.i(TAG, "CB REWARDED '" + location + "' DISMISSED");
	    }

	};
	
	
	/**
	 * Stays 0 until Chartboost initializes. Every Chartboost call in the show, check and
	 * back-press paths is gated on it, and a value of 1 also makes createADs return early.
	 */
	private int cbReady = 0;
	
	//create the ad objects
	private void createADs(){
		Log.w(TAG, "adIndex:" + adIndex);
		// Prevents building the ads a second time once GDT or Chartboost exists.
		if(tadView2 != null) return;
		if(cbReady == 1) return;
		// remove admob2
		String strADs=String.valueOf(adIndex);
		strADs=strADs.replace(String.valueOf(AD_IDX_ADMOB2), String.valueOf(AD_IDX_ADMOB));
		// The first digit after the 3-to-0 swap; e.g. adIndex 52 gives favorIdx 5, so GDT is
		// enabled but takes its ids from ADDefaultId.
		int favorIdx=strADs.charAt(0)-'0';
		
		if(strADs.contains(String.valueOf(AD_IDX_ADMOB))){
			Log.i(TAG,"init admob");
		}

		if(strADs.contains(String.valueOf(AD_IDX_REM1))){
			Log.i(TAG,"init rem1");
		}
		
		// create gdt object
		if(strADs.contains(String.valueOf(AD_IDX_GDT))) {
			// the passed ids are only used when gdt is the first choice
			boolean useParam=(favorIdx==AD_IDX_GDT)?true:false;
			Log.i(TAG,"init gdt");
			// add the banner view first
			View adLayout=context.getLayoutInflater().inflate(R.layout.banner_view_gdt, null);
			RelativeLayout.LayoutParams params =new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
			context.addContentView(adLayout, params);
			
			FrameLayout container=(FrameLayout)context.findViewById(R.id.bannerContainerGdt);
			
			String appid=ADDefaultId.gdt_default_appid;
			String banid=ADDefaultId.gdt_default_banid;
			String interid=ADDefaultId.gdt_default_interid;
			String videoid=ADDefaultId.gdt_default_videoid;
			
			// An empty parameter falls back to its default, and each one is checked on its own.
			if(useParam&&paraStr1.length()>0) appid=paraStr1;
			if(useParam&&paraStr2.length()>0) banid=paraStr2;
			if(useParam&&paraStr3.length()>0) interid=paraStr3;
			if(useParam&&paraStr4.length()>0) videoid=paraStr4;
			
			// The SDK is initialized with the chosen app id before any GDT ad object is created.
			GDTAdSdk.init(context.getApplication(), appid);
			
			// init the banner ads from gdt
			UnifiedBannerADListener banner_listener=new UnifiedBannerADListener(){

				@Override
				public void onADClicked() {

				}

				@Override
				public void onADClosed() {
					Log.i(TAG, "GDT Banner onADClosed");
				}

				@Override
				public void onADExposure() {
					Log.i(TAG, "GDT Banner onADExposure");
				}

				@Override
				public void onADLeftApplication() {
					Log.i(TAG, "GDT Banner onADLeftApplication");
				}

				@Override
				public void onADReceive() {
					Log.i(TAG, "GDT Banner onADReceive");
					// Marks the banner ready and reapplies the last requested visibility, so a
					// show requested before the load takes effect now.
					tadReady2=1;
					updateBanners();
				}

				@Override
				public void onNoAD(AdError adError) {
					Log.i(TAG, "GDT Banner onNoAD, "+adError.getErrorCode()+adError.getErrorMsg());
				}

			};
			tadView2 =new UnifiedBannerView(context, banid, banner_listener);
			container.addView(tadView2, getUnifiedBannerLayoutParams());
			tadView2.loadAD();
			
			// create interstitial and reward video ads
			gdtLoadInterstitial(interid);
			gdtLoadReward(videoid);
		}
		
		
		// create cb object
		if(strADs.contains(String.valueOf(AD_IDX_CB))) {
			Log.i(TAG,"init cb");
			String appid=ADDefaultId.cb_default_appid;
			String appsign=ADDefaultId.cb_default_sign;
			
			
			// The delegate is set before starting so that didInitialize reaches it.
			Chartboost.setDelegate(chartBoostDelegate);
			Chartboost.startWithAppId(context, appid, appsign);
		}
		
		if(strADs.contains(String.valueOf(AD_IDX_TT))) {
			Log.i(TAG,"init tt");
		}
		if(strADs.contains(String.valueOf(AD_IDX_MI))) {
		}
		if(strADs.contains(String.valueOf(AD_IDX_OPPO))) {
		}
	}
	
	/**
	 * Lets Chartboost consume the back press once it is initialized; false tells the caller to
	 * handle the press itself.
	 */
	public boolean onBackPressed() {
		if (cbReady == 1) {
		    return Chartboost.onBackPressed();
		} else {
		    return false;
		}
	}
	
	public void onStart() {}

	public void onResume() {}
	
	public void onPause() {}

	public void onStop() {}

	public void onDestroy() {}
	
	// send message to generate the ads (asychronous)
	public static int geneAD(int code){
		int ret=1; // return value on checks
		switch(code){
		case AD_CODE_BA_HIDE:
			handler.sendEmptyMessage(AD_CODE_BA_HIDE);
			break;
		case AD_CODE_BA_SHOW:
			handler.sendEmptyMessage(AD_CODE_BA_SHOW);
			break;
		case AD_CODE_IT_CHECK:
			// paraInt3 is the gap in seconds; e.g. 30 means a check within 30000 ms of the last
			// show request returns 0 at once without posting.
			int checkThreshold=paraInt3;
			if(checkThreshold<=0)
				checkThreshold=min_interstitial_interval;
			if((System.currentTimeMillis()-lastAdTick)<checkThreshold*1000){
				ret=0;
			}
			else{
				ret=1;
				// Here 1 only means the check was posted; the real answer arrives later through
				// AD_CODE_IT_RET.
				handler.sendEmptyMessage(AD_CODE_IT_CHECK);
			}
			break;
		case AD_CODE_IT_RET:
			ret=itResult;
			break;
		case AD_CODE_IT_SHOW:
			// if last show is less than the interval, leave
			int threshold=paraInt3;
			if(threshold<=0)
				threshold=min_interstitial_interval;
			if((System.currentTimeMillis()-lastAdTick)<threshold*1000)
				break;
			
			// Because the tick is taken before posting, the gap counts from this request even if
			// no provider ends up showing an ad.
			lastAdTick=System.currentTimeMillis(); // get the last tick first
			handler.sendEmptyMessage(AD_CODE_IT_SHOW);
			break;
		case AD_CODE_VD_CHECK:
			// Videos have no time gate, so the check is posted every time and the answer comes
			// from AD_CODE_VD_RET.
			ret=1;
			handler.sendEmptyMessage(AD_CODE_VD_CHECK);
			break;
		case AD_CODE_VD_RET:
			ret=videoResult;
			break;
		case AD_CODE_VD_SHOW:
			handler.sendEmptyMessage(AD_CODE_VD_SHOW);
			break;
		}
		return ret;
	}
}
