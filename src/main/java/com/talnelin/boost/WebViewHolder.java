/*
 * One mutable public field holding an SSWebView, null until something sets it.
 */
package com.talnelin.boost;

import com.bytedance.sdk.component.widget.SSWebView;

/** Holds the ad web view until WebViewDestroyer destroys it. */
public class WebViewHolder {
    public SSWebView webView;
}
