/*
 * Association variant of the condominium wording, swapping the condominium-level labels and the
 * occurrence-book config for association ones. Block and unit ids are not overridden, so
 * blocoUnidade, blocos and the "choose one" texts still use the condominium words.
 */
package br.com.galvodor.nomenclutura.produto;

import br.com.galvodor.R;
import br.com.galvodor.nomenclutura.config.ocorrencia.AssociacaoOcorrenciaConfig;
import br.com.galvodor.nomenclutura.config.ocorrencia.LivroDeOcorrenciaConfig;

public class AssociacaoNomenclatura extends CondominioNomenclatura {

  @Override
  public LivroDeOcorrenciaConfig ocorrenciaConfig() {
    // A new config object is built on every call, so callers never share one instance.
    return new AssociacaoOcorrenciaConfig();
  }

  @Override
  public int agendaDoCondominio() {
    return R.string.nomenclatura_agenda_associacao;
  }

  @Override
  public int condominioSemRecursoReservaMensagem() {
    return R.string.nomenclatura_associacao_sem_recurso_reserva;
  }

  @Override
  public int menuFaleComAdministradora() {
    return R.string.nomenclatura_fale_com_a_associacao;
  }

  @Override
  public int meusCondominios() {
    return R.string.nomenclatura_minhas_associacoes;
  }

  @Override
  public int nossoCondominio() {
    return R.string.nomenclatura_associacao;
  }

  @Override
  public int selecionarCondominio() {
    return R.string.nomenclatura_selecionar_associacao;
  }

  @Override
  public int toolbarFaleComAdimistradora() {
    return R.string.nomenclatura_fale_com_associacao;
  }

  @Override
  public int trocarCondominio() {
    return R.string.nomenclatura_trocar_associacao;
  }

  /**
   * Reuses the same resource that ManagerNomenclatura returns for trocarUnidade, not an
   * association-specific one.
   */
  @Override
  public int trocarUnidade() {
    return R.string.nomenclatura_empresa_trocar_servico;
  }
}
