/*
 * A WebView that renders an HTML fragment inside a fixed page template and stays hidden until
 * content arrives. Both constructors configure it through inicializar(), which also installs a
 * client that clears the cache after each page load and logs load errors. setHtmlText strips
 * inline style attributes, stretches images to full width, wraps the result in a body sized by
 * textMargin and marginTop, then shows the view and loads the page. The margin setters take effect
 * only on the next setHtmlText call.
 */
package br.com.galvodor.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ApplicationWebView extends WebView {

    public static final String WEB_VIEW_MIME_TYPE = "text/html; charset=utf-8";
    public static final String ENCODING_TYPE_UTF_8 = "UTF-8";
    /**
     * Body width as a percent of the viewport. The default 98 yields width:98%, and the auto
     * horizontal margins center the body.
     */
    private int textMargin = 98;
    /**
     * Vertical body margin in pixels; the horizontal margin is always auto.
     */
    private int marginTop = 0;
    public ApplicationWebView(Context context) {
        super(context);
        inicializar();
    }

    public ApplicationWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inicializar();
    }


    public void setMargin(int margin){
        this.textMargin = margin;
    }

    public void setMarginTop(int marginTop){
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
        // The view is hidden from the start, and only a non-null setHtmlText call makes it
        // visible.
        this.setVisibility(GONE);
    }

    public void setHtmlText(String text) {
        String htmlFormat = "<!DOCTYPE html>" +
                "<html>" +
                "<head>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">" +
                "<meta charset=\"utf-8\">" +
                "</head>" +
                "<body style=\" width:" + this.textMargin + "%; margin:" + this.marginTop + "px auto;\">" +
                "{htmlBody}" +
                "</body>" +
                "</html>";
        String payload;
        // Null text changes nothing: the view keeps its visibility and its previous content.
        if (text != null) {
            // All style attributes are removed first, so the width style added to images on the
            // next line survives. For example, <img style="x" src=a> ends up as <img style="
            // width: 100%"  src=a>.
            payload = text.replaceAll("style=\"[^\"]*\"", "");
            payload = payload.replaceAll("<img", "<img style=\" width: 100%\"");
            payload = htmlFormat.replace("{htmlBody}", payload);
            this.setVisibility(VISIBLE);
            this.loadDataWithBaseURL(null, payload.trim(), WEB_VIEW_MIME_TYPE, ENCODING_TYPE_UTF_8, null);
        }
    }

    private static class WebViewCliente extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            view.clearCache(true);
        }

        @Override
        public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
            Log.e("WEB_VIEW_ERROR", description);
        }
    }
}
