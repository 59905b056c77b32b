/*
 * Contract each product's wording implements. The String methods take a Context and return
 * finished text, composed from the resource ids the int methods expose. ocorrenciaConfig hands
 * back the product's occurrence-book settings.
 */
package br.com.galvodor.nomenclutura.produto;

import android.content.Context;

import br.com.galvodor.nomenclutura.config.ocorrencia.LivroDeOcorrenciaConfig;

public interface ProdutoNomenclatura {
  /**
   * Context-taking methods resolve and compose text themselves; implementations in this package
   * derive them from bloco() and unidade().
   */
  String blocoUnidade(Context context);
  String blocosUnidades(Context context);
  String blocos(Context context);
  String unidades(Context context);
  String selecionarUmaUnidade(Context context);
  String escolhaUmaUnidade(Context context);
  String escolhaUmBloco(Context context);
  String selecionarUmBloco(Context context);

  LivroDeOcorrenciaConfig ocorrenciaConfig();

  /**
   * Each int method returns an Android string resource id for the caller to resolve, not display
   * text.
   */
  int agendaDoCondominio();
  int bloco();
  int codigoBoletoInvalidoMessage();
  int condominio();
  int condominioSemRecursoReservaMensagem();
  int mensagePendenciaFinanceira();
  int mensageSemPendenciaFinanceira();
  int mensagemValidaUnidadeInfratora();
  int mensagemValidaUnidadeNotificante();
  int menuFaleComAdministradora();
  int menuFaleComCondomino();
  int meusCondominios();
  int minhasUnidades();
  int nossoCondominio();
  int selecionarCondominio();
  int toolbarFaleComAdimistradora();
  int toolbarFaleComCondomino();
  int trocarCondominio();
  int trocarUnidade();
  int unidade();
  int unidadeInfratora();
  int unidadeNotificante();
}
