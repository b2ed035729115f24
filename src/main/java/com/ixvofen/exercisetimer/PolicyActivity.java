/*
 * Shows a remote privacy policy page in a WebView with JavaScript enabled. loadPolicy loads the
 * same page once from onCreate and again on each pull-to-refresh. The WebViewClient stops the
 * refresh indicator when a page finishes loading, and onDestroy destroys the WebView.
 */
package com.ixvofen.exercisetimer;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class PolicyActivity extends AppCompatActivity {
    WebView webView;
    SwipeRefreshLayout swipeRefresh;
     Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_policy);
        webView =  findViewById(R.id.webview_info);
        swipeRefresh = findViewById(R.id.swipeToRefresh);
        context = this;

        Toolbar toolbar =(Toolbar) findViewById(R.id.my_toolbar);
        toolbar.setTitle(getResources().getString(R.string.privacy_policy));
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPolicy();
            }
        });

        // Setting a WebViewClient also keeps link navigation inside this WebView instead of
        // handing it to a browser.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view,String url){
                // This also runs after the initial load, when no swipe started the indicator.
                // Setting it to false then changes nothing visible.
                swipeRefresh.setRefreshing(false);
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        loadPolicy();
    }

    public void loadPolicy()
    {
        webView.loadUrl("https://www.app-maker.example/privacypolicy.htm");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView cannot be used after destroy, so nothing may load into it after this point.
        webView.destroy();
    }
}
