/*
 * Lets the user type or scan a payment slip's digit line and send it to the server for validation,
 * then shows either the bank and amount or an "invalid code" panel. Users holding either of the
 * two billing permission codes must also pick a unit through a selection screen. Everyone else is
 * tied to the contract stored in Armazenamento, and the unit picker is hidden. onCreateView wires
 * the views and listeners, and onResume creates the API client and progress bar that the validate
 * button relies on. Camera and unit-selection results come back through onActivityResult and fill
 * the inputs.
 */
package br.com.galvodor.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import br.com.galvodor.R;
import br.com.galvodor.activities.CameraActivity;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.activities.SelecaoUnidadeReservaActivity;
import br.com.galvodor.enums.TipoProdutoEnum;
import br.com.galvodor.models.Cobranca;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.TipoProduto;
import br.com.galvodor.nomenclutura.NomenclaturaFactory;
import br.com.galvodor.nomenclutura.produto.ProdutoNomenclatura;
import br.com.galvodor.services.LinhaDigitavelApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.AppInfo;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.ComunidadesApp;
import br.com.galvodor.util.Permission;
import br.com.galvodor.util.ProgressBarUtil;
import br.com.galvodor.util.TecladoUtils;
import br.com.galvodor.util.Util;

import com.google.gson.JsonObject;

public class ValidacaoFragment extends BaseFragment {
    /**
     * Request code passed when asking for camera permission; onRequestPermissionsResult matches it
     * to retry the scan.
     */
    private static final int SCAN_PHOTO_CODE = 0;
    /**
     * Request code for the unit-selection screen; onActivityResult matches it to read the chosen
     * contract.
     */
    private final static int REQUEST_SELECAO_UNIDADE = 9876;
    private EditText validacaoInput;
    private EditText unidadeInput;
    private Button botaoValidar;
    private LinearLayout informacoesUsuario;
    private TextView validacaoLinha;
    private TextView validacaoBanco;
    private TextView validacaoAgencia;
    private TextView validacaoConta;
    private TableRow validacaoAgenciaTbl;
    private TableRow validacaoContaTbl;
    private LinearLayout codigoInvalido;
    private TextView validacaoValor;
    private ContainerActivity activity;
    private LinhaDigitavelApi api;
    private ProgressBarUtil progressBarUtil;
    private Resources recursos;
    private Contrato contratoSelecionado;
    private TextView txtSelecaoUni;
    private TextView txtMensagemCodigoDeBarras;
    /**
     * Stays true only for users who must choose a unit; validacao() then refuses to proceed while
     * contratoSelecionado is null.
     */
    private boolean validarPreenchimentoUnidade = true;


    public ValidacaoFragment() {
        // Required empty public constructor
    }


    private View.OnClickListener validacaoCamera = view -> validacaoCamera();

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_validacao, container, false);

        // The product nomenclature supplies the wording for the unit prompt and the invalid-code
        // message, so the texts follow the product type.
        NomenclaturaFactory factory = NomenclaturaFactory.getInstance(getContext());
        ProdutoNomenclatura produtoNomenclatura;

        produtoNomenclatura = factory.produtoNomenclatura();
        // Retrieve the bound activity
        activity = (ContainerActivity) getActivity();

        // Created here and again in onResume, so the bar is rebuilt against the current context
        // after the fragment returns to the foreground.
        inicializaProgressBar();

        recursos = getResources();
        // Reuses the host activity's toolbar, so this has to run after activity and recursos are
        // set above.
        inicializarToolbar(activity.getToolbar());
        View selecaoUnidadeContainer = v.findViewById(R.id.selecao_unidade_container);
        validacaoInput = v.findViewById(R.id.validacao_input);
        txtSelecaoUni = v.findViewById(R.id.txtSelecaoUni);
        unidadeInput = v.findViewById(R.id.unidade_input);


        // The message view is looked up only for permitted users; for others
        // txtMensagemCodigoDeBarras stays null.
        if (Util.usuarioPossuiPermissao("O_VER_COBRANCA_GER", "F_GES_COBRANCA", getActivity())) {
            txtMensagemCodigoDeBarras = v.findViewById(R.id.txtMensagemCodigoDeBarras);
            txtMensagemCodigoDeBarras.setText(produtoNomenclatura.codigoBoletoInvalidoMessage());
        }
        txtSelecaoUni.setText(produtoNomenclatura.selecionarUmaUnidade(v.getContext()));
        unidadeInput.setText(produtoNomenclatura.selecionarUmaUnidade(v.getContext()));

        if (Util.usuarioPossuiPermissao("O_VER_COBRANCA_GER", "F_GES_COBRANCA", getActivity())) {
            // TYPE_NULL keeps the soft keyboard from opening, so tapping the field works like a
            // button that opens the unit picker.
            unidadeInput.setInputType(InputType.TYPE_NULL);
            unidadeInput.setOnClickListener(v1 -> {
                // Hides any open keyboard before leaving for the selection screen.
                InputMethodManager inputManager = (InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(v1.getWindowToken(),
                        0);

                Intent selecaoUnidade = new Intent(getActivity(), SelecaoUnidadeReservaActivity.class);
                startActivityForResult(selecaoUnidade, REQUEST_SELECAO_UNIDADE);
            });
        } else {
            // Users without the permission are bound to the stored contract, which is later sent
            // as idContrato with the validation request.
            contratoSelecionado = Armazenamento.obterContrato(activity);
            selecaoUnidadeContainer.setVisibility(View.GONE);
            validarPreenchimentoUnidade = false;

        }

        informacoesUsuario = v.findViewById(R.id.validacao_informacoes);
        botaoValidar = v.findViewById(R.id.validacao_button);
        botaoValidar.setOnClickListener(validar);
        LinearLayout botaoCamera = v.findViewById(R.id.validacao_camera);
        botaoCamera.setOnClickListener(validacaoCamera);
        validacaoLinha = v.findViewById(R.id.validacao_linha);
        validacaoConta = v.findViewById(R.id.validacao_conta);
        validacaoBanco = v.findViewById(R.id.validacao_banco);
        validacaoAgencia = v.findViewById(R.id.validacao_agencia);
        validacaoContaTbl = v.findViewById(R.id.validacao_conta_tbl);
        validacaoAgenciaTbl = v.findViewById(R.id.validacao_agencia_tbl);
        validacaoValor = v.findViewById(R.id.validacao_valor);
        codigoInvalido = v.findViewById(R.id.validacao_titulo_invalido);

        // Any edit of the digit line, including text filled in from the camera result, re-enables
        // the validate button.
        validacaoInput.addTextChangedListener(inputListener);

        return v;
    }

    private void inicializaProgressBar() {

        Context context = getContext();
        if (context != null) {
            progressBarUtil = new ProgressBarUtil(context, context.getString(R.string.validacaoBoletos_carregando));
        }
    }

    private void habilitarBotaoValidar() {

        botaoValidar.setEnabled(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (ContainerActivity) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        inicializaProgressBar();
        activity = (ContainerActivity) getActivity();
        if (activity != null) {
            ((ComunidadesApp) activity.getApplication()).sendTrackerScreenView("Validação de boleto");
            // The API client is built only here, so a validation can run only after the fragment
            // has been resumed with an attached activity.
            api = new LinhaDigitavelApi(activity);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes a progress dialog still open when the fragment leaves the foreground.
        progressBarUtil.dismiss();
    }


    /**
     * Only afterTextChanged does anything; the other two callbacks are required by the interface.
     */
    private TextWatcher inputListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        }

        @Override
        public void afterTextChanged(final Editable s) {
            habilitarBotaoValidar();
        }
    };

    /**
     * Handles the validate button: logs analytics, hides the keyboard, checks the inputs, then
     * posts a JSON body to LinhaDigitavelApi.validar.
     */
    private View.OnClickListener validar = new View.OnClickListener() {
        public void onClick(final View v) {
            enviaEventoAnalytics();

            TecladoUtils.recolherTeclado(v.getContext(), v);
            // The text is read before the request starts, so the result panel shows exactly the
            // line that was sent.
            final String linhaDigitavel = validacaoInput.getText().toString();
            // When validacao() fails, only the field errors are shown and no request is made.
            if (validacao()) {

                progressBarUtil.show();
                JsonObject json = new JsonObject();
                json.addProperty("idClienteGroup", Util.getIdClienteGroup(getActivity()));
                json.addProperty("idEmpresa", Util.getIdEmpresa(getActivity()));
                json.addProperty("linhaDigitavel", linhaDigitavel);
                // idContrato is added only when a contract is known. Example: a permitted user who
                // has not picked a unit never gets here, because validacao() blocks that case
                // first.
                if (contratoSelecionado != null) {
                    json.addProperty("idContrato", contratoSelecionado.getIdContrato());
                }

                api.validar(json.toString(), new RequestInterceptor<Cobranca>(activity) {
                    @Override
                    public void postRequest() {
                        // Runs after the request ends, so the progress bar closes on both success
                        // and error.
                        progressBarUtil.dismiss();
                    }

                    @Override
                    public void onSuccess(Cobranca result) {
                        // Fills the result panel from the returned Cobranca; the amount is
                        // formatted with the company's locale from Util.obterLocaleEmpresa.
                        validacaoLinha.setText(linhaDigitavel);
                        validacaoBanco.setText(result.getBanco());
                        validacaoAgencia.setText(result.getAgencia());
                        validacaoConta.setText(result.getContaCorrente());
                        validacaoValor.setText(Util.numeroParaString(result.getValor(), Util.obterLocaleEmpresa(activity)));

                        codigoInvalido.setVisibility(View.GONE);
                        informacoesUsuario.setVisibility(View.VISIBLE);

                        // The agency and account rows are left hidden even though their text is
                        // set, so only the line, bank and value are shown.
                        validacaoContaTbl.setVisibility(View.GONE);
                        validacaoAgenciaTbl.setVisibility(View.GONE);
                    }

                    @Override
                    public void onValidationError(String result) {
                        // A rejected code swaps the panels: the invalid notice appears and any
                        // earlier result is hidden.
                        codigoInvalido.setVisibility(View.VISIBLE);
                        informacoesUsuario.setVisibility(View.GONE);
                    }
                });

            }
        }


        private void enviaEventoAnalytics() {
            if (getActivity() != null) {
                ((ComunidadesApp) getActivity().getApplication()).sendTrackerEvent("Validação de boleto", "Click botão", "Validar código de barras");
            }
        }
    };

    /**
     * Clears the shared toolbar's menu, sets its colour and title, and hides the tab strip in the
     * same parent LinearLayout.
     */
    private void inicializarToolbar(androidx.appcompat.widget.Toolbar toolbar) {
        toolbar.getMenu().clear();
        toolbar.setBackgroundColor(recursos.getColor(R.color.actionBar));
        LinearLayout parent = (LinearLayout) toolbar.getParent();
        View abas = parent.findViewById(R.id.tabs);
        abas.setVisibility(View.GONE);
        toolbar.setTitle(recursos.getString(R.string.validacao_toolbar_titulo));
    }

    private void validacaoCamera() {
        // With camera permission, clears both result panels and opens CameraActivity; without it,
        // asks the system for the permission instead.
        if (Permission.VerificaPermissao(activity, Manifest.permission.CAMERA)) {
            if (getActivity() != null) {
                ((ComunidadesApp) getActivity().getApplication()).sendTrackerEvent("Validação de boleto", "Click botão", "Escanear código de barras");

                codigoInvalido.setVisibility(View.GONE);
                informacoesUsuario.setVisibility(View.GONE);
                informacoesUsuario.setVisibility(View.GONE);

                Intent intent = new Intent(getActivity(), CameraActivity.class);
                // Request code 2 is matched again in onActivityResult to read the scanned line.
                startActivityForResult(intent, 2);
            }
        } else {
            Permission.SolicitaPermissao(activity, Manifest.permission.CAMERA, SCAN_PHOTO_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A grant retries the scan only when it answers the camera request; an empty grantResults
        // array counts as a refusal.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            if (requestCode == SCAN_PHOTO_CODE) {
                validacaoCamera();
            }
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
            Toast.makeText(getActivity(), R.string.alerta_app_sem_permissao2,
                    Toast.LENGTH_SHORT).show();
        } else {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(R.string.alerta_app_sem_permissao).setPositiveButton(R.string.popup_confirmacao,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Sends the user to the app details screen, where the camera
                            // permission can be switched on by hand.
                            AppInfo.showInstalledAppDetails(activity);

                        }
                    });
            builder.setNegativeButton(activity.getString(R.string.popup_rejeicao), (dialog, which) -> {
                dialog.dismiss();
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored and their data is never read.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_SELECAO_UNIDADE) {
                // The selected Contrato arrives as a Serializable extra under
                // "contratoSelecionado"; a null result clears any earlier selection.
                Contrato contrato = (Contrato) data.getSerializableExtra("contratoSelecionado");
                contratoSelecionado = contrato;

                if (contrato != null) {
                    String nome = contratoSelecionado.getNomeSegmento();
                    String objeto = String.valueOf(contratoSelecionado.getObjeto());

                    // Trims the segment name, or uses "" when it is missing. Example: segment
                    // "Bloco A " and object 12 show as "Bloco A / 12"; with no segment, only "12"
                    // is shown.
                    nome = contratoSelecionado.getNomeSegmento() == null ? "" : nome.trim();

                    if (nome.length() > 0) {
                        objeto = nome + " / " + objeto;
                    }

                    unidadeInput.setText(objeto);
                    // Clears the "unit required" error left by an earlier failed validation.
                    unidadeInput.setError(null);
                    habilitarBotaoValidar();
                }
            } else if (requestCode == 2) {
                // The scanned line is read from the "linha" extra; setting it fires the text
                // watcher, which enables the validate button.
                Bundle extras = data.getExtras();
                if (extras != null) {
                    String mensagemCodigoDeBarras = extras.getString("linha");
                    validacaoInput.setText(mensagemCodigoDeBarras);
                }
            }
        }
    }

    /**
     * Runs both checks, so an empty line and a missing unit can be flagged together, and returns
     * true only when neither fails.
     */
    private boolean validacao() {
        boolean isVazio = validacaoInput.getText().toString().isEmpty();
        boolean valido = true;
        if (isVazio) {
            validacaoInput.setError(recursos.getString(R.string.validacaoBoletos_input_vazio));
            valido = false;
        } else {
            validacaoInput.setError(null);
        }

        // The unit check applies only to users who pick units; stored-contract users skip it and
        // have any earlier error cleared.
        if (validarPreenchimentoUnidade && contratoSelecionado == null) {
            unidadeInput.setError(recursos.getString(R.string.validacaoBoletos_unidade_vazia));
            TipoProduto tipoProdutoSelecionado = Armazenamento.obterTipoProdutoSelecionado(activity);
            String mensagemRequired = recursos.getString(R.string.validacaoBoletos_unidade_vazia);

            // The error text depends on the stored product type: shopping, real-estate and manager
            // types each get their own wording, and any other type, or no stored type, keeps the
            // generic message.
            if (tipoProdutoSelecionado != null) {
                if (TipoProdutoEnum.valueOf(tipoProdutoSelecionado.getIdProdutoTipo().intValue()) == TipoProdutoEnum.TIPO_SHOPPING) {
                    mensagemRequired = recursos.getString(R.string.nomenclatura_shopping_deve_informar_contrato);
                } else if (TipoProdutoEnum.valueOf(tipoProdutoSelecionado.getIdProdutoTipo().intValue()) == TipoProdutoEnum.TIPO_IMOBILIARIA) {
                    mensagemRequired = recursos.getString(R.string.nomenclatura_imobiliaria_deve_informar_imovel);
                } else if (TipoProdutoEnum.valueOf(tipoProdutoSelecionado.getIdProdutoTipo().intValue()) == TipoProdutoEnum.TIPO_MANAGER) {
                    mensagemRequired = recursos.getString(R.string.validacaoBoletos_unidade_vazia_man);
                }
            }
            unidadeInput.setError(mensagemRequired);
            valido = false;
        } else {
            unidadeInput.setError(null);
        }
        return valido;
    }
}
