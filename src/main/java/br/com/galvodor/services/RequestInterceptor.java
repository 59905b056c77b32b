/*
 * Base callback for HTTP requests. Subclasses override onSuccess, and the default handlers respond
 * to each failure kind on the held Activity: they log, probe connectivity on a background thread
 * and show a dialog on the UI thread, reset the account after a 401, or prompt for an app update.
 * Most handlers return early when the activity is null. getType reads the type argument fixed by a
 * subclass, which lets fromJson have Gson build a T from the response body.
 */
package br.com.galvodor.services;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import br.com.galvodor.R;
import br.com.galvodor.activities.ErroActivity;
import br.com.galvodor.error.model.ErroApi;
import br.com.galvodor.models.ErrorResponse;
import br.com.galvodor.util.AlertDialogUtil;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.ConexaoInternetUtil;
import br.com.galvodor.util.JsonUtil;
import br.com.galvodor.util.NavigationService;
import br.com.galvodor.util.Util;

import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;

public class RequestInterceptor<T> {

    /**
     * Fetched from the activity each time it is needed rather than at construction.
     */
    private AccountManager gerenciadorContas;

    private Activity activity;

    public RequestInterceptor(final Activity activity) {
        this.activity = activity;
    }

    /**
     * resultCode is only logged; every error reaches the user through the connectivity check.
     */
    public void onError(int resultCode, String resultado) {
        if (activity == null) {
            return;
        }
        Log.d(RequestInterceptor.class.toString(), "resultCode: " + resultCode + " *** resultado:" + resultado);

        verificaConexaoComInternet();
    }

    public void onSuccess(T resultado) {
    }

    /**
     * First cancels every queued Volley request (the filter accepts them all), so pending calls
     * made with the rejected token stop. It then uses the first account of the package's type:
     * invalidates its cached "admin" token, asks for a new one, clears the stored user lists,
     * navigates to the next screen and finishes the activity.
     */
    public void onUnauthorised(final String resultado) {
        final Account[] contas;

        if (activity == null || RequestManager.getInstance(activity) == null) {
        } else {
            RequestManager.getInstance(activity).cancelAll(request -> true);
            Log.d(RequestInterceptor.class.toString(), "REMOVENDO TODAS AS REQUISIÇÕES DA FILA, APÓS UM 401");
        }

        Log.d(RequestInterceptor.class.toString(), " *** resultado:" + resultado);
        if (activity == null) {
            return;
        }

        gerenciadorContas = AccountManager.get(activity);
        contas = gerenciadorContas.getAccountsByType(activity.getApplicationContext().getPackageName());

        final Account conta = contas[0];
        final String authToken = gerenciadorContas.peekAuthToken(contas[0], "admin");
        // The token is invalidated before getAuthToken; otherwise AccountManager would hand back
        // the same cached token.
        gerenciadorContas.invalidateAuthToken(conta.type, authToken);
        gerenciadorContas.getAuthToken(conta, "admin", null, activity, null, null);
        Armazenamento.resetaListasUsuario(activity);

        NavigationService.getInstancia().irParaProximaTela(activity);

        activity.finish();
    }

    /**
     * Shows the update dialog only when the parsed error code is exactly "13". A different code, a
     * missing code or a parse exception all fall back to the connectivity check.
     */
    public void onApplicationOutDated(final String resultado) {
        Log.d(RequestInterceptor.class.toString(), " *** resultado:" + resultado);

        try {
            ErrorResponse errorResponse = new ErrorResponse().fromJson(resultado);

            if (errorResponse != null && errorResponse.getCodigo() != null &&
                    errorResponse.getCodigo().equals("13")) {
                showOutDatedAlertDialog();
            } else {
                verificaConexaoComInternet();
            }
        } catch (Exception e) {
            verificaConexaoComInternet();
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must pick a button. "Update now" calls
     * Util.abrirIntentLogin and then opens the store through a market URI; if no app can handle
     * that URI (ActivityNotFoundException), it shows a toast and opens the store's web page
     * instead.
     */
    public void showOutDatedAlertDialog() {
        if (activity == null) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.atualizacao_necessaria)
                .setMessage(R.string.para_utilizar_o_aplicativo_sera_necessario_atualizar_a_aplicacao)
                .setPositiveButton(R.string.atualizar_agora, (dialog, which) -> {
                    Util.abrirIntentLogin(activity);

                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    try {
                        intent.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException anfe) {
                        Log.d(RequestInterceptor.class.getSimpleName(), "PlayStore não instalada");
                        Toast.makeText(activity, R.string.playstore_nao_instalada, Toast.LENGTH_SHORT).show();
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())
                                )
                        );
                    }
                })
                .setNeutralButton(R.string.ok_irei_atualizar_mais_tarde, (dialog, which) -> {
                    this.activity.finishAffinity();
                    this.activity.finish();
                    // After finishing the task, the process is killed so the app cannot keep
                    // running.
                    android.os.Process.killProcess(android.os.Process.myPid());
                })
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * Validation errors go through onError with a 404 code, so the user sees the same connectivity
     * dialog as for other errors.
     */
    public void onValidationError(String resultado) {
        onError(HttpURLConnection.HTTP_NOT_FOUND, resultado);
    }

    public void postRequest() {
    }

    public void onNovaSenha(T resultado) {
        Log.d(RequestInterceptor.class.toString(), " *** resultado:" + resultado);
        if (activity == null) {
            return;
        }
        final Intent intent = new Intent(activity, ErroActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Package-private. It clears the stored user lists and then starts the AccountManager
     * add-account flow for the package's account type.
     */
    void onUsuarioInvalido(final String resultado) {
        Log.d(RequestInterceptor.class.toString(), " *** resultado:" + resultado);
        if (activity == null) {
            return;
        }
        Armazenamento.resetaListasUsuario(activity);

        gerenciadorContas = AccountManager.get(activity);
        gerenciadorContas.addAccount(
                activity.getApplicationContext().getPackageName(),
                "admin",
                null,
                null,
                activity,
                null,
                null
        );
    }

    /**
     * Overload for byte-array results; it does nothing unless a subclass overrides it.
     */
    public void onSuccess(byte[] resultado) {
    }

    public void onTimeOut(String resultado) {
        Log.d(RequestInterceptor.class.toString(), " *** resultado:" + resultado);
        verificaConexaoComInternet();
    }

    public void onErroConexao(String resultado) {
        Log.d(RequestInterceptor.class.toString(), " *** resultado:" + resultado);
        verificaConexaoComInternet();
    }

    /**
     * Works only on a subclass that fixes T directly. For example, new
     * RequestInterceptor<List<Postagem>>(a){} yields List<Postagem>. On a plain instance the
     * generic superclass is Object, the cast throws ClassCastException, and null is returned.
     */
    public Type getType() {
        try {
            Type superClass = getClass().getGenericSuperclass();
            ParameterizedType type = (ParameterizedType) superClass;
            Type[] typeArgs = type.getActualTypeArguments();
            return typeArgs[0];
        } catch (ClassCastException e) {
            return null;
        }
    }

    public T fromJson(String resultado) {
        return JsonUtil.gsonBuild().fromJson(resultado, getType());
    }

    /**
     * The probe runs on a new thread, and only while the activity is not finishing; the result is
     * shown back on the UI thread.
     */
    private void verificaConexaoComInternet() {
        if (activity == null) {
            return;
        }
        if (activityAvailable(activity)) {
            new Thread(() -> notificarErroDeConexao(ConexaoInternetUtil.internetConectada(this.activity))).start();
        }
    }

    /**
     * True only when the activity is non-null and not finishing.
     */
    protected boolean activityAvailable(Activity activity) {
        if (activity != null) {
            WeakReference<Activity> weakReferenceActivity = new WeakReference<>(activity);
            if (weakReferenceActivity.get() != null && !weakReferenceActivity.get().isFinishing()) {
                return true;
            }
        }
        return false;
    }

    private void notificarErroDeConexao(final boolean conectado) {
        activity.runOnUiThread(() -> {
            // If the device is online, the failure is reported as unexpected; if it is offline,
            // the connection message is shown.
            if (conectado) {
                AlertDialogUtil.simplesDialog(activity, R.string.mensagem_erro_inesperado);
            } else {
                AlertDialogUtil.simplesDialog(activity, R.string.validacao_conexao);
            }
        });
    }

    /**
     * Shows the message parsed from the server's ErroApi body. Any exception during parsing or
     * display falls back to the generic unexpected-error message.
     */
    public void erroRequestApi(String resultado) {

        activity.runOnUiThread(() -> {
            try {
                ErroApi erroApi = new Gson().fromJson(resultado, ErroApi.class);
                AlertDialogUtil.simplesDialog(activity, erroApi.getMensagem());
            } catch (Exception e) {
                e.printStackTrace();
                AlertDialogUtil.simplesDialog(activity, R.string.mensagem_erro_inesperado);
            }
        });
    }
}
