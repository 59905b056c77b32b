/*
 * Shows a presentation page whose HTML body comes from a string resource and is rendered in a
 * WebView with JavaScript enabled, and hides the title view when it has no text.
 */
package br.com.galvodor.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.galvodor.R;

public class ApresentacaoPersonalizadaActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apresentacao_personalizada);

        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Empty base and history URLs are passed, and the resource is loaded as UTF-8 HTML.
        webView.loadDataWithBaseURL("", getString(R.string.descricao_activity_apresentacao), "text/html", "UTF-8", "");

        TextView titulo = findViewById(R.id.apresentacao_titulo);
        // This code never sets the title, so it stays empty unless the layout gives it text; GONE
        // then frees its space.
        if(TextUtils.isEmpty(titulo.getText())) {
            titulo.setVisibility(View.GONE);
        }
    }
}
