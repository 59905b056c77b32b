/*
 * Shows a paged list of visitors that match a quick-search text for the stored contract's company.
 * On creation it reads the client group and company ids from the stored contract and the search
 * text from the arguments. It then hides the create button and requests page 1 with ten records
 * per page. Each page that arrives is appended to one shared list. Page 1 creates the adapter,
 * which uses this fragment for both listener interfaces, and later pages only notify it. The
 * adapter's see-more action asks for the next page. Choosing a visitor, or clearing the filter
 * from the empty view, returns a RESULT_OK intent to the calling activity and finishes it.
 */
package br.com.galvodor.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.adapters.LiberacaoDeAcessoBuscaRapidaAdapter;
import br.com.galvodor.interfaces.LiberacaoDeAcessoInterface;
import br.com.galvodor.interfaces.LiberacaoDeAcessoVisitanteInterface;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.LiberacaoDeAcessoModel;
import br.com.galvodor.models.Visitante;
import br.com.galvodor.services.LiberacaoDeAcessoApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.Constantes;
import br.com.galvodor.util.Util;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class LiberacaoDeAcessoBuscaRapidaResultadoFragment extends BaseFragment implements LiberacaoDeAcessoInterface, LiberacaoDeAcessoVisitanteInterface {

    /**
     * Argument key for the search text; VISITANTE is the extra key under which the chosen visitor
     * is returned.
     */
    public static final String CONTEUDO_PESQUISA = "conteudo_pesquisa";
    public static final String VISITANTE = "visitante";

    private View rlLiberacaoDeAcessoPesquisaVazia;
    private Button bntLiberacaoDeAcessoLimparFiltroPesquisaVazia;
    private FloatingActionButton btnLiberacaoDeAcessoCriar;
    private LinearLayout pbLiberacaoDeAcessoLoading;
    private RecyclerView recyclerView;

    private LiberacaoDeAcessoBuscaRapidaAdapter adapter;

    private LiberacaoDeAcessoInterface listener;
    private LiberacaoDeAcessoVisitanteInterface listenerVisitante;

    /**
     * Holds every page received so far; results are only appended, never removed.
     */
    private List<Visitante> visitantesList = new ArrayList<>();

    /**
     * Highest page number that has arrived; 1 before any response.
     */
    private int pagina;
    private int registrosPorPagina = 10;

    private String conteudoPesquisa;
    private int idClienteGroup;
    private int idEmpresa;

    public static LiberacaoDeAcessoBuscaRapidaResultadoFragment newInstance(String conteudoPesquisa) {
        Bundle bundle = new Bundle();

        bundle.putString(CONTEUDO_PESQUISA, conteudoPesquisa);

        LiberacaoDeAcessoBuscaRapidaResultadoFragment fragment = new LiberacaoDeAcessoBuscaRapidaResultadoFragment();

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_liberacao_de_acesso, container, false);

        // Lets this fragment take part in the host's options menu.
        setHasOptionsMenu(true);

        findViews(view);

        // The result screen lists visitors only, so the create button is hidden.
        btnLiberacaoDeAcessoCriar.hide();

        CoordinatorLayout coordinatorLayout =
                view.findViewById(R.id.cdlFragmentLiberacaoDeAcesso);

        // Replaces the coordinator's layout params: full width, height wrapped to content, no
        // margins.
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        coordinatorLayout.setLayoutParams(params);

        Contrato contrato = Armazenamento.obterContrato(getActivity());

        // Without a stored contract both ids stay 0, and the search is still sent with them.
        if (contrato != null) {
            idClienteGroup = contrato.getEmpresa().getIdClienteGroup();
            idEmpresa = contrato.getEmpresa().getIdEmpresa();
        }

        Bundle bundle = getArguments();

        // Stays empty only when there are no arguments; arguments without the key make it null,
        // because Bundle.getString returns null for a missing key.
        conteudoPesquisa = "";

        if (bundle != null) {
            conteudoPesquisa = bundle.getString(CONTEUDO_PESQUISA);
        }

        bntLiberacaoDeAcessoLimparFiltroPesquisaVazia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();

                intent.putExtra(Constantes.LIMPAR_FILTRO, true);

                // Tells the caller to clear its filter: RESULT_OK with LIMPAR_FILTRO set to true.
                getActivity().setResult(Activity.RESULT_OK, intent);

                getActivity().finish();
            }
        });

        pagina = 1;

        // Shown only for the first request and hidden in postRequest after each response.
        pbLiberacaoDeAcessoLoading.setVisibility(View.VISIBLE);

        pesquisar(idClienteGroup, idEmpresa, conteudoPesquisa, pagina, registrosPorPagina);

        return view;
    }

    /**
     * The page number is captured as final, so the callback knows which page it received when
     * deciding between creating the adapter and notifying it.
     */
    private void pesquisar(int idClienteGroup, int idEmpresa, final String conteudoPesquisa, final int pagina, int registrosPorPagina) {
        LiberacaoDeAcessoApi liberacaoDeAcessoApi = new LiberacaoDeAcessoApi(getActivity());

        liberacaoDeAcessoApi.liberacaoAcessoPesquisarVisitante(idClienteGroup, idEmpresa, Util.getIdContrato(getActivity()), conteudoPesquisa
                , pagina, registrosPorPagina, new RequestInterceptor<List<Visitante>>(getActivity()) {
                    @Override
                    public void onSuccess(List<Visitante> visitantes) {
                        // A null list changes nothing: there is no append, no page advance and no
                        // empty-view update.
                        if (visitantes != null) {
                            // The page counter moves on only when a page has arrived, so a failed
                            // page is asked for again.
                            LiberacaoDeAcessoBuscaRapidaResultadoFragment.this.pagina = pagina;
                            visitantesList.addAll(visitantes);

                            // Page 1 builds the adapter over visitantesList with this fragment as
                            // both listeners; later pages reuse it and only notify it after the
                            // append.
                            if (pagina == 1) {
                                adapter = new LiberacaoDeAcessoBuscaRapidaAdapter(visitantesList, getActivity(), listener, listenerVisitante);
                                recyclerView.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }

                            configurarListaVazia();
                        }
                    }

                    @Override
                    public void onError(int resultCode, String resultado) {
                        // Errors are handled entirely by the base interceptor; the list and page
                        // counter stay as they were.
                        super.onError(resultCode, resultado);
                    }

                    @Override
                    public void postRequest() {
                        super.postRequest();

                        pbLiberacaoDeAcessoLoading.setVisibility(View.GONE);
                    }
                }
        );
    }

    private void findViews(View view) {
        rlLiberacaoDeAcessoPesquisaVazia = view.findViewById(R.id.rlLiberacaoDeAcessoPesquisaVazia);
        bntLiberacaoDeAcessoLimparFiltroPesquisaVazia =
                view.findViewById(R.id.bntLiberacaoDeAcessoLimparFiltroPesquisaVazia);
        btnLiberacaoDeAcessoCriar = view.findViewById(R.id.btnLiberacaoDeAcessoCriar);
        pbLiberacaoDeAcessoLoading = view.findViewById(R.id.pbLiberacaoDeAcessoLoading);

        recyclerView = view.findViewById(R.id.rvLiberacaoDeAcesso);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        // Both listener fields point to this fragment and are handed to the adapter on page 1.
        listener = this;
        listenerVisitante = this;
    }

    private void configurarListaVazia() {
        // The empty view is shown only when no visitor has arrived across all pages.
        if (visitantesList.size() >= 1) {
            recyclerView.setVisibility(View.VISIBLE);
            rlLiberacaoDeAcessoPesquisaVazia.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            rlLiberacaoDeAcessoPesquisaVazia.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAcessoLiberadoVisitanteSelecionado(Visitante visitante) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The chosen visitor goes back under the VISITANTE key, and the activity finishes with
        // RESULT_OK.
        bundle.putSerializable(VISITANTE, visitante);
        intent.putExtras(bundle);

        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void onAcessoLiberadoSelecionado(LiberacaoDeAcessoModel acessoLiberado) {

    }

    @Override
    public void onBotaoEditarClicado(LiberacaoDeAcessoModel acessoLiberado) {

    }

    @Override
    public void onBotaoExluirClicado(LiberacaoDeAcessoModel acessoLiberado) {

    }

    @Override
    public void onBotaoVerMaisClicado() {
        // Example: after page 1 arrives pagina is 1 and this asks for page 2. If page 2 fails,
        // pagina stays 1, and the next tap asks for page 2 again.
        pesquisar(idClienteGroup, idEmpresa, conteudoPesquisa, pagina + 1, registrosPorPagina);
    }
}
