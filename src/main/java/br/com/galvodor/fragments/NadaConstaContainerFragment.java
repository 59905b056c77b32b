/*
 * Hosts two tabs in a ViewPager for the stored contract: a request form and a history list. The
 * pager is bound to the activity's shared tab strip, which this screen makes visible. The
 * atualizarLista flag asks for a deferred refresh: the next page change calls update on the
 * history tab if it is the page now showing, then clears the flag.
 */
package br.com.galvodor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import br.com.galvodor.R;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.adapters.TabsFragmentAdapter;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.ComunidadesApp;

import com.google.android.material.tabs.TabLayout;

public class NadaConstaContainerFragment extends BaseFragment{

    /**
     * Matches the history tab's position, since it is the second fragment added to the adapter.
     */
    public static final int TAB_HISTORICO = 1;
    private ViewPager viewPager;
    private TabsFragmentAdapter adapter;
    boolean atualizarLista;
    private ContainerActivity activity;
    TabLayout tabLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_nada_consta_container, container, false);
        activity = ((ContainerActivity)getActivity());
        // Starts cleared each time the view is created, so a new view never refreshes on its first
        // page change.
        atualizarLista = false;
        viewPager = root.findViewById(R.id.fragment_container);
        Contrato contrato = Armazenamento.obterContrato(activity);

        adapter = new TabsFragmentAdapter(getChildFragmentManager());

        adapter.addFragment(NadaConstaFragment.newInstance(contrato), getString(R.string.nadaconsta_aba_solicitacao));
        adapter.addFragment(NadaConstaListFragment.newInstance(contrato), getString(R.string.nadaconsta_aba_historico));
        viewPager.setAdapter(adapter);

        // The TabLayout belongs to the activity, not this layout, so its visibility has to be set
        // here.
        tabLayout = activity.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setVisibility(View.VISIBLE);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override
            public void onPageSelected(int position) {
                if(atualizarLista){
                    atualizarLista = false;
                    // The page is read from the pager rather than from position; the refresh runs
                    // only if that page is the history list.
                    Fragment fragment = adapter.getItem(viewPager.getCurrentItem());
                    if(fragment instanceof NadaConstaListFragment){
                        ((NadaConstaListFragment)fragment).update();
                    }
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        inicializarToolbar();

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((ComunidadesApp) activity.getApplication()).sendTrackerScreenView("Lista de nada consta");
    }

    private void inicializarToolbar() {
        Toolbar toolbar = activity.getToolbar();
        toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.actionBar));

        toolbar.setTitle(R.string.nadaconsta_title);
        activity.getSupportActionBar().setTitle(R.string.nadaconsta_title);
    }
}
