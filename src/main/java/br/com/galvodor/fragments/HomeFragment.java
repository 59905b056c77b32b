/*
 * Builds the home screen for the stored contract. On each resume it starts requests for overdue
 * and upcoming charge counts, the reservation count and the latest notifications; the first two
 * run only with the matching permission. A synchronized counter in checarFinalRequisicoes reveals
 * the indicator buttons with fade-in animations once enough callbacks have finished. Separately it
 * loads announcements into a ViewPager with up to three page dots. A failed request shows a retry
 * dialog that restarts the whole round, and scrolling fades the shared activity toolbar in. The
 * toolbar reference is taken in onResume, so every toolbar-touching method depends on onResume
 * having run first.
 */
package br.com.galvodor.fragments;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import br.com.galvodor.R;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.adapters.NewsAdapter;
import br.com.galvodor.enums.SituacaoCobranca;
import br.com.galvodor.enums.TipoNotificacao;
import br.com.galvodor.enums.TipoPostagem;
import br.com.galvodor.interfaces.FragmentsInterface;
import br.com.galvodor.interfaces.TentarNovamenteInterface;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.Notificacao;
import br.com.galvodor.models.Postagem;
import br.com.galvodor.services.HomeApi;
import br.com.galvodor.services.NotificacaoApi;
import br.com.galvodor.services.PostagemApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.AlertDialogUtil;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.ComunidadesApp;
import br.com.galvodor.util.Util;
import br.com.galvodor.views.CustomScrollView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the retry target for the error dialog, the scroll listener for the toolbar fade and
 * the swipe-refresh listener; retry and refresh both restart the request round through
 * requisicoesInicio.
 */
public class HomeFragment extends BaseFragment implements TentarNovamenteInterface, CustomScrollView.OnScrollViewListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Divisor in onScrollChanged, so the toolbar reaches full opacity after 79 pixels of vertical
     * scroll.
     */
    public static final int TOOL_BAR_HEIGTH = 79;
    /**
     * Page size passed to the notification request; the home list renders whatever the response
     * holds plus one "see all" button.
     */
    private static final int REGISTROS_NOTIFICACOES_POR_PAGINA = 2;
    private View tela;
    private Toolbar toolbar;
    private TextView titulo;
    private Contrato contratoSelecionado;
    private ContainerActivity activity;
    private TextView textoListaNotificacoesVazia;
    private LinearLayout listaNotificacoes;
    private Resources recursos;
    /**
     * Last notification list received; it survives view recreation so checarRetornoTela can redraw
     * it without a new request.
     */
    private List<Notificacao> notificacoes;
    private Button botaoAVencer;
    private TextView botaoAVencerLabel;
    private Button botaoVencer;
    private TextView botaoVencerLabel;
    private Button botaoReserva;
    private TextView botaoReservaLabel;
    /**
     * Set only by the failure callbacks, read by the reveal to skip animations and hide sections,
     * and cleared at the start of each round after being checked.
     */
    private boolean erroCobrancas;
    private boolean erroReservas;
    private LinearLayout homeContainer;
    private SwipeRefreshLayout refreshHome;
    /**
     * Completions counted in the current round; reset to 0 by requisicoesInicio and compared
     * against totalRequisicoesRealizadas.
     */
    private int numeroRequisicoes;
    private ProgressBar carregandoIndicadores;
    private ProgressBar carregandoNotificacoes;
    private ProgressBar carregandoNews;
    private ViewPager pagerNews;
    private TextView textoListaNewsVazia;
    private NewsAdapter adapter;
    /**
     * Starts empty so the adapter has a list before the first response; receberListaNews replaces
     * the reference.
     */
    private List<Postagem> listaPostagens = new ArrayList<>();
    //Linear do View pager News
    private LinearLayout pagerNewsDotsLayout;
    /**
     * Three fixed indicator images indexed by page position in atualizarPagerNewsDots and
     * onPageSelected, so the pager must hold at most three pages.
     */
    private ImageView[] pagerNewsDots;
    //Número total de requisições disparadas, reservas, boletos
    private int totalRequisicoesRealizadas = 0;
    private View viewCobrancas;
    private View viewCobrancasAVencer;
    private View viewReservas;
    /**
     * Host activity callback used by every click listener to swap in another fragment.
     */
    private FragmentsInterface callbackGeral;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            callbackGeral = (FragmentsInterface) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (ContainerActivity) getActivity();
        contratoSelecionado = Armazenamento.obterContrato(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        tela = inflater.inflate(R.layout.fragment_home, container, false);

        // Makes the framework call onCreateOptionsMenu, which is where the toolbar is restyled for
        // this screen.
        setHasOptionsMenu(true);
        configurarBackground();

        //Layout principal (Quando carregar a tela será mostrado)
        homeContainer = tela.findViewById(R.id.home_container);
        //Titulo home
        titulo = tela.findViewById(R.id.home_condominio_titulo);
        //Botao Disponiveis
        this.botaoAVencer = tela.findViewById(R.id.home_botao_disponiveis);
        //Label Botao Disponível
        this.botaoAVencerLabel = tela.findViewById(R.id.home_botao_disponiveis_label);
        //Botao Reserva
        this.botaoReserva = tela.findViewById(R.id.home_botao_reserva);
        //Label Botao Reserva
        this.botaoReservaLabel = tela.findViewById(R.id.home_botao_reserva_label);
        //Botao Vencer
        this.botaoVencer = tela.findViewById(R.id.home_botao_vencer);
        //Label Botao Vencer
        this.botaoVencerLabel = tela.findViewById(R.id.home_botao_vencer_label);
        //Texto Notificações Vazias
        this.textoListaNotificacoesVazia = tela.findViewById(R.id.home_lista_notificacoes_vazia);
        //Lista de notificações
        this.listaNotificacoes = tela.findViewById(R.id.home_lista_notificacoes);
        CustomScrollView scrollViewTela = tela.findViewById(R.id.home_scroll);
        //Carregando indicadores
        carregandoIndicadores = tela.findViewById(R.id.home_carregando_indicadores);
        //Carregando notificações
        carregandoNotificacoes = tela.findViewById(R.id.home_carregando_notificacoes);
        //Views para ocultar quando o usuário não tiver a respectiva permissão
        this.viewCobrancas = tela.findViewById(R.id.home_botao_disponiveis_container);
        this.viewCobrancasAVencer = tela.findViewById(R.id.home_botao_vencer_container);
        this.viewReservas = tela.findViewById(R.id.home_botao_reservas_container);
        refreshHome = tela.findViewById(R.id.home_refresh);
        refreshHome.setOnRefreshListener(this);
        // Starts with the swipe spinner off; checarFinalRequisicoes turns it off again after a
        // pull-to-refresh round completes.
        refreshHome.setRefreshing(false);
        refreshHome.setColorSchemeResources(R.color.accent_color);
        scrollViewTela.setOnScrollViewListener(this);

        //Listeners
        this.botaoAVencer.setOnClickListener(redirecionarCobrancaVencer);
        this.botaoVencer.setOnClickListener(redirecionarCobrancaVencidas);
        this.botaoReserva.setOnClickListener(redirecionar);

        this.textoListaNewsVazia = this.tela.findViewById(R.id.home_lista_news_vazia);
        this.carregandoNews = this.tela.findViewById(R.id.home_carregando_news);

        pagerNews = this.tela.findViewById(R.id.vp_news);
        // Kept hidden until receberListaNews gets at least one post.
        pagerNews.setVisibility(View.GONE);
        // The adapter shares the initially empty post list, and tapping a page opens the
        // announcements screen through redirecionarComunicados.
        adapter = new NewsAdapter(activity.getBaseContext(), listaPostagens, redirecionarComunicados);
        pagerNews.setAdapter(adapter);

        pagerNewsDotsLayout = this.tela.findViewById(R.id.vp_news_dots);
        pagerNewsDots = new ImageView[3];
        pagerNewsDots[0] = this.tela.findViewById(R.id.vp_news_dot_page1);
        pagerNewsDots[1] = this.tela.findViewById(R.id.vp_news_dot_page2);
        pagerNewsDots[2] = this.tela.findViewById(R.id.vp_news_dot_page3);
        pagerNews.addOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrollStateChanged(int arg0) {

                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {

                    }

                    @Override
                    public void onPageSelected(int pos) {
                        for (int i = 0; i < 3; i++) {
                            pagerNewsDots[i].setImageResource(R.drawable.dot_nonselecteditem);
                        }
                        pagerNewsDots[pos].setImageResource(R.drawable.dot_selecteditem);
                    }

                });

        // Runs last because it touches the notification and news views bound above.
        checarRetornoTela();

        return tela;
    }


    /**
     * Loads the background drawable through Glide, asking for a 1080 by 1920 pixel target instead
     * of the view's measured size.
     */
    private void configurarBackground() {
        ImageView background = tela.findViewById(R.id.home_fragment_backgound);

        final Drawable drawableBolhas = ContextCompat.getDrawable(background.getContext(), R.drawable.bg_home);

        Glide.with(background)
                .load(drawableBolhas)
                .override(1080, 1920)
                .into(background);
    }

    /**
     * Shows the dot row only for two or more posts, then makes one dot visible per post; for
     * example, two posts show dots 0 and 1 and hide dot 2, while one post hides the whole row.
     */
    private void atualizarPagerNewsDots() {
        if (listaPostagens.size() <= 1) {
            pagerNewsDotsLayout.setVisibility(View.GONE);
        } else {
            pagerNewsDotsLayout.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < 3; i++) {
            pagerNewsDots[i].setVisibility(View.GONE);
        }

        for (int i = 0; i < listaPostagens.size(); i++) {
            pagerNewsDots[i].setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cached notifications are redrawn with false so they do not count toward completion, because
     * no request was started for them; announcements are fetched only with the announcement
     * permission.
     */
    private void checarRetornoTela() {
        if (this.notificacoes != null) {
            this.receberListaNotificacoes(this.notificacoes, false);
        }
        //Listar Comunicados para o contrato
        if (Util.usuarioPossuiPermissao("O_VER_COMUNICADO", "F_COMUNICADO", getActivity())) {
            listarComunicados();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("Contrato", contratoSelecionado);
        super.onSaveInstanceState(outState);
    }

    /**
     * Starts one round of home requests: it resets the counters and error flags and then counts
     * each request it starts into totalRequisicoesRealizadas, which checarFinalRequisicoes
     * compares against.
     */
    private void requisicoesInicio() {
        this.totalRequisicoesRealizadas = 0;
        //Caso tenha acontecido algum erro nas requisições de boletos ou reserva ao apertar o botão ir novamente irá mostrar o loading
        if (erroCobrancas || erroReservas) requisicaoInicioErroIndicadores();

        // The error check above must run before these flags are cleared; otherwise a retry after a
        // failure would not hide the indicators and show the spinner.
        numeroRequisicoes = 0;
        erroCobrancas = false;
        erroReservas = false;
        //Requisição de Boletos

        if (Util.usuarioPossuiPermissao("O_VER_COBRANCA", "F_VER_COBRANCA", this.activity)) {
            this.requestBoletos();
            // Counted only when the permission allows the request; for example, with only the
            // charge permission the threshold becomes 2, that request plus notifications.
            this.totalRequisicoesRealizadas++;
        }

        //Requisição de reservas
        if (Util.usuarioPossuiPermissao("O_VER_RESERVA", "F_RESERVA", this.activity)) {
            this.totalRequisicoesRealizadas++;
            this.requestReservas();
        }
        // Notifications are always requested and always added to
        // totalRequisicoesRealizadas.
        this.totalRequisicoesRealizadas++;
        this.listarNotificacoesParaContrato();
    }

    /**
     * Sets the buttons and labels fully transparent so the fade-in animators in the reveal bring
     * them back. The indicator spinner stays until checarFinalRequisicoes hides it.
     */
    private void requisicaoInicioErroIndicadores() {
        botaoAVencer.setAlpha(0);
        botaoAVencerLabel.setAlpha(0);
        botaoVencer.setAlpha(0);
        botaoVencerLabel.setAlpha(0);
        botaoReserva.setAlpha(0);
        botaoReservaLabel.setAlpha(0);
        carregandoIndicadores.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recursos = activity.getResources();
    }

    @Override
    public void onPause() {
        super.onPause();

        toolbar.getBackground().setAlpha(255);
        this.setToolBarColor( 4F);
    }

    @Override
    public void onResume() {
        super.onResume();

        //Enviar as informações para o tracker
        ((ComunidadesApp) activity.getApplication()).sendTrackerScreenView("Home");
        activity.esconderTentarNovamente();
        // The toolbar is fetched here, and onPause, onScrollChanged and inicializarToolbar all
        // dereference it.
        toolbar = activity.getToolbar();

        //Nome empresa formatado
        String nomeEmpresa;
        //Nome Objeto Formatdo
        String nomeObjetoFormatado;

        nomeEmpresa = this.contratoSelecionado.getEmpresa().getNomeFormatado(this.activity);
        nomeObjetoFormatado = Util.retornaBlocoUnidade(
                this.activity.getResources().getString(R.string.format_dois_parametro_barra),
                this.activity.getResources().getString(R.string.format_um_parametro),
                this.contratoSelecionado.getObjeto(),
                this.contratoSelecionado.getNomeSegmento()
        );

        // The title joins the company name and the formatted unit with a comma and a space.
        String tituloCompleto = nomeEmpresa + ", " + nomeObjetoFormatado;

        this.titulo.setText(tituloCompleto);

        //Escondendo a view de reservas
        if (!Util.usuarioPossuiPermissao("O_VER_RESERVA", "F_RESERVA", this.activity)) {
            this.viewReservas.setVisibility(View.GONE);
        }

        //Escondendo a view de cobranças
        if (!Util.usuarioPossuiPermissao("O_VER_COBRANCA", "F_VER_COBRANCA", this.activity)) {
            this.viewCobrancas.setVisibility(View.GONE);
            this.viewCobrancasAVencer.setVisibility(View.GONE);
        }

        this.requisicoesInicio();


        // Makes the framework rebuild the options menu, which calls onCreateOptionsMenu and so
        // inicializarToolbar now that toolbar is set.
        activity.invalidateOptionsMenu();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        this.inicializarToolbar();
    }

    @Override
    public void onRefresh() {
        requisicoesInicio();
    }

    /**
     * Logs the tap and opens the charges screen filtered to COBRANCAS_NAO_COMPENSADA, tagged
     * "frag_inicio" like the other home redirects.
     */
    private View.OnClickListener redirecionarCobrancaVencidas = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //Enviar as informações para o tracker
            ((ComunidadesApp) activity.getApplication()).sendTrackerEvent("Home", "Click bot\u00e3o", "Cobran\u00e7as");
            final CobrancasFragment fragment = CobrancasFragment.newInstance(SituacaoCobranca.COBRANCAS_NAO_COMPENSADA);
            callbackGeral.mudarFragment(fragment, "frag_inicio");
        }
    };

    /**
     * Sends the same tracker event as the overdue button, so only the COBRANCAS_A_VENCER filter
     * tells the two taps apart.
     */
    private View.OnClickListener redirecionarCobrancaVencer = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            //Enviar as informações para o tracker
            ((ComunidadesApp) activity.getApplication()).sendTrackerEvent("Home", "Click bot\u00e3o", "Cobran\u00e7as");
            final CobrancasFragment fragment = CobrancasFragment.newInstance(SituacaoCobranca.COBRANCAS_A_VENCER);
            callbackGeral.mudarFragment(fragment, "frag_inicio");
        }
    };

    /**
     * Logs the tap and opens the reservations screen.
     */
    private View.OnClickListener redirecionar = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //Enviar as informações para o tracker
            ((ComunidadesApp) activity.getApplication()).sendTrackerEvent("Home", "Click bot\u00e3o", "Minhas reservas");
            final ReservasFragment fragment = new ReservasFragment();
            callbackGeral.mudarFragment(fragment, "frag_inicio");
        }
    };

    /**
     * Shared by every notification row and by the "see all" button, and sends no tracker event.
     */
    private View.OnClickListener redirecionarNotificacoes = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final NotificacoesMensagensFragment fragment = NotificacoesMensagensFragment.newInstance();
            callbackGeral.mudarFragment(fragment, "frag_inicio");
        }
    };

    /**
     * Used by the news adapter; opens the social screen on the announcements tab and sends no
     * tracker event.
     */
    private View.OnClickListener redirecionarComunicados = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final SocialContainerFragment fragment = SocialContainerFragment.newInstance(
                    TipoPostagem.COMUNICADOS
            );
            callbackGeral.mudarFragment(fragment, "frag_inicio");
        }
    };

    /**
     * Requests the charge counts with contract, company and client-group ids; success passes the
     * overdue and upcoming counts to receberDadosBoletos.
     */
    private void requestBoletos() {
        HomeApi request = new HomeApi(this.activity);

        request.numeroBoletos(this.contratoSelecionado.getIdContrato(), this.contratoSelecionado.getEmpresa().getIdEmpresa(),
                this.contratoSelecionado.getEmpresa().getIdClienteGroup(),
                new RequestInterceptor<String>(activity) {

                    @Override
                    public void onSuccess(final String result) {
                        try {
                            JSONObject boletos = new JSONObject(result);
                            // A missing or non-integer field throws JSONException, which is only
                            // printed, so that response does not reach checarFinalRequisicoes.
                            receberDadosBoletos(boletos.getInt("cobrancasVencidas"), boletos.getInt("cobrancasAVencer"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onTimeOut(String message) {
                        // Timeouts and connection errors are routed into onError with code 404, so
                        // all three cases flag the error and count as a finished request.
                        onError(404, message);
                    }

                    @Override
                    public void onErroConexao(String message) {
                        onError(404, message);
                    }

                    @Override
                    public void onError(int resultCode, String resultMessage) {
                        // The flag is set before checarFinalRequisicoes so that a reveal triggered
                        // by this call already skips the charge animation.
                        erroCobrancas = true;
                        mostrarTentarNovamente();
                        checarFinalRequisicoes();
                    }

                }
        );
    }

    /**
     * Requests the reservation count; the company id comes before the contract id here, the
     * reverse of requestBoletos.
     */
    private void requestReservas() {
        HomeApi request = new HomeApi(this.activity);
        request.numeroReservas(
                this.contratoSelecionado.getEmpresa().getIdEmpresa(), this.contratoSelecionado.getIdContrato(),
                new RequestInterceptor<String>(activity) {

                    @Override
                    public void onSuccess(final String result) {
                        try {
                            JSONObject json = new JSONObject(result);
                            receberDadosReserva(json.getInt("totalRegistros"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onTimeOut(String message) {
                        onError(404, message);
                    }

                    @Override
                    public void onErroConexao(String message) {
                        onError(404, message);
                    }

                    @Override
                    public void onError(int resultCode, String resultMessage) {
                        erroReservas = true;
                        mostrarTentarNovamente();
                        checarFinalRequisicoes();
                    }

                }
        );
    }

    /**
     * Fetches the latest unread notifications for the contract; the spinner replaces the list
     * while loading, and postRequest swaps them back.
     */
    private void listarNotificacoesParaContrato() {
        carregandoNotificacoes.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the list's space so the layout does not jump while
        // loading.
        listaNotificacoes.setVisibility(View.INVISIBLE);

        NotificacaoApi request = new NotificacaoApi(this.activity);

        request.listarNotificacoes(
                this.contratoSelecionado.getIdContrato(), //Contrato
                0, //Condominio
                1, //Avaliação
                0, //Residente
                0L, //Último registro
                "1-299,300-398,400-800,802,804-999", //Tipos de notificação
                false, //Obter Lidas
                REGISTROS_NOTIFICACOES_POR_PAGINA, //Máximo de Notificações
                new RequestInterceptor<List<Notificacao>>(activity) {

                    @Override
                    public void postRequest() {
                        carregandoNotificacoes.setVisibility(View.INVISIBLE);
                        listaNotificacoes.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(final List<Notificacao> result) {
                        // true makes this response count toward the round's completion.
                        receberListaNotificacoes(result, true);
                    }

                    @Override
                    public void onTimeOut(String message) {
                        onError(404, message);
                    }

                    @Override
                    public void onErroConexao(String message) {
                        onError(404, message);
                    }

                    @Override
                    public void onError(int resultCode, String resultMessage) {
                        // Notification failures set no error flag, so they do not stop the
                        // indicator animations.
                        mostrarTentarNovamente();
                        checarFinalRequisicoes();
                    }
                }
        );
    }

    /**
     * Makes the toolbar fully transparent over the home background, clears its menu, hides the tab
     * strip and sets the home title.
     */
    private void inicializarToolbar() {
        //Limpar a action bar
        toolbar.getMenu().clear();

        toolbar.getBackground().setAlpha(0);

        // The tab strip is found through the toolbar's parent, so the toolbar must sit directly
        // inside a LinearLayout that contains R.id.tabs.
        LinearLayout parent = (LinearLayout) toolbar.getParent();
        View tabs = parent.findViewById(R.id.tabs);
        tabs.setVisibility(View.GONE);

        toolbar.setTitle(recursos.getString(R.string.home_toolbar_titulo));

        // Percent 0 gives alpha 0, and because 0 is at or below 0.30 the icons use the
        // customizable dashboard color.
        this.setToolBarColor(0);


    }


    /**
     * Writes both counts, shows their containers and the home container at once, then counts this
     * request as finished.
     */
    private void receberDadosBoletos(final int numBoletosVencidas, final int numBoletosAVencer) {
        botaoAVencer.setText(String.valueOf(numBoletosAVencer));
        botaoVencer.setText(String.valueOf(numBoletosVencidas));
        ((LinearLayout) botaoAVencer.getParent()).setVisibility(View.VISIBLE);
        ((LinearLayout) botaoVencer.getParent()).setVisibility(View.VISIBLE);
        homeContainer.setVisibility(View.VISIBLE);
        checarFinalRequisicoes();
    }

    /**
     * Writes the reservation count unless the permission is missing, in which case the button and
     * label are hidden instead.
     */
    private void receberDadosReserva(final int numReservas) {
        //Se o usuário não possui permissão não deve ser mostrado o texto nem o botão
        if (!Util.usuarioPossuiPermissao("O_VER_RESERVA", "F_RESERVA", this.activity)) {
            this.botaoReserva.setVisibility(View.GONE);
            this.botaoReservaLabel.setVisibility(View.GONE);
        } else {
            this.botaoReserva.setText(String.valueOf(numReservas));
        }

        checarFinalRequisicoes();
    }

    /**
     * Caches the list, optionally counts the request and rebuilds the rows; an empty list shows
     * only the empty-state text, without the "see all" button.
     */
    private void receberListaNotificacoes(final List<Notificacao> listaNotificacao, boolean verificarUltimaRequisicao) {
        this.notificacoes = listaNotificacao;
        this.carregandoNotificacoes.setVisibility(View.GONE);
        // Runs before the rows are built, so the reveal may start while the rows are still being
        // added.
        if (verificarUltimaRequisicao) checarFinalRequisicoes();

        // Earlier rows are cleared first, so refreshes do not stack items. The cap is
        // REGISTROS_NOTIFICACOES_POR_PAGINA, which is the page size sent in the request.
        this.listaNotificacoes.removeAllViews();
        if (listaNotificacao.isEmpty()) {
            this.textoListaNotificacoesVazia.setVisibility(View.VISIBLE);
        } else {
            this.textoListaNotificacoesVazia.setVisibility(View.GONE);
            final LayoutInflater inflater = activity.getLayoutInflater();
            //Popula REGISTROS_NOTIFICACOES_POR_PAGINA notificações
            for (Notificacao notificacao : listaNotificacao) {
                // Inflated without attaching so the list's layout params apply, then added
                // explicitly below.
                final ConstraintLayout view = (ConstraintLayout) inflater.inflate(
                        R.layout.adapter_notificacoes_home,
                        listaNotificacoes,
                        false
                );
                final ImageView icone = view.findViewById(R.id.notificacao_icone);
                final TextView titulo = view.findViewById(R.id.home_notificacoes_itens_titulo);
                final TipoNotificacao tipo = notificacao.getIdentificadorNotificacao();
                // Icon and title come from the notification's type; only the message text comes
                // from the notification itself.
                icone.setImageResource(tipo.idIcone);
                titulo.setText(tipo.idTitulo);
                final TextView texto = view.findViewById(R.id.home_notificacoes_itens_texto);
                texto.setText(notificacao.getMensagem());

                view.setOnClickListener(redirecionarNotificacoes);

                this.listaNotificacoes.addView(view);
            }

            //Adiciona botão para ver todas notificações
            final Button botaoVerTodasNotificacoes = (Button) inflater.inflate(
                    R.layout.adapter_notificacoes_home_botao,
                    this.listaNotificacoes,
                    false
            );
            botaoVerTodasNotificacoes.setOnClickListener(redirecionarNotificacoes);
            this.listaNotificacoes.addView(botaoVerTodasNotificacoes);
        }
    }


    /**
     * Requests announcement posts for the contract and company, showing the news spinner until
     * postRequest hides it.
     */
    private void listarComunicados() {
        final PostagemApi request = new PostagemApi(this.activity);

        ArrayList<String> tiposPostagens = new ArrayList<>();

        tiposPostagens.add(String.valueOf(TipoPostagem.COMUNICADOS.getTipoPostagem()));
        Integer idContrato = null;
        Integer idEmpresa = null;

        carregandoNews.setVisibility(View.VISIBLE);

        // With no selected contract, both ids are sent as null.
        if (contratoSelecionado != null) {
            idContrato = contratoSelecionado.getIdContrato();
            idEmpresa = contratoSelecionado.getEmpresa().getIdEmpresa();
        }

        request.listarTodasPostagens(idContrato,
                idEmpresa,
                1,
                null,
                false,
                false,
                tiposPostagens,
                3,
                new RequestInterceptor<List<Postagem>>(activity) {

                    @Override
                    public void postRequest() {
                        carregandoNews.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(final List<Postagem> result) {
                        receberListaNews(result);
                    }

                    @Override
                    public void onTimeOut(String message) {
                        onError(404, message);
                    }

                    @Override
                    public void onErroConexao(String message) {
                        onError(404, message);
                    }

                    // Unlike the other requests, an unauthorised response here is also routed into
                    // onError.
                    @Override
                    public void onUnauthorised(String message) {
                        onError(404, message);
                    }

                    @Override
                    public void onError(int resultCode, String resultMessage) {
                        // Announcement failures share the retry dialog and the completion counter
                        // with the indicator requests.
                        mostrarTentarNovamente();
                        checarFinalRequisicoes();
                    }
                }
        );
    }

    /**
     * Replaces the post list, updates the dots from it and either shows the empty-state text or
     * hands the list to the adapter and refreshes the pager.
     */
    private void receberListaNews(final List<Postagem> listaPostagensCompletas) {
        this.listaPostagens = listaPostagensCompletas;
        this.carregandoNews.setVisibility(View.GONE);

        // Uses the new list size, so the dots match the posts before the pager is shown.
        this.atualizarPagerNewsDots();

        if (listaPostagensCompletas.isEmpty()) {
            this.textoListaNewsVazia.setVisibility(View.VISIBLE);
            this.pagerNews.setVisibility(View.GONE);
        } else {
            this.textoListaNewsVazia.setVisibility(View.GONE);
            this.pagerNews.setVisibility(View.VISIBLE);

            this.adapter.setItemList(this.listaPostagens);
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Synchronized so that concurrent callbacks cannot lose an increment. The reveal shows the
     * container, stops the swipe spinner, hides the indicator spinner and fades the title, then
     * fades each section whose request did not fail. Because of >=, any call past the threshold
     * repeats the reveal.
     */
    private synchronized void checarFinalRequisicoes() {
        // Each call counts one finished request of any kind, whether it succeeded or failed. The
        // threshold counts the boletos and reservas requests that were started plus the
        // notification request, but the comunicado callbacks also call this method. With both
        // permissions the threshold is 3, so the third completion of any kind runs the reveal.
        // With neither permission it is 1, so the first completion runs it.
        if (++numeroRequisicoes >= totalRequisicoesRealizadas) {
            homeContainer.setVisibility(View.VISIBLE);
            refreshHome.setRefreshing(false);
            carregandoIndicadores.setVisibility(View.GONE);
            animacaoTitulo();
            if (!erroReservas) animacaoViewReserva();
            if (!erroCobrancas) animacaoViewBoletos();
        }
    }

    /**
     * Fades the title in with the shared fadein animator resource.
     */
    private void animacaoTitulo() {
        AnimatorSet set = new AnimatorSet();
        Animator tituloFadeIn = AnimatorInflater.loadAnimator(activity, R.animator.fadein);
        tituloFadeIn.setTarget(titulo);
        set.play(tituloFadeIn);
        set.start();
    }


    /**
     * Fades both charge buttons and their labels in together; when reservations failed, the
     * reservation container is hidden first so only the charge indicators appear.
     */
    private void animacaoViewBoletos() {
        if (erroReservas) ((LinearLayout) botaoReserva.getParent()).setVisibility(View.GONE);
        AnimatorSet set = new AnimatorSet();
        //Boletos
        Animator boletaoFadeIn = AnimatorInflater.loadAnimator(activity, R.animator.fadein);
        Animator boletinhoFadeIn = AnimatorInflater.loadAnimator(activity, R.animator.fadein);
        //Labels
        Animator boletaoFadeInLabel = AnimatorInflater.loadAnimator(activity, R.animator.fadein);
        Animator boletinhoFadeInLabel = AnimatorInflater.loadAnimator(activity, R.animator.fadein);

        //Setando alvos
        boletinhoFadeIn.setTarget(botaoAVencer);
        boletaoFadeIn.setTarget(botaoVencer);
        boletaoFadeInLabel.setTarget(botaoAVencerLabel);
        boletinhoFadeInLabel.setTarget(botaoVencerLabel);

        // playTogether starts all four fades at once, so the buttons and labels appear in step.
        set.playTogether(boletinhoFadeIn, boletaoFadeInLabel, boletaoFadeIn, boletinhoFadeInLabel);

        set.start();
    }

    /**
     * Fades the reservation button and label in together, and hides both charge containers first
     * when the charge request failed.
     */
    private void animacaoViewReserva() {
        AnimatorSet set = new AnimatorSet();
        //Texto reserva
        Animator reservaFadeIn = AnimatorInflater.loadAnimator(activity, R.animator.fadein);
        Animator reservaFadeInLabel = AnimatorInflater.loadAnimator(activity, R.animator.fadein);
        //Label Reserva
        reservaFadeInLabel.setTarget(botaoReservaLabel);
        //Texto Reserva
        reservaFadeIn.setTarget(botaoReserva);
        //Se houve erro em cobranças, os botões de cobrança são escondidos
        if (erroCobrancas) {
            ((LinearLayout) botaoAVencer.getParent()).setVisibility(View.GONE);
            ((LinearLayout) botaoVencer.getParent()).setVisibility(View.GONE);
            set.playTogether(reservaFadeIn, reservaFadeInLabel);
        } else {
            set.playTogether(reservaFadeIn, reservaFadeInLabel);
        }
        set.start();
    }


    @Override
    public void tentarNovamenteRequest() {
        requisicoesInicio();
    }

    /**
     * Every failing callback calls this, and choosing OK reruns the whole round through
     * tentarNovamenteRequest; cancel does nothing.
     */
    private void mostrarTentarNovamente() {
        try {
            AlertDialogUtil.simplesDialog(
                    activity,
                    R.string.aviso,
                    R.string.alerta_tentar_novamente_erro_corpo,
                    R.string.alerta_tentar_novamente_botao_ok,
                    R.string.ok,
                    new AlertDialogUtil.SimplesDialogListener() {
                        @Override
                        public void onOkClick() {
                            // Retrying sees the error flags still set, so requisicoesInicio hides
                            // the indicators and shows the spinner before resetting them.
                            tentarNovamenteRequest();
                        }

                        @Override
                        public void onCancelarClick() {

                        }
                    }
            );
        } catch (Exception e) {
            // Any exception while building or showing the dialog is printed and not passed on, so
            // the failing callback still reaches checarFinalRequisicoes.
            e.printStackTrace();
        }

    }

    @Override
    public void onScrollChanged(CustomScrollView customScrollView, int x, int y, int oldx, int oldy) {
        //Setando a cor
        this.setToolBarColor((float) y / TOOL_BAR_HEIGTH);

    }

    /**
     * Ajustar alfa do fundo do tool ber
     *
     * @param percentual valor de 0f a 1f onde o alfa irá de 0 até 255
     */
    private void setToolBarColor(float percentual) {

        // Only the upper end is clamped, which is why onPause can pass 4F and still get full
        // opacity.
        if (percentual > 1f) {
            percentual = 1f;
        }

        // Continuing the example, 0.506 × 255 truncates to alpha 129; y = 20 gives 0.253 and alpha
        // 64.
        toolbar.getBackground().setAlpha( (int) ( percentual * 255f ) );
        // At or below 30 percent, where the toolbar is still mostly transparent, the icons keep
        // the customizable dashboard color; above it they switch to the regular action-bar text
        // color, so 0.253 keeps the dashboard color and 0.506 switches.
        if(percentual <=0.30){
            activity.ajustarCorMenuIcon(R.color.persnalizavel_dashboard_action_bar_text_color);
        }else {
            activity.ajustarCorMenuIcon(R.color.actionBarText);
        }

    }
}
