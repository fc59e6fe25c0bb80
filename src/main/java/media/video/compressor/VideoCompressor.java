/*
 * Copies the video and audio samples of a file unchanged into a new MP4 with MediaExtractor and
 * MediaMuxer, without re-encoding. A size comparison after the copy decides whether the copy or
 * the source is used. getInstance returns one shared, stateless instance and ignores its context.
 */
package media.video.compressor;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * Shrinks a video before upload by rewriting it as an MP4 that holds only its video and audio
 * tracks. The copy is kept only when it is smaller than the source; otherwise, or when the source
 * cannot be read, the result points at the original file and says it was not compressed.
 */
public class VideoCompressor {

    public static class CompressionResult {
        public final boolean compressed;
        public final String originalPath;
        public final String compressedPath;

        /**
         * compressedPath is null whenever compressed is false.
         */
        CompressionResult(boolean compressed, String originalPath, String compressedPath) {
            this.compressed = compressed;
            this.originalPath = originalPath;
            this.compressedPath = compressedPath;
        }
    }

    private static VideoCompressor instance;

    private VideoCompressor() {
    }

    public static synchronized VideoCompressor getInstance(Context context) {
        if (instance == null) {
            instance = new VideoCompressor();
        }
        return instance;
    }

    /** Runs on the calling thread; destDir receives the copy under a time-stamped name. */
    public CompressionResult compress(String srcPath, String destDir) {
        File src = new File(srcPath);
        File out = new File(destDir, "VID_" + System.currentTimeMillis() + ".mp4");
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(srcPath);
            muxer = new MediaMuxer(out.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // Maps each extractor track index to its muxer track; -1 marks a track of any other
            // type, which is skipped.
            int[] trackMap = new int[extractor.getTrackCount()];
            // The buffer starts at 1,048,576 bytes and grows to the largest KEY_MAX_INPUT_SIZE of
            // a kept track, so each sample fits in one read.
            int maxInput = 1 << 20;
            for (int i = 0; i < trackMap.length; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                trackMap[i] = -1;
                if (mime != null && (mime.startsWith("video/") || mime.startsWith("audio/"))) {
                    extractor.selectTrack(i);
                    trackMap[i] = muxer.addTrack(format);
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        maxInput = Math.max(maxInput, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    }
                }
            }
            // Every addTrack call must come before start, because MediaMuxer accepts no tracks
            // after it starts.
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(maxInput);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int size;
            // readSampleData returns a negative size at end of stream, which ends the loop.
            while ((size = extractor.readSampleData(buffer, 0)) >= 0) {
                int track = trackMap[extractor.getSampleTrackIndex()];
                if (track >= 0) {
                    // Copies the sample's size, its presentation time in microseconds and its
                    // flags (such as key frame) unchanged.
                    info.set(0, size, extractor.getSampleTime(), extractor.getSampleFlags());
                    muxer.writeSampleData(track, buffer, info);
                }
                extractor.advance();
            }
            muxer.stop();
        } catch (Exception | Error e) {
            // On any failure, Errors included, the partial output is deleted, so the check below
            // falls back to the source.
            out.delete();
        } finally {
            extractor.release();
            if (muxer != null) {
                try {
                    // A muxer that failed to start or stop can throw on release; that exception is
                    // swallowed so that compress still returns a result.
                    muxer.release();
                } catch (Exception ignored) {
                }
            }
        }
        // The copy is kept only if it is non-empty and strictly smaller. For example, a 10 MB
        // source with a 9.5 MB copy is compressed, while an equal-size copy is deleted. A missing
        // source has length 0, so its copy never passes.
        if (out.exists() && out.length() > 0 && out.length() < src.length()) {
            return new CompressionResult(true, srcPath, out.getPath());
        }
        out.delete();
        return new CompressionResult(false, srcPath, null);
    }
}
