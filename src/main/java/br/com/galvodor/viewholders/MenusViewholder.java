/*
 * Plain holder of a name TextView, a notification Button and three ImageViews; all stay null until
 * the caller assigns them.
 */
package br.com.galvodor.viewholders;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class MenusViewholder {
    public TextView name;
    public Button indicadorNotificacoes;
    public ImageView expandirLista;
    public ImageView isNovo;
    public ImageView icone;
}
