/*
 * Shows the details of one loan material and routes its menu actions. The material arrives either
 * whole as a parcelable extra or as an id that MateriaisEmprestimoController looks up, which
 * answers through resultado, falha and postRequest. Menu actions open other activities with
 * request code 102 or 105. Edited materials coming back under 102 replace the shown one and set
 * houveEdicao, which onBackPressed turns into a RESULT_OK carrying the edited material. Deletion
 * goes through the controller, and itemExcluido closes the screen with an EXCLUIDO result.
 */
package br.com.galvodor.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import br.com.galvodor.R;
import br.com.galvodor.controllers.MateriaisEmprestimoController;
import br.com.galvodor.controllers.UiControllerListener;
import br.com.galvodor.enums.ItemAcoes;
import br.com.galvodor.enums.MaterialEmprestimoAcoes;
import br.com.galvodor.enums.MaterialEmprestimoFuncionalidade;
import br.com.galvodor.interfaces.MaterialEmprestimoDelegate;
import br.com.galvodor.models.ErrorResponse;
import br.com.galvodor.models.MaterialEmprestimo;
import br.com.galvodor.models.TotalRegistros;
import br.com.galvodor.util.DisplayUtil;
import br.com.galvodor.util.MaterialMenuUtil;
import br.com.galvodor.util.ProgressBarUtil;
import br.com.galvodor.util.Util;
import br.com.galvodor.views.ApplicationWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivityDetalhesMaterialEmprestimo extends AppCompatActivity implements MaterialEmprestimoDelegate, UiControllerListener<MaterialEmprestimo>{

    /**
     * Extra key for the id-only launch path, where the material must be fetched before anything is
     * shown.
     */
    public static final String ID_MATERIAL_EXTRA_KEY = "ID_MATERIAL_EXTRA_KEY";
    private ImageView materialImagemDetalhe;
    private TextView materialDescricaoDetalhe;
    private TextView materialCodigoDetalhe;
    private TextView materialStatusDetalhe;
    private ApplicationWebView webViewMaterialObservacao;
    private TextView materialCondicaoUsoDetalhe;
    private TextView materialLocalRetiradaDetalhe;
    private TextView materialObservacao;
    private MaterialEmprestimo materialEmprestimo;

    private MateriaisEmprestimoController emprestimoController;

    /**
     * Set only when an EDITADO result came back; onBackPressed reads it to decide whether the
     * caller gets the edited material or no result.
     */
    private boolean houveEdicao;

    /**
     * onCreate creates a non-cancelable instance, the id path may replace it before showing it,
     * and postRequest dismisses whichever instance is current.
     */
    private ProgressBarUtil progressBarUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalhes_material_emprestimo);

        progressBarUtil = new ProgressBarUtil(this);
        progressBarUtil.setProgressCancelavel(false);

        configuraToolbar();
        emprestimoController = new MateriaisEmprestimoController(this);
        emprestimoController.inicializar();
        // Views are bound and the controller initialised before the material is read, because the
        // whole-material path writes straight into the views and the id path calls
        // localizarMaterial.
        findViews();
        obterMaterialSelecionado();
    }

    private void obterMaterialSelecionado() {
        Intent intent = getIntent();
        if (intent != null){
            // A whole material extra takes precedence; when both extras are present the id is
            // ignored.
            if (intent.hasExtra("MATERIAL_EXTRA_KEY")){
                materialEmprestimo = intent.getParcelableExtra("MATERIAL_EXTRA_KEY");
                if (materialEmprestimo != null){
                    setarDadosDoMaterialNaTela();
                }
            } else if (intent.hasExtra(ID_MATERIAL_EXTRA_KEY)){
                // -111 is only the default for an extra that cannot be read as an int; in that
                // case no lookup starts and the screen stays empty.
                int idMaterial = intent.getIntExtra(ID_MATERIAL_EXTRA_KEY, -111);
                if (idMaterial != -111){
                    progressBarUtil = new ProgressBarUtil(this, false);
                    // The progress bar stays up until the controller calls postRequest after the
                    // lookup.
                    progressBarUtil.show();
                    emprestimoController.localizarMaterial(idMaterial);
                }
            }
        }
    }

    private void setarDadosDoMaterialNaTela() {
        // The click listener and placeholder image are reset first, so a re-render after an edit
        // that removed the photo keeps neither the old image nor its click handler.
        materialImagemDetalhe.setOnClickListener(null);
        materialImagemDetalhe.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.sem_image_liberacao_acesso));
        materialCodigoDetalhe.setText(Util.stringBuilder(materialEmprestimo.getNumeroMaterial()));
        // The status supplies both the string resource for the text and the color resource for its
        // tint.
        materialStatusDetalhe.setText(materialEmprestimo.getStatus().getNomeId());
        materialStatusDetalhe.setTextColor(ContextCompat.getColor(this, materialEmprestimo.getStatus().getCorId()));
        materialCondicaoUsoDetalhe.setText(materialEmprestimo.getCondicaoUso().getNomeId());
        materialLocalRetiradaDetalhe.setText(Util.stringBuilder(materialEmprestimo.getLocalizacao()));
        carregarInformacaoDaObservacao();
        materialDescricaoDetalhe.setText(Util.stringBuilder(materialEmprestimo.getDescricao()));
        // A photo is loaded only for a non-null, non-empty name, which is appended to the bucket
        // base address; the click handler passes the name and that same base so the full image can
        // be opened.
        if (materialEmprestimo.getNomeFoto() != null && !materialEmprestimo.getNomeFoto().isEmpty()) {
            String urlImagem = "https://materials-bucket.example/".concat(materialEmprestimo.getNomeFoto());
            new DisplayUtil().displayComLoadPadrao(null, urlImagem, materialImagemDetalhe);
            materialImagemDetalhe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the field at click time, so after an edit the handler uses the current
                    // material rather than the one shown when it was set.
                    new DisplayUtil().carregarImagem(view.getContext(), materialEmprestimo.getNomeFoto(), "https://materials-bucket.example/");
                }
            });
        }
    }

    /**
     * Both views are hidden and cleared before choosing, so switching between HTML and plain text
     * across renders leaves no stale content; a null observation goes to the plain-text branch.
     */
    private void carregarInformacaoDaObservacao(){
        materialObservacao.setVisibility(View.GONE);
        webViewMaterialObservacao.setVisibility(View.GONE);
        webViewMaterialObservacao.setHtmlText("");
        materialObservacao.setText(null);
        if (materialEmprestimo.getObservacao() != null && Util.hasHTML(materialEmprestimo.getObservacao(), true)){
            webViewMaterialObservacao.setHtmlText(materialEmprestimo.getObservacao());
        } else {
            materialObservacao.setVisibility(View.VISIBLE);
            materialObservacao.setText(Util.stringBuilder(materialEmprestimo.getObservacao()));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // The menu is built only with the GER_MATERIAL_EMPRESTIMO permission and a loaded
        // material; on the id path the material is still null at first, and resultado calls
        // invalidateOptionsMenu so the menu is rebuilt once it arrives.
        if (Util.possuiPermissoes(this, new ArrayList<>(Collections.singletonList(MaterialEmprestimoFuncionalidade.GER_MATERIAL_EMPRESTIMO))) && materialEmprestimo != null) {
            getMenuInflater().inflate(R.menu.menu_card_material_emprestimo, menu);
            new MaterialMenuUtil().configurarMenu(menu, materialEmprestimo);
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 102 is handled, which emprestarMaterial, receberMaterial and editarMaterial
        // all use; results from notificarSolicitante come back under 105 and are ignored here.
        if (resultCode == RESULT_OK && data != null && requestCode == 102){
            if (data.hasExtra("MATERIAL_EXTRA_KEY") && data.hasExtra("ITEM_ACOES_EXTRA")){
                ItemAcoes acao = data.getParcelableExtra("ITEM_ACOES_EXTRA");
                MaterialEmprestimo materialEditado = data.getParcelableExtra("MATERIAL_EXTRA_KEY");
                // Only an EDITADO action with a non-null material replaces the shown data.
                if (acao != null && materialEditado != null && acao.equals(ItemAcoes.EDITADO)){
                    houveEdicao = true;
                    materialEmprestimo = materialEditado;
                    setarDadosDoMaterialNaTela();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Without an edit no result is set, so the caller receives Android's default
        // RESULT_CANCELED.
        if (houveEdicao){
            Intent intent = new Intent();
            Bundle extras = new Bundle();
            extras.putParcelable("ITEM_ACOES_EXTRA", ItemAcoes.EDITADO);
            extras.putParcelable("MATERIAL_EXTRA_KEY", materialEmprestimo);
            intent.putExtras(extras);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    private void configuraToolbar() {
        Toolbar toolbar = findViewById(us.zoom.sdksample.R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.detalhes_do_material_emprestimo));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed, so an edit is reported to the caller just as
        // with the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // Every other item is handed to MaterialMenuUtil together with this activity and the
        // current material.
        return new MaterialMenuUtil().opcaoMenuSelecao(this,this, item, materialEmprestimo);
    }

    private void findViews(){
        materialImagemDetalhe = findViewById(R.id.materialImagemDetalhe);
        materialDescricaoDetalhe = findViewById(R.id.materialDescricaoDetalhe);
        materialCodigoDetalhe = findViewById(R.id.materialCodigoDetalhe);
        materialStatusDetalhe = findViewById(R.id.materialStatusDetalhe);
        webViewMaterialObservacao = findViewById(R.id.webViewMaterialObservacao);
        materialCondicaoUsoDetalhe = findViewById(R.id.materialCondicaoUsoDetalhe);
        materialLocalRetiradaDetalhe = findViewById(R.id.materialLocalRetiradaDetalhe);
        materialObservacao = findViewById(R.id.materialObservacao);
    }

    @Override
    public void emprestarMaterial(MaterialEmprestimo materialEmprestimo) {
        abrirActivityMaterialAcoes(materialEmprestimo, MaterialEmprestimoAcoes.EMPRESTAR_MATERIAL, 102);
    }

    @Override
    public void receberMaterial(MaterialEmprestimo materialEmprestimo) {
        abrirActivityMaterialAcoes(materialEmprestimo, MaterialEmprestimoAcoes.RECEBER_MATERIAL, 102);
    }

    @Override
    public void notificarSolicitante(MaterialEmprestimo materialEmprestimo) {
        abrirActivityMaterialAcoes(materialEmprestimo, MaterialEmprestimoAcoes.NOTIFICAR_SOLICITANTE, 105);
    }

    /**
     * The request code decides whether onActivityResult will process what the opened activity
     * returns.
     */
    private void abrirActivityMaterialAcoes(MaterialEmprestimo materialEmprestimo, MaterialEmprestimoAcoes acao, int code) {
        Intent intent = new Intent(this, ActivityAcoesMaterial.class);
        Bundle params = new Bundle();
        params.putParcelable("TIPO_ACAO", acao);
        params.putParcelable("MATERIAL_EXTRA_KEY", materialEmprestimo);
        intent.putExtras(params);
        startActivityForResult(intent, code);
    }

    @Override
    public void editarMaterial(MaterialEmprestimo materialEmprestimo) {

        Intent intent = new Intent(this, CriarMaterialEmprestimoActivity.class);
        Bundle params = new Bundle();
        params.putParcelable("MATERIAL_EXTRA_KEY", materialEmprestimo);
        intent.putExtras(params);
        startActivityForResult(intent, 102);
    }

    @Override
    public void excluirMaterial(MaterialEmprestimo materialEmprestimo) {
        emprestimoController.excluirMaterial(materialEmprestimo);
    }

    @Override
    public void resultado(MaterialEmprestimo resultado, int codigoServico) {
        // Answer to a controller request: the returned material replaces the field, the screen is
        // redrawn and the menu is rebuilt for it.
        materialEmprestimo = resultado;
        setarDadosDoMaterialNaTela();
        invalidateOptionsMenu();
    }

    @Override
    public void itemExcluido(MaterialEmprestimo item, int codigoServico) {
        // Returns the deleted item with EXCLUIDO and closes this screen.
        Intent intent = new Intent();
        Bundle params = new Bundle();
        params.putParcelable("ITEM_ACOES_EXTRA", ItemAcoes.EXCLUIDO);
        params.putParcelable("MATERIAL_EXTRA_KEY", item);
        intent.putExtras(params);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void postRequest() {
        // Runs after controller requests and dismisses whichever progress bar is current.
        progressBarUtil.dismiss();
    }

    @Override
    public void falha(ErrorResponse errorResponse, int codigoServico) {
        // Any failure shows the error message and closes the screen, whether it came from the
        // lookup or a deletion.
        Toast.makeText(this, errorResponse.getMensagem(), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public Activity activity() {
        return this;
    }

    /**
     * The list and paging callbacks from the shared listener interfaces have nothing to do on a
     * single-item screen; ultimoElemento reports false.
     */
    @Override
    public void proximaPagina() {

    }

    @Override
    public void post(MaterialEmprestimo data) {

    }

    @Override
    public boolean ultimoElemento() {
        return false;
    }

    @Override
    public void resultado(List<MaterialEmprestimo> resultado, boolean ehUltimaPagina, int codigoServico) {

    }

    @Override
    public void totalDeSegmentos(TotalRegistros totalRegistros) {

    }
}
