/*
 * Reports a completed Play Billing purchase to the server and, when the server accepts it, stores
 * the updated user that the reply contains. The purchasing flag allows only one verification per
 * instance at a time. It is set before posting and cleared when the reply or an error arrives.
 */
package api;

import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.ixvofen.exercisetimer.helpers.billing.PurchaseHelper;

import app.alerts.JsonUtils;
import app.callback.FailureCallback;
import app.fitness.User;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseService {
    private boolean purchasing = false;
    ApiClient api;
    Context context;

    public PurchaseService(Context context) {
        api = new ApiClient(context);
        this.context = context;
    }

    public void verifyPurchase(Purchase purchase, FailureCallback callback) {

        // A second call while a verification is pending returns without invoking the callback.
        if (purchasing) {
            return;
        }
        Map<String, String> data = new HashMap<String, String>();
        data.put("purchase_token", purchase.getPurchaseToken());
        // The purchase time in epoch milliseconds is wrapped in a Date and formatted with
        // JsonUtils.formatDate.
        data.put("purchased_at", JsonUtils.formatDate(new Date(purchase.getPurchaseTime())));
        // The auto-renew flag is sent as 1 or 0.
        data.put("auto_renewing", (purchase.isAutoRenewing() ? 1 : 0) + "");
        data.put("order_id", purchase.getOrderId());
        // Only the purchase's first product id is sent, as returned by PurchaseHelper.getFirstSku.
        data.put("product_id", PurchaseHelper.getFirstSku(purchase));
        purchasing = true;
        api.postObject("/purchase", data, new ApiClient.ObjectListener() {
            @Override
            public void onObject(JSONObject object) {
                if (object == null) return;
                Log.v("billing", "/purchase reply: " + object.toString());
                try {
                    // fails when the reply holds no purchase
                    object.getJSONObject("purchase");

                    // The returned user is saved before onSuccess, so code running in the callback
                    // sees the stored user.
                    User user = new User();
                    user.fillFromJson(object.getJSONObject("user"));
                    UserService.saveUser(context, user);
                    callback.onSuccess(null);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A missing purchase or user object reports failure with a fixed string
                    // resource instead of the server text.
                    callback.onFailure(context.getString(2131951884));
                }
                purchasing = false;

            }

            @Override
            public boolean onError(String error, int errorCode, boolean logout) {
                callback.onFailure(error);
                purchasing = false;
                return true;
            }
        });

    }
}
