package br.com.galvodor.activities;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import br.com.galvodor.interfaces.FluxoLoginInterface;
import br.com.galvodor.util.NavigationService;

/**
 * Common base of the screens of the sign-in flow (splash, identifiers, profile choice). NavigationService
 * casts the screen it runs on to FluxoLoginInterface when a load fails: the alert offers to retry the
 * flow from this screen or to give up, which closes it.
 */
public abstract class BaseLoginActivity extends AppCompatActivity implements FluxoLoginInterface {

    @Override
    public void mostrarAlertaTentarNovamente(int titulo, int mensagem, int textoBotaoAlertaPositivo, int textoBotaoAlertaNegativo) {
        new AlertDialog.Builder(this)
                .setTitle(titulo)
                .setMessage(mensagem)
                .setCancelable(false)
                .setPositiveButton(textoBotaoAlertaPositivo, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        tentarNovamenteRequest();
                    }
                })
                .setNegativeButton(textoBotaoAlertaNegativo, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        cancelarAlerta();
                    }
                })
                .create()
                .show();
    }

    @Override
    public void tentarNovamenteRequest() {
        NavigationService.getInstancia().irParaProximaTela(this);
    }

    @Override
    public void cancelarAlerta() {
        NavigationService.getInstancia().dismissProgress();
        finish();
    }
}
