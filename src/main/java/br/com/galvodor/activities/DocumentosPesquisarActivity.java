/*
 * Shows a document search form that lets the user filter by file name, by a document type chosen
 * on a separate screen, and by values typed for that type's tags. On creation it reads the
 * optional parent directory GUID, picks the client-group and company ids from the stored contract
 * or company, and starts loading the document types. The chosen type returns through
 * onActivityResult, which fills the tag list; the adapter then writes each typed value back
 * through onItemClickListener. Applying the filter builds a tag string, calls the filtered listing
 * API and opens the results screen with the returned documents.
 */
package br.com.galvodor.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.adapters.DocumentosTagAdapter;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.Documento;
import br.com.galvodor.models.Empresa;
import br.com.galvodor.models.TagDocumento;
import br.com.galvodor.models.TipoDocumento;
import br.com.galvodor.services.DocumentosApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.ComunidadesApp;
import br.com.galvodor.util.HidingScrollListener;
import br.com.galvodor.util.ProgressBarUtil;
import br.com.galvodor.util.TecladoUtils;
import br.com.galvodor.util.Util;

import java.util.ArrayList;
import java.util.List;

import net.danlew.android.joda.JodaTimeAndroid;

public class DocumentosPesquisarActivity extends AppCompatActivity implements DocumentosTagAdapter.TagsItemClick {

    private DocumentosApi api;

    private EditText etNomeArquivo;
    private LinearLayout llTipoDocumentoContainer;
    private LinearLayout llFilenameContainer;
    private RelativeLayout rlTipoDocumento;
    private RelativeLayout rlAplicarFiltro;
    private ProgressBarUtil progressBarUtil;
    private TextView tvTipoDocumentoSelecionado;
    private Resources recursos;

    /**
     * Set once in onCreate from either the stored contract's company or the stored company, and
     * sent with every API call made here.
     */
    private int idClienteGroup;
    private int idEmpresa;
    /**
     * Starts empty and is filled only by a non-empty response from obterTiposDocumentos; this list
     * is what the type selection screen receives.
     */
    private ArrayList<TipoDocumento> tipoDocumentos = new ArrayList<>();
    private TipoDocumento tipoDocumentoSelecionado;
    /**
     * Holds the tags of the selected type; onItemClickListener sets their values and
     * filtrarDocumentos reads them. Clearing the form replaces it with a new empty list.
     */
    private List<TagDocumento> tagDocumentos = new ArrayList<>();
    /**
     * Both default to the empty string, so the API receives "" when no name is typed or no parent
     * directory was passed in.
     */
    private String nomeArquivo = "";
    private String guidDiretorioPai = "";

    /**
     * The apply button is enabled while either of these two flags is true; see
     * shouldEnableAplicarFiltro.
     */
    private boolean nomeArquivoPreenchido = false;
    private boolean tipoDocumentoEscolhido = false;

    /**
     * Request code used to launch the type selection screen and to recognise its answer in
     * onActivityResult.
     */
    public static final int REQUEST_SELECT_TIPO_DOCUMENTO = 0;
    public static final String CONST_TIPO_DOCUMENTO_SELECIONADO = "TIPO_DOCUMENTO_SELECIONADO";
    /**
     * Extra keys shared with the selection and results screens; sender and receiver must use the
     * same key.
     */
    public static final String CONST_LISTA_TIPO_DOCUMENTO = "listaDocumento";
    public static final String CONST_RESULTADO_PESQUISA = "json";

    private RecyclerView listaTags;
    final LinearLayoutManager linearManager = new LinearLayoutManager(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_documentos_pesquisar);
        JodaTimeAndroid.init(this);
        api = new DocumentosApi(this);
        recursos = getResources();

        Bundle lParametros = getIntent().getExtras();
        // The parent directory GUID is optional and is only read when the extra is present;
        // otherwise the search is sent with "".
        if (lParametros != null && lParametros.containsKey("guidDiretorioPai")) {
            guidDiretorioPai = lParametros.getString("guidDiretorioPai");
        }

        progressBarUtil = new ProgressBarUtil(this);

        // A condomino profile takes its ids from the stored contract's company; any other profile
        // uses the stored company directly.
        if (Util.ehPerfilCondomino(Armazenamento.obterPapel(this))) {
            Contrato contrato = Armazenamento.obterContrato(this);
            idClienteGroup = contrato.getEmpresa().getIdClienteGroup();
            idEmpresa = contrato.getEmpresa().getIdEmpresa();
        } else {
            Empresa empresa = Armazenamento.obterEmpresa(this);
            idClienteGroup = empresa.getIdClienteGroup();
            idEmpresa = empresa.getIdEmpresa();
        }

        // Shows the progress dialog and starts the asynchronous load of document types; the
        // selector only has items once the response arrives.
        obterTiposDocumentos();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.documentos_title_pesquisar));

        //adicionar toolbar
        setSupportActionBar(toolbar);
        //mostrar botão de voltar
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        llTipoDocumentoContainer = findViewById(R.id.ll_tipo_documento_container);
        llFilenameContainer = findViewById(R.id.ll_filename_container);
        RelativeLayout rlLimparFiltro = findViewById(R.id.rl_limpar_filtro);
        rlAplicarFiltro = findViewById(R.id.rl_aplicar_filtro);
        RelativeLayout rlContainer = findViewById(R.id.rl_container);
        // Brings the container above its sibling views so it is drawn on top of them.
        rlContainer.bringToFront();

        rlTipoDocumento = findViewById(R.id.rl_tipo_documento);
        rlTipoDocumento.setOnClickListener(selecionarTipoDocumento);

        etNomeArquivo = findViewById(R.id.et_nome_arquivo);
        listaTags = findViewById(R.id.recyclerView_lista_tags);
        tvTipoDocumentoSelecionado = findViewById(R.id.txtView_tipo_do_documento_selecionado);

        etNomeArquivo.addTextChangedListener(editTextNomeArquivoListener);

        rlAplicarFiltro.setOnClickListener(aplicarFiltroListener);
        rlLimparFiltro.setOnClickListener(limparFiltroListener);

        listaTags.setLayoutManager(linearManager);
        // Both flags are still false at this point, so the button starts disabled and shown in the
        // disabled colour.
        shouldEnableAplicarFiltro();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ComunidadesApp application = (ComunidadesApp) getApplication();
        application.sendTrackerScreenView("Pesquisar documentos");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses the progress dialog so it is not left on screen while the activity is paused
        // or a request is still pending.
        progressBarUtil.dismiss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the type selection request is handled, and only when the result is RESULT_OK with a
        // non-null type under the agreed key; a cancelled selection leaves the form unchanged.
        switch (requestCode) {
            case REQUEST_SELECT_TIPO_DOCUMENTO:
                if (resultCode == RESULT_OK) {
                    Bundle bundleDados = data.getExtras();
                    if (bundleDados != null && bundleDados.containsKey(CONST_TIPO_DOCUMENTO_SELECIONADO) && bundleDados.getSerializable(CONST_TIPO_DOCUMENTO_SELECIONADO) != null) {
                        tipoDocumentoSelecionado = (TipoDocumento) bundleDados.getSerializable(CONST_TIPO_DOCUMENTO_SELECIONADO);
                        tvTipoDocumentoSelecionado.setText(tipoDocumentoSelecionado.getNome());
                        tvTipoDocumentoSelecionado.setVisibility(View.VISIBLE);
                        // Choosing a type is enough to enable the apply button, even when no file
                        // name is typed.
                        tipoDocumentoEscolhido = true;
                        shouldEnableAplicarFiltro();
                        // Builds a new tag adapter over the selected type's tags, with this
                        // activity as the click callback, and replaces any earlier list.
                        tagDocumentos = tipoDocumentoSelecionado.getTags();
                        DocumentosTagAdapter adapter = new DocumentosTagAdapter(tipoDocumentoSelecionado.getTags(), this,this);
                        listaTags.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        configurarScrollDaLista();
                    }
                }
                break;
        }
    }

    @Override
    public void onItemClickListener(int position, String valor) {
        tagDocumentos.get(position).setValor(valor);
    }

    private void configurarScrollDaLista() {
        listaTags.addOnScrollListener(new HidingScrollListener() {
            @Override
            public void onHide() {
                TecladoUtils.recolherTeclado(DocumentosPesquisarActivity.this, listaTags);
                // On hide, the keyboard is collapsed and all three views move up by the height of
                // the file name container (for example 120 px up when that container is 120 px
                // tall), so the tag list gains that space.
                llFilenameContainer.animate().translationY(-llFilenameContainer.getHeight()).setInterpolator(new DecelerateInterpolator(2)).start();
                llTipoDocumentoContainer.animate().translationY(-llFilenameContainer.getHeight()).setInterpolator(new DecelerateInterpolator(2)).start();
                listaTags.animate().translationY(-llFilenameContainer.getHeight()).setInterpolator(new DecelerateInterpolator(2)).start();
            }

            @Override
            public void onShow() {
                TecladoUtils.recolherTeclado(DocumentosPesquisarActivity.this, listaTags);
                // On show, the keyboard is collapsed and the three views return to their original
                // position (translation 0).
                llFilenameContainer.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
                llTipoDocumentoContainer.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
                listaTags.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
            }
        });
    }

    /**
     * Loads the document types for the client group. A non-empty result is appended to
     * tipoDocumentos; a null or empty result hides the type selector row. Each failure callback
     * dismisses the progress dialog first and then leaves the handling to RequestInterceptor.
     */
    private void obterTiposDocumentos() {
        progressBarUtil.setMensagem(recursos.getString(R.string.aguarde));
        progressBarUtil.show();
        api.listarTiposDocumento(idClienteGroup, true, 0, new RequestInterceptor<List<TipoDocumento>>(this) {
            @Override
            public void onSuccess(List<TipoDocumento> resultado) {
                progressBarUtil.dismiss();
                if (resultado != null && !resultado.isEmpty()) {
                    tipoDocumentos.addAll(resultado);
                } else {
                    rlTipoDocumento.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int resultCode, String resultado) {
                progressBarUtil.dismiss();
                super.onError(resultCode, resultado);
            }

            @Override
            public void onUnauthorised(String resultado) {
                progressBarUtil.dismiss();
                super.onUnauthorised(resultado);
            }

            @Override
            public void onErroConexao(String resposta) {
                progressBarUtil.dismiss();
                super.onErroConexao(resposta);
            }

            @Override
            public void onTimeOut(String resposta) {
                progressBarUtil.dismiss();
                super.onTimeOut(resposta);
            }
        });
    }

    private TextWatcher editTextNomeArquivoListener = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Keeps the typed text as the file name filter. Only the empty string counts as not
            // filled, so a name of spaces still enables the button.
            String texto = s.toString();
            nomeArquivo = texto;
            nomeArquivoPreenchido = !texto.equals("");
            shouldEnableAplicarFiltro();
        }
    };

    private View.OnClickListener selecionarTipoDocumento = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the selection screen with the loaded types and waits for the chosen one in
            // onActivityResult.
            Intent telaSelecionarTipo = new Intent(DocumentosPesquisarActivity.this, DocumentosSelecionarTipoActivity.class);
            telaSelecionarTipo.putParcelableArrayListExtra(CONST_LISTA_TIPO_DOCUMENTO, tipoDocumentos);
            startActivityForResult(telaSelecionarTipo, REQUEST_SELECT_TIPO_DOCUMENTO);
        }
    };

    private View.OnClickListener aplicarFiltroListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            filtrarDocumentos();
        }
    };

    /**
     * Builds the tag filter from tags that have a non-null, non-empty value, as guid:value pairs
     * joined by commas. For example, tags g1="A", g2="" and g3="B" give "g1:A,g3:B". Tags with no
     * value are skipped, and the string stays "" when no tag has one.
     */
    private void filtrarDocumentos() {
        // With no type selected, the type GUID is sent as "".
        String guidTipoDocumento = tipoDocumentoSelecionado != null ? tipoDocumentoSelecionado.getGuidTipoDocumento() : "";
        String filtroTags = "";
        if (!tagDocumentos.isEmpty()) {
            for (TagDocumento tagDocumento : tagDocumentos) {
                if(tagDocumento.getValor() != null && !tagDocumento.getValor().equals("")) {
                    if (filtroTags.length() > 0) {
                        filtroTags += "," + tagDocumento.getGuidTag() + ":" + tagDocumento.getValor();
                    } else {
                        filtroTags = tagDocumento.getGuidTag() + ":" + tagDocumento.getValor();
                    }
                }
            }
        }

        progressBarUtil.setMensagem(recursos.getString(R.string.aguarde));
        progressBarUtil.show();
        // Sends the name, type, parent directory and tag filters in a single request; failures
        // dismiss the progress dialog before delegating to RequestInterceptor.
        api.listarDocumentosFiltrado(idClienteGroup, idEmpresa, nomeArquivo, guidTipoDocumento, guidDiretorioPai, true, filtroTags, new RequestInterceptor<List<Documento>>(this) {
            @Override
            public void onSuccess(List<Documento> resultado) {
                progressBarUtil.dismiss();
                // On success, the returned list is passed to the results screen under
                // CONST_RESULTADO_PESQUISA; this screen stays on the back stack.
                Intent resultadoDaPesquisa = new Intent(DocumentosPesquisarActivity.this, DocumentosResultadoPesquisaActivity.class);
                resultadoDaPesquisa.putParcelableArrayListExtra(CONST_RESULTADO_PESQUISA, (ArrayList) resultado);
                startActivity(resultadoDaPesquisa);
            }

            @Override
            public void onError(int resultCode, String resultado) {
                progressBarUtil.dismiss();
                super.onError(resultCode, resultado);
            }

            @Override
            public void onUnauthorised(String resultado) {
                progressBarUtil.dismiss();
                super.onUnauthorised(resultado);
            }

            @Override
            public void onErroConexao(String resposta) {
                progressBarUtil.dismiss();
                super.onErroConexao(resposta);
            }

            @Override
            public void onTimeOut(String resposta) {
                progressBarUtil.dismiss();
                super.onTimeOut(resposta);
            }
        });
    }

    private View.OnClickListener limparFiltroListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clears the form and then recolours the apply button, because limparTela only
            // disables it without changing its colour.
            limparTela();
            shouldEnableAplicarFiltro();
        }
    };

    /**
     * Resets the type, the tags and the file name. The parent directory GUID, the loaded type list
     * and the ids are kept.
     */
    private void limparTela() {
        listaTags.setAdapter(null);
        tvTipoDocumentoSelecionado.setVisibility(View.GONE);
        tvTipoDocumentoSelecionado.setText(null);
        tipoDocumentoSelecionado = null;
        tagDocumentos = new ArrayList<>();
        // Clearing the text also fires editTextNomeArquivoListener, which resets nomeArquivo to ""
        // and rechecks the button.
        etNomeArquivo.setText("");
        nomeArquivoPreenchido = false;
        tipoDocumentoEscolhido = false;
        rlAplicarFiltro.setEnabled(false);
    }

    /**
     * Enables the button and uses the accent colour when a name is typed or a type is chosen;
     * otherwise it disables the button and uses the disabled colour.
     */
    private void shouldEnableAplicarFiltro() {
        if (nomeArquivoPreenchido || tipoDocumentoEscolhido) {
            rlAplicarFiltro.setEnabled(true);
            rlAplicarFiltro.setBackgroundColor(recursos.getColor(R.color.accent_color));
        } else {
            rlAplicarFiltro.setEnabled(false);
            rlAplicarFiltro.setBackgroundColor(recursos.getColor(R.color.documentos_botao_filtro_desabilitado));
        }
    }
}
