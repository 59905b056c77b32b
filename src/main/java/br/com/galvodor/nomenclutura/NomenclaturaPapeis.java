/*
 * Maps each numeric role id to a constant and to the Android string resource used as its display
 * name. valueOf(int) scans the constants in declaration order and returns the first whose id
 * matches. Any id without a match becomes PAPEL_CONDOMINO, whose id is -1. The factory uses this
 * lookup to decide whether a role gets the administrator profile.
 */
package br.com.galvodor.nomenclutura;

import br.com.galvodor.R;

public enum NomenclaturaPapeis {
    PAPEL_ADMINISTRADOR_MASTER(-2, R.string.papel_administrador_master),
    PAPEL_CONDOMINO(-1, R.string.papel_condomino),
    PAPEL_ADMINISTRADOR_CONDOMINIO(0, R.string.papel_administrador_condominio),
    PAPEL_SINDICO(1, R.string.papel_sindico),
    PAPEL_ZELADOR(2, R.string.papel_zelador),
    PAPEL_PROPRIETARIO(3, R.string.papel_proprietario),
    PAPEL_MORADOR(4, R.string.papel_morador),
    PAPEL_INQUILINO(5, R.string.papel_inquilino),
    PAPEL_USUARIO(9, R.string.papel_usuario),
    PAPEL_GESTOR_RESERVA(10, R.string.papel_gestor_reserva),
    PAPEL_VISUALIZADOR_RELATORIO(11, R.string.papel_visualizador_relatorio),
    PAPEL_CLIENTE(12, R.string.papel_cliente),
    PAPEL_PORTEIRO(13, R.string.nomenclatura_condominio_papel_porteiro),
    PAPEL_ADMINISTRADOR_IMOBILIARIA(14, R.string.nomenclatura_papel_administrador),
    PAPEL_PROPRIETARIO_IMOBILIARIA(15, R.string.nomenclatura_papel_proprietario),
    PAPEL_LOCATARIO_IMOBILIARIA(16, R.string.nomenclatura_papel_locatario),
    PAPEL_BENEFICIARIO_IMOBILIARIA(17, R.string.nomenclatura_papel_beneficiario),
    PAPEL_ADMINISTRADOR_SHOPPING(19, R.string.nomenclatura_papel_administrador),
    PAPEL_LOJISTA_SHOPPING(21, R.string.nomenclatura_shopping_lojista),
    PAPEL_ADMINISTRADOR_FOLHA(23, R.string.nomenclatura_papel_administrador),
    PAPEL_FUNCIONARIO_FOLHA(25, R.string.nomenclatura_papel_funcionario),
    PAPEL_ADMINISTRADOR_MANAGER(26, R.string.nomenclatura_papel_administrador),
    PAPEL_CLIENTE_MANAGER(27, R.string.nomenclatura_papel_cliente),
    PAPEL_FORNECEDOR_MANAGER(28, R.string.nomenclatura_papel_fornecedor);

    /**
     * Ids are not contiguous: 6 to 8, 18, 20, 22 and 24 have no constant, so those ids resolve to
     * PAPEL_CONDOMINO.
     */
    private int idPapel;
    /**
     * String resource id for display; the four product administrator roles (14, 19, 23, 26) share
     * one resource, so their display names are identical.
     */
    private int nomePapel;

    NomenclaturaPapeis(int idPapel, int nomePapel) {
        this.idPapel = idPapel;
        this.nomePapel = nomePapel;
    }

    public int getNomePapel() {
        return nomePapel;
    }

    public int getIdPapel() {
        return idPapel;
    }

    public static NomenclaturaPapeis valueOf(int idPapel) {
        for (NomenclaturaPapeis nomenclaturaPapel : NomenclaturaPapeis.values()) {
            if (nomenclaturaPapel.getIdPapel() == idPapel) {
                return nomenclaturaPapel;
            }
        }

        return PAPEL_CONDOMINO;
    }
}
