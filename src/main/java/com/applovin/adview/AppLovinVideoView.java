package com.applovin.adview;

import android.content.Context;
import android.view.SurfaceView;

class AppLovinVideoView extends SurfaceView {

    private int a;
    private int b;

    AppLovinVideoView(final Context context) {
        super(context);
    }

    void setVideoSize(final int width, final int height) {
        this.a = width;
        this.b = height;

        getHolder().setFixedSize(width, height);

        requestLayout();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int width = getDefaultSize(a, widthMeasureSpec);
        int height = getDefaultSize(b, heightMeasureSpec);

        if (a > 0 && b > 0) {
            if (a * height > width * b) {
                height = width * b / a;
            } else {
                width = height * a / b;
            }
        }

        setMeasuredDimension(width, height);
    }
}
