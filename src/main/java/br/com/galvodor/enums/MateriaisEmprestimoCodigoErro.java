/*
 * Translates string error codes from the material loan service into message resources, falling
 * back to a generic unexpected-error entry.
 */
package br.com.galvodor.enums;

import br.com.galvodor.R;

public enum MateriaisEmprestimoCodigoErro{
    SEM_NAO_EXISTE("0", R.string.material_nao_existe),
    SEM_DESCRICAO("1", R.string.descricao_obrigatoria),
    SEM_SITUACAO("2", R.string.situacao_obrigatoria),
    NUMERO_MATERIAL_DUPLICADO("3", R.string.numero_materia_ja_usado),
    NUMERO_MATERIAL_JA_EMPRESTADO("5", R.string.material_ja_emprestado),
    NUMERO_MATERIAL_JA_DEVOLVIDO("7", R.string.material_ja_devolvido),
    ERRO_INESPERADO("ERRO_INESPERADO", R.string.erro_inesperado_no_servico);

    private String codigo;
    private int messagemErroId;

    MateriaisEmprestimoCodigoErro(String valor, int messagemErroId){
        this.codigo = valor;
        this.messagemErroId = messagemErroId;
    }

    public String getCodigo() {
        return codigo;
    }

    public int getMessagemErroId() {
        return messagemErroId;
    }

    /**
     * Matches by string equality. A null input or an unlisted code such as "4" matches nothing and
     * returns ERRO_INESPERADO, so the result is never null.
     */
    public static MateriaisEmprestimoCodigoErro error(String valor){
        for (MateriaisEmprestimoCodigoErro erro: values()) {
            if(erro.codigo != null && erro.codigo.equals(valor))
                return erro;
        }

        return MateriaisEmprestimoCodigoErro.ERRO_INESPERADO;
    }
}
