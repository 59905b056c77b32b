/*
 * Shows a paged list of guests for one reservation, fetched through ReservaApi and shown by
 * ConvidadosAdapter in a RecyclerView. The launching Intent picks the mode in onCreate. An expired
 * reservation only shows an empty-list message. A search-result mode sends name, email, document
 * and status filters. The normal list is filtered by one optional status, and on a first opening
 * it can instead create the guest link. Every load goes through obterListaDeConvidados with the
 * shared pagina counter: refreshes, filter changes and guest actions reset it to 1, and the
 * adapter's proximaPagina advances it.
 */
package br.com.galvodor.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ShareCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.galvodor.R;
import br.com.galvodor.adapters.ConvidadosAdapter;
import br.com.galvodor.enums.StatusConvidado;
import br.com.galvodor.models.ConfiguracaoReserva;
import br.com.galvodor.models.Convidado;
import br.com.galvodor.models.GerenciamentoReserva;
import br.com.galvodor.services.ListaSelecaoItemSimplesService;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.services.ReservaApi;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Acts as the pull-to-refresh listener and as the adapter's delegate, so row taps, row menu
 * actions and paging requests all come back into this activity.
 */
public class ActivityReservaListaConvidados extends AppCompatActivity implements
        SwipeRefreshLayout.OnRefreshListener, ConvidadosAdapter.ConvidadoDelegate {
    /**
     * One-based page sent to the API; when it is 1 the adapter's items are replaced, and any
     * higher page is appended.
     */
    private int pagina = 1;
    private String toolbarTitulo;
    /**
     * Read from the Intent with a default of 0 when the reservation is not expired, and left null
     * on the expired path.
     */
    private Integer idReserva;
    private Button filtroBotaoLimparFiltro;
    private TextView listaVasia, statusConvidadoFiltro;
    private View cardFiltroStatusConvidado;
    private RecyclerView recyclerView;
    private ReservaApi reservaApi;
    private String nome,email,numeroDocumento;
    private View pesquisaSemResultadoLayout;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Each flag is set only from the presence of its Intent extra and never cleared afterwards.
     */
    private boolean reservaVencida,ehEstadoDePesquisa;
    /**
     * Null means no status filter; both the API call and the filter label treat null as showing
     * every guest.
     */
    private StatusConvidado statusConvidado;
    private FloatingActionButton fabCadastrarNovoConvidado;
    /**
     * statusSelecionados is only sent in search mode; modeloSelecaoItens is the list of choices
     * offered by the status selection screen.
     */
    private ArrayList<StatusConvidado> statusSelecionados,modeloSelecaoItens;
    private GerenciamentoReserva gerenciamentoReserva;
    /**
     * Keys for extras read from, or sent in, the Intents that open this screen and its sibling
     * screens.
     */
    public static final String
            ID_RESERVA_KEY = "ID_RESERVA_KEY",
            REVERVA_VENCIDA_SEM_LISTA_DE_CONVIDADOS = "REVERVA_VENCIDA_SEM_LISTA_DE_CONVIDADOS",
            STATUS_CONVIDADO_KEY = "STATUS_CONVIDADO_KEY",
            NOME_KEY = "NOME_KEY",
            EMAIL_KEY = "EMAIL_KEY",
            NUM_DOCUMENTO_KEY = "NUM_DOCUMENTO_KEY",
            STATUS_CONVIDADO_FILTRO_KEY = "STATUS_CONVIDADO_FILTRO_KEY",
            GERENCIAMENTO_RESERVA = "GERENCIAMENTO_RESERVA",
            CONFIGURACAO_RESERVA = "CONFIGURACAO_RESERVA",
            INFORMAR_LINK_CRIADO = "INFORMAR_LINK_CRIADO",
            RESERVA_DESCRICAO_KEY = "RESERVA_DESCRICAO_KEY",
            EH_ESTADO_DE_PESQUISA_KEY = "EH_ESTADO_DE_PESQUISA_KEY";
    public static final  int RESERVA_CONFIGURACAO_LISTA_CONVIDADOS = 255;
    /**
     * ultimoItem is true once a page comes back with fewer than 10 guests; criarListConvidados
     * true skips the initial list load, because the link-creation request runs instead.
     */
    private boolean ultimoItem,criarListConvidados;
    private ConvidadosAdapter convidadosAdapter;
    /**
     * Holds the reservation description read from RESERVA_DESCRICAO_KEY, sent when the guest link
     * is created.
     */
    private String mostrarInformacaoLink;
    private ConfiguracaoReserva configuracaoReserva;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findView has to run before pegarArgumentosDePesquisa, which hides views, and that in
        // turn before configuraToolbar, because search mode changes toolbarTitulo.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserva_lista_convidados);
        toolbarTitulo = getString(R.string.lista_de_convidados);
        reservaApi = new ReservaApi(this);
        findView();
        pegarArgumentosDePesquisa();
        configuraToolbar();
        configuraRefreshLayout();
        // In expired mode no adapter or click listeners are set up; only the empty-list message
        // stays on screen.
        if(!reservaVencida) {
            configuraRecyclerView();
            acaoBotaoAdicionarNovoConvidado();
            informacaoFiltroDeStatus();
            opcoesDoFiltroPorStatus();
            opcoesListagem();
            limparFiltro();
        } else {
            fabCadastrarNovoConvidado.hide();
            cardFiltroStatusConvidado.setVisibility(View.GONE);
            listaVasia.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clearing the filter closes the screen with RESULT_OK and leaves any follow-up to the caller.
     */
    private void limparFiltro() {
        filtroBotaoLimparFiltro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Tapping the filter card opens a single-choice list of every StatusConvidado value; the
     * choice comes back in onActivityResult.
     */
    private void opcoesListagem() {
        cardFiltroStatusConvidado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ListaSelecaoItemSimplesService(ActivityReservaListaConvidados.this,R.string.selecione_o_status,modeloSelecaoItens).startActivityForResult();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK) {
            if(requestCode == ActivitySelecaoItens.CODIGO_SELECAO_ITEM && data != null){
                statusConvidado = data.getParcelableExtra("ITEM_SELECIONADO_EXTRA_KEY");
               if(statusConvidado != null && statusConvidado == StatusConvidado.TODOS){
                   statusConvidado = null;
               }
           } else if(requestCode == ActivityCadastroConvidado.CADASTRAR_NOVO_CONVIDADO_REQUEST_CODE) {
                this.statusConvidado = StatusConvidado.ACEITO;
            }
            pagina = 1;
            obterListaDeConvidados();
            informacaoFiltroDeStatus();
        }
    }
    private void opcoesDoFiltroPorStatus() {
        modeloSelecaoItens = new ArrayList<>();
        modeloSelecaoItens.addAll(Arrays.asList(StatusConvidado.values()));
    }


    private void configuraRecyclerView() {
        // The adapter starts empty and is filled by the first successful page.
        convidadosAdapter = new ConvidadosAdapter(gerenciamentoReserva,new ArrayList<Convidado>(),this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(convidadosAdapter);
    }

    private void acaoBotaoAdicionarNovoConvidado()  {
        fabCadastrarNovoConvidado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               adicionarNovoConvidado();
            }
        });
    }

    /**
     * Only the reservation id is passed; the request code is what makes onActivityResult switch
     * the filter to ACEITO afterwards.
     */
    private void adicionarNovoConvidado() {
        Intent intent = new Intent(this,ActivityCadastroConvidado.class);
        Bundle bundle = new Bundle();
        bundle.putInt(ID_RESERVA_KEY,idReserva);
        intent.putExtras(bundle);
        startActivityForResult(intent,ActivityCadastroConvidado.CADASTRAR_NOVO_CONVIDADO_REQUEST_CODE);
    }

    private void findView() {
        listaVasia = findViewById(R.id.listaConvidadosVasia);
        cardFiltroStatusConvidado = findViewById(R.id.cardFiltroStatusConvidado);
        recyclerView = findViewById(R.id.recyclerViewListaConvidados);
        statusConvidadoFiltro = findViewById(R.id.statusConvidadoFIltro);
        pesquisaSemResultadoLayout = findViewById(R.id.pesquiSemResultadoLayout);
        filtroBotaoLimparFiltro = findViewById(R.id.filtroBotaoLimparFiltro);
        refreshLayout = findViewById(R.id.refreshLayoutConvidados);
        fabCadastrarNovoConvidado = findViewById(R.id.fabCadastrarNovoConvidado);
    }

    /**
     * The spinner is driven by the request callbacks, which set it on when a request is prepared
     * and off in postRequest.
     */
    private void configuraRefreshLayout() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.accent_color);
        refreshLayout.setRefreshing(false);
    }

    /**
     * Chooses the screen mode. The expired extra wins over everything. Otherwise the screen
     * creates the guest link when both description and link extras are present, or enters search
     * mode when EH_ESTADO_DE_PESQUISA_KEY is present.
     */
    private void pegarArgumentosDePesquisa() {
        Intent intent = getIntent();
        if (intent != null) {
            if(intent.hasExtra(REVERVA_VENCIDA_SEM_LISTA_DE_CONVIDADOS)) {
                reservaVencida = true;
            } else {
                // A missing id becomes 0 and is still sent with every request.
                idReserva = intent.getIntExtra(ID_RESERVA_KEY, 0);
                if(intent.hasExtra(GERENCIAMENTO_RESERVA)) {
                  gerenciamentoReserva = (GerenciamentoReserva)intent.getSerializableExtra(GERENCIAMENTO_RESERVA);
                }
                if(intent.hasExtra(CONFIGURACAO_RESERVA)) {
                    configuracaoReserva = (ConfiguracaoReserva)intent.getSerializableExtra(CONFIGURACAO_RESERVA);
                }
                // Both extras are needed. A ConfiguracaoReserva built with true and the
                // description is sent, and the callback is told to show the link-created dialog.
                if (intent.hasExtra(RESERVA_DESCRICAO_KEY) && intent.hasExtra(INFORMAR_LINK_CRIADO)) {
                    mostrarInformacaoLink = intent.getStringExtra(RESERVA_DESCRICAO_KEY);
                    criarListConvidados = intent.getBooleanExtra(INFORMAR_LINK_CRIADO,false);
                    reservaApi.configuracaoReserva(idReserva,new ConfiguracaoReserva(true,mostrarInformacaoLink),getCallbackConfiguracaoReserva(true));
                } else if(intent.hasExtra(EH_ESTADO_DE_PESQUISA_KEY)){
                   ehEstadoDePesquisa = true;
                   cardFiltroStatusConvidado.setVisibility(View.GONE);
                    statusConvidado =  (StatusConvidado)intent.getSerializableExtra(STATUS_CONVIDADO_KEY);
                    statusSelecionados =  intent.getParcelableArrayListExtra(STATUS_CONVIDADO_FILTRO_KEY);
                    this.nome = intent.getStringExtra(NOME_KEY);
                    this.email = intent.getStringExtra(EMAIL_KEY);
                    this.numeroDocumento = intent.getStringExtra(NUM_DOCUMENTO_KEY);
                    toolbarTitulo = getString(R.string.atendimento_pesquisar_resultado_title);
                    fabCadastrarNovoConvidado.hide();
                }
                // Skipped only when INFORMAR_LINK_CRIADO was true in the link-creation branch; in
                // every other case the first page loads at once.
                if(!criarListConvidados) {
                    obterListaDeConvidados();
                }
            }
        }
    }


    /**
     * The label uses the exibindo_2pts format with either the selected status title or the
     * filtro_todos text.
     */
    private void informacaoFiltroDeStatus() {
        if(statusConvidado != null) {
            statusConvidadoFiltro.setText(getString(R.string.exibindo_2pts,getString(statusConvidado.getTitulo())));
        } else {
            statusConvidadoFiltro.setText(getString(R.string.exibindo_2pts,getString(R.string.filtro_todos)));
        }
    }

    /**
     * Search mode sends the status list and the text filters; the normal list sends only the
     * single status, null for all. Both share one callback, so paging and empty handling behave
     * the same.
     */
    private void obterListaDeConvidados() {
        if(ehEstadoDePesquisa) {
            reservaApi.obterObterListaDeConvidadosFiltro(idReserva, pagina, statusSelecionados ,nome,email,numeroDocumento, obterListaConvidadoCallback());
        } else {
            reservaApi.obterObterListaDeConvidados(idReserva, pagina,statusConvidado, obterListaConvidadoCallback());
        }
    }
    private void configuraToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(toolbarTitulo);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * The search and share menu is inflated only outside search mode and while the current time is
     * not after the reservation's end date. Otherwise the add button is hidden. An expired
     * reservation gets no menu at all.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if(!reservaVencida) {
            DateTime time = DateTime.now();
            if (!ehEstadoDePesquisa && !time.toDate().after(gerenciamentoReserva.getDataFimReserva())) {
                getMenuInflater().inflate(R.menu.menu_pesquisa_compartilhar, menu);
            } else {
                fabCadastrarNovoConvidado.hide();
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Search passes the reservation id and management data to the search screen. Share sends the
     * guest-creation URL from the current configuration as plain text. Unknown items return false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.icon_pesquisa:
                Intent intent = new Intent(this, ActivityPesquisarConvidado.class);
                Bundle bundle = new Bundle();
                bundle.putInt(ID_RESERVA_KEY,idReserva);
                bundle.putSerializable(GERENCIAMENTO_RESERVA,gerenciamentoReserva);
                intent.putExtras(bundle);
                startActivity(intent);
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.icon_compartilhar_link:
                ShareCompat.IntentBuilder.from(this).setType("text/plain").setChooserTitle(R.string.compartilhar_link).setText(configuracaoReserva.getURLCriacaoConvidado()).startChooser();
                return true;
            case R.id.icon_editar:
                editarDescricaoEvento();
                return true;
            default:
                return false;
        }
    }

    /**
     * Edits the event description in a dialog that stays open until a non-blank value is
     * confirmed.
     */
    private void editarDescricaoEvento() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.layout_editar_descricao_evento,null);
        builder.setView(view);
        builder.setCancelable(false);
        final AutoCompleteTextView descricaoEventoEditar = view.findViewById(R.id.descricaoEventoEditar);
        descricaoEventoEditar.setText(configuracaoReserva.getDescricao());
        // A placeholder listener is needed so the positive button is created; its real handler is
        // attached in onShow.
        builder.setPositiveButton(R.string.confirmar, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                //Override on SHOW
            }
        });
        builder.setNegativeButton(R.string.cancelar, null);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // The dialog's button is available here after show, and replacing its click
                // listener stops the dialog from closing by itself on empty input.
                Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String descr = descricaoEventoEditar.getText().toString().trim();
                        // Input is trimmed first, so whitespace alone counts as empty and shows
                        // the error instead of sending.
                        if(!descr.isEmpty()){
                            // The local configuration is changed before the request. On success
                            // the callback replaces it with the server's result and, given false,
                            // shows a Toast rather than the link dialog.
                            configuracaoReserva.setDescricao(descr);
                            reservaApi.atualizarConfiguracao(idReserva,configuracaoReserva,getCallbackConfiguracaoReserva(false));
                            alertDialog.dismiss();
                        } else {
                            descricaoEventoEditar.setError(getString(R.string.evento_list_convidados_config));
                        }
                    }
                });
            }
        });
        alertDialog.show();
    }

    /**
     * Closes without setting a result, unlike the clear-filter button.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * With no adapter in expired mode, a pull only stops the spinner.
     */
    @Override
    public void onRefresh() {
        if(!reservaVencida) {
            pagina = 1;
            obterListaDeConvidados();
        } else {
            refreshLayout.setRefreshing(false);
        }
    }
    /**
     * Runs when a request is being prepared: it hides both empty views and starts the spinner
     * before the returned callback waits for the response.
     */
    private RequestInterceptor<List<Convidado>> obterListaConvidadoCallback() {
        listaVasia.setVisibility(View.GONE);
        refreshLayout.setRefreshing(true);
        pesquisaSemResultadoLayout.setVisibility(View.GONE);
        return new RequestInterceptor<List<Convidado>>(this) {
            @Override
            public void onSuccess(List<Convidado> resultado) {
                // Ten is the full-page threshold. For example, 10 guests leave ultimoItem false so
                // the adapter may ask for another page, while 7 set it true.
                ultimoItem = resultado.size() < 10;
                // An empty first page shows the status-specific or generic empty message in the
                // normal list, and the no-results layout in search mode; an empty later page
                // changes nothing on screen.
                if(pagina == 1 && resultado.isEmpty()) {
                    if (!ehEstadoDePesquisa) {
                        listaVasia.setVisibility(View.VISIBLE);
                        if(statusConvidado != null) {
                            listaVasia.setText(getString(R.string.lista_convidados_vasia, getString(statusConvidado.getTitulo())));
                        } else {
                            listaVasia.setText(R.string.messagem_sem_convidados);
                        }
                    } else {
                        pesquisaSemResultadoLayout.setVisibility(View.VISIBLE);
                    }
                }
                if(pagina == 1) {
                    convidadosAdapter.setItems(resultado);
                } else {
                    convidadosAdapter.addItems(resultado);
                }
            }

            @Override
            public void postRequest() {
                // Stops the spinner once the request finishes.
                refreshLayout.setRefreshing(false);
            }
        };
    }

    /**
     * A row tap opens the guest detail screen with the tapped guest as a Parcelable.
     */
    @Override
    public void post(Convidado data) {
        Intent intent = new Intent(this,ActivityDetalheConvidado.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("CONVIDADO_KEY",data);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * The page is increased before loading, so the result is appended rather than replacing the
     * list.
     */
    @Override
    public void proximaPagina() {
        pagina++;
        obterListaDeConvidados();
    }


    /**
     * Lets the adapter stop asking for more pages after a short page.
     */
    @Override
    public boolean ultimoElemento() {
        return ultimoItem;
    }

    /**
     * True after creating the guest link shows an informational dialog; false after a description
     * edit shows a Toast. Either way the server's configuration becomes the current one, which the
     * share and edit actions then read.
     */
    private RequestInterceptor<ConfiguracaoReserva> getCallbackConfiguracaoReserva(final boolean mostrarInformacaoLinkGerado) {
        refreshLayout.setRefreshing(true);
        return new RequestInterceptor<ConfiguracaoReserva>(this) {
            @Override
            public void onSuccess(ConfiguracaoReserva resultado) {
                configuracaoReserva = resultado;
                if(mostrarInformacaoLinkGerado) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivityReservaListaConvidados.this);
                    builder.setTitle(R.string.link_gerado);
                    builder.setMessage(R.string.informacao_link_gerado);
                    builder.setPositiveButton(R.string.ok,null);
                    builder.setCancelable(false);
                    builder.show();
                } else {
                    Toast.makeText(ActivityReservaListaConvidados.this, R.string.descricao_atualizada, Toast.LENGTH_LONG).show();
                }
                Log.e(CONFIGURACAO_RESERVA,resultado.toString());
            }
    @Override
            public void postRequest() {
                refreshLayout.setRefreshing(false);
            }
        };
    }

    /**
     * Reject and delete ask for confirmation first. Confirm and accept change the status at once,
     * with no email. Sending an email only calls the API when the guest has a non-empty address.
     */
    @Override
    public void menuAcao(final Convidado convidado, MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_rejeitar:
                rejeitarConvidado(convidado);
                break;
            case R.id.menu_confirmar:
                atualizarStatusDoConvidado(convidado,StatusConvidado.CONFIRMADO,getString(R.string.convidado_confirmado));
                break;
            case R.id.menu_aceitar:
                atualizarStatusDoConvidado(convidado,StatusConvidado.ACEITO,getString(R.string.convidado_aceito));
                break;
            case R.id.menu_excluir:
                confirmacaoExclusaoConvidado(convidado);
                break;
            case R.id.menu_enviar_email:
                if(convidado.getEmail() != null && !convidado.getEmail().isEmpty()) {
                    reservaApi.enviarEmailParaConvidado(convidado.getIDConvidado(),idReserva, getCallbackEnviarEmail());
                } else {
                    Toast.makeText(this, R.string.toast_convidado_sem_email_cadastrado, Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Tells the adapter whether the list is a search result.
     */
    @Override
    public boolean estadoPesquisa() {
        return ehEstadoDePesquisa;
    }

    /**
     * Uses the constructor without a checkbox message, so the flag passed to resultado is ignored
     * here.
     */
    private void confirmacaoExclusaoConvidado(final Convidado convidado) {
        new AlertaDeAcoesConvidado(getString(R.string.lista_de_convidados),getString(R.string.texto_confirmar_excluir_convidado), new AlertaDelegate() {
            @Override
            public void resultado(boolean enviarEmail) {
                reservaApi.excluirConvidado(convidado.getIDConvidado(),idReserva,getCallback(getString(R.string.convidado_excluido)));
            }
        });
    }

    /**
     * Shows the email checkbox; its checked state is passed straight on as enviarEmail in the
     * REJEITADO update.
     */
    private void rejeitarConvidado(final Convidado convidado) {
        new AlertaDeAcoesConvidado(getString(R.string.rejeitar_convidado),getString(R.string.texto_alerta_rejeitar_convidado),getString(R.string.mensagem_check_box_enviar_email), new AlertaDelegate() {
            @Override
            public void resultado(boolean enviarEmail) {
                reservaApi.atualizarStatusConvidado(convidado.getIDConvidado(),enviarEmail,idReserva,StatusConvidado.REJEITADO,getCallback(getString(R.string.convidado_rejeitado)));
            }
        });
    }
    /**
     * Direct status changes always send false for the email flag.
     */
    private void atualizarStatusDoConvidado(Convidado convidado, StatusConvidado status, String msg) {
        reservaApi.atualizarStatusConvidado(convidado.getIDConvidado(),false,idReserva,status, getCallback(msg));
    }
    /**
     * Shared by reject, confirm, accept and delete; the reload starts before the Toast shows the
     * message for the action.
     */
    private RequestInterceptor getCallback(final String mensagem) {
        return new RequestInterceptor(this) {
            @Override
            public void onSuccess(Object resultado) {
                // After any status change or deletion, the list is requested again from page 1
                // with the current filters.
                pagina = 1;
                obterListaDeConvidados();
                Toast.makeText(ActivityReservaListaConvidados.this, mensagem, Toast.LENGTH_SHORT).show();
            }
        };
    }

    /**
     * Sending an email changes no guest data, so only a Toast is shown and the list is not
     * reloaded.
     */
    private RequestInterceptor getCallbackEnviarEmail() {
        return new RequestInterceptor(this) {
            @Override
            public void onSuccess(Object resultado) {
                Toast.makeText(ActivityReservaListaConvidados.this, R.string.toast_email_enviado_com_sucesso, Toast.LENGTH_SHORT).show();
            }
        };
    }

    /**
     * Receives the checkbox state when the user confirms an action dialog.
     */
    interface AlertaDelegate {
        void resultado(boolean enviarEmail);
    }

    /**
     * Creating an instance shows its dialog at once, and callers do not keep the object.
     */
    private class AlertaDeAcoesConvidado {
        private String titulo;
        private String mensagem;
        private AlertaDelegate delegate;
        private String checkBoxMensagem;
        AlertaDeAcoesConvidado(String titulo, String mensagem, String checkBoxMensagem, AlertaDelegate delegate) {
            this.titulo = titulo;
            this.mensagem = mensagem;
            this.checkBoxMensagem = checkBoxMensagem;
            this.delegate = delegate;
            criarAlerta();
        }

        /**
         * Leaves checkBoxMensagem null, so this code never makes the checkbox visible.
         */
        AlertaDeAcoesConvidado(String titulo, String mensagem, AlertaDelegate delegate) {
            this.titulo = titulo;
            this.mensagem = mensagem;
            this.delegate = delegate;
            criarAlerta();
        }

        private void criarAlerta() {
            AlertDialog.Builder builder = new AlertDialog.Builder(ActivityReservaListaConvidados.this);
            View view = getLayoutInflater().inflate(R.layout.layout_acoes_para_conviddo,null);
            builder.setView(view);
            TextView tituloAcao = view.findViewById(R.id.tituloAcao);
            TextView mensageAcao = view.findViewById(R.id.mensageAcao);
            tituloAcao.setText(titulo);
            mensageAcao.setText(mensagem);
            final CheckBox enviarEmailCheckBox = view.findViewById(R.id.enviarEmailCheckBox);
            if(checkBoxMensagem != null) {
                enviarEmailCheckBox.setVisibility(View.VISIBLE);
                enviarEmailCheckBox.setText(checkBoxMensagem);
            }
            builder.setPositiveButton(R.string.popup_confirmacao, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The delegate is called only from the positive button; the negative button
                    // has no listener, so cancelling makes no request.
                    delegate.resultado(enviarEmailCheckBox.isChecked());
                }
            });
            builder.setNegativeButton(R.string.popup_rejeicao,null);
            builder.show();
        }
    }
}
