/*
 * Shows a swipe-to-refresh list of DetalheGrupo items that it loads through GroupController. The
 * controller reports back through the UiControllerListener methods: resultado fills the adapter,
 * postRequest stops the spinner and falha shows a toast. When the selection flag is set, the
 * action bar gets a search view whose text, after a 1.5 second pause, becomes a name filter for a
 * reload. Tapping a group in that mode sends it back to the calling activity as a result.
 * onViewCreated must prepare the views and adapter before creating the controller, because the
 * first refresh touches them at once.
 */
package br.com.galvodor.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.galvodor.R;
import br.com.galvodor.adapters.BaseAdapter;
import br.com.galvodor.adapters.GrupoAdapter;
import br.com.galvodor.controllers.GroupController;
import br.com.galvodor.controllers.UiControllerListener;
import br.com.galvodor.models.DetalheGrupo;
import br.com.galvodor.models.ErrorResponse;
import br.com.galvodor.models.GrupoQueryBuilder;
import br.com.galvodor.models.TotalRegistros;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("ALL")
public class GrupoFragment extends Fragment implements UiControllerListener<DetalheGrupo>,
        BaseAdapter.Delegate<DetalheGrupo>, SwipeRefreshLayout.OnRefreshListener {


    private SwipeRefreshLayout refreshLayout;
    private GroupController groupController;
    /**
     * Page number sent with each request, and checked by resultado to choose between replacing and
     * appending items; only onRefresh sets it, always to 1.
     */
    private int pagina;
    private GrupoAdapter adapter;
    /**
     * Last-page flag from the latest result, handed to the adapter through ultimoElemento.
     */
    private boolean ehUltimaPagina;
    /**
     * Name filter for the next request; null means no filter. Only the debounced search sets it,
     * and blank text or collapsing the search clears it.
     */
    private String nomeDoGrupo;
    /**
     * Timer holding the pending search; each keystroke replaces it.
     */
    private Timer timerPesquisa;
    private SearchView searchView;
    /**
     * Read from the arguments; turns on the search item and returning a tapped group.
     */
    private boolean selecionarGrupo;
    private TextView listaVasiaTextView;

    @SuppressWarnings("UnusedDeclaration")
    public GrupoFragment() {

    }

    /**
     * A no-argument Handler binds to the Looper of the thread that builds the fragment; posting to
     * it moves the timer callback off the Timer's background thread so views and onRefresh run on
     * that thread.
     */
    private Handler handlerPesquisa = new Handler();



    private SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves submit to the SearchView's default handling; searches start
            // only from text changes.
            return false;
        }

        @Override
        public boolean onQueryTextChange(final String newText) {

            // Aguarda o usuário parar de digitar antes de pesquisar
            if(timerPesquisa != null) {
                // Cancelling the previous timer drops its pending task, so only the last change in
                // a burst searches. For example, typing "a" then "b" 300 ms apart fires once, 1500
                // ms after "b".
                timerPesquisa.cancel();
            }
            // The task captures this local timer so it cancels its own timer even after
            // timerPesquisa points at a newer one.
            final Timer timer = new Timer();
            timerPesquisa = timer;
            timerPesquisa.schedule(new TimerTask() {
                @Override
                public void run() {
                    handlerPesquisa.post(new Runnable() {
                        @Override
                        public void run() {
                            // The filter is cleared before the checks, so blank text or a hidden
                            // search view leaves it null without reloading; the list keeps what it
                            // shows until the next refresh.
                            nomeDoGrupo = null;
                            if(searchView != null && searchView.isShown()) {
                                if(!newText.trim().isEmpty()) {
                                    nomeDoGrupo = newText;
                                    onRefresh();
                                }
                            }
                        }
                    });
                    // Ends this one-shot timer's thread after its single run.
                    timer.cancel();
                }
            }, 1500);
            return false;
        }
    };

    /**
     * Stores the flag in the arguments so that it survives fragment recreation. The same
     * "SELECIONAR_GROUP" key also carries the chosen group back in retornarGrupoSelecionado.
     */
    public static GrupoFragment getInstance(boolean selecionarGrupo) {
        GrupoFragment grupoFragment = new GrupoFragment();

        Bundle cabecalhoParcel = new Bundle();
        cabecalhoParcel.putBoolean("SELECIONAR_GROUP", selecionarGrupo);
        grupoFragment.setArguments(cabecalhoParcel);

        return grupoFragment;
    }



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without this call onCreateOptionsMenu is never invoked, so no title and no search view
        // would be set.
        setHasOptionsMenu(true);

        return inflater.inflate(R.layout.fragment_group, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listaVasiaTextView = view.findViewById(R.id.fragment_lista_grupo_lista_vasia);

        // Arguments are read first so selecionarGrupo is known before the menu is built; the
        // controller comes last because onRefresh uses listaVasiaTextView, refreshLayout and
        // groupController, and results go into adapter.
        pegarArgumentos();
        configuraRefreshLayout(view);
        configuraAdapter(view);

        groupController = new GroupController(this);
        groupController.inicializar();
        onRefresh();
    }

    private void configuraAdapter(@NonNull View view) {
        RecyclerView xRecyclerView = view.findViewById(R.id.fragment_lista_grupo_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false);
        xRecyclerView.setLayoutManager(layoutManager);
        adapter = new GrupoAdapter(this);
        xRecyclerView.setAdapter(adapter);

    }
    
    /**
     * With no arguments, selecionarGrupo keeps its default false, which gives the plain list mode.
     */
    private void pegarArgumentos() {
        Bundle extras = getArguments();
        if(extras != null) {
            if(extras.containsKey("SELECIONAR_GROUP")) {
                this.selecionarGrupo = extras.getBoolean("SELECIONAR_GROUP");
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu,  MenuInflater inflater) {
        inflater.inflate(R.menu.menu_pesquisa_documentos, menu);

        FragmentActivity activity = getActivity();
        if(activity != null) {
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if(actionBar != null) {
                actionBar.setTitle((this.selecionarGrupo ? R.string.selecione_um_grupo : R.string.grupos));
                if(selecionarGrupo) {
                    // The SearchView exists only in selection mode; it becomes the search item's
                    // action view the first time that item is tapped, in configurarSearchView.
                    searchView = new SearchView(actionBar.getThemedContext());
                }
            }

        }
    }


    private void configuraRefreshLayout(View view) {
        refreshLayout = view.findViewById(R.id.fragment_lista_grupos);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.accent_color);
        // The spinner starts here because onViewCreated loads straight away; postRequest turns it
        // off.
        refreshLayout.setRefreshing(true);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Outside selection mode the search icon falls through to the default handling.
        if(selecionarGrupo && item.getItemId() == R.id.icon_pesquisa) {
            return configurarSearchView(item);
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Makes the tapped item collapsible and attaches searchView as its action view; returns false
     * when searchView is null. Collapsing clears the name filter and reloads the full list.
     */
    private boolean configurarSearchView(MenuItem item) {
        CharSequence queryHint = getString(R.string.news_pesquisa);
        if(searchView != null) {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
            searchView.setQueryHint(queryHint.toString());
            searchView.setOnQueryTextListener(queryTextListener);
            item.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    nomeDoGrupo = null;
                    onRefresh();
                    return true;
                }
            });
            item.setActionView(searchView);
            return true;
        }
        return false;
    }

    @Override
    public Activity activity() {
        return getActivity();
    }

    @Override
    public void resultado(List<DetalheGrupo> resultado, boolean ehUltimaPagina, int tipoServico) {
        this.ehUltimaPagina = ehUltimaPagina;
        if(pagina == 1) {
            adapter.setItems(resultado);
        } else {
            adapter.addItems(resultado);
        }
        if(adapter.getItemCount() == 0) {
            listaVasiaTextView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void resultado(DetalheGrupo resultado, int tipoServico) {

    }

    @Override
    public void postRequest() {
        // Stops the spinner started by configuraRefreshLayout or onRefresh.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void totalDeSegmentos(TotalRegistros totalRegistros) {

    }

    @Override
    public void falha(ErrorResponse errorResponse, int tipoServico) {
        // Reports a generic error and leaves the current list untouched.
        Toast.makeText(getContext(), R.string.mensagem_erro_inesperado, Toast.LENGTH_LONG).show();
    }

    @Override
    public void post(DetalheGrupo data) {
        // Taps only act in selection mode; in the plain list they do nothing.
        if(this.selecionarGrupo) {
            retornarGrupoSelecionado(data);
        }
    }

    /**
     * Puts the group as a Parcelable extra under "SELECIONAR_GROUP" with RESULT_OK and closes the
     * host activity; when the fragment is detached, nothing is returned.
     */
    private void retornarGrupoSelecionado(DetalheGrupo detalheGrupo) {
        Bundle params = new Bundle();
        params.putParcelable("SELECIONAR_GROUP", detalheGrupo);
        Intent intent = new Intent();
        intent.putExtras(params);
        FragmentActivity activity = getActivity();
        if(activity != null) {
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    @Override
    public boolean ultimoElemento() {
        return ehUltimaPagina;
    }

    @Override
    public void proximaPagina() {
    }

    @Override
    public void onRefresh() {
        // Each refresh restarts at page 1, hides the empty label, shows the spinner, and sends the
        // current name filter (null when none) to the controller.
        pagina = 1;
        listaVasiaTextView.setVisibility(View.GONE);
        refreshLayout.setRefreshing(true);
        groupController.listarGrupos(pagina, new GrupoQueryBuilder.Builder().nome(nomeDoGrupo).build());
    }

    @Override
    public void itemExcluido(DetalheGrupo item, int tipoServico) {

    }
}
