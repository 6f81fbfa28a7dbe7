/*
 * A Runnable that destroys the object the owner's web view holds, ignoring anything thrown, and
 * then clears owner.webView whether or not that succeeded or the view was null.
 */
package com.talnelin.boost;

import com.bytedance.sdk.component.widget.SSWebView;

public final class WebViewDestroyer implements Runnable {
    public final WebViewHolder owner;

    public WebViewDestroyer(WebViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        SSWebView webView = owner.webView;
        if (webView != null) {
            try {
                webView.k.destroy();
            } catch (Throwable t) {
            }
        }
        owner.webView = null;
    }
}
