package com.ixvofen.exercisetimer.helpers.billing;

import com.android.billingclient.api.Purchase;

import java.util.List;

//Helper functions related to Purchase class
public abstract class PurchaseHelper {


    //Look for a purchase based on its sku
    public static Purchase findPurchase(List purchases, String productid) {
        if (purchases != null) {
            for (Object purchaseObj : purchases) {
                Purchase purchase = (Purchase) purchaseObj;
                if (productid.equals(purchase.getProducts().get(0))) {
                    return purchase;
                }
            }
        }
        return null;
    }


    //Get the Sku of a Purchase
    public static String getFirstSku(Purchase purchase) {
        if (purchase == null)
            return null;
        if (purchase.getProducts() == null || purchase.getProducts().size() == 0)
            return null;


        return (String) purchase.getProducts().get(0);
    }

    //Tells if a Purchase has a certain Sku
    public static boolean containsSku(Purchase purchase, String sku) {
        if (purchase == null)
            return false;
        if (purchase.getProducts() == null || purchase.getProducts().size() == 0)
            return false;

        return purchase.getProducts().get(0).equals(sku);
    }
}
