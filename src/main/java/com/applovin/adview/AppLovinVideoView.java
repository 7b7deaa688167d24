/*
 * A SurfaceView that measures itself to keep the video's aspect ratio inside the space its parent
 * offers, leaving the rest of the black layout visible. setVideoSize records the size, fixes the
 * surface buffer to it and asks for a new layout pass.
 */
package com.applovin.adview;

import android.content.Context;
import android.view.SurfaceView;

class AppLovinVideoView extends SurfaceView {

    private int videoWidth;
    private int videoHeight;

    AppLovinVideoView(final Context context) {
        super(context);
    }

    void setVideoSize(final int width, final int height) {
        this.videoWidth = width;
        this.videoHeight = height;

        getHolder().setFixedSize(width, height);

        requestLayout();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Until a video size is set, both values are 0 and the view simply takes the size the
        // specs give.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);

        if (videoWidth > 0 && videoHeight > 0) {
            // Compares aspect ratios by cross-multiplying instead of dividing. For example, a
            // 1920x1080 video in 1080x1920 space is wider than the space (1920*1920 > 1080*1080),
            // so width stays 1080 and height becomes 1080*1080/1920 = 607.
            if (videoWidth * height > width * videoHeight) {
                height = width * videoHeight / videoWidth;
            } else {
                width = height * videoWidth / videoHeight;
            }
        }

        setMeasuredDimension(width, height);
    }
}
