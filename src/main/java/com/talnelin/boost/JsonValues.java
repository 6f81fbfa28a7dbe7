/*
 * Reads a JSON value that may be either a plain number or an array, keeping only the array's first
 * element.
 */
package com.talnelin.boost;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public final class JsonValues {
    /** Reads a number, or the first number of an array (the rest of the array is skipped). */
    public static float readNumber(JsonReader reader) throws IOException {
        JsonReader.Token token = reader.peek();
        if (token == JsonReader.Token.NUMBER) {
            return (float) reader.nextDouble();
        }
        if (token != JsonReader.Token.BEGIN_ARRAY) {
            // Any other token, such as a string or null, is rejected with an exception rather than
            // skipped.
            throw new IllegalArgumentException("Unknown value for token of type " + token);
        }
        reader.beginArray();
        float value = (float) reader.nextDouble();
        // The remaining elements are skipped so that endArray finds the array's end and the reader
        // is left after the whole value.
        while (reader.hasNext()) {
            reader.skipValue();
        }
        reader.endArray();
        return value;
    }
}
