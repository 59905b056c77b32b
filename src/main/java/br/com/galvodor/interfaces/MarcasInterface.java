/*
 * Selection callback that receives the Marca item the user chose.
 */
package br.com.galvodor.interfaces;

import br.com.galvodor.models.Marca;

public interface MarcasInterface {
    void onItemSelected(Marca marca);
}
