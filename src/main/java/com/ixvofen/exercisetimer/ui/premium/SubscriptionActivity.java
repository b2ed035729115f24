/*
 * Shows the user's current subscription and offers the way to buy or manage it. onCreate binds the
 * views and listeners. If an API key is stored, it fetches the user through UserService and passes
 * user.activeSubscription to updateUi; without a key it calls updateUi with nulls. updateUi first
 * hides the buttons, promo and price, then reveals pieces for three cases: a default-platform
 * subscription, an unexpired one from another platform, or neither, which falls back to
 * coach-premium or not-active texts. The manage, support and promo taps all open the Play Store
 * subscriptions page, aimed at the selected product when there is one.
 */
package com.ixvofen.exercisetimer.ui.premium;

import app.fitness.Subscription;
import app.fitness.User;
import app.alerts.PriceFormatter;
import api.UserService;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.button.MaterialButton;
import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.Startup;
import com.ixvofen.exercisetimer.helpers.billing.BillingManager;

import app.prefs.AppPreferences;

public class SubscriptionActivity extends AppCompatActivity {
    Subscription selectedProduct;
    TextView planNameText;
    TextView statusText;
    LinearLayout promoContainer;
    TextView promoText;
    TextView priceText;
    MaterialButton purchaseButton;
    MaterialButton manageButton;
    BillingManager billingRepository;
    Activity activity;
    UserService billingManager;

    /**
     * The source value goes under the "feature" extra key.
     */
    public static void start(Context context, int source) {
        Intent starter = new Intent(context, SubscriptionActivity.class);
        starter.putExtra("feature", source);
        context.startActivity(starter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Opens the general subscriptions list in the Play Store, or in a browser if no app handles
     * the link.
     */
    public void openSubscriptionsPage() {
        Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions"));
        startActivity(browseIntent);
    }

    /**
     * The null test is on the selectedProduct field but the link uses the parameter; every caller
     * here passes selectedProduct, so they match. While nothing is selected (no fetch yet, or no
     * active subscription) it falls back to the general page. The sku and package query parameters
     * point the store at this app's specific subscription.
     */
    public void openManageSubscription(Subscription subscription) {
        if (selectedProduct == null) {
            openSubscriptionsPage();
            return;
        }
        Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions?sku=" + subscription.productId + "&package=" + getApplication().getPackageName()));
        startActivity(browseIntent);
    }

    /**
     * Hides everything first so repeated calls start from the same state. planNameText and
     * statusText are not reset here and are only overwritten by the branches below.
     */
    public void updateUi(Subscription subscription, User fitnessUser) {
        purchaseButton.setVisibility(View.GONE);
        manageButton.setVisibility(View.GONE);
        purchaseButton.setVisibility(View.GONE);
        promoContainer.setVisibility(View.GONE);

        priceText.setVisibility(View.GONE);

        if (subscription != null) {
            //Update plan name
            showPlanName(subscription);

            // For a one-time "premium_upgrade" product only the plan name, promo handling and
            // order id are shown; recurring products also get the price line and buttons.
            if (subscription.platform.equals(Subscription.DEFAULT_PLATFORM)) {
                showPromo(subscription);
                if (!subscription.productId.equals("premium_upgrade")) {
                    priceText.setVisibility(View.VISIBLE);
                    // The later checks only add buttons. A renewing subscription in grace period
                    // shows the auto-renew text with both manage and purchase visible.
                    if (!subscription.autoRenewing) {
                        purchaseButton.setVisibility(View.VISIBLE);
                        priceText.setText(getString(R.string.this_subscription_expires, PriceFormatter.formatDate(subscription.premiumUntil)));
                    } else {
                        priceText.setText(getString(R.string.this_subscription_will_auto_renew, PriceFormatter.formatDate(subscription.premiumUntil)));
                        manageButton.setVisibility(View.VISIBLE);
                    }
                    if (subscription.isPaused) {
                        manageButton.setVisibility(View.VISIBLE);
                    }
                    if (subscription.isAccountHold || subscription.isGracePeriod) {
                        purchaseButton.setVisibility(View.VISIBLE);
                        manageButton.setVisibility(View.VISIBLE);
                    }
                }

                statusText.setText(subscription.orderId);

                // Returning skips the user-based fallback below.
                return;
            } else if (!subscription.isExpired()) {
                // An expired subscription from another platform fails this branch and drops to the
                // fallback.
                statusText.setText(getString(R.string.this_subscription_is_active_from_n, subscription.platform));
                priceText.setVisibility(View.VISIBLE);
                priceText.setText(getString(R.string.this_subscription_expires, PriceFormatter.formatDate(subscription.premiumUntil)));
                return;
            }
        }
        // Reached when there is no subscription, or when it comes from another platform and has
        // expired.
        if (fitnessUser != null && fitnessUser.isCoachPremium) {
            planNameText.setText(getString(R.string.you_are_coach_premium));
        } else if (fitnessUser != null && fitnessUser.isCoachMemberPremium) {
            planNameText.setText(getString(R.string.you_get_coach_premium_because_you_have_a_coach));
        } else {
            planNameText.setText(getString(R.string.subscription_not_active));
            statusText.setText("");

            // These views are already hidden above. The isEnabled check runs afterwards, so it can
            // still show the purchase button.
            if (AppPreferences.markPremium(activity)) {
                manageButton.setVisibility(View.GONE);
                purchaseButton.setVisibility(View.GONE);
                promoContainer.setVisibility(View.GONE);
            }
            if (!UserService.isEnabled(activity)) {
                //Activate purchase button, because user is not subscribed
                purchaseButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Known product ids map to localized names; any other id is shown as is.
     */
    public void showPlanName(Subscription subscription) {
        if (subscription.productId.equals("premium_monthly")) {
            planNameText.setText(getString(R.string.individual_monthly));
        } else if (subscription.productId.equals("premium_yearly")) {
            planNameText.setText(getString(R.string.individual_yearly));
        } else if (subscription.productId.equals("premium_upgrade")) {
            planNameText.setText(getString(R.string.one_time_purchase));
        } else {
            planNameText.setText(subscription.productId);
        }
    }

    /**
     * The checks run in order and each overwrites promoText, so payment issues beat paused, which
     * beats not renewing. A paused subscription that does not renew shows the paused text.
     */
    public void showPromo(Subscription subscription) {
        if (subscription.productId.equals("premium_upgrade")) {
            promoContainer.setVisibility(View.GONE);
        } else {
            if (!subscription.autoRenewing) {
                promoText.setText(R.string.this_subscription_will_not_auto_renew);
                promoContainer.setVisibility(View.VISIBLE);
            }
            if (subscription.isPaused) {
                promoText.setText(R.string.this_subscription_is_paused);
                promoContainer.setVisibility(View.VISIBLE);
            }
            if (subscription.isAccountHold || subscription.isGracePeriod) {
                promoText.setText(R.string.this_subscription_has_payment_issues);
                promoContainer.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscription_activity);
        // Kept so the anonymous listeners and callbacks below can reach this activity.
        activity = this;
        //Disable system rotation
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = findViewById(R.id.action_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.subscription);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        planNameText = findViewById(R.id.plan_name_text);
        statusText = findViewById(R.id.status_text);
        promoContainer = findViewById(R.id.promo_container);
        promoText = findViewById(R.id.promo_text);
        priceText = findViewById(R.id.price_text);

        purchaseButton = findViewById(R.id.purchase_button);
        purchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PremiumActivity.startResubscribe(activity);
            }
        });
        MaterialButton support_button = findViewById(R.id.support_button);
        support_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Support opens the same store page as manage.
                openManageSubscription(selectedProduct);
            }
        });

        manageButton = findViewById(R.id.manage_button);
        manageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openManageSubscription(selectedProduct);
            }
        });
        promoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openManageSubscription(selectedProduct);
            }
        });
        // The cast requires the application object to be a Startup.
        billingRepository = ((Startup) getApplication()).getBillingManager();


        billingManager = new UserService(activity);
        // Without an API key there is no user to fetch, so the screen goes straight to the
        // not-active fallback.
        if (UserService.hasApiKey(activity)) {
            billingManager.fetchUser(new UserService.UserCallback() {
                @Override
                public void onSuccess(User user) {
                    // Set before updateUi so the manage, support and promo taps target this
                    // subscription; a null one sends updateUi to the fallback.
                    selectedProduct = user.activeSubscription;
                    updateUi(selectedProduct, user);
                }

                // On failure nothing is updated, so the views keep their layout state and
                // selectedProduct stays null.
                @Override
                public void onFailure(String error) {
                }
            });
        } else {
            updateUi(null, null);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
