/*
 * Abstract base that stores the TrackOutput that samples are written to, and defines an exception
 * for tag contents a reader cannot handle.
 */
package com.talnelin.boost;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.extractor.TrackOutput;

/**
 * Base of the FLV tag readers: holds the track the samples go to (ExoPlayer's own base is
 * package-private).
 */
public abstract class TagReader {
    /**
     * Set once in the constructor, and readable by subclasses and by other code.
     */
    public final TrackOutput output;

    protected TagReader(TrackOutput output) {
        this.output = output;
    }

    /** Thrown when a tag holds a format the reader cannot read. */
    public static final class UnsupportedFormatException extends ParserException {
        public UnsupportedFormatException(String message) {
            // Passes a null cause and false for contentIsMalformed, so the data is reported as
            // unsupported rather than corrupt, with the media data type.
            super(message, null, false, C.DATA_TYPE_MEDIA);
        }
    }
}
