/*
 * In-app browser screen for the blog that loads one URL into a WebView inside a
 * SwipeRefreshLayout, either the blog address by default or the one passed under the "url" extra.
 * Every link tapped in the page opens another BlogActivity with that link, so each visited page
 * sits on its own screen in the back stack. Pulling to refresh reloads the screen's starting URL,
 * and the page's own title replaces the toolbar title once loading finishes. The menu can hand the
 * current page to an external browser or to a share action.
 */
package com.ixvofen.exercisetimer.ui;

import app.core.MediaExporter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixvofen.exercisetimer.R;

public class BlogActivity extends AppCompatActivity {
    WebView webView;
    SwipeRefreshLayout swipeRefresh;
    Context context;
    String url;

    public static void start(Context context) {
        Intent intent = new Intent(context, BlogActivity.class);
        context.startActivity(intent);
    }

    public static void startWithUrl(Context context, String url) {
        Intent intent = new Intent(context, BlogActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Reloads the URL fixed in onCreate, not whatever page the WebView shows now; both the first
     * load and pull-to-refresh use it.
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
        // Without the extra, the fixed blog title is shown until onPageFinished replaces it with
        // the page title.
        if (getIntent().hasExtra("url")) { //open different url than default
            url = getIntent().getStringExtra("url");
        } else {
            //default URL
            setTitle(getString(R.string.blog));
            url = "https://blog.exercisetimer.net";
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The toolbar back arrow closes this screen, which returns to the activity of the previous
        // page.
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
        //enable Javascript
        webView.getSettings().setJavaScriptEnabled(true);

        // Zoom to fit at default
        webView.clearCache(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        //open every clicked link in a new in-app page
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // get the title of the loaded webpage, e.g. to use as toolbar title
                setTitle(view.getTitle());
                // stopping the refresh
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops this WebView from navigating; the link instead opens in a
                // new BlogActivity, which sends its own links onward the same way.
                BlogActivity.startWithUrl(context, url);
                return true;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.no_item_menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the WebView together with the activity; it must not be used after this.
        webView.destroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        switch (id) {
            case R.id.open_browser: {
                // Any failure, such as no app able to view the URL, is swallowed, and the item
                // still counts as handled.
                try {
                    Intent i = new Intent("android.intent.action.VIEW");
                    i.setData(Uri.parse(webView.getUrl()));
                    startActivity(i);
                } catch (Exception e) {

                }
                return true;
            }
            case R.id.share: {
                // Shares the address and title of the page currently shown in the WebView.
                MediaExporter.shareText(context,webView.getUrl(),webView.getTitle());
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the WebView with the activity stops its page work while off screen; onResume
        // restarts it.
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }
}
