/*
 * Immutable value bundling the settings for one day cell: the tile shape that decides its layout
 * params, the layout resource to inflate, and the factory that creates and fills its view holder.
 * DayViewContainer reads all three, inflating in createView and binding in bind. Equality covers
 * all three, so two configs with the same settings compare equal.
 */
package calendar;

import app.ui.layout.TileShape;
import app.ui.layout.ViewHolderFactory;

import kotlin.jvm.internal.Intrinsics;

public final class DayConfig {
    private final ViewHolderFactory dayBinder;

    private final TileShape daySize;

    private final int dayViewRes;

    /**
     * Shape and binder must be non-null or the Kotlin checks throw; the resource id is stored
     * unchecked.
     */
    public DayConfig(TileShape daySize, int dayViewRes, ViewHolderFactory dayBinder) {
        Intrinsics.checkNotNullParameter(daySize, "daySize");
        Intrinsics.checkNotNullParameter(dayBinder, "dayBinder");
        this.daySize = daySize;
        this.dayViewRes = dayViewRes;
        this.dayBinder = dayBinder;
    }

    public final ViewHolderFactory getDayBinder() {
        return this.dayBinder;
    }

    public final TileShape getDaySize() {
        return this.daySize;
    }

    public final int getDayViewRes() {
        return this.dayViewRes;
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DayConfig)) {
            return false;
        }
        DayConfig dayConfig = (DayConfig) obj;
        // The shape is an enum, so identity comparison is enough here.
        if (this.daySize != dayConfig.daySize) {
            return false;
        }
        if (this.dayViewRes != dayConfig.dayViewRes) {
            return false;
        }
        if (!Intrinsics.areEqual(this.dayBinder, dayConfig.dayBinder)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return (((this.daySize.hashCode() * 31) + this.dayViewRes) * 31) + this.dayBinder.hashCode();
    }

    @Override
    public String toString() {
        TileShape tileShape = this.daySize;
        int i = this.dayViewRes;
        return "DayConfig(daySize=" + tileShape + ", dayViewRes=" + i + ", dayBinder=" + this.dayBinder + ")";
    }
}
