/*
 * Result pairing a Status with an optional file descriptor. getInputStream lazily wraps the
 * descriptor in one auto-closing stream and returns that same stream on later calls. release
 * closes that stream if it exists, otherwise the descriptor, then marks the result released and
 * clears both fields, after which getInputStream throws.
 */
package wearable;

import android.os.ParcelFileDescriptor;

import com.google.android.gms.common.api.Status;

import java.io.IOException;
import java.io.InputStream;

import api.DataAccess;

public final class FileDescriptorResult implements DataAccess.StreamResult {
    /**
     * Null when the result was built without a descriptor or after a successful release; release
     * then returns without doing anything.
     */
    private volatile ParcelFileDescriptor descriptor;
    private volatile boolean released = false;
    private final Status status;
    private volatile InputStream stream;

    public FileDescriptorResult(Status status, ParcelFileDescriptor parcelFileDescriptor) {
        this.status = status;
        this.descriptor = parcelFileDescriptor;
    }

    @Override
    public final InputStream getInputStream() {
        if (this.released) {
            throw new IllegalStateException("Cannot access the input stream after release().");
        } else if (this.descriptor == null) {
            return null;
        } else {
            if (this.stream == null) {
                // Closing this stream also closes the descriptor, which is why release closes only
                // one of the two.
                this.stream = new ParcelFileDescriptor.AutoCloseInputStream(this.descriptor);
            }
            return this.stream;
        }
    }

    @Override
    public final Status getStatus() {
        return this.status;
    }

    @Override
    public final void release() {
        ParcelFileDescriptor parcelFileDescriptor = this.descriptor;
        if (parcelFileDescriptor == null) {
            return;
        }
        if (!this.released) {
            try {
                InputStream inputStream = this.stream;
                if (inputStream != null) {
                    inputStream.close();
                } else {
                    parcelFileDescriptor.close();
                }
                this.released = true;
                this.descriptor = null;
                this.stream = null;
                return;
            } catch (IOException unused) {
                return;
            }
        }
        throw new IllegalStateException("releasing an already released result.");
    }
}
