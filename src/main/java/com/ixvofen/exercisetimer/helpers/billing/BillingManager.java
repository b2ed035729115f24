/*
 * Keeps one process-wide Google Play Billing session that loads subscription and in-app product
 * details, reads the user's purchases, works out premium status and reports each result to a
 * single BillingListener. create() must run first, through the lifecycle adapter on ON_CREATE: it
 * builds the BillingClient, starts its connection and creates the server and preferences helpers,
 * and a successful setup then queries product details and purchases. Product detail responses fill
 * skuDetailsMap and upgradeProductDetails, which the launch methods later read to start checkout.
 * Purchases from queries and from checkout both pass through processPurchases, which sets
 * isPremium, saves the purchase locally and may verify it with the server before the listener is
 * told.
 */
package com.ixvofen.exercisetimer.helpers.billing;

import app.config.AppConstants;

import app.fitness.Subscription;

import app.prefs.AppPreferences;

import api.PurchaseService;
import api.UserService;


import app.callback.FailureCallback;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixvofen.exercisetimer.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingManager implements LifecycleObserver, PurchasesUpdatedListener, BillingClientStateListener, ProductDetailsResponseListener {
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile BillingManager instance;
    private BillingClient billingClient;
    private Application application;
    BillingListener listener;
    /**
     * Maps product id to ProductDetails for the two subscription products; replaced as a whole on
     * each successful response and empty until the first one arrives.
     */
    private Map skuDetailsMap = new HashMap();
    /**
     * Details of the one-time "premium_upgrade" product; null until its query returns exactly one
     * result, and launchPremiumUpgradeFlow does nothing while it is null.
     */
    ProductDetails upgradeProductDetails;
    /**
     * Recomputed by processPurchases; the server callbacks and notifyPremiumStatus report this
     * value.
     */
    private boolean isPremium = false;
    /**
     * The last list handed to processPurchases; launchPurchaseFlow searches it for the purchase
     * token of a subscription being replaced.
     */
    List purchases = new ArrayList();
    /**
     * serverClient and purchaseStore stay null until create() assigns them.
     */
    PurchaseService serverClient;
    AppPreferences purchaseStore;

    private BillingManager(Application application) {
        this.application = application;

    }


    /**
     * Only the first call's Application is kept; later calls return the existing instance and
     * ignore their argument.
     */
    public static BillingManager getInstance(Application application) {
        Log.d("billing", "getInstance");
        if (instance == null) {
            synchronized (BillingManager.class) {
                if (instance == null) {
                    instance = new BillingManager(application);
                    Log.d("billing", "getInstance 2");
                }
            }
        }
        return instance;
    }

    //fetch stored purchase on the device
    public static Purchase getStoredPurchase(Context context) {
        // Builds its own AppPreferences on each call, so it works without the singleton and before
        // create() has run.
        AppPreferences store = new AppPreferences(context);
        return store.getPurchase();
    }

    //Purchase lists are not compared, so a new list always counts as changed
    private boolean hasSamePurchases(List newPurchases) {
        return false;
    }

    /**
     * Records the latest purchase list, works out premium status from it and passes the result to
     * updatePremiumStatus.
     */
    private void processPurchases(List purchaseList) {
        if (purchaseList != null) {
            Log.d("billing", "processPurchases: " + purchaseList.size() + " purchase(s)");
        } else {
            Log.d("billing", "processPurchases: with no purchases");
        }

        if (hasSamePurchases(purchaseList)) {
            Log.d("billing", "processPurchases: Purchase list has not changed");
            return;
        }
        // Assigned before the null check, so a null result also clears the list launchPurchaseFlow
        // searches.
        this.purchases = purchaseList;


        if (purchaseList == null) {
            // A null list leaves isPremium, the preferences and the listener untouched.
            return;
        }



        // Reset before the scan so a list holding none of the premium products ends as not
        // premium.
        isPremium = false;
        Log.d("billing", "-----purchases----");
        Purchase purchaseToKeep = null;
        //check if user is premium
        for (Object purchaseObj : purchaseList) {
            Purchase purchase = (Purchase) purchaseObj;

            for (int i = 0; i < purchase.getProducts().size(); i++) {
                Log.d("billing", "purchase SKU:" + (String) purchase.getProducts().get(i));
                Log.d("billing", "purchase details:" + purchase.toString());

                String sku = (String) purchase.getProducts().get(i);
                switch (sku) {
                    case "premium_upgrade":
                        isPremium = true;
                        purchaseToKeep = purchase;
                        // Only the lifetime product writes the premium flag to preferences here;
                        // subscriptions rely on the saved purchase and the server.
                        purchaseStore.setPremium(true);
                        Log.d("billing", "Google Play: You are Lifetime Premium(legacy)!");
                        break;
                    case "premium_monthly":
                        isPremium = true;
                        purchaseToKeep = purchase;
                        break;
                    case "premium_yearly":
                        isPremium = true;
                        purchaseToKeep = purchase;
                        break;
                }

            }

        }
        Log.d("billing", "---------");
        // Also called when nothing matched, as (false, null), so the listener still learns the
        // user is not premium.
        updatePremiumStatus(isPremium, purchaseToKeep);

    }


    //Update server and local on premium status
    private void updatePremiumStatus(boolean premium, Purchase purchase) {
        boolean didUpdateServer = false;
        if (purchase != null) {
            Subscription premiumStatus = UserService.getSubscriptionStatus(application.getApplicationContext());

            if (premium != UserService.isEnabled(application.getApplicationContext()) || premiumStatus == null || premiumStatus.autoRenewing != purchase.isAutoRenewing()) {
                updateServerPurchase(purchase);
                didUpdateServer = true;
            }

        }

        //Locally save the purchase
        if (purchase != null) {
            // The purchase is saved whether or not server verification was started.
            purchaseStore.savePurchase(purchase);
        }

        // When verification was started, the listener hears from its callback instead of here.
        if (!didUpdateServer) {
            //If there is no need to update server, call listener right away
            if (this.listener != null) {
                this.listener.onPremiumStatus(premium);
            }
        }

    }

    //Set subscription on server

    private void updateServerPurchase(Purchase purchase) {

        // Without an API key for the user no verification request is made.
        if (!UserService.hasApiKey(this.application.getApplicationContext()))
            return;
        Log.v("billing", "updateServerPurchase: " + purchase.toString());
        // Both outcomes report the isPremium field computed by processPurchases; the server's own
        // answer is only read for the debug log.
        serverClient.verifyPurchase(purchase, new FailureCallback() {
            @Override
            public void onFailure(String s) {
                if (listener != null)
                    listener.onPremiumStatus(isPremium);
            }

            @Override
            public void onSuccess(Object o) {
                if (listener != null)
                    listener.onPremiumStatus(isPremium);

                if (AppConstants.debugEnabled) {
                    if (UserService.isEnabled(application.getApplicationContext())) {
                        Log.d("billing", "Server updated: You are Premium!");
                    } else {
                        Log.d("billing", "Server updated: NOT PREMIUM");
                    }
                }
            }
        });
    }


    //Listens for update of SkuDetails(offer, prices, ...etc)
    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List productDetailsList) {
        if (billingResult == null) {
            Log.wtf("billing", "onSkuDetailsResponse: null BillingResult");
            return;
        }
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        // Loading ends for every non-null result, before the response code is looked at.
        if (this.listener != null)
            listener.setLoading(false);
        switch (responseCode) {
            // Response code 0 is the billing library's OK code.
            case 0:
                Log.i("billing", "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                // A successful reply without a list empties the cache and sends the listener an
                // empty map.
                if (productDetailsList == null) {
                    Log.w("billing", "onSkuDetailsResponse: null SkuDetails list");
                    if (this.listener != null)
                        listener.onSkuDetails(Collections.emptyMap());
                    skuDetailsMap = Collections.emptyMap();
                } else {
                    Map newSkuDetailsMap = new HashMap();
                    for (Object skuDetail : productDetailsList) {
                        ProductDetails skuDetails = (ProductDetails) skuDetail;
                        // Keyed by product id, so a repeated id keeps the last entry.
                        newSkuDetailsMap.put(skuDetails.getProductId(), skuDetails);
                        ProductDetailsHelper.logProductDetails("billing", skuDetails);
                        // If the yearly subscription comes back without any offer tagged "trial",
                        // markTrialParticipated is recorded in preferences.
                        if (skuDetails.getProductId().equals("premium_yearly") && !ProductDetailsHelper.hasTrialOffer(skuDetails))
                            AppPreferences.markTrialParticipated(this.application.getApplicationContext());
                    }
                    skuDetailsMap = newSkuDetailsMap;
                    if (this.listener != null)
                        listener.onSkuDetails(newSkuDetailsMap);
                    Log.i("billing", "onSkuDetailsResponse: count " + newSkuDetailsMap.size());
                }
                break;
            case -1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                // These codes are only logged; the cache and listener keep their earlier state
                // apart from loading being turned off.
                Log.e("billing", "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                break;
            case 1:
                Log.i("billing", "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                break;
            case -2:
                if (this.listener != null)
                    listener.onBillingError(R.string.error_billing_unsupported);
            default:
                Log.wtf("billing", "onSkuDetailsResponse other: " + responseCode + " " + debugMessage);
                break;
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List purchaseList) {
        if (billingResult == null) {
            Log.wtf("billing", "onPurchasesUpdated: null BillingResult");
            return;
        }
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Log.d("billing", "onPurchasesUpdated: $responseCode $debugMessage");
        switch (responseCode) {
            // Only code 0 changes state; other codes are at most logged.
            case 0:
                if(purchaseList == null) {
                    Log.d("billing", "onPurchasesUpdated: null purchase list");
                    // Passing null on makes processPurchases clear the stored list without
                    // changing premium status.
                    processPurchases((List)null);
                } else {
                    processPurchases((List)purchaseList);
                }
                break;
            case 1:
                Log.i("billing", "onPurchasesUpdated: User canceled the purchase");
                break;
            case 5:
                Log.e("billing", "onPurchasesUpdated: Developer error means that Google Play does not recognize the configuration. If you are just getting started, make sure you have configured the application correctly in the Google Play Console. The SKU product ID must match and the APK you are using must be signed with release keys.");
            case 2:
            case 3:
            case 4:
            case 6:
            default:
                break;
            case 7:
                Log.i("billing", "onPurchasesUpdated: The user already owns this item");
        }

    }


    /**
     * Each call builds a new client with this object as purchase listener; enablePendingPurchases
     * lets purchases that are not yet paid be delivered.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void create() {
        Log.d("billing", "ON_CREATE");
        this.billingClient = BillingClient.newBuilder(this.application)
                .setListener(this)
                .enablePendingPurchases()
                .build();

        // A freshly built client is not connected yet, so the connection starts here and its
        // outcome arrives in onBillingSetupFinished.
        if(!billingClient.isReady()) {
            Log.d("billing", "BillingClient: Start connection...");
            billingClient.startConnection(this);
        }

        // processPurchases and updateServerPurchase use these helpers, so they depend on create()
        // having run.
        serverClient = new  PurchaseService(this.application.getApplicationContext());
        purchaseStore = new AppPreferences(this.application.getApplicationContext());
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Log.d("billing", "onBillingSetupFinished: " + responseCode + " " + debugMessage);
        // Product details and purchases are queried only on a successful setup; other codes are
        // just logged.
        if (responseCode == 0) {
            querySkuDetails();
            queryPurchases();
        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        Log.d("billing", "ON_DESTROY");
        // The connection is ended only when the client is connected.
        if (billingClient.isReady()) {
            Log.d("billing", "BillingClient can only be used once -- closing connection");
            billingClient.endConnection();
        }
    }


    @Override
    public void onBillingServiceDisconnected() {
        // Disconnection is only logged; nothing reconnects from here.
        Log.d("billing", "onBillingServiceDisconnected");
    }

    /**
     * Returns the billing library's response code for showing the checkout; the purchase itself
     * arrives later through onPurchasesUpdated.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!this.billingClient.isReady()) {
            Log.e("billing", "launchBillingFlow: BillingClient is not ready");
        }
        BillingResult billingResult = billingClient.launchBillingFlow(activity, params);
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Log.d("billing", "launchBillingFlow: BillingResponse " + responseCode + " " + debugMessage);
        return responseCode;
    }

    public void launchPremiumUpgradeFlow(Activity activity) {
        // Nothing happens until querySkuDetails has filled the upgrade details.
        if (this.upgradeProductDetails == null)
            return;

        ArrayList productDetailsParams = new ArrayList();
        productDetailsParams.add(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(this.upgradeProductDetails)
                        .build());

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParams)
                .build();

        launchBillingFlow(activity, billingFlowParams);


    }


    /**
     * productId must already be in skuDetailsMap and offerToken is one of that product's offers
     * chosen by the caller; when a premium user buys a different subscription, the current one is
     * passed as the product to replace.
     */
    public void launchPurchaseFlow(Activity activity, String productId, String offerToken) {

        //Check current active subscription and prepare for the products to be replaced
        String oldSubscriptionSku = null;
        // E.g. stored premium_monthly and buying premium_yearly gives oldSubscriptionSku
        // premium_monthly; a stored premium_upgrade gives null, so a plain purchase starts.
        if (UserService.isEnabled(this.application.getApplicationContext())) {


            Purchase oldPurchase = this.getStoredPurchase(this.application.getApplicationContext());
            if (!PurchaseHelper.containsSku(oldPurchase, productId)) {
                oldSubscriptionSku = (String) PurchaseHelper.getFirstSku(oldPurchase);
                if ("premium_upgrade".equals(oldSubscriptionSku))
                    oldSubscriptionSku = null; //Ignore lifetime purchase
            }

        }

        // Look up the product details cached by querySkuDetails()
        ProductDetails productDetails = null;
        if (this.skuDetailsMap != null)
            productDetails = (ProductDetails) this.skuDetailsMap.get(productId);


        // No cached details means the query has not finished or did not return this product, so no
        // checkout starts.
        if (productDetails == null) {
            Log.e("Billing", "Could not find SkuDetails to make purchase.");
            return;
        }


        Log.v("billing", "offers size:" + productDetails.getSubscriptionOfferDetails().size());
        // Build the product.
        ArrayList<BillingFlowParams.ProductDetailsParams> productList = new ArrayList<>();
        productList.add(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .setOfferToken(offerToken)
                        .build()
        );

        BillingFlowParams.Builder paramsBuilder = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productList);

        //set old subscription id if upgrading/downgrading
        if (oldSubscriptionSku != null && !oldSubscriptionSku.equals(productId)) {


            // The token comes from the in-memory list last set by processPurchases, matched on
            // each purchase's first product id.
            Purchase oldPurchase = PurchaseHelper.findPurchase(this.purchases, oldSubscriptionSku);

            BillingFlowParams.SubscriptionUpdateParams updateParams =
                    BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                            .setOldPurchaseToken(oldPurchase.getPurchaseToken())
                            .build();


            paramsBuilder.setSubscriptionUpdateParams(updateParams);
            Log.i("billing", "launchBillingFlow: sku: " + productId + ", oldSku: " + oldSubscriptionSku);
        } else {
            Log.i("billing", "launchBillingFlow: productDetails: " + productDetails + ", offerToken: " + offerToken);
        }

        //apply params and launch the flow
        launchBillingFlow(activity, paramsBuilder.build());

    }

    /**
     * Query Google Play Billing for existing subscription and in-app purchases.
     */
    public void queryPurchases() {
        if (this.billingClient == null) {
            return;
        }
        if (!this.billingClient.isReady()) {
            Log.e("billing", "queryPurchases: BillingClient is not ready");
        }
        Log.d("billing", "queryPurchases: SUBS and inapp");


        this.billingClient.queryPurchasesAsync("subs", new PurchasesResponseListener() {

            @Override
            public void onQueryPurchasesResponse(BillingResult subsResult, List subsPurchases) {
                if (subsResult.getResponseCode() != 0) {
                    Log.wtf("billing", "onQueryPurchasesResponse: " + subsResult.getResponseCode() + " " + subsResult.getDebugMessage());
                    // A failed subscription query is also sent to Crashlytics as a non-fatal
                    // exception.
                    FirebaseCrashlytics.getInstance().recordException(new Exception("onQueryPurchasesResponse not ok: " + subsResult.getResponseCode() + " " + subsResult.getDebugMessage()));
                }

                if (subsResult.getResponseCode() != 0) {
                    Log.d("billing", "error query subs purchases");

                } else {

                    billingClient.queryPurchasesAsync("inapp", new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult inappResult, List inappPurchases) {
                            if (inappResult.getResponseCode() != 0) {
                                Log.d("billing", "error query subs purchases");

                            } else {
                                //merge in-app purchases into the subscription list
                                subsPurchases.addAll(inappPurchases);
                                processPurchases(subsPurchases);
                            }

                        }
                    });


                }
            }
        });
    }

    /**
     * Starts two asynchronous queries: the yearly and monthly subscriptions answered by
     * onProductDetailsResponse, and the lifetime product answered by the anonymous listener below.
     */
    public void querySkuDetails() {
        if (this.billingClient == null) {
            return;
        }
        if (!this.billingClient.isReady()) {
            // Loading is turned off here because no response will arrive to do it.
            Log.e("billing", "querySkuDetails: BillingClient is not ready");
            if (this.listener != null)
                this.listener.setLoading(false);
            return;
        }

        Log.d("billing", "querySkuDetails");

        //Query current subscription prices
        List productList = new ArrayList();
        productList.add(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("premium_yearly")
                        .setProductType("subs")
                        .build());

        productList.add(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("premium_monthly")
                        .setProductType("subs")
                        .build());


        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();

        // The answer fills skuDetailsMap in onProductDetailsResponse.
        this.billingClient.queryProductDetailsAsync(params, this);

        //Query upgrade to premium price

        List productList2 = new ArrayList();
        productList2.add(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("premium_upgrade")
                        .setProductType("inapp")
                        .build());


        QueryProductDetailsParams params2 = QueryProductDetailsParams.newBuilder()
                .setProductList(productList2)
                .build();

        this.billingClient.queryProductDetailsAsync(params2, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List productDetailsList) {
                // Exactly one result is needed, whatever the response code; otherwise the earlier
                // details stay and the listener is not told.
                if (productDetailsList == null || productDetailsList.size() != 1)
                    return;
                upgradeProductDetails = (ProductDetails) productDetailsList.get(0);
                Log.w("billing", "INAPP onSkuDetailsResponse: " + billingResult.getResponseCode() + " SkuDetails list " + productDetailsList.size());
                if (listener != null)
                    listener.onUpgradeDetails(BillingManager.this.upgradeProductDetails);
            }
        });


    }



    /**
     * Reports the cached value without querying Play.
     */
    public void notifyPremiumStatus() {
        if (this.listener != null) {
            this.listener.onPremiumStatus(this.isPremium);
        }
    }

    /**
     * Replays cached subscription and upgrade details, the upgrade details possibly still null;
     * with an empty cache it shows loading and queries again, and the response turns loading off.
     */
    public void publishCachedState() {
        if (this.skuDetailsMap != null && this.skuDetailsMap.size() != 0) {
            if (this.listener != null)
                this.listener.onSkuDetails(this.skuDetailsMap);
            if (this.listener != null)
                this.listener.onUpgradeDetails(this.upgradeProductDetails);
        } else {
            if (this.listener != null)
                this.listener.setLoading(true);
            this.querySkuDetails();
        }
    }

    // Callback functions

    public interface BillingListener {
        /**
         * Set true by publishCachedState before a query, false when subscription details arrive or
         * the client is not ready.
         */
        void setLoading(boolean loading);

        void onPremiumStatus(boolean isPremium);

        /**
         * May receive null when publishCachedState replays before the in-app query has answered.
         */
        void onUpgradeDetails(ProductDetails upgradeProductDetails);

        /**
         * Receives a string resource id for the message to show.
         */
        void onBillingError(int resError);

        /**
         * Maps product id to ProductDetails; an empty map when a successful reply had no list.
         */
        void onSkuDetails(Map skuDetails);
    }

    /**
     * Only one listener is kept; a new one replaces the last and null stops all notifications.
     */
    public void setListener(BillingListener listener) {
        this.listener = listener;
    }

}
