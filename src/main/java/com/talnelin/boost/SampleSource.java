/*
 * Serves only as a holder for the Sample marker interface; the class has no members of its own.
 */
package com.talnelin.boost;

public final class SampleSource {
    /** A completed sample handed to SampleCallback. */
    public interface Sample {
    }
}
