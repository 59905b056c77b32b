/*
 * Shows a paged, pull-to-refresh list of the contracts of one assembly filtered by vote status,
 * with a popup per contract offering a vote status change. onCreateView reads the arguments,
 * builds the adapter and fetches page 1. The swipe refresh and the adapter's load-more callback
 * both go through the same loader, which replaces the list for page 1 and appends for later pages.
 * paginaAtual is the page being requested and paginaCarregada the last one that arrived, so a
 * load-more after a failed one asks for the same page again. The empty-state layout is visible
 * whenever there is no adapter or it holds no items.
 */
package br.com.galvodor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.galvodor.R;
import br.com.galvodor.adapters.AssembleiaContratoAdapter;
import br.com.galvodor.enums.StatusVotoAssembleia;
import br.com.galvodor.models.Assembleia;
import br.com.galvodor.models.ContratoVotoAssembleia;
import br.com.galvodor.nomenclutura.NomenclaturaFactory;
import br.com.galvodor.nomenclutura.produto.ProdutoNomenclatura;
import br.com.galvodor.services.AssembleiaApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.ProgressBarUtil;
import br.com.galvodor.util.Util;

import java.util.ArrayList;
import java.util.List;

public class AssembleiaContratoListFragment extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener, AssembleiaContratoAdapter.Callback {

    /**
     * Bundle keys shared by both factories and onCreateView; ARG_OBJETO is optional, the other two
     * are required for anything to load.
     */
    public static final String ARG_ASSEMBLEIA = "ARG_ASSEMBLEIA";
    public static final String ARG_OBJETO = "ARG_OBJETO";
    public static final String ARG_STATUS_VOTO = "ARG_STATUS_VOTO";

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private RelativeLayout layoutListaVazia;
    private TextView tvListaVazia;

    private ProdutoNomenclatura produtoNomenclatura;
    private AssembleiaContratoAdapter adapter;
    private Assembleia assembleia;
    private String objeto;
    private StatusVotoAssembleia statusVotoAssembleia;
    private ProgressBarUtil progressBarUtil;

    /**
     * Page number sent with the next request; refresh resets it to 1 and load-more derives it from
     * paginaCarregada.
     */
    private int paginaAtual = 1;

    /**
     * Last page whose response arrived successfully. Load-more requests the page after it.
     */
    private int paginaCarregada = 0;

    /**
     * Leaves ARG_OBJETO unset, so onCreateView reads objeto as null and passes null to the
     * request.
     */
    public static AssembleiaContratoListFragment getInstance(Assembleia assembleia, StatusVotoAssembleia statusVotoAssembleia) {
        AssembleiaContratoListFragment fragment = new AssembleiaContratoListFragment();

        Bundle args = new Bundle();
        args.putParcelable(ARG_ASSEMBLEIA, assembleia);
        args.putSerializable(ARG_STATUS_VOTO, statusVotoAssembleia);
        fragment.setArguments(args);

        return fragment;
    }

    public static AssembleiaContratoListFragment getInstance(Assembleia assembleia, StatusVotoAssembleia statusVotoAssembleia, String objeto) {
        AssembleiaContratoListFragment fragment = new AssembleiaContratoListFragment();

        Bundle args = new Bundle();
        args.putParcelable(ARG_ASSEMBLEIA, assembleia);
        args.putSerializable(ARG_STATUS_VOTO, statusVotoAssembleia);
        args.putString(ARG_OBJETO, objeto);
        fragment.setArguments(args);

        return fragment;
    }

    private void findViews(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        layoutListaVazia = view.findViewById(R.id.layoutListaVazia);
        tvListaVazia = view.findViewById(R.id.tvListaVazia);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_assembleia_contratos_list, container, false);
        findViews(view);

        produtoNomenclatura = NomenclaturaFactory.getInstance(getContext()).produtoNomenclatura();

        Bundle args = getArguments();
        // If either required key is missing, no adapter is created, no request is made and only
        // the empty state is shown.
        if (args != null && args.containsKey(ARG_ASSEMBLEIA) && args.containsKey(ARG_STATUS_VOTO)) {
            assembleia = args.getParcelable(ARG_ASSEMBLEIA);
            statusVotoAssembleia = (StatusVotoAssembleia) args.getSerializable(ARG_STATUS_VOTO);
            objeto = args.getString(ARG_OBJETO);

            swipeRefreshLayout.setOnRefreshListener(this);
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setColorSchemeResources(R.color.accent_color);

            LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
            recyclerView.setLayoutManager(layoutManager);

            adapter = new AssembleiaContratoAdapter(new ArrayList<ContratoVotoAssembleia>(), this, view.getContext(), produtoNomenclatura);
            // Load-more starts disabled and is only recomputed from a response's size in
            // onSuccess.
            adapter.setAtingiuUltimaPagina(true);
            recyclerView.setAdapter(adapter);

            carregarContratosVotoAssembleia();
        } else {
            verificarListaVazia();
        }

        return view;
    }

    private void carregarContratosVotoAssembleia() {
        // A new progress indicator is created per request and kept in the field so postRequest can
        // dismiss it.
        progressBarUtil = new ProgressBarUtil(layoutListaVazia.getContext());
        progressBarUtil.show();

        AssembleiaApi api = new AssembleiaApi(tvListaVazia.getContext());
        api.obterListaDePresenca(
                assembleia.getIdAssembleia(),
                Util.getIdEmpresa(tvListaVazia.getContext()),
                Util.obterIdClienteGroup(tvListaVazia.getContext()),
                statusVotoAssembleia,
                objeto,
                paginaAtual,
                new RequestInterceptor<List<ContratoVotoAssembleia>>(getActivity()) {

                    @Override
                    public void postRequest() {
                        // Clears both the blocking progress and the swipe spinner, which a
                        // pull-to-refresh turned on.
                        progressBarUtil.dismiss();
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(List<ContratoVotoAssembleia> resultado) {
                        // Page 1 replaces the items, so a refresh drops every page loaded before;
                        // later pages are appended.
                        if (paginaAtual == 1) {
                            adapter.setItems(resultado);
                        } else {
                            adapter.addItems(resultado);
                        }
                        // Recorded only on success, which is what lets a failed load-more be
                        // retried with the same page number.
                        paginaCarregada = paginaAtual;

                        // A page with fewer than 10 items is taken as the last: 10 items keep
                        // load-more on, 7 turn it off. A final page of exactly 10 therefore costs
                        // one more request that returns fewer.
                        adapter.setAtingiuUltimaPagina(resultado.size() >= 10 ? false : true);
                        verificarListaVazia();
                    }
                }
        );
    }

    /**
     * Inserts at the top without a request; ignored before onCreateView has built the adapter, and
     * the empty-state layout is not rechecked here.
     */
    public void addItem(ContratoVotoAssembleia contrato) {
        if (adapter != null) {
            adapter.addItem(0, contrato);
        }
    }

    private void verificarListaVazia() {
        // Also covers the missing-arguments path, where adapter stays null.
        if (adapter == null || adapter.getItemCount() <= 0) {
            layoutListaVazia.setVisibility(View.VISIBLE);
        } else {
            layoutListaVazia.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // paginaCarregada is not reset here; onSuccess for page 1 sets it back to 1.
        paginaAtual = 1;
        carregarContratosVotoAssembleia();
    }

    @Override
    public void abrirMenu(final ContratoVotoAssembleia contratoVotoAssembleia, View v) {
        PopupMenu popupMenu = new PopupMenu(v.getContext(), v);
        popupMenu.inflate(R.menu.popup_contrato_assembleia);

        // Hides the option for the status the contract already has, so only a real change is
        // offered; any other status shows both options.
        if (contratoVotoAssembleia.getStatus() == StatusVotoAssembleia.LIBERADO) {
            popupMenu.getMenu().findItem(R.id.menu_popup_liberar_voto).setVisible(false);
        } else if (contratoVotoAssembleia.getStatus() == StatusVotoAssembleia.NEGADO) {
            popupMenu.getMenu().findItem(R.id.menu_popup_negar_voto).setVisible(false);
        }

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_popup_liberar_voto:
                        alerarStatusVoto(contratoVotoAssembleia, StatusVotoAssembleia.LIBERADO);
                        break;
                    case R.id.menu_popup_negar_voto:
                        alerarStatusVoto(contratoVotoAssembleia, StatusVotoAssembleia.NEGADO);
                        break;
                }
                // Reports every click as handled, including ids not matched by the switch.
                return true;
            }
        });

        popupMenu.show();
    }

    @Override
    public void carregarMais() {
        // Asks for the page after the last successful one, e.g. paginaCarregada 2 requests page 3.
        paginaAtual = paginaCarregada + 1;
        carregarContratosVotoAssembleia();
    }

    private void alerarStatusVoto(final ContratoVotoAssembleia contrato, final StatusVotoAssembleia status) {
    }
}
