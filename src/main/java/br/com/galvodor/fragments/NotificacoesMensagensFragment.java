/*
 * Hosts the notifications screen either as two tabs or as a single list, depending on the user's
 * stored permissions. onCreateView checks seven feature and operation pairs. If any is granted, it
 * gives the pager a tab adapter holding one NotificacoesFragment for notifications and one for
 * messages, and links the pager to the activity's tab row. Otherwise it hides both and places a
 * single notifications-only NotificacoesFragment in a plain container. The result is kept in
 * possuiPermissao, which onCreateOptionsMenu later reads to decide whether the tab row is shown.
 */
package br.com.galvodor.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.ViewPager;

import br.com.galvodor.R;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.adapters.TabsFragmentAdapter;
import br.com.galvodor.models.Funcionalidade;
import br.com.galvodor.util.Util;
import br.com.galvodor.util.persistencia.FuncionalidadeRepo;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class NotificacoesMensagensFragment extends BaseFragment {

    private boolean possuiPermissao;

    public static NotificacoesMensagensFragment newInstance() {
        return new NotificacoesMensagensFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_mensagens, container, false);
        // Without this, onCreateOptionsMenu would not run, and the tab row hidden by the child
        // lists would never be shown again.
        this.setHasOptionsMenu(true);
        final ViewPager viewPager = view.findViewById(R.id.pager);
        // Reset before the check, so a failure while loading the features leaves it false and
        // falls back to the single list.
        possuiPermissao = false;
        // The tab row belongs to the activity's layout, not this fragment's view, and may be
        // absent, hence the null checks below.
        TabLayout layout = getActivity().findViewById(R.id.tabs);

        try {
            List<Funcionalidade> funcionalidades = new FuncionalidadeRepo(view.getContext()).obterFuncionalidadesFull();

            // Any one granted pair is enough, and the OR stops at the first true result.
            possuiPermissao = Util.possuiPermissao("F_MENSAGEM", "O_ENVIAR_MENSAGEM", funcionalidades) ||
                    Util.possuiPermissao("F_FALE_SINDICO", "O_GER_FALE_SINDICO", funcionalidades) ||
                    Util.possuiPermissao("F_FALE_PORTEIRO", "O_GER_FALE_PORTEIRO", funcionalidades) ||
                    Util.possuiPermissao("F_FALE_ZELADOR", "O_GER_FALE_ZELADOR", funcionalidades) ||
                    Util.possuiPermissao("F_FALE_SINDICO", "O_ENVIAR_FALE_SINDICO", funcionalidades) ||
                    Util.possuiPermissao("F_FALE_PORTEIRO", "O_ENVIAR_FALE_PORTEIRO", funcionalidades) ||
                    Util.possuiPermissao("F_FALE_ZELADOR", "O_ENVIAR_FALE_ZELADOR", funcionalidades);

        } catch (Exception e) {
            Log.e("ERROR", "Falha na validação da funcionalidade!", e);
        }

        if (possuiPermissao) {
            if (layout != null) {
                layout.setupWithViewPager(viewPager);
                layout.setVisibility(View.VISIBLE);
            }

            viewPager.setVisibility(View.VISIBLE);
            view.findViewById(R.id.notificaoFragmentContainer).setVisibility(View.GONE);

            // The child fragment manager ties both tab fragments to this fragment's lifecycle.
            TabsFragmentAdapter adapter = new TabsFragmentAdapter(getChildFragmentManager());
            adapter.addFragment(NotificacoesFragment.newInstance(true), getString(R.string.notificacoes_toolbar_titulo));
            adapter.addFragment(NotificacoesFragment.newInstance(false), getString(R.string.notificacoes_mensagens_titulo));
            viewPager.setAdapter(adapter);
        } else {
            if (layout != null) {
                layout.setVisibility(View.GONE);
            }
            viewPager.setVisibility(View.GONE);
            // The single list uses the notification type ranges, so messages are not listed
            // without one of the permissions.
            getChildFragmentManager().beginTransaction().replace(R.id.notificaoFragmentContainer, NotificacoesFragment.newInstance(true)).commit();
            view.findViewById(R.id.notificaoFragmentContainer).setVisibility(View.VISIBLE);
        }


        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        if (getActivity() instanceof ContainerActivity) {
            final Resources resources = getActivity().getResources();
            final ContainerActivity containerActivity = (ContainerActivity) getActivity();

            Toolbar toolbar = containerActivity.getToolbar();

            // NotificacoesFragment.inicializarToolbar hides this same tabs view when its view is
            // created, so it is made visible again here when tabs are in use.
            if (this.possuiPermissao) {
                View tabs = ((LinearLayout) toolbar.getParent()).findViewById(R.id.tabs);
                tabs.setVisibility(View.VISIBLE);
            }

            // Colour and title are set in both cases, using the same colour resource and title
            // string that the child list applies.
            toolbar.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.actionBar, null));
            ActionBar actionBar = containerActivity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(R.string.notificacoes_toolbar_titulo);
            }
        }
    }
}
