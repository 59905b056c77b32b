/*
 * Collects the filters for a search of cobrancas (start and end dates, a reference month, a status
 * and, for profiles other than condomino, a unit) and opens CobrancasResultadoPesquisaActivity
 * with them as extras. onCreate must run findViews before any listener setup, and getIntentArgs
 * seeds the status before the user changes it. The date pickers, the month dialog and the status
 * and unit screens write into the shared fields dataInicial, dataFinal, mesReferencia,
 * situacaoCobranca and idContrato, which the apply button reads at click time. Results from the
 * status list, the unit selector (request code 15) and the results screen all come back through
 * onActivityResult.
 */
package br.com.galvodor.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.galvodor.R;
import br.com.galvodor.enums.SituacaoCobranca;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.Empresa;
import br.com.galvodor.nomenclutura.NomenclaturaFactory;
import br.com.galvodor.nomenclutura.produto.ProdutoNomenclatura;
import br.com.galvodor.services.ListaSelecaoItemSimplesService;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.DataUtil;
import br.com.galvodor.util.Util;
import br.com.galvodor.views.MesReferenciaDialog;

import com.google.android.material.textfield.TextInputLayout;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CobrancasGesFiltroActivity extends AppCompatActivity {

    /**
     * Extra key the results screen uses to say whether this screen should close; a missing extra
     * counts as true, so this screen finishes unless the result carries false.
     */
    public final static String RESULTADO_REQUISICAO_EXIBIR_COBRANCAS = "RESULTADO_REQUISICAO_EXIBIR_COBRANCAS";
    public final static String ARG_CONTRATO = "arg_contrato";
    public final static int REQUISICAO_EXIBIR_COBRANCAS = 998;
    /**
     * Value held in idContrato while a non-condomino has picked no unit.
     */
    public final static int CONST_SEM_VALOR = -1;
    private AutoCompleteTextView cobrancaUnidade;
    private AutoCompleteTextView cobrancaDataInicial;
    private AutoCompleteTextView cobrancaDataFinal;
    private AutoCompleteTextView cobrancaMesReferencia;
    private AutoCompleteTextView cobrancaStatus;
    private Button cobrancasPesquisarAplicarFiltro;
    private TextView cobrancasPesquisarLimparFiltro;
    /**
     * Null means no status filter; it is then sent as a null extra.
     */
    private SituacaoCobranca situacaoCobranca;
    /**
     * Options for the status list, filled by opcoesDoFiltroPorStatus and read only when the status
     * field is clicked.
     */
    private ArrayList<SituacaoCobranca> modeloSelecaoItens;
    private Resources recursos;
    private Empresa empresa;
    private Integer idContrato;
    /**
     * Dates are epoch milliseconds; null means unset.
     */
    private Long dataInicial = null;
    private Long dataFinal = null;
    /**
     * Once chosen, this holds midnight of the first day of the month in the default time zone.
     */
    private Long mesReferencia = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cobrancas_ges_filtro);
        this.recursos = getResources();
        this.empresa = Util.obterEmpresa(this);
        configuraActionBar();
        findViews();
        getIntentArgs();
        selecaoDeDataConfig();
        validacaoFiltroPorUnidade();
        configSelecaoMesReferencia();
        acaoLimparFiltro();
        acaoEfetuarFiltro();
        opcoesDoFiltroPorStatus();
        selecaoDeSituacao();
    }

    private void selecaoDeSituacao() {
        cobrancaStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen item comes back through onActivityResult with request code
                // CODIGO_SELECAO_ITEM.
                new ListaSelecaoItemSimplesService(CobrancasGesFiltroActivity.this, R.string.selecione_o_status, modeloSelecaoItens)
                        .startActivityForResult();
            }
        });
    }

    private void configuraActionBar() {
        Toolbar toolbar = findViewById(us.zoom.sdksample.R.id.toolbar);
        toolbar.setTitle(getString(R.string.cobrancas_pesquisar_title));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void opcoesDoFiltroPorStatus() {

        // Keeps every SituacaoCobranca except COBRANCAS_NAO_COMPENSADA, in enum declaration order.
        modeloSelecaoItens = new ArrayList<>();
        for (SituacaoCobranca situacaoCobranca : SituacaoCobranca.values()) {
            if(situacaoCobranca != SituacaoCobranca.COBRANCAS_NAO_COMPENSADA) {
                modeloSelecaoItens.add(situacaoCobranca);
            }
        }

    }

    private void acaoEfetuarFiltro() {
        cobrancasPesquisarAplicarFiltro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CobrancasGesFiltroActivity.this, CobrancasResultadoPesquisaActivity.class);
                // Zero is treated as unset, just like null, so no date extra is sent for it.
                if (dataInicial != null && dataInicial != 0L) {
                    intent.putExtra("DATA_INICIO", dataInicial);
                }
                if (dataFinal != null && dataFinal != 0L) {
                    intent.putExtra("DATA_FIM", dataFinal);
                }
                // The month is sent whenever set, independently of the dates.
                if (mesReferencia != null) {
                    intent.putExtra("MES_REFERENCIA", mesReferencia);
                }
                // The Serializable cast selects the putExtra(String, Serializable) overload.
                intent.putExtra("SITUACAO_COBRANCA_EXTRA_KEY", (Serializable) situacaoCobranca);
                // idContrato can be a contract id, CONST_SEM_VALOR, or null after the unit screen
                // returns without RESULT_OK.
                intent.putExtra(ARG_CONTRATO, idContrato);
                // The outcome is handled by the REQUISICAO_EXIBIR_COBRANCAS branch of
                // onActivityResult.
                startActivityForResult(intent, REQUISICAO_EXIBIR_COBRANCAS);
            }
        });
    }

    private void acaoLimparFiltro() {
        cobrancasPesquisarLimparFiltro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                limparFiltro();
            }
        });
    }

    private void configSelecaoMesReferencia() {
        cobrancaMesReferencia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final Calendar c = Calendar.getInstance();
                // With no month chosen yet, the dialog opens on the current month; this stores the
                // current time in mesReferencia before the user confirms, and onCancel clears it
                // again.
                if (mesReferencia == null) {
                    mesReferencia = new Date().getTime();
                }
                c.setTimeInMillis(mesReferencia);
                int ano = c.get(Calendar.YEAR);
                int mes = c.get(Calendar.MONTH);
                new MesReferenciaDialog(ano, mes, view.getContext(), new MesReferenciaDialog.DateSelectListener() {
                    @Override
                    public void onDateSelected(int month, int year) {
                        // month goes straight into Calendar.MONTH, the same form read from c and
                        // passed to the dialog as mes; day, hour, minute, second and millisecond
                        // are zeroed so the value is the first instant of that month.
                        c.set(Calendar.YEAR, year);
                        c.set(Calendar.MONTH, month);
                        c.set(Calendar.DAY_OF_MONTH, 1);
                        c.set(Calendar.HOUR_OF_DAY, 0);
                        c.set(Calendar.MINUTE, 0);
                        c.set(Calendar.SECOND, 0);
                        c.set(Calendar.MILLISECOND, 0);
                        mesReferencia = c.getTime().getTime();
                        // The pattern comes from the selecao_data_mes string in the default
                        // locale; the next line upper-cases only the first character, so the
                        // formatted text must not be empty.
                        String mesFormatado = new SimpleDateFormat(view.getContext().getString(R.string.selecao_data_mes), Locale.getDefault()).format(c.getTime());
                        mesFormatado = mesFormatado.substring(0, 1).toUpperCase() + mesFormatado.substring(1);
                        cobrancaMesReferencia.setText(mesFormatado);
                        // Enables the apply button and tints it with the accent colour.
                        configBotaoFiltro(true);
                    }

                    @Override
                    public void onCancel() {
                        cobrancaMesReferencia.setText(null);
                        mesReferencia = null;
                    }
                });
            }
        });
    }

    private void validacaoFiltroPorUnidade() {
        TextInputLayout layoutCobrancaUnidade = findViewById(R.id.layoutCobrancaUnidade);
        // A condomino cannot choose a unit: the field is hidden and the stored contract is used;
        // with no stored contract, idContrato stays null.
        if (Util.ehPerfilCondomino(Armazenamento.obterPapel(this))) {
            layoutCobrancaUnidade.setVisibility(View.GONE);
            final Contrato contrato = Armazenamento.obterContrato(this);
            if (contrato != null) {
                idContrato = contrato.getIdContrato();
            }
        } else {
            ProdutoNomenclatura produtoNomenclatura = NomenclaturaFactory.getInstance(this).produtoNomenclatura();
            // When the company's checkSegmento is positive, the hint comes from blocoUnidade,
            // otherwise from the unidade() string resource.
            if(empresa.getCheckSegmento() > 0){
                layoutCobrancaUnidade.setHint(produtoNomenclatura.blocoUnidade(this));
            } else {
                layoutCobrancaUnidade.setHint(getString(produtoNomenclatura.unidade()));
            }
            layoutCobrancaUnidade.setVisibility(View.VISIBLE);
            // Starts at CONST_SEM_VALOR until a unit comes back from the selector.
            idContrato = CONST_SEM_VALOR;
            cobrancaUnidade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CobrancasGesFiltroActivity.this, SelecaoUnidadeReservaActivity.class);
                    // 15: request code for selecting the unit (contract)
                    startActivityForResult(intent, 15);
                }
            });
        }
    }

    private void selecaoDeDataConfig() {
        DataUtil.datePickerDialogBuilder(this, cobrancaDataInicial, true, new DataUtil.Delegate() {
            @Override
            public void dataSelecionada(final Date data) {
                // The field and value are cleared first, so a null date or a rejected date leaves
                // the start empty.
                cobrancaDataInicial.setText(null);
                dataInicial = null;
                if (data != null) {
                    dataInicial = data.getTime();
                    // Rejects a start later than the end: with the end on day 10, picking day 12
                    // shows a toast and leaves the start unset; an equal date is accepted.
                    if (dataFinal != null && dataFinal < dataInicial) {
                        makeToast(R.string.cobrancas_data_inicial);
                        dataInicial = null;
                    } else {
                        cobrancaDataInicial.setText(Util.dataFormatadaString(
                                CobrancasGesFiltroActivity.this, dataInicial));
                    }
                }

            }

            @Override
            public long getTimestampTarget() {
                // 0L stands for unset, the same value the apply action skips.
                return dataInicial != null ? dataInicial : 0L;
            }
        });
        DataUtil.datePickerDialogBuilder(this, cobrancaDataFinal, false, new DataUtil.Delegate() {
            @Override
            public void dataSelecionada(final Date data) {
                cobrancaDataFinal.setText(null);
                dataFinal = null;
                if (data != null) {
                    dataFinal = data.getTime();
                    // Mirror of the start rule: an end earlier than the start is rejected, an
                    // equal one accepted.
                    if (dataInicial != null && dataInicial > dataFinal) {
                        makeToast(R.string.cobrancas_data_final);
                        dataFinal = null;
                    } else {
                        cobrancaDataFinal.setText(Util.dataFormatadaString(
                                CobrancasGesFiltroActivity.this, dataFinal));
                    }
                }

            }

            @Override
            public long getTimestampTarget() {
                return dataFinal != null ? dataFinal : 0L;
            }
        });
    }

    private void getIntentArgs() {
        Intent intent = getIntent();
        if (intent == null) return;
        // Only the field is preset here; the cobrancaStatus text is not filled.
        if (intent.hasExtra("SITUACAO_COBRANCA_EXTRA_KEY")) {
            situacaoCobranca = (SituacaoCobranca) intent.getSerializableExtra("SITUACAO_COBRANCA_EXTRA_KEY");
        }
    }

    private void findViews() {
        cobrancasPesquisarLimparFiltro = findViewById(R.id.cobrancas_pesquisar_limpar_filtro);
        cobrancasPesquisarAplicarFiltro = findViewById(R.id.cobrancas_pesquisar_aplicar_filtro);
        cobrancaDataInicial = findViewById(R.id.cobrancaDataInicial);
        cobrancaDataFinal = findViewById(R.id.cobrancaDataFinal);
        cobrancaMesReferencia = findViewById(R.id.cobrancaMesReferencia);
        cobrancaUnidade = findViewById(R.id.cobrancaUnidade);
        cobrancaStatus = findViewById(R.id.cobrancaStatus);
    }

    /**
     * Resets the dates, the month, the status, a non-condomino's unit and their fields, and
     * re-enables the filter button.
     */
    private void limparFiltro() {
        cobrancaMesReferencia.setText(null);
        cobrancaDataFinal.setText(null);
        cobrancaDataInicial.setText(null);
        configBotaoFiltro(true);
        cobrancaUnidade.setText(null);
        // A condomino keeps the stored contract id, since their unit cannot be changed.
        if (!Util.ehPerfilCondomino(Armazenamento.obterPapel(this))) {
            idContrato = CONST_SEM_VALOR;
        }
        situacaoCobranca = null;
        cobrancaStatus.setText(null);
        dataInicial = null;
        dataFinal = null;
        mesReferencia = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are applied here; the unit selector's other results are handled
        // after this block.
        if (resultCode == RESULT_OK) {
            // CODIGO_SELECAO_ITEM: request code of the status selection list
            if (requestCode == ActivitySelecaoItens.CODIGO_SELECAO_ITEM && data != null) {
                // The status comes back as a Parcelable extra; a null status clears the filter and
                // shows the filtro_todos text.
                situacaoCobranca = data.getParcelableExtra("ITEM_SELECIONADO_EXTRA_KEY");
                if (situacaoCobranca != null) {
                    cobrancaStatus.setText(situacaoCobranca.getNomeSituacao());
                } else {
                    cobrancaStatus.setText(R.string.filtro_todos);
                }
            } else if (requestCode == 15) {
                Contrato contrato = (Contrato) data.getSerializableExtra("contratoSelecionado");
                if (contrato != null) {
                    this.idContrato = contrato.getIdContrato();
                    // The label is "segment / object" when nomeSegmento is non-empty, otherwise
                    // just the object.
                    String contratoNomeFormatado = !contrato.getNomeSegmento().equals("") ? contrato.getNomeSegmento() + " / " + contrato.getObjeto() : contrato.getObjeto();
                    cobrancaUnidade.setText(contratoNomeFormatado);
                }
            } else if (requestCode == REQUISICAO_EXIBIR_COBRANCAS) {
                // Defaults to true, so this screen closes unless the results screen explicitly
                // sends false.
                if (data.getBooleanExtra(RESULTADO_REQUISICAO_EXIBIR_COBRANCAS, true)) {
                    finish();
                }
            }
        }

        // Any non-OK result from the unit selector clears the unit text and sets idContrato to
        // null.
        if (requestCode == 15 && resultCode != RESULT_OK) {
            this.cobrancaUnidade.setText(null);
            this.idContrato = null;
        }

    }

    /**
     * SRC_ATOP tints the button background: accent_color when enabled, textos_claro when disabled.
     */
    private void configBotaoFiltro(boolean habilitado) {
        if (habilitado) {
            cobrancasPesquisarAplicarFiltro.setEnabled(true);
            cobrancasPesquisarAplicarFiltro.getBackground().setColorFilter(recursos.getColor(R.color.accent_color), PorterDuff.Mode.SRC_ATOP);
        } else {
            cobrancasPesquisarAplicarFiltro.setEnabled(false);
            cobrancasPesquisarAplicarFiltro.getBackground().setColorFilter(recursos.getColor(R.color.textos_claro), PorterDuff.Mode.SRC_ATOP);

        }
    }

    private void makeToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

}
