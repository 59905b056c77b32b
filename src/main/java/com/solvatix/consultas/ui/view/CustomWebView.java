/*
 * Renders an HTML fragment inside a transparent WebView with no scroll bars, which stays hidden
 * until content arrives. setMargin and setMarginTop only store values, and setHtmlText reads them
 * when it builds the page, so they must be called before it. setHtmlText strips inline styles,
 * widens images to the body width, wraps the fragment in a template and loads it with caching off.
 */
package com.solvatix.consultas.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CustomWebView extends WebView {

    public static final String ENCODING_TYPE_UTF_8 = "UTF-8";
    public static final String WEB_VIEW_MIME_TYPE = "text/html; charset=utf-8";

    /**
     * Body width as a percentage of the viewport; the default 98 gives a body 98% wide, centered.
     */
    private int textMargin = 98;
    /**
     * Vertical body margin in pixels; it comes before auto in the CSS margin shorthand, so
     * horizontal centering is kept.
     */
    private int marginTop = 0;

    public CustomWebView(Context context) {
        super(context);
        inicializar();
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inicializar();
    }

    public void setMargin(int textMargin){
        this.textMargin = textMargin;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    private void inicializar() {
        this.getSettings().setJavaScriptEnabled(true);
        this.getSettings().setLoadWithOverviewMode(true);
        this.getSettings().setUseWideViewPort(true);
        this.getSettings().setAllowContentAccess(true);
        this.getSettings().setLoadsImagesAutomatically(true);
        this.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        this.setScrollbarFadingEnabled(false);
        this.setHorizontalScrollBarEnabled(false);
        this.setVerticalScrollBarEnabled(false);
        this.getSettings().setDefaultFontSize(16);
        this.setBackgroundColor(Color.TRANSPARENT);
        this.setWebViewClient(new WebViewCliente());
        this.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Starts hidden; only setHtmlText with non-null text makes it visible, so a null fragment
        // leaves nothing on screen.
        this.setVisibility(View.GONE);
    }

    public void setHtmlText(String htmlText) {
        // With textMargin 90 and marginTop 16, the body style becomes width:90%; margin:16px auto.
        String htmlTemplate = "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\"><meta charset=\"utf-8\"></head><body style=\" width:" + textMargin + "%; margin:" + marginTop + "px auto;\">{htmlBody}</body></html>";
        if (htmlText != null) {
            // Removes every double-quoted style attribute from the fragment, so the template's
            // body style decides the layout. Then each img tag gets a 100% width so images fit the
            // body.
            String finalHTML = htmlTemplate.replace("{htmlBody}", htmlText.replaceAll("style=\"[^\"]*\"", ""))
                    .replaceAll("<img", "<img style=\" width: 100%\"");
            this.setVisibility(View.VISIBLE);
            this.loadDataWithBaseURL(null, finalHTML.trim(), WEB_VIEW_MIME_TYPE, ENCODING_TYPE_UTF_8, null);
        }
    }

    private static class WebViewCliente extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            view.clearCache(true);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.e("WEB_VIEW_ERROR", description);
        }

    }
}
