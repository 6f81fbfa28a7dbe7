/*
 * A shared ValueParser that reads one JSON number, multiplies it by scale and returns the rounded
 * result.
 */
package com.talnelin.boost;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public final class FrameDurationDecoder implements ValueParser {
    public static final FrameDurationDecoder INSTANCE = new FrameDurationDecoder();

    @Override
    public final Object readScaledDuration(JsonReader reader, float scale) throws IOException {
        // For example, a value of 2.4 with scale 1.5 gives 3.6, which rounds to 4.
        return Math.round(JsonValues.readNumber(reader) * scale);
    }
}
