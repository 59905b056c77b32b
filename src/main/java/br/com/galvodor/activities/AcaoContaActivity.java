/*
 * Handles an account-action link opened with this activity: the link's full URI is sent through
 * AcaoContaApi, and the result decides which fragment fills the container. A result that reports
 * both success and a validated email shows either the account-activated screen or the
 * change-password screen, which gets the returned reset token. A failed result, a server error and
 * a timeout all show the same non-cancelable alert, whose OK button closes the activity.
 * postRequest hides the loading view.
 */
package br.com.galvodor.activities;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import br.com.galvodor.R;
import br.com.galvodor.fragments.AlterarSenhaFragment;
import br.com.galvodor.fragments.ContaAtivadaFragment;
import br.com.galvodor.models.AcaoConta;
import br.com.galvodor.services.AcaoContaApi;
import br.com.galvodor.services.RequestInterceptor;

public class AcaoContaActivity extends AppCompatActivity {

    private View loadingView;
    private FrameLayout fragmentoContainer;

    private void findViews() {
        loadingView = findViewById(R.id.loading_layout);
        fragmentoContainer = findViewById(R.id.fragment_acao_conta_container);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acao_conta);
        findViews();

        final AcaoContaApi acaoContaApi = new AcaoContaApi(this);
        final Uri uri = getIntent().getData();

        // When the launching intent carries no data URI, no request is made.
        if (uri != null) {
            acaoContaApi.acaoContaRequest(uri.toString(), new RequestInterceptor<AcaoConta>(this) {

                @Override
                public void onSuccess(AcaoConta resultado) {
                    // Both flags must be true. Then senhaGerada picks the screen: 0 shows
                    // ContaAtivadaFragment, and 1 shows AlterarSenhaFragment with the token from
                    // the response.
                    if (resultado.getSucesso() && resultado.getEmailValidado()) {
                        if (resultado.getSenhaGerada() == 0) {
                            mostrarFragmento(new ContaAtivadaFragment());
                        }
                        else if (resultado.getSenhaGerada() == 1) {
                            mostrarFragmento(AlterarSenhaFragment.getInstance(resultado.getTokenEsqueciSenha()));
                        }
                    }
                    else {
                        exibirAlertaFalha();
                    }
                }

                @Override
                public void onError(int code, String error) {
                    exibirAlertaFalha();
                }

                @Override
                public void onTimeOut(String erro) {
                    exibirAlertaFalha();
                }

                @Override
                public void postRequest() {
                    loadingView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Makes the container visible before replacing its content. The fragment's simple class name
     * serves as the transaction tag.
     */
    private void mostrarFragmento(Fragment fragmento) {
        fragmentoContainer.setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_acao_conta_container, fragmento, fragmento.getClass().getSimpleName())
                .commit();
    }

    /**
     * The dialog can't be dismissed by the back key or by touching outside it, so OK is the only
     * way out, and OK finishes the activity.
     */
    public void exibirAlertaFalha() {
        AlertDialog alerta = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage(R.string.alerta_tentar_novamente_erro_corpo)
                .setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).create();
        alerta.show();
    }

}
