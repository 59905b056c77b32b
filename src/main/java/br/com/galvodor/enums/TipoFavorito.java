/*
 * Numbers the favourite-post filters from 0 to 6; valueOf turns a stored number back into a
 * constant by linear search and returns null for anything outside that range.
 */
package br.com.galvodor.enums;

/**
 * Enum que guarda os tipos de customização de posts favoritos
 */
public enum TipoFavorito {

    TODOS(0),

    COMUNICADOS(1),

    REDE_SOCIAL(2),

    CLASSIFICADOS(3),

    ACHADOS_PERDIDOS(4),

    CARONA_FACIL(5),

    NENHUM(6);

    private int tipoFiltro;

    TipoFavorito(int tipoFiltro) {
        this.tipoFiltro = tipoFiltro;
    }

    public int getTipoFavorito() {
        return tipoFiltro;
    }

    public static TipoFavorito valueOf(int tipoFiltro) {
        for (TipoFavorito tipoFavorito : TipoFavorito.values()) {
            if (tipoFavorito.getTipoFavorito() == tipoFiltro) {
                return tipoFavorito;
            }
        }
        return null;
    }
}
