/*
 * Reads and removes the app's account in Android's AccountManager, using only the first account
 * whose type equals the package name.
 */
package br.com.galvodor.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.app.Activity;

import br.com.galvodor.services.LoginApi;
import br.com.galvodor.services.RequestInterceptor;

import java.util.HashMap;
import java.util.Map;

public class AuthUtil {

    /**
     * Returns null when no such account exists. Otherwise it returns a map whose Username and
     * Token values are themselves null if the user data or the cached "admin" token is absent.
     */
    public static Map<String, String> obterTokenAutenticacao(Activity ctx) {
        Map<String, String> map = new HashMap<>();
        // Recupera informação de conta salva pelo aplicativo.
        AccountManager mAccountManager = AccountManager.get(ctx);
        Account[] accounts = mAccountManager.getAccountsByType(ctx.getApplicationContext().getPackageName());
        if(accounts.length > 0){
            map.put("Username", mAccountManager.getUserData(accounts[0], "usuario_id"));
            map.put("Token", mAccountManager.peekAuthToken(accounts[0], "admin"));
        } else {
            return null;
        }
        return map;
    }

    /**
     * Runs in this order: logout through LoginApi, set the app flag, wipe local data, then remove
     * the account. The callback runs only when an account is removed; without an account, this
     * method navigates to the next screen and finishes the activity itself.
     */
    public static void removerDadosAutenticacao(Activity ctx, AccountManagerCallback<Boolean> accountManagerCallback) {
        new LoginApi(ctx).logout(new RequestInterceptor<>(ctx));
        ((ComunidadesApp) ctx.getApplication()).setUsuarioJaLogou(true);

        AccountManager mAccountManager = AccountManager.get(ctx);
        Account[] accounts = mAccountManager.getAccountsByType(ctx.getApplicationContext().getPackageName());
        Armazenamento.resetaListasUsuario(ctx);

        if (accounts.length > 0) {
            mAccountManager.removeAccount(accounts[0], accountManagerCallback, null);
        } else {
            NavigationService.getInstancia().irParaProximaTela(ctx);
            ctx.finish();
        }
    }

}
