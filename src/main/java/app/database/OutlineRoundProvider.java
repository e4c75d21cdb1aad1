package app.database;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.calderix.japaneseguru.classes.Utils;

import kotlin.jvm.internal.Intrinsics;

/**
 * Supplies an outline that shows only the view's bottom corners as rounded.
 */
public final class OutlineRoundProvider extends ViewOutlineProvider {
    @Override
    public final void getOutline(View view, Outline outline) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(outline, "outline");
        int width = view.getWidth();
        int height = view.getHeight();
        // 20dp is converted to pixels so the corner looks the same at every screen density.
        int radius = (int) Utils.Companion.dpToPx(view.getContext(), 20.0f);
        // The top edge sits above the view, so only the bottom corners show as rounded.
        outline.setRoundRect(0, 0 - radius, width, height, radius);
    }
}
