package br.com.galvodor.models;

import android.os.Parcelable;

/**
 * A person who attends requests. The attendant list handed to SelecionarAtendenteActivity holds
 * the attendants of a subject (AssuntoAtendente), and the chosen one goes back as a Parcelable.
 */
public interface Colaborador extends Parcelable {

    String getNome();
}
