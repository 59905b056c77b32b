/*
 * Wraps a delegate as a TextWatcher, ignoring the before and during callbacks and signalling only
 * once each edit is done.
 */
package br.com.galvodor.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher that tells its delegate each time the text has changed.
 */
public class TextWatcherUtil implements TextWatcher {

    public interface Delegate {
        void textChanged();
    }

    private final Delegate delegate;

    public TextWatcherUtil(Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Called from afterTextChanged, when the Editable already holds the new text, so the
        // delegate reads the final value.
        delegate.textChanged();
    }
}
