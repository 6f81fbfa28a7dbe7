/*
 * Static helper that returns a LifecycleRegistryOwner's Lifecycle through its getLifecycle method.
 */
package com.talnelin.boost;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistryOwner;

public final class LifecycleOwners {
    @NonNull
    public static Lifecycle lifecycleOf(LifecycleRegistryOwner lifecycleRegistryOwner) {
        return lifecycleRegistryOwner.getLifecycle();
    }
}
