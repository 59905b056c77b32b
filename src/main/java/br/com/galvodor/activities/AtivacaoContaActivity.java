package br.com.galvodor.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import br.com.galvodor.R;
import br.com.galvodor.services.AtivacaoContaApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.AlertDialogUtil;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.NavigationService;
import br.com.galvodor.util.ProgressBarUtil;
import br.com.galvodor.util.Util;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shown by NavigationService while the logged-in user's e-mail is not validated. One button asks
 * the server whether the account is already activated and, if so, stores it and goes on with the
 * flow; the other resends the activation e-mail.
 */
public class AtivacaoContaActivity extends AppCompatActivity implements View.OnClickListener {

    private Button buttonVerificar;
    private Button buttonReenviar;
    private AtivacaoContaApi api;
    private ProgressBarUtil progressBarUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ativacao_conta);

        buttonVerificar = findViewById(R.id.ativacaoConta_botao_verificar);
        buttonReenviar = findViewById(R.id.ativacaoConta_botao_reenviar);
        buttonVerificar.setOnClickListener(this);
        buttonReenviar.setOnClickListener(this);

        api = new AtivacaoContaApi(this);
        progressBarUtil = new ProgressBarUtil(this, R.string.aguarde);
    }

    @Override
    public void onClick(View v) {
        if (v == buttonVerificar) {
            verificar();
        } else if (v == buttonReenviar) {
            reenviar();
        }
    }

    private void verificar() {
        progressBarUtil.show();
        api.verificarAtivicaoConta(new RequestInterceptor<String>(this) {
            @Override
            public void onSuccess(String resultado) {
                JsonObject jsonObject = new Gson().fromJson(resultado, JsonObject.class);
                if (jsonObject != null && jsonObject.has("emailValidado") && jsonObject.get("emailValidado").getAsBoolean()) {
                    Armazenamento.armazenaEmailValidado(AtivacaoContaActivity.this);
                    NavigationService.getInstancia().irParaProximaTela(AtivacaoContaActivity.this);
                } else {
                    AlertDialogUtil.simplesDialog(AtivacaoContaActivity.this, R.string.msgContaAindaNaoAtivado);
                }
            }

            @Override
            public void postRequest() {
                progressBarUtil.dismiss();
            }
        });
    }

    private void reenviar() {
        try {
            JSONObject email = new JSONObject();
            email.put("lang", Util.obterLinguaDispositivo(this));
            progressBarUtil.show();
            api.reenviar(email.toString(), new RequestInterceptor<String>(this) {
                @Override
                public void onSuccess(String resultado) {
                    Toast.makeText(AtivacaoContaActivity.this, R.string.msgEmailReenviadoComSucesso, Toast.LENGTH_LONG).show();
                }

                @Override
                public void postRequest() {
                    progressBarUtil.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
