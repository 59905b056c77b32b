/*
 * Builds one checkbox per alternative of a question into a given LinearLayout, and keeps the
 * answer's selected alternative ids and a selection count in step with user clicks. setQuestao
 * must be called before addCheckboxes, and setRespostaQuestao before any click, because both
 * objects are dereferenced directly. A shared click listener adds or removes the clicked
 * alternative's id, then revalidarSelecao disables the unchecked boxes once the question's maximum
 * is reached. The alternative whose isOutros() is true also drives a free-text field, its counter
 * and its container.
 */
package br.com.galvodor.views;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.com.galvodor.R;
import br.com.galvodor.models.Alternativa;
import br.com.galvodor.models.Questao;
import br.com.galvodor.models.RespostaQuestao;

import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;

public class CustomCheckboxAlternativa {

    private List<CheckBox> checkBoxes = new ArrayList<>();
    private Questao questao;
    private LinearLayout linearLayout;
    private RespostaQuestao respostaQuestao;
    /**
     * Count of checked boxes. It is seeded from the saved answers in addCheckboxes and moves by
     * one on each click.
     */
    private int numSelected = 0;
    /**
     * Sets each new box's enabled state and decides whether the selection limit is applied on
     * load.
     */
    private boolean habilitarCheck;

    public CustomCheckboxAlternativa(boolean habilitarCheck, LinearLayout linearLayout) {
        this.habilitarCheck = habilitarCheck;
        this.linearLayout = linearLayout;
    }

    public void addCheckboxes(final RespostaQuestao respostaQuestao,
                              List<String> respostas,
                              final View outrosView,
                              final TextInputEditText textAlternativaOutros,
                              final TextView contadorAlternativaOutros) {
        // The free-text field starts disabled and grey. It is re-enabled below only when the saved
        // answers include the isOutros alternative.
        outrosView.setEnabled(false);
        contadorAlternativaOutros.setTextColor(ContextCompat.getColor(linearLayout.getContext(), android.R.color.darker_gray));
        textAlternativaOutros.setTextColor(ContextCompat.getColor(linearLayout.getContext(), android.R.color.darker_gray));
        textAlternativaOutros.setEnabled(false);
        textAlternativaOutros.setError(null);
        for (Alternativa  alternativa : questao.getListaAlternativas()) {
            final CheckBox checkBox = new CheckBox(linearLayout.getContext());
            checkBox.setText(alternativa.getTexto());
            // The alternative is kept as the tag so the shared listener can recover its id from
            // the clicked view.
            checkBox.setTag(alternativa);
            checkBox.setEnabled(habilitarCheck);
            checkBox.setOnClickListener(listener);

            // Ids found in respostas mark the box checked and raise numSelected; a null respostas
            // leaves every box unchecked.
            if (respostas != null && respostas.contains(alternativa.getGuidAlternativa())) {
                numSelected++;
                checkBox.setChecked(true);
                if (alternativa.isOutros()) {
                    // Restores the saved free text from the respostaQuestao parameter, the same
                    // object the isOutros click handler below writes to.
                    textAlternativaOutros.setText(respostaQuestao.getConteudo());
                    outrosView.setEnabled(true);
                    contadorAlternativaOutros.setTextColor(ContextCompat.getColor(linearLayout.getContext(), android.R.color.black));
                    textAlternativaOutros.setTextColor(ContextCompat.getColor(linearLayout.getContext(),  android.R.color.black));
                    textAlternativaOutros.setEnabled(true);
                }
            }

            if (alternativa.isOutros()) {
                // This handler replaces the shared one for the isOutros box, but it calls the
                // shared one at the end, so counting and the limit check still run.
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!checkBox.isChecked()) {
                            respostaQuestao.setConteudo(null);
                            outrosView.setEnabled(false);
                            contadorAlternativaOutros.setTextColor(ContextCompat.getColor(linearLayout.getContext(), android.R.color.darker_gray));
                            textAlternativaOutros.setTextColor(ContextCompat.getColor(linearLayout.getContext(), android.R.color.darker_gray));
                            textAlternativaOutros.setEnabled(false);
                            textAlternativaOutros.setError(null);
                        } else {
                            // Checking the box while the text field is empty marks the field as
                            // required, yet the empty string is still stored as content.
                            String valorOutros = textAlternativaOutros.getText().toString();
                            if (valorOutros.length() > 0) {
                                textAlternativaOutros.setError(null);
                            } else {
                                textAlternativaOutros.setError(outrosView.getContext().getString(R.string.este_campo_e_obrigatorio));
                            }
                            respostaQuestao.setConteudo(valorOutros);
                            outrosView.setEnabled(true);
                            contadorAlternativaOutros.setTextColor(ContextCompat.getColor(linearLayout.getContext(), android.R.color.black));
                            textAlternativaOutros.setTextColor(ContextCompat.getColor(linearLayout.getContext(), android.R.color.black));
                            textAlternativaOutros.setEnabled(true);
                        }
                        listener.onClick(v);
                    }
                });
            }

            linearLayout.addView(checkBox, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            checkBoxes.add(checkBox);
        }
        // With checks disabled, the limit is never applied, and every box stays disabled as set
        // above.
        if (habilitarCheck) {
            revalidarSelecao();
        }
    }

    public void setQuestao(Questao questao) {
        this.questao = questao;
    }

    public void setRespostaQuestao(RespostaQuestao respostaQuestao) {
        this.respostaQuestao = respostaQuestao;
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View control) {
            Alternativa alternativa = (Alternativa) control.getTag();
            if (((CheckBox) control).isChecked()) {
                numSelected++;
                // The id list changed here belongs to the object from setRespostaQuestao, not to
                // the parameter passed to addCheckboxes.
                respostaQuestao.getGuidAlternativas().add(alternativa.getGuidAlternativa());
            } else {
                numSelected--;
                respostaQuestao.getGuidAlternativas().remove(alternativa.getGuidAlternativa());
            }
            revalidarSelecao();
        }
    };

    /**
     * Example with a maximum of 2 and boxes A, B and C: checking A and B makes numSelected 2, so C
     * is disabled; unchecking B drops the count to 1, and the else branch re-enables C. A null
     * maximum never disables anything.
     */
    private void revalidarSelecao() {
        if (checkBoxes.isEmpty() == false) {
            if (questao.getMaximoAlternativasSelecionaveis() != null && numSelected == questao.getMaximoAlternativasSelecionaveis()) {
                for (CheckBox unselected : checkBoxes) {
                    if (unselected.isChecked() == false) {
                        unselected.setEnabled(false);
                    }
                }
            } else {
                for (CheckBox checkBox : checkBoxes) {
                    if (checkBox.isEnabled() == false) {
                        checkBox.setEnabled(true);
                    }
                }
            }
        }
    }
}
