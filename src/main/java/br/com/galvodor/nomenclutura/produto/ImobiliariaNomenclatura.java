/*
 * Real-estate wording over the condominium base: a level replaces the block and a property
 * replaces the unit. It also remaps the two feminine "choose one" templates. Through the base
 * String methods, blocoUnidade, blocos and the selection phrases all pick up these words. The
 * reservation, financial, occurrence and contact texts use real-estate resources.
 */
package br.com.galvodor.nomenclutura.produto;

import br.com.galvodor.R;
import br.com.galvodor.nomenclutura.config.ocorrencia.ImobiliariaOcorrenciaConfig;
import br.com.galvodor.nomenclutura.config.ocorrencia.LivroDeOcorrenciaConfig;

public class ImobiliariaNomenclatura extends CondominioNomenclatura {
  @Override
  public LivroDeOcorrenciaConfig ocorrenciaConfig() {
    return new ImobiliariaOcorrenciaConfig();
  }

  @Override
  protected int ecolhaUma() {
    // escolhaUmaUnidade ends up formatting the unit word with the nomenclatura_selecione_um
    // template. The super call pins the parent's selecioneUm, so a further subclass overriding
    // selecioneUm would not affect this.
    return super.selecioneUm();
  }

  @Override
  protected int selecioneUma() {
    // selecionarUmaUnidade therefore formats the property word with the nomenclatura_escolha_um
    // template, the reverse pairing of the one above.
    return super.escolhaUm();
  }

  @Override
  public int bloco() {
    // Because blocos() appends "s", the plural shown is this level word plus "s".
    return R.string.nomenclatura_imobiliaria_nivel;
  }

  @Override
  public int codigoBoletoInvalidoMessage() {
    return R.string.nomenclatura_imobiliaria_codigo_boleto_invalido_imob;
  }

  @Override
  public int condominio() {
    return R.string.nomenclatura_imobiliaria;
  }

  @Override
  public int condominioSemRecursoReservaMensagem() {
    return R.string.nomenclatura_imobiliaria_sem_recurso_reserva;
  }

  @Override
  public int mensagePendenciaFinanceira() {
    return R.string.nomenclatura_imobiliaria_nadaconsta_debito_vencido;
  }

  @Override
  public int mensageSemPendenciaFinanceira() {
    return R.string.nomenclatura_imobiliaria_sem_debito_vencido;
  }

  @Override
  public int mensagemValidaUnidadeInfratora() {
    return R.string.nomenclatura_imobiliaria_ocorrencia_sem_servico_infratora;
  }

  @Override
  public int mensagemValidaUnidadeNotificante() {
    return R.string.nomenclatura_imobiliaria_ocorrencia_sem_servico_notificante;
  }

  @Override
  public int menuFaleComCondomino() {
    // The menu and toolbar texts for contacting the resident use two distinct resources here,
    // unlike NeighbrsNomenclatura, where each pair shares one.
    return R.string.nomenclatura_fale_com_locatario_beneficinario;
  }

  @Override
  public int meusCondominios() {
    return R.string.nomenclatura_imobiliaria_minhas_imobiliarias;
  }

  @Override
  public int minhasUnidades() {
    return R.string.nomenclatura_imobiliaria_meus_imoveis;
  }

  @Override
  public int nossoCondominio() {
    return R.string.nomenclatura_imobiliaria_nossa_imobiliaria;
  }

  @Override
  public int selecionarCondominio() {
    return R.string.nomenclatura_imobiliaria_selecionar_imobiliaria;
  }

  @Override
  public int toolbarFaleComCondomino() {
    return R.string.nomenclatura_fale_com_locatario_beneficinario_toolbar;
  }

  @Override
  public int trocarCondominio() {
    return R.string.nomenclatura_imobiliaria_trocar_imobiliaria;
  }

  @Override
  public int trocarUnidade() {
    return R.string.nomenclatura_imobiliaria_trocar_imovel;
  }

  @Override
  public int unidade() {
    return R.string.nomenclatura_imobiliaria_imovel;
  }

  @Override
  public int unidadeInfratora() {
    return R.string.nomenclatura_imobiliaria_nivel_infratora;
  }

  @Override
  public int unidadeNotificante() {
    return R.string.nomenclatura_imobiliaria_nivel_notificante;
  }
}
