/*
 * Runs a paged list of Atendimento items in the RecyclerView inside the given view, and switches a
 * progress overlay and two empty-state layouts around each request. The caller picks the page with
 * paginaInicial or proximaPagina, then calls atualizarLista for the plain listing or
 * buscarListaAtendimentos for the filtered one. Both requests return through one callback from
 * getCallbackListDeAtendimento, which replaces the adapter items on page 1 and appends them on
 * later pages. The flags ahMaisItensParaBusca and requisicaoCompleta are exposed so scroll code
 * can decide whether another page should be fetched.
 */
package br.com.galvodor.controllers;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.adapters.AtendimentoAdapter;
import br.com.galvodor.adapters.BaseAdapter;
import br.com.galvodor.enums.StatusAtendimento;
import br.com.galvodor.enums.StatusAvaliacao;
import br.com.galvodor.models.AssuntoAtendimento;
import br.com.galvodor.models.Atendimento;
import br.com.galvodor.models.Papel;
import br.com.galvodor.services.AtendimentoApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.Util;

import java.util.ArrayList;
import java.util.List;

public class AtendimentoFragmentController {
    private final AtendimentoApi atendimentoApi;
    private final View atendimentoVazio;
    private ConstraintLayout progressLayout;

    private View atendimentoListaVaziaLayout;
    private TextView tvAtendimentoVazioDescricao;

    private final Papel papel;
    /**
     * One-based page sent with each request. The callback reads it when the response arrives, so
     * changing it while a request is in flight changes whether items are replaced or appended.
     */
    private int pagina = 1;
    /**
     * True when the last response held at least 10 items, treating 10 as a full page: 10 items
     * gives true and 7 gives false.
     */
    private boolean ahMaisItensParaBusca;
    private View view;
    private AtendimentoAdapter adapter;
    private BaseAdapter.Delegate<Atendimento> delegate;

    /**
     * False from the moment a callback is built until that callback's postRequest runs.
     */
    private boolean requisicaoCompleta;
    /**
     * Picks the empty-state layout shown for an empty first page: the search-empty layout when
     * true, the general empty layout when false.
     */
    private boolean estadoDeFiltro;

    public AtendimentoFragmentController(BaseAdapter.Delegate<Atendimento> delegate, View view, boolean estadoDeFiltro) {
        this.delegate = delegate;
        this.view = view;
        // The role is read once here, so later role changes in storage are not seen by this
        // instance.
        this.papel = Armazenamento.obterPapel(view.getContext());
        progressLayout = view.findViewById(R.id.progressLayout);
        atendimentoListaVaziaLayout = view.findViewById(R.id.atendimento_pesquisa_vazia);
        atendimentoVazio = view.findViewById(R.id.atendimento_vazio);
        tvAtendimentoVazioDescricao = view.findViewById(R.id.atendimento_vazio_descricao);
        this.estadoDeFiltro = estadoDeFiltro;
        this.atendimentoApi = new AtendimentoApi(view.getContext());
        configuraRecyclerView();
        // The overlay is shown before any request is made and is hidden only by a request
        // callback.
        progressLayout.setVisibility(View.VISIBLE);
    }

    public void atualizarLista(Activity activity,
                               Integer idClienteGroup,
                               Integer idEmpresa,
                               Integer idContrato,
                               StatusAtendimento statusAtendimento,
                               boolean listarPorTodosOSCondominios,
                               boolean mostrarProgressBar) {

        atendimentoListaVaziaLayout.setVisibility(View.GONE);
        if (mostrarProgressBar) {
            progressLayout.setVisibility(View.VISIBLE);
        }
        atendimentoVazio.setVisibility(View.GONE);
        // The group-wide listing is used only when the role is admin or master admin and the
        // caller asks for all condominiums. In that branch idClienteGroup must be non-null because
        // it is unboxed.
        if ((Util.ehPerfilAdministradorMaster(papel) || Util.ehPerfilAdministrador(papel)) && listarPorTodosOSCondominios) {
            atendimentoApi.listarAtendimentos(idClienteGroup.intValue(), pagina, statusAtendimento, getCallbackListDeAtendimento(activity));
        } else {
            // Every other case lists by group, company and contract, passing the boxed ids through
            // as given.
            atendimentoApi.listarAtendimentos(idClienteGroup, idEmpresa, idContrato, pagina, statusAtendimento, getCallbackListDeAtendimento(activity));
        }
    }

    private void configuraRecyclerView() {
        RecyclerView recyclerView = this.view.findViewById(R.id.lista_atendimento);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.view.getContext()));

        // The adapter starts empty and is filled only by the request callback.
        adapter = new AtendimentoAdapter(delegate, new ArrayList<>());
        recyclerView.setAdapter(adapter);
    }

    public void buscarListaAtendimentos(final Activity activity,
                                        int grupoSelecionadoId,
                                        int idEmpresa,
                                        Integer idContrato,
                                        Integer atendimentoCodigo,
                                        AssuntoAtendimento assuntoSelecionado,
                                        long inicioDaSolicitacao,
                                        long fimDaSolicitacao,
                                        boolean condominioIsChecked,
                                        String nomeSolicitante,
                                        List<StatusAvaliacao> avaliacoesSelecionadas,
                                        final StatusAtendimento statusAtendimento,
                                        final boolean mostrarProgressBar

    ) {

        // The progress overlay is optional here, but the empty layouts are still hidden because
        // getCallbackListDeAtendimento runs while the arguments are evaluated.
        if (mostrarProgressBar) {
            progressLayout.setVisibility(View.VISIBLE);
        }
        // When no subject is selected, -1 is sent as the subject id.
        atendimentoApi.listarAtendimentosFiltrado(
                condominioIsChecked,
                grupoSelecionadoId,
                idEmpresa,
                idContrato,
                atendimentoCodigo,
                inicioDaSolicitacao,
                fimDaSolicitacao,
                nomeSolicitante,
                assuntoSelecionado != null ? assuntoSelecionado.getIdAtendimentoAssunto() : -1,
                avaliacoesSelecionadas,
                pagina,
                statusAtendimento,
                getCallbackListDeAtendimento(activity));
    }

    private RequestInterceptor<List<Atendimento>> getCallbackListDeAtendimento(final Activity activity) {
        // Call arguments are evaluated before the request starts, so this reset and the hiding of
        // the empty layouts happen before the request is sent.
        requisicaoCompleta = false;

        atendimentoVazio.setVisibility(View.GONE);
        atendimentoListaVaziaLayout.setVisibility(View.GONE);

        return new RequestInterceptor<List<Atendimento>>(activity) {
            @Override
            public void onSuccess(List<Atendimento> objetosDeAtendimento) {
                ahMaisItensParaBusca = objetosDeAtendimento.size() >= 10;

                // Page 1 replaces the adapter contents, and any later page appends, for example
                // page 2 adds to the first 10 rows.
                if (pagina == 1) {
                    adapter.setItems(objetosDeAtendimento);
                } else {
                    adapter.addItems(objetosDeAtendimento);
                }
                progressLayout.setVisibility(View.GONE);

                // An empty result counts as "no data" only on page 1; an empty later page just
                // ends paging through ahMaisItensParaBusca.
                if (estadoDeFiltro && pagina == 1 && objetosDeAtendimento.isEmpty()) {
                    atendimentoListaVaziaLayout.setVisibility(View.VISIBLE);
                }

                if (!estadoDeFiltro && pagina == 1 && objetosDeAtendimento.isEmpty()) {
                    atendimentoVazio.setVisibility(View.VISIBLE);
                    // Only the general empty layout gets its description text set here.
                    tvAtendimentoVazioDescricao.setText(R.string.atendimento_filtro_vazio);
                }
            }

            @Override
            public void onErroConexao(String respota) {
                // The base handling runs first, then the overlay is hidden so it does not stay
                // visible after a connection error.
                super.onErroConexao(respota);
                progressLayout.setVisibility(View.GONE);
            }

            @Override
            public void onTimeOut(String respota) {
                super.onTimeOut(respota);
                progressLayout.setVisibility(View.GONE);
            }

            @Override
            public void postRequest() {
                // Hides the overlay again and marks the request finished, so requisicaoCompleta()
                // turns true only after the interceptor calls this.
                progressLayout.setVisibility(View.GONE);
                requisicaoCompleta = true;
            }
        };
    }

    public boolean requisicaoCompleta() {
        return requisicaoCompleta;
    }

    public void paginaInicial() {
        pagina = 1;
    }

    public void proximaPagina() {
        pagina++;
    }

    public boolean ahMaisItensParaBusca() {
        return ahMaisItensParaBusca;
    }
}
