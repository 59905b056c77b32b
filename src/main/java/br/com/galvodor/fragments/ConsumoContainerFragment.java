/*
 * Hosts the consumption screen, whose content is chosen by ConsumoContainerFragmentController,
 * started in onViewCreated once the views exist. The tab container and the "no consumption" layout
 * both start hidden. The controller then calls either addTabFragments, which shows the tabs for a
 * given adapter, or empresaNaoContemConsumo, which shows the empty layout. Both hide the progress
 * view. onCreateOptionsMenu restyles the toolbar of ContainerActivity.
 */
package br.com.galvodor.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import br.com.galvodor.R;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.adapters.TabsFragmentAdapter;
import br.com.galvodor.controllers.ConsumoContainerFragmentController;

import com.google.android.material.tabs.TabLayout;

public class ConsumoContainerFragment extends Fragment {

    private View layoutSemConsumo;

    private View tabLayoutContainer;

    /**
     * Kept so that getView and the controller callbacks reach the inflated layout; it stays null
     * until onCreateView runs.
     */
    private View view;

    private ContainerActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_container_consumo, container, false);

        activity = (ContainerActivity) getActivity();

        tabLayoutContainer = view.findViewById(R.id.tabLayoutContainer);
        // Stays hidden until addTabFragments is called.
        tabLayoutContainer.setVisibility(View.GONE);

        // Without this, onCreateOptionsMenu is never called and the toolbar is not restyled.
        setHasOptionsMenu(true);

        layoutSemConsumo = view.findViewById(R.id.layout_sem_consumo);
        layoutSemConsumo.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The controller receives this fragment and later calls addTabFragments or
        // empresaNaoContemConsumo, both of which need the views stored in onCreateView.
        new ConsumoContainerFragmentController(this).controlar();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);


        // The toolbar is only restyled when the host is ContainerActivity, because getToolbar
        // exists only there.
        if (getActivity() instanceof ContainerActivity) {

            // Covers the case where the menu is created before onCreateView has set the field.
            if (activity == null) activity = (ContainerActivity) getActivity();

            Toolbar toolbar = activity.getToolbar();

            Resources r = activity.getResources();

            // The cast assumes the toolbar sits in a LinearLayout that also holds the activity's
            // tabs view; any other parent throws ClassCastException.
            LinearLayout parent = (LinearLayout) toolbar.getParent();

            View tabs = parent.findViewById(R.id.tabs);

            // The activity-level tab strip is hidden because this screen uses its own
            // consumoTabLayout inside its layout.
            tabs.setVisibility(View.GONE);

            toolbar.setBackgroundColor(ResourcesCompat.getColor(r, R.color.actionBar, null));

            ActionBar supportActionBar = activity.getSupportActionBar();

            if (supportActionBar != null) supportActionBar.setTitle(getString(R.string.consumo));
        }
    }

    @Override
    public View getView() {
        return view;
    }

    /**
     * This must run after onCreateView. setupWithViewPager builds one tab per adapter page, using
     * the adapter's page titles.
     */
    public void addTabFragments(TabsFragmentAdapter mAdapter) {

        tabLayoutContainer.setVisibility(View.VISIBLE);

        TabLayout consumoTabLayout = view.findViewById(R.id.consumoTabLayout);
        ViewPager consumoViewPager = view.findViewById(R.id.consumoViewPager);

        consumoViewPager.setAdapter(mAdapter);
        consumoTabLayout.setupWithViewPager(consumoViewPager);

        view.findViewById(R.id.progressObterConfiguracaoEmpresa).setVisibility(View.GONE);
    }

    /**
     * This is the empty case: it shows the "no consumption" layout and stops the progress view,
     * and the tabs stay hidden.
     */
    public void empresaNaoContemConsumo() {

        layoutSemConsumo.setVisibility(View.VISIBLE);
        view.findViewById(R.id.progressObterConfiguracaoEmpresa).setVisibility(View.GONE);
    }
}
