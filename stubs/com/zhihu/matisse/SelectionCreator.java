// Stand-in for the Matisse image picker (com.zhihu.android:matisse), not the real library: starts
// the system's picker for the chosen kinds of media. Only the called members.
package com.zhihu.matisse;

import android.content.Intent;

import com.zhihu.matisse.engine.impl.GlideEngine;

import java.util.Set;

public final class SelectionCreator {
    final Matisse matisse;
    final Set<MimeType> mimeTypes;
    int maxSelectable = 1;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
    }

    /** The system's picker shows no pick numbers; nothing to set. */
    public SelectionCreator countable(boolean countable) {
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    /** The system's picker offers no camera; nothing to set. */
    public SelectionCreator capture(boolean enable) {
        return this;
    }

    /** The system's picker keeps its own orientation; nothing to set. */
    public SelectionCreator restrictOrientation(int orientation) {
        return this;
    }

    /** The system's picker draws its own thumbnails; nothing to set. */
    public SelectionCreator imageEngine(GlideEngine imageEngine) {
        return this;
    }

    public void forResult(int requestCode) {
        String[] types = new String[mimeTypes.size()];
        int i = 0;
        for (MimeType mimeType : mimeTypes) types[i++] = mimeType.type;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                .setType(types.length == 1 ? types[0] : "*/*")
                .putExtra(Intent.EXTRA_MIME_TYPES, types)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        matisse.activity.startActivityForResult(intent, requestCode);
    }
}
