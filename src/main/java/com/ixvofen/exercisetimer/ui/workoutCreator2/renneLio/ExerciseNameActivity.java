/*
 * Full-screen editor for an exercise's name and icon, opened for a result with shared-element
 * transitions from the caller's name, icon and card views. Typing searches template names after a
 * debounce and lists the matches, alongside lookup data from EquipmentLoader. A tapped suggestion
 * returns its template id, the add row returns the typed text as a custom name, and the library
 * button asks to open the exercise library, each with RESULT_OK. Save or a keyboard close returns
 * the name and icon URL, but only if the name was edited.
 */
package com.ixvofen.exercisetimer.ui.workoutCreator2.renneLio;

import app.core.Resource;
import app.core.TextDebouncer;

import app.sync.EquipmentLoader;
import app.sync.ExerciseTemplateRepository;

import app.fitness.Exercise;

import app.config.AppUtils;

import app.callback.SuccessCallback;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;
import com.ixvofen.exercisetimer.R;

import java.util.List;

public class ExerciseNameActivity extends AppCompatActivity {

    Activity activity;
    ImageView iconView;
    EditText nameInput;
    ImageView saveButton;
    FrameLayout headerLayout;
    MaterialButton libraryButton;

    ExerciseTemplateRepository nameRepository;
    EquipmentLoader templateRepository;
    /**
     * Holds the icon URL that save returns. It starts from the caller's extra and is replaced when
     * a suggestion is tapped.
     */
    String iconUrl = null;
    ExerciseRowAdapter suggestionAdapter;
    private RecyclerView suggestionList;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Set by every debounced text change. While it is false, returnResult finishes without setting
     * a result, so the caller receives RESULT_CANCELED.
     */
    boolean nameChanged = false;

    /**
     * Start this activity
     */
    public static void start(Activity activityContext, int requestCode, String name, String iconUrl, int color, TextView nameView, ImageView iconView, CardView cardView) {
        // The three pairs tie the caller's views to the transition names "name", "icon" and
        // "card"; the colour travels as an int extra for applyColor.
        Pair<View, String> pair1 = Pair.create(nameView, "name");
        Pair<View, String> pair2 = Pair.create(iconView, "icon");
        Pair<View, String> pair3 = Pair.create(cardView, "card");
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activityContext, pair1, pair2, pair3);

        Intent intent = new Intent(activityContext, ExerciseNameActivity.class);
        intent.putExtra("arg_name", name);
        intent.putExtra("arg_icon_url", iconUrl);
        intent.putExtra("arg_color", color);
        activityContext.startActivityForResult(intent, requestCode, options.toBundle());
    }

    /**
     * Nothing happens while activity is still null. A null or empty URL shows the placeholder
     * instead of loading with Glide.
     */
    private void loadIcon(String iconUrl) {
        if (activity == null) {
            return;
        }
        if (iconUrl != null && iconUrl.length() > 0) {
            Glide.with(activity)
                    .load(iconUrl)
                    .into(iconView);
        } else {
            iconView.setImageResource(R.drawable.placeholder);
        }
    }

    /**
     * Reports only keyboard open and close transitions. Open means the visible frame is at least
     * 148 dp shorter than the root view, which is 444 px at a density of 3.0.
     */
    private void listenForKeyboard(SuccessCallback<Boolean> listener) {
        // Add a global layout listener to detect keyboard visibility
        final View contentView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private final int minHeight = 100; //minimum height to be considered keyboard open
            private final int thresholdDp = minHeight + 48; //minimum height to be considered keyboard open
            private final Rect visibleFrame = new Rect();
            private boolean keyboardVisible;

            @Override
            public void onGlobalLayout() {
                // Convert the threshold to pixels
                int computedHeightThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, thresholdDp, contentView.getResources().getDisplayMetrics());
                contentView.getWindowVisibleDisplayFrame(visibleFrame);
                int visibleFrameHeight = visibleFrame.bottom - visibleFrame.top;

                int heightDiff = contentView.getRootView().getHeight() - visibleFrameHeight;

                // Keyboard is open if height difference reaches the threshold
                boolean isKeyboardOpen = heightDiff >= computedHeightThreshold;

                // keyboardVisible starts false, so the first report is an opening, and a close is
                // reported only after an opening was seen.
                if (isKeyboardOpen == keyboardVisible) {
                    Log.i("Keyboard state", "Ignoring global layout change...");
                    return;
                }
                keyboardVisible = isKeyboardOpen;
                listener.onSuccess(keyboardVisible);
            }
        });
    }


    /**
     * Returns only the template id; the name and icon set just before by the suggestion click are
     * not included.
     */
    public void returnTemplate(long id) {
        AppUtils.hideKeyboard(activity);
        Intent returnIntent = new Intent();
        returnIntent.putExtra("arg_template_id", id);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    /**
     * The icon URL is returned together with the name, even when it is still the one passed in.
     */
    public void returnResult(String name, String iconUrl) {
        AppUtils.hideKeyboard(activity);
        if (!nameChanged) {
            finish();
            return;
        }
        Intent returnIntent = new Intent();
        returnIntent.putExtra("arg_icon_url", iconUrl);
        returnIntent.putExtra("arg_name", name);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Uses its own key, "arg_custom_name", and, unlike returnResult, does not depend on
     * nameChanged.
     */
    public void returnCustomName(String name) {
        AppUtils.hideKeyboard(activity);
        Intent returnIntent = new Intent();

        returnIntent.putExtra("arg_custom_name", name);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Null results or null data leave the current suggestions in place.
     */
    public void searchNames(String inputName) {
        nameRepository.searchByName(inputName, new SuccessCallback<Resource<List<Exercise>>>() {
            @Override
            public void onSuccess(Resource<List<Exercise>> templates) {
                if (templates != null && templates.data != null) {
                    suggestionAdapter.setItems(templates.data);
                }
            }
        });
    }

    /**
     * The raw-typed list goes to the adapter as lookup items, separate from the search results
     * that searchNames sets.
     */
    public void loadTemplates() {
        templateRepository.load(false, new SuccessCallback<Resource<List>>() {
            @Override
            public void onSuccess(Resource<List> equipments) {
                if (equipments != null && equipments.data != null) {
                    suggestionAdapter.setLookupItems(equipments.data);
                }
            }
        });
    }

    /**
     * Applies the caller's colour to the status bar, navigation bar, header background and save
     * icon tint.
     */
    public void applyColor(int color) {
        getWindow().setStatusBarColor(color);
        headerLayout.setBackgroundColor(color);
        getWindow().setNavigationBarColor(color);
        ImageViewCompat.setImageTintList(saveButton, ColorStateList.valueOf(color));
    }


    /**
     * Does not call super, so Back by itself never finishes the activity.
     */
    @Override
    public void onBackPressed() {
        AppUtils.hideKeyboard(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_name);
        activity = this;
        getWindow().getSharedElementEnterTransition().setDuration(200);
        getWindow().getSharedElementReturnTransition().setDuration(200).setInterpolator(new DecelerateInterpolator());
        nameRepository = new ExerciseTemplateRepository(getApplication());
        templateRepository = new EquipmentLoader(getApplication());


        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        nameInput = findViewById(R.id.input_name);
        iconView = findViewById(R.id.icon);
        headerLayout = findViewById(R.id.header);

        //configure list
        suggestionList = findViewById(R.id.suggestion_list);
        LinearLayoutManager exercisesLayoutManager = new LinearLayoutManager(this);
        layoutManager = exercisesLayoutManager;
        suggestionList.setLayoutManager(exercisesLayoutManager);

        saveButton = findViewById(R.id.button_save);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnResult(nameInput.getText().toString(), iconUrl);
            }
        });
        libraryButton = findViewById(R.id.exercise_library);
        libraryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //open exercise library
                Intent returnIntent = new Intent();
                returnIntent.putExtra("arg_open_exercise_library", true);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        });

        suggestionAdapter = new ExerciseRowAdapter(activity, new ExerciseRowAdapter.OnExerciseRowListener() {
            @Override
            public void onItemClicked(Exercise exercise, int pos) {
                // A tapped suggestion updates the visible name and icon and then returns its
                // template id at once.
                nameInput.setText(exercise.getName());
                loadIcon(exercise.imgUrl);
                iconUrl = exercise.imgUrl;
                returnTemplate(exercise.id);
            }

            @Override
            public void onAddClicked() {
                returnCustomName(nameInput.getText().toString());
            }
        });
        suggestionList.setAdapter(suggestionAdapter);


        // start always puts this extra, even with a null URL, so intents from start take this
        // branch. Without it, only the placeholder icon is shown and the default colours stay.
        if (getIntent().hasExtra("arg_icon_url")) {
            iconUrl = getIntent().getStringExtra("arg_icon_url");
            loadIcon(iconUrl);
            final String name = getIntent().getStringExtra("arg_name");
            nameInput.setText(name);
            // Falls back to colorPrimary when no colour extra is present.
            int color = getIntent().getIntExtra("arg_color", ContextCompat.getColor(activity, R.color.colorPrimary));
            applyColor(color);
        } else {
            loadIcon(null);
        }

        loadTemplates();

        // Attached after the initial name is set. Each debounced change marks the name as edited
        // and refreshes the suggestions.
        TextDebouncer.attach(nameInput)
                .setListener(new TextDebouncer.TextDebounceListener() {
                    @Override
                    public void onTextDebounced(String text) {
                        nameChanged = true;
                        searchNames(text);
                    }
                }, 10);

        // Lists suggestions for an empty query before anything is typed.
        searchNames("");

        listenForKeyboard(new SuccessCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                //if keyboard closed, return result
                if (!result) {
                    returnResult(nameInput.getText().toString(), iconUrl);
                }
            }
        });

    }

    /**
     * Focus and select-all wait until the enter transition ends, so typing replaces the prefilled
     * name.
     */
    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
        nameInput.requestFocus();
        nameInput.selectAll();
    }


}
