/*
 * Shows a profile header and a list of post rows, driving a PlanEditorViewModel and receiving its
 * results through the PlanEditorView callbacks on this activity. onCreate wires the views and
 * tabs, attaches itself as the view model's view, then calls useDefaultPlan when no uuid extra is
 * present or selectByName with the uuid. The callbacks fill the header, rebuild the rows through
 * showPosts, open a share chooser or finish with RESULT_OK. Both the uuid extra and the view
 * model's defaultMode flag decide which controls are visible.
 */
package com.ixvofen.exercisetimer.ui.Profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.ui.report.ReportActivity;

import java.util.List;

import app.callback.SuccessCallback;
import app.fitness.Post;
import app.fitness.PostFeed;

/**
 * Social profile on PlanEditorViewModel: the user's own profile, or another user's by uuid with a
 * follow button. The tabs list the shared plans and workouts; a tap saves one to this device, and
 * another user's post can be reported. The own profile can be shared and logged out of, which
 * returns RESULT_OK.
 */
public class ProfileActivity extends AppCompatActivity implements PlanEditorViewModel.PlanEditorView {
    /**
     * Intent extra key; when it is absent the activity loads the default plan and shows the logout
     * item.
     */
    static final String EXTRA_UUID = "uuid";

    PlanEditorViewModel viewModel;
    TextView nameText, bioText, emptyText;
    MaterialButton followButton;
    LinearLayout postList;
    TabLayout tabs;

    /**
     * Starts without a uuid, so the caller can receive the RESULT_OK that onPlanChanged sets.
     */
    public static void openForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ProfileActivity.class), requestCode);
    }

    /**
     * Same as openForResult.
     */
    public static void startForResult(Activity activity, int requestCode) {
        openForResult(activity, requestCode);
    }

    /**
     * Uses plain startActivity, so no result comes back to the caller.
     */
    public static void openWithUuid(Context context, String uuid) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra(EXTRA_UUID, uuid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_profile);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        nameText = findViewById(R.id.profile_name);
        bioText = findViewById(R.id.profile_bio);
        emptyText = findViewById(R.id.profile_posts);
        postList = findViewById(R.id.profile_post_list);
        followButton = findViewById(R.id.follow_button);
        // Stays hidden until onPlanLoaded decides from defaultMode.
        followButton.setVisibility(View.GONE);
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks can only arrive after onCreate has assigned viewModel.
                viewModel.refreshPlan();
            }
        });

        tabs = findViewById(R.id.profile_tabs);
        tabs.addTab(tabs.newTab().setText(R.string.plans));
        tabs.addTab(tabs.newTab().setText(R.string.workouts));
        // The listener is added after both tabs so that TabLayout's automatic selection of the
        // first added tab does not reach viewModel while it is still null. Reselecting a tab does
        // nothing.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 is Plans and position 1 is Workouts, following the order of addTab
                // above.
                if (tab.getPosition() == 1) {
                    viewModel.showPlanExtras();
                } else {
                    viewModel.showPlanItems();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        viewModel = new ViewModelProvider(this).get(PlanEditorViewModel.class);
        // ViewModelProvider returns the same view model after a configuration change, so this
        // assignment points the callbacks at the new activity instance.
        viewModel.view = this;
        String uuid = getIntent().getStringExtra(EXTRA_UUID);
        if (uuid == null) {
            viewModel.useDefaultPlan();
        } else {
            viewModel.selectByName(uuid);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_social_profile, menu);
        // Logging out is offered on the own profile only.
        menu.findItem(R.id.action_logout).setVisible(getIntent().getStringExtra(EXTRA_UUID) == null);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            viewModel.loadPlanDetails();
            return true;
        }
        if (item.getItemId() == R.id.action_logout) {
            viewModel.initSync();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPlanLoaded(PostFeed profile) {
        // A null profile or user leaves the header unchanged.
        if (profile == null || profile.user == null) {
            return;
        }
        nameText.setText(profile.user.name);
        bioText.setText(profile.user.bio);
        // defaultMode true hides the follow button, as on the own profile.
        followButton.setVisibility(viewModel.defaultMode ? View.GONE : View.VISIBLE);
        followButton.setText(profile.following ? R.string.unfollow : R.string.follow);
    }

    @Override
    public void onWorkoutsLoaded(List posts) {
        // A load or reload sends the plan posts; on the Workouts tab its own posts are shown.
        if (tabs.getSelectedTabPosition() == 1) {
            // The posts argument is ignored here and the workouts are requested instead.
            viewModel.showPlanExtras();
        } else {
            showPosts(posts);
        }
    }

    @Override
    public void onPlansLoaded(List posts) {
        showPosts(posts);
    }

    /**
     * Clears the rows first so that repeated loads do not stack duplicates. Requires a non-null
     * list whose elements are Post, or the cast throws. For an empty list only emptyText is shown.
     */
    void showPosts(List posts) {
        postList.removeAllViews();
        emptyText.setVisibility(posts.isEmpty() ? View.VISIBLE : View.GONE);
        for (Object object : posts) {
            // Final so the click listeners below can capture it.
            final Post post = (Post) object;
            // attachToRoot is false so the row gets the parent's layout params but is added
            // explicitly by addView.
            View row = getLayoutInflater().inflate(R.layout.item_profile_post, postList, false);
            ((TextView) row.findViewById(R.id.post_name)).setText(post.getShareName());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    savePost(post);
                }
            });
            View reportButton = row.findViewById(R.id.report_button);
            // Reporting is hidden in defaultMode, so only posts of another profile show the
            // button.
            reportButton.setVisibility(viewModel.defaultMode ? View.GONE : View.VISIBLE);
            reportButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReportActivity.start(ProfileActivity.this, post.userId, post.id, post.getShareName());
                }
            });
            postList.addView(row);
        }
    }

    /**
     * Saves a shared plan or workout of a post to this device.
     */
    void savePost(Post post) {
        // The callback is not assumed to run on the main thread, so the toast is posted through
        // runOnUiThread.
        SuccessCallback saved = new SuccessCallback() {
            @Override
            public void onSuccess(Object id) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ProfileActivity.this, R.string.post_saved, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        };
        // A post with a plan saves the plan even if it also has a workout. With neither, nothing
        // is saved and no toast appears.
        if (post.hasPlan()) {
            viewModel.createTemplate(post.planShareId, saved);
        } else if (post.hasWorkout()) {
            viewModel.createSession(post.workoutShareId, saved);
        }
    }

    @Override
    public void showError(boolean hasNetworkConnection, String error) {
        // The given error is shown only when there is a network connection and it is non-null. For
        // example, (false, "timeout") and (true, null) both show the generic message.
        Toast.makeText(this, hasNetworkConnection && error != null ? error : getString(R.string.something_wrong), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPlanChanged() {
        // Logged out and local data cleared.
        setResult(RESULT_OK);
        // setResult must come before finish, or the caller would not receive RESULT_OK.
        finish();
    }

    @Override
    public void onNameLoaded(String url) {
        // Sends the url as plain text through a chooser so the user picks the target app.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, url);
        startActivity(Intent.createChooser(share, getString(R.string.share_post)));
    }
}
