/*
 * Signals that a data source response had a rejected content type. It carries the type in its
 * message and the invalid HTTP content type playback error code.
 */
package com.talnelin.boost;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.upstream.DataSourceException;

public final class InvalidContentTypeException extends DataSourceException {
    public InvalidContentTypeException(String contentType) {
        // A null type is shown as "null".
        super("Invalid content type: " + contentType, PlaybackException.ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE);
    }
}
