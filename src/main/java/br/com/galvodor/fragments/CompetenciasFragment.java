/*
 * Lists competence periods in a swipe-to-refresh list and opens CompetenciaActivity for the one
 * the user taps. The fragment acts as the UiListener of a CompetenciaController: it starts two
 * requests, one for the GIM configuration and one for the period list. It then receives the
 * results through configuracaoGIM, resultado and postRequest. The GIM configuration is stored in a
 * field and sent along with each tapped period, so the detail screen gets both.
 */
package br.com.galvodor.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.galvodor.R;
import br.com.galvodor.activities.CompetenciaActivity;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.adapters.BaseAdapter;
import br.com.galvodor.adapters.CompetenciaAdapter;
import br.com.galvodor.controllers.CompetenciaController;
import br.com.galvodor.models.Competencia;
import br.com.galvodor.models.ConfiguracaoGIM;
import br.com.galvodor.models.ErrorResponse;
import br.com.galvodor.models.TotalRegistros;

import java.util.ArrayList;
import java.util.List;

public class CompetenciasFragment extends Fragment
        implements BaseAdapter.Delegate<Competencia>, SwipeRefreshLayout.OnRefreshListener, CompetenciaController.UiListener {

    private View view;
    private ContainerActivity activity;
    private CompetenciaAdapter competenciaAdapter;
    private SwipeRefreshLayout containerPeriodo;
    private CompetenciaController controller;
    public static final String COMPETENCIA_SELECIONADO = "COMPETENCIA_SELECIONADO";
    private View containerListaVazia;
    private ConfiguracaoGIM configuracaoGIM;
    public static final String CONFIGURACAO_GIM = "CONFIGURACAO_GIM";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_competencias, container, false);
        setHasOptionsMenu(true);
        // Casts to ContainerActivity, so this fragment can only be hosted by that activity.
        activity = (ContainerActivity) getActivity();
        controller = new CompetenciaController(this);
        controller.inicializar();
        containerPeriodo = view.findViewById(R.id.containerPeriodoRefresh);
        containerListaVazia = view.findViewById(R.id.containerListaVazia);
        containerPeriodo.setOnRefreshListener(this);
        containerPeriodo.setColorSchemeResources(R.color.accent_color);
        // The spinner is shown before the requests start. postRequest turns it off.
        containerPeriodo.setRefreshing(true);
        // The adapter and views are set up before the requests are issued, so the result callbacks
        // find them ready.
        configuraRecyclerView();
        controller.obterConfiguracaoGIM();
        controller.listaCompentencias();
        return view;
    }

    private void configuraRecyclerView() {
        competenciaAdapter = new CompetenciaAdapter(new ArrayList<>(), this);
        RecyclerView recyclerViewLancamento = view.findViewById(R.id.recyclerViewLancamentos);
        recyclerViewLancamento.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recyclerViewLancamento.setAdapter(competenciaAdapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // No menu items are inflated. Only the tabs are hidden and the title is set, and only when
        // a support action bar exists.
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            LinearLayout parent = (LinearLayout)activity.getToolbar().getParent();
            parent.findViewById(R.id.tabs).setVisibility(View.GONE);
            actionBar.setTitle(getString(R.string.competencias));
        }
    }

    @Override
    public void post(Competencia model) {
        Bundle args = new Bundle();
        args.putParcelable(COMPETENCIA_SELECIONADO, model);
        args.putParcelable(CONFIGURACAO_GIM, configuracaoGIM);
        Intent intent = new Intent(activity, CompetenciaActivity.class);
        intent.putExtras(args);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // The adapter is emptied before reloading, so old rows do not stay on screen while the new
        // list loads.
        competenciaAdapter.setItems(new ArrayList<>());
        controller.listaCompentencias();
    }

    @Override
    public Activity activity() {
        return activity;
    }

    @Override
    public void resultado(List<Competencia> items, boolean ultima, int page) {
        containerListaVazia.setVisibility(View.GONE);
        containerPeriodo.setVisibility(View.VISIBLE);
        if(!items.isEmpty()) {
            competenciaAdapter.setItems(items);
        } else {
            containerListaVazia.setVisibility(View.VISIBLE);
            containerPeriodo.setVisibility(View.GONE);
        }
    }

    @Override
    public void falha(ErrorResponse errorResponse, int page) {
    }

    @Override
    public void resultado(Competencia item, int page) {

    }

    @Override
    public void itemExcluido(Competencia item, int page) {
    }

    @Override
    public void totalDeSegmentos(TotalRegistros totalDeRegistros) {

    }

    @Override
    public void proximaPagina() {

    }

    @Override
    public boolean ultimoElemento() {
        return false;
    }

    @Override
    public void postRequest() {
        containerPeriodo.setRefreshing(false);
    }

    @Override
    public void configuracaoGIM(ConfiguracaoGIM configuracaoGIM) {
        this.configuracaoGIM = configuracaoGIM;
    }
}
