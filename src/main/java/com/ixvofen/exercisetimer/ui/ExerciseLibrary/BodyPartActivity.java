/*
 * Shows body parts in a three-column grid and hands the tapped one back to the activity that
 * opened it. start launches it for a result; onCreate sets up the toolbar and list, attaches the
 * adapter and then calls loadBodyParts, whose callback fills the adapter when the loader reports
 * success. A tap ends the activity with RESULT_OK and an intent holding the body part id under
 * "arg_bodypart_id".
 */
package com.ixvofen.exercisetimer.ui.ExerciseLibrary;

import app.core.Resource;
import app.callback.SuccessCallback;
import app.model.workout.BodyPart;
import app.sync.BodyPartLoader;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.helpers.EmptyRecyclerView;

import java.util.List;

/**
 * Activity that lets the user pick a body part and returns its id as the result
 */
public class BodyPartActivity extends AppCompatActivity {
    public TemplateAdapter adapter;
    private EmptyRecyclerView exerciseList;
    private RecyclerView.LayoutManager layoutManager;
    ConstraintLayout emptyView;
    Toolbar toolbar;
    BodyPartLoader dataSource;


    public static void start(Activity activity, int requestCode) {
        // The caller gets the choice in onActivityResult under the given requestCode.
        Intent intent = new Intent(activity, BodyPartActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }


    public void loadBodyParts() {
        // The callback casts the loaded data to a resource of body parts and only updates the
        // adapter when both resource and data are non-null, so a missing result leaves the list
        // unchanged.
        dataSource.load(false, new SuccessCallback() {
            public void handleResource(Resource<List<BodyPart>> resource) {
                if (resource != null && resource.data != null) {
                    adapter.setTemplates(resource.data);
                }
            }

            @Override
            public void onSuccess(Object data) {
                Resource<List<BodyPart>> resource = (Resource<List<BodyPart>>) data;
                handleResource(resource);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_activity);

        dataSource = new BodyPartLoader(getApplication());

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.muscles));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            // The toolbar's up arrow acts like back, which finishes without calling setResult.
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        exerciseList = findViewById(R.id.body_parts_list);
        emptyView = findViewById(R.id.empty_view);
        exerciseList.setEmptyView(emptyView);
        layoutManager = new GridLayoutManager(this, 3);

        exerciseList.setLayoutManager(layoutManager);
        adapter = new TemplateAdapter(BodyPartActivity.this, new TemplateAdapter.OnTemplateClickListener() {
            @Override
            public void onTemplateClick(BodyPart bodyPart, int index) {
                Intent result = new Intent();
                // A null body part still ends with RESULT_OK, just without the extra, so callers
                // must check for the key.
                if (bodyPart != null) {
                    result.putExtra("arg_bodypart_id", bodyPart.id);
                }

                BodyPartActivity.this.setResult(RESULT_OK, result);
                BodyPartActivity.this.finish();
            }
        });


        exerciseList.setAdapter(adapter);

        // Called after setAdapter, so the load callback always finds the adapter assigned.
        loadBodyParts();
    }

}
