/*
 * Answers the system account manager for this app's accounts. addAccount and getAuthToken both
 * build the same sign-in intent through intentLogin, which carries the account type, token type
 * and the manager's response; the manager then starts that intent. A token is returned only when
 * one is already cached for the account.
 */
package br.com.galvodor.auth;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import br.com.galvodor.activities.LoginActivity;

/**
 * The app's account authenticator. Adding an account, or asking for a token the account no longer
 * holds, opens the sign-in screen; a stored token is handed back as it is.
 */
public class Autenticador extends AbstractAccountAuthenticator {

    private final Context context;

    public Autenticador(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                             String[] requiredFeatures, Bundle options) {
        // Returning KEY_INTENT instead of an account makes the account manager start the sign-in
        // screen itself.
        Intent intent = intentLogin(response, accountType, authTokenType);
        intent.putExtra(LoginActivity.ARG_IS_ADDING_NEW_ACCOUNT, true);
        Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                               Bundle options) {
        // peekAuthToken only reads the token cached for this account and type; it does not ask a
        // server, so an empty cache leads to sign-in.
        String token = AccountManager.get(context).peekAuthToken(account, authTokenType);
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(token)) {
            bundle.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
            bundle.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
            bundle.putString(AccountManager.KEY_AUTHTOKEN, token);
        } else {
            Intent intent = intentLogin(response, account.type, authTokenType);
            // The account name lets the sign-in screen know which existing account needs a new
            // token.
            intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, account.name);
            bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        }
        return bundle;
    }

    private Intent intentLogin(AccountAuthenticatorResponse response, String accountType, String authTokenType) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(LoginActivity.ARG_ACCOUNT_TYPE, accountType);
        intent.putExtra(LoginActivity.ARG_AUTH_TYPE, authTokenType);
        // Passing the response on lets the sign-in screen deliver its result to the caller waiting
        // on the account manager.
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        return intent;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        // The token type itself serves as its label.
        return authTokenType;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        Bundle bundle = new Bundle();
        // Every feature query is answered with false.
        bundle.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return bundle;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        return null;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        return null;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                    Bundle options) {
        return null;
    }
}
