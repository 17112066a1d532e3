// Stand-in for libVLC's video output: takes the view it would draw on and draws nothing.
package org.videolan.libvlc;

import android.view.SurfaceView;

public class IVLCVout {

    public void setVideoView(SurfaceView videoView) {
    }

    public void attachViews() {
    }

    public void detachViews() {
    }
}
