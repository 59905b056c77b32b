/*
 * Company/service wording over the condominium base: a segment replaces the block and a service
 * replaces the unit. It also gets its own occurrence config and financial, occurrence and
 * company-level labels. The reservation and contact texts stay inherited. FolhaNomenclatura
 * extends this class, so changes here flow into that product too.
 */
package br.com.galvodor.nomenclutura.produto;

import br.com.galvodor.R;
import br.com.galvodor.nomenclutura.config.ocorrencia.LivroDeOcorrenciaConfig;
import br.com.galvodor.nomenclutura.config.ocorrencia.ManagerOcorrenciaConfig;

public class ManagerNomenclatura extends CondominioNomenclatura {
  @Override
  public LivroDeOcorrenciaConfig ocorrenciaConfig() {
    return new ManagerOcorrenciaConfig();
  }

  @Override
  protected int ecolhaUma() {
    // Same remapping as ImobiliariaNomenclatura: escolhaUmaUnidade formats the service word with
    // nomenclatura_selecione_um rather than the base feminine template.
    return super.selecioneUm();
  }

  @Override
  protected int selecioneUma() {
    // selecionarUmaUnidade formats the service word with nomenclatura_escolha_um.
    return super.escolhaUm();
  }

  @Override
  public int agendaDoCondominio() {
    return R.string.nomenclatura_empresa_agenda_da_empresa;
  }

  @Override
  public int bloco() {
    // Feeds blocoUnidade and blocos, so "segment/service" style pairs and the "s"-suffixed plural
    // derive from this id.
    return R.string.nomenclatura_manager_seguimento;
  }

  @Override
  public int codigoBoletoInvalidoMessage() {
    return R.string.nomenclatura_codigo_boleto_invalido_manager;
  }

  @Override
  public int condominio() {
    return R.string.nomenclatura_manager;
  }

  @Override
  public int mensagePendenciaFinanceira() {
    // The resource name is spelled nomenclatrua here; it must match the generated R field exactly.
    return R.string.nomenclatrua_manager_nadaconsta_debito_vencido;
  }

  @Override
  public int mensageSemPendenciaFinanceira() {
    return R.string.nomenclatura_manager_sem_debito_vencido;
  }

  @Override
  public int mensagemValidaUnidadeInfratora() {
    return R.string.nomenclatura_manager_ocorrencia_sem_servico_infratora;
  }

  @Override
  public int mensagemValidaUnidadeNotificante() {
    return R.string.nomenclatura_manager_ocorrencia_sem_servico_notificante;
  }

  @Override
  public int meusCondominios() {
    return R.string.nomenclatura_empresa_minhas_empresas;
  }

  @Override
  public int minhasUnidades() {
    return R.string.nomenclatura_meus_servicos;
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

  @Override
  public int trocarUnidade() {
    return R.string.nomenclatura_empresa_trocar_servico;
  }

  @Override
  public int unidade() {
    return R.string.nomenclatura_manager_servico;
  }

  @Override
  public int unidadeInfratora() {
    return R.string.nomenclatura_manager_servico_infrator;
  }

  @Override
  public int unidadeNotificante() {
    return R.string.nomenclatura_manager_servico_notificante;
  }
}
