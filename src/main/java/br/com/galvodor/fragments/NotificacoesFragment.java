/*
 * Shows a paged list of notifications for the current contract or company, fetched ten at a time
 * through NotificacaoApi. onCreateView wires the views and the "more" footer. onResume creates the
 * API client and loads the first page when nothing is held. listarNotificacoes sends every
 * request: success goes to receberLista, while a timeout or connection error goes to
 * mostrarTentarNovamente. Later pages use the last loaded item's id and date as the cursor,
 * pull-to-refresh and retry start again from zero, and a tap sends a read mark to the server
 * before handing the item to its own listener.
 */
package br.com.galvodor.fragments;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.galvodor.R;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.adapters.NotificacaoAdapter;
import br.com.galvodor.interfaces.TentarNovamenteInterface;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.Empresa;
import br.com.galvodor.models.Notificacao;
import br.com.galvodor.models.Ocorrencia;
import br.com.galvodor.models.Postagem;
import br.com.galvodor.services.NotificacaoApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.Util;
import br.com.galvodor.util.persistencia.ContratoRepo;
import br.com.galvodor.util.persistencia.EmpresaRepo;

import java.util.ArrayList;
import java.util.List;

import net.danlew.android.joda.JodaTimeAndroid;

public class NotificacoesFragment extends BaseFragment  implements TentarNovamenteInterface,
        SwipeRefreshLayout.OnRefreshListener
{
    public interface NotificacoesFragmentInterface
    {
        void redirecionarParaReservas(int idReserva);

        void detalhesOcorrenciaActivity(Ocorrencia ocorrencia);

        void detalhesComunicadoActivity(Postagem postagem,boolean isComunicado);
    }

    //Constantes para marcar se uma notificação está lida ou não
    public final static int NOTIFICACAO_NAO_LIDA = 1;
    /**
     * Written by receberLista in place of NOTIFICACAO_NAO_LIDA; that change stays local, and the
     * server hears of reads only through marcarNotificacaoComoLida.
     */
    private final static int NOTIFICACAO_LIDA = 2;
    /**
     * Bundle key under which newInstance stores the tab kind and onCreateView reads it back.
     */
    private static final String E_NOTIFICACAO = "e_notificacao";

    /**
     * Sent as the page size and also compared with each page's length: a page shorter than this
     * means no more pages, so the footer is removed.
     */
    private static final int REGISTROS_POR_PAGINA = 10;

    private ContainerActivity activity;
    /**
     * Created only in onResume, so listarNotificacoes and marcarNotificacaoComoLida rely on
     * onResume having run first.
     */
    private NotificacaoApi api;

    private View tela;

    private SwipeRefreshLayout listaRefresh;
    private ListView lista;
    private NotificacaoAdapter adapter;
    private View botaoLeiaMaisContainer;
    private Button botaoLeiaMais;
    private ProgressBar botaoLeiaMaisCarregando;
    private RelativeLayout listaVazia;

    private LinearLayout tentarNovamenteContainer;

    private ProgressBar carregando;

    //Identifica qual o tipo de notificação está sendo visualizada
    private Boolean isNotificacao;


    private Notificacao notificacaoSelecionada;

    //Notificações visualizadas
    private List<Notificacao> listaNotificacoes = new ArrayList<>();

    /**
     * The flag goes into the arguments bundle so the framework keeps it when it recreates the
     * fragment; true selects the notification type ranges and false selects the message range.
     */
    public static NotificacoesFragment newInstance(boolean isNotificacao)
    {
        Bundle bundle = new Bundle();
        bundle.putBoolean(E_NOTIFICACAO, isNotificacao);

        NotificacoesFragment notificacoesFragment = new NotificacoesFragment();
        notificacoesFragment.setArguments(bundle);

        return notificacoesFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt on every resume. The first page is requested only when the list is empty, which
        // holds on first display and after mostrarTentarNovamente cleared it, so coming back to
        // the screen does not reload items already shown.
        this.api = new NotificacaoApi(getActivity());

        if (listaNotificacoes.isEmpty()) {
            listarNotificacoes(0, 0, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        this.tela = inflater.inflate(R.layout.fragment_notificacoes, container, false);

        // Assigns the activity field as well as initialising Joda-Time; the footer inflation,
        // toolbar setup and later requests all read this field.
        JodaTimeAndroid.init((this.activity = (ContainerActivity) getActivity()));

        // Without arguments isNotificacao stays null, and listarNotificacoes then sends no type
        // filter.
        if (getArguments() != null)
        {
            this.isNotificacao = getArguments().getBoolean(E_NOTIFICACAO);
        }
        else
        {
            this.isNotificacao = null;
        }

        this.tentarNovamenteContainer = tela.findViewById(R.id.tentar_novamente_container);
        final TextView tentarNovamenteLink = tela.findViewById(R.id.tentar_novamente_link);


        this.lista = tela.findViewById(R.id.notificacoes_lista);
        this.listaVazia = tela.findViewById(R.id.notificacoes_vazio);

        // Inflated with a null parent, so it is attached nowhere until addFooterView.
        this.botaoLeiaMaisContainer = LayoutInflater.from(this.activity).inflate(R.layout.botao_mais, null, false);
        this.botaoLeiaMais = botaoLeiaMaisContainer.findViewById(R.id.botao_leia_mais);
        this.botaoLeiaMaisCarregando = botaoLeiaMaisContainer.findViewById(R.id.carregando_leia_mais);

        this.listaRefresh = tela.findViewById(R.id.notificacoes_refresh);
        this.carregando = tela.findViewById(R.id.notificacoes_carregando);

        tentarNovamenteLink.setText(Html.fromHtml(getString(R.string.tentarNovamente_link)));

        tentarNovamenteLink.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                tentarNovamenteRequest();
            }
        });

        // The footer is added before setAdapter because older ListView versions reject
        // addFooterView after an adapter is set. receberLista removes it when paging ends and
        // adds it back when a full page arrives.
        this.lista.addFooterView(this.botaoLeiaMaisContainer);
        this.lista.setFooterDividersEnabled(false);

        this.botaoLeiaMais.setOnClickListener(this.cliqueBotaoMais);
        this.adapter = new NotificacaoAdapter(this.activity, this.listaNotificacoes);

        this.lista.setOnItemClickListener(selecionarNotificacao);

        this.listaRefresh.setOnRefreshListener(this);
        this.listaRefresh.setRefreshing(false);
        this.listaRefresh.setColorSchemeResources(R.color.accent_color);


        this.lista.setAdapter(this.adapter);

        inicializarToolbar(activity.getToolbar());

        // Opening the screen cancels all status-bar notifications the app has posted.
        limparNotificacoes();

        // Adds 55dp of bottom padding to the footer, converted to pixels for the screen density:
        // at a density of 2.0 this is 110 px, truncated to int.
        this.botaoLeiaMaisContainer.setPadding(0, 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55f, activity.getResources().getDisplayMetrics()));

        this.setHasOptionsMenu(true);

        return this.tela;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_notificacoes, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.notificacoes_marcar_lida) {

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        // Restarts from the first page with refresh set, so receberLista replaces the list instead
        // of appending to it.
        listarNotificacoes(0, 0, true);
    }

    private void inicializarToolbar(Toolbar toolbar){
        toolbar.getMenu().clear();
        toolbar.setBackgroundColor(activity.getResources().getColor(R.color.actionBar));
        // The tabs row lives in the toolbar's parent, which is cast to LinearLayout. It is hidden
        // here, and NotificacoesMensagensFragment shows it again when it uses tabs.
        View tabs = ((LinearLayout) toolbar.getParent()).findViewById(R.id.tabs);
        tabs.setVisibility(View.GONE);
        toolbar.setTitle(R.string.notificacoes_toolbar_titulo);
        activity.getSupportActionBar().setTitle(R.string.notificacoes_toolbar_titulo);
    }

    private void listarNotificacoes(int idUltimaNotificacao, long dataUltimaNotificacao,
                                    final boolean pullRefresh)
    {
        // Only one of the two ids is sent: the contract id when a contract is stored, otherwise
        // the company id.
        Integer idContrato = null;
        Integer idEmpresa = null;
        Contrato contrato = Util.obterContrato(this.activity);
        if (contrato != null){
            idContrato = contrato.getIdContrato();
        }else {
            idEmpresa = Util.getIdEmpresa(this.activity);
        }

        // The tab kind picks the server-side type filter: true asks for the notification ranges,
        // false for the message range, and null leaves the filter off.
        String tipoNotificacao = null;
        if (this.isNotificacao != null)
        {
            if (this.isNotificacao)
            {
                tipoNotificacao = "1-299,400-800,802,804-999";
            }
            else
            {
                tipoNotificacao = "300-398";
            }
        }


        // The full-screen spinner appears only while the list is empty; later pages rely on the
        // footer spinner or the pull-to-refresh indicator.
        if (this.listaNotificacoes.isEmpty())
        {
            this.carregando.setVisibility(View.VISIBLE);
        }

        // The cursor pair is (0, 0) for a first page, and the last item's id and time in
        // milliseconds for the pages after it.
        api.listarNotificacoes(idContrato, idEmpresa, 1, idUltimaNotificacao, dataUltimaNotificacao, tipoNotificacao, true, REGISTROS_POR_PAGINA, new RequestInterceptor<List<Notificacao>>(this.activity) {
            @Override
            public void onSuccess(List<Notificacao> resultado)
            {
                List<Notificacao> lista = new ArrayList<>(resultado);
                receberLista(lista, pullRefresh);
            }

            @Override
            public void onTimeOut(String erro) {
                mostrarTentarNovamente();
            }

            @Override
            public void onErroConexao(String erro) {
                mostrarTentarNovamente();
            }
        });
    }

    private void receberLista(List<Notificacao> resultado, boolean refreshLista)
    {
        // Before the new page is added, every item already held that is still unread is marked
        // read locally, so items the user has scrolled past appear read once the next page
        // arrives.
        for (Notificacao notificacao : this.listaNotificacoes)
        {
            if (notificacao.getSituacao() == NOTIFICACAO_NAO_LIDA)
            {
                notificacao.setSituacao(NOTIFICACAO_LIDA);
            }

        }
        List<Notificacao> lista = new ArrayList<>(resultado);
        // A refresh replaces the list; otherwise the page is appended after the items already
        // held.
        if (refreshLista)
        {
            this.listaNotificacoes.clear();
        }
        this.listaNotificacoes.addAll(lista);

        // Three cases: if nothing at all is held, the empty view is shown; if an extra page comes
        // back empty, the list is kept as is and the footer is dropped; otherwise the page is
        // shown, and the footer stays only if the page was full.
        if (this.listaNotificacoes.isEmpty())
        {
            this.listaVazia.setVisibility(View.VISIBLE);
            this.adapter.notifyDataSetChanged();
            this.lista.removeFooterView(this.botaoLeiaMaisContainer);
        }
        else if (lista.isEmpty())
        {
            this.botaoLeiaMais.setVisibility(View.INVISIBLE);
            this.lista.removeFooterView(this.botaoLeiaMaisContainer);
        }
        else
        {
            this.listaVazia.setVisibility(View.GONE);
            this.adapter.notifyDataSetChanged();
            this.lista.setEnabled(true);

            // Example: with a page size of 10, a page of 7 removes the footer. A page of 10 keeps
            // it, adding it back if an earlier short page removed it, since another page may
            // follow.
            if (lista.size() < REGISTROS_POR_PAGINA)
            {
                this.botaoLeiaMais.setVisibility(View.INVISIBLE);
                this.lista.removeFooterView(this.botaoLeiaMaisContainer);
            }
            else
            {
                if (this.lista.getFooterViewsCount() == 0)
                {
                    this.lista.addFooterView(this.botaoLeiaMaisContainer);
                }
                botaoLeiaMais.setVisibility(View.VISIBLE);
            }
        }

        // Every outcome ends here, hiding all three loading indicators and zeroing the stored
        // pending count.
        esconderCarregandoLista();
        this.atualizaNotificacoesNaoLidas();

    }

    /**
     * Sets the pending-notification count to zero on the saved contract, or on the saved company
     * when no contract is stored, and persists it through the matching repository.
     */
    private void atualizaNotificacoesNaoLidas() {
        if (this.activity != null) {
            if (Armazenamento.obterContrato(this.activity) != null) {
                Contrato contrato = Armazenamento.obterContrato(this.activity);
                contrato.setNotificacoesPendentes(0);

                new ContratoRepo(this.activity).update(contrato);

            } else {
                Empresa empresa = Armazenamento.obterEmpresa(this.activity);
                empresa.setNotificacoesPendentes(0);

                new EmpresaRepo(this.activity).update(empresa);
            }
        }
    }

    private void marcarNotificacaoComoLida(List<Integer> ids) {
        // The interceptor is not subclassed, so the server's reply is not acted on here.
        this.api.atualizarNotificacoes(ids, new RequestInterceptor<>(activity));
    }

    private void limparNotificacoes()
    {
        NotificationManager nManager = (NotificationManager) this.activity.getSystemService(Context.NOTIFICATION_SERVICE);
        nManager.cancelAll();
    }

    private View.OnClickListener cliqueBotaoMais = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            botaoLeiaMais.setVisibility(View.INVISIBLE);
            botaoLeiaMaisCarregando.setVisibility(View.VISIBLE);

            // The last loaded item is the cursor for the next page; the request appends because
            // refresh is false.
            Notificacao ultimaNotificacao = listaNotificacoes.get(listaNotificacoes.size() - 1);
            listarNotificacoes(ultimaNotificacao.getIdNotificacao(),ultimaNotificacao.getDataNotificacao().getTime(), false);
        }
    };


    private AdapterView.OnItemClickListener selecionarNotificacao = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {

            // The footer row's position comes just after the data rows, for example 10 when 10
            // items are loaded, so taps on it are ignored.
            if (position >= listaNotificacoes.size())
            {
                return;
            }

            notificacaoSelecionada = listaNotificacoes.get(position);

            List<Integer> ids = new ArrayList<>();
            ids.add(notificacaoSelecionada.getIdNotificacao());
            marcarNotificacaoComoLida(ids); // Marca como lida.
            // The item's own identifier supplies the listener that opens the matching screen; its
            // local situacao is changed only in receberLista.
            notificacaoSelecionada.getIdentificadorNotificacao().listener.notificaoSelecionada(activity,notificacaoSelecionada);
        }
    };

    public void mostrarTentarNovamente()
    {
        this.listaRefresh.setVisibility(View.GONE);
        this.botaoLeiaMais.setVisibility(View.INVISIBLE);

        esconderCarregandoLista();

        // Clearing the list also makes the next onResume reload from the first page.
        this.listaNotificacoes.clear();
        this.adapter.notifyDataSetChanged();
        this.tentarNovamenteContainer.setVisibility(View.VISIBLE);
    }

    private void esconderTentarNovamente()
    {
        this.tentarNovamenteContainer.setVisibility(View.GONE);
        this.listaRefresh.setVisibility(View.VISIBLE);
    }

    private void esconderCarregandoLista()
    {
        this.carregando.setVisibility(View.GONE);
        this.listaRefresh.setRefreshing(false);
        this.botaoLeiaMaisCarregando.setVisibility(View.INVISIBLE);
    }

    @Override
    public void tentarNovamenteRequest()
    {
        // Shows the list area again, then requests the first page from scratch, since
        // mostrarTentarNovamente emptied the list.
        esconderTentarNovamente();
        listarNotificacoes(0, 0, false);
    }


}
