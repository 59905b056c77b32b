/*
 * Shows the splash art and then decides where the app goes next: with no logged-in user it hands
 * straight to NavigationService, and otherwise it asks TermosDeUsoController whether terms of use
 * must be accepted. The controller answers through the UiControllerListener callbacks. When terms
 * must be shown, TermoUsoNovoActivity is opened for a result. An accepted result sends the
 * acceptance id and navigates on, and any other result closes the splash. The fetched terms
 * response is kept in a field and in the saved state, so a recreated splash does not fetch again.
 */
package br.com.galvodor.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import br.com.galvodor.R;
import br.com.galvodor.callback.TermosDeUsoCallback;
import br.com.galvodor.controllers.TermosDeUsoController;
import br.com.galvodor.controllers.UiControllerListener;
import br.com.galvodor.models.ErrorResponse;
import br.com.galvodor.models.TermosDeUsoReponse;
import br.com.galvodor.models.TotalRegistros;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.ComunidadesApp;
import br.com.galvodor.util.NavigationService;
import br.com.galvodor.util.UtilLogin;

import com.bumptech.glide.Glide;

import java.util.List;

public class SplashActivity extends BaseLoginActivity implements ActivityCompat.OnRequestPermissionsResultCallback, UiControllerListener<TermosDeUsoReponse> {

    public static final String REQUISICAO_NOTIFICACAO = "requisicao_notificacao";
    public static final String TERMOS_USO_KEY = "TERMOS_USO_KEY";

    private TermosDeUsoController termosDeUsoController;
    private TermosDeUsoReponse termosDeUsoReponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before irParaProximaTela because that method may call the controller; the null
        // guard means onResume reuses this instance and does not create a second one.
        controllerInitializer();
        Armazenamento.resetaListasUsuario(SplashActivity.this);
        setContentView(R.layout.activity_splash);
        ImageView imagemFundo = findViewById(R.id.splash_image_background);
        // Decodes the background at a fixed 1080x1920 pixel size instead of the image's own size.
        Glide.with(this).load(R.drawable.bg_login).override(1080,1920).into(imagemFundo);
        Resources recursos = getResources();
        TextView slogan = findViewById(R.id.splash_slogan);
        TextView empresa = findViewById(R.id.splash_empresa);
        slogan.setText(Html.fromHtml(recursos.getString(R.string.login_slogan)));
        empresa.setText(Html.fromHtml(recursos.getString(R.string.login_empresa)));
        // A tracker failure is swallowed so the splash still goes on to navigation.
        try {
            ((ComunidadesApp) getApplication()).sendTrackerScreenView("Splash");
        } catch (Exception e) {

        }
        // Recreated while the terms screen it opened is still on top: that screen's result goes on
        // from onActivityResult, so the terms are not fetched and shown again.
        termosDeUsoReponse = savedInstanceState != null ? savedInstanceState.getParcelable(TERMOS_USO_KEY) : null;
        if (termosDeUsoReponse == null || !termosDeUsoReponse.isExibeTermoUso()) {
            irParaProximaTela();
        }
    }

    private void controllerInitializer() {
        if (termosDeUsoController == null) {
            termosDeUsoController = new TermosDeUsoController(this);
            termosDeUsoController.inicializar();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored only once the controller has returned a response, so a splash recreated before
        // that gets null and checks again.
        if (termosDeUsoReponse != null) {
            outState.putParcelable(TERMOS_USO_KEY, termosDeUsoReponse);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        controllerInitializer();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code and grant results are ignored, so any permission answer just continues
        // the normal navigation.
        irParaProximaTela();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UtilLogin.REQUISICAO_TERMOUSO) {
            if (resultCode == Activity.RESULT_OK) {
                // The id can only be sent if the response survived, either from the callback or
                // from the saved state; navigation goes on either way.
                if (termosDeUsoReponse != null) {
                    termosDeUsoController.enviarAceiteTermoUso(termosDeUsoReponse.getIdTermoUso());
                }
                NavigationService.getInstancia().irParaProximaTela(this);
            } else {
                // Any result other than RESULT_OK, for example RESULT_CANCELED, closes the splash
                // instead of continuing.
                finish();
            }
        }
    }

    private void irParaProximaTela() {
        // Logged-out users never reach the terms check; it runs only for a stored session.
        if (!NavigationService.possuiUsuarioLogado(this)) {
            NavigationService.getInstancia().irParaProximaTela(this);
        } else {
            termosDeUsoController.validarTermosDeUso();
        }
    }

    @Override
    public Activity activity() {
        return this;
    }

    @Override
    public void resultado(List<TermosDeUsoReponse> resultado, boolean ehUltimaPagina, int tipoServico) {

    }

    @Override
    public void resultado(TermosDeUsoReponse resultado, int tipoServico) {
        // Only the fetch-terms service code is handled, so results for other services, such as an
        // acceptance call, do nothing here.
        if (tipoServico == TermosDeUsoCallback.TipoServico.BUSCAR_TERMOS_DE_USO.codigo) {
            // Kept so onActivityResult can send this id and onSaveInstanceState can persist it.
            termosDeUsoReponse = resultado;
            if (!resultado.isExibeTermoUso()) {
                NavigationService.getInstancia().irParaProximaTela(this);
            } else {
                Intent termoIntent = new Intent(this, TermoUsoNovoActivity.class);
                termoIntent.putExtra("idTermoUso", resultado.getIdTermoUso());
                // False means agreement mode: the terms screen shows its agree button and ignores
                // Back.
                termoIntent.putExtra(TermoUsoNovoActivity.TERMO_LEITURA, false);
                startActivityForResult(termoIntent, UtilLogin.REQUISICAO_TERMOUSO);
            }
        }
    }

    @Override
    public void totalDeSegmentos(TotalRegistros totalRegistros) {

    }

    @Override
    public void postRequest() {

    }

    @Override
    public void itemExcluido(TermosDeUsoReponse item, int tipoServico) {

    }

    @Override
    public void falha(ErrorResponse errorResponse, int tipoServico) {
        // A failed terms fetch does not block the user; it navigates on as if no terms were
        // pending.
        if (tipoServico == TermosDeUsoCallback.TipoServico.BUSCAR_TERMOS_DE_USO.codigo) {
            NavigationService.getInstancia().irParaProximaTela(this);
        }
    }


}
