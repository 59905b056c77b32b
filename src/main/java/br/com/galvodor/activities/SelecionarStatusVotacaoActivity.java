/*
 * Lets the user pick a voting status from a list and returns it to the calling activity. onCreate
 * fills the options list, choosing between two status sets by user permission, and builds one list
 * row per option in the same order. A row tap places the matching StatusVotacao in the result
 * Intent under ARG_STATUS_VOTACAO and closes the screen. The Up button closes it without setting a
 * result.
 */
package br.com.galvodor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.galvodor.R;
import br.com.galvodor.enums.StatusVotacao;
import br.com.galvodor.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelecionarStatusVotacaoActivity extends AppCompatActivity {

    /**
     * Extra key under which the chosen StatusVotacao is returned to the caller.
     */
    public static final String ARG_STATUS_VOTACAO = "statusVotacao";

    /**
     * Row order in the ListView matches this list, so a click position indexes straight into it.
     */
    private ArrayList<StatusVotacao> opcoes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selecionar_status_votacao);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.votacao_selecionar_status));

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ListView listViewStatus = findViewById(R.id.votacao_lv_lista_status);
        List<Map<String, String>> lista = new ArrayList<Map<String, String>>();
        opcoes = new ArrayList<>();

        if (!Util.usuarioPossuiPermissao("O_GER_QUESTIONARIO", "F_VOTACAO", this)) {
            opcoes.add(StatusVotacao.TODOS);
            opcoes.add(StatusVotacao.ABERTO);
            opcoes.add(StatusVotacao.FINALIZADO);
            opcoes.add(StatusVotacao.CANCELADO);
            opcoes.add(StatusVotacao.RESPONDIDO);
        } else {
            opcoes.add(StatusVotacao.TODOS);
            opcoes.add(StatusVotacao.RASCUNHO);
            opcoes.add(StatusVotacao.PUBLICADO);
            opcoes.add(StatusVotacao.FINALIZADO);
            opcoes.add(StatusVotacao.CANCELADO);
        }

        // Each row is a one-entry map whose "name" key holds the plural label, which the adapter
        // binds to android.R.id.text1.
        for (StatusVotacao status : opcoes) {
            Map<String, String> item = new HashMap<String, String>();
            item.put("name", getString(status.getIdStringPlural()));
            lista.add(item);
        }
        String[] nomeItem = new String[]{"name"};
        int[] viewItem = new int[]{android.R.id.text1};

        listViewStatus.setAdapter(new SimpleAdapter(this, lista, android.R.layout.simple_list_item_1, nomeItem, viewItem));

        listViewStatus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                Intent i = new Intent();
                // The cast picks the Parcelable overload of putExtra; if StatusVotacao does not
                // implement Parcelable, this throws ClassCastException at runtime.
                i.putExtra(ARG_STATUS_VOTACAO, (Parcelable) opcoes.get(position));
                setResult(RESULT_OK, i);
                SelecionarStatusVotacaoActivity.this.finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // No setResult call here, so the caller receives RESULT_CANCELED.
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
