package br.com.galvodor.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.galvodor.R;
import br.com.galvodor.fragments.PatrimonioFragment;
import br.com.galvodor.models.Patrimonio;
import br.com.galvodor.util.Util;

/**
 * Shows one asset, handed in under PatrimonioFragment.PATRIMONIO by the list and by the search
 * by number.
 */
public class DetalhePatrimonioActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalhe_patrimonio);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.detalhes_do_patrimonio);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        Patrimonio patrimonio = getIntent().getParcelableExtra(PatrimonioFragment.PATRIMONIO);
        if (patrimonio == null) {
            finish();
            return;
        }
        // Brand and model read "Marca/Modelo" when both are there, as on the list's cards.
        String marcaModelo = patrimonio.getMarca();
        if (marcaModelo != null && patrimonio.getModelo() != null) {
            marcaModelo = marcaModelo.concat("/").concat(patrimonio.getModelo());
        }
        exibir(R.id.detalhePatrimonioDescricao, patrimonio.getDescricao());
        exibir(R.id.detalhePatrimonioNumero, patrimonio.getNumeroPatrimonio());
        exibir(R.id.detalhePatrimonioMarcaModelo, marcaModelo);
        exibir(R.id.detalhePatrimonioLocalizacao, patrimonio.getLocalizacao());
        exibir(R.id.detalhePatrimonioSituacao, patrimonio.getSituacao() != null ? getString(patrimonio.getSituacao().getNomeId()) : null);
        exibir(R.id.detalhePatrimonioEstadoConservacao, patrimonio.getEstadoConservacao() != null ? getString(patrimonio.getEstadoConservacao().getNomeId()) : null);
        exibir(R.id.detalhePatrimonioDataCompra, patrimonio.getDataCompra() != null && patrimonio.getDataCompra() != 0
                ? Util.dataFormatadaString(this, patrimonio.getDataCompra()) : null);
        exibir(R.id.detalhePatrimonioObservacao, patrimonio.getObservacao());
    }

    private void exibir(int id, String texto) {
        ((TextView) findViewById(id)).setText(Util.stringBuilder(texto));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
