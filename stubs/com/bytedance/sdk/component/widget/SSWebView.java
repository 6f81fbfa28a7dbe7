// Stand-in for the Pangle ad SDK's web view wrapper (not served): a frame holding a WebView in field k.
package com.bytedance.sdk.component.widget;

import android.content.Context;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class SSWebView extends FrameLayout {
    public WebView k;

    public SSWebView(Context context) {
        super(context);
        k = new WebView(context);
        addView(k);
    }
}
