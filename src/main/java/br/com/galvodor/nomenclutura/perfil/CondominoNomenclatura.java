/*
 * Resident profile that only forwards the product nomenclature to PerfilNomenclatura and overrides
 * nothing, so all its behaviour is inherited.
 */
package br.com.galvodor.nomenclutura.perfil;

import br.com.galvodor.nomenclutura.PerfilNomenclatura;
import br.com.galvodor.nomenclutura.produto.ProdutoNomenclatura;

public class CondominoNomenclatura extends PerfilNomenclatura {
  public CondominoNomenclatura(ProdutoNomenclatura produtoNomenclatura) {
    super(produtoNomenclatura);
  }
}
