/*
 * Shows one paginated list of appointments for the status passed in its arguments and wires it to
 * a presenter. onViewCreated finds the views, reads the status, builds the presenter through
 * HistoricoAgendamentoPresenterFactory, attaches the adapter and pull-to-refresh, then starts the
 * first load. The presenter calls back into the view methods to replace or append items, toggle
 * the empty-list notice and stop the loading indicators. A swipe asks the presenter to reload.
 */
package com.solvatix.consultas.modules.historicoAgendamento;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solvatix.consultas.R;
import com.solvatix.consultas.data.entity.GCAgendamento;
import com.solvatix.consultas.data.enums.GCStatusAgendamento;
import com.solvatix.consultas.ui.adapter.GCAgendamentosAdapter;
import com.solvatix.consultas.ui.util.GCAlertDialogUtil;
import com.solvatix.consultas.ui.view.ProgressBarLayout;

import java.util.List;

public class HistoricoAgendamentoFragment  extends Fragment
    implements HistoricoAgendamentoView, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Bundle key under which getInstance stores the status and getArgumentos reads it back.
     */
    private static final String HISTORICO_KEY = "HISTORICO_KEY";

    /**
     * Replaced each time the view is created; the previous one is disposed before replacement, and
     * the current one in onDestroy.
     */
    HistoricoAgendamentoPresenter presenter;

    private GCAgendamentosAdapter agendamentosAdapter;
    private View listaVaziaLayout;
    private ProgressBarLayout progressBarLayout;
    private SwipeRefreshLayout refreshList;
    /**
     * Null until getArgumentos finds the key. It is handed to the factory, so it must be set
     * before the presenter is built.
     */
    private GCStatusAgendamento status;
    private View saibaMaisView;

    /**
     * The status goes into the arguments rather than a field, so it is still there when the
     * framework recreates the fragment.
     */
    public static HistoricoAgendamentoFragment getInstance(
        GCStatusAgendamento status) {

        HistoricoAgendamentoFragment fragment = new HistoricoAgendamentoFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable(HISTORICO_KEY, status);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {


        return inflater.inflate(R.layout.fragment_historico_agendamento, container, false);
    }

    @Override
    public void onViewCreated(
        @NonNull View view,
        @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        this.findViews(view);
        // Must run before the factory call below, which hands the status to the presenter.
        this.getArgumentos();
        // The view can be created more than once for the same fragment instance. Disposing the old
        // presenter unregisters it as an observer and disposes its interactor, so only the new
        // presenter answers notifications.
        if (this.presenter != null) {
            this.presenter.dispose();
        }
        this.presenter = new HistoricoAgendamentoPresenterFactory()
            .agendamentoPresenter(this, this.status);

        // The adapter takes the presenter as its delegate, so it is built only after the presenter
        // exists.
        this.configuraAdapter(view);
        this.configurarRefreshLayout(view);
        // Runs after configurarRefreshLayout because esconderCarregando, reached when a request
        // finishes, uses refreshList.
        this.presenter.carregarAgendamentos();
    }

    @Override
    public void onDestroy() {

        this.presenter.dispose();
        super.onDestroy();
    }

    private void findViews(View view) {

        this.progressBarLayout = view.findViewById(R.id.fragment_historico_agendamento_progress_layout);
        this.listaVaziaLayout = view.findViewById(R.id.fragment_historico_agendamento_sem_agendamentos_layout);
        this.saibaMaisView = view.findViewById(R.id.fragment_historio_agendamento_saiba_mais_text_view);
        // Tapping the text opens a centred dialog with the explanatory message, using the host
        // activity as context.
        this.saibaMaisView.setOnClickListener(clickedView -> {
            GCAlertDialogUtil.simplesDialogCenterMessage(this.getActivity(), getString(R.string.gc_saiba_mais),
                getString(R.string.gc_saiba_mais_dialogue_message), true);
        });
    }

    private void configurarRefreshLayout(View view) {

        this.refreshList = view.findViewById(R.id.fragment_historico_agendamento_swipe_refresh_layout);
        this.refreshList.setOnRefreshListener(this);
        // Starts with the spinner off; a user swipe turns it on and esconderCarregando turns it
        // off again.
        this.refreshList.setRefreshing(false);
        this.refreshList.setColorSchemeResources(R.color.gc_accent_color);
    }

    private void configuraAdapter(View view) {

        RecyclerView recyclerView = view.findViewById(R.id.fragment_historico_agendamento_recycler_view);
        agendamentosAdapter = new GCAgendamentosAdapter(this.presenter);
        // Vertical and not reversed, so items appear top to bottom in the order the adapter holds
        // them.
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(agendamentosAdapter);
    }

    private void getArgumentos() {

        Bundle bundle = getArguments();
        // When the arguments or the key are absent, status keeps its previous value.
        if (bundle != null && bundle.containsKey(HISTORICO_KEY)) {
            this.status = bundle.getParcelable(HISTORICO_KEY);
        }
    }

    @Override
    public AppCompatActivity activity() {
        // The cast is needed because the router and the error dialog use this value, and it relies
        // on the host being an AppCompatActivity.
        return (AppCompatActivity) this.getActivity();
    }

    @Override
    public void setResultado(List<GCAgendamento> resultado) {
        // Replaces the adapter's items; the presenter forwards result lists here through setResult
        // and, on errors, an empty list.
        this.agendamentosAdapter.setItems(resultado);
    }

    @Override
    public void mostrarAvisoListaVazia() {
        this.listaVaziaLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void esconderAvisoListaVazia() {
        this.listaVaziaLayout.setVisibility(View.GONE);
    }

    @Override
    public void mostrarCarregando() {

    }

    @Override
    public void addResultado(List<GCAgendamento> resultado) {
        // Appends to the items already shown; the presenter forwards later pages here through
        // addResult.
        this.agendamentosAdapter.addItems(resultado);
    }

    @Override
    public void esconderCarregando() {
        // Stops both the swipe spinner and the progress layout after a request ends, whichever one
        // was showing.
        this.refreshList.setRefreshing(false);
        this.progressBarLayout.dismiss();
    }

    @Override
    public void onRefresh() {

        // The reload goes through the presenter, which resets the interactor's paging before
        // requesting.
        this.presenter.recarregarAgendamentos();
    }
}
