/*
 * Shows a list of linked contracts that the launching Intent passes in, with no network request of
 * its own. onCreate reads the list under CONTRATOS_VINCULADOS_KEY and checks whether the financial
 * feature is enabled. It then wires the views, the refresh layout, the adapter and the toolbar, in
 * that order. The pull-to-refresh gesture and the adapter's delegate callbacks have nothing to
 * reload, so they only stop the spinner or do nothing.
 */
package br.com.galvodor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.galvodor.R;
import br.com.galvodor.adapters.BaseAdapter;
import br.com.galvodor.adapters.UnidadesVinculadasAdapter;
import br.com.galvodor.models.ContratoAssembleia;
import br.com.galvodor.nomenclutura.NomenclaturaFactory;
import br.com.galvodor.util.Util;

import java.util.List;

public class UnidadesVinculadasActivity extends AppCompatActivity implements BaseAdapter.Delegate<ContratoAssembleia>, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Extra key under which the caller must put a parcelable ArrayList of ContratoAssembleia; when
     * the key is absent the activity logs an error and finishes.
     */
    public static final String CONTRATOS_VINCULADOS_KEY = "CONTRATOS_VINCULADOS_KEY";
    private UnidadesVinculadasAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerViewContratos;
    private List<ContratoAssembleia> contratosVinculados;
    private boolean possuiFinanceiro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_unidades_vinculadas);

        Intent it = getIntent();
        if(it != null && it.hasExtra(CONTRATOS_VINCULADOS_KEY)){
            contratosVinculados = it.getParcelableArrayListExtra(CONTRATOS_VINCULADOS_KEY);
        }else{
            Log.e("CONTRATOS", "Contrados vinculados devem sem informados!");
            finish();
        }

        // Read before the adapter is built, because the adapter takes this flag in its
        // constructor.
        possuiFinanceiro = Util.possuiFuncionalidadeFinanceiro(this);
        // findViews has to come first, because the configure methods use refreshLayout and
        // recyclerViewContratos.
        findViews();
        configuraRefreshLayout();
        cofniguraAdpter();
        configuraToolbar();

    }

    private void cofniguraAdpter() {
        adapter = new UnidadesVinculadasAdapter(this,possuiFinanceiro, NomenclaturaFactory.getInstance(this).produtoNomenclatura());
        recyclerViewContratos.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerViewContratos.setAdapter(adapter);
        // The whole list is set once here; no paging follows, since proximaPagina below is empty.
        adapter.setItems(contratosVinculados);
    }

    private void configuraRefreshLayout() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setRefreshing(false);
        refreshLayout.setColorSchemeResources(R.color.accent_color);
    }

    private void configuraToolbar() {
        Toolbar toolbar = findViewById(us.zoom.sdksample.R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.cond_header);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in configuraToolbar arrives as android.R.id.home and simply closes
        // the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void findViews(){
        refreshLayout = findViewById(R.id.activity_unidade_viculadas_refresh);
        recyclerViewContratos = findViewById(R.id.activity_unidade_viculadas_recycler_view);
    }

    @Override
    public void onRefresh() {
        // The data came with the Intent, so a refresh has nothing to fetch and only clears the
        // spinner that the gesture started.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void post(ContratoAssembleia data) {

    }

    @Override
    public void proximaPagina() {

    }

    /**
     * Reports false; this list has no further pages to request.
     */
    @Override
    public boolean ultimoElemento() {
        return false;
    }
}
