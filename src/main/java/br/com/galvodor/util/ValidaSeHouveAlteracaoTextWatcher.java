package br.com.galvodor.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Tells the delegate that a field was edited, so a form can warn about unsaved changes.
 */
public class ValidaSeHouveAlteracaoTextWatcher implements TextWatcher {

    private final Delegate delegate;

    public interface Delegate {
        void campoAlterado();
    }

    public ValidaSeHouveAlteracaoTextWatcher(Delegate delegate) {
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
        delegate.campoAlterado();
    }
}
