package br.com.galvodor.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.galvodor.R;
import br.com.galvodor.services.AssociarNovoIdentificadorApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.DialogUtil;
import br.com.galvodor.util.NavigationService;
import br.com.galvodor.util.ProgressBarUtil;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * First step of a new account: the identifier given by the condominium is checked, and a free one
 * (status 1) goes on to the account form; 0 is invalid, 2 and 3 already belong to an account.
 */
public class CadastrarIdentificadorActivity extends AppCompatActivity {

    private EditText editTextIdentificador;
    private ProgressBarUtil progressBarUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastrar_identificador);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.associar_identificador);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressBarUtil = new ProgressBarUtil(this, getString(R.string.aguarde));
        editTextIdentificador = findViewById(R.id.editTextIdentificador);
        findViewById(R.id.associarIdentificador_botao).setOnClickListener(v -> verificar());
    }

    private void verificar() {
        final String identificador = editTextIdentificador.getText().toString().trim();
        if (identificador.isEmpty()) {
            editTextIdentificador.setError(getString(R.string.msgIdentificadorInvalido));
            return;
        }
        progressBarUtil.show();
        new AssociarNovoIdentificadorApi(this).verificarStatusIdentificador(identificador, new RequestInterceptor<String>(this) {
            @Override
            public void onSuccess(String resultado) {
                JsonObject retorno = new Gson().fromJson(resultado, JsonObject.class);
                int status = retorno.has("status") ? retorno.get("status").getAsInt() : 0;
                if (status == 1) {
                    NavigationService.getInstancia().irParaCriarConta(identificador, null, CadastrarIdentificadorActivity.this,
                            CadastrarIdentificadorActivity.this, getIntent().getStringExtra("tipoToken"));
                } else if (status == 2 || status == 3) {
                    new DialogUtil<>().alertIdentificadorJaUtilizado(CadastrarIdentificadorActivity.this, retorno.get("email").getAsString());
                } else {
                    new DialogUtil<>().alertIdentificadorInvalido(CadastrarIdentificadorActivity.this);
                }
            }

            @Override
            public void onError(int codigo, String erro) {
                new DialogUtil<>().alertIdentificadorInvalido(CadastrarIdentificadorActivity.this);
            }

            @Override
            public void postRequest() {
                progressBarUtil.dismiss();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
