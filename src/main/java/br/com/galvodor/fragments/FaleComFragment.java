/*
 * Hosts three message lists (received, sent and deleted) as tabs of a ViewPager for one message
 * type, read from the fragment arguments along with a status and search settings. onCreateView
 * builds the child lists in that fixed order and wires the first two back to this fragment. This
 * fragment implements MensagensInterface by reloading the tab at a given adapter position. The
 * options menu, shown only inside ContainerActivity, styles the toolbar, sets its title and opens
 * the search screen with the current type and a status taken from the visible tab. In search mode
 * the pager loses its margins and opens on the tab given by the status argument.
 */
package br.com.galvodor.fragments;

import android.app.Activity;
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import br.com.galvodor.R;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.activities.FaleComPesquisarActivity;
import br.com.galvodor.adapters.TabsFragmentAdapter;
import br.com.galvodor.enums.StatusMensagem;
import br.com.galvodor.enums.TipoMensagem;
import br.com.galvodor.interfaces.MensagensInterface;
import br.com.galvodor.nomenclutura.NomenclaturaFactory;

import com.google.android.material.tabs.TabLayout;

public class FaleComFragment extends Fragment implements MensagensInterface{

    /**
     * Argument and extra keys shared with FaleComListFragment and with the search screen intent.
     */
    public static final String TIPO_MENSAGEM = "tipo_mensagem";
    public static final String STATUS_MENSAGEM = "StatusMensagem";
    public static final String IS_PESQUISA = "is_pesquisa";
    public static final String PESQUISAR_TITULO = "pesquisar_titulo";

    private Activity activity;

    /**
     * Subclasses set this in their constructors, but onCreateView replaces it whenever the
     * arguments contain the TIPO_MENSAGEM key, even when the stored value is null.
     */
    protected TipoMensagem tipoMensagem;

    protected StatusMensagem statusMensagem;

    private TabsFragmentAdapter adapter;

    private ViewPager viewPager;

    /**
     * True when showing search results; it changes the pager layout and the starting tab, and is
     * passed down to each list.
     */
    private boolean isPesquisa;

    /**
     * Packs the four values into the arguments so they survive fragment recreation; onCreateView
     * reads them back.
     */
    public static FaleComFragment newInstance(TipoMensagem tipoMensagem, StatusMensagem statusMensagem, String pesquisarTitulo, boolean isPesquisa) {
        Bundle args = new Bundle();
        args.putSerializable(TIPO_MENSAGEM, tipoMensagem);
        args.putSerializable(STATUS_MENSAGEM, statusMensagem);
        args.putString(PESQUISAR_TITULO, pesquisarTitulo);
        args.putBoolean(IS_PESQUISA,isPesquisa);
        FaleComFragment f = new FaleComFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_fale_com, container, false);
        activity = getActivity();
        // Needed so onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);

        Bundle args = getArguments();
        if (args != null) {
            // The containsKey guards leave the subclass-set fields untouched when a key is absent;
            // isPesquisa defaults to false.
            if(args.containsKey(TIPO_MENSAGEM))
                tipoMensagem = (TipoMensagem) args.getSerializable(TIPO_MENSAGEM);
            if(args.containsKey(STATUS_MENSAGEM))
                statusMensagem = (StatusMensagem) args.getSerializable(STATUS_MENSAGEM);
            isPesquisa = args.getBoolean(IS_PESQUISA);
        }

        viewPager = root.findViewById(R.id.pager);

        String pesquisarTitulo = null;
        if(isPesquisa) {
            // args is non-null here because isPesquisa can only become true inside the args check
            // above.
            pesquisarTitulo = args.getString(PESQUISAR_TITULO);

            // Replaces the pager's layout params with zero margins and a wrap-content height for
            // the search screen.
            CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 0);
            viewPager.setLayoutParams(layoutParams);
        }

        // The tab order set here fixes the positions that atualizarRecebidas (0),
        // atualizarEnviadas (1) and atualizarExclusao (2) read back from the adapter.
        adapter = new TabsFragmentAdapter(getChildFragmentManager());
        FaleComListFragment frag = FaleComListFragment.newInstance(tipoMensagem, StatusMensagem.RECEBIDA, pesquisarTitulo, isPesquisa);
        // The callback lets the list ask this fragment to reload sibling tabs after a change.
        frag.callback = this;
        adapter.addFragment(frag, activity.getString(R.string.mensagens_itens_recebidos));

        frag = FaleComListFragment.newInstance(tipoMensagem, StatusMensagem.ENVIADA, pesquisarTitulo, isPesquisa);
        frag.callback = this;
        adapter.addFragment(frag, activity.getString(R.string.mensagens_itens_enviados));

        // The deleted-items list gets no callback, so its atualizaMensagens and delete calls do
        // not reach the other tabs.
        frag = FaleComListFragment.newInstance(tipoMensagem, StatusMensagem.EXCLUIDA, pesquisarTitulo, isPesquisa);
        adapter.addFragment(frag, activity.getString(R.string.mensagens_itens_excluidos));

        viewPager.setAdapter(adapter);

        // The tab strip lives in the activity layout; when it is absent, the pager still works
        // without tab headers.
        TabLayout tabLayout = activity.findViewById(R.id.tabs);
        if (tabLayout != null) {
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.setVisibility(View.VISIBLE);
        }

        if(isPesquisa) {
          // statusMensagem.value is used directly as a page index, so it must follow the tab order
          // above: received, sent, deleted.
          viewPager.setCurrentItem(statusMensagem.value);
        }

        return root;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Menu and toolbar changes apply only inside ContainerActivity; any other host gets no
        // search item.
        if (getActivity() instanceof ContainerActivity) {
            inflater.inflate(R.menu.menu_pesquisa_documentos, menu);
            Resources res = activity.getResources();

            final ContainerActivity containerActivity = (ContainerActivity) activity;
            Toolbar toolbar = containerActivity.getToolbar();

            // Assumes the toolbar's parent is a LinearLayout that also holds the tabs view.
            LinearLayout containerToolbar = (LinearLayout) toolbar.getParent();
            containerToolbar.findViewById(R.id.tabs).setVisibility(View.VISIBLE);
            toolbar.setBackgroundColor(ResourcesCompat.getColor(res, R.color.actionBar, null));

            ActionBar actionBar = containerActivity.getSupportActionBar();
            if (actionBar != null) {
                // The default title is set first, then replaced by the type's own toolbar title
                // for every type except CONDOMINO.
                actionBar.setTitle(NomenclaturaFactory.getInstance(getContext()).produtoNomenclatura().toolbarFaleComCondomino());
                if (!tipoMensagem.equals(TipoMensagem.CONDOMINO))
                    actionBar.setTitle(tipoMensagem.getToolbarTitulo());
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.icon_pesquisa) {
            irParaTelaPesquisar();
        }
        // The search item is handled here but still passes through to super, whose result is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    private void irParaTelaPesquisar() {
        Intent intent = new Intent(getActivity(), FaleComPesquisarActivity.class);

        // Picks the status sent to the search screen from the visible tab index; every index above
        // 1 maps to EXCLUIDA.
        switch (viewPager.getCurrentItem()) {
            case 0:
                statusMensagem = StatusMensagem.ENVIADA;
                break;
            case 1:
                statusMensagem = StatusMensagem.RECEBIDA;
                break;
            default:
                statusMensagem = StatusMensagem.EXCLUIDA;

        }

        Bundle bundle = new Bundle();
        bundle.putSerializable(TIPO_MENSAGEM, tipoMensagem);
        bundle.putSerializable(STATUS_MENSAGEM, statusMensagem);
        intent.putExtras(bundle);

        startActivity(intent);
    }

    @Override
    public void atualizarExclusao(){
        // Position 2 is the deleted-items list added third in onCreateView; the cast holds because
        // every tab is a FaleComListFragment.
        FaleComListFragment frag = (FaleComListFragment) adapter.getItem(2);
        frag.atualizaModificacao();
    }

    @Override
    public void atualizarEnviadas() {
        FaleComListFragment frag = (FaleComListFragment) adapter.getItem(1);
        frag.atualizaModificacao();
    }

    @Override
    public void atualizarRecebidas() {
        FaleComListFragment frag = (FaleComListFragment) adapter.getItem(0);
        frag.atualizaModificacao();
    }
}
