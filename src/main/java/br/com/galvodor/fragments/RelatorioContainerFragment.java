/*
 * Hosts the visit report as three tabs: all, pending and registered. Each tab is a
 * RelatorioListaFragment created with its list type, placed in a ViewPager that is linked to the
 * activity's TabLayout. The class fills the hooks of AcessosPortariaBaseFragment. The search menu
 * opens RelatorioFiltroActivity, and counting and bulk-removing access records go to PortariaApi
 * using idClienteGroup, idEmpresa and idContrato inherited from the base class. Once records are
 * removed, it notifies PortariaObserverUtil so that the list tabs reload.
 */
package br.com.galvodor.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import br.com.galvodor.R;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.activities.RelatorioFiltroActivity;
import br.com.galvodor.adapters.TabsFragmentAdapter;
import br.com.galvodor.services.PortariaApi;
import br.com.galvodor.util.ComunidadesApp;
import br.com.galvodor.util.PortariaObserverUtil;
import br.com.galvodor.util.Util;

import com.google.android.material.tabs.TabLayout;

public class RelatorioContainerFragment extends AcessosPortariaBaseFragment {

    //region Variables
    private ContainerActivity activity;
    private PortariaApi api;

    /**
     * List types handed to RelatorioListaFragment, which maps REGISTERED to request status 2 and
     * UNREGISTERED to status 1; ALL sends no status.
     */
    public static final int LIST_ALL = 0;
    public static final int LIST_REGISTERED = 1;
    public static final int LIST_UNREGISTERED = 2;

    /**
     * ARG_LIST_TYPE carries the list type. The three list keys are read as serialized lists by
     * RelatorioListaFragment, and ARG_ENTRY carries the tapped Relatorio to the visitor detail
     * screen.
     */
    public static final String ARG_LIST_TYPE = "list_type";
    public static final String ARG_ALL = "all_entrys";
    public static final String ARG_REGISTERED = "registered_entrys";
    public static final String ARG_UNGREGISTERED = "unregistered_entrys";
    public static final String ARG_ENTRY = "entry";
    //endregion

    //region Override Methods
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_relatorio_tab, container, false);

        // Either permission is enough to allow removal; the non-short-circuit OR evaluates both
        // checks every time.
        possuPermissaoRemoverRegistros = Util.usuarioPossuiPermissao("O_EXCLUIR_ACESSOS_PORTARIA_CONTRATO", "F_ACESSO_PORTARIA", view.getContext())
                | Util.usuarioPossuiPermissao("O_GER_ACESSO_PORTARIA", "F_ACESSO_PORTARIA", view.getContext());

        api = new PortariaApi(view.getContext());

        setHasOptionsMenu(true);
        activity = (ContainerActivity) getActivity();

        // configTabs needs the activity field set above, because it looks up the tab strip on the
        // activity.
        configTabs(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((ComunidadesApp) getActivity().getApplication()).sendTrackerScreenView("Consulta Visitas");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.consulta_visitas_captalized));
        }
    }
    //endregion

    //region Private Methods
    private void configTabs(View v) {
        TabsFragmentAdapter adapter = new TabsFragmentAdapter(getChildFragmentManager());

        Fragment fragmentAll = RelatorioListaFragment.getInstance(LIST_ALL);
        Fragment fragmentUnregistered = RelatorioListaFragment.getInstance(LIST_UNREGISTERED);
        Fragment fragmentRegistered = RelatorioListaFragment.getInstance(LIST_REGISTERED);

        // Tabs appear in insertion order (all, pending, registered), which differs from the
        // numeric order of the list-type constants.
        adapter.addFragment(fragmentAll, getString(R.string.tab_todos));
        adapter.addFragment(fragmentUnregistered, getString(R.string.tab_pendente));
        adapter.addFragment(fragmentRegistered, getString(R.string.tab_registrada));

        ViewPager viewPager = v.findViewById(R.id.viewPager);
        viewPager.setAdapter(adapter);

        // The TabLayout belongs to the activity, not this layout; if it is missing, the pager
        // still works without tabs.
        TabLayout tab = activity.findViewById(R.id.tabs);

        if (tab != null) {
            tab.setupWithViewPager(viewPager);
            tab.setVisibility(View.VISIBLE);
        }
    }
    //endregion

    //region Override Methods
    @Override
    protected void menuPesquisarClicado() {
        Intent intent = new Intent(activity.getApplicationContext(), RelatorioFiltroActivity.class);
        startActivity(intent);
    }

    @Override
    protected void buscarTotalRegistrosDeItens() {
        // Total count and bulk removal are both sent for the current client group, company and
        // contract, and the base class supplies the callbacks.
        api.obterTotalRegistroAcessos(idClienteGroup, idEmpresa, idContrato, getCallbackTotalRegistros());
    }

    @Override
    protected void removerTodosOsRegistros() {
        api.excluirTodosOsRegistroDeAcessos(idClienteGroup, idEmpresa, idContrato, getCallbackRemoverRegistros());
    }

    @Override
    protected void registrosRemovidos() {
        // Every registered RelatorioListaFragment receives update and reloads from page 1.
        PortariaObserverUtil.getInstance().notifyObservers();
    }
}
