/*
 * Android screen that gathers search filters for atendimentos (code, date range, subject, status,
 * evaluations, unit, requester name, all-condominiums flag) and opens
 * AtendimentoResultadoPesquisaActivity with them as Intent extras. onCreate reads the stored role,
 * company and contract, derives the client group, company and contract ids from them, then wires a
 * click listener for each field. Picker screens are started with startActivityForResult, and
 * onActivityResult routes each answer by request code into the selection fields. Those fields are
 * shared by every listener and read when Apply is tapped. The date pickers set dataInicial and
 * dataFinal, and checarPeriodoDatas enables or disables the Apply button from them.
 */
package br.com.galvodor.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;

import br.com.galvodor.R;
import br.com.galvodor.enums.StatusAtendimento;
import br.com.galvodor.enums.StatusAvaliacao;
import br.com.galvodor.models.AssuntoAtendimento;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.Empresa;
import br.com.galvodor.models.Papel;
import br.com.galvodor.nomenclutura.NomenclaturaFactory;
import br.com.galvodor.nomenclutura.produto.ProdutoNomenclatura;
import br.com.galvodor.services.AtendimentoApi;
import br.com.galvodor.services.ListaSelecaoItemSimplesService;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.Constantes;
import br.com.galvodor.util.Util;

import com.google.android.material.textfield.TextInputLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import net.danlew.android.joda.JodaTimeAndroid;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class AtendimentoPesquisarActivity extends AppCompatActivity {

    private AppCompatCheckBox filtrarPorTodosCondominios;
    private Empresa empresa;
    private Contrato contratoSelecionado;
    private TextInputLayout textInputLayoutUnidade;

    /**
     * Keys for the extras written on the Intent sent to the results screen, which must read them
     * under the same names.
     */
    public static final String CONST_PERFIL_MASTER = "perfil_master";
    public static final int CONST_SEM_VALOR = -1;
    public static final int DATA_NULA = 0;
    public static final String CONST_CODIGO_ATENDIMENTO = "codigo_atendimento";
    public static final String CONST_DATA_INICIAL = "data_inicial";
    public static final String CONST_DATA_FINAL = "data_final";
    public static final String CONST_AVALIACOES_SELECIONADAS = "avaliacoes_selecionadas";
    public static final String CONST_ASSUNTO_SELECIONADO = "assunto_selecionado";
    public static final String CONST_LISTA_ATENDENTES = "lista_atendentes";
    /**
     * Request code for the results screen; its OK reply reaches the last branch of
     * onActivityResult, which may finish this screen.
     */
    public static final int CONST_VOLTA_RESULTADO = 12;
    /**
     * Request code for the status picker, matched in onActivityResult.
     */
    public static final int CODIGO_SELECAO_STATUS_ATENDIMENTO = 255;
    private AutoCompleteTextView atendimentoPesquisarCodigo;
    private AutoCompleteTextView atendimentoPesquisarDataInicial;
    private AutoCompleteTextView atendimentoPesquisarDataFinal;
    private AutoCompleteTextView atendimentoTxtViewAvaliacoesEscolhidas;
    private AutoCompleteTextView atendimentoPesquisarTxtViewAssunto;
    private AutoCompleteTextView statusAtendimento;
    private AutoCompleteTextView txtAtendimentoPesquisarUnidade;
    private TextView atendimentoPesquisarLimparFiltro;
    private AutoCompleteTextView nomeSolicitante;
    private String nomePessoa;
    private Button atendimentoPesquisarAplicarFiltro;
    private int idClienteGroup;
    /**
     * Stays null when the stored contract or company needed by the role is missing; then subjects
     * are never loaded and Apply does nothing.
     */
    private Integer idEmpresa;
    /**
     * Empty until listarAssuntos succeeds; opening the subject picker earlier shows whatever this
     * list holds at click time.
     */
    private ArrayList<AssuntoAtendimento> assuntos = new ArrayList<>();
    /**
     * Replaced by the list returned from the evaluations picker and emptied by limparFiltro; sent
     * only by the master variant.
     */
    private ArrayList<StatusAvaliacao> avaliacoesSelecionadas = new ArrayList<>();
    private AssuntoAtendimento assuntoSelecionado;
    private StatusAtendimento statusAtendimentoSelecionado;
    /**
     * Null means no unit filter, in which case the idContrato extra is left off.
     */
    private Integer idContrato = null;
    /**
     * Epoch milliseconds in timeZone, or null when not chosen; the start is set to the start of
     * its day and the end to 23:59:59 of its day, so the range covers both chosen days in full.
     */
    private Long dataInicial = null;
    private Long dataFinal = null;
    /**
     * Gates the unit and evaluation filters and picks the master route on Apply; it must be set
     * before those setup methods run.
     */
    private boolean ehAdministradorMaster;
    private Papel papel;
    private AtendimentoApi api;
    private DateTimeZone timeZone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views are bound first, then role, company, contract and zone are loaded,
        // because obterDadosDaPesquisa reads them and sets ehAdministradorMaster, which the unit
        // and evaluation setup below depend on.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_atendimento_pesquisar);
        findViews();

        api = new AtendimentoApi(this);

        papel = Armazenamento.obterPapel(this);

        // Joda's time zone data is initialised here, ahead of the DateTimeZone obtained next and
        // used by both date pickers.
        JodaTimeAndroid.init(this);

        timeZone = Util.obterTimeZone(this);


        empresa = Armazenamento.obterEmpresa(this);
        contratoSelecionado = Armazenamento.obterContrato(this);

        obterDadosDaPesquisa();
        configuraToolbar();
        opcaoDoFiltroPorUnidade();
        pegarDataInicial();
        pegarDataFinal();
        selecionarAssuntos();
        opcaoFiltroPorAvaliacoes();
        limparFiltro();
        aplicarFiltro();
        selecaoDeStatusDoAtendimento();

    }

    /**
     * Offers every StatusAtendimento value; the choice comes back under
     * CODIGO_SELECAO_STATUS_ATENDIMENTO.
     */
    private void selecaoDeStatusDoAtendimento() {

        statusAtendimento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new ListaSelecaoItemSimplesService(
                        AtendimentoPesquisarActivity.this
                        , R.string.selecione_o_status
                        , Arrays.asList(StatusAtendimento.values())).getIntent();
                startActivityForResult(intent, CODIGO_SELECAO_STATUS_ATENDIMENTO);
            }
        });
    }

    /**
     * A condomino takes ids from the stored contract's company and is locked to that contract,
     * never master; other roles take ids from the stored company and are master only if
     * administrators. If the needed stored object is null, idClienteGroup stays 0 and idEmpresa
     * stays null.
     */
    private void obterDadosDaPesquisa() {
        if (Util.ehPerfilCondomino(papel)) {
            if (contratoSelecionado != null) {
                idClienteGroup = contratoSelecionado.getEmpresa().getIdClienteGroup();
                idEmpresa = contratoSelecionado.getEmpresa().getIdEmpresa();
                idContrato = contratoSelecionado.getIdContrato();
                ehAdministradorMaster = false;
            }
        } else {
            if (empresa != null) {
                idClienteGroup = empresa.getIdClienteGroup();
                idEmpresa = empresa.getIdEmpresa();
                ehAdministradorMaster = Util.ehPerfilAdministrador(papel);
            }
        }

        ProdutoNomenclatura nomenclatura = NomenclaturaFactory.getInstance(this).produtoNomenclatura();
        // The unit field starts with the nomenclature's prompt text rather than a real unit.
        txtAtendimentoPesquisarUnidade.setText(nomenclatura.selecionarUmaUnidade(this));

        // Subjects are fetched only once a company id is known.
        if (idEmpresa != null) {
            listarAssuntos(api, idEmpresa);
        }

        // Only administrators see the all-condominiums checkbox; unchecking it shows the unit
        // field again but does not restore the cleared idContrato.
        if (Util.ehPerfilAdministrador(papel)) {
            filtrarPorTodosCondominios.setVisibility(View.VISIBLE);
            filtrarPorTodosCondominios.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // filtrando por todos os condomínios, a unidade deixa de valer
                        textInputLayoutUnidade.setVisibility(View.GONE);
                        txtAtendimentoPesquisarUnidade.setText(null);
                        idContrato = null;
                    } else {
                        textInputLayoutUnidade.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            // Kept unchecked when hidden, so isChecked() stays false in both result methods.
            filtrarPorTodosCondominios.setVisibility(View.GONE);
            filtrarPorTodosCondominios.setChecked(false);
        }
    }

    /**
     * Passes the assuntos list as it is at click time; the chosen subject returns under
     * ActivitySelecaoItens.CODIGO_SELECAO_ITEM as ITEM_SELECIONADO_EXTRA_KEY.
     */
    private void selecionarAssuntos() {
        atendimentoPesquisarTxtViewAssunto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new ListaSelecaoItemSimplesService(
                        AtendimentoPesquisarActivity.this
                        , R.string.selecione_o_status
                        , assuntos).getIntent();
                AtendimentoPesquisarActivity.this.startActivityForResult(intent, ActivitySelecaoItens.CODIGO_SELECAO_ITEM);
            }
        });
    }

    private void pegarDataFinal() {
        atendimentoPesquisarDataFinal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The Calendar uses the same zone as the saved value, so the preselected day is
                // the day that was stored; with no end date it opens on today.
                Calendar calendar = Calendar.getInstance(timeZone.toTimeZone());
                if (dataFinal != null) {
                    calendar.setTimeInMillis(dataFinal);
                } else {
                    calendar.setTime(new Date());
                }

                int ano = calendar.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, as DatePickerDialog expects, so it is passed
                // unchanged.
                int mes = calendar.get(Calendar.MONTH);
                int dia = calendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(
                        AtendimentoPesquisarActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int month, int dayOfMonth) {
                                // Joda months start at 1, hence month + 1: picking the third month
                                // gives month 2 and withDate gets 3. Time 23:59:59.000 keeps the
                                // whole chosen day inside the range.
                                Date date = DateTime.now().withZone(timeZone).withDate(year, month + 1, dayOfMonth).withTime(23, 59, 59, 0).toDate();

                                String dataFormatada = new SimpleDateFormat(
                                        AtendimentoPesquisarActivity.this.getString(R.string.selecao_data_vencimento),
                                        Util.obterLinguaDispositivoSistema(AtendimentoPesquisarActivity.this)).format(date);

                                // The value is stored before the check below so the comparison
                                // uses the new end date.
                                dataFinal = date.getTime();

                                atendimentoPesquisarDataFinal.setText(dataFormatada);
                                checarPeriodoDatas();
                            }
                        }, ano, mes, dia);
                datePickerDialog.show();
                // show() does not wait for a choice, so this check runs on the values held before
                // the picker opened.
                checarPeriodoDatas();
            }
        });
    }

    private void pegarDataInicial() {
        atendimentoPesquisarDataInicial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance(timeZone.toTimeZone());
                if (dataInicial != null) {
                    calendar.setTimeInMillis(dataInicial);
                } else {
                    calendar.setTime(new Date());
                }

                int ano = calendar.get(Calendar.YEAR);
                int mes = calendar.get(Calendar.MONTH);
                int dia = calendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(
                        AtendimentoPesquisarActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int month, int day) {
                                // The start is the first moment of the chosen day in timeZone;
                                // Joda's withTimeAtStartOfDay gives that even on a day whose
                                // midnight is skipped by a clock change.
                                Date date = DateTime.now()
                                        .withZone(timeZone)
                                        .withDate(year, month + 1, day)
                                        .withTimeAtStartOfDay()
                                        .toDate();

                                String dataFormatada = new SimpleDateFormat(
                                        AtendimentoPesquisarActivity.this.getString(R.string.selecao_data_vencimento),
                                        Util.obterLinguaDispositivoSistema(AtendimentoPesquisarActivity.this)).format(date);

                                dataInicial = date.getTime();
                                atendimentoPesquisarDataInicial.setText(dataFormatada);
                                // Re-checked with the new start; an end earlier than it disables
                                // Apply.
                                checarPeriodoDatas();
                            }
                        }, ano, mes, dia);
                datePickerDialog.show();

                checarPeriodoDatas();
            }
        });
    }

    /**
     * Only a master administrator can pick a unit; the picker replies under request code 15 with a
     * Contrato. For others the field is hidden, and a condomino keeps the contract set in
     * obterDadosDaPesquisa.
     */
    private void opcaoDoFiltroPorUnidade() {
        if (ehAdministradorMaster) {
            txtAtendimentoPesquisarUnidade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AtendimentoPesquisarActivity.this, SelecaoUnidadeReservaActivity.class);
                    startActivityForResult(intent, 15);
                }
            });
        } else {
            textInputLayoutUnidade.setVisibility(View.GONE);
        }
    }

    private void configuraToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.atendimento_pesquisar_title));
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Master only: the picker gets every StatusAvaliacao plus the current selection, and starts
     * itself; the list it returns is read in onActivityResult from ITENS_SELECIONADOS_EXTRA_KEY.
     */
    private void opcaoFiltroPorAvaliacoes() {
        if (ehAdministradorMaster) {
            atendimentoTxtViewAvaliacoesEscolhidas.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ListaSelecaoItemSimplesService(AtendimentoPesquisarActivity.this
                            , R.string.selecione_o_status
                            , Arrays.asList(StatusAvaliacao.values())
                            , avaliacoesSelecionadas).startActivityForResult();
                }
            });
        } else {
            atendimentoTxtViewAvaliacoesEscolhidas.setVisibility(View.GONE);
        }
    }

    /**
     * Resets every text field and selection; idContrato goes back to the stored contract for a
     * condomino, else null. Apply is re-enabled because both dates are cleared, so no bad range
     * can remain.
     */
    private void limparFiltro() {
        atendimentoPesquisarLimparFiltro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                atendimentoPesquisarDataInicial.setText(null);
                atendimentoPesquisarDataFinal.setText(null);
                atendimentoPesquisarCodigo.setText(null);
                txtAtendimentoPesquisarUnidade.setText(null);
                atendimentoPesquisarTxtViewAssunto.setText(null);
                atendimentoTxtViewAvaliacoesEscolhidas.setText(null);
                dataInicial = null;
                dataFinal = null;
                statusAtendimento.setText(null);
                statusAtendimentoSelecionado = null;
                nomePessoa = null;
                nomeSolicitante.setText(null);
                assuntoSelecionado = null;
                idContrato = Util.ehPerfilCondomino(papel) && contratoSelecionado != null
                        ? contratoSelecionado.getIdContrato() : null;
                configBotaoFiltro(true);
                avaliacoesSelecionadas.clear();
            }
        });
    }

    private void aplicarFiltro() {
        // The launching Intent's extras are read once here and reused on every tap.
        final Bundle bundle = getIntent().getExtras();
        atendimentoPesquisarAplicarFiltro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A blank name becomes null so the nomePessoa extra is null rather than empty.
                nomePessoa = nomeSolicitante.getText().toString();
                if (nomePessoa.isEmpty()) {
                    nomePessoa = null;
                }
                // Without a company id the tap is ignored.
                if (idEmpresa == null) {
                    return;
                }
                // A master administrator always uses the master route; others use
                // irParaResultadoPesquisa only when launched with extras, since it reads
                // tipoAtendimento from them, and fall back to the master route otherwise.
                if (Util.ehPerfilAdministrador(papel) && ehAdministradorMaster) {
                    irParaResultadoPesquisaMaster(idEmpresa, idContrato);
                } else {
                    if (bundle != null) {
                        irParaResultadoPesquisa(bundle, idEmpresa, idContrato);
                    } else {
                        irParaResultadoPesquisaMaster(idEmpresa, idContrato);
                    }
                }
            }
        });
    }

    /**
     * Must run before any setup method in onCreate, as all of them use these views.
     */
    private void findViews() {
        atendimentoPesquisarAplicarFiltro = findViewById(R.id.atendimento_pesquisar_aplicar_filtro);
        filtrarPorTodosCondominios = findViewById(R.id.filtrarPorTodosCondominios);
        textInputLayoutUnidade = findViewById(R.id.unidadeFiltroTextInput);
        // The unit hint comes from a string resource id given by the nomenclature.
        textInputLayoutUnidade.setHint(
                getString(NomenclaturaFactory
                .getInstance(this)
                .produtoNomenclatura()
                .unidade()));
        atendimentoPesquisarCodigo = findViewById(R.id.codigoAtendimento);
        txtAtendimentoPesquisarUnidade = findViewById(R.id.unidade);
        nomeSolicitante = findViewById(R.id.nomeSolicitante);
        atendimentoPesquisarDataInicial = findViewById(R.id.dataInicial);
        atendimentoTxtViewAvaliacoesEscolhidas = findViewById(R.id.avaliacao);
        atendimentoPesquisarDataFinal = findViewById(R.id.dataFinal);
        atendimentoPesquisarTxtViewAssunto = findViewById(R.id.assunto);
        statusAtendimento = findViewById(R.id.statusAtendimento);
        atendimentoPesquisarLimparFiltro = findViewById(R.id.atendimento_pesquisar_limpar_filtro);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow just closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Non-OK replies change no filter.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ActivitySelecaoItens.CODIGO_SELECAO_ITEM) {
                // This request code serves both the subject picker and the evaluations picker;
                // which extra is present tells them apart.
                if (data.hasExtra("ITEM_SELECIONADO_EXTRA_KEY")) {

                    assuntoSelecionado = data.getParcelableExtra("ITEM_SELECIONADO_EXTRA_KEY");
                    if (assuntoSelecionado != null) {
                        atendimentoPesquisarTxtViewAssunto.setText(assuntoSelecionado.getNome());
                        atendimentoPesquisarTxtViewAssunto.setVisibility(View.VISIBLE);
                    }
                } else if (data.hasExtra("ITENS_SELECIONADOS_EXTRA_KEY")) {
                    // The returned list replaces the current selection rather than adding to it.
                    avaliacoesSelecionadas = data.getParcelableArrayListExtra("ITENS_SELECIONADOS_EXTRA_KEY");
                    StringBuilder avaliacoes = new StringBuilder();
                    if (!avaliacoesSelecionadas.isEmpty()) {
                        for (StatusAvaliacao statusAvaliacao : avaliacoesSelecionadas) {
                            avaliacoes.append(getString(statusAvaliacao.getIdString())).append(", ");
                        }
                        // remove a vírgula final
                        avaliacoes.deleteCharAt(avaliacoes.length() - 2);
                        atendimentoTxtViewAvaliacoesEscolhidas.setVisibility(View.VISIBLE);
                        atendimentoTxtViewAvaliacoesEscolhidas.setText(avaliacoes);
                    } else {
                        // An empty selection clears the text, and the empty list is what gets
                        // sent.
                        atendimentoTxtViewAvaliacoesEscolhidas.setText(null);
                    }
                }
            } else if (requestCode == 15) {
                // The unit picker returns a serialized Contrato; its id becomes the contract
                // filter.
                Contrato contrato = (Contrato) data.getSerializableExtra("contratoSelecionado");
                if (contrato != null) {
                    idContrato = contrato.getIdContrato();

                    String segmento = "";
                    // With a segment the label reads "segment / object", e.g. "B / 101"; with an
                    // empty segment only the object is shown.
                    if (!contrato.getNomeSegmento().equals("")) {
                        segmento = contrato.getNomeSegmento() + " / ";
                    }

                    String unidadeFormatada = segmento + contrato.getObjeto();
                    txtAtendimentoPesquisarUnidade.setText(unidadeFormatada);
                    txtAtendimentoPesquisarUnidade.setVisibility(View.VISIBLE);

                }
            } else if (requestCode == CODIGO_SELECAO_STATUS_ATENDIMENTO) {

                // A null status means no status filter, shown as the "all" label.
                statusAtendimentoSelecionado = data.getParcelableExtra("ITEM_SELECIONADO_EXTRA_KEY");
                if (statusAtendimentoSelecionado != null) {
                    // getIdString returns a string resource id, so setText(int) shows its text.
                    this.statusAtendimento.setText(statusAtendimentoSelecionado.getIdString());
                } else {
                    this.statusAtendimento.setText(R.string.filtro_todos);
                }

            } else if (data.getBooleanExtra(Constantes.LIMPAR_FILTRO, true)) {
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    //extraindo os dados dos assuntos atendimentos
    private void listarAssuntos(AtendimentoApi api, int idEmpresa) {
        // The request is asynchronous; on success assuntos is replaced, and on connection error or
        // timeout RequestInterceptor's own handling runs and the list is left as it was.
        api.listarAssuntos(idClienteGroup, idEmpresa, new RequestInterceptor<ArrayList<AssuntoAtendimento>>(this) {
            @Override
            public void onSuccess(ArrayList<AssuntoAtendimento> assuntoAtendimentos) {
                assuntos = assuntoAtendimentos;
            }

            @Override
            public void onErroConexao(String resposta) {
                super.onErroConexao(resposta);
            }

            @Override
            public void onTimeOut(String resposta) {
                super.onTimeOut(resposta);
            }
        });
    }

    // metodo para direcionar o campos escolhidos
    public void irParaResultadoPesquisa(Bundle bundle, int idEmpresa, Integer idContrato) {
        // Unlike the master route, this sends tipoAtendimento from the launch extras (false when
        // missing) and sends neither the master flag nor the evaluations.
        Intent intent = new Intent(this, AtendimentoResultadoPesquisaActivity.class);
        intent.putExtra("tipoAtendimento", bundle.getBoolean("tipoAtendimento"));
        intent.putExtra(CONST_CODIGO_ATENDIMENTO, atendimentoPesquisarCodigo.getText().toString());
        intent.putExtra("idClienteGroup", idClienteGroup);
        // The cast picks the putExtra(String, Parcelable) overload, so a null status is sent as
        // null.
        intent.putExtra("STATUS_ATENDIMENTO_SELECIONDADO", (Parcelable) statusAtendimentoSelecionado);
        intent.putExtra("idEmpresa", idEmpresa);
        if (idContrato != null) {
            intent.putExtra("idContrato", idContrato);
        }

        // The flag is added only when true, so the receiver sees it absent otherwise.
        if (Util.ehPerfilAdministrador(papel) && filtrarPorTodosCondominios.isChecked()) {
            intent.putExtra("LISTAR_TODOS_OS_CONDOMINIOS", filtrarPorTodosCondominios.isChecked());
        }

        // dataInicial is a Long, which matches putExtra(String, Serializable) without unboxing, so
        // a null date is stored as null instead of throwing.
        intent.putExtra(CONST_DATA_INICIAL, dataInicial);
        intent.putExtra(CONST_DATA_FINAL, dataFinal);
        intent.putExtra("nomePessoa", nomePessoa);
        intent.putExtra(CONST_ASSUNTO_SELECIONADO, (Parcelable) assuntoSelecionado);
        startActivityForResult(intent, CONST_VOLTA_RESULTADO);
    }

    //direcionando caso seja Master
    public void irParaResultadoPesquisaMaster(int idEmpresa, Integer idContrato) {
        // Also used for non-master users launched without extras; it always sets the master flag
        // and adds the evaluations list.
        Intent intent = new Intent(this, AtendimentoResultadoPesquisaActivity.class);
        intent.putExtra(CONST_PERFIL_MASTER, true);
        intent.putExtra(CONST_CODIGO_ATENDIMENTO, atendimentoPesquisarCodigo.getText().toString());
        intent.putExtra("idClienteGroup", idClienteGroup);
        intent.putExtra("idEmpresa", idEmpresa);
        if (idContrato != null) {
            intent.putExtra("idContrato", idContrato);
        }

        if (Util.ehPerfilAdministrador(papel) && filtrarPorTodosCondominios.isChecked()) {
            intent.putExtra("LISTAR_TODOS_OS_CONDOMINIOS", filtrarPorTodosCondominios.isChecked());
        }

        intent.putExtra(CONST_ASSUNTO_SELECIONADO, (Parcelable) assuntoSelecionado);
        intent.putExtra("STATUS_ATENDIMENTO_SELECIONDADO", (Parcelable) statusAtendimentoSelecionado);
        // The ArrayList goes through putExtra(String, Serializable); an empty list means no
        // evaluation filter.
        intent.putExtra(CONST_AVALIACOES_SELECIONADAS, avaliacoesSelecionadas);
        intent.putExtra(CONST_DATA_INICIAL, dataInicial);
        intent.putExtra("nomePessoa", nomePessoa);
        intent.putExtra(CONST_DATA_FINAL, dataFinal);
        startActivityForResult(intent, CONST_VOLTA_RESULTADO);
    }

    /**
     * With both dates set, an end before the start shows a warning and disables Apply: start at
     * day 10 00:00 and end at day 9 23:59:59 disables, while end at day 10 23:59:59 enables. With
     * one date set Apply is enabled; with none its state is left unchanged.
     */
    private void checarPeriodoDatas() {
        if ((dataInicial != null) && (dataFinal != null)) {
            if (new Date(dataFinal).before(new Date(dataInicial))) {
                Toast.makeText(this, getString(R.string.cobrancas_data_final), Toast.LENGTH_SHORT).show();
                configBotaoFiltro(false);
            } else {
                configBotaoFiltro(true);
            }
        } else if ((dataInicial != null) || (dataFinal != null)) {
            configBotaoFiltro(true);
        }
    }

    /**
     * Besides enabling or disabling, the button background is tinted with SRC_ATOP: accent colour
     * when active, light text colour when inactive.
     */
    private void configBotaoFiltro(boolean isActive) {
        if (isActive) {
            atendimentoPesquisarAplicarFiltro.setEnabled(true);
            atendimentoPesquisarAplicarFiltro.getBackground().setColorFilter(getResources().getColor(R.color.accent_color), PorterDuff.Mode.SRC_ATOP);
        } else {
            atendimentoPesquisarAplicarFiltro.setEnabled(false);
            atendimentoPesquisarAplicarFiltro.getBackground().setColorFilter(getResources().getColor(R.color.textos_claro), PorterDuff.Mode.SRC_ATOP);
        }
    }

}
