/*
 * Builds TextWatchers that reformat typed text in an EditText into a pattern where '#' takes a
 * digit, '?' takes a letter and other mask characters are copied as separators, plus helpers that
 * strip or add formatting for display. Each watcher formats in onTextChanged, writes back with
 * setText and moves the caret to the end; an isUpdating flag catches the nested callback this
 * fires. afterTextChanged then tells an optional OnTextChangedListener whether the text is as long
 * as the mask. mask can choose a longer pattern from the hosting activity and field id, while
 * insert uses one fixed digit pattern.
 */
package br.com.galvodor.util;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import br.com.galvodor.R;
import br.com.galvodor.activities.CadastroTrialActivity;
import br.com.galvodor.activities.CriarMoradorActivity;
import br.com.galvodor.activities.CriarVeiculoActivity;

public abstract class MaskEditUtil {

  /*
       # -> número
       ? -> Letras
   */
  public static final String FORMAT_CNPJ = "##.###.###/####-##";
  public static final String FORMAT_CPF = "###.###.###-##";
  public static final String FORMAT_CELLPHONE = "(##) #####-####";
  public static final String FORMAT_PHONE_BR = "(##) ####-####";
  public static final String FORMAT_PHONE_US = "(###) ###-####";
  public static final String FORMAT_PHONE_PERU = "(##) ############";
  public static final String FORMAT_CARPLATE = "???-####";
  public static final String FORMAT_DATE = "##/##/####";
  public static final String FORMAT_HOUR = "##:##";
  public static final String FORMAT_CEP = "#####-###";

  /**
   * The mask given is the default; brasil only matters in the CadastroTrialActivity branch, and
   * listener may be null.
   */
  public static TextWatcher mask(final EditText ediTxt, final String mask, final boolean brasil, final Activity activity, final OnTextChangedListener listener) {

    return new TextWatcher() {
      boolean isUpdating;  //Indica que o próprio TextWatcher está atualizando o campo
      // Set at the end of each formatting pass and read in afterTextChanged, so the listener sees
      // the latest pass.
      boolean isMascaraPreenchida = false;
      String old = "";

      @Override
      public void afterTextChanged(final Editable s) {

        if (listener != null) {
          listener.onTextChanged(isMascaraPreenchida);  //Passa para a Activity o Flag isMascaraPreenchida indicando se a mascara foi preenchida
        }

      }

      @Override
      public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        // Do nothing
      }

      @Override
      public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        //Ajuste da mascara conforme a tela, pois alguns telefones e documentos possuem mais digitos.

        String activityName = activity.getLocalClassName();
        String tmpMask = mask;
        String semMascara = unmask(s.toString());

        if (activityName.contains(CadastroTrialActivity.class.getSimpleName())) {
          semMascara = unmask(s.toString());
          // Eleven or more digits switch to the cellphone format from resources; ten or fewer keep
          // the passed mask.
          if (brasil && semMascara.length() > 10) {
            tmpMask = activity.getApplicationContext().getString(R.string.formato_fone_br_cel);
          }
        } else if (activityName.contains(CriarMoradorActivity.class.getSimpleName())) {
          semMascara = unmask(s.toString());
          switch (ediTxt.getId()) {
            case R.id.morador_phone_field:
              // E.g. 11 digits switch from the passed mask to FORMAT_CELLPHONE.
              if (semMascara.length() > 10) {
                tmpMask = FORMAT_CELLPHONE;
              }
              break;

            case R.id.morador_document_field:
              // More than 11 digits selects the 14-digit FORMAT_CNPJ pattern.
              if (semMascara.length() > 11) {
                tmpMask = FORMAT_CNPJ;
              }
              break;
          }
        } else if (activityName.contains(CriarVeiculoActivity.class.getSimpleName())) {
          // Only this branch keeps letters, upper-cased, so the '?' slots of a mask like
          // FORMAT_CARPLATE can fill; elsewhere input is reduced to digits and the first '?' ends
          // the loop.
          semMascara = unmaskUpperCaseAlphanumeric(s.toString()).toUpperCase();

        }


        //Fim-->

        if (isUpdating) {
          // The call fired by our own setText below ends here without reformatting, which stops an
          // endless cycle of updates.
          old = semMascara;
          isUpdating = false;
          return;
        }

        String mascara = "";
        char[] mask = tmpMask.toCharArray();
        int i = 0;
        // Literal mask characters are copied without consuming input; each slot takes one input
        // character. With FORMAT_HOUR, "1234" becomes "12:34", while "12" stays "12" because input
        // runs out before ':' is reached.
        for (char m : mask) {

          if (i >= semMascara.length()) {
            break;
          }

          if (m != '#' && m != '?') {
            mascara += m;
            continue;
          }

          if (m == '#') {
            if (!Character.isDigit(semMascara.charAt(i))) {
              // A non-digit under '#' skips that mask slot but keeps the same input character for
              // the next slot.
              continue;
            }
            mascara += semMascara.charAt(i);
          } else {

            if (!Character.isLetter(semMascara.charAt(i))) {
              // A non-letter under '?' ends formatting and drops the rest of the input.
              break;
            }
            mascara += semMascara.charAt(i);
          }

          i++;
        }

        // Set before setText so the callback it fires is recognized as our own.
        this.isUpdating = true;
        ediTxt.setText(mascara);
        ediTxt.setSelection(mascara.length());
        // Full only when every mask character is present, e.g. 5 characters for FORMAT_HOUR.
        isMascaraPreenchida = mascara.length() == tmpMask.length();  //Indica que a Mascara foi preenchida


      }
    };
  }

  public static String unmaskCPF(String s) {
    return s.replaceAll("[^0-9]*", "");
  }

  /**
   * Digit-only watcher with one fixed mask; separators are added while the digit count grows and
   * left out at the current end while it shrinks, so backspace can remove them.
   */
  public static TextWatcher insert(final EditText editText, final String maskType, final OnTextChangedListener listener) {


    return new TextWatcher() {

      boolean isUpdating; //Indica que o próprio TextWatcher está atualizando o campo
      boolean isMascaraPreenchida = false;
      // Digits after the last own update; comparing lengths with it tells typing from deleting.
      String oldValue = "";

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

        String onlyNumbers = unmaskCPF(s.toString());

        if (isUpdating) {
          oldValue = onlyNumbers;
          isUpdating = false;
          return;
        }


        String mascara = "";

        char[] mask = maskType.toCharArray();
        int i = 0;

        for (char m : mask) {

          // Typing with "##/##/####" and old value "1": "12" gives "1", "2", then '/' is added and
          // the next '#' has no digit, giving "12/". Deleting '/' leaves "12", not longer than
          // old, and at '/' i equals 2, so the separator is skipped and the result is "12".
          if ((m != '#' && onlyNumbers.length() > oldValue.length()) || (m != '#' && onlyNumbers.length() <= oldValue.length() && onlyNumbers.length() != i)) {
            mascara += m;
          } else {

            try {
              // Reading past the last digit throws and ends the loop, which is how formatting
              // stops.
              mascara += onlyNumbers.charAt(i);
              i++;
            } catch (Exception e) {
              //resolve bug quando backspace eh clicado espace '-'
              break;
            }

          }

        }

        isUpdating = true;
        editText.setText(mascara);
        editText.setSelection(mascara.length());
        isMascaraPreenchida = mascara.length() == maskType.length();  //Indica que a Mascara foi preenchida


      }

      @Override
      public void afterTextChanged(Editable s) {

        if (listener != null) {
          listener.onTextChanged(isMascaraPreenchida);  //Passa para a Activity o Flag isMascaraPreenchida indicando se a mascara foi preenchida
        }

      }


    };
  }

  public static String unmask(String s) {
    return s.replaceAll("[^0-9]", "");
  }

  /**
   * Keeps ASCII letters and digits only; accented letters are dropped.
   */
  public static String unmaskUpperCaseAlphanumeric(String s) {
    return s.replaceAll("[^a-zA-Z0-9]", "");
  }

  //mascara para textView
  public static String maskCPF(String cpf) {

    // Expects digits only and at least 9 characters, e.g. "12345678901" becomes "123.456.789-01";
    // 0 or 1 characters give "-".
    if (cpf.length() > 1) {
      return cpf.substring(0, 3) + "." + cpf.substring(3, 6) + "." + cpf.substring(6, 9) + "-" + cpf.substring(9);
    } else {
      return "-";
    }
  }

  //mascara para textView
  public static String maskPhone(String telefone) {

    // The first two characters form the area code and the last four follow the hyphen, e.g.
    // "1234567890" gives "(12) 3456-7890"; at least 6 characters are needed, and 0 or 1 give "-".
    if (telefone.length() > 1) {
      return "(" + telefone.substring(0, 2) + ") " + telefone.substring(2, telefone.length() - 4) + "-" + telefone.substring(telefone.length() - 4);
    } else {
      return "-";
    }
  }


  /**
   * Interface responsável para comunicao do TextWatcher com as activities.
   */
  public interface OnTextChangedListener {
    /**
     * Receives true when the formatted text is exactly as long as the mask.
     */
    void onTextChanged(boolean mascaraPreenchida);

  }
}
