// Stand-in for the Matisse image picker (com.zhihu.android:matisse), not the real library: the
// kinds of media the picker offers. Only the called members.
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

public enum MimeType {
    IMAGE("image/*");

    final String type;

    MimeType(String type) {
        this.type = type;
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(IMAGE);
    }
}
