// Stand-in for libVLC (a renderer whose AAR holds native libraries that can't load on the JVM):
// takes its options and user agent and decodes nothing.
package org.videolan.libvlc;

import android.content.Context;

import java.util.ArrayList;

public class LibVLC {

    public LibVLC(Context context, ArrayList<String> options) {
    }

    public void setUserAgent(String name, String http) {
    }

    public void release() {
    }
}
