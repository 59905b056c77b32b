package br.com.galvodor.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import br.com.galvodor.R;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.activities.EventosPesquisarActivity;
import br.com.galvodor.adapters.TabsFragmentAdapter;

import com.google.android.material.tabs.TabLayout;

/**
 * The history of events: the open and the closed events in two tabs of the activity's tab strip.
 * The search item opens the events' search.
 */
public class HistoricoDeEventosContainerFragmento extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_historico_de_eventos, container, false);
        ContainerActivity activity = (ContainerActivity) getActivity();
        setHasOptionsMenu(true);

        // EventosFragment takes "closed" as its status: false lists the open events.
        TabsFragmentAdapter adapter = new TabsFragmentAdapter(getChildFragmentManager());
        adapter.addFragment(EventosFragment.getInstance(false), getString(R.string.eventos_tab_abertos));
        adapter.addFragment(EventosFragment.getInstance(true), getString(R.string.eventos_tab_encerrados));
        ViewPager viewPager = view.findViewById(R.id.viewPager);
        viewPager.setAdapter(adapter);

        // The tab strip belongs to the activity; the calendar hides it, so it is shown again here.
        TabLayout tabs = activity.findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);
        tabs.setVisibility(View.VISIBLE);
        activity.getSupportActionBar().setTitle(R.string.historico_de_eventos);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_historico_eventos, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_pesquisar_eventos) {
            startActivity(new Intent(getActivity(), EventosPesquisarActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
