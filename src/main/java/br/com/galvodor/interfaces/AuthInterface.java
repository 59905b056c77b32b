/*
 * Supplies the Boolean AccountManagerCallback used for logout.
 */
package br.com.galvodor.interfaces;

import android.accounts.AccountManagerCallback;

public interface AuthInterface {
    AccountManagerCallback<Boolean> logoutCallback();
}
