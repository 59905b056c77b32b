package br.com.galvodor.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.adapters.AssembleiaGravacoesAdapter;
import br.com.galvodor.adapters.BaseAdapter;
import br.com.galvodor.models.Assembleia;
import br.com.galvodor.models.Gravacao;
import br.com.galvodor.util.Util;

import java.util.List;

/**
 * The recordings of an assembly's video meeting (extra "ASSEMBLEIA_KEY"); a tap plays one at its
 * URL in the app that opens it.
 */
public class AssembleiaGravacoesActivity extends AppCompatActivity implements BaseAdapter.Delegate<Gravacao> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assembleia_gravacoes);
        Assembleia assembleia = getIntent().getParcelableExtra("ASSEMBLEIA_KEY");

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.assembleia_gravacoes);
        toolbar.setSubtitle(assembleia.getNome());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        List<Gravacao> gravacoes = assembleia.getVideoconferencia() != null ? assembleia.getVideoconferencia().getGravacoes() : null;
        if (gravacoes == null || gravacoes.isEmpty()) {
            findViewById(R.id.layoutListaVazia).setVisibility(View.VISIBLE);
            return;
        }
        AssembleiaGravacoesAdapter adapter = new AssembleiaGravacoesAdapter(Util.obterTimeZone(this), this);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setItems(gravacoes);
    }

    @Override
    public void post(Gravacao gravacao) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gravacao.getURLExecucao())));
    }

    @Override
    public boolean ultimoElemento() {
        return true;
    }

    @Override
    public void proximaPagina() {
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
