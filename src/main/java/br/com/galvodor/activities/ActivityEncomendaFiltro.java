/*
 * Builds a package filter form and opens the results screen with the chosen criteria packed into a
 * nested Bundle. onCreate wires the views, then a permission check shows either the unit field or
 * the pickup-person field; on the unit path it asks the server how many segments exist to decide
 * whether a block must be picked before a unit. The four date fields share one picker flow: the
 * picker writes the shared dataSelecionada and then sets the field's text, and that field's text
 * watcher copies the date into its own millisecond field, rejecting future days and inverted
 * ranges. Block, unit and contract choices arrive through the SeletorBlocoUnidade listener
 * callbacks and activity results, and the clear button resets every field to its empty state.
 */
package br.com.galvodor.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.galvodor.R;
import br.com.galvodor.enums.EncomendaStatus;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.Empresa;
import br.com.galvodor.models.Funcionalidade;
import br.com.galvodor.models.Segmento;
import br.com.galvodor.models.TotalRegistros;
import br.com.galvodor.nomenclutura.NomenclaturaFactory;
import br.com.galvodor.nomenclutura.produto.ProdutoNomenclatura;
import br.com.galvodor.services.CondominioApi;
import br.com.galvodor.services.ListaSelecaoItemSimplesService;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.TextWatcherUtil;
import br.com.galvodor.util.Util;
import br.com.galvodor.util.persistencia.FuncionalidadeRepo;

import com.google.android.material.textfield.TextInputLayout;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Activity responsável por filtrar encomendas tendo como parâmetro
 * período de recebimento, período de retirada, destinatário, remetente, protocolo, unidade, bloco, responsável retirada e status.
 */
public class ActivityEncomendaFiltro extends AppCompatActivity
        implements SeletorBlocoUnidade.Listener {

    /**
     * Order matters here: produtoNomenclatura must exist before findViews, because the hints are
     * read from it, and findViews must run before any method that touches the view fields,
     * including gerenciaFuncionalidade and the listener setup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_encomenda_filtro);
        produtoNomenclatura = NomenclaturaFactory.getInstance(this).produtoNomenclatura();
        seletorBlocoUnidade = new SeletorBlocoUnidade(this);
        // Kept for the search click, which runs a different permission check
        // (podeVerEGerenciarEncomendas) than the one used to choose which fields are shown.
        funcionalidades = new FuncionalidadeRepo(this).obterFuncionalidadesFull();
        // Zero means no date chosen. The range checks and the search only treat values above 0 as
        // set.
        dataInicioPeriodoRecebimento = 0;
        dataFinalPeriodoRecebimento = 0;
        dataInicioPeriodoRetirada = 0;
        dataFinalPeriodoRetirada = 0;
        findViews();
        // Initial contract for the search. receberContrato may replace it later, including with
        // null.
        contrato = Armazenamento.obterContrato(this);
        gerenciaFuncionalidade();
        configuraActionBar();
        encomendaFiltroStatus.setText(null);
        selecionaStatusDaEncomenda();
        limparFiltro();
        efetuarPesquisaComFiltros();
        requestUnidade();
        adicionaListenersInputsData();
    }

    /**
     * Start fields pass true and end fields pass false, so a start date begins at midnight and an
     * end date runs to the last millisecond of its day.
     */
    private void adicionaListenersInputsData(){
        getDate(encomendaPeriodoRecebimentoDataInicial, true);
        getDate(encomendaPeriodoRecebimentoDataFinal, false);
        getDate(encomendaPeriodoRetiradaDataInicial, true);
        getDate(encomendaPeriodoRetiradaDataFinal, false);
        // Runs after the picker has set dataSelecionada and written the text. It copies the date,
        // then undoes it if the day is after today or after an already chosen end date. For
        // example, an end date on the 5th followed by a start date on the 10th is cleared with a
        // toast.
        encomendaPeriodoRecebimentoDataInicial.addTextChangedListener(new TextWatcherUtil(new TextWatcherUtil.Delegate() {
            @Override
            public void textChanged() {
                // Clearing the text, whether from validation, the clear button or a cancelled
                // picker, re-enters this watcher with empty text and takes the else branch, which
                // leaves the stored value at 0.
                if (dataSelecionada != null && !encomendaPeriodoRecebimentoDataInicial.getText().toString().isEmpty()) {
                    dataInicioPeriodoRecebimento = dataSelecionada.getTime();
                    if (dataMaiorQueDataAtual()) {
                        toastDeValidacao(getString(R.string.data_maior_data_atual));
                        encomendaPeriodoRecebimentoDataInicial.setText(null);
                        dataInicioPeriodoRecebimento = 0;
                    } else {
                        if (dataFinalPeriodoRecebimento > 0) {
                            Date data_final = new Date(dataFinalPeriodoRecebimento);
                            // Start and end on the same day pass this check: 00:00:00.000 on the
                            // 5th is not after 23:59:59.999 on the 5th.
                            if (dataSelecionada.after(data_final)) {
                                toastDeValidacao(getString(R.string.data_inicio_maior_data_fim));
                                encomendaPeriodoRecebimentoDataInicial.setText(null);
                                dataInicioPeriodoRecebimento = 0;
                            }
                        }
                    }
                } else {
                    dataInicioPeriodoRecebimento = 0;
                }
            }
        }));
        // Mirror of the start watcher. Here the already stored start date is compared against the
        // newly picked end date.
        encomendaPeriodoRecebimentoDataFinal.addTextChangedListener(new TextWatcherUtil(new TextWatcherUtil.Delegate() {
            @Override
            public void textChanged() {
                if (dataSelecionada != null && !encomendaPeriodoRecebimentoDataFinal.getText().toString().isEmpty()) {
                    dataFinalPeriodoRecebimento = dataSelecionada.getTime();
                    if (dataMaiorQueDataAtual()) {
                        toastDeValidacao(getString(R.string.data_maior_data_atual));
                        encomendaPeriodoRecebimentoDataFinal.setText(null);
                        dataFinalPeriodoRecebimento = 0;
                    } else if (dataInicioPeriodoRecebimento > 0) {
                        Date data_inicial = new Date(dataInicioPeriodoRecebimento);
                        // A start on the 10th with an end picked on the 5th makes this true, so
                        // the end text is cleared and its value goes back to 0.
                        if (data_inicial.after(dataSelecionada)) {
                            encomendaPeriodoRecebimentoDataFinal.setText(null);
                            toastDeValidacao(getString(R.string.data_final_anterior_a_data_incial));
                            dataFinalPeriodoRecebimento = 0;
                        }
                    }
                }else {
                    dataFinalPeriodoRecebimento = 0;
                }
            }
        }));
        // Same rules as the receipt period, applied to the pickup period. Each period's start and
        // end are only compared with each other, never with the other period's dates.
        encomendaPeriodoRetiradaDataInicial.addTextChangedListener(new TextWatcherUtil(new TextWatcherUtil.Delegate() {
            @Override
            public void textChanged() {
                if (dataSelecionada != null && !encomendaPeriodoRetiradaDataInicial.getText().toString().isEmpty()) {
                    dataInicioPeriodoRetirada = dataSelecionada.getTime();
                    if (dataMaiorQueDataAtual()) {
                        toastDeValidacao(getString(R.string.data_maior_data_atual));
                        encomendaPeriodoRetiradaDataInicial.setText(null);
                        dataInicioPeriodoRetirada = 0;
                    } else {
                        if (dataFinalPeriodoRetirada > 0) {
                            Date data_final = new Date(dataFinalPeriodoRetirada);
                            if (dataSelecionada.after(data_final)) {
                                dataInicioPeriodoRetirada = 0;
                                toastDeValidacao(getString(R.string.data_inicio_maior_data_fim));
                                encomendaPeriodoRetiradaDataInicial.setText(null);
                            }
                        }
                    }
                } else {
                    dataInicioPeriodoRetirada = 0;
                }
            }
        }));
        // End date of the pickup period. It is checked against today and against the pickup start
        // only.
        encomendaPeriodoRetiradaDataFinal.addTextChangedListener(new TextWatcherUtil(new TextWatcherUtil.Delegate() {
            @Override
            public void textChanged() {
                if (dataSelecionada != null && !encomendaPeriodoRetiradaDataFinal.getText().toString().isEmpty()) {
                    dataFinalPeriodoRetirada = dataSelecionada.getTime();
                    if (dataMaiorQueDataAtual()) {
                        toastDeValidacao(getString(R.string.data_maior_data_atual));
                        encomendaPeriodoRetiradaDataFinal.setText(null);
                        dataFinalPeriodoRetirada = 0;
                    } else {
                        if (dataInicioPeriodoRetirada > 0) {
                            Date data_inicial = new Date(dataInicioPeriodoRetirada);
                            if (data_inicial.after(dataSelecionada)) {
                                toastDeValidacao(getString(R.string.data_final_anterior_a_data_incial));
                                dataFinalPeriodoRetirada = 0;
                                encomendaPeriodoRetiradaDataFinal.setText(null);
                            }
                        }
                    }
                } else {
                    dataFinalPeriodoRetirada = 0;
                }
            }
        }));
    }
    /**
     * Compares the picked date against 23:59:59.999 today rather than now. Any date today is accepted,
     * including an end date stamped 23:59:59.999, and only later days are rejected.
     */
    private boolean dataMaiorQueDataAtual() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        Date dataAtual = calendar.getTime();
        // A null picked date counts as not in the future, so the watchers never reject it here.
        return dataSelecionada != null && dataSelecionada.after(dataAtual);
    }

    /**
     * A failed check hides the unit field and shows the pickup-person field. A passed check does
     * the reverse and, when a company is stored, requests the segment count. Without a stored
     * company, this path never reveals the block field.
     */
    private void gerenciaFuncionalidade() {
        List<Funcionalidade> funcionalidades = new FuncionalidadeRepo(this).obterFuncionalidadesFull();
        if (!Util.usuarioPossuiPermissao("O_VER_ENCOMENDAS_GER", "F_ENCOMENDA", funcionalidades)) {
            encomendaFiltroUnidadeTextInputLayout.setVisibility(View.GONE);
            encomendaResponsavelRetiradaTextInputLayout.setVisibility(View.VISIBLE);
        } else {
            encomendaResponsavelRetiradaTextInputLayout.setVisibility(View.GONE);
            encomendaFiltroUnidadeTextInputLayout.setVisibility(View.VISIBLE);
            Empresa empresa = Armazenamento.obterEmpresa(this);
            if (empresa != null) {
                CondominioApi condominioApi = new CondominioApi(this);
                condominioApi.obterTotalRegistrosDeSegmentos(empresa.getIdClienteGroup(), empresa.getIdEmpresa(), requestTotalRegistroDeSegmentos());
            }
        }
    }

    /**
     * Handles the segment count response. The block field is only made visible here.
     */
    private RequestInterceptor<TotalRegistros> requestTotalRegistroDeSegmentos() {
        return new RequestInterceptor<TotalRegistros>(this) {
            @Override
            public void onSuccess(TotalRegistros resultado) {
                super.onSuccess(resultado);
                // Stored so the clear button can tell whether the unit field must be disabled
                // again until a block is chosen.
                totalRegistros = resultado;
                // A count of 3, for instance, shows the block field and makes it open block
                // selection. A count of 0 skips blocks and enables the unit field directly. With
                // blocks, receberBloco is what enables the unit field.
                if (resultado.getTotalRegistros().intValue() > 0) {
                    Log.i("TOTAL_SEGMENTO", String.valueOf(resultado.getTotalRegistros()));
                    encomendaFiltroBlocoTextInputLayout.setVisibility(View.VISIBLE);
                    encomendaFiltroBloco.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            seletorBlocoUnidade.selecaoDeBloco();
                        }
                    });

                } else {
                    encomendaFiltroUnidade.setEnabled(true);
                }
            }

            @Override
            public void onError(int resultCode, String resultado) {
                // The failure is only logged, so the block field keeps its earlier visibility.
                super.onError(resultCode, resultado);
                Log.e("SEGMENTOS_ERROR_REQUEST", resultado);
            }

            @Override
            public void postRequest() {
                super.postRequest();
            }
        };
    }
    /**
     * Unit selection is scoped by the current segment, which is null until a block has been
     * picked.
     */
    private void requestUnidade(){
        encomendaFiltroUnidade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                seletorBlocoUnidade.selecaoUnidade(segmento);
            }
        });
    }


    /**
     * The selector sees every result first, so block and unit picks come back through its listener
     * callbacks before the checks below run.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        seletorBlocoUnidade.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // A successful return from the results screen closes this filter screen as well.
            if (requestCode == ActivityEncomendaResultadoFiltro.KEY_LIMPAR_FILTRO) {
                finish();
            } else if (requestCode == ActivitySelecaoItens.CODIGO_SELECAO_ITEM) {
                // The status list returns the chosen EncomendaStatus as a parcelable. Its string
                // resource becomes the field text.
                if(data != null && data.hasExtra("ITEM_SELECIONADO_EXTRA_KEY")) {
                    encomendaStatus = data.getParcelableExtra("ITEM_SELECIONADO_EXTRA_KEY");
                    if (encomendaStatus != null){
                        encomendaFiltroStatus.setText(getString(encomendaStatus.getIdString()));
                    }

                }

            }
        }

    }

    /**
     * Only non-empty criteria are put into the inner bundle, so the results screen can treat a
     * missing key as no filter. That bundle is nested under ENCOMENDA_FILTRO_PARAMS_KEY.
     */
    private void efetuarPesquisaComFiltros() {
        efetuarFiltro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String destinatario = getTextFromAutoComplete(encomendaFiltroDestinatario);
                String remetente = getTextFromAutoComplete(encomendaFiltroRemetente);
                String protocolo = getTextFromAutoComplete(encomendaFiltroProtocolo);
                String responsavelRetirada = getTextFromAutoComplete(encomendaFiltroResponsavelRetirada);
                // Reads the same protocol field as protocolo, so the value sent below matches the
                // one tested for emptiness.
                String cod_encomenda = getTextFromAutoComplete(encomendaFiltroProtocolo);
                String unidade = getTextFromAutoComplete(encomendaFiltroUnidade);
                Bundle bundle = new Bundle();
                // With this permission the unit is sent as the selected contract's objeto and id,
                // and it is sent only if a contract exists. Without it, the typed unit text is
                // sent as objeto together with the stored contract's id.
                if (Util.podeVerEGerenciarEncomendas(funcionalidades)) {
                    if (!unidade.isEmpty() && contrato != null) {
                        bundle.putString("objeto", contrato.getObjeto());
                        bundle.putInt("idContrato", contrato.getIdContrato());
                    }
                } else {
                    if (!unidade.isEmpty()) {
                        bundle.putString("objeto", unidade);
                        bundle.putInt("idContrato", contrato.getIdContrato());
                    }
                }
                // Sent whenever a block has been chosen, even if no unit has been picked yet.
                if (segmento != null) {
                    bundle.putLong("idSegmento", segmento.getIDSegmentoEmpresa());
                }
                if (encomendaStatus != null) {
                    bundle.putInt("status", encomendaStatus.getValor());
                }
                if (!destinatario.isEmpty()) {
                    bundle.putString("destinatario", destinatario);
                }
                if (!remetente.isEmpty()) {
                    bundle.putString("remetente", remetente);
                }
                if (!responsavelRetirada.isEmpty()) {
                    bundle.putString("responsavelRetirada", responsavelRetirada);
                }
                // Receipt and pickup dates go out as epoch milliseconds, using the midnight or
                // 23:59:59.999 boundaries that getDate set.
                if (!protocolo.isEmpty()) {
                    bundle.putString("codigoEncomenda", cod_encomenda);
                }
                if (dataInicioPeriodoRecebimento > 0) {
                    bundle.putLong("dataInicioRecebimento", dataInicioPeriodoRecebimento);
                }
                if (dataFinalPeriodoRecebimento > 0) {
                    bundle.putLong("dataFimRecebimento", dataFinalPeriodoRecebimento);
                }
                if (dataInicioPeriodoRetirada > 0) {
                    bundle.putLong("dataInicioRetirada", dataInicioPeriodoRetirada);
                }
                if (dataFinalPeriodoRetirada > 0) {
                    bundle.putLong("dataFimRetirada", dataFinalPeriodoRetirada);

                }
                Intent intent = new Intent(ActivityEncomendaFiltro.this, ActivityEncomendaResultadoFiltro.class);
                Bundle extras = new Bundle();
                extras.putBundle("ENCOMENDA_FILTRO_PARAMS_KEY", bundle);
                intent.putExtras(extras);
                // The request code doubles as the close signal handled in onActivityResult.
                ActivityEncomendaFiltro.this.startActivityForResult(intent, ActivityEncomendaResultadoFiltro.KEY_LIMPAR_FILTRO);
            }
        });
    }

    /**
     * Trimmed, so a field holding only spaces counts as empty and adds no criterion.
     */
    private String getTextFromAutoComplete(AutoCompleteTextView autoCompleteTextView) {
        return autoCompleteTextView.getText().toString().trim();
    }

    /**
     * The date fields are cleared first. Their watchers fire with empty text and set the longs to
     * 0, and the explicit resets below then repeat this.
     */
    private void limparFiltro() {
        limparFiltro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                encomendaPeriodoRecebimentoDataFinal.setText(null);
                encomendaPeriodoRecebimentoDataInicial.setText(null);
                encomendaPeriodoRetiradaDataInicial.setText(null);
                encomendaPeriodoRetiradaDataFinal.setText(null);
                dataInicioPeriodoRecebimento = 0;
                dataFinalPeriodoRecebimento = 0;
                dataInicioPeriodoRetirada = 0;
                dataFinalPeriodoRetirada = 0;
                clearText(encomendaFiltroDestinatario);
                clearText(encomendaFiltroProtocolo);
                clearText(encomendaFiltroRemetente);
                clearText(encomendaFiltroResponsavelRetirada);
                // The status must be nulled, and not just its text, because the search reads
                // encomendaStatus rather than the field.
                encomendaStatus = null;
                encomendaFiltroStatus.setText(null);
                encomendaFiltroUnidade.setText(null);
                encomendaFiltroBloco.setText(null);
                // When segments exist, the unit field is disabled again, so a block has to be
                // picked before a unit, as at startup.
                if(totalRegistros != null && totalRegistros.getTotalRegistros().intValue() > 0){
                    encomendaFiltroUnidade.setEnabled(false);
                }
                segmento = null;
            }
        });
    }

    private void clearText(AutoCompleteTextView autoCompleteTextView) {
        autoCompleteTextView.setText(null);
    }

    /**
     * Lists every EncomendaStatus value. The pick is handled in the item-selection branch of
     * onActivityResult.
     */
    private void selecionaStatusDaEncomenda() {
        encomendaFiltroStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<EncomendaStatus> status = Arrays.asList(EncomendaStatus.values());
                new ListaSelecaoItemSimplesService(
                        ActivityEncomendaFiltro.this, R.string.selecione_o_status, status).startActivityForResult();
            }
        });

    }

    /**
     * zeraAhHora selects the time of day. A start date becomes 00:00:00.000 and an end date becomes
     * 23:59:59.999, so a range of the 5th to the 5th covers that whole day. The milliseconds are
     * set explicitly, since Calendar.set with a date and time does not touch them.
     */
    private void getDate(final EditText input, final boolean zeraAhHora) {
        input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.esconderTeclado(ActivityEncomendaFiltro.this);
                // A fresh Calendar on each click, so the dialog opens on today and holds no time
                // left from an earlier pick.
                final Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(ActivityEncomendaFiltro.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, final int year, final int month, final int dayOfMonth) {
                        if(zeraAhHora) {
                            calendar.set(year, month, dayOfMonth, 0, 0, 0);
                            calendar.set(Calendar.MILLISECOND, 0);
                        }
                        else{
                            calendar.set(year, month, dayOfMonth, 23, 59, 59);
                            calendar.set(Calendar.MILLISECOND, 999);
                        }
                        // Assigned before setText, because setText triggers the field's watcher,
                        // which reads dataSelecionada.
                        dataSelecionada = calendar.getTime();
                        String data = Util.dateFormat(ActivityEncomendaFiltro.this).format(dataSelecionada);
                        input.setText(data);
                    }
                }, year, month, day);
                datePickerDialog.show();
                datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        // Clearing the text makes the watcher reset that field's stored date to 0.
                        // Afterwards the shared date is dropped.
                        input.setText(null);
                        dataSelecionada = null;
                        dialogInterface.dismiss();
                    }
                });
            }
        });
    }

    private void toastDeValidacao(String messagem) {
        Toast.makeText(this, messagem, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sets the toolbar as the action bar with an up arrow. That arrow is handled in
     * onOptionsItemSelected.
     */
    private void configuraActionBar() {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(getString(R.string.filtrar_encomendas));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is consumed, and it just closes the screen. Every other item returns
        // false.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }

    private void findViews() {
        encomendaFiltroProtocolo = findViewById(R.id.encomendaFiltroProtocolo);
        encomendaFiltroUnidade = findViewById(R.id.encomendaFiltroUnidade);
        encomendaFiltroUnidadeTextInputLayout = findViewById(R.id.unidadeTextInputLayout);
        // The unit and block hints come from the product nomenclature, not from fixed layout
        // strings.
        encomendaFiltroUnidadeTextInputLayout.setHint(getString(produtoNomenclatura.unidade()));
        encomendaFiltroBlocoTextInputLayout = findViewById(R.id.encomendaFiltroBlocoTextInputLayout);
        encomendaFiltroBloco = findViewById(R.id.encomendaFiltroBloco);
        encomendaFiltroBlocoTextInputLayout.setHint(getString(produtoNomenclatura.bloco()));
        encomendaFiltroResponsavelRetirada = findViewById(R.id.encomendaFiltroResponsavelRetirada);
        encomendaResponsavelRetiradaTextInputLayout = findViewById(R.id.encomendaResponsavelRetiradaTextInputLayout);
        encomendaFiltroDestinatario = findViewById(R.id.encomendaFiltroDestinatario);
        encomendaFiltroRemetente = findViewById(R.id.encomendaFiltroRementente);
        encomendaFiltroStatus = findViewById(R.id.encomendaFiltroStatus);
        encomendaPeriodoRecebimentoDataInicial = findViewById(R.id.encomendaPeriodoRecebimentoDataInicial);
        encomendaPeriodoRecebimentoDataFinal = findViewById(R.id.encomendaPeriodoRecebimentoDataFinal);
        encomendaPeriodoRetiradaDataInicial = findViewById(R.id.encomendaPeriodoRetiradaDataInicial);
        encomendaPeriodoRetiradaDataFinal = findViewById(R.id.encomendaPeriodoRetiradaDataFinal);
        efetuarFiltro = findViewById(R.id.encomendaAplicarFiltroButton);
        limparFiltro = findViewById(R.id.encomendaLimparFiltro);
    }
    @Override
    public void receberUnidade(String unidade) {

    }

    /**
     * Any unit text is cleared when a block arrives, so a unit chosen under another block is not
     * kept. A non-null block enables the unit field and shows the block's name.
     */
    @Override
    public void receberBloco(Segmento segmento) {
        this.segmento = segmento;
        encomendaFiltroUnidade.setText(null);
        if(segmento != null) {
            encomendaFiltroUnidade.setEnabled(true);
            encomendaFiltroBloco.setText(segmento.getNome());
        }
    }

    /**
     * The contract's objeto becomes the unit text. A null contract leaves the field empty, so the
     * search adds no unit criterion.
     */
    @Override
    public void receberContrato(Contrato contrato) {
        encomendaFiltroUnidade.setText(null);
        this.contrato = contrato;
        if(contrato != null) {
            encomendaFiltroUnidade.setText(contrato.getObjeto());
        }
    }

    /**
     * Gives the selector this activity to start its selection screens from and deliver results to.
     */
    @Override
    public Activity getActivity() {
        return this;
    }


    private AutoCompleteTextView encomendaFiltroProtocolo, encomendaFiltroDestinatario,
            encomendaPeriodoRecebimentoDataFinal, encomendaPeriodoRecebimentoDataInicial,
            encomendaPeriodoRetiradaDataFinal, encomendaPeriodoRetiradaDataInicial, encomendaFiltroRemetente,
            encomendaFiltroResponsavelRetirada, encomendaFiltroStatus, encomendaFiltroUnidade, encomendaFiltroBloco;
    private TextInputLayout encomendaFiltroUnidadeTextInputLayout, encomendaResponsavelRetiradaTextInputLayout, encomendaFiltroBlocoTextInputLayout;
    private TextView efetuarFiltro, limparFiltro;
    /**
     * Epoch milliseconds of each chosen period bound, where 0 means unset. Only the text watchers
     * and the clear button change them.
     */
    private long dataInicioPeriodoRecebimento, dataFinalPeriodoRecebimento, dataInicioPeriodoRetirada, dataFinalPeriodoRetirada;
    private EncomendaStatus encomendaStatus;
    /**
     * Shared hand-off between the date picker and the four text watchers. It holds the most recent
     * pick, or null after a cancel.
     */
    private Date dataSelecionada;
    private SeletorBlocoUnidade seletorBlocoUnidade;
    private Contrato contrato;
    private Segmento segmento;
    private List<Funcionalidade> funcionalidades;
    /**
     * Null until the segment count request succeeds. The clear button checks for that before
     * reading it.
     */
    private TotalRegistros totalRegistros;
    private ProdutoNomenclatura produtoNomenclatura;
}
