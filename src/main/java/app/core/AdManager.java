/*
 * Drives a consent-then-ads flow. requestConsent fetches consent information for the activity: on
 * success it loads the consent form, and on failure it logs a warning. When that information says
 * ads may be requested, startInitOnce starts ConsentInitRunnable on a new thread. This check runs
 * right after the update request and again when the form's callback returns. startAdSdk
 * initializes the Mobile Ads SDK, applies test device IDs, and then posts an interstitial preload
 * to the UI thread. The consentInfo field is set by requestConsent and read by onConsentUpdated,
 * so requestConsent must run first.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import app.alerts.ThreadUtils;
import com.ixvofen.exercisetimer.R;
import app.config.AppConstants;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import consent.ConsentError;
import consent.ConsentFormLoader;
import consent.ConsentInformation;
import consent.ConsentRequest;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdManager {

	/**
	 * Flips to true on the first startInitOnce call and is never reset, so later calls return
	 * without starting another thread.
	 */
	private final AtomicBoolean started = new AtomicBoolean(false);
    private ConsentInformation consentInfo;
	Context context;
	String tag="admob";


	public AdManager(Context context) {
		this.context=context;
	}

	public void requestConsent(Activity activity) {
		ConsentRequest params = new ConsentRequest.ConsentRequestBuilder().build();

		// Kept in a field because onConsentUpdated reads it again later, from the form callback.
		consentInfo = ConsentFormLoader.getConsentInformation(context);

        consentInfo.requestConsentInfoUpdate(activity, params, new ConsentInformation.ConsentInfoUpdateSuccessListener() {
					@Override
					public void onConsentInfoUpdateSuccess() {
							showPrivacyOptions(AdManager.this, activity);
					}},
                new ConsentInformation.ConsentInfoUpdateFailureListener() {
					@Override
					public void onConsentInfoUpdateFailure(ConsentError error) {
						handleConsentError(AdManager.this,error);
                    }
                });

		// Checked right after the request is issued, independent of its listeners. Ads may start
		// here or later from onConsentUpdated; startInitOnce turns the second attempt into a
		// no-op.
		if (consentInfo.canRequestAds()) {
			startInitOnce();
		}
    }

	public static void handleConsentError(AdManager adManager, ConsentError error) {
		adManager.logError(error);
	}

	public void startInitOnce() {
		// getAndSet reads and sets in one atomic step, so among concurrent callers only the first
		// sees false and goes on.
		if (started.getAndSet(true)) return;
		new Thread(new ConsentInitRunnable(this)).start();
	}

	private void startAdSdk() {
		if (context == null) return;

		// Start GMA SDK
		MobileAds.initialize(context, new AdManager.InitCompleteListener());

		MobileAds.setRequestConfiguration(new RequestConfiguration.Builder()
				.setTestDeviceIds(Arrays.asList(AppConstants.adTestDeviceIds))
				.build());

		ThreadUtils.runOnUiThread(new AdManager.InitToastTask(this));
	}

	private static class InitCompleteListener implements OnInitializationCompleteListener {
		@Override
		public void onInitializationComplete(InitializationStatus initializationStatus) {
			onInitComplete(initializationStatus);
		}
	}

	public static void onInitComplete(InitializationStatus initializationStatus) {
     logInitStatus(initializationStatus);
	}

	public static void reportConsentError(ConsentError error) {
		ignoreConsentError(error);
	}

	public static void showPrivacyOptions(AdManager manager, Activity activity) {
		manager.showPrivacyForm(activity);
	}

	public static void handleConsentUpdate(AdManager manager, ConsentError error) {
		manager.onConsentUpdated(error);
	}

	public void loadPrivacyForm(Activity activity) {
		// The load result goes through handleConsentUpdate to onConsentUpdated, which logs any
		// error and re-checks whether ads can start.
		ConsentFormLoader.loadConsentForm(activity, error -> AdManager.handleConsentUpdate(this, error)
		);
	}

	private void showPrivacyForm(Activity activity) {
		loadPrivacyForm(activity);
	}

	private void logError(ConsentError error) {
		Log.w(tag, String.format("%s: %s",
				error.getErrorCode(), error.getMessage()));
	}

	private void onConsentUpdated(ConsentError error) {
		// A null error means the form finished cleanly. Only non-null errors are logged, but the
		// canRequestAds check below runs in both cases.
		if (error != null) {
			Log.w(tag, String.format("%s: %s", error.getErrorCode(), error.getMessage()));
		}

		// If ads can be requested, start GMA init
		if (consentInfo.canRequestAds()) {
			startInitOnce();
		}
	}

	/**
	 * Reads the R.string.test_dev_notice string from the owner's context and hands it to
	 * InterstitialAdManager.preloadAd; it returns early if the context is null.
	 */
	private static class InitToastTask implements Runnable {
		final AdManager owner;
		InitToastTask(AdManager owner) { this.owner = owner; }
		@Override public void run() {
			if (owner.context == null) return;
			InterstitialAdManager.preloadAd(owner.context, owner.context.getString(R.string.test_dev_notice));
		}
	}

	private static void ignoreConsentError(ConsentError error) {
	}

	private static void logInitStatus(InitializationStatus initializationStatus) {
	}

	/**
	 * Static entry point to the private startAdSdk, for callers outside this class.
	 */
	public static void initAdsStatic(AdManager manager) {
		manager.startAdSdk();
	}

	/**
	 * Shows the form directly; unlike loadPrivacyForm, its result never triggers ad initialization
	 * and errors go to reportConsentError.
	 */
	public static void showPrivacyOptionsForm(Activity activity) {
		ConsentFormLoader.showConsentForm(activity, error -> AdManager.reportConsentError(error));
	}
}
