// Stand-in for toro's Container (im.ene.toro.widget; not served by any registry).
// A RecyclerView whose items may be ToroPlayers: once the list settles, the players that want to
// play are ordered, the PlayerSelector picks which play, the others are paused, and a player that
// leaves the screen is released after its position is saved for when it comes back.
package im.ene.toro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import im.ene.toro.CacheManager;
import im.ene.toro.PlayerDispatcher;
import im.ene.toro.PlayerSelector;
import im.ene.toro.ToroPlayer;
import im.ene.toro.media.PlaybackInfo;

public class Container extends RecyclerView {

    private PlayerSelector playerSelector = PlayerSelector.DEFAULT;
    private PlayerDispatcher playerDispatcher = PlayerDispatcher.DEFAULT;
    @Nullable private CacheManager cacheManager;

    private final List<ToroPlayer> attachedPlayers = new ArrayList<>();
    private final Set<ToroPlayer> initializedPlayers = new HashSet<>();
    private final Map<Object, PlaybackInfo> savedPlaybackInfo = new HashMap<>();
    private final Map<ToroPlayer, Runnable> pendingPlays = new HashMap<>();

    private final Runnable updateRunnable = this::dispatchUpdate;

    public Container(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayerSelector(@Nullable PlayerSelector playerSelector) {
        if (this.playerSelector == playerSelector) return;
        this.playerSelector = playerSelector;
        scheduleUpdate();
    }

    public void setPlayerDispatcher(@NonNull PlayerDispatcher playerDispatcher) {
        this.playerDispatcher = playerDispatcher;
    }

    public void setCacheManager(@Nullable CacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    @Override
    public void onChildAttachedToWindow(@NonNull View child) {
        super.onChildAttachedToWindow(child);
        ViewHolder holder = getChildViewHolder(child);
        if (holder instanceof ToroPlayer && !attachedPlayers.contains(holder)) {
            attachedPlayers.add((ToroPlayer) holder);
            scheduleUpdate();
        }
    }

    @Override
    public void onChildDetachedFromWindow(@NonNull View child) {
        super.onChildDetachedFromWindow(child);
        ViewHolder holder = getChildViewHolder(child);
        if (holder instanceof ToroPlayer) {
            ToroPlayer player = (ToroPlayer) holder;
            attachedPlayers.remove(player);
            releasePlayer(player);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) scheduleUpdate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getScrollState() == SCROLL_STATE_IDLE) scheduleUpdate();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(updateRunnable);
        for (ToroPlayer player : new ArrayList<>(attachedPlayers)) {
            releasePlayer(player);
        }
        super.onDetachedFromWindow();
    }

    private void scheduleUpdate() {
        removeCallbacks(updateRunnable);
        post(updateRunnable);
    }

    /** Plays what the selector picks among the players that want to play and pauses the rest. */
    private void dispatchUpdate() {
        if (getScrollState() != SCROLL_STATE_IDLE) return;
        List<ToroPlayer> candidates = new ArrayList<>();
        for (ToroPlayer player : attachedPlayers) {
            if (player.wantsToPlay()) candidates.add(player);
        }
        Collections.sort(candidates, (a, b) -> Integer.compare(a.getPlayerOrder(), b.getPlayerOrder()));
        Collection<ToroPlayer> selected = playerSelector == null
                ? Collections.<ToroPlayer>emptyList() : playerSelector.select(this, candidates);

        for (ToroPlayer player : attachedPlayers) {
            if (!selected.contains(player)) {
                cancelPendingPlay(player);
                if (player.isPlaying()) player.pause();
            }
        }
        for (ToroPlayer player : selected) {
            if (!initializedPlayers.contains(player)) {
                initializedPlayers.add(player);
                player.initialize(this, restorePlaybackInfo(player));
            }
            if (player.isPlaying() || pendingPlays.containsKey(player)) continue;
            int delay = playerDispatcher.getDelayToPlay(player);
            if (delay == PlayerDispatcher.DELAY_INFINITE) continue;
            if (delay <= PlayerDispatcher.DELAY_NONE) {
                player.play();
            } else {
                Runnable play = () -> {
                    pendingPlays.remove(player);
                    if (attachedPlayers.contains(player) && !player.isPlaying()) player.play();
                };
                pendingPlays.put(player, play);
                postDelayed(play, delay);
            }
        }
    }

    private void cancelPendingPlay(ToroPlayer player) {
        Runnable play = pendingPlays.remove(player);
        if (play != null) removeCallbacks(play);
    }

    private void releasePlayer(ToroPlayer player) {
        cancelPendingPlay(player);
        if (initializedPlayers.remove(player)) {
            if (player.isPlaying()) player.pause();
            savedPlaybackInfo.put(keyOf(player.getPlayerOrder()), player.getCurrentPlaybackInfo());
            player.release();
        }
    }

    private PlaybackInfo restorePlaybackInfo(ToroPlayer player) {
        PlaybackInfo info = savedPlaybackInfo.get(keyOf(player.getPlayerOrder()));
        return info != null ? info : new PlaybackInfo();
    }

    private Object keyOf(int order) {
        Object key = cacheManager != null ? cacheManager.getKeyForOrder(order) : null;
        // With no CacheManager the item's order is the key, so positions are still saved and
        // restored in this stub; toro's Container keeps no playback info unless a CacheManager is
        // set.
        return key != null ? key : order;
    }
}
