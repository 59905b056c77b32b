/*
 * Android screen where the user builds a filter for the occurrence book: occurrence type,
 * notifying and offending block or unit, a registration date range, a closing date range and a
 * status. On creation it takes the client group and company ids from the stored contract
 * (condomino profile) or from the stored company, then asks the API how many segments exist to
 * decide whether the block fields show. Picks come back through onActivityResult (type and status
 * pickers) and through the SeletorBlocoUnidade listener callbacks, with two flags recording
 * whether the open picker serves the notifying or the offending side. Applying the filter puts
 * every non-null criterion into extras and opens the results screen; when that screen returns
 * RESULT_OK, this one finishes too.
 */
package br.com.galvodor.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.galvodor.R;
import br.com.galvodor.enums.OcorrenciaStatus;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.Empresa;
import br.com.galvodor.models.Segmento;
import br.com.galvodor.models.TipoOcorrencia;
import br.com.galvodor.models.TotalRegistros;
import br.com.galvodor.nomenclutura.NomenclaturaFactory;
import br.com.galvodor.nomenclutura.produto.ProdutoNomenclatura;
import br.com.galvodor.services.CondominioApi;
import br.com.galvodor.services.ListaSelecaoItemSimplesService;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.Util;

import com.google.android.material.textfield.TextInputLayout;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class LivroDeOcorrenciaPesquisarActivity extends AppCompatActivity implements SeletorBlocoUnidade.Listener {

    /**
     * Extra keys shared with the results screen; that screen must read each key with the same
     * value type written here.
     */
    public static final String
            TIPO_OCORRENCIA = "tipo_ocorrencia",
            CONTRATO_NOTIFICANTE = "contrato_notificante",
            SEGMENTO_NOTIFICANTE = "segmento_notificante",
            DATA_INICIAL = "data_incial",
            DATA_FINAL = "data_final",
            DATA_ENCERRAMENTO_FINAL = "data_encerramento_final",
            DATA_ENCERRAMENTO_INICIO = "data_encerramento_inicio",
            CONTRATO_INFRATOR = "contrato_infrator",
            SEGMENTO_INFRATOR = "segmento_infrator",
            OCORRENCIA_STATUS = "ocorrencia_status";

    /**
     * Block input containers, shown or hidden once the segment count request answers.
     */
    private TextInputLayout
            ocorrenciaBlocoNotificanteContainer,
            ocorrenciaBlocoInfratorContainer;

    /**
     * Status picked from the status list; null means the search is not filtered by status.
     */
    private OcorrenciaStatus ocorrenciaStatus;
    private Button ocorrenciaBtnAplicarFiltro;
    private LinearLayout ocorrenciaLlLimparFiltro;
    private EditText
            ocorrenciaStatusEditText,
            ocorrenciaDataEncerramentoFinal,
            ocorrenciaDataEncerramentoInicial,
            ocorrenciaEdtTipo,
            ocorrenciaEdtBlocoNotificante,
            ocorrenciaEdtUnidadeNotificante,
            ocorrenciaEdtBlocoInfrator,
            ocorrenciaEdtUnidadeInfratora,
            ocorrenciaEdtDataInicial,
            ocorrenciaEdtDataFinal;
    private RelativeLayout ocorrenciaRLDataInicial;

    /**
     * Supplies the string resources used as hints for the block and unit fields.
     */
    private ProdutoNomenclatura produtoNomenclatura;
    private TipoOcorrencia tipoOcorrencia;
    /**
     * Opens the block and unit pickers and reports picks back through receberBloco and
     * receberContrato.
     */
    private SeletorBlocoUnidade seletorBlocoUnidade;
    /**
     * A chosen unit (contract) outranks its side's chosen block (segment) when the filter is
     * applied.
     */
    private Contrato contratoNotificante;
    private Contrato contratoInfrator;
    private Segmento segmentoNotificante;
    private Segmento segmentoInfrator;

    /**
     * Contract id of the stored contract for a condomino profile, null for any other profile.
     */
    private Integer idContrato;

    /**
     * Ids of the chosen contracts, written in receberContrato alongside the Contrato objects.
     */
    private int idContratoNotificante;
    private int idContratoInfratora;
    /**
     * Passed to the segment count request in onCreate.
     */
    private int idClienteGroup;
    private int idEmpresa;

    /**
     * Time zone used to build, bound-check and format every picked date.
     */
    private DateTimeZone timeZone;

    /**
     * Set by the click handlers just before a picker opens and read by the callbacks to choose the
     * side: true for notifying, false for offending.
     */
    private boolean unidadeNotificante;
    private boolean blocoNotificante;

    /**
     * This code is also handled in onActivityResult. When the results screen returns
     * RESULT_OK, this screen finishes as well.
     */
    private final int RESULT_PESQUISA = 1;

    /**
     * Range bounds in epoch milliseconds; null means that side of the range is open. Start values
     * are the start of the chosen day and end values are 23:59:59 on it, both in timeZone.
     */
    private Long dataInicial = null;
    private Long dataFinal = null;
    private Long dataFechamentoInicial;
    private Long dataFechamentoFinal;

    /**
     * Id of the chosen occurrence type, set when the type picker returns.
     */
    private Long idTipo;
    /**
     * Stays false until the segment count response arrives, so until then unit clicks open the
     * unit picker without a block.
     */
    private boolean possuiBloco;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_livro_de_ocorrencia_pesquisar);
        seletorBlocoUnidade = new SeletorBlocoUnidade(this);
        // Must be set before findView, which reads it to build the field hints.
        produtoNomenclatura = NomenclaturaFactory.getInstance(this).produtoNomenclatura();

        // Runs after setContentView so the lookups find the inflated views.
        findView();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.ocorrencia_pesquisar_title));
        setSupportActionBar(toolbar);
        // The Up arrow shown here is handled in onOptionsItemSelected as a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        timeZone = Util.obterTimeZone(LivroDeOcorrenciaPesquisarActivity.this);

        // The profile decides where the ids come from; only the condomino branch stores a contract
        // id.
        boolean condomino = Util.ehPerfilCondomino(Armazenamento.obterPapel(this));

        if (condomino) {
            Contrato contrato = Armazenamento.obterContrato(this);

            idClienteGroup = contrato.getEmpresa().getIdClienteGroup();
            idEmpresa = contrato.getEmpresa().getIdEmpresa();
            idContrato = contrato.getIdContrato();
        } else {
            Empresa empresa = Armazenamento.obterEmpresa(this);
            idClienteGroup = empresa.getIdClienteGroup();
            idEmpresa = empresa.getIdEmpresa();
            idContrato = null;
        }

        // Asynchronous; the interceptor's onSuccess sets possuiBloco and the block container
        // visibility.
        new CondominioApi(this).obterTotalRegistrosDeSegmentos(idClienteGroup, idEmpresa, requestTotalRegistroDeSegmentos());

        ocorrenciaEdtTipo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LivroDeOcorrenciaPesquisarActivity.this, SelecaoTipoOcorrenciaActivity.class);
                // Request code 21 is matched in onActivityResult, which reads the chosen type.
                startActivityForResult(intent, 21);
            }
        });

        ocorrenciaEdtBlocoNotificante.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the notifying side, so receberBloco stores the next block in
                // segmentoNotificante.
                blocoNotificante = true;
                seletorBlocoUnidade.selecaoDeBloco();
            }
        });

        ocorrenciaEdtUnidadeNotificante.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unidadeNotificante = true;

                // When blocks exist, units are listed per chosen block, so the click does nothing
                // until a notifying block is picked. Without blocks the picker lists units with no
                // block.
                if (possuiBloco) {

                    if (segmentoNotificante != null) {
                        seletorBlocoUnidade.selecaoUnidade(segmentoNotificante);
                    }

                } else {
                    seletorBlocoUnidade.selecaoUnidade();
                }
            }
        });

        ocorrenciaEdtBlocoInfrator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // False routes the next block pick to the offending side.
                blocoNotificante = false;
                seletorBlocoUnidade.selecaoDeBloco();
            }
        });

        ocorrenciaEdtUnidadeInfratora.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                unidadeNotificante = false;

                // Same rule as the notifying unit: with blocks present, an offending block must be
                // chosen first.
                if (possuiBloco) {

                    if (segmentoInfrator != null) {
                        seletorBlocoUnidade.selecaoUnidade(segmentoInfrator);
                    }

                } else {
                    seletorBlocoUnidade.selecaoUnidade();
                }
            }
        });

        ocorrenciaStatusEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen status is read back in onActivityResult under
                // ActivitySelecaoItens.CODIGO_SELECAO_ITEM.
                new ListaSelecaoItemSimplesService(LivroDeOcorrenciaPesquisarActivity.this, R.string.status, Arrays.asList(OcorrenciaStatus.values())).startActivityForResult();
            }
        });

        ocorrenciaDataEncerramentoInicial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on the stored closing start date if there is one, else on
                // today, as seen in timeZone.
                Calendar calendar = Calendar.getInstance(timeZone.toTimeZone());

                if (dataFechamentoInicial != null) {
                    calendar.setTimeInMillis(dataFechamentoInicial);
                } else {
                    calendar.setTime(new Date());
                }

                int ano = calendar.get(Calendar.YEAR);
                // Calendar months are zero-based, as are DatePickerDialog months; onDateSet adds 1
                // because Joda months start at 1, so March arrives as 2 and becomes withDate(year,
                // 3, day).
                int mes = calendar.get(Calendar.MONTH);
                int dia = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePicker = new DatePickerDialog(LivroDeOcorrenciaPesquisarActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                                // Takes the current instant, moves it into timeZone, swaps in the
                                // chosen date and drops the time to the start of that day, so the
                                // bound covers the whole chosen day.
                                Date dateSelected = DateTime.now(DateTimeZone.UTC)
                                        .withZone(timeZone)
                                        .withDate(year, monthOfYear + 1, dayOfMonth)
                                        .withTimeAtStartOfDay()
                                        .toDate();

                                // A start after the stored end is rejected: the start is cleared
                                // rather than kept at its old value, and a message is shown.
                                if (dataFechamentoFinal != null && dateSelected.after(new Date(dataFechamentoFinal))) {
                                    ocorrenciaDataEncerramentoInicial.setText(null);
                                    dataFechamentoInicial = null;
                                    Toast.makeText(LivroDeOcorrenciaPesquisarActivity.this, getString(R.string.data_inicio_maior_data_fim), Toast.LENGTH_SHORT).show();
                                } else {
                                    // Pattern from a string resource, locale from the device
                                    // language and zone from timeZone, so the text shows the same
                                    // day that was stored.
                                    String formato = getString(R.string.selecao_data_vencimento);
                                    SimpleDateFormat sdf = new SimpleDateFormat(formato, Util.obterLinguaDispositivoSistema(LivroDeOcorrenciaPesquisarActivity.this));
                                    sdf.setTimeZone(timeZone.toTimeZone());
                                    String dataStr = sdf.format(dateSelected);
                                    dataFechamentoInicial = dateSelected.getTime();
                                    ocorrenciaDataEncerramentoInicial.setText(dataStr);
                                }

                            }
                        }, ano, mes, dia);
                datePicker.show();
            }
        });


        ocorrenciaDataEncerramentoFinal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance(timeZone.toTimeZone());

                if (dataFechamentoFinal != null) {
                    calendar.setTimeInMillis(dataFechamentoFinal);
                } else {
                    calendar.setTime(new Date());
                }

                int ano = calendar.get(Calendar.YEAR);
                int mes = calendar.get(Calendar.MONTH);
                int dia = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePicker = new DatePickerDialog(LivroDeOcorrenciaPesquisarActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                                // An end date is stored as 23:59:59.000 on the chosen day, so the
                                // whole day is inside the range. For example, picking the 10th
                                // stores the 10th at 23:59:59 in timeZone.
                                Date dateSelected = DateTime.now(DateTimeZone.UTC)
                                        .withZone(timeZone)
                                        .withDate(year, monthOfYear + 1, dayOfMonth)
                                        .withTime(23, 59, 59, 0)
                                        .toDate();

                                // An end before the stored start is rejected and cleared,
                                // mirroring the start picker's check.
                                if (dataFechamentoInicial != null && dateSelected.before(new Date(dataFechamentoInicial))) {
                                    ocorrenciaDataEncerramentoFinal.setText(null);
                                    dataFechamentoFinal = null;
                                    Toast.makeText(LivroDeOcorrenciaPesquisarActivity.this, getString(R.string.data_final_anterior_a_data_incial), Toast.LENGTH_SHORT).show();
                                } else {
                                    String formato = getString(R.string.selecao_data_vencimento);
                                    SimpleDateFormat sdf = new SimpleDateFormat(formato, Util.obterLinguaDispositivoSistema(LivroDeOcorrenciaPesquisarActivity.this));
                                    sdf.setTimeZone(timeZone.toTimeZone());

                                    // Wrapping the millis in a Joda DateTime and converting back
                                    // yields the same instant, so the formatted text matches the
                                    // stored end value.
                                    String dataStr = sdf.format(new org.joda.time.DateTime(dateSelected.getTime(), DateTimeZone.getDefault()).toDate());
                                    dataFechamentoFinal = dateSelected.getTime();
                                    ocorrenciaDataEncerramentoFinal.setText(dataStr);
                                }

                            }
                        }, ano, mes, dia);
                datePicker.show();
            }
        });

        ocorrenciaEdtDataInicial.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Registration start date picker; it follows the same flow as the closing start
                // picker but reads and writes dataInicial.
                Calendar calendar = Calendar.getInstance(timeZone.toTimeZone());

                if (dataInicial != null) {
                    calendar.setTimeInMillis(dataInicial);
                } else {
                    calendar.setTime(new Date());
                }

                int ano = calendar.get(Calendar.YEAR);
                int mes = calendar.get(Calendar.MONTH);
                int dia = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePicker = new DatePickerDialog(LivroDeOcorrenciaPesquisarActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(final DatePicker view, final int year, final int month, final int dayOfMonth) {

                                // Start of the chosen day in timeZone; month + 1 converts the
                                // dialog's zero-based month to Joda's one-based month.
                                Date dateSelected = DateTime.now(DateTimeZone.UTC)
                                        .withZone(timeZone)
                                        .withDate(
                                                year,
                                                month + 1,
                                                dayOfMonth)
                                        .withTimeAtStartOfDay()
                                        .toDate();

                                // Rejects a start later than the stored end: the stored start is
                                // cleared, not the end.
                                if (dataFinal != null && dateSelected.after(new Date(dataFinal))) {
                                    dataInicial = null;
                                    ocorrenciaEdtDataInicial.setText(null);
                                    Toast.makeText(LivroDeOcorrenciaPesquisarActivity.this, getString(R.string.data_inicio_maior_data_fim), Toast.LENGTH_SHORT).show();
                                } else {
                                    String formato = getString(R.string.selecao_data_vencimento);
                                    SimpleDateFormat sdf = new SimpleDateFormat(formato, Util.obterLinguaDispositivoSistema(LivroDeOcorrenciaPesquisarActivity.this));
                                    sdf.setTimeZone(timeZone.toTimeZone());
                                    String dataStr = sdf.format(dateSelected);
                                    dataInicial = dateSelected.getTime();
                                    ocorrenciaEdtDataInicial.setText(dataStr);
                                }
                            }
                        }, ano, mes, dia);
                datePicker.show();
            }
        });

        ocorrenciaEdtDataFinal.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Registration end date picker, paired with dataInicial for the range check.
                Calendar calendar = Calendar.getInstance(timeZone.toTimeZone());

                if (dataFinal != null) {
                    calendar.setTimeInMillis(dataFinal);
                } else {
                    calendar.setTime(new Date());
                }

                int ano = calendar.get(Calendar.YEAR);
                int mes = calendar.get(Calendar.MONTH);
                int dia = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePicker = new DatePickerDialog(LivroDeOcorrenciaPesquisarActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, final int year, final int monthOfYear, final int dayOfMonth) {

                                // The end of the day is stored as 23:59:59.000 in timeZone on the
                                // chosen date.
                                Date dateSelected = DateTime.now(DateTimeZone.UTC)
                                        .withZone(timeZone)
                                        .withDate(
                                                year,
                                                monthOfYear + 1,
                                                dayOfMonth)
                                        .withTime(23, 59, 59, 0)
                                        .toDate();

                                // Rejects an end earlier than the stored start; with no start
                                // stored, any end is accepted.
                                if (dataInicial != null && dateSelected.before(new Date(dataInicial))) {
                                    dataFinal = null;
                                    ocorrenciaEdtDataFinal.setText(null);
                                    Toast.makeText(LivroDeOcorrenciaPesquisarActivity.this, getString(R.string.data_final_anterior_a_data_incial), Toast.LENGTH_SHORT).show();
                                } else {
                                    String formato = getString(R.string.selecao_data_vencimento);
                                    SimpleDateFormat sdf = new SimpleDateFormat(formato, Util.obterLinguaDispositivoSistema(LivroDeOcorrenciaPesquisarActivity.this));
                                    sdf.setTimeZone(timeZone.toTimeZone());
                                    String dataStr = sdf.format(dateSelected);
                                    dataFinal = dateSelected.getTime();
                                    ocorrenciaEdtDataFinal.setText(dataStr);
                                }
                            }
                        }, ano, mes, dia);
                datePicker.show();
            }
        });

        ocorrenciaBtnAplicarFiltro.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(LivroDeOcorrenciaPesquisarActivity.this, LivroDeOcorrenciaResultadoPesquisaActivity.class);

                // Type and block or unit go into this Bundle, while dates and status go straight
                // into the intent; putExtras later merges both into the same extras.
                Bundle bundle = new Bundle();

                if (tipoOcorrencia != null) {
                    // Written as a long, while contract ids below are ints and segment ids are
                    // longs.
                    bundle.putLong(TIPO_OCORRENCIA, tipoOcorrencia.getIDTipoOcorrencia());
                }

                // Sends the unit when one is chosen, and the block only otherwise. For example,
                // with block A and unit 101 picked, only CONTRATO_NOTIFICANTE is sent.
                if (contratoNotificante != null)  {
                    bundle.putInt(CONTRATO_NOTIFICANTE, contratoNotificante.getIdContrato());
                } else if (segmentoNotificante != null) {
                    bundle.putLong(SEGMENTO_NOTIFICANTE, segmentoNotificante.getIDSegmentoEmpresa());
                }

                // Same precedence for the offending side: the contract first, the segment only
                // without one.
                if (contratoInfrator != null) {
                    bundle.putInt(CONTRATO_INFRATOR, contratoInfrator.getIdContrato());
                } else if (segmentoInfrator != null) {
                    bundle.putLong(SEGMENTO_INFRATOR, segmentoInfrator.getIDSegmentoEmpresa());
                }

                if (dataInicial != null) {
                    intent.putExtra(DATA_INICIAL, dataInicial);
                }

                if (dataFinal != null) {
                    intent.putExtra(DATA_FINAL, dataFinal);
                }

                if (dataFechamentoInicial != null) {
                    intent.putExtra(DATA_ENCERRAMENTO_INICIO, dataFechamentoInicial);
                }

                if (dataFechamentoFinal != null) {
                    intent.putExtra(DATA_ENCERRAMENTO_FINAL, dataFechamentoFinal);
                }

                if (ocorrenciaStatus != null) {
                    // The cast selects the Serializable overload of putExtra.
                    intent.putExtra(OCORRENCIA_STATUS, (Serializable) ocorrenciaStatus);
                }

                intent.putExtras(bundle);

                // Started under RESULT_PESQUISA so an OK return closes this screen as well.
                startActivityForResult(intent, RESULT_PESQUISA);
            }
        });

        ocorrenciaLlLimparFiltro.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {

                // Resets every criterion value and its text; possuiBloco, the side flags and the
                // enabled state of the unit fields stay as they are.
                tipoOcorrencia = null;
                ocorrenciaEdtTipo.setText("");

                segmentoNotificante = null;
                contratoNotificante = null;
                ocorrenciaEdtBlocoNotificante.setText("");
                ocorrenciaEdtUnidadeNotificante.setText("");

                segmentoInfrator = null;
                contratoInfrator = null;
                ocorrenciaEdtBlocoInfrator.setText("");
                ocorrenciaEdtUnidadeInfratora.setText("");

                dataInicial = null;
                ocorrenciaEdtDataInicial.setText("");

                dataFinal = null;
                ocorrenciaEdtDataFinal.setText("");

                ocorrenciaStatusEditText.setText(null);
                ocorrenciaDataEncerramentoInicial.setText(null);
                dataFechamentoInicial = null;
                dataFechamentoFinal= null;

                ocorrenciaStatus = null;
                ocorrenciaDataEncerramentoFinal.setText(null);
            }
        });
    }

    /**
     * Binds the views and sets the block and unit hints from the nomenclature, so
     * produtoNomenclatura must already be set.
     */
    private void findView() {
        ocorrenciaBlocoNotificanteContainer = findViewById(R.id.ocorrencia_pesquisar_bloco_notificante_container);
        // These two containers are only needed to set their hints, so they stay local.
        TextInputLayout ocorrenciaUnidadeNotificanteContainer = findViewById(R.id.ocorrencia_pesquisar_edt_unidade_notificante_container);
        TextInputLayout ocorrenciaUnidadeInfratoraContainer = findViewById(R.id.ocorrencia_pesquisar_edt_unidade_infratora_container);

        ocorrenciaBlocoNotificanteContainer.setHint(getString(produtoNomenclatura.bloco()));
        ocorrenciaBlocoInfratorContainer = findViewById(R.id.ocorrencia_pesquisar_bloco_infrator_container);
        ocorrenciaBlocoInfratorContainer.setHint(getString(produtoNomenclatura.bloco()));
        ocorrenciaUnidadeInfratoraContainer.setHint(getString(produtoNomenclatura.unidadeInfratora()));
        ocorrenciaUnidadeNotificanteContainer.setHint(getString(produtoNomenclatura.unidadeNotificante()));

        ocorrenciaStatusEditText = findViewById(R.id.ocorrencia_status);
        ocorrenciaDataEncerramentoInicial = findViewById(R.id.ocorrencia_data_encerramento_inicial);
        ocorrenciaDataEncerramentoFinal = findViewById(R.id.ocorrencia_data_encerramento_final);
        ocorrenciaEdtTipo = findViewById(R.id.ocorrencia_pesquisar_edt_tipo);
        ocorrenciaEdtBlocoNotificante = findViewById(R.id.ocorrencia_pesquisar_edt_bloco_notificante);
        ocorrenciaEdtUnidadeNotificante = findViewById(R.id.ocorrencia_pesquisar_edt_unidade_notificante);
        ocorrenciaEdtBlocoInfrator = findViewById(R.id.ocorrencia_pesquisar_edt_bloco_infrator);
        ocorrenciaEdtUnidadeInfratora = findViewById(R.id.ocorrencia_pesquisar_edt_unidade_infratora);
        ocorrenciaEdtDataInicial = findViewById(R.id.ocorrencia_pesquisar_edt_data_inicial);
        ocorrenciaEdtDataFinal = findViewById(R.id.ocorrencia_pesquisar_edt_data_final);
        ocorrenciaLlLimparFiltro = findViewById(R.id.ocorrencia_pesquisar_ll_limpar_filtro);
        ocorrenciaBtnAplicarFiltro = findViewById(R.id.ocorrencia_pesquisar_btn_aplicar_filtro);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // Treats the toolbar Up arrow as a back press; other items go to the default handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded before the result code is checked, so the selector sees every result,
        // including canceled ones.
        seletorBlocoUnidade.onActivityResult(requestCode, resultCode, data);

        // Non-OK results leave all current picks unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESULT_PESQUISA:
                    // The results screen returned OK, so this filter screen closes too.
                    finish();
                    break;
                case 21:
                    // Assumes an OK result carries a TipoOcorrencia under "TipoSelecionado"; a
                    // missing extra would fail on the next line.
                    tipoOcorrencia = (TipoOcorrencia) data.getSerializableExtra("TipoSelecionado");
                    idTipo = tipoOcorrencia.getIDTipoOcorrencia();
                    ocorrenciaEdtTipo.setText(tipoOcorrencia.getDescricao());
                    ocorrenciaEdtTipo.setVisibility(View.VISIBLE);
                    break;
                case ActivitySelecaoItens.CODIGO_SELECAO_ITEM:
                    // Read as a Parcelable, while applying the filter writes it as a Serializable;
                    // a null status leaves the text unchanged.
                    ocorrenciaStatus = data.getParcelableExtra("ITEM_SELECIONADO_EXTRA_KEY");
                    if (ocorrenciaStatus != null)
                        ocorrenciaStatusEditText.setText(ocorrenciaStatus.getIdText());
                    break;
                default: break;
            }
        }
    }

    /**
     * A null contract is ignored; otherwise unidadeNotificante decides which side receives the
     * unit, and its object text fills the matching field.
     */
    @Override public void receberContrato(Contrato contrato) {
        if (contrato != null) {
            if (unidadeNotificante) {
                contratoNotificante = contrato;
                idContratoNotificante = contrato.getIdContrato();
                ocorrenciaEdtUnidadeNotificante.setText(contratoNotificante.getObjeto());
                ocorrenciaEdtUnidadeNotificante.setVisibility(View.VISIBLE);
            } else {
                contratoInfrator = contrato;
                idContratoInfratora = contrato.getIdContrato();
                ocorrenciaEdtUnidadeInfratora.setText(contratoInfrator.getObjeto());
                ocorrenciaEdtUnidadeInfratora.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Ignored; units are kept only as Contrato values delivered to receberContrato.
     */
    @Override public void receberUnidade(String unidade) { }

    /**
     * A new block replaces that side's segment and drops its unit pick: the contract is nulled and
     * the unit text cleared and enabled, so a unit from another block is never sent. Null is
     * ignored.
     */
    @Override public void receberBloco(Segmento segmento) {
        if (segmento != null) {
            if (blocoNotificante) {
                segmentoNotificante = segmento;
                contratoNotificante = null;
                ocorrenciaEdtBlocoNotificante.setText(segmento.getNome());
                ocorrenciaEdtUnidadeNotificante.setEnabled(true);
                limparSelecao(ocorrenciaEdtUnidadeNotificante);
            } else {
                segmentoInfrator = segmento;
                contratoInfrator = null;
                ocorrenciaEdtBlocoInfrator.setText(segmento.getNome());
                ocorrenciaEdtUnidadeInfratora.setEnabled(true);
                limparSelecao(ocorrenciaEdtUnidadeInfratora);
            }
        }
    }

    /**
     * Gives the selector the activity it needs to start pickers and receive results.
     */
    @Override public Activity getActivity() {
        return LivroDeOcorrenciaPesquisarActivity.this;
    }

    private RequestInterceptor<TotalRegistros> requestTotalRegistroDeSegmentos() {
        // Builds the callback for the segment count request issued in onCreate.
        return new RequestInterceptor<TotalRegistros>(this) {
            @Override public void onSuccess(TotalRegistros resultado) {
                super.onSuccess(resultado);
                // Any count above zero means the company has blocks. For example, 0 hides both
                // block fields, while 3 shows them and makes unit clicks require a block.
                possuiBloco = resultado.getTotalRegistros() > 0;

                if (possuiBloco) {
                    ocorrenciaBlocoNotificanteContainer.setVisibility(View.VISIBLE);
                    ocorrenciaBlocoInfratorContainer.setVisibility(View.VISIBLE);
                } else {
                    ocorrenciaBlocoNotificanteContainer.setVisibility(View.GONE);
                    ocorrenciaBlocoInfratorContainer.setVisibility(View.GONE);
                }
            }

            // Defers to the base interceptor; possuiBloco stays false, so the unit pickers list
            // units without a block.
            @Override public void onError(int resultCode, String resultado) {
                super.onError(resultCode, resultado);
            }

            @Override public void postRequest() {
                super.postRequest();
            }
        };
    }

    /**
     * Clears the field and leaves it enabled for a new unit pick.
     */
    private void limparSelecao(EditText editText) {
        editText.setText("");
        editText.setEnabled(true);
    }

}
