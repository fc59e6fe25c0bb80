// Stand-in for toro's ToroUtil (im.ene.toro; not served by any registry).
package im.ene.toro;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;

public final class ToroUtil {

    private ToroUtil() {
    }

    /**
      * The share (0..1) of the player's view that lies inside the container's bounds: 1 when all of
      * it shows, 0 when none of it does or the view is not laid out inside the container.
      */
    public static float visibleAreaOffset(@NonNull ToroPlayer player, ViewParent container) {
        View view = player.getPlayerView();
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0 || !(container instanceof ViewGroup)) return 0f;
        ViewGroup parent = (ViewGroup) container;
        Rect rect = new Rect(0, 0, width, height);
        try {
            parent.offsetDescendantRectToMyCoords(view, rect);
        } catch (IllegalArgumentException notADescendant) {
            return 0f;
        }
        Rect visible = new Rect(rect);
        if (!visible.intersect(0, 0, parent.getWidth(), parent.getHeight())) return 0f;
        return (visible.width() * (float) visible.height()) / (width * (float) height);
    }
}
