/*
 * An event for a ListenerSet that tells each AnalyticsListener the player was released, passing
 * the event time given when it was built.
 */
package com.talnelin.boost;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;

public final class ReleaseCallback implements ListenerSet.Event {
    /**
     * Every listener passed here must be an AnalyticsListener, or the cast throws.
     */
    @Override
    public final void invoke(Object listener) {
        ((AnalyticsListener) listener).onPlayerReleased(this.eventTime);
    }

    public final AnalyticsListener.EventTime eventTime;

    public ReleaseCallback(AnalyticsListener.EventTime eventTime, float f) {
        this.eventTime = eventTime;
    }
}
