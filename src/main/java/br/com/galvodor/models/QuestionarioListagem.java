package br.com.galvodor.models;

import java.util.List;

/**
 * One page of questionnaires as the votes list answers it.
 */
public class QuestionarioListagem {

    private List<Questionario> questionarios;

    public List<Questionario> getQuestionarios() {
        return questionarios;
    }
}
