/*
 * Displays the list of attendants passed in by the caller under "lista_atendentes" and returns the
 * tapped one to the caller under "avaliacoes_selecionadas" with RESULT_OK, then closes.
 */
package br.com.galvodor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.adapters.SelecionarAtendenteAdapter;
import br.com.galvodor.models.Colaborador;

import java.util.ArrayList;

public class SelecionarAtendenteActivity extends AppCompatActivity implements SelecionarAtendenteAdapter.AtendenteItemClick {

    private ArrayList<Colaborador> atendentes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_selecionar_atendente);

        Bundle dados = getIntent().getExtras();
        // Requires the launching intent to carry extras; with none, dados is null and this line
        // throws. The unchecked cast assumes the extra is an ArrayList of Colaborador.
        atendentes = (ArrayList<Colaborador>) dados.get("lista_atendentes");


        Toolbar toolbar = findViewById(us.zoom.sdksample.R.id.toolbar);
        toolbar.setTitle(getString(R.string.atendimento_aba_detalhes_atendente));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        RecyclerView mRecyclerView = findViewById(R.id.selecionar_atendente_lista);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The activity is passed as the click listener, so taps come back through
        // onItemClickListener with a row position.
        mRecyclerView.setAdapter(new SelecionarAtendenteAdapter(SelecionarAtendenteActivity.this, atendentes));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClickListener(int position) {
        Intent intent = new Intent();
        intent.putExtra("avaliacoes_selecionadas", atendentes.get(position));
        setResult(RESULT_OK, intent);
        finish();

    }
}
