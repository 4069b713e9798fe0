/*
 * Shows an HTML challenge. onCreateView inflates the layout, applies customization and loads the
 * decoded ACS HTML from uiConfig into a WebView, using a client chosen by Android version. When
 * the fragment stops, it replaces the page with the refresh HTML if one was supplied.
 */
package com.privador.android.sdk;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public class ChallengeHtmlFragment extends BaseChallengeFragment {
    protected WebView webView;

    private final Logger logger = new Logger(ChallengeHtmlFragment.class);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_three_ds_html, container, false);
        bindViews(view);
        applyCustomization();

        final String acsHtml = uiConfig.getAcsHtml();
        webView = view.findViewById(R.id.webview);
// The variable is declared as KitKatWebViewClient, so DefaultWebViewClient must be assignable to
// it; both clients are given this fragment.
KitKatWebViewClient client;

        // API 20 and below use the KitKat-specific client
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            logger.debug("Is used KitKatWebViewClient");
            client = new KitKatWebViewClient(this);
        } else {
            logger.debug("Is used DefaultWebViewClient");
            client = new DefaultWebViewClient(this);
        }
        webView.setWebViewClient(client);

        // The HTML is passed as a string with no base URL or history URL.
        webView.loadDataWithBaseURL(null, acsHtml, "text/html", "utf-8", null);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        // webView is assigned in onCreateView, so this relies on the view having been created
        // first.
        String html = uiConfig.getAcsHtmlRefresh();
        if (html != null) {
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }
    }
}
