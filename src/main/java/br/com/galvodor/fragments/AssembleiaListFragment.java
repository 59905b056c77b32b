/*
 * Shows a paged list of assemblies for the stored contract, company and client group, either as
 * the default listing or as a search result described by the fragment arguments. onCreateView
 * reads the context ids, the arguments and three permissions, and sets up an empty adapter.
 * onViewCreated then calls onRefresh, which resets paginaAtual to 1 and calls listarAssembleias.
 * The adapter's carregarMais callback advances the page and appends the next batch to the same
 * list. The adapter's abrirMenuAssembleia callback builds a popup whose items depend on the
 * assembly status and the permission flags; its actions call the API to delete, close or list
 * proxies, or start other activities. paginaAtual, adapter and progressBarUtil are shared by all
 * these request callbacks.
 */
package br.com.galvodor.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.galvodor.R;
import br.com.galvodor.activities.AssembleiaCadastroProcuracaoActivity;
import br.com.galvodor.activities.AssembleiaContratosActivity;
import br.com.galvodor.activities.AssembleiaDetalhesActivity;
import br.com.galvodor.activities.AssembleiaFiltroActivity;
import br.com.galvodor.activities.AssembleiaProcuracoesActivity;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.adapters.AssembleiaAdapter;
import br.com.galvodor.enums.StatusAssembleia;
import br.com.galvodor.models.Assembleia;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.Empresa;
import br.com.galvodor.models.Procuracao;
import br.com.galvodor.services.AssembleiaApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.ProgressBarUtil;
import br.com.galvodor.util.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own pull-to-refresh listener and as the adapter's Callback, so swipe refreshes,
 * load-more requests and item taps all arrive at methods of this class.
 */
public class AssembleiaListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, AssembleiaAdapter.Callback {

    /**
     * Argument keys written by getInstance and read back in onCreateView; any filter key that is
     * absent leaves the matching field null.
     */
    public static final String ARG_EH_PESQUISA = "ARG_EH_PESQUISA";
    public static final String ARG_TITULO = "ARG_TITULO";
    public static final String ARG_DT_INICIO = "ARG_DT_INICIO";
    public static final String ARG_DT_FINAL = "ARG_DT_FINAL";
    public static final String ARG_STATUS = "ARG_STATUS";

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    View layoutListaVazia;
    private TextView txtListaVazia;
    /**
     * Page index starting at 1 and sent to the API; onRefresh resets it to 1, carregarMais
     * increments it, and onSuccess reads it to choose between replacing and appending items.
     */
    private int paginaAtual = 1;
    /**
     * True only when the arguments carry ARG_EH_PESQUISA; it changes the title, suppresses the
     * options menu and changes the empty-state text, image and clear-filter button.
     */
    private boolean ehPesquisa = false;
    /**
     * A new instance is created before each request, so every postRequest dismisses whichever
     * dialog was shown most recently.
     */
    ProgressBarUtil progressBarUtil;
    AssembleiaAdapter adapter;
    private Button buttonLimparFiltro;
    private ImageView imgListaVazia;

    // Dados Pesquisa
    private String tituloAssembleia;
    /**
     * All four filters stay null in the default listing and are passed unchanged to the API.
     */
    private Long dataInicio;
    private Long dataFinal;
    private StatusAssembleia statusAssembleia;

    /**
     * Kept as Integer so it can stay null when no contract is stored, whereas idEmpresa keeps its
     * default of 0 when no company is stored.
     */
    private Integer idContrato;
    private int idEmpresa;
    private int idClienteGroup;

    // Permissões
    private boolean temPermissaoParticipar;
    /**
     * Read once in onCreateView; abrirMenuAssembleia uses them to show or hide popup entries.
     */
    private boolean temPermissaoGestaoVer;
    private boolean temPermissaoGestaoGer;

    /**
     * Builds a search-mode instance: ARG_EH_PESQUISA is always true here, and each null filter is
     * left out of the Bundle so onCreateView can tell an absent filter from a set one.
     */
    public static AssembleiaListFragment getInstance(String titulo,
                                                     Long dataInicio,
                                                     Long dataFinal,
                                                     StatusAssembleia status) {
        AssembleiaListFragment fragment = new AssembleiaListFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_EH_PESQUISA, true);

        if (titulo != null) {
            args.putString(ARG_TITULO, titulo);
        }
        // Bundle.putLong takes a primitive, so this check also prevents unboxing a null Long.
        if (dataInicio != null) {
            args.putLong(ARG_DT_INICIO, dataInicio);
        }
        if (dataFinal != null) {
            args.putLong(ARG_DT_FINAL, dataFinal);
        }
        if (status != null) {
            // The status is stored by its int value and turned back into the enum with
            // StatusAssembleia.valueOf when it is read.
            args.putInt(ARG_STATUS, status.value);
        }

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Faz o inflate do layout no arquivo fragment_list.xml
        View view = inflater.inflate(R.layout.fragment_list, container, false);

        // Company and contract come from stored app state, not from the arguments, so both listing
        // modes are scoped the same way.
        Contrato contrato = Util.obterContrato(view.getContext());

        if (contrato != null) {
            idContrato = contrato.getIdContrato();
        }

        Empresa empresa = Util.obterEmpresa(view.getContext());

        if (empresa != null) {
            idEmpresa = empresa.getIdEmpresa();
        }

        idClienteGroup = Util.getIdClienteGroup(view.getContext());

        // Validar modo de listagem
        Bundle args = getArguments();
        // With no arguments, or with arguments lacking the flag, the fragment stays in default
        // mode and every filter stays null.
        if (args != null && args.getBoolean(ARG_EH_PESQUISA, false)) {
            ehPesquisa = true;
            tituloAssembleia = args.getString(ARG_TITULO, null);
            // containsKey is required because getLong returns 0 for a missing key; without the
            // check, a missing date would become a real filter value of 0.
            dataInicio = args.containsKey(ARG_DT_INICIO) ? args.getLong(ARG_DT_INICIO) : null;
            dataFinal = args.containsKey(ARG_DT_FINAL) ? args.getLong(ARG_DT_FINAL) : null;
            if (args.containsKey(ARG_STATUS)) {
                this.statusAssembleia = StatusAssembleia.valueOf(args.getInt(ARG_STATUS));
            }
        }
        // The options menu with the search icon appears only in the default listing, never on a
        // result screen.
        setHasOptionsMenu(!ehPesquisa);

        Activity activity = getActivity();

        // The title is set only when the host is a ContainerActivity that has a support action
        // bar.
        if (activity instanceof ContainerActivity) {
            ActionBar actionBar = ((ContainerActivity) activity).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(ehPesquisa ? R.string.resultado_da_pesquisa : R.string.title_section_assembleia);
            }
        }

        // Hides the host's tab strip when the activity has one.
        if (activity != null && activity.findViewById(R.id.tabs) != null) {
            activity.findViewById(R.id.tabs).setVisibility(View.GONE);
        }

        // Permissoes
        temPermissaoGestaoVer = Util.usuarioPossuiPermissao("O_VER_ASSEMBLEIA_GES", "F_ASSEMBLEIA", getActivity());
        // Each check pairs an operation code with the assembly feature code.
        temPermissaoGestaoGer = Util.usuarioPossuiPermissao("O_GER_ASSEMBLEIA", "F_ASSEMBLEIA", getActivity());
        temPermissaoParticipar = Util.usuarioPossuiPermissao("O_PARTICIPAR_ASSEMBLEIA", "F_ASSEMBLEIA", getActivity());

        // Busca a referência do recyclerView
        recyclerView = view.findViewById(R.id.recyclerView);

        // Busca a referencia do refreshLayout e adiciona o listener
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);

        // Inicia sem a animação de atualização
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setColorSchemeResources(R.color.accent_color);

        layoutListaVazia = view.findViewById(R.id.layoutListaVazia);
        imgListaVazia = view.findViewById(R.id.imgListaVazia);
        txtListaVazia = view.findViewById(R.id.txtListaVazia);

        buttonLimparFiltro = view.findViewById(R.id.buttonLimparFiltro);
        // Ends the hosting activity with RESULT_OK and an empty Intent; verificarListaVazia makes
        // the button visible only in search mode with an empty result.
        buttonLimparFiltro.setOnClickListener(v -> {
            Intent result = new Intent();
            getActivity().setResult(Activity.RESULT_OK, result);
            getActivity().finish();
        });

        LinearLayoutManager recyclerLayoutManager = new LinearLayoutManager(view.getContext());
        recyclerView.setLayoutManager(recyclerLayoutManager);

        adapter = new AssembleiaAdapter(new ArrayList<>(), this, view.getContext());
        // Marked as the last page until the first response arrives, when onSuccess sets the flag
        // from the size of the page.
        adapter.setAtingiuUltimaPagina(true);
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load runs here, after the views exist, because the request callbacks touch
        // swipeRefreshLayout, the adapter and the empty-state views.
        onRefresh();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Called only after setHasOptionsMenu(true), that is, only in the default listing.
        inflater.inflate(R.menu.menu_pesquisa_documentos, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Quando o menu é selecionado, no caso a lupa, chama a activty de pesquisa
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.icon_pesquisa) {
            startActivity(new Intent(getActivity(), AssembleiaFiltroActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes onSuccess replace the adapter contents instead of appending to
        // them.
        paginaAtual = 1;
        listarAssembleias();
    }

    /**
     * Fetches the page given by paginaAtual with the current filters, then updates the adapter,
     * the last-page flag and the empty state.
     */
    private void listarAssembleias() {

        // The dialog is built from the RecyclerView's context and is dismissed in postRequest.
        progressBarUtil = new ProgressBarUtil(recyclerView.getContext());
        progressBarUtil.show();

        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        AssembleiaApi api = new AssembleiaApi(getActivity());

        // Every filter is sent, null ones included, together with the contract, company and
        // client-group ids.
        api.listarAssembleias(
                idContrato,
                idEmpresa,
                idClienteGroup,
                dataInicio,
                dataFinal,
                tituloAssembleia,
                statusAssembleia,
                paginaAtual,
                new RequestInterceptor<List<Assembleia>>(activity) {
                    @Override
                    public void postRequest() {
                        super.postRequest();
                        // postRequest is the only place where the swipe spinner and the dialog are
                        // cleared; onSuccess and onError leave them alone.
                        swipeRefreshLayout.setRefreshing(false);
                        progressBarUtil.dismiss();
                    }

                    @Override
                    public void onSuccess(List<Assembleia> resultado) {
                        // Page 1 replaces the list, which covers both the first load and a
                        // refresh; any later page is appended.
                        if (paginaAtual == 1) {
                            adapter.setItems(resultado);
                        } else {
                            adapter.addItems(resultado);
                        }

                        // A page with fewer than 10 items is treated as the last one. For example,
                        // 10 items keep load-more enabled, so page 2 is requested, while 7 items
                        // stop it. A final page of exactly 10 leads to one more request, which
                        // comes back empty and sets the flag.
                        adapter.setAtingiuUltimaPagina(resultado.size() < 10);
                        verificarListaVazia();
                    }

                    @Override
                    public void onError(int resultCode, String resultado) {
                        // Only shows an alert, so the adapter keeps the items it already had.
                        Util.exibirAlerta(getString(R.string.erro_ao_listar_assembleias), null, getActivity());
                    }
                });
    }

    /**
     * Mostra a imagem padrão com a mensagem de lista vazia quando não há itens
     */
    final void verificarListaVazia() {
        // Called after every listing and every deletion, so the empty-state layout always matches
        // the adapter's count.
        if (adapter.getItemCount() <= 0) {
            // Mostra o Layout que sinaliza ao usuário de que a lista está vazia
            layoutListaVazia.setVisibility(View.VISIBLE);

            // A search with no matches offers the clear-filter button, while an empty default
            // listing hides it.
            if (ehPesquisa) {
                txtListaVazia.setText(R.string.nenhum_resultado_foi_encontrado);
                imgListaVazia.setImageResource(R.drawable.ic_pesquisa_vazia);
                buttonLimparFiltro.setVisibility(View.VISIBLE);
            } else {
                txtListaVazia.setText(R.string.assembleia_lista_vazia);
                imgListaVazia.setImageResource(R.drawable.ic_icon_assembleia);
                buttonLimparFiltro.setVisibility(View.GONE);
            }
        } else {
            // Esconde o Layout que sinaliza ao usuário de que a lista está vazia
            layoutListaVazia.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for confirmation before deleting. The company and client group are read fresh from Util
     * instead of from the fields set in onCreateView. On success only that item is removed
     * locally; the list is not reloaded.
     */
    private void excluirAssembleia(final Assembleia assembleia) {
        new AlertDialog.Builder(layoutListaVazia.getContext())
                .setTitle(R.string.excluir_assembleia)
                .setMessage(R.string.deseja_excluir_esta_assembleia)
                .setPositiveButton(R.string.sim, (dialog, which) -> {
                    // Ao clicar no "Sim", exclui a assembleia
                    progressBarUtil = new ProgressBarUtil(layoutListaVazia.getContext());
                    progressBarUtil.show();
                    AssembleiaApi api = new AssembleiaApi(layoutListaVazia.getContext());
                    // The dialog contexts and the API context all come from layoutListaVazia's
                    // context rather than from the activity.
                    api.excluirAssembleia(assembleia.getIdAssembleia(),
                            Util.getIdEmpresa(layoutListaVazia.getContext()),
                            Util.obterIdClienteGroup(layoutListaVazia.getContext()),
                            new RequestInterceptor<String>(getActivity()) {
                                @Override
                                public void postRequest() {
                                    progressBarUtil.dismiss();
                                }

                                @Override
                                public void onSuccess(String resultado) {
                                    // Remove first and then check for an empty list, so deleting
                                    // the last item shows the empty state.
                                    adapter.removeItem(assembleia);
                                    Toast.makeText(layoutListaVazia.getContext(), R.string.item_removido_com_sucesso,
                                            Toast.LENGTH_SHORT).show();
                                    verificarListaVazia();
                                }

                                @Override
                                public void onError(int resultCode, String resultado) {
                                    Util.exibirAlerta(R.string.erro_ao_excluir_assembleia, R.string.por_favor_tente_novamente,
                                            layoutListaVazia.getContext());
                                }
                            });
                })
                .setNegativeButton(R.string.cancelar, (dialog, which) -> {
                    // Ao clicar no "Cancelar"

                })
                .create().show();
    }

    /**
     * After confirmation, calls alterarAssembleia with status FINALIZADA for this assembly.
     */
    private void encerrarAssembleia(final Assembleia assembleia) {
        new AlertDialog.Builder(layoutListaVazia.getContext())
                .setTitle(R.string.encerrar_assembleia)
                .setMessage(R.string.deseja_encerrar_esta_assembleia)
                .setPositiveButton(R.string.sim, (dialog, which) -> {
                    // Ao clicar no "Sim", encerra a assembleia
                    progressBarUtil = new ProgressBarUtil(layoutListaVazia.getContext());
                    progressBarUtil.show();
                    AssembleiaApi api = new AssembleiaApi(layoutListaVazia.getContext());
                    api.alterarAssembleia(StatusAssembleia.FINALIZADA,
                            assembleia.getIdAssembleia(),
                            Util.getIdEmpresa(layoutListaVazia.getContext()),
                            Util.obterIdClienteGroup(layoutListaVazia.getContext()),
                            new RequestInterceptor<String>(getActivity()) {
                                @Override
                                public void postRequest() {
                                    progressBarUtil.dismiss();
                                }

                                @Override
                                public void onSuccess(String resultado) {
                                    Toast.makeText(layoutListaVazia.getContext(), R.string.assembleia_atualizada_com_sucesso,
                                            Toast.LENGTH_SHORT).show();
                                    // Reloads from page 1 instead of editing the item in place, so
                                    // the list shows the new status, which also changes the popup
                                    // entries offered for it.
                                    onRefresh();
                                }

                                @Override
                                public void onError(int resultCode, String resultado) {
                                    Util.exibirAlerta(R.string.erro_ao_atualizar_assembleia, R.string.por_favor_tente_novamente,
                                            layoutListaVazia.getContext());
                                }
                            });
                })
                .setNegativeButton(R.string.cancelar, (dialog, which) -> {
                    // Ao clicar no "Cancelar"

                })
                .create().show();
    }

    /**
     * Passes the whole Assembleia object under "ARG_ASSEMBLEIA", not just its id.
     */
    private void listarPresenca(Assembleia assembleia) {
        Intent intent = new Intent(getActivity(), AssembleiaContratosActivity.class);
        intent.putExtra("ARG_ASSEMBLEIA", assembleia);
        startActivity(intent);
    }

    private void editarAtaAssembleia(Assembleia assembleia) {

    }

    /**
     * Passes the assembly under the lowercase key "assembleia".
     */
    private void gerarProcuracao(Assembleia assembleia) {
        Intent intent = new Intent(getActivity(), AssembleiaCadastroProcuracaoActivity.class);
        intent.putExtra("assembleia", assembleia);
        startActivity(intent);
    }

    /**
     * Fetches the assembly's proxies first and opens the proxy screen only when the request
     * succeeds.
     */
    private void abrirProcuracao(Assembleia assembleia) {
        progressBarUtil = new ProgressBarUtil(layoutListaVazia.getContext());
        progressBarUtil.show();
        AssembleiaApi api = new AssembleiaApi(layoutListaVazia.getContext());
        api.listarProcuracoesAssembleia(assembleia.getIdAssembleia(),
                Util.getIdEmpresa(layoutListaVazia.getContext()),
                Util.obterIdClienteGroup(layoutListaVazia.getContext()),
                new RequestInterceptor<List<Procuracao>>(getActivity()) {
                    @Override
                    public void postRequest() {
                        progressBarUtil.dismiss();
                    }

                    @Override
                    public void onSuccess(List<Procuracao> resultado) {
                        Intent intent = new Intent(layoutListaVazia.getContext(), AssembleiaProcuracoesActivity.class);
                        // The result is copied into an ArrayList because
                        // putParcelableArrayListExtra accepts only that type.
                        intent.putParcelableArrayListExtra("ARG_PROCURACOES",
                                new ArrayList<>(resultado));
                        startActivity(intent);
                    }

                    @Override
                    public void onError(int resultCode, String resultado) {
                        Util.exibirAlerta(R.string.nao_foi_possivel_listar_as_procuracoes, R.string.por_favor_tente_novamente,
                                layoutListaVazia.getContext());
                    }
                });
    }

    @Override
    public void abrirMenuAssembleia(Assembleia assembleia, View view) {
        PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
        popupMenu.inflate(R.menu.popup_assembleia);

        // For an open assembly, generating a proxy requires the participate permission and a start
        // date still in the future. For example, a start tomorrow shows the entry, while a start
        // an hour ago hides it.
        if (assembleia.getStatus() == StatusAssembleia.ABERTA) {
            popupMenu.getMenu().findItem(R.id.menu_popup_gerar_procuracao)
                    .setVisible(
                            temPermissaoParticipar &&
                                    assembleia.getDataInicio().compareTo(new Date()) > 0);
            popupMenu.getMenu().findItem(R.id.menu_popup_listar_presenca)
                    .setVisible(temPermissaoGestaoVer);
            popupMenu.getMenu().findItem(R.id.menu_popup_encerrar_assembleia)
                    .setVisible(temPermissaoGestaoGer);
        } else if (assembleia.getStatus() == StatusAssembleia.FINALIZADA) {
            popupMenu.getMenu().findItem(R.id.menu_popup_editar_ata_assembleia)
                    .setVisible(temPermissaoGestaoGer);
        }
        // Delete depends only on the manage permission, whatever the status.
        popupMenu.getMenu().findItem(R.id.menu_popup_excluir_assembleia)
                .setVisible(temPermissaoGestaoGer);

        // Each entry id is sent to its action, and the click counts as handled for any item,
        // including ids not listed.
        popupMenu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.menu_popup_gerar_procuracao:
                    gerarProcuracao(assembleia);
                    break;
                case R.id.menu_popup_listar_presenca:
                    listarPresenca(assembleia);
                    break;
                case R.id.menu_popup_editar_ata_assembleia:
                    editarAtaAssembleia(assembleia);
                    break;
                case R.id.menu_popup_encerrar_assembleia:
                    encerrarAssembleia(assembleia);
                    break;
                case R.id.menu_popup_excluir_assembleia:
                    excluirAssembleia(assembleia);
                    break;
                case R.id.menu_popup_abrir_procuracao:
                    abrirProcuracao(assembleia);
                    break;
            }
            return true;
        });

        popupMenu.show();
    }

    /**
     * Passes only the id, so the details screen works from the id alone.
     */
    @Override
    public void abrirDetalhesAssembleia(Assembleia assembleia) {
        Intent intent = new Intent(getActivity(), AssembleiaDetalhesActivity.class);
        intent.putExtra("ARG_ID_ASSEMBLEIA", assembleia.getIdAssembleia());
        startActivity(intent);
    }

    @Override
    public void carregarMais() {
        paginaAtual++;
        listarAssembleias();
    }
}
