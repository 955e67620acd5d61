/*
 * Fronts an ad library for splash, interstitial video, plain interstitial and reward video ads,
 * keeping all shared state in static fields. Init stores the context and the real screen size, and
 * the show calls need that size. Most show calls post their work to the UI thread and pass one of
 * the shared callback objects. Those callbacks update the flags, failure counter and timestamps,
 * then forward open, close and click events to mADCallBack with the name stored by the last
 * accepted request. Interstitial and reward video share mIsStartedVideo, so while either is
 * playing, new video requests and ShowInteractionAd are turned away.
 */
package com.ss.fire.ad;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.ss.fire.Interface.IADCallBack;
import com.ss.fire.auth.AuthenticationUtils;
import com.ss.fire.utils.StoreInfo;
import com.ss.fire.utils.UMengEvent;
import com.ss.fire.utils.Utils;
import com.ss.lib_ads.AdsManager;
import com.ss.lib_ads.IActionCallBack;
import com.ss.lib_ads.IInteractionCallBack;
import com.ss.lib_ads.IRewardVideoCallBack;
import com.ss.lib_ads.ISpashCallBack;
import com.ybgreate.wdyy.skcity.mig.R;

import java.util.ArrayList;

public class AdManager {

   /**
    * Set by Init and used there to reach the window service.
    */
   public static Context mContext=null;

    public static boolean fristRewardVideo=false;


    /**
     * Told true when a reward video completes; a null value is skipped.
     */
    static public IActionCallBack mCallBack=null;
    /**
     * Set through SetAdCallBack; gets open results, closes and clicks for both kinds of video ad,
     * each with the stored ad name.
     */
    public static IADCallBack mADCallBack=null;

    static public long nNoAdCD=30;

    /**
     * Times in these fields are whole seconds from getCurTime; nInterVideoLastTime is stamped when
     * an interstitial video shows.
     */
    static public long nInterVideoCD=40 ;
    static public long nInterVideoLastTime=0;
    /**
     * Once nCurInterVideoShowFail reaches this value, the next interstitial video request is
     * forced.
     */
    static public int nInterVideoShowFailLimit=2;
    /**
     * Counts interstitial video requests made while an earlier one has not yet closed; OnShow and
     * OnClose reset it to 0.
     */
    static public int nCurInterVideoShowFail=0;

    static public long nRewardVideoCD=40 ;
    static public long nRewardVideoLastTime=0;

    /**
     * nInteractionLastTime is stamped both when the interstitial is requested and when it shows.
     */
    static public long nInteractionCD=300 ;
    static public long nInteractionLastTime=0;
    static public long nAppBootTime=0;

    /**
     * True from a video's show callback until it closes, completes or errors.
     */
    static public boolean mIsStartedVideo=false;
    // Set while the one retry after a reward video error is under way.
    static public boolean bRewardVideoRetried=false;
    /**
     * Created on first use and reused for every later loading message.
     */
    public static ProgressDialog mProgressDialog;
    public static boolean mIsStartedInteractionAD=false;

    /**
     * Set after every interstitial video request and cleared only by OnClose, so a render failure
     * leaves it set and the next request counts as a failure.
     */
    public static boolean bInterVideoShow;
    /**
     * Stay 100 by 100 until Init replaces them with the display's real pixel size.
     */
    public static int mWidth=100;
    public static int mHeight=100;

    public static String InterVideoAdName="";
    public static String RewardAdName="";

    public static ArrayList<String> mExPlatform;

    /**
     * Must run before any video request, since the requests pass mWidth and mHeight;
     * getRealMetrics gives the full display size, including system bars.
     */
    public static void Init(Context context){
        AdManager.mContext=context;
        nAppBootTime=getCurTime();
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(outMetrics);
        mWidth = outMetrics.widthPixels;
        mHeight = outMetrics.heightPixels;

        nCurInterVideoShowFail=0;

    }



    /**
     * Trace with a limit of 2: the first request sees the count at 0 and is not forced. A second
     * request before any close raises it to 1. A third raises it to 2 and is forced, after which
     * the count drops to 1. The next unclosed request then reaches 2 and is forced again.
     */
    public static void ShowInteractionVideoAd(String AdName){
        if(!mIsStartedVideo) {
            // Named only when the request goes on, so a refused one keeps the playing ad's name.
            InterVideoAdName=AdName;
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(bInterVideoShow){
                        nCurInterVideoShowFail+=1;
                    }
                    // force a show after too many attempts that never closed
                    boolean forceShow=false;
                    if (nCurInterVideoShowFail >= nInterVideoShowFailLimit) {
                        forceShow=true;
                    }

                    AdsManager.GetInstance().showInteractionVideoAd(Utils.getUnityActivity(), mWidth, mHeight, mInteractionVideoCallBack, forceShow);
                    bInterVideoShow = true;
                    if(forceShow) {
                        nCurInterVideoShowFail=1;
                    }

                }
            });
        }else{
            // The request is dropped with only this log line; no callback is told.
            Utils.i("视频正在播放中..");
        }
    }

    /**
     * True only when called on the thread that owns the main looper.
     */
    public  static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * Always forces the show and leaves the counter, bInterVideoShow and InterVideoAdName
     * unchanged.
     */
    public  static void LoadInteractionVideoAd(){
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsManager.GetInstance().showInteractionVideoAd(Utils.getUnityActivity(),mWidth,mHeight, mInteractionVideoCallBack, true);

            }
        });

    }



    /**
     * Truncates milliseconds, so two calls in the same second return the same value.
     */
    public static long getCurTime(){
        return System.currentTimeMillis()/1000;
    }



    /**
     * With ads off, a non-null callback gets an immediate dismiss with ecpm 0, so launch flow
     * continues without a splash.
     */
    public static void LanuchShowSplash(Context context,ISpashCallBack back){
        Utils.i("LanuchShowSplash");
        if (!StoreInfo.IsAdEnable()) {
            if(back!=null){
                back.onSplashAdDismiss(0);
            }

            return;
        }
        AdsManager.GetInstance().showSplash("hot_splash",context, "", R.drawable.kaipinglogo, back);

    }

    /**
     * The privacy check runs after a dismiss or a no-ad error; with ads off, it returns before
     * either, so no check is made here.
     */
    public static void ShowSplash(){
        Utils.i("ShowSplash");
        if (!StoreInfo.IsAdEnable()) {
            return;
        }
        AdsManager.GetInstance().showSplash("hot_splash",Utils.getUnityActivity(), "", R.drawable.kaipinglogo, new ISpashCallBack() {
            @Override
            public void onSplashAdDismiss(double ecpm) {
                AuthenticationUtils.checkPrivacy();
            }

            @Override
            public void onSplashAdLoaded() {
                Utils.i("onSplashAdLoaded:");
            }

            @Override
            public void onSplashAdClick(double ecpm) {

            }

            @Override
            public void onSplashAdSkip() {

            }

            @Override
            public void onSplashAdTick(long l) {

            }

            @Override
            public void onSplashNoAdError(boolean showDefaultAd, String s) {
                Utils.i("onSplashNoAdError:"+s);
                AuthenticationUtils.checkPrivacy();
            }

            @Override
            public void onSplashAdShow(double ecpm) {

            }
        });


    }

    public static IInteractionCallBack mInteractionVideoCallBack =new IInteractionCallBack() {
        @Override
        public void onAdLoad() {

        }

        @Override
        public void OnShow() {
            Utils.i("插屏视频OnShow");
            // Marks video as playing, which blocks other video and interstitial requests until
            // close.
            mIsStartedVideo=true;
            nInterVideoLastTime= getCurTime();
            nCurInterVideoShowFail=0;

            UMengEvent.InterVideoAdPageShow();

            if(mADCallBack!=null){
                mADCallBack.onOpenResult(true, InterVideoAdName);
            }


        }

        @Override
        public void OnClose() {
            Utils.i("插屏视频OnClose");
            // Clears the pending-show state so the next request starts a fresh failure count.
            bInterVideoShow = false;
            nCurInterVideoShowFail=0;
            mIsStartedVideo=false;

            if(mADCallBack!=null){
                mADCallBack.onClose(InterVideoAdName);
            }
        }

        @Override
        public void OnClick() {
            Utils.i("插屏视频OnClick");
            if(mADCallBack!=null){
                mADCallBack.onClicked(InterVideoAdName);
            }
        }

        @Override
        public void onAdLoadError(String s) {

        }

        @Override
        public void onAdRenderFail(String s) {
            // Reports a failed open but keeps bInterVideoShow set.
            Utils.i("插屏视频onAdRenderFail");
            if(mADCallBack!=null){
                mADCallBack.onOpenResult(false, InterVideoAdName);
            }
        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onSkipped() {
            Utils.i("插屏视频onSkipped");
        }
    };

    /**
     * Only tracks state and analytics; unlike the video callbacks, it forwards nothing to
     * mADCallBack.
     */
    public static IInteractionCallBack mInteractionAdCallBack =new IInteractionCallBack() {
        @Override
        public void onAdLoad() {

        }

        @Override
        public void OnShow() {
            Utils.i("插屏OnShow:");
            mIsStartedInteractionAD =true;
            nInteractionLastTime= getCurTime();
            UMengEvent.InterAdPageShow();

        }

        @Override
        public void OnClose() {
            Utils.i("插屏OnClose");
            mIsStartedInteractionAD =false;
        }

        @Override
        public void OnClick() {
            Utils.i("插屏OnClick:");
        }

        @Override
        public void onAdLoadError(String s) {
        }

        @Override
        public void onAdRenderFail(String s) {
            Utils.i("插屏onAdRenderFail:"+s);
            // Clearing the flag lets a later ShowInteractionAd try again.
            mIsStartedInteractionAD =false;
        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onSkipped() {

        }
    };

    /**
     * Runs directly on the calling thread with a fixed 100 by 100 size, unlike the video calls
     * that post to the UI thread.
     */
    public static void ShowInteractionAd(){
        if(mIsStartedInteractionAD){
            return ;
        }

        if(mIsStartedVideo){
            return ;
        }

        AdsManager.GetInstance().showInteractionAd("interaction",Utils.getUnityActivity(),100,100, mInteractionAdCallBack);
        nInteractionLastTime=getCurTime();
        Utils.i("ShowInteractionAd");


    }


    public static void SetAdCallBack(IADCallBack callBack){
        mADCallBack=callBack;
    }

    public static void ShowRewardVideo(String AdName){

        // Taken before posting, so the stored last time is the request moment, kept only if the
        // library accepts the show.
        final long nCurTime= getCurTime();
        if(!mIsStartedVideo) {
            RewardAdName=AdName;
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i("AdManager","ShowRewardVideo1");
                    boolean bret = AdsManager.GetInstance().showRewardVideo(Utils.getUnityActivity(), mRewardVideoCallBack, "YOUR_REWARD_AD_ID","YOUR_REWARD_AD_ID",mExPlatform);
                    Utils.i("ShowRewardVideo: " + bret + " callback:" + mCallBack);
                    // The spinner is shown only for an accepted request; shown, complete, closed
                    // and error events hide it.
                    if(bret){
                        showLoadingDialog("播放视频..");
                        nRewardVideoLastTime = nCurTime;
                    }

                }
            });
        }else{
            Utils.i("视频正在播放中..");
        }
    }

    public static IRewardVideoCallBack mRewardVideoCallBack =new IRewardVideoCallBack() {
        @Override
        public void onAdLoad() {

        }

        @Override
        public void onAdShown() {
            // Clearing the retry flag here lets a later failure of a new request get its own
            // retry.
            mIsStartedVideo=true;
            bRewardVideoRetried=false;
            Utils.i("onPlayStart");
            hideLoadingDialog();

            UMengEvent.RewardAdPageShow();
        }

        @Override
        public void onAdReward() {

        }

        @Override
        public void onAdComplete() {
            // The success result goes to mCallBack first, then to mADCallBack under the stored
            // reward name.
            mIsStartedVideo=false;
            Utils.i("onAdComplete");
            hideLoadingDialog();
            if(mCallBack!=null) {
                mCallBack.callback(true);
            }
            if(mADCallBack!=null){
                mADCallBack.onOpenResult(true, RewardAdName);
            }
        }

        @Override
        public void onAdSkipped() {
            Utils.i("onAdSkipped");
        }

        @Override
        public void onAdClosed() {
            Utils.i("激励视频OnClose");
            hideLoadingDialog();
            mIsStartedVideo=false;
            if(mADCallBack!=null){
                mADCallBack.onClose(RewardAdName);
            }
        }

        @Override
        public void onAdClicked() {
            Utils.i("onClick");
            if(mADCallBack!=null){
                mADCallBack.onClicked(RewardAdName);
            }
        }

        // First error before playback: the flag is false, so it becomes true and the same name is
        // requested again. If that retry also fails, the flag is reset with no further retry. An
        // error after playback began never retries. Each failed attempt still reports false to
        // mADCallBack.
        @Override
        public void onAdError(String s) {
            Utils.i("视频加载失败=="+s);
            hideLoadingDialog();
            // retry once when the error came before playback started
            if(!mIsStartedVideo && !bRewardVideoRetried){
                bRewardVideoRetried=true;
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ShowRewardVideo(RewardAdName);
                    }
                });

            }else{
                bRewardVideoRetried=false;
            }

            // Cleared only after the retry check, which depends on whether playback had begun.
            mIsStartedVideo=false;

            if(mADCallBack!=null){
                mADCallBack.onOpenResult(false, RewardAdName);
            }

        }

        @Override
        public void onAdLoadError(String s) {

        }
    };

    /**
     * Cancelable, so the user can dismiss the spinner; the message is replaced on each call.
     */
    public static void showLoadingDialog(String msg) {
        if (null == mProgressDialog) {
            mProgressDialog = new ProgressDialog(Utils.getUnityActivity());
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        }
        mProgressDialog.setMessage(msg);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }

    /**
     * Does nothing before the first showLoadingDialog call has created the dialog.
     */
    public static void hideLoadingDialog() {
        if (null != mProgressDialog) {
            mProgressDialog.dismiss();
        }
    }

}
