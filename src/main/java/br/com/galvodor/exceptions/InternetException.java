/*
 * Checked exception with no fields of its own; each constructor passes an optional message and
 * cause straight to Exception.
 */
package br.com.galvodor.exceptions;

public class InternetException extends Exception {

    public InternetException() {

    }

    public InternetException(String detailMessage) {
        super(detailMessage);
    }

    public InternetException(Throwable throwable) {
        super(throwable);
    }

    public InternetException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
