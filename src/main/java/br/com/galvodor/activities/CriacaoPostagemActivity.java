package br.com.galvodor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import br.com.galvodor.R;
import br.com.galvodor.enums.TipoPostagem;
import br.com.galvodor.factories.AbstractCriacaoPostagemFactory;
import br.com.galvodor.interfaces.PostagemFactory;
import br.com.galvodor.models.Bloco;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.Empresa;
import br.com.galvodor.models.Papel;
import br.com.galvodor.models.Postagem;
import br.com.galvodor.services.PostagemApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.Util;

import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Creates or edits (flag 1) a post or a comunicado. The type's PostagemFactory gives the texts,
 * validation and visibility; a comunicado also picks its companies, blocks, units and roles.
 * Answers RESULT_OK with the saved post under "postagem", or with FINALIZAR_ACTIVITY_KEY once the
 * post is deleted. Attachments picked here are uploaded (ActivitySelecaoArquivos) and sent in
 * listaAnexo; an edited post keeps its attachments.
 */
public class CriacaoPostagemActivity extends ActivitySelecaoArquivos {

    public static final int CODIGO_SELECAO_EMPRESAS = 1;
    // Apart from the picker's request codes (0, 2, 101) that ActivitySelecaoArquivos answers.
    private static final int CODIGO_CONFIG_ENVIO = 3;
    private static final String FORMATO_DATA = "dd/MM/yyyy";

    private PostagemFactory factory;
    private PostagemApi postagemApi;
    private Postagem postagem;
    private int flag;
    private int tipoPostagem;

    private ArrayList<Empresa> listaEmpresas = new ArrayList<>();
    private List<Bloco> listaBlocos = new ArrayList<>();
    private ArrayList<Contrato> listaContratos = new ArrayList<>();
    private ArrayList<Papel> listaPapeis = new ArrayList<>();

    private EditText campoPara;
    private TextView campoParaMais;
    private TextInputLayout tituloContainer;
    private EditText titulo;
    private TextInputLayout descricaoContainer;
    private EditText descricao;
    private View dataContainer;
    private TextInputLayout dataLimiteContainer;
    private EditText dataLimite;
    private CheckBox semDataValidade;
    private Button botaoEnviar;
    private ProgressBar carregando;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_criacao_postagem);

        flag = getIntent().getIntExtra("flag", 0);
        postagem = (Postagem) getIntent().getSerializableExtra("postagem");
        factory = AbstractCriacaoPostagemFactory.factory((TipoPostagem) getIntent().getSerializableExtra("parametro_postagem"), getResources(), flag);
        tipoPostagem = postagem != null ? postagem.getTipoPostagem() : factory.obterTipoPostagem();
        postagemApi = new PostagemApi(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(factory.obterTitulo());
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        findViews();
        inicializarViewAnexos();
        factory.configurarView();

        listaEmpresas = new ArrayList<>(factory.obterEmpresasRelacionadas(this, postagem != null ? postagem : new Postagem()));
        if (postagem != null) {
            preencherPostagem();
        }
        definirCampoPara();
        atualizarBotao();
    }

    private void findViews() {
        TextView tituloCampoSelecao = findViewById(R.id.criacao_postagem_para_titulo);
        tituloCampoSelecao.setText(factory.obterTituloCampoSelecao());
        campoPara = findViewById(R.id.criacao_postagem_para);
        campoPara.setOnClickListener(v -> factory.mostrarFiltragemCampo(this, listaEmpresas, tipoPostagem));
        campoParaMais = findViewById(R.id.criacao_postagem_para_mais);

        Button botaoConfig = findViewById(R.id.criacao_postagem_config);
        botaoConfig.setVisibility(tipoPostagem == TipoPostagem.COMUNICADOS.getTipoPostagem() ? View.VISIBLE : View.GONE);
        botaoConfig.setOnClickListener(v -> abrirConfigEnvio());

        tituloContainer = findViewById(R.id.criacao_postagem_titulo_container);
        titulo = findViewById(R.id.criacao_postagem_titulo);
        descricaoContainer = findViewById(R.id.criacao_postagem_descricao_container);
        descricao = findViewById(R.id.criacao_postagem_descricao);

        dataContainer = findViewById(R.id.criacao_postagem_data_container);
        dataContainer.setVisibility(factory.obterVisibilidadeSeletorData());
        dataLimiteContainer = findViewById(R.id.criacao_postagem_data_limite_container);
        dataLimite = findViewById(R.id.criacao_postagem_data_limite);
        semDataValidade = findViewById(R.id.criacao_postagem_sem_data_validade);
        semDataValidade.setOnCheckedChangeListener((botao, marcado) -> {
            dataLimite.setEnabled(!marcado);
            atualizarBotao();
        });

        botaoEnviar = findViewById(R.id.criacao_postagem_enviar);
        botaoEnviar.setText(factory.obterTextoBotao());
        botaoEnviar.setOnClickListener(v -> enviar());

        Button botaoExcluir = findViewById(R.id.criacao_postagem_excluir);
        botaoExcluir.setText(factory.obterTextoBotaoExcluir());
        botaoExcluir.setVisibility(flag == 1 ? View.VISIBLE : View.GONE);
        botaoExcluir.setOnClickListener(v -> confirmarExclusao());

        findViewById(R.id.criacao_postagem_anexar).setOnClickListener(v -> dialogDeSelecaoDeArquivo());
        carregando = findViewById(R.id.criacao_postagem_carregando);

        TextWatcher atualizarBotao = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                atualizarBotao();
            }
        };
        titulo.addTextChangedListener(atualizarBotao);
        descricao.addTextChangedListener(atualizarBotao);
        dataLimite.addTextChangedListener(atualizarBotao);
    }

    private void preencherPostagem() {
        titulo.setText(postagem.getTitulo());
        descricao.setText(postagem.getDescricao());
        if (postagem.getDataLimite() != null) {
            dataLimite.setText(new SimpleDateFormat(FORMATO_DATA, Locale.getDefault()).format(postagem.getDataLimite()));
        } else {
            semDataValidade.setChecked(true);
        }
        if (postagem.getListaBlocos() != null) listaBlocos = new ArrayList<>(postagem.getListaBlocos());
        if (postagem.getListaContrato() != null) listaContratos = new ArrayList<>(postagem.getListaContrato());
        if (postagem.getListaPapel() != null) listaPapeis = new ArrayList<>(postagem.getListaPapel());
        if (postagem.getListaAnexo() != null) setListaAnexos(new ArrayList<>(postagem.getListaAnexo()));
    }

    private void definirCampoPara() {
        campoPara.setText(listaEmpresas.isEmpty() ? "" : factory.obterTextoCampo(listaEmpresas.get(0), tipoPostagem, this));
        campoParaMais.setText(factory.obterTextoCampoMais(listaEmpresas));
        campoParaMais.setVisibility(factory.obterVisibilidadeCampoMais(listaEmpresas));
        titulo.setHint(factory.obterPlaceHolderTitulo(tipoPostagem));
    }

    /**
     * Answer of ModalSocialFiltro: the type chosen for the new post.
     */
    public void receberSelecaoTipoPostagem(int tipoPostagem) {
        this.tipoPostagem = tipoPostagem;
        findViewById(R.id.criacao_postagem_config).setVisibility(tipoPostagem == TipoPostagem.COMUNICADOS.getTipoPostagem() ? View.VISIBLE : View.GONE);
        definirCampoPara();
        atualizarBotao();
    }

    private void abrirConfigEnvio() {
        Intent intent = new Intent(this, CriacaoPostagemConfigActivity.class);
        intent.putExtra("flag", flag);
        intent.putParcelableArrayListExtra("selecao_condominios", listaEmpresas);
        intent.putExtra("selecao_blocos", (Serializable) listaBlocos);
        intent.putParcelableArrayListExtra("selecao_contratos", listaContratos);
        intent.putParcelableArrayListExtra("selecao_papeis", listaPapeis);
        startActivityForResult(intent, CODIGO_CONFIG_ENVIO);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == CODIGO_SELECAO_EMPRESAS || requestCode == CODIGO_CONFIG_ENVIO) {
            ArrayList<Empresa> empresas = data.getParcelableArrayListExtra("selecao_condominios");
            if (empresas != null) listaEmpresas = empresas;
        }
        if (requestCode == CODIGO_CONFIG_ENVIO) {
            List<Bloco> blocos = (List<Bloco>) data.getSerializableExtra("selecao_blocos");
            listaBlocos = blocos != null ? blocos : new ArrayList<>();
            ArrayList<Contrato> contratos = data.getParcelableArrayListExtra("selecao_contratos");
            listaContratos = contratos != null ? contratos : new ArrayList<>();
            ArrayList<Papel> papeis = data.getParcelableArrayListExtra("selecao_papeis");
            listaPapeis = papeis != null ? papeis : new ArrayList<>();
        }
        definirCampoPara();
    }

    private void atualizarBotao() {
        boolean ativo = factory.ativarBotao(titulo.getText().toString(), descricao.getText().toString(),
                dataLimite.getText().toString(), semDataValidade.isChecked(), tipoPostagem);
        botaoEnviar.setAlpha(ativo ? 1f : 0.5f);
    }

    private Date lerDataLimite() {
        try {
            SimpleDateFormat formato = new SimpleDateFormat(FORMATO_DATA, Locale.getDefault());
            formato.setLenient(false);
            return formato.parse(dataLimite.getText().toString());
        } catch (ParseException e) {
            return null;
        }
    }

    private void enviar() {
        String textoTitulo = titulo.getText().toString();
        String textoDescricao = descricao.getText().toString();
        boolean exigeData = dataContainer.getVisibility() == View.VISIBLE && !semDataValidade.isChecked();
        Date data = exigeData ? lerDataLimite() : null;

        String erroTitulo = factory.validarTitulo(textoTitulo, tipoPostagem);
        String erroDescricao = factory.validarDes(textoDescricao);
        String erroData = exigeData ? factory.validarData(data == null ? "" : dataLimite.getText().toString()) : null;
        tituloContainer.setError(erroTitulo);
        descricaoContainer.setError(erroDescricao);
        dataLimiteContainer.setError(erroData);
        if (erroTitulo != null || erroDescricao != null || erroData != null) {
            return;
        }

        Postagem envio = postagem != null ? postagem : new Postagem();
        envio.setTipoPostagem(tipoPostagem);
        envio.setTitulo(textoTitulo);
        envio.setDescricao(textoDescricao);
        envio.setDataLimite(data);
        envio.setListaAnexo(listaAnexos);
        envio.setListaEmpresa(listaEmpresas);
        envio.setListaBlocos(listaBlocos);
        envio.setListaContrato(listaContratos);
        envio.setListaPapel(listaPapeis);
        List<Integer> segmentos = new ArrayList<>();
        for (Bloco bloco : listaBlocos) segmentos.add(bloco.getId());
        envio.setSegmentos(segmentos);
        List<Integer> contratos = new ArrayList<>();
        for (Contrato contrato : listaContratos) contratos.add(contrato.getIdContrato());
        envio.setContratos(contratos);
        List<Integer> perfis = new ArrayList<>();
        for (Papel papel : listaPapeis) perfis.add(papel.getIdPapel());
        envio.setPerfis(perfis);
        if (postagem == null) {
            envio.setIdContratoCriacao(factory.obterIdContratoCriacao(this));
        }

        carregando.setVisibility(View.VISIBLE);
        botaoEnviar.setEnabled(false);
        RequestInterceptor<Postagem> resposta = new RequestInterceptor<Postagem>(this) {
            @Override
            public void postRequest() {
                carregando.setVisibility(View.GONE);
                botaoEnviar.setEnabled(true);
            }

            @Override
            public void onSuccess(Postagem salva) {
                Intent intent = new Intent();
                intent.putExtra("postagem", salva != null ? salva : envio);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onTimeOut(String resultado) {
                onError(404, resultado);
            }

            @Override
            public void onErroConexao(String resultado) {
                onError(404, resultado);
            }

            @Override
            public void onError(int status, String resultado) {
                Toast.makeText(CriacaoPostagemActivity.this, R.string.alerta_tentar_novamente_erro_corpo, Toast.LENGTH_SHORT).show();
            }
        };
        if (flag == 1) {
            postagemApi.atualizarPostagem(envio, resposta);
        } else {
            postagemApi.gravarPostagem(envio, resposta);
        }
    }

    private void confirmarExclusao() {
        Util.criarAlertaOkCallback(this, getString(R.string.news_popup_remover), getString(R.string.detalhesPostagem_excluir_mensagem),
                R.string.popup_confirmacao, R.string.popup_rejeicao, (dialog, which) -> {
                    carregando.setVisibility(View.VISIBLE);
                    postagemApi.deletarPostagem(postagem, new RequestInterceptor<String>(this) {
                        @Override
                        public void postRequest() {
                            carregando.setVisibility(View.GONE);
                        }

                        @Override
                        public void onSuccess(String resultado) {
                            Intent intent = new Intent();
                            intent.putExtra("FINALIZAR_ACTIVITY_KEY", true);
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                        @Override
                        public void onTimeOut(String resultado) {
                            onError(404, resultado);
                        }

                        @Override
                        public void onErroConexao(String resultado) {
                            onError(404, resultado);
                        }

                        @Override
                        public void onError(int status, String resultado) {
                            Toast.makeText(CriacaoPostagemActivity.this, R.string.alerta_permissao_exclusao_post, Toast.LENGTH_SHORT).show();
                        }
                    });
                });
    }

    @Override
    public void arquivoSelecionado(File arquivo, String mimeType, String nomeArquivo, String caminho, String extensao) {
        efetuarUploadDoArquivo(getClienteUrl("postagens/autorizacoesAnexos").replace("/rest/", "/rest/social/"), arquivo);
    }

    @Override
    public String getUrlDoAnexo() {
        return "https://anexos-comunicados.example/";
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
