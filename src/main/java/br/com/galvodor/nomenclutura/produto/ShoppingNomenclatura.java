/*
 * Shopping-centre wording: a level replaces the block and a store replaces the unit. The agenda,
 * financial, occurrence, reservation and contact labels become store and shopping resources. It
 * also changes how the unit-selection prompt is composed. Other composed strings such as
 * escolhaUmaUnidade and blocoUnidade still come from the base class and use these level and store
 * words.
 */
package br.com.galvodor.nomenclutura.produto;

import android.content.Context;

import br.com.galvodor.R;
import br.com.galvodor.nomenclutura.config.ocorrencia.LivroDeOcorrenciaConfig;
import br.com.galvodor.nomenclutura.config.ocorrencia.ShoppingOcorrenciaConfig;

public class ShoppingNomenclatura extends CondominioNomenclatura {
  @Override
  public String selecionarUmaUnidade(Context context) {
    // Calls the overridden id methods, so the parts resolve to the shopping level and store
    // resources, not the condominium ones.
    String bloco = context.getString(bloco());
    String unidade = context.getString(unidade());

    // Uses the masculine selecioneUm template instead of the base selecioneUma, and passes the
    // combined "level/store" text as the single format argument. With a level word "Nível" and a
    // store word "Loja", the argument is "Nível/Loja".
    return context.getString(selecioneUm(),
        bloco.concat("/")
            .concat(unidade));
  }

  @Override
  public LivroDeOcorrenciaConfig ocorrenciaConfig() {
    return new ShoppingOcorrenciaConfig();
  }

  @Override
  public int agendaDoCondominio() {
    return R.string.nomenclatura_shopping_agenda_do_shopping;
  }

  @Override
  public int bloco() {
    return R.string.nomenclatura_shopping_nivel;
  }

  @Override
  public int codigoBoletoInvalidoMessage() {
    return R.string.nomenclatura_shopping_codigo_boleto_invalido_shop;
  }

  @Override
  public int condominio() {
    return R.string.nomenclatura_shopping;
  }

  @Override
  public int condominioSemRecursoReservaMensagem() {
    return R.string.nomenclatura_shopping_sem_recurso_reserva;
  }

  @Override
  public int mensagePendenciaFinanceira() {
    return R.string.nomenclatura_shopping_nadaconsta_debito_vencido;
  }

  @Override
  public int mensageSemPendenciaFinanceira() {
    return R.string.nomenclatura_shopping_sem_debito_vencido;
  }

  @Override
  public int mensagemValidaUnidadeInfratora() {
    return R.string.nomenclatura_shopping_ocorrencia_sem_loja_infratora;
  }

  @Override
  public int mensagemValidaUnidadeNotificante() {
    return R.string.nomenclatura_shopping_ocorrencia_sem_loja_notificante;
  }

  /**
   * The menu and toolbar texts for contacting the administration point to two different company
   * resources.
   */
  @Override
  public int menuFaleComAdministradora() {
    return R.string.nomenclatura_empresa;
  }

  @Override
  public int menuFaleComCondomino() {
    return R.string.nomenclatura_shopping_lojista;
  }

  @Override
  public int meusCondominios() {
    return R.string.nomenclatura_shopping_meus_shopping;
  }

  @Override
  public int minhasUnidades() {
    return R.string.nomenclatura_shopping_meus_contratos_loja;
  }

  @Override
  public int nossoCondominio() {
    return R.string.nomenclatura_shopping_nosso;
  }

  @Override
  public int selecionarCondominio() {
    return R.string.nomenclatura_shopping_escolha_um;
  }

  @Override
  public int toolbarFaleComAdimistradora() {
    return R.string.nomenclatura_empresa_fale_com_emp;
  }

  @Override
  public int toolbarFaleComCondomino() {
    return R.string.nomenclatura_shopping_fale_com_o_lojista;
  }

  @Override
  public int trocarCondominio() {
    return R.string.nomenclatura_shopping_trocar;
  }

  @Override
  public int trocarUnidade() {
    // The resource name is spelled shoppring here; it has to match the generated R field as
    // written.
    return R.string.nomenclatura_shoppring_trocar_contrato_loja;
  }

  @Override
  public int unidade() {
    return R.string.nomenclatura_shopping_loja;
  }

  @Override
  public int unidadeInfratora() {
    return R.string.nomenclatura_shopping_loja_infratora;
  }

  @Override
  public int unidadeNotificante() {
    return R.string.nomenclatura_shopping_loja_notificante;
  }
}
