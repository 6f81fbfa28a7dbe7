/*
 * A Runnable that computes a value from the stored context and passes it to the stored callback.
 * Any exception is printed and swallowed, so the callback is skipped when computing the value
 * fails.
 */
package com.talnelin.boost;

import android.content.Context;

public final class ServiceInfoRunnable implements Runnable {

    public com.ironsource.sdk.service.d callback;

    public Context context;

    public ServiceInfoRunnable(Context context, com.ironsource.sdk.service.d callback) {


        this.callback = callback;

        this.context = context;

    }

    @Override
    public final void run() {

        try {

            callback.a(com.ironsource.sdk.service.b.a(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
