/*
 * Form for registering a guest on a reservation. The reservation id comes from the launching
 * intent, the fields are read and trimmed on save, and a new Convidado is posted through
 * ConvidadoApi. First and last name are required. Email, document and phone are sent as typed,
 * even when empty. A non-cancelable progress indicator covers the request, and on success the
 * screen returns RESULT_OK to its caller and closes.
 */
package br.com.galvodor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.galvodor.R;
import br.com.galvodor.models.Convidado;
import br.com.galvodor.services.ConvidadoApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.ProgressBarUtil;
import br.com.galvodor.util.TelefoneTextWatcher;
import br.com.galvodor.util.Util;

public class ActivityCadastroConvidado extends AppCompatActivity {

    private AutoCompleteTextView convidadoNome;
    private AutoCompleteTextView convidadoSobreNome;
    private AutoCompleteTextView convidadoEmail;
    private AutoCompleteTextView convidadoDocumento;
    private AutoCompleteTextView convidadoCelular;
    private Button cadastroConvidadoBotaoSalvar;

    private ProgressBarUtil progressBarUtil;
    private ConvidadoApi convidadoApi;
    /**
     * Stays null unless the intent carries ID_RESERVA_KEY, and is passed as it is to
     * adicionarSalvarConvidado.
     */
    private Integer idReserva;
    public static final int CADASTRAR_NOVO_CONVIDADO_REQUEST_CODE = 125;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastro_convidado);
        pegarIdDaReserva();
        convidadoApi = new ConvidadoApi(this);

        // Not cancelable, so the user can't dismiss it while the guest is being saved.
        progressBarUtil = new ProgressBarUtil(this);
        progressBarUtil.setProgressCancelavel(false);
        configuraToolbar();
        findViews();
        acaoBotaoEfetuarCadastro();
        convidadoCelular.addTextChangedListener(new TelefoneTextWatcher(this));
    }

    private void pegarIdDaReserva(){
        Intent intent = getIntent();
        if(intent != null && intent.hasExtra("ID_RESERVA_KEY")){
            idReserva = intent.getIntExtra("ID_RESERVA_KEY", 0);
        }
    }


    private void acaoBotaoEfetuarCadastro(){
        cadastroConvidadoBotaoSalvar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.esconderTeclado(ActivityCadastroConvidado.this);

                String nome = convidadoNome.getText().toString().trim();
                String sobreNome = convidadoSobreNome.getText().toString().trim();
                String email = convidadoEmail.getText().toString().trim();
                String documento = convidadoDocumento.getText().toString().trim();
                String celular = convidadoCelular.getText().toString().trim();

                // Both names are checked before deciding, so every empty required field shows its
                // own error at the same time. Old errors are cleared first, so a field that has
                // been corrected loses its previous message.
                boolean cancel = false;
                convidadoNome.setError(null);
                convidadoSobreNome.setError(null);

                if (nome.isEmpty()) {
                    convidadoNome.setError(getString(R.string.valida_nome));
                    cancel = true;
                }

                if(sobreNome.isEmpty()){
                    convidadoSobreNome.setError(getString(R.string.validacao_sobrenome));
                    cancel = true;
                }

                if(!cancel){
                    progressBarUtil.show();
                    // Values are passed trimmed, so an empty optional field goes as an empty
                    // string. The last argument is left null.
                    Convidado convidado = new Convidado(nome,  sobreNome,  documento,  email,  celular,  null);

                    convidadoApi.adicionarSalvarConvidado(idReserva, convidado, new RequestInterceptor<Convidado>(ActivityCadastroConvidado.this) {
                        @Override
                        public void onSuccess(Convidado resultado) {
                            Log.e("CONVIDADO_RESPONSE", resultado.toString());
                            // RESULT_OK is set without result data, and it tells the caller that a
                            // guest was added.
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void postRequest() {
                            // Hides the progress indicator that was shown before the request.
                            progressBarUtil.dismiss();
                        }
                    });
                }
            }
        });
    }

    private void findViews() {
        convidadoNome = findViewById(R.id.cadastroConvidadoNome);
        convidadoSobreNome = findViewById(R.id.cadastroConvidadoSobrenome);
        convidadoEmail = findViewById(R.id.cadastroConvidadoEmail);
        convidadoDocumento = findViewById(R.id.cadastroConvidadoNumeroDocumento);
        convidadoCelular = findViewById(R.id.cadastroConvidadoCelular);
        cadastroConvidadoBotaoSalvar = findViewById(R.id.cadastroConvidadoBotaoSalvar);
    }

    private void configuraToolbar(){
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setTitle(getString(R.string.novo_convidado));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
