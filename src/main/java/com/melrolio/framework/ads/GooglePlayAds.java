/*
 * Runs rewarded video ads through the Xiaomi ad mediation SDK and reports the results to native
 * code. Each new instance registers itself in the static xiaomiAds field, and the static entry
 * points forward to that instance on the UI thread. onCreate must run first, since it sets
 * appActivity and creates the loader that every request uses. A loaded ad is cached in
 * loadedRewardVideoAd until it is shown. When the ad closes, the cache is cleared, the next ad is
 * requested, and the reward and close callbacks run on the GL thread.
 */
package com.melrolio.framework.ads;

import com.melrolio.framework.core.AppActivity;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

public class GooglePlayAds {

    public static final String TAG = "GooglePlayAds";
    /**
     * Ad unit passed to the loader in setupRewardedVideo; setTestVersion(true) replaces the loader
     * with one bound to a separate test unit.
     */
    public static final String AdRewardTagID = "YOUR_REWARD_AD_TAG_ID";
    /**
     * Handle to the most recently constructed instance; every static entry point returns without
     * effect while it is null.
     */
    public static GooglePlayAds xiaomiAds;

    public static native void nativeRewardedVideoDidClose();

    public static native boolean nativeCanShowAds();

    public static native void nativeRewardedVideoStartPlaying();

    public static native void nativeRewardedVideoLoadFailed();

    /**
     * Declared native, so it must be registered by a loaded native library before the first
     * rewarded close; onRewardedAdClosed calls it only for a non-empty item, and always before
     * nativeRewardedVideoDidClose.
     */
    public static native void nativeRewardItem(String item, int count);

    public static native void nativeRewardedVideoDidReceive();

    private boolean testVersion = true;
    private String testDeviceId = "";

    /**
     * Must precede every other call: the static helpers dereference appActivity, and
     * requestRewardedVideo needs the loader created here.
     */
    public void onCreate(AppActivity appActivity){
        this.appActivity = appActivity;
        setupRewardedVideo();
    }

    public void onResume(){
        
    }

    public void onPause(){
        
    }

    public void onDestroy(){
        // Identity check, so an older instance destroyed after a newer one was constructed does
        // not clear the newer handle.
        if (xiaomiAds == this){
            xiaomiAds = null;
        }   
    }

    public void showBanner(boolean shown){

    }

    public void showInterstitial(){
        
    }

    public GooglePlayAds() {

        xiaomiAds = this;
    }

    public AppActivity appActivity = null;
    private MMAdRewardVideo mAdRewardVideo;
    /**
     * Null means no ad is ready. The field is volatile because the SDK load callbacks write it,
     * and hasRewardedVideo reads it without switching threads.
     */
    private volatile MMRewardVideoAd loadedRewardVideoAd = null;
    private final Object mLock = new Object();


    private void setupRewardedVideo() {
        mAdRewardVideo = new MMAdRewardVideo(appActivity.getApplicationContext(), AdRewardTagID);
        // The loader's onCreate runs before the first load call in requestRewardedVideo.
        mAdRewardVideo.onCreate();
        requestRewardedVideo();
    }

    private void requestRewardedVideo(){

        // Keeps an already loaded ad rather than replacing it, so repeated requests while one is
        // ready do nothing.
        if (loadedRewardVideoAd != null){
            return;
        }
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageWidth = 1920;
        adConfig.imageHeight = 1080;
        // Five coins also matches the fallback that onAdVideoComplete records when no onAdReward
        // arrives.
        adConfig.rewardCount = 5;
        adConfig.rewardName = "coin";
        adConfig.userId = "test";

        adConfig.setRewardVideoActivity(appActivity);
        mAdRewardVideo.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoaded(final MMRewardVideoAd ad) {
                loadedRewardVideoAd = ad;
            }

            @Override
            public void onRewardVideoAdLoadError(MMAdError error) {
                // A failed load leaves the cache empty, so the next showRewardedVideos call starts
                // another load instead of showing.
                loadedRewardVideoAd = null;
            }
        });
    }

    /**
     * Takes the reward reported by RewardCustomAdCallback; for example ("coin", 5) calls
     * nativeRewardItem("coin", 5) and then nativeRewardedVideoDidClose, while ("", 0) calls only
     * the close callback.
     */
    public void onRewardedAdClosed(final String item, final int count) {
        synchronized (mLock){
            loadedRewardVideoAd = null;
        }
        // Starts preloading the next ad before native code is told, so hasRewardedVideo can turn
        // true again soon.
        requestRewardedVideo();
        appActivity.runOnGLThread(
                new Runnable() {
                    @Override
                    public void run() {
                        
                        if (item.length() > 0){
                            nativeRewardItem(item, count);
                        }
                        nativeRewardedVideoDidClose();
                    }
                });  
    }

    public void showRewardedVideos(){
        
        if (loadedRewardVideoAd != null){
            // Gives each showing a fresh callback, so its reward flag starts false and nothing
            // carries over from a previous ad.
            loadedRewardVideoAd.setInteractionListener(new RewardCustomAdCallback());
            loadedRewardVideoAd.showAd(appActivity);
        }else{
            // With nothing cached, only a load starts; no ad is shown and native code gets no
            // callback for this call.
            requestRewardedVideo();
        }
    }

    public boolean hasRewardedVideoReady(){
        return loadedRewardVideoAd != null;
    }

    /**
     * Toggles SDK debug logging and staging. Only true swaps in the test ad unit and drops the
     * cached ad, so the next load uses the new unit; false leaves the current loader in place.
     */
    public void setTestVersion(boolean v){

        MiMoNewSdk.setDebugLog(v);
        MiMoNewSdk.setStaging(v);
        testVersion = v;
        if (testVersion){
            // switch to the test reward ad unit
            mAdRewardVideo = new MMAdRewardVideo(appActivity.getApplicationContext(), "YOUR_TEST_REWARD_AD_TAG_ID");
            mAdRewardVideo.onCreate();
            loadedRewardVideoAd = null;
            requestRewardedVideo();

        }
    }

    /**
     * Hops to the UI thread before touching the ad objects.
     */
    public static void showRewardedVideo(){
        if (xiaomiAds == null){
            return;
        }
        xiaomiAds.appActivity.runOnUiThread(
            new Runnable(){
                @Override
                public void run(){
                    xiaomiAds.showRewardedVideos();
                }
            }
        );
    }

    /**
     * Reports false when no instance is registered.
     */
    public static boolean hasRewardedVideo(){

        boolean rt = false;
        if (xiaomiAds != null){
            rt = xiaomiAds.hasRewardedVideoReady();
        }

        return rt;
    }

    public static boolean hasInterstitialAds(){

        return false;
    }

    public static void setIsTest(boolean v) {

        if (xiaomiAds != null){
            xiaomiAds.setTestVersion(v);
        }
    }

    public boolean hasInterstitialReady(){
        
        return false;
    }

    private void setupBanner() {
 
    }

    private void setupInterstitial() {
        
    }

    private void toggleBannerAds(boolean show) {
        
    }
    
    public static void showBannerAds(final boolean show){

    }

    public static void showInterstitialAds(){
    }

    public static void requestRewardedVideoAds(){
        if (xiaomiAds == null){
            return;
        }
        xiaomiAds.appActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        xiaomiAds.requestRewardedVideo();
                    }
                });
    }

    private void requestBanner() {

    }

    private void requestNewInterstitial() {

    }


    /**
     * Gathers reward state across one ad's callbacks and reports it once, when the ad closes or
     * fails.
     */
    private class RewardCustomAdCallback implements MMRewardVideoAd.RewardVideoAdInteractionListener {

        private boolean rewarded;
        private int count;
        private String item;

        @Override
        public void onAdVideoComplete(MMRewardVideoAd ad) {
            // Default reward for a fully watched video; an onAdReward call, in whichever order the
            // SDK sends it, replaces these with the SDK's values.
            count = 5;
            item = "coin";
            rewarded = true;
        }

        @Override
        public void onAdShown(MMRewardVideoAd ad) {

        }

        @Override
        public void onAdReward(MMRewardVideoAd ad, MMAdReward rewardInfo) {
            item = rewardInfo.rewardName;
            count = rewardInfo.rewardCount;
            rewarded = true;
        }

        @Override
        public void onAdVideoSkipped(MMRewardVideoAd ad) {
            // A skip clears the reward, even one already recorded.
            rewarded = false;
        }

        @Override
        public void onAdClicked(MMRewardVideoAd ad) {

        }

        @Override
        public void onAdClosed(MMRewardVideoAd ad) {

            if (rewarded) {
                xiaomiAds.onRewardedAdClosed(item, count);
            } else {
                // An empty item makes onRewardedAdClosed skip nativeRewardItem.
                xiaomiAds.onRewardedAdClosed("", 0);
            }
        }

        @Override
        public void onAdError(MMRewardVideoAd ad,MMAdError error) {
            // Errors are reported as a close without reward, so native code still receives
            // nativeRewardedVideoDidClose.
            xiaomiAds.onRewardedAdClosed("", 0);
        }
    }

}
