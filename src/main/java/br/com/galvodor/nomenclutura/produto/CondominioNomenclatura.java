/*
 * Default product wording, and the base class for every other product shown. Int methods return
 * string resource ids. The String methods resolve those ids through a Context and join or format
 * them. Every composed text calls the overridable id methods, so a subclass that changes only
 * bloco() or unidade() also changes every derived phrase.
 */
package br.com.galvodor.nomenclutura.produto;

import android.content.Context;

import br.com.galvodor.R;
import br.com.galvodor.nomenclutura.config.ocorrencia.CondominioOcorrenciaConfig;
import br.com.galvodor.nomenclutura.config.ocorrencia.LivroDeOcorrenciaConfig;

public class CondominioNomenclatura implements ProdutoNomenclatura {
  @Override
  public String blocoUnidade(Context context) {
    return context.getString(bloco())
        .concat("/")
        .concat(context.getString(unidade()));
  }

  @Override
  public String blocosUnidades(Context context) {
    // Builds on the plural helpers, so both halves get the appended "s" before the slash.
    return blocos(context)
        .concat("/")
        .concat(unidades(context));
  }

  @Override
  public String blocos(Context context) {
    // The plural is formed by appending a literal "s" to the resolved singular, so "Loja" becomes
    // "Lojas".
    return context.getString(bloco()).concat("s");
  }

  @Override
  public String unidades(Context context) {
    return context.getString(unidade()).concat("s");
  }

  @Override
  public String selecionarUmaUnidade(Context context) {
    // The selecioneUma resource is used as a format string with the resolved unit word as its only
    // argument. Subclasses that override selecioneUma change which template wraps the unit.
    return context.getString(selecioneUma(), unidade(context));
  }

  @Override
  public String escolhaUmaUnidade(Context context) {
    // Uses the ecolhaUma template, which ImobiliariaNomenclatura and ManagerNomenclatura redirect
    // to a different resource.
    return context.getString(ecolhaUma(), unidade(context));
  }

  @Override
  public String escolhaUmBloco(Context context) {
    return context.getString(escolhaUm(), bloco(context));
  }

  @Override
  public String selecionarUmBloco(Context context) {
    return context.getString(selecioneUm(), bloco(context));
  }

  /**
   * Condominium products get the condominium occurrence config; most subclasses override this.
   */
  @Override
  public LivroDeOcorrenciaConfig ocorrenciaConfig() {
    return new CondominioOcorrenciaConfig();
  }

  /**
   * The three one-argument helpers resolve the matching id method, so they follow any subclass
   * override of condominio(), unidade() or bloco().
   */
  public String condominio(Context context) {
    return context.getString(condominio());
  }

  public String unidade(Context context) {
    return context.getString(unidade());
  }

  public String bloco(Context context) {
    return context.getString(bloco());
  }

  @Override
  public int agendaDoCondominio() {
    return R.string.nomenclatura_agenda_do_condominio;
  }

  @Override
  public int bloco() {
    return R.string.nomenclatura_condominio_bloco;
  }

  @Override
  public int codigoBoletoInvalidoMessage() {
    return R.string.nomenclatura_codigo_boleto_invalido_condominio;
  }

  @Override
  public int condominio() {
    return R.string.nomenclatura_condominio;
  }

  @Override
  public int condominioSemRecursoReservaMensagem() {
    return R.string.nomenclatura_condominio_sem_recurso_reserva;
  }

  /**
   * Protected template hooks used only by the composed String methods above; subclasses swap them
   * to pick another phrasing template.
   */
  protected int ecolhaUma() {
    return R.string.nomenclatura_esolha_uma;
  }

  protected int escolhaUm() {
    return R.string.nomenclatura_escolha_um;
  }

  @Override
  public int mensagePendenciaFinanceira() {
    return R.string.nomenclatura_condominio_nadaconsta_debito_vencido;
  }

  @Override
  public int mensageSemPendenciaFinanceira() {
    return R.string.nomenclatura_condominio_sem_debito_vencido;
  }

  @Override
  public int mensagemValidaUnidadeInfratora() {
    return R.string.nomenclatura_condominio_ocorrencia_sem_unidade_infratora;
  }

  @Override
  public int mensagemValidaUnidadeNotificante() {
    return R.string.nomenclatura_condominio_ocorrencia_sem_unidade_notificante;
  }

  @Override
  public int menuFaleComAdministradora() {
    return R.string.nomenclatura_menu_titulo_fale_com_administradora;
  }

  /**
   * Points at the resident-profile label rather than a nomenclatura_ resource.
   */
  @Override
  public int menuFaleComCondomino() {
    return R.string.perfil_condomino;
  }

  @Override
  public int meusCondominios() {
    return R.string.nomenclatura_condominio_menu_condominios;
  }

  /**
   * Returns the cond_header resource, which subclasses replace with their own "my units" label.
   */
  @Override
  public int minhasUnidades() {
    return R.string.cond_header;
  }

  @Override
  public int nossoCondominio() {
    return R.string.nomenclatura_condominio_nosso_condominio;
  }

  @Override
  public int selecionarCondominio() {
    return R.string.nomenclatura_selecione_condominio;
  }

  protected int selecioneUm() {
    return R.string.nomenclatura_selecione_um;
  }

  protected int selecioneUma() {
    return R.string.nomenclatura_selecione_uma;
  }

  @Override
  public int toolbarFaleComAdimistradora() {
    return R.string.nomenclatura_fale_com_administradora;
  }

  @Override
  public int toolbarFaleComCondomino() {
    return R.string.mensagens_fale_com_o_condomino;
  }

  @Override
  public int trocarCondominio() {
    return R.string.nomenclatura_trocar_condominio;
  }

  @Override
  public int trocarUnidade() {
    return R.string.nomenclatura_trocar_unidade;
  }

  @Override
  public int unidade() {
    return R.string.nomenclatura_condominio_unidade;
  }

  @Override
  public int unidadeInfratora() {
    return R.string.nomenclatura_condominio_unidade_infratora;
  }

  @Override
  public int unidadeNotificante() {
    return R.string.nomenclatura_condominio_unidade_notificante;
  }
}
