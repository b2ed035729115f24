// Stand-in for the Matisse image picker (com.zhihu.android:matisse), not the real library: the
// Glide thumbnail loader of its grid, which the system's picker doesn't use. Only the called members.
package com.zhihu.matisse.engine.impl;

public class GlideEngine {
}
