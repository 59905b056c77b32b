/*
 * Shows a fixed presentation screen with a title that takes the app name as a format argument and
 * a description, both rendered from HTML markup held in string resources.
 */
package br.com.galvodor.activities;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.galvodor.R;

public class ApresentacaoActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apresentacao);

        TextView apresentacaoTitulo = findViewById(R.id.apresentacao_titulo);
        // Html.fromHtml turns the tags in the resource into styled text after the app name is
        // inserted.
        apresentacaoTitulo.setText(Html.fromHtml(getResources().getString(R.string.titulo_activity_nao_tenho_conta, getString(R.string.app_name))));

        TextView apresentacaoDesc = findViewById(R.id.apresentacao_Desc);
        apresentacaoDesc.setText(Html.fromHtml(getString(R.string.descricao_activity_nao_tenho_conta)));
    }
}
