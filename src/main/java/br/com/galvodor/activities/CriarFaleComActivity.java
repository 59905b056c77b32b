/*
 * Screen for composing and sending a message, either a new one or a reply to a parent message,
 * addressed to picked contacts or to one group. onCreate wires the views, reads stored ids and the
 * intent extras through pegarArgumentos, and in group mode asks GroupController for the first page
 * of groups; the answer comes back through resultado and postRequest. Recipients chosen on the
 * picker screens return through onActivityResult, which fills detalheGrupo or
 * contatosSelecionados. The send button checks the fields, builds a Mensagem with its attachments
 * and recipients, and posts it through MensagensApi. On success the screen finishes with RESULT_OK
 * and CRIAR_MENSAGEM set to true.
 */
package br.com.galvodor.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import br.com.galvodor.R;
import br.com.galvodor.controllers.GroupController;
import br.com.galvodor.controllers.UiControllerListener;
import br.com.galvodor.enums.TipoMensagem;
import br.com.galvodor.models.Contato;
import br.com.galvodor.models.DetalheGrupo;
import br.com.galvodor.models.ErrorResponse;
import br.com.galvodor.models.GrupoQueryBuilder;
import br.com.galvodor.models.Mensagem;
import br.com.galvodor.models.TotalRegistros;
import br.com.galvodor.services.MensagensApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.ProgressBarUtil;
import br.com.galvodor.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Extends ActivitySelecaoArquivos, which supplies listaAnexos, the file dialog and the upload, and
 * receives GroupController callbacks typed on DetalheGrupo.
 */
public class CriarFaleComActivity extends ActivitySelecaoArquivos implements UiControllerListener<DetalheGrupo> {

    /**
     * Extra keys shared with the caller and with the picker screens.
     */
    public static final String MENSAGEM_PARA_GRUPO = "MENSAGEM_PARA_GRUPO";
    public static final String ID_CLIENTE_GROUP = "id_cliente_group";
    public static final String ID_EMPRESA = "id_empresa";
    public static final String ID_CONTRATO = "id_contrato";
    public static final String CONTATOS_SELECIONADOS = "contatos_selecionados";
    /**
     * Request codes that onActivityResult compares to tell the group result from the contacts
     * result.
     */
    public final int ID_CONTATOS_SELECIONADOS = 755;
    public final int CODIGO_SELECIONAR_GRUPO = 756;
    /**
     * Result extra set to true only after a successful send.
     */
    public static final String CRIAR_MENSAGEM = "criar_mensagem";

    private ProgressBarUtil progressBarUtil;
    private EditText edtCriarFaleComAssunto;
    private EditText edtCriarFaleComTexto;
    private LinearLayout llCriarFaleComCamera;
    private Button bntCriarFaleComEnviar;
    private View criarMensagemAvisoSemGrupos;
    private View criarMensagemContainer;
    private RelativeLayout rlParaCondomino;
    private TextView txtDestinoCondomino;
    private TextView txtDestinoCondominoMais;
    private TextView txtFaleComExcluirTodos;
    private TextView txtCriacaoFaleComPara;
    private LinearLayout llDestinoCondomino;
    private View viewAcoesContainer;

    /**
     * Code read from the "tipo_mensagem" extra; converted with TipoMensagem.valueOf when sending,
     * and compared with the CONDOMINO code to decide whether the recipient row is shown.
     */
    private int tipoMensagem;
    private DetalheGrupo detalheGrupo;
    /**
     * Replaced whole by the list returned from the contact picker; on a reply with no picked
     * contacts, the parent's creator is appended to it at send time.
     */
    private ArrayList<Contato> contatosSelecionados = new ArrayList<>();
    /**
     * Set from the MENSAGEM_PARA_GRUPO extra, or inferred for replies whose parent carries a group
     * name.
     */
    private boolean mensagemParaGrupo;
    private boolean isMensagemFilha;
    private Mensagem mensagemPai; //Null se esta criando uma msg nova
    private GroupController groupController;
    private int idClienteGroup;
    private int idEmpresa;
    /**
     * Stays null when the stored contract id is -1, so the contract extra is then left out.
     */
    private Integer idContrato;

    /**
     * Opens the group picker in group mode, otherwise the contact picker with the ids and the
     * current selection; attached only on the new-message path of pegarArgumentos.
     */
    private View.OnClickListener listaCondominos = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (mensagemParaGrupo) {
                Intent i = new Intent(CriarFaleComActivity.this, ActivitySelecaoGrupo.class);
                startActivityForResult(i, CODIGO_SELECIONAR_GRUPO);
            }

            else{
                Intent i = new Intent(CriarFaleComActivity.this, SelecionarContatosFaleComActivity.class);
                Bundle extras = new Bundle();
                extras.putInt(ID_CLIENTE_GROUP, idClienteGroup);
                extras.putInt(ID_EMPRESA, idEmpresa);
                if(idContrato != null){
                    extras.putInt(ID_CONTRATO, idContrato);
                }

                if (contatosSelecionados != null) {
                    extras.putSerializable(CONTATOS_SELECIONADOS, contatosSelecionados);
                }
                i.putExtras(extras);
                startActivityForResult(i, ID_CONTATOS_SELECIONADOS);
            }
        }
    };

    /**
     * Shows the progress dialog first; each rejected branch dismisses it itself, and on the
     * request path postRequest dismisses it. Checks run in order: missing group, no contact, empty
     * content, empty subject.
     */
    private View.OnClickListener criarMensagem = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            progressBarUtil.setProgressCancelavel(true);
            progressBarUtil.setMensagem(getString(R.string.aguarde));
            progressBarUtil.show();

            // A reply hides the subject field, so the subject is taken from the parent.
            String assunto = mensagemPai == null ? edtCriarFaleComAssunto.getText().toString() : mensagemPai.getAssunto();
            String conteudo = edtCriarFaleComTexto.getText().toString();
            String destinatario = txtDestinoCondomino.getText().toString();

            // Reply group messages skip this check because they go to the parent's group, not to
            // detalheGrupo.
            if (mensagemParaGrupo && detalheGrupo == null && !isMensagemFilha ) {
                Toast.makeText(CriarFaleComActivity.this, getString(R.string.falecomsindico_sem_grupo), Toast.LENGTH_LONG).show();
                progressBarUtil.dismiss();
            }
            else if(rlParaCondomino.getVisibility() == View.VISIBLE && destinatario.equals(getString(R.string.falecomsindico_para_contatos))){
                Toast.makeText(CriarFaleComActivity.this, getString(R.string.falecomsindico_sem_destinario), Toast.LENGTH_LONG).show();
                progressBarUtil.dismiss();
            }
            else if (conteudo.isEmpty()){
                Toast.makeText(CriarFaleComActivity.this, getString(R.string.falecomsindico_sem_msg), Toast.LENGTH_LONG).show();
                progressBarUtil.dismiss();
            } else if (assunto.isEmpty()) {
                Toast.makeText(CriarFaleComActivity.this, getString(R.string.falecomsindico_sem_assunto), Toast.LENGTH_LONG).show();
                progressBarUtil.dismiss();
            } else {

                Mensagem mensagem;

                if (mensagemPai != null) {
                    mensagem = new Mensagem(assunto, conteudo, mensagemPai.getIdMensagem());
                } else {
                    mensagem = new Mensagem(assunto, conteudo);
                }

                // The attachment list is never null; a non-empty listaAnexos is copied, so later
                // changes to it don't alter the message.
                mensagem.setAnexos(new ArrayList<>());
                if (!listaAnexos.isEmpty()) {
                    mensagem.setAnexos(new ArrayList<>(listaAnexos));
                }

                // Recipients by precedence: picked contacts; else, on a reply, the parent's
                // creator; a new group message then overrides both below.
                if (!contatosSelecionados.isEmpty()) {
                    mensagem.setDestinatarios(contatosSelecionados);
                } else if (mensagemPai != null) {
                    int idPessoaCriador = mensagemPai.getIdPessoaCriador();
                    Contato contato = new Contato(idPessoaCriador, false);
                    contatosSelecionados.add(contato);
                    mensagem.setDestinatarios(contatosSelecionados);
                }

                // detalheGrupo is non-null here, as the first check rejected a new group message
                // without it; the whole recipient list becomes one Contato built from the group
                // id.
                if (mensagemParaGrupo && !isMensagemFilha) {
                    mensagem.setDestinatarios(Collections.singletonList(new Contato(detalheGrupo.getId(), false)));
                }

                // The reply flag and the message type code go to the API together with the client,
                // company and optional contract ids.
                new MensagensApi(CriarFaleComActivity.this).criarMensagem(mensagem, idClienteGroup, idEmpresa, idContrato, TipoMensagem.valueOf(tipoMensagem), isMensagemFilha, new RequestInterceptor<Mensagem>(CriarFaleComActivity.this) {

                    @Override
                    public void postRequest() {
                        // Closes the dialog opened at the start of the click.
                        progressBarUtil.dismiss();
                    }

                    @Override
                    public void onSuccess(Mensagem result) {
                        // The caller learns through CRIAR_MENSAGEM that a message was created.
                        Intent intent = new Intent();
                        intent.putExtra(CRIAR_MENSAGEM, true);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onError(int resultCode, String resultado) {
                        // Falls back to the interceptor's own error handling; the screen stays
                        // open so the user can retry.
                        super.onError(resultCode, resultado);
                    }
                });
            }
        }
    };

    private View.OnClickListener limparContatosSelecionados = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Restoring the placeholder text is what makes the send check treat the message as
            // having no recipient.
            contatosSelecionados.clear();
            txtDestinoCondomino.setText(getString(R.string.falecomsindico_para_contatos));
            txtDestinoCondominoMais.setText("");
            txtFaleComExcluirTodos.setVisibility(View.INVISIBLE);
            txtDestinoCondominoMais.setVisibility(View.GONE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views exist only after setContentView, findView must precede
        // pegarArgumentos, which writes into them, and pegarArgumentos must precede the group
        // block, since it sets mensagemParaGrupo and mensagemPai.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_criar_fale_com);
        groupController = new GroupController(this);
        groupController.inicializar();

        inicializarViewAnexos();

        progressBarUtil = new ProgressBarUtil(this);
        // Not cancelable while the groups load; the send handler switches it to cancelable.
        progressBarUtil.setProgressCancelavel(false);


        findView();
        idClienteGroup = Util.getIdClienteGroup(this);
        idEmpresa = Util.getIdEmpresa(this);
        // A stored value of -1 means no contract.
        if(Util.getIdContrato(this) != -1){
            idContrato = Util.getIdContrato(this);
        }


        // The toolbar id is resolved from another package's R class.
        Toolbar toolbar = findViewById(us.zoom.sdksample.R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.atendimento_mensagens_title));

        pegarArgumentos(actionBar);

        txtFaleComExcluirTodos.setOnClickListener(limparContatosSelecionados);

        llCriarFaleComCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDeSelecaoDeArquivo();
            }
        });

        bntCriarFaleComEnviar.setOnClickListener(criarMensagem);

        // Replies show the parent's group name; new group messages show a prompt and load page 1
        // with an empty query, and resultado handles an empty answer.
        if (mensagemParaGrupo) {
            if (isMensagemFilha) {
                txtDestinoCondomino.setText(mensagemPai.getNomeGrupo());
            } else {
                txtDestinoCondomino.setText(R.string.click_selecionar_grupo);
                progressBarUtil.show();
                GrupoQueryBuilder queryBuilder = new GrupoQueryBuilder.Builder().build();
                groupController.listarGrupos(1, queryBuilder);
            }
        }
    }

    /**
     * Must run after setContentView, or every lookup returns null.
     */
    private void findView() {
        viewAcoesContainer = findViewById(R.id.activity_criar_mensagem_acoes_container);
        criarMensagemAvisoSemGrupos = findViewById(R.id.activity_criar_aviso_sem_grupos);
        criarMensagemContainer = findViewById(R.id.activity_criar_mensagem_container);

        rlParaCondomino = findViewById(R.id.rlParaCondomino);
        llDestinoCondomino = findViewById(R.id.llDestinoCondomino);
        txtDestinoCondomino = findViewById(R.id.txtDestinoCondomino);
        txtFaleComExcluirTodos = findViewById(R.id.txtFaleComExcluirTodos);
        txtDestinoCondominoMais = findViewById(R.id.txtDestinoCondominoMais);
        bntCriarFaleComEnviar = findViewById(R.id.bntCriarFaleComEnviar);
        edtCriarFaleComAssunto = findViewById(R.id.edtCriarFaleComAssunto);
        edtCriarFaleComTexto = findViewById(R.id.edtCriarFaleComTexto);
        llCriarFaleComCamera = findViewById(R.id.llCriarFaleComCamera);
        txtCriacaoFaleComPara = findViewById(R.id.txtCriacaoFaleComPara);
    }

    /**
     * Without a "tipo_mensagem" extra nothing is read: tipoMensagem stays 0, both flags stay false
     * and the recipient row gets no click listener.
     */
    private void pegarArgumentos(ActionBar actionBar) {
        Bundle extras = getIntent().getExtras();

        if (extras != null && extras.containsKey("tipo_mensagem")) {
            tipoMensagem = extras.getInt("tipo_mensagem");
            if (extras.containsKey(MENSAGEM_PARA_GRUPO)){
                mensagemParaGrupo = extras.getBoolean(MENSAGEM_PARA_GRUPO);
            }

            // Reply path: the recipient shows the parent's creator, the subject field and the
            // clear link are hidden, and no listener is attached, so the recipient can't be
            // changed.
            if (extras.containsKey("resposta")) {
                mensagemPai = (Mensagem) extras.getSerializable("resposta");

                txtCriacaoFaleComPara.setText(getString(R.string.falecom_responder_mensagem_destinatario));
                txtDestinoCondomino.setText(mensagemPai.getNomePessoaCriador());
                rlParaCondomino.setEnabled(false);
                actionBar.setTitle(getString(R.string.mensagens_fale_com_assunto, mensagemPai.getAssunto()));
                edtCriarFaleComAssunto.setVisibility(View.GONE);
                txtFaleComExcluirTodos.setVisibility(View.GONE);

                isMensagemFilha = true;

                // With the extra absent or false, group mode is inferred from the parent having a
                // group name.
                if (!mensagemParaGrupo) {
                    mensagemParaGrupo = (mensagemPai != null && mensagemPai.getNomeGrupo() != null);
                }

            } else {

                // Only CONDOMINO messages keep the recipient row; for other types it is hidden,
                // which also disables the no-contact check at send.
                if (tipoMensagem != TipoMensagem.CONDOMINO.getCodigo()) {
                    rlParaCondomino.setVisibility(View.GONE);
                }

                isMensagemFilha = false;

                llDestinoCondomino.setOnClickListener(listaCondominos);
            }

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void arquivoSelecionado(File file, String mimeType, String nomeImg, String pathImg, String tipo) {
        // Inserts a "social" segment after "/rest/", for example
        // ".../rest/postagens/autorizacoesAnexos" becomes
        // ".../rest/social/postagens/autorizacoesAnexos"; replace changes every occurrence of
        // "/rest/".
        String endPoint = getClienteUrl("postagens/autorizacoesAnexos");
        endPoint = endPoint.replace("/rest/", "/rest/social/");
        efetuarUploadDoArquivo(endPoint, file);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The keyboard is hidden for any result, even a cancelled one; only OK results with data
        // are processed.
        Util.esconderTeclado(this);
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == CODIGO_SELECIONAR_GRUPO && data.hasExtra("SELECIONAR_GROUP")) {

                // Only a non-null group changes the label.
                detalheGrupo = data.getParcelableExtra("SELECIONAR_GROUP");
                if (detalheGrupo != null) {
                    txtDestinoCondomino.setText(detalheGrupo.getNome());
                }
            } else if (requestCode == ID_CONTATOS_SELECIONADOS) {
                Bundle extras = data.getExtras();
                if (extras != null && extras.containsKey(CONTATOS_SELECIONADOS)) {
                    // The returned list replaces the selection. With 4 contacts, the label shows
                    // the first name and the extra label counts 3 more, with the plural clear
                    // text; with 1 contact the extra label is hidden and the singular text is
                    // used.
                    contatosSelecionados = (ArrayList<Contato>) extras.getSerializable(CONTATOS_SELECIONADOS);
                    txtFaleComExcluirTodos.setVisibility(View.VISIBLE);
                    if (contatosSelecionados.size() > 1) {
                        txtDestinoCondominoMais.setVisibility(View.VISIBLE);
                        txtDestinoCondominoMais.setText(getString(R.string.falecomsindico_para_contatos_selecionados, contatosSelecionados.size() - 1));
                        txtFaleComExcluirTodos.setText(getString(R.string.falecomsindico_exluir_todos_contatos));
                    } else {
                        txtFaleComExcluirTodos.setText(getString(R.string.falecomsindico_exluir_contatos));
                        txtDestinoCondominoMais.setVisibility(View.GONE);
                    }

                    if (contatosSelecionados != null && contatosSelecionados.size() > 0) {
                        txtDestinoCondomino.setText(contatosSelecionados.get(0).getNome());
                    }

                } else {
                    // OK without the contacts extra hides both the count and the clear link.
                    txtFaleComExcluirTodos.setVisibility(View.GONE);
                    txtDestinoCondominoMais.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void resultado(List<DetalheGrupo> result, boolean ultimaPagina, int tipoServico) {
        // Only an empty first page changes the screen: the actions and the form are hidden and the
        // no-groups notice shown; otherwise the form stays as it is.
        if (result.isEmpty()) {
            viewAcoesContainer.setVisibility(View.GONE);
            criarMensagemAvisoSemGrupos.setVisibility(View.VISIBLE);
            criarMensagemContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Callbacks the interface requires; this screen has nothing to do in them.
     */
    @Override
    public void itemExcluido(DetalheGrupo item, int tipoServico) {
    }

    @Override
    public void postRequest() {
        // Closes the dialog shown before listarGrupos.
        progressBarUtil.dismiss();
    }

    @Override
    public void resultado(DetalheGrupo result, int tipoServico) {
    }

    @Override
    public void totalDeSegmentos(TotalRegistros totalRegistros) {
    }

    @Override
    public void falha(ErrorResponse errorResponse, int tipoServico) {
        // Any controller failure shows the same generic error toast, whatever the service type.
        Toast.makeText(this, R.string.mensagem_erro_inesperado, Toast.LENGTH_LONG).show();
    }

    @Override
    public Activity activity() {
        // Gives the listener's callers this screen as its activity.
        return this;
    }

    @Override
    public String getUrlDoAnexo() {
        return "https://attachments.example/";
    }
}
