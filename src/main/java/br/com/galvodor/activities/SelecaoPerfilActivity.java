/*
 * Shows the profiles (Papel) kept in local storage and lets the user pick one. onCreate sets up
 * the toolbar, the recycler adapter and pull-to-refresh. onResume and onRefresh both reload the
 * list through listarPerfis, which reads storage directly and makes no network call. post receives
 * a chosen Papel, stores it and asks NavigationService for the next screen. The Papel read at
 * creation is kept so onStop can store it again if storage has lost it. Logging out goes through
 * AuthUtil and continues in logoutCallback.
 */
package br.com.galvodor.activities;

import android.accounts.AccountManagerCallback;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.galvodor.R;
import br.com.galvodor.adapters.BaseAdapter;
import br.com.galvodor.adapters.PerfilAdapter;
import br.com.galvodor.interfaces.AuthInterface;
import br.com.galvodor.interfaces.FluxoLoginInterface;
import br.com.galvodor.interfaces.TentarNovamenteInterface;
import br.com.galvodor.models.Papel;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.AuthUtil;
import br.com.galvodor.util.ComunidadesApp;
import br.com.galvodor.util.NavigationService;
import br.com.galvodor.util.ProgressBarUtil;

public class SelecaoPerfilActivity extends BaseLoginActivity implements FluxoLoginInterface, AuthInterface, TentarNovamenteInterface, SwipeRefreshLayout.OnRefreshListener, BaseAdapter.Delegate<Papel> {
    private LinearLayout perfisContainer;
    private Resources recursos;
    private SwipeRefreshLayout refreshList;
    private ProgressBar carregando;
    /**
     * Profile found in storage when the screen was created, or null; onStop writes it back if
     * storage has been emptied since then.
     */
    private Papel papel;
    private PerfilAdapter papeisAdapter;
    private ProgressBarUtil progressBarUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_selecao_perfil);

        papel = Armazenamento.obterPapel(this);

        recursos = getResources();

        Toolbar toolbar = findViewById(us.zoom.sdksample.R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        perfisContainer = findViewById(R.id.perfis_container);

        progressBarUtil = new ProgressBarUtil(this, null);

        RecyclerView recyclerView = findViewById(R.id.lista_perfis);

        papeisAdapter = new PerfilAdapter(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        recyclerView.setAdapter(papeisAdapter);

        carregando = findViewById(R.id.condominios_loading);

        refreshList = findViewById(R.id.selecao_perfil_refresh);

        refreshList.setOnRefreshListener(this);

        refreshList.setRefreshing(false);
        refreshList.setColorSchemeResources(R.color.accent_color);

        // The Up arrow is set only when a profile is already stored; with none stored the action
        // bar keeps its default and shows no back indicator.
        Papel papelUsuario = Armazenamento.obterPapel(this);

        if (papelUsuario != null) {
            Drawable icon = ContextCompat.getDrawable(this, R.drawable.icon_actionbar_back);

            // getDrawable may return null, so the tint is skipped and a null indicator is passed
            // on.
            if (icon != null) {
                // SRC_ATOP recolours the icon's opaque pixels with the toolbar text colour and
                // keeps its shape.
                icon.setColorFilter(ContextCompat.getColor(this, R.color.personalizavel_selecao_toolbar_text_color), PorterDuff.Mode.SRC_ATOP);
            }

            if (actionBar != null) {
                actionBar.setHomeAsUpIndicator(icon);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    @Override
    public void proximaPagina() {}

    @Override
    public boolean ultimoElemento() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((ComunidadesApp) getApplication()).sendTrackerScreenView("Seleção de condomínios");
        // Reloading on every resume means profiles stored while another screen was open show up on
        // return.
        listarPerfis();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The progress dialog is closed here so it does not stay on screen over a paused activity.
        progressBarUtil.dismiss();
    }

    @Override
    protected void onStop() {
        // If a profile existed at creation but storage now holds none, it is marked selected and
        // stored again, so leaving this screen keeps the earlier choice.
        if (papel != null && Armazenamento.obterPapel(this) == null) {
            papel.setSelecionado(true);
            Armazenamento.armazenarPapel(papel, this);
        }

        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // With neither contract nor company stored, back asks for confirmation instead of closing.
        // Confirming clears the user's stored lists and finishes. The negative button only
        // dismisses the dialog, and setCancelable(false) stops an outside tap or back from
        // dismissing it.
        if (Armazenamento.obterContrato(this) == null && Armazenamento.obterEmpresa(this) == null) {
            AlertDialog.Builder alerta = new AlertDialog.Builder(this);
            alerta.setMessage(R.string.popup_aviso)
                    .setCancelable(false)
                    .setPositiveButton(R.string.popup_confirmacao, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            ((ComunidadesApp) getApplication()).sendTrackerEvent("Sair", "Click botão", "Sair aplicação");
                            Armazenamento.resetaListasUsuario(SelecaoPerfilActivity.this);
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.popup_rejeicao, null);

            alerta.create().show();
            return;
        } else super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.global, menu);

        // The shared global menu is inflated and then trimmed, so only the entries this screen
        // keeps are shown.
        menu.removeItem(R.id.menu_contexto_identificador);
        menu.removeItem(R.id.item_pesquisa);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
            // After starting logout the code breaks rather than returns, so the superclass still
            // gets the item.
            case R.id.menu_contexto_sair:
                usuarioSair();
                break;
            case R.id.menu_contexto_identificador:
                Intent intent = new Intent(this, IdentificadoresActivity.class);
                intent.putExtra("telaAnterior", "SelecaoCondominiosActivity");
                this.startActivity(intent);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        listarPerfis();
    }

    private void listarPerfis() {
        // Only the container is hidden while items are swapped; the spinner stays GONE because
        // storage is read synchronously. The container is then shown again and the refresh
        // indicator stopped.
        perfisContainer.setVisibility(View.INVISIBLE);
        carregando.setVisibility(View.GONE);

        papeisAdapter.setItems(Armazenamento.obterPapeis(this));
        papeisAdapter.notifyDataSetChanged();

        perfisContainer.setVisibility(View.VISIBLE);
        refreshList.setRefreshing(false);
    }

    private void usuarioSair() {
        progressBarUtil.setMensagem(recursos.getString(R.string.cond_carregando_sair));
        progressBarUtil.show();

        // The progress dialog opened above is closed in the callback from logoutCallback once the
        // account data is removed.
        AuthUtil.removerDadosAutenticacao(this, logoutCallback());
    }

    @Override
    public AccountManagerCallback<Boolean> logoutCallback() {
        // Runs when account removal finishes: it closes the progress dialog, lets
        // NavigationService choose the screen that follows logout, and finishes this one.
        return accountManagerFuture -> {
            progressBarUtil.dismiss();

            NavigationService.getInstancia().irParaProximaTela(SelecaoPerfilActivity.this);
            finish();
        };
    }

    @Override
    public void post(Papel data) {
        progressBarUtil.setMensagem(recursos.getString(R.string.cond_dialog_carregando));
        // The chosen profile is stored before navigation, replacing whatever profile was stored
        // before.
        Armazenamento.armazenarPapel(data, this);
        NavigationService.getInstancia().irParaProximaTela(this);
    }
}
