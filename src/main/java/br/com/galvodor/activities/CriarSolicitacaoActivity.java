/*
 * Lets a user open a new service request by choosing a subject, typing a description and
 * optionally attaching files, then posts it and returns the created request to the caller. On
 * start it loads the subjects, and the first one is preselected. Users with the
 * O_RESPONDER_SOLICITACAO_ATENDIMENTO permission must also pick a unit and then a requester from
 * the people loaded for that unit. Other users get the unit from Util.obterContrato and keep the
 * idPessoa passed in the Intent. Picker screens report back through onActivityResult, which writes
 * the shared fields that the submit listener later validates and serializes.
 */
package br.com.galvodor.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import br.com.galvodor.R;
import br.com.galvodor.error.model.ErroApi;
import br.com.galvodor.models.Anexo;
import br.com.galvodor.models.AssuntoAtendimento;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.DadosPessoa;
import br.com.galvodor.nomenclutura.NomenclaturaFactory;
import br.com.galvodor.nomenclutura.produto.ProdutoNomenclatura;
import br.com.galvodor.services.AtendimentoApi;
import br.com.galvodor.services.CondominioApi;
import br.com.galvodor.services.ListaSelecaoItemSimplesService;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.AlertDialogUtil;
import br.com.galvodor.util.JsonUtil;
import br.com.galvodor.util.ProgressBarUtil;
import br.com.galvodor.util.Util;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CriarSolicitacaoActivity extends ActivitySelecaoArquivos {
    /**
     * Request code for the requester picker; the unit picker uses the literal 15 and the subject
     * picker uses ActivitySelecaoItens.CODIGO_SELECAO_ITEM, so these must stay distinct for
     * onActivityResult to route results.
     */
    public static final int CODIGO_SELECAO_SOLICITANTE = 125;
    private int idEmpresa;
    private int idPessoa;
    private int idClienteGroup;
    private int idPapel;
    /**
     * Selected unit; null until chosen for users with the responder permission, and sent as
     * idContrato only when non-null.
     */
    private Contrato contrato;
    private TextView listaVaziaDescricao;
    private RelativeLayout rlSolicitacaoAnexos;
    private RelativeLayout listaVaziaContainer;
    private ProgressBarUtil progressBarUtil;
    private List<AssuntoAtendimento> assuntos = new ArrayList<>();
    private ProdutoNomenclatura produtoNomenclatura;
    /**
     * People of the selected unit; null until listarPessoasContrato succeeds and reset to null
     * whenever a new unit is picked.
     */
    private List<DadosPessoa> dadosPessoas;

    private TextInputEditText tietUnidade;
    private TextInputEditText tietSolicitante;

    private TextView tvDescricaoAssunto;
    /**
     * Subject sent as idAtendimentoAssunto; preset to the first loaded subject and replaced by the
     * picker result.
     */
    private AssuntoAtendimento assuntoSelecionado;
    private EditText edtConteudo;
    /**
     * Requester chosen for responders; its id overwrites idPessoa at submit time.
     */
    private DadosPessoa dadosPessoaSelecionada;
    private View solicitacaoFormContainer;
    private LinearLayout llSelecionarAssunto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_criar_solicitacao);
        inicializarViewAnexos();
        progressBarUtil = new ProgressBarUtil(this, getString(R.string.aguarde));
        progressBarUtil.setProgressCancelavel(false);
        produtoNomenclatura = NomenclaturaFactory.getInstance(this).produtoNomenclatura();

        final Bundle extras = getIntent().getExtras();
        // Bundle.getInt yields 0 for any missing key, so absent extras become id 0 rather than
        // failing here.
        idEmpresa = extras.getInt("idEmpresa");
        idPessoa = extras.getInt("idPessoa");
        idClienteGroup = extras.getInt("idClienteGroup");
        idPapel = extras.getInt("idPapel");

        // The success callback writes to tvDescricaoAssunto, llSelecionarAssunto, edtConteudo and
        // the empty-state views looked up further down, so those lookups must stay in this method.
        listarAssuntos();
        
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.atendimento_criar_solicitacao_title);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.atendimento_criar_solicitacao_title);

        tvDescricaoAssunto = findViewById(R.id.criar_solicitacao_assunto_desc);
        edtConteudo = findViewById(R.id.criar_solicitacao_conteudo);
        LinearLayout anexos = findViewById(R.id.criar_solicitacao_anexos);
        listaVaziaContainer = findViewById(R.id.reservas_vazio_assunto);
        solicitacaoFormContainer = findViewById(R.id.solicitacaoFormContainer);
        listaVaziaDescricao = findViewById(R.id.reservas_textView_vazio_assunto);
        rlSolicitacaoAnexos = findViewById(R.id.rl_solicitacao_anexos);

        View layoutSelecaoUnidade = findViewById(R.id.layoutSelecaoUnidade);
        tietUnidade = findViewById(R.id.criar_solicitacao_unidade);
        TextInputLayout tietUnidadeLayout = findViewById(R.id.criar_solicitacao_unidade_layout);
        tietUnidadeLayout.setHint(produtoNomenclatura.escolhaUmaUnidade(this));

        tietSolicitante = findViewById(R.id.criar_solicitacao_solicitante);
        anexos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogDeSelecaoDeArquivo();
            }
        });
        Button nova = findViewById(R.id.criar_solicitacao_nova);
        nova.setOnClickListener(btnNovaSolicitacaoListener);

        llSelecionarAssunto = findViewById(R.id.criar_solicitacao_assunto);
        llSelecionarAssunto.setOnClickListener(llSelecionarAssuntoListener);
        // Without the responder permission the unit row is hidden and the unit comes from
        // Util.obterContrato; the requester field then gets no listener and idPessoa keeps the
        // value from the Intent.
        if (!Util.usuarioPossuiPermissao("O_RESPONDER_SOLICITACAO_ATENDIMENTO", "F_ATENDIMENTO", this)){
            layoutSelecaoUnidade.setVisibility(View.GONE);
            contrato =  Util.obterContrato(this);
        } else {
            tietUnidade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent selecaoUnidade = new Intent(CriarSolicitacaoActivity.this, SelecaoUnidadeReservaActivity.class);
                    startActivityForResult(selecaoUnidade, 15);
                }
            });

            tietSolicitante.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Requester choice depends on a unit: first a unit must be picked, then its
                    // people must have loaded with at least one entry before the picker opens.
                    if (contrato == null){
                        Toast.makeText(CriarSolicitacaoActivity.this, produtoNomenclatura.selecionarUmaUnidade(v.getContext()), Toast.LENGTH_SHORT).show();
                    } else {
                        if (dadosPessoas == null || dadosPessoas.size() <= 0) {
                            Toast.makeText(CriarSolicitacaoActivity.this, R.string.sem_pessoas_cadastradas_para_a_unidade, Toast.LENGTH_SHORT).show();
                        } else {
                            Intent solicitante = new ListaSelecaoItemSimplesService(CriarSolicitacaoActivity.this, R.string.escolha_o_solicitante, dadosPessoas).getIntent();
                            startActivityForResult(solicitante, CODIGO_SELECAO_SOLICITANTE);
                        }
                    }
                }
            });
        }

    }

    /**
     * Fetches the people of the current unit and caches them in dadosPessoas; with exactly one
     * result that person is selected and shown right away, so the user does not need to open the
     * picker.
     */
    private void listarPessoasContrato() {
        progressBarUtil.show();
        CondominioApi api = new CondominioApi(this);
        // Requires contrato to be set; it is called only from the unit-picker result after
        // contrato is assigned.
        api.listarPessoasUnidade(Util.getIdClienteGroup(this), Util.getIdEmpresa(this), this.contrato.getIdContrato(), false, new RequestInterceptor<List<DadosPessoa>>(CriarSolicitacaoActivity.this) {
            @Override
            public void postRequest() {
                progressBarUtil.dismiss();
            }

            @Override
            public void onSuccess(List<DadosPessoa> resultado) {
                dadosPessoas = resultado;
                if (dadosPessoas.size() == 1) {
                    dadosPessoaSelecionada = dadosPessoas.get(0);
                    // Shows the first name, plus a space and the surname only when a surname
                    // exists, e.g. "Ana" with surname "Lima" gives "Ana Lima", and "Ana" with a
                    // null surname gives "Ana".
                    tietSolicitante.setText(dadosPessoaSelecionada.getNome() + (dadosPessoaSelecionada.getSobrenome() != null ? " " + dadosPessoaSelecionada.getSobrenome() : ""));
                }

            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        InputMethodManager inputMethodManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // toggleSoftInput flips the keyboard's visibility on every returning result, whichever
            // picker sent it.
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
        switch (requestCode) {
            case 15:
                if (resultCode == Activity.RESULT_OK) {
                    Contrato contrato = (Contrato) intent.getSerializableExtra("contratoSelecionado");
                    this.contrato = contrato;
                    // Label is "segment / object" when the segment is non-empty, e.g. segment
                    // "Bloco A" and object "101" give "Bloco A / 101"; otherwise only the object
                    // is shown.
                    String unidade = contrato.getNomeSegmento() != null && !contrato.getNomeSegmento().equals("") ? contrato.getNomeSegmento() + " / " + contrato.getObjeto() : contrato.getObjeto();
                    tietUnidade.setText(unidade);
                    // A new unit invalidates the previous requester and list, so both are cleared
                    // before reloading; otherwise a person from another unit could be submitted.
                    this.dadosPessoaSelecionada = null;
                    this.dadosPessoas = null;
                    this.tietSolicitante.setText("");
                    listarPessoasContrato();
                }
                break;
            case CODIGO_SELECAO_SOLICITANTE:
                // Unlike the unit case, resultCode is not checked; any returned Intent carrying
                // the item extra sets the requester.
                if (intent != null) {
                    if (intent.hasExtra("ITEM_SELECIONADO_EXTRA_KEY")) {
                        dadosPessoaSelecionada = intent.getParcelableExtra("ITEM_SELECIONADO_EXTRA_KEY");
                        this.tietSolicitante.setText(dadosPessoaSelecionada.getNome() + (dadosPessoaSelecionada.getSobrenome() != null ? " " + dadosPessoaSelecionada.getSobrenome() : ""));
                    }
                }
                break;

        }
        // CODIGO_SELECAO_ITEM: selection of the subject (assunto)
        if  (requestCode == ActivitySelecaoItens.CODIGO_SELECAO_ITEM){
            if (resultCode == Activity.RESULT_OK) {
                if (intent != null && intent.hasExtra("ITEM_SELECIONADO_EXTRA_KEY")) {
                    assuntoSelecionado = intent.getParcelableExtra("ITEM_SELECIONADO_EXTRA_KEY");
                    if (assuntoSelecionado != null){
                        tvDescricaoAssunto.setText(assuntoSelecionado.getNome());
                    }
                }

            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The toolbar's up arrow is handled like the system back action.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Loads the subjects for the client group and company; a non-empty result shows the subject
     * row, attachments and text field and focuses the text, while a null or empty result hides the
     * form and shows an empty-state message.
     */
    private void listarAssuntos() {
        progressBarUtil.show();
        final AtendimentoApi service = new AtendimentoApi(CriarSolicitacaoActivity.this);
        service.listarAssuntos(idClienteGroup, idEmpresa, new RequestInterceptor<List<AssuntoAtendimento>>(CriarSolicitacaoActivity.this) {
            @Override
            public void onSuccess(List<AssuntoAtendimento> listaAssuntos) {
                assuntos = listaAssuntos;
                if (assuntos != null && !assuntos.isEmpty()) {
                    // Preselecting the first subject means submission never blocks on the subject
                    // check once at least one subject exists.
                    assuntoSelecionado = assuntos.get(0);
                    tvDescricaoAssunto.setText(assuntoSelecionado.getNome());
                    llSelecionarAssunto.setVisibility(View.VISIBLE);
                    rlSolicitacaoAnexos.setVisibility(View.VISIBLE);
                    edtConteudo.setVisibility(View.VISIBLE);
                    edtConteudo.requestFocus();
                    final InputMethodManager inputMethodManager = (InputMethodManager)CriarSolicitacaoActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    }
                } else {
                    listaVaziaContainer.setVisibility(View.VISIBLE);
                    solicitacaoFormContainer.setVisibility(View.GONE);
                    // The empty-state text differs for users with O_CONFIG_ATENDIMENTO, who get
                    // the administrator variant of the message.
                    if (Util.usuarioPossuiPermissao("O_CONFIG_ATENDIMENTO", "F_ATENDIMENTO", CriarSolicitacaoActivity.this)) {
                        listaVaziaDescricao.setText(getString(R.string.sem_assunto_adm));
                    } else {
                        listaVaziaDescricao.setText(getString(R.string.sem_assunto_nao_adm));
                    }
                }
            }

            @Override
            public void onErroConexao(final String resposta) {
                super.onErroConexao(resposta);
            }

            @Override
            public void onTimeOut(String resposta) {
                super.onTimeOut(resposta);
            }

            @Override
            public void postRequest() {
                progressBarUtil.dismiss();
            }
        });
    }

    private View.OnClickListener llSelecionarAssuntoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The chosen subject comes back through onActivityResult under request code
            // CODIGO_SELECAO_ITEM.
            new ListaSelecaoItemSimplesService(CriarSolicitacaoActivity.this, R.string.selecione_o_status, assuntos).startActivityForResult();
        }
    };

    /**
     * Validates in a fixed order and stops at the first failure: non-blank description, a subject,
     * then for responders a unit and a requester; only after that is the request JSON built and
     * posted.
     */
    private View.OnClickListener btnNovaSolicitacaoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String conteudo = edtConteudo.getText().toString();
            // Whitespace-only input counts as empty, because the text is trimmed before its length
            // is checked.
            if(conteudo.trim().length() <= 0) {
                Toast.makeText(CriarSolicitacaoActivity.this, R.string.favor_incluir_a_descricao_da_nova_solicitacao_no_campo_de_texto_acima, Toast.LENGTH_LONG).show();
                edtConteudo.setError(getString(R.string.este_campo_e_obrigatorio));
                return;
            }else{
                edtConteudo.setError(null);
            }

            if (assuntoSelecionado == null) {
                Toast.makeText(CriarSolicitacaoActivity.this, R.string.favor_selecionar_o_assunto, Toast.LENGTH_LONG).show();
                return;
            }

            if (Util.usuarioPossuiPermissao("O_RESPONDER_SOLICITACAO_ATENDIMENTO", "F_ATENDIMENTO", CriarSolicitacaoActivity.this)) {
                if (contrato == null) {
                    Toast.makeText(CriarSolicitacaoActivity.this, produtoNomenclatura.selecionarUmaUnidade(v.getContext()), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (dadosPessoaSelecionada == null) {
                    Toast.makeText(CriarSolicitacaoActivity.this, R.string.selecione_uma_pessoa, Toast.LENGTH_SHORT).show();
                    return;
                }
                // For responders the request is filed on behalf of the chosen person, replacing
                // the id received in the Intent.
                idPessoa = dadosPessoaSelecionada.getIdPessoa();
            }

            try {
                // Resulting body looks like
                // {"idPessoa":7,"idEmpresa":3,"idContrato":12,"idPapel":2,"idAtendimentoAssunto":5,"mensagem":{"conteudo":"...","anexos":[...]}},
                // where idContrato and anexos may be absent.
                JSONObject solicitacao = new JSONObject();
                solicitacao.put("idPessoa", idPessoa);
                solicitacao.put("idEmpresa", idEmpresa);
                if (contrato != null) {
                    solicitacao.put("idContrato", contrato.getIdContrato());
                }
                solicitacao.put("idPapel", idPapel);
                solicitacao.put("idAtendimentoAssunto", assuntoSelecionado.getIdAtendimentoAssunto());

                JSONArray anexosArray = new JSONArray();

                // listaAnexos comes from ActivitySelecaoArquivos; each entry contributes its id,
                // guid, type and file name.
                if (!listaAnexos.isEmpty()) {
                    for (Anexo anexo : listaAnexos) {
                        JSONObject objeto = new JSONObject();

                        objeto.put("idAnexo", anexo.getIdAnexo());
                        objeto.put("guidAnexo", anexo.getGuidAnexo());
                        objeto.put("tipoAnexo", anexo.getTipoAnexo());
                        objeto.put("nomeArquivo", anexo.getNomeArquivo());
                        anexosArray.put(objeto);

                    }
                }

                JSONObject mensagem = new JSONObject();
                mensagem.put("conteudo", conteudo);

                // The anexos key is added only when at least one attachment exists, so a message
                // without files carries only its content.
                if (anexosArray.length() > 0) mensagem.put("anexos", anexosArray);

                solicitacao.put("mensagem", mensagem);
                // The progress message is set again here because the same dialog object is shared
                // with the subject and people requests.
                progressBarUtil.setMensagem(getString(R.string.aguarde));
                progressBarUtil.show();
                
                AtendimentoApi service = new AtendimentoApi(CriarSolicitacaoActivity.this);
                service.criarSolicitacao(idClienteGroup, solicitacao.toString(), new RequestInterceptor<String>(CriarSolicitacaoActivity.this) {
                    @Override
                    public void onSuccess(String resultado) {

                        try {
                            // The response must contain codigoAtendimento, nomeAtendimentoAssunto
                            // and statusAtendimento; if any is missing the JSONException is only
                            // printed, no result is set and the screen stays open.
                            JSONObject result = new JSONObject(resultado);

                            Intent intent = new Intent();
                            intent.putExtra("codigoAtendimento",result.getInt("codigoAtendimento"));
                            intent.putExtra("nomeAtendimentoAssunto",result.getString("nomeAtendimentoAssunto"));
                            intent.putExtra("statusAtendimento",result.getInt("statusAtendimento"));
                            // Returning RESULT_OK with these three extras lets the calling screen
                            // show the new request without reloading it.
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onErroConexao(final String resposta) {
                        super.onErroConexao(resposta);
                    }

                    @Override
                    public void onTimeOut(String resposta) {
                        super.onTimeOut(resposta);
                    }

                    @Override
                    public void erroRequestApi(String resultado) {
                        // Shows the API's own message when the error body parses and has a
                        // non-empty mensagem, and falls back to a generic error text otherwise.
                        ErroApi erroApi = JsonUtil.lerJson(resultado, ErroApi.class);
                        if (erroApi != null && erroApi.getMensagem() != null && !erroApi.getMensagem().isEmpty()) {
                            AlertDialogUtil.simplesDialog(CriarSolicitacaoActivity.this, erroApi.getMensagem());
                        } else {
                            AlertDialogUtil.simplesDialog(CriarSolicitacaoActivity.this, getString(R.string.atendimento_error_solicitacao_msg));
                        }
                    }

                    @Override
                    public void postRequest() {
                        // postRequest dismisses the progress dialog for the submit call, so the
                        // user can edit and resend after any error.
                        progressBarUtil.dismiss();
                    }

                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void arquivoSelecionado(File file, String mimeType, String nomeImg, String pathImg, String tipo) {
        String url = "https://api.condominio.example/web/api";
        // The client group id becomes a path segment, e.g. 42 gives
        // /rest/clientes/42/atendimentos/autorizacoesAnexos appended to the fixed base.
        url += "/rest/clientes/" + String.valueOf(idClienteGroup);
        url += "/atendimentos/autorizacoesAnexos";
        efetuarUploadDoArquivo(url, file);
    }

    @Override
    public String getUrlDoAnexo() {
        return "https://anexos-prod.example/";
    }
}
