/*
 * Builds, without showing, a non-cancelable loading AlertDialog from the alert_dialog_loading
 * layout, with an optional message taken from a string resource. The caller must show and dismiss
 * it.
 */
package com.solvatix.consultas.ui.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.solvatix.consultas.R;

public class LoadingAlertDialog {

    public static AlertDialog newLoadingAlert(Context context) {
        return newLoadingAlert(context,null);
    }

    public static AlertDialog newLoadingAlert(Context context, Integer mensagemId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View viewLoadingDialog = LayoutInflater.from(context).inflate(R.layout.alert_dialog_loading, null);
        builder.setCancelable(false);
        // A null id keeps the message text defined in the layout.
        if(mensagemId != null){
            ((TextView) viewLoadingDialog.findViewById(R.id.alert_dialog_loading_message_text_view)).setText(mensagemId);
        }
        builder.setView(viewLoadingDialog);
        return builder.create();
    }
}
