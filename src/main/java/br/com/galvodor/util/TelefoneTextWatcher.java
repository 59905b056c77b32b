/*
 * Formats a phone field as the user types, turning its digits into "(DD)NNNN-NNNN", or
 * "(DD)NNNNN-NNNN" when there are 11 digits, and dropping any digits past the eleventh.
 */
package br.com.galvodor.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

public class TelefoneTextWatcher implements TextWatcher {

	private int lastSize;
	private String lastString;
	private Context context;

	public TelefoneTextWatcher(Context context) {
		this.context = context;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String digitos = s.toString().replaceAll("\\D", "");

		// Replacing the text fires afterTextChanged again. On that pass the text equals lastString
		// and the digit count equals lastSize, so nothing changes and the loop stops.
		if (!s.toString().equals(lastString) || (lastSize != digitos.length() && digitos.length() > 0)) {
			lastSize = digitos.length();
			StringBuilder sb = new StringBuilder();

			// With fewer than two digits, or exactly two, the text is left as typed.
			if (digitos.length() < 2) {
				return;
			}

			sb.append("(");
			sb.append(digitos.substring(0, 2));
			sb.append(")");

			if (digitos.length() <= 2) {
				return;
			}
			// Examples: "11987" becomes "(11)987", "1187654321" becomes "(11)8765-4321", and
			// "11987654321" becomes "(11)98765-4321".
			if (digitos.length() <= 6) {
				sb.append(digitos.substring(2));
			} else if (digitos.length() < 11) {
				sb.append(digitos.substring(2, 6));
				sb.append("-");
				sb.append(digitos.substring(6));
			} else {
				sb.append(digitos.substring(2, 7));
				sb.append("-");
				sb.append(digitos.substring(7, digitos.length() > 11 ? 11 : digitos.length()));
			}

			lastString = sb.toString();
			s.replace(0, s.length(), sb.toString());
		}
	}
}
