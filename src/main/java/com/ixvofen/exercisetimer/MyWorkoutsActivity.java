/*
 * Hosts two tabbed fragments, all workouts and workout lists, in a WorkoutViewPager with paging
 * switched off. It opens on the lists tab when the launching intent sets is_workout_plan. Child
 * results arrive in onActivityResult. Request 2147 carries a chosen workout id, which
 * returnWorkoutId passes back to this activity's caller before finishing. Request 215 carries a
 * file Uri that FileImporter reads and WorkoutLoader imports, switching to the lists tab on
 * success. Permission results go to the same FileImporter.
 */
package com.ixvofen.exercisetimer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MyWorkoutsActivity extends AppCompatActivity {

    Activity activity;
    Context context;
    WorkoutViewPager viewPager;
    Toolbar toolbar;
    FileImporter importer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UiHelper.prepareActivity(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_workouts);
        context = this;
        activity = this;

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.my_workouts));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        viewPager = (WorkoutViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // The adapter is attached first so the tabs take their titles from TabsPagerAdapter.c.
        tabLayout.setupWithViewPager(viewPager);


        importer = new FileImporter();
        boolean isWorkoutPlan = getIntent().getBooleanExtra("is_workout_plan", false);
        if (isWorkoutPlan) {
            viewPager.setCurrentItem(1);
        }

    }


    /**
     * Puts id under workout_id with RESULT_OK and closes this activity, so control returns to
     * whoever started it for a result.
     */
    public void returnWorkoutId(long id) {
        Intent res = new Intent();
        res.putExtra("workout_id", id);
        setResult(RESULT_OK, res);
        finish();
    }

    private void setupViewPager(WorkoutViewPager viewPager) {
        MyWorkoutsActivity.TabsPagerAdapter adapter = new MyWorkoutsActivity.TabsPagerAdapter(getSupportFragmentManager());
        // The order of these calls fixes the tab indexes, 0 for all and 1 for lists.
        // setCurrentItem(1) in onCreate and after an import depends on it.
        adapter.addFragment(new AllWorkoutsFragment(), getString(R.string.all));
        adapter.addFragment(new WorkoutListsFragment(), getString(R.string.lists));

        viewPager.setAdapter(adapter);
        viewPager.setPagingEnabled(false);

    }

    /**
     * Keeps fragments and titles as parallel lists filled only by addFragment, so one index gives
     * a page and its title. a returns the fragment, b the count and c the title for a position.
     */
    class TabsPagerAdapter extends android.support.v4.app.q {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabsPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment a(int position) {
            return fragments.get(position);
        }

        @Override
        public int b() {
            return fragments.size();
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }


        @Override
        public CharSequence c(int position) {
            return titles.get(position);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {

        if (requestCode == 2147) {
            if (resultCode == RESULT_OK && data != null) {
                // A missing extra yields 0, which is still passed back. A cancelled result or null
                // data leaves this screen open.
                long workout_id = data.getLongExtra("workout_id", 0);
                returnWorkoutId(workout_id);
            }
        } else if (requestCode == 215) {
            if (resultCode == RESULT_OK && data != null) {
                Uri uri = data.getData();
                importer.readFile(activity, uri, new Callback() {
                    @Override
                    public void onResult(Object object) {
                        // The callback result is cast to String, logged and handed to
                        // WorkoutLoader. Any other result type would throw ClassCastException
                        // here.
                        String file = (String) object;
                        Log.v("data", file);
                        WorkoutLoader.importWorkout(activity, file, new WorkoutLoader.Listener() {
                            @Override
                            public void onSuccess() {
                                viewPager.setCurrentItem(1);
                            }

                            @Override
                            public void onError(String name) {
                            }
                        });
                    }
                });

            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // importer is created in onCreate, so it exists before any permission result can arrive.
        importer.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
