/*
 * Shows an exercise preview in a bottom sheet. The constructor prepares buffering, the template
 * repository and the equipment loader, then initDialog inflates the layout, shows either premium
 * prompts or loading views, and asks the repository whether a sync is needed. That check, through
 * PremiumCheckCallback and ValidationCallback, ends in loadVideoFromUrl, which looks up the
 * exercise and binds its title, description, equipment thumbnail and video. playVideo builds a
 * looping ExoPlayer over a cached progressive source and hides the placeholder on the first
 * rendered frame. The dismissed flag and player release run on both dismiss paths; show must be
 * called separately to display the sheet.
 */
package videodialog;


import app.callback.SuccessCallback;

import app.config.AppUtils;

import app.core.Resource;
import app.core.MediaCache;

import app.sync.EquipmentLoader;

import api.UserService;

import app.fitness.Exercise;

import app.model.workout.Equipment;

import app.sync.ExerciseTemplateRepository;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.ui.premium.PremiumActivity;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class VideoPreviewDialog {
    Context context;
    BottomSheetDialog dialog;
    TextView titleView;
    ImageView thumbnailView;
    TextView subtitleView;
    TextureView videoTextureView;
    TextView descriptionView;
    FrameLayout videoContainer;
    TextView premiumTitle;
    TextView upgradeTitleView;
    ImageView premiumIcon;
    MaterialButton premiumButton;
    /**
     * Null until playVideo builds it, and set back to null after each release.
     */
    ExoPlayer player;
    /**
     * Built once in the constructor and given to every player that playVideo creates.
     */
    DefaultLoadControl loadControl;
    TextView placeholderText;
    LottieAnimationView loadingAnimation;
    private ExerciseTemplateRepository repository;
    EquipmentLoader dataSource;
    /**
     * Set by dismiss or the dismiss listener and never cleared. playVideo checks it, so
     * asynchronous loads that finish after the sheet closes create no player.
     */
    private boolean dismissed;

    /**
     * Buffer durations are, in order: minimum 5000 ms, maximum 10000 ms, 100 ms before playback
     * starts, and 2000 ms after a rebuffer. A null context returns early and leaves every field
     * null, so show and dismiss then do nothing.
     */
    public VideoPreviewDialog(Context context, Application application, String videoUrl) {
        if (context == null) {
            return;
        }
        //buffer media
        loadControl = new DefaultLoadControl.Builder()
                .setBufferDurationsMs(5000, 10000, 100,
                        2000).build();
        this.context = context;
        repository = new ExerciseTemplateRepository(application);
        dataSource = new EquipmentLoader(application);
        // Must run after repository is assigned, because initDialog ends by calling
        // repository.isSyncNeeded.
        initDialog(videoUrl);
    }

    /**
     * Static accessor that lets PremiumCheckCallback reach the private repository.
     */
    static ExerciseTemplateRepository getRepository(VideoPreviewDialog dialog) {
        return dialog.repository;
    }

    /**
     * Can be called repeatedly. The isShowing check and the nulled player make a second call skip
     * the work already done, and exceptions are printed rather than propagated.
     */
    public void dismiss() {
        try {
            if (context == null) {
                return;
            }
            dismissed = true;
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (player != null) {
                player.release();
                player = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear search that returns the first item with the given id; a null list, an empty list or
     * no match all yield null.
     */
    public Equipment findItemById(List<Equipment> equipments, long id) {
        if (equipments == null || equipments.size()==0){
            return null;
        }

        for (int i = 0; i < equipments.size(); i++) {
            if (equipments.get(i).id == id) {
                return equipments.get(i);
            }
        }
        return null;
    }

    public void initDialog(String videoUrl) {
        if (context == null) {
            return;
        }

        // init dialog
        dialog = new BottomSheetDialog(context, R.style.BottomSheetDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // Runs however the sheet is closed, not only through the close button. Both this path and
        // dismiss null the player after releasing it, so whichever runs second finds null.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                dismissed = true;
                if (player != null) {
                    player.release();
                    player = null;
                }
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.video_preview_layout);
        dialog.getBehavior().disableShapeAnimations();

        ImageView closeBtn = dialog.findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        titleView = dialog.findViewById(R.id.title);
        videoTextureView = dialog.findViewById(R.id.videotextureView);
        descriptionView = dialog.findViewById(R.id.description);
        videoContainer = dialog.findViewById(R.id.videoContainer);
        upgradeTitleView = dialog.findViewById(R.id.upgradeTitle);
        premiumTitle = dialog.findViewById(R.id.premiumTitle);
        premiumButton = dialog.findViewById(R.id.premiumBtn);
        premiumIcon = dialog.findViewById(R.id.premiumIcon);
        thumbnailView = dialog.findViewById(R.id.thumbnail);
        subtitleView = dialog.findViewById(R.id.subtitleView);
        // Thumbnail and subtitle stay hidden until loadThumbnail finds the exercise's equipment.
        thumbnailView.setVisibility(View.GONE);
        subtitleView.setVisibility(View.GONE);
        placeholderText = dialog.findViewById(R.id.placeholderText);
        loadingAnimation = dialog.findViewById(R.id.loadingAnimation);


        // Premium prompts start hidden and are shown only when UserService.isEnabled is false.
        // Otherwise the placeholder, loading animation and video container are shown instead.
        premiumTitle.setVisibility(View.GONE);
        upgradeTitleView.setVisibility(View.GONE);
        premiumButton.setVisibility(View.GONE);
        premiumIcon.setVisibility(View.GONE);
        if (!UserService.isEnabled(context)) {
            premiumTitle.setVisibility(View.VISIBLE);
            upgradeTitleView.setVisibility(View.VISIBLE);
            premiumButton.setVisibility(View.VISIBLE);
            premiumIcon.setVisibility(View.VISIBLE);
        } else {
            placeholderText.setVisibility(View.VISIBLE);
            loadingAnimation.setVisibility(View.VISIBLE);
            videoContainer.setVisibility(View.VISIBLE);
        }
        premiumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PremiumActivity.start(context, 11);
            }
        });

        // Starts the callback chain that ends in loadVideoFromUrl.
        repository.isSyncNeeded(new PremiumCheckCallback(this, videoUrl));
    }

    public void loadVideoFromUrl(String url) {
        // The URL is the lookup key. A null exercise leaves the dialog unchanged, with the loading
        // views still visible.
        repository.getTemplateByKey(url, new SuccessCallback<Exercise>() {
            @Override
            public void onSuccess(Exercise exercise) {
                if (exercise == null) {
                    return;
                }
                bindVideo(exercise);
            }
        });
    }

    public void bindVideo(Exercise exercise) {
        // The equipment lookup is started first and completes asynchronously. The description is
        // set only for non-empty instructions, parsed as HTML, with compact mode on API 24 and
        // above.
        loadThumbnail(exercise);
        titleView.setText(exercise.name);
        if (exercise.instructions != null && exercise.instructions.length() > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                descriptionView.setText(Html.fromHtml(exercise.instructions, Html.FROM_HTML_MODE_COMPACT));
            } else {
                descriptionView.setText(Html.fromHtml(exercise.instructions));
            }
        }
        Log.v("video", "v: " + exercise.videoUrl);
        // An empty or null video URL shows the "unavailable" text and stops the animation without
        // building a player.
        if (exercise.videoUrl != null && exercise.videoUrl.length() > 0) {
            playVideo(exercise.videoUrl);
        } else {
            placeholderText.setText(R.string.preview_unavailable);
            loadingAnimation.setVisibility(View.GONE);
        }
    }

    public void loadThumbnail(final Exercise exercise) {
        // look up the exercise's equipment to show its image and name
        dataSource.load(false, new SuccessCallback<Resource<List<Equipment>>>() {
            @Override
            public void onSuccess(Resource<List<Equipment>> resource) {
                if (resource == null || resource.data == null) {
                    return;
                }
                // By the time this callback runs, the context may no longer be alive; the check
                // keeps Glide and view updates from touching it.
                if (!AppUtils.isContextAlive(context)) {
                    return;
                }
                List<Equipment> items = resource.data;
                // Matches on the exercise's equipmentId. With no match, thumbnail and subtitle
                // stay hidden.
                Equipment item = findItemById(items, exercise.equipmentId);
                if (item != null) {
                    if (item.imgUrl != null && item.imgUrl.length() > 0) {
                        Glide.with(context).load(item.imgUrl).into(thumbnailView);
                        thumbnailView.setVisibility(View.VISIBLE);
                    } else {
                        thumbnailView.setVisibility(View.GONE);
                    }
                    subtitleView.setText(item.getName());
                    subtitleView.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    public void playVideo(String videoUrl) {
        // Prevents building a player after the sheet has closed, since neither dismissal path
        // would run again to release it.
        if (dismissed) {
            return;
        }
        // Entitlement is checked again here. When it is not enabled, the texture view and
        // description are hidden and no player is built.
        if (!UserService.isEnabled(context)) {
            videoTextureView.setVisibility(View.GONE);
            descriptionView.setVisibility(View.GONE);
            return;
        } else {
            videoTextureView.setVisibility(View.VISIBLE);
            descriptionView.setVisibility(View.VISIBLE);
        }

        player = new ExoPlayer.Builder(context).setLoadControl(loadControl).build();
        player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        // REPEAT_MODE_ONE loops the single media item indefinitely.
        player.setRepeatMode(Player.REPEAT_MODE_ONE);
        player.addListener(new Player.Listener() {

            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            }


            @Override
            public void onRenderedFirstFrame() {
                // The placeholder hides only once a frame is actually drawn, so loading stays
                // visible through buffering.
                Player.Listener.super.onRenderedFirstFrame();
                // hide the loading placeholder
                placeholderText.setVisibility(View.GONE);
                loadingAnimation.setVisibility(View.GONE);
            }
        });
        //create the media item
        Uri mediaUri = Uri.parse(videoUrl);
        MediaItem.Builder builder = new MediaItem.Builder();
        builder.setMediaId(mediaUri.getPath());
        builder.setUri(mediaUri);
        // The source reads through MediaCache's data source factory, so the video bytes pass
        // through that cache.
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(MediaCache.createCacheDataSourceFactory(context)).createMediaSource(builder.build());
        player.setMediaSource(mediaSource);
        player.setVideoTextureView(videoTextureView);
        // Playback begins once loadControl's 100 ms playback buffer is filled.
        player.prepare();
        player.play();
    }

    /**
     * Does nothing if the constructor returned early on a null context.
     */
    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

}
