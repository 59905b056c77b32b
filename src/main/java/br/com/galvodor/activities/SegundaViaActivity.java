/*
 * Android screen that requests a second copy of a billing slip for the charge passed in the
 * launching intent, either as a plain copy or with a new due date. onCreate binds the views, wires
 * the listeners, fills the header, reference month and default email and phone from local storage,
 * then asks the server whether SMS delivery is allowed. A picked date goes through onDateSet,
 * which validates it and writes it into the date text view. The submit button validates via
 * dadosValidos, asks for confirmation and calls gerarNovoBoleto, which reads the date back from
 * that text. Email and phone edits go through a separate activity whose result lands in
 * onActivityResult.
 */
package br.com.galvodor.activities;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.galvodor.R;
import br.com.galvodor.models.Cobranca;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.DadoUsuarioSegundaVia;
import br.com.galvodor.models.Empresa;
import br.com.galvodor.services.CobrancaApi;
import br.com.galvodor.services.CondominioApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.ComunidadesApp;
import br.com.galvodor.util.ProgressBarUtil;
import br.com.galvodor.util.Util;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.danlew.android.joda.JodaTimeAndroid;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.json.JSONException;
import org.json.JSONObject;

public class SegundaViaActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    /**
     * Extra key for the Serializable charge, used both in the launching intent and in the saved
     * instance state.
     */
    public static final String PARAMETRO_COBRANCA = "cobrancaSelecionada";
    public static final String PARAMETRO_ID = "id";
    public static final String PARAMETRO_DADO = "dado";

    /**
     * Used as the type id sent to the edit screen under PARAMETRO_ID and, turned into a string
     * ("0" or "1"), as the extra key the edit screen answers with.
     */
    public static final int PARAMETRO_EMAIL = 0;
    public static final int PARAMETRO_CELULAR = 1;

    /**
     * Request code for the edit screen, matched in onActivityResult.
     */
    public static final int REQUISICAO_EDITAR = 0;

    /**
     * Values of tipoAcao; the two radio listeners switch between them and dadosValidos only
     * demands a date for TIPO_ACAO_NOVA_DATA.
     */
    private static final int TIPO_ACAO_COPIA = 0;
    private static final int TIPO_ACAO_NOVA_DATA = 1;

    /**
     * Fixed GMT0 zone used for the picker's start day, for building the picked date and for
     * formatting dates shown on screen.
     */
    private DateTimeZone timeZone;

    private ProgressBarUtil progressBarUtil;

    private TextView mTxtHeader;
    private TextView mTxtMesRef;
    private LinearLayout mLlSelecaoNovaData;
    private LinearLayout mLlEmail;
    private LinearLayout mLlCelular;
    private TextView mTxtDataPgto;
    private RadioButton mRdCopia;
    private RadioButton mRdNovaData;
    private TextView mTxtEmail;
    private TextView mTxtCelular;
    private RelativeLayout mRlSolicitarBoleto;
    private Switch mSwtCelular;
    private View mVwData;
    private View mVwEnvio;
    private TextView mLblReceberSMS;

    private String email;
    private String celular;
    private Cobranca cobrancaSelecionada;
    /**
     * Non-null only after onDateSet accepts a date; configurarViewData(false) clears it, and
     * dadosValidos only checks it for null.
     */
    private Date dataPagamento;
    private int tipoAcao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_segunda_via);

        JodaTimeAndroid.init(this);
        timeZone = DateTimeZone.forID("Etc/GMT0");

        progressBarUtil = new ProgressBarUtil(this);

        // Configurar toolbar
        Toolbar toolbar = findViewById(us.zoom.sdksample.R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setTitle(R.string.title_activity_segunda_via);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        findViewById();
        configurarGestos();

        // The screen starts in new-date mode, so the date row is shown and a date must be picked
        // before submitting.
        tipoAcao = TIPO_ACAO_NOVA_DATA;

        configurarViewData(true);

        // The switch listener is already registered by configurarGestos, so this call and later
        // setChecked(false) calls also toggle the phone row through configurarViewCelular.
        mSwtCelular.setChecked(true);

        configurarViewCelular(true);

        // The launching intent is kept across recreation, so the header takes the same path on restore.
        boolean ehGestor = getIntent().getBooleanExtra("ehGestor", false);

        // On recreation the charge comes from the saved bundle; email, phone and the picked date
        // are not saved and are rebuilt or reset.
        if (savedInstanceState == null) {
            cobrancaSelecionada = (Cobranca) getIntent().getSerializableExtra(PARAMETRO_COBRANCA);

        } else {
            cobrancaSelecionada = (Cobranca) savedInstanceState.getSerializable(PARAMETRO_COBRANCA);
        }

        String header = null;

        // A non-manager header uses the stored contract's company and object; a manager header
        // uses the stored company plus the charge's contract object. When nothing is stored,
        // header stays null and the text view ends up empty.
        if (!ehGestor) {
            Contrato contrato = Armazenamento.obterContrato(this);

            if (contrato != null) {
                header = contrato.getEmpresa().getNomeFormatado(this) + ", " + contrato.getObjeto();
            }
        } else {
            Empresa empresa = Armazenamento.obterEmpresa(this);

            if (empresa != null) {
                header = empresa.getNomeFormatado(this) + ", " + cobrancaSelecionada.getObjetoContrato();
            }
        }

        mTxtHeader.setText(header);
        // The reference month is formatted in GMT0 with the month pattern from resources.
        mTxtMesRef.setText(Util.dataParaString(this, cobrancaSelecionada.getMesReferencia(), DateTimeZone.forID("Etc/GMT0"), getString(R.string.detalhes_data_mes)));

        configurarEmailECelular();
        // Runs last because it can disable the SMS switch that configurarEmailECelular may have
        // left on.
        configurarPermissaoCelular();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registrar visualização de tela
        ((ComunidadesApp) getApplication()).sendTrackerScreenView("Solicitação de segunda via");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Salvar informações
        outState.putSerializable(PARAMETRO_COBRANCA, cobrancaSelecionada);

        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUISICAO_EDITAR:
                if (resultCode == RESULT_OK) {

                    // The edit screen replies under "0" for email or "1" for phone; the email key
                    // is checked first, and the phone key only when no email came back.
                    String mensEmail = data.getStringExtra(String.valueOf(PARAMETRO_EMAIL));

                    if (mensEmail != null) {
                        email = mensEmail;
                        mTxtEmail.setText(mensEmail);

                    } else {
                        String mensCelular = data.getStringExtra(String.valueOf(PARAMETRO_CELULAR));
                        if (mensCelular != null) {
                            celular = mensCelular;
                            // The returned phone is shown as it comes back, without the
                            // mascaraCelular formatting used when the screen opens.
                            mTxtCelular.setText(mensCelular);

                        }
                    }

                } else {
                    Log.d(SegundaViaActivity.class.getSimpleName(), "Erro ao editar");
                }

                break;

            default:
                // Any other request code is only logged.
                Log.d(SegundaViaActivity.class.getSimpleName(), "Erro ao editar");
        }
    }

    /**
     * Alocação dos campos na tela
     */
    private void findViewById() {
        mTxtHeader = findViewById(R.id.txt_header);
        mTxtMesRef = findViewById(R.id.txt_mes_ref);
        mLlSelecaoNovaData = findViewById(R.id.ll_selecao_nova_data);
        mLlEmail = findViewById(R.id.ll_email);
        mLlCelular = findViewById(R.id.ll_dado_celular);
        mTxtDataPgto = findViewById(R.id.txt_desc_data_pgto);
        mRdCopia = findViewById(R.id.rd_copia);
        mRdNovaData = findViewById(R.id.rd_novaData);
        mTxtEmail = findViewById(R.id.txt_email);
        mTxtCelular = findViewById(R.id.txt_celular);
        mRlSolicitarBoleto = findViewById(R.id.rl_solicitar_boleto);
        mSwtCelular = findViewById(R.id.swt_celular);
        mVwData = findViewById(R.id.vw_linha_data);
        mVwEnvio = findViewById(R.id.vw_linha_dados_envio);
        mLblReceberSMS = findViewById(R.id.txt_receber_sms);
    }

    /**
     * Configuração dos gestos na tela
     */
    private void configurarGestos() {
        // Both the date row and the date text open the picker.
        mLlSelecaoNovaData.setOnClickListener(selecionarData);
        mTxtDataPgto.setOnClickListener(selecionarData);
        mRlSolicitarBoleto.setOnClickListener(gerarNovoBoleto);
        mRdCopia.setOnClickListener(clickRdCopia);
        mRdNovaData.setOnClickListener(clickRdNovaData);
        mLlEmail.setOnClickListener(clickEditarEmail);
        mLlCelular.setOnClickListener(clickEditarCelular);

        // Hooks the SMS switch so each checked change shows or hides the phone row.
        clickSwitch();
    }

    /**
     * Exibição de email e celular passados como padrão
     */
    private void configurarEmailECelular() {

        DadoUsuarioSegundaVia dadoUsuarioSegundaVia = Armazenamento.obterDadosUsuario(this);

        email = dadoUsuarioSegundaVia.getEmail();
        mTxtEmail.setText(email);

        // With an unvalidated phone (flag 0) the SMS switch is turned off, which through its
        // listener hides the phone row; the stored number is then not loaded into celular.
        if (dadoUsuarioSegundaVia.getCelularValidado() != 0) {

            celular = dadoUsuarioSegundaVia.getCelular();

            // A null stored phone clears the text instead of passing null to the mask helper.
            if (celular != null) {
                mTxtCelular.setText(Util.mascaraCelular(this, celular));
            } else {
                mTxtCelular.setText("");
            }

        } else {
            mSwtCelular.setChecked(false);
        }
    }

    /**
     * Obtém configuração de SMS para validar exibição da opção.
     */
    private void configurarPermissaoCelular() {

        progressBarUtil.setMensagem(getString(R.string.aguarde));
        // The wait indicator stays up until postRequest dismisses it after the configuration call.
        progressBarUtil.show();

        CondominioApi condominioApi = new CondominioApi(this);
        condominioApi.obterConfiguracoesClienteGroup(Util.getIdClienteGroup(this), new RequestInterceptor<String>(this) {
            @Override
            public void postRequest() {
                progressBarUtil.dismiss();

            }

            @Override
            public void onSuccess(String resultado) {

                try {
                    JSONObject json = new JSONObject(resultado);

                    // A missing key counts as 0, so SMS stays available only when both flags are
                    // present and nonzero. For example {"permitirSmsCobranca":1} without
                    // permitirSmsSegundaVia hides the option.
                    int permitirSmsCobranca = 0;

                    if(json.has("permitirSmsCobranca")) {
                        permitirSmsCobranca = json.getInt("permitirSmsCobranca");
                    }

                    int permitirSmsSegundaVia = 0;

                    if(json.has("permitirSmsSegundaVia")) {
                        permitirSmsSegundaVia = json.getInt("permitirSmsSegundaVia");
                    }

                    if(permitirSmsCobranca == 0 || permitirSmsSegundaVia == 0) {
                        esconderCampoSMS();
                    }

                } catch (JSONException e) {
                    Log.d(SegundaViaActivity.class.getSimpleName(), "Erro ao tratar Json", e);
                    esconderCampoSMS();
                }
            }

            // Each failure path hides the SMS option as well, so SMS is offered only after a
            // successful, positive answer.
            @Override
            public void onValidationError(String resultado) {
                esconderCampoSMS();
            }

            @Override
            public void onTimeOut(String resultado) {
                esconderCampoSMS();
            }

            @Override
            public void onErroConexao(String resultado) {
                esconderCampoSMS();
            }

            @Override
            public void onUnauthorised(String resultado) {
                esconderCampoSMS();
            }

            @Override
            public void onError(int status, String resultado) {
                esconderCampoSMS();
            }


        });
    }

    /**
     * Esconde campo de receber boleto por SMS da tela.
     */
    private void esconderCampoSMS() {
        // Greys the label, turns the switch off and disables it so the user cannot turn SMS back
        // on; the row is hidden explicitly as well as through the switch listener.
        mLblReceberSMS.setTextColor(getResources().getColor(R.color.textos_claro));
        mSwtCelular.setChecked(false);
        mSwtCelular.setEnabled(false);
        configurarViewCelular(false);
    }

    /**
     * Exibe mensagem de alerta sem botão de ok.
     */
    private void exibirAlerta(String titulo, String mensagem) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(titulo);
        // The message is parsed as HTML; the only button reuses the cancel label and just closes
        // the dialog.
        alertDialog.setMessage(Html.fromHtml(mensagem));
        alertDialog.setNegativeButton(R.string.novaReserva_alerta_cancelar, null);
        alertDialog.show();
    }

    /**
     * Exibe mensagem de alerta sem botão de ok.
     */
    private void exibirAlerta(String titulo) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(titulo);
        alertDialog.setNegativeButton(R.string.novaReserva_alerta_cancelar, null);
        alertDialog.show();
    }

    /**
     * Envia a solicitação de segunda via do boleto.
     */
    private void gerarNovoBoleto() {

        // Registrar visualização de tela
        ((ComunidadesApp) getApplication()).sendTrackerScreenView("Pedir segunda via");

        CobrancaApi cobrancaApi = new CobrancaApi(this);

        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("email", email);
        // The new due date is read back from the date text view via tratarData, not from
        // dataPagamento; it is -1 when that text does not parse.
        jsonObject.addProperty("novaDataBoleto", tratarData());

        // The phone goes into the body only with the SMS switch on; dadosValidos has already
        // rejected an empty phone in that case.
        if (mSwtCelular.isChecked()) {
            jsonObject.addProperty("telefone", celular);
        }


        progressBarUtil.show();

        cobrancaApi.solicitarSegundaVia(jsonObject.toString(), cobrancaSelecionada.getIdCobranca(), new RequestInterceptor<String>(this) {
            @Override
            public void onSuccess(String resultado) {
                progressBarUtil.dismiss();

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(SegundaViaActivity.this);

                alertDialog.setTitle(R.string.segundavia_titulo_sucesso);
                alertDialog.setMessage(Html.fromHtml(getString(R.string.segundavia_mensagem_sucesso)));
                // Only after the user taps the success dialog's button does the screen return
                // RESULT_OK and close.
                alertDialog.setNegativeButton(R.string.novaReserva_alerta_cancelar, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(RESULT_OK);
                        finish();
                    }
                });
                alertDialog.show();
            }

            @Override
            public void onUnauthorised(String resultado) {
                progressBarUtil.dismiss();
                // Unauthorised and generic errors close the wait indicator, then fall back to
                // RequestInterceptor's own handling.
                super.onUnauthorised(resultado);
            }

            @Override
            public void onError(int status, String resultado) {
                progressBarUtil.dismiss();
                super.onError(status, resultado);
            }

            @Override
            public void onErroConexao(String resultado) {
                progressBarUtil.dismiss();
                // Connection failures show a toast and leave the screen open for another try.
                Toast.makeText(SegundaViaActivity.this, R.string.validacao_conexao, Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Verifica se a data e o celular informados são válidos
     */
    private boolean dadosValidos() {

        // In copy mode dataPagamento is always null, so the missing-date alert only applies to
        // new-date mode.
        if (dataPagamento == null) {
            if (tipoAcao == TIPO_ACAO_NOVA_DATA) {
                exibirAlerta(getString(R.string.segundavia_titulo_sem_data), getString(R.string.segundavia_mensagem_sem_data));
                return false;
            }
        }

        // With SMS on, an absent or empty phone blocks the request.
        if (mSwtCelular.isChecked() && (celular == null || celular.isEmpty())) {
            exibirAlerta(getString(R.string.segundavia_sem_celular));
            return false;
        }

        return true;
    }

    /**
     * Converte a data exibida em milissegundos; -1 se não for possível.
     */
    private long tratarData() {
        long dataLong;

        // Parses with the same pattern retornaTextoData uses to format the date.
        SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.cobrancas_data_vencimento), Locale.getDefault());
        String texto = mTxtDataPgto.getText().toString();
        // Takes the text from index 11 to its end, the part after the label and space that
        // retornaTextoData puts before the date.
        texto = texto.substring(11, mTxtDataPgto.length());

        try {
            Date date = sdf.parse(texto);
            dataLong = date.getTime();

        } catch (ParseException e) {
            Log.d(SegundaViaActivity.class.getSimpleName(), "Erro ao tratar data");
            dataLong = -1;
        }
        return dataLong;
    }

    private void configurarViewData(Boolean exibir) {
        if (exibir) {
            mLlSelecaoNovaData.setVisibility(View.VISIBLE);
            mVwData.setVisibility(View.VISIBLE);

        } else {
            // Hiding the date row also resets its text, tag and dataPagamento, so returning to
            // new-date mode needs a fresh pick.
            mLlSelecaoNovaData.setVisibility(View.GONE);

            mVwData.setVisibility(View.GONE);
            mTxtDataPgto.setText(R.string.segundavia_definir_nova_data);
            mTxtDataPgto.setTag(null);
            this.dataPagamento = null;
        }
    }

    private void clickSwitch() {
        mSwtCelular.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                configurarViewCelular(isChecked);
            }
        });

    }

    private void configurarViewCelular(Boolean exibir) {
        if (exibir) {
            mLlCelular.setVisibility(View.VISIBLE);
            mVwEnvio.setVisibility(View.VISIBLE);

        } else {
            mLlCelular.setVisibility(View.GONE);
            mVwEnvio.setVisibility(View.GONE);
        }
    }

    /**
     * Action para ser executada ao clicar em selecionar data pra pgt.
     */
    private View.OnClickListener selecionarData = new View.OnClickListener() {

        public void onClick(View v) {
            // The picker opens on today's day as seen in GMT0, and its result comes back to
            // onDateSet because this activity is the listener.
            final Calendar calendar = Calendar.getInstance(timeZone.toTimeZone());
            calendar.setTime(new Date());
            final DatePickerDialog dialog = new DatePickerDialog(
                    SegundaViaActivity.this,
                    SegundaViaActivity.this,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            dialog.show();

        }

    };

    /**
     * Action copia de boleto
     */
    private View.OnClickListener clickRdCopia = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Acts only on a real mode change, so repeated clicks on the selected option do
            // nothing.
            if (tipoAcao == TIPO_ACAO_NOVA_DATA) {
                tipoAcao = TIPO_ACAO_COPIA;
                mRdCopia.setChecked(true);
                mRdNovaData.setChecked(false);
                configurarViewData(false);
            }
        }

    };

    /**
     * Action para solicitar boleto com nova data de vencimento.
     */
    private View.OnClickListener clickRdNovaData = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (tipoAcao == TIPO_ACAO_COPIA) {
                tipoAcao = TIPO_ACAO_NOVA_DATA;
                mRdCopia.setChecked(false);
                mRdNovaData.setChecked(true);
                configurarViewData(true);
            }
        }

    };

    /**
     * Action para ser executada ao clicar em gerar novo boleto
     */
    private View.OnClickListener gerarNovoBoleto = new View.OnClickListener() {

        public void onClick(View v) {
            // Nothing is sent unless validation passes and the user confirms; the positive button
            // calls the gerarNovoBoleto method, not this listener field of the same name.
            if (dadosValidos()) {
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                //SIM
                                dialog.dismiss();
                                gerarNovoBoleto();
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                //NÃO
                                dialog.dismiss();
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(SegundaViaActivity.this);
                builder.setMessage(R.string.segundavia_confirmacao_email).setPositiveButton(R.string.popup_confirmacao, dialogClickListener).setNegativeButton(
                        R.string.popup_rejeicao, dialogClickListener).show();
            }

        }

    };

    /**
     * Action para ser executada ao clicar em editar email
     */
    private View.OnClickListener clickEditarEmail = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            telaExibeEditarDados(PARAMETRO_EMAIL);
        }

    };

    /**
     * Action para ser executada ao clicar em editar celular
     */
    private View.OnClickListener clickEditarCelular = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            telaExibeEditarDados(PARAMETRO_CELULAR);
        }

    };

    /**
     * Builds the text "label date", a label, a space and the date in the vencimento pattern and
     * GMT0; tratarData depends on this layout to read the date back.
     */
    private String retornaTextoData(Date dataVencimento) {
        String texto = getString(R.string.segundavia_vencimento);
        texto += " ";
        return texto+ Util.dataParaString(getBaseContext(), dataVencimento, timeZone,  getString(R.string.cobrancas_data_vencimento));

    }

    private void telaExibeEditarDados(int tipo) {
        Intent intentEditar = new Intent(this, SegundaViaEditarActivity.class);

        if (tipo == PARAMETRO_EMAIL) {
            // The edit screen gets the text currently shown, so for the phone it receives the
            // masked form.
            intentEditar.putExtra(PARAMETRO_DADO, mTxtEmail.getText().toString());
        } else {
            intentEditar.putExtra(PARAMETRO_DADO, mTxtCelular.getText().toString());
        }
        intentEditar.putExtra(PARAMETRO_ID, tipo);

        startActivityForResult(intentEditar, REQUISICAO_EDITAR);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        try {
            final Calendar calendar = Calendar.getInstance(timeZone.toTimeZone());
            // Clearing to epoch first drops the current milliseconds, so the picked day is exactly
            // noon GMT0.
            calendar.setTimeInMillis(0);
            calendar.set(year, monthOfYear, dayOfMonth, 12, 0, 0);


            DateTime dataSelecionada = new DateTime(calendar.getTime(), DateTimeZone.forID("UTC"));
            DateTime dataAtual = new DateTime(timeZone);
            // Today is also taken at noon, so a pick of today is not "before" today and is
            // accepted by the first check.
            DateTime dataHoje = new DateTime(dataAtual.withTime(12, 0, 0, 0).toDate(), DateTimeZone.forID("UTC"));
            DateTime dataVencimento = new DateTime(cobrancaSelecionada.getDataVencimento());
            // The last allowed date is the due date plus the company's request term plus one day;
            // for a due date on the 10th and a term of 5 the limit is the 16th at the due date's
            // time of day.
            DateTime dataLimiteMaxima = dataVencimento.plusDays(cobrancaSelecionada.getEmpresa().getPrazoSolicitacaoCobranca() + 1);

            // Checks run in order: past dates first, then dates before the due date, then dates
            // past the limit as judged by Util.data1MenorQueData2; only a date passing all three
            // is stored.
            if (dataSelecionada.isBefore(dataHoje)) { // dataSelecionada menor que a data de hoje
                Toast.makeText(SegundaViaActivity.this, R.string.segundaVia_data_passado, Toast.LENGTH_SHORT).show();

            } else if (dataSelecionada.isBefore(dataVencimento)) { // dataSelecionada menor que a data de vencimento
                Toast.makeText(SegundaViaActivity.this, R.string.segundaVia_data_antes_do_vencimento, Toast.LENGTH_SHORT).show();

            } else if (Util.data1MenorQueData2(dataLimiteMaxima, dataSelecionada)) {//dataSelecionada > dataLimiteMaxima
                Toast.makeText(SegundaViaActivity.this,getString(R.string.segundaVia_msg_data_limite) + " " + Util.dataParaString(this, dataLimiteMaxima.toDate(), timeZone, getString(R.string.detalhes_data_vencimento)), Toast.LENGTH_LONG).show();

            } else {
                mTxtDataPgto.setText(retornaTextoData(dataSelecionada.toDate()));
                // The tag keeps the picked noon in milliseconds; configurarViewData(false) clears
                // it again.
                mTxtDataPgto.setTag(calendar.getTime().getTime());

                calendar.setTimeInMillis((Long) mTxtDataPgto.getTag());
                calendar.set(Calendar.HOUR_OF_DAY, 12);

                dataPagamento = (new DateTime(calendar.getTime(), DateTimeZone.forID("UTC"))).toDate();
            }
        } catch (Exception e) {
            // Any failure here, such as a charge without a due date or company, is only logged and
            // leaves the previous selection in place.
            Log.d(SegundaViaActivity.class.getSimpleName(), "Erro ao selecionar nova data de pagamento");
        }
    }

}
