package br.com.galvodor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.adapters.ProcuradorAdapter;
import br.com.galvodor.enums.TipoProcurador;
import br.com.galvodor.models.Assembleia;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.Procurador;
import br.com.galvodor.services.AssembleiaApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.ProgressBarUtil;
import br.com.galvodor.util.Util;

import java.util.List;

/**
 * Picks the grantor or the proxy holder (extra "ARG_TIPO_PROCURADOR") of a proxy for an assembly
 * (extra "assembleia"): the people the unit already registered for it, or a new one entered in
 * AssembleiaCadastroProcuradorActivity. The person goes back under "ARG_PROCURADOR" with
 * RESULT_OK.
 */
public class AssembleiaListarProcuradorActivity extends AppCompatActivity implements ProcuradorAdapter.ProcuradorCallback {

    private static final int REQUEST_CADASTRO = 91;

    private TipoProcurador tipoProcurador;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assembleia_listar_procurador);
        tipoProcurador = (TipoProcurador) getIntent().getSerializableExtra("ARG_TIPO_PROCURADOR");
        Assembleia assembleia = getIntent().getParcelableExtra(AssembleiaCadastroProcuracaoActivity.ARG_ASSEMBLEIA);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(tipoProcurador == TipoProcurador.PROCURADO ? R.string.assembleia_selecione_procurado : R.string.assembleia_selecione_procurador);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        findViewById(R.id.criar).setOnClickListener(v -> {
            Intent intent = new Intent(this, AssembleiaCadastroProcuradorActivity.class);
            intent.putExtra("ARG_TIPO_PROCURADOR", tipoProcurador);
            startActivityForResult(intent, REQUEST_CADASTRO);
        });

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ProgressBarUtil progressBarUtil = new ProgressBarUtil(this);
        progressBarUtil.show();
        Contrato contrato = Util.obterContrato(this);
        new AssembleiaApi(this).listarProcuradoresAssembleia(assembleia.getIdAssembleia(), contrato.getIdContrato(),
                contrato.getEmpresa().getIdEmpresa(), contrato.getEmpresa().getIdClienteGroup(),
                new RequestInterceptor<List<Procurador>>(this) {
                    @Override
                    public void postRequest() {
                        progressBarUtil.dismiss();
                    }

                    @Override
                    public void onSuccess(List<Procurador> procuradores) {
                        recyclerView.setAdapter(new ProcuradorAdapter(procuradores, AssembleiaListarProcuradorActivity.this));
                        findViewById(R.id.layoutListaVazia).setVisibility(procuradores.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    @Override
    public void procuradorSelecionado(Procurador procurador) {
        Intent intent = new Intent();
        intent.putExtra("ARG_PROCURADOR", (Parcelable) procurador);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The person entered by hand goes back as it came, under the same key.
        if (requestCode == REQUEST_CADASTRO && resultCode == RESULT_OK && data != null) {
            setResult(RESULT_OK, data);
            finish();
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
