/*
 * Plain holder for a submenu row's icon, name text and isNovo image.
 */
package br.com.galvodor.viewholders;

import android.widget.ImageView;
import android.widget.TextView;

public class SubMenusViewholder {

    public ImageView icone;
    public TextView name;
    public ImageView isNovo;
}
