/*
 * Hosts three Encomenda tabs (AGUARDANDO_RETIRADA, RETIRADA and CANCELADA) in a ViewPager and
 * attaches them to the host activity's TabLayout. It also offers a create button, shown only with
 * the O_GER_ENCOMENDAS/F_ENCOMENDA permission, and a search menu item that opens the filter
 * screen. The host must be a ContainerActivity: onCreateView casts it and stores it before
 * building the tabs, because the tab setup reads strings and the TabLayout from it. After a
 * successful creation, it may show a rating dialog.
 */
package br.com.galvodor.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.ViewPager;

import br.com.galvodor.R;
import br.com.galvodor.activities.ActivityCriarEncomenda;
import br.com.galvodor.activities.ActivityEncomendaFiltro;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.adapters.TabsFragmentAdapter;
import br.com.galvodor.models.Funcionalidade;
import br.com.galvodor.util.RatingUtil;
import br.com.galvodor.util.Util;
import br.com.galvodor.util.persistencia.FuncionalidadeRepo;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class EncomendasFragment extends BaseFragment {

   private View view;
   private ContainerActivity activity;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

      view = inflater.inflate(R.layout.fragment_encomendas, container, false);

      List<Funcionalidade> funcionalidadeFull = new FuncionalidadeRepo(view.getContext())
            .obterFuncionalidadesFull();
      // The cast throws if the fragment is hosted by any other activity. Both view and activity
      // must be set before the next call, because setaLayoutFragmentosEncomendas reads both.
      activity = (ContainerActivity) getActivity();

      setaLayoutFragmentosEncomendas();
      // Without this, onCreateOptionsMenu is never called, so there is no title and no search
      // icon.
      setHasOptionsMenu(true);

      FloatingActionButton floatingActionButton = view.findViewById(R.id.btnCadastrarEncomenda);
      // The button starts hidden so that users without the permission never see it; only a
      // successful check below shows it and attaches the listener.
      floatingActionButton.hide();

      if (Util.usuarioPossuiPermissao("O_GER_ENCOMENDAS", "F_ENCOMENDA", funcionalidadeFull)) {
         floatingActionButton.show();

         floatingActionButton.setOnClickListener(criarEncomenda);
      }

      return view;
   }

   private void setaLayoutFragmentosEncomendas() {

      // The child fragment manager ties the tab fragments to this fragment's lifecycle rather than
      // the activity's. The order of addFragment calls sets the tab order.
      TabsFragmentAdapter tabsFragmentAdapter = new TabsFragmentAdapter(getChildFragmentManager());
      tabsFragmentAdapter.addFragment(new EncomendasAhRetirarFragment(), activity.getString(R.string.encomendas_disponiveis));
      tabsFragmentAdapter.addFragment(new EncomendasRetiradasFragment(), activity.getString(R.string.encomendas_retiradas));
      tabsFragmentAdapter.addFragment(new EncomendasCanceladaFragment(), getString(R.string.canceladas));

      ViewPager viewPager = view.findViewById(R.id.encomendasViewPager);
      viewPager.setAdapter(tabsFragmentAdapter);

      // The TabLayout belongs to the host activity's layout, not to this fragment's view. If the
      // activity has none, the pager still works but shows no tab strip.
      TabLayout tabLayout = activity.findViewById(R.id.tabs);
      if (tabLayout != null) {
         tabLayout.setupWithViewPager(viewPager);
         tabLayout.setVisibility(View.VISIBLE);
      }
   }

   /**
    * Request code 26 is matched again in onActivityResult; both values must change together.
    */
   private final View.OnClickListener criarEncomenda = view -> {
      Intent intent = new Intent(getActivity(), ActivityCriarEncomenda.class);
      startActivityForResult(intent, 26);
   };

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);

      // The rating dialog appears only when creation returned RESULT_OK with the
      // SOLICITAR_AVALIACAO extra set to true; cancelled or extra-less results do nothing.
      if (requestCode == 26 && resultCode == Activity.RESULT_OK && data != null) {
         if (data.hasExtra("SOLICITAR_AVALIACAO") && data.getBooleanExtra("SOLICITAR_AVALIACAO", false)) {
            RatingUtil.build().exibirDialogoAvaliacao(activity);
         }
      }
   }

   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      inflater.inflate(R.menu.menu_pesquisa_documentos, menu);

      ActionBar actionBar = activity.getSupportActionBar();
      if (actionBar != null) {
         actionBar.setTitle(getString(R.string.encomendas));
      }
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      // The filter screen is started through the activity without a result, so nothing comes back
      // to this fragment. Returning false for other items lets other handlers process them.
      if (item.getItemId() == R.id.icon_pesquisa) {

         Intent intent = new Intent(activity, ActivityEncomendaFiltro.class);
         activity.startActivity(intent);

         return true;
      }

      return false;
   }
}
