/*
 * Shows the connection state of a paired wearable, the last history sync time, a feature pager and
 * a premium card. onCreate wires the views, shows the premium card only when UserService.isEnabled
 * is false, and asks WearSyncManager for connected nodes. That callback sets the connected or
 * disconnected status, swaps which of the two buttons is visible, and then refreshes the sync
 * line. updateExpiry shows a stored timestamp as a relative time, but only while a watch is
 * connected. The remove button starts a history sync from the watch, and the buy button opens a
 * web page and records an analytics event.
 */
package com.ixvofen.exercisetimer.ui.smartwatch;

import app.drasalia.HistorySyncer;

import app.core.TimeUtils;

import app.prefs.AppPreferences;

import app.sync.WorkoutHistoryRepository;
import app.sync.WorkoutRepository;

import api.UserService;

import app.wear.WearSyncManager;

import app.config.AnalyticsTracker;

import fonts.FontLoader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButton;
import com.ixvofen.exercisetimer.R;

import java.util.Date;
import java.util.Set;

import me.relex.circleindicator.CircleIndicator;

public class WatchActivity extends Activity {
    WorkoutRepository watchRepository;
    WearSyncManager purchaseManager;
    WorkoutHistoryRepository syncRepository;
    HistorySyncer cacheManager;
    AnalyticsTracker analytics;

    Typeface typeface;
    ImageView closeButton;
    TextView titleText;
    Activity activity;
    MaterialButton buyButton, removeButton;
    TextView statusText;
    ImageView statusIcon;
    TextView expiryText;
    ImageView expiryIcon;
    ViewPager viewPager;
    WatchPagerAdapter pagerAdapter;
    WatchPremiumCardView premiumCard;

    public static void start(Context context) {
        Intent i = new Intent(context, WatchActivity.class);
        context.startActivity(i);
    }


    /**
     * resolveActivity guards the launch: if no app can view the URL, nothing happens, rather than
     * startActivity throwing ActivityNotFoundException.
     */
    public void openUrl(String url) {
        Uri webpage = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }



    public void updateExpiry() {
        // A null value means no sync time was stored; the text and its icon are then hidden, just
        // as they are while no watch is connected.
        Long lastSync = AppPreferences.getLastDrasaLia(activity);
        if (lastSync != null && purchaseManager.isWatchConnected()) {
            Date date = new Date(lastSync);
            String details;
            // The label and the relative date are joined with a single space.
            details = getString(R.string.last_sync) + " " + TimeUtils.formatRelativeDate(date, activity);

            expiryText.setText(details);
            expiryText.setVisibility(View.VISIBLE);
            expiryIcon.setVisibility(View.VISIBLE);
        } else {
            expiryText.setVisibility(View.GONE);
            expiryIcon.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch);
        activity = this;
        analytics=new AnalyticsTracker(this);

        typeface = FontLoader.loadTypeface(this);

        //just portrait
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //initialize
        purchaseManager = new WearSyncManager(activity);
        watchRepository = new WorkoutRepository(getApplication());
        syncRepository= new WorkoutHistoryRepository(getApplication());
        cacheManager = new HistorySyncer(getApplication());


        //views
        titleText = findViewById(R.id.titleText);
        titleText.setTypeface(typeface);

        statusText = findViewById(R.id.statusText);
        statusIcon = findViewById(R.id.statusIcon);
        expiryText = findViewById(R.id.expiryText);
        expiryIcon = findViewById(R.id.expirationIcon);

        closeButton = findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        premiumCard=findViewById(R.id.premiumCard);
        //show the premium card if not premium
        if (!UserService.isEnabled(activity)) {
            premiumCard.setVisibility(View.VISIBLE);
        } else {
            premiumCard.setVisibility(View.GONE);
        }


        buyButton = findViewById(R.id.buyButton);
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl("https://www.sample-vendor.example/watch");
                //track learn more button
                analytics.trackWatchLearnMore();

            }
        });

        removeButton = findViewById(R.id.removeButton);
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sync runs only with a connected watch; updateExpiry is called right after
                // starting it, so it shows whatever timestamp is stored at that moment.
                if (purchaseManager.isWatchConnected()) {
                    cacheManager.syncHistoryFromWatch();
                    updateExpiry();
                }
            }
        });

        //Pager
        viewPager = findViewById(R.id.viewPager);
        // The adapter reports a tap with the next page's index, so tapping a page advances the
        // pager by one.
        pagerAdapter = new WatchPagerAdapter(this, new WatchPagerAdapter.PageClickListener() {
            @Override
            public void onPageClick(int position, View view) {
                viewPager.setCurrentItem(position);
            }
        });
        viewPager.setAdapter(pagerAdapter);
        CircleIndicator indicator = (CircleIndicator) findViewById(R.id.indicator);
        // The indicator is bound after setAdapter so it can see the pager's pages.
        indicator.setViewPager(viewPager);

        // The answer arrives in a callback, so until it comes the status and both buttons keep
        // their layout defaults.
        purchaseManager.getConnectedNodes(new WearSyncManager.ConnectedNodesCallback() {
            @Override
            public void onNodesFound(int count, Set ids) {
                if (count > 0) {
                    statusText.setText(R.string.watch_connected);
                    statusIcon.setImageResource(R.drawable.check_circle);
                    statusIcon.setColorFilter(ContextCompat.getColor(activity, R.color.green), android.graphics.PorterDuff.Mode.SRC_IN);
                    // INVISIBLE rather than GONE keeps the hidden button's space, so the layout
                    // does not shift when the state flips.
                    buyButton.setVisibility(View.INVISIBLE);
                    removeButton.setVisibility(View.VISIBLE);
                } else {

                    statusText.setText(R.string.watch_not_connected);
                    statusIcon.setImageResource(R.drawable.cancel_circle);
                    statusIcon.setColorFilter(ContextCompat.getColor(activity, R.color.red), android.graphics.PorterDuff.Mode.SRC_IN);
                    buyButton.setVisibility(View.VISIBLE);
                    removeButton.setVisibility(View.INVISIBLE);
                }

                // The sync line is refreshed once the connection status is known, since it is
                // shown only with a connected watch.
                updateExpiry();


            }
        });


    }
}
