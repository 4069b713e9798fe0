package com.privador.android.sdk;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

/**
 * Keeps the ACS page in place: the one navigation it lets through is the form submit to the
 * challenge return URL, whose query (the form data) goes to the fragment's callback.
 */
class KitKatWebViewClient extends WebViewClient {
    static final String CHALLENGE_RETURN_URL = "https://emv3ds/challenge";

    final ChallengeHtmlFragment fragment;

    KitKatWebViewClient(ChallengeHtmlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleUrl(url);
    }

    boolean handleUrl(String url) {
        if (url.toLowerCase(Locale.ROOT).startsWith(CHALLENGE_RETURN_URL)) {
            this.fragment.callback.onCodeReceived(Uri.parse(url).getEncodedQuery());
        }
        return true;
    }
}
