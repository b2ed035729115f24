package com.ixvofen.exercisetimer.helpers.billing;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import account.PurchaseServer;
import account.UserAccount;
import callback.ServerCallback;
import config.Config;
import model.LocalPurchase;
import storage.PurchaseCache;

/**
 * Hosts a [BillingClient] within its lifecycle.
 * <p>
 * It notifies a listener whenever a successful purchase happens.
 */

@SuppressWarnings({"deprecation"})
public class BillingClientLifecycle implements LifecycleObserver, PurchasesUpdatedListener, BillingClientStateListener, ProductDetailsResponseListener {
    private BillingClient billingClient;
    private Application application;

    //Local variables to cache data for faster loading
    BillingListener listener;
    // This map starts empty, so the first refreshSkuDetails always queries.
    private Map skuDetailsMap = new HashMap();
    ProductDetails upgradeDetails;

    private static volatile BillingClientLifecycle instance;

    private boolean premium = false;

    // This list is replaced on every processPurchases call and may become null. launchPurchase
    // looks up the old subscription in it.
    List purchases = new ArrayList();

    PurchaseCache localCache;
    PurchaseServer serverApi;


    private BillingClientLifecycle(Application application) {
        this.application = application;
    }

    /**
     * Get a reference to the singleton instance.
     */
    @SuppressWarnings("unused")
    public static BillingClientLifecycle getInstance(Application application) {
        Log.d("billing", "getInstance");
        // Double-checked locking with a volatile field. The application passed in is only used by
        // the first call and is ignored after that.
        if (instance == null) {
            synchronized (BillingClientLifecycle.class) {
                if (instance == null) {
                    instance = new BillingClientLifecycle(application);
                    Log.d("billing", "getInstance 2");
                }
            }
        }
        return instance;
    }


    // This is static and builds its own cache, so it can be called before any instance exists.
    public static Purchase getLocalPurchase(Context context) {
        PurchaseCache localCache = new PurchaseCache(context);
        return localCache.getPurchase();
    }

    private boolean purchasesChanged(List newPurchases) {
        return false;
    }

    //Save query Purchases locally
    private void processPurchases(@Nullable List purchasesList) {
        if (purchasesList != null) {
            Log.d("billing", "processPurchases: " + purchasesList.size() + " purchase(s)");
        } else {
            Log.d("billing", "processPurchases: with no purchases");
        }

        if (purchasesChanged(purchasesList)) {
            Log.d("billing", "processPurchases: Purchase list has not changed");
            return;
        }
        purchases = purchasesList;
        if (purchasesList == null) {
            return;
        }
        //update purchase state
        premium = false;
        Log.d("billing", "-----purchases----");
        // Holds the last PURCHASED entry in list order that carries a premium product. It stays
        // null when none matches, and then updatePremiumState notifies the listener directly with
        // false.
        Purchase lastPurchase = null;//last active purchase
        for (Purchase purchase : (List<Purchase>) purchasesList) {
            // Pending and other unfinished purchases never grant premium.
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                Log.d("billing", "purchase not completed, state:" + purchase.getPurchaseState());
                continue;
            }
            //SKU list loop
            for (int i = 0; i < purchase.getProducts().size(); i++) {
                Log.d("billing", "purchase SKU:" + purchase.getProducts().get(i));
                Log.d("billing", "purchase details:" + purchase.toString());
                String sku = purchase.getProducts().get(i);
                switch (sku) {
                    case "premium_monthly":
                        premium = true;
                        lastPurchase = purchase;
                        break;
                    case "premium_yearly":
                        premium = true;
                        lastPurchase = purchase;
                        break;
                    case "premium_upgrade":
                        premium = true;
                        lastPurchase = purchase;

                        // This class only ever sets the lifetime flag to true, never back to
                        // false.
                        localCache.setLifetimePremium(true);
                        Log.d("billing", "Google Play: You are Lifetime Premium(legacy)!");
                        break;
                }
            }
        }
        Log.d("billing", "---------");

        updatePremiumState(premium, lastPurchase);
    }

    private void updatePremiumState(boolean premium, @Nullable Purchase purchase) {
        //if previously not premium, or premium sku changed, then update server

        boolean serverUpdated = false;
        if (purchase != null) {
            LocalPurchase localPurchase = UserAccount.getPurchase(application.getApplicationContext());


            //update server
            if (premium != UserAccount.isPremium(application.getApplicationContext()) || localPurchase == null || localPurchase.purchaseTime != purchase.g()) {
                updateServerPurchase(purchase);
                serverUpdated = true;
            }
        }

        //update local cache
        if (purchase != null) {
            localCache.savePurchase(purchase);
        }

        //notify listener
        if (!serverUpdated) {
            if (listener != null) {
                listener.onPremiumStatus(premium);
            }
        }
    }

    private void updateServerPurchase(Purchase purchase) {
        if (!UserAccount.isLoggedIn(application.getApplicationContext())) {
            return;
        }
        Log.v("billing", "updateServerPurchase: " + purchase.toString());

        serverApi.updatePurchase(purchase, new ServerCallback() {
            @Override
            public void onFailure(String message) {
                //failed to save to server
                if (listener != null) {
                    // Reports the field premium, not the parameter, so a server failure gives the
                    // listener the same result as a success.
                    listener.onPremiumStatus(premium);
                }
            }

            @Override
            public void onSuccess(Object object) {
                //saved to server
                if (listener != null) {
                    listener.onPremiumStatus(premium);
                }
                if (Config.debug) {
                    if (UserAccount.isPremium(application.getApplicationContext())) {
                        Log.d("billing", "Server updated: You are Premium!");
                    } else {
                        Log.d("billing", "Server updated: NOT PREMIUM");
                    }
                }
            }


        });
    }

    /**
     * STEP 1: Start connection
     * OnCreate: ON_CREATE event occurs when the Lifecycle begins, which only happens once for
     * the object's entire lifecycle.
     * Method annotateted with @OnLifecycleEvent will be called in response to a matching event,
     * irrespective of whether the state has been restored after a configuration change.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void create() {
        Log.d("billing", "ON_CREATE");
        // Create a new BillingClient in onCreate().
        // Since the BillingClient can only be used once, we need to create a new instance
        // after ending the previous connection to the Google Play Store in onDestroy().
        billingClient = BillingClient.newBuilder(application).setListener(this).enablePendingPurchases().build();
        if (!billingClient.isReady()) {
            Log.d("billing", "BillingClient: Start connection...");

            // billingClient is already a member
            billingClient.startConnection(this);
        }
        // processPurchases and updatePremiumState depend on these two fields. Nothing in this
        // class sets them outside create().
        serverApi = new PurchaseServer(application.getApplicationContext());
        localCache = new PurchaseCache(application.getApplicationContext());
    }

    /**
     * STEP 2: Implement {@link BillingClientStateListener#onBillingSetupFinished}.
     * This method is called when the BillingClient setup has finished.
     */
    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Log.d("billing", "onBillingSetupFinished: " + responseCode + " " + debugMessage);
        // 0 is BillingResponseCode.OK. On any other code nothing is queried, and no reconnect is
        // attempted.
        if (responseCode == 0) {
            // The billing client is ready.
            // You can query product details and purchases here.
            querySkuDetails();
            queryPurchases();
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Queries fail their isReady checks until a new connection is made.
        Log.d("billing", "onBillingServiceDisconnected");
    }

    /**
     * STEP 3: Query Play Billing Library for
     * {@link ProductDetails}s.
     */
    public void querySkuDetails() {
        if (billingClient == null)
            return;
        if (!billingClient.isReady()) {
            Log.e("billing", "querySkuDetails: BillingClient is not ready");
            return;
        }
        Log.d("billing", "querySkuDetails");


        //Subs group
        List<QueryProductDetailsParams.Product> subProducts = new ArrayList<>();
        subProducts.add(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("premium_yearly")
                        .setProductType("subs")
                        .build()
        );
        subProducts.add(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("premium_monthly")
                        .setProductType("subs")
                        .build()
        );

        QueryProductDetailsParams subsQuery = QueryProductDetailsParams.newBuilder()
                .setProductList(subProducts)
                .build();

        // Query the Play Store to retrieve SkuDetails for subscriptions
        billingClient.queryProductDetailsAsync(subsQuery, this);

        //INAPP group
        List<QueryProductDetailsParams.Product> inAppProducts = new ArrayList<>();
        inAppProducts.add(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("premium_upgrade")
                        .setProductType("inapp")
                        .build()
        );

        QueryProductDetailsParams inAPPparams = QueryProductDetailsParams.newBuilder()
                .setProductList(inAppProducts)
                .build();

        // Query the Play Store to retrieve SkuDetails for in app
        billingClient.queryProductDetailsAsync(inAPPparams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<ProductDetails> skuDetailsList) {

                // Only a result of exactly one product is kept, whatever the response code.
                // Otherwise upgradeDetails keeps its previous value, which may be null.
                if (skuDetailsList != null && skuDetailsList.size() == 1) {
                    upgradeDetails = skuDetailsList.get(0);
                    Log.w("billing", "INAPP onSkuDetailsResponse: " + billingResult.getResponseCode() + " SkuDetails list " + skuDetailsList.size());
                    if (listener != null) {
                        listener.onUpgradeDetails(upgradeDetails);
                    }
                }
            }

        });
    }

    /**
     * STEP 4: Implement {@link ProductDetailsResponseListener#onProductDetailsResponse}. This
     * method is called by the Play Billing library when the query for SKu details is complete.
     */
    @Override
    public void onProductDetailsResponse(@NonNull BillingResult billingResult,
                  @Nullable List<ProductDetails> skuDetailsList) {


        if (billingResult == null) {
            Log.wtf("billing", "onSkuDetailsResponse: null BillingResult");
            return;
        }

        // Loading ends for any response code, including errors.
        if (listener != null) {
            listener.onLoading(false);
        }
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        switch (responseCode) {
            case -2:
                if (listener != null) {
                    listener.onError(2131952373);
                }
                Log.wtf("billing", "onSkuDetailsResponse other: " + responseCode + " " + debugMessage);
                break;
            case -1:
                // Fall through
            case 2:
                // Fall through
            case 3:
                // Fall through
            case 4:
                // Fall through
            case 5:
                // Fall through
            case 6:
                Log.e("billing", "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                break;
            case 0:
                Log.i("billing", "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                if (skuDetailsList == null) {
                    Log.w("billing", "onSkuDetailsResponse: null SkuDetails list");

                    if (listener != null) {
                        listener.onProductDetails(Collections.emptyMap());
                    }
                    // An empty map makes the next refreshSkuDetails query again instead of
                    // replaying cached details.
                    skuDetailsMap = Collections.emptyMap();
                } else {
                    // Keyed by product id, such as "premium_yearly", so launchPurchase can look
                    // details up by the id it is given.
                    Map newMap = new HashMap();
                    // Debug purpose
                    for (ProductDetails x : skuDetailsList) {
                        newMap.put(x.getProductId(), x);

                        ProductDetailsHelper.log("billing", x);

                        // The promo flag is only ever set here, never cleared.
                        if (x.getProductId().equals("premium_yearly")) {
                            if (!ProductDetailsHelper.isFullPrice(x)) {
                                //has promo
                                PurchaseCache.setPromoAvailable(application.getApplicationContext());
                            }
                        }
                    }
                    skuDetailsMap = newMap;

                    //Notify listener
                    if (listener != null) {
                        listener.onProductDetails(newMap);
                    }
                    Log.i("billing", "onSkuDetailsResponse: count " + newMap.size());
                }
                break;
            case 1:
                // Do nothing. This just means the user cancelled the billing flow
                Log.i("billing", "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                break;
            default:
                Log.wtf("billing", "onSkuDetailsResponse other: " + responseCode + " " + debugMessage);
        }

    }

    /**
     * STEP 5: Query subscription purchases, then in-app purchases, and process them together.
     */
    public void queryPurchases() {
        if (billingClient == null) {
            return;
        }
        if (!billingClient.isReady()) {
            Log.e("billing", "queryPurchases: BillingClient is not ready");
        }
        Log.d("billing", "queryPurchases: SUBS and inapp");

        /*
         * NOTE: We query purchases elsewhere as well. However, if a purchase is made outside
         * of this app or if a purchases are cancelled, refunded or charged back, there will
         * be no callback to the app unless we query here.
         */
        billingClient.queryPurchasesAsync("subs", new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List subsPurchases) {

                //check if ok
                if (billingResult.getResponseCode() != 0) {
                    Log.wtf("billing", "onQueryPurchasesResponse: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
                    FirebaseCrashlytics.getInstance().recordException(new Exception("onQueryPurchasesResponse not ok: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage()));
                }

                //check if ok
                if (billingResult.getResponseCode() != 0) {
                    Log.d("billing", "error query subs purchases");
                    return;
                }

                // The inapp query is nested inside the subs callback so that both lists reach
                // processPurchases in a single call. If either query fails, processPurchases is
                // skipped and the previous premium state stays.
                billingClient.queryPurchasesAsync("inapp", new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List list) {


                        //check if ok
                        if (billingResult.getResponseCode() != 0) {
                            Log.d("billing", "error query subs purchases");
                            return;
                        }

                        // Inapp results are appended after subscriptions, so when both hold a
                        // premium product, processPurchases keeps the inapp "premium_upgrade"
                        // purchase as lastPurchase.
                        subsPurchases.addAll(list); //include INAPP items too

                        processPurchases(subsPurchases);

                    }


                });

            }
        });

    }

    /**
     * STEP 6: Launch the billing flow.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!billingClient.isReady()) {
            Log.e("billing", "launchBillingFlow: BillingClient is not ready");
        }
        // The response code is returned so the caller can tell whether the purchase screen was
        // shown. A result of 0 means it was.
        BillingResult billingResult = billingClient.launchBillingFlow(activity, params);
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Log.d("billing", "launchBillingFlow: BillingResponse " + responseCode + " " + debugMessage);

        return responseCode;
    }

    @SuppressWarnings("unused")
    public void launchUpgrade(Activity activity) {
        // This does nothing until the inapp details query has returned exactly one product. No
        // offer token is set because this is an inapp product.
        if (upgradeDetails == null) {
            return;
        }
        List productDetailsParamsList = new ArrayList();
        productDetailsParamsList.add(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(upgradeDetails)
                        .build()
        );
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();
        launchBillingFlow(activity, billingFlowParams);
    }


    //Call this to start purchase process
    //INAPP sku doesnt need offer
    public void launchPurchase(Activity activity, String productId, String offerToken) {
        String upgradeSkUId = null;
        if (UserAccount.isPremium(application.getApplicationContext())) {
            //if already premium, then use old purchase for upgrade:)
            Purchase localPurchase = getLocalPurchase(application.getApplicationContext());
            // An existing premium purchase is only carried into the flow when it does not already
            // hold the requested product.
            if (!PurchaseHelper.hasProduct(localPurchase, productId)) {
                upgradeSkUId = PurchaseHelper.getProductId(localPurchase);
                // A lifetime "premium_upgrade" purchase is not passed on as the old product, so
                // buying a subscription with it becomes a simple purchase.
                if (upgradeSkUId.equals("premium_upgrade")) {
                    upgradeSkUId = null;
                }
            }
        }

        ProductDetails productDetails = null;
        // Only subscription details are in this map, so "premium_upgrade" is not found here and
        // returns early. Use launchUpgrade for it.
        if (skuDetailsMap != null) {
            productDetails = (ProductDetails) skuDetailsMap.get(productId);
        }
        if (productDetails != null) {
            Log.v("billing", "offers size:" + productDetails.getSubscriptionOfferDetails().size());
        } else {
            Log.e("Billing", "Could not find SkuDetails to make purchase.");
            return;
        }

        List productDetailsParamsList = new ArrayList();
        productDetailsParamsList.add(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .setOfferToken(offerToken)
                        .build()
        );
        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList);
        // Replacement is only requested when there is an old subscription product and it differs
        // from the new one.
        if (upgradeSkUId != null && !upgradeSkUId.equals(productId)) {
            //upgrade or replace product
            Purchase oldPurchase = PurchaseHelper.findPurchase(purchases, upgradeSkUId);

            builder.setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                    .b(oldPurchase.d())
                    .build());
            Log.i("billing", "launchBillingFlow: sku: " + productId + ", oldSku: " + upgradeSkUId);

        } else {
            //simple purchase
            Log.i("billing", "launchBillingFlow: productDetails: " + productDetails + ", offerToken: " + offerToken);
        }
        launchBillingFlow(activity, builder.build());
    }

    /**
     * STEP 7: Check for new purchases and notify BillingListener of any new purchases
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult,
                  @Nullable List purchases) {
        if (billingResult == null) {
            Log.wtf("billing", "onPurchasesUpdated: null BillingResult");
            return;
        }

        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Log.d("billing", "onPurchasesUpdated: " + responseCode + " " + debugMessage);
        switch (responseCode) {
            // Only a successful update changes premium state. Cancel, developer error and
            // already-owned responses are only logged, and the listener is not called.
            case 0:
                if (purchases == null) {
                    Log.d("billing", "onPurchasesUpdated: null purchase list");
                    // A null list stores null in purchases and returns early in processPurchases,
                    // so premium and the listener are left as they were.
                    processPurchases(null);
                } else {
                    processPurchases(purchases);
                }
                break;
            case 1:
                // Do nothing. This just means the user canceled the billing flow and we don't need
                // to monitor it.
                Log.i("billing", "onPurchasesUpdated: User canceled the purchase");
                break;
            case 5:
                Log.e("billing", "onPurchasesUpdated: Developer error means that Google Play " +
                        "does not recognize the configuration. If you are just getting started, " +
                        "make sure you have configured the application correctly in the " +
                        "Google Play Console. The SKU product ID must match and the APK you " +
                        "are using must be signed with release keys."
                );
                break;
            case 7:
                Log.i("billing", "onPurchasesUpdated: The user already owns this item");
                break;
        }
    }


    public void setListener(BillingListener listener) {
        this.listener = listener;
    }

    /**
     * ON_DESTROY event occurs when the Lifecycle ends, which will only happen once for
     * the object's entire lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        Log.d("billing", "ON_DESTROY");
        // endConnection is only called on a ready client. Either way, the next create() builds a
        // new one.
        if (billingClient.isReady()) {
            Log.d("billing", "BillingClient can only be used once -- closing connection");
            // BillingClient can only be used once.
            // After calling endConnection(), we must create a new BillingClient.
            billingClient.endConnection();
        }
    }

    public void notifyPremiumStatus() {
        // do first time, so that listener is notified in case query takes a while...
        if (listener != null) {
            listener.onPremiumStatus(premium);
        }
    }

    public void refreshSkuDetails() {

        //if we already have skus, then notify listener
        if (skuDetailsMap == null || skuDetailsMap.size() == 0) {
            //else query
            if (listener != null) {
                listener.onLoading(true);
            }
            querySkuDetails();
        } else {
            if (listener != null) {
                listener.onProductDetails(skuDetailsMap);
            }
            if (listener != null) {
                // upgradeDetails may still be null here if the inapp query returned zero or more
                // than one product.
                listener.onUpgradeDetails(upgradeDetails);
            }
        }
    }

    public interface BillingListener {
        //purchase completed or purchase loaded from server
        void onPremiumStatus(boolean premium);

        //these are subscription skus
        void onProductDetails(Map productDetailsMap);

        //this is upgrade inapp sku
        void onUpgradeDetails(ProductDetails upgradeDetails);

        void onLoading(boolean loading);
        void onError(int stringRes);
    }
}
