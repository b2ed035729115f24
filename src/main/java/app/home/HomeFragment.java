/*
 * Builds the home screen: one RecyclerView fed by a ConcatAdapter of folders, workouts and plans,
 * where two tabs toggle which adapters are visible, plus a stats header, a coach card, a sync icon
 * and a speed-dial menu of create buttons. onCreateView wires the views and listeners, subscribes
 * to the activity-scoped MainViewModel's two live lists and its ScreenCallback, then calls
 * loadData. The view model pushes lists, stats, coach data and sync states back through those
 * hooks. Taps, long-press menus, swipes and the speed dial either start other activities or call
 * view model methods such as deleteRemote, fetchItem or removeHistory. Most view and adapter
 * fields are assigned only in onCreateView, so the listeners and helper methods depend on it
 * having run first.
 */
package app.home;

import api.UserService;

import app.fitness.CoachState;
import app.fitness.Folder;
import app.fitness.User;
import app.fitness.WorkoutStats;
import app.callback.FailureCallback;
import app.callback.SuccessCallback;
import app.alerts.PriceFormatter;
import app.alerts.ThreadUtils;
import app.model.workout.TrainingPlan;
import app.model.workout.Workout;
import app.prefs.AppPreferences;
import app.prefs.PreferenceStore;
import app.selection.ItemActionListener;
import app.selection.TouchHandler;
import app.drasalia.SyncManager;

import fonts.FontLoader;
import app.dialogs.ConfirmDialog;
import dialogs.LoadingDialog;
import dialogs.PaywallDialog;
import app.popup.PopupMenu;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.ui.Account.LoginWelcomeActivity;
import com.ixvofen.exercisetimer.ui.Activity.ActivityActivity;
import com.ixvofen.exercisetimer.ui.MainMenuActivity;
import com.ixvofen.exercisetimer.ui.NewPost.NewPostActivity;
import com.ixvofen.exercisetimer.ui.Profile.ProfileActivity;
import com.ixvofen.exercisetimer.ui.Workout.WorkoutActivity;
import com.ixvofen.exercisetimer.ui.coach.CoachActivity;
import com.ixvofen.exercisetimer.ui.folder.FolderActivity;
import com.ixvofen.exercisetimer.ui.folder.FolderEditDialog;
import com.ixvofen.exercisetimer.ui.folder.MoveToFolder.MoveToFolderActivity;
import com.ixvofen.exercisetimer.ui.plans.PlanActivity;
import com.ixvofen.exercisetimer.ui.plans.planEditor.PlanEditActivity;
import com.ixvofen.exercisetimer.ui.premium.PremiumActivity;
import com.ixvofen.exercisetimer.ui.sortWorkouts.SortWorkoutsActivity;
import com.ixvofen.exercisetimer.ui.workoutCreator2.workoutEdit.WorkoutEditActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {

    /**
     * View model
     */
    MainViewModel viewModel;

    /**
     * Shown only on the first tab. The remote-list observer replaces its items, and the tab
     * listener flips its visibility.
     */
    public ItemAdapter workoutAdapter;

    /**
     * Holds training plans. The tab listener calls setLoaded(true) on the second tab, and its
     * loaded flag also decides whether rows may be swiped.
     */
    public ListingAdapter planAdapter;

    private RecyclerView recyclerView;

    TabLayout tabLayout;

    TabLayout.Tab firstTab;
    ImageView avatarImage;
    ImageView syncIcon;

    /**
     * Swipe handler attached to recyclerView. Its ItemActionListener decides which rows may swipe
     * and what each gesture does.
     */
    TouchHandler dragHelper;

    // Manage the menu
    FloatingActionButton speedDialFab;
    /**
     * The three create buttons and their labels open and close together. The speed dial reads
     * workoutFab's hidden state to tell whether the menu is open.
     */
    FloatingActionButton workoutFab;
    FloatingActionButton planFab;
    FloatingActionButton folderFab;
    TextView planFabLabel;
    TextView workoutFabLabel;
    TextView folderFabLabel;

    TextView caloriesText;
    TextView durationText;
    TextView workoutsText;

    /**
     * rotateBackAnimation plays on speedDialFab when the menu opens, and rotateAnimation plays
     * when it closes.
     */
    Animation rotateAnimation;
    Animation rotateBackAnimation;
    MaterialButton premiumButton;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Shared by duplicatePlan and duplicateWorkout. It is shown before the view model call and
     * dismissed in both the success and the failure callback.
     */
    LoadingDialog loadingDialog;

    Typeface iconTypeface;
    /**
     * The adapter for folder items
     */
    FolderAdapter folderAdapter;

    /**
     * Registering in a field initializer happens during construction, and the Activity Result API
     * requires registration before the fragment is started. Any returned result, whatever its
     * code, reloads items through the view model.
     */
    ActivityResultLauncher folderPickerLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultCallback() {
                        @Override
                        public void onActivityResult(Object result) {
                            // The callback is raw-typed, so the result arrives as Object and is
                            // cast back here.
                            handleResult((ActivityResult) result);
                        }

                        public void handleResult(ActivityResult activityResult) {
                            viewModel.loadItems();
                        }
                    });
    /**
     * The coach card views start hidden. showConfig reveals the card only for a coach and fills in
     * its title and avatar.
     */
    MaterialCardView coachCard;
    TextView coachTitle;
    ImageView profileImage;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Tracking runs only when getActivity() and its settings store are both non-null. The cast means the
        // host must be a MainMenuActivity, or a ClassCastException is thrown.
        if (getActivity() != null && ((MainMenuActivity) getActivity()).getSettingsStore() != null)
            ((MainMenuActivity) getActivity()).getSettingsStore().logScreen("home screen");

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        //Inflate view
        View root = inflater.inflate(R.layout.fragment_home, container, false);

        // When getActivity() is null no view is returned, and none of the fields below are assigned.
        if (getActivity() == null)
            return null;

        // Scoped to the host activity, so the same MainViewModel instance is shared with anyone
        // else who asks that activity for it, and it outlives this fragment's view.
        viewModel = new ViewModelProvider(getActivity()).get(MainViewModel.class);

        rotateBackAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_backward);
        rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_forward);

        coachCard = root.findViewById(R.id.coach_card);
        // Stays gone until showConfig reports hasCoach as true.
        coachCard.setVisibility(View.GONE);
        coachCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CoachActivity.start(getActivity());
            }
        });

        coachTitle = root.findViewById(R.id.coach_title);
        profileImage = root.findViewById(R.id.coach_avatar);


        // One typeface from FontLoader, applied later to all three stats texts.
        iconTypeface = FontLoader.getTypeface(getContext());

        // The loading dialog is created once with the duplicating message and reused by both
        // duplicate paths.
        loadingDialog = new LoadingDialog(getContext(), getString(R.string.duplicating_msg));


        avatarImage = root.findViewById(R.id.avatarImage);
        avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProfileActivity.openForResult(getActivity(), 1234);
            }
        });

        syncIcon = root.findViewById(R.id.sync_state_icon);

        //Get recycler
        recyclerView = root.findViewById(R.id.workout_listView);

        //use a linear layout manager
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        tabLayout = root.findViewById(R.id.tabs);

        // Only the workouts tab is kept in a field; the plans tab is created inline.
        firstTab = tabLayout.newTab().setText(R.string.workouts);
        tabLayout.addTab(firstTab);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.plans));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // All three adapters stay in one ConcatAdapter, so switching tabs toggles their
                // visibility instead of swapping adapters. Position 0 shows folders and workouts,
                // and any other position shows plans.
                if (tab.getPosition() == 0) {
                    workoutAdapter.setVisible(true);
                    folderAdapter.setVisible(true);
                    planAdapter.setLoaded(false);
                } else {
                    workoutAdapter.setVisible(false);
                    folderAdapter.setVisible(false);
                    planAdapter.setLoaded(true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
        //Specify an adapter

        ListingAdapter.ClickListener clickListener = new ListingAdapter.ClickListener() {
            @Override
            public void onItemMenu(TrainingPlan item, int pos) {
                showPlanOptions(item);
            }


            @Override
            public void onItemClick(TrainingPlan item, int pos) {
                // Plans and workouts are identified by their startTime, which every launch, edit
                // and delete call here passes as the id.
                PlanActivity.startWithId(getContext(), item.startTime);
            }

        };
        planAdapter = new ListingAdapter(getContext(), clickListener);

        //specify an adapter
        ItemAdapter.ItemClickListener workoutClickListener = new ItemAdapter.ItemClickListener() {
            @Override
            public void onItemClick(final Workout item, int pos, View view) {
                if (getActivity() == null)
                    return;
                // The hide-overview option is read on every click, so a settings change applies to
                // the next tap. True starts ActivityActivity directly; false starts
                // WorkoutActivity.
                boolean hideOverview = PreferenceStore.getBoolean(getActivity(), AppPreferences.optionsHideWorkoutOverviewScreen);
                if (hideOverview) {
                    ActivityActivity.launch(getContext(), item.startTime);
                } else
                    WorkoutActivity.start(getContext(), item.startTime);
                //Track screen
                if ((MainMenuActivity) getActivity() != null)
                    ((MainMenuActivity) getActivity()).getSettingsStore().trackEvent("workout_open");

            }

            @Override
            public void onItemLongClick(Workout item, int pos, View view) {
                showWorkoutOptions(item);
            }
        };
        workoutAdapter = new ItemAdapter(getContext(), workoutClickListener);
        /**
         * Create and set up the listener for folders
         */
        FolderAdapter.Listener folderItemClickListener = new FolderAdapter.Listener() {
            @Override
            public void onFolderClick(Folder item, int pos) {
                // Opens the folder through folderPickerLauncher, so returning from it triggers
                // loadItems.
                FolderActivity.startForFolder(getContext(), folderPickerLauncher, item.id);
            }

            // Long-pressing a folder does nothing.
            @Override
            public void onFolderLongClick(Folder item, int pos) {

            }
        };
        /**
         * Create folder adapter
         */
        folderAdapter = new FolderAdapter(getContext(), folderItemClickListener);

        /**
         * Create concat adapter
         */
        ConcatAdapter adapter = new ConcatAdapter(folderAdapter, workoutAdapter, planAdapter);
        // Rows appear as folders, then workouts, then plans, following the order of the adapter
        // arguments.
        recyclerView.setAdapter(adapter);
        //Add swipe
        dragHelper = new TouchHandler(recyclerView, getContext(), R.color.app_error, R.color.app_background, R.drawable.swipe_delete);
        // Both swipe directions are enabled, each with its own colour and icon. In the listener,
        // onItemPressed leads to a delete prompt and onItemReleased launches the workout.
        dragHelper.setLeftSwipeEnabled(true);
        dragHelper.setRightSwipeStyle(true, R.color.exercise_icon_tint, R.drawable.swipe_play);
        dragHelper.setActionListener(new ItemActionListener() {
            @Override
            public void onItemPressed(final int p) {

                // Position p is handed to the dialog as its param and comes back as an Integer in
                // onConfirm, where it indexes the view model's current workout list.
                new ConfirmDialog(getContext(), getString(R.string.delete_workout), getString(R.string.prompt_delete_workout), new ConfirmDialog.Callback() {
                    @Override
                    public void onConfirm(Object param) {
                        List<Workout> items = viewModel.getRemoteLive().getValue();
                        // A null live value means no list has been delivered yet, so nothing is
                        // deleted.
                        if (items != null) {
                            Workout item = items.get((Integer) param);
                            viewModel.deleteRemote(item.startTime);
                        }
                    }

                    @Override
                    public void onCancel(Object param) {
                        // Re-sets the adapter from the unchanged live list, rebinding its rows
                        // after the user cancels.
                        workoutAdapter.setItems(viewModel.getRemoteLive().getValue());
                    }

                }, p).show();


            }

            @Override
            public boolean canSwipeRight(RecyclerView.ViewHolder holder) {
                /**
                 * No swipe on the single folder row or while plans are shown
                 */
                if (holder.getItemViewType() == 0 && folderAdapter.getItemCount() == 1)
                    return false;
                return !planAdapter.loaded;
            }

            @Override
            public boolean canSwipeLeft(RecyclerView.ViewHolder holder) {
                /**
                 * No swipe on the single folder row or while plans are shown
                 */
                if (holder.getItemViewType() == 0 && folderAdapter.getItemCount() == 1)
                    return false;
                return !planAdapter.loaded;
            }

            @Override
            public void onItemReleased(int p) {
                if (getActivity() == null)
                    return;
                // As in the delete path, p indexes the view model's workout list. A missing list
                // ends the gesture with no launch.
                List<Workout> items = viewModel.getRemoteLive().getValue();
                if (items == null)
                    return;
                Workout item = items.get(p);
                // This path always uses ActivityActivity, whatever the hide-overview option says,
                // unlike a plain tap.
                ActivityActivity.launch(getContext(), item.startTime);
                //Track screen
                if ((MainMenuActivity) getActivity() != null)
                    ((MainMenuActivity) getActivity()).getSettingsStore().trackEvent("workout_open");
            }
        });

        caloriesText = root.findViewById(R.id.workout_count);
        durationText = root.findViewById(R.id.time_count);
        workoutsText = root.findViewById(R.id.calories_count);

        caloriesText.setTypeface(iconTypeface);
        durationText.setTypeface(iconTypeface);
        workoutsText.setTypeface(iconTypeface);

        speedDialFab = root.findViewById(R.id.speedDialFab);
        workoutFab = root.findViewById(R.id.workoutFab);
        planFab = root.findViewById(R.id.planFab);
        planFabLabel = root.findViewById(R.id.planFabLabel);
        workoutFabLabel = root.findViewById(R.id.workoutFabLabel);
        folderFab = root.findViewById(R.id.folderFab);
        folderFabLabel = root.findViewById(R.id.folderFabLabel);

        speedDialFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // workoutFab acts as the open/closed flag. If it is hidden or about to be, the
                // menu expands; otherwise it collapses.
                if (workoutFab.isOrWillBeHidden()) {
                    workoutFab.show();
                    folderFab.show();
                    planFab.show();
                    folderFabLabel.setVisibility(View.VISIBLE);
                    planFabLabel.setVisibility(View.VISIBLE);
                    workoutFabLabel.setVisibility(View.VISIBLE);
                    speedDialFab.startAnimation(rotateBackAnimation);
                } else {
                    closeFabMenu(HomeFragment.this);
                }
            }
        });

        // Each action is bound to both its button and its label, so tapping either one does the
        // same thing.
        workoutFab.setOnClickListener(workoutFabClickListener);
        workoutFabLabel.setOnClickListener(workoutFabClickListener);

        planFab.setOnClickListener(planFabClickListener);
        planFabLabel.setOnClickListener(planFabClickListener);

        folderFabLabel.setOnClickListener(newFolderClickListener);
        folderFab.setOnClickListener(newFolderClickListener);

        premiumButton = root.findViewById(R.id.premium_button);
        // The premium button is shown only while UserService.isEnabled returns false.
        if (UserService.isEnabled(getContext())) {
            premiumButton.setVisibility(View.GONE);
        } else {
            premiumButton.setVisibility(View.VISIBLE);
        }
        premiumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the premium screen with request code 13, passed through as given.
                PremiumActivity.start(getActivity(), 13);
            }
        });
        // Tied to the view lifecycle owner, so the observer stops with the view and a recreated
        // view subscribes again.
        viewModel.getRemoteLive().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object list) {
                onItems((List<Workout>)list);
            }
            public void onItems(List<Workout> items) {
                workoutAdapter.setItems(items);
                // Every delivery of the workout list, including the first, also calls sync on the
                // view model.
                viewModel.sync();
            }
        });
        // Plan lists go straight to planAdapter, and null or empty lists are passed through as
        // well.
        viewModel.getLocalLive().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object list) {
                onPlans((List<TrainingPlan>) list);
            }

            public void onPlans(List<TrainingPlan> plans) {
                if (plans != null && plans.size() > 0) {
                    planAdapter.setItems(plans);
                } else
                    planAdapter.setItems(plans);
            }
        });

        // The view model reports everything except the two lists through this callback. showError
        // ignores its message.
        viewModel.setCallback(new MainViewModel.ScreenCallback() {
            @Override
            public void showError(String msg) {
            }

            @Override
            public void showConfig(CoachState coach) {
                // Nothing is shown when getContext() returns null.
                if (getContext() == null)
                    return;
                // When hasCoach is false nothing changes, so the card keeps its earlier
                // visibility.
                if (coach.hasCoach) {
                    coachCard.setVisibility(View.VISIBLE);
                    coachTitle.setText(coach.coachName);
                    coachTitle.setText(coach.coachName);
                    // Placeholder and error both use default_avatar, and the image is
                    // center-cropped to 200 by 200 before the circle crop.
                    RequestOptions mOptions = new RequestOptions()
                            .centerCrop()
                            .override(200, 200)
                            .error(R.drawable.default_avatar)
                            .placeholder(R.drawable.default_avatar);
                    // The signature adds coach.lastUpdate's time to Glide's cache key, so a newer
                    // lastUpdate loads a fresh image instead of a cached one. lastUpdate is
                    // dereferenced here and must be non-null.
                    RequestOptions x = mOptions.circleCrop()
                            .signature(new MediaStoreSignature("", coach.lastUpdate.getTime(), 0));
                    // A null photo URL loads the bundled default avatar with the same options.
                    if(coach.coachPhotoUrl == null)
                        com.bumptech.glide.Glide.with(getContext())
                                .load(R.drawable.default_avatar)
                                .apply(x)
                                .into(profileImage);
                    else
                    com.bumptech.glide.Glide.with(getContext())
                            .load(coach.coachPhotoUrl)
                            .apply(x)
                            .into(profileImage);

                }
            }

            @Override
            public void showStatus(User user) {
                // The user's avatar goes into the header image, loaded by User.loadAvatar into
                // avatarImage.
                user.loadAvatar(getContext(), avatarImage);
            }

            @Override
            public void showItems(List items) {
                // Folder rows arrive through this callback rather than through a live list.
                folderAdapter.setItems(items);
            }

            @Override
            public void showMode(int mode) {
                // All of the icon changes are posted through ThreadUtils.runOnMain.
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        Log.v("SYNC", "sync state: " + mode);
                        // Cancelling the running fade and restoring alpha 1 keeps an earlier
                        // fade-out from dimming the icon for the new state. A cancelled
                        // ViewPropertyAnimator does not run its end action, so that fade's GONE is
                        // skipped.
                        syncIcon.animate().cancel();
                        syncIcon.setAlpha(1f);
                        // IDLE hides the icon at once, and RUNNING shows the sync icon and leaves
                        // it. FAILED and SUCCESS show their icon and then fade it out. Any other
                        // value only leaves alpha at 1 with visibility unchanged.
                        if (mode == SyncManager.STATE_IDLE) {
                            syncIcon.setVisibility(View.GONE);
                        } else if (mode == SyncManager.STATE_RUNNING) {
                            syncIcon.setVisibility(View.VISIBLE);
                            syncIcon.setImageResource(R.drawable.ic_sync);
                        } else if (mode == SyncManager.STATE_FAILED) {
                            syncIcon.setVisibility(View.VISIBLE);
                            syncIcon.setImageResource(R.drawable.ic_sync_failed);
                            fadeOutSyncIcon();
                        } else if (mode == SyncManager.STATE_SUCCESS) {
                            syncIcon.setVisibility(View.VISIBLE);
                            syncIcon.setImageResource(R.drawable.ic_sync_done);
                            fadeOutSyncIcon();
                        }
                    }
                });
            }

            @Override
            public void showMedia(WorkoutStats statsModel) {
                if (getActivity() == null)
                    return;
                // duration is divided by 3600 before formatting, so 5400 becomes 1.5.
                durationText.setText(PriceFormatter.format(statsModel.duration / 3600f));
                caloriesText.setText("" + statsModel.caloriesBurnt);
                workoutsText.setText("" + statsModel.workouts);
            }
        });
        //Load data
        viewModel.loadData();

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the activity-scoped view model when this fragment is destroyed, even though the
        // model itself outlives the fragment.
        viewModel.release();
    }

    /**
     * Static entry point used by the listeners; it forwards to the instance method
     * collapseFabMenu.
     */
    static void closeFabMenu(HomeFragment homeFragment) {
        homeFragment.collapseFabMenu();
    }

    /**
     * A field initializer, so this listener exists before onCreateView binds it to folderFab and
     * its label.
     */
    View.OnClickListener newFolderClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The menu collapses before either gate, so it is closed even when the user is sent to
            // the premium or login screen.
            closeFabMenu(HomeFragment.this);
            // Two gates in order. Without UserService.isEnabled the premium screen opens, and
            // without an API key the login screen opens. The edit dialog appears only after both
            // pass.
            if (!UserService.isEnabled(getContext())) {
                PremiumActivity.start(getContext(), 10);
                return;
            }
            if (!UserService.hasApiKey(getContext())) {
                LoginWelcomeActivity.startForResult(getActivity(), 8794);
                return;
            }
            FolderEditDialog.show(getContext(), new Folder(), new FolderEditDialog.FolderEditDialogCallback() {
                @Override
                public void onDelete(Object param) {

                }

                @Override
                public void onSave(Object param, String name, int color) {
                    // The dialog starts from an empty Folder, but the saved folder is a new object
                    // built from the entered name and colour, with null as its second argument.
                    Folder input = new Folder(name, null);
                    input.color = color;
                    viewModel.updateItem(input);
                }
            });
        }
    };

    /**
     * Hides the buttons and labels and plays the forward rotation. It reads the view fields, so it
     * must not run before onCreateView.
     */
    private void collapseFabMenu() {
        workoutFab.hide();
        planFab.hide();
        folderFab.hide();
        folderFabLabel.setVisibility(View.GONE);
        workoutFabLabel.setVisibility(View.GONE);
        planFabLabel.setVisibility(View.GONE);

        speedDialFab.startAnimation(rotateAnimation);
    }

    View.OnClickListener planFabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            closeFabMenu(HomeFragment.this);
            viewModel.observeHistory(new SuccessCallback<Long>() {
                @Override
                public void onSuccess(Long result) {
                    // The Long result decides the path. With UserService.isEnabled false, a result
                    // of 1 opens the plan editor and 2 or more shows the paywall. When enabled,
                    // the editor always opens.
                    if(result>=2 && !UserService.isEnabled(getContext())) {
                        PaywallDialog dialog = new PaywallDialog(getContext(), 4);
                        dialog.show();
                        return;
                    }
                    PlanEditActivity.startNewPlan(getContext());


                }
            });
            // The create event is logged on every tap, regardless of which branch the callback
            // takes.
            MainMenuActivity mainMenuActivity = (MainMenuActivity) getActivity();
            if (mainMenuActivity != null)
                mainMenuActivity.getSettingsStore().trackEvent("plan_create");
        }
    };

    View.OnClickListener workoutFabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            closeFabMenu(HomeFragment.this);
            // New workouts pass no premium or login gate here, unlike plans and folders.
            WorkoutEditActivity.startNewWorkout(getContext());
            MainMenuActivity mainMenuActivity = (MainMenuActivity) getActivity();
            if (mainMenuActivity != null)
                mainMenuActivity.getSettingsStore().trackEvent("workout_create");
        }
    };

    /**
     * Show confirm delete dialog
     *
     * @param id plan id
     */
    public void confirmDeletePlan(long id) {
        // The plan id is passed as the dialog param and cast back to Long on confirm. Cancelling
        // does nothing.
        new ConfirmDialog(getContext(), getString(R.string.delete_plan), getString(R.string.prompt_delete_plan), new ConfirmDialog.Callback() {
            @Override
            public void onConfirm(Object param) {
                viewModel.removeHistory((Long) param);
            }

            @Override
            public void onCancel(Object param) {

            }
        }, id).show();
    }


    public void fadeOutSyncIcon() {
        // Waits 1500 ms, fades to transparent over 1000 ms, then sets GONE. The icon therefore
        // disappears about 2.5 seconds after the call unless showMode cancels the animation first.
        syncIcon.animate()
                .alpha(0f)
                .setInterpolator(new AccelerateInterpolator())
                .setStartDelay(1500)
                .setDuration(1000)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        syncIcon.setVisibility(View.GONE);
                    }
                });
    }

    public void duplicatePlan(long id) {
        // The dialog is dismissed in both callbacks, so it closes whichever result loadHistoryItem
        // reports.
        loadingDialog.show();
        viewModel.loadHistoryItem(id, new FailureCallback() {
            @Override
            public void onSuccess(Object object) {
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(String message) {
                loadingDialog.dismiss();
            }
        });
    }


    public void duplicateWorkout(long id) {
        loadingDialog.show();
        // Mirrors duplicatePlan but loads through loadRemoteDetail, again dismissing the dialog on
        // success and on failure.
        viewModel.loadRemoteDetail(id, new FailureCallback() {

            @Override
            public void onSuccess(Object object) {
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(String message) {
                loadingDialog.dismiss();
            }
        });
    }


    public void showPlanOptions(final TrainingPlan item) {
        if (getActivity() == null)
            return;
        // Menu ids, not positions, decide the action: 1 edits, 2 opens the sharing submenu, and 3
        // asks for delete confirmation.
        List<PopupMenu.PopupMenuItem> menuItems = new ArrayList<PopupMenu.PopupMenuItem>();
        //Edit
        menuItems.add(new PopupMenu.PopupMenuItem(getString(R.string.edit), R.drawable.ic_edit, 1));

        //Share
        menuItems.add(new PopupMenu.PopupMenuItem(getString(R.string.share), R.drawable.ic_share, 2));
        menuItems.add(new PopupMenu.PopupMenuItem(getString(R.string.delete), R.drawable.ic_delete, 3));
        new PopupMenu(getContext(), item.getName(), menuItems, new PopupMenu.PopupMenuItemListener() {
            @Override
            public void onItemSelected(PopupMenu.PopupMenuItem item1) {
                int id = item1.id;
                if (id == 1) {
                    PlanEditActivity.startEditor(getContext(), item.startTime);
                } else if (id == 2) {
                    showPlanSharingOptions(item);

                } else if (id == 3) {
                    confirmDeletePlan(item.startTime);
                }
            }
        }).show();
    }

    public void showPlanSharingOptions(final TrainingPlan item) {
        if (getActivity() == null)
            return;
        List<PopupMenu.PopupMenuItem> menuItems = new ArrayList<PopupMenu.PopupMenuItem>();
        // These ids are local to this submenu. Id 2 runs duplicatePlan, and id 3 opens
        // NewPostActivity with the plan's startTime and a null second id.
        menuItems.add(new PopupMenu.PopupMenuItem(getString(R.string.copy_to_clipboard), R.drawable.ic_share, 2));
        menuItems.add(new PopupMenu.PopupMenuItem(getString(R.string.share_to_app), R.drawable.ic_share_social, 3));
        new PopupMenu(getContext(), getString(R.string.share), menuItems, new PopupMenu.PopupMenuItemListener() {
            @Override
            public void onItemSelected(PopupMenu.PopupMenuItem it) {
                int id = it.id;
                if (id == 2) {
                    duplicatePlan(item.startTime);

                } else if (id == 3) {
                    NewPostActivity.start(getContext(), item.startTime, null);
                }
            }
        }).show();
    }


    public void showWorkoutSharingOptions(final Workout workout) {
        if (getActivity() == null)
            return;
        List<PopupMenu.PopupMenuItem> menuItems = new ArrayList<PopupMenu.PopupMenuItem>();
        // Same layout as the plan submenu, but the post screen receives a null first id and the
        // workout's startTime.
        menuItems.add(new PopupMenu.PopupMenuItem(getString(R.string.copy_to_clipboard), R.drawable.ic_share, 2));
        menuItems.add(new PopupMenu.PopupMenuItem(getString(R.string.share_to_app), R.drawable.ic_share_social, 3));
        new PopupMenu(getContext(), getString(R.string.share), menuItems, new PopupMenu.PopupMenuItemListener() {
            @Override
            public void onItemSelected(PopupMenu.PopupMenuItem it) {
                int id = it.id;
                if (id == 2) {
                    duplicateWorkout(workout.startTime);

                } else if (id == 3) {
                    NewPostActivity.start(getContext(), null, workout.startTime);
                }
            }
        }).show();
    }


    public void showWorkoutOptions(final Workout workout) {
        if (getActivity() == null)
            return;
        List<PopupMenu.PopupMenuItem> menuItems = new ArrayList<PopupMenu.PopupMenuItem>();

        //Edit
        menuItems.add(new PopupMenu.PopupMenuItem(getString(R.string.edit_workout), R.drawable.ic_edit, 1));
        //Duplicate
        menuItems.add(new PopupMenu.PopupMenuItem(getString(R.string.duplicate), R.drawable.ic_content_copy, 2));
        //Configure Sort order
        menuItems.add(new PopupMenu.PopupMenuItem(getString(R.string.sort_workouts), R.drawable.ic_sort, 3));


        // Move to folder appears only when viewModel.hasItems is true. Because the listener
        // matches ids, leaving it out shifts no other action.
        if (viewModel.hasItems()) {
            //Add to folder
            menuItems.add(new PopupMenu.PopupMenuItem(getString(R.string.move_to_folder), R.drawable.ic_folder, 5));
        }
        //Share
        menuItems.add(new PopupMenu.PopupMenuItem(getString(R.string.share), R.drawable.ic_share, 6));
        // Delete keeps id 4 though it is listed last. Choosing it calls deleteRemote directly,
        // with no confirmation dialog.
        menuItems.add(new PopupMenu.PopupMenuItem(getString(R.string.delete), R.drawable.ic_delete, 4));

        new PopupMenu(getContext(), workout.getName(), menuItems, new PopupMenu.PopupMenuItemListener() {
            @Override
            public void onItemSelected(PopupMenu.PopupMenuItem item) {
                int id = item.id;
                if (id == 1) {
                    WorkoutEditActivity.startWorkoutEdit(getContext(), workout.startTime);
                } else if (id == 2) {
                    // Duplicate calls fetchItem on the view model rather than going through
                    // duplicateWorkout and its loading dialog.
                    viewModel.fetchItem(workout.startTime);
                } else if (id == 3) {
                    SortWorkoutsActivity.start(getContext());
                } else if (id == 4) {
                    viewModel.deleteRemote(workout.startTime);
                } else if (id == 5) {
                    MoveToFolderActivity.start(getContext(), workout.startTime);
                } else if (id == 6) {
                    showWorkoutSharingOptions(workout);
                }
            }
        }).show();
    }


}
