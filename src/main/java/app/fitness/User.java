/*
 * Holds a user profile parsed from JSON, with getters that turn nullable fields into display
 * values and setters that take form input. Gender and level are stored zero-based and exposed
 * one-based, with 0 meaning unset, so each getter and setter pair must be used together.
 * loadAvatar draws the profile photo through Glide, or an initials badge when there is no photo
 * URL.
 */
package app.fitness;

import app.core.BadgeFactory;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixvofen.exercisetimer.R;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import app.alerts.JsonUtils;

public class User {
    public Long id;
    public String uuid;
    public String name;
    public String email;
    public String phone;
    public String country;
    public String city;
    public String zipCode;
    public Integer gender;
    public Integer weight;
    public Integer age;
    public Integer level;
    public String photoUrl;
    public boolean hasSetPassword;
    public Date dateCreated, dateUpdated;
    public Date premiumUntil;
    public boolean newsletter; // subscribe to newsletter
    public boolean acceptTerms; // accept terms
    public String bio;
    public boolean isCoachPremium;
    public boolean isCoachMemberPremium;
    /**
     * Stays null unless the JSON carries a non-null "activeSubscriptions" object.
     */
    public Subscription activeSubscription = null;
    public int followersCount;
    public int profileVisibility = 0;

    /**
     * Static, so this value is shared by every User instance rather than stored per user.
     */
    public static int defaultSortMode = 1;
    public static int defaultSortCount = 0;
    public boolean isEditor = false;

    public void fillFromJson(JSONObject obj) {
        try {
            // Fields are read in order; a JSONException at any key is printed and sent to
            // Crashlytics, and the fields after it keep their earlier values.
            this.id = JsonUtils.getLong(obj, "id");
            this.name = JsonUtils.getString(obj, "name");
            this.bio = JsonUtils.getString(obj, "bio");
            this.email = JsonUtils.getString(obj, "email");
            this.age = JsonUtils.getInteger(obj, "age");
            this.weight = JsonUtils.getInteger(obj, "weight");
            this.gender = JsonUtils.getInteger(obj, "gender");
            this.level = JsonUtils.getInteger(obj, "level");
            this.newsletter = JsonUtils.getBoolean(obj, "newsletter");
            this.photoUrl = JsonUtils.getString(obj, "photo_url");
            this.hasSetPassword = JsonUtils.getBoolean(obj, "has_set_password");
            this.isCoachPremium = JsonUtils.getBoolean(obj, "isCoachPremium");
            this.isCoachMemberPremium = JsonUtils.getBoolean(obj, "isCoachMemberPremium");
            this.dateCreated = JsonUtils.getDate(obj, "date_created");
            this.dateUpdated = JsonUtils.getDate(obj, "date_updated");
            this.premiumUntil = JsonUtils.getDate(obj, "premium_until");
            this.followersCount = JsonUtils.getInt(obj, "followersCount");
            this.profileVisibility = JsonUtils.getInt(obj, "profile_visibility");
            this.acceptTerms = JsonUtils.getBoolean(obj, "accept_terms");

            // Overwritten only when the key exists, so a missing key keeps the previous value,
            // which is false on a new object.
            if (obj.has("isEditor")) this.isEditor = JsonUtils.getBoolean(obj, "isEditor");
            this.uuid = JsonUtils.getString(obj, "uuid");

            if (obj.has("activeSubscriptions") && !obj.isNull("activeSubscriptions")) {
                // The object is parsed into a single Subscription.
                JSONObject subscriptions = obj.getJSONObject("activeSubscriptions");

                this.activeSubscription = new Subscription();
                this.activeSubscription.fillFromJson(subscriptions);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public String getAge() {
        // A null age gives an empty string, so a text field shows nothing.
        if (this.age == null) return "";
        return "" + this.age;
    }

    public String getInitials() {
        // Uses the first two characters of the display name, so a user without a name gets "An"
        // from "Anonymous", and a one-character name is padded with a space.
        if (getDisplayName().length() >= 2)
            return getDisplayName().substring(0, 2);
        else if (getDisplayName().length() >= 1)
            return getDisplayName().charAt(0) + " ";
        return "--";
    }

    public int getGender() {
        // Shifts up by one: a stored 0 is returned as 1, and a null gender as 0.
        if (this.gender == null) return 0;
        return this.gender.intValue() + 1;
    }

    public int getLevel() {
        if (this.level == null) return 0;
        return this.level.intValue() + 1;
    }

    public String getDisplayName() {
        if (hasName()) return this.name;
        return "Anonymous";
    }

    public void setAge(String data) {
        // Empty input clears the age; unparsable text is ignored and the old value is kept.
        if (data.length() == 0) {
            this.age = null;
            return;
        }
        try {
            this.age = Integer.parseInt(data);
        } catch (Exception e) {
        }
    }

    public void setGender(int gender) {
        // Inverse of getGender: 0 clears the field, and 2 stores 1.
        if (gender == 0) {
            this.gender = null;
            return;
        }
        this.gender = gender - 1;
    }

    public void setLevel(int level) {
        if (level == 0) {
            this.level = null;
            return;
        }
        this.level = level - 1;
    }

    public String getWeight() {
        if (this.weight == null) return "";
        return "" + this.weight;
    }

    public boolean hasBio() {
        return this.bio != null && this.bio.length() > 0;
    }

    public boolean hasName() {
        return this.name != null && this.name.length() > 0;
    }

    public void loadAvatar(Context context, ImageView avatar) {

        // Without a context nothing is drawn and the view keeps its current image.
        if (context == null) return;

        RequestOptions options = new RequestOptions();

        // Loads are sized to 200 by 200 pixels and cropped to a circle, with the placeholder shown
        // while loading and on error.
        options.centerCrop().override(200, 200).error(R.drawable.placeholder).placeholder(R.drawable.placeholder);
        options = options.circleCrop();

        // the update time serves as cache signature so a changed photo is reloaded
        if (this.dateUpdated != null) {
            MediaStoreSignature signature = new MediaStoreSignature("", this.dateUpdated.getTime(), 0);
            options = options.signature(signature);
        }

        if (this.photoUrl == null || this.photoUrl.length() == 0) {
            // The badge is sized from the view's current height and shows getInitials.
            avatar.setImageBitmap(BadgeFactory.createBadge(avatar.getHeight(), context, getInitials()));
        } else {
            // The application context ties the request to the app's lifecycle rather than to the
            // given context.
            Glide.with(context.getApplicationContext())
                    .load(this.photoUrl)
                    .apply(options)
                    .into(avatar);
        }
    }

    // unit 1 = pounds, converted to kilograms
    public void setWeight(double weight, int unit) {
        if (unit == 1) {
            double kilos = weight * 0.45359236f;
            // Truncates after conversion: 150 pounds is 68.04 kilograms, stored as 68.
            this.weight = (int) (kilos);
        } else
            this.weight = (int) (weight);
    }
}
