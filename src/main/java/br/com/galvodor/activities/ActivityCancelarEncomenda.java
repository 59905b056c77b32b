/*
 * Screen for cancelling a parcel, with a required justification. The parcel id comes from the
 * PARAMETRO_ID_ENCOMENDA intent extra, and the client group and company ids come from the stored
 * Empresa. When the button is pressed, a non-empty justification is sent with the id through
 * EncomendaApi.cancelarEncomenda, under a non-cancelable progress indicator. On success the screen
 * shows a toast and returns the updated parcel and flags with RESULT_OK. On a server error it
 * shows a localized message through EncomendaController and closes.
 */
package br.com.galvodor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.galvodor.R;
import br.com.galvodor.controllers.EncomendaController;
import br.com.galvodor.enums.EncomendaCodigoErro;
import br.com.galvodor.models.Empresa;
import br.com.galvodor.models.Encomenda;
import br.com.galvodor.models.ErrorResponse;
import br.com.galvodor.services.EncomendaApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.ErroBackendUtil;
import br.com.galvodor.util.ProgressBarUtil;
import br.com.galvodor.util.Util;

public class ActivityCancelarEncomenda extends AppCompatActivity {
    /**
     * Parametro utilizado para pegar o id da encomenda
     */
    public static final String PARAMETRO_ID_ENCOMENDA = "id_encomenda";

    private EditText encomendaCancelarJustificativa;
    private Button btnEncomendaCancelar;
    /**
     * These ids are read once in onCreate and reused for every cancel request.
     */
    private int idClienteGroup;
    private int idEmpresa;
    private int idEncomenda;
    private ProgressBarUtil progressBarUtil;

    /**
     * As views sao encontrados nesse metodo
     */
    private void findViews() {
        encomendaCancelarJustificativa = findViewById(R.id.cancelar_encomenda_justificativa);
        btnEncomendaCancelar = findViewById(R.id.cancelar_encomenda_btn_cancelar);
    }

    /**
     * Configura a barra superior com o seu titulo, etc.
     */
    private void configuraActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.encomenda_cancelar_title));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == android.R.id.home) {
            finish();
            return true;
        }

        return false;
    }

    private View.OnClickListener cancelarEncomenda = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            /**
             * Essa flag garante que a encomenda nao sera cancelada caso a justificativa
             * esteja vazia.
             */
            boolean cancel = false;

                // An empty field shows the error message on the field, and the request is skipped.
                if(encomendaCancelarJustificativa.getText().toString().isEmpty()){
                    encomendaCancelarJustificativa.setError(getString(R.string.encomenda_sem_justificativa_cancelar));
                    cancel = true;
                }

                if (!cancel) {
                progressBarUtil.show();
                Util.esconderTeclado(ActivityCancelarEncomenda.this);
                Encomenda encomenda = new Encomenda();
                encomenda.setIdEncomenda(idEncomenda);
                // Only the id and the justification are set on the Encomenda. The client group and
                // company ids travel as separate arguments.
                encomenda.setJustificativa(encomendaCancelarJustificativa.getText().toString());

                EncomendaApi encomendaApi = new EncomendaApi(ActivityCancelarEncomenda.this);
                encomendaApi.cancelarEncomenda(encomenda, idClienteGroup, idEmpresa, new RequestInterceptor<Encomenda>(ActivityCancelarEncomenda.this) {
                    @Override
                    public void onSuccess(Encomenda encomendaAtual) {
                        Toast.makeText(ActivityCancelarEncomenda.this, R.string.mensagem_encomenda_excuida, Toast.LENGTH_LONG).show();
                        // The caller receives the updated Encomenda under encomenda_atualizada,
                        // with atualizar_lista and cancelar_encomenda both set to true.
                        Intent resultadoIntent = new Intent();
                        resultadoIntent.putExtra("encomenda_atualizada", encomendaAtual);
                        resultadoIntent.putExtra("atualizar_lista", true);
                        resultadoIntent.putExtra("cancelar_encomenda",true);
                        setResult(RESULT_OK, resultadoIntent);
                        finish();
                    }

                    @Override
                    public void onError(int code, String error) {
                        // Shows the error, then finishes without setting a result, so the caller
                        // receives RESULT_CANCELED.
                        InformarErro(error);
                        finish();
                    }

                    @Override
                    public void postRequest() {
                        // Dismisses the progress indicator that was shown before the request.
                        progressBarUtil.dismiss();
                    }
                });
            }
        }
    };

    /**
     * Esse metodo associa os listeners ao inputs.
     */
    private void adicionarListenersInputs() {
        btnEncomendaCancelar.setOnClickListener(cancelarEncomenda);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancelar_encomenda);
        progressBarUtil = new ProgressBarUtil(this);
        progressBarUtil.setProgressCancelavel(false);
        Util.obterTimeZone(this);
        findViews();
        new EncomendaApi(this);
        /**
         * Pegar o id da encomenda que ira ser cancelada.
         */
        idEncomenda = getIntent().getIntExtra(PARAMETRO_ID_ENCOMENDA, 0);

        /**
         * pega o id do cliente group e da empresa
         */
        Empresa empresa = Armazenamento.obterEmpresa(this);
        // obterEmpresa has to return a stored company here, because its ids are read directly with
        // no null check.
        idClienteGroup = empresa.getIdClienteGroup();
        idEmpresa = empresa.getIdEmpresa();

        configuraActionBar();
        /**
         * Adiciona os listeners dos inputs.
         */
        adicionarListenersInputs();

    }

    /**
     * Método utilizado para mostrar os erros que vem da api.
     * @param resultado corpo do erro retornado pela api
     */
    private void InformarErro(String resultado) {
        // Parses the response body. When converterDoJson returns null, a new ErrorResponse with
        // the ERRO_INESPERADO code is used instead.
        ErrorResponse erro = new ErroBackendUtil().converterDoJson(resultado);
        if (erro == null) {
            erro = new ErrorResponse();
            erro.setCodigo(EncomendaCodigoErro.ERRO_INESPERADO.getCodigo());
        }

        // Replaces any message from the server with the local string mapped from the error code.
        // For example, a body that can't be parsed ends up showing the ERRO_INESPERADO message,
        // which EncomendaController.falha then presents.
        erro.setMensagem(getString(EncomendaCodigoErro.error(erro.getCodigo()).getMessagemErroId()));
        new EncomendaController().falha(erro, this);
    }
}
