/*
 * Lets the user pick a destination for one workout, whose id arrives as the "workoutId" extra that
 * start sets. onCreate builds a portrait screen with a back-arrow toolbar and a list whose first
 * row stands for the top level and whose other rows stand for folders. A row tap goes to
 * MoveToFolderViewModel.moveWorkout. The view model's listener fills the adapter when folders load
 * and closes the screen once the move succeeds.
 */
package com.ixvofen.exercisetimer.ui.folder.MoveToFolder;

import com.ixvofen.exercisetimer.R;

import app.fitness.Folder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class MoveToFolderActivity extends AppCompatActivity {
    Activity activity;
    Context context;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;
    MoveToFolderAdapter adapter;

    MoveToFolderViewModel viewModel;

    Toolbar toolbar;

    /**
     * The Intent extra key here must match the one onCreate reads.
     */
    public static void start(Context context, long workoutId){
        Intent intent = new Intent(context, MoveToFolderActivity.class);
        intent.putExtra("workoutId", workoutId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_move_to_folder);

        // ViewModelProvider returns the same view model instance across configuration changes of
        // this activity.
        viewModel = new ViewModelProvider(this).get(MoveToFolderViewModel.class);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity = this;
        context = this;
        toolbar=findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.move_to_folder);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar arrow behaves like the system back button.
                onBackPressed();
            }
        });

        recyclerView = findViewById(R.id.rv_folder_list);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new MoveToFolderAdapter(context);

        adapter.setOnFolderClickListener(new MoveToFolderAdapter.FolderClickListener() {
            @Override
            public void onFolderClick(Folder folder, int position) {
                // no folder means the workout goes back to the top level
                if(folder==null){
                    viewModel.moveWorkout(null);
                }else{
                    // The long id is boxed to Long here; null is kept for the top-level row.
                    viewModel.moveWorkout(folder.id);
                }
            }

            @Override
            public void onFolderLongClick(Folder folder, int position) {

            }
        });

        recyclerView.setAdapter(adapter);

        // The listener is set before setWorkoutId below, because that call starts loading folders
        // and the result reaches this listener without a null check.
        viewModel.listener = new MoveToFolderViewModel.MoveToFolderListener() {
            @Override
            public void onMoved() {
                finish();
            }

            @Override
            public void onFoldersLoaded(List folders) {
                adapter.setFolders(folders);
            }
        };

        // Without the extra there is no workout to move, so the screen closes at once.
        if(getIntent().hasExtra("workoutId")){
            long workoutId=getIntent().getLongExtra("workoutId",0);
            viewModel.setWorkoutId(workoutId);
        }else{
            finish();
        }
    }


}
