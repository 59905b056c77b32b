/*
 * Shows one support request passed in the launching Intent, with its header, details, rating stars
 * and message list, and offers actions that depend on whether the logged-in person created it and
 * on its status. onCreate reads the request and binds views, then atualizarAdapter fills the
 * messages and popularViewDetalhes decides which action buttons show. Actions either open another
 * screen for a result, handled in onActivityResult, or confirm in a dialog and call
 * atualizarStatus. atualizarStatus sends the change through AtendimentoApi, and its success
 * callback calls atualizarAtendimento, which reloads the request and re-renders both the details
 * and the list. The field mensagem carries the text returned by another screen into the next
 * status request.
 */
package br.com.galvodor.activities;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.adapters.AtualizarSolicitacaoAdapter;
import br.com.galvodor.adapters.MensagensAdapter;
import br.com.galvodor.enums.AssuntoMensagem;
import br.com.galvodor.enums.StatusAtendimento;
import br.com.galvodor.models.Atendimento;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.Empresa;
import br.com.galvodor.models.Mensagem;
import br.com.galvodor.services.AtendimentoApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.AppInfo;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in fields: solicitacaoSelecionada is the source for every render, and each
 * reload replaces it and redraws.
 */
public class DetalhesSolicitacaoActivity extends AppCompatActivity {

    /**
     * Request code sent by irParaNovaMensagem(false) and matched in onActivityResult, where the
     * returned message may lead the user to pick a new status.
     */
    public static final int REQUEST_NOVA_MENSAGEM = 0;
    /**
     * Request code sent by irParaNovaMensagem(true) when cancelling; its result triggers a change
     * to CANCELADO.
     */
    public static final int REQUEST_JUSTIFICATIVA = 1;
    /**
     * Request code for the rating screen; its OK result only reloads the request.
     */
    public static final int REQUEST_AVALIACAO = 2;
    /**
     * Extra key for the serialized Atendimento, both read in onCreate and passed on to
     * AtendimentoVerAvaliacaoActivity.
     */
    public static final String CONST_SOLICITACAO_SELECIONADA = "solicitacao_selecionada";
    /**
     * Boolean extra set to true only when NovaMensagemActivity is opened to justify a
     * cancellation.
     */
    public static final String CONST_ATENDIMENTO_CANCELAR = "cancelar_atendimento";

    /**
     * Extra keys passed to NovaMensagemActivity and AtendimentoAvaliacaoActivity.
     */
    public static final String CONST_NOME_PESSOA = "nome_pessoa";
    public static final String CONST_ID_CLIENTE_GROUP = "id_cliente_group";
    public static final String CONST_ID_ATENDIMENTO = "id_atendimento";
    public static final String CONST_ID_CRIADOR_ATENDIMENTO = "CONST_ID_CRIADOR_ATENDIMENTO";


    /**
     * Current request; atualizarAtendimento replaces it with the server copy after each change.
     */
    private Atendimento solicitacaoSelecionada;
    /**
     * Captured once in onCreate and not updated by reloads, so onBackPressed returns the status
     * the screen opened with.
     */
    private StatusAtendimento statusSolicitacaoSelecionada;

    /**
     * Copied in onCreate and used by atualizarStatus for both the update call and the reload that
     * follows it.
     */
    private int idAtendimento;
    /**
     * JSON object text sent as the status change message; atualizarStatus parses it with new
     * JSONObject, so it must be null or valid object JSON. Dialog paths set it to null first, so
     * text from an earlier result is not sent again.
     */
    private String mensagem;

    private AtendimentoApi api;
    /**
     * Set to this in onCreate and used as the Toast context inside the network callbacks.
     */
    Activity activity;

    /**
     * Replaced on every atualizarAdapter call; onRequestPermissionsResult reads the pending file
     * details from the current instance.
     */
    MensagensAdapter adapter;

    // --- Cabeçalho

    // Codigo e descrição do status da solicitação
    private View detalhesSolicitacaoStatusAtendimentoContainer;
    private TextView detalhesSolicitacaoStatusAtendimentoCodigo;
    private TextView detalhesSolicitacaoStatusAtendimentoDesc;


    // --- Cabeçalho

    // --- Detalhes

    // Assunto da solicitação
    private TextView detalhesSolicitacaoAssunto;

    // Nome e descrição do solicitante
    private TextView detalhesTxtViewSolicitanteNome;
    private TextView detalhesTxtViewSolicitanteDesc;

    // Data da criação
    private TextView detalhesTxtViewCriacaoDesc;

    // Segunda linha divisoria
    private View detalhesSolicitacaoLinhaDivisoriaDois;

    // Estrelas da avaliação
    private android.widget.ImageView atendimentoAvalicaoIcon1;
    private android.widget.ImageView atendimentoAvalicaoIcon2;
    private android.widget.ImageView atendimentoAvalicaoIcon3;
    private android.widget.ImageView atendimentoAvalicaoIcon4;
    private android.widget.ImageView atendimentoAvalicaoIcon5;


    // Reabertura
    private RelativeLayout detalhesRlRebaertaContainer;
    private TextView detalhesTxtViewReabertaDesc;



    // Avaliação
    private View detalhesSolicitacaoAvaliacao;
    private TextView detalhesTxtViewAvaliar;
    private TextView detalhesTxtViewReabrir;
    private TextView detalhesTxtViewCancelar;
    private TextView detalhesTxtViewFechar;


    // ---- Detalhes

    // Lista de Mensagens
    private RecyclerView rvListaMensagens;
    private RelativeLayout rlResponder;
    private TextView txtViewResponder;


    /**
     * Permission request code; when it is granted, onRequestPermissionsResult resumes opening the
     * file last clicked in the message list.
     */
    public static final int DOWNLOAD_CODE = 4;


    /**
     * Must run after setContentView, because findViewById only finds views in the inflated layout.
     */
    private void findViews() {
        this.detalhesSolicitacaoStatusAtendimentoContainer = this.findViewById(R.id.detalhes_solicitacao_status_atendimento_container);
        this.detalhesSolicitacaoStatusAtendimentoCodigo = this.findViewById(R.id.detalhes_solicitacao_status_atendimento_codigo);
        this.detalhesSolicitacaoStatusAtendimentoDesc = this.findViewById(R.id.detalhes_solicitacao_status_atendimento_desc);

        this.detalhesSolicitacaoAssunto = this.findViewById(R.id.detalhes_solicitacao_assunto);
        this.detalhesTxtViewSolicitanteNome = this.findViewById(R.id.detalhes_txtView_solicitante_nome);
        this.detalhesTxtViewSolicitanteDesc = this.findViewById(R.id.detalhes_txtView_solicitante_desc);
        this.detalhesTxtViewCriacaoDesc = this.findViewById(R.id.detalhes_txtView_criacao_desc);
        this.detalhesSolicitacaoLinhaDivisoriaDois = this.findViewById(R.id.detalhes_solicitacao_linha_divisoria_dois);
        this.detalhesRlRebaertaContainer = this.findViewById(R.id.detalhes_rl_rebaerta_container);
        this.detalhesTxtViewReabertaDesc = this.findViewById(R.id.detalhes_txtView_reaberta_desc);

        this.detalhesTxtViewAvaliar = this.findViewById(R.id.detalhes_solicitacao_avaliar);
        this.detalhesTxtViewReabrir = this.findViewById(R.id.detalhes_solicitacao_reabrir);
        this.detalhesTxtViewCancelar = this.findViewById(R.id.detalhes_solicitacao_cancelar);
        this.detalhesTxtViewFechar = this.findViewById(R.id.detalhes_solicitacao_fechar);

        this.detalhesSolicitacaoAvaliacao = this.findViewById(R.id.atendimento_rl_avaliacao);
        this.atendimentoAvalicaoIcon1 = this.findViewById(R.id.atendimento_imgView_1);
        this.atendimentoAvalicaoIcon2 = this.findViewById(R.id.atendimento_imgView_2);
        this.atendimentoAvalicaoIcon3 = this.findViewById(R.id.atendimento_imgView_3);
        this.atendimentoAvalicaoIcon4 = this.findViewById(R.id.atendimento_imgView_4);
        this.atendimentoAvalicaoIcon5 = this.findViewById(R.id.atendimento_imgView_5);

        this.rvListaMensagens = this.findViewById(R.id.mensagens_rv_lista);
        this.rlResponder = this.findViewById(R.id.mensagens_rl_responder);
        this.txtViewResponder = this.findViewById(R.id.mensagens_txtView_responder);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalhes_solicitacao);

        findViews();

        activity = this;

        api = new AtendimentoApi(this);
        Bundle arguments = getIntent().getExtras();

        // The launching Intent must carry extras holding the serialized Atendimento under this
        // key.
        solicitacaoSelecionada = (Atendimento) arguments.getSerializable(CONST_SOLICITACAO_SELECIONADA);
        if (solicitacaoSelecionada != null) {
            statusSolicitacaoSelecionada = solicitacaoSelecionada.getStatusAtendimento();
        }

        // Kept separately because atualizarStatus uses this id even after solicitacaoSelecionada
        // is replaced.
        idAtendimento = solicitacaoSelecionada.getIdAtendimento();

        Toolbar myToolbar = this.findViewById(us.zoom.sdksample.R.id.toolbar);
        // The title is formatted with the request code, for example a string resource with one
        // placeholder filled with getCodigoAtendimento().
        myToolbar.setTitle(getString(R.string.atendimento_solicitacao_title, solicitacaoSelecionada.getCodigoAtendimento()));

        setSupportActionBar(myToolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        LinearLayoutManager layout = new LinearLayoutManager(this);
        // Stacking from the end keeps the list anchored at the bottom, so the newest messages show
        // first, as in a chat.
        layout.setStackFromEnd(true);

        this.rvListaMensagens.setLayoutManager(layout);

        atualizarAdapter();

        // The creator of the request sees the prompt to answer the attendant; anyone else sees the
        // prompt to answer the requester.
        if (Armazenamento.obterIdPessoa(this) == solicitacaoSelecionada.getIdPessoa()) {
            this.txtViewResponder.setText(getString(R.string.atendimento_mensagens_responder_atendente));
        } else {
            this.txtViewResponder.setText(getString(R.string.atendimento_mensagens_responder_solicitante));
        }

        popularViewDetalhes();
    }

    /**
     * Builds a new message list and adapter from solicitacaoSelecionada, leaving out rating
     * messages so that a rating does not appear as a chat entry. It is called in onCreate and
     * after each reload in atualizarAtendimento.
     */
    public void atualizarAdapter() {

        List<Mensagem> mensagens = new ArrayList<Mensagem>();

        if (solicitacaoSelecionada.getMensagens() != null) {
            for (Mensagem mensagem : solicitacaoSelecionada.getMensagens()) {
                // Rating messages are recognized by comparing the subject text with the localized
                // AVALIACAO string, so the match depends on the subject equalling that resource in
                // the current locale.
                if (!mensagem.getAssunto().equals(getString(AssuntoMensagem.AVALIACAO.getIdString()))) {
                    mensagens.add(mensagem);
                }
            }
        }

        // The adapter receives the creator's id and the RecyclerView together with the filtered
        // messages.
        this.adapter = new MensagensAdapter(mensagens, this, solicitacaoSelecionada.getIdPessoa(), this.rvListaMensagens);
        this.rvListaMensagens.setAdapter(adapter);
        // Scrolls to the last index; with 3 messages it scrolls to position 2.
        this.rvListaMensagens.smoothScrollToPosition(mensagens.size() - 1);
    }

    /**
     * Recomputes every visible element from solicitacaoSelecionada, so it can be called again
     * after a reload. The four action buttons are hidden first so that a button from an earlier
     * status does not stay visible.
     */
    private void popularViewDetalhes() {

        int statusAtendimento = solicitacaoSelecionada.getStatusAtendimento().getValor();

        this.detalhesTxtViewCancelar.setVisibility(View.GONE);
        this.detalhesTxtViewAvaliar.setVisibility(View.GONE);
        this.detalhesTxtViewFechar.setVisibility(View.GONE);
        this.detalhesTxtViewReabrir.setVisibility(View.GONE);

        // Creator branch: the creator can cancel an open request, and once it is closed can either
        // rate it and reopen it, or view the existing rating.
        if(Armazenamento.obterIdPessoa(this) == solicitacaoSelecionada.getIdPessoa()) {

            // Cancelling does not change the status directly; it first asks for a justification,
            // and the change to CANCELADO happens in onActivityResult for REQUEST_JUSTIFICATIVA.
            if (statusAtendimento == StatusAtendimento.ABERTO.getValor()
                || statusAtendimento == StatusAtendimento.AGUARDANDO_SOLICITANTE.getValor()) {
                this.detalhesTxtViewCancelar.setVisibility(View.VISIBLE);
                this.detalhesTxtViewCancelar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        irParaNovaMensagem(true);
                    }
                });
            }
            if (statusAtendimento == StatusAtendimento.FECHADO.getValor()) {

                // A closed request that already has a rating only offers viewing it, so it cannot
                // be rated again or reopened from here.
                if (solicitacaoSelecionada.getAvaliacaoAtendimento() != null) {
                    this.detalhesTxtViewAvaliar.setVisibility(View.VISIBLE);
                    this.detalhesTxtViewAvaliar.setText(getString(R.string.atendimento_aba_detalhes_ver_avaliacao));
                    this.detalhesTxtViewAvaliar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent verAvaliacao = new Intent(DetalhesSolicitacaoActivity.this, AtendimentoVerAvaliacaoActivity.class);
                            verAvaliacao.putExtra(CONST_SOLICITACAO_SELECIONADA, solicitacaoSelecionada);
                            startActivity(verAvaliacao);
                        }});
                } else {
                    // The rate button appears only when Util.obterIdPessoa matches the creator id;
                    // otherwise it stays hidden.
                    if (solicitacaoSelecionada.getIdPessoa() != Util.obterIdPessoa(this)) {
                        this.detalhesTxtViewAvaliar.setVisibility(View.GONE);
                    } else {
                        this.detalhesTxtViewAvaliar.setText(getString(R.string.atendimento_aba_detalhes_avaliar_atendimento));
                        this.detalhesTxtViewAvaliar.setVisibility(View.VISIBLE);
                        this.detalhesTxtViewAvaliar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent avaliarSolicitacao = new Intent(DetalhesSolicitacaoActivity.this, AtendimentoAvaliacaoActivity.class);
                                avaliarSolicitacao.putExtra(CONST_ID_CLIENTE_GROUP, Util.getIdClienteGroup(DetalhesSolicitacaoActivity.this));
                                avaliarSolicitacao.putExtra(CONST_ID_ATENDIMENTO, solicitacaoSelecionada.getIdAtendimento());
                                // The OK result comes back as REQUEST_AVALIACAO, and
                                // onActivityResult then reloads the request so the new stars show.
                                startActivityForResult(avaliarSolicitacao, REQUEST_AVALIACAO);
                            }
                        });
                    }
                    // Reopening is offered only for a closed request that has no rating yet.
                    this.detalhesTxtViewReabrir.setVisibility(View.VISIBLE);
                    this.detalhesTxtViewReabrir.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new AlertDialog.Builder(DetalhesSolicitacaoActivity.this)
                                    .setTitle(getString(R.string.atendimento_aba_detalhes_reabrir_solicitacao))
                                    .setMessage(getString(R.string.atendimento_modal_reabertura_solicitacao))
                                    .setPositiveButton(getString(R.string.popup_confirmacao), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Clearing the message makes atualizarStatus send an
                                            // empty JSON object as the message.
                                            mensagem = null;
                                            atualizarStatus(StatusAtendimento.ABERTO.getValor());
                                        }
                                    })
                                    .setNegativeButton(getString(R.string.popup_rejeicao), null)
                                    .create().show();
                        }
                    });
                }
            }
        } else if (Armazenamento.obterIdPessoa(this) != solicitacaoSelecionada.getIdPessoa()) {
            if (solicitacaoSelecionada.getAvaliacaoAtendimento() != null) {
                this.detalhesTxtViewAvaliar.setVisibility(View.VISIBLE);
                this.detalhesTxtViewAvaliar.setText(getString(R.string.atendimento_aba_detalhes_ver_avaliacao));
                this.detalhesTxtViewAvaliar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent verAvaliacao = new Intent(DetalhesSolicitacaoActivity.this, AtendimentoVerAvaliacaoActivity.class);
                        verAvaliacao.putExtra(CONST_SOLICITACAO_SELECIONADA, solicitacaoSelecionada);
                        startActivity(verAvaliacao);
                    }});
            }
            // Closing is offered while the request is ABERTO or AGUARDANDO_SOLICITANTE, and asks
            // for confirmation in a dialog.
            if (statusAtendimento == StatusAtendimento.ABERTO.getValor()
                    || statusAtendimento == StatusAtendimento.AGUARDANDO_SOLICITANTE.getValor()) {

                this.detalhesTxtViewFechar.setVisibility(View.VISIBLE);
                this.detalhesTxtViewFechar.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        new AlertDialog.Builder(DetalhesSolicitacaoActivity.this)
                                .setTitle(R.string.atendimento_aba_detalhes_fechar_solicitacao_dialogo)
                                .setMessage(R.string.atendimento_aba_detalhes_fechar_solicitacao_dialogo_mensagem)
                                .setPositiveButton(R.string.documentos_opcao_sim, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The message is cleared so the close request carries an
                                        // empty message object.
                                        mensagem = null;
                                        atualizarStatus(StatusAtendimento.FECHADO.getValor());
                                    }
                                })
                                .setNegativeButton(R.string.documentos_opcao_nao, null)
                                .create().show();
                    }
                });
            }
        }

        // Both the header colour and the status label come from the status enum's own resource
        // ids.
        this.detalhesSolicitacaoStatusAtendimentoContainer.setBackgroundColor(ContextCompat.getColor(this, solicitacaoSelecionada.getStatusAtendimento().getIdCor()));

        // For example, code 1234 is shown as "#1234".
        String codigoAtendimento = "#" + solicitacaoSelecionada.getCodigoAtendimento();
        this.detalhesSolicitacaoStatusAtendimentoCodigo.setText(codigoAtendimento);
        this.detalhesSolicitacaoStatusAtendimentoDesc.setText(getString(solicitacaoSelecionada.getStatusAtendimento().getIdString()));

        this.detalhesSolicitacaoAssunto.setText(getString(R.string.atendimento_assunto_2pts, solicitacaoSelecionada.getNomeAtendimentoAssunto()));

        this.detalhesTxtViewSolicitanteNome.setText(solicitacaoSelecionada.getNomePessoa());

        String objetoContrato = solicitacaoSelecionada.getObjetoContrato();
        String segmentoEmpresa = solicitacaoSelecionada.getNomeSegmentoEmpresa();

        // Joins the segment and the contract object with a slash. For example, segment "A" with
        // object "B" gives "A/B", a null segment with object "B" gives "B", and segment "A" with a
        // null object gives "A/". The field is hidden only when both values are null.
        if (objetoContrato != null || segmentoEmpresa != null) {
            String descricaoSolicitante =
                    ((segmentoEmpresa != null && !segmentoEmpresa.equals("")) ? segmentoEmpresa + "/" : "")
                            +
                            ((objetoContrato == null) ? "" : objetoContrato);

            this.detalhesTxtViewSolicitanteDesc.setText(descricaoSolicitante);
        } else {
            this.detalhesTxtViewSolicitanteDesc.setVisibility(View.GONE);
        }

        // Both the date pattern, taken from a string resource, and the locale, taken from the
        // company, decide the format.
        SimpleDateFormat formatoCompleto = new SimpleDateFormat(getString(R.string.cobrancas_data_vencimento), Util.obterLocaleEmpresa(this));
        Date dataProcessada = new Date();
        // The creation date is taken as epoch milliseconds.
        dataProcessada.setTime(solicitacaoSelecionada.getDataCriacao());

        this.detalhesTxtViewCriacaoDesc.setText(formatoCompleto.format(dataProcessada));

        int quantoReabriu = solicitacaoSelecionada.getContadorReabertura();
        if (quantoReabriu > 0) {
            // The count is passed both as the plural quantity and as the format argument, so 2
            // picks the plural form and prints 2.
            this.detalhesTxtViewReabertaDesc.setText(getResources().getQuantityString(R.plurals.plural_vezes, quantoReabriu, quantoReabriu));
            // The divider is shown only together with the reopen row, so a request never reopened
            // shows neither.
            this.detalhesRlRebaertaContainer.setVisibility(View.VISIBLE);
            this.detalhesSolicitacaoLinhaDivisoriaDois.setVisibility(View.VISIBLE);
        } else {
            this.detalhesRlRebaertaContainer.setVisibility(View.GONE);
            this.detalhesSolicitacaoLinhaDivisoriaDois.setVisibility(View.GONE);
        }

        // A rating of n lights the first n stars: 3 lights icons 1 to 3 in gold and leaves 4 and 5
        // black. A value above 5 lights all five, and 0 or less lights none.
        Integer avaliacao = solicitacaoSelecionada.getAvaliacaoAtendimento();
        if (avaliacao != null) {

            this.detalhesSolicitacaoAvaliacao.setVisibility(View.VISIBLE);

            this.atendimentoAvalicaoIcon1.setImageResource(avaliacao >= 1 ? R.drawable.ic_estrela_dourada : R.drawable.ic_estrela_preta);
            this.atendimentoAvalicaoIcon2.setImageResource(avaliacao >= 2 ? R.drawable.ic_estrela_dourada : R.drawable.ic_estrela_preta);
            this.atendimentoAvalicaoIcon3.setImageResource(avaliacao >= 3 ? R.drawable.ic_estrela_dourada : R.drawable.ic_estrela_preta);
            this.atendimentoAvalicaoIcon4.setImageResource(avaliacao >= 4 ? R.drawable.ic_estrela_dourada : R.drawable.ic_estrela_preta);
            this.atendimentoAvalicaoIcon5.setImageResource(avaliacao >= 5 ? R.drawable.ic_estrela_dourada : R.drawable.ic_estrela_preta);


        } else {
            this.detalhesSolicitacaoAvaliacao.setVisibility(View.GONE);
        }

        // Runs after the buttons have been chosen, so a user with neither the create nor the reply
        // permission has the reply bar and every action button hidden, whatever the status.
        if (!Util.usuarioPossuiPermissao("O_CRIAR_SOLICITACAO_ATENDIMENTO", "F_ATENDIMENTO", this)
                && !Util.usuarioPossuiPermissao("O_RESPONDER_SOLICITACAO_ATENDIMENTO", "F_ATENDIMENTO", this)) {
            this.rlResponder.setVisibility(View.GONE);
            this.detalhesTxtViewCancelar.setVisibility(View.GONE);
            this.detalhesTxtViewAvaliar.setVisibility(View.GONE);
            this.detalhesTxtViewFechar.setVisibility(View.GONE);
            this.detalhesTxtViewReabrir.setVisibility(View.GONE);
        } else {
            this.rlResponder.setVisibility(View.VISIBLE);
        }

        // EMAIL and FECHADO requests never show the reply bar, even with permission. In the other
        // statuses the bar keeps the visibility set above and opens the new message screen.
        if (statusAtendimento == StatusAtendimento.EMAIL.getValor()) {
            this.rlResponder.setVisibility(View.GONE);
        } else if (statusAtendimento == StatusAtendimento.FECHADO.getValor()) {
            this.rlResponder.setVisibility(View.GONE);
        } else {
            this.rlResponder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    irParaNovaMensagem(false);
                }
            });
        }
    }

    /**
     * Acts only on RESULT_OK with a non-null Intent that carries extras; a cancelled or empty
     * result changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        int idClienteGroup = Util.getIdClienteGroup(this);

        if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            if (requestCode == REQUEST_JUSTIFICATIVA) {
                Bundle extras = data.getExtras();
                // The returned justification is stored so that atualizarStatus sends it with the
                // CANCELADO change.
                this.mensagem = extras.getString("mensagem");

                atualizarStatus(StatusAtendimento.CANCELADO.getValor());
                // The reload and redraw here run right after the status call is issued, and the
                // status call's success callback reloads once more.
                atualizarAtendimento(idClienteGroup, solicitacaoSelecionada.getIdAtendimento());
                popularViewDetalhes();
            } else if (requestCode == REQUEST_NOVA_MENSAGEM) {
                Bundle extras = data.getExtras();

                // Someone other than a requester profile who sent a message is then asked to pick
                // the new status, and the stored message goes with that change. Otherwise a toast
                // confirms sending, unless the result marks the sender as a requester profile.
                if (!Util.ehPerfilSolicitante(this) && extras.containsKey("mensagem")) {
                    this.mensagem = extras.getString("mensagem");
                    selecaoDeStatus();
                } else {
                    if (!extras.getBoolean("ehPerfilSolicitante", false)) {
                        Toast.makeText(this, R.string.mensagem_enviada_com_sucesso, Toast.LENGTH_SHORT).show();
                    }
                }
                // Reloads in both cases so the new message appears in the list.
                atualizarAtendimento(Util.getIdClienteGroup(this), solicitacaoSelecionada.getIdAtendimento());
            } else if (requestCode == REQUEST_AVALIACAO) {
                atualizarAtendimento(Util.getIdClienteGroup(this), solicitacaoSelecionada.getIdAtendimento());
            }
        }
    }

    /**
     * Offers ABERTO, EM_ANDAMENTO, AGUARDANDO_SOLICITANTE and FECHADO in a dialog. Confirming
     * sends the status selected in the adapter, together with the message stored in mensagem,
     * through atualizarStatus.
     */
    private void selecaoDeStatus() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);

        View v = getLayoutInflater().inflate(R.layout.fragment_modal_atualizar_status, null);
        final RecyclerView listaStatus = v.findViewById(R.id.filtro_status_lista);

        List<StatusAtendimento> listaSatus = new ArrayList<>();
        listaSatus.add(StatusAtendimento.ABERTO);
        listaSatus.add(StatusAtendimento.EM_ANDAMENTO);
        listaSatus.add(StatusAtendimento.AGUARDANDO_SOLICITANTE);
        listaSatus.add(StatusAtendimento.FECHADO);

        final AtualizarSolicitacaoAdapter adapter = new AtualizarSolicitacaoAdapter(listaSatus);
        listaStatus.setLayoutManager(new LinearLayoutManager(this));
        listaStatus.setAdapter(adapter);

        builder.setView(v)
                .setPositiveButton(R.string.post_filtro_confirmar, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        atualizarStatus(adapter.getStatusAtendimentoSelecionado().getValor());
                    }
                })
                .setNegativeButton(R.string.post_filtro_cancelar, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }

    /**
     * When the request is granted under DOWNLOAD_CODE, the file view is retried with the guid,
     * extension and view that the adapter stored on the first click.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == DOWNLOAD_CODE) {
                this.adapter.visualizarArquivo(this.adapter.getGuid(), this.adapter.getExtensao(), this.adapter.getViewClicada());
            }
        } else {
            // If the system says a rationale should be shown, a short toast is enough. Otherwise a
            // dialog offers to open the app's settings page through AppInfo, where the permission
            // can be granted by hand.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(this, getResources().getString(R.string.alerta_app_sem_permissao2), Toast.LENGTH_SHORT).show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.alerta_app_sem_permissao)
                        .setPositiveButton(R.string.popup_confirmacao, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                AppInfo.showInstalledAppDetails(DetalhesSolicitacaoActivity.this);
                            }
                        });
                builder.setNegativeButton(getString(R.string.popup_rejeicao), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        // Returns the status as an int under "status_atendimento", taken from the value captured
        // in onCreate.
        returnIntent.putExtra("status_atendimento", statusSolicitacaoSelecionada.getValor());
        setResult(RESULT_OK,returnIntent);
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow finishes with RESULT_OK; the Intent it returns has no extras put on
        // it, unlike the one from onBackPressed.
        if (item.getItemId() == android.R.id.home) {
            Intent returnIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelable("status_atendimento", statusSolicitacaoSelecionada);
            setResult(RESULT_OK,returnIntent);
            finish();
            return false;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Finds the client group id from the stored contract's company for a condomino role, or from
     * the stored company for other roles. If neither is stored, nothing is sent and no message is
     * shown.
     */
    public void atualizarStatus(final int statusAtendimento) {

        Integer idClienteGroup = null;
        if (Util.ehPerfilCondomino(Armazenamento.obterPapel(this))) {
            Contrato contrato = Armazenamento.obterContrato(this);
            if (contrato != null) {
                idClienteGroup = contrato.getEmpresa().getIdClienteGroup();
            }
        } else {
            Empresa empresa = Armazenamento.obterEmpresa(this);
            if (empresa != null) {
                idClienteGroup = empresa.getIdClienteGroup();
            }
        }

        if (idClienteGroup != null) {
            try {
                JSONObject request = new JSONObject();
                // The body has the form {"statusAtendimento": n, "mensagem": {...}}, with an empty
                // object when mensagem is null.
                request.put("statusAtendimento", statusAtendimento);
                // If mensagem is not valid JSON object text, the JSONException is caught below,
                // only its stack trace is printed, and no request is sent.
                request.put("mensagem", mensagem != null ? new JSONObject(mensagem) : new JSONObject());

                // A final copy is needed so the anonymous callback can use the group id in the
                // reload.
                final Integer finalIdClienteGroup = idClienteGroup;

                this.api.alterarStatusAtendimento(idClienteGroup, idAtendimento, request.toString(), new RequestInterceptor<String>(this) {
                    @Override
                    public void onSuccess(String resultado) {
                        // Picks the toast for the new status; any status other than CANCELADO,
                        // ABERTO or FECHADO, including EM_ANDAMENTO, gets the awaiting-requester
                        // message.
                        if (statusAtendimento == StatusAtendimento.CANCELADO.getValor()) {
                            Toast.makeText(activity, getString(R.string.atendimento_msg_cancelada), Toast.LENGTH_LONG).show();
                        } else if (statusAtendimento == StatusAtendimento.ABERTO.getValor()) {
                            Toast.makeText(activity, getString(R.string.atendimento_msg_aberta), Toast.LENGTH_LONG).show();
                        } else if (statusAtendimento == StatusAtendimento.FECHADO.getValor()) {
                            Toast.makeText(activity, getString(R.string.atendimento_msg_fechada), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(activity, getString(R.string.atendimento_msg_aguardando_solicitante), Toast.LENGTH_LONG).show();
                        }

                        // Reloads only after the server accepts the change, so the screen shows
                        // the stored status.
                        atualizarAtendimento(finalIdClienteGroup, idAtendimento);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the request again, replaces solicitacaoSelecionada, then redraws the details and
     * rebuilds the message list. Both steps read the new object, so the field must be set first.
     */
    public void atualizarAtendimento(final int idClienteGroup, int idAtendimento) {
        this.api.obterAtendimentoEspecifico(idClienteGroup, idAtendimento, new RequestInterceptor<Atendimento>(this) {
            @Override
            public void onSuccess(Atendimento atendimento) {
                solicitacaoSelecionada = atendimento;
                popularViewDetalhes();
                atualizarAdapter();
            }
        });
    }

    /**
     * Opens the message screen with the request id, the creator id and a name to show. A true flag
     * also marks it as a cancellation and uses REQUEST_JUSTIFICATIVA, so onActivityResult knows to
     * cancel.
     */
    private void irParaNovaMensagem(boolean atendimentoCancelado) {
        Intent novaMensagem = new Intent(this, NovaMensagemActivity.class);

        novaMensagem.putExtra(CONST_ID_ATENDIMENTO, solicitacaoSelecionada.getIdAtendimento());
        novaMensagem.putExtra(CONST_ID_CRIADOR_ATENDIMENTO, solicitacaoSelecionada.getIdPessoa());

        // A viewer who is not the creator passes the generic attendant label; the creator passes
        // the creator's own name.
        if (Armazenamento.obterIdPessoa(this) != solicitacaoSelecionada.getIdPessoa()) {
            novaMensagem.putExtra(CONST_NOME_PESSOA, getString(R.string.atendimento_aba_detalhes_atendente));
        } else {
            novaMensagem.putExtra(CONST_NOME_PESSOA, solicitacaoSelecionada.getNomePessoa());
        }

        if (atendimentoCancelado) {
            novaMensagem.putExtra(CONST_ATENDIMENTO_CANCELAR, true);
            startActivityForResult(novaMensagem, REQUEST_JUSTIFICATIVA);
        } else {
            startActivityForResult(novaMensagem, REQUEST_NOVA_MENSAGEM);
        }
    }
}
