/*
 * Payroll-style product built on ManagerNomenclatura, so it inherits the service and segment unit
 * and block words, the reservation text and the Manager "choose one" templates. Only the
 * occurrence config and the top-level name differ from ManagerNomenclatura. The other overrides
 * here return the same resources the parent already returns.
 */
package br.com.galvodor.nomenclutura.produto;

import br.com.galvodor.R;
import br.com.galvodor.nomenclutura.config.ocorrencia.FolhaOcorrenciaConfig;
import br.com.galvodor.nomenclutura.config.ocorrencia.LivroDeOcorrenciaConfig;

public class FolhaNomenclatura extends ManagerNomenclatura {
  @Override
  public LivroDeOcorrenciaConfig ocorrenciaConfig() {
    return new FolhaOcorrenciaConfig();
  }

  @Override
  public int agendaDoCondominio() {
    // Same id ManagerNomenclatura returns, so this and the following overrides could change
    // independently of the parent later without affecting it.
    return R.string.nomenclatura_empresa_agenda_da_empresa;
  }

  @Override
  public int condominio() {
    return R.string.nomenclatura_folha;
  }

  @Override
  public int meusCondominios() {
    return R.string.nomenclatura_empresa_minhas_empresas;
  }

  @Override
  public int nossoCondominio() {
    return R.string.nomenclatura_empresa_nossa_empresa;
  }

  @Override
  public int selecionarCondominio() {
    return R.string.nomenclatura_empresa_escolha_uma_empresa;
  }

  @Override
  public int trocarCondominio() {
    return R.string.nomenclatura_empresa_trocar_empresa;
  }
}
