/*
 * Lists the condominiums (Empresa) the logged-in role may enter and lets the user pick one; a
 * role-specific SelecaoActivityFactory supplies the adapter, titles, loading and the selection
 * itself. The company and contract stored on entry are snapshotted in onCreate and written back in
 * onStop if storage no longer holds them. Public methods such as onSucess, onError, onTimeOut,
 * postRequest and the loading toggles update the screen when a load ends. A single result is
 * selected automatically, and errors show a retry fragment that reloads. Search text is debounced
 * through a Timer and applied on the UI thread by filtering the factory's records into the
 * adapter.
 */
package br.com.galvodor.activities;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.galvodor.R;
import br.com.galvodor.adapters.BaseAdapter;
import br.com.galvodor.factories.SelecaoActivityFactory;
import br.com.galvodor.fragments.TentarNovamenteFragment;
import br.com.galvodor.interfaces.AuthInterface;
import br.com.galvodor.interfaces.TentarNovamenteInterface;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.Empresa;
import br.com.galvodor.models.Papel;
import br.com.galvodor.util.AlertDialogUtil;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.AuthUtil;
import br.com.galvodor.util.ComunidadesApp;
import br.com.galvodor.util.ProgressBarUtil;
import br.com.galvodor.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 *
 * Activity para seleção do condomínio conforme o perfil do usuário.
 *
 */

public class SelecaoCondominiosActivity extends AppCompatActivity implements AuthInterface, TentarNovamenteInterface,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Null when no role is stored; it is assigned only in onCreate.
     */
    SelecaoActivityFactory selecaoFactory;
    BaseAdapter adapter;
    private LinearLayout condominiosContainer;
    private Resources recursos;
    private RecyclerView recyclerView;
    private ProgressBar carregando;
    private SwipeRefreshLayout refreshList;
    private ProgressBarUtil progressBarUtil;
    /**
     * Created with the activity on the UI thread, so posted work runs there; the search Timer uses
     * it to reach the views.
     */
    private Handler handlerPesquisa = new Handler();
    /**
     * The pending debounced search, cancelled and replaced on each keystroke.
     */
    private Timer timerPesquisa;
    /**
     * Snapshot of the stored company, and of the contract below, taken on entry so onStop can
     * restore them.
     */
    private Empresa empresaSelecionada;
    private Contrato contratoSelecionado;
    /**
     * Comes from the RESETAR_ARMAZENAMENTO extra and is forwarded when a single record is selected
     * automatically.
     */
    private boolean resetarArmazenamento = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Guarda o contexto atual para restaurá-lo caso nenhum novo seja selecionado.
        empresaSelecionada = Armazenamento.obterEmpresa(this);
        contratoSelecionado = Armazenamento.obterContrato(this);

        Papel papelLogado = Armazenamento.obterPapel(this);

        setContentView(R.layout.activity_selecao_condominios);
        recursos = getResources();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        condominiosContainer = findViewById(R.id.condominios_container);
        progressBarUtil = new ProgressBarUtil(this, null);
        progressBarUtil.setProgressCancelavel(false);

        recyclerView = findViewById(R.id.lista_condominios);

        refreshList = findViewById(R.id.lista_condominios_refresh);
        refreshList.setOnRefreshListener(this);
        refreshList.setRefreshing(false);
        refreshList.setColorSchemeResources(R.color.accent_color);

        // With no stored role, no factory or adapter is set up and nothing loads.
        if (papelLogado != null) {
            selecaoFactory = SelecaoActivityFactory.obterFactory(this, papelLogado);
            adapter = selecaoFactory.getAdapter();
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            carregando = findViewById(R.id.condominios_loading);

            // Starts the first load before the header and title are read from the factory.
            selecaoFactory.listarRegistros();

            TextView lblHeader = findViewById(R.id.lista_condominios_subtitulo);
            lblHeader.setText(selecaoFactory.obterSubTitulo());

            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(selecaoFactory.obterTitulo());
            }
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            resetarArmazenamento = extras.getBoolean("RESETAR_ARMAZENAMENTO", false);
        }

        // Alterar cor do ícone na toolbar para voltar.
        Drawable seta = ContextCompat.getDrawable(SelecaoCondominiosActivity.this, R.drawable.icon_actionbar_back);
        if (seta != null) {
            // BlendModeColorFilter exists from API 29; older versions use the PorterDuff overload,
            // and either way the back arrow is tinted white.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                seta.setColorFilter(new BlendModeColorFilter(ContextCompat.getColor(this, R.color.textos_branco), BlendMode.SRC_ATOP));
            } else {
                seta.setColorFilter(ContextCompat.getColor(this, R.color.textos_branco), PorterDuff.Mode.SRC_ATOP);
            }
        }
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setHomeAsUpIndicator(seta);
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((ComunidadesApp) getApplication()).sendTrackerScreenView("Seleção de condomínios");
    }

    @Override
    protected void onStop() {
        // Restaura o contexto anterior caso nenhum novo tenha sido selecionado.
        if (empresaSelecionada != null && Armazenamento.obterEmpresa(this) == null) {
            empresaSelecionada.setSelecionada(true);
            Armazenamento.armazenarEmpresa(empresaSelecionada, this);
        }

        if (contratoSelecionado != null && Armazenamento.obterContrato(this) == null) {
            contratoSelecionado.setSelecionado(true);
            Armazenamento.armazenarContrato(contratoSelecionado, this);
        }
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the progress dialog so it is not left showing when the activity leaves the
        // foreground.
        progressBarUtil.dismiss();
    }

    @Override
    public void onBackPressed() {
        boolean multiplosPapeis = false;
        boolean temContrato = (Armazenamento.obterContrato(this) != null);
        boolean temEmpresa = (Armazenamento.obterEmpresa(this) != null);

        List<Papel> papeis = Armazenamento.obterPapeis(this);

        // A null or single-role list counts as one role. Example: one role, no contract and no
        // company shows the exit confirmation, while any stored context or a second role simply
        // goes back.
        if (papeis != null && papeis.size() > 1) {
            multiplosPapeis = true;
        }
        if (!multiplosPapeis && !temContrato && !temEmpresa) {
            AlertDialogUtil.simplesDialog(this, R.string.aviso, R.string.popup_aviso, R.string.popup_confirmacao, R.string.popup_rejeicao, new AlertDialogUtil.SimplesDialogListener() {
                @Override
                public void onOkClick() {
                    ((ComunidadesApp) getApplication()).sendTrackerEvent("Sair", "Click botão", "Sair aplicação");
                    // Clears the user's stored lists before the activity finishes.
                    Armazenamento.resetaListasUsuario(SelecaoCondominiosActivity.this);
                    finish();
                }

                @Override
                public void onCancelarClick() {

                }
            });
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.global, menu);
        // The identifier entry of the shared global menu is removed for this screen.
        menu.removeItem(R.id.menu_contexto_identificador);

        CharSequence pesquisaHint = recursos.getString(R.string.news_pesquisa);
        MenuItem menuItem = menu.findItem(R.id.item_pesquisa);
        SearchView searchView = (SearchView) menuItem.getActionView();
        searchView.setQueryHint(pesquisaHint.toString());
        searchView.setOnQueryTextListener(pesquisaListener);

        // Condômino profiles get no search item; the listener above is attached before the
        // removal.
        if (Util.ehPerfilCondomino(Armazenamento.obterPapel(this))) {
            menu.removeItem(R.id.item_pesquisa);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.menu_contexto_identificador) {
            Intent intent = new Intent(this, IdentificadoresActivity.class);
            intent.putExtra("telaAnterior", "SelecaoCondominiosActivity");
            startActivity(intent);
            return true;
        } else if (id == R.id.menu_contexto_sair) {
            usuarioSair();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is cleared at once; mostrarCarregando can turn it on again.
        refreshList.setRefreshing(false);
        if (selecaoFactory != null) {
            // Guarded because no factory exists without a stored role.
            selecaoFactory.obterRegistros();
        }
    }

    private void usuarioSair() {
        String msg = recursos.getString(R.string.cond_carregando_sair);
        progressBarUtil.setMensagem(msg);
        // Shows a non-cancellable progress message while the authentication data is removed.
        progressBarUtil.show();

        AuthUtil.removerDadosAutenticacao(this, logoutCallback());
    }

    @Override
    public AccountManagerCallback<Boolean> logoutCallback() {
        return new AccountManagerCallback<Boolean>() {
            // Whatever the removal result, it closes the progress, opens the login screen and
            // finishes this one.
            public void run(AccountManagerFuture<Boolean> future) {
                progressBarUtil.dismiss();
                Intent login = new Intent(SelecaoCondominiosActivity.this, LoginActivity.class);
                startActivity(login);
                finish();
            }
        };
    }

    private void mostrarTentarNovamente() {
        condominiosContainer.setVisibility(View.VISIBLE);
        TentarNovamenteFragment fragTentarNovamente = (TentarNovamenteFragment)
                getSupportFragmentManager().findFragmentById(R.id.cond_tentar_novamente);

        // Passes this activity as the TentarNovamenteInterface, so the retry action leads to
        // tentarNovamenteRequest.
        fragTentarNovamente.mostrarContainer(this);
    }

    private void esconderTentarNovamente() {
        TentarNovamenteFragment fragTentarNovamente = (TentarNovamenteFragment) getSupportFragmentManager()
                .findFragmentById(R.id.cond_tentar_novamente);
        fragTentarNovamente.esconderContainer();
    }

    @Override
    public void tentarNovamenteRequest() {
        // Hides the retry view and repeats the initial load.
        condominiosContainer.setVisibility(View.VISIBLE);
        esconderTentarNovamente();
        selecaoFactory.listarRegistros();
    }

    public void postRequest() {
        progressBarUtil.dismiss();
        // INVISIBLE keeps the indicator's space in the layout.
        carregando.setVisibility(View.INVISIBLE);
    }

    public void mostrarProgressBar() {
        progressBarUtil.show();
    }

    @Override
    protected void onDestroy() {
        progressBarUtil.dismiss();
        // Stops a pending debounce and drops any posted search so obterRegistros does not run
        // after destruction.
        if (timerPesquisa != null) {
            timerPesquisa.cancel();
        }
        handlerPesquisa.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void onSucess() {
        refreshList.setRefreshing(false);
        List<Empresa> empresas = selecaoFactory.getRegistros();
        int qtd = empresas.size();

        // Exactly one record is selected automatically, passing resetarArmazenamento; several show
        // the list; zero changes nothing here.
        if (qtd == 1) {
            //Auto seleciona o contexto
            selecaoFactory.selecionarRegistro(empresas.get(0), resetarArmazenamento);
        } else if (qtd > 1) {
            condominiosContainer.setVisibility(View.VISIBLE);
        }
    }

    public void onErroConexao() {
        mostrarTentarNovamente();
    }

    public void onTimeOut() {
        mostrarTentarNovamente();
    }

    public void onError() {
        mostrarTentarNovamente();
    }

    public void mostrarCarregando() {
        refreshList.setRefreshing(true);
    }

    public void esconderCarregando() {
        refreshList.setRefreshing(false);
    }

    public void obterRegistros(String pesquisa) {
        recyclerView.setVisibility(View.VISIBLE);
        // Empty text restores the factory's full list.
        if (!pesquisa.isEmpty()) {
            boolean ehAdministrador = Util.ehPerfilAdministrador(Armazenamento.obterPapel(this));
            List<Empresa> condominios = selecaoFactory.getRegistros();
            List<Empresa> listaFiltrada = new ArrayList<>();

            if (condominios != null) {
                for (Empresa condominio : condominios) {
                    // Administrators match on nome, other roles on razaoSocial, as a
                    // case-insensitive substring. Example: "sol" matches "Residencial Solar".
                    String nomeCurto = ehAdministrador ? condominio.getNome() : condominio.getRazaoSocial();
                    if ((nomeCurto.toLowerCase().contains(pesquisa.toLowerCase()))) {
                        listaFiltrada.add(condominio);
                    }
                }
            }

            adapter.setItems(listaFiltrada);
        } else {
            adapter.setItems(selecaoFactory.getRegistros());
        }
    }

    /**
     * Pesquisar condomínios
     */
    private SearchView.OnQueryTextListener pesquisaListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(final String conteudoPesquisa) {
            // Each keystroke cancels the previous timer, so only the last text within 1500 ms is
            // searched. Example: typing "a", "b", "c" quickly runs one search for "abc" 1.5 s
            // after "c".
            if (timerPesquisa != null) {
                timerPesquisa.cancel();
            }

            timerPesquisa = new Timer();
            timerPesquisa.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The TimerTask runs on the Timer's background thread; the Handler moves the
                    // adapter update onto the UI thread.
                    handlerPesquisa.post(() -> {
                        obterRegistros(conteudoPesquisa);
                    });

                }
            }, 1500);

            // Returning false keeps the SearchView's default handling.
            return false;
        }
    };
}
