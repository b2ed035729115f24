package com.ixvofen.exercisetimer.ui.helpScreen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;
import com.ixvofen.exercisetimer.R;

/**
 * Full-screen help message: an icon, a title, a message and one button that closes the screen.
 * When not cancelable, back does nothing and only the button closes it.
 */
public class HelpActivity extends AppCompatActivity {
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_MESSAGE = "message";
    static final String EXTRA_BUTTON = "button";
    static final String EXTRA_ICON = "icon";
    static final String EXTRA_CANCELABLE = "cancelable";

    boolean cancelable;

    public static void start(Context context, String title, String message, String buttonText, int iconRes, boolean cancelable) {
        Intent intent = new Intent(context, HelpActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_BUTTON, buttonText);
        intent.putExtra(EXTRA_ICON, iconRes);
        intent.putExtra(EXTRA_CANCELABLE, cancelable);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_screen);
        Intent intent = getIntent();
        cancelable = intent.getBooleanExtra(EXTRA_CANCELABLE, true);

        ((TextView) findViewById(R.id.help_title)).setText(intent.getStringExtra(EXTRA_TITLE));
        ((TextView) findViewById(R.id.help_message)).setText(intent.getStringExtra(EXTRA_MESSAGE));
        int icon = intent.getIntExtra(EXTRA_ICON, 0);
        if (icon != 0) {
            ((ImageView) findViewById(R.id.help_icon)).setImageResource(icon);
        }
        MaterialButton button = findViewById(R.id.help_button);
        button.setText(intent.getStringExtra(EXTRA_BUTTON));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (cancelable) {
            super.onBackPressed();
        }
    }
}
