package br.com.galvodor.enums;

/**
 * Pairs a feature with one operation allowed on it, both as strings.
 */
public interface FuncionalidadeOperacao {
    /*Retorna a funcionalidade a qual a operação pertence*/
    String getFuncionalidade();
    /*Retorna a operação que o grupo pode realizar na funcionalidade*/
    String getOperacao();
}
