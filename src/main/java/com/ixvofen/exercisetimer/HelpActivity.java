/*
 * Shows the help page in a WebView with JavaScript enabled, under a themed, portrait-locked screen
 * with a toolbar. The toolbar's up arrow returns through the normal back handling.
 */
package com.ixvofen.exercisetimer;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class HelpActivity extends AppCompatActivity {
    Activity activity;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //Apply theme
        ThemeColors.setTheme(this);
        // ThemeColors.setTheme runs before super.onCreate so that the layout inflated next picks
        // up the chosen theme.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        activity = this;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        // The up arrow behaves like the back key, closing this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        WebView help_webview = (WebView) findViewById(R.id.help_webview);
        WebSettings settings = help_webview.getSettings();
        // JavaScript is turned on so the loaded help page can run its scripts.
        settings.setJavaScriptEnabled(true);
        help_webview.loadUrl("https://www.workoutapp.example/help");

    }
    @Override
    public void onResume(){
        super.onResume();


    }


}
