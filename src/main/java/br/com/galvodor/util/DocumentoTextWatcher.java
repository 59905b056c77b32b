/*
 * Formats digits typed into an editable text as they change, rewriting the content into one of two
 * masks. Up to 11 digits become 000.000.000-00, and more than 11 become 00.000.000/0000-00, with
 * digits past 14 dropped. Non-digits are ignored, and lastSize keeps the digit count of the last
 * reformatting.
 */
package br.com.galvodor.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

public class DocumentoTextWatcher implements TextWatcher {
    private int lastSize;

    public DocumentoTextWatcher(Context context) {
        lastSize = 0;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String original = s.toString().replaceAll("\\D", "");
        // Rewriting the Editable below fires afterTextChanged again with the same digit count;
        // this check ends that second pass. Empty input is left as is.
        if (lastSize == original.length() || original.length() <= 0) {
            return;
        }
        lastSize = original.length();
        StringBuilder builder = new StringBuilder();
        // Example: 12345678000190 becomes 12.345.678/0001-90; with 12 digits, 123456789012 becomes
        // 12.345.678/9012.
        if (original.length() > 11) {
            builder.append(original.substring(0, 2));
            builder.append(".");
            builder.append(original.substring(2, 5));
            builder.append(".");
            builder.append(original.substring(5, 8));
            builder.append("/");
            if (original.length() < 13) {
                builder.append(original.substring(8));
            } else {
                builder.append(original.substring(8, 12));
                builder.append("-");
                builder.append(original.substring(12, original.length() > 14 ? 14 : original.length()));
            }
            s.clear();
            s.append(builder.toString());
            Log.d("Formated string: ", s.toString());
        } else if (original.length() >= 3) {
            builder.append(original.substring(0, 3));
            builder.append(".");
            if (original.length() > 3) {
                if (original.length() < 6) {
                    builder.append(original.substring(3));
                } else {
                    builder.append(original.substring(3, 6));
                    builder.append(".");
                    if (original.length() > 6) {
                        if (original.length() < 9) {
                            builder.append(original.substring(6));
                        } else {
                            builder.append(original.substring(6, 9));
                            builder.append("-");
                            builder.append(original.substring(9, original.length() > 11 ? 11 : original.length()));
                        }
                    }
                }
                s.clear();
                s.append(builder.toString());
                Log.d("Formated string: ", s.toString());
            }
        }
    }
}
