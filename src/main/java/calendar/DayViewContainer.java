/*
 * Owns one day cell: createView inflates the cell from the config's layout resource and sizes it
 * for a row, then bind attaches a day to it through the config's binder. createView must run
 * first, because bind reads the inflated view and throws an uninitialized-property error if it is
 * missing. The view holder is built once on the first bind and reused for every later day. The
 * view's tag is kept equal to the tag derived from the bound day's date.
 */
package calendar;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.kizitonwose.calendar.view.internal.ItemRootKt;

import app.ui.layout.ShapeViewHolder;
import app.ui.layout.ViewHolderFactory;

public final class DayViewContainer {
    private final DayConfig config;

    private View dayView;

    /**
     * Last bound day, compared by rebindIfSame.
     */
    private Object day;

    private ShapeViewHolder viewContainer;

    public DayViewContainer(DayConfig config) {
        Intrinsics.checkNotNullParameter(config, "config");
        this.config = config;
    }

    public final void bind(Object day) {
        this.day = day;
        // Builds the holder around the inflated view on the first bind only.
        if (this.viewContainer == null) {
            ViewHolderFactory factory = config.getDayBinder();
            View tilt2 = this.dayView;
            if (tilt2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dayView");
                tilt2 = null;
            }
            this.viewContainer = factory.createHolder(tilt2);
        }
        int id = ItemRootKt.dayTag(DayUtils.toLocalDate(day));
        View tilt2 = this.dayView;
        if (tilt2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dayView");
            tilt2 = null;
        }
        // Writes the tag only when it changed, so repeat binds of the same date leave it as is.
        if (!Intrinsics.areEqual(tilt2.getTag(), Integer.valueOf(id))) {
            View tilt3 = this.dayView;
            if (tilt3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dayView");
                tilt3 = null;
            }
            tilt3.setTag(Integer.valueOf(id));
        }
        ViewHolderFactory factory = this.config.getDayBinder();
        ShapeViewHolder shapeViewHolder = this.viewContainer;
        if (shapeViewHolder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewContainer");
            shapeViewHolder = null;
        }
        factory.bind(shapeViewHolder, day);
    }

    public final View createView(LinearLayout parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        int dayViewRes = this.config.getDayViewRes();
        View view = ViewInflater.inflate2(parent, dayViewRes, false);
        this.dayView = view;

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        Intrinsics.checkNotNullExpressionValue(layoutParams, "layoutParams");
        LinearLayout.LayoutParams params = DayUtils.toLinearLayoutParams(layoutParams);
        // Weight 1 gives each cell an equal share of the row, and a width of -1 is MATCH_PARENT.
        // SeventhWidth leaves the inflated height untouched.
        params.weight = 1.0F;
        switch (this.config.getDaySize()) {
        case Square:
            params.width = -1;
            params.height = -1;
            break;
        case Rectangle:
            params.width = -1;
            params.height = -1;
            break;
        case SeventhWidth:
            params.width = -1;
            break;
        default:
            break;
        }
        view.setLayoutParams(params);
        return view;
    }

    public final boolean rebindIfSame(Object day) {
        // Rebinds only when the day equals the one last bound, and returns whether it did.
        if (!Intrinsics.areEqual(day, this.day))
            return false;
        bind(day);
        return true;
    }
}
