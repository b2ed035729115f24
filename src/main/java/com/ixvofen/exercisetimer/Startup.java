package com.ixvofen.exercisetimer;

import android.app.Application;
import android.content.Context;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.ixvofen.exercisetimer.helpers.billing.BillingManager;

import io.branch.referral.Branch;

public class Startup extends Application {

    /**
     * Returns the BillingManager obtained for this Application.
     */
    public BillingManager getBillingManager() {
        return BillingManager.getInstance(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The superclass call comes first so the base context is attached before this object is
        // passed on.
        super.attachBaseContext(newBase);

        // MultiDex.install(this) was called here; with minSdk 21 the platform loads every dex
        // file itself, and the multidex library is not a dependency of this build.
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // On a device the manifest's FirebaseInitProvider has already done this (it then returns
        // that app); where providers aren't started before onCreate (Robolectric) it reads the
        // same google_app_id values.
        FirebaseApp.initializeApp(this);
        // Likewise the manifest's FacebookInitProvider; it reads the app id and client token
        // meta-data (on a device it returns at once, already initialised).
        FacebookSdk.sdkInitialize(this);
        Branch.getAutoInstance(this);
        Branch.getInstance().setLimitFacebookTracking(true);
    }
    @Override
    public void onTerminate() {
        // Android does not call onTerminate on production devices, only in emulated processes.
        super.onTerminate();
    }

}
