/*
 * Holds a purchase record with its dates and state flags. It is read from and written to JSON
 * under the same keys, so a toJson result can be fed back into fillFromJson. isExpired decides
 * from the premium end date alone.
 */
package app.fitness;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import app.alerts.JsonUtils;

public class Subscription {
    public static String DEFAULT_PLATFORM = "android";

    public String orderId;
    public String productId;
    public Date premiumUntil;
    public Date startTime;
    public Date cancelTime;
    public boolean autoRenewing;
    /**
     * Starts at 1 and keeps that value until fillFromJson reads "purchase_state_android".
     */
    public int purchaseState = 1;
    public String platform;
    public boolean isAccountHold = false;
    public boolean isGracePeriod = false;
    public boolean isPaused = false;

    public void fillFromJson(JSONObject obj) {
        try {
            // Fields are read in order. A JSONException stops at the failing key, is printed and
            // reported to Crashlytics, and leaves the later fields as they were.
            this.orderId = JsonUtils.getString(obj, "order_id");
            this.productId = JsonUtils.getString(obj, "product_id");
            this.premiumUntil = JsonUtils.getDate(obj, "premium_until");
            this.startTime = JsonUtils.getDate(obj, "start_time");
            this.cancelTime = JsonUtils.getDate(obj, "cancel_time");
            this.autoRenewing = JsonUtils.getBoolean(obj, "auto_renewing");
            this.purchaseState = JsonUtils.getInt(obj, "purchase_state_android");
            this.isAccountHold = JsonUtils.getBoolean(obj, "is_account_hold");
            this.isGracePeriod = JsonUtils.getBoolean(obj, "is_grace_period");
            this.isPaused = JsonUtils.getBoolean(obj, "is_paused");
            this.platform = JsonUtils.getString(obj, "platform");

        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public boolean isExpired() {
        // A missing end date counts as expired. Otherwise expiry begins strictly after the end
        // instant, so at exactly premiumUntil the subscription is still active.
        if (this.premiumUntil == null) return true;
        return System.currentTimeMillis() > this.premiumUntil.getTime();
    }

    public JSONObject toJson() {
        JSONObject ret = new JSONObject();
        try {
            ret.put("order_id", this.orderId);
            ret.put("product_id", this.productId);
            // Dates are written through JsonUtils.formatDate rather than as Date objects.
            ret.put("premium_until", JsonUtils.formatDate(this.premiumUntil));
            ret.put("start_time", JsonUtils.formatDate(this.startTime));
            ret.put("cancel_time", JsonUtils.formatDate(this.cancelTime));
            ret.put("auto_renewing", this.autoRenewing);
            ret.put("purchase_state_android", this.purchaseState);
            ret.put("is_account_hold", this.isAccountHold);
            ret.put("is_grace_period", this.isGracePeriod);
            ret.put("is_paused", this.isPaused);
            ret.put("platform", this.platform);
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return ret;
    }
}
