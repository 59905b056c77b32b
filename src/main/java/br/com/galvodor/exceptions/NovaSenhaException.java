/*
 * Checked exception that holds only what Exception holds: each constructor forwards an optional
 * detail message and cause, so callers must catch or declare it.
 */
package br.com.galvodor.exceptions;

public class NovaSenhaException extends Exception {

    public NovaSenhaException() {
    }

    public NovaSenhaException(String detailMessage) {
        super(detailMessage);
    }

    public NovaSenhaException(Throwable throwable) {
        super(throwable);
    }

    public NovaSenhaException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
