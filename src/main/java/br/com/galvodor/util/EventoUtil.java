/*
 * Gates editing and cancelling of calendar events behind a permission check and, for recurring
 * events, asks whether the action covers the whole series or only this occurrence, handing the
 * choice back through EventoDelegate. It also pulls links out of event text. openAppURL clears the
 * shared static listFinal, getIntents fills it through getURLs and getURLsInsideURL, and the last
 * URL collected becomes a view intent shown in a chooser. haveURLsValid checks text for a usable
 * link without touching that list.
 */
package br.com.galvodor.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import br.com.galvodor.R;
import br.com.galvodor.models.ItemListaEvento;

import com.linkedin.urls.Url;
import com.linkedin.urls.detection.UrlDetector;
import com.linkedin.urls.detection.UrlDetectorOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe Util para funções
 * envolvendo a manipulação de eventos
 */
public class EventoUtil {

    /**
     * Shared static accumulator of every URL found by getURLs and getURLsInsideURL. Only
     * openAppURL clears it, so calling getURLs or getIntents directly appends to whatever an
     * earlier call left. getURLs returns this same list instance.
     */
    private static final List<String> listFinal = new ArrayList<>();

    /**
     * A null event is ignored silently. A user without edit rights for the event's creator role
     * gets a simple dialog and nothing else. Otherwise mostrarAlerta chooses between this
     * occurrence and the whole series.
     */
    public static void editarEvento(ItemListaEvento dadosEvento, EventoDelegate delegate) {
        if (dadosEvento == null)
            return;

        if (!Util.temPermissaoEditar(delegate.getActivityAtual(), dadosEvento.getIdPapelCriacao())) {
            AlertDialogUtil.simplesDialog(delegate.getActivityAtual(), R.string.segundavia_titulo_dialogo, R.string.calendarioDeEventos_voce_nao_pode_editar);
            return;
        }

        mostrarAlerta(dadosEvento, R.string.editar_evento_recorrentes, R.string.mensagem_editacao_evento_recorrente, true, delegate);
    }

    /**
     * Same null and permission guard as editarEvento, but with the cancel texts and editadoEvento
     * set to false.
     */
    public static void cancelarEvento(ItemListaEvento dadosEvento, EventoDelegate delegate) {
        if (dadosEvento == null)
            return;

        if (!Util.temPermissaoEditar(delegate.getActivityAtual(), dadosEvento.getIdPapelCriacao())) {
            AlertDialogUtil.simplesDialog(delegate.getActivityAtual(), R.string.segundavia_titulo_dialogo, R.string.calendarioDeEventos_voce_nao_pode_cancelar);
            return;
        }

        mostrarAlerta(dadosEvento, R.string.cancelar_evento_recorrentes, R.string.mensagem_cancelar_evento_recorrente, false, delegate);
    }

    /**
     * editadoEvento picks the delegate pair the choice maps to: true gives editarEventosRecorrente
     * or editarApenasEsteEvento, and false gives cancelarTodosOsEventos or
     * cancelarApenasEstesEvento.
     */
    private static void mostrarAlerta(ItemListaEvento dadosEvento, int titulo, int mensagem, boolean editadoEvento, EventoDelegate delegate) {

        // A non-recurring event has a single occurrence, so the dialog is skipped and the
        // single-event action runs at once.
        if (dadosEvento.getRecorrencia() == null) {
            if (editadoEvento) {
                delegate.editarApenasEsteEvento(dadosEvento);
            } else {
                delegate.cancelarApenasEstesEvento(dadosEvento);
            }
            return;
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(delegate.getActivityAtual());
        View customLayout = LayoutInflater.from(delegate.getActivityAtual()).inflate(R.layout.dialog_evento_acoes, null);
        alert.setView(customLayout);
        AlertDialog dialog = alert.create();
        // Dismissing by back press, outside touch or the close view calls no delegate method, so
        // the event is left unchanged.
        dialog.setCancelable(true);

        customLayout.findViewById(R.id.gc_dialog_informar_erro_close_dialog).setOnClickListener(v -> dialog.dismiss());

        TextView dialogNovoEventoTitle = customLayout.findViewById(R.id.gc_dialog_informar_erro_title);
        dialogNovoEventoTitle.setText(titulo);

        TextView dialogNovoEventoDescricao = customLayout.findViewById(R.id.gc_dialog_informar_erro_message_text_view);
        dialogNovoEventoDescricao.setText(mensagem);

        Button botaoTodosEventos = customLayout.findViewById(R.id.dialogBottonTodosEventos);
        // Each button dismisses the dialog before calling the delegate, so any screen the delegate
        // opens starts with this dialog already closed.
        botaoTodosEventos.setOnClickListener(view -> {
            dialog.dismiss();
            if (editadoEvento) {
                delegate.editarEventosRecorrente(dadosEvento);
            } else {
                delegate.cancelarTodosOsEventos(dadosEvento);
            }
        });

        Button botaoEsteEvento = customLayout.findViewById(R.id.dialogBottonApenasEsteEvento);
        botaoEsteEvento.setOnClickListener(view -> {
            dialog.dismiss();
            if (editadoEvento) {
                delegate.editarApenasEsteEvento(dadosEvento);
            } else {
                delegate.cancelarApenasEstesEvento(dadosEvento);
            }
        });

        dialog.show();

    }

    public static void openAppURL(String url, Activity activity) {
        // Empties the shared list so that only URLs from this text are considered.
        listFinal.removeAll(listFinal);
        Intent intents = getIntents(url, activity);
        if (intents != null) {
            try {
                activity.startActivity(Intent.createChooser(intents, activity.getString(R.string.selecionar_opcao)));
            } catch (ActivityNotFoundException e) {
                AlertDialogUtil.simplesDialog(activity, R.string.erro_inesperado);
            }
        }
    }

    /**
     * Metódo retorna uma instancia de Intent para a última URL encontrada, <p>
     * ou null caso nenhum componente consiga abri-la
     **/
    public static Intent getIntents(String url, Activity activity) {
        try {
            List<String> urls = getURLs(url, activity);
            List<Intent> appsList = new ArrayList<>();
            for (String value : urls) {
                appsList.add(new Intent(Intent.ACTION_VIEW, Uri.parse(value)));
            }
            // With no URL found, get(-1) throws, and the catch below turns that into the
            // unexpected-error dialog and a null return. The loop that follows also ends on the
            // last intent, so the result is the intent for the last entry in listFinal.
            Intent appIntent = appsList.get(appsList.size() - 1);
            for (Intent intent : appsList) {
                appIntent = intent;
            }

            // The intent is returned only when an installed activity can handle it; otherwise the
            // method falls through to null without a dialog.
            if (appIntent.resolveActivity(activity.getPackageManager()) != null) {
                return appIntent;
            }
        } catch (Exception e) {
            e.printStackTrace();
            AlertDialogUtil.simplesDialog(activity, R.string.erro_inesperado);
        }
        return null;
    }


    /**
     * Parses the text as HTML, adding each detected URL and then whatever getURLsInsideURL finds
     * inside it. On any exception it shows the unexpected-error dialog and still returns the list,
     * which may be partly filled.
     */
    public static List<String> getURLs(String URL, Activity activity) {
        try {
            UrlDetector parser = new UrlDetector(URL, UrlDetectorOptions.HTML);
            List<Url> found = parser.detect();
            for (Url urlEncontrada : found) {
                // The text is HTML, so "&amp;" in a query stands for "&".
                String finalUrl = urlEncontrada.getFullUrl().replace("&amp;", "&");
                listFinal.add(finalUrl);
                getURLsInsideURL(finalUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AlertDialogUtil.simplesDialog(activity, R.string.erro_inesperado);
        }

        return listFinal;
    }

    /**
     * Método auxliar que procura por uma outra URL possivel caso essa
     * contenha dentro de outra URL
     **/
    public static void getURLsInsideURL(String s) {
        // Runs the detector again on one URL already found, so a link carried inside another is
        // added too. These inner URLs are added as detected, without the &amp; replacement, and no
        // deeper level is searched.
        UrlDetector parserAux = new UrlDetector(s, UrlDetectorOptions.HTML);
        List<Url> foundAux = parserAux.detect();
        for (Url urlInterna : foundAux) {
            String finalUrlAux = urlInterna.getFullUrl();
            listFinal.add(finalUrlAux);
        }
    }

    /**
     * Aqui valida se a mensagem contém alguma URL valida
     * @return true or false
     */
    public static boolean haveURLsValid(String mensagem, Activity activity) {
        boolean isURL = false;
        try {
            // Uses Default options rather than HTML and rebuilds each URL from scheme, host and
            // path only, so query and fragment never reach the HtmlTextUtil.IsValidUrl check. The
            // first URL that passes returns true; no URLs, or an exception, give false.
            UrlDetector parser = new UrlDetector(mensagem, UrlDetectorOptions.Default);
            List<Url> found = parser.detect();
            for (Url urlEncontrada : found) {
                String finalUrl = urlEncontrada.getScheme() + "://" + urlEncontrada.getHost() + urlEncontrada.getPath();
                isURL = HtmlTextUtil.IsValidUrl(finalUrl);
                if (isURL) {
                    return isURL;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isURL;
    }

    /**
     * Implemented by the screen that owns the event; getActivityAtual supplies the context for
     * permission checks, dialogs and layout inflation.
     */
    public interface EventoDelegate {
        void editarEventosRecorrente(ItemListaEvento evento);

        void editarApenasEsteEvento(ItemListaEvento evento);

        void cancelarTodosOsEventos(ItemListaEvento evento);

        void cancelarApenasEstesEvento(ItemListaEvento evento);

        Activity getActivityAtual();
    }

}
