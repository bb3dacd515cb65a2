/*
 * A WebView that enables JavaScript and DOM storage and sets a plain WebViewClient, so followed
 * links load in this view.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** WebView for story pages with JavaScript on, opening links inside itself. */
public class MyWebView extends WebView {
    public MyWebView(Context context) {
        // Delegates to the two-argument constructor, so both construction paths get the same
        // settings.
        this(context, null);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient());
    }
}
