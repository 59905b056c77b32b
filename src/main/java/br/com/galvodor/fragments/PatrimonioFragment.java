/*
 * Shows a paged, pull-to-refresh list of assets in one of two modes: a listing for a single
 * situation, or a search result built from date, text and situation filters passed as arguments.
 * onCreateView reads the arguments, resolves the company and wires the adapter and refresh layout,
 * then onViewCreated sends the first request through PatrimonioController. The controller answers
 * through the listener callbacks, which fill or extend the adapter and stop the spinner. Paging
 * runs through proximaPagina and ultimoElemento, and edits, creations or deletions that report
 * success reload the list from page one.
 */
package br.com.galvodor.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.galvodor.R;
import br.com.galvodor.activities.CriarPatrimonioActivity;
import br.com.galvodor.activities.DetalhePatrimonioActivity;
import br.com.galvodor.adapters.PatrimoniosAdapter;
import br.com.galvodor.controllers.PatrimonioController;
import br.com.galvodor.enums.PatrimonioSituacao;
import br.com.galvodor.interfaces.PatrimonioDelegate;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.Empresa;
import br.com.galvodor.models.ErrorResponse;
import br.com.galvodor.models.Patrimonio;
import br.com.galvodor.models.TotalRegistros;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.Constantes;
import br.com.galvodor.util.PatrimonioUtil;
import br.com.galvodor.util.Util;

import java.util.List;

import net.danlew.android.joda.JodaTimeAndroid;

public class PatrimonioFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        PatrimonioDelegate, PatrimonioController.PatrimonioControllerListener {
    /**
     * Key shared by both factories: it holds a Parcelable situation in list mode but an int
     * situation in search mode, so the reader must check EH_ESTADO_PESQUISA first.
     */
    private static final String PATRIMONIO_SITUACAO = "PATRIMONIO_SITUACAO";

    private PatrimonioSituacao patrimonioSituacao;
    private PatrimonioFragmentWatcher patrimonioFragmentWatcher;
    private View view;
    private RecyclerView recyclerViewPatrimonios;
    private PatrimoniosAdapter patrimoniosAdapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * One-based page to request next; onRefresh resets it to 1, and page 1 replaces the adapter
     * items while later pages are appended.
     */
    private int pagina = 1;
    private TextView patrimoniosListaVasia;
    /**
     * Set from each controller response; once true, proximaPagina stops requesting pages until
     * onRefresh clears it.
     */
    private boolean ultimaPagina;
    private LinearLayout pesquisaSemResultadoContainer;
    /**
     * True only when the arguments came from the search factory; it selects the filtered request,
     * the search-specific empty view and the edit route.
     */
    private boolean ehEstadoDePesquisa;
    private PatrimonioController patrimonioController;
    private Empresa empresa;
    /**
     * Becomes true after an edit, creation or flagged result and is never reset; the host reads it
     * through houveAlteracao, and it is sent back when the filter is cleared.
     */
    private boolean houveAlteracao;
    private Activity activity;
    public static final int DETALHE_PATRIMONIO = 10;
    public static final String PATRIMONIO = "PATRIMONIO";

//  Parametros De Pesquisa
    private Long dataFimCompra;
    private Long dataInicioCompra;
    private String descricao;
    private String marcaModelo;
    private String numeroPatrimonio;
    private String localizacao;
    /**
     * Numeric situation sent to the controller; list mode derives it from patrimonioSituacao,
     * search mode reads it straight from the arguments.
     */
    private int situacao;
    private static final String EH_ESTADO_PESQUISA = "EH_ESTADO_PESQUISA";

    /**
     * Creates the list-mode fragment; without the search flag, pegarArgumentosDePesquisa reads the
     * situation back as a Parcelable.
     */
    public static PatrimonioFragment getInstance(PatrimonioSituacao patrimonioSituacao) {
        PatrimonioFragment patrimonioFragment = new PatrimonioFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(PATRIMONIO_SITUACAO, patrimonioSituacao);
        patrimonioFragment.setArguments(bundle);
        return patrimonioFragment;
    }

    /**
     * Creates the search-mode fragment; EH_ESTADO_PESQUISA is always set here, and that key alone
     * switches the fragment into search mode.
     */
    public static PatrimonioFragment getInstance(Long dataInicioCompra, Long dataFimCompra,
                                                 String descricao, String marcaModelo, String numeroPatrimonio,
                                                 String localizacao, int situacao) {
        PatrimonioFragment patrimonioFragment = new PatrimonioFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("dataCompraInicio", dataInicioCompra);
        bundle.putLong("dataCompraFim", dataFimCompra);
        bundle.putInt(PATRIMONIO_SITUACAO, situacao);
        bundle.putString("descricao", descricao);
        bundle.putString("marcaModelo", marcaModelo);
        bundle.putString("numeroPatrimonio", numeroPatrimonio);
        bundle.putString("localizacao", localizacao);
        bundle.putBoolean(EH_ESTADO_PESQUISA, true);
        patrimonioFragment.setArguments(bundle);
        return patrimonioFragment;
    }

    /**
     * In list mode editarPatrimonio calls this watcher, so it must be set before an edit can be
     * triggered there.
     */
    void setPatrimonioFragmentWatcher(PatrimonioFragmentWatcher patrimonioFragmentWatcher) {
        this.patrimonioFragmentWatcher = patrimonioFragmentWatcher;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_patrimonio, container, false);

        JodaTimeAndroid.init(view.getContext());

        activity = getActivity();
        // The controller gets this fragment as its listener, so responses come back through the
        // resultado, falha and postRequest callbacks below.
        patrimonioController = new PatrimonioController(this);
        patrimonioController.inicializar();
        findViews();

        // Must run before configuraRefreshLayout and the first request, since both depend on
        // ehEstadoDePesquisa and situacao.
        pegarArgumentosDePesquisa();

        // The company comes from the stored contract when there is one, otherwise from the stored
        // company; if both are null, obterListaDePatrimonio sends no request.
        Contrato contrato = Armazenamento.obterContrato(view.getContext());
        if (contrato != null)
            empresa = contrato.getEmpresa();
        else
            empresa = Armazenamento.obterEmpresa(view.getContext());

        configuraAdapter();
        configuraRefreshLayout();

        return view;
    }

    private void findViews() {
        patrimoniosListaVasia = view.findViewById(R.id.patrimoniosListaVasia);
        recyclerViewPatrimonios = view.findViewById(R.id.recyclerViewPatrimonios);
        pesquisaSemResultadoContainer = view.findViewById(R.id.pesquiSemResultadoLayout);

        Button limparFiltro = view.findViewById(R.id.filtroBotaoLimparFiltro);
        // Clearing the filter closes the host activity with RESULT_OK, telling the caller to drop
        // the filter and whether any asset changed while this screen was open.
        limparFiltro.setOnClickListener(v -> {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putBoolean("ATUALIZAR_LISTA", houveAlteracao);
            bundle.putBoolean(Constantes.LIMPAR_FILTRO, true);
            intent.putExtras(bundle);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        });
    }

    public boolean houveAlteracao() {
        return houveAlteracao;
    }

    private void pegarArgumentosDePesquisa() {
        Bundle data = getArguments();
        if (data != null) {
            // Search mode is checked first, so the int stored under PATRIMONIO_SITUACAO is never
            // read as a Parcelable.
            if (data.containsKey(EH_ESTADO_PESQUISA)) {
                ehEstadoDePesquisa = true;
                dataFimCompra = data.getLong("dataCompraFim");
                dataInicioCompra = data.getLong("dataCompraInicio");
                situacao = data.getInt(PATRIMONIO_SITUACAO);
                descricao = data.getString("descricao");
                marcaModelo = data.getString("marcaModelo");
                localizacao = data.getString("localizacao");
                numeroPatrimonio = data.getString("numeroPatrimonio");
            } else if (data.containsKey(PATRIMONIO_SITUACAO))
                patrimonioSituacao = data.getParcelable(PATRIMONIO_SITUACAO);
        }

        // Search mode and a missing argument both leave the enum null, so it falls back to ATIVO;
        // in search mode it then plays no part in the request, and situacao keeps the searched
        // value.
        if (patrimonioSituacao == null)
            patrimonioSituacao = PatrimonioSituacao.ATIVO;

        if (!ehEstadoDePesquisa)
            situacao = patrimonioSituacao.getValor();
    }

    private void configuraAdapter() {
        // Edit permission is read once, when the adapter is built, and stays fixed for this view.
        boolean podeEditarPatrimonio = Util.possuiPermisaoDeGerenciarPatrimonio(view.getContext());
        patrimoniosAdapter = new PatrimoniosAdapter(this, podeEditarPatrimonio);
        recyclerViewPatrimonios.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        recyclerViewPatrimonios.setAdapter(patrimoniosAdapter);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load runs here, after onCreateView has created the controller, adapter and
        // refresh layout it uses.
        obterListaDePatrimonio();
    }

    private void configuraRefreshLayout() {
        refreshLayout = view.findViewById(R.id.refresLayoutControlePatrimonios);
        // In search mode the refresh layout's margins are zeroed; the cast requires the layout's
        // parent to be a FrameLayout.
        if (ehEstadoDePesquisa) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) refreshLayout.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            refreshLayout.setLayoutParams(layoutParams);
        }
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.accent_color);
        // The spinner starts on so it shows before the first response arrives; postRequest turns
        // it off.
        refreshLayout.setRefreshing(true);
    }

    private void obterListaDePatrimonio() {
        // With no company no request is made, and nothing here turns the spinner off.
        if (empresa != null) {
            // Views are reset before each request so an earlier empty state does not hide new
            // results.
            recyclerViewPatrimonios.setVisibility(View.VISIBLE);
            patrimoniosListaVasia.setVisibility(View.GONE);
            pesquisaSemResultadoContainer.setVisibility(View.GONE);
            refreshLayout.setRefreshing(true);
            // List mode builds the empty message from the current situation's name in lower case;
            // search mode uses its own no-result panel instead.
            if (!ehEstadoDePesquisa)
                patrimoniosListaVasia.setText(getString(R.string.nenhum_patrimonio_foi_cadastrado, getString(patrimonioSituacao.getNomeId()).toLowerCase()));

            if (!ehEstadoDePesquisa)
                patrimonioController.listarPatrimonios(situacao, pagina);
            else {
                patrimonioController.listarPatrimonios(situacao, pagina, dataInicioCompra, dataFimCompra,
                        descricao, marcaModelo, numeroPatrimonio, localizacao);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Resetting the page and the last-page flag makes the next response replace the list
        // instead of appending to it.
        pagina = 1;
        ultimaPagina = false;
        obterListaDePatrimonio();
    }

    @Override
    public void post(Patrimonio data) {
        // Opens the detail screen for a result under DETALHE_PATRIMONIO, which onActivityResult
        // handles.
        Intent intent = new Intent(activity, DetalhePatrimonioActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(PATRIMONIO, data);
        intent.putExtras(bundle);
        startActivityForResult(intent, DETALHE_PATRIMONIO);
    }

    @Override
    public void itemExcluido(Patrimonio item, int requestCode) {

    }

    @Override
    public void proximaPagina() {
        // Requests the following page unless the last response marked the end: after page 3
        // arrived with ultimaPagina false this asks for page 4, after a true flag it does nothing.
        if (!ultimaPagina) {
            pagina++;
            obterListaDePatrimonio();
        }
    }

    @Override
    public boolean ultimoElemento() {
        return ultimaPagina;
    }

    @Override
    public void codigoInvalido() {

    }

    @Override
    public void codigoScaneado(String code) {

    }

    @Override
    public void editarPatrimonio(Patrimonio patrimonio) {
        // List mode hands the edit to the host through the watcher; search mode opens the edit
        // screen itself, and its OK result reloads the list via onActivityResult.
        if (!ehEstadoDePesquisa)
            patrimonioFragmentWatcher.editarPatrimonio(patrimonio);
        else {
            Intent intent = new Intent(activity, CriarPatrimonioActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("PATRIMONIO_EXTRA_KEY", patrimonio);
            intent.putExtras(bundle);
            startActivityForResult(intent, CriarPatrimonioActivity.PATRIMONIO_EDITAR);
        }
    }

    @Override
    public void excluirPatrimonio(final Patrimonio patrimonio) {
        // Deletion starts through PatrimonioUtil with this fragment passed along; the controller
        // request itself is sent from confirmarExlusao.
        new PatrimonioUtil().deletarPatrimonio(activity, this, patrimonio);
    }

    @Override
    public void confirmarExlusao(Patrimonio patrimonio) {
        // The spinner runs until postRequest; a successful delete shows its toast in resultado and
        // a failed one in falha, both keyed on code 2.
        refreshLayout.setRefreshing(true);
        patrimonioController.deletarPatrimonio(patrimonio);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code PATRIMONIO_EDITAR comes from editarPatrimonio here, and any result carrying
        // ATUALIZAR_LISTA also qualifies. A DETALHE_PATRIMONIO (10) result refreshes only when it
        // carries that extra. houveAlteracao stays true for the lifetime of the fragment.
        if (resultCode == Activity.RESULT_OK && data != null &&
                (requestCode == CriarPatrimonioActivity.PATRIMONIO_EDITAR ||
                        requestCode == CriarPatrimonioActivity.PATRIMONIO_CRIAR ||
                        data.hasExtra("ATUALIZAR_LISTA")))
                {
            houveAlteracao = true;
            onRefresh();
        }
    }

    @Override
    public Activity activity() {
        return this.activity;
    }

    @Override
    public void resultado(Patrimonio resultado, int codigo) {
        // Code 2 is the outcome that shows the deletion toast; both 0 and 2 reload the list from
        // page 1.
        if (codigo == 0) {
            onRefresh();
        } else if (codigo == 2) {
            Toast.makeText(activity, R.string.patrimonio_excluido, Toast.LENGTH_LONG).show();
            onRefresh();
        }
    }

    @Override
    public void totalDeSegmentos(TotalRegistros totalRegistros) {

    }

    @Override
    public void resultado(List<Patrimonio> resultado, boolean ultimaPagina, int codigo) {
        // The last-page flag from every response gates further proximaPagina calls.
        this.ultimaPagina = ultimaPagina;
        // Page 1 replaces the adapter contents, as after a refresh; later pages are appended.
        if (pagina == 1)
            patrimoniosAdapter.setItems(resultado);
        else
            patrimoniosAdapter.addItems(resultado);

        // Only an empty first page shows an empty state: list mode shows the situation message,
        // search mode the no-result panel with the clear-filter button. An empty later page just
        // adds nothing.
        if (pagina == 1 && resultado.isEmpty()) {
            recyclerViewPatrimonios.setVisibility(View.GONE);
            if (!ehEstadoDePesquisa)
                patrimoniosListaVasia.setVisibility(View.VISIBLE);
            else
                pesquisaSemResultadoContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void postRequest() {
        // Stops the spinner that obterListaDePatrimonio or confirmarExlusao started before the
        // request.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void falha(@Nullable ErrorResponse errorResponse, int requestCode) {
        // Only delete failures, code 2, get a message here; failures of other requests show
        // nothing.
        if (requestCode == 2)
            Toast.makeText(activity, R.string.falha_excluir_patrimonio, Toast.LENGTH_LONG).show();
    }

    /**
     * Implemented by the host to take over editing when the fragment is in list mode.
     */
    public interface PatrimonioFragmentWatcher {
        void editarPatrimonio(Patrimonio patrimonio);
    }
}
