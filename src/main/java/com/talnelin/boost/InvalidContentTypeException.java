package com.talnelin.boost;

import com.google.android.exoplayer2.upstream.DataSourceException;

public final class InvalidContentTypeException extends DataSourceException {
    public InvalidContentTypeException(String str) {
        // A null type is shown as "null". Error code 2003.
        super(String.valueOf(str).length() != 0 ? "Invalid content type: ".concat(String.valueOf(str)) : new String("Invalid content type: "), 2003);
    }
}
