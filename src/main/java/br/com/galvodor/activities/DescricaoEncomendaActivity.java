/*
 * Shows the details of one package record (Encomenda) and the actions allowed on it. The intent
 * supplies either the serialized object or only its id. The client and company ids come from a
 * stored contract or, for an admin profile, from a stored company. EncomendaApi then loads the
 * record, and the interceptor's onSuccess fills the views through buildEncomendaDetalhes. Menu
 * actions go through EncomendaMenuUtil to the delegate methods here, which pass them to
 * EncomendaController. A changed record returned from a child screen rebuilds the view and is
 * reported to the caller on back.
 */
package br.com.galvodor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.adapters.AnexosAdapter;
import br.com.galvodor.controllers.EncomendaController;
import br.com.galvodor.enums.EncomendaStatus;
import br.com.galvodor.interfaces.EncomendaDelegate;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.Empresa;
import br.com.galvodor.models.Encomenda;
import br.com.galvodor.models.Funcionalidade;
import br.com.galvodor.nomenclutura.NomenclaturaFactory;
import br.com.galvodor.nomenclutura.produto.ProdutoNomenclatura;
import br.com.galvodor.services.EncomendaApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.EncomendaMenuUtil;
import br.com.galvodor.util.RatingUtil;
import br.com.galvodor.util.Util;
import br.com.galvodor.util.persistencia.FuncionalidadeRepo;
import br.com.galvodor.views.ApplicationWebView;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Implements EncomendaDelegate so that menu actions chosen through EncomendaMenuUtil call back
 * into this screen; the list-style callbacks return fixed values or do nothing.
 */
public class DescricaoEncomendaActivity extends AppCompatActivity implements EncomendaDelegate {

    /**
     * A caller passes either the whole serialized Encomenda or only its integer id; if both are
     * present, ENCOMENDA_KEY wins because it is checked first.
     */
    public static final String ENCOMENDA_KEY = "ENCOMENDA_KEY";
    public static final String ID_ENCOMENDA_KEY = "ID_ENCOMENDA_KEY";

    /**
     * Request scope for obterEncomenda, filled by extrairDadosDeRequest or extrairDadosDePerfilADM
     * before the request is sent; each stays 0 if neither path sets it.
     */
    private int idCliente;
    private int idEmpresa;
    private int idEncomenda;

    /**
     * Joined as "segmento/objeto" for the unit line; a stored contract overwrites any values taken
     * from the intent extra.
     */
    private String objeto;
    private String segmento;

    private Encomenda encomenda;
    private EncomendaController encomendaController;

    private List<Funcionalidade> funcionalidades;
    /**
     * Computed once in onCreate and used by both onCreateOptionsMenu and onOptionsItemSelected, so
     * permission changes need a new activity.
     */
    private boolean usuarioPossuiPermissaoEditar;

    private TextView encomendaUnidade, encomendaUnidadeLabel,
            encomendaStatus, encomendaObservacao, encomendaJustificativa,
            encomendaObservacaoLabel, encomendaJustificativaLabel;
    private TextView encomendaDestinatario, encomendaRemetente, encomendaDataRecebimento;
    private TextView encomendaDataRetirada, encomendaDataRetiradaLabel;
    private TextView encomendaRespRetirada, encomendaNumDocumento;
    private View encomendaRespNDoc;
    private RecyclerView recyclerViewAnexos;

    private View viewPreLoad;
    private ProgressBar progressBar;

    /**
     * Set in onActivityResult when a child screen reports a change, and read by onBackPressed to
     * tell the caller to refresh its list.
     */
    private boolean encomendaAlterada;
    private LinearLayout encomendaObservacaoContainerLL;
    private ApplicationWebView encomendaObservacaoWV;
    private ConstraintLayout encomendaObservacaoContainer;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_descricao_encomenda);

        //Preencher lista de funcionalidades
        funcionalidades = new FuncionalidadeRepo(this).obterFuncionalidadesFull();

        // Edit permission needs the pair "O_GER_ENCOMENDAS"/"F_ENCOMENDA" in the locally stored
        // feature list.
        usuarioPossuiPermissaoEditar = Util.usuarioPossuiPermissao("O_GER_ENCOMENDAS",
                "F_ENCOMENDA", funcionalidades);

        Toolbar toolbar = findViewById(us.zoom.sdksample.R.id.toolbar);

        // Views must be bound before getExtras, because getExtras starts the request whose
        // callbacks write to progressBar and the text fields.
        findViews();
        setSupportActionBar(toolbar);
        // A null protocol gives the plain title; setProtocolo appends the code once the record
        // loads.
        setActionBarTitle(null);

        getExtras();
        // Used only by the delegate methods, which are reached from menu actions after a record
        // has loaded.
        encomendaController = new EncomendaController();
    }

    private void getExtras () {

        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            // The serialized object supplies id, objeto and segmento at once, while the id-only
            // path leaves objeto and segmento to the stored contract.
            if (extras.containsKey(ENCOMENDA_KEY)) {

                encomenda = (Encomenda) extras.getSerializable(ENCOMENDA_KEY);

                if (encomenda != null) {

                    idEncomenda = encomenda.getIdEncomenda();

                    objeto = encomenda.getObjeto();
                    segmento = encomenda.getSegmento();
                }

            }
            else if (extras.containsKey(ID_ENCOMENDA_KEY)) {

                idEncomenda = extras.getInt(ID_ENCOMENDA_KEY);

            }
            else {
                finish();
            }

            // Ids must be resolved before the request, since getRequestEncomenda reads idCliente
            // and idEmpresa.
            extrairDadosDeRequest();
            getRequestEncomenda();

        }
        else {
            finish();
        }
    }

    private void extrairDadosDeRequest () {

        // A stored contract marks a user-community profile; without one the admin path is tried.
        Contrato contrato = Armazenamento.obterContrato(this);

        // Get que vem de um comunidade de usuario
        if (contrato != null) {

            idCliente = contrato.getEmpresa().getIdClienteGroup();
            idEmpresa = contrato.getEmpresa().getIdEmpresa();

            // Replaces any objeto/segmento read from the intent extra with the contract's values.
            objeto = contrato.getObjeto();
            segmento = contrato.getNomeSegmento();

        }
        else {
            //Get que vem de um comunidade ADM
            extrairDadosDePerfilADM();
        }
    }

    //Get que vem de um comunidade de ADM
    private void extrairDadosDePerfilADM () {

        // The admin path needs both the manage permission and a stored company; missing either
        // finishes the activity.
        boolean admPossuiPermissaoEditar = Util.podeVerEGerenciarEncomendas(funcionalidades);

        Empresa empresa = Armazenamento.obterEmpresa(this);
        if (admPossuiPermissaoEditar && empresa != null) {

            idCliente = empresa.getIdClienteGroup();
            idEmpresa = empresa.getIdEmpresa();

        }
        else {
            finish();
        }
    }

    private void getRequestEncomenda () {

        // Loads the record for (idCliente, idEmpresa, idEncomenda) and delivers the result through
        // the interceptor below.
        EncomendaApi encomendaApi = new EncomendaApi(this);
        RequestInterceptor<Encomenda> requestEncomenda = getRequestInterceptor();
        encomendaApi.obterEncomenda(idCliente, idEmpresa, idEncomenda, requestEncomenda);

    }

    private RequestInterceptor<Encomenda> getRequestInterceptor() {
        // Each override calls super first so the base interceptor's handling still runs; only
        // postRequest and onSuccess add screen work.
        return new RequestInterceptor<Encomenda>(this) {

            @Override
            public void postRequest() {

                super.postRequest();

                // Hides the spinner here; the preload overlay stays until buildEncomendaDetalhes
                // finishes.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Encomenda encomenda) {
                super.onSuccess(encomenda);

                buildEncomendaDetalhes(encomenda);
            }

            // Error and unauthorised responses are left entirely to RequestInterceptor's own
            // handling.
            @Override
            public void onError(int resultCode, String resultado) {
                super.onError(resultCode, resultado);
            }

            @Override
            public void onUnauthorised(String resultado) {
                super.onUnauthorised(resultado);
            }
        };
    }

    /**
     * Also called from onActivityResult with an updated object; storing it in the field lets the
     * menu and later actions see the newest status.
     */
    private void buildEncomendaDetalhes (Encomenda encomenda) {

        this.encomenda = encomenda;

        ProdutoNomenclatura produtoNomenclatura = NomenclaturaFactory.getInstance(this).produtoNomenclatura();

        // With segmento "Bloco A" and objeto "101" the text is "Bloco A/101" and the label is the
        // block/unit wording; with null or empty segmento it is just "101" with the plain unit
        // label.
        String descricao = (segmento != null && !segmento.isEmpty()) ? segmento + "/" + objeto : objeto;
        String unidadeLabel = (segmento != null && !segmento.isEmpty()) ? produtoNomenclatura.blocoUnidade(this): getString(produtoNomenclatura.unidade());
        encomendaUnidade.setText(descricao);
        encomendaUnidadeLabel.setText(unidadeLabel);

        // The status enum supplies both the string resource and the color resource.
        encomendaStatus.setText(getString(encomenda.getStatus().getIdString()));
        encomendaStatus.setTextColor(ContextCompat.getColor(this, encomenda.getStatus().getIdColor()));

        encomendaDestinatario.setText(dadoNaoInformado(encomenda.getDestinatario()));

        // A date of 0 is treated as missing and shows the not-informed text instead of a formatted
        // date.
        String dataRecebimento = encomenda.getDataRecebimento() != 0 ? Util.dataFormatada(this,
                encomenda.getDataRecebimento()) : dadoNaoInformado(null);
        encomendaDataRecebimento.setText(dataRecebimento);

        encomendaRemetente.setText(dadoNaoInformado(encomenda.getRemetente()));

        setDadosDeRetirada(encomenda);

        setProtocolo(encomenda);

        setObservacao(encomenda);

        setJustificativa(encomenda);

        // A new horizontal adapter is set on each build, so a rebuild replaces the attachment
        // list.
        recyclerViewAnexos.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerViewAnexos.setAdapter(new AnexosAdapter(encomenda.getAnexos()));

        // The overlay is removed only after every field has been filled.
        viewPreLoad.setVisibility(View.GONE);

        invalidateOptionsMenu(); // Recarrega o menu a partir de onCreateOptionsMenu
    }

    private void setDadosDeRetirada (Encomenda encomenda) {

        // Pickup fields are filled only for RETIRADA; for other statuses these views keep whatever
        // state the layout or an earlier build gave them.
        if (encomenda.getStatus() == EncomendaStatus.RETIRADA) {

            // The date row appears only for a nonzero date, while the person and document rows
            // appear for any RETIRADA record with fallback text.
            if (encomenda.getDataRetirada() != 0) {

                encomendaDataRetiradaLabel.setVisibility(View.VISIBLE);

                String dataRetirada = encomenda.getDataRetirada() != 0 ?
                        Util.dataFormatada(this,encomenda.getDataRetirada()) :
                        dadoNaoInformado(null);

                encomendaDataRetirada.setText(dataRetirada);
            }

            encomendaRespNDoc.setVisibility(View.VISIBLE);

            encomendaRespRetirada.setText(dadoNaoInformado(encomenda.getResponsavelRetirada()));
            encomendaNumDocumento.setText(dadoNaoInformado(encomenda.getDocumento()));
        }
    }

    private String dadoNaoInformado (String dado) {

        // Only null or "" fall back to nao_foi_informado; a whitespace-only value is shown as is.
        return dado != null && !dado.isEmpty() ? dado : getString(R.string.nao_foi_informado);
    }

    private void setProtocolo (Encomenda encomenda) {

        // Codes of 0 or below leave the title without a protocol number.
        if (encomenda.getCodigoEncomenda() > 0) {

            Integer protocolo = encomenda.getCodigoEncomenda();
            // The pattern "000" pads to at least three digits, so 7 becomes "007" and 1234 stays
            // "1234"; the title then reads the encomenda string plus " # 007".
            String protocoloFormatado = new DecimalFormat("000").format(protocolo);
            setActionBarTitle(" # ".concat(protocoloFormatado));

        }
    }

    private void setJustificativa (Encomenda encomenda) {

        // The text is trimmed before the check, so a whitespace-only justification keeps the label
        // hidden.
        if (encomenda.getJustificativa() != null && !encomenda.getJustificativa().trim().isEmpty()) {

            String justificativa = encomenda.getJustificativa().trim();

            encomendaJustificativa.setText(justificativa);
            encomendaJustificativaLabel.setVisibility(View.VISIBLE);
        }
    }

    private void setObservacao (Encomenda encomenda) {

        if (encomenda.getObservacao() != null && !encomenda.getObservacao().trim().isEmpty()) {

            // HTML content goes to the web view inside its container and plain text goes to the
            // TextView; each branch makes exactly one of the two visible.
            if (Util.hasHTML(encomenda.getObservacao(), true)) {

                encomendaObservacaoContainerLL.setVisibility(View.VISIBLE);

                encomendaObservacao.setVisibility(View.GONE);

                encomendaObservacaoWV.setVisibility(View.VISIBLE);
                // The untrimmed original text is passed to the web view.
                encomendaObservacaoWV.setHtmlText(encomenda.getObservacao());

            } else {

                encomendaObservacaoContainerLL.setVisibility(View.GONE);
                encomendaObservacaoWV.setVisibility(View.GONE);

                encomendaObservacao.setVisibility(View.VISIBLE);

                encomendaObservacao.setText(encomenda.getObservacao());
            }

            // The shared label and outer container are shown in both branches.
            encomendaObservacaoLabel.setVisibility(View.VISIBLE);
            encomendaObservacaoContainer.setVisibility(View.VISIBLE);

        }
    }

    private void findViews () {

        encomendaUnidade = findViewById(R.id.encomendaUnidade);
        encomendaUnidadeLabel = findViewById(R.id.encomendaUnidadeLabel);
        encomendaStatus = findViewById(R.id.encomendaStatus);
        encomendaObservacao= findViewById(R.id.encomendaObservacao);
        encomendaJustificativa = findViewById(R.id.encomendaJustivicativa);
        encomendaObservacaoLabel = findViewById(R.id.encomendaObservacaoLabel);
        encomendaJustificativaLabel = findViewById(R.id.encomendaJustivicativaLabel);

        encomendaDestinatario = findViewById(R.id.encomendaDestinatario);
        encomendaRemetente = findViewById(R.id.encomendaRemetente);
        encomendaDataRecebimento = findViewById(R.id.encomendaDataRecebimento);

        encomendaDataRetirada = findViewById(R.id.encomendaDataRetirada);
        encomendaDataRetiradaLabel = findViewById(R.id.encomendaDataRetiradaLabel);
        encomendaRespNDoc = findViewById(R.id.encomendaRespNDoc);
        viewPreLoad = findViewById(R.id.viewPreLoad);

        encomendaRespRetirada = findViewById(R.id.encomendaRespRetirada);
        encomendaNumDocumento = findViewById(R.id.encomendaNumDocumento);
        recyclerViewAnexos = findViewById(R.id.recyclerViewEncomendaAnexos);
        progressBar = findViewById(R.id.encomendaDestalheProgressBar);

        encomendaObservacaoContainerLL = findViewById(R.id.encomendaObservacaoLayout);
        encomendaObservacaoWV = findViewById(R.id.encomendaObservacaoWV);
        // The observation container is looked up under the id guidelineEncomenda05.
        encomendaObservacaoContainer = findViewById(R.id.guidelineEncomenda05);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The edit menu appears only with edit permission and a status other than CANCELADA.
        // invalidateOptionsMenu() re-runs this check after a load or an update.
        if (usuarioPossuiPermissaoEditar && encomenda != null && !encomenda.getStatus().equals(EncomendaStatus.CANCELADA)) {

            getMenuInflater().inflate(R.menu.popup_encomenda, menu);

            new EncomendaMenuUtil().configurarMenu(menu, encomenda);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {

        // The up arrow enabled in setActionBarTitle goes through onBackPressed so the change
        // result is still set.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        // Repeats the menu-creation condition before delegating; otherwise it returns false so the
        // item counts as unhandled.
        if (usuarioPossuiPermissaoEditar && encomenda != null && !encomenda.getStatus().equals(EncomendaStatus.CANCELADA)){

            return new EncomendaMenuUtil().opcaoMenuSelecao(this, item, encomenda);

        }
        return false;
    }

    @Override
    public void onBackPressed () {

        // Only a changed record sets RESULT_OK with atualizar_lista true; otherwise the activity
        // finishes without setting a result.
        if (encomendaAlterada) {
            Intent intent = new Intent();
            intent.putExtra("atualizar_lista", true);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    private void setActionBarTitle (String protocolo) {

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {

            String titulo =  protocolo != null ? getString(R.string.encomenda).concat(protocolo) : getString(R.string.encomenda);
            actionBar.setTitle(titulo);

            actionBar.setDisplayHomeAsUpEnabled(true);

        }
    }

    /**
     * These delegate callbacks take no action on this single-record screen.
     */
    @Override
    public void detalheEncomenda (Encomenda encomenda) {

    }

    @Override
    public void notificarEncomenda (Encomenda encomenda) {
        // Each action is passed to the controller together with this activity.
        encomendaController.notificarEncomenda(encomenda, this);
    }

    @Override
    public void editarEncomenda (Encomenda encomenda) {
        encomendaController.editarEncomenda(encomenda, this);
    }

    @Override
    public void cancelarEncomenda (Encomenda encomenda) {
        encomendaController.cancelarEncomenda(encomenda, this);
    }

    @Override
    public void retirarEncomenda (Encomenda encomenda) {
        encomendaController.retirarEncomenda(encomenda, this);
    }

    @Override
    public boolean ultimoElemento() {
        // Returns a fixed false for this screen.
        return false;
    }

    @Override
    public void proximaPagina() {

    }

    @Override
    public void post (Encomenda encomenda) {

    }

    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only the presence of atualizar_lista is checked, not its boolean value, and RESULT_OK
        // plus non-null data are also required.
        if (resultCode == RESULT_OK && data != null && data.hasExtra("atualizar_lista")) {

            encomendaAlterada = true;

            // Without an "encomenda_atualizada" extra, the change flag is still set but the screen
            // keeps showing the old data.
            Encomenda encomenda = (Encomenda) data.getSerializableExtra("encomenda_atualizada");

            if (encomenda != null) {

                this.encomenda = encomenda;

                buildEncomendaDetalhes(encomenda);
            }

            // The rating dialog opens only when SOLICITAR_AVALIACAO is present and true.
            if (data.hasExtra("SOLICITAR_AVALIACAO") && data.getBooleanExtra("SOLICITAR_AVALIACAO", false)) {
                RatingUtil.build().exibirDialogoAvaliacao(this);
            }
        }
    }

    @Override
    public boolean estadoPesquisa() {
        // Returns a fixed false for this screen.
        return false;
    }
}
