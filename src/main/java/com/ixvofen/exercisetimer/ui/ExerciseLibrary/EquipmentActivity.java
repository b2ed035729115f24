/*
 * Shows equipment in a vertical list and hands the tapped item back to the activity that opened
 * it. start launches it for a result; onCreate sets up the toolbar and list, attaches the adapter
 * and then calls loadEquipment, whose callback fills the adapter when the loader reports success.
 * A tap ends the activity with RESULT_OK and an intent holding the equipment id under
 * "arg_equipment_id".
 */
package com.ixvofen.exercisetimer.ui.ExerciseLibrary;

import app.core.Resource;
import app.callback.SuccessCallback;
import app.model.workout.Equipment;
import app.sync.EquipmentLoader;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.helpers.EmptyRecyclerView;

import java.util.List;

/**
 * Activity that lets the user pick a piece of equipment and returns its id as the result
 */
public class EquipmentActivity extends AppCompatActivity {
    public ListItemAdapter adapter;
    private EmptyRecyclerView exerciseList;
    private RecyclerView.LayoutManager layoutManager;
    ConstraintLayout emptyView;
    Toolbar toolbar;
    EquipmentLoader dataSource;


    public static void start(Activity activity, int requestCode) {
        // The caller gets the choice in onActivityResult under the given requestCode.
        Intent intent = new Intent(activity, EquipmentActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }


    public void loadEquipment() {
        // The callback casts the loaded data to a resource of equipment and only updates the
        // adapter when both resource and data are non-null, so a missing result leaves the list
        // unchanged.
        dataSource.load(false, new SuccessCallback() {
            public void handleResource(Resource<List<Equipment>> resource) {
                if (resource != null && resource.data != null) {
                    adapter.setItems(resource.data);
                }
            }

            @Override
            public void onSuccess(Object data) {
                Resource<List<Equipment>> resource = (Resource<List<Equipment>>) data;
                handleResource(resource);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_activity);

        dataSource = new EquipmentLoader(getApplication());

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.equipment));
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


        // The shared layout's list id is used for equipment as well.
        exerciseList = findViewById(R.id.body_parts_list);
        emptyView = findViewById(R.id.empty_view);
        exerciseList.setEmptyView(emptyView);
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        exerciseList.setLayoutManager(layoutManager);
        adapter = new ListItemAdapter(EquipmentActivity.this, new ListItemAdapter.ListItemClickListener() {
            @Override
            public void onItemClick(Equipment item, int index) {
                Intent result = new Intent();
                // A null item still ends with RESULT_OK, just without the extra, so callers must
                // check for the key.
                if (item != null) {
                    result.putExtra("arg_equipment_id", item.id);
                }

                EquipmentActivity.this.setResult(RESULT_OK, result);
                EquipmentActivity.this.finish();
            }
        });


        exerciseList.setAdapter(adapter);

        // Called after setAdapter, so the load callback always finds the adapter assigned.
        loadEquipment();
    }

}
