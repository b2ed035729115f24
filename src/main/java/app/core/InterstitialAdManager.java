/*
 * Loads and shows interstitial ads for one ad unit, and reports each show attempt through
 * AdResultCallback. Loading starts in the constructor and again after each dismiss or failed show.
 * loadAd first takes a matching ad from a static preload slot filled by preloadAd, and only asks
 * the ad SDK for a new one otherwise. showAd checks purchase status, unit id, load state and the
 * rate limiter in that order, and reports false to the callback when any check stops the ad. The
 * loading and showing flags and the ad field are updated from the SDK callbacks.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.prefs.AppPreferences;
import app.prefs.PreferenceStore;

import java.util.concurrent.TimeUnit;

public class InterstitialAdManager   {

    private InterstitialAd ad=null;

    /**
     * Shared by all instances. preloadAd fills these before any manager exists, and the first
     * manager with the same unit id takes the ad and clears the slot.
     */
    static String preloadedUnitId;
    static InterstitialAd preloadedAd=null;
    static boolean preloading=false;

    String adUnitId;
    String placement;
    Activity activity;
    int loadCount=0;
    int rateLimit;
    RateLimiter rateLimiter;
    /**
     * True from the moment show is posted to the UI thread until the ad is dismissed or fails to
     * show.
     */
    public boolean showing=false;
    boolean loading=false;
    AdResultCallback resultCallback;
    Object callbackTag;

    public InterstitialAdManager(Activity activity, String unitId, int rateMinutes, int rateCount, int loadCount, String placement) {
        this.activity = activity;

            adUnitId=unitId;
            this.rateLimit=rateCount;
        this.loadCount=loadCount;
        this.placement=placement;

            // The limiter spaces shows by rateMinutes minutes. Loading starts right away, so an ad
            // may be ready by the first showAd call.
            rateLimiter = new RateLimiter(rateMinutes, TimeUnit.MINUTES,activity);
            loadAd(activity);
    }

    public interface AdResultCallback {
        void onAdFinished(boolean showed, Object tag);
    }
    /**
     * Asks the rate limiter about the fixed key "interstitial_ad_show", so every manager using
     * that key shares the same limit.
     */
    private boolean canShowAd() {
           return rateLimiter.isAllowed("interstitial_ad_show");
        }

    private boolean isAdLoaded()
    {
        return (ad!=null);
    }

    /**
     * Both end paths clear showing, report to the stored callback with its tag, and start loading
     * the next ad. onAdShowedFullScreenContent has already set ad to null, so loadAd is not
     * blocked by the old ad.
     */
    private FullScreenContentCallback contentCallback = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            Log.d("ADMOB","The ad was dismissed.");
            showing=false;
            if (resultCallback!=null)
                resultCallback.onAdFinished(true, callbackTag);
            loadAd(activity);
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            // Called when ad fails to show.
            Log.d("ADMOB","The ad failed to show.");
            showing=false;
            if (resultCallback!=null)
                resultCallback.onAdFinished(false, callbackTag);
            loadAd(activity);
        }

        @Override
        public void onAdShowedFullScreenContent() {
            // Set the ad reference to null so you don't show the ad a second time.
            ad = null;
            Log.d("ADMOB","The ad was shown.");
        }
    };

    private void loadAd(Context context) {
        // Stops a second request while one is in flight or an ad is already held.
        if (loading || isAdLoaded())
            return;
        // A preloaded ad is used only for the same unit id. If the unit id is set but the ad is
        // still loading, this falls through and requests a separate ad.
        if (preloadedAd != null && preloadedUnitId != null && preloadedUnitId.equals(adUnitId)) {
            loading = false;
            ad = preloadedAd;
            preloadedUnitId=null;
            preloadedAd=null;
            Log.d("ADMOB", "using preloaded ad");
            return;
        } else if (preloadedAd != null) {
            Log.d("ADMOB", "no preloaded ad - not same unit id  ");
        }
        else
            Log.d("ADMOB", "no preloaded ad");
        loading=true;
        Log.d("ADMOB","loading Ad");
        AdRequest.Builder adRequestBuilder=new AdRequest.Builder();

        // When the user has turned off personalised ads, the request carries the "npa" extra for
        // the AdMob adapter.
        if (AppPreferences.isPersonalisedAdsDisabled(context)){ // Check if preference is set to disable personalized ads
            Bundle extras = new Bundle();
            extras.putString("npa", "1"); // Setup extras to disable personalized ads.
            adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }

        // The request runs asynchronously. Until a callback fires, loading stays true and
        // isAdLoaded stays false.
        InterstitialAd.load(context, adUnitId, adRequestBuilder.build(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded( InterstitialAd interstitialAd) {
                        Log.d("ADMOB","onAdLoaded");
                        ad = interstitialAd;
                        loading=false;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        loading = false;
                        // Only the four listed codes are logged. Any other code still clears
                        // loading and ad.
                        switch (loadAdError.getCode()) {
                            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                                Log.e("ADMOB AD FAILED", "Error CODE:"+loadAdError.getCode()+". Something happened internally; for instance, an invalid response was received from the ad server.");
                                break;
                            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                                Log.e("ADMOB AD FAILED", "Error CODE:"+loadAdError.getCode()+". The ad request was invalid; for instance, the ad unit ID was incorrect.");
                                break;
                            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                                Log.e("ADMOB AD FAILED", "Error CODE:"+loadAdError.getCode()+". The ad request was unsuccessful due to network connectivity.");
                                break;
                            case AdRequest.ERROR_CODE_NO_FILL:
                                Log.e("ADMOB AD FAILED", "Error CODE:"+loadAdError.getCode()+". The ad request was successful, but no ad was returned due to lack of ad inventory.");
                                break;
                        }
                        ad= null;
                    }
                });
    }

   public static void preloadAd(Context context, String unitId)
    {
        // Returns when this unit is already recorded. That covers both a preload in flight and a
        // preloaded ad not yet taken.
        if (preloadedUnitId !=null && preloadedUnitId.equals(unitId))
            return;
        // Only one preload slot exists, so a preload for another unit is skipped while one is
        // pending or held.
        if (preloading || preloadedAd != null)
        {
            Log.d("ADMOB","pre loading not needed - already loaded");
            return;
        }
        // The unit id is recorded before the load finishes. That is what lets a repeat call for
        // the same unit return early above.
        preloadedUnitId =unitId;
            preloading=true;

        Log.d("ADMOB","pre loading Ad ");

        AdRequest.Builder adRequestBuilder=new AdRequest.Builder();

        if (AppPreferences.isPersonalisedAdsDisabled(context)){ // Check if preference is set to disable personalized ads
            Bundle extras = new Bundle();
            extras.putString("npa", "1"); // Setup extras to disable personalized ads.
            adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        InterstitialAd.load(context, unitId, adRequestBuilder.build(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded( InterstitialAd interstitialAd) {
                        Log.d("ADMOB","onAdLoaded preloading");
                        preloadedAd = interstitialAd;
                        preloading=false;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error

                        preloading = false;
                        // On failure the slot is cleared completely, so a later preloadAd can try
                        // again.
                        preloadedAd= null;
                        preloadedUnitId=null;
                    }
                });
    }

    public void showAd(  boolean purchaseActive, AdResultCallback callback, Object data)
    {
        resultCallback=callback;
        callbackTag=data;

        // Checks go in order: a purchase skips the ad, an empty unit id stops it, an unloaded ad
        // starts a load, and the rate limit blocks a show. Each of these cases reports false at
        // once. Only the final branch shows an ad, and its result arrives later through
        // contentCallback.
        if (purchaseActive)
        {
            resultCallback.onAdFinished(false, callbackTag);
        }
        else if (adUnitId.length()==0) {
            resultCallback.onAdFinished(false, callbackTag);
            return;
        }

       else if  (!isAdLoaded())
        {
            Log.d("admob","ad not available yet");
            if (resultCallback!=null)
                resultCallback.onAdFinished(false, callbackTag);
            loadAd(activity);
        }
       else if  ( !canShowAd())
        {
            Log.d("admob","rate time limited");
            if (resultCallback!=null)
                resultCallback.onAdFinished(false, callbackTag);
        }
        else {
            PreferenceStore.putInt(activity, 0, placement);
            // show must run on the UI thread. The content callback is attached just before it, so
            // the dismiss or failure is reported.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    showing = true;
                    Log.d("ADMOB", "showing ad");
                    ad.setFullScreenContentCallback(contentCallback);
                    ad.show(activity);
                }
            });
        }
    }



}
