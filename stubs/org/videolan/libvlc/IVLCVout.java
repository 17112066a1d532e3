// Stand-in for libVLC's video output: remembers the view it draws on; draws nothing.
package org.videolan.libvlc;

import android.view.SurfaceView;

public class IVLCVout {
    private SurfaceView videoView;
    private boolean attached;

    public void setVideoView(SurfaceView videoView) {
        this.videoView = videoView;
    }

    public void attachViews() {
        attached = videoView != null;
    }

    public void detachViews() {
        attached = false;
    }
}
