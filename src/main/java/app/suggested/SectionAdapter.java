/*
 * Builds a vertical list of rows. Row 0 is a horizontal strip of elite plans from workoutInfo, row
 * 3 is an ad row, and every other row shows one PlanGroup section with its title and its own
 * horizontal list. Inner adapters are created lazily in getAdapterForPosition and cached per
 * section until setData resets them. Binding reads exerciseAdapters and recyclers, so setData must
 * run before rows are bound. Plan taps from every inner adapter go to the single SectionListener
 * given to the constructor.
 */
package app.suggested;

import app.fitness.PlanGroup;
import app.config.AppUtils;
import app.model.workout.TrainingPlan;

import api.UserService;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.ui.premium.PremiumActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that contains all the sections
 */
public class SectionAdapter extends RecyclerView.Adapter {
    Context context;
    private List sections = new ArrayList<>();
    PlanGroup workoutInfo;
    /**
     * View type for row 0, the untitled elite strip built by RecyclerHolder.
     */
    static int TYPE_HEADER = 1;
    /**
     * View type for row 3, which holds the banner and upgrade button.
     */
    static int TYPE_AD = 2;
    /**
     * View type for every other row, one titled section each.
     */
    static int TYPE_SECTION = 0;
    // One adapter for each section
    private ExerciseAdapter[] exerciseAdapters;
    private EliteExerciseAdapter eliteAdapter;
    /**
     * Inner RecyclerView last bound at each outer row position. setData sizes it to sections plus
     * 2 to cover the elite and ad rows.
     */
    private RecyclerView[] recyclers;
    private LayoutInflater inflater;
    SectionListener listener;
    /**
     * Banner created by the most recent AdHolder; each new ad holder replaces it.
     */
    AdView adView;
    public SectionAdapter(Context context, SectionListener listener) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.listener = listener;
    }
    /**
     * Row 0 always gets the elite adapter, built once from workoutInfo.plans. Other rows are
     * mapped to a section index, and that section's ExerciseAdapter is created on first request
     * and then reused.
     */
    private RecyclerView.Adapter getAdapterForPosition(int position) {
        if (position == 0) {
            if(eliteAdapter==null){
            eliteAdapter = new EliteExerciseAdapter(context, workoutInfo.plans, 0);
            eliteAdapter.setListener(new EliteExerciseAdapter.OnEliteExerciseClickListener() {
                @Override
                public void onExerciseClick(int position, TrainingPlan exercise) {
                    listener.onExerciseClick(exercise);
                }
            });}
            return eliteAdapter;
        }
        // Rows after the ad at 3 shift by two and earlier rows by one: 1→0, 2→1, 4→2, 5→3.
        position = position > 3 ? position - 2 : position - 1;
        // Rows past the last section, or negative results, have no adapter and yield null.
        if (position >= exerciseAdapters.length || position < 0) {
            return null;
        }
        if (exerciseAdapters[position] == null) {
            // The section index doubles as the inner adapter's sectionId.
            exerciseAdapters[position] = new ExerciseAdapter(context, ((PlanGroup) sections.get(position)).plans, position);
            exerciseAdapters[position].setListener(new ExerciseAdapter.OnExerciseClickListener() {
                @Override
                public void onExerciseClick(int position, TrainingPlan exercise) {
                    listener.onExerciseClick(exercise);
                }
            });
        }
        return exerciseAdapters[position];
    }
    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull final RecyclerView.ViewHolder holder, final int position) {
        //Load recyclerview
        if (holder instanceof SectionAdapter.TitledRecyclerHolder) {
            // getSection returns null for rows beyond the sections, and those rows stay unbound.
            if (getSection(position) == null) {
                return;
            }
            ((SectionAdapter.TitledRecyclerHolder) holder).titleView.setText(getSection(position).getTitle());
            // Section rows always map to an ExerciseAdapter here, because row 0 is handled by the
            // elite branch.
            final ExerciseAdapter adapter = (ExerciseAdapter) getAdapterForPosition(position);
            ((TitledRecyclerHolder) holder).recyclerView.setAdapter(adapter);
            // Stored under the outer row position, which is why recyclers is sized larger than the
            // section count.
            recyclers[position] = ((SectionAdapter.TitledRecyclerHolder) holder).recyclerView;
        } else if (holder instanceof SectionAdapter.AdHolder) {
            //Do nothing
        } else {
            //Elite RecyclerView
            if (workoutInfo == null) {
                // The elite row stays empty until setData has supplied workoutInfo.
                return;
            }
            final EliteExerciseAdapter adapter = (EliteExerciseAdapter) getAdapterForPosition(position);
            ((RecyclerHolder) holder).recyclerView.setAdapter(adapter);
            recyclers[position] = ((RecyclerHolder) holder).recyclerView;
        }
    }
    @androidx.annotation.NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        // TYPE_HEADER falls through to the last branch and gets the untitled RecyclerHolder.
        if (viewType == TYPE_SECTION) {
            return new TitledRecyclerHolder(inflater.inflate(R.layout.row_titled_recyclerview, parent, false));
        }
        else if (viewType == TYPE_AD) {
            return new AdHolder(inflater.inflate(R.layout.ad_container, parent, false));
        } else {
            return new RecyclerHolder(inflater.inflate(R.layout.row_recyclerview, parent, false));
        }
    }
    //Retrun the corresponding section from the position
    public PlanGroup getSection(int position) {
        // Uses the same row-to-section shift as getAdapterForPosition. The bound check uses
        // exerciseAdapters, which setData keeps the same length as sections.
        position = position > 3 ? position - 2 : position - 1;
        if (position >= exerciseAdapters.length || position < 0) {
            return null;
        }
        return (PlanGroup) sections.get(position);
    }
    /**
     * Replaces the sections and the elite data, drops every cached inner adapter, and redraws the
     * whole list. Must run before the first bind.
     */
    public void setData(List sections, PlanGroup workoutInfo) {
        this.sections = sections;
        this.workoutInfo = workoutInfo;
        recyclers = new RecyclerView[sections.size() + 2];
        //Reset adapters
        eliteAdapter = null;
        // A fresh array discards adapters built for the old sections; they are rebuilt lazily on
        // the next bind.
        exerciseAdapters = new ExerciseAdapter[this.sections.size()];
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        // Counts the sections, one more for the elite row when workoutInfo is set or setData has
        // run, and always one for the ad. Four sections with elite data give 6 rows.
        int count = 0;
        if (sections != null) {
            count += sections.size();
        }
        //Increment to include the elite section
        if (workoutInfo != null || exerciseAdapters != null) {
            count++;
        }
        //Increment to include the ad
        count++;
        return count;
    }
    @Override
    public int getItemViewType(int position) {
        // Row types depend only on position, so the ad always sits after the first two section
        // rows.
        if (position == 0) {
            return TYPE_HEADER;
        } else if (position == 3) {
            return TYPE_AD;
        } else {
            return TYPE_SECTION;
        }
    }
    public class TitledRecyclerHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        RecyclerView recyclerView;
        TitledRecyclerHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.textView_title);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            // Each section scrolls sideways inside the vertical outer list.
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        }
    }
    public class AdHolder extends RecyclerView.ViewHolder {
        com.google.android.material.button.MaterialButton premiumButton;
        ConstraintLayout container;
        /**
         * The banner is built in code once per holder. Premium users get an empty container
         * instead.
         */
        AdHolder(View itemView) {
            super(itemView);
             container = itemView.findViewById(R.id.container);
            premiumButton = itemView.findViewById(R.id.button_upgrade);
            premiumButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PremiumActivity.start(context, 2);
                }
            });
            // Kept hidden until onAdLoaded, so the upgrade button appears only next to a loaded
            // banner.
            premiumButton.setVisibility(View.GONE);
            if (!UserService.isEnabled(context)) {
               //Create ad dynamically
                //Set the AdSize for this ad
                int adWidth = (int) (AppUtils.pxToDp(Resources.getSystem().getDisplayMetrics().widthPixels,context) - 32);
                // Requests an inline adaptive banner for the current orientation. Its width is the
                // screen width passed through AppUtils.pxToDp, less 32; a converted width of 360
                // asks for 328.
                AdSize adSize =
                        AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(context, adWidth);
                //Create the AdView
                adView = new AdView(context);
                adView.setAdUnitId(context.getString(R.string.ad_unit_banner_inline));
                adView.setAdSize(adSize);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        premiumButton.setVisibility(View.VISIBLE);
                    }
                });
                adView.loadAd(adRequest);
                //Add the ad
                ConstraintSet set = new ConstraintSet();
                // ConstraintSet links views by id, so the banner gets a generated one. It is added
                // first, and the set is cloned afterwards so the clone includes it. The set then
                // pins the banner edge to edge with 16 margins at the top and bottom.
                adView.setId(View.generateViewId());
                container.addView(adView, 0);
                set.clone(container);
                set.connect(adView.getId(), ConstraintSet.TOP, container.getId(), ConstraintSet.TOP, 16);
                set.connect(adView.getId(), ConstraintSet.BOTTOM, container.getId(), ConstraintSet.BOTTOM, 16);
                set.connect(adView.getId(), ConstraintSet.START, container.getId(), ConstraintSet.START, 0);
                set.connect(adView.getId(), ConstraintSet.END, container.getId(), ConstraintSet.END, 0);
                set.applyTo(container);
            }
            else{
                // Removes every child, the upgrade button included, so premium users see nothing
                // in this row.
                container.removeAllViews();
            }
        }
    }
    public class RecyclerHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        RecyclerHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        }
    }
    /**
     * Receives the tapped plan from the elite strip or any section; the row and position are not
     * passed on.
     */
    public interface SectionListener {
        void onExerciseClick(TrainingPlan exercise);
    }
}
