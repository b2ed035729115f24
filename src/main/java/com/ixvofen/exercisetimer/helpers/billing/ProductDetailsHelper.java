/*
 * Static lookups over the subscription offers of a ProductDetails; BillingManager uses them to
 * detect a free trial and to log product details. Offers are picked by their tags: findBaseOffer
 * needs an offer whose sole tag is "base", findOfferByTag accepts any offer carrying the tag, and
 * getFirstPricingPhase reads the first phase of that base offer. Each lookup returns null when the
 * product or its offer list is null or empty, or when nothing matches.
 */
package com.ixvofen.exercisetimer.helpers.billing;

import android.util.Log;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

//This class has helper functions for Google Play Billing's ProductDetails and Offers
public abstract class ProductDetailsHelper {

    //Get the offer whose only tag is "base"
    public static ProductDetails.SubscriptionOfferDetails findBaseOffer(ProductDetails productDetails) {
        if (productDetails == null)
            return null;
        List<ProductDetails.SubscriptionOfferDetails> offerDetails = productDetails.getSubscriptionOfferDetails();
        if (offerDetails == null || offerDetails.size() == 0)
            return null;


        for (ProductDetails.SubscriptionOfferDetails offer : offerDetails) {
            // An offer tagged both "base" and "trial" is skipped, so only a plain base offer
            // matches.
            if (offer.getOfferTags().size() != 1) continue;
            for(String tag : offer.getOfferTags())
            if (tag.equals("base"))
                return offer;

        }
        return null;
    }

    //Get an offer from the pricing options based on a specific tag.
    public static ProductDetails.SubscriptionOfferDetails findOfferByTag(ProductDetails productDetails, String offerTag) {
        if (productDetails == null)
            return null;
        List<ProductDetails.SubscriptionOfferDetails> offerDetails = productDetails.getSubscriptionOfferDetails();
        if (offerDetails == null || offerDetails.size() == 0)
            return null;

        for (ProductDetails.SubscriptionOfferDetails offer : offerDetails) {
            // Unlike findBaseOffer, any tag of the offer may match, and the first matching offer
            // in list order wins.
            for(String tag : offer.getOfferTags())
            if (tag.equals(offerTag))
                return offer;

        }
        return null;
    }


    //Get the first pricing phase details
    public static ProductDetails.PricingPhase getFirstPricingPhase(ProductDetails productDetails) {
        // Pricing is taken from the base offer only, never from a trial or other tagged offer.
        ProductDetails.SubscriptionOfferDetails baseOffer = findBaseOffer(productDetails);
        if (baseOffer == null)
            return null;



        if (baseOffer.getPricingPhases().getPricingPhaseList().size() == 0)
            return null;
        // The first phase is the one billed first, e.g. the regular price when the base offer has
        // a single phase.
        return (ProductDetails.PricingPhase) baseOffer.getPricingPhases().getPricingPhaseList().get(0);
    }



    // Return true if a sku has a free trial
    public static boolean hasTrialOffer(ProductDetails skuDetails) {
        // A trial counts when any offer of the product carries the "trial" tag.
        ProductDetails.SubscriptionOfferDetails trialOffer = findOfferByTag(skuDetails, "trial");

        return trialOffer != null;
    }



    //Log SkuDetails details
    public static void logProductDetails(String tag, ProductDetails productDetails){
        Log.v(tag, "__________________________________________________");
        Log.v(tag, "___________________" + productDetails.getProductId() + "____________");
        Log.v(tag, "__________________________________________________");
        // Products with no subscription offers, such as in-app items, log only their id.
        if (productDetails.getSubscriptionOfferDetails() == null)
            return;
        for (ProductDetails.SubscriptionOfferDetails offerDetails : productDetails.getSubscriptionOfferDetails()) {
            Log.v(tag, "OFFER Tags: " + offerDetails.getOfferTags());
            // The phase counter restarts at zero for each offer.
            int i = 0;
            for (ProductDetails.PricingPhase phase : offerDetails.getPricingPhases().getPricingPhaseList()) {
                Log.v(tag, "_____Phase " + i + "___");
                Log.v(tag, "Phase BillingPeriod : " + phase.getBillingPeriod());
                Log.v(tag, "Phase price : " + phase.getFormattedPrice());
                Log.v(tag, "Phase RecurrenceMode : " + phase.getRecurrenceMode() + "1:Infinite, 2:fixed number, 3: non recurring");
                Log.v(tag, "Phase BillingCycleCount : x" + phase.getBillingCycleCount());
                Log.v(tag, "______");
                i = i + 1;
            }
        }
        Log.v(tag, "__________________________________________________");
    }
}
