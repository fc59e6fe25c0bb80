// Stand-in for toro's CacheManager (im.ene.toro; not served by any registry).
// Lets a Container keep a player's playback position under a key that survives list changes
// (the app's adapters implement it).
package im.ene.toro;

import androidx.annotation.Nullable;

public interface CacheManager {

    /** The key under which the item at this order keeps its playback position. */
    @Nullable Object getKeyForOrder(int order);
}
