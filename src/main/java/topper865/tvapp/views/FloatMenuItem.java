/*
 * A LinearLayout subclass with no behaviour of its own; each constructor just forwards to the
 * matching LinearLayout constructor.
 */
package topper865.tvapp.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FloatMenuItem extends LinearLayout {

    public FloatMenuItem(Context context) {
        super(context);
    }

    /**
     * XML layout inflation calls this two-argument form.
     */
    public FloatMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatMenuItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument super constructor exists only from API 21, which the annotation marks.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FloatMenuItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

}
