/*
 * Base for objects that read one row of a DataHolder; subclasses read typed columns through
 * getBytes, getInteger and getString, each of which passes the current row and its window index.
 */
package app.databuffer;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.Preconditions;

public abstract class DataBufferRef {

    protected final DataHolder dataHolder;
    private int rowEnd;
    protected int rowIndex;

    /**
     * The holder must be non-null and assigned before setRowIndex, which reads its count and
     * window index.
     */
    public DataBufferRef(DataHolder dataHolder, int rowIndex) {
        this.dataHolder = Preconditions.checkNotNull(dataHolder);
        setRowIndex(rowIndex);
    }

    protected byte[] getBytes(String str) {
        return this.dataHolder.getByteArray(str, this.rowIndex, this.rowEnd);
    }

    protected int getInteger(String str) {
        return this.dataHolder.getInteger(str, this.rowIndex, this.rowEnd);
    }

    protected String getString(String str) {
        return this.dataHolder.getString(str, this.rowIndex, this.rowEnd);
    }

    /**
     * rowIndex and rowEnd change only through this method. rowEnd is taken from getWindowIndex and then passed
     * to every column read, so the two must stay in step.
     */
    protected final void setRowIndex(int rowIndex) {
        // Rejects an index outside 0 to count-1 with an exception; for a holder of 5 rows, 5
        // fails.
        Preconditions.checkState(rowIndex >= 0 && rowIndex < this.dataHolder.getCount());
        this.rowIndex = rowIndex;
        this.rowEnd = this.dataHolder.getWindowIndex(rowIndex);
    }

    @Override
    public boolean equals(Object object) {
        // Two refs are equal only when they share the very same holder object and point at the
        // same row and window; hashCode uses the same three values.
        if (object instanceof DataBufferRef) {
            DataBufferRef dataBufferRef = (DataBufferRef) object;
            if (Objects.equal(Integer.valueOf(dataBufferRef.rowIndex), Integer.valueOf(this.rowIndex)) && Objects.equal(Integer.valueOf(dataBufferRef.rowEnd), Integer.valueOf(this.rowEnd)) && dataBufferRef.dataHolder == this.dataHolder) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(Integer.valueOf(this.rowIndex), Integer.valueOf(this.rowEnd), this.dataHolder);
    }
}
