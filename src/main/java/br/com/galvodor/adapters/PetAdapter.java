/*
 * Shows Pet entries as cards with a capitalised initial, the name and a species label. A card tap
 * calls the delegate's post. The menu button opens a popup, inflated from
 * R.menu.menu_adapter_veiculos, whose edit and remove entries call editar and removerPet.
 * PetAdapterDelegate adds these two calls to the base delegate.
 */
package br.com.galvodor.adapters;

import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import br.com.galvodor.R;
import br.com.galvodor.models.Pet;
import br.com.galvodor.viewholders.BaseViewHolder;

public class PetAdapter extends BaseAdapter<Pet> {

    private PetAdapterDelegate delegate;

    public PetAdapter(PetAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public BaseViewHolder<Pet> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PetViewHolder(getViewLayout(parent, R.layout.adapter_pet));
    }

    class PetViewHolder extends BaseViewHolder<Pet>{

        private final View button_menu;
        private final TextView primeiraLetra;
        private final TextView nome;
        private final TextView raca;
        private final View adapterPetCardView;

        PetViewHolder(View itemView) {
            super(itemView);
            button_menu = itemView.findViewById(R.id.button_menu);
            primeiraLetra = itemView.findViewById(R.id.adapter_pet_letra_inicial);
            nome = itemView.findViewById(R.id.adapter_pet_name);
            raca = itemView.findViewById(R.id.adapter_pet_raca);
            adapterPetCardView = itemView.findViewById(R.id.adapterPetCardView);
        }

        @Override
        public void bind(final Pet pet) {

            // Requires a non-null, non-empty name. For example, "rex" gives "R".
            primeiraLetra.setText(String.valueOf(pet.getNome().charAt(0)).toUpperCase());
            nome.setText(pet.getNome());
            // Reset to "-" on every bind so a recycled holder never keeps the previous pet's
            // species when the new one has none.
            raca.setText("-");
            if (pet.getEspecie() != null)
                raca.setText(pet.getEspecie().getTextId());

            // Listeners are set again on every bind to capture the pet currently shown.
            adapterPetCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delegate.post(pet);
                }
            });

            button_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new popup is built on every tap, anchored to the menu button.
                    final PopupMenu menu = new PopupMenu(itemView.getContext(), button_menu);
                    menu.getMenuInflater().inflate(R.menu.menu_adapter_veiculos, menu.getMenu());
                    menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Unhandled menu items return false.
                            switch (item.getItemId()) {
                                case R.id.menu_editar:
                                    delegate.editar(pet);
                                    return true;
                                case R.id.menu_remover:
                                    delegate.removerPet(pet);
                                    return true;
                            }
                            return false;
                        }
                    });
                    menu.show();
                }
            });
        }
    }

    public interface PetAdapterDelegate extends BaseAdapter.Delegate<Pet>{
        void removerPet(Pet pet);

        void editar(Pet pet);
    }
}
