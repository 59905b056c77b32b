/*
 * Ties each loan-material permission to a feature code and an operation code, which are read
 * through the FuncionalidadeOperacao getters. All three constants share one feature and differ
 * only in the operation.
 */
package br.com.galvodor.enums;

public enum MaterialEmprestimoFuncionalidade implements FuncionalidadeOperacao {

    VER_MATERIAL_EMPRESTIMO("F_MATERIAIS_EMPRESTIMO", "O_VER_MATERIAL"),
    VER_MATERIAL_EMPRESTIMO_GER("F_MATERIAIS_EMPRESTIMO", "O_VER_MATERIAL_GER"),
    GER_MATERIAL_EMPRESTIMO("F_MATERIAIS_EMPRESTIMO", "O_GER_MATERIAL");

    private String operacao;
    private String funcionalidade;

    /**
     * The arguments come in as feature then operation, the reverse of the order in which the
     * fields are declared.
     */
    MaterialEmprestimoFuncionalidade(String funcionalidade, String operacao){
        this.funcionalidade = funcionalidade;
        this.operacao = operacao;
    }

    @Override
    public String getOperacao() {
        return operacao;
    }

    @Override
    public String getFuncionalidade() {
        return funcionalidade;
    }

}
