/*
 * Lists the supported countries. Each country bundles a numeric code with resource ids for its
 * name, phone mask, flag drawable, dialling code and language code. Lookup works either by the
 * numeric code or by comparing language strings resolved from a Context. Both lookups fall back to
 * BRASIL when nothing matches.
 */
package br.com.galvodor.enums;

import android.content.Context;

import br.com.galvodor.R;

public enum Pais {

    BRASIL(0, R.string.brasil, R.string.formato_fone_br_fixo, R.drawable.flag_brazil, R.string.cod_phone_br, R.string.cododigo_lang_br),
    US(1, R.string.estados_unidos, R.string.formato_fone_us, R.drawable.flag_usa, R.string.cod_phone_us, R.string.cododigo_lang_us),
    PERU(2, R.string.peru, R.string.formato_fone_peru, R.drawable.flag_peru, R.string.cod_phone_peru, R.string.cododigo_lang_es),
    /**
     * CANADA reuses the US phone mask and the US dialling-code resource, so the two differ only in
     * name, flag and language code.
     */
    CANADA(3, R.string.canada, R.string.formato_fone_us, R.drawable.flag_canada, R.string.cod_phone_us, R.string.cododigo_lang_canada),
    /**
     * MEXICO reuses the Brazilian fixed-line phone mask.
     */
    MEXICO(4, R.string.mexico, R.string.formato_fone_br_fixo, R.drawable.flag_mexico, R.string.cod_phone_mx, R.string.cododigo_lang_es_mx);

    int codigo;
    int nome;
    int mascaraTelefone;
    int bandeira;
    int codigoPais;
    int codigoLang;


    Pais(int codigo, int nome, int mascaraTelefone, int bandeira, int codigoPais, int codigoLang) {
        this.codigo = codigo;
        this.nome = nome;
        this.mascaraTelefone = mascaraTelefone;
        this.bandeira = bandeira;
        this.codigoPais = codigoPais;
        this.codigoLang = codigoLang;
    }

    public int getCodigo() {
        return codigo;
    }

    public int getNome() {
        return nome;
    }

    public int getMascaraTelefone() {
        return mascaraTelefone;
    }

    public int getBandeira() {
        return bandeira;
    }

    public int getCodigoPais() {
        return codigoPais;
    }

    public int getCodigoLang() {
        return codigoLang;
    }

    /**
     * Matches on codigo and returns BRASIL for any other value. For example, valueOf(9) is BRASIL.
     */
    public static Pais valueOf(int codigo) {
        for (Pais e : values()) if (e.codigo == codigo) return e;
        return BRASIL;
    }

    /**
     * Compares the resolved strings, not the resource ids, so two different resources with the
     * same text still match. The first declared constant that matches wins, and no match gives
     * BRASIL.
     */
    public static Pais valueOfLang(Context context, int valorLang) {
        for (Pais e : values()) {
            if (context.getString(e.getCodigoLang()).equals(context.getString(valorLang))) return e;
        }
        return BRASIL;
    }

}
