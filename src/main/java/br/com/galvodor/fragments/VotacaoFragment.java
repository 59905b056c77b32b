/*
 * Builds the voting screen. onCreateView inflates the layout and keeps the host ContainerActivity.
 * It adds a VotacaoListFragment as a child only when votacao_fl_container is still empty. It then
 * asks for an options menu, so onCreateOptionsMenu runs after the activity field is set. That
 * method inflates the search menu, hides the tabs beside the toolbar, and sets the toolbar colour
 * and the voting title.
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

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import br.com.galvodor.R;
import br.com.galvodor.activities.ContainerActivity;

public class VotacaoFragment extends Fragment {

    /**
     * Set in onCreateView and read in onCreateOptionsMenu; it stays null until the view has been
     * created.
     */
    private ContainerActivity activity;

    /**
     * Método estático para criar um fragment
     *
     * @return Fragment criado
     */
    public static VotacaoFragment newInstance() {
        final Bundle args = new Bundle();
        final VotacaoFragment fragment = new VotacaoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_votacao, container, false);
        activity = (ContainerActivity) getActivity();
        final FragmentManager fragmentManager = getChildFragmentManager();
        // The child fragment manager restores its fragments on recreation, so adding only when the
        // container is empty avoids stacking a second list.
        if (fragmentManager.findFragmentById(R.id.votacao_fl_container) == null) {
            final VotacaoListFragment votacaoListFragment = VotacaoListFragment.newInstance(null);
            fragmentManager.beginTransaction().add(R.id.votacao_fl_container, votacaoListFragment).commit();
        }

        setHasOptionsMenu(true);
        return view;
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_pesquisa_documentos, menu);

        final Resources resources = activity.getResources();

        final Toolbar toolBar = activity.getToolbar();

        // The toolbar's parent must be a LinearLayout containing a view with id tabs, or the cast
        // or the setVisibility call fails.
        final LinearLayout appbarlayout = (LinearLayout) toolBar.getParent();
        final View tabs = appbarlayout.findViewById(R.id.tabs);
        tabs.setVisibility(View.GONE);

        toolBar.setBackgroundColor(resources.getColor(R.color.actionBar));
        toolBar.setTitle(resources.getString(R.string.votacao_title));

        // Seta o título da Action Bar
        activity.getSupportActionBar().setTitle(resources.getString(R.string.votacao_title));
    }
}
