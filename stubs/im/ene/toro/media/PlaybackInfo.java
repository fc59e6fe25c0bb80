// Stand-in for toro's PlaybackInfo (im.ene.toro.media; not served by any registry).
// Where a video stopped (window index and position in ms), kept across list scrolls and saved in
// a Bundle by the app, so it is Parcelable.
package im.ene.toro.media;

import android.os.Parcel;
import android.os.Parcelable;

public class PlaybackInfo implements Parcelable {

    /** No window or position saved yet (the same values as ExoPlayer's C.INDEX_UNSET and C.TIME_UNSET). */
    private static final int INDEX_UNSET = -1;
    private static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private int resumeWindow;
    private long resumePosition;

    public PlaybackInfo() {
        this(INDEX_UNSET, TIME_UNSET);
    }

    public PlaybackInfo(int resumeWindow, long resumePosition) {
        this.resumeWindow = resumeWindow;
        this.resumePosition = resumePosition;
    }

    public int getResumeWindow() {
        return resumeWindow;
    }

    public void setResumeWindow(int resumeWindow) {
        this.resumeWindow = resumeWindow;
    }

    public long getResumePosition() {
        return resumePosition;
    }

    public void setResumePosition(long resumePosition) {
        this.resumePosition = resumePosition;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(resumeWindow);
        dest.writeLong(resumePosition);
    }

    public static final Creator<PlaybackInfo> CREATOR = new Creator<PlaybackInfo>() {
        @Override
        public PlaybackInfo createFromParcel(Parcel in) {
            return new PlaybackInfo(in.readInt(), in.readLong());
        }

        @Override
        public PlaybackInfo[] newArray(int size) {
            return new PlaybackInfo[size];
        }
    };

    @Override
    public String toString() {
        return "PlaybackInfo{window=" + resumeWindow + ", position=" + resumePosition + '}';
    }
}
