/*
 * Checks and requests runtime permissions for an Activity, and shows an AlertDialog before any
 * request. The single-permission overload always asks once the user taps OK. The array overload
 * decides for each permission whether to explain and then ask, or to point the user to the app's
 * settings screen. MostrarMensagem supplies the dialog text, and requestCode is passed through so
 * the activity can match the answer in onRequestPermissionsResult.
 */
package br.com.galvodor.util;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import br.com.galvodor.R;

public class Permission {



    public static boolean VerificaPermissao(Activity context, String permissao) {
        return ContextCompat.checkSelfPermission(context, permissao) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Does nothing when the permission is already granted. Otherwise the request waits for the OK
     * button, so closing the dialog any other way leaves the permission unrequested.
     */
    public static void SolicitaPermissao(final Activity activity, final String permissao, final int requestCode){
        if (!VerificaPermissao(activity, permissao)) {

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            builder.setMessage(MostrarMensagem(permissao))

                    .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissao)) {
                                ActivityCompat.requestPermissions(activity, new String[]{permissao}, requestCode);
                            } else {
                                ActivityCompat.requestPermissions(activity, new String[]{permissao}, requestCode);
                            }
                        }
                    });
            builder.create().show();

        }
    }

    public static void SolicitaPermissao(final Activity activity, final String[] permissao, final int requestCode){

        // Each permission still missing gets its own dialog, so several missing permissions open
        // several dialogs, each dealing only with its own permission.
        for (int i = 0;i < permissao.length;i++) {
            if (!VerificaPermissao(activity, permissao[i])) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissao[i])) {
                    // Copied into a final local because the anonymous listener cannot capture the
                    // changing loop index.
                    final int indice = i;

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                    builder.setMessage(MostrarMensagem(permissao[i]))

                            .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivityCompat.requestPermissions(activity, new String[]{permissao[indice]}, requestCode);
                                }
                            });
                    builder.create().show();
                } else {

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(R.string.alerta_app_sem_permissao)
                            .setPositiveButton(R.string.popup_confirmacao, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    AppInfo.showInstalledAppDetails(activity);
                                }
                            });
                    builder.setNegativeButton(activity.getString(R.string.popup_rejeicao), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        }
    }

    /**
     * Maps storage read, storage write and camera to their own message and any other permission to
     * a generic one. The result is a string resource id, not text.
     */
    public static int MostrarMensagem(String permissao){
        int mensagem;
        switch (permissao){
            case Manifest.permission.READ_EXTERNAL_STORAGE :
                mensagem = R.string.mensagem_permissao_leitura;
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE :
                mensagem = R.string.mensagem_permissao_escrita;
                break;
            case Manifest.permission.CAMERA :
                mensagem = R.string.mensagem_permissao_camera;
                break;
            default:
                mensagem = R.string.mensagem_permissao_padrao;
        }
        return mensagem;
    }
}
