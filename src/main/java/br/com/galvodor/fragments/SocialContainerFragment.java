/*
 * Hosts a two-page pager of SocialFragment lists for one post type: page 0 shows that type's
 * category, and page 1 shows its favourites. onCreateView reads the type, builds the adapter,
 * decides through permission checks whether the create button may stay visible, and links the
 * activity's TabLayout. onCreateOptionsMenu then sets the toolbar and a debounced search that
 * refreshes the visible page. Results from the activities it starts either refresh both pages or
 * delete a post in the current page. The package-private methods pass like, favourite and removal
 * changes from the visible page to the other active pages.
 */
package br.com.galvodor.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import br.com.galvodor.R;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.activities.CriacaoPostagemActivity;
import br.com.galvodor.adapters.TabsFragmentAdapter;
import br.com.galvodor.enums.CategoriasTabComunicados;
import br.com.galvodor.enums.TipoFavorito;
import br.com.galvodor.enums.TipoPostagem;
import br.com.galvodor.interfaces.TentarNovamenteInterface;
import br.com.galvodor.models.Postagem;
import br.com.galvodor.util.Util;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.util.Timer;
import java.util.TimerTask;

public class SocialContainerFragment extends BaseFragment implements TentarNovamenteInterface {
    /**
     * Argument key under which newInstance stores the TipoPostagem; onCreateView reads it back.
     */
    static final String TIPO_POSTAGEM = "tipo_postagem";

    private static final int FIRST_FRAG_POSITION = 0;
    private static final int SECOND_FRAG_POSITION = 1;

    private SearchView searchView;
    private ViewPager viewPager;
    private Resources recursos;
    private ContainerActivity activity;
    private FloatingActionButton buttonCriar;
    private TipoPostagem tipoPostagem;
    private TabsFragmentAdapter adapter;
    /**
     * Set once in onCreateView from the permission checks and read by
     * checarVisibilidadeBotaoCriacao.
     */
    private boolean exibirBotaoCriar;
    private MenuItem searchViewMenuItem;

    /**
     * Holds the pending search debounce; each text change replaces it, and onDestroyView cancels
     * it.
     */
    private Timer timerPesquisa;
    /**
     * Bound to the looper of the thread that creates the fragment; timer callbacks are posted
     * through it so their work leaves the Timer's own background thread.
     */
    private final Handler handlerPesquisa = new Handler();

    /**
     * The type travels in the arguments Bundle, which Android keeps when it recreates the
     * fragment.
     */
    public static SocialContainerFragment newInstance(TipoPostagem tipoPostagem) {
        Bundle args = new Bundle();
        args.putSerializable(TIPO_POSTAGEM, tipoPostagem);
        SocialContainerFragment fragment = new SocialContainerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_social_container, container, false);
        activity = (ContainerActivity) getActivity();
        Bundle arguments = getArguments();
        // Without arguments the fragment falls back to POSTAGEM.
        if (arguments != null) {
            this.tipoPostagem = (TipoPostagem) arguments.getSerializable(TIPO_POSTAGEM);
        } else {
            this.tipoPostagem = TipoPostagem.POSTAGEM;
        }

        buttonCriar = rootView.findViewById(R.id.fab);
        buttonCriar.setOnClickListener(buttonCriarListener);

        recursos = activity.getResources();
        viewPager = rootView.findViewById(R.id.news_pager);
        adapter = new TabsFragmentAdapter(getChildFragmentManager());
        int tipoFavorito;
        // The branches compare the numeric codes from getTipoPostagem. Each branch adds the first
        // page and picks the favourite kind for the second page. A type matching none of the first
        // four ends in the carona branch.
        if (this.tipoPostagem.getTipoPostagem() == TipoPostagem.COMUNICADOS.getTipoPostagem()) {
            tipoFavorito = TipoFavorito.COMUNICADOS.getTipoFavorito();
            adapter.addFragment(SocialFragment.newInstance(this.tipoPostagem, CategoriasTabComunicados.COMUNICADOS.getCodigo(), TipoFavorito.NENHUM.getTipoFavorito()), recursos.getString(R.string.news_aba_comunicados));
            exibirBotaoCriar = Util.usuarioPossuiPermissao("O_CRIAR_COMUNICADO", "F_COMUNICADO", getActivity());
        } else if (this.tipoPostagem.getTipoPostagem() == TipoPostagem.POSTAGEM.getTipoPostagem()) {
            tipoFavorito = TipoFavorito.REDE_SOCIAL.getTipoFavorito();
            adapter.addFragment(SocialFragment.newInstance(this.tipoPostagem, CategoriasTabComunicados.REDE_SOCIAL.getCodigo(), TipoFavorito.NENHUM.getTipoFavorito()), recursos.getString(R.string.news_aba_redesocial));
            // The button stays available if the user may create posts in any of these four areas.
            exibirBotaoCriar = Util.usuarioPossuiPermissao("O_CRIAR_POSTAGEM", "F_REDE_SOCIAL", getActivity()) ||
                    Util.usuarioPossuiPermissao("O_CRIAR_POSTAGEM", "F_CLASSIFICADOS", getActivity()) ||
                    Util.usuarioPossuiPermissao("O_CRIAR_POSTAGEM", "F_ACHADOS_PERDIDOS", getActivity()) ||
                    Util.usuarioPossuiPermissao("O_CRIAR_POSTAGEM", "F_CARONA_FACIL", getActivity());
        } else if (this.tipoPostagem.getTipoPostagem() == TipoPostagem.CLASSIFICADOS.getTipoPostagem()) {
            tipoFavorito = TipoFavorito.CLASSIFICADOS.getTipoFavorito();
            adapter.addFragment(SocialFragment.newInstance(this.tipoPostagem, CategoriasTabComunicados.CLASSIFICADOS.getCodigo(), TipoFavorito.NENHUM.getTipoFavorito()), recursos.getString(R.string.news_aba_classificados));
            exibirBotaoCriar = Util.usuarioPossuiPermissao("O_CRIAR_POSTAGEM", "F_CLASSIFICADOS", getActivity());
        } else if (this.tipoPostagem.getTipoPostagem() == TipoPostagem.ACHADOS_PERDIDOS.getTipoPostagem()) {
            tipoFavorito = TipoFavorito.ACHADOS_PERDIDOS.getTipoFavorito();
            adapter.addFragment(SocialFragment.newInstance(this.tipoPostagem, CategoriasTabComunicados.ACHADOS_PERDIDOS.getCodigo(), TipoFavorito.NENHUM.getTipoFavorito()), recursos.getString(R.string.news_aba_achados_perdidos));
            exibirBotaoCriar = Util.usuarioPossuiPermissao("O_CRIAR_POSTAGEM", "F_ACHADOS_PERDIDOS", getActivity());
        } else {
            tipoFavorito = TipoFavorito.CARONA_FACIL.getTipoFavorito();
            // Only this branch gives the first page a favourite kind other than NENHUM.
            adapter.addFragment(SocialFragment.newInstance(this.tipoPostagem, CategoriasTabComunicados.CARONA_FACIL.getCodigo(), TipoFavorito.CARONA_FACIL.getTipoFavorito()), recursos.getString(R.string.news_aba_carona_facil));
            exibirBotaoCriar = Util.usuarioPossuiPermissao("O_CRIAR_POSTAGEM", "F_CARONA_FACIL", getActivity());
        }
        // The favourites page is always added second, so the adapter holds exactly two pages.
        // atualizarTodasListas relies on this when it refreshes positions 0 and 1.
        adapter.addFragment(SocialFragment.newInstance(this.tipoPostagem, CategoriasTabComunicados.FAVORITOS.getCodigo(), tipoFavorito), recursos.getString(R.string.news_aba_favoritos));

        viewPager.setAdapter(adapter);
        // The TabLayout belongs to the activity's layout, not to this fragment's view, so it is
        // made visible here.
        TabLayout tabLayout = activity.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.setVisibility(View.VISIBLE);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Switching pages collapses the search and reloads the newly shown page.
                esconderSearchView();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The menu callback uses recursos and activity, which are assigned earlier in this method.
        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_cond_news, menu);
        super.onCreateOptionsMenu(menu, inflater);
        CharSequence hint = recursos.getString(R.string.news_pesquisa);
        activity.getToolbar().setBackgroundColor(recursos.getColor(R.color.actionBar));

        ActionBar actionBar = activity.getSupportActionBar();
        // The title is the string resource id supplied by the post type.
        if (actionBar != null)
            actionBar.setTitle(this.tipoPostagem.getIdStringTipoPostagem());

        searchViewMenuItem = menu.findItem(R.id.news_search);
        searchView = (SearchView) searchViewMenuItem.getActionView();
        searchView.setQueryHint(hint.toString());
        searchView.setOnQueryTextListener(pesquisaListener);

        // Runs after the menu is built so the button is hidden whenever the user lacks permission.
        checarVisibilidadeBotaoCriacao();
    }

    private final View.OnClickListener buttonCriarListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent newPostIntent = new Intent(activity, CriacaoPostagemActivity.class);
            // The current page goes out as "tipo_lista" (0 for the category, 1 for favourites).
            // Request code 6 is handled in onActivityResult, which refreshes both pages.
            newPostIntent.putExtra("tipo_lista", viewPager.getCurrentItem());
            newPostIntent.putExtra("parametro_postagem", tipoPostagem);
            startActivityForResult(newPostIntent, 6);
        }
    };

    private final SearchView.OnQueryTextListener pesquisaListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves submit handling to the SearchView's default behaviour.
            return false;
        }

        @Override
        public boolean onQueryTextChange(final String conteudoPesquisa) {
            // Each keystroke cancels the pending timer and schedules a new one 1500 ms ahead, so
            // only the last change in a quick burst runs. For example, typing "casa" quickly
            // yields one run with length 4, and the page refreshes.
            if (timerPesquisa != null) timerPesquisa.cancel();

            timerPesquisa = new Timer();
            timerPesquisa.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The TimerTask runs on the Timer's thread, so the update is posted to the
                    // handler.
                    handlerPesquisa.post(() -> {
                        int tamanhoPesquisa = conteudoPesquisa.length();
                        // Only an empty query or one longer than 3 characters refreshes the page.
                        // "cas" (length 3) does nothing, while clearing the field (length 0)
                        // refreshes.
                        if (tamanhoPesquisa == 0 || tamanhoPesquisa > 3) {
                            SocialFragment fragment = obterFragmentAtual();
                            if (fragment != null) {
                                fragment.update();
                            }
                        }
                    });
                }
            }, 1500);
            return false;
        }
    };

    private SocialFragment obterFragmentAtual() {
        if (viewPager.getAdapter() != null) {
            TabsFragmentAdapter tabsFragmentAdapter = (TabsFragmentAdapter) viewPager.getAdapter();
            // Takes the adapter's item at the current pager position as the visible page.
            return (SocialFragment) tabsFragmentAdapter.getItem(viewPager.getCurrentItem());
        }
        return null;
    }

    String getSearchViewText() {
        // Returns null while the search view is not on screen, which keeps "no search" apart from
        // an empty query "".
        return searchView.isShown() ? searchView.getQuery().toString() : null;
    }

    private void esconderSearchView() {
        if (searchViewMenuItem != null) {
            // Collapsing the action view closes the search field when the page changes.
            searchViewMenuItem.collapseActionView();
        }

        if (searchView != null) {
            searchView.setOnQueryTextListener(pesquisaListener);
        }

        // The newly selected page reloads its list and its empty-state view.
        SocialFragment socialFragment = obterFragmentAtual();
        if (socialFragment != null) {
            socialFragment.atualizarListaComunicadosPageChanged();
            socialFragment.configListaVazia();
            checarVisibilidadeBotaoCriacao();
        }
    }

    private void checarVisibilidadeBotaoCriacao() {
        // The button is only ever hidden here, never shown again.
        if (!exibirBotaoCriar) {
            buttonCriar.hide();
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelling the timer and dropping posted callbacks stops a search update from running
        // after the view is gone.
        if (timerPesquisa != null) {
            timerPesquisa.cancel();
        }
        handlerPesquisa.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. Codes 5 to 8 refresh both pages, and code 9 deletes
        // a post in the current page.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 6:
                case 7:
                case 5:
                case 8:
                    atualizarTodasListas();
                    break;
                case 9:
                    // The position defaults to 0 when the extra is missing.
                    int posicao = data.getIntExtra("par_posicao", 0);
                    Postagem postagem = (Postagem) data.getSerializableExtra("par_postagem");
                    receberJustificativa(postagem, posicao);
                    break;
            }
        }
    }

    private void atualizarTodasListas() {
        // Positions 0 and 1 are the two pages added in onCreateView.
        atualizarLista(0);
        atualizarLista(1);
    }

    private void atualizarLista(int fragUpdates) {
        if (viewPager.getAdapter() != null) {
            TabsFragmentAdapter tabsFragmentAdapter = (TabsFragmentAdapter) viewPager.getAdapter();
            SocialFragment socialFragment = (SocialFragment) tabsFragmentAdapter.getItem(fragUpdates);
            socialFragment.atualizarListaComunicados(true);
        }
    }

    void atualizarCurtir(Postagem postagem) {
        // Walks indexes 0 to size-1, looks each one up by key, and skips the page currently shown,
        // so only the other pages receive the like.
        SparseArray<Fragment> arrayFragments = adapter.getActiveFragments();
        for (int i = 0; i < arrayFragments.size(); i++) {
            if (i != viewPager.getCurrentItem()) {
                SocialFragment fragment = (SocialFragment) arrayFragments.get(i);
                fragment.curtirPostagem(postagem);
            }
        }
    }

    void atualizarFavorito(Postagem postagem, boolean adicionado) {
        SparseArray<Fragment> arrayFragments = adapter.getActiveFragments();
        for (int i = 0; i < arrayFragments.size(); i++) {
            if (i != viewPager.getCurrentItem()) {
                SocialFragment fragment = (SocialFragment) arrayFragments.get(i);
                // When adicionado is true the post is added to the page's favourites; otherwise
                // the page marks the post's favourite state as false.
                if (adicionado) fragment.adicionarFavorito(postagem);
                else fragment.atualizarFavoritoPostagem(postagem, false);
            }
        }
    }

    /**
     * Like the other propagation methods, this one leaves the visible page untouched and removes
     * the post only from the other active pages.
     */
    void removerPostagem(Postagem postagem) {
        SparseArray<Fragment> arrayFragments = adapter.getActiveFragments();
        for (int i = 0; i < arrayFragments.size(); i++) {
            if (i != viewPager.getCurrentItem()) {
                SocialFragment fragment = (SocialFragment) arrayFragments.get(i);
                fragment.removerPostagem(postagem);
            }
        }
    }

    /**
     * Called for request code 9 with the post and position returned in the result extras.
     */
    private void receberJustificativa(Postagem postagem, int posicao) {
        SocialFragment fragment = obterFragmentAtual();
        if (fragment != null) {
            fragment.excluirPostagem(postagem, posicao);
        }
    }

    @Override
    public void tentarNovamenteRequest() {
        // Unlike the propagation methods, the retry reaches every active page, including the
        // visible one.
        SparseArray<Fragment> arrayFragments = adapter.getActiveFragments();
        for (int i = 0; i < arrayFragments.size(); i++) {
            SocialFragment fragment = (SocialFragment) arrayFragments.get(i);
            fragment.tentarNovamenteRequest();
        }
    }
}
