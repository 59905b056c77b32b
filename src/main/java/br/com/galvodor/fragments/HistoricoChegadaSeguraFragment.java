/*
 * Shows the ChegadaSegura history in a swipe-to-refresh list, loaded through
 * ChegadaSeguraController, which calls back into the UiControllerListener methods. In its default
 * mode it lists the plain history and offers a search item that opens
 * HistoricoChegadaSeguraActivity. Built through getInstance, it is in search mode: it sends the
 * given start and end times and status to the controller, titles itself as a result page, and lets
 * home pop the back stack. onCreateView reads the arguments, finds views, hides the host's tabs
 * and starts the spinner; onViewCreated then creates the controller and adapter and loads page 1.
 * When page 1 comes back empty, the empty layout shown depends on the mode.
 */
package br.com.galvodor.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.galvodor.R;
import br.com.galvodor.activities.HistoricoChegadaSeguraActivity;
import br.com.galvodor.adapters.BaseAdapter;
import br.com.galvodor.adapters.HistoricoDeChegadaSeguraAdapter;
import br.com.galvodor.controllers.ChegadaSeguraController;
import br.com.galvodor.controllers.UiControllerListener;
import br.com.galvodor.enums.StatusChegadaSegura;
import br.com.galvodor.models.ChegadaSegura;
import br.com.galvodor.models.ErrorResponse;
import br.com.galvodor.models.TotalRegistros;
import br.com.galvodor.util.Util;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class HistoricoChegadaSeguraFragment extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener, UiControllerListener<ChegadaSegura>,
        BaseAdapter.Delegate<ChegadaSegura> {


    /**
     * Argument keys; the mere presence of ESTADO_DE_PESQUISA switches the fragment into search
     * mode.
     */
    private final static String ESTADO_DE_PESQUISA = "ESTADO_DE_PESQUISA";
    private final static String DATA_HORA_FIM_SOLICITACAO = "DATA_HORA_FIM_SOLICITACAO";
    private final static String DATA_HORA_INICIO_SOLICITACAO = "DATA_HORA_INICIO_SOLICITACAO";
    private final static String STATUS = "STATUS";

    private boolean ehEstadoDePesquisa;
    /**
     * Boxed Long so an absent bound stays null; both bounds go to the controller as they are.
     */
    private Long dataHorarioSolicitacaoFim;
    private Long dataHorarioSolicitacaoInicio;
    /**
     * Null means no status filter, and codigoStatus then yields a null code.
     */
    private StatusChegadaSegura statusChegadaSegura;

    private SwipeRefreshLayout refreshLayoutHistorico;
    private LinearLayout pesquiSemResultadoLayout;
    private LinearLayout layoutListaSemHistoricoDeChegada;
    private RecyclerView recyclerViewHistoricoChegadaSegura;
    private Button filtroBotaoLimparFiltro;

    private ChegadaSeguraController controller;

    private HistoricoDeChegadaSeguraAdapter adapter;
    /**
     * Only onRefresh sets it, always to 1; resultado compares it to 1 to decide between replacing
     * and appending.
     */
    private int pagina;
    private boolean ehUltimaPagina;

    public HistoricoChegadaSeguraFragment() {}

    /**
     * Always marks search mode; each filter may be null, and it is then sent to the controller as
     * null.
     */
    public static HistoricoChegadaSeguraFragment getInstance(Long dataHorarioSolicitacaoFim, Long dataHorarioSolicitacaoInicio, StatusChegadaSegura statusChegadaSegura) {
        HistoricoChegadaSeguraFragment fragment = new HistoricoChegadaSeguraFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(ESTADO_DE_PESQUISA, true);
        bundle.putParcelable(STATUS, statusChegadaSegura);
        bundle.putSerializable(DATA_HORA_FIM_SOLICITACAO, dataHorarioSolicitacaoFim);
        bundle.putSerializable(DATA_HORA_INICIO_SOLICITACAO, dataHorarioSolicitacaoInicio);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_historico_chegada_segura, container, false);
        // Arguments are read before the menu can be built because ehEstadoDePesquisa picks the
        // menu and title; findViews must run before configuraRefreshLayout, which uses
        // refreshLayoutHistorico.
        pegarArgumentos();
        setHasOptionsMenu(true);
        findViews(view);
        // Hides the host activity's tab strip; nothing happens if the activity has no view with
        // R.id.tabs.
        removeTabLayout();
        configuraRefreshLayout();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Controller and adapter are created before the first onRefresh because resultado writes
        // into the adapter.
        controller = new ChegadaSeguraController(this);
        controller.inicializar();
        configuraAdapter(view);
        onRefresh();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The search item is inflated only in the plain mode, so a result page offers no further
        // search.
        if(!ehEstadoDePesquisa) {
            inflater.inflate(R.menu.menu_pesquisa_documentos, menu);
        }

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if(activity != null) {
            ActionBar actionBar = activity.getSupportActionBar();
            if(actionBar != null) {
                actionBar.setTitle(ehEstadoDePesquisa ? R.string.resultado_da_pesquisa : R.string.historico_de_chegada);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (getActivity() != null) {
            if (item.getItemId() == R.id.icon_pesquisa) {
                startActivity(new Intent(getActivity(), HistoricoChegadaSeguraActivity.class));
                return true;
            }
            // In search mode, home pops the back stack; otherwise it falls through to the default
            // handling.
            if (item.getItemId() == android.R.id.home && ehEstadoDePesquisa) {
                getActivity().getSupportFragmentManager().popBackStack();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void configuraAdapter(@NonNull View view) {
        // The adapter gets the time zone from Util, which it uses for the rows.
        adapter = new HistoricoDeChegadaSeguraAdapter(this, Util.obterTimeZone(view.getContext()));
        recyclerViewHistoricoChegadaSegura.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerViewHistoricoChegadaSegura.setAdapter(adapter);
    }

    private void findViews(View view) {
        refreshLayoutHistorico = view.findViewById(R.id.containerSolicitacaoEmAndamento);
        recyclerViewHistoricoChegadaSegura = view.findViewById(R.id.recycler_view_historico_chegada_segura);
        layoutListaSemHistoricoDeChegada = view.findViewById(R.id.layout_lista_sem_historico_de_chegada);
        pesquiSemResultadoLayout = view.findViewById(R.id.pesquiSemResultadoLayout);
        filtroBotaoLimparFiltro = view.findViewById(R.id.filtroBotaoLimparFiltro);

        // Clearing the filter finishes the whole host activity.
        filtroBotaoLimparFiltro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Without the search key, all filters stay null and the fragment stays in the plain mode.
     */
    private void pegarArgumentos() {
        Bundle extras = getArguments();
        if(extras != null) {
            if(extras.containsKey(ESTADO_DE_PESQUISA)) {
                ehEstadoDePesquisa = true;
                dataHorarioSolicitacaoFim = (Long) extras.getSerializable(DATA_HORA_FIM_SOLICITACAO);
                dataHorarioSolicitacaoInicio = (Long) extras.getSerializable(DATA_HORA_INICIO_SOLICITACAO);
                statusChegadaSegura = extras.getParcelable(STATUS);
            }
        }
    }

    private void configuraRefreshLayout() {
        refreshLayoutHistorico.setOnRefreshListener(this);
        refreshLayoutHistorico.setColorSchemeResources(R.color.accent_color);
        // Spinner on at once since onViewCreated starts loading; postRequest turns it off.
        refreshLayoutHistorico.setRefreshing(true);
    }

    private void removeTabLayout() {
        Activity activity = getActivity();
        if(activity != null) {
            TabLayout tabLayout = activity.findViewById(R.id.tabs);
            if(tabLayout != null) {
                tabLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps the status enum to its numeric code via getValor, or null when no status was given.
     */
    private Integer codigoStatus() {
        if(statusChegadaSegura != null) {
            return statusChegadaSegura.getValor();
        }
        return null;
    }

    @Override
    public void onRefresh() {
        // A refresh restarts at page 1 with the same filters. An empty layout already shown stays
        // until that page arrives.
        pagina = 1;
        obertHistoricoDeChegada();
    }

    private void obertHistoricoDeChegada() {
        // Passes the end bound, then the start bound, then the status code, each possibly null.
        controller.listarHistoricoDeChegadas(pagina, dataHorarioSolicitacaoFim, dataHorarioSolicitacaoInicio, codigoStatus());
    }

    @Override
    public Activity activity() {
        return getActivity();
    }

    @Override
    public void resultado(List<ChegadaSegura> resultado, boolean ehUltimaPagina, int tipoServico) {
        this.ehUltimaPagina = ehUltimaPagina;
        if(pagina == 1) {
            adapter.setItems(resultado);
            reconfirarViews();
        } else {
            adapter.addItems(resultado);
        }
    }

    private void reconfirarViews() {
        // When empty, shows only the layout for the current mode; when not empty, hides both, so a
        // layout left from an earlier empty page disappears.
        if(adapter.getItemCount() == 0) {
            if(ehEstadoDePesquisa) {
                pesquiSemResultadoLayout.setVisibility(View.VISIBLE);
            } else {
                layoutListaSemHistoricoDeChegada.setVisibility(View.VISIBLE);
            }
        } else {
            pesquiSemResultadoLayout.setVisibility(View.GONE);
            layoutListaSemHistoricoDeChegada.setVisibility(View.GONE);
        }
    }

    @Override
    public void resultado(ChegadaSegura resultado, int tipoServico) {

    }

    @Override
    public void postRequest() {
        // Stops the spinner started in configuraRefreshLayout.
        refreshLayoutHistorico.setRefreshing(false);
    }

    @Override
    public void totalDeSegmentos(TotalRegistros totalRegistros) {

    }

    @Override
    public void falha(ErrorResponse errorResponse, int tipoServico) {

    }

    @Override
    public void post(ChegadaSegura data) {

    }

    @Override
    public boolean ultimoElemento() {
        // Last-page flag from the latest result, read by the adapter.
        return ehUltimaPagina;
    }

    @Override
    public void proximaPagina() { }

    @Override
    public void itemExcluido(ChegadaSegura item, int tipoServico) { }

}
