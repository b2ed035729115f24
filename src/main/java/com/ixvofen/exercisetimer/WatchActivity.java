/*
 * Shows a one-page information screen in a ViewPager, under a toolbar whose back arrow closes it
 * and a see-through status bar. onCreate sets up the window and toolbar, loads two font assets,
 * fills slideLayouts and only then attaches the inner SlideAdapter, since the adapter reads
 * slideLayouts, the typefaces and the analytics instance from the enclosing activity. On the first
 * page, a button and an underlined link each log an analytics event and then call openUrl. openUrl
 * starts a viewer only when some installed app can handle the link.
 */
package com.ixvofen.exercisetimer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.analytics.FirebaseAnalytics;

public class WatchActivity extends AppCompatActivity {
    Toolbar toolbar;
    /**
     * Points at the text2 view of the most recently built page; the touch listener recolours the
     * link through this field rather than through the view it is handed.
     */
    TextView casioLinkView;
    //font
    Typeface mediumTypeface;
    Typeface lightTypeface;
    //Views
    ViewPager viewPager;
    Context context;
    Activity activity;
    private FirebaseAnalytics analytics;

    /**
     * One layout resource per pager page: its length is the page count and each index is a
     * position passed to instantiateItem.
     */
    private int[] slideLayouts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;

        setContentView(R.layout.activity_watch);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //Toolbar
        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The toolbar's navigation icon acts like the system back key and closes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //Set up padding for status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // With a translucent status bar the content draws underneath it, so the toolbar is
            // pushed down by the bar's height to keep its title clear; below Lollipop no padding
            // is added.
            toolbar.setPadding(0, getStatusBarHeight(), 0, 0);
        }
        //Transparent status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flag lets the layout extend under the status bar, and the
            // transparent colour then shows the toolbar background through it.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        //Set typefaces
        mediumTypeface = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
        lightTypeface = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");

        // Fetched before the adapter exists, because the click handlers built in instantiateItem
        // log through this instance.
        analytics = FirebaseAnalytics.getInstance(this);
        //Pager
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        //Register pages
        slideLayouts = new int[]{
                R.layout.watch_slide1,
        };
        //Set pages
        WatchActivity.SlideAdapter adapter = new WatchActivity.SlideAdapter();
        // Attaching the adapter lets the pager build its first page, which reads slideLayouts and
        // both typefaces, so those are set up first.
        viewPager.setAdapter(adapter);
        // view page change listener
        viewPager.a(pageChangeListener);
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns its size in pixels,
     * which is what setPadding expects; if the resource is not found, getIdentifier returns 0 and
     * so does this method, leaving the toolbar unpadded.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Every callback is empty, so selecting or scrolling pages triggers nothing.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };


    /**
     * Builds each page from slideLayouts on demand and returns the inflated view itself as the
     * page key, which is why isViewFromObject compares by identity and destroyItem casts the key
     * back to a View.
     */
    public class SlideAdapter extends PagerAdapter {
        private LayoutInflater inflater;

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // attachToRoot is false so the view can be added to the container explicitly below.
            // Each slide layout must contain title, text and text2 views, because all three are
            // used without a null check.
            View v = inflater.inflate(slideLayouts[position], container, false);
            ((TextView) v.findViewById(R.id.title)).setTypeface(lightTypeface);
            TextView paragraph = (TextView) v.findViewById(R.id.text);
            paragraph.setTypeface(mediumTypeface);
            casioLinkView = (TextView) v.findViewById(R.id.text2);
            paragraph.setTypeface(mediumTypeface);
            // ORs the underline bit into the existing paint flags instead of replacing them, so
            // the link looks like a hyperlink and keeps its other flags.
            casioLinkView.setPaintFlags(casioLinkView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            container.addView(v);
            // Only the first page gets the image and click handling; with one entry in
            // slideLayouts it is the only page.
            if (position == 0) {
                //Learn more button
                Button learnMoreBtn = (Button) v.findViewById(R.id.learn_more);
                learnMoreBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //Track event
                        Bundle bundle = new Bundle();
                        // The event is logged with an empty parameter bundle before leaving the
                        // app, so the press is recorded even if no app can open the link.
                        analytics.logEvent("WATCH_LEARN_MORE_PRESSED", bundle);
                        //Open Url
                        openUrl("https://www.app-home.example/watch");
                    }
                });
                //Glide
                RequestOptions options = new RequestOptions();
                options.g();
                //Set Pro Trek image
                ImageView imageView = (ImageView) v.findViewById(R.id.protreck);
                // Glide ties the load to this activity's lifecycle and applies the options built
                // above while decoding the drawable into the image view.
                Glide
                        .with(activity)
                        .load(R.drawable.protreck)
                        .apply(options)
                        .into(imageView);

                //Casio link
                casioLinkView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //Track event
                        Bundle bundle = new Bundle();
                        analytics.logEvent("WATCH_CASIO_PRO_TRECK_PRESSED", bundle);
                        //Open Url
                        openUrl("https://wsd.casio.com");
                    }
                });
                //Casio link ontouch listeners
                casioLinkView.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Only recolours the text. Returning false leaves the event unconsumed, so
                        // the click listener above still fires on release. CANCEL also restores
                        // white, so a press that slides away, or is taken over by the pager swipe,
                        // does not leave the highlight on.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            //Highlight Url when pressed
                            casioLinkView.setTextColor(ContextCompat.c(context, R.color.colorAccent_light));
                        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                            casioLinkView.setTextColor(Color.WHITE);
                        }
                        return false;
                    }
                });

            }

            return v;
        }

        @Override
        public int getCount() {
            // The page count follows slideLayouts, so adding a layout there adds a page.
            return slideLayouts.length;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View v = (View) object;
            // Removes the view that instantiateItem added, keeping the container's adds and
            // removes balanced.
            container.removeView(v);
        }

    }

    /**
     * Wraps the string in an ACTION_VIEW intent. resolveActivity returns null when no installed
     * app can show the link, and then nothing happens, so startActivity never throws
     * ActivityNotFoundException here.
     */
    public void openUrl(String url) {
        Uri webpage = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }
}
