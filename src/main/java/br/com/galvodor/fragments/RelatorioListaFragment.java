/*
 * Shows one tab of the visit report as a paged, swipe-refreshable list fetched from PortariaApi,
 * with the tab's list type turned into a status filter. Pages are 1-based. onRefresh goes back to
 * page 1 and replaces the adapter rows, while proximaPagina, a delegate callback from the adapter,
 * fetches the next page and appends it. While the fragment exists it is registered with
 * PortariaObserverUtil, so removals made by the container trigger a reload. Deleting a single row
 * asks for confirmation, removes the row through the API and refreshes.
 */
package br.com.galvodor.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.galvodor.R;
import br.com.galvodor.activities.RelatorioDadosVisitanteActivity;
import br.com.galvodor.adapters.RelatorioAdapter;
import br.com.galvodor.models.Relatorio;
import br.com.galvodor.services.PortariaApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.AlertDialogUtil;
import br.com.galvodor.util.PortariaObserverUtil;
import br.com.galvodor.util.ProgressBarUtil;
import br.com.galvodor.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class RelatorioListaFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        RelatorioAdapter.RelatorioDelegate, Observer {

    private PortariaApi api;
    private int idEmpresa;
    private int clientGroup;
    private int idContrato;
    /**
     * Current page, starting at 1; page 1 replaces the adapter contents and later pages are
     * appended.
     */
    private int pagina;
    /**
     * Returned by ultimoElemento; true means the last page was full, so another may exist.
     */
    private boolean temProximaPagina;
    private boolean possuPermissaoRemoverRegistros;

    private View inflatedView;
    private RecyclerView recyclerView;
    private RelatorioAdapter adapter;
    private LinearLayout noResults;
    private SwipeRefreshLayout swipeRefreshLayout;

    private List<Relatorio> list = new ArrayList<>();
    /**
     * Extra request parameters; holds only the status filter for the registered and pending tabs.
     */
    private Bundle paramsBundle = new Bundle();

    private ProgressBarUtil progressBarUtil;

    /**
     * Stores only the list type in the arguments; configExtras reads it back to choose the status
     * filter.
     */
    public static RelatorioListaFragment getInstance(int listType) {
        RelatorioListaFragment fragment = new RelatorioListaFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(RelatorioContainerFragment.ARG_LIST_TYPE, listType);
        fragment.setArguments(arguments);
        return fragment;
    }

    private void carregarLista() {
        noResults.setVisibility(View.GONE);
        api.getReportDataWithParamsBundle(clientGroup, idEmpresa, idContrato, paramsBundle, pagina,
                new RequestInterceptor<List<Relatorio>>(getActivity()) {
                    @Override
                    public void onSuccess(List<Relatorio> resultado) {
                        // A full page is taken to be 10 rows: a page of 10 rows sets this to true,
                        // and a page of 7 rows sets it to false.
                        temProximaPagina = resultado.size() >= 10;
                        swipeRefreshLayout.setRefreshing(false);
                        // Sorts by Relatorio's natural order, one page at a time, so rows are
                        // ordered within each page but not across pages.
                        Collections.sort(resultado);
                        // An empty page 1 shows the no-results view; an empty later page leaves
                        // the rows already loaded as they are.
                        validaResultados(resultado);
                        if (resultado.isEmpty()) {
                            temProximaPagina = false;
                        } else if (pagina == 1) {
                            adapter.setItems(resultado);
                        } else {
                            adapter.addItems(resultado);
                        }
                    }

                    @Override
                    public void postRequest() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Builds the API client and reads the company, client group and contract ids through Util;
     * every later request uses all of them.
     */
    private void getArgs() {
        api = new PortariaApi(getContext());
        idEmpresa = Util.getIdEmpresa(getContext());
        clientGroup = Util.getIdClienteGroup(getContext());
        idContrato = Util.getIdContrato(getContext());
    }

    private void validaResultados(List<Relatorio> resultado) {
        if (resultado.isEmpty() && pagina == 1) {
            noResults.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            noResults.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    //region Override Methods
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflatedView = inflater.inflate(R.layout.fragment_lista_visitas, container, false);

        // Registered here and removed in onDestroy, so a notification sent after a bulk removal
        // reloads this tab.
        PortariaObserverUtil.getInstance().addObserver(this);

        pagina = 1;
        possuPermissaoRemoverRegistros = Util.usuarioPossuiPermissao("O_EXCLUIR_ACESSOS_PORTARIA_CONTRATO", "F_ACESSO_PORTARIA", inflatedView.getContext());
        progressBarUtil = new ProgressBarUtil(inflatedView.getContext(), false);

        // Order matters: the API and the ids come first, configExtras then fills paramsBundle, and
        // configViews creates noResults, the adapter and the refresh layout that carregarLista
        // uses. The first load runs from onResume.
        getArgs();
        configExtras();
        configViews();

        return inflatedView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads from page 1 every time the tab resumes.
        onRefresh();
    }

    @Override
    public void onDestroy() {
        PortariaObserverUtil.getInstance().deleteObserver(this);
        super.onDestroy();
    }
    //endregion

    //region Private Methods
    private void configExtras() {
        // Runs only when arguments exist and the list is still empty. An unrecognised type matches
        // no case and gets no status filter, the same as LIST_ALL.
        if (getArguments() != null && list.isEmpty()) {
            switch (getArguments().getInt(RelatorioContainerFragment.ARG_LIST_TYPE, RelatorioContainerFragment.LIST_ALL)) {
                case RelatorioContainerFragment.LIST_ALL:
                    list = (List<Relatorio>) getArguments().getSerializable(RelatorioContainerFragment.ARG_ALL);
                    break;
                case RelatorioContainerFragment.LIST_REGISTERED:
                    list = (List<Relatorio>) getArguments().getSerializable(RelatorioContainerFragment.ARG_REGISTERED);
                    // The status value is sent with every page request through paramsBundle: 2 for
                    // registered and 1 for pending.
                    paramsBundle.putInt("status", 2);
                    break;
                case RelatorioContainerFragment.LIST_UNREGISTERED:
                    list = (List<Relatorio>) getArguments().getSerializable(RelatorioContainerFragment.ARG_UNGREGISTERED);
                    paramsBundle.putInt("status", 1);
                    break;
            }
        }
        // getSerializable returns null when the key is absent, so list falls back to an empty
        // ArrayList.
        if (list == null) {
            list = new ArrayList<>();
        }

    }

    private void configViews() {
        noResults = inflatedView.findViewById(R.id.sem_resultados);

        recyclerView = inflatedView.findViewById(R.id.fragment_lista_visitas_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The permission flag tells the adapter whether rows may be deleted.
        this.adapter = new RelatorioAdapter(this, possuPermissaoRemoverRegistros);
        recyclerView.setAdapter(adapter);

        swipeRefreshLayout = inflatedView.findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(inflatedView.getContext(), R.color.accent_color));
    }
    //endregion

    //region Override Methods
    @Override
    public void post(Relatorio data) {
        Intent intentDadosVisitante = new Intent(getActivity().getApplicationContext(), RelatorioDadosVisitanteActivity.class);
        // The tapped Relatorio goes under ARG_ENTRY to the visitor detail screen.
        intentDadosVisitante.putExtra(RelatorioContainerFragment.ARG_ENTRY, data);
        startActivity(intentDadosVisitante);
    }

    @Override
    public void proximaPagina() {
        // Moves to the next page before loading it, so after page 1 this loads page 2 and appends
        // its rows.
        pagina++;
        carregarLista();
    }

    @Override
    public boolean ultimoElemento() {
        return temProximaPagina;
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the next result replace the adapter rows instead of being
        // appended.
        pagina = 1;
        carregarLista();
    }

    @Override
    public void excluirRelatorio(final Relatorio relatorio) {
        // The row is removed only after the user confirms; choosing no does nothing.
        AlertDialogUtil.simplesDialog(getActivity(), getString(R.string.aviso),
                getString(R.string.liberacao_de_acesso_titulo_exclusao), getString(R.string.sim), getString(R.string.nao),
                new AlertDialogUtil.SimplesDialogListener() {
                    @Override
                    public void onOkClick() {
                        excluirAcesso(relatorio);
                    }

                    @Override
                    public void onCancelarClick() {}
                });
    }

    private void excluirAcesso(final Relatorio relatorio) {
        progressBarUtil.show();
        // The removal call takes a list, so the single row is wrapped in one. On success the whole
        // list reloads from page 1 instead of the row being removed locally.
        ArrayList<Relatorio> listRemove = new ArrayList<>();
        listRemove.add(relatorio);
        api.excluirTodosOsRegistroDeAcessos(clientGroup, idEmpresa, idContrato, listRemove, new RequestInterceptor<Void>(getActivity()) {
            @Override
            public void onSuccess(Void resultado) {
                RelatorioListaFragment.this.onRefresh();
            }

            @Override
            public void postRequest() {
                // Dismisses the progress bar shown at the start of excluirAcesso.
                progressBarUtil.dismiss();
            }
        });
    }

    @Override
    public void update(Observable o, Object arg) {
        // Any notification reloads from page 1; the observable and its argument are not used.
        onRefresh();
    }
    //endregion
}
