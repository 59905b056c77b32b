/*
 * Wording for a mixed condominium/association product: it keeps the condominium block, unit,
 * agenda and contact labels but takes the association occurrence config. It changes the
 * reservation message and the condominium selection and switching texts.
 */
package br.com.galvodor.nomenclutura.produto;

import br.com.galvodor.R;
import br.com.galvodor.nomenclutura.config.ocorrencia.AssociacaoOcorrenciaConfig;
import br.com.galvodor.nomenclutura.config.ocorrencia.LivroDeOcorrenciaConfig;

public class CondominioAssociacaoNomenclatura extends CondominioNomenclatura {
  @Override
  public LivroDeOcorrenciaConfig ocorrenciaConfig() {
    return new AssociacaoOcorrenciaConfig();
  }

  @Override
  public int condominioSemRecursoReservaMensagem() {
    return R.string.nomenclatura_condominio_associacao_sem_recurso_reserva;
  }

  @Override
  public int meusCondominios() {
    return R.string.nomenclatura_escolha_um_local;
  }

  @Override
  public int nossoCondominio() {
    return R.string.nomenclatura_nosso_condominio_associacao;
  }

  @Override
  public int trocarCondominio() {
    return R.string.nomenclatura_trocar_condominio_associacao;
  }

  @Override
  public int trocarUnidade() {
    // Same resource as AssociacaoNomenclatura and ManagerNomenclatura return here.
    return R.string.nomenclatura_empresa_trocar_servico;
  }
}
