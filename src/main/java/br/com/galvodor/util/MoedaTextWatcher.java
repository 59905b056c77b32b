/*
 * Keeps an EditText formatted as a currency amount of a given locale while the user types. Each
 * edit is parsed into a BigDecimal, rewritten in currency format with the cursor at the end, and
 * reported to the optional Delegate as a Double, or as null once the field is cleared.
 * beforeTextChanged records the state that afterTextChanged needs, and the watcher detaches itself
 * while it rewrites the text.
 */
package br.com.galvodor.util;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

public class MoedaTextWatcher implements TextWatcher {

    private boolean limparCampo = false;
    private String textoAnterior = "";
    /**
     * Held weakly so the watcher does not keep the view alive; once the reference is cleared,
     * afterTextChanged does nothing.
     */
    private final WeakReference<EditText> editTextWeakReference;
    private final Locale locale;
    private Delegate delegate;

    public interface Delegate{
        void valorInformado(Double valor);
    }

    public MoedaTextWatcher(EditText editText) {
        editTextWeakReference = new WeakReference<>(editText);
        locale = Locale.getDefault();
    }

    /**
     * Only this constructor registers the watcher on the field, so with the other three the caller
     * must call addTextChangedListener. The first constructor also sets no length filter.
     */
    public MoedaTextWatcher(EditText editText, Locale locale) {
        editTextWeakReference = new WeakReference<>(editText);
        this.locale = locale == null ? Locale.getDefault() : locale;
        addMaxLength(editText, this.locale);
        editText.addTextChangedListener(this);
    }

    public MoedaTextWatcher(Delegate delegate, EditText editText) {
        this.delegate = delegate;
        editTextWeakReference = new WeakReference<>(editText);
        locale = Locale.getDefault();
        addMaxLength(editText, locale);
    }

    public MoedaTextWatcher(Delegate delegate, EditText editText, Locale locale) {
        this.delegate = delegate;
        editTextWeakReference = new WeakReference<>(editText);
        this.locale = locale == null ? Locale.getDefault() : locale;
        addMaxLength(editText, this.locale);
    }

    private void addMaxLength(EditText editText, Locale locale) {
        // The limit is the length of the largest accepted amount once formatted, for example 13
        // characters for $9,999,999.99 in the US locale. setFilters replaces any filters the field
        // already had.
        BigDecimal maxLength = BigDecimal.valueOf(9999999.99);
        String signedNumberFormattedValue = NumberFormat.getCurrencyInstance(locale).format(maxLength);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(signedNumberFormattedValue.length())});
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // A deletion replaces more characters than it inserts: a backspace gives count 1 and after
        // 0.
        limparCampo = after < count;
        textoAnterior = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(final Editable editable) {
        EditText editText = editTextWeakReference.get();
        if (editText == null) return;

        // Removed so the setText calls below do not re-enter this method; both branches add it
        // back.
        editText.removeTextChangedListener(this);

        if (!editable.toString().isEmpty()) {
            BigDecimal parsed = DoubleParse.parseToBigDecimal(editable.toString(), locale);
            String formatted = NumberFormat.getCurrencyInstance(locale).format(parsed);

            // Deleting down to a zero amount empties the field instead of showing a formatted
            // zero, so backspace can clear it completely.
            if (limparCampo && parsed.doubleValue() == 0.0) {
                editText.setText(null);
                delegateClearValue();
            } else {
                editText.setText(formatted);
                // An amount too long for the field is refused, as a key past the limit is, so the
                // field keeps the amount it showed and the delegate its value.
                if (editText.length() < formatted.length()) {
                    editText.setText(textoAnterior);
                } else if (delegate != null) delegate.valorInformado(parsed.doubleValue());
                editText.setSelection(editText.length());
            }
            editText.addTextChangedListener(this);
        } else {
            editText.setText(null);
            delegateClearValue();
            editText.addTextChangedListener(this);
        }
    }

    private void delegateClearValue() {
        if (delegate != null) delegate.valorInformado(null);
    }
}
