/*
 * Supplies the manager-product wording for the occurrence log as string resource ids: private and
 * public occurrences, occurrences against a unit, and the warning shown when no offending unit is
 * chosen.
 */
package br.com.galvodor.nomenclutura.config.ocorrencia;

import br.com.galvodor.R;

public class ManagerOcorrenciaConfig implements LivroDeOcorrenciaConfig {
    @Override
    public int mensagemOcorrenciaPrivada() {
        return R.string.nomenclatura_manager_ocorrencia_privada;
    }

    @Override
    public int mensagemOcorrenciaPublica() {
        return R.string.nomenclatura_manager_ocorrencia_publica;
    }

    @Override
    public int mensagemOcorrenciaUnidadeCondominio() {
        return R.string.nomenclatura_manager_ocorrencia_unidade_condominio;
    }

    @Override
    public int mensagemOcorrenciaSemInfrator() {
        return R.string.nomenclatura_manager_ocorrencia_sem_unidade_infratora_aviso;
    }
}
