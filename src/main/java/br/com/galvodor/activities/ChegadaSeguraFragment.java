/*
 * Shows the resident's safe-arrival screen: either a list of arrival types to pick from, or the
 * details of the one request in progress for the stored contract. onCreateView wires views,
 * toolbar, list and refresh spinner, and onResume asks the server for the current request. One
 * RequestInterceptor callback shape handles every query and new request, switching between the two
 * layouts by result or error code. Notifications from the application and pull-to-refresh query
 * again with notificarUsuario true, so a request that disappears between checks shows a completion
 * dialog. chegadaSeguraEmAndamento and haChegadaSeguraEmAndamento carry the last known request
 * between these callbacks.
 */
package br.com.galvodor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.galvodor.R;
import br.com.galvodor.adapters.BaseAdapter;
import br.com.galvodor.adapters.TiposChegadaChegadaAdapter;
import br.com.galvodor.enums.TipoChegadaSegura;
import br.com.galvodor.models.ChegadaSegura;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.Veiculo;
import br.com.galvodor.services.ChegadaSeguraApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.ChegadaSeguraDialogUtil;
import br.com.galvodor.util.ComunidadesApp;
import br.com.galvodor.util.ProgressBarUtil;
import br.com.galvodor.util.RatingUtil;
import br.com.galvodor.util.Util;

import java.util.Observable;
import java.util.Observer;

import net.danlew.android.joda.JodaTimeAndroid;

/**
 * Acts as the refresh listener, the delegate of the type list adapter, the confirm delegate of the
 * walk-in dialog, and an observer of the application's notifications.
 */
public class ChegadaSeguraFragment extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener, BaseAdapter.Delegate<TipoChegadaSegura>,
        ChegadaSeguraDialogUtil.Delegate, Observer {

    private TextView statusDaSolicitacao;
    private TextView veiculoPlaca;
    private TextView veiculoModelo;
    private TextView veiculoCor;
    private TextView veiculoMarca;
    private TextView faleComOPorteiroContadorMensagens;
    private Contrato contrato;
    private ContainerActivity activity;
    private View view;
    private RecyclerView recyclerViewTiposChegadasSegura;
    private ChegadaSeguraApi chegadaSeguraApi;
    private TextView nomeDoTipoDaChegada;
    private TextView dataHoraSolicitacao;
    /**
     * Last request returned by the server; kept after the server stops reporting it, so the
     * completion dialog can still name its type.
     */
    private ChegadaSegura chegadaSeguraEmAndamento;
    /**
     * True from a successful query until the server answers CS05; it gates the completion dialog
     * so it appears once per finished request.
     */
    private boolean haChegadaSeguraEmAndamento;
    private ImageView imageViewTipoDeChegada;
    private View dadosDoVeiculo;
    private View faleComOPorteiroContainer;
    private TextView statusVisualizadoPeloPorteiro;
    private ProgressBarUtil progressBarUtil;
    private View progressLayoutCarregando;
    private SwipeRefreshLayout containerSolicitacaoEmAndamento;
    private ComunidadesApp comunidadesApp;

    /**
     * Tags the launch of SolicitacaoDeChegadaSeguraActivity from post.
     */
    private static final int REQUEST_CODE_SOLICITAR_CHEGADA_SEGURA = 245;

    /**
     * Error strings from the server, compared by equals against the callback's resultado: CS05
     * means no request is open, CS06 means more than one is.
     */
    private static final String NENHUMA_CHEGADA_SEGURA_EM_ANDAMENTO = "CS05";
    private static final String DUPLICATA_CHEGADA_SEGURA_EM_ANDAMENTO = "CS06";

    public ChegadaSeguraFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_chegada_segura, container, false);
        setHasOptionsMenu(true);
        // Cast fails if the host is not a ContainerActivity; observer registration and
        // comunidadesApp are set only when the fragment is attached.
        activity = (ContainerActivity) getActivity();
        if (activity != null) {
            comunidadesApp = (ComunidadesApp) activity.getApplication();
            comunidadesApp.addNotificacaoObserver(this);
        }
        // Joda-Time setup runs before any request callback can format the request date.
        JodaTimeAndroid.init(activity);
        chegadaSeguraApi = new ChegadaSeguraApi(view.getContext());
        // When no contract is stored this stays null and verificarChegadaSegura sends nothing, so
        // the spinner keeps running.
        contrato = Armazenamento.obterContrato(view.getContext());
        progressBarUtil = new ProgressBarUtil(activity);
        // The blocking progress dialog cannot be dismissed by the user; only postRequest closes
        // it.
        progressBarUtil.setProgressCancelavel(false);
        // findViews must run first because the next three calls use the fields it fills.
        findViews();
        inicializarToolbar();
        configuraOpcoesDeChegaSegura();
        configuraRefreshLayout();
        return view;
    }

    private void configuraRefreshLayout() {
        containerSolicitacaoEmAndamento.setOnRefreshListener(this);
        containerSolicitacaoEmAndamento.setColorSchemeResources(R.color.accent_color);
        // Spinner starts visible and stays until the first response's postRequest clears it.
        containerSolicitacaoEmAndamento.setRefreshing(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with the removal in onPause so notifications are handled only while the screen is
        // in the foreground. A plain resume passes false, so it never shows the completion dialog.
        comunidadesApp.addNotificacaoObserver(this);
        verificarChegadaSegura(false);
    }

    @Override
    public void onDestroy() {
        // Removal happens in onPause, onStop and onDestroy; onPause is the first of them to run.
        comunidadesApp.removerNotificacaoObserver(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        comunidadesApp.removerNotificacaoObserver(this);
        super.onPause();
    }

    @Override
    public void onStop() {
        comunidadesApp.removerNotificacaoObserver(this);
        super.onStop();
    }

    private void verificarChegadaSegura(boolean notificarUsuario) {
        if (contrato != null) {
            // Query is keyed by client group, company and contract ids taken from the stored
            // contract.
            chegadaSeguraApi.obterChegadaSegura(contrato.getEmpresa().getIdClienteGroup(),
                    contrato.getEmpresa().getIdEmpresa(),
                    contrato.getIdContrato(),
                    getCallbackChegadaSegura(notificarUsuario));
        }
    }

    private void findViews() {
        progressLayoutCarregando = view.findViewById(R.id.progressLayoutCarregando);
        faleComOPorteiroContainer = view.findViewById(R.id.faleComOPorteiroContainer);
        dadosDoVeiculo = view.findViewById(R.id.dadosDoVeiculo);
        recyclerViewTiposChegadasSegura = view.findViewById(R.id.recyclerViewTiposDeChega);
        // The type list stays hidden until the server reports that no request is open.
        recyclerViewTiposChegadasSegura.setVisibility(View.GONE);
        imageViewTipoDeChegada = view.findViewById(R.id.imageViewTipoDeChegada);
        statusDaSolicitacao = view.findViewById(R.id.statusDaSolicitacao);
        veiculoPlaca = view.findViewById(R.id.veiculoPlaca);
        veiculoModelo = view.findViewById(R.id.veiculoModelo);
        veiculoCor = view.findViewById(R.id.veiculoCor);
        veiculoMarca = view.findViewById(R.id.veiculoMarca);
        faleComOPorteiroContadorMensagens = view.findViewById(R.id.faleComOPorteiroContadorMensagens);
        nomeDoTipoDaChegada = view.findViewById(R.id.nomeDoTipoDaChegada);
        dataHoraSolicitacao = view.findViewById(R.id.dataHoraSolicitacao);
        statusVisualizadoPeloPorteiro = view.findViewById(R.id.statusVisualizadoPeloPorteiro);
        containerSolicitacaoEmAndamento = view.findViewById(R.id.containerSolicitacaoEmAndamento);
    }

    /**
     * A new callback is built per request so each captures its own notificarUsuario flag.
     */
    private RequestInterceptor getCallbackChegadaSegura(final boolean notificarUsuario) {
        return new RequestInterceptor<ChegadaSegura>(getActivity()) {
            @Override
            public void onSuccess(ChegadaSegura resultado) {
                // On success the in-progress layout is shown first, then the header, the vehicle
                // block and the seen-by-doorman status are filled from the stored result.
                chegadaSeguraEmAndamento = resultado;
                haChegadaSeguraEmAndamento = true;
                configuraLayout();
                informacaoDaChegadaSegura();
                mostrarOsDadosDoVeiculo();
                informacaoPorteiroVisualizou();
            }

            @Override
            public void onError(int resultCode, String resultado) {
                // resultado must be non-null here, since equals is called on it. CS06 is only
                // logged and leaves the layout as it was.
                if (resultado.equals(DUPLICATA_CHEGADA_SEGURA_EM_ANDAMENTO)) {
                    Log.e("DADOS_DUPLICADOS", "Foi encontrado mais que uma solicitação de chegada segura mara o mesmo condomínio.");
                } else if (resultado.equals(NENHUMA_CHEGADA_SEGURA_EM_ANDAMENTO)) {
                    recyclerViewTiposChegadasSegura.setVisibility(View.VISIBLE);
                    containerSolicitacaoEmAndamento.setVisibility(View.GONE);
                    Log.e("NENHUMA_SOLICITACAO", "Não foi encontrada nenhuma solicitação de chegada segura para o condomínio.");
                    // Example: a check finds a request (flag true), a notification arrives, and
                    // the server now answers CS05; the dialog names the old request's type and
                    // then opens the rating dialog. Clearing the flag afterwards keeps later
                    // refreshes from repeating it.
                    if (notificarUsuario && haChegadaSeguraEmAndamento) {
                        new ChegadaSeguraDialogUtil().mostrarChegadaSeguraConcluida(activity, chegadaSeguraEmAndamento.getTipoChegadaSegura(), () -> RatingUtil.build().exibirDialogoAvaliacao(activity));
                    }
                    haChegadaSeguraEmAndamento = false;
                } else {
                    // Any other code gives a generic toast without changing which layout is
                    // visible.
                    Toast.makeText(activity, R.string.mensagem_erro_inesperado, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void erroRequestApi(String resultado) {
                if (resultado.equals(DUPLICATA_CHEGADA_SEGURA_EM_ANDAMENTO)) {
                    Log.e("DADOS_DUPLICADOS", "Foi encontrado mais que uma solicitação de chegada segura mara o mesmo condomínio.");
                } else if (resultado.equals(NENHUMA_CHEGADA_SEGURA_EM_ANDAMENTO)) {
                    recyclerViewTiposChegadasSegura.setVisibility(View.VISIBLE);
                    containerSolicitacaoEmAndamento.setVisibility(View.GONE);
                    Log.e("NENHUMA_SOLICITACAO", "Não foi encontrada nenhuma solicitação de chegada segura para o condomínio.");
                    if (notificarUsuario && haChegadaSeguraEmAndamento) {
                        new ChegadaSeguraDialogUtil().mostrarChegadaSeguraConcluida(activity, chegadaSeguraEmAndamento.getTipoChegadaSegura(), () -> RatingUtil.build().exibirDialogoAvaliacao(activity));
                    }
                    haChegadaSeguraEmAndamento = false;
                } else {
                    Toast.makeText(activity, R.string.mensagem_erro_inesperado, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void postRequest() {
                // Runs after every outcome, so all three loading indicators are cleared whether
                // the call succeeded or failed.
                super.postRequest();
                progressBarUtil.dismiss();
                progressLayoutCarregando.setVisibility(View.GONE);
                containerSolicitacaoEmAndamento.setRefreshing(false);
            }
        };
    }

    private void configuraLayout() {
        recyclerViewTiposChegadasSegura.setVisibility(View.GONE);
        containerSolicitacaoEmAndamento.setVisibility(View.VISIBLE);
    }

    private void informacaoDaChegadaSegura() {
        imageViewTipoDeChegada.setImageResource(chegadaSeguraEmAndamento.getTipoChegadaSegura().getIdIcone());
        nomeDoTipoDaChegada.setText(chegadaSeguraEmAndamento.getTipoChegadaSegura().getIdNomeString());
        dataHoraSolicitacao.setText(Util.dataFormatada(activity, chegadaSeguraEmAndamento.getDataHorarioSolicitacao()));
        statusDaSolicitacao.setText(chegadaSeguraEmAndamento.getStatusChegadaSegura().getIdNome());
        statusDaSolicitacao.setTextColor(ContextCompat.getColor(activity, chegadaSeguraEmAndamento.getStatusChegadaSegura().getIdCor()));
    }

    private void informacaoPorteiroVisualizou() {
        // Only the value 1 counts as seen; every other value shows the not-seen text, icon and
        // color.
        if (chegadaSeguraEmAndamento.getVisualizado() == 1) {
            statusVisualizadoPeloPorteiro.setText(R.string.solicitacao_visualizada_pelo_porteiro);
            statusVisualizadoPeloPorteiro.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_visualizado_pelo_porteiro, 0, 0);
            statusVisualizadoPeloPorteiro.setTextColor(ContextCompat.getColor(activity, R.color.verdePadrao));
        } else {
            statusVisualizadoPeloPorteiro.setText(R.string.solicitacao_nao_visualizada_pelo_porteiro);
            statusVisualizadoPeloPorteiro.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_nao_visualizado_pelo_porteiro, 0, 0);
            statusVisualizadoPeloPorteiro.setTextColor(ContextCompat.getColor(activity, R.color.tentar_texto_preto));
        }
    }

    private void mostrarOsDadosDoVeiculo() {
        final Veiculo veiculo = chegadaSeguraEmAndamento.getVeiculo();
        // The vehicle block appears only for arrivals other than on foot that carry a vehicle.
        // Each missing field shows "-".
        if (!chegadaSeguraEmAndamento.getTipoChegadaSegura().equals(TipoChegadaSegura.CHEGADA_A_PE) && veiculo != null) {
            dadosDoVeiculo.setVisibility(View.VISIBLE);
            veiculoCor.setText(getString(R.string.veiculoCor, veiculo.getCor() != null ? veiculo.getCor() : "-"));
            // The brand name needs both the brand object and its name; either null gives "-".
            veiculoMarca.setText(getString(R.string.veiculoMarca, (veiculo.getMarca() != null && veiculo.getMarca().getNome() != null) ? veiculo.getMarca().getNome() : "-"));
            veiculoModelo.setText(getString(R.string.veiculoModelo, veiculo.getModelo() != null ? veiculo.getModelo() : "-"));
            veiculoPlaca.setText(getString(R.string.veiculoPlaca, veiculo.getPlaca() != null ? veiculo.getPlaca() : "-"));
        } else {
            dadosDoVeiculo.setVisibility(View.GONE);
        }
    }

    private void configuraOpcoesDeChegaSegura() {
        recyclerViewTiposChegadasSegura.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false));
        // Nested scrolling is off so the list scrolls together with its parent instead of on its
        // own.
        recyclerViewTiposChegadasSegura.setNestedScrollingEnabled(false);
        // Taps on a type reach post through this fragment as the adapter's delegate.
        recyclerViewTiposChegadasSegura.setAdapter(new TiposChegadaChegadaAdapter(this));
    }

    private void inicializarToolbar() {
        final Toolbar toolbar = activity.getToolbar();
        // Clears menu items and the tab strip left by the host's previous screen. The tabs are
        // found through the toolbar's parent, which the cast requires to be a LinearLayout.
        toolbar.getMenu().clear();
        toolbar.setBackgroundColor(activity.getResources().getColor(R.color.actionBar));
        ((LinearLayout) toolbar.getParent()).findViewById(R.id.tabs).setVisibility(View.GONE);
        toolbar.setTitle(R.string.chegada_segudara);
    }

    @Override
    public void post(TipoChegadaSegura data) {
        // Arrival on foot needs no form: the dialog calls confirmar on acceptance. Other types
        // open the request screen with the type passed as a Parcelable under
        // "TIPO_DE_CHEGADA_SEGURA".
        if (data.equals(TipoChegadaSegura.CHEGADA_A_PE)) {
            new ChegadaSeguraDialogUtil(this).mostrarDialog(getActivity(), data);
        } else {
            final Intent intent = new Intent(getContext(), SolicitacaoDeChegadaSeguraActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("TIPO_DE_CHEGADA_SEGURA", data);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_CODE_SOLICITAR_CHEGADA_SEGURA);
        }
    }

    @Override
    public void confirmar() {
        // Sends an on-foot request with no vehicle. It reuses the query callback with false, so a
        // success shows the new request right away and postRequest closes the progress dialog.
        progressBarUtil.show();
        chegadaSeguraApi.solicitarChegaSegura(contrato.getIdContrato(),
                TipoChegadaSegura.CHEGADA_A_PE,
                null,
                contrato.getEmpresa().getIdClienteGroup(),
                contrato.getEmpresa().getIdEmpresa(),
                getCallbackChegadaSegura(false));
    }

    @Override
    public void update(Observable observable, Object o) {
        verificarChegadaSegura(true);
    }

    @Override
    public void onRefresh() {
        // Sets the spinner explicitly so it also shows when the refresh is started from code;
        // postRequest clears it.
        containerSolicitacaoEmAndamento.setRefreshing(true);
        verificarChegadaSegura(true);
    }

    @Override
    public boolean ultimoElemento() {
        return false;
    }

    @Override
    public void proximaPagina() {
    }
}
