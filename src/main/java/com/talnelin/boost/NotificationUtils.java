/*
 * Static pass-throughs to two platform getters: channel-group blocked state and remote-action icon
 * visibility.
 */
package com.talnelin.boost;

import android.app.NotificationChannelGroup;
import android.app.RemoteAction;

public final class NotificationUtils {
    public static boolean isChannelGroupBlocked(NotificationChannelGroup group) {
        return group.isBlocked();
    }

    public static boolean isActionIconShown(RemoteAction action) {
        return action.shouldShowIcon();
    }
}
