/*
 * Supplies the pages of the post preview pager and delegates building each page view to a
 * PageViewFactory. The page count is derived from the current item list. setWorkoutItems replaces
 * that list and notifies the pager. Because getItemPosition returns POSITION_NONE, the pager
 * discards and recreates every page on each notify.
 */
package com.ixvofen.exercisetimer.ui.PostGenerator;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import app.model.workout.Workout;

import java.util.List;

public class PostPagerAdapter extends PagerAdapter {


    private Context context;
    List items;
    Workout workout;
    PageViewFactory pageFactory;

    public PostPagerAdapter(Context context, PageViewFactory pageFactory) {
        this.context = context;
        this.pageFactory = pageFactory;
    }

    @Override
    public int getCount() {
        // No pages exist until the first setWorkoutItems call.
        if (items == null) {
            return 0;
        } else {
            Log.v("vis", "vis:" + (items.size() / 8 + 1));
            // Integer division: 7 items give 1 page and 8 items give 2 pages.
            return items.size() / 8 + 1;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page view is also its own key, because instantiateItem returns the view it added.
        return (object == view);
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View card = pageFactory.createPage(position);
        container.addView(card);
        return card;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Treating every page as changed forces the pager to rebuild all pages after
        // notifyDataSetChanged, not only those whose count changed.
        return POSITION_NONE;
    }




    public void setWorkoutItems(Workout workout, List items) {
        this.items = items;
        this.workout = workout;
        notifyDataSetChanged();
    }

    public interface PageViewFactory {
        View createPage(int pageIndex);
    }

}
