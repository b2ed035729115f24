/*
 * Feeds a RecyclerView an effectively endless carousel of premium feature slides. getItemCount
 * reports Integer.MAX_VALUE, and every adapter position is folded onto the PremiumFeatures arrays
 * by modulo, so the slides repeat in a cycle. Binding loads each slide's grid image with Glide and
 * sets its title, and a tap reports the folded feature index to the click listener.
 */
package com.ixvofen.exercisetimer.ui.premium;

import app.config.PremiumFeatures;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixvofen.exercisetimer.R;

public class PremiumSlideAdapter extends RecyclerView.Adapter<PremiumSlideAdapter.SlideViewHolder>  {
    private LayoutInflater inflater;
    private OnSlideClickListener clickListener;
    private OnSlideClickListener longClickListener;
    Context context;

    PremiumSlideAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public SlideViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.premium_photo_slide, parent, false);
        SlideViewHolder holder = new SlideViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(SlideViewHolder holder, int position) {
        bindSlide(holder, position);
    }
    /**
     * Returns without binding when context is null, leaving the recycled holder's old image and
     * label in place.
     */
    public void bindSlide(SlideViewHolder slideViewHolder, int position) {
        if (context == null) {
            return;
        }

        // The modulo uses the title array's length but also indexes gridImageUrls, so that array
        // must be at least as long. With 6 titles, position 13 gives 13 % 6 = 1.
        int index = position % PremiumFeatures.titleResIds.length;

        // Glide.with on the application context ties the load to the application's lifecycle
        // rather than to a screen.
        Glide.with(context.getApplicationContext()).load(PremiumFeatures.gridImageUrls[index]).into(slideViewHolder.image);
        slideViewHolder.label.setText(PremiumFeatures.titleResIds[index]);
    }

    @Override
    public int getItemCount() {
        // The huge count lets the list scroll on and on; positions never run out in practice, and
        // the modulo maps each one back to a real slide.
        return Integer.MAX_VALUE;
    }

    public class SlideViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView image;
        TextView label;

        SlideViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            label = (TextView) itemView.findViewById(R.id.label);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null) {
                        // Unlike onClick, this passes the value from getAdapterPosition() without the wrap.
                        // Returning false leaves the long press unconsumed, so the release can
                        // also trigger onClick.
                        longClickListener.onItemClick(v, getAdapterPosition());
                    }
                    return false;
                }
            });

        }

        @Override
        public void onClick(View v) {
            // Folded the same way as in bindSlide, so the listener gets a feature index, not a raw
            // position. If the holder has no position, getAdapterPosition gives -1 and -1 % n
            // stays -1 in Java.
            int index = getAdapterPosition() % PremiumFeatures.titleResIds.length;

            if (clickListener != null) {
                clickListener.onItemClick(v, index);
            }
        }
    }

    public void setClickListener(OnSlideClickListener clickListener) {
        this.clickListener = clickListener;
    }


    public interface OnSlideClickListener {
        void onItemClick(View v, int position);
    }

}
