// Stand-in for libVLC (a renderer whose AAR holds native libraries that can't load on the JVM):
// keeps its options and user agent and decodes nothing.
package org.videolan.libvlc;

import android.content.Context;

import java.util.ArrayList;

public class LibVLC {
    private final ArrayList<String> options;
    private String userAgent;

    public LibVLC(Context context, ArrayList<String> options) {
        this.options = options;
    }

    public void setUserAgent(String name, String http) {
        userAgent = http;
    }

    public void release() {
        options.clear();
    }
}
