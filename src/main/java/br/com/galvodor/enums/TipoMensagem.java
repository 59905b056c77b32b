/*
 * Links each message recipient profile to a numeric code, a profile name string and a toolbar
 * title string, and valueOf resolves a code to its profile.
 */
package br.com.galvodor.enums;

import br.com.galvodor.R;

public enum TipoMensagem{

    CONDOMINO(0, R.string.perfil_condomino,R.string.mensagens_fale_com_o_condomino),
    ASSOSSIADO(1, R.string.perfil_associacao,R.string.nomenclatura_fale_com_associacao),
    SINDICO(2, R.string.perfil_sindico,R.string.mensagens_fale_com_o_sindico),
    ZELADOR(3, R.string.perfil_zelador,R.string.mensagens_fale_com_o_zelador),
    PORTEIRO(4, R.string.perfil_porteiro,R.string.mensagens_fale_com_o_porteiro);

    private int codigo;
    private int idNome;
    private int toolbarTitulo;

    TipoMensagem(int codigo, int idNome, int toolbarTitulo) {
        this.codigo = codigo;
        this.idNome = idNome;
        this.toolbarTitulo = toolbarTitulo;
    }


    public int getCodigo() {
        return codigo;
    }

    public int getIdNome() {
        return idNome;
    }

    public int getToolbarTitulo(){
        return toolbarTitulo;
    }

    /**
     * An unknown code does not give null here: valueOf(7) finds no match and returns CONDOMINO, so
     * callers always get a usable profile.
     */
    public static TipoMensagem valueOf(int idMensagem) {
        for (TipoMensagem tipoMensagem : TipoMensagem.values()) {
            if (tipoMensagem.getCodigo() == idMensagem) {
                return tipoMensagem;
            }
        }
        return CONDOMINO;
    }
}
