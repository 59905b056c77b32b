/*
 * Loads one terms-of-use text by id through LoginApi and shows the HTML in a WebView, with a
 * spinner until the page finishes. The TERMO_LEITURA extra picks one of two modes. In read-only
 * mode the agree layout is hidden and Up and Back work. In agreement mode Back is ignored, so the
 * screen closes only through termoAceito, which returns RESULT_OK to the activity that started it.
 */
package br.com.galvodor.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.galvodor.R;
import br.com.galvodor.services.LoginApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.ComunidadesApp;

import org.json.JSONException;
import org.json.JSONObject;

public class TermoUsoNovoActivity extends AppCompatActivity {

    public static final String TERMO_LEITURA = "somenteLeitura";
    private WebView texto;
    /**
     * Read once from the intent in onCreate; it governs both the agree layout and whether Back
     * works.
     */
    private boolean apenasLeitura;
    private LoginApi api;
    private ProgressBar carregando;
    private Resources recursos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_termo_uso_novo);
        recursos = getResources();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.termo_titulo);
        }
        texto = findViewById(R.id.termo_text);
        carregando = findViewById(R.id.termo_carregando);
        RelativeLayout layoutConcordar = findViewById(R.id.layout_concordar);
        texto.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                // The spinner hides only when the WebView reports the page loaded, so a failed
                // request leaves it showing unless hidden elsewhere.
                carregando.setVisibility(View.GONE);
                texto.setBackgroundColor(Color.TRANSPARENT);
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link in the terms opens in an external ACTION_VIEW handler, and returning
                // true stops the WebView from loading it itself.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            }
        });
        api = new LoginApi(this);
        apenasLeitura = getIntent().getBooleanExtra(TERMO_LEITURA, false);
        if (apenasLeitura){
            layoutConcordar.setVisibility(View.GONE);
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowHomeEnabled(true);
            }
        }
        // With no "idTermoUso" extra the id is -1, and it is still sent to the API as is.
        buscarTermo(getIntent().getIntExtra("idTermoUso", -1));
    }

    @Override
    public void onResume() {
        super.onResume();
        ((ComunidadesApp) getApplication()).sendTrackerScreenView("Termo");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        //noinspection SimplifiableIfStatement
        if (item.getItemId() == android.R.id.home) {
            // Calls the superclass directly to skip this class's onBackPressed; the Up arrow is
            // only enabled in read-only mode anyway.
            super.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // In agreement mode Back does nothing, so the caller can never get RESULT_CANCELED from a
        // Back press.
        if (apenasLeitura){
            super.onBackPressed();
        }
    }

    private void buscarTermo(int id) {
        api.retornarTermo(id, new RequestInterceptor<String>(this) {

            @Override
            public void onSuccess(String resposta) {
                try {
                    JSONObject jsonObject = new JSONObject(resposta);
                    // The response is expected to be JSON whose "termoUso" field holds HTML. A
                    // missing field hides the spinner and shows the error dialog.
                    TermoUsoNovoActivity.this.texto.loadDataWithBaseURL(null, jsonObject.getString("termoUso"), "text/html", "utf-8", null);
                } catch (JSONException e) {
                    e.printStackTrace();
                    carregando.setVisibility(View.GONE);
                    // A body that is not JSON, or has no "termoUso" field, hides the spinner
                    // before showing the error.
                    mostrarErroTermo();
                }
            }

            @Override
            public void onError(int status, String resposta) {
                Log.i("TermoUsoNovoActivity: ", "buscarTermo");
                // The status and body are not used; the user sees the same error dialog as for bad
                // JSON.
                mostrarErroTermo();
            }
        });
    }

    private void mostrarErroTermo() {
        // The dialog's only button just dismisses it, leaving the user on this screen.
        new AlertDialog.Builder(this)
                .setMessage(recursos.getString(R.string.termo_uso_erro))
                .setNegativeButton(recursos.getString(R.string.detalhesRecurso_alerta_cancelar), null)
                .create()
                .show();
    }

    /**
     * Takes a View so it can act as a click handler; RESULT_OK is what the caller checks before it
     * sends the acceptance.
     */
    public void termoAceito(View v) {
        setResult(RESULT_OK);
        finish();
    }
}
