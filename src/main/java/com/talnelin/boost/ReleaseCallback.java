package com.talnelin.boost;

public final class ReleaseCallback implements ListenerSet.Event {
    @Override
    public final void invoke(Object obj) {
        ((PlaybackListener) obj).onReleased();
    }

    public ReleaseCallback(PlaybackListener.EventTime eventTime, float f) {
    }
}
