/*
 * Stand-in for the BlurView library (eightbitlab.com.blurview), which is not served here. Live
 * blurring of what lies behind a view is not rebuilt: this container shows its children over a
 * translucent white scrim that keeps them readable over the screen behind.
 */
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout {

    public BlurView(Context context) {
        this(context, null);
    }

    public BlurView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlurView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getBackground() == null) {
            setBackgroundColor(Color.argb(0xCC, 0xFF, 0xFF, 0xFF));
        }
    }
}
