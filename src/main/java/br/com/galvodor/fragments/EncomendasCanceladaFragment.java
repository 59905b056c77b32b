/*
 * Shows Encomenda items with status CANCELADA in the shared fragment_encomendas_layout; the post
 * callback does nothing when an item is chosen.
 */
package br.com.galvodor.fragments;

import br.com.galvodor.R;
import br.com.galvodor.enums.EncomendaStatus;
import br.com.galvodor.models.Encomenda;

public class EncomendasCanceladaFragment extends BaseEncomendasFragment {

   public EncomendasCanceladaFragment() {
      super(R.layout.fragment_encomendas_layout, EncomendaStatus.CANCELADA);
   }

   @Override
   public void post(Encomenda data) {

   }
}
