/*
 * Paint subclass whose constructors can set flags and a PorterDuff transfer mode. setTextLocales
 * is overridden to do nothing, so locale lists passed to it have no effect.
 */
package com.talnelin.boost;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.LocaleList;

import androidx.annotation.NonNull;

public final class XfermodePaint extends Paint {
    public XfermodePaint(int flags) {
        super(flags);
    }

    @Override
    public final void setTextLocales(@NonNull LocaleList localeList) {
    }

    public XfermodePaint(PorterDuff.Mode mode) {
        // Uses Paint's default flags and sets only the transfer mode.
        setXfermode(new PorterDuffXfermode(mode));
    }

    public XfermodePaint(PorterDuff.Mode mode, int flags) {
        super(flags);
        setXfermode(new PorterDuffXfermode(mode));
    }

    public XfermodePaint() {
    }
}
