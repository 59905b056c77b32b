/*
 * Lists occurrence types and returns the one the user taps to the activity that started this one.
 * obterRegistros runs on resume, on pull-to-refresh and on retry. It sends OcorrenciaApi the
 * client group and company ids from Util and the id of the stored contract, if one exists. On
 * success the list replaces the field and the adapter's items. A timeout, a connection error or an
 * error status hides the list and shows the retry fragment. The toolbar's Up button simply
 * finishes the screen.
 */
package br.com.galvodor.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.galvodor.R;
import br.com.galvodor.adapters.TiposOcorrenciaAdapter;
import br.com.galvodor.fragments.TentarNovamenteFragment;
import br.com.galvodor.interfaces.TentarNovamenteInterface;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.TipoOcorrencia;
import br.com.galvodor.services.OcorrenciaApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.Util;

import java.util.ArrayList;
import java.util.List;

public class SelecaoTipoOcorrenciaActivity extends AppCompatActivity implements TentarNovamenteInterface, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Starts empty for the adapter and is replaced by each successful response; selecionarRegistro
     * indexes this list.
     */
    private List<TipoOcorrencia> tipos = new ArrayList<>();
    private TiposOcorrenciaAdapter adapter;
    private SwipeRefreshLayout refreshList;
    private LinearLayout tiposContainer;
    private View layoutCarregando;
    private Resources recursos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_selecao_tipo_ocorrencia);

        tiposContainer = findViewById(R.id.tipo_ocorrencia_container);
        layoutCarregando = findViewById(R.id.tipo_ocorrencia_ll_carregando);

        recursos = getResources();

        Toolbar toolbar = findViewById(us.zoom.sdksample.R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // The title is blanked and Up enabled; getSupportActionBar is read right after
        // setSupportActionBar with the layout's toolbar.
        actionBar.setTitle("");
        actionBar.setDisplayHomeAsUpEnabled(true);

        ListView lista = findViewById(R.id.lista_tipos_ocorrencia);
        lista.setAdapter(getAdapter());
        lista.setOnItemClickListener(selecionarTipo);

        refreshList = findViewById(R.id.lista_tipos_ocorrencia_refresh);
        refreshList.setOnRefreshListener(this);

        refreshList.setRefreshing(false);
        refreshList.setColorSchemeResources(R.color.accent_color);
    }

    @Override
    public void onResume() {
        super.onResume();
        obterRegistros();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up closes the screen without setting a result, so the caller gets the default
                // cancelled result.
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void obterRegistros() {
        // The loading layout stays until onSuccess hides it; the failure callbacks leave it up
        // behind the retry view.
        layoutCarregando.setVisibility(View.VISIBLE);
        OcorrenciaApi ocorrenciaApi = new OcorrenciaApi(this);
        int idClienteGroup = Util.getIdClienteGroup(this);
        int idEmpresa = Util.getIdEmpresa(this);
        Contrato contrato = Armazenamento.obterContrato(this);
        // A boxed Integer lets the request go out with a null contract id when no contract is
        // stored; a stored contract with id 12 gives Integer 12.
        Integer idContrato = contrato != null ? Integer.valueOf(contrato.getIdContrato()) : null;
        ocorrenciaApi.listarTipos(idClienteGroup, idEmpresa, idContrato, new RequestInterceptor<List<TipoOcorrencia>>(this) {
            @Override
            public void onSuccess(List<TipoOcorrencia> resultado) {
                tipos = resultado;
                // The same list goes to the field and the adapter, so tapped positions map onto
                // tipos.
                adapter.setItemList(tipos);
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
     * Lazily builds the adapter once and returns the same instance on every later call.
     */
    public ArrayAdapter<TipoOcorrencia> getAdapter() {
        if (adapter == null) {
            adapter = new TiposOcorrenciaAdapter(this, tipos);
        }
        return adapter;
    }

    public void selecionarRegistro(int posicao) {
        layoutCarregando.setVisibility(View.GONE);
        Intent returnIntent = new Intent();
        Bundle bundle = new Bundle();
        returnIntent.putExtras(bundle);
        // putExtra with a TipoOcorrencia compiles only if the model is Serializable or Parcelable;
        // the caller reads it back under "TipoSelecionado".
        returnIntent.putExtra("TipoSelecionado", tipos.get(posicao));
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    private AdapterView.OnItemClickListener selecionarTipo = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The spinner shown on tap is hidden again inside selecionarRegistro before the
            // activity finishes.
            layoutCarregando.setVisibility(View.VISIBLE);
            selecionarRegistro(position);
        }
    };

    private void mostrarTentarNovamente() {
        // The cast assumes the layout holds a TentarNovamenteFragment under this id; passing this
        // lets the fragment call tentarNovamenteRequest.
        tiposContainer.setVisibility(View.GONE);
        ((TentarNovamenteFragment) getSupportFragmentManager().findFragmentById(R.id.tipo_ocorrencia_tentar_novamente)).mostrarContainer(this);
    }

    @Override
    public void onRefresh() {
        obterRegistros();
    }

    @Override
    public void tentarNovamenteRequest() {
        // The list is shown and the retry view hidden before fetching again, so a new failure can
        // hide the list once more.
        tiposContainer.setVisibility(View.VISIBLE);
        esconderTentarNovamente();
        obterRegistros();
    }

    private void esconderTentarNovamente() {
        ((TentarNovamenteFragment) getSupportFragmentManager().findFragmentById(R.id.tipo_ocorrencia_tentar_novamente)).esconderContainer();
    }
}
