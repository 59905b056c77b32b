/*
 * Lets the user pick which of the unit's vehicles will occupy a parking space received from the
 * previous screen, or skip that choice. onCreate reads the space from the Intent and loads the
 * vehicles into the adapter. Tapping a vehicle, the skip button or the skip menu item all go
 * through irParaConfirmacao, which stores the choice on the space and opens the confirmation
 * screen. vagaSelecionada is shared by these paths and changed in place, and a RESULT_OK from the
 * confirmation closes this screen with RESULT_OK as well.
 */
package br.com.galvodor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.galvodor.R;
import br.com.galvodor.adapters.VeiculoAdapter;
import br.com.galvodor.models.VagaEstacionamento;
import br.com.galvodor.models.Veiculo;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.services.VeiculoApi;
import br.com.galvodor.util.ProgressBarUtil;

import java.util.ArrayList;
import java.util.List;

public class VagasEstacionamentoVeiculosDisponiveisActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, VeiculoAdapter.VeiculoDegate, View.OnClickListener{
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerview;
    private VeiculoAdapter adapter;
    private LinearLayout listaVazia;
    private Button pularButton;
    private ProgressBarUtil progressBarUtil;
    private int pagina = 1;
    private boolean ultimaPagina = false;
    /**
     * Space passed in under VAGA_ESTACIONAMENTO; irParaConfirmacao sets its vehicle before
     * forwarding it.
     */
    private VagaEstacionamento vagaSelecionada;
    private TextView topMessage;

    private void findViews() {
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerview = findViewById(R.id.recyclerview);
        listaVazia = findViewById(R.id.listaVazia);
        topMessage = findViewById(R.id.topMessage);

        pularButton = findViewById(R.id.pular);
        pularButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only pularButton registers this listener, so every click here is a skip, and the space
        // goes on with a null vehicle.
        irParaConfirmacao(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_veiculos_disponiveis);

        Toolbar toolbar = findViewById(us.zoom.sdksample.R.id.toolbar);
        toolbar.setTitle(getString(R.string.title_veiculos_disponiveis));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        findViews();

        // Must be present before any choice is made, since irParaConfirmacao calls setVeiculo on
        // it.
        vagaSelecionada = (VagaEstacionamento) getIntent().getSerializableExtra("VAGA_ESTACIONAMENTO");
        topMessage.setText(R.string.selecione_o_veiculo_que_ocupara_a_vaga);
        adapter = new VeiculoAdapter(this);

        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerview.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.accent_color);

        listarVeiculosDisponiveis();
    }

    private void irParaConfirmacao(Veiculo data) {
        // A null vehicle from the skip paths is stored as is, so the confirmation screen receives
        // a space without a vehicle; because the same object is reused, choosing again after
        // coming back overwrites the earlier choice.
        vagaSelecionada.setVeiculo(data);

        Intent it = new Intent(this, ConfirmarVinculoVagaEstacionamentoActivity.class);
        it.putExtra("VAGA_ESTACIONAMENTO", vagaSelecionada);

        startActivityForResult(it, 357);
    }

    private void listarVeiculosDisponiveis() {
        progressBarUtil = new ProgressBarUtil(this);
        progressBarUtil.setProgressCancelavel(false);
        progressBarUtil.show();
        // One request returns all of the unit's vehicles, so the first result already marks the end
        // of the list.
        new VeiculoApi(this).listVeiculosDaUnidade(new RequestInterceptor<List<Veiculo>>(this) {
            @Override
            public void postRequest() {
                super.postRequest();
                progressBarUtil.dismiss();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(List<Veiculo> resultado) {
                super.onSuccess(resultado);
                // Marked as the last page on the first response, so ultimoElemento returns false
                // from then on.
                ultimaPagina = true;
                adapter.addItems(resultado);
                // The adapter's total decides between the empty message and the list; topMessage,
                // the prompt set in onCreate, is hidden together with the list.
                if (adapter.getItemCount() <= 0) {
                    listaVazia.setVisibility(View.VISIBLE);
                    recyclerview.setVisibility(View.GONE);
                    topMessage.setVisibility(View.GONE);
                } else {
                    listaVazia.setVisibility(View.GONE);
                    recyclerview.setVisibility(View.VISIBLE);
                    topMessage.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // As on the spaces screen, any RESULT_OK from a child is passed up and this screen closes,
        // so a RESULT_OK from the confirmation closes both screens in turn.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.menu_skip) {
            irParaConfirmacao(null);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void post(Veiculo data) {
        irParaConfirmacao(data);
    }

    @Override
    public void proximaPagina() {
        pagina++;
        listarVeiculosDisponiveis();
    }

    @Override
    public boolean ultimoElemento() {
        return !ultimaPagina;
    }

    @Override
    public boolean abilitarCardMenu() {
        return false;
    }

    @Override
    public void onRefresh() {
        // addItems appends, so the list is cleared before the full vehicle list is requested
        // again.
        pagina = 1;
        adapter.setItems(new ArrayList<>());
        listarVeiculosDisponiveis();
    }

    @Override
    public void editarVeiculo(Veiculo veiculo) {

    }

    @Override
    public void excluirVeiculo(Veiculo veiculo) {

    }
}
