package com.ixvofen.exercisetimer.ui.Profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.button.MaterialButton;
import com.ixvofen.exercisetimer.R;

import api.ProfileService;
import app.callback.FailureCallback;
import app.fitness.PostFeed;

/**
 * Social profile: a user's name, bio and shared plans and workouts, with a follow button for
 * other users. Without a uuid it shows the signed-in user's own profile.
 */
public class ProfileActivity extends AppCompatActivity {
    static final String EXTRA_UUID = "uuid";

    TextView nameText, bioText, postsText;
    MaterialButton followButton;
    ProfileService profileService;
    PostFeed profile;

    public static void openForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ProfileActivity.class), requestCode);
    }

    public static void startForResult(Activity activity, int requestCode) {
        openForResult(activity, requestCode);
    }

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
        postsText = findViewById(R.id.profile_posts);
        followButton = findViewById(R.id.follow_button);
        followButton.setVisibility(View.GONE);
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFollow();
            }
        });

        profileService = new ProfileService(this);
        ProfileService.ProfileListener listener = new ProfileService.ProfileListener() {
            @Override
            public void onProfile(PostFeed feed) {
                showProfile(feed);
            }

            @Override
            public void onError(String message) {
                Toast.makeText(ProfileActivity.this, message != null ? message : getString(R.string.something_wrong), Toast.LENGTH_LONG).show();
            }
        };
        String uuid = getIntent().getStringExtra(EXTRA_UUID);
        if (uuid == null) {
            profileService.getOwnProfile(listener);
        } else {
            profileService.getProfileByUuid(uuid, listener);
            followButton.setVisibility(View.VISIBLE);
        }
    }

    void showProfile(PostFeed feed) {
        profile = feed;
        if (feed.user != null) {
            nameText.setText(feed.user.name);
            bioText.setText(feed.user.bio);
        }
        postsText.setText(getString(R.string.profile_posts_count, feed.getPlanPosts().size(), feed.getWorkoutPosts().size()));
        followButton.setText(feed.following ? R.string.unfollow : R.string.follow);
    }

    void toggleFollow() {
        if (profile == null || profile.user == null || profile.user.id == null) {
            return;
        }
        FailureCallback callback = new FailureCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                profile.following = !profile.following;
                followButton.setText(profile.following ? R.string.unfollow : R.string.follow);
            }

            @Override
            public void onFailure(String error) {
                Toast.makeText(ProfileActivity.this, error != null ? error : getString(R.string.something_wrong), Toast.LENGTH_LONG).show();
            }
        };
        if (profile.following) {
            profileService.unfollowUser(profile.user.id, callback);
        } else {
            profileService.followUser(profile.user.id, callback);
        }
    }
}
