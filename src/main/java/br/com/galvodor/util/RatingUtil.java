/*
 * Decides when to ask the user to rate the app and runs the rating dialogs, keeping all of its
 * state in the "Com21SharedPreferences" preferences. novaUtilizacaoDoApp counts launches and
 * stores a first-use deadline, and novoAgendamento sets a flag that
 * solicitaAvaliacaoPorAgendamento checks. exibirDialogoAvaliacao shows the star dialog only when
 * that deadline has passed, the count has reached 5 and the cooldown and version check allows it.
 * The chosen star count lives in the avaliacao field: onSelect writes it from RatingStarsAdapter,
 * and the button handlers and enviarAvaliacao read it. Each answer writes a new cooldown date and
 * the current version name, which podeSolicitarNovaAvaliacao compares on later calls.
 */
package br.com.galvodor.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.BuildConfig;
import br.com.galvodor.R;
import br.com.galvodor.adapters.RatingStarsAdapter;
import br.com.galvodor.models.AvaliacaoUsuario;
import br.com.galvodor.services.AvaliacaoAppApi;
import br.com.galvodor.services.RequestInterceptor;

import java.util.ArrayList;
import java.util.List;

import net.danlew.android.joda.JodaTimeAndroid;

/**
 * Implements RatingStarsAdapter.Delegate so that taps on a star in the dialog reach onSelect on
 * the same instance that owns the dialog's buttons and the avaliacao field.
 */
public class RatingUtil implements RatingStarsAdapter.Delegate {

    /**
     * Every preference read and write in this class uses this file name, so counters and dates are
     * shared by all instances created through build().
     */
    public final String SHARED_PREFERRENCES_NAME = "Com21SharedPreferences";

    /**
     * Holds the date from which podeSolicitarNovaAvaliacao allows the dialog again;
     * gravarInformacoesDaAvaliacao always writes it together with VERSAO_DA_SOLICITACAO_AVALIACAO.
     */
    private final String DATA_PARA_PROXIMA_SOLICITACAO_AVALIACAO = "DATA_PARA_PROXIMA_SOLICITACAO_AVALIACAO";
    private final String VERSAO_DA_SOLICITACAO_AVALIACAO = "VERSAO_DA_SOLICITACAO_AVALIACAO";

    /**
     * Stores the deadline DataExpericao computes for 3 days after the first counted use, not the
     * time of that use.
     */
    private final String DATA_PRIMEIRA_SOLICITACAO = "DATA_PRIMEIRA_SOLICITACAO";
    private final String TOTAL_UTILIZACAO_APP = "TOTAL_UTILIZACAO_APP";
    /**
     * Boolean flag set by novoAgendamento; only its presence is checked, and removeAgendamento
     * deletes it once the dialog has been shown.
     */
    private final String PREPARAR_AGENDAMENTO_KEY = "PREPARAR_AGENDAMENTO_KEY";

    /**
     * Launch count at which novaUtilizacaoDoApp stops counting and usuarioUtilizouOApp5VezesMais
     * starts returning true.
     */
    private final int MIN_NUM_UTILIZACOES_APP = 5;

    /**
     * Cooldowns passed to gravarInformacoesDaAvaliacao: 90 days after a rating of 1 to 3, 30 after
     * "rate later", and 180 after a rating of 4 or 5.
     */
    private final int INTERVALO_90_DIAS = 90;
    private final int INTERVALO_30_DIAS = 30;
    private final int INTERVALO_180_DIAS = 180;


    /**
     * Starts with five inactive stars valued 1 to 5, which exibirAlertDialog hands to the adapter.
     */
    private RatingUtil() {
        stars = new ArrayList<>();

        for (int i = 0; i < 5; i++) {
            stars.add(new Star(i + 1));
        }
    }

    public static RatingUtil build() {
        return new RatingUtil();
    }

    /*
     INICIA DIALOGO SE USUARIO UTILIZA APP POR PELO MENOS 3 DIAS,
     E FOI ABERTO O APP 5x
    */
    public void exibirDialogoAvaliacao(final Activity activity) {

        // Initialises JodaTimeAndroid with the activity before any of the date checks below run.
        JodaTimeAndroid.init(activity);

        // All three checks must pass. With no preferences stored yet,
        // usuarioUtilizouOAppPorMaisDe3Dias returns false, so the dialog never appears before
        // novaUtilizacaoDoApp has run.
        if (usuarioUtilizouOAppPorMaisDe3Dias(activity) && usuarioUtilizouOApp5VezesMais(activity) && podeSolicitarNovaAvaliacao(activity)) {
            exibirAlertDialog(activity);
            // Clearing the flag means solicitaAvaliacaoPorAgendamento does nothing again until
            // novoAgendamento is called anew.
            removeAgendamento(activity);
        }
    }

    private void removeAgendamento(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(SHARED_PREFERRENCES_NAME, Context.MODE_PRIVATE);
        if (prefs.contains(PREPARAR_AGENDAMENTO_KEY)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove(PREPARAR_AGENDAMENTO_KEY);
            editor.apply();
        }
    }

    /*
    CONTABILIZA UTILIZACAO DO APLICATIVO
    */
    public void novaUtilizacaoDoApp(Context context) {

        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFERRENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // The first call writes both keys together: the 3-day deadline and a count of 1.
        if (!prefs.contains(DATA_PRIMEIRA_SOLICITACAO) && !prefs.contains(TOTAL_UTILIZACAO_APP)) {
            long daqui3dias = DataExpericao.expiracaoEmMillisecond(3);
            editor.putLong(DATA_PRIMEIRA_SOLICITACAO, daqui3dias);
            editor.putInt(TOTAL_UTILIZACAO_APP, 1);
            editor.apply();
        } else {
            int totalUtilizacao = prefs.getInt(TOTAL_UTILIZACAO_APP, 0);

            // The count stops at 5. Calls two to five raise it from 1 to 5, and later calls leave
            // it at 5, so the launch condition stays met.
            if (totalUtilizacao < MIN_NUM_UTILIZACOES_APP) {
                editor.putInt(TOTAL_UTILIZACAO_APP, totalUtilizacao + 1);
                editor.apply();
            }
        }
    }

    /*
    REGISTRA CHAMADA DE AGENDAMENTO
    */
    public void novoAgendamento(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFERRENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PREPARAR_AGENDAMENTO_KEY, true);
        editor.apply();
    }

    /*
        SE HOUVE CHAMADA DE AGEDAMENTO, SOLICITA AVALIACAO
    */
    public void solicitaAvaliacaoPorAgendamento(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(SHARED_PREFERRENCES_NAME, Context.MODE_PRIVATE);
        // Only the flag's presence matters here; the three usual conditions in
        // exibirDialogoAvaliacao still apply.
        if (prefs.contains(PREPARAR_AGENDAMENTO_KEY)) {
            exibirDialogoAvaliacao(activity);
        }
    }


    /*
     * EXIBE DIALOGO DE AVALIACAO DE NOTA E DIRECIONA USUARIO SE >3 => GOOGLE PLAY
     */
    private void exibirAlertDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
        final View view = LayoutInflater.from(activity).inflate(R.layout.dialog_avalie_nosso_app, null, false);

        // The adapter and the validation view are kept in fields because onSelect updates both
        // after the dialog is shown.
        adapter = new RatingStarsAdapter(this);
        validacaoNotaInformada = view.findViewById(R.id.dialog_avalie_validacao_nota_message);
        RecyclerView recyclerView = view.findViewById(R.id.dialog_avalie_recycler_view_stars);
        recyclerView.setAdapter(adapter);

        builder.setView(view);
        // Not cancelable, so the dialog closes only through one of the two buttons below.
        builder.setCancelable(false);

        final AlertDialog dialog = builder.create();

        View buttonAvaliacao = view.findViewById(R.id.rating_buttonAvaliarAgora);
        buttonAvaliacao.setOnClickListener(clique -> {
            // avaliacao stays 0 until a star is tapped, so pressing the button without a choice
            // only reveals the validation message.
            if (avaliacao > 0) {
                dialog.dismiss();

                // Ratings 1 to 3 open a second dialog asking for a written message; 4 or 5 record
                // a 180-day cooldown and send "Nota -> 4" or "Nota -> 5" at once.
                if (avaliacao < 4) {
                    exibirDialogAvaliarApp(activity);

                } else {
                    gravarInformacoesDaAvaliacao(activity, INTERVALO_180_DIAS);
                    enviarAvaliacao("Nota -> " + avaliacao, activity);
                }

            } else {
                validacaoNotaInformada.setVisibility(View.VISIBLE);
            }
        });

        View buttonAvaliarDepois = view.findViewById(R.id.rating_buttonAvaliarDepois);
        buttonAvaliarDepois.setOnClickListener(v -> {
            // "Later" records a 30-day cooldown and the current version, the same way an answer
            // does.
            gravarInformacoesDaAvaliacao(activity, INTERVALO_30_DIAS);
            dialog.dismiss();
        });

        dialog.show();

        // Items are set after show(); onSelect later rebuilds this same stars list.
        adapter.setItems(stars);
    }

    private void exibirDialogAvaliarApp(final Activity activity) {

        // The 90-day cooldown is saved as soon as this dialog opens, before any message is sent,
        // so it holds even if sending never succeeds.
        gravarInformacoesDaAvaliacao(activity, INTERVALO_90_DIAS);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);

        final View view = LayoutInflater.from(activity).inflate(R.layout.dialog_enviar_avaliacao_app, null, false);

        builder.setView(view);
        builder.setCancelable(false);
        builder.setTitle(R.string.rating_avalieNossoApp);

        Button buttonEnviar = view.findViewById(R.id.dialog_enviar_avaliacao_btn_enviar);

        final AlertDialog dialog = builder.create();

        buttonEnviar.setOnClickListener(view1 -> {
            EditText editTextMensagem = view.findViewById(R.id.rating_textViewMensagem);
            String mensagem = editTextMensagem.getText().toString();
            // A blank or whitespace-only message keeps the dialog open and marks the field with an
            // error instead of sending.
            if (!mensagem.trim().isEmpty()) {
                dialog.dismiss();
                enviarAvaliacao(mensagem, activity);
            } else {
                editTextMensagem.requestFocus();
                editTextMensagem.setError(activity.getText(R.string.rating_valor_invalido_para_mensagem));
            }
        });

        dialog.show();
    }

    private void enviarAvaliacao(String mensagem, final Activity activity) {
        // The rating sent comes from the avaliacao field, so it matches the star chosen in the
        // first dialog.
        AvaliacaoUsuario avaliacaoUsuario = new AvaliacaoUsuario.Builder()
                .withIdClienteGroup(Util.getIdClienteGroup(activity))
                .withMensagem(mensagem)
                .withNota(avaliacao)
                .build();

        // The progress indicator cannot be cancelled by the user and is closed in postRequest
        // below.
        final ProgressBarUtil progressBarUtil = new ProgressBarUtil(activity, activity.getString(R.string.rating_enviando));
        progressBarUtil.setProgressCancelavel(false);
        progressBarUtil.show();
        AvaliacaoAppApi avaliacaoAppApi = new AvaliacaoAppApi(activity);
        avaliacaoAppApi.enviarAvaliacaoApp(avaliacaoUsuario, new RequestInterceptor<String>(activity) {
            @Override
            public void onSuccess(String resultado) {
                // After a successful send, ratings 4 and 5 open the app's store page through the
                // market: URI built from its package name; lower ratings get a success toast.
                if (avaliacao > 3) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));

                } else {
                    Toast.makeText(activity, R.string.rating_avaliacaoRealizadaComSucesso, Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onErroConexao(String resposta) {
                super.onErroConexao(resposta);
            }

            @Override
            public void onTimeOut(String resposta) {
                super.onTimeOut(resposta);
            }

            @Override
            public void postRequest() {
                super.postRequest();
                progressBarUtil.dismiss();
            }
        });
    }

    private boolean podeSolicitarNovaAvaliacao(Context context) {

        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFERRENCES_NAME, Context.MODE_PRIVATE);

        // With neither a stored cooldown nor a stored version, no answer has been recorded yet, so
        // asking is allowed.
        if (!prefs.contains(DATA_PARA_PROXIMA_SOLICITACAO_AVALIACAO) && !prefs.contains(VERSAO_DA_SOLICITACAO_AVALIACAO)) {
            return true;
        } else {

            String versaoNaSolicitacao = prefs.getString(VERSAO_DA_SOLICITACAO_AVALIACAO, "");

            long dataOportunaDaAvaliacao = prefs.getLong(DATA_PARA_PROXIMA_SOLICITACAO_AVALIACAO, 0);

            // gravarInformacoesDaAvaliacao stores the app's version, so once an answer is recorded
            // the dialog comes back only in a later version, after the cooldown date.
            return DataExpericao.periodExpirado(dataOportunaDaAvaliacao)
                    && (versaoNaSolicitacao != null && !versaoNaSolicitacao.equals(BuildConfig.VERSION_NAME));
        }
    }

    /**
     * Returns false until novaUtilizacaoDoApp has stored the deadline, and true once DataExpericao
     * reports that it has passed.
     */
    private boolean usuarioUtilizouOAppPorMaisDe3Dias(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFERRENCES_NAME, Context.MODE_PRIVATE);

        if (prefs.contains(DATA_PRIMEIRA_SOLICITACAO)) {
            long daqui3Dias = prefs.getLong(DATA_PRIMEIRA_SOLICITACAO, 0);
            return DataExpericao.periodExpirado(daqui3Dias);
        }
        return false;
    }

    /**
     * Example: after four counted uses the stored 4 gives false; the fifth call stores 5 and this
     * returns true.
     */
    private boolean usuarioUtilizouOApp5VezesMais(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFERRENCES_NAME, Context.MODE_PRIVATE);

        if (prefs.contains(TOTAL_UTILIZACAO_APP)) {
            int totalUtilizacao = prefs.getInt(TOTAL_UTILIZACAO_APP, 0);

            return totalUtilizacao >= MIN_NUM_UTILIZACOES_APP;
        }
        return false;
    }

    /**
     * Writes the next allowed date, computed from intervaloDias, and the current
     * BuildConfig.VERSION_NAME in one apply, so both keys always exist together.
     */
    private void gravarInformacoesDaAvaliacao(Context context, int intervaloDias) {
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFERRENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        long daquiEmDias = DataExpericao.expiracaoEmMillisecond(intervaloDias);

        editor.putLong(
                DATA_PARA_PROXIMA_SOLICITACAO_AVALIACAO,
                daquiEmDias);

        editor.putString(VERSAO_DA_SOLICITACAO_AVALIACAO, BuildConfig.VERSION_NAME);
        editor.apply();
    }

    /**
     * stars always holds five entries in order 1 to 5. adapter and validacaoNotaInformada are null
     * until exibirAlertDialog runs. avaliacao holds the chosen rating, with 0 meaning none.
     */
    private final List<Star> stars;
    private RatingStarsAdapter adapter;
    private View validacaoNotaInformada;
    private int avaliacao;

    @Override
    public void onSelect(Star star) {
        // Example: tapping star 3 sets avaliacao to 3 and rebuilds stars so that entries 1 to 3
        // are active and entries 4 and 5 inactive.
        avaliacao = star.getAvalicao();

        stars.clear();

        for (int i = 0; i < 5; i++) {
            boolean active = (avaliacao - 1) >= i ? true : false;
            stars.add(new Star((i + 1), active));
        }

        adapter.setItems(stars);
        // A valid choice hides any validation message shown by the first button.
        validacaoNotaInformada.setVisibility(View.GONE);
    }

    /**
     * One star in the rating row: avalicao is its 1-based value and active says whether it is
     * filled. The one-argument constructor leaves it inactive.
     */
    public static class Star {

        private int avalicao;
        private boolean active;

        public Star(int avalicao) {
            this.avalicao = avalicao;
        }

        public Star(int avalicao, boolean active) {
            this.avalicao = avalicao;
            this.active = active;
        }

        public int getAvalicao() {
            return avalicao;
        }

        public boolean isActive() {
            return active;
        }
    }
}
