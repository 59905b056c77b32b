/*
 * Callback for Ocorrencia items. Selection, edit, delete and close each receive the item, and
 * onButtonOcorrenciaSelected passes a liberar flag.
 */
package br.com.galvodor.interfaces;

import br.com.galvodor.models.Ocorrencia;

public interface OcorrenciaInterface {
    void onOcorrenciaSelected(Ocorrencia ocorrencia);
    void clickEditarOcorrencia(Ocorrencia ocorrencia);
    void clickExcluirOcorrencia(Ocorrencia ocorrencia);
    void fecharOcorrenciaOcorrencia(Ocorrencia ocorrencia);
    void onButtonOcorrenciaSelected(boolean liberar);
}
