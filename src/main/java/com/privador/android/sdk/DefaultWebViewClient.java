package com.privador.android.sdk;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;

/**
 * The client for API 21 and later, which also report navigations as requests.
 */
class DefaultWebViewClient extends KitKatWebViewClient {
    DefaultWebViewClient(ChallengeHtmlFragment fragment) {
        super(fragment);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return handleUrl(request.getUrl().toString());
    }
}
