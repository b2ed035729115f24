/*
 * Lets the user pick an exercise icon from the template library and returns its image URL. A
 * three-column grid shows template search results, and a horizontal list of categories filters
 * them. The search field re-queries after its debounce delay, and every search combines the
 * current text with the selected category. Tapping a result finishes with RESULT_OK and the image
 * under "arg_icon_url".
 */
package com.ixvofen.exercisetimer.ui.workoutCreator2.renneLio;

import app.core.Resource;
import app.core.TextDebouncer;

import app.sync.ExerciseTemplateRepository;

import app.fitness.Exercise;
import app.fitness.SubscriptionPlan;

import app.callback.SuccessCallback;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.helpers.EmptyRecyclerView;

import java.util.List;

public class ExerciseIconActivity extends AppCompatActivity {
    Toolbar toolbar;
    RecyclerView categoryList;
    EditText searchInput;
    ExerciseTemplateRepository iconRepository;
    private EmptyRecyclerView emptyList;
    private RecyclerView.LayoutManager iconLayoutManager;
    public ExerciseSelectAdapter iconAdapter;
    ConstraintLayout emptyView;
    PositionSelectAdapter categoryAdapter;

    /**
     * Start this activity
     */
    public static void start(Activity activityContext, int requestCode) {
        Intent intent = new Intent(activityContext, ExerciseIconActivity.class);
        activityContext.startActivityForResult(intent, requestCode);
    }

    /**
     * A null categoryId searches without a category filter. A null result or null data leaves the
     * grid showing its previous items.
     */
    public void searchIcons(String query, Integer categoryId) {
        iconRepository.searchTemplates(query, categoryId, null, null, true, Boolean.FALSE, new SuccessCallback<Resource<List<Exercise>>>() {
            @Override
            public void onSuccess(Resource<List<Exercise>> result) {
                if (result != null && result.data != null) {
                    iconAdapter.setItems(result.data);
                }
            }
        });
    }

    /**
     * A null result or null data leaves the category list unchanged.
     */
    public void loadCategories() {
        iconRepository.syncTags(false, new SuccessCallback<Resource<List<SubscriptionPlan>>>() {
            @Override
            public void onSuccess(Resource<List<SubscriptionPlan>> result) {
                if (result != null && result.data != null) {
                    categoryAdapter.setItems(result.data);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_icon);
        iconRepository = new ExerciseTemplateRepository(getApplication());

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        searchInput = findViewById(R.id.input_search);

        //configure toolbar
        toolbar = (Toolbar) findViewById(R.id.app_bar2);
        toolbar.setTitle(getString(R.string.timerlist_set_icon));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The up arrow goes through onBackPressed, which this class does not override, so the
        // activity closes without setting a result and the caller gets RESULT_CANCELED.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        emptyList = findViewById(R.id.list);
        emptyView = findViewById(R.id.empty_list);
        emptyList.setEmptyView(emptyView);
        iconLayoutManager = new GridLayoutManager(this, 3);
        emptyList.setLayoutManager(iconLayoutManager);

        iconAdapter = new ExerciseSelectAdapter(this, new ExerciseSelectAdapter.OnExerciseSelectListener() {
            @Override
            public void onItemSelected(Exercise exercise, int position, View view) {
                Intent returnIntent = new Intent();
                // A null exercise still finishes with RESULT_OK, but without the icon extra.
                if (exercise != null) {
                    returnIntent.putExtra("arg_icon_url", exercise.imgUrl);
                }
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        });

        emptyList.setAdapter(iconAdapter);


        categoryList = findViewById(R.id.list_categories);
        LinearLayoutManager exercisesLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        categoryList.setLayoutManager(exercisesLayoutManager);
        categoryAdapter = new PositionSelectAdapter(this);
        categoryAdapter.setListener(new PositionSelectAdapter.OnPositionClickListener() {
            @Override
            public void onPositionSelected(int startPos) {
                categoryAdapter.setSelected(startPos);
                // Position 0 searches with no category. Each later position maps to the category
                // one index earlier, so position 3 uses the id of getItem(2).
                if (startPos == 0) {
                    searchIcons(searchInput.getText().toString(), null);
                } else {
                    searchIcons(searchInput.getText().toString(), categoryAdapter.getItem(startPos - 1).id);
                }
            }
        });
        categoryList.setAdapter(categoryAdapter);


        loadCategories();
        TextDebouncer.attach(searchInput)
                .setListener(new TextDebouncer.TextDebounceListener() {
                    @Override
                    public void onTextDebounced(String text) {
                        // Uses whichever category was last selected; with none selected, the
                        // search is unfiltered.
                        SubscriptionPlan category = categoryAdapter.getSelectedItem();
                        if (category == null) {
                            searchIcons(text, null);
                        } else {
                            searchIcons(text, category.id);
                        }
                    }
                }, 200);

        // Fills the grid before anything is typed, using an empty query and no category.
        searchIcons("", null);
    }
}
