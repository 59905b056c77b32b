/*
 * Declares an empty public class with no fields or methods beyond the default constructor.
 */
package br.com.galvodor.models;

public class GerenciamentoReserva_$$ExternalSynthetic0 {
}
