/*
 * Parses one value from a JSON reader at the given scale, returns it as Object, and lets the
 * reader's IOException propagate.
 */
package com.talnelin.boost;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

/** Reads one animation value from JSON, scaled (lottie's own interface is package-private). */
public interface ValueParser {
    Object readScaledDuration(JsonReader reader, float scale) throws IOException;
}
