// Stand-in for toro's VolumeInfo (im.ene.toro.media; not served by any registry).
// A player's volume: muted or not, and a level from 0 to 1.
package im.ene.toro.media;

public class VolumeInfo {

    private boolean mute;
    private float volume;

    public VolumeInfo(boolean mute, float volume) {
        this.mute = mute;
        this.volume = volume;
    }

    public boolean isMute() {
        return mute;
    }

    public float getVolume() {
        return volume;
    }

    @Override
    public String toString() {
        return "VolumeInfo{mute=" + mute + ", volume=" + volume + '}';
    }
}
