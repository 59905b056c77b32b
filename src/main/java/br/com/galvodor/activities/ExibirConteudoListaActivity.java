/*
 * Shows a titled list of either the voters behind a choice or the statistic's other answers.
 * onCreate requires both PARAM_VALORES and PARAM_TITULO. When the statistic has no other answers,
 * it wraps each Eleitor in a RespostaEstatisticaAberta; otherwise it uses those answers directly.
 * The adapter is told which mode applies.
 */
package br.com.galvodor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.adapters.VotacaoResultadoParcialAbertaAdapter;
import br.com.galvodor.models.Eleitor;
import br.com.galvodor.models.RespostaEstatisticaAberta;
import br.com.galvodor.models.RespostaEstatisticaEscolha;

import java.util.ArrayList;
import java.util.List;

public class ExibirConteudoListaActivity extends AppCompatActivity {
    public static final String PARAM_VALORES = "PARAM_VALORES";
    public static final String PARAM_TITULO = "PARAM_TITULO";

    private List<RespostaEstatisticaAberta> dadosAdapter = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exibir_conteudo_lista);

        Intent intent = getIntent();
        // Missing extras are treated as a programming error, so the activity crashes instead of
        // showing an empty list.
        if (intent == null || !intent.hasExtra(PARAM_VALORES) || !intent.hasExtra(PARAM_TITULO)) {
            throw new RuntimeException("Should pass PARAM_VALORES and PARAM_TITULO");
        }

        final RespostaEstatisticaEscolha respostaEstatistica = intent.getParcelableExtra(PARAM_VALORES);
        final String titulo = intent.getStringExtra(PARAM_TITULO);

        final Toolbar toolbar = findViewById(us.zoom.sdksample.R.id.toolbar);
        toolbar.setTitle(titulo);
        setSupportActionBar(toolbar);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // A null or empty other-answers list selects voter mode. For example, zero other answers
        // and three voters give three rows, each holding only an Eleitor.
        boolean usarRespostaEleitores = respostaEstatistica.getRespostasOutros() == null || respostaEstatistica.getRespostasOutros().isEmpty();
        if(usarRespostaEleitores) {
            for (final Eleitor e: respostaEstatistica.getEleitores()) {
                final RespostaEstatisticaAberta res = new RespostaEstatisticaAberta();
                res.setEleitor(e);
                dadosAdapter.add(res);
            }
        }
        else {
            // Replaces the initial empty list with the statistic's own list.
            dadosAdapter = respostaEstatistica.getRespostasOutros();
        }

        final RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new VotacaoResultadoParcialAbertaAdapter(dadosAdapter, usarRespostaEleitores));
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow acts like back; any other menu item is reported as unhandled.
            onBackPressed();
            return true;
        }
        return false;
    }
}
