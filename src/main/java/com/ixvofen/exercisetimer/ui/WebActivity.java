/*
 * Generic in-app web screen that loads the "url" extra under the "title" extra and reuses the blog
 * layout, with its WebView, toolbar and pull-to-refresh. Unlike BlogActivity, links stay inside
 * the same WebView, and the title never changes after start.
 */
package com.ixvofen.exercisetimer.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixvofen.exercisetimer.R;

public class WebActivity extends AppCompatActivity {
    WebView webView;
    SwipeRefreshLayout swipeRefresh;
    Context context;
    String url, title;

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * Refresh reloads the starting url, not the page the user has navigated to.
     */
    public void loadPage() {
        webView.loadUrl(url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog);
        context = this;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//force portrait.
        webView = findViewById(R.id.webView);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        // Both extras are read without checks; start is the launcher that always supplies them.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        setTitle(title);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        loadPage();
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //use your swipe refresh logic here, you may refresh the page
                loadPage();
            }
        });
        //Handle loading of the same page, and not opening a browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // stopping the refresh
                swipeRefresh.setRefreshing(false);
            }
        });
        //Enable Javascript
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed with the activity and must not be touched afterwards; onPause
        // and onResume pause and restart its work while the screen is hidden.
        webView.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }
}
