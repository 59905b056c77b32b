/*
 * Lists the people of a unit for the contract id passed in the launching intent and returns the
 * one the user taps. onResume, pull-to-refresh and retry all call obterRegistros. It asks
 * CondominioApi for the list using the client group and company ids from Util. On success the list
 * replaces both dadosPessoa and the adapter's items. A timeout, a connection error or an error
 * status hides the list container and shows the retry fragment. A tap puts the person at that
 * position into a RESULT_OK intent under "PessoaUnidade" and finishes.
 */
package br.com.galvodor.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.galvodor.R;
import br.com.galvodor.adapters.PessoaUnidadeAdapter;
import br.com.galvodor.fragments.TentarNovamenteFragment;
import br.com.galvodor.interfaces.TentarNovamenteInterface;
import br.com.galvodor.models.DadosPessoa;
import br.com.galvodor.services.CondominioApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.Util;

import java.util.ArrayList;
import java.util.List;

public class SelecaoPessoaUnidadeActivity extends AppCompatActivity implements TentarNovamenteInterface, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Key of the int extra holding the contract id that the caller puts in the launching intent.
     */
    private final String CONTRATO_SELECIONADO = "contrato_selecionado";

    /**
     * Starts empty so the adapter has a list before the first response arrives. It is replaced on
     * success so that selecionarRegistro indexes the same list the adapter shows.
     */
    private List<DadosPessoa> dadosPessoa = new ArrayList<>();
    private PessoaUnidadeAdapter adapter;
    private int idContrato;
    private SwipeRefreshLayout refreshList;
    private LinearLayout pessoasUnidadeContainer;
    private View layoutCarregando;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selecao_pessoa_unidade);
        pessoasUnidadeContainer = findViewById(R.id.selecaoPessoaUnidadeContainer);
        layoutCarregando = findViewById(R.id.layoutCarregando);
        ListView lista = findViewById(R.id.listaPessoaUnidade);
        lista.setAdapter(getAdapter());
        lista.setOnItemClickListener(selecionarPessoaUnidade);

        refreshList = findViewById(R.id.listaPessoaUnidadeRefresh);
        refreshList.setOnRefreshListener(this);
        refreshList.setRefreshing(false);
        refreshList.setColorSchemeResources(R.color.accent_color);

        // getExtras returns null when the intent carries no extras; a missing key gives getInt's
        // default of 0.
        idContrato = getIntent().getExtras().getInt(CONTRATO_SELECIONADO);
    }

    @Override
    public void onResume() {
        super.onResume();
        obterRegistros();
    }

    @Override
    public void onRefresh() {
        obterRegistros();
    }

    public void obterRegistros() {
        // The loading layout stays visible until onSuccess hides it; the error callbacks leave it
        // visible.
        layoutCarregando.setVisibility(View.VISIBLE);
        CondominioApi condominioApi = new CondominioApi(this);
        int idClienteGroup = Util.getIdClienteGroup(this);
        int idEmpresa = Util.getIdEmpresa(this);
        condominioApi.listarPessoasUnidade(idClienteGroup, idEmpresa, idContrato, false, new RequestInterceptor<List<DadosPessoa>>(this) {
            @Override
            public void onSuccess(List<DadosPessoa> resultado) {
                dadosPessoa = resultado;
                // Both the field and the adapter get the new list, which keeps list positions and
                // dadosPessoa indexes in line.
                adapter.setItemList(dadosPessoa);
                refreshList.setRefreshing(false);
                getAdapter().notifyDataSetChanged();
                layoutCarregando.setVisibility(View.GONE);
            }

            @Override
            public void onTimeOut(String resultado) {
                mostrarTentarNovamente();
            }

            @Override
            public void onErroConexao(String resultado) {
                mostrarTentarNovamente();
            }

            @Override
            public void onError(int status, String resultado) {
                mostrarTentarNovamente();
            }
        });
    }

    /**
     * Creates the adapter on first use and returns that same instance on every later call, so
     * onSuccess and onCreate work on one adapter.
     */
    public ArrayAdapter<DadosPessoa> getAdapter() {
        if (adapter == null) {
            adapter = new PessoaUnidadeAdapter(this, dadosPessoa);
        }
        return adapter;
    }

    public void selecionarRegistro(int posicao) {
        layoutCarregando.setVisibility(View.GONE);
        Intent returnIntent = new Intent();
        Bundle bundle = new Bundle();
        // The position comes straight from the ListView and indexes dadosPessoa; the person is put
        // in a Bundle as Serializable for the caller's result.
        bundle.putSerializable("PessoaUnidade", dadosPessoa.get(posicao));
        returnIntent.putExtras(bundle);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    private AdapterView.OnItemClickListener selecionarPessoaUnidade = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The spinner is shown on tap and then hidden again by selecionarRegistro just before
            // finishing.
            layoutCarregando.setVisibility(View.VISIBLE);
            selecionarRegistro(position);
        }
    };

    /**
     * The cast assumes the layout holds a TentarNovamenteFragment with this id; the fragment gets
     * this activity so it can call tentarNovamenteRequest.
     */
    private void mostrarTentarNovamente() {
        pessoasUnidadeContainer.setVisibility(View.GONE);
        ((TentarNovamenteFragment) getSupportFragmentManager().findFragmentById(R.id.pessoaUnidadeTentarNovamente)).mostrarContainer(this);
    }

    @Override
    public void tentarNovamenteRequest() {
        // The container is shown again and the retry view hidden before a new request starts.
        pessoasUnidadeContainer.setVisibility(View.VISIBLE);
        esconderTentarNovamente();
        obterRegistros();
    }

    private void esconderTentarNovamente() {
        ((TentarNovamenteFragment) getSupportFragmentManager().findFragmentById(R.id.pessoaUnidadeTentarNovamente)).esconderContainer();
    }
}
