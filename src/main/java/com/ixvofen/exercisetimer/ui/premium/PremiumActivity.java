/*
 * Shows the paid-plan screen, with three plan cards (monthly, yearly, lifetime), a horizontally
 * auto-scrolling strip of feature slides and a purchase button. Prices are filled in from Play
 * Billing ProductDetails. The static start methods send users who are enabled or already
 * subscribed to SubscriptionActivity instead, while startResubscribe always opens this screen.
 * onCreate wires the views and then registers a listener with the application's shared
 * BillingManager. That listener stores the yearly and monthly details, fills in prices and
 * savings, and reacts to premium status. A tap on an unselected card selects it, and a tap on the
 * selected card or the purchase button runs the buy path for selectedPlan, where users without an
 * API key are sent to login first.
 */
package com.ixvofen.exercisetimer.ui.premium;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.AnalyticsTracker;
import app.config.AppConstants;
import app.prefs.AppPreferences;
import app.alerts.PriceFormatter;
import api.UserService;

import com.android.billingclient.api.ProductDetails;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ixvofen.exercisetimer.Startup;
import com.ixvofen.exercisetimer.helpers.billing.BillingManager;
import com.ixvofen.exercisetimer.helpers.billing.ProductDetailsHelper;
import com.ixvofen.exercisetimer.ui.Account.LoginWelcomeActivity;
import com.ixvofen.exercisetimer.ui.WebActivity;
import com.ixvofen.exercisetimer.ui.premium.premiumDetails.PremiumDetailsActivity;

import java.util.Map;

import dialogs.DialogHelper;
import imaging.ImageRequestOptions;
import fonts.FontLoader;

public class PremiumActivity extends AppCompatActivity {
    TextView featureLabel;
    TextView headerTitle;
    Typeface typeface;
    TextView yearlyPriceView;
    TextView monthlyPriceView;
    TextView savingsView;
    TextView lifetimePriceView;
    ImageView closeButton;
    ConstraintLayout yearlyCard;
    ConstraintLayout monthlyCard;
    ConstraintLayout lifetimeCard;
    RecyclerView featuresList;
    FirebaseRemoteConfig remoteConfig;
    BillingManager billingManager;
    TextView priceLabel;
    TextView termsLink;
    /**
     * Set only in onSkuDetails and null until then. The monthly and yearly buy paths and
     * refreshPriceText all read these two fields.
     */
    ProductDetails yearlyDetails;
    ProductDetails monthlyDetails;

    /**
     * Plan ids compared against selectedPlan by the card and purchase-button listeners.
     */
    static int PLAN_MONTHLY = 0;
    static int PLAN_YEARLY = 1;
    static int PLAN_LIFETIME = 2;
    /**
     * Runs autoScrollTask on the main thread, created at the end of onCreate.
     */
    Handler scrollHandler;
    Activity activity;
    /**
     * Feature id from the launching intent, sent with every analytics event on this screen. It
     * stays 0 when no "feature" extra is present.
     */
    int selectedFeature = 0;
    AnalyticsTracker analytics;
    /**
     * Shown and hidden by the billing listener's setLoading callback, and cancelling it closes
     * this screen.
     */
    MessageDialog loadingView;

    MaterialButton purchaseButton;

    /**
     * When true, a confirmed premium status for an enabled, logged-in user keeps the screen open
     * instead of finishing it.
     */
    boolean resubscribe = false;

    ImageRequestOptions requestOptions = new ImageRequestOptions()
            .applyDefaults();
    /**
     * Yearly starts selected, so the first tap on the yearly card buys rather than selects.
     */
    int selectedPlan=PLAN_YEARLY;

    public static void start(Context context, int feature) {
        //users who are enabled or have a subscription see the subscription screen instead
        if (UserService.isEnabled(context) || UserService.hasSubscription(context)) {
            SubscriptionActivity.start(context, feature);

            return;
        }
        // The feature id travels as the "feature" extra, which onCreate reads for analytics.
        Intent intent = new Intent(context, PremiumActivity.class);
        intent.putExtra("feature", feature);
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, int feature, int requestCode) {
        //users who are enabled or have a subscription see the subscription screen instead
        if (UserService.isEnabled(activity) || UserService.hasSubscription(activity)) {
            // In this branch requestCode goes unused, because SubscriptionActivity is opened with
            // plain start.
            SubscriptionActivity.start(activity, feature);

            return;
        }
        Intent intent = new Intent(activity, PremiumActivity.class);
        intent.putExtra("feature", feature);
        activity.startActivityForResult(intent,requestCode);
    }


    /**
     * Skips the enabled and subscription checks, so this screen opens even for subscribers, with
     * the resubscribe flag set.
     */
    public static void startResubscribe(Context context) {

        Intent intent = new Intent(context, PremiumActivity.class);
        intent.putExtra("resubscribe", true);
        context.startActivity(intent);
    }

    /**
     * Lifetime is a one-time upgrade flow rather than a subscription, and analytics records it as
     * "premium_upgrade".
     */
    public void buyLifetime() {

        //make sure the user is logged in
        if (UserService.hasApiKey(activity)) {
            //lifetime
            billingManager.launchPremiumUpgradeFlow(activity);
            analytics.trackPremiumBuy(selectedFeature, "premium_upgrade");
        } else {
            //not logged in
            LoginWelcomeActivity.startFromPremium(activity);
            analytics.trackPremiumBuyLogin(selectedFeature);
        }
    }

    /**
     * Prefers the offer tagged "trial" and otherwise falls back to the base offer. When neither is
     * found, for example because monthlyDetails has not been loaded yet, nothing is launched and a
     * Crashlytics exception records whether the details were null.
     */
    public void buyMonthly() {
        //make sure the user is logged in
        if (UserService.hasApiKey(activity)) {
            //monthly

            ProductDetails.SubscriptionOfferDetails trialOffer = ProductDetailsHelper.findOfferByTag(monthlyDetails, "trial");
            if (trialOffer == null) {
                //get any offer
                ProductDetails.SubscriptionOfferDetails months3Offer = ProductDetailsHelper.findBaseOffer(monthlyDetails);
                if (months3Offer == null) {
                    Exception ex=new Exception("months3Offer offer==NULL (is monthlyProductDetails null?:" + (monthlyDetails == null) + ")");
                    FirebaseCrashlytics.getInstance().recordException(ex);
                } else {
                    //this is a subscription
                    billingManager.launchPurchaseFlow(activity, "premium_monthly", months3Offer.getOfferToken());
                    analytics.trackPremiumBuy(selectedFeature, "premium_monthly");
                }

            } else {
                //this is a subscription
                billingManager.launchPurchaseFlow(activity, "premium_monthly", trialOffer.getOfferToken());
                analytics.trackPremiumBuy(selectedFeature, "premium_monthly");

            }
        } else {
            //not logged in
            LoginWelcomeActivity.startFromPremium(activity);
            analytics.trackPremiumBuyLogin(selectedFeature);
        }
    }

    /**
     * Same offer choice as buyMonthly, applied to yearlyDetails and the "premium_yearly" product.
     */
    public void buyYearly() {
        //make sure the user is logged in
        if (UserService.hasApiKey(activity)) {
            ProductDetails.SubscriptionOfferDetails trialOffer = ProductDetailsHelper.findOfferByTag(yearlyDetails, "trial");
            if (trialOffer == null) {
                //get any offer
                ProductDetails.SubscriptionOfferDetails months3Offer = ProductDetailsHelper.findBaseOffer(yearlyDetails);
                if (months3Offer != null) {
                    billingManager.launchPurchaseFlow(activity, "premium_yearly", months3Offer.getOfferToken());
                    analytics.trackPremiumBuy(selectedFeature, "premium_yearly");
                } else {
                    Exception ex=new Exception("buyYearly offer==NULL (is yearlyProductDetails null?:" + (yearlyDetails == null) + ")");
                    FirebaseCrashlytics.getInstance().recordException(ex);
                }
            } else {
                billingManager.launchPurchaseFlow(activity, "premium_yearly", trialOffer.getOfferToken());
                analytics.trackPremiumBuy(selectedFeature, "premium_yearly");
            }
        } else {
            //not logged in
            LoginWelcomeActivity.startFromPremium(activity);
            analytics.trackPremiumBuyLogin(selectedFeature);
        }

    }

    /**
     * Scrolls the feature strip by 1 pixel and then re-posts itself 18 ms later, about 55 pixels
     * per second (1000 / 18 ≈ 55.6). It keeps running for as long as the handler holds the posted
     * callback.
     */
    Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            featuresList.scrollBy(1, 0); // Adjust scroll step size
            scrollHandler.postDelayed(this, 18); // Adjust delay for smooth scrolling
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558469);
        activity = this;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        remoteConfig = FirebaseRemoteConfig.getInstance();
        typeface = FontLoader.load(this);


        analytics = new AnalyticsTracker(activity);

        // The feature id and the screen-opened event are recorded only when the launcher passed
        // the extra.
        if (getIntent().hasExtra("feature")) {
            selectedFeature = getIntent().getIntExtra("feature", 0);
            analytics.trackPremiumScreenOpened(selectedFeature);
        }

        if (getIntent().hasExtra("resubscribe") && getIntent().getBooleanExtra("resubscribe", false)) {
            resubscribe = true;
        }

        yearlyPriceView = findViewById(2131363301);
        monthlyPriceView = findViewById(2131362705);
        savingsView = findViewById(2131362887);
        lifetimePriceView = findViewById(2131362568);
        closeButton = (ImageView) findViewById(2131362055);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        headerTitle = (TextView) findViewById(2131363173);
        headerTitle.setTypeface(typeface);


        featureLabel = (TextView) findViewById(2131362709);


        // A single loading dialog is reused for every billing load, and cancelling it abandons the
        // whole purchase screen.
        loadingView = new MessageDialog(this, getString(2131952075));
        loadingView.setCancelListener(new MessageDialog.CancelListener() {
            @Override
            public void onCancel2(String message) {
                finish();
            }
        });

        termsLink=findViewById(2131363208);
        termsLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the terms page inside the in-app WebActivity with a localized title.
                WebActivity.start(activity,"https://www.vendor.example/app/terms",getString(2131952592));
            }
        });
        priceLabel=findViewById(2131363163);

        PremiumSlideAdapter slideAdapter = new PremiumSlideAdapter(activity);
        // Tapping a slide opens the detail screen at that slide's position and logs which slide
        // was opened.
        slideAdapter.setClickListener(new PremiumSlideAdapter.OnSlideClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PremiumDetailsActivity.start(activity, position);
                analytics.trackPremiumOpenStory(position);
            }
        });
        featuresList = (RecyclerView) findViewById(2131362348);
        LinearLayoutManager lm = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        featuresList.setLayoutManager(lm);
        featuresList.setAdapter(slideAdapter);
        featuresList.smoothScrollToPosition(990);

        yearlyCard = (ConstraintLayout) findViewById(2131363299);
        // Works in two taps: the first selects yearly by swapping the selected background onto
        // this card and resetting the other two, and a second tap buys. monthlyCard, lifetimeCard
        // and purchaseButton are assigned later in onCreate, but this listener only runs on a
        // click after onCreate has finished, so they are set by then.
        yearlyCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedPlan==PLAN_YEARLY){
                    //already selected, so we make purchase
                   buyYearly();
                }else{
                    monthlyCard.setBackground(androidx.core.content.ContextCompat.getDrawable(activity,2131231348));
                    lifetimeCard.setBackground(androidx.core.content.ContextCompat.getDrawable(activity,2131231348));
                    yearlyCard.setBackground(androidx.core.content.ContextCompat.getDrawable(activity,2131231349));
                    selectedPlan=PLAN_YEARLY;
                    // The button text depends on whether the user has already used a trial or
                    // premium, which is saved in onPremiumStatus.
                    if (!AppPreferences.hasTrialParticipated(activity)) {
                        purchaseButton.setText(2131951801);
                    } else {
                        purchaseButton.setText(2131951783);
                    }
                    refreshPriceText();
                }
            }
        });

        monthlyCard = (ConstraintLayout) findViewById(2131362703);
        // Same two-tap select-then-buy behaviour as the yearly card, for the monthly plan.
        monthlyCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedPlan==PLAN_MONTHLY){
                    //already selected, so we make purchase
                    buyMonthly();
                }else{
                    yearlyCard.setBackground(androidx.core.content.ContextCompat.getDrawable(activity,2131231348));
                    lifetimeCard.setBackground(androidx.core.content.ContextCompat.getDrawable(activity,2131231348));
                    monthlyCard.setBackground(androidx.core.content.ContextCompat.getDrawable(activity,2131231349));
                    selectedPlan=PLAN_MONTHLY;
                    if (!AppPreferences.hasTrialParticipated(activity)) {
                        purchaseButton.setText(2131951801);
                    } else {
                        purchaseButton.setText(2131951783);
                    }
                    refreshPriceText();
                }
            }
        });
        lifetimeCard = (ConstraintLayout) findViewById(2131362566);
        // Lifetime has no trial, so the button always gets the non-trial text here, and
        // refreshPriceText hides the price label for this plan.
        lifetimeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedPlan==PLAN_LIFETIME){
                    //already selected, so we make purchase
                    buyLifetime();
                }else{
                    yearlyCard.setBackground(androidx.core.content.ContextCompat.getDrawable(activity,2131231348));
                    lifetimeCard.setBackground(androidx.core.content.ContextCompat.getDrawable(activity,2131231349));
                    monthlyCard.setBackground(androidx.core.content.ContextCompat.getDrawable(activity,2131231348));
                    selectedPlan=PLAN_LIFETIME;
                    purchaseButton.setText(2131951783);
                    refreshPriceText();
                }
            }
        });


        purchaseButton = findViewById(2131362091);
        // Buys whatever plan is currently selected, and any value other than monthly or yearly
        // falls through to lifetime.
        purchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedPlan==PLAN_MONTHLY){
                    buyMonthly();
                }else if(selectedPlan==PLAN_YEARLY){
                    buyYearly();
                } else{
                    buyLifetime();
                }
            }
        });
        // Starting text before any product details arrive. onSkuDetails replaces it once both
        // subscriptions are known.
        purchaseButton.setText(2131951783);

        //get instance of billing manager
        billingManager = ((Startup) getApplication()).getBillingManager();
        getLifecycle().addObserver(billingManager);
        billingManager.setListener(new BillingManager.BillingListener() {
            @Override
            public void setLoading(boolean loading) {
                // Billing callbacks may arrive off the main thread, so the dialog is shown or
                // dismissed through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loading) {
                            Log.v("billing", "show loading");

                            loadingView.show();
                        } else {
                            Log.v("billing", "hide loading");

                            loadingView.dismiss();
                        }
                    }
                });
            }


            @Override
            public void onPremiumStatus(boolean premiumStatus) {

                // A false status changes nothing. A true status is saved first, so later screens
                // show the non-trial text, and then one of three outcomes follows. A logged-in,
                // enabled user closes the screen unless resubscribing. A logged-in user whose
                // account is not enabled, or a user who is not logged in at all, sees an
                // explanatory dialog that closes the screen when dismissed.
                if(premiumStatus){
                    //save that the user has access to trial or premium
                    AppPreferences.markTrialParticipated(activity);

                    if (UserService.hasApiKey(activity)) {
                        if (UserService.isEnabled(activity)) {
                            //has finished a purchase, and has api key, so we can close this screen
                            //unless this screen was opened to resubscribe
                            if(!resubscribe) {
                                finish();
                            }
                        } else {
                            //has purchase and api key, but the account is not enabled yet
                            DialogHelper.showDialog(activity, getString(2131952446), getString(2131952447), new DialogHelper.DialogCallback() {
                                @Override
                                public void onResult(Object result) {
                                    finish();
                                }
                            });

                        }
                    } else {
                    //purchase and not logged in, give message on what to do in this case
                        DialogHelper.showDialog(activity, getString(2131952444), getString(2131952445), new DialogHelper.DialogCallback() {
                            @Override
                            public void onResult(Object result) {
                                finish();
                            }
                        });

                    }
                }
            }

            @Override
            public void onBillingError(int responseCode) {
            }

            @Override
            public void onUpgradeDetails(ProductDetails productDetails) {
                // A null result leaves the lifetime price view with its layout text.
                if(productDetails==null){
                    return;
                }
                if(AppConstants.DEBUG){
                    Log.d("BILLING","lifetime price:"+productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice() +"  json:"+productDetails.toString());
                }
                //show remote price
                lifetimePriceView.setText(productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
            }

            @Override
            public void onSkuDetails(Map skuDetailsResult) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Log.d("BILLING", "refresh onSubsSkuDetails:" + skuDetailsResult.size());

                        //yearly
                        yearlyDetails = (ProductDetails) skuDetailsResult.get("premium_yearly");
                        if(yearlyDetails==null){
                            return;
                        }
                        Log.d("BILLING", "refresh onSubsSkuDetails: 2");
                        ProductDetails.PricingPhase price = ProductDetailsHelper.getFirstPricingPhase(yearlyDetails);
                        if (price == null) {
                            return;
                        }
                        yearlyPriceView.setText(price.getFormattedPrice());
                        long yearlyPriceMicros = price.getPriceAmountMicros();
                        String currencyCode = price.getPriceCurrencyCode();
                        if(AppConstants.DEBUG){
                            Log.d("BILLING","price:"+price.getFormattedPrice() +"  json:"+yearlyDetails.toString());
                        }

                        //monthly
                        monthlyDetails = (ProductDetails) skuDetailsResult.get("premium_monthly");
                        if(monthlyDetails==null){
                            return;
                        }
                        Log.d("BILLING", "refresh onSubsSkuDetails: 3 3");
                        price = ProductDetailsHelper.getFirstPricingPhase(monthlyDetails);
                        if (price == null) {
                            return;
                        }
                        // Monthly price times 12, in micros. The 12L keeps the product in long
                        // arithmetic.
                        long priceTotalMicros = price.getPriceAmountMicros() * 12L;
                        monthlyPriceView.setText(price.getFormattedPrice());
                        currencyCode = price.getPriceCurrencyCode();
                        if(AppConstants.DEBUG){
                            Log.d("BILLING","price:"+price.getFormattedPrice() +"  json:"+monthlyDetails.toString());
                        }

                        Log.d("BILLING", "refresh onSubsSkuDetails: 4 4");
                        // Savings are twelve monthly payments minus one yearly payment, converted
                        // from micros to currency units and formatted with the monthly currency
                        // code. For example, 4,990,000 × 12 = 59,880,000 and 59,880,000 −
                        // 29,990,000 = 29,890,000 micros, which is 29.89.
                        savingsView.setText(getString(2131952533) + " " + PriceFormatter.format((priceTotalMicros - yearlyPriceMicros) / 1000000f, currencyCode));
                        Log.d("BILLING", "refresh onSubsSkuDetails: 224 4");

                        // Both subscriptions are known at this point, so the button text and the
                        // price label are brought up to date for the current selection.
                        if (!AppPreferences.hasTrialParticipated(activity)) {
                            purchaseButton.setText(2131951801);
                        } else {
                            purchaseButton.setText(2131951783);
                        }
                        refreshPriceText();

                    }
                });

            }
        });

        //load billing details
        billingManager.publishCachedState();
        //check if premium is current on/expired, etc
        billingManager.notifyPremiumStatus();

        //scroll features automatically
        scrollHandler = new Handler();
        // Auto-scrolling starts 50 ms after the screen is built.
        scrollHandler.postDelayed(autoScrollTask, 50);
    }

    public void refreshPriceText(){
        Log.d("BILLING", "refresh refreshThenText 1");
        // Called from each card selection and from onSkuDetails. Before both details exist it
        // returns without touching the label, and the onSkuDetails call fills it in later.
        if(yearlyDetails==null||monthlyDetails==null){
            //too early. The details are not loaded yet; this method is called again once they are.
            return;
        }
        // Only users who have not used a trial see the first-pricing-phase price. The label is
        // hidden first and shown again only for yearly or monthly, so it stays hidden for
        // lifetime.
        if (!AppPreferences.hasTrialParticipated(activity)) {
            priceLabel.setVisibility(View.GONE);
            if (selectedPlan == PLAN_YEARLY) {
                priceLabel.setVisibility(View.VISIBLE);
                ProductDetails.PricingPhase firstPricingPhase = ProductDetailsHelper.getFirstPricingPhase(yearlyDetails);

                priceLabel.setText(getString(2131952604, firstPricingPhase.getFormattedPrice()));
            } else if (selectedPlan == PLAN_MONTHLY) {
                priceLabel.setVisibility(View.VISIBLE);
                ProductDetails.PricingPhase firstPricingPhase = ProductDetailsHelper.getFirstPricingPhase(monthlyDetails);

                priceLabel.setText(getString(2131952603, firstPricingPhase.getFormattedPrice()));
            }
        } else {
            // After a trial or purchase has been recorded, no introductory price is shown for any
            // plan.
            priceLabel.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
