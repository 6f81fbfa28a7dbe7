/*
 * Reports media position as a base position plus the real time elapsed since startRealtimeMs,
 * scaled by playback speed, through the injected Clock. resetPosition moves the base.
 * setPlaybackParameters first folds the time already played at the old speed into the base, so a
 * speed change does not make the position jump. While started is false, the position stays frozen
 * at baseUs.
 */
package com.talnelin.boost;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.MediaClock;

public final class PlaybackPositionTracker implements MediaClock {
    public final Clock clock;
    public long startRealtimeMs;
    public boolean started;
    public long baseUs;
    public PlaybackParameters playbackParameters;

    public PlaybackPositionTracker(Clock clock) {
        this.clock = clock;
        this.playbackParameters = PlaybackParameters.DEFAULT;
    }

    public final void resetPosition(long positionUs) {
        this.baseUs = positionUs;
        if (this.started) {
            // The clock restarts only while running; when stopped, the next start is expected to
            // set startRealtimeMs.
            this.startRealtimeMs = this.clock.elapsedRealtime();
        }
    }

    @Override
    public final void setPlaybackParameters(PlaybackParameters playbackParameters) {
        if (this.started) {
            // Example: base 0 with 2000 ms elapsed at speed 1 rebases to 2,000,000 µs, so the new
            // speed applies only to time from now on.
            resetPosition(getPositionUs());
        }
        this.playbackParameters = playbackParameters;
    }

    @Override
    public final PlaybackParameters getPlaybackParameters() {
        return this.playbackParameters;
    }

    @Override
    public final long getPositionUs() {
        long positionUs = this.baseUs;
        if (!this.started) {
            return positionUs;
        }
        long elapsedMs = this.clock.elapsedRealtime() - this.startRealtimeMs;
        // At speed 1, elapsed ms convert directly; otherwise they are scaled by the speed.
        positionUs += this.playbackParameters.speed == 1.0f ? C.msToUs(elapsedMs) : this.playbackParameters.getMediaTimeUsForPlayoutTimeMs(elapsedMs);
        return positionUs;
    }
}
