/*
 * Shows assets in two pages, active and inactive, each a PatrimonioFragment, paged by a ViewPager
 * tied to the activity's shared TabLayout. A floating button for creating an asset appears only
 * when Util reports permission to manage assets. That button and each page's edit callback open
 * CriarPatrimonioActivity, and the search menu item opens PesquisarPatrimonioActivity. Each
 * activity result arriving here is handed on to both pages, which decide what to do with it.
 * onCreateOptionsMenu adds the search menu and sets the toolbar colour and title.
 */
package br.com.galvodor.fragments;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import br.com.galvodor.R;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.activities.CriarPatrimonioActivity;
import br.com.galvodor.activities.PesquisarPatrimonioActivity;
import br.com.galvodor.adapters.TabsFragmentAdapter;
import br.com.galvodor.enums.PatrimonioSituacao;
import br.com.galvodor.models.Patrimonio;
import br.com.galvodor.util.Util;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public class ControleDePatrimonioFragment extends Fragment {

    /**
     * Request codes used here are 15 for search, PATRIMONIO_CRIAR and PATRIMONIO_EDITAR. All
     * results are forwarded to both tab fragments.
     */
    private final static int PESQUISAR_PATRIMONIO = 15;

    /**
     * Created in configurarTabs. onActivityResult calls it directly, so it must not run before
     * onCreateView.
     */
    private PatrimonioFragment patrimonioFragmentAtivo;

    private PatrimonioFragment patrimonioFragmentInativo;

    private ContainerActivity activity;

    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_controle_de_patrimonio, container, false);
        setHasOptionsMenu(true);
        // This must be set before configurarTabs, which looks up the TabLayout through the
        // activity.
        activity = (ContainerActivity) getActivity();

        configurarTabs();

        FloatingActionButton fabAdicionarPatrimonio = view.findViewById(R.id.fabAdicionarPatrimonio);
        boolean possuiPermisaoDeGerenciarPatrimonio = Util.possuiPermisaoDeGerenciarPatrimonio(view.getContext());

        // The button is hidden first and shown only with permission. Without permission it stays
        // hidden and gets no click listener.
        fabAdicionarPatrimonio.hide();

        if (possuiPermisaoDeGerenciarPatrimonio) {
            fabAdicionarPatrimonio.show();
            fabAdicionarPatrimonio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, CriarPatrimonioActivity.class);
                    // Starting from the fragment, rather than the activity, routes the result back
                    // to this fragment's onActivityResult, which forwards it to the pages.
                    startActivityForResult(intent, CriarPatrimonioActivity.PATRIMONIO_CRIAR);
                }
            });
        }

        return view;
    }

    private void configurarTabs() {
        // The child fragment manager is used because both pages are nested inside this fragment.
        TabsFragmentAdapter mAdapter = new TabsFragmentAdapter(getChildFragmentManager());

        patrimonioFragmentAtivo = PatrimonioFragment.getInstance(PatrimonioSituacao.ATIVO);
        patrimonioFragmentInativo = PatrimonioFragment.getInstance(PatrimonioSituacao.INATIVO);

        // Each page gets its own watcher instance from patrimonioDelegate, and the two behave
        // identically.
        patrimonioFragmentAtivo.setPatrimonioFragmentWatcher(patrimonioDelegate());
        patrimonioFragmentInativo.setPatrimonioFragmentWatcher(patrimonioDelegate());

        //adiciona os fragments que irão formar as abas desta tela
        mAdapter.addFragment(patrimonioFragmentAtivo, getString(PatrimonioSituacao.ATIVO.getNomeId()));
        mAdapter.addFragment(patrimonioFragmentInativo, getString(PatrimonioSituacao.INATIVO.getNomeId()));

        ViewPager viewPager = view.findViewById(R.id.controleDePatrimoniosViewPager);
        viewPager.setAdapter(mAdapter);

        // The TabLayout lives in the activity layout, not in this fragment's view. If it is
        // absent, the pager still works but shows no tabs.
        TabLayout tabLayout = activity.findViewById(R.id.tabs);

        if (tabLayout != null) {
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a watcher whose editarPatrimonio opens CriarPatrimonioActivity, carrying the selected
     * asset. A new instance is created on each call.
     */
    private PatrimonioFragment.PatrimonioFragmentWatcher patrimonioDelegate() {
        return new PatrimonioFragment.PatrimonioFragmentWatcher() {
            @Override
            public void editarPatrimonio(Patrimonio patrimonio) {

                Intent intent = new Intent(activity, CriarPatrimonioActivity.class);
                Bundle bundle = new Bundle();
                // Patrimonio goes in as a Parcelable. Request code PATRIMONIO_EDITAR separates
                // editing from creation (PATRIMONIO_CRIAR).
                bundle.putParcelable("PATRIMONIO_EXTRA_KEY", patrimonio);
                intent.putExtras(bundle);

                startActivityForResult(intent, CriarPatrimonioActivity.PATRIMONIO_EDITAR);
            }
        };
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The search item starts the search screen with request code 15. Returning false for any
        // other item leaves it to the activity or other fragments.
        if (item.getItemId() == R.id.icon_pesquisa) {
            startActivityForResult(new Intent(activity,
                    PesquisarPatrimonioActivity.class), PESQUISAR_PATRIMONIO);
            return true;
        }

        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both pages receive every result, whatever its request code or result code, so each page
        // must ignore results that do not concern it.
        patrimonioFragmentAtivo.onActivityResult(requestCode, resultCode, data);
        patrimonioFragmentInativo.onActivityResult(requestCode, resultCode, data);
    }

    /*********************************************************************************************
     *************************************** MENU ************************************************
     *********************************************************************************************/
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The search action from this menu is matched by the icon_pesquisa id in
        // onOptionsItemSelected.
        inflater.inflate(R.menu.menu_pesquisa_documentos, menu);

        Resources r = activity.getResources();
        Toolbar toolbar = activity.getToolbar();
        toolbar.setBackgroundColor(ResourcesCompat.getColor(r, R.color.actionBar, null));

        // The title is set on the toolbar and again on the support action bar, so both show the
        // asset-control title.
        toolbar.setTitle(getString(R.string.controle_de_patrimonio));

        ActionBar supportActionBar = activity.getSupportActionBar();

        if (supportActionBar != null) supportActionBar.setTitle(r.getString(R.string.controle_de_patrimonio));
    }
}
