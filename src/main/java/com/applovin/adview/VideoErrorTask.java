/*
 * Carries one MediaPlayer error's what and extra codes onto the main thread and hands them to
 * onVideoError, which logs them and closes the screen.
 */
package com.applovin.adview;

class VideoErrorTask implements Runnable {

    final VideoErrorListener errorListener;
    final int what;
    final int extra;

    VideoErrorTask(final VideoErrorListener listener, final int what, final int extra) {
        this.errorListener = listener;
        this.what = what;
        this.extra = extra;
    }

    @Override
    public void run() {
        errorListener.preparedListener.activity.onVideoError(what, extra);
    }
}
