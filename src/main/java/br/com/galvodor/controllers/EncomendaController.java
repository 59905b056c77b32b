/*
 * Launches the parcel screens for retrieval, editing, cancellation and detail from a caller
 * Activity, and runs the notify flow in place through a confirmation dialog and EncomendaApi. The
 * retrieval, edit, cancel and for-result detail launches each use a different request code, so the
 * caller's onActivityResult can tell them apart. The class holds no fields; each method works only
 * on its arguments.
 */
package br.com.galvodor.controllers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import br.com.galvodor.R;
import br.com.galvodor.activities.ActivityCancelarEncomenda;
import br.com.galvodor.activities.ActivityCriarEncomenda;
import br.com.galvodor.activities.ActivityRetirarEncomenda;
import br.com.galvodor.activities.DescricaoEncomendaActivity;
import br.com.galvodor.models.Empresa;
import br.com.galvodor.models.Encomenda;
import br.com.galvodor.models.ErrorResponse;
import br.com.galvodor.services.EncomendaApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.Util;

public class EncomendaController {

    public void retirarEncomenda(Encomenda encomenda, Activity activity) {
        Intent intent = new Intent(activity, ActivityRetirarEncomenda.class);
        intent.putExtra("id_encomenda", encomenda.getIdEncomenda());
        activity.startActivityForResult(intent, 28);
    }

    /**
     * Nothing is sent until the user confirms; the "no" button only dismisses the dialog.
     */
    public void notificarEncomenda(final Encomenda encomendaNotificar, final Activity activity) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_notificar_encomenda, null, false);
        final AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setView(view)
                .create();
        view.findViewById(R.id.buttonNao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        view.findViewById(R.id.buttonSim).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enviarNotificacaoEncomenda(encomendaNotificar, alertDialog, activity);
            }
        });
        alertDialog.show();
    }

    /**
     * Hides rather than dismisses, so the same dialog can reappear when postRequest shows it again
     * after the request; onSuccess dismisses it and confirms with a toast that uses the dialog's
     * context.
     */
    private void enviarNotificacaoEncomenda(Encomenda encomenda, final AlertDialog alertDialog, Activity activity) {
        alertDialog.hide();
        // The client group and company ids sent with the notification are read from the stored
        // company.
        Empresa empresa = Armazenamento.obterEmpresa(activity);
        EncomendaApi encomendaApi = new EncomendaApi(activity);
        encomendaApi.notificarEncomenda(encomenda, empresa.getIdClienteGroup(),
                empresa.getIdEmpresa(), new RequestInterceptor<Encomenda>(activity) {
                    @Override
                    public void postRequest() {
                        alertDialog.show();
                    }

                    @Override
                    public void onSuccess(Encomenda resultado) {
                        alertDialog.dismiss();
                        Toast.makeText(alertDialog.getContext(), R.string.encomenda_notificacao_enviada_com_sucesso, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public void editarEncomenda(final Encomenda encomendaSelecionada, final Activity activity) {
        // When the observation contains HTML, the user must confirm before the edit screen opens;
        // otherwise it opens at once.
        boolean hasHtml = Util.hasHTML(encomendaSelecionada.getObservacao(), true);
        if (hasHtml) {
            Util.criarAlertaOkCallback(activity,
                    activity.getString(R.string.encomenda_pergunta_editar_encomenda),
                    activity.getString(R.string.encomanda_editar_sem_formatacao),
                    R.string.popup_confirmacao, R.string.popup_rejeicao,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            abrirEdicao(encomendaSelecionada, activity);
                        }
                    });
        } else {
            abrirEdicao(encomendaSelecionada, activity);
        }
    }

    private void abrirEdicao(Encomenda encomenda, Activity activity) {
        Intent intent = new Intent(activity, ActivityCriarEncomenda.class);
        intent.putExtra("id_encomenda", encomenda.getIdEncomenda());
        activity.startActivityForResult(intent, 27);
    }

    public void cancelarEncomenda(Encomenda encomenda, Activity activity) {
        Intent intent = new Intent(activity, ActivityCancelarEncomenda.class);
        intent.putExtra("id_encomenda", encomenda.getIdEncomenda());
        activity.startActivityForResult(intent, 29);
    }

    /**
     * The whole Encomenda is serialized into the bundle, while the other screens receive only its
     * id; shouldStartForResult chooses between request code 30 and a plain launch.
     */
    public void detalheEncomenda(Encomenda encomenda, Activity activity, boolean shouldStartForResult) {
        Intent intent = new Intent(activity, DescricaoEncomendaActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("ENCOMENDA_KEY", encomenda);
        intent.putExtras(bundle);
        if (shouldStartForResult) {
            activity.startActivityForResult(intent, 30);
        } else {
            activity.startActivity(intent);
        }
    }

    public void falha(ErrorResponse erroBackend, Activity activity) {
        // Shows nothing when the error or its message is null.
        if (erroBackend != null && erroBackend.getMensagem() != null) {
            Toast.makeText(activity, erroBackend.getMensagem(), Toast.LENGTH_LONG).show();
        }
    }
}
