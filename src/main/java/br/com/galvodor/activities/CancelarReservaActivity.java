/*
 * Lets the user cancel a reservation, or leave a waiting list, with a written justification.
 * onCreate reads the intent extras (charge flag, reservation, result callback and category), wires
 * the listeners and then shows the charge option if needed. The text watcher keeps the confirm
 * button tied to whether the justification is non-empty. On confirm, the category picks one of two
 * ReservaApi calls. Success sends code 200 and the reservation to the caller's ResultReceiver and
 * closes the screen, while an error shows a toast and keeps the screen open.
 */
package br.com.galvodor.activities;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.galvodor.R;
import br.com.galvodor.enums.TipoReserva;
import br.com.galvodor.models.GerenciamentoReserva;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.services.ReservaApi;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.ProgressBarUtil;
import br.com.galvodor.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelarReservaActivity extends AppCompatActivity {

    // ================================================================================================================================================================
    // Atributos
    // ================================================================================================================================================================

    private EditText inputJustificativa;
    private LinearLayout checkboxContainer;
    private TextView textoCobranca;
    private Button botaoConfirmar;
    /**
     * Read from the intent; it only decides whether the charge checkbox container is shown and is
     * never sent to the server itself.
     */
    private boolean geraCobranca;
    /**
     * The user's own charge choice, flipped by the checkbox; it is sent only in the regular
     * cancellation call, not in the waiting-list one.
     */
    private boolean geraCobrancaSelecao = false;
    private ProgressBarUtil progressBarUtil;
    /**
     * Callback supplied by the caller; it is the only way the result leaves this screen.
     */
    private ResultReceiver receiver;
    private GerenciamentoReserva reserva;
    private TipoReserva categoriaReserva;
    private Resources recursos;

    /**
     * Intent extra keys callers use to start this screen; PARAMETRO_ID_ESPERA_RESERVA is read only
     * when the category is LISTA_ESPERA.
     */
    public static String
            PARAMETRO_COBRANCA = "cobranca",
            PARAMETRO_CALLBACK = "callback",
            PARAMETRO_ID_RESERVA = "reserva",
            PARAMETRO_ID_ESPERA_RESERVA = "idEsperaReserva",
            PARAMETRO_TIPO_RESERVA = "tipoReserva";

    // ================================================================================================================================================================
    // Métodos de ciclo de vida
    // ================================================================================================================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancelar_reserva);

        this.recursos = this.getResources();

        Toolbar toolbar = findViewById(us.zoom.sdksample.R.id.toolbar);
        // Installing the toolbar as the action bar is what lets getSupportActionBar below return
        // it for the back arrow.
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.icon_actionbar_back);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }


        this.inputJustificativa = findViewById(R.id.cancelar_reserva_justificativa);
        this.checkboxContainer = findViewById(R.id.cancelar_reserva_check_container);
        CheckBox check = findViewById(R.id.cancelar_reserva_check);
        this.textoCobranca = findViewById(R.id.cancelar_reserva_texto);
        this.botaoConfirmar = findViewById(R.id.cancelar_reserva_botao);
        this.progressBarUtil = new ProgressBarUtil(this, recursos.getString(R.string.cancelar_reserva_carregando));
        // Not cancelable, so the dialog stays up until the request's postRequest dismisses it.
        this.progressBarUtil.setProgressCancelavel(false);

        check.setOnClickListener(this.checkClique);
        this.botaoConfirmar.setOnClickListener(this.cliqueConfirmar);
        this.inputJustificativa.addTextChangedListener(this.editTextListener);

        // Defaults to false, so the charge option stays hidden when the caller omits this extra.
        this.geraCobranca = getIntent().getBooleanExtra(CancelarReservaActivity.PARAMETRO_COBRANCA, false);
        this.reserva = (GerenciamentoReserva) getIntent().getSerializableExtra(CancelarReservaActivity.PARAMETRO_ID_RESERVA);
        // Read through getExtras(), which expects the caller to have put at least one extra on the
        // intent.
        this.receiver = getIntent().getExtras().getParcelable(CancelarReservaActivity.PARAMETRO_CALLBACK);
        this.categoriaReserva = (TipoReserva) getIntent().getSerializableExtra(CancelarReservaActivity.PARAMETRO_TIPO_RESERVA);

        // Runs last because it depends on geraCobranca, which is only set from the intent just
        // above.
        configurarView();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow behaves like the back button and closes the screen without
        // sending anything to the receiver.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // ================================================================================================================================================================
    // Listeners da View
    // ================================================================================================================================================================

    private View.OnClickListener checkClique = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CheckBox check = (CheckBox) v;

            // Checking both shows the explanatory charge text and records the choice; unchecking
            // hides the text and clears it.
            if (check.isChecked()) {
                textoCobranca.setVisibility(View.VISIBLE);
                geraCobrancaSelecao = true;
            } else {
                textoCobranca.setVisibility(View.GONE);
                geraCobrancaSelecao = false;
            }
        }
    };

    private View.OnClickListener cliqueConfirmar = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The keyboard is hidden and the blocking progress dialog shown before the request so
            // the user cannot edit or tap again while it runs.
            Util.esconderTeclado(CancelarReservaActivity.this);
            progressBarUtil.show();

            ReservaApi api = new ReservaApi(CancelarReservaActivity.this);

            // Condomino profiles act as the person on their stored contract; any other profile
            // acts as the stored company's person.
            final int idPessoa = Util.ehPerfilCondomino(Armazenamento.obterPapel(CancelarReservaActivity.this)) ?
                    Armazenamento.obterContrato(CancelarReservaActivity.this).getIdPessoa() : Armazenamento.obterEmpresa(CancelarReservaActivity.this).getIdPessoa();

            // Waiting-list withdrawals send a JSON body holding only idPessoa and justificativa;
            // every other category goes through cancelarReservaGerencia with the charge choice and
            // device language as separate arguments.
            if (categoriaReserva == TipoReserva.LISTA_ESPERA) {
                try {
                    JSONObject parametros = new JSONObject();
                    parametros.put("idPessoa", idPessoa);
                    parametros.put("justificativa", inputJustificativa.getText().toString());

                    // Falls back to -1 when the caller did not provide the waiting-list id.
                    int idEsperaReserva = getIntent().getIntExtra(PARAMETRO_ID_ESPERA_RESERVA, -1);
                    api.desistirFilaEspera(idEsperaReserva, parametros.toString(), new RequestInterceptor<String>(CancelarReservaActivity.this) {
                        @Override
                        public void postRequest() {
                            // Closes the progress dialog opened at the start of the click.
                            progressBarUtil.dismiss();
                        }

                        @Override
                        public void onSuccess(String resultado) {
                            Bundle data = new Bundle();
                            data.putSerializable("retorno_reserva", reserva);
                            // Code 200 plus the reservation under "retorno_reserva" is what the
                            // caller receives; finish then closes the screen.
                            receiver.send(200, data);
                            finish();
                        }

                        @Override
                        public void onError(int status, String res) {
                            // The screen stays open with its text intact so the user can try
                            // again.
                            Toast.makeText(CancelarReservaActivity.this, recursos.getString(R.string.cancelar_reserva_erro), Toast.LENGTH_LONG).show();
                        }
                    });
                } catch (JSONException e) {
                    // If the JSON body cannot be built, the stack trace is printed and no request
                    // is made.
                    e.printStackTrace();
                }

            } else {
                // Same success and error handling as the waiting-list branch; only the endpoint
                // and arguments differ.
                api.cancelarReservaGerencia(reserva.getIdReserva(), geraCobrancaSelecao, idPessoa, inputJustificativa.getText().toString(), Util.obterLinguaDispositivo(CancelarReservaActivity.this), new RequestInterceptor<String>(CancelarReservaActivity.this) {
                    @Override
                    public void postRequest() {
                        progressBarUtil.dismiss();
                    }

                    @Override
                    public void onSuccess(String resultado) {
                        Bundle data = new Bundle();
                        data.putSerializable("retorno_reserva", reserva);
                        receiver.send(200, data);
                        finish();
                    }

                    @Override
                    public void onError(int status, String res) {
                        Toast.makeText(CancelarReservaActivity.this, recursos.getString(R.string.cancelar_reserva_erro), Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    };

    private TextWatcher editTextListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Typing "a" gives length 1 and enables the button; deleting it back to length 0
            // disables it. Whitespace-only text counts as non-empty.
            botaoConfirmar.setEnabled(editable.length() > 0);
        }
    };

    // ================================================================================================================================================================
    // Configurar View
    // ================================================================================================================================================================

    private void configurarView() {
        // Only ever makes the container visible; when no charge applies, it keeps whatever
        // visibility the layout gives it.
        if (geraCobranca) {
            checkboxContainer.setVisibility(View.VISIBLE);
        }
    }

}
