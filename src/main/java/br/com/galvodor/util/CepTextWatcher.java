/*
 * Reformats typed text as five digits, a dash and up to three more digits, once more than five
 * digits are present.
 */
package br.com.galvodor.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

public class CepTextWatcher implements TextWatcher {
    /**
     * Digit count from the last formatting pass. Rewriting s fires afterTextChanged again, and the
     * unchanged count stops that pass from repeating.
     */
    private int lastSize;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Log.d("Formated string: ", s.toString());
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.d("Formated string: ", s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
        String digitos = s.toString().replaceAll("\\D", "");
        StringBuilder sb = new StringBuilder();
        if((lastSize != digitos.length()) && (digitos.length() > 0)) {
            lastSize = digitos.length();
            if(lastSize > 5) {
                // For example, "1234567" becomes "12345-67"; any digits after the eighth are
                // dropped.
                sb.append(digitos.substring(0, 5)).append("-").append(digitos.substring(5, lastSize > 8 ? 8 : lastSize));
                s.clear();
                s.append(sb.toString());
                Log.d("Formated string: ", s.toString());
            }

        }
    }
}
