/*
 * Shows a custom warning dialog built from one of two layouts, with an OK button, an optional
 * cancel button and a close icon. Every public simplesDialog overload only resolves string
 * resource ids through the activity and forwards to showDialogSimples, passing null for the parts
 * it lacks. A null title becomes the aviso string, null OK text keeps the layout's own label, and
 * null cancel text hides the cancel button. Listener callbacks run before the dialog is dismissed,
 * and the dialog is shown only while the activity is not finishing.
 */
package br.com.galvodor.util;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import br.com.galvodor.R;

import java.lang.ref.WeakReference;

public class AlertDialogUtil {

    /**
     * Optional click callbacks; onCancelarClick fires for both the cancel button and the close
     * icon.
     */
    public interface SimplesDialogListener {
        void onOkClick();

        void onCancelarClick();
    }

    public static void simplesDialog(Activity activity, String titulo, String mensagem, SimplesDialogListener listener) {
        showDialogSimples(activity, false, titulo, mensagem, null, null, listener);
    }

    public static void simplesDialog(Activity activity, boolean botoesNaVertical, String titulo, String mensagem,
                                     SimplesDialogListener listener) {
        showDialogSimples(activity, botoesNaVertical, titulo, mensagem, null, null, listener);
    }

    public static void simplesDialog(Activity activity, String titulo, String mensagem) {
        showDialogSimples(activity, false, titulo, mensagem, null, null, null);
    }

    public static void simplesDialog(Activity activity, boolean botoesNaVertical, String titulo, String mensagem) {
        showDialogSimples(activity, botoesNaVertical, titulo, mensagem, null, null, null);
    }

    public static void simplesDialog(Activity activity, String mensagem) {
        showDialogSimples(activity, false, null, mensagem, null, null, null);
    }

    public static void simplesDialog(Activity activity, boolean botoesNaVertical, String mensagem) {
        showDialogSimples(activity, botoesNaVertical, null, mensagem, null, null, null);
    }

    /**
     * Resource-id overloads call getString first, so an invalid id throws
     * Resources.NotFoundException before any dialog is built.
     */
    public static void simplesDialog(Activity activity, int titulo, int mensagem) {
        showDialogSimples(activity, false, activity.getString(titulo), activity.getString(mensagem),
                null, null, null);
    }

    public static void simplesDialog(Activity activity, boolean botoesNaVertical, int titulo, int mensagem) {
        showDialogSimples(
                activity,
                botoesNaVertical,
                activity.getString(titulo),
                activity.getString(mensagem),
                null,
                null,
                null
        );
    }

    public static void simplesDialog(Activity activity, int mensagem) {
        showDialogSimples(activity, false, null, activity.getString(mensagem), null, null, null);
    }

    public static void simplesDialog(Activity activity, boolean botoesNaVertical, int mensagem) {
        showDialogSimples(
                activity,
                botoesNaVertical,
                null,
                activity.getString(mensagem),
                null,
                null,
                null
        );
    }

    public static void simplesDialog(Activity activity, int titulo, int mensagem, int okButtonTextId,
                                     int cancelarButtonTextId, SimplesDialogListener listener) {
        showDialogSimples(activity, false, activity.getString(titulo), activity.getString(mensagem),
                activity.getString(okButtonTextId), activity.getString(cancelarButtonTextId), listener);
    }

    public static void simplesDialog(Activity activity, boolean botoesNaVertical, int titulo, int mensagem,
                                     int okButtonTextId, int cancelarButtonTextId, SimplesDialogListener listener) {
        showDialogSimples(
                activity,
                botoesNaVertical,
                activity.getString(titulo),
                activity.getString(mensagem),
                activity.getString(okButtonTextId),
                activity.getString(cancelarButtonTextId),
                listener
        );
    }

    public static void simplesDialog(Activity activity, int mensagem, final SimplesDialogListener listener) {
        showDialogSimples(activity, false, null, activity.getString(mensagem), null, null, listener);
    }

    public static void simplesDialog(Activity activity, boolean botoesNaVertical, int mensagem,
                                     final SimplesDialogListener listener) {
        showDialogSimples(activity, botoesNaVertical, null, activity.getString(mensagem), null, null, listener);
    }

    /**
     * Unlike the String-title variants, this overload and the next always use the aviso string as
     * title.
     */
    public static void simplesDialog(Activity activity, String mensagem, String okButtonText, String cancelarButtonText, final SimplesDialogListener listener) {
        showDialogSimples(
                activity,
                false,
                activity.getString(R.string.aviso),
                mensagem,
                okButtonText,
                cancelarButtonText,
                listener
        );
    }

    public static void simplesDialog(Activity activity, boolean botoesNaVertical, String mensagem, String okButtonText,
                                     String cancelarButtonText, final SimplesDialogListener listener) {
        showDialogSimples(
                activity,
                botoesNaVertical,
                activity.getString(R.string.aviso),
                mensagem,
                okButtonText,
                cancelarButtonText,
                listener
        );
    }

    public static void simplesDialog(Activity activity, String titulo, String mensagem, String okButtonText,
                                     String cancelarButtonText, final SimplesDialogListener listener) {
        showDialogSimples(activity, false, titulo, mensagem, okButtonText, cancelarButtonText, listener);
    }

    private static void showDialogSimples(Activity activity, boolean botoesNaVertical, String titulo, String mensagem,
                                          String okButtonText, String cancelarButtonText, final SimplesDialogListener listener) {
        // Read only in the final check before show.
        WeakReference<Activity> myWeakReference = new WeakReference<>(activity);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);

        // botoesNaVertical only picks the layout, so both layouts need the same view ids; a
        // missing id makes findViewById return null and the following setText or
        // setOnClickListener throws.
        int layout = botoesNaVertical ? R.layout.dialog_informar_erro_vertical : R.layout.dialog_informar_erro;

        View view = inflater.inflate(layout, null);
        TextView textViewTitulo = view.findViewById(R.id.gc_dialog_informar_erro_title);
        textViewTitulo.setText(titulo == null ? activity.getString(R.string.aviso) : titulo);
        TextView textViewMensagem = view.findViewById(R.id.gc_dialog_informar_erro_message_text_view);

        TextView botaoOk = view.findViewById(R.id.dialogBottonOk);

        if (okButtonText != null) {
            botaoOk.setText(okButtonText);
        }

        TextView botaoCancelar = view.findViewById(R.id.dialogBottonCancelar);
        // Hidden by default and made visible only when cancel text is given, so overloads that
        // pass a listener but no button texts show a single OK button.
        botaoCancelar.setVisibility(View.GONE);

        if (cancelarButtonText != null) {
            botaoCancelar.setVisibility(View.VISIBLE);
            botaoCancelar.setText(cancelarButtonText);
        }
        textViewMensagem.setText(mensagem);

        builder.setView(view);

        final AlertDialog dialog = builder.create();

        // With a null listener a click only dismisses the dialog.
        botaoOk.setOnClickListener((View v) -> {
            if (listener != null) {
                listener.onOkClick();
            }
            dialog.dismiss();
        });
        botaoCancelar.setOnClickListener((View v) -> {
            if (listener != null) {
                listener.onCancelarClick();
            }
            dialog.dismiss();
        });
        // The close icon counts as a cancel: it calls onCancelarClick, not onOkClick.
        view.findViewById(R.id.gc_dialog_informar_erro_close_dialog).setOnClickListener(
                (View v) -> {
                    if (listener != null) listener.onCancelarClick();
                    dialog.dismiss();
                }

        );

        // With back press and outside touches disabled, the user can close the dialog only through
        // OK, cancel or the close icon.
        dialog.setCancelable(false);

        // When the activity is gone or finishing, the dialog is dropped with an error log instead
        // of being attached to a dying window, and no listener method is ever called.
        if (myWeakReference.get() != null && !myWeakReference.get().isFinishing()) {
            dialog.show();
        } else {
            Log.e("OUT_OF_ACTIVITY", "Activity não está mais ativa!");
        }
    }
}
