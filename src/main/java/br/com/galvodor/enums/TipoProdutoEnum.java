/*
 * Maps numeric product type codes to constants and back; the codes skip 2, so they are not the
 * ordinals.
 */
package br.com.galvodor.enums;

public enum TipoProdutoEnum {
	TIPO_CONDOMINIO(1),
    TIPO_IMOBILIARIA(3),
	TIPO_SHOPPING(4),
    TIPO_MANAGER(5),
    TIPO_FOLHA(6);

	private int idProdutoTipo;
	
	private  TipoProdutoEnum(int idProdutoTipo){
		this.idProdutoTipo = idProdutoTipo;
	}
	
	public int getIdProdutoTipo() {
		return idProdutoTipo;
	}
	
	/**
	 * This is a linear scan, and it returns null for an unmatched code such as 2.
	 */
	public static TipoProdutoEnum valueOf(int tipoProduto) {
		for (TipoProdutoEnum tpe : TipoProdutoEnum.values())
			if (tpe.getIdProdutoTipo() == tipoProduto)
				return tpe;
		return null;
	}
}
