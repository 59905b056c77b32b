package br.com.galvodor.activities;

import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.galvodor.R;
import br.com.galvodor.enums.AssuntoMensagem;
import br.com.galvodor.enums.StatusAvaliacao;
import br.com.galvodor.enums.StatusSolucao;
import br.com.galvodor.models.Atendimento;
import br.com.galvodor.models.Mensagem;

/**
 * Shows the rating of the request passed in "solicitacao_selecionada": its stars and their label,
 * whether it was solved, and the comment of the rating message, which the details list leaves out.
 */
public class AtendimentoVerAvaliacaoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_atendimento_ver_avaliacao);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.atendimento_aba_detalhes_ver_avaliacao));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        Atendimento atendimento = (Atendimento) getIntent().getSerializableExtra(DetalhesSolicitacaoActivity.CONST_SOLICITACAO_SELECIONADA);

        Integer avaliacao = atendimento.getAvaliacaoAtendimento();
        if (avaliacao != null) {
            RatingBar ratingBar = findViewById(R.id.atendimento_ver_avaliacao_rating_bar);
            ratingBar.setRating(avaliacao);
            StatusAvaliacao statusAvaliacao = StatusAvaliacao.valueOf(avaliacao);
            if (statusAvaliacao != null) {
                TextView nota = findViewById(R.id.atendimento_ver_avaliacao_nota);
                nota.setText(statusAvaliacao.getIdString());
            }
        }

        StatusSolucao statusSolucao = StatusSolucao.valueOf(atendimento.getStatusSolucao());
        if (statusSolucao != null) {
            TextView solucao = findViewById(R.id.atendimento_ver_avaliacao_solucao);
            solucao.setText(statusSolucao.getIdString());
        }

        String assuntoAvaliacao = getString(AssuntoMensagem.AVALIACAO.getIdString());
        TextView comentario = findViewById(R.id.atendimento_ver_avaliacao_comentario);
        for (Mensagem mensagem : atendimento.getMensagens()) {
            if (assuntoAvaliacao.equals(mensagem.getAssunto()) && mensagem.getConteudo() != null) {
                comentario.setText(Html.fromHtml(mensagem.getConteudo()));
            }
        }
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
