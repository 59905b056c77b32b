/*
 * Shows one occurrence, loaded from the server by the id passed in the launching intent, and can
 * switch to a closing mode where the user types a reply that the controller submits. onCreate
 * takes the client group, company and contract ids from the stored profile and starts the request;
 * the success callback hands the result to preencherDados, which fills every view and picks the
 * read-only or closing layout. Image attachments open a viewer, and other attachments are
 * downloaded by a job service once storage permission is granted. The controller callbacks hide
 * the loading overlay, or go back with RESULT_OK after a successful close.
 */
package br.com.galvodor.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.JobIntentService;
import androidx.core.content.ContextCompat;

import br.com.galvodor.R;
import br.com.galvodor.controllers.LivroDeOcorrenciaController;
import br.com.galvodor.enums.ConfiguracaoExibicao;
import br.com.galvodor.enums.OcorrenciaStatus;
import br.com.galvodor.models.Anexo;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.DadosPessoa;
import br.com.galvodor.models.Empresa;
import br.com.galvodor.models.Ocorrencia;
import br.com.galvodor.nomenclutura.NomenclaturaFactory;
import br.com.galvodor.nomenclutura.produto.ProdutoNomenclatura;
import br.com.galvodor.services.DocumentDownloadService;
import br.com.galvodor.services.OcorrenciaApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.DisplayUtil;
import br.com.galvodor.util.Permission;
import br.com.galvodor.util.Util;
import br.com.galvodor.views.ApplicationWebView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTimeZone;

public class DetalhesOcorrenciaActivity extends AppCompatActivity implements LivroDeOcorrenciaController.LivroDeOcorrenciasCallBack{

    /**
     * Public intent-extra key under which callers pass the occurrence id; a missing extra falls
     * back to 0 in onCreate.
     */
    public static final String PARAMETRO_ID_OCORRENCIA = "id_ocorrencia";
    private static final String ARG_ANEXOS = "arg_anexos";
    private ProgressBar carregando;
    private TextView ocorrenciaTxtViewData;
    private TextView detalherOcorrenciaDataEncerramento;
    private TextView ocorrenciaTxtViewTipo;
    private TextView ocorrenciaTxtViewResponsavel;
    private TextView ocorrenciaTxtViewUnidadeNotificante;
    private TextView ocorrenciaTxtViewUnidadeInfratora;

    private LivroDeOcorrenciaController controller;
    private LinearLayout llContainerUnidadeNotificante;
    private LinearLayout llContainerUnidadeInfratora;
    private TextView ocorrenciaStatusTextView;
    private TextView ocorrenciaTxtJustificativaEncerramento;
    private TextView ocorrenciaTxtJustificativaEncerramentoLabel;
    private LinearLayout llContainerAnexos;
    private ApplicationWebView ocorrenciaWVDescricao;
    private View dataEncerramentoContainer;

    private Contrato contratoNotificante;
    private Contrato contratoInfrator;
    private DadosPessoa pessoaResponsavel;
    private ConfiguracaoExibicao configuracaoExibicao;
    private Long idOcorrencia;
    private Ocorrencia ocorrencia;
    /**
     * Read from the intent once in onCreate; it chooses the toolbar title, the layout
     * preencherDados shows and whether postRequest hides the loader.
     */
    private boolean finalizarOcorrencia;
    private Button botaoCancelarFechamento;
    private Button botaoFecharOcorrencia;
    private EditText ocorrenciaFecharEditText;
    private View ocorrenciaFecharEditTextLayout;
    private View layoutContainerResponderOcorrencia;
    private DateTimeZone timeZone;
    private int idClienteGroup;
    private int idEmpresa;
    private Integer idContrato;
    private LinearLayout llLayoutAnexos;
    /**
     * Set only by ocorrenciaFechada, so onBackPressed reports RESULT_OK only after the server has
     * confirmed a close.
     */
    private boolean ocorrenciaFinalizada;
    private View vwPreLoad;
    private View viewAnexo;
    /**
     * nomeArquivo, guid, extensao and viewAnexo hold the one download that is waiting for storage
     * permission, so it can be replayed; a later tap overwrites them.
     */
    private String nomeArquivo;
    private String guid;
    private String extensao;
    /**
     * Request code passed to the permission request and matched in onRequestPermissionsResult.
     */
    public static final int DOWNLOAD_CODE = 4;
    private ProdutoNomenclatura produtoNomenclatura;
    private ConstraintLayout clLayoutAnexosTitulo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // produtoNomenclatura must be set before findView, which uses it for the unit headings.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalhes_ocorrencia);

        produtoNomenclatura = NomenclaturaFactory
                .getInstance(this)
                .produtoNomenclatura();

        this.controller = new LivroDeOcorrenciaController();
        findView();
        vwPreLoad.setVisibility(View.VISIBLE);
        carregando.setVisibility(View.VISIBLE);

        // A condomino profile takes its ids from the stored contract and sends that contract id;
        // every other profile takes them from the stored company with a null contract id. All
        // three must be set before obterOcorrencia, which passes them to the API.
        if (Util.ehPerfilCondomino(Armazenamento.obterPapel(this))){
            Contrato contrato = Armazenamento.obterContrato(this);
            idClienteGroup = contrato.getEmpresa().getIdClienteGroup();
            idEmpresa = contrato.getEmpresa().getIdEmpresa();
            idContrato = contrato.getIdContrato();
        }else {
            Empresa empresa = Armazenamento.obterEmpresa(this);
            idClienteGroup = empresa.getIdClienteGroup();
            idEmpresa = empresa.getIdEmpresa();
            idContrato = null;
        }
        // The time zone is read before the request is made, because preencherDados formats every
        // date with it.
        timeZone = Util.obterTimeZone(this);
        // Extras are read and the request is made on every creation, recreation included, as
        // the intent survives it.
        Intent intent = getIntent();
        idOcorrencia = intent.getLongExtra(PARAMETRO_ID_OCORRENCIA, 0L);
        finalizarOcorrencia = intent.getBooleanExtra("finalizar_ocorrencia", false);
        obterOcorrencia();

        // The title follows finalizarOcorrencia, which is read from the intent.
        if (finalizarOcorrencia) {
            configurarToolbar(R.string.encerrar_ocorrencia);
        } else {
            configurarToolbar(R.string.ocorrencia_detalhe_title);
        }
    }

    /**
     * The ActionBar null check means that, without a support action bar, neither the up arrow nor
     * the title is set.
     */
    private void configurarToolbar(int idTitulo) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(idTitulo);
        }
    }

    /**
     * The three callbacks below are part of the controller's callback interface but do nothing on
     * this screen.
     */
    @Override
    public void excluirOcorrenciaConfirmado(Ocorrencia oItem) { }

    @Override
    public void configurarListaSemConfiguracao() { }

    @Override
    public void obterOcorrencias(List<Ocorrencia> ocorrencias) { }

    @Override
    public void onBackPressed() {
        // Without a successful close no result is set, so the caller gets the framework default of
        // RESULT_CANCELED.
        if (ocorrenciaFinalizada) {
            setResult(Activity.RESULT_OK);
        }
        super.onBackPressed();
    }

    /**
     * Besides binding views, this sets the read-only defaults (closing form and reply container
     * hidden, justification text shown). preencherDados then overrides them once the data arrives.
     */
    private void findView() {
        ocorrenciaFecharEditTextLayout = findViewById(R.id.ocorrenciaFecharEditTextLayout);
        dataEncerramentoContainer = findViewById(R.id.detalhes_ocorrencia_justificativa_container);
        botaoFecharOcorrencia = findViewById(R.id.fechar_ocorrencia_btn);
        layoutContainerResponderOcorrencia = findViewById(R.id.layoutContainerResponderOcorrencia);
        ocorrenciaFecharEditText = findViewById(R.id.ocorrenciaFecharEditText);
        botaoCancelarFechamento = findViewById(R.id.cancela_fechamento_ocorrencia_btn);

        ocorrenciaTxtViewData = findViewById(R.id.detalhes_ocorrencia_txt_data);
        ocorrenciaStatusTextView = findViewById(R.id.detalhes_ocorrencia_txt_status);
        ocorrenciaTxtJustificativaEncerramento = findViewById(R.id.detalhes_ocorrencia_txt_justificativa_encerramento);
        ocorrenciaTxtJustificativaEncerramentoLabel = findViewById(R.id.acitivity_detalhes_ocorrencia_resposta_label);
        detalherOcorrenciaDataEncerramento = findViewById(R.id.detalhes_ocorrencia_txt_data_encerramento);

        ocorrenciaTxtViewTipo = findViewById(R.id.detalhes_ocorrencia_txt_tipo);
        ocorrenciaTxtViewResponsavel = findViewById(R.id.detalhes_ocorrencia_txt_responsavel);

        llContainerUnidadeNotificante = findViewById(R.id.detalhes_ocorencia_ll_unidade_notificante);
        ocorrenciaTxtViewUnidadeNotificante = findViewById(R.id.detalhes_ocorrencia_txt_unidade_notificante);

        llContainerUnidadeInfratora = findViewById(R.id.detalhes_ocorencia_ll_unidade_infratora);
        ocorrenciaTxtViewUnidadeInfratora = findViewById(R.id.detalhes_ocorrencia_txt_unidade_infratora);
        ocorrenciaWVDescricao = findViewById(R.id.detalhes_ocorrencia_wv_descricao);
        llContainerAnexos = findViewById(R.id.detalhes_ocorrencia_ll_anexos_container);
        llLayoutAnexos = findViewById(R.id.detalhes_ocorrencia_ll_anexos_layout);
        clLayoutAnexosTitulo = findViewById(R.id.detalhes_ocorrencia_cl_container_05);
        carregando = findViewById(R.id.detalhes_ocorrencia_pb_carregando);
        vwPreLoad = findViewById(R.id.detalhes_ocorrencia_vw_preload);

        TextView tituloUnidadeNotificante = findViewById(R.id.detalhes_ocorrencia_txt_unidade_notificante_titulo);
        TextView tituloUnidadeInfratora = findViewById(R.id.detalhes_ocorrencia_txt_unidade_infratora_titulo);
        tituloUnidadeNotificante.setText(produtoNomenclatura.unidadeNotificante());
        tituloUnidadeInfratora.setText(produtoNomenclatura.unidadeInfratora());

        ocorrenciaFecharEditTextLayout.setVisibility(View.GONE);
        ocorrenciaTxtJustificativaEncerramento.setVisibility(View.VISIBLE);
        layoutContainerResponderOcorrencia.setVisibility(View.GONE);


        // Cancel leaves the screen without setting a result.
        botaoCancelarFechamento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        botaoFecharOcorrencia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reply is trimmed, so input made only of spaces counts as empty and gets the
                // required-field error without any request.
                String texto = ocorrenciaFecharEditText.getText().toString().trim();
                if (texto.isEmpty()) {
                    ocorrenciaFecharEditText.setError(getString(R.string.este_campo_e_obrigatorio));
                    return;
                }

                Util.esconderTeclado(DetalhesOcorrenciaActivity.this);

                vwPreLoad.setVisibility(View.VISIBLE);
                carregando.setVisibility(View.VISIBLE);
                // The activity passes itself as both the context and the callback; it sends the
                // ocorrencia stored by the last preencherDados. The overlay stays up until
                // erroDoEncerramento or ocorrenciaFechada.
                controller.fecharOcorrencia(texto, ocorrencia, DetalhesOcorrenciaActivity.this, DetalhesOcorrenciaActivity.this);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow goes through onBackPressed so it sets the same RESULT_OK as the
        // hardware back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void obterOcorrencia() {
        new OcorrenciaApi(this)
                .obterOcorrencia(idOcorrencia, idClienteGroup, idEmpresa, idContrato,
                        getCallbackOcorrencia());
    }

    /**
     * Building the callback also shows the overlay again as a side effect. Success defers all UI
     * work to preencherDados.
     */
    private RequestInterceptor<Ocorrencia> getCallbackOcorrencia() {

        vwPreLoad.setVisibility(View.VISIBLE);
        return new RequestInterceptor<Ocorrencia>(this) {
            @Override
            public void onSuccess(Ocorrencia ocorrencia) {
                preencherDados(ocorrencia);
            }

            @Override
            public void onError(int resultCode, String resultado) {
                // Both indicators are hidden before the base class handles the error, so a failed
                // load does not leave the screen blocked.
                vwPreLoad.setVisibility(View.GONE);
                carregando.setVisibility(View.GONE);

                super.onError(resultCode, resultado);
            }
        };
    }

    private void preencherDados(Ocorrencia oItem) {
        // Keep the loaded occurrence, because the close button later sends this exact object to
        // the controller.
        this.ocorrencia = oItem;

        if (oItem.getStatus() != null) {
            // The status enum supplies both the string resource and the color resource, so a null
            // status leaves the status view as the layout defines it.
            this.ocorrenciaStatusTextView.setText(oItem.getStatus().getIdText());
            this.ocorrenciaStatusTextView.setTextColor(ContextCompat.getColor(this, oItem.getStatus().getIdCor()));
        }

        if (OcorrenciaStatus.FECHADA.equals(oItem.getStatus())) {
            // The closing date block is filled only for a FECHADA status with a positive
            // timestamp. A zero or null date leaves the container hidden by the layout.
            if (oItem.getDataFechamento() != null && oItem.getDataFechamento() > 0) {
                // The date and the time come from the same epoch-millisecond value formatted
                // twice, using separate format resources. They are then joined by the
                // data_as_horas pattern.
                String dataFechamento = Util.dataParaString(this, new Date(oItem.getDataFechamento()), this.timeZone, getString(R.string.ocorrencia_data_formato));
                String horaFechamento = Util.dataParaString(this, new Date(oItem.getDataFechamento()), this.timeZone, getString(R.string.ocorrencia_horaformato));
                this.dataEncerramentoContainer.setVisibility(View.VISIBLE);
                this.ocorrenciaTxtJustificativaEncerramento.setText(oItem.getResposta());
                this.detalherOcorrenciaDataEncerramento.setText(String.format(getString(R.string.data_as_horas), dataFechamento, horaFechamento));
            }
        }

        String dataOcorrencia = Util.dataParaString(this, new Date(oItem.getDataOcorrencia()), this.timeZone, getString(R.string.ocorrencia_data_formato));
        String horaOcorrencia = Util.dataParaString(this, new Date(oItem.getDataOcorrencia()), this.timeZone, getString(R.string.formato_hora));

        this.ocorrenciaTxtViewData.setText(String.format(getString(R.string.data_as_horas), dataOcorrencia, horaOcorrencia));
        this.ocorrenciaTxtViewTipo.setText(oItem.getTipoOcorrencia().getDescricao());
        this.ocorrenciaTxtViewTipo.setVisibility(View.VISIBLE);

        // Enum valueOf needs the exact constant name, so a value that matches no constant throws
        // IllegalArgumentException and a null throws NullPointerException.
        this.configuracaoExibicao = ConfiguracaoExibicao.valueOf(oItem.getContratoResponsavelExibicao());

        // Only VISIVEL and ANONIMO change the responsible and notifying-unit views; any other
        // constant leaves them as the layout defines them.
        if (configuracaoExibicao.equals(ConfiguracaoExibicao.VISIVEL)) {
            pessoaResponsavel = oItem.getDetalhePessoa();
            // A ready-made responsible name takes priority; otherwise it is built from the
            // person's details, and with neither the view is left untouched.
            if (oItem.getNomePessoaResponsavel() != null) {
                this.ocorrenciaTxtViewResponsavel.setText(oItem.getNomePessoaResponsavel());
                this.ocorrenciaTxtViewResponsavel.setVisibility(View.VISIBLE);
            } else if (pessoaResponsavel != null) {
                String nomeResponsavelCompleto = "";
                String nomeResponsavel = pessoaResponsavel.getNome();
                String sobreNomeResponsavel = pessoaResponsavel.getSobrenome();

                // A surname that is null or the literal text "null" is dropped. For example, nome
                // "X" with sobrenome "Y" gives "X Y", and with "null" gives just "X". A null nome
                // becomes the text "null" through String.valueOf.
                if (sobreNomeResponsavel != null && !sobreNomeResponsavel.equals("null")) {
                    nomeResponsavelCompleto = nomeResponsavel + " " + sobreNomeResponsavel;
                } else {
                    nomeResponsavelCompleto = String.valueOf(nomeResponsavel);
                }

                this.ocorrenciaTxtViewResponsavel.setText(nomeResponsavelCompleto);
                this.ocorrenciaTxtViewResponsavel.setVisibility(View.VISIBLE);
            }
            this.contratoNotificante = oItem.getContratoResponsavel();

            if (contratoNotificante != null) {
                String unidadeNotificante;

                // The unit label is "segment / object" when the segment name is non-empty and just
                // the object otherwise. For example, segment "Bloco A" with object "101" gives
                // "Bloco A / 101".
                if (contratoNotificante.getNomeSegmento() != null && !contratoNotificante.getNomeSegmento().equals("")) {
                    unidadeNotificante = contratoNotificante.getNomeSegmento() + " / " + contratoNotificante.getObjeto();
                } else {
                    unidadeNotificante = contratoNotificante.getObjeto();
                }
                this.ocorrenciaTxtViewUnidadeNotificante.setText(unidadeNotificante);
                this.llContainerUnidadeNotificante.setVisibility(View.VISIBLE);
            } else {
                this.llContainerUnidadeNotificante.setVisibility(View.GONE);
            }
        } else if(configuracaoExibicao.equals(ConfiguracaoExibicao.ANONIMO)){

            // Anonymous display puts the same placeholder string in both the unit and the
            // responsible field, and discloses neither.
            this.ocorrenciaTxtViewUnidadeNotificante.setText(R.string.ocorrencia_exibicao_anonimo);
            this.llContainerUnidadeNotificante.setVisibility(View.VISIBLE);
            this.ocorrenciaTxtViewResponsavel.setText(R.string.ocorrencia_exibicao_anonimo);
            this.ocorrenciaTxtViewResponsavel.setVisibility(View.VISIBLE);
          }

        // The infractor unit is shown no matter what the display setting is, using the same
        // segment/object label rule.
        this.contratoInfrator = oItem.getContratoInfrator();

        if (contratoInfrator != null) {
            String unidadeInfratora;
            if (contratoInfrator.getNomeSegmento() != null && !contratoInfrator.getNomeSegmento().equals("")) {
                unidadeInfratora = contratoInfrator.getNomeSegmento() + " / " + contratoInfrator.getObjeto();
            } else {
                unidadeInfratora = contratoInfrator.getObjeto();
            }
            this.ocorrenciaTxtViewUnidadeInfratora.setText(unidadeInfratora);
            this.llContainerUnidadeInfratora.setVisibility(View.VISIBLE);
        } else {
            this.llContainerUnidadeInfratora.setVisibility(View.GONE);
        }

        this.ocorrenciaWVDescricao.setHtmlText(oItem.getDescricao());
        // Old attachment rows are removed first so that filling the screen again does not add
        // duplicate rows.
        this.llContainerAnexos.removeAllViews();

        if (oItem.getAnexos() != null && !oItem.getAnexos().isEmpty()) {
            // The attachments are copied into a final ArrayList so the click listeners can capture
            // it and pass the whole list to the image viewer as one extra.
            final ArrayList<Anexo> lista = new ArrayList<>(oItem.getAnexos());
            carregarImagens(lista);
        } else {
            llLayoutAnexos.setVisibility(View.GONE);
            clLayoutAnexosTitulo.setVisibility(View.GONE);

        }

        // Closing mode shows the reply label, input and button container, hides the stored
        // justification and focuses the input. Read mode shows the reply label only for closed
        // occurrences.
        if (finalizarOcorrencia) {
            ocorrenciaTxtJustificativaEncerramentoLabel.setVisibility(View.VISIBLE);
            ocorrenciaFecharEditTextLayout.setVisibility(View.VISIBLE);
            ocorrenciaTxtJustificativaEncerramento.setVisibility(View.GONE);
            layoutContainerResponderOcorrencia.setVisibility(View.VISIBLE);
            ocorrenciaFecharEditText.requestFocus();
        } else {
            if (OcorrenciaStatus.FECHADA.equals(ocorrencia.getStatus())) {
                ocorrenciaTxtJustificativaEncerramentoLabel.setVisibility(View.VISIBLE);
            }
            ocorrenciaTxtJustificativaEncerramento.setVisibility(View.VISIBLE);
            layoutContainerResponderOcorrencia.setVisibility(View.GONE);
            ocorrenciaFecharEditTextLayout.setVisibility(View.GONE);
        }

        // Loading indicators are hidden only after all views are filled, so the user never sees a
        // half-filled screen.
        vwPreLoad.setVisibility(View.GONE);
        carregando.setVisibility(View.GONE);
    }

    /**
     * Each attachment becomes a read-only row (its delete container is hidden and its caption is
     * blanked), with a preview loaded from the base URL plus the attachment GUID.
     */
    private void carregarImagens(final ArrayList<Anexo> lista) {
        llLayoutAnexos.setVisibility(View.VISIBLE);
        clLayoutAnexosTitulo.setVisibility(View.VISIBLE);
        TextView descricao;
        for (Anexo anexo : lista) {
            // Inflating with a null parent means the row's root layout parameters are not applied
            // before addView adds it to the container.
            View v = getLayoutInflater().inflate(R.layout.layout_anexos, null);
            LinearLayout ll_containerExcluir = v.findViewById(R.id.ll_containerExcluir);
            ll_containerExcluir.setVisibility(View.GONE);
            descricao = v.findViewById(R.id.desc_anexos);
            descricao.setText("");

            ImageView imagem = v.findViewById(R.id.img_anexos);

            final String nomeArquivo = anexo.getNomeArquivo();
            final String guid = anexo.getGuidAnexo();
            String urlImagem = "https://anexos.example/" + guid;
            final String extensao = anexo.getTipoAnexo();

            new DisplayUtil().displayComLoadPadrao(extensao, urlImagem, imagem);


            // The GUID is stored as the row tag and read back in the click handler, which tells
            // the viewer which image in the list to open first.
            v.setTag(anexo.getGuidAnexo());

            this.llContainerAnexos.addView(v);

            // Images open the in-app viewer with the full list and base URL; every other type goes
            // through visualizarArquivo to be downloaded.
            if (Util.arquivoEhImagem(extensao)) {
                v.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String referencia = (String) v.getTag();
                        Intent intent = new Intent(getBaseContext(), PostagemImagemActivity.class);
                        intent.putExtra("arg_id", referencia);
                        intent.putExtra(ARG_ANEXOS, lista);
                        intent.putExtra("anexo_base_url", "https://anexos.example/");
                        startActivity(intent);
                    }
                });
            } else {

                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        visualizarArquivo(nomeArquivo, guid, extensao, v);
                    }
                });

            }
        }
    }

    /**
     * Responsavel para download do arquivo na rede.
     */
    private void visualizarArquivo(String nomeArquivo, String guid, String extensao, View v) {

        if (Permission.VerificaPermissao(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            String url = "https://anexos.example/" + guid;
            // The extension is appended only when getMimeType returns null for the name. For
            // example, if it returns null for "relatorio" with extension "pdf", the file is saved
            // as "relatorio.pdf"; otherwise the name is used unchanged.
            String nomeFinal = Util.getMimeType(nomeArquivo) == null ? nomeArquivo + "." + extensao : nomeArquivo;
            Intent intent = new Intent(v.getContext(), DocumentDownloadService.class);
            intent.putExtra("file_name", nomeFinal);
            intent.putExtra("file_url", url);
            intent.putExtra("send_headers", false);
            // The download runs as queued JobIntentService work with send_headers set to false,
            // and the toast only confirms that the job was queued.
            JobIntentService.enqueueWork(v.getContext(), DocumentDownloadService.class, DocumentDownloadService.JOB_ID, intent);
            Toast.makeText(v.getContext(), R.string.nadaconsta_dialog_download, Toast.LENGTH_SHORT).show();
        } else {
            // Without permission the arguments are kept in fields, so onRequestPermissionsResult
            // can repeat this same call once the user grants access.
            this.nomeArquivo = nomeArquivo;
            this.guid = guid;
            this.extensao = extensao;
            this.viewAnexo = v;
            Permission.SolicitaPermissao(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, DetalhesOcorrenciaActivity.DOWNLOAD_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The download is retried only when the first result is granted and the code is
        // DOWNLOAD_CODE. An empty result array, such as from a cancelled dialog, shows the
        // no-permission toast.
        if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            if (requestCode == DOWNLOAD_CODE) {
                visualizarArquivo(nomeArquivo, guid, extensao, viewAnexo);
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.alerta_app_sem_permissao), Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void postRequest() {
        // In closing mode this leaves the overlay up, so it stays until erroDoEncerramento hides
        // it or ocorrenciaFechada leaves the screen.
        if (finalizarOcorrencia == false) {
            vwPreLoad.setVisibility(View.GONE);
            carregando.setVisibility(View.GONE);
        }
    }

    @Override
    public void ocorrenciaFechada() {
        // The flag must be set before onBackPressed so the caller receives RESULT_OK and can
        // refresh its list.
        ocorrenciaFinalizada = true;
        this.onBackPressed();
    }

    @Override
    public void erroDoEncerramento() {
        // A failed close only hides the loaders; the typed reply stays in the input so the user
        // can try again.
        vwPreLoad.setVisibility(View.GONE);
        carregando.setVisibility(View.GONE);
    }
}
