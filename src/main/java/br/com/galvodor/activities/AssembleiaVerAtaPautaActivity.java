/*
 * Displays either the pauta or the ata of an Assembleia as HTML in an ApplicationWebView. The
 * Assembleia must arrive in the intent under ASSEMBLEIA_KEY, otherwise the screen closes at once.
 * The mere presence of VISUALIZAR_PAUTA selects the pauta; without it the ata is shown, and an
 * empty or missing ata swaps the web view for an "unavailable" view. The toolbar starts with the
 * pauta title and configuraAta overwrites it.
 */
package br.com.galvodor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.galvodor.R;
import br.com.galvodor.models.Assembleia;
import br.com.galvodor.views.ApplicationWebView;

public class AssembleiaVerAtaPautaActivity extends AppCompatActivity {

    public static final String ASSEMBLEIA_KEY = "ASSEMBLEIA_KEY";
    /**
     * Only the presence of this extra is checked; its value is never read.
     */
    public static final String VISUALIZAR_PAUTA = "VISUALIZAR_PAUTA";

    private Assembleia assembleia;
    private ApplicationWebView assembleiaAtaPautaWebView;
    private View assembleiaAtaIndisponivel;

    /**
     * Kept by configuraToolbar so configuraAta can retitle the bar; configuraToolbar must
     * therefore run first in onCreate.
     */
    private ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assembleia_visualizar_ata_pauta);
        configuraToolbar();
        assembleiaAtaPautaWebView = findViewById(R.id.activity_assemblei_visualizar_ata_pauta_webView);
        assembleiaAtaIndisponivel = findViewById(R.id.activity_assemblei_visualizar_ata_pauta_ata_indisponivel);

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(ASSEMBLEIA_KEY)) {
            assembleia = intent.getParcelableExtra(ASSEMBLEIA_KEY);

            if (intent.hasExtra(VISUALIZAR_PAUTA)) {
                assembleiaAtaPautaWebView.setHtmlText(assembleia.getPauta());
            } else {
                configuraAta();
            }
        } else {
            // Without an Assembleia there is nothing to show, so the activity closes.
            finish();
        }
    }

    /**
     * Shows the ata instead of the pauta and changes the toolbar title to match.
     */
    private void configuraAta() {
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.descricao_da_ata));
        }

        // A null or zero-length ata hides the web view and reveals the unavailable message in its
        // place.
        if (assembleia.getAta() == null || assembleia.getAta().isEmpty()) {
            assembleiaAtaPautaWebView.setVisibility(View.GONE);
            assembleiaAtaIndisponivel.setVisibility(View.VISIBLE);
        } else {
            assembleiaAtaPautaWebView.setHtmlText(assembleia.getAta());
        }
    }

    private void configuraToolbar() {
        Toolbar toolbar = findViewById(us.zoom.sdksample.R.id.toolbar);
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        // The null check keeps the title and up arrow setup from failing if no action bar was
        // installed.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.descricao_da_pauta));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow closes this screen directly.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
