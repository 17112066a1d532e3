/*
 * A RelativeLayout subclass that adds no behaviour. Its four constructors pass their arguments
 * straight to the matching RelativeLayout constructors, so it can be inflated from XML like its
 * parent.
 */
package topper865.coreiptv.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class Loader extends RelativeLayout {

    public Loader(Context context) {
        super(context);
    }

    public Loader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Loader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument parent constructor exists only from API 21, which the annotation records
     * for lint.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Loader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
