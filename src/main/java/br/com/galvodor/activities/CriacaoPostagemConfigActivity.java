/*
 * Lets the user choose who a post goes to: companies, blocks, contracts and roles, each picked on
 * its own selection screen and shown as comma-joined text. Startup shows a progress bar and fires
 * three API requests that fill the auxiliary lists; only when all three have answered are the
 * views bound and any earlier selection from the launching intent restored. The choices depend on
 * each other: blocks are enabled only for exactly one company, and contracts only for exactly one
 * block or a company with no blocks. Changing a higher level clears the levels below it. Send
 * returns all four lists with RESULT_OK under the same keys it reads on entry.
 */
package br.com.galvodor.activities;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.galvodor.R;
import br.com.galvodor.models.Bloco;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.Empresa;
import br.com.galvodor.models.Papel;
import br.com.galvodor.nomenclutura.NomenclaturaFactory;
import br.com.galvodor.nomenclutura.produto.ProdutoNomenclatura;
import br.com.galvodor.services.CondominioApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.Util;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fields holding views stay null until configViews runs, so nothing that touches them may run
 * before the three requests started in onCreate have completed.
 */
public class CriacaoPostagemConfigActivity extends AppCompatActivity {

    private ProdutoNomenclatura produtoNomenclatura;

    /**
     * Role ids kept by filtraPapeis once blocks are chosen; filled with 3, 4 and 5 in onCreate.
     */
    List<Integer> listaComBlocos = new ArrayList<>();
    private ArrayList<Empresa> listaEmpresas = new ArrayList<>();
    private List<Bloco> listaBlocos = new ArrayList<>();
    private ArrayList<Contrato> listaContratos = new ArrayList<>();
    private ArrayList<Papel> listaPapeis = new ArrayList<>();

    private TextInputLayout configEmpresaContainer;
    private TextInputLayout configBlocosContainer;
    private TextInputLayout configContratosContainer;
    private TextInputLayout configPerfisContainer;

    private EditText configEmpresaText;
    private EditText configBlocosText;
    private EditText configContratosText;
    private EditText configPerfisText;

    /**
     * Joins the names shown in each text field, for example "A, B".
     */
    private String separador = ", ";
    /**
     * Taken from the company field's default hint color in configViews, so enableBlocos and
     * enableContratos must not run before that read.
     */
    private int enabledColor;
    private int disabledColor = Color.LTGRAY;

    /**
     * Inputs
     */
    private InputFieldClickListener inputEmpresas;
    private InputFieldClickListener inputBlocos;
    private InputFieldClickListener inputContratos;
    private InputFieldClickListener inputPapeis;

    /**
     * Auxiliares
     */
    private List<Bloco> auxBlocos = new ArrayList<>();
    private List<Contrato> auxContratos = new ArrayList<>();
    private List<Papel> auxPapeis = new ArrayList<>();

    private ProgressBar progressBar;
    private LinearLayout configTexts;

    /**
     * Read from the "flag" extra, 0 when absent; a value of 1 makes the screen read-only in
     * configViews.
     */
    private int flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_criacao_postagem_config);
        produtoNomenclatura = NomenclaturaFactory.getInstance(this).produtoNomenclatura();
        // The content area stays hidden behind the progress bar until postDadosRequest sees all
        // three requests finished.
        flag = getIntent().getIntExtra("flag", 0);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        configTexts = findViewById(R.id.config_texts);
        configTexts.setVisibility(View.GONE);

        configToolbar();

        configListPapeisComBloco();
        configAuxLists();
    }

    /**
     * Each flag is set by one request callback; postDadosRequest proceeds only when all three are
     * true.
     */
    private boolean blocosPopulated = false;
    private boolean contratosPopulated = false;
    private boolean papeisPopulated = false;

    private void configListPapeisComBloco() {
        listaComBlocos.add(3);
        listaComBlocos.add(4);
        listaComBlocos.add(5);
    }

    /**
     * Loads the full block, contract and role lists for the current company and client group.
     * These lists let configExtras replace the items passed in the intent with the server's own
     * instances. Each callback sets its flag and calls postDadosRequest, so the three can finish
     * in any order.
     */
    private void configAuxLists() {
        CondominioApi condominioService = new CondominioApi(this);

        int idEmpresa = Util.getIdEmpresa(this);
        int idClienteGroup = Util.getIdClienteGroup(this);
        condominioService.obterSegmentos(idEmpresa, idClienteGroup, new RequestInterceptor<List<Bloco>>(this) {
            @Override
            public void onSuccess(List<Bloco> resultado) {
                auxBlocos = resultado;
                blocosPopulated = true;
                postDadosRequest();
            }
        });
        condominioService.obterContratos(idEmpresa,  idClienteGroup, new RequestInterceptor<List<Contrato>>(this) {
            @Override
            public void onSuccess(List<Contrato> resultado) {
                auxContratos = resultado;
                contratosPopulated = true;
                postDadosRequest();
            }
        });
        condominioService.obterPapeis(idClienteGroup, new RequestInterceptor<List<Papel>>(this) {
            @Override
            public void onSuccess(List<Papel> resultado) {
                auxPapeis = resultado;
                papeisPopulated = true;
                postDadosRequest();
            }
        });
    }

    /**
     * Restores a previous selection passed by the caller under the same keys that
     * buttonContinueListener returns. Runs after configViews, so a non-null company list here
     * replaces the stored company added there.
     */
    private void configExtras() {
        Intent intent = getIntent();
        if(intent.getExtras() != null) {
            ArrayList<Empresa> empresas = intent.getParcelableArrayListExtra("selecao_condominios");
            if (empresas != null) {
                listaEmpresas = empresas;
            }
            listaBlocos = (List<Bloco>) intent.getSerializableExtra("selecao_blocos");
            if (listaBlocos == null) {
                listaBlocos = new ArrayList<>();
            } else {
                for (Bloco bloco : auxBlocos) {
                    for (Bloco blocoSelecionado : listaBlocos) {
                        if (bloco.getId() == blocoSelecionado.getId()) {
                            listaBlocos.set(listaBlocos.indexOf(blocoSelecionado), bloco);
                        }
                    }
                }
            }
            listaContratos = intent.getParcelableArrayListExtra("selecao_contratos");
            if (listaContratos == null) {
                listaContratos = new ArrayList<>();
            } else {
                for (Contrato contrato : auxContratos) {
                    for (Contrato contratoSelecionado : listaContratos) {
                        if (contrato.getIdContrato() == contratoSelecionado.getIdContrato()) {
                            listaContratos.set(listaContratos.indexOf(contratoSelecionado), contrato);
                        }
                    }
                }
            }
            listaPapeis = intent.getParcelableArrayListExtra("selecao_papeis");
            if(listaPapeis == null) {
                listaPapeis = new ArrayList<>();
            } else {
                for (Papel papel : auxPapeis) {
                    for (Papel papelSelecionado : listaPapeis) {
                        if (papel.getIdPapel() == papelSelecionado.getIdPapel()) {
                            listaPapeis.set(listaPapeis.indexOf(papelSelecionado), papel);
                        }
                    }
                }
            }
            // Sorting relies on each model's own ordering.
            Collections.sort(listaEmpresas);
            Collections.sort(listaPapeis);
            Collections.sort(listaBlocos);
            Collections.sort(listaContratos);

            // With limpa false the lists survive, but these checks can still clear them. If there
            // is not exactly one company, blocks and contracts are emptied. If there is not
            // exactly one block, contracts are emptied. Only then are the four fields redrawn.
            checkBlocosContratos(false);
            checkContratos(false);
            definirDadosEmpresasSelecionadas();
            definirDadosBlocosSelecionados();
            definirDadosContratosSelecionados();
            definirDadosPapeisSelecionados();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Up navigation returns no selection, like onBackPressed.
            setResult(RESULT_CANCELED);
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK) {
            // Request codes match those given in configListeners: 1 companies, 10 blocks, 7
            // contracts, 8 roles.
            switch(requestCode) {
                case 1:
                    listaEmpresas = (ArrayList<Empresa>) data.getSerializableExtra("selecao_condominios");
                    definirDadosEmpresasSelecionadas();
                    // A new company selection clears both blocks and contracts, then re-enables
                    // them by the new company count.
                    checkBlocosContratos(true);
                    checkContratos(true);
                    break;
                case 10:
                    listaBlocos = (ArrayList<Bloco>) data.getSerializableExtra("selecao_blocos");
                    definirDadosBlocosSelecionados();
                    // A new block selection always clears contracts. Roles are cut down to the ids
                    // in listaComBlocos only when at least one block is chosen.
                    checkContratos(true);
                    if (listaBlocos.size() > 0) {
                        filtraPapeis();
                    }
                    break;
                case 7:
                    listaContratos = (ArrayList<Contrato>) data.getSerializableExtra("selecao_contratos");
                    definirDadosContratosSelecionados();
                    break;
                case 8:
                    listaPapeis = (ArrayList<Papel>) data.getSerializableExtra("selecao_papeis");
                    definirDadosPapeisSelecionados();
                    break;
            }
        }
    }

    /**
     * With limpaContrato true the contract selection is emptied before the check. Contracts are
     * enabled only when exactly one block is selected. Two blocks or zero blocks disable the
     * field, which also empties the list again.
     */
    private void checkContratos(boolean limpaContrato) {
        if (limpaContrato) {
            listaContratos.clear();
            definirDadosContratosSelecionados();
        }
        if (listaBlocos.size() == 1) {
            enableContratos(true);
        } else {
            enableContratos(false);
        }
    }

    /**
     * Disabling keeps the field visible but swaps in the no-op ignorarClique listener and greys
     * the hint and underline with disabledColor. Disabling also empties the contract selection.
     */
    private void enableContratos(boolean enable) {
        if (enable) {
            configContratosText.setOnClickListener(inputContratos);
            // A one-entry color list, so the hint keeps the same color in every state.
            configContratosContainer.setDefaultHintTextColor(new ColorStateList(new int[][]{new int[]{0}}, new int[] {enabledColor}));
            // setBackgroundTintList exists only from Lollipop on; older devices keep the default
            // underline.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                configContratosText.setBackgroundTintList(ColorStateList.valueOf(enabledColor));
            }
        } else {
            configContratosText.setOnClickListener(ignorarClique);
            configContratosContainer.setDefaultHintTextColor(new ColorStateList(new int[][]{new int[]{0}}, new int[] {disabledColor}));
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                configContratosText.setBackgroundTintList(ColorStateList.valueOf(disabledColor));
            }
            listaContratos.clear();
            definirDadosContratosSelecionados();
        }
    }

    /**
     * Blocks are enabled only for exactly one company. Otherwise blocks are disabled and contracts
     * are too, which empties both selections.
     */
    private void checkBlocosContratos(boolean limpaBlocos) {
        if (limpaBlocos) {
            listaBlocos.clear();
            definirDadosBlocosSelecionados();
        }
        if (listaEmpresas.size() == 1) {
            enableBlocos(true);
        } else {
            enableBlocos(false);
            enableContratos(false);
        }
    }


    /**
     * Same pattern as enableContratos. Disabling empties the block selection first, so the field
     * text is redrawn blank.
     */
    private void enableBlocos(boolean enable) {
        if (enable) {
            configBlocosText.setOnClickListener(inputBlocos);
            configBlocosContainer.setDefaultHintTextColor(new ColorStateList(new int[][]{new int[]{0}}, new int[] {enabledColor}));
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                configBlocosText.setBackgroundTintList(ColorStateList.valueOf(enabledColor));
            }
        } else {
            listaBlocos.clear();
            definirDadosBlocosSelecionados();

            configBlocosText.setOnClickListener(ignorarClique);
            configBlocosContainer.setDefaultHintTextColor(new ColorStateList(new int[][]{new int[]{0}}, new int[] {disabledColor}));
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                configBlocosText.setBackgroundTintList(ColorStateList.valueOf(disabledColor));
            }
        }
    }

    private void configToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.config_envio));
        }
    }

    /**
     * Binds the fields, sets their hints from the product nomenclature and installs the click
     * listeners. Contracts start with the no-op listener, and the company field starts with the
     * stored company. It then starts a separate block check for that company.
     */
    public void configViews() {
        configEmpresaContainer = findViewById(R.id.selecao_condominio_container);
        configBlocosContainer = findViewById(R.id.selecao_bloco_container);
        configContratosContainer = findViewById(R.id.selecao_unidade_container);
        configPerfisContainer = findViewById(R.id.selecao_perfil_container);

        configEmpresaText = findViewById(R.id.selecao_condominio_texto);
        configEmpresaText.setHint(produtoNomenclatura.condominio());

        configBlocosText = findViewById(R.id.selecao_bloco_texto);
        configBlocosText.setHint(produtoNomenclatura.bloco());

        configContratosText = findViewById(R.id.selecao_unidade_texto);
        configContratosText.setHint(produtoNomenclatura.unidade());

        configPerfisText = findViewById(R.id.selecao_perfil_texto);

        Button btnEnviar = findViewById(R.id.criacao_postagem_config_enviar);

        // Must run before the setOnClickListener calls below, or they would receive null
        // listeners.
        configListeners();

        configEmpresaText.setOnClickListener(inputEmpresas);
        configBlocosText.setOnClickListener(inputBlocos);
        configContratosText.setOnClickListener(ignorarClique);
        configPerfisText.setOnClickListener(inputPapeis);

        btnEnviar.setOnClickListener(buttonContinueListener);

        Empresa empresa = Armazenamento.obterEmpresa(this);
        listaEmpresas.add(empresa);
        definirDadosEmpresasSelecionadas();

        checkBlocosEmpresaSelecionada();

        // Read before configExtras runs any enable call.
        enabledColor = configEmpresaContainer.getDefaultHintTextColor().getDefaultColor();

        // Read-only mode: every field is disabled and Send just closes the screen without calling
        // setResult.
        if (flag == 1) {
            configEmpresaText.setEnabled(false);
            configBlocosText.setEnabled(false);
            configContratosText.setEnabled(false);
            configPerfisText.setEnabled(false);
            btnEnviar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    /**
     * Blocks of the current company as returned by checkBlocosEmpresaSelecionada.
     */
    private List<Bloco> listaBlocosCheck = new ArrayList<>();

    /**
     * Fetches the company's blocks again as raw JSON and parses them with Gson. If the company has
     * no blocks, the block field is disabled and contracts are enabled directly, so units can be
     * picked without choosing a block. This answer arrives asynchronously, after configViews has
     * returned.
     */
    private void checkBlocosEmpresaSelecionada() {
        CondominioApi condominioService = new CondominioApi(this);
        condominioService.obterSegmentos(Util.getIdEmpresa(this), Util.getIdClienteGroup(this), new RequestInterceptor<String>(this) {
            @Override
            public void onSuccess(String resultado) {
                listaBlocosCheck = new Gson().fromJson(resultado, new TypeToken<List<Bloco>>(){}.getType());
                if(listaBlocosCheck.size() == 0) {
                    enableBlocos(false);
                    enableContratos(true);
                }
            }
        });
    }

    /**
     * Does nothing while the company field text is empty. Otherwise it returns the four selections
     * under the keys configExtras reads.
     */
    private View.OnClickListener buttonContinueListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(!configEmpresaText.getText().toString().equals("")) {
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("selecao_condominios", listaEmpresas);
                bundle.putSerializable("selecao_blocos", (Serializable) listaBlocos);
                bundle.putParcelableArrayList("selecao_contratos", listaContratos);
                bundle.putParcelableArrayList("selecao_papeis", listaPapeis);

                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };

    /**
     * Stands in for a disabled field; replacing the listener keeps the field visible but inert.
     */
    private View.OnClickListener ignorarClique = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };

    /**
     * Each listener pairs an extra key, a selection screen and the request code that
     * onActivityResult switches on.
     */
    public void configListeners() {
        inputEmpresas = new InputFieldClickListener("selecao_condominios", SelecaoEmpresasComunicadoActivity.class, 1);
        inputBlocos = new InputFieldClickListener("selecao_blocos", SelecaoBlocosComunicadoActivity.class, 10);
        inputContratos = new InputFieldClickListener("selecao_contratos", SelecaoContratosComunicadoActivity.class, 7);
        inputPapeis = new InputFieldClickListener("selecao_papeis", SelecaoPapeisComunicadoActivity.class, 8);

    }

    /**
     * Sizes of the current company, contract and block selections, sent only to the role selection
     * screen.
     */
    public static final String ARG_NUM_CONOMINIOS = "numCondominio";
    public static final String ARG_NUM_CONTRATOS = "numContrato";
    public static final String ARG_NUM_BLOCOS = "numBlocos";

    /**
     * Opens one selection screen, passing the current selection under its key and launching it for
     * a result with its request code.
     */
    public class InputFieldClickListener implements View.OnClickListener {
        String arg;
        Class inputActivityClass;
        int requestCode;

        List<?> list;

        private InputFieldClickListener (String arg, Class inputActivityClass, int requestCode) {
            this.arg = arg;
            this.inputActivityClass = inputActivityClass;
            this.requestCode = requestCode;
        }

        /**
         * The list is looked up at click time, not at construction, because onActivityResult
         * replaces the list fields with new instances. An unmatched request code reuses whatever
         * list was stored by the previous click.
         */
        @Override
        public void onClick(View view) {
            Bundle bundle = new Bundle();
            switch(requestCode) {
                case 1:
                    list = listaEmpresas;
                    break;
                case 10:
                    list = listaBlocos;
                    break;
                case 7:
                    list = listaContratos;
                    break;
                case 8:
                    list = listaPapeis;
                    bundle.putInt(ARG_NUM_CONOMINIOS, listaEmpresas.size());
                    bundle.putInt(ARG_NUM_CONTRATOS, listaContratos.size());
                    bundle.putInt(ARG_NUM_BLOCOS, listaBlocos.size());

                    break;
            }
            // The same key is used for the outgoing selection and the returned extra, so the
            // picker can pre-mark the current choice.
            bundle.putParcelableArrayList(this.arg, (ArrayList<? extends Parcelable>) list);
            Intent intent = new Intent(getApplicationContext(), this.inputActivityClass);
            intent.putExtras(bundle);
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Joins the names with the separator and skips it after the element that is the same instance
     * as the last one. For example, [A, B] gives "A, B", and an empty list gives empty text.
     */
    private void definirDadosEmpresasSelecionadas() {
        StringBuffer sb = new StringBuffer();
        for(Empresa c : listaEmpresas) {
            sb.append(c.getNome());
            if(c != listaEmpresas.get(listaEmpresas.size()-1))
                sb.append(separador);
        }
        configEmpresaText.setText(sb);
    }

    /**
     * Same join as for companies, using each block's getName.
     */
    private void definirDadosBlocosSelecionados() {
        StringBuffer sb = new StringBuffer();
        for(Bloco c : listaBlocos) {
            sb.append(c.getName());
            if(c != listaBlocos.get(listaBlocos.size()-1))
                sb.append(separador);
        }
        configBlocosText.setText(sb);
    }

    /**
     * Same join, showing each contract's getObjeto value.
     */
    private void definirDadosContratosSelecionados() {
        StringBuffer sb = new StringBuffer();
        for(Contrato c : listaContratos) {
            sb.append(c.getObjeto());
            if(c != listaContratos.get(listaContratos.size()-1))
                sb.append(separador);
        }
        configContratosText.setText(sb);
    }

    /**
     * Same join for roles, using each role's getNome value.
     */
    private void definirDadosPapeisSelecionados() {
        StringBuffer sb = new StringBuffer();
        for(Papel p : listaPapeis) {
            sb.append(p.getNome());
            if(p != listaPapeis.get(listaPapeis.size()-1))
                sb.append(separador);
        }
        configPerfisText.setText(sb);
    }

    /**
     * Keeps at most one role for each id in listaComBlocos, taking the first match in the current
     * list. The list is changed in place and redrawn. For example, roles with ids [1, 3, 5, 5]
     * become [3, 5], then sorted.
     */
    private void filtraPapeis() {
        List<Papel> listaAux = new ArrayList<>();
        for(int idPapel : listaComBlocos) {
            for(Papel p : new ArrayList<>(listaPapeis)) {
                if(p.getIdPapel() == idPapel) {
                    listaAux.add(p);
                    break;
                }
            }
        }
        Collections.sort(listaAux);
        listaPapeis.clear();
        listaPapeis.addAll(listaAux);

        definirDadosPapeisSelecionados();
    }

    /**
     * Runs after each request callback and continues only once all three lists have arrived. The
     * flags are reset so a single later callback cannot run setup again. configViews must come
     * before configExtras because configExtras writes to the views it binds.
     */
    private void postDadosRequest() {
        if (blocosPopulated && contratosPopulated && papeisPopulated) {
            progressBar.setVisibility(View.GONE);
            configTexts.setVisibility(View.VISIBLE);
            blocosPopulated = false;
            contratosPopulated = false;
            papeisPopulated = false;
            configViews();
            configExtras();
        }
    }
}
