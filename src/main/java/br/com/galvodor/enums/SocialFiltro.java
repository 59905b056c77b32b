package br.com.galvodor.enums;

import br.com.galvodor.R;

public enum SocialFiltro {
    /**
     * getEnumTipoPostagem returns null for this filter, so callers receive no type to match
     * against.
     */
    TODOS(R.string.filtro_todos, null, false),
    POSTAGEM(R.string.filtro_postagens, TipoPostagem.POSTAGEM, false),
    CLASSIFICADOS(R.string.filtro_classificados, TipoPostagem.CLASSIFICADOS, false),
    ACHADOS_PERDIDOS(R.string.filtro_achados_perdidos, TipoPostagem.ACHADOS_PERDIDOS, false),
    CARONA_FACIL(R.string.filtro_caronas_faceis, TipoPostagem.CARONA_FACIL, false),
    MINHAS_POSTAGENS(R.string.filtro_minhas_postagens, TipoPostagem.POSTAGEM, true),
    MEUS_CLASSIFICADOS(R.string.filtro_meus_classificados, TipoPostagem.CLASSIFICADOS, true),
    MEUS_ACHADOS_PERDIDOS(R.string.filtro_meus_achados_perdidos, TipoPostagem.ACHADOS_PERDIDOS, true),
    MINHAS_CARONAS_FACEIS(R.string.filtro_minhas_caronas_faceis, TipoPostagem.CARONA_FACIL, true);

    private int idStringFiltro;
    private TipoPostagem tipoPostagem;
    private boolean posse;

    SocialFiltro(int idStringFiltro, TipoPostagem tipoPostagem, boolean posse) {
        this.idStringFiltro = idStringFiltro;
        this.tipoPostagem = tipoPostagem;
        this.posse = posse;
    }

    public int getIdStringFiltro() {
        return idStringFiltro;
    }

    public TipoPostagem getEnumTipoPostagem() {
        return tipoPostagem;
    }

    public boolean isPosse() {
        return posse;
    }

    /**
     * Looks up by string resource id, not by ordinal, and returns null when no filter uses that
     * id.
     */
    public static SocialFiltro valueOf(int idStringFiltro) {
        for (SocialFiltro socialFiltro : values()) {
            if (socialFiltro.getIdStringFiltro() == idStringFiltro)
                return socialFiltro;
        }

        return null;
    }
}
