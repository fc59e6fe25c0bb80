// Stand-in for toro's PlayerDispatcher (im.ene.toro; not served by any registry).
// Tells the Container how long to wait before a selected player starts.
package im.ene.toro;

public interface PlayerDispatcher {

    int DELAY_INFINITE = -1;
    int DELAY_NONE = 0;

    /** @return milliseconds to wait before play(), DELAY_NONE to play at once, DELAY_INFINITE never */
    int getDelayToPlay(ToroPlayer player);

    PlayerDispatcher DEFAULT = player -> DELAY_NONE;
}
