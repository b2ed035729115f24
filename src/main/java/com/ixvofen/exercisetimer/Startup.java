package com.ixvofen.exercisetimer;

import a8.b_2;

import android.app.Application;
import android.content.Context;

import com.ixvofen.exercisetimer.helpers.billing.BillingManager;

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

        Z.a_2.l(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        b_2.Q(this);
        b_2.U().O(true);
    }
    @Override
    public void onTerminate() {
        // Android does not call onTerminate on production devices, only in emulated processes.
        super.onTerminate();
    }

}
