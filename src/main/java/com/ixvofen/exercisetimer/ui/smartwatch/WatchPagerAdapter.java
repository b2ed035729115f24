/*
 * Supplies the feature pages of the watch screen's ViewPager from the parallel resource arrays in
 * MenuResources, with one inflated page per index. Each page stores its position as a tag, and one
 * shared click listener turns that tag into a page number for the caller's PageClickListener.
 */
package com.ixvofen.exercisetimer.ui.smartwatch;

import app.config.MenuResources;

import fonts.FontLoader;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.ixvofen.exercisetimer.R;

import com.bumptech.glide.request.RequestOptions;

public class WatchPagerAdapter extends PagerAdapter {
    PageClickListener listener;
    private Context context;
    RequestOptions requestOptions;
    Typeface typeface;
    View.OnClickListener pageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int pageNum = (Integer) view.getTag();
            // Reports the position plus one: tapping page 0 reports 1, so WatchActivity moves to
            // the next page; on the last page, ViewPager clamps the index to the last item.
            listener.onPageClick(pageNum + 1, view);
        }
    };


    public WatchPagerAdapter(Context context, PageClickListener listener) {
        this.context = context;
        this.listener = listener;
        typeface = FontLoader.loadTypeface(context);

        //init glide options
        requestOptions = new RequestOptions();
        requestOptions.centerCrop();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // The count comes from titleResIds alone, so iconResIds must be at least as long, or
        // instantiateItem throws ArrayIndexOutOfBoundsException at the extra positions.
        return MenuResources.titleResIds.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return object==view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent, so layout_ attributes on the item's root are not applied; the
        // view is attached to the container further down.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_watch_page, null);

        ImageView icon = itemView.findViewById(R.id.icon);
        //load icon
        Glide.with(context)
                .load(MenuResources.iconResIds[position])
                .apply(requestOptions)
                .into(icon);

        //load title
        TextView title = itemView.findViewById(R.id.titleText);
        title.setText(MenuResources.titleResIds[position]);

        // pageClickListener reads this tag back and casts it, so it must stay an Integer.
        itemView.setTag(position);
        itemView.setOnClickListener(pageClickListener);
        container.addView(itemView);

        return itemView;
    }

    public interface PageClickListener {
        void onPageClick(int page, View view);
    }
}
