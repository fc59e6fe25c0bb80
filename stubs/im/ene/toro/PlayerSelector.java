// Stand-in for toro's PlayerSelector (im.ene.toro; not served by any registry).
// Chooses which of the players that want to play a Container plays.
package im.ene.toro;

import androidx.annotation.NonNull;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import im.ene.toro.widget.Container;

public interface PlayerSelector {

    /** @param items the players that want to play, in player order */
    @NonNull Collection<ToroPlayer> select(@NonNull Container container, @NonNull List<ToroPlayer> items);

    /** Plays the first player that wants to play. */
    PlayerSelector DEFAULT = (container, items) ->
            items.isEmpty() ? Collections.<ToroPlayer>emptyList() : Collections.singletonList(items.get(0));

    /** Plays nothing. */
    PlayerSelector NONE = (container, items) -> Collections.emptyList();
}
