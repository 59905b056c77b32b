/*
 * Lets the user create a new asset record, or edit one passed in the launching Intent, and sends
 * it to the server through PatrimonioController. onCreate wires the views and listeners, then
 * picks the mode. With the PATRIMONIO_EXTRA_KEY extra, it fills the form from that object and
 * keeps a field-by-field copy in patrimonioBackup. Picker screens, date dialogs, a currency
 * watcher and the barcode scanner store their values in activity fields. pegarDadosInformados
 * copies the form and those fields into patrimonio just before a save or the back-navigation
 * check. Controller callbacks then close the screen with the saved object or show the error.
 */
package br.com.galvodor.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import br.com.galvodor.R;
import br.com.galvodor.controllers.PatrimonioController;
import br.com.galvodor.enums.EstadoDeConservacao;
import br.com.galvodor.enums.PatrimonioSituacao;
import br.com.galvodor.models.Anexo;
import br.com.galvodor.models.AutorizacaoAnexo;
import br.com.galvodor.models.AutorizacoesAnexo;
import br.com.galvodor.models.ErrorResponse;
import br.com.galvodor.models.Patrimonio;
import br.com.galvodor.models.TotalRegistros;
import br.com.galvodor.services.ListaSelecaoItemSimplesService;
import br.com.galvodor.util.AlertDialogUtil;
import br.com.galvodor.util.DataUtil;
import br.com.galvodor.util.DisplayUtil;
import br.com.galvodor.util.MoedaTextWatcher;
import br.com.galvodor.util.ProgressBarUtil;
import br.com.galvodor.util.RemoverAnexoUtil;
import br.com.galvodor.util.Util;

import com.google.android.gms.vision.barcode.Barcode;

import java.io.File;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.danlew.android.joda.JodaTimeAndroid;

/**
 * Implements the controller's listener so that save, scan and error results come back to this
 * screen. The file selection and upload hooks arquivoSelecionado and autorizacaoDeAnexo are
 * overridden from ActivitySelecaoArquivos.
 */
public class CriarPatrimonioActivity extends ActivitySelecaoArquivos implements PatrimonioController.PatrimonioControllerListener {

    /**
     * Intent extra holding the Patrimonio to edit. Its presence alone switches the screen to edit
     * mode in verificarSeEhEdicao.
     */
    public final static String PATRIMONIO_EXTRA_KEY = "PATRIMONIO_EXTRA_KEY";
    public final static int PATRIMONIO_EDITAR = 255;
    public final static int PATRIMONIO_CRIAR = 256;

    /**
     * Server error code for an asset number that is already in use. falha compares it as a string,
     * so a response code of "4" marks the number field.
     */
    private final int CODIGO_ERRO_NUMERO_PATRIMONIO_EXISTENTE = 4;

    private Button botaoSelecaoImagem;
    private Button botaoCancelar;
    /**
     * Request codes for the two selection screens. onActivityResult matches them to tell the
     * conservation-state result from the situation result.
     */
    private int codigoSelecionarEstadoConservacao = 102;
    private int codigoSelecionarSituacao = 103;
    private Locale locale;
    private View excluirAnexo;
    private ImageView patrimonioFormImage;
    /**
     * patrimonio receives the form on every pegarDadosInformados call, while patrimonioBackup
     * holds the values from load time. onBackPressed compares the two, and the cancel button
     * reloads the form from the backup.
     */
    private Patrimonio patrimonio;
    private Patrimonio patrimonioBackup;
    private AutoCompleteTextView patrimonioDescricaoForm;
    private AutoCompleteTextView patrimonioMarcaForm;
    private AutoCompleteTextView patrimonioModeloForm;
    private AutoCompleteTextView patrimonioNumeroForm;
    private AutoCompleteTextView patrimonioNumeroSerieForm;
    private AutoCompleteTextView patrimonioLocalizacaoForm;
    private AutoCompleteTextView patrimonioQuantiaForm;
    private AutoCompleteTextView situacaoForm;
    private AutoCompleteTextView estadoConservacaoloForm;
    private AutoCompleteTextView patrimonioNotaFiscalForm;
    private AutoCompleteTextView patrimonioValorForm;
    private AutoCompleteTextView patrimonioDataFimDataGarantiaForm;
    private AutoCompleteTextView patrimonioDataCompraForm;
    private AutoCompleteTextView patrimonioObservacaoForm;
    /**
     * Current selections of the two pickers. Only pegarDadosInformados writes them into
     * patrimonio.
     */
    private PatrimonioSituacao patrimonioSituacao;
    private EstadoDeConservacao estadoDeConservacao;
    /**
     * Set only when the launching Intent carries the extra. It chooses the toolbar title and the
     * success message.
     */
    private boolean editandoPatrimonio = false;
    /**
     * Epoch milliseconds picked in this session, or 0 when nothing was picked. With 0,
     * pegarDadosInformados keeps the dates already on patrimonio.
     */
    private long dataFimDaGarantia;
    private long dataDaCompra;
    private ProgressBarUtil progressBarUtil;
    /**
     * Authorization of the last uploaded photo. While it is non-null, pegarDadosInformados writes
     * its annex name into patrimonio, so removing the photo or cancelling must reset it.
     */
    private AutorizacaoAnexo autorizacaoAnexo;
    private PatrimonioController patrimonioController;
    /**
     * Value reported by MoedaTextWatcher for the value field. Saving reads this instead of the
     * field text, and it may be null.
     */
    private Double patrimonioValor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_criar_patrimonio);
        // inicializarController is inherited. JodaTime is initialized before any of the views or
        // date listeners are set up.
        inicializarController();
        JodaTimeAndroid.init(this);

        patrimonioController = new PatrimonioController(this);
        patrimonioController.inicializar();

        // The progress dialog cannot be cancelled, so the user waits until postRequest dismisses
        // it.
        progressBarUtil = new ProgressBarUtil(this);
        progressBarUtil.setProgressCancelavel(false);
        // Order matters. findViews sets the view fields and the locale that the listeners use,
        // verificarSeEhEdicao needs those views, and configuraToolbar reads editandoPatrimonio,
        // which verificarSeEhEdicao sets.
        findViews();
        adicionarEventoDasViews();
        verificarSeEhEdicao();
        configuraToolbar();
    }

    /**
     * Both objects start with the ATIVO and NOVO defaults, so a new asset differs from its backup
     * only once the user enters something.
     */
    private void verificarSeEhEdicao() {
        patrimonio = new Patrimonio();
        patrimonioSituacao = PatrimonioSituacao.ATIVO;
        estadoDeConservacao = EstadoDeConservacao.NOVO;

        patrimonio.setSituacao(patrimonioSituacao);
        patrimonio.setEstadoConservacao(estadoDeConservacao);

        patrimonioBackup = new Patrimonio();
        patrimonioBackup.setSituacao(patrimonioSituacao);
        patrimonioBackup.setEstadoConservacao(estadoDeConservacao);

        // getNomeId gives a string resource id (onActivityResult passes it to getString), so these
        // show the default labels.
        situacaoForm.setText(patrimonioSituacao.getNomeId());
        estadoConservacaoloForm.setText(estadoDeConservacao.getNomeId());

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(PATRIMONIO_EXTRA_KEY)) {
            editandoPatrimonio = true;
            // The parceled object replaces the default one, so the defaults set above no longer
            // apply to patrimonio.
            patrimonio = intent.getParcelableExtra(PATRIMONIO_EXTRA_KEY);
            if (patrimonio != null){
                botaoCancelar.setVisibility(View.VISIBLE);
                // Each field is copied into the separate backup object, so later writes into
                // patrimonio leave the snapshot unchanged.
                patrimonioBackup.setValorNota(patrimonio.getValorNota());
                patrimonioBackup.setIDPatrimonio(patrimonio.getIDPatrimonio());
                patrimonioBackup.setSituacao(patrimonio.getSituacao());
                patrimonioBackup.setEstadoConservacao(patrimonio.getEstadoConservacao());
                patrimonioBackup.setLocalizacao(patrimonio.getLocalizacao());
                patrimonioBackup.setDescricao(patrimonio.getDescricao());
                patrimonioBackup.setObservacao(patrimonio.getObservacao());
                patrimonioBackup.setModelo(patrimonio.getModelo());
                patrimonioBackup.setQuantidade(patrimonio.getQuantidade());
                patrimonioBackup.setNumeroPatrimonio(patrimonio.getNumeroPatrimonio());
                patrimonioBackup.setDataCompra(patrimonio.getDataCompra());
                patrimonioBackup.setDataFimGarantia(patrimonio.getDataFimGarantia());
                patrimonioBackup.setMarca(patrimonio.getMarca());
                patrimonioBackup.setNumeroSerie(patrimonio.getNumeroSerie());
                patrimonioBackup.setNumeroNotaFiscal(patrimonio.getNumeroNotaFiscal());
                patrimonioBackup.setNomeFoto(patrimonio.getNomeFoto());

                carregarCampos(patrimonio);
            }
        }
    }

    /**
     * Fills the form from the given object and resets patrimonioValor and both selections to its
     * values. It runs for the initial edit load and again from the cancel button with the backup.
     * It leaves dataDaCompra and dataFimDaGarantia alone, so a save keeps the object's dates
     * unless new ones are picked.
     */
    private void carregarCampos(Patrimonio patrimonio) {
        if (patrimonio != null) {
            if (patrimonio.getNomeFoto() != null) {
                // The photo loads from the fixed photo base URL plus the stored file name. Without
                // a name, a placeholder drawable is shown instead.
                String url = "https://fotos.example/".concat(patrimonio.getNomeFoto());

                new DisplayUtil().displayComLoadPadrao(null, url, patrimonioFormImage);
            } else {
                patrimonioFormImage.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.sem_image_liberacao_acesso));
            }

            patrimonioValor = patrimonio.getValorNota();

            patrimonioDescricaoForm.setText(patrimonio.getDescricao());
            patrimonioMarcaForm.setText(patrimonio.getMarca());
            patrimonioModeloForm.setText(patrimonio.getModelo());
            patrimonioNumeroForm.setText(patrimonio.getNumeroPatrimonio());
            patrimonioNumeroSerieForm.setText(patrimonio.getNumeroSerie());
            patrimonioLocalizacaoForm.setText(patrimonio.getLocalizacao());
            // getSituacao and getEstadoConservacao must be non-null here, because their getNomeId
            // is read directly.
            situacaoForm.setText(patrimonio.getSituacao().getNomeId());
            estadoConservacaoloForm.setText(null);
            patrimonioNotaFiscalForm.setText(patrimonio.getNumeroNotaFiscal());
            // Both date fields are cleared first and refilled below only for a non-zero timestamp.
            // A null or 0 date therefore shows an empty field.
            patrimonioDataCompraForm.setText(null);
            patrimonioDataFimDataGarantiaForm.setText(null);
            patrimonioObservacaoForm.setText(patrimonio.getObservacao());

            estadoConservacaoloForm.setText(patrimonio.getEstadoConservacao().getNomeId());

            patrimonioSituacao = patrimonio.getSituacao();
            estadoDeConservacao = patrimonio.getEstadoConservacao();

            if (patrimonio.getNomeFoto() != null) {
                excluirAnexo.setVisibility(View.VISIBLE);
            } else {
                excluirAnexo.setVisibility(View.GONE);
            }

            // A null quantity leaves the quantity field as it was.
            if (patrimonio.getQuantidade() != null)
                patrimonioQuantiaForm.setText(String.valueOf(patrimonio.getQuantidade()));

            // The value is shown in the currency format of the company locale. A null or 0 value
            // leaves the field untouched.
            if (patrimonio.getValorNota() != null && patrimonio.getValorNota() != 0) {
                NumberFormat numberFormat = NumberFormat.getCurrencyInstance(locale);
                patrimonioValorForm.setText(numberFormat.format(patrimonio.getValorNota()));
            }

            if (patrimonio.getDataCompra() != null && patrimonio.getDataCompra() != 0) {
                patrimonioDataCompraForm.setText(Util.dataFormatadaString(CriarPatrimonioActivity.this, patrimonio.getDataCompra()));
            }

            if (patrimonio.getDataFimGarantia() != null && patrimonio.getDataFimGarantia() != 0) {
                patrimonioDataFimDataGarantiaForm.setText(Util.dataFormatadaString(CriarPatrimonioActivity.this, patrimonio.getDataFimGarantia()));
            }
        }
    }

    /**
     * Resets the form and the per-session state before carregarCampos(patrimonioBackup). The value,
     * photo name and dates come back from the snapshot. The situation and state enums are restored by
     * carregarCampos.
     */
    private void limparCampos() {
        // Zeroed so that pegarDadosInformados does not overwrite the dates restored from the
        // backup just below.
        dataFimDaGarantia = 0;
        dataDaCompra = 0;
        patrimonio.setDataCompra(patrimonioBackup.getDataCompra());
        patrimonio.setDataFimGarantia(patrimonioBackup.getDataFimGarantia());
        // Dropping the authorization stops a photo uploaded in this session from being written
        // back by pegarDadosInformados.
        autorizacaoAnexo = null;

        patrimonioValor = patrimonioBackup.getValorNota();

        patrimonioDescricaoForm.setText(null);
        patrimonio.setNomeFoto(patrimonioBackup.getNomeFoto());

        patrimonioMarcaForm.setText(null);
        patrimonioModeloForm.setText(null);
        patrimonioNumeroForm.setText(null);
        patrimonioNumeroSerieForm.setText(null);
        patrimonioLocalizacaoForm.setText(null);
        // The enum labels are cleared here, and carregarCampos sets them again from the backup.
        situacaoForm.setText(null);
        estadoConservacaoloForm.setText(null);
        patrimonioNotaFiscalForm.setText(null);
        patrimonioDataCompraForm.setText(null);
        patrimonioDataFimDataGarantiaForm.setText(null);
        patrimonioObservacaoForm.setText(null);

        estadoConservacaoloForm.setText(null);
        patrimonioQuantiaForm.setText(null);
        patrimonioValorForm.setText(null);

        patrimonioDataCompraForm.setText(null);
        patrimonioDataFimDataGarantiaForm.setText(null);
    }

    private void configuraToolbar() {
        //Aplicar custon toolbar como toolbar padrão
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The title reads as a new asset unless the screen is in edit mode with a loaded
            // object.
            if (patrimonio == null || !editandoPatrimonio) {
                getSupportActionBar().setTitle(getString(R.string.novo_patrimonio));
            } else {
                actionBar.setTitle(R.string.editar_patrimonio);
            }
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow goes through onBackPressed, so it gets the same unsaved-changes check.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Copies the form into patrimonio without the required-field check. The comparison then
        // sees what the user typed, even with a blank description.
        pegarDadosInformados(true);
        // The outcome depends on Patrimonio.equals. Any difference opens a dialog: confirming
        // saves, which can still stop on validation and keep the screen open, and declining leaves
        // without saving.
        if (!patrimonioBackup.equals(patrimonio)) {
            AlertDialogUtil.simplesDialog(CriarPatrimonioActivity.this, R.string.aviso, R.string.informacoes_nao_salvar_aviso, R.string.liberacao_de_acesso_criar_salvar_botao, R.string.nao, new AlertDialogUtil.SimplesDialogListener() {
                @Override
                public void onOkClick() {
                    salvarDadosInformados();
                }

                @Override
                public void onCancelarClick() {
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    @Override
    public void arquivoSelecionado(File arquivoSelecionado, String mimeType, String nomeImg, String pathImg, String tipo) {
        // Every selected file is uploaded to the company's asset annex authorization endpoint. The
        // MIME type, names and path are not used here.
        efetuarUploadDoArquivo(getEmpresaUrl("patrimonios/autorizacoesAnexos"), arquivoSelecionado);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, or results without data, are ignored and keep the current selections.
        if (data != null && resultCode == RESULT_OK) {
            if (requestCode == codigoSelecionarEstadoConservacao && data.hasExtra("ITEM_SELECIONADO_EXTRA_KEY")) {
                EstadoDeConservacao estadoDeConservacaoRec =  data.getParcelableExtra("ITEM_SELECIONADO_EXTRA_KEY");
                // A null parcel clears both the selection and its label.
                estadoDeConservacao = estadoDeConservacaoRec;
                String titulo = null;
                if(estadoDeConservacaoRec != null){
                    titulo = getString(estadoDeConservacaoRec.getNomeId());
                }
                estadoConservacaoloForm.setText(titulo);
            } else if (requestCode == codigoSelecionarSituacao && data.hasExtra("ITEM_SELECIONADO_EXTRA_KEY")) {
                PatrimonioSituacao patrimonioSituacaoRec = data.getParcelableExtra("ITEM_SELECIONADO_EXTRA_KEY");
                patrimonioSituacao = patrimonioSituacaoRec;
                String titulo = null;
                if(patrimonioSituacaoRec != null){
                    titulo = getString(patrimonioSituacaoRec.getNomeId());
                }
                situacaoForm.setText(titulo);
            }else if (requestCode == 21 && data.hasExtra("Barcode")) {
                Barcode barcode = data.getParcelableExtra("Barcode");
                patrimonioController.validaCodigo(barcode);
            }
        }
    }

    private void findViews() {
        excluirAnexo = findViewById(R.id.excluirAnexo);
        patrimonioFormImage = findViewById(R.id.patrimonioFormImage);
        patrimonioDescricaoForm = findViewById(R.id.patrimonioDescricaoForm);
        patrimonioMarcaForm = findViewById(R.id.patrimonioMarcaForm);
        patrimonioModeloForm = findViewById(R.id.patrimonioModeloForm);
        patrimonioNumeroForm = findViewById(R.id.patrimonioNumeroForm);
        patrimonioNumeroSerieForm = findViewById(R.id.patrimonioNumeroSerieForm);
        patrimonioLocalizacaoForm = findViewById(R.id.patrimonioLocalizacaoForm);
        patrimonioQuantiaForm = findViewById(R.id.patrimonioQuantiaForm);
        situacaoForm = findViewById(R.id.situacaoForm);
        estadoConservacaoloForm = findViewById(R.id.estadoConservacaoloForm);
        patrimonioNotaFiscalForm = findViewById(R.id.patrimonioNotaFiscalForm);
        patrimonioValorForm = findViewById(R.id.patrimonioValorForm);
        patrimonioDataCompraForm = findViewById(R.id.patrimonioDataCompraForm);
        patrimonioDataFimDataGarantiaForm = findViewById(R.id.patrimonioDataFimGarantiaForm);
        patrimonioObservacaoForm = findViewById(R.id.patrimonioObservacaoForm);
        botaoSelecaoImagem = findViewById(R.id.botaoSelecaoImagem);
        botaoCancelar = findViewById(R.id.botaoCancelar);
        // The delete-photo control starts hidden. carregarCampos, pegarDadosInformados or a
        // finished upload shows it when a photo name exists.
        excluirAnexo.setVisibility(View.GONE);
        // The locale is read here because adicionarEventoDasViews passes it to MoedaTextWatcher
        // and carregarCampos formats the value with it.
        locale = Util.obterLocaleEmpresa(CriarPatrimonioActivity.this);
    }

    private void adicionarEventoDasViews() {

        findViewById(R.id.patrimonioFormScanner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                patrimonioController.scanearCodigo();
            }
        });

        excluirAnexo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The annex to delete is identified by the current photo name, used as its GUID.
                Anexo anexo = new Anexo();
                anexo.setGuidAnexo(patrimonio.getNomeFoto());
                new RemoverAnexoUtil().removerAnexo(CriarPatrimonioActivity.this, anexo, new RemoverAnexoUtil.Delegate() {
                    @Override
                    public void removerAnexo(Anexo anexo) {
                        // After removal, everything that could bring the photo back is reset: the
                        // inherited image Uri, the pending authorization and the photo name on
                        // patrimonio.
                        CriarPatrimonioActivity.this.imagemUri = null;
                        excluirAnexo.setVisibility(View.GONE);
                        patrimonioFormImage.setImageDrawable(ContextCompat.getDrawable(CriarPatrimonioActivity.this,R.drawable.sem_image_liberacao_acesso));
                        autorizacaoAnexo = null;
                        if(patrimonio != null){
                            patrimonio.setNomeFoto(null);
                        }
                    }
                });
            }
        });

        patrimonioFormImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a non-empty photo name opens the full view.
                if( patrimonio.getNomeFoto() != null && !patrimonio.getNomeFoto().isEmpty() ){
                    String urlFoto = "https://fotos.example/";
                    CriarPatrimonioActivity.this.exibirFoto(patrimonio.getNomeFoto(),urlFoto);
                }
            }
        });

        // The watcher reports the parsed number, which becomes patrimonioValor and, on the next
        // pegarDadosInformados, the valorNota of patrimonio.
        patrimonioValorForm.addTextChangedListener(new MoedaTextWatcher(new MoedaTextWatcher.Delegate() {
            @Override
            public void valorInformado(Double valorInformado) {
                 patrimonioValor =  valorInformado;
            }
        }, patrimonioValorForm,locale));

        botaoCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 *  A variavel Patrimonio deve ser mantida com as informações obtidas do objeto passado pela tela de lista
                 *  Patrimonio backup serve para poder comparar se mudou algo na edição
                 */
                limparCampos();
                // The backup is loaded into the form, but patrimonio itself is kept. It takes the
                // restored values only on the next pegarDadosInformados.
                carregarCampos(patrimonioBackup);
            }
        });

        estadoConservacaoloForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All enum values are offered. The chosen one comes back through onActivityResult
                // under codigoSelecionarEstadoConservacao.
                List<EstadoDeConservacao> estadoDeConservacaoList = Arrays.asList(EstadoDeConservacao.values());
                ListaSelecaoItemSimplesService listaSelecaoItemSimplesService = new ListaSelecaoItemSimplesService(CriarPatrimonioActivity.this, R.string.estado_conservacao, estadoDeConservacaoList);
                Intent intent = listaSelecaoItemSimplesService.getIntent();
                startActivityForResult(intent, codigoSelecionarEstadoConservacao);
            }
        });

        situacaoForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<PatrimonioSituacao> patrimonioSituacaoList = Arrays.asList(PatrimonioSituacao.values());

                ListaSelecaoItemSimplesService listaSelecaoItemSimplesService = new ListaSelecaoItemSimplesService(CriarPatrimonioActivity.this,R.string.situacao, patrimonioSituacaoList);
                Intent intent = listaSelecaoItemSimplesService.getIntent();
                startActivityForResult(intent, codigoSelecionarSituacao);
            }
        });

        DataUtil.datePickerDialogBuilder(CriarPatrimonioActivity.this, patrimonioDataCompraForm, true, new DataUtil.Delegate() {
            @Override
            public void dataSelecionada(Date data) {
                /**
                 * Inicialização do campo aqui pois caso exite uma data salva e ele use o calendario e clique em 'cancelar'
                 * ele limpa o campo setando null no campo de data
                 */
                patrimonioDataCompraForm.setText(null);
                dataDaCompra = 0;

                if (data == null) {
                    return;
                }
                // A future date, such as tomorrow, shows a warning and leaves the field empty with
                // dataDaCompra at 0. A save then keeps the date already on patrimonio.
                if (new Date().before(data)) {
                    Toast.makeText(CriarPatrimonioActivity.this, R.string.data_superior_data_atual, Toast.LENGTH_LONG).show();
                } else {
                    dataDaCompra = data.getTime();
                    patrimonioDataCompraForm.setText(Util.dataFormatadaString(CriarPatrimonioActivity.this,dataDaCompra));
                }
            }

            // Gives DataUtil the current pick, which stays 0 until a date is picked in this
            // session.
            @Override
            public long getTimestampTarget() {
                return dataDaCompra;
            }
        });

        DataUtil.datePickerDialogBuilder(CriarPatrimonioActivity.this, patrimonioDataFimDataGarantiaForm, false, new DataUtil.Delegate() {
            @Override
            public void dataSelecionada(Date data) {
                // Unlike the purchase date, a null pick keeps the previous warranty date, and any
                // date, past or future, is accepted.
                if (data == null) {
                    return;
                }
                dataFimDaGarantia = data.getTime();
                patrimonioDataFimDataGarantiaForm.setText(Util.dataFormatadaString(CriarPatrimonioActivity.this, dataFimDaGarantia));
            }

            @Override
            public long getTimestampTarget() {
                return dataFimDaGarantia;
            }
        });

        findViewById(R.id.aplicarFormButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the same validated save path as the confirm button of the back
                // dialog.
                salvarDadosInformados();
            }
        });

        /**
         * Configurar um novo listener para a imagem do patrimônio
         */

        botaoSelecaoImagem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the inherited photo selection or capture flow.
                intentSelecaoTirarFoto();
            }
        });
    }

    private void salvarDadosInformados(){
        // Nothing is sent when validation fails; the focused field shows the problem.
        if (pegarDadosInformados(false)) {
            Util.esconderTeclado(CriarPatrimonioActivity.this);
            progressBarUtil.setMensagem(getString(R.string.aguarde));
            // The non-cancellable progress stays up until postRequest dismisses it.
            progressBarUtil.show();
            patrimonioController.salvarPatrimonio(patrimonio);// enviar requisição com dados necessários para cadastro
        }
    }


    /**
     * With finishActivity true the description check is skipped, so the method always returns
     * true. With false it returns false when the description is blank or the quantity is not an
     * int. It writes the form into patrimonio in both cases.
     */
    private boolean pegarDadosInformados(boolean finishActivity) {

        if (patrimonioDescricaoForm.getText().toString().trim().isEmpty() && !finishActivity) {
            patrimonioDescricaoForm.requestFocus();
            patrimonioDescricaoForm.setError(getString(R.string.este_campo_e_obrigatorio));
            return false;
        }else if(patrimonio.getNomeFoto() != null && !patrimonio.getNomeFoto().isEmpty()){
            excluirAnexo.setVisibility(View.VISIBLE);
        }

        // Clears an error left by an earlier failed attempt.
        patrimonioDescricaoForm.setError(null);
        // Blank fields become null through pegarValorInformado. Clearing a field therefore erases
        // the value instead of storing an empty string.
        patrimonio.setMarca(pegarValorInformado(patrimonioMarcaForm));
        patrimonio.setDescricao(pegarValorInformado(patrimonioDescricaoForm));
        patrimonio.setModelo(pegarValorInformado(patrimonioModeloForm));
        patrimonio.setLocalizacao(pegarValorInformado(patrimonioLocalizacaoForm));
        patrimonio.setNumeroNotaFiscal(pegarValorInformado(patrimonioNotaFiscalForm));
        patrimonio.setNumeroSerie(pegarValorInformado(patrimonioNumeroSerieForm));
        patrimonio.setNumeroPatrimonio(pegarValorInformado(patrimonioNumeroForm));
        // The value comes from patrimonioValor, which the currency watcher keeps, not from the
        // field text.
        patrimonio.setValorNota(patrimonioValor);
        patrimonio.setObservacao(pegarValorInformado(patrimonioObservacaoForm));
        patrimonio.setEstadoConservacao(estadoDeConservacao);
        patrimonio.setSituacao(patrimonioSituacao);

        String textoQuantia = patrimonioQuantiaForm.getText().toString().trim();

        // An empty quantity leaves the previous quantity on patrimonio. Integer.parseInt throws
        // NumberFormatException for text that is not an int, such as "3000000000"; the previous
        // quantity is then kept.
        if (!textoQuantia.isEmpty()) {
            try {
                patrimonio.setQuantidade(Integer.parseInt(textoQuantia));
            } catch (NumberFormatException e) {
                // Back navigation ignores a bad quantity and goes on. A save stops with focus on
                // the quantity field.
                if (!finishActivity) {
                    patrimonioQuantiaForm.requestFocus();
                    return false;
                }
            }
        }

        // Only dates picked in this session replace the ones on patrimonio.
        if(dataDaCompra != 0){
            patrimonio.setDataCompra(dataDaCompra);
        }

        if(dataFimDaGarantia != 0){
            patrimonio.setDataFimGarantia(dataFimDaGarantia);
        }

        // A photo uploaded in this session overrides the stored photo name.
        if (autorizacaoAnexo != null){
            patrimonio.setNomeFoto(autorizacaoAnexo.getNomeAnexo());
        }
        return true;
    }

    /**
     * Trims the text and maps empty to null. For example, "  Dell " gives "Dell" and "   " gives
     * null.
     */
    private String pegarValorInformado(EditText editText) {
        String valorInformado = editText.getText().toString().trim();
        return (valorInformado.isEmpty()) ? null : valorInformado;
    }

    @Override
    public void totalDeSegmentos(TotalRegistros totalRegistros) {

    }

    @Override
    public void resultado(Patrimonio resultado, int codigo) {
        // On success the message depends on the mode. The object the controller returns goes back
        // under the PATRIMONIO key with RESULT_OK, and the screen closes.
        Toast.makeText(this, editandoPatrimonio ? R.string.patrimonio_editado_com_sucesso : R.string.patrimonio_cadastrado_sucesso, Toast.LENGTH_LONG).show();

        Intent returnIntent = new Intent();

        Bundle bundle = new Bundle();
        bundle.putParcelable("PATRIMONIO", resultado);

        returnIntent.putExtras(bundle);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void resultado(List<Patrimonio> resultado, boolean ehUltimaPagina, int codigo) {

    }

    @Override
    public void itemExcluido(Patrimonio item, int codigo) {

    }

    @Override
    public void postRequest() {
        // Hides the progress shown by salvarDadosInformados and clears its message for the next
        // use.
        progressBarUtil.setMensagem(null);
        progressBarUtil.dismiss();
    }

    @Override
    public void falha(ErrorResponse response, int codigo) {
        // Only code "4" marks the number field as already used and focuses it. A null response, a
        // null code or any other code shows the generic save-error toast.
        if(response != null && response.getCodigo() != null && response.getCodigo().equals(String.valueOf(CODIGO_ERRO_NUMERO_PATRIMONIO_EXISTENTE))){
            patrimonioNumeroForm.setError(getString(R.string.erro_numero_patrimonio_ja_usado));
            patrimonioNumeroForm.requestFocus();
        }else{
            Toast.makeText(this, getString(R.string.erro_inesperado_mensagem, getString(R.string.salvar_dados_patrimonio)), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void autorizacaoDeAnexo(AutorizacoesAnexo autorizacoesAnexo, File arquivoSelecionado) {

        // Only the first authorized annex is used. Its name goes onto patrimonio now and, through
        // autorizacaoAnexo, again on each pegarDadosInformados.
        autorizacaoAnexo = autorizacoesAnexo.getAnexos()[0];
        patrimonio.setNomeFoto(autorizacaoAnexo.getNomeAnexo());

        // The preview URL is the authorization's base URL, a slash, and the annex name.
        new DisplayUtil().displayComLoadPadrao(null, autorizacoesAnexo.getURL().concat("/").concat(autorizacaoAnexo.getNomeAnexo()), patrimonioFormImage);
        excluirAnexo.setVisibility(View.VISIBLE);
    }

    @Override
    public void codigoScaneado(String codigo) {
        // The scanned text becomes the asset number unchanged.
        patrimonioNumeroForm.setText(codigo);
    }

    @Override
    public void codigoInvalido() {
        // An invalid scan also clears any number entered before.
        patrimonioNumeroForm.setText(null);

        Toast.makeText(this,R.string.mensagem_codigo_invalido, Toast.LENGTH_LONG).show();
    }

    @Override
    public Activity activity() {
        // Gives the controller this screen as its Activity.
        return this;
    }

    @Override
    public String getUrlDoAnexo() {
        // Same photo base URL that carregarCampos and the image click handler use.
        return "https://fotos.example/";
    }
}
