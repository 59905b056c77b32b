/*
 * Builds and shows a custom AlertDialog from the gc_dialog_informar_erro layout. Every public
 * simplesDialog overload resolves resource ids to strings and fills in defaults, then delegates to
 * the eight-argument showDialogSimples. That method sets the title, message, alignment and buttons
 * and wires clicks to the optional OnClick listener. It shows the dialog only while the activity
 * is not finishing.
 */
package com.solvatix.consultas.ui.util;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.solvatix.consultas.R;

import java.lang.ref.WeakReference;

public class GCAlertDialogUtil {

    public static void simplesDialog(Activity activity, String titulo, String mensagem, OnClick listener) {
        showDialogSimples(activity, titulo, mensagem, null, null, listener);
    }

    /**
     * Int parameters here and in the other overloads are string resource ids resolved through the
     * activity.
     */
    public static void simplesDialog(Activity activity, int titulo, int mensagem, OnClick listener) {
        showDialogSimples(activity, activity.getString(titulo), activity.getString(mensagem), null, null, listener);
    }

    public static void simplesDialog(Activity activity, String titulo, String mensagem) {
        showDialogSimples(activity, titulo, mensagem, null, null, null);
    }

    /**
     * Centers the message text. selectableMessage lets the user select and copy it.
     */
    public static void simplesDialogCenterMessage(Activity activity, String titulo, String mensagem,boolean selectableMessage) {
        showDialogSimples(activity, titulo, mensagem, null, null,View.TEXT_ALIGNMENT_CENTER, selectableMessage, null);
    }

    public static void simplesDialogCenterMessage(Activity activity, String titulo, String mensagem) {
        showDialogSimples(activity, titulo, mensagem, null, null,View.TEXT_ALIGNMENT_CENTER, false, null);
    }

    public static void simplesDialog(Activity activity, String mensagem) {
        showDialogSimples(activity, null, mensagem, null, null, null);
    }

    public static void simplesDialog(Activity activity, int titulo, int mensagem) {
        showDialogSimples(activity, activity.getString(titulo), activity.getString(mensagem), null, null, null);
    }

    public static void simplesDialog(Activity activity, int mensagem) {
        showDialogSimples(activity, null, activity.getString(mensagem), null, null, null);
    }

    public static void simplesDialog(Activity activity, int titulo, int mensagem, int okButton, int cancelarButton, OnClick listener) {
        showDialogSimples(activity, activity.getString(titulo), activity.getString(mensagem), activity.getString(okButton), activity.getString(cancelarButton), listener);
    }

    public static void simplesDialog(Activity activity, int mensagem, final OnClick listener) {
        showDialogSimples(activity, null, activity.getString(mensagem), null, null, listener);
    }

    /**
     * No title is given, so the title is taken from gc_aviso.
     */
    public static void simplesDialog(Activity activity, String mensagem,
                                     String okButton, String cancelarButton, final OnClick listener) {
        showDialogSimples(activity, activity.getString(R.string.gc_aviso), mensagem, okButton, cancelarButton, listener);
    }

    public static void simplesDialog(Activity activity, String titulo, String mensagem,
                                     String okButton, String cancelarButton, final OnClick listener) {
        showDialogSimples(activity, titulo, mensagem, okButton, cancelarButton, listener);
    }

    private static void showDialogSimples(Activity activity, String titulo, String mensagem, String okButton, String cancelarButton, final OnClick listener) {
        // Default alignment is text start and the message is not selectable.
        showDialogSimples(activity, titulo, mensagem, okButton, cancelarButton, View.TEXT_ALIGNMENT_TEXT_START, false, listener);
    }

    private static void showDialogSimples(Activity activity, String titulo, String mensagem, String okButton, String cancelarButton, int textAlignment, boolean selectableMessage, final OnClick listener) {
        WeakReference<Activity> reference = new WeakReference<Activity>(activity);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.gc_dialog_informar_erro, null);
        ((TextView) view.findViewById(R.id.gc_dialog_informar_erro_title)).setText(titulo == null ? activity.getString(R.string.gc_aviso) : titulo);

        TextView textViewMessage = view.findViewById(R.id.gc_dialog_informar_erro_message_text_view);
        textViewMessage.setTextAlignment(textAlignment);
        textViewMessage.setTextIsSelectable(selectableMessage);

        TextView okButtonView = view.findViewById(R.id.gc_dialog_informar_erro_botton_ok);
        // A null okButton keeps the label defined in the layout.
        if (okButton != null) {
            okButtonView.setText(okButton);
        }
        TextView cancelarButtonView = view.findViewById(R.id.gc_dialog_informar_erro_button_cancelar);
        // The cancel button is hidden by default and appears only when a label is passed, so
        // dialogs that omit it have just one button.
        cancelarButtonView.setVisibility(View.GONE);
        if (cancelarButton != null) {
            cancelarButtonView.setVisibility(View.VISIBLE);
            cancelarButtonView.setText(cancelarButton);
        }
        textViewMessage.setText(mensagem);
        builder.setView(view);
        // The dialog is created before the click listeners are set, because each listener captures
        // it to dismiss it.
        AlertDialog dialog = builder.create();
        okButtonView.setOnClickListener(v -> {
            // The listener is called before dismiss, and a null listener makes the buttons only
            // close the dialog.
            if (listener != null) {
                listener.onOkClick();
            }
            dialog.dismiss();
        });
        cancelarButtonView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancelarClick();
            }
            dialog.dismiss();
        });
        // The close icon behaves like the cancel button and calls onCancelarClick.
        view.findViewById(R.id.gc_dialog_informar_erro_close_dialog).setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancelarClick();
            }
            dialog.dismiss();
        });
        // Back and outside taps do not close the dialog, so it closes only through the three
        // handlers above.
        dialog.setCancelable(false);
        // Showing a dialog for a finishing activity would fail, so that case is logged and nothing
        // is shown.
        if (reference.get() == null || reference.get().isFinishing()) {
            Log.e("OUT_OF_ACTIVITY", "Activity não está mais ativa!");
        } else {
            dialog.show();
        }
    }

    /**
     * Callbacks for the dialog's buttons. onCancelarClick also covers the close icon.
     */
    public interface OnClick {
        void onOkClick();
        void onCancelarClick();
    }

}
