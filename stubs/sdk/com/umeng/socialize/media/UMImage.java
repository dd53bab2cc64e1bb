// Stand-in for Umeng share (com.umeng.socialize.media.UMImage): an image given by drawable id.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public final int resId;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }
}
