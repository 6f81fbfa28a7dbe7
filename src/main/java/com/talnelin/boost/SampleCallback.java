/*
 * Receives start, flush and end events for a sample stream and each completed sample.
 */
package com.talnelin.boost;

public interface SampleCallback {
    void onEnd();

    void onFlush();

    void onSampleComplete(SampleSource.Sample sample, long j, int i);

    void onStart();
}
