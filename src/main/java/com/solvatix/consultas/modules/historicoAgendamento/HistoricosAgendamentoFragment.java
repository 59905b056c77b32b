/*
 * Shows the appointment history as three tabs in a ViewPager fed by the child fragment manager.
 * Each tab is a HistoricoAgendamentoFragment, one each for AGENDADO, REALIZADO and
 * CANCELADO_NO_PRAZO. It links the activity's TabLayout when one exists, sets the action bar title
 * from the options-menu callback, and wires a floating button that starts
 * SelecionarProfissionalActivity. A boolean argument can make that button click itself once the
 * view is ready.
 */
package com.solvatix.consultas.modules.historicoAgendamento;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.solvatix.consultas.R;
import com.solvatix.consultas.data.enums.GCStatusAgendamento;
import com.solvatix.consultas.modules.selecionarProfissional.SelecionarProfissionalActivity;
import com.solvatix.consultas.ui.fragment.TabsFragmentAdapter;

public class HistoricosAgendamentoFragment extends Fragment {

    /**
     * Key for the boolean argument that getInstance writes and obterArgumentos reads.
     */
    public static String MOSTRAR_SELECAO_ESPECIALIDADE_KEY = "MOSTRAR_SELECAO_ESPECIALIDADE_KEY";

    /**
     * Defaults to false; only obterArgumentos changes it.
     */
    private boolean abrirSelecaoEspecialidade;
    /**
     * Set in onViewCreated and used afterwards by onCreateOptionsMenu and configurarTabView; the
     * cast relies on the host being an AppCompatActivity.
     */
    private AppCompatActivity activity;
    private FloatingActionButton novoAgendamentoFab;

    public static HistoricosAgendamentoFragment getInstance(
        boolean mostrarSelecaoEspecialidade) {

        HistoricosAgendamentoFragment fragment = new HistoricosAgendamentoFragment();

        Bundle arguments = new Bundle();
        arguments.putBoolean(MOSTRAR_SELECAO_ESPECIALIDADE_KEY, mostrarSelecaoEspecialidade);

        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * The framework needs a public no-argument constructor to recreate the fragment; its values
     * come from the arguments set in getInstance.
     */
    public HistoricosAgendamentoFragment() { }

    @Nullable
    @Override
    public View onCreateView(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {


        return inflater.inflate(R.layout.fragment_historicos_agendamento, container, false);
    }
    @Override
    public void onViewCreated(
        @NonNull View view,
        @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // Without this call onCreateOptionsMenu is not invoked, and the title is never set.
        this.setHasOptionsMenu(true);
        this.activity = (AppCompatActivity) this.getActivity();
        // The flag must be read before configurarTabView, which checks it at the end. A view
        // restored after recreation skips it, so a rotation does not open the selection again.
        if (savedInstanceState == null) {
            this.obterArgumentos();
        }
        this.configurarTabView(view);
    }

    private void obterArgumentos() {

        Bundle arguments = this.getArguments();

        // When the arguments or the key are missing, the flag keeps its current value.
        if (arguments != null && arguments.containsKey(MOSTRAR_SELECAO_ESPECIALIDADE_KEY)) {
            this.abrirSelecaoEspecialidade = arguments.getBoolean(MOSTRAR_SELECAO_ESPECIALIDADE_KEY);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // The action bar is null when the activity has none; the title is then skipped.
        ActionBar supportActionBar = this.activity.getSupportActionBar();

        if (supportActionBar != null) {
            supportActionBar.setTitle(this.getString(R.string.gc_historico_de_consultas));
        }
    }

    private void configurarTabView(View view) {

        // The child fragment manager ties the tab fragments to this fragment rather than to the
        // activity.
        TabsFragmentAdapter tabAdapter = new TabsFragmentAdapter(
                this.getChildFragmentManager(), 3);

        // Each tab receives its status through its own arguments; the CANCELADO_NO_PRAZO tab also
        // lists CANCELADO_FORA_DO_PRAZO because the interactor adds that code.
        tabAdapter.addFragment(HistoricoAgendamentoFragment.getInstance(GCStatusAgendamento.AGENDADO),
                this.getString(R.string.gc_agendados));
        tabAdapter.addFragment(HistoricoAgendamentoFragment.getInstance(GCStatusAgendamento.REALIZADO),
                this.getString(R.string.gc_realizados));
        tabAdapter.addFragment(HistoricoAgendamentoFragment.getInstance(GCStatusAgendamento.CANCELADO_NO_PRAZO),
                this.getString(R.string.gc_cancelados));

        ViewPager viewPager = view.findViewById(R.id.fragment_historicos_agendamento_view_pager);
        viewPager.setAdapter(tabAdapter);

        // Looked up in the activity, not in this layout; when it is absent the pager still works,
        // just without tabs.
        TabLayout tabLayout = this.activity.findViewById(R.id.tabs);
        if (tabLayout != null) {
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.setVisibility(View.VISIBLE);
        }

        this.novoAgendamentoFab = view.findViewById(R.id.fragment_historicos_agendamento_fab);
        this.novoAgendamentoFab.setOnClickListener(view1 -> {
            // The intent is built from the root view's context, and the new screen is started from
            // the fragment.
            Intent intent = new Intent(view.getContext(), SelecionarProfissionalActivity.class);
            this.startActivity(intent);
        });

        // This runs on every new view creation while the argument is true, so a view recreated
        // from the back stack opens the selection screen again.
        if (this.abrirSelecaoEspecialidade) {
            this.novoAgendamentoFab.performClick();
        }
    }


}
