/*
 * Lists bookable resources as cards with name, price, capacity and image, plus a menu button per
 * card. Tapping the button opens a popup whose items either open the resource's details in the
 * hosting NovaReservaActivity or show its general guidelines or terms of use through
 * DetalhesRecursoService, with results going to the given listener. getView stores the row
 * position as the button's tag. The click handler copies that tag and the card's image container
 * into two fields, which the menu callback then reads to find the resource.
 */
package br.com.galvodor.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;

import br.com.galvodor.R;
import br.com.galvodor.activities.NovaReservaActivity;
import br.com.galvodor.models.Recurso;
import br.com.galvodor.services.DetalhesRecursoService;
import br.com.galvodor.util.DisplayUtil;
import br.com.galvodor.util.Util;
import br.com.galvodor.viewholders.RecursoViewholder;

import java.util.List;
import java.util.Locale;

public class RecursosAdapter extends ArrayAdapter<Recurso> {

  /**
   * Row position of the card whose menu was opened last. It is set in onClick and read as an int
   * index into listaItens when a menu item is chosen.
   */
  private Object tagCardSelecionado;
  /**
   * Image container of that same card, handed to detalhesRecurso when the information item is
   * chosen.
   */
  private View imagemCardSelecionado;
  private List<Recurso> listaItens;
  private Context context;
  private final DetalhesRecursoService detalhesService;
  private final DetalhesRecursoService.DetalhesRecursoInterface listener;
  /**
   * Read once at construction, so every price in this adapter is formatted with the same locale.
   */
  private Locale localeEmpresa;

  public RecursosAdapter(
      Context context, DetalhesRecursoService.DetalhesRecursoInterface listener, List<Recurso> listaRecursos) {
    super(context, R.layout.adapter_recursos, listaRecursos);
    this.listaItens = listaRecursos;
    this.context = context;
    detalhesService = new DetalhesRecursoService();
    this.listener = listener;
    localeEmpresa = Util.obterLocaleEmpresa(context);
  }

  @Override
  public int getCount() {
    if (this.listaItens != null) return this.listaItens.size();
    else return 0;
  }

  @Override
  public Recurso getItem(int position) {
    if (this.listaItens != null) return this.listaItens.get(position);
    else return null;
  }

  @Override
  public long getItemId(int position) {
    if (this.listaItens != null) return this.listaItens.get(position).getIdRecurso();
    else return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    RecursoViewholder recursoViewholder;

    if (convertView == null) {
      LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      convertView = inflater.inflate(R.layout.adapter_recursos, parent, false);

      recursoViewholder = new RecursoViewholder();
      recursoViewholder.nome = convertView.findViewById(R.id.recurso_nome);
      recursoViewholder.recursoBg = convertView.findViewById(R.id.recurso_bg);
      recursoViewholder.menuContexto = convertView.findViewById(R.id.popup_menu_layout);
      recursoViewholder.valor = convertView.findViewById(R.id.recurso_valor);
      recursoViewholder.capacidade = convertView.findViewById(R.id.recurso_capacidade);
      recursoViewholder.layoutCapacidade = convertView.findViewById(R.id.laqyout_capacidade);

      convertView.setTag(recursoViewholder);
    } else {
      recursoViewholder = (RecursoViewholder) convertView.getTag();
    }

    Recurso item = listaItens.get(position);

    // A price above zero shows the value field; zero or less hides it. For example, 25.5 is shown
    // and 0.0 is hidden. Both branches set visibility, so a recycled row never keeps the previous
    // card's state.
    if (item.getValor().doubleValue() > 0.0) {
      recursoViewholder.valor.setVisibility(View.VISIBLE);
    } else {
      recursoViewholder.valor.setVisibility(View.GONE);
    }

    // Capacity works the same way: a capacity of 0 hides the whole capacity layout, and 12 shows
    // it.
    if (item.getCapacidadeOcupacao() > 0) {
      recursoViewholder.layoutCapacidade.setVisibility(View.VISIBLE);
    } else {
      recursoViewholder.layoutCapacidade.setVisibility(View.GONE);
    }

    recursoViewholder.nome.setText(item.getNome());
    // The price text is set even when the field is hidden, so the view stays filled if it becomes
    // visible later.
    recursoViewholder.valor.setText(Util.numeroParaString(item.getValor(), localeEmpresa));
    recursoViewholder.capacidade.setText(String.valueOf(item.getCapacidadeOcupacao()));

    recursoViewholder.menuContexto.setOnClickListener(abrirPopupRecurso);
    // The position is stored as a boxed Integer. The menu callback casts it back with (int) to
    // index listaItens, so the tag must stay an Integer.
    recursoViewholder.menuContexto.setTag(position);

    new DisplayUtil().displayComLoadPadrao(null, item.getUrlImagem(), recursoViewholder.recursoBg);

    return convertView;
  }

  private View.OnClickListener abrirPopupRecurso =
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          tagCardSelecionado = v.getTag();
          // Expects the menu button's direct parent to be a RelativeLayout that also contains
          // recurso_bg_container; another parent type would make this cast throw.
          imagemCardSelecionado =
              ((RelativeLayout) v.getParent()).findViewById(R.id.recurso_bg_container);
          PopupMenu popupReserva = new PopupMenu(context, v);
          popupReserva.inflate(R.menu.popup_recurso);
          popupReserva.show();

          // The item listener is attached after show(); this still works because item clicks only
          // arrive later, on user input.
          popupReserva.setOnMenuItemClickListener(
              new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                  switch (item.getItemId()) {
                    // This branch casts the context to NovaReservaActivity, so the adapter must be
                    // built with that activity for "information" to work. The other two branches
                    // only need an Activity.
                    case R.id.menu_popup_recurso_informacoes:
                      ((NovaReservaActivity) context).setRecursoSelecionado(listaItens.get((int) tagCardSelecionado));
                      ((NovaReservaActivity) context).detalhesRecurso(imagemCardSelecionado);
                      break;

                    case R.id.menu_contexto_orientacoes:
                      detalhesService.mostrarOrientacoesGerais(
                          (Activity) context,
                          listaItens.get((int) tagCardSelecionado).getIdRecurso(), listener);
                      break;

                    case R.id.menu_contexto_termo:
                      detalhesService.mostrarTermoDeUso(
                          (Activity) context,
                          listaItens.get((int) tagCardSelecionado).getIdRecurso(), listener);
                      break;
                  }
                  // Returns true for every item, including ids not listed, so the menu treats each
                  // click as handled.
                  return true;
                }
              });
        }
      };

  public List<Recurso> getItemList() {
    return this.listaItens;
  }

  public void setItemList(List<Recurso> listaItens) {
    this.listaItens = listaItens;
  }
}
