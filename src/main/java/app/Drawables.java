package app;

import com.talrevex.tokify.R;

/**
 * Drawable ids that the shared ui helpers use.
 */
public final class Drawables {
    public static final int ic_clear = R.drawable.ic_clear;

    private Drawables() {
    }
}
