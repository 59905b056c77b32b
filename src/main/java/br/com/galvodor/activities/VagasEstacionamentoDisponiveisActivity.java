/*
 * Lists the parking spaces available to the user, one page at a time, and starts the vehicle
 * choice for a tapped space. listarVagasDisponiveis requests the current pagina and appends the
 * result to the adapter. proximaPagina advances the page and fetches again, while onRefresh
 * restarts from page 1 with an empty list. When a later screen in the flow returns RESULT_OK, this
 * activity passes RESULT_OK on to its own caller and closes.
 */
package br.com.galvodor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.galvodor.R;
import br.com.galvodor.adapters.BaseAdapter;
import br.com.galvodor.adapters.VagaEstacionamentoAdapter;
import br.com.galvodor.models.VagaEstacionamento;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.services.VagaEstacionamentoApi;
import br.com.galvodor.util.ProgressBarUtil;

import java.util.ArrayList;
import java.util.List;

public class VagasEstacionamentoDisponiveisActivity extends AppCompatActivity implements BaseAdapter.Delegate<VagaEstacionamento>, SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerview;
    private VagaEstacionamentoAdapter adapter;
    private LinearLayout listaVazia;
    private ProgressBarUtil progressBarUtil;
    /**
     * 1-based page number sent with each request; proximaPagina increments it and onRefresh resets
     * it.
     */
    private int pagina = 1;
    /**
     * Set when a response holds fewer than 10 spaces, and read by ultimoElemento.
     */
    private boolean ultimaPagina = false;
    private View topMessage;

    private void findViews() {
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerview = findViewById(R.id.recyclerview);
        listaVazia = findViewById(R.id.listaVazia);
        topMessage = findViewById(R.id.topMessage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vagas_estacionamento_disponiveis);

        Toolbar toolbar = findViewById(us.zoom.sdksample.R.id.toolbar);
        toolbar.setTitle(getString(R.string.title_vagas_disponiveis));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        findViews();

        adapter = new VagaEstacionamentoAdapter(false, this);

        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerview.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.accent_color);

        listarVagasDisponiveis();
    }

    private void listarVagasDisponiveis() {
        // A fresh progress indicator is created for each request, made non-cancelable, and
        // dismissed together with the swipe spinner in postRequest.
        progressBarUtil = new ProgressBarUtil(this);
        progressBarUtil.setProgressCancelavel(false);
        progressBarUtil.show();
        new VagaEstacionamentoApi(this).listarVagasDisponiveis(pagina, new RequestInterceptor<List<VagaEstacionamento>>(this) {
            @Override
            public void postRequest() {
                super.postRequest();
                progressBarUtil.dismiss();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(List<VagaEstacionamento> resultado) {
                super.onSuccess(resultado);
                // Pages are taken to hold 10 spaces: a page of 7 marks the end, while a full page
                // of 10 leaves room for one more request, which may come back empty.
                ultimaPagina = resultado.size() < 10;
                adapter.addItems(resultado);
                // The check uses the adapter's total, not this page, so an empty later page still
                // leaves earlier results on screen; only a list that is empty overall shows
                // listaVazia.
                if(adapter.getItemCount() <= 0){
                    listaVazia.setVisibility(View.VISIBLE);
                    recyclerview.setVisibility(View.GONE);
                    topMessage.setVisibility(View.GONE);
                }else{
                    listaVazia.setVisibility(View.GONE);
                    recyclerview.setVisibility(View.VISIBLE);
                    topMessage.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int resultCode, String resultado) {
                super.onError(resultCode, resultado);
            }
        });
    }

    @Override
    public void post(VagaEstacionamento data) {
        // The key VAGA_ESTACIONAMENTO must match the one the vehicle screen reads with
        // getSerializableExtra.
        Intent it = new Intent(this, VagasEstacionamentoVeiculosDisponiveisActivity.class);
        it.putExtra("VAGA_ESTACIONAMENTO", data);

        startActivityForResult(it, 685);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any child returning RESULT_OK, whatever its request code, makes this screen forward
        // RESULT_OK and close, so each screen in the chain unwinds the same way.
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
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void proximaPagina() {
        pagina++;
        listarVagasDisponiveis();
    }

    @Override
    public boolean ultimoElemento() {
        // Returns the negation of ultimaPagina, so it stays true until a short page has arrived.
        return !ultimaPagina;
    }

    @Override
    public void onRefresh() {
        // addItems appends, so the list is emptied and the page reset to 1 before reloading;
        // without this a refresh would duplicate the spaces already shown.
        pagina = 1;
        adapter.setItems(new ArrayList<>());
        listarVagasDisponiveis();
    }
}
