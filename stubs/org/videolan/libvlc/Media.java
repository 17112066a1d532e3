// Stand-in for libVLC's Media: the stream to play, which the stand-in never opens.
package org.videolan.libvlc;

import android.net.Uri;

public class Media {

    public Media(LibVLC libVLC, Uri uri) {
    }

    public void release() {
    }
}
