/*
 * Lets the user pick Papel entries fetched from PapelApi and returns them as an activity result.
 * onCreate wires the views, reads the context id list and product/feature string from the extras,
 * shows a loading overlay and calls obterRegistros; on success listarPapeis appends the roles,
 * applies any preselection passed in the intent and hides the overlay. The "all" checkbox and
 * selecionarPapel share the papeisSelecionados list and pass a "desmarcar" tag through the
 * checkbox, so that unchecking it because a row was cleared keeps the rest of the selection.
 * Continuar returns the selection under ARG_SELECAO_PAPEIS.
 */
package br.com.galvodor.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.adapters.PapelAdapter;
import br.com.galvodor.interfaces.PapelInterface;
import br.com.galvodor.models.Papel;
import br.com.galvodor.services.PapelApi;
import br.com.galvodor.services.RequestInterceptor;

import java.util.ArrayList;
import java.util.List;

public class SelecaoPapelActivity extends AppCompatActivity implements PapelInterface {
    /**
     * Extra keys: PRODUTO_FUNCIONALIDADE and LISTA_CONTEXTO are passed to PapelApi,
     * ARG_PAPEIS_SELECIONADOS brings in a preselection, and ARG_SELECAO_PAPEIS carries the
     * returned result.
     */
    public static final String PRODUTO_FUNCIONALIDADE = "produto_funcionalidade";
    public static final String ARG_PAPEIS_SELECIONADOS = "arg_papeis_selecionados";
    public static final String ARG_SELECAO_PAPEIS = "selecao_papeis";
    public static final String LISTA_CONTEXTO = "lista_contexto";

    private LinearLayout listaTodos;
    private RecyclerView listaPapeis;
    private CheckBox checkTodos;
    private Button botaoContinuar;
    private View vwPreLoad;
    private ProgressBar carregando;

    private List<Papel> papeis = new ArrayList<>();
    private List<Integer> listaContexto;
    private List<Papel> papeisSelecionados = new ArrayList<>();
    private PapelAdapter adapter;
    private Resources recursos;
    private String produtoFuncionalidade;

    private CompoundButton.OnCheckedChangeListener checkTodosListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            
            // Checking replaces the selection with every loaded role.
            if(isChecked) {
                papeisSelecionados.clear();
                papeisSelecionados.addAll(papeis);
            }else if(!buttonView.getTag().equals("desmarcar")){
                papeisSelecionados.clear();

            }
            
            // The tag is reset after every run, so a later uncheck by the user compares against an
            // empty string and clears the selection.
            buttonView.setTag("");
            adapter.notifyDataSetChanged();
            selecionarPapel();

        }
    };

    private View.OnClickListener clickContinuar = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Bundle bundle = new Bundle();
            // The selection is returned in the order it was built, with no sorting or
            // deduplication; the cast needs it to be an ArrayList at runtime.
            bundle.putParcelableArrayList(ARG_SELECAO_PAPEIS, (ArrayList<? extends Parcelable>) papeisSelecionados);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selecao_papel);

        this.listaTodos = findViewById(R.id.selecao_papel_ll_todos);
        this.listaPapeis = findViewById(R.id.selecao_papel_lista);
        this.checkTodos = findViewById(R.id.selecao_papel_cb_todos);
        this.botaoContinuar = findViewById(R.id.selecao_papel_btn_continuar);
        this.vwPreLoad = findViewById(R.id.selecao_papel_vw_preload);
        this.carregando = findViewById(R.id.selecao_papel_pb_carregando_container);

        botaoContinuar.setOnClickListener(clickContinuar);

        checkTodos.setOnCheckedChangeListener(checkTodosListener);

        this.recursos = getResources();

        Toolbar toolbar = findViewById(us.zoom.sdksample.R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(this.recursos.getString(R.string.selecao_papel_titulo));
        actionBar.setDisplayHomeAsUpEnabled(true);

        vwPreLoad.setVisibility(View.VISIBLE);
        carregando.setVisibility(View.VISIBLE);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        listaPapeis.setLayoutManager(mLayoutManager);

        Bundle extras = getIntent().getExtras();
        // Both values come from the extras with no fallback and are sent unchanged to
        // PapelApi.listarPapeis.
        this.listaContexto = extras.getIntegerArrayList(LISTA_CONTEXTO);
        this.produtoFuncionalidade = extras.getString(PRODUTO_FUNCIONALIDADE);

        // The adapter gets the same papeis instance that listarPapeis later appends to.
        adapter = new PapelAdapter(this, papeis, this);
        listaPapeis.setAdapter(adapter);

        obterRegistros();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void obterRegistros() {

        PapelApi papelApi = new PapelApi(this);

        papelApi.listarPapeis(listaContexto, produtoFuncionalidade, new RequestInterceptor<List<Papel>>(this) {
            @Override
            public void onSuccess(List<Papel> resultado) {

                // Runs before listarPapeis adds the response, so it compares the selection against
                // the roles loaded so far.
                SelecaoPapelActivity.this.selecionarPapel();
                listarPapeis(resultado);
            }

            @Override
            public void onError(int resultCode, String message) {
                // Hides the overlay and spinner shown in onCreate before the interceptor's own
                // error handling runs.
                SelecaoPapelActivity.this.vwPreLoad.setVisibility(View.GONE);
                SelecaoPapelActivity.this.carregando.setVisibility(View.GONE);
                super.onError(resultCode, message);
            }
        });
    }

    private void listarPapeis(List<Papel> resultado) {

        listaTodos.setVisibility(View.VISIBLE);
        // Appends rather than replaces, so the list held by the adapter stays the same object.
        this.papeis.addAll(resultado);
        this.listaPapeis.setAdapter(adapter);

        if (getIntent().hasExtra(ARG_PAPEIS_SELECIONADOS)) {
            // The preselection replaces the selection list reference; checking the box here fires
            // checkTodosListener, which refills it with all roles when the counts match.
            papeisSelecionados = getIntent().getParcelableArrayListExtra(ARG_PAPEIS_SELECIONADOS);
            this.checkTodos.setChecked(papeisSelecionados.size() == papeis.size());
        }
        this.listaPapeis.setAdapter(adapter);
        adapter.setListaPapeisSelecionados(papeisSelecionados);
        adapter.notifyDataSetChanged();
        // Repeated after the adapter update; with 0 roles and 0 selected the sizes match, so the
        // box ends up checked.
        this.checkTodos.setChecked(papeisSelecionados.size() == papeis.size());

        this.vwPreLoad.setVisibility(View.GONE);
        this.carregando.setVisibility(View.GONE);
    }

    @Override
    public void selecionarPapel() {

        if (papeisSelecionados.size() != papeis.size() && checkTodos.isChecked()) {
            checkTodos.setTag("desmarcar");
            checkTodos.setChecked(false);
        }
    }
}
