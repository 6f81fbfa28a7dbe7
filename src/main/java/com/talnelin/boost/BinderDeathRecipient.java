/*
 * Clears RemoteServiceConnector.service when the remote binder dies, so callers then see null.
 */
package com.talnelin.boost;

import android.os.IBinder;

public final class BinderDeathRecipient implements IBinder.DeathRecipient {

    @Override
    public final void binderDied() {
        RemoteServiceConnector.service = null;
    }
}
