/*
 * Plain holder of three TextViews; each stays null until the caller assigns it.
 */
package br.com.galvodor.viewholders;

import android.widget.TextView;

public class HistoricosReservaViewholder {
    public TextView acao;
    public TextView mensagem;
    public TextView data;
}
