/*
 * Runs a voting questionnaire one question at a time, keeps the participant's answers in memory
 * and submits them as a published vote. onCreate reads the questionnaire, the read-only flag and
 * the linked contracts from the intent, wires the views and text watchers, then calls inflarView.
 * inflarView picks the layout for the current question's type (open, single or multiple choice)
 * and hands off to a per-type method that restores the saved answer and binds the next and save
 * buttons. Every answer lookup goes through getResposta, which adds a missing entry to the shared
 * respostas list, so the list grows as questions are shown. Saving opens a confirmation dialog;
 * publicarVotacao then checks every question and passes the vote to the controller, whose
 * resultado or falha callback ends the flow.
 */
package br.com.galvodor.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.JobIntentService;
import androidx.core.content.ContextCompat;

import br.com.galvodor.R;
import br.com.galvodor.controllers.UiControllerListener;
import br.com.galvodor.controllers.VotacaoQuestionarioController;
import br.com.galvodor.enums.AssembleiaVotacaoCodigoErro;
import br.com.galvodor.enums.StatusVotoParticipante;
import br.com.galvodor.enums.TipoQuestao;
import br.com.galvodor.models.Alternativa;
import br.com.galvodor.models.Anexo;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.ContratoAssembleia;
import br.com.galvodor.models.ErrorResponse;
import br.com.galvodor.models.Questao;
import br.com.galvodor.models.Questionario;
import br.com.galvodor.models.RespostaQuestao;
import br.com.galvodor.models.TotalRegistros;
import br.com.galvodor.models.VotoParticipante;
import br.com.galvodor.services.DocumentDownloadService;
import br.com.galvodor.util.AlertDialogUtil;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.ContratosVinculadosUtil;
import br.com.galvodor.util.DisplayUtil;
import br.com.galvodor.util.Permission;
import br.com.galvodor.util.Util;
import br.com.galvodor.util.VotacaoUtil;
import br.com.galvodor.views.CustomCheckboxAlternativa;

import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the controller's UI listener for VotoParticipante. Only the single-item resultado,
 * postRequest and falha callbacks do any work here.
 */
public class VotacaoQuestoesActivity extends AppCompatActivity implements UiControllerListener<VotoParticipante> {

    // ID Parametro
    public static final String QUESTIONARIO_COMPLETO = "questionarioCompleto";
    /**
     * Intent extra that, when true, makes the screen read-only: save is hidden, inputs are
     * disabled and back leaves without the exit dialog.
     */
    public static final String VISUALIZAR_QUESTIONARIO = "VISUALIZAR_QUESTIONARIO";
    /**
     * Extra under which the whole attachment list of the current question is passed to the image
     * viewer.
     */
    public static final String ARG_ANEXOS = "arg_anexos";
    // ID Intent
    public final static int DOWNLOAD_CODE = 4;

    /**
     * Index into getListaQuestoes of the question on screen. inflarView needs it to stay between 0
     * and size - 1, and the enabled state it sets on the previous and next buttons keeps it there.
     */
    private int posicaoQuestaoAtual;
    /**
     * Guards both text watchers. Code that calls setText sets it false around the call, so that
     * restoring saved text or clearing a field does not write back into an answer.
     */
    private boolean onTextChangedEnabled = false;
    /**
     * Answers matched by guidQuestao, kept in the order they were first looked up rather than
     * question order. When an earlier vote exists this is that vote's own list, so edits change it
     * in place.
     */
    private List<RespostaQuestao> respostas;

    private View viewCarregando;
    private TextView textPerguntaN;
    private TextView tvTituloPergunta;
    private TextView tvDescricaoQuestao;
    private EditText edtQuestaoAberta;
    private TextView tvBotaoSalvar;
    private View layoutQuestaoUnica;
    private View layoutQuestaoMultipla;
    private View layoutQuestaoAberta;
    private View inputLayoutOutros;
    private TextInputEditText textAlternativaOutros;
    private TextView tvBotaoAnterior;
    private TextView tvBotaoProxima;
    /**
     * Read once in onCreate and consulted by every rendering and navigation method to decide
     * between editing and browsing.
     */
    private boolean apenasVisualizacao;
    private LinearLayout llQuestaoObrigatoria;
    private LinearLayout containerAnexos;
    private LinearLayout layoutAnexos;
    private TextView contadorQuestaoAberta;
    private TextView contadorAlternativaOutros;
    private Questionario questionarioCompleto;
    private VotacaoQuestionarioController controller;
    /**
     * nomeArquivo, guid, extensao and viewDownload hold a download request while storage
     * permission is asked for; onRequestPermissionsResult reads them to retry it.
     */
    private String nomeArquivo;
    private String guid;
    private String extensao;
    private View viewDownload;
    private WebView descricaoVotacao;
    /**
     * Stays null unless the intent carries the linked-contracts extra; the menu entry appears only
     * when it holds more than one contract.
     */
    private List<ContratoAssembleia> contratoAssembleias;
    /**
     * Only changes the message shown in the final confirmation dialog.
     */
    private boolean possuiMaisDeUmaUnidadeVinculada;

    /**
     * Order matters here: the controller is initialised first, the extras are read and checked
     * before the answer list or views are used, and inflarView runs last so that every view field
     * and watcher already exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_votacao);
        controller = new VotacaoQuestionarioController(this);
        controller.inicializar();

        posicaoQuestaoAtual = 0;

        Intent intent = getIntent();
        if (intent == null) {
            throw new RuntimeException("VotacaoQuestoesActivity - Bundle não pode ser nulo");
        }
        possuiMaisDeUmaUnidadeVinculada = intent.getBooleanExtra("POSSUI_UNIDADES_VINCULADAS", false);
        questionarioCompleto = (Questionario) intent.getParcelableExtra(QUESTIONARIO_COMPLETO);
        apenasVisualizacao = intent.getBooleanExtra(VISUALIZAR_QUESTIONARIO, false);
        if (intent.hasExtra("CONTRATOS_VINCULADOS_KEY")) {
            contratoAssembleias = intent.getParcelableArrayListExtra("CONTRATOS_VINCULADOS_KEY");
        }

        if (questionarioCompleto == null) {
            throw new RuntimeException("VotacaoQuestoesActivity - Questionário não pode ser nulo");
        }

        // Starts with an empty list sized to the question count. It is replaced by the stored
        // answers when the questionnaire carries an earlier vote, so reopening a vote restores its
        // choices.
        respostas = new ArrayList<>(questionarioCompleto.getListaQuestoes().size());
        if (questionarioCompleto.getVotoParticipante() != null && questionarioCompleto.getVotoParticipante().getRespostas() != null) {
            respostas = questionarioCompleto.getVotoParticipante().getRespostas();
        }

        // The toolbar is looked up through the toolbar resource id and titled with the
        // questionnaire's title before it becomes the action bar.
        Toolbar toolbar = findViewById(us.zoom.sdksample.R.id.toolbar);
        toolbar.setTitle(questionarioCompleto.getTitulo());
        setSupportActionBar(toolbar);

        // The up arrow arrives in onOptionsItemSelected as android.R.id.home and is routed to
        // onBackPressed, so it gets the same exit confirmation.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        this.textPerguntaN = findViewById(R.id.textPerguntaN);
        this.tvTituloPergunta = findViewById(R.id.votacao_txtView_titulo);
        this.tvDescricaoQuestao = findViewById(R.id.votacao_txtView_descricao);
        this.edtQuestaoAberta = findViewById(R.id.adapter_votacao_edtText_aberta);
        this.tvBotaoSalvar = findViewById(R.id.votacao_txtView_button_salvar);
        this.layoutQuestaoUnica = findViewById(R.id.layoutQuestaoUnica);
        this.layoutQuestaoMultipla = findViewById(R.id.layoutQuestaoMultipla);
        this.layoutQuestaoAberta = findViewById(R.id.layoutQuestaoAberta);
        this.inputLayoutOutros = findViewById(R.id.inputLayoutOutros);
        this.textAlternativaOutros = findViewById(R.id.textAlternativaOutros);
        this.tvBotaoAnterior = findViewById(R.id.votacao_txtView_button_anterior);
        this.tvBotaoProxima = findViewById(R.id.votacao_txtView_button_proxima);
        this.llQuestaoObrigatoria = findViewById(R.id.votacao_ll_pergunta_obrigatoria);
        this.containerAnexos = findViewById(R.id.votacao_ll_container_anexos);
        this.layoutAnexos = findViewById(R.id.votacao_ll_anexos);
        this.contadorQuestaoAberta = findViewById(R.id.contadorQuestaoAberta);
        this.contadorAlternativaOutros = findViewById(R.id.contadorAlternativaOutros);
        this.descricaoVotacao = findViewById(R.id.descricaoVotacao);
        // The questionnaire description is HTML, rendered with no base URL.
        this.descricaoVotacao.loadDataWithBaseURL(null, this.questionarioCompleto.getDescricao(), "text/html", "utf-8", null);

        // No bounds check is needed here, because inflarView disables this button at position 0.
        this.tvBotaoAnterior.setOnClickListener(view -> {
            posicaoQuestaoAtual--;
            inflarView();
        });

        viewCarregando = findViewById(R.id.pb_carregando);

        // Hides save from the start in read-only mode; inflarView changes save visibility only
        // when the screen is editable.
        if (apenasVisualizacao) {
            tvBotaoSalvar.setVisibility(View.GONE);
        }

        // For open questions, each edit is copied into the current question's answer content. The
        // character counter and colour are updated even while the guard is off, so restored text
        // still shows its length.
        this.edtQuestaoAberta.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (onTextChangedEnabled) {
                    final Questao questao = questionarioCompleto.getListaQuestoes().get(posicaoQuestaoAtual);
                    final RespostaQuestao respostaQuestao = getResposta(questao);
                    respostaQuestao.setConteudo(edtQuestaoAberta.getText().toString());
                }
                contadorQuestaoAberta.setText(getString(R.string.atendimento_avaliacao_cont, s.length()));
                // The text turns red above 500 characters: 501 characters is red, 500 is black.
                // Nothing here shortens the text.
                edtQuestaoAberta.setTextColor(s.length() > 500 ?
                        ContextCompat.getColor(VotacaoQuestoesActivity.this, R.color.MATERIAL_RED) :
                        ContextCompat.getColor(VotacaoQuestoesActivity.this, R.color.preto));
            }
        });

        // Stores the others field into the content of the current question's answer, the same
        // content field that open questions use.
        this.textAlternativaOutros.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // getResposta adds an entry when none exists, so typing here creates an answer for
                // the current question even before any alternative is picked.
                if (onTextChangedEnabled) {
                    final Questao questao = questionarioCompleto.getListaQuestoes().get(posicaoQuestaoAtual);
                    final RespostaQuestao respostaQuestao = getResposta(questao);
                    respostaQuestao.setConteudo(s.toString());
                }
                contadorAlternativaOutros.setText(getString(R.string.atendimento_avaliacao_cont, s.length()));
                textAlternativaOutros.setTextColor(s.length() > 500 ?
                        ContextCompat.getColor(VotacaoQuestoesActivity.this, R.color.MATERIAL_RED) :
                        ContextCompat.getColor(VotacaoQuestoesActivity.this, R.color.preto));
            }
        });

        inflarView();
    }

    /**
     * While editing, back asks for confirmation, because answers live only in memory until they
     * are published; read-only mode leaves at once.
     */
    @Override
    public void onBackPressed() {
        if (!apenasVisualizacao) {
            exibirDialogoConfirmacaoSaida();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the linked-contracts menu only when there is more than one contract to list.
        if (contratoAssembleias != null && contratoAssembleias.size() > 1) {
            getMenuInflater().inflate(R.menu.menu_contratos_vinculados, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // The contracts entry is handled only when the list was supplied. The home case goes
        // through onBackPressed and then still falls through to the super call.
        if (id == R.id.action_unidades_vinculadas_menu && contratoAssembleias != null) {
            ContratosVinculadosUtil.visualizarContratosVinculados(this, contratoAssembleias);
            return true;
        } else if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Leaving without saving finishes the activity and drops every unsaved answer; continuing only
     * closes the dialog.
     */
    private void exibirDialogoConfirmacaoSaida() {
        AlertDialogUtil.simplesDialog(this,
                true,
                R.string.deseja_sair_da_votacao,
                R.string.deseja_sair_da_votacao_msg,
                R.string.sair_sem_salvar,
                R.string.continuar_votando,
                new AlertDialogUtil.SimplesDialogListener() {
                    @Override
                    public void onOkClick() {
                        finish();
                    }

                    @Override
                    public void onCancelarClick() {

                    }
                });
    }

    /**
     * Checks questions in questionnaire order, not respostas order. The first incomplete one
     * becomes current and is shown with a toast, and nothing is sent. For example, with questions
     * 1 and 3 incomplete, position becomes 0 and question 1 is displayed.
     */
    private void publicarVotacao(StatusVotoParticipante statusVotoParticipanteSelecionado) {
        for (int i = 0; i < questionarioCompleto.getListaQuestoes().size(); i++) {
            final Questao questao = questionarioCompleto.getListaQuestoes().get(i);
            // Stays null for a question whose answer was never looked up, and VotacaoUtil then
            // receives null.
            RespostaQuestao respostaQuestaoEncontrada = null;
            for (RespostaQuestao respostaQuestao : respostas) {
                if (respostaQuestao.getGuidQuestao().equals(questao.getGuidQuestao())) {
                    respostaQuestaoEncontrada = respostaQuestao;
                    break;
                }
            }

            if (!VotacaoUtil.isQuestaoCompleta(questao, respostaQuestaoEncontrada, statusVotoParticipanteSelecionado)) {
                posicaoQuestaoAtual = i;
                inflarView();
                Toast.makeText(this, VotacaoUtil.mensagemDeErroParaQuestao(questao, respostaQuestaoEncontrada, this), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Sends the whole respostas list, including entries that were created by lookups and never
        // filled in.
        final VotoParticipante votoParticipante = new VotoParticipante(statusVotoParticipanteSelecionado, respostas);
        // Both the participant guid and the tags come from the guid of the contract kept in
        // Armazenamento.
        Contrato contrato = Armazenamento.obterContrato(this);
        votoParticipante.setGuidParticipante(contrato.getGuidContrato());
        votoParticipante.setTags(contrato.getGuidContrato());

        // The loading view stays visible until the controller calls resultado or postRequest.
        viewCarregando.setVisibility(View.VISIBLE);
        controller.inserirResposta(questionarioCompleto.getGuidQuestionario(), votoParticipante);
    }

    /**
     * Redraws the whole screen for posicaoQuestaoAtual, and each navigation step calls it.
     */
    private void inflarView() {
        final Questao questao = questionarioCompleto.getListaQuestoes().get(posicaoQuestaoAtual);

        // Clears the others field with the watcher off, so the previous question's text is not
        // saved into the new question's answer. The watcher is back on before the per-type methods
        // run.
        onTextChangedEnabled = false;
        this.textAlternativaOutros.setText("");
        onTextChangedEnabled = true;

        // A question with no title hides the title view instead of showing empty text.
        if (questao.getTitulo() == null) {
            this.tvTituloPergunta.setVisibility(View.GONE);
        } else {
            this.tvTituloPergunta.setVisibility(View.VISIBLE);
            this.tvTituloPergunta.setText(questao.getTitulo());
        }
        this.tvDescricaoQuestao.setText(questao.getDescricao());

        // Previous is off at the first question and next at the last. For example, with 3
        // questions at index 2, previous is enabled, next is disabled and save is visible.
        this.tvBotaoAnterior.setEnabled(posicaoQuestaoAtual != 0);
        this.tvBotaoProxima.setEnabled(posicaoQuestaoAtual != questionarioCompleto.getListaQuestoes().size() - 1);

        // The counter is 1-based: index 0 of 5 questions shows 1 and 5.
        this.textPerguntaN.setText(getString(R.string.votacao_pergunta_n, posicaoQuestaoAtual + 1, questionarioCompleto.getListaQuestoes().size()));
        if (!apenasVisualizacao) {
            tvBotaoSalvar.setVisibility(posicaoQuestaoAtual == questionarioCompleto.getListaQuestoes().size() - 1 ? View.VISIBLE : View.GONE);
        }

        // Each type shows only its own layout and hides the others field. The single and multiple
        // choice methods show it again only when some alternative is flagged as others.
        if (questao.getTipoQuestao() == TipoQuestao.ABERTA) {
            this.layoutQuestaoMultipla.setVisibility(View.GONE);
            this.layoutQuestaoUnica.setVisibility(View.GONE);
            this.inputLayoutOutros.setVisibility(View.GONE);
            this.contadorAlternativaOutros.setVisibility(View.GONE);
            this.layoutQuestaoAberta.setVisibility(View.VISIBLE);
            questaoAberta(questao);
        } else if (questao.getTipoQuestao() == TipoQuestao.UNICA) {
            this.layoutQuestaoMultipla.setVisibility(View.GONE);
            this.layoutQuestaoUnica.setVisibility(View.VISIBLE);
            this.inputLayoutOutros.setVisibility(View.GONE);
            this.contadorAlternativaOutros.setVisibility(View.GONE);
            this.layoutQuestaoAberta.setVisibility(View.GONE);
            questaoRespostaUnica(questao);
        } else if (questao.getTipoQuestao() == TipoQuestao.MULTIPLA) {
            this.layoutQuestaoMultipla.setVisibility(View.VISIBLE);
            this.layoutQuestaoUnica.setVisibility(View.GONE);
            this.inputLayoutOutros.setVisibility(View.GONE);
            this.contadorAlternativaOutros.setVisibility(View.GONE);
            this.layoutQuestaoAberta.setVisibility(View.GONE);
            questaoRespostaMultipla(questao);
        } else {
            // An unknown type returns here, so the mandatory marker, the attachments and the
            // button listeners keep what the previous question set.
            return;
        }

        if (questao.isObrigatoria()) {
            this.llQuestaoObrigatoria.setVisibility(View.VISIBLE);
        } else {
            this.llQuestaoObrigatoria.setVisibility(View.GONE);
        }

        // The attachment rows are rebuilt for every question, and the container is hidden when the
        // list is empty.
        this.containerAnexos.setVisibility(View.VISIBLE);
        if (!questao.getAnexos().isEmpty()) {
            configurarAnexos(questao.getAnexos());
        } else {
            this.containerAnexos.setVisibility(View.GONE);
        }
    }

    /**
     * Restores the saved text with the watcher off, so displaying the question does not rewrite
     * its content. The getResposta call still adds an empty entry for this question.
     */
    private void questaoAberta(final Questao questao) {
        if (respostas != null) {
            final RespostaQuestao respostaQuestao = getResposta(questao);
            onTextChangedEnabled = false;
            edtQuestaoAberta.setText(respostaQuestao.getConteudo());
            onTextChangedEnabled = true;
        }
        // Read-only mode disables the field but still binds navigation through
        // questionarioEstaCompleto, so the user can page through the answers.
        edtQuestaoAberta.setEnabled(!apenasVisualizacao);
        if (!apenasVisualizacao) {
            // Listeners are rebound for each question because the lambdas capture the current
            // questao.
            tvBotaoProxima.setOnClickListener(view -> botaoClickListener(false, questao));
            tvBotaoSalvar.setOnClickListener(view -> botaoClickListener(true, questao));
        } else {
            questionarioEstaCompleto(questao);
        }
    }

    /**
     * Rebuilds the radio group from scratch for each question, restores the saved choice and the
     * others text, then sets whether the others field is enabled, its colours and its
     * required-field error.
     */
    private void questaoRespostaUnica(final Questao questao) {
        final RadioGroup rgQuestoes = findViewById(R.id.votacao_radiogroup_questoes);
        rgQuestoes.removeAllViews();

        RadioButton rbFoco = null;
        RespostaQuestao respostaQuestao = null;
        boolean possuiOutros = false;
        boolean outrosSelecionado = false;

        if (respostas != null) {
            respostaQuestao = getResposta(questao);
            // The watcher is enabled at this point, so the stored content passes back through it
            // into the same answer. Because TextView turns null into empty text, a null content
            // comes back as an empty string.
            textAlternativaOutros.setText(respostaQuestao.getConteudo());
        }

        if (questao.getListaAlternativas() != null) {
            for (final Alternativa alternativa : questao.getListaAlternativas()) {
                final RadioButton radioButton = new RadioButton(this);
                // Each button gets its own one-element list, so indexOf returns 0 for every tag,
                // and onClick's get(index) reads back the alternative that button was built for.
                final List<Alternativa> alternativaList = new ArrayList<>();
                alternativaList.add(alternativa);
                radioButton.setTag(alternativaList.indexOf(alternativa));
                radioButton.setPadding(20, 20, 20, 20);
                radioButton.setText(alternativa.getTexto());
                if (alternativa.isOutros()) {
                    possuiOutros = true;
                }

                if (!apenasVisualizacao) {
                    // A click stores only this alternative's guid, replacing any earlier choice,
                    // as single choice requires.
                    radioButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final List<String> guidAlternativas = new ArrayList<>();
                            final int index = (int) v.getTag();
                            guidAlternativas.add(alternativaList.get(index).getGuidAlternativa());

                            final Integer posicaoResposta = getPosicao(questao);
                            final RespostaQuestao respostaQuestao = getResposta(questao);

                            respostaQuestao.setGuidAlternativas(guidAlternativas);

                            // Choosing a regular alternative clears the content and greys out the
                            // others field. Choosing others copies the field's current text into
                            // the content and marks the field required when it is empty.
                            if (!alternativa.isOutros()) {
                                respostaQuestao.setConteudo(null);
                                inputLayoutOutros.setEnabled(false);
                                textAlternativaOutros.setEnabled(false);
                                textAlternativaOutros.setError(null);
                                contadorAlternativaOutros.setTextColor(ContextCompat.getColor(VotacaoQuestoesActivity.this, android.R.color.darker_gray));
                                textAlternativaOutros.setTextColor(ContextCompat.getColor(VotacaoQuestoesActivity.this, android.R.color.darker_gray));
                            } else {
                                inputLayoutOutros.setEnabled(true);
                                textAlternativaOutros.setEnabled(true);
                                contadorAlternativaOutros.setTextColor(ContextCompat.getColor(VotacaoQuestoesActivity.this, android.R.color.black));
                                textAlternativaOutros.setTextColor(ContextCompat.getColor(VotacaoQuestoesActivity.this, android.R.color.black));
                                respostaQuestao.setConteudo(textAlternativaOutros.getText().toString());
                                if (respostaQuestao.getConteudo() == null || respostaQuestao.getConteudo().length() <= 0) {
                                    textAlternativaOutros.setError(getString(R.string.este_campo_e_obrigatorio));
                                } else {
                                    textAlternativaOutros.setError(null);
                                }
                            }

                            // The entry was added when the question was shown, so this branch
                            // normally writes the same object back at its own index.
                            if (posicaoResposta != null) {
                                respostas.set(posicaoResposta, respostaQuestao);
                            } else {
                                respostas.add(respostaQuestao);
                            }
                        }
                    });
                }

                // Marks the button whose guid is in the saved answer for checking later. If that
                // alternative is others, its text and required-field error are restored as well.
                if (respostaQuestao.getGuidAlternativas().contains(alternativa.getGuidAlternativa())) {
                    rbFoco = radioButton;
                    if (alternativa.isOutros()) {
                        textAlternativaOutros.setText(respostaQuestao.getConteudo());
                        if (respostaQuestao.getConteudo() == null || respostaQuestao.getConteudo().length() <= 0) {
                            textAlternativaOutros.setError(getString(R.string.este_campo_e_obrigatorio));
                        } else {
                            textAlternativaOutros.setError(null);
                        }
                        outrosSelecionado = true;
                    }
                }

                rgQuestoes.addView(radioButton);
                // Every button is disabled in read-only mode, which also keeps its click listener
                // from firing.
                radioButton.setEnabled(!apenasVisualizacao);
            }

            // The group and the others field are active only when the screen is editable and the
            // saved choice is others; otherwise the field is greyed out.
            if (!apenasVisualizacao && outrosSelecionado) {
                rgQuestoes.setEnabled(true);
                inputLayoutOutros.setEnabled(true);
                textAlternativaOutros.setEnabled(true);
                contadorAlternativaOutros.setTextColor(ContextCompat.getColor(VotacaoQuestoesActivity.this, android.R.color.black));
                textAlternativaOutros.setTextColor(ContextCompat.getColor(VotacaoQuestoesActivity.this, android.R.color.black));
                if (respostaQuestao.getConteudo() == null || respostaQuestao.getConteudo().length() <= 0) {
                    textAlternativaOutros.setError(getString(R.string.este_campo_e_obrigatorio));
                } else {
                    textAlternativaOutros.setError(null);
                }
            } else {
                rgQuestoes.setEnabled(false);
                inputLayoutOutros.setEnabled(false);
                textAlternativaOutros.setEnabled(false);
                textAlternativaOutros.setError(null);
                contadorAlternativaOutros.setTextColor(ContextCompat.getColor(VotacaoQuestoesActivity.this, android.R.color.darker_gray));
                textAlternativaOutros.setTextColor(ContextCompat.getColor(VotacaoQuestoesActivity.this, android.R.color.darker_gray));
            }
        }

        if (!apenasVisualizacao) {
            tvBotaoProxima.setOnClickListener(view -> botaoClickListener(false, questao));
            tvBotaoSalvar.setOnClickListener(view -> botaoClickListener(true, questao));
        } else {
            questionarioEstaCompleto(questao);
        }

        // Checks the saved button only after all buttons are in place. setChecked does not fire
        // the OnClickListener, so the answer is not rewritten. Buttons are added in list order, so
        // the third button maps to getListaAlternativas().get(2).
        if (rbFoco != null) {
            rbFoco.setChecked(true);
            final Alternativa alternativaSelecionada = questao.getListaAlternativas().get(rgQuestoes.indexOfChild(rbFoco));
            if (!alternativaSelecionada.isOutros()) {
                textAlternativaOutros.setEnabled(false);
                inputLayoutOutros.setEnabled(false);
                textAlternativaOutros.setError(null);
                contadorAlternativaOutros.setTextColor(ContextCompat.getColor(VotacaoQuestoesActivity.this, android.R.color.darker_gray));
                textAlternativaOutros.setTextColor(ContextCompat.getColor(VotacaoQuestoesActivity.this, android.R.color.darker_gray));
            }
        } else {
            textAlternativaOutros.setEnabled(false);
            inputLayoutOutros.setEnabled(false);
            textAlternativaOutros.setError(null);
            contadorAlternativaOutros.setTextColor(ContextCompat.getColor(VotacaoQuestoesActivity.this, android.R.color.darker_gray));
            textAlternativaOutros.setTextColor(ContextCompat.getColor(VotacaoQuestoesActivity.this, android.R.color.darker_gray));
        }

        // Runs last, so when an others alternative exists and the screen is editable, the field
        // ends up enabled whatever is selected, while the colours and error set above stay as they
        // are.
        if (possuiOutros) {
            textAlternativaOutros.setVisibility(View.VISIBLE);
            inputLayoutOutros.setVisibility(View.VISIBLE);
            if (!apenasVisualizacao) {
                this.textAlternativaOutros.setEnabled(true);
            } else {
                this.textAlternativaOutros.setEnabled(false);
            }
            contadorAlternativaOutros.setVisibility(View.VISIBLE);
        } else {
            this.inputLayoutOutros.setVisibility(View.GONE);
            this.contadorAlternativaOutros.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the checkbox container and lets CustomCheckboxAlternativa build the checkboxes. It is
     * created with the editable flag and the container it fills.
     */
    private void questaoRespostaMultipla(final Questao questao) {
        final TextView tvMaxMin = findViewById(R.id.votacao_txtview_max_min);
        final LinearLayout linearLayoutCheckbox = findViewById(R.id.votacao_ll_checkbox_container);
        linearLayoutCheckbox.removeAllViews();
        final View viewMaxMinContainer = findViewById(R.id.votacao_rl_maxmin_container);

        final CustomCheckboxAlternativa customCheckboxAlternativa = new CustomCheckboxAlternativa(!apenasVisualizacao, linearLayoutCheckbox);

        // With both limits the combined string is shown, for example minimum 1 and maximum 3. With
        // one limit its own string is shown, and with none the container is hidden.
        viewMaxMinContainer.setVisibility(View.VISIBLE);
        if (questao.getMinimoAlternativasSelecionaveis() != null && questao.getMaximoAlternativasSelecionaveis() != null) {
            tvMaxMin.setText(getString(R.string.votacao_questao_max_min_alternativa, questao.getMinimoAlternativasSelecionaveis(), questao.getMaximoAlternativasSelecionaveis()));
        } else if (questao.getMinimoAlternativasSelecionaveis() != null) {
            tvMaxMin.setText(getString(R.string.votacao_questao_min_alternativa, questao.getMinimoAlternativasSelecionaveis()));
        } else if (questao.getMaximoAlternativasSelecionaveis() != null) {
            tvMaxMin.setText(getString(R.string.votacao_questao_max_alternativa, questao.getMaximoAlternativasSelecionaveis()));
        } else {
            viewMaxMinContainer.setVisibility(View.GONE);
        }

        customCheckboxAlternativa.setQuestao(questao);

        // Creates an empty response when the question has none yet, and gives a loaded answer
        // without a list an empty one, so the checkboxes always have a list to read and update.
        final RespostaQuestao respostaQuestao = getResposta(questao);
        customCheckboxAlternativa.setRespostaQuestao(respostaQuestao);
        // Passes the answer, its guid list and the others views, so the checkboxes start from the
        // saved selection and can act on the others field.
        customCheckboxAlternativa.addCheckboxes(respostaQuestao, respostaQuestao.getGuidAlternativas(), inputLayoutOutros, textAlternativaOutros, contadorAlternativaOutros);

        // The others field is hidden by default and shown again by the loop below for each
        // alternative flagged as others.
        contadorAlternativaOutros.setVisibility(View.GONE);
        inputLayoutOutros.setVisibility(View.GONE);
        boolean outros = false;
        for (Alternativa alternativa : questao.getListaAlternativas()) {
            if (alternativa.isOutros()) {
                textAlternativaOutros.setVisibility(View.VISIBLE);
                inputLayoutOutros.setVisibility(View.VISIBLE);
                if (!apenasVisualizacao) {
                    this.textAlternativaOutros.setEnabled(true);
                } else {
                    this.textAlternativaOutros.setEnabled(false);
                }
                contadorAlternativaOutros.setVisibility(View.VISIBLE);
                // Records whether an others alternative's guid is among the selections. If several
                // alternatives were flagged, the last one decides.
                outros = respostaQuestao.getGuidAlternativas().contains(alternativa.getGuidAlternativa());
            }
        }

        // A selected others alternative with empty content shows the required-field error.
        if (outros) {
            if (respostaQuestao.getConteudo() != null && respostaQuestao.getConteudo().length() > 0) {
                textAlternativaOutros.setText(respostaQuestao.getConteudo());
                textAlternativaOutros.setError(null);
            } else {
                textAlternativaOutros.setError(getString(R.string.este_campo_e_obrigatorio));
            }
        } else {
            textAlternativaOutros.setError(null);
        }

        // The field stays active only when the screen is editable and others is selected; every
        // other case greys it out and clears the error.
        if (apenasVisualizacao || !outros) {
            inputLayoutOutros.setEnabled(false);
            contadorAlternativaOutros.setTextColor(ContextCompat.getColor(VotacaoQuestoesActivity.this, android.R.color.darker_gray));
            textAlternativaOutros.setTextColor(ContextCompat.getColor(VotacaoQuestoesActivity.this, android.R.color.darker_gray));
            textAlternativaOutros.setEnabled(false);
            textAlternativaOutros.setError(null);
        }  else {
            inputLayoutOutros.setEnabled(true);
            contadorAlternativaOutros.setTextColor(ContextCompat.getColor(VotacaoQuestoesActivity.this, android.R.color.black));
            textAlternativaOutros.setTextColor(ContextCompat.getColor(VotacaoQuestoesActivity.this, android.R.color.black));
            textAlternativaOutros.setEnabled(outros);
        }

        if (!apenasVisualizacao) {
            this.tvBotaoProxima.setOnClickListener(view -> botaoClickListener(false, questao));
            this.tvBotaoSalvar.setOnClickListener(view -> botaoClickListener(true, questao));
        } else {
            questionarioEstaCompleto(questao);
        }
    }

    /**
     * Hides the keyboard and, when editable, files the current answer. getPosicao runs before
     * getResposta, so an existing entry is written back at its index and a new one is appended.
     * Then it either moves to the next question or opens the confirmation.
     */
    private void botaoClickListener(boolean isSalvar, Questao questao) {
        Util.esconderTeclado(this);
        Integer posicaoResposta = getPosicao(questao);
        if (!apenasVisualizacao) {
            final RespostaQuestao respostaQuestao = getResposta(questao);
            if (posicaoResposta != null) {
                respostas.set(posicaoResposta, respostaQuestao);
            } else {
                respostas.add(respostaQuestao);
            }
        }

        // For example, with 4 questions at index 1, next moves to index 2 and redraws. At index 3,
        // or whenever save is pressed, finalizar opens.
        if (posicaoQuestaoAtual != questionarioCompleto.getListaQuestoes().size() - 1 && !isSalvar) {
            posicaoQuestaoAtual++;
            inflarView();
        } else {
            finalizar();
        }
    }

    /**
     * Binds navigation for read-only mode. botaoClickListener skips storing answers in this mode,
     * so the user can only page through.
     */
    private void questionarioEstaCompleto(final Questao questao) {
        this.tvBotaoProxima.setOnClickListener(view -> {
            Util.esconderTeclado(this);
            botaoClickListener(false, questao);
        });
        this.tvBotaoSalvar.setOnClickListener(view -> {
            Util.esconderTeclado(this);
            botaoClickListener(true, questao);
        });
    }

    /**
     * Finds the response by guidQuestao, or creates an empty one and appends it to respostas. Even
     * a lookup therefore leaves an entry for every question shown, so getPosicao finds it
     * afterwards. A loaded answer without an alternatives list gets an empty one.
     */
    private RespostaQuestao getResposta(Questao questao) {
        if (respostas == null) {
            respostas = new ArrayList<>();
        }

        for (RespostaQuestao respostaQuestao : respostas) {
            if (respostaQuestao.getGuidQuestao().equals(questao.getGuidQuestao())) {
                if (respostaQuestao.getGuidAlternativas() == null) {
                    respostaQuestao.setGuidAlternativas(new ArrayList<>());
                }
                return respostaQuestao;
            }
        }
        RespostaQuestao respostaQuestao = new RespostaQuestao(questao.getGuidQuestao(), null, null, new ArrayList<>());
        respostas.add(respostaQuestao);

        return respostaQuestao;
    }

    /**
     * Linear search by guidQuestao that does not create an entry. Null tells the caller to append
     * rather than replace.
     */
    private Integer getPosicao(Questao questao) {
        for (int i = 0; i < respostas.size(); i++) {
            RespostaQuestao respostaQuestao = respostas.get(i);
            if (respostaQuestao.getGuidQuestao().equals(questao.getGuidQuestao())) {
                return i;
            }
        }
        return null;
    }

    /**
     * Builds the confirmation dialog. Submission goes through a button inside the custom layout,
     * and the dialog is created before that listener so the listener can dismiss it.
     */
    private void finalizar() {
        AlertDialog.Builder questionarioDialog = new AlertDialog.Builder(this);
        questionarioDialog.setTitle(R.string.votacao_modal_atualizacao_title);
        View viewLayout = LayoutInflater.from(this).inflate(R.layout.layout_alert_dialog_confirma_votacao, null, false);

        // The dialog's positive button carries the cancel label and only dismisses the dialog.
        questionarioDialog.setPositiveButton(R.string.cancelar, (dialog, which) -> dialog.dismiss());

        TextView tvMensage = viewLayout.findViewById(R.id.votacao_alert_messagem_confirmacao);
        // Without multiple linked units the message defined in the layout stays as it is.
        if (possuiMaisDeUmaUnidadeVinculada) {
            tvMensage.setText(R.string.nomenclatura_condominio_confirmar_votacao_unidades_vinculadas);
        }

        View btnSalvarRespostas = viewLayout.findViewById(R.id.alert_dialog_salvar_repostas);

        questionarioDialog.setView(viewLayout);
        AlertDialog alertDialog = questionarioDialog.create();
        // Submission always uses PUBLICADO status; publicarVotacao can still stop and jump to an
        // incomplete question.
        btnSalvarRespostas.setOnClickListener(view -> {
            alertDialog.dismiss();
            publicarVotacao(StatusVotoParticipante.PUBLICADO);
        });

        alertDialog.show();
    }

    /**
     * Rebuilds the attachment rows: one inflated view per attachment, with its delete area hidden
     * because this screen only shows attachments.
     */
    private void configurarAnexos(final List<Anexo> anexos) {
        this.layoutAnexos.removeAllViews();

        for (int i = 0; i < anexos.size(); i++) {
            View viewAnexo = getLayoutInflater().inflate(R.layout.layout_anexos, null);

            LinearLayout ll_containerExcluir = viewAnexo.findViewById(R.id.ll_containerExcluir);
            ll_containerExcluir.setVisibility(View.GONE);

            TextView descricaoAnexo = viewAnexo.findViewById(R.id.desc_anexos);
            descricaoAnexo.setText("");
            ImageView imgAnexo = viewAnexo.findViewById(R.id.img_anexos);

            Anexo anexo = anexos.get(i);

            // The file address is a fixed base with the attachment guid appended.
            String mBaseUrl = "https://attachments.example/";
            String url = mBaseUrl + anexo.getGuidAnexo();
            String nomeAnexo = anexo.getNomeArquivo();
            String tipoAnexo = anexo.getTipoAnexo();
            String guidArquivo = anexo.getGuidAnexo();

            // Images load a preview from that address; other types show a document icon chosen by
            // tipoAnexo.
            final boolean isImage = Util.arquivoEhImagem(anexo.getTipoAnexo());
            if (isImage) {
                new DisplayUtil().displayComLoadPadrao(anexo.getTipoAnexo(), url, imgAnexo);
            } else {
                imgAnexo.setImageDrawable(Util.retornaImagemDocumento(this, tipoAnexo));
                imgAnexo.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }

            // The tag keeps the guid so the image click can read it back and open the viewer at
            // that attachment. The whole list is copied into the extras so the viewer gets every
            // attachment of the question.
            viewAnexo.setTag(anexo.getGuidAnexo());
            this.layoutAnexos.addView(viewAnexo);

            if (isImage) {
                viewAnexo.setOnClickListener(view -> {
                    Intent intent = new Intent(VotacaoQuestoesActivity.this, PostagemImagemActivity.class);
                    String guidAnexo = (String) view.getTag();
                    intent.putExtra("arg_id", guidAnexo);
                    intent.putExtra("anexo_base_url", mBaseUrl);

                    final ArrayList<Anexo> listaAnexos = new ArrayList<>(anexos);
                    intent.putExtra(ARG_ANEXOS, listaAnexos);

                    startActivity(intent);
                });
            } else {
                // Other files are downloaded instead of shown in the app.
                viewAnexo.setOnClickListener(view -> visualizarArquivo(nomeAnexo, guidArquivo, tipoAnexo, view));
            }
        }
    }

    /**
     * Only the first result is checked. On a grant for DOWNLOAD_CODE the stored request is
     * retried, while a denial for any request code shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case DOWNLOAD_CODE:
                    visualizarArquivo(nomeArquivo, guid, extensao, viewDownload);
                    break;
            }
        } else {
            Toast.makeText(this, R.string.alerta_app_sem_permissao,  Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * When storage permission is held, the download is queued as a background job. Otherwise the
     * arguments are kept and permission is requested, and the result comes back in
     * onRequestPermissionsResult.
     */
    private void visualizarArquivo(String nome, String guid, final String extensao, final View view) {
        if(Permission.VerificaPermissao(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            String mBaseUrl = "https://attachments.example/";
            String url      = mBaseUrl + guid;
            // When getMimeType gives null for the name, the extension is appended: name ata with
            // extensao pdf becomes ata.pdf. A name for which it returns a type is used as it is.
            String fileName = Util.getMimeType(nome) == null ? nome + "." + extensao : nome;

            Intent msgIntent = new Intent(view.getContext(), DocumentDownloadService.class);
            msgIntent.putExtra("file_name", fileName);
            msgIntent.putExtra("file_url", url);

            // Tells the download service not to send headers with the request.
            msgIntent.putExtra("send_headers", false);
            // Queued through JobIntentService under the service's JOB_ID, then a toast informs the
            // user.
            JobIntentService.enqueueWork(view.getContext(), DocumentDownloadService.class, DocumentDownloadService.JOB_ID, msgIntent);

            Toast.makeText(view.getContext(), R.string.nadaconsta_dialog_download, Toast.LENGTH_SHORT).show();
        } else {
            // Saved so the retry after the permission grant can repeat this call with the same
            // values.
            nomeArquivo = nome;
            this.guid = guid;
            this.extensao = extensao;
            viewDownload = view;

            Permission.SolicitaPermissao(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, DOWNLOAD_CODE);
        }
    }

    /**
     * Success path: hides the loader, stores the returned vote in the questionnaire and returns it
     * as RESULT_OK under QUESTIONARIO_COMPLETO before finishing. The operation code is ignored.
     */
    @Override
    public void resultado(VotoParticipante item, int operacao) {
        viewCarregando.setVisibility(View.GONE);
        Toast.makeText(this, R.string.resposta_salva_com_sucesso, Toast.LENGTH_SHORT).show();
        questionarioCompleto.setVotoParticipante(item);
        final Intent intent = new Intent();
        intent.putExtra(QUESTIONARIO_COMPLETO, questionarioCompleto);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void postRequest() {
        viewCarregando.setVisibility(View.GONE);
    }

    /**
     * The list result is not used here because this screen only inserts a single vote.
     */
    @Override
    public void resultado(List<VotoParticipante> lista, boolean atualizarTudo, int operation) {

    }

    @Override
    public void itemExcluido(VotoParticipante item, int operation) {
        // Nao precisa
    }

    @Override
    public void totalDeSegmentos(TotalRegistros totalRegistros) {
        // Nao precisa
    }

    /**
     * Maps the error to a message through AssembleiaVotacaoCodigoErro and shows it in a dialog.
     * The activity stays open with its answers, and the loading view is not changed here.
     */
    @Override
    public void falha(ErrorResponse errorResponse, int operation) {
        AlertDialogUtil.simplesDialog(this, AssembleiaVotacaoCodigoErro.tipoDeErro(errorResponse).getMensagemId());
    }

    /**
     * Gives the controller this activity as its context.
     */
    @Override
    public Activity activity() {
        return this;
    }
}
