/*
 * Shows a paged, pull-to-refresh list of encomendas filtered by one EncomendaStatus, and
 * subclasses choose the layout and the status. Each resume or swipe runs onRefresh, which empties
 * the list, bumps a generation counter and requests page 1. The adapter then calls proximaPagina
 * for further pages while ultimoElemento is false. getDadosRequest picks the admin query or the
 * contract query from stored permissions. Each response goes through an interceptor that drops
 * replies from an older generation, records the page that arrived and marks the end when a page is
 * short. Row actions are passed to an EncomendaController with the host activity.
 */
package br.com.galvodor.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.galvodor.R;
import br.com.galvodor.adapters.EncomendaAdapter;
import br.com.galvodor.controllers.EncomendaController;
import br.com.galvodor.enums.EncomendaStatus;
import br.com.galvodor.interfaces.EncomendaDelegate;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.Empresa;
import br.com.galvodor.models.Encomenda;
import br.com.galvodor.models.Funcionalidade;
import br.com.galvodor.nomenclutura.NomenclaturaFactory;
import br.com.galvodor.services.EncomendaApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.Util;
import br.com.galvodor.util.persistencia.FuncionalidadeRepo;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseEncomendasFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        EncomendaDelegate {
    private SwipeRefreshLayout refreshLayout;
    private List<Encomenda> encomendas;
    private View view;
    /**
     * Page size; a response with fewer rows than this is taken as the last page.
     */
    private final Integer registrosPorPagina = 10;
    private Integer pagina;
    private boolean ultimaPagina;
    private EncomendaAdapter adapter;
    private EncomendaController encomendaController;
    private TextView textViewInf;
    private List<Funcionalidade> funcionalidades;
    private Activity activity;
    private final int layoutId;
    private final EncomendaStatus status;
    /**
     * Bumped on every refresh; interceptors capture it so a response started before a refresh is
     * ignored instead of being appended to the new list.
     */
    private int geracao;
    /**
     * Number of the last page whose response was accepted, 0 right after a refresh; the next page
     * request asks for paginaCarregada + 1.
     */
    private int paginaCarregada;

    public BaseEncomendasFragment(int layoutId, EncomendaStatus status) {
        this.layoutId = layoutId;
        this.status = status;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(layoutId, container, false);
        this.activity = getActivity();
        this.textViewInf = view.findViewById(R.id.encomendaInf);
        // Permissions are read only here, so a change to them takes effect only when the view is
        // created again.
        funcionalidades = new FuncionalidadeRepo(view.getContext()).obterFuncionalidadesFull();
        configuraRefreshLayout();
        pagina = 1;
        ultimaPagina = false;
        configuraRecyclerView();
        encomendaController = new EncomendaController();
        return view;
    }

    private void configuraRecyclerView() {
        encomendas = new ArrayList<>();
        RecyclerView recyclerView = view.findViewById(R.id.recyclerViewEncomendas);
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new EncomendaAdapter(encomendas, this,
                NomenclaturaFactory.getInstance(getContext()).produtoNomenclatura());
        recyclerView.setAdapter(adapter);
    }

    private void configuraRefreshLayout() {
        refreshLayout = view.findViewById(R.id.refresLayoutEncomendas);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.accent_color);
        // The spinner starts on before any request is sent; the first load comes from onResume
        // calling onRefresh.
        refreshLayout.setRefreshing(true);
    }

    /**
     * Manage permission with a stored empresa uses the admin query for the whole company.
     * Otherwise a stored contrato limits the list to that contract. With neither view nor manage
     * permission, the info text is shown and nothing is requested.
     */
    private void getDadosRequest() {
        Contrato contrato = Armazenamento.obterContrato(view.getContext());
        Empresa empresa = Armazenamento.obterEmpresa(view.getContext());
        EncomendaApi api = new EncomendaApi(view.getContext());
        boolean podeGerenciar = Util.podeVerEGerenciarEncomendas(funcionalidades);
        if (!Util.podeVerEncomendas(funcionalidades) && !podeGerenciar) {
            textViewInf.setVisibility(View.VISIBLE);
            refreshLayout.setRefreshing(false);
            return;
        }
        if (podeGerenciar && empresa != null) {
            api.obterEncomendasPorStatusADM(empresa.getIdClienteGroup(), empresa.getIdEmpresa(),
                    registrosPorPagina, pagina, status.getValor(), getRequestInterceptor());
        } else if (contrato != null) {
            api.obterEncomendasPorStatus(contrato.getEmpresa().getIdClienteGroup(), contrato.getEmpresa().getIdEmpresa(),
                    contrato.getIdContrato(), registrosPorPagina, pagina,
                    status.getValor(), getRequestInterceptor());
        } else {
            // No usable empresa or contrato is stored, so no request or interceptor exists and the
            // spinner has to be stopped here.
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
        // Clearing and notifying before the request keeps old rows off screen while page 1 loads;
        // the geracao increment makes any reply still in flight for the old list get discarded.
        encomendas.clear();
        adapter.notifyDataSetChanged();
        pagina = 1;
        paginaCarregada = 0;
        ultimaPagina = false;
        geracao++;
        getDadosRequest();
    }

    @Override
    public void proximaPagina() {
        if (!ultimaPagina) {
            // The request asks for the page after the last one that arrived, so a failed page is
            // asked for again.
            pagina = paginaCarregada + 1;
            getDadosRequest();
        }
    }

    @Override
    public boolean ultimoElemento() {
        return ultimaPagina;
    }

    private RequestInterceptor<List<Encomenda>> getRequestInterceptor() {
        // Generation and page are copied when the interceptor is made, so the callback judges its
        // own request and not fields that later calls may change.
        final int geracaoRequisicao = geracao;
        final int paginaRequisicao = pagina;
        return new RequestInterceptor<List<Encomenda>>(requireActivity()) {
            @Override
            public void onSuccess(List<Encomenda> resultado) {
                // Example: a page-2 request starts with geracao 3, then the user swipes and
                // geracao becomes 4; the page-2 reply is dropped, so its rows never land after the
                // new page 1.
                if (geracaoRequisicao != geracao) {
                    return;
                }
                paginaCarregada = paginaRequisicao;
                encomendas.addAll(resultado);
                textViewInf.setVisibility(View.GONE);
                // The info text appears only when the whole list is empty, not just this page,
                // such as when page 1 returns no rows.
                if (!encomendas.isEmpty()) {
                    adapter.notifyDataSetChanged();
                } else {
                    textViewInf.setVisibility(View.VISIBLE);
                }
                // Example with page size 10: page 1 brings 10 rows, so paging goes on to page 2;
                // page 2 brings 4, so ultimaPagina becomes true and proximaPagina stops
                // requesting. A final page of exactly 10 rows leads to one more request that
                // returns 0.
                if (resultado.size() < registrosPorPagina) {
                    ultimaPagina = true;
                }
            }

            @Override
            public void onError(int code, String mensagem) {
                super.onError(code, mensagem);
            }

            @Override
            public void onUnauthorised(String message) {
                super.onUnauthorised(message);
            }

            @Override
            public void postRequest() {
                super.postRequest();
                // Stopping the spinner here keeps it separate from onSuccess, which returns early
                // for stale replies.
                refreshLayout.setRefreshing(false);
            }
        };
    }

    @Override
    public void retirarEncomenda(Encomenda encomenda) {
        // activity is captured in onCreateView; the action is skipped when getActivity returned
        // null there.
        if (activity != null) {
            encomendaController.retirarEncomenda(encomenda, activity);
        }
    }

    @Override
    public void notificarEncomenda(Encomenda encomenda) {
        if (activity != null) {
            encomendaController.notificarEncomenda(encomenda, activity);
        }
    }

    @Override
    public void editarEncomenda(Encomenda encomenda) {
        if (activity != null) {
            encomendaController.editarEncomenda(encomenda, activity);
        }
    }

    @Override
    public void cancelarEncomenda(Encomenda encomenda) {
        if (activity != null) {
            encomendaController.cancelarEncomenda(encomenda, activity);
        }
    }

    @Override
    public void detalheEncomenda(Encomenda encomenda) {
        if (activity != null) {
            encomendaController.detalheEncomenda(encomenda, activity, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the fragment reloads from page 1, dropping any later pages already
        // loaded.
        onRefresh();
    }

    @Override
    public boolean estadoPesquisa() {
        return false;
    }
}
