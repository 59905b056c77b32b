/*
 * Plain holder of three TextViews and a RelativeLayout; each field stays null until the caller
 * assigns it.
 */
package br.com.galvodor.viewholders;

import android.widget.RelativeLayout;
import android.widget.TextView;

public class HorarioFuncionamentoViewholder{
    public TextView horario;
    public TextView horarioLabel;
    public TextView blocoUnidade;
    public RelativeLayout horarioContainer;
}
