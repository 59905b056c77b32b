/*
 * Collects a vehicle for the stored contract, then sends a request of the type passed in the
 * launching Intent, carrying that vehicle's id and the contract's company data. Unless the type is
 * absent or MOTORISTA_PARTICULAR, the form starts hidden behind the contract's vehicle list until
 * the add button is pressed. A typed plate is looked up on the server when the plate field loses
 * focus and before the brand picker opens. A match fills and locks the form; otherwise the brand
 * comes back through onActivityResult, and the submit button saves a new vehicle. The veiculo
 * field is the shared state that decides between saving a new vehicle and posting a known one.
 * post stores a vehicle and opens a confirmation dialog whose confirmar callback sends the
 * request.
 */
package br.com.galvodor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.adapters.VeiculoAdapter;
import br.com.galvodor.enums.TipoChegadaSegura;
import br.com.galvodor.models.ChegadaSegura;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.ErrorResponse;
import br.com.galvodor.models.Marca;
import br.com.galvodor.models.Veiculo;
import br.com.galvodor.services.ChegadaSeguraApi;
import br.com.galvodor.services.MarcasService;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.services.VeiculoApi;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.ChegadaSeguraDialogUtil;
import br.com.galvodor.util.ProgressBarUtil;
import br.com.galvodor.util.Util;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import java.util.List;

public class SolicitacaoDeChegadaSeguraActivity extends AppCompatActivity implements
        VeiculoAdapter.VeiculoDegate, ChegadaSeguraDialogUtil.Delegate {
    /**
     * Extra key for the request type. It is read with getParcelableExtra, so callers must put a
     * Parcelable TipoChegadaSegura under it.
     */
    public static final String TIPO_DE_CHEGADA_SEGURA = "TIPO_DE_CHEGADA_SEGURA";
    /**
     * Shared lookup handler for focus loss and for recovery after a failed save. A found vehicle
     * fills the form and goes straight to the confirmation dialog. A null result does nothing,
     * because preencherDados ignores null and post is skipped.
     */
    Delegate delegate = new Delegate() {
        @Override
        public void postRequest(final Veiculo veiculo) {
            preencherDados(veiculo);
            if (veiculo != null) {
                post(veiculo);
            }
        }
    };

    private VeiculoApi veiculoApi;
    private ChegadaSeguraApi chegadaSeguraApi;
    private MarcasService marcasService;
    private Contrato contrato;
    private TipoChegadaSegura tipoChegadaSegura;
    /**
     * Null means the form describes a new vehicle that submit must save first; non-null means a
     * known vehicle that submit posts directly. It is set by preencherDados and post, and cleared
     * by the add button and the clear button.
     */
    private Veiculo veiculo;
    /**
     * Brand returned by the picker; it is cleared whenever the plate field is emptied.
     */
    private Marca marca;

    private RecyclerView recyclerViewListVeiculos;
    private FloatingActionButton botaoAddVeiculo;
    private View formVeiculoContainer;
    private AutoCompleteTextView veiculoCor;
    private AutoCompleteTextView veiculoMarca;
    private TextView nenhumVeiculoEncontrado;
    private AutoCompleteTextView veiculoPlaca;
    private AutoCompleteTextView veiculoModelo;
    private VeiculoAdapter chegadaSeguraVeiculosAdapter;
    private ProgressBarUtil progressBarUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_solicitacao_de_chegada_segura);
        progressBarUtil = new ProgressBarUtil(this);
        // The spinner cannot be cancelled by the user, so each request path must dismiss it
        // itself.
        progressBarUtil.setProgressCancelavel(false);
        // Must run before servicoDeSelecaoDeMarcaDoVeiculo, which attaches a listener to
        // veiculoMarca, and before the type check below uses formVeiculoContainer.
        findViews();

        veiculoApi = new VeiculoApi(this);
        chegadaSeguraApi = new ChegadaSeguraApi(this);
        contrato = Armazenamento.obterContrato(this);
        servicoDeSelecaoDeMarcaDoVeiculo();
        configuraToolbar();
        Intent intent = getIntent();
        if (intent != null) {
            tipoChegadaSegura = intent.getParcelableExtra(TIPO_DE_CHEGADA_SEGURA);
        }
        // With no type or MOTORISTA_PARTICULAR, the form stays visible and no vehicle list is
        // loaded.
        if (tipoChegadaSegura != null && !tipoChegadaSegura.equals(TipoChegadaSegura.MOTORISTA_PARTICULAR)) {
            formVeiculoContainer.setVisibility(View.GONE);
            botaoAddVeiculo.show();
            // The adapter has to exist before the list callback calls setItems on it, so this runs
            // before listVeiculos.
            this.listaVeiculosDoProprietario();
            veiculoApi.listVeiculos(contrato.getIdContrato(), getCallbackListarVeiculos());
        }
    }

    /**
     * Returns the form to a new-vehicle state: plate editable and focused, other fields disabled
     * until a plate is typed again (afterTextChanged re-enables them).
     */
    private void limparFomVeiculo() {
        veiculoPlaca.setText(null);
        veiculoMarca.setEnabled(true);
        veiculoPlaca.setError(null);
        veiculoPlaca.setEnabled(true);
        veiculoModelo.setText(null);
        veiculoModelo.setEnabled(true);
        veiculoCor.setText(null);
        veiculoCor.setEnabled(true);
        veiculoMarca.setText(null);
        habilitarCampos(false);
        veiculoPlaca.requestFocus();
        // Clearing the selection makes the next submit save a new vehicle instead of posting the
        // previous one.
        veiculo = null;
    }

    private void listaVeiculosDoProprietario() {
        chegadaSeguraVeiculosAdapter = new VeiculoAdapter(this);
        recyclerViewListVeiculos.setVisibility(View.VISIBLE);
        recyclerViewListVeiculos.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerViewListVeiculos.setAdapter(chegadaSeguraVeiculosAdapter);
    }

    private void findViews() {
        veiculoMarca = findViewById(R.id.veiculoMarca);
        nenhumVeiculoEncontrado = findViewById(R.id.nenhumVeiculoEncontrado);
        veiculoPlaca = findViewById(R.id.veiculoPlaca);
        // AllCaps uppercases the plate as typed, so lookups and saves both send the uppercase
        // form.
        veiculoPlaca.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        Button botaoLimparCampos = findViewById(R.id.botaoLimparCampos);
        veiculoModelo = findViewById(R.id.veiculoModelo);
        botaoAddVeiculo = findViewById(R.id.botaoAddVeiculo);
        recyclerViewListVeiculos = findViewById(R.id.recyclerViewListVeiculos);
        formVeiculoContainer = findViewById(R.id.formVeiculoContainer);
        veiculoCor = findViewById(R.id.veiculoCor);
        // Brand, colour and model start disabled; typing a plate enables them.
        habilitarCampos(false);
        Button botaoSolicitarChegadaSegura = findViewById(R.id.botaoSolicitarChegadaSegura);
        botaoAddVeiculo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forgetting any earlier vehicle ensures the form submits as a new vehicle.
                veiculo = null;
                nenhumVeiculoEncontrado.setVisibility(View.GONE);
                formVeiculoContainer.setVisibility(View.VISIBLE);
                botaoAddVeiculo.hide();
                recyclerViewListVeiculos.setVisibility(View.GONE);
            }
        });

        botaoLimparCampos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                limparFomVeiculo();
            }
        });

        veiculoPlaca.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String veiculoPlacaString = veiculoPlaca.getText().toString().trim();
                // The lookup runs only when focus leaves the field, a contract is loaded and the
                // trimmed plate is not blank.
                if (!hasFocus && contrato != null && !veiculoPlacaString.isEmpty()) {
                    veiculoApi.obterVeiculosPorPlaca(veiculoPlacaString, getCallbackVerificarPlaca(delegate));
                }
            }
        });

        veiculoPlaca.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int
                    i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String placa = editable.toString();
                // Any non-empty text enables the other fields. Emptying the plate also clears the
                // brand selection, so a stale brand is not saved with a later plate.
                if (!placa.isEmpty()) {
                    habilitarCampos(true);
                } else {
                    habilitarCampos(false);
                    veiculoMarca.setText(null);
                    marca = null;
                    veiculoCor.setText(null);
                    veiculoModelo.setText(null);
                }
            }
        });
        botaoSolicitarChegadaSegura.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the plate is required; model, colour and brand may be left empty.
                if (dadosDoVeiculoValidos()) {
                    // With no known vehicle, the save callback calls post on success; otherwise
                    // the known vehicle goes to the confirmation dialog at once.
                    if (veiculo == null) {
                        salvarDadosDoVeiculo();
                    } else {
                        post(veiculo);
                        Util.esconderTeclado(SolicitacaoDeChegadaSeguraActivity.this);
                    }
                }
            }
        });
    }

    private void habilitarCampos(boolean habilitar) {
        veiculoMarca.setEnabled(habilitar);
        veiculoCor.setEnabled(habilitar);
        veiculoModelo.setEnabled(habilitar);
    }

    private void solicitarChegadaSegura() {
        progressBarUtil.show();
        // Uses the veiculo field, so post must already have set it. This method is reached only
        // through confirmar.
        chegadaSeguraApi.solicitarChegaSegura(contrato.getIdContrato(), tipoChegadaSegura,
                veiculo.getIDVeiculo(), contrato.getEmpresa().getIdClienteGroup(), contrato.getEmpresa().getIdEmpresa(), getCallbackSolicitarChegadaSegura());
    }

    private void salvarDadosDoVeiculo() {
        String placaDoVeiculo = veiculoPlaca.getText().toString().trim();
        String modelo = veiculoModelo.getText().toString().trim();
        String cor = veiculoCor.getText().toString().trim();

        Veiculo veiculo = new Veiculo();
        veiculo.setCor(cor);
        veiculo.setMarca(this.marca);
        // A brand whose id equals MARCA_ID_APENAS_DISPLAY is sent as no brand at all.
        if (this.marca != null && this.marca.getIDMarca() != null && this.marca.getIDMarca().equals(Marca.MARCA_ID_APENAS_DISPLAY)) {
            veiculo.setMarca(null);
        }

        veiculo.setPlaca(placaDoVeiculo);
        veiculo.setModelo(modelo);
        veiculoApi.salvarVeiculo(veiculo, getCallbackCriarNovoVeiculo());
    }


    private boolean dadosDoVeiculoValidos() {
        boolean isValid = true;
        String placaDoVeiculo = veiculoPlaca.getText().toString().trim();

        // The text is trimmed, so a plate of only spaces is rejected the same way as an empty one.
        if (placaDoVeiculo.isEmpty()) {
            veiculoPlaca.setError(getString(R.string.liberacao_de_acesso_criar_msg_placa_invalido));
            isValid = false;
        }

        return isValid;
    }

    private void servicoDeSelecaoDeMarcaDoVeiculo() {
        if (contrato != null) {
            // The service is handed to the picker as a Serializable extra below; without a
            // contract the brand field gets no click handler.
            marcasService = new MarcasService(contrato.getEmpresa());
            veiculoMarca.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    progressBarUtil.show();
                    // Before the brand picker opens, the typed plate is looked up. An existing
                    // vehicle fills the form instead. Otherwise the picker opens with request code
                    // CODIGO_SELECAO_ITEM, which onActivityResult must match.
                    veiculoApi.obterVeiculosPorPlaca(veiculoPlaca.getText().toString().trim(), getCallbackVerificarPlaca(new Delegate() {
                        @Override
                        public void postRequest(final Veiculo veiculo) {
                            // The spinner shown on click is dismissed here for every outcome. A
                            // lookup error also arrives here as null, so the picker opens after a
                            // failed lookup just as for an unknown plate.
                            progressBarUtil.dismiss();
                            if (veiculo != null) {
                                preencherDados(veiculo);
                            } else {
                                Intent intent = new Intent(SolicitacaoDeChegadaSeguraActivity.this, ActivitySelecaoItens.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("ACTIVITY_ITENS_SERVICE", marcasService);
                                bundle.putBoolean("HABILITAR_PESQUISA", true);
                                bundle.putBoolean("SELECIONAR_UM_UNICO_ITEM", true);
                                bundle.putString("ACTIVITY_TITULO", getString(R.string.liberacao_de_acesso_criar_msg_selecione_marca));
                                intent.putExtras(bundle);
                                startActivityForResult(intent, ActivitySelecaoItens.CODIGO_SELECAO_ITEM);
                            }
                        }

                    }));
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, missing data or another request code leaves marca unchanged.
        if (resultCode == RESULT_OK && data != null && requestCode == ActivitySelecaoItens.CODIGO_SELECAO_ITEM) {
            // The key must match the one the picker activity uses for its result.
            this.marca = data.getParcelableExtra("ITEM_SELECIONADO_EXTRA_KEY");
            if (marca != null) {
                veiculoMarca.setText(marca.getNome());
            }
        }
    }

    private void configuraToolbar() {
        setSupportActionBar((Toolbar) findViewById(us.zoom.sdksample.R.id.toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(getString(R.string.solicitar_chegada_segudara));
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // The toolbar's up arrow closes the screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private RequestInterceptor getCallbackSolicitarChegadaSegura() {
        return new RequestInterceptor<ChegadaSegura>(this) {

            @Override
            public void onSuccess(ChegadaSegura resultado) {
                // A successful request closes the screen.
                finish();
            }

            @Override
            public void postRequest() {
                super.postRequest();
                // Dismisses the spinner shown by solicitarChegadaSegura.
                progressBarUtil.dismiss();
            }

            @Override
            public void onError(int resultCode, String resultado) {
                Toast.makeText(SolicitacaoDeChegadaSeguraActivity.this, R.string.erro_ao_solicitar_chegada_segura, Toast.LENGTH_LONG).show();
            }
        };
    }

    private RequestInterceptor getCallbackListarVeiculos() {
        return new RequestInterceptor<List<Veiculo>>(this) {

            @Override
            public void onSuccess(List<Veiculo> resultado) {
                chegadaSeguraVeiculosAdapter.setItems(resultado);
                // The "none found" message appears only for VEICULO_PROPRIO; other list-showing
                // types just show an empty list.
                if (resultado.isEmpty() && tipoChegadaSegura == TipoChegadaSegura.VEICULO_PROPRIO) {
                    nenhumVeiculoEncontrado.setVisibility(View.VISIBLE);
                }
            }
        };
    }

    /**
     * Fills the form from a known vehicle, remembers it in veiculo and locks the plate and other
     * fields. A null argument is ignored, which lets the shared delegate call it unconditionally.
     */
    private void preencherDados(final Veiculo veiculo) {
        if (veiculo != null) {
            this.veiculo = veiculo;
            veiculoCor.setText(veiculo.getCor());
            veiculoModelo.setText(veiculo.getModelo());
            // A vehicle without a brand leaves whatever brand text was already in the field.
            if (veiculo.getMarca() != null) {
                veiculoMarca.setText(veiculo.getMarca().getNome());
            }
            veiculoPlaca.setEnabled(false);
            habilitarCampos(false);
        }
    }

    private RequestInterceptor<Veiculo> getCallbackCriarNovoVeiculo() {
        return new RequestInterceptor<Veiculo>(this) {

            @Override
            public void onSuccess(Veiculo resultado) {
                // The server's saved vehicle goes to post, which stores it so the confirmed
                // request uses its id.
                post(resultado);
            }

            @Override
            public void postRequest() {
                progressBarUtil.dismiss();
            }

            @Override
            public void onError(int resultCode, String resultado) {
                try {
                    final Gson gson = new Gson();
                    final ErrorResponse errorResponse = gson.fromJson(resultado, ErrorResponse.class);
                    // Only error code "3" leads to a plate lookup through the shared delegate; a
                    // found vehicle then fills the form and opens the confirmation.
                    if (errorResponse.getCodigo().equals("3")) {
                        String veiculoPlacaString = veiculoPlaca.getText().toString().trim();
                        if (contrato != null && !veiculoPlacaString.isEmpty()) {
                            veiculoApi.obterVeiculosPorPlaca(veiculoPlacaString, getCallbackVerificarPlaca(delegate));
                        }
                    } else {
                        // Any other code is thrown so that it reaches the same catch branch as a
                        // body that cannot be parsed.
                        throw new RuntimeException("Error");
                    }
                } catch (Exception error) {
                    // Every non-"3" error and every parsing failure ends in this log entry and the
                    // generic error toast.
                    Log.e("ERRO_BACKEND", "Erro ao converter json para o objeto");
                    Toast.makeText(SolicitacaoDeChegadaSeguraActivity.this, R.string.mensagem_erro_inesperado, Toast.LENGTH_LONG).show();
                }
            }
        };
    }

    private RequestInterceptor getCallbackVerificarPlaca(final Delegate delegate) {
        return new RequestInterceptor<List<Veiculo>>(this) {
            @Override
            public void onSuccess(List<Veiculo> resultado) {
                // When several vehicles share the plate, only the first is used.
                final Veiculo veiculo = resultado.isEmpty() ? null : resultado.get(0);
                delegate.postRequest(veiculo);
            }

            @Override
            public void onError(int resultCode, String resultado) {
                // A failed lookup is handled the same as a plate that was not found.
                delegate.postRequest(null);
            }
        };
    }

    @Override
    public void post(Veiculo data) {
        // Storing the vehicle here keeps solicitarChegadaSegura using the vehicle that was
        // confirmed. The activity is passed to the dialog, so confirmar runs when the user
        // accepts.
        this.veiculo = data;
        new ChegadaSeguraDialogUtil(this).mostrarDialog(this, tipoChegadaSegura);
    }

    @Override
    public void editarVeiculo(Veiculo veiculo) {

    }

    @Override
    public void excluirVeiculo(Veiculo veiculo) {

    }

    @Override
    public boolean abilitarCardMenu() {
        return false;
    }

    @Override
    public void proximaPagina() {

    }

    @Override
    public boolean ultimoElemento() {
        return false;
    }

    @Override
    public void confirmar() {
        // Sends the request only after the user confirms in the dialog opened by post.
        solicitarChegadaSegura();
    }

    /**
     * Receives a plate lookup result: the first matching vehicle, or null when there is no match
     * or the request failed.
     */
    private interface Delegate {
        void postRequest(final Veiculo veiculo);
    }

}
