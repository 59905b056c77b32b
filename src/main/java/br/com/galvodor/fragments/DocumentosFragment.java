/*
 * Hosts the document list screen. onCreateView adds a DocumentosListFragment with no folder and no
 * preloaded list as a child fragment, and turns on the options menu. The menu adds a search
 * action, hides the activity's tabs and sets the toolbar colour and title. Choosing search logs a
 * screen view and opens DocumentosPesquisarActivity, and through DocumentosListIsEmpty the list
 * shows or hides this whole menu.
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
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.com.galvodor.R;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.activities.DocumentosPesquisarActivity;
import br.com.galvodor.util.ComunidadesApp;

public class DocumentosFragment extends BaseFragment implements DocumentosListFragment.DocumentosListIsEmpty {

    /**
     * Argument and intent-extra key shared with DocumentosListFragment, used for a folder guid in
     * arguments and for a Documento in intents.
     */
    public static final String CONST_DOCUMENTO   = "documento";
    private ContainerActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentLayout = inflater.inflate(R.layout.fragment_documentos, container, false);
        activity = (ContainerActivity) getActivity();

        // Built on every call, so this fragment becomes the list's static listener even when a
        // restored list is kept and this instance is discarded.
        DocumentosListFragment listFragment = DocumentosListFragment.newInstance(this, null, null);
        FragmentManager fragmentManager = getChildFragmentManager();
        // A list restored with this fragment (rotation, return from the back stack) is kept.
        if (fragmentManager.findFragmentById(R.id.documentos_list_container) == null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.documentos_list_container, listFragment);

            fragmentTransaction.commit();
        }
        setHasOptionsMenu(true);

        return fragmentLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        ComunidadesApp app = (ComunidadesApp) getActivity().getApplication();
        app.sendTrackerScreenView("Documentos");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_pesquisa_documentos, menu);
        Resources recursos = activity.getResources();
        Toolbar toolbar = activity.getToolbar();
        // Assumes the toolbar's parent is a LinearLayout that also contains the view with id tabs.
        LinearLayout view = (LinearLayout) toolbar.getParent();
        View abas = view.findViewById(R.id.tabs);
        abas.setVisibility(View.GONE);
        toolbar.setBackgroundColor(recursos.getColor(R.color.actionBar));
        toolbar.setTitle(recursos.getString(R.string.documentos_title));
        activity.getSupportActionBar().setTitle(recursos.getString(R.string.documentos_title));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int idMenu = item.getItemId();
        // Only the search item is handled here; the super result is still returned for every item.
        if (idMenu == R.id.icon_pesquisa) {
            ComunidadesApp app = (ComunidadesApp) getActivity().getApplication();
            app.sendTrackerScreenView("Pesquisar documentos");
            irParaTelaPesquisar();
        }
        return super.onOptionsItemSelected(item);
    }

    private void irParaTelaPesquisar()  {
        Intent intent = new Intent(activity, DocumentosPesquisarActivity.class);
        startActivity(intent);
    }

    @Override
    public void mostrarPesquisa(boolean visivel) {
        setMenuVisibility(visivel);
    }

}
