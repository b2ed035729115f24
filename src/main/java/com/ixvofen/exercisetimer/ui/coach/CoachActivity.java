/*
 * Shows the user's coach, with a name, a default message and a round avatar in a header, above a
 * two-page tab pager, plus a chat button and a menu action to disconnect. onCreate wires the views
 * and tabs, sets a listener on CoachViewModel and then calls refresh, so the header is filled only
 * when the model reports a loaded coach through bindCoach. Disconnecting goes from the menu item
 * to a confirm dialog, then to the model's disconnectCoach. A successful disconnect ends with a
 * message dialog whose OK closes the screen.
 */
package com.ixvofen.exercisetimer.ui.coach;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.google.android.material.tabs.TabLayout;
import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.ui.coach.chat.ChatActivity;

import app.coach.CoachTabFragment;
import app.dialogs.ConfirmDialog;
import dialogs.DialogHelper;
import app.fitness.CoachState;
import app.history.TabPagerAdapter;
import app.history.WorkoutCalendarFragment;

public class CoachActivity extends AppCompatActivity {
    /**
     * Obtained through ViewModelProvider, so the same instance survives configuration changes
     * while each new activity instance replaces its listener in onCreate.
     */
    CoachViewModel coachViewModel;
    /**
     * Both hold this activity, set at the start of onCreate; the anonymous listeners below use
     * context wherever a Context is needed.
     */
    Context context;
    Activity activity;

    TextView nameText;
    TextView descriptionText;
    ImageView avatarView;
    /**
     * Rebuilt on every bindCoach call from that coach's lastUpdate.
     */
    RequestOptions requestOptions;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    public static void start(Context context) {
        Intent starter = new Intent(context, CoachActivity.class);
        context.startActivity(starter);
    }

    /**
     * Called from the model listener each time a coach loads. When hasCoach is false the screen
     * closes and no view is touched; otherwise the texts are set and the avatar is loaded with
     * Glide.
     */
    public void bindCoach(CoachState coach) {
        if (!coach.hasCoach) {
            //Close this activity
            finish();
            return;
        }
        nameText.setText(coach.coachName);
        descriptionText.setText(coach.defaultMessage);
        // Avatar requests are scaled to 200 by 200 pixels, center-cropped and then circle-cropped,
        // with the placeholder drawable shown both while loading and on error.
        requestOptions = new RequestOptions()
                .centerCrop()
                .override(200, 200)
                .error(R.drawable.avatar_place_holder)
                .placeholder(R.drawable.avatar_place_holder);
        // The signature puts lastUpdate's time into Glide's cache key, so a changed lastUpdate
        // makes Glide fetch the image again, while an unchanged one reuses the cached bitmap even
        // if the picture behind the same URL changed.
        requestOptions = requestOptions.circleCrop()
                .signature(new MediaStoreSignature("", coach.lastUpdate.getTime(), 0));

        // With no photo URL the stock person icon goes through the same options, so it is also
        // circle-cropped.
        if (coach.coachPhotoUrl == null) {
            Glide.with(context)
                    .load(R.drawable.ic_person_black_24dp)
                    .apply(requestOptions)
                    .into(avatarView);
        } else {
            Glide.with(context)
                    .load(coach.coachPhotoUrl)
                    .apply(requestOptions)
                    .into(avatarView);
        }
    }

    /**
     * Asks before disconnecting; only the confirm button acts, and cancel or dismiss leave
     * everything as it is. The outcome comes back later through the model listener's
     * onDisconnected or onError.
     */
    public void confirmDisconnect() {
        String title = getString(R.string.disconnect_coach);
        String message = getString(R.string.all_synced_data_will_be_lost);
        ConfirmDialog.show(context, title, message, getString(R.string.yes_disconnect), getString(R.string.cancel), R.drawable.ic_unlink_black, new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onCancel(Object context) {

            }

            @Override
            public void onConfirm(Object context) {
                coachViewModel.disconnectCoach();
            }

            @Override
            public void onDismiss(Object context) {

            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach);
        context = this;
        activity = this;
        coachViewModel = new ViewModelProvider(this).get(CoachViewModel.class);

        //Set top toolbar.
        Toolbar toolbarTop = findViewById(R.id.toolbar);
        setSupportActionBar(toolbarTop);
        // getSupportActionBar is non-null here because setSupportActionBar was just called with
        // the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The up arrow behaves like the back button and returns to whatever screen started this
        // one.
        toolbarTop.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        setTitle(R.string.coach);


        nameText = (TextView) findViewById(R.id.name);
        descriptionText = (TextView) findViewById(R.id.description);
        avatarView = (ImageView) findViewById(R.id.avatar);

        ImageView chatButton = (ImageView) findViewById(R.id.chat_button);
        chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChatActivity.start(context);
            }
        });
        //tabs
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabs);
        // The tabs are tied to the pager before it has an adapter; TabLayout watches the pager for
        // adapter changes and builds its tabs when setAdapter runs below.
        tabLayout.setupWithViewPager(viewPager);
        WorkoutCalendarFragment calendarFragment = new WorkoutCalendarFragment();
        CoachTabFragment fragment = new CoachTabFragment();

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), 0);
        // Page order follows these calls: the calendar is page 0 and the coach tab is page 1.
        adapter.addFragment(calendarFragment, getString(R.string.masterpieces));
        adapter.addFragment(fragment, getString(R.string.coach_tab_title));

        viewPager.setAdapter(adapter);

        // Set before refresh so that a coach loaded by it has a listener to reach; the model skips
        // onCoachLoaded while no listener is set.
        coachViewModel.setListener(new CoachViewModel.CoachListener() {

            @Override
            public void onError(String message) {
                // Shows the failure text from a disconnect attempt.
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCoachLoaded(CoachState coach) {
                bindCoach(coach);
            }

            @Override
            public void onDisconnected() {
                // After a disconnect succeeds the user sees a confirmation, and only its OK button
                // closes the screen.
                DialogHelper.showMessage(context, R.string.coach_removed, new DialogHelper.OkCallback() {
                    @Override
                    public void onOk(Object context) {
                        finish();
                    }
                });
            }
        });
        // Starts the load; the header stays empty until onCoachLoaded calls bindCoach.
        coachViewModel.refresh();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_coach, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the disconnect item is handled here; every other item, including home, goes to the
        // superclass.
        if (id == R.id.action_disconnect) {
            confirmDisconnect();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
