package br.com.galvodor.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.adapters.ContatoDeEmergenciaAdapter;
import br.com.galvodor.controllers.ContatoEmergenciaController;
import br.com.galvodor.controllers.UiControllerListener;
import br.com.galvodor.models.ContatoEmergencia;
import br.com.galvodor.models.DadosPessoa;
import br.com.galvodor.models.ErrorResponse;
import br.com.galvodor.models.TotalRegistros;

import java.util.List;

/**
 * The emergency contacts of the resident passed as "ARG_MORADOR", page by page; a contact opens
 * its details, the button opens the form of a new one and the list is read again when it returns.
 */
public class ActivityContatosDeEmergencia extends AppCompatActivity implements UiControllerListener<ContatoEmergencia>,
        ContatoDeEmergenciaAdapter.ContatoEmergenciaDelegate {

    private static final int REQUEST_CRIAR_CONTATO = 1;

    private ContatoEmergenciaController controller;
    private ContatoDeEmergenciaAdapter adapter;
    private DadosPessoa morador;
    private View textViewVazio;
    private int pagina = 1;
    private boolean ultimaPagina;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contatos_de_emergencia);
        morador = getIntent().getParcelableExtra("ARG_MORADOR");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.contatos_de_emergencia);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        textViewVazio = findViewById(R.id.textViewVazio);
        adapter = new ContatoDeEmergenciaAdapter(this, null);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        findViewById(R.id.buttonAdicionar).setOnClickListener(v -> {
            Intent intent = new Intent(this, ActivityCriarContatosDeEmergencia.class);
            intent.putExtra("ARG_MORADOR", (Parcelable) morador);
            startActivityForResult(intent, REQUEST_CRIAR_CONTATO);
        });

        controller = new ContatoEmergenciaController(this);
        controller.inicializar();
        carregar(1);
    }

    private void carregar(int pagina) {
        this.pagina = pagina;
        controller.listarContatosEmergencia(morador, pagina);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CRIAR_CONTATO && resultCode == RESULT_OK) {
            carregar(1);
        }
    }

    @Override
    public void resultado(List<ContatoEmergencia> resultados, boolean carregarMais, int codigoRequest) {
        ultimaPagina = !carregarMais;
        if (pagina == 1) {
            adapter.setItems(resultados);
        } else {
            adapter.addItems(resultados);
        }
        textViewVazio.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void itemExcluido(ContatoEmergencia resultado, int codigoRequest) {
        adapter.removerItem(resultado);
        textViewVazio.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void post(ContatoEmergencia item) {
        Intent intent = new Intent(this, ContatoEmergenciaActivity.class);
        intent.putExtra(ContatoEmergenciaActivity.CONTATO_EMERGENCIA_KEY, item);
        startActivity(intent);
    }

    @Override
    public void remover(ContatoEmergencia contatoEmergencia) {
        controller.excluirContatoEmergencia(morador, contatoEmergencia);
    }

    @Override
    public boolean ultimoElemento() {
        return ultimaPagina;
    }

    @Override
    public void proximaPagina() {
        if (!ultimaPagina) {
            carregar(pagina + 1);
        }
    }

    @Override
    public void falha(ErrorResponse erro, int codigoRequest) {
        Toast.makeText(this, erro.getMensagem(), Toast.LENGTH_LONG).show();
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
    public void resultado(ContatoEmergencia resultado, int codigoRequest) {
    }

    @Override
    public void postRequest() {
    }

    @Override
    public void totalDeSegmentos(TotalRegistros segmentos) {
    }

    @Override
    public Activity activity() {
        return this;
    }
}
