/*
 * Shows a list of reservations of any object type. Filling each row is left to the
 * ReservaInterface controller, which receives the cached ReservaViewholder, the item and the
 * reservation category. Rows get a context-menu button only when the user holds either of two
 * reservation-viewing permissions. Opening that menu lets the controller adjust its items for the
 * chosen reservation before it appears, and sends item clicks back through the controller together
 * with the ReservasAdapterInterface listener. The position stored on the button is kept in
 * tagCardSelecionado between opening the menu and handling its click.
 */
package br.com.galvodor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.PopupMenu;

import br.com.galvodor.R;
import br.com.galvodor.enums.TipoReserva;
import br.com.galvodor.interfaces.ReservaInterface;
import br.com.galvodor.interfaces.ReservasAdapterInterface;
import br.com.galvodor.util.Util;
import br.com.galvodor.viewholders.ReservaViewholder;

import java.util.List;

public class ReservasAdapter extends ArrayAdapter<Object> {
  private ReservasAdapterInterface listener;
  private List<Object> listaItens;
  private Context context;
  private ReservaInterface controlador;
  private TipoReserva categoriaReserva;
  /**
   * Row position of the reservation whose menu is open. It is read as an int when the menu is
   * filled and again when an item is clicked.
   */
  private Object tagCardSelecionado;

  public ReservasAdapter(
      Context context,
      TipoReserva categoriaReserva,
      ReservasAdapterInterface listener,
      List<Object> reservas,
      ReservaInterface controlador) {

    super(context, R.layout.adapter_minhas_reservas, reservas);
    this.listaItens = reservas;
    this.context = context;
    this.listener = listener;
    this.controlador = controlador;
    this.categoriaReserva = categoriaReserva;
  }

  @Override
  public int getCount() {
    if (this.listaItens != null) return this.listaItens.size();
    else return 0;
  }

  @Override
  public Object getItem(int position) {
    if (this.listaItens != null) return this.listaItens.get(position);
    else return null;
  }

  /**
   * Items are plain Objects, so the id comes from hashCode; two equal items therefore get the same
   * id.
   */
  @Override
  public long getItemId(int position) {
    if (this.listaItens != null) return this.listaItens.get(position).hashCode();
    else return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    ReservaViewholder reservaViewholder;

    if (convertView == null) {
      LayoutInflater inflater =
          (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      convertView = inflater.inflate(R.layout.adapter_minhas_reservas, null);

      reservaViewholder = new ReservaViewholder();
      reservaViewholder.unidade = convertView.findViewById(R.id.reservas_unidade);
      reservaViewholder.nome = convertView.findViewById(R.id.reservas_nome);
      reservaViewholder.data = convertView.findViewById(R.id.reservas_data);
      reservaViewholder.horario = convertView.findViewById(R.id.reservas_horarios);
      reservaViewholder.valorLabel = convertView.findViewById(R.id.reservas_valor_label);
      reservaViewholder.valor = convertView.findViewById(R.id.reservas_valor);
      reservaViewholder.menuContexto = convertView.findViewById(R.id.cancelar_layout);
      reservaViewholder.valor_layout = convertView.findViewById(R.id.reservas_valor_layout);
      reservaViewholder.statusContainer = convertView.findViewById(R.id.ll_status);
      reservaViewholder.statusDesc = convertView.findViewById(R.id.txtView_status_desc);

      convertView.setTag(reservaViewholder);
    } else {
      reservaViewholder = (ReservaViewholder) convertView.getTag();
    }

    // Every view the controller fills is looked up and cached before this call, so the controller
    // works only through the holder.
    controlador.preencherCelula(
        reservaViewholder, listaItens.get(position), this.categoriaReserva);

    // Access is granted if the user has viewing rights through either the regular reservation
    // feature or the management one. This check runs again for every row.
    boolean usuarioPodeVerControleDeReservas =
        Util.usuarioPossuiPermissao("O_VER_RESERVA", "F_RESERVA", context)
            || Util.usuarioPossuiPermissao("O_VER_RESERVA_GER", "F_GES_RESERVA", context);

    if (usuarioPodeVerControleDeReservas) {
      reservaViewholder.menuContexto.setOnClickListener(abrirPopupReserva);
      // The position is stored as a boxed Integer, so the click handler can cast it back to an int
      // index.
      reservaViewholder.menuContexto.setTag(position);
    } else {
      reservaViewholder.menuContexto.setVisibility(View.GONE);
    }

    return convertView;
  }

  private View.OnClickListener abrirPopupReserva =
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          tagCardSelecionado = v.getTag();
          PopupMenu popup = new PopupMenu(context, v);
          popup.inflate(R.menu.popup_reserva);

          // Lets the controller show or hide items for this reservation and category before
          // show(), so the user only ever sees the adjusted menu.
          controlador.preencharBotoesMenuContexto(
              popup, categoriaReserva, listaItens.get((int) tagCardSelecionado));

          popup.show();
          popup.setOnMenuItemClickListener(
              item -> {
                // The click is resolved using the saved position, so the controller always gets
                // the reservation whose menu was opened.
                controlador.cliqueMenuContexto(
                    listener, item, listaItens.get((int) tagCardSelecionado));
                return true;
              });
        }
      };

  public void setItemList(List<Object> listaItens) {
    this.listaItens = listaItens;
  }
}
