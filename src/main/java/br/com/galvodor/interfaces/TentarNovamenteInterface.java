/*
 * Single hook, tentarNovamenteRequest, called to retry a request.
 */
package br.com.galvodor.interfaces;

public interface TentarNovamenteInterface {
    void tentarNovamenteRequest();
}
