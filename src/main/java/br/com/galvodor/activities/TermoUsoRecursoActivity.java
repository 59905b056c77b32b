/*
 * Read-only viewer for a terms text passed in the intent: the optional title goes into the
 * toolbar, and the HTML body goes into a WebView. It falls back to a bundled string resource when
 * no text extra is given. Up navigation is always on, the spinner hides when the page finishes,
 * and links open in an external viewer.
 */
package br.com.galvodor.activities;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.galvodor.R;
import br.com.galvodor.util.ComunidadesApp;

public class TermoUsoRecursoActivity extends AppCompatActivity {

    public static final String TERMO_TITULO = "tituloTermo";
    public static final String TERMO_TEXTO = "textoTermo";
    private WebView texto;
    private ProgressBar carregando;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_termo);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            // Without a title extra the toolbar keeps its default title.
            if (getIntent().getStringExtra(TERMO_TITULO) != null){
                actionBar.setTitle(getIntent().getStringExtra(TERMO_TITULO));
            }
        }
        texto = findViewById(R.id.termo_text);
        carregando = findViewById(R.id.termo_carregando);
        texto.setWebViewClient(new WebViewClient() {

            public void onPageFinished(WebView view, String url) {
                carregando.setVisibility(View.GONE);
                texto.setBackgroundColor(Color.TRANSPARENT);
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link leaves the app through ACTION_VIEW, and returning true stops the
                // WebView from loading it in place.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            }
        });

        if (getIntent().getStringExtra(TERMO_TEXTO) != null) {
            // Passed text is loaded with an explicit UTF-8 encoding and no base URL; the fallback
            // below puts the charset only in the MIME type.
            texto.loadDataWithBaseURL(null, getIntent().getStringExtra(TERMO_TEXTO), "text/html; charset=utf-8", "UTF-8", null);
        } else {
            texto.loadData(getResources().getString(R.string.termo_texto), "text/html; charset=utf-8", null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((ComunidadesApp) getApplication()).sendTrackerScreenView("Termo");
    }

}
