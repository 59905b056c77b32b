/*
 * Shows the details of a charge's second-copy bank slip. The header names the company and unit,
 * and the first entry of the charge's second-copy list supplies the due date, total, surcharge and
 * digitable line. A remote call then fills a breakdown table. onCreate binds the views and reads
 * the charge, the manager flag and the overdue flag from the intent or saved state. It then loads
 * either the stored contract or the stored company, and only after that calls
 * informacoesSegundaVia, which needs all of them. Copy and share push the digitable line out, and
 * the view-slip button enqueues a background PDF download once storage permission is held.
 */
package br.com.galvodor.activities;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.app.JobIntentService;

import br.com.galvodor.R;
import br.com.galvodor.models.Cobranca;
import br.com.galvodor.models.ComposicaoArrecadacao;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.Empresa;
import br.com.galvodor.models.SegundaVia;
import br.com.galvodor.nomenclutura.NomenclaturaFactory;
import br.com.galvodor.nomenclutura.produto.ProdutoNomenclatura;
import br.com.galvodor.services.CobrancaApi;
import br.com.galvodor.services.DocumentDownloadService;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.AppInfo;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.ComunidadesApp;
import br.com.galvodor.util.LinhaDigitavelUtils;
import br.com.galvodor.util.Permission;
import br.com.galvodor.util.ProgressBarUtil;
import br.com.galvodor.util.Util;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import net.danlew.android.joda.JodaTimeAndroid;

import org.joda.time.DateTimeZone;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetalhesSegundaViaActivity extends AppCompatActivity {

    /**
     * Keys shared by the intent extras and the saved-state bundle; callers that start this screen
     * must use the same names.
     */
    public static final String PARAMETRO_COBRANCA = "cobrancaSelecionada", PARAMETRO_VENCIDO = "vencido";
    /**
     * Request code sent with the storage permission request so that onRequestPermissionsResult can
     * resume the slip download.
     */
    public static final int DOWNLOAD_CODE = 4;

    private Cobranca cobrancaSelecionada;
    private CobrancaApi api;
    private Resources recursos;
    private Contrato contratoSelecionado;
    private Empresa empresaSelecionada;
    private Locale localeEmpresa;

    private RelativeLayout containerVazio, llVisualizarBoleto;
    private ProgressBar iconeCarregando;
    private LinearLayout detalhesContainer;

    private TextView titulo, containerVazioDesc, linhaDigitavel, dataVencimento, valorTotalAPagar, valorTotalAcrescimo, mesReferencia, infoboleto;

    private CardView rlBotoes;

    private TableLayout tabelaComposicao;

    private ProgressBarUtil progressBarUtil;
    /**
     * True for a manager profile; it decides whether the header uses the stored company with the
     * charge's contract object or the stored contract with its own object.
     */
    private boolean perfilGestor;
    /**
     * View that started a download while permission was missing, reused when the grant arrives; it
     * stays null if no click asked for permission in this instance.
     */
    private View viewClicada;
    private View linhaDivisoriaCodigoBarra;
    private Boolean boletoVencido;
    private DateTimeZone timeZone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalhes_segunda_via);

        /* Instancia os recuros da aplicação */
        recursos = getResources();
        // Locale used for every money value formatted on this screen.
        localeEmpresa = Util.obterLocaleEmpresa(this);

        /* Instancia um ProgressBar */
        progressBarUtil = new ProgressBarUtil(this);

        /* Configura o Toolbar */
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setTitle(recursos.getString(R.string.title_activity_detalhes_segunda_via));
        }

        linhaDigitavel = findViewById(R.id.detalhes_linha);

        containerVazio      = findViewById(R.id.segundavia_vazio);
        containerVazioDesc  = findViewById(R.id.segundavia_textView_vazio);

        titulo = findViewById(R.id.detalhes_header);
        detalhesContainer = findViewById(R.id.detalhes_container);
        iconeCarregando = findViewById(R.id.detalhes_loading);
        dataVencimento = findViewById(R.id.detalhes_vencimento);
        valorTotalAPagar = findViewById(R.id.detalhes_valor);
        valorTotalAcrescimo = findViewById(R.id.detalhes_acrescimos_total);
        mesReferencia = findViewById(R.id.detalhes_mes_referencia);
        tabelaComposicao = findViewById(R.id.tabela_composicao);
        infoboleto = findViewById(R.id.infoboleto);

        llVisualizarBoleto = findViewById(R.id.ll_visualizar_boleto);
        llVisualizarBoleto.setOnClickListener(clickVisualizarBoleto);

        rlBotoes = findViewById(R.id.rl_botoes);

        LinearLayout copiar         =   findViewById(R.id.ll_copiar);
        LinearLayout compartilhar   =   findViewById(R.id.ll_compartilhar);

        linhaDivisoriaCodigoBarra   =   findViewById(R.id.linha_divisoria);

        // Must run after the divider and slip button are bound above, since it hides them by
        // field.
        verificarPermissao();

        compartilhar.setOnClickListener(this.compartilhar);
        copiar.setOnClickListener(this.copiar);

        // First launch reads the intent; after recreation the values come from
        // onSaveInstanceState, so the key names there must match these.
        if (savedInstanceState == null) {
            perfilGestor = getIntent().getBooleanExtra("ehGestor", false);
            cobrancaSelecionada = (Cobranca) getIntent().getSerializableExtra(PARAMETRO_COBRANCA);
            boletoVencido = getIntent().getBooleanExtra(PARAMETRO_VENCIDO, false);
        } else {
            perfilGestor = savedInstanceState.getBoolean("ehGestor");
            cobrancaSelecionada = (Cobranca) savedInstanceState.getSerializable(PARAMETRO_COBRANCA);
            boletoVencido = savedInstanceState.getBoolean(PARAMETRO_VENCIDO);
        }

        // Only one of contratoSelecionado and empresaSelecionada is loaded, and
        // informacoesSegundaVia reads the one that matches perfilGestor.
        if (!perfilGestor) {
            contratoSelecionado = Armazenamento.obterContrato(this);
        } else {
            empresaSelecionada = Armazenamento.obterEmpresa(this);
        }

        api = new CobrancaApi(this);
        // Joda time is initialised before obterTimeZone and the DateTimeZone use in
        // informacoesSegundaVia.
        JodaTimeAndroid.init(this);
        timeZone = Util.obterTimeZone(this);

        // Runs last because it reads the api, timezone, locale and the stored contract or company
        // set above.
        informacoesSegundaVia();
    }

    @Override
    public void onResume() {
        api = new CobrancaApi(this);
        super.onResume();
        ((ComunidadesApp) getApplication()).sendTrackerScreenView("Detalhes de segunda via");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes any progress dialog owned by progressBarUtil when the screen leaves the
        // foreground.
        progressBarUtil.dismiss();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Stored as a boxed Boolean through putSerializable; getBoolean in onCreate reads it back
        // under the same key.
        savedInstanceState.putSerializable("ehGestor", perfilGestor);

        savedInstanceState.putSerializable(PARAMETRO_COBRANCA, cobrancaSelecionada);
        // Unboxing is fine because onCreate always assigns boletoVencido from a primitive getter.
        savedInstanceState.putBoolean(PARAMETRO_VENCIDO, boletoVencido);

        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow just finishes this screen, returning to whatever is below it in the
        // stack.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Hides the slip download button, its divider and the sending-data text unless the user holds
     * O_IMPRIMIR_BOLETO under at least one of the two function codes.
     */
    private void verificarPermissao() {
        if (!Util.usuarioPossuiPermissao("O_IMPRIMIR_BOLETO", "F_IMPRESSAO_BOLETO", this) && !Util.usuarioPossuiPermissao("O_IMPRIMIR_BOLETO", "F_GES_COBRANCA", this)) {
            linhaDivisoriaCodigoBarra.setVisibility(View.GONE);
            llVisualizarBoleto.setVisibility(View.GONE);
            findViewById(R.id.txt_dados_envio).setVisibility(View.GONE);
        }
    }

    /**
     * Builds the download URL from the first second copy's id plus the device language and names
     * the file after the reference month. Both are passed as extras to DocumentDownloadService
     * through JobIntentService, and the toast only says the download was queued. Without storage
     * permission it records the view and asks for it; a grant comes back here through
     * onRequestPermissionsResult.
     */
    private void clickVisualizarBoleto(View v) {
        if (Permission.VerificaPermissao(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            String lingua = Util.obterLinguaDispositivo(this);

            String url = "https://api.example/financeiro-web/api_cobranca/rest/cobrancas/" + cobrancaSelecionada.getListaSegundaVia().get(0).getIdSegundaVia() + "/boleto?download=true" + "&lang=" + lingua;

            // Produces boleto_<month>.pdf, with the month formatted by the
            // cobrancas_data_mes_arquivo pattern in the user's timezone.
            String nomeArquivo = "boleto_" + Util.dataParaString(
                    getBaseContext(),
                    cobrancaSelecionada.getMesReferencia(),
                    Util.obterTimeZone(v.getContext()),
                    recursos.getString(R.string.cobrancas_data_mes_arquivo)) + ".pdf";

            Intent intent = new Intent(this, DocumentDownloadService.class);
            intent.putExtra("file_name", nomeArquivo);
            intent.putExtra("file_url", url);
            //start the service
            JobIntentService.enqueueWork(v.getContext(), DocumentDownloadService.class, DocumentDownloadService.JOB_ID, intent);
            Toast.makeText(v.getContext(), (R.string.nadaconsta_dialog_download), Toast.LENGTH_SHORT).show();

        } else {
            this.viewClicada = v;
            // DOWNLOAD_CODE routes the grant back to this method via onRequestPermissionsResult.
            Permission.SolicitaPermissao(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, DOWNLOAD_CODE);
        }
    }

    private View.OnClickListener compartilhar = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Shares the digitable line as currently displayed, prefixed with a label, through the
            // system chooser as plain text.
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_TEXT,
                    recursos.getString(R.string.detalhes_compartilhar_codigo) + " " + linhaDigitavel.getText().toString());
            share.setType("text/plain");
            startActivity(Intent.createChooser(share, getResources().getText(R.string.detalhes_compartilhar)));
            ((ComunidadesApp) getApplication()).sendTrackerEvent("Detalhes de segunda via", "Click botão", "Compartilhar código");
        }
    };

    private View.OnClickListener copiar = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The confirmation toast shows first, and the clipboard is written only when the
            // service is available.
            Toast.makeText(DetalhesSegundaViaActivity.this, recursos.getString(R.string.detalhes_sucesso_copia), Toast.LENGTH_LONG).show();

            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Copied Text", linhaDigitavel.getText().toString());
            if (clipboard != null) {
                clipboard.setPrimaryClip(clip);
            }
            ((ComunidadesApp) getApplication()).sendTrackerEvent("Detalhes de segunda via", "Click botão", "Copiar código");
        }
    };

    /**
     * Delegates to the private method of the same name, which onRequestPermissionsResult also
     * calls directly with a remembered view.
     */
    private View.OnClickListener clickVisualizarBoleto = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clickVisualizarBoleto(v);
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // When the first requested permission is granted, the download resumes with the remembered
        // view, or with the slip button if none was recorded.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case DOWNLOAD_CODE:
                    clickVisualizarBoleto(viewClicada != null ? viewClicada : llVisualizarBoleto);
                    break;
            }
        } else {
            // On denial, a toast explains when the system still offers a rationale; otherwise a
            // dialog offers to open the app's settings page, since the system will no longer
            // prompt.
            final String permissao = Manifest.permission.WRITE_EXTERNAL_STORAGE;

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissao)) {
                Toast.makeText(this, getResources().getString(R.string.alerta_app_sem_permissao2), Toast.LENGTH_SHORT).show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.alerta_app_sem_permissao)
                        .setPositiveButton(R.string.popup_confirmacao, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                AppInfo.showInstalledAppDetails(DetalhesSegundaViaActivity.this);
                            }
                        });
                builder.setNegativeButton(getString(R.string.popup_rejeicao), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        }
    }

    /**
     * Fills the screen from the first second copy of the charge. When the list is empty, it only
     * shows the empty container with its message, and the loading icon is left as the layout set
     * it.
     */
    private void informacoesSegundaVia() {
        List<SegundaVia> segundaVia = cobrancaSelecionada.getListaSegundaVia();
        Calendar cal;

        if (!segundaVia.isEmpty()) {

            ProdutoNomenclatura nomenclatura = NomenclaturaFactory.getInstance(this).produtoNomenclatura();
            String nomeCondominio;

            // Header reads "company, unit label object", with the unit label taken from the
            // product nomenclature.
            if (!perfilGestor) {
                nomeCondominio = contratoSelecionado.getEmpresa().getNomeFormatado(this) + ", " + recursos.getString(nomenclatura.unidade()) + " " + contratoSelecionado.getObjeto();

            } else {
                nomeCondominio = empresaSelecionada.getNomeFormatado(this) + ", " + recursos.getString(nomenclatura.unidade()) + " " + cobrancaSelecionada.getObjetoContrato();
            }

            titulo.setText(nomeCondominio);

            SegundaVia segundaViaItem = segundaVia.get(0);
            // Surcharge is the second copy's value minus the original charge's, e.g. 105.30 -
            // 100.00 = 5.30; it is negative if the second copy is lower.
            BigDecimal acrescimos = segundaVia.get(0).getValor().subtract(cobrancaSelecionada.getValor());

            dataVencimento.setText(Util.dataParaString(this, segundaViaItem.getDataVencimento(), timeZone, recursos.getString(R.string.detalhes_data_vencimento)));
            valorTotalAcrescimo.setText(Util.numeroParaString(acrescimos, localeEmpresa));
            valorTotalAPagar.setText(Util.numeroParaString(segundaViaItem.getValor(), localeEmpresa));
            // The reference month is formatted in GMT0, unlike the due date. For example, a value
            // at 00:00 UTC on the 1st would read as 21:00 on the previous day in UTC-3.
            mesReferencia.setText(Util.dataParaString(this, cobrancaSelecionada.getMesReferencia(), DateTimeZone.forID("Etc/GMT0"), recursos.getString(R.string.detalhes_data_mes)));

            // Current date with the time of day cleared, compared with the second copy's due
            // date.
            cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);

            // A due date strictly before today's midnight counts as overdue, and the barcode
            // title, line, divider and copy/share card are hidden. A due date of today at 00:00 is
            // not after-compared, so the line is still shown.
            if (cal.getTime().after(segundaViaItem.getDataVencimento())) {
                linhaDivisoriaCodigoBarra.setVisibility(View.GONE);
                findViewById(R.id.detalhes_titulo_codigo_barras).setVisibility(View.GONE);
                linhaDigitavel.setVisibility(View.GONE);
                rlBotoes.setVisibility(View.GONE);
            } else {
                linhaDigitavel.setText(LinhaDigitavelUtils.formatarLinha(segundaVia.get(0).getLinhaDigitavel()));
            }

            // Asynchronous: the breakdown table is filled when the response arrives, after this
            // method has returned. A JSON error is printed and leaves the table empty.
            api.obterDadosSegundaVia(segundaVia.get(0).getIdSegundaVia(), new RequestInterceptor<String>(this) {
                @Override
                public void onSuccess(String resultado) {
                    try {
                        JSONObject segundaViaObj = new JSONObject(resultado);
                        JSONArray composicaoArrecadacao = new JSONArray(segundaViaObj.getString("composicaoArrecadacao"));
                        initCampos(parseList(composicaoArrecadacao));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            // Details become visible right away, before the breakdown response arrives.
            iconeCarregando.setVisibility(View.GONE);
            detalhesContainer.setVisibility(View.VISIBLE);

            // Footnote for the original slip: its due date in GMT0 with the due-date pattern,
            // followed by its original value.
            SimpleDateFormat dateFormat = new SimpleDateFormat(getString(R.string.cobrancas_data_vencimento), localeEmpresa);
            dateFormat.setTimeZone(TimeZone.getTimeZone("Etc/GMT0"));

            String infoBoletoWrite = "* " + recursos.getString(R.string.detalhessegundavia_boleto_original) + " "
                                                    + dateFormat.format(cobrancaSelecionada.getDataVencimento())
                                                    + ", "
                                                    + Util.numeroParaString(cobrancaSelecionada.getValor(), localeEmpresa) ;

            infoboleto.setText(infoBoletoWrite);
        } else {
            containerVazio.setVisibility(View.VISIBLE);
            containerVazioDesc.setText(recursos.getString(R.string.detalhessegundavia_sem_boleto_segundavia));
        }
    }

    /**
     * Converts each array element into a ComposicaoArrecadacao. An element with a missing field or
     * wrong type is printed and skipped, so the list can be shorter than the array.
     * dataModificacao is taken as epoch milliseconds, and valor is read as text so BigDecimal
     * keeps its exact decimals.
     */
    private List<ComposicaoArrecadacao> parseList(JSONArray array) {
        List<ComposicaoArrecadacao> lista = new ArrayList<>();

        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject composicao = array.getJSONObject(i);
                lista.add(new ComposicaoArrecadacao(composicao.getInt("idComposicaoArrecadacao"),
                                                    composicao.getInt("idCobranca"),
                                                    composicao.getString("classeConta"),
                                                    new Date(composicao.getLong("dataModificacao")),
                                                    new BigDecimal(composicao.getString("valor"))));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return lista;
    }

    /**
     * Inflates one table row per item and appends it to tabelaComposicao, with the account class
     * on the left and its formatted value on the right.
     */
    private void initCampos(List<ComposicaoArrecadacao> composicaoArrecadacao) {
        LayoutInflater inflater = getLayoutInflater();
        for (int index = 0; index < composicaoArrecadacao.size(); index++) {

            ComposicaoArrecadacao item = composicaoArrecadacao.get(index);
            // attachToRoot is false so the inflated row is returned and then added explicitly with
            // addView.
            TableRow tableRow = (TableRow) inflater.inflate(R.layout.table_composicao, tabelaComposicao, false);

            TextView tvTitle = tableRow.findViewById(R.id.tvTitle);
            String classeConta = item.getClasseConta();
            tvTitle.setTextColor(recursos.getColor(R.color.textos_claro));
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, recursos.getDimension(R.dimen.textos_pequeno_textSize));
            // Capitalises only the first letter, e.g. "TAXA EXTRA" becomes "Taxa extra"; a long
            // name is cut in the middle on one line.
            tvTitle.setText(Character.toUpperCase(classeConta.charAt(0)) + classeConta.substring(1).toLowerCase());
            tvTitle.setMaxLines(1);
            tvTitle.setEllipsize(TextUtils.TruncateAt.MIDDLE);

            TextView tvValue = tableRow.findViewById(R.id.tvValue);
            tvValue.setTextColor(recursos.getColor(R.color.textos));
            tvValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, recursos.getDimension(R.dimen.textos_pequeno_textSize));
            tvValue.setText(Util.numeroParaString(item.getValor(), localeEmpresa));

            tabelaComposicao.addView(tableRow);
        }
    }
}
