/*
 * Shows Encomenda items with status AGUARDANDO_RETIRADA in the shared fragment_encomendas_layout;
 * the post callback does nothing when an item is chosen.
 */
package br.com.galvodor.fragments;

import br.com.galvodor.R;
import br.com.galvodor.enums.EncomendaStatus;
import br.com.galvodor.models.Encomenda;

public class EncomendasAhRetirarFragment extends BaseEncomendasFragment {

   public EncomendasAhRetirarFragment() {
      super(R.layout.fragment_encomendas_layout, EncomendaStatus.AGUARDANDO_RETIRADA);
   }

   @Override
   public void post(Encomenda data) {

   }
}
