/*
 * Describes each post category by a numeric code plus the resources that present it: a filter
 * string-array, a tag colour and a type name string. valueOf turns a code back into a category and
 * returns null when none matches.
 */
package br.com.galvodor.enums;

import br.com.galvodor.R;

public enum TipoPostagem {

    COMUNICADOS(0, R.array.posts_filtros_comunicados, R.color.postagem_comunicados_tag, R.string.title_section_comunicados),

    POSTAGEM(1, R.array.posts_filtros_rede_social, R.color.postagem_postagem_tag, R.string.criacaoPostagem_tipo_postagem),

    CLASSIFICADOS(2, R.array.posts_filtros_classificados, R.color.postagem_classifcados_tag, R.string.criacaoPostagem_tipo_classificado),

    ACHADOS_PERDIDOS(3, R.array.posts_filtros_achados_perdidos, R.color.postagem_achados_perdidos_tag, R.string.criacaoPostagem_tipo_achado_perdido),

    CARONA_FACIL(4, R.array.posts_filtros_carona_facil, R.color.postagem_carona_facil_tag, R.string.criacaoPostagem_tipo_carona_facil);

    private int idPostagem;

    private int idFiltro;

    private int idColorTag;

    private int idStringTipoPostagem;

    TipoPostagem(int idPostagem, int idFiltro, int idColorTag, int idStringTipoPostagem) {
        this.idPostagem = idPostagem;
        this.idFiltro = idFiltro;
        this.idColorTag = idColorTag;
        this.idStringTipoPostagem = idStringTipoPostagem;
    }

    public int getTipoPostagem() {
        return idPostagem;
    }

    public int getIdFiltro() {
        return idFiltro;
    }

    public int getIdColorTag() {
        return idColorTag;
    }

   public int getIdStringTipoPostagem() {
        return idStringTipoPostagem;
    }

    /**
     * Codes run from 0 to 4, so valueOf(2) gives CLASSIFICADOS. TipoFavorito numbers the same
     * categories one higher, with COMUNICADOS as 1 there, so the two sets of codes are not
     * interchangeable.
     */
    public static TipoPostagem valueOf(int tipoPostagem) {
        for (TipoPostagem tipo : TipoPostagem.values()) {
            if (tipo.getTipoPostagem() == tipoPostagem) {
                return tipo;
            }
        }
        return null;
    }
}
