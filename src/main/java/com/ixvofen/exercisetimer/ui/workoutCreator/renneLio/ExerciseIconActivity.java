/*
 * Lets the user pick an exercise icon from a searchable three-column grid and returns the chosen
 * icon's URL to the activity that started it. onCreate wires up the toolbar, the grid, the adapter
 * and a debounced search box, then runs a first search with an empty keyword. Each search goes
 * through searchIcons, which asks the repository for matching icons and hands them to the adapter.
 * Tapping an icon sets the result and closes the screen.
 */
package com.ixvofen.exercisetimer.ui.workoutCreator.renneLio;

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
import androidx.recyclerview.widget.RecyclerView;

import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.helpers.EmptyRecyclerView;
import com.ixvofen.exercisetimer.helpers.TextDebouncer;
import com.ixvofen.exercisetimer.models.Icon;
import com.ixvofen.exercisetimer.repositories.IconRepository;

import java.util.List;

import core.data.callbacks.ResultCallback;

public class ExerciseIconActivity extends AppCompatActivity {
    EditText searchInput;
    Toolbar toolbar;
    private RecyclerView.LayoutManager layoutManager;
    private EmptyRecyclerView iconGrid;
    public IconAdapter iconAdapter;
    IconRepository iconRepository;
    ConstraintLayout emptyView;

    /**
     * The repository answers through a callback, so the grid changes only when onSuccess runs and
     * the adapter's list is replaced by the result.
     */
    public void searchIcons(String keyword)
    {
        iconRepository.getIcons(keyword, new ResultCallback<List<Icon>>() {
            @Override
            public void onSuccess(List<Icon> result) {
                iconAdapter.setIcons(result);
            }
        });

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_icons);
        // The repository must exist before the first search at the end of onCreate, which uses it.
        iconRepository=new IconRepository(this);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//Make it portrait only (no landscape)
        searchInput=findViewById(R.id.search_input);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.choose_exercise_icon));

        //Set the toolbar as the action bar, add back arrow
        setSupportActionBar(toolbar);
        // Safe to dereference here because setSupportActionBar was just called with the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        iconGrid=findViewById(R.id.icon_grid);
        emptyView =findViewById(R.id.emptyView);
        iconGrid.setEmptyView(emptyView);

        iconGrid.setHasFixedSize(true);
        // The grid shows three icons per row.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(this,3);
        layoutManager= gridLayoutManager;

        iconGrid.setLayoutManager(layoutManager);

        iconAdapter=new IconAdapter(this, new IconAdapter.OnIconClickListener() {
            @Override
            public void onIconClick(Icon icon, int itemPosition, View view) {
                Intent returnIntent = new Intent();
                // A null icon still returns RESULT_OK, but without the "arg_icon_url" extra, so
                // the caller must handle a missing URL.
                if(icon!=null) {
                    returnIntent.putExtra("arg_icon_url", icon.iconUrl);
                }
                setResult(Activity.RESULT_OK,returnIntent);
                finish();
            }
        });

        iconGrid.setAdapter(iconAdapter);

        // Searches run only once typing has paused for the 2000 delay, not on every keystroke.
        TextDebouncer.of(searchInput)
                .setListener(new TextDebouncer.OnDebouncedTextListener(){
                    @Override
                    public void onTextDebounced(String query) {
                        searchIcons(query);
                    }
                },2000);
        // This first search with an empty keyword fills the grid before the user types anything.
        searchIcons("");

    }
}
