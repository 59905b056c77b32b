/*
 * Displays a help page in a WebView with JavaScript enabled. The URL comes from a
 * PerguntasFrequentesUrls extra, or URL_PERGUNTAS_FREQUENTES when there is none. onCreate must
 * call pegarUrlDoIntent before carregarHtml, because carregarHtml loads the URL chosen there. Some
 * links are intercepted and sent to native screens instead of loading. Back first walks the
 * WebView's history and only then closes the activity.
 */
package br.com.galvodor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.galvodor.R;
import br.com.galvodor.enums.PerguntasFrequentesUrls;
import br.com.galvodor.util.NavigationService;
import br.com.galvodor.util.OuvidoriaEmailUtil;

public class PerguntasFrequentesActivity extends AppCompatActivity {

    /**
     * Extra key under which callers put a Parcelable PerguntasFrequentesUrls value.
     */
    public static final String PERGUNTAS_FREQUENTES_KEY = "PERGUNTAS_FREQUENTES_KEY";

    private PerguntasFrequentesUrls perguntasFrequentesUrls ;
    private WebView webView;
    private View progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_perguntas_frequentes);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.icon_actionbar_back));
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setTitle(R.string.faq_perguntas_frequentes);
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setDisplayShowHomeEnabled(true);

        pegarUrlDoIntent();

        carregarHtml();

    }

    private void carregarHtml(){
        this.webView = findViewById(R.id.webView);
        progressView = findViewById(R.id.progressView);
        WebSettings webSettings = this.webView.getSettings();

        //Habilita o suporte a JavaScript
        webSettings.setJavaScriptEnabled(true);

        this.webView.loadUrl(this.perguntasFrequentesUrls.getUrl());
        // progressView stays visible until the first onPageFinished, which hides it and reveals
        // the WebView; nothing here shows it again on later page loads.
        this.webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                progressView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Checks run in this order and the first substring match wins. Returning true
                // stops the WebView from loading the URL, and false lets it load normally; for
                // example, any URL containing mailto goes to OuvidoriaEmailUtil instead of
                // loading.
                if(url.contains("login-associa-identificador")){
                    startActivity(new Intent(PerguntasFrequentesActivity.this, AssociarNovoIdentificadorActivity.class));
                    return true;
                }
                else if(url.contains("login-verifica-identificador")){
                    NavigationService.getInstancia().irParaCadastrarIdentificador(PerguntasFrequentesActivity.this, "", "", null);
                    return true;
                }
                else if(url.contains("login-forgot-password")){
                    NavigationService.getInstancia().irParaEsqueciSenha(PerguntasFrequentesActivity.this);
                    return true;
                }
                else if (url.contains("mailto")){
                    OuvidoriaEmailUtil.ouvidoriaEmailUtil(PerguntasFrequentesActivity.this);
                    return true;
                }
                return false;
            }
        });
    }

    private void pegarUrlDoIntent(){
        Intent intent = this.getIntent();

        if(intent != null && intent.hasExtra(PERGUNTAS_FREQUENTES_KEY)){

            this.perguntasFrequentesUrls = intent.getParcelableExtra(PERGUNTAS_FREQUENTES_KEY);
        }

        // Covers both a missing extra and one that unparcels to null, so perguntasFrequentesUrls
        // is never null when carregarHtml runs.
        if(this.perguntasFrequentesUrls == null) {
            this.perguntasFrequentesUrls = PerguntasFrequentesUrls.URL_PERGUNTAS_FREQUENTES;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, not only home, is treated as back.
        this.onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Steps back through pages visited inside the WebView first, and closes the activity only
        // when there is no history left.
        if(this.webView.canGoBack()){
            webView.goBack();
        }
        else{
            super.onBackPressed();
        }
    }
}
