package unnamed;

import android.view.View;

/**
 * The scroll behaviour the screens share: no overscroll glow and no vertical scroll bar.
 */
public final class ScrollUtils {
    public static void configure(View view) {
        view.setOverScrollMode(View.OVER_SCROLL_NEVER);
        view.setVerticalScrollBarEnabled(false);
    }
}
