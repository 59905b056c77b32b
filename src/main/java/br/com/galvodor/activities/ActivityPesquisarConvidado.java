/*
 * Guest search form for a reservation. The user enters name, email and document number and picks
 * statuses through ListaSelecaoItemSimplesService. Applying the filter opens
 * ActivityReservaListaConvidados in search mode with these filters, the reservation id and the
 * management object. onActivityResult handles both round trips, telling them apart by request
 * code. A picker result replaces the shared statusSelecionados list and redraws the status field.
 * An OK result from the search closes this form. onCreate builds the status options and reads the
 * arguments before it attaches any listener that uses them.
 */
package br.com.galvodor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.galvodor.R;
import br.com.galvodor.enums.StatusConvidado;
import br.com.galvodor.models.GerenciamentoReserva;
import br.com.galvodor.services.ListaSelecaoItemSimplesService;

import java.util.ArrayList;
import java.util.Arrays;

public class ActivityPesquisarConvidado extends AppCompatActivity {

    private AutoCompleteTextView pesquisaNome;
    private AutoCompleteTextView pesquisaEmail;
    private AutoCompleteTextView pesquisaStatus;
    private AutoCompleteTextView pesquisaNumDocumento;
    private Button aplicarFiltroButton;
    /**
     * The shared selection: the picker replaces it, the clear link empties it in place, and apply
     * sends whatever it holds at that moment.
     */
    private ArrayList<StatusConvidado> statusSelecionados = new ArrayList<>();
    private ArrayList<StatusConvidado> statusConvidados;
    /**
     * Read from ID_RESERVA_KEY, defaulting to 0 when that extra is absent, and passed on unchanged
     * to the list screen.
     */
    private Integer idReserva;
    private GerenciamentoReserva gerenciamentoReserva;
    /**
     * Kept distinct from CODIGO_SELECAO_ITEM so onActivityResult can tell a search result from a
     * status selection result.
     */
    private static final int EFETUAR_PESQUISA = 256;
    private TextView limparFiltro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pesquisar_convidados);
        statusConvidados = new ArrayList<>();
        statusConvidados.addAll(Arrays.asList(StatusConvidado.values()));
        statusConvidados.remove(StatusConvidado.TODOS);
        pegarArgumentos();
        findViews();
        configuraToolbar();
        limparFiltro();
        selecaoStatus();
        aplicarFiltro();
    }

    private void aplicarFiltro() {
        aplicarFiltroButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityPesquisarConvidado.this, ActivityReservaListaConvidados.class);
                Bundle extras = new Bundle();
                // Text fields are trimmed, so a field holding only spaces is sent as an empty
                // string.
                extras.putString("NOME_KEY", pesquisaNome.getText().toString().trim());
                extras.putString("EMAIL_KEY", pesquisaEmail.getText().toString().trim());
                extras.putString("NUM_DOCUMENTO_KEY", pesquisaNumDocumento.getText().toString().trim());
                extras.putParcelableArrayList("STATUS_CONVIDADO_FILTRO_KEY", statusSelecionados);
                extras.putSerializable("GERENCIAMENTO_RESERVA", gerenciamentoReserva);
                // Tells the list screen it was opened as a search rather than as a plain listing.
                extras.putBoolean("EH_ESTADO_DE_PESQUISA_KEY", true);
                extras.putInt("ID_RESERVA_KEY", idReserva);
                intent.putExtras(extras);
                // Launched with EFETUAR_PESQUISA so that a RESULT_OK coming back closes this form
                // as well.
                startActivityForResult(intent, EFETUAR_PESQUISA);
            }
        });
    }

    private void pegarArgumentos() {
        Intent intent = getIntent();
        if (intent != null) {
            idReserva = intent.getIntExtra("ID_RESERVA_KEY", 0);
            gerenciamentoReserva = (GerenciamentoReserva) intent.getSerializableExtra("GERENCIAMENTO_RESERVA");
        }
    }

    private void selecaoStatus() {
        pesquisaStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the options together with the current selection to the picker, whose
                // reply arrives under CODIGO_SELECAO_ITEM.
                new ListaSelecaoItemSimplesService(ActivityPesquisarConvidado.this,
                        R.string.selecione_o_status, statusConvidados, statusSelecionados).startActivityForResult();
            }
        });
    }

    private void limparFiltro() {
        limparFiltro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empties the existing list rather than replacing it, so the next apply sends an
                // empty status filter.
                statusSelecionados.clear();
                pesquisaStatus.setText(null);
                pesquisaNome.setText(null);
                pesquisaEmail.setText(null);
                pesquisaNumDocumento.setText(null);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Results with code CODIGO_SELECAO_ITEM carry the chosen statuses under
            // ITENS_SELECIONADOS_EXTRA_KEY, and they replace the previous list.
            if (requestCode == ActivitySelecaoItens.CODIGO_SELECAO_ITEM
                    && data != null) {
                // Replaces the list reference, so later applies send the picker's list, or null if
                // the extra is missing.
                statusSelecionados = data.getParcelableArrayListExtra("ITENS_SELECIONADOS_EXTRA_KEY");
                // Every status except TODOS selected counts as "all"
                if (statusSelecionados == null || statusSelecionados.size() == (StatusConvidado.values().length - 1)) {
                    pesquisaStatus.setText(R.string.filtro_todos);
                }else {
                    // Worked example: titles "A" and "B" build "A, B, ", trim gives "A, B,", and
                    // the regex drops the final comma to show "A, B"; an empty selection shows an
                    // empty field.
                    String status = "";
                    for (StatusConvidado statusConvidado: statusSelecionados) {
                        status = status.concat(getString(statusConvidado.getTitulo())).concat(", ");
                    }
                    status = status.trim().replaceAll(",$", "");
                    pesquisaStatus.setText(status);
                }
            } else if (requestCode == EFETUAR_PESQUISA) {
                // When the search screen returns OK, this form finishes too, so the user does not
                // land back on it.
                finish();
            }
        }
    }

    private void configuraToolbar() {
        Toolbar toolbar = findViewById(us.zoom.sdksample.R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(getString(R.string.pesquisar_convidados));
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation just closes the form without applying any filter; other items return
        // false.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }

    private void findViews() {
        pesquisaNome = findViewById(R.id.pesquisaNome);
        pesquisaNumDocumento = findViewById(R.id.pesquisaNumDocumento);
        pesquisaEmail = findViewById(R.id.pesquisaEmail);
        pesquisaStatus = findViewById(R.id.pesquisaStatus);
        aplicarFiltroButton = findViewById(R.id.aplicarFiltroButton);
        limparFiltro = findViewById(R.id.limparFiltro);
    }
}
