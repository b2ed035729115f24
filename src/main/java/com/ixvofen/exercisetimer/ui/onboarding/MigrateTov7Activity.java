package com.ixvofen.exercisetimer.ui.onboarding;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.ui.MainMenuActivity;

/**
 * Shown once to users coming from a version before 7: it tells what changed and then opens the
 * launcher again, which continues with onboarding.
 */
public class MigrateTov7Activity extends AppCompatActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MigrateTov7Activity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_migrate_to_v7);
        findViewById(R.id.start_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MigrateTov7Activity.this, MainMenuActivity.class));
                finish();
            }
        });
    }
}
