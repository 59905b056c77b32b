/*
 * Binds a list of reservations to list rows, one row per Reserva showing the resource name, the
 * date, the start and end times, a price block when the value is nonzero, and a status label
 * colored by StatusReserva. getView reuses recycled rows through a ReservaViewholder stored as
 * each row's tag, and keeps the holder in a field that every call overwrites. getCount, getItem,
 * getItemId and getView all read listaItens, so setItemList changes what they report without
 * touching the list given to the ArrayAdapter superclass. A context popup is offered only when the
 * reservation allows cancellation and the adapter is not showing the cancelled tab.
 */
package br.com.galvodor.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.PopupMenu;
import android.widget.TextView;

import br.com.galvodor.R;
import br.com.galvodor.enums.StatusReserva;
import br.com.galvodor.interfaces.ReservasAdapterInterface;
import br.com.galvodor.models.Recurso;
import br.com.galvodor.models.Reserva;
import br.com.galvodor.util.JodaTimeUtil;
import br.com.galvodor.viewholders.ReservaViewholder;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.List;

import org.joda.time.DateTimeZone;

public class MinhasReservasAdapter extends ArrayAdapter<Reserva> {
    /**
     * Compared with the tab_canceladas_id string in getView; a null value or that id hides the
     * row's popup menu.
     */
    private String tabID;
    private DateTimeZone timeZone;
    private final Resources recursos;
    /**
     * Built from the default locale, so grouping and decimal symbols follow the device.
     */
    private NumberFormat formatarNumero;
    private List<Reserva> listaItens;
    private Context context;

    /**
     * Shared by every getView call and overwritten each time, so it only refers to the row being
     * bound right now.
     */
    private ReservaViewholder viewHolder;
    private ReservasAdapterInterface cancelarListener;
    /**
     * Holds the position tag of the last view that opened the popup.
     */
    private Object tagCardSelecionado;

    private View.OnClickListener cancelarReserva = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

        }
    };

    private View.OnClickListener abrirPopupReserva = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is the row position that getView stored on the menu container or the cancel
            // icon.
            tagCardSelecionado = view.getTag();

            PopupMenu popupMenu = new PopupMenu(context, view);
            popupMenu.inflate(R.menu.popup_reserva);
            popupMenu.show();
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    menuItem.getItemId();

                    return true;
                }
            });
        }
    };

    public MinhasReservasAdapter(final Context context, final String tabID, final ReservasAdapterInterface cancelarListener, final List<Reserva> itemList, final DateTimeZone timeZone) {
        // The superclass gets the row layout and the same list reference kept in listaItens.
        super(context, R.layout.adapter_minhas_reservas, itemList);
        this.listaItens = itemList;
        this.context = context;
        this.tabID = tabID;
        this.cancelarListener = cancelarListener;
        this.timeZone = timeZone;
        recursos = context.getResources();

        formatarNumero = NumberFormat.getInstance();

        // Setting both minimum and maximum fixes exactly two fraction digits, e.g. 10 becomes
        // "10.00" and 3.456 becomes "3.46".
        formatarNumero.setMaximumFractionDigits(2);  // 2 decimal places
        formatarNumero.setMinimumFractionDigits(2);  // 2 decimal places
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the view shows no rows.
        if (listaItens != null) {
            return listaItens.size();
        } else {
            return 0;
        }
    }

    @Override
    public Reserva getItem(int position) {
        if (listaItens != null) {
            return listaItens.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        if (listaItens != null) {
            // The id comes from Reserva.hashCode, so two equal reservations get the same id.
            return listaItens.get(position).hashCode();
        } else {
            return 0;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        // Inflating and looking up views only happens for a new row; recycled rows reuse the
        // holder from their tag.
        if (vi == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.adapter_minhas_reservas, null);

            viewHolder = new ReservaViewholder();
            viewHolder.nome = vi.findViewById(R.id.reservas_nome);
            viewHolder.data = vi.findViewById(R.id.reservas_data);
            viewHolder.horario = vi.findViewById(R.id.reservas_horarios);
            viewHolder.valorLabel = vi.findViewById(R.id.reservas_valor_label);
            viewHolder.valor = vi.findViewById(R.id.reservas_valor);
            viewHolder.label = vi.findViewById(R.id.reservas_label);
            viewHolder.valor_layout = (ViewGroup) vi.findViewById(R.id.reservas_valor_layout);
            viewHolder.menuContexto = vi.findViewById(R.id.cancelar_layout);
            viewHolder.cancelar_icon = vi.findViewById(R.id.cancelar_icon);

            vi.setTag(viewHolder);
        } else {
            viewHolder = (ReservaViewholder) convertView.getTag();
        }

        // Reads listaItens directly, so the position must be within the current list size.
        Reserva reserva = listaItens.get(position);

        Recurso recurso = reserva.getRecurso();

        viewHolder.nome.setText(recurso.getNome());

        // The date and both times are formatted in the adapter's time zone using patterns taken
        // from string resources.
        String data = JodaTimeUtil.dataParaString(reserva.getDataHoraInicio(), timeZone, vi.getContext().getString(R.string.minhasReservas_data_mes));
        String horario_inicio = JodaTimeUtil.dataParaString(reserva.getDataHoraInicio(), timeZone, vi.getContext().getString(R.string.formato_horas_minutos));
        String separador = context.getString(R.string.minhasReservas_horarios_separador);
        String horario_fim = JodaTimeUtil.dataParaString(reserva.getDataHoraFim(), timeZone, vi.getContext().getString(R.string.formato_horas_minutos));

        viewHolder.data.setText(data);
        viewHolder.horario.setText(horario_inicio + " " + separador + " " + horario_fim);

        // compareTo is used instead of equals so that any scale of zero, such as 0 or 0.00, counts
        // as no value.
        if (reserva.getValor().compareTo(BigDecimal.ZERO) != 0) {
            viewHolder.valor_layout.setVisibility(View.VISIBLE);
            viewHolder.valor.setText(recursos.getString(R.string.unidade_monetaria) + " " + formatarNumero.format(reserva.getValor()));
            viewHolder.valorLabel.setText(recursos.getString(R.string.minhasReservas_label_valor));
        } else {
            // The texts are cleared as well so that a recycled row cannot show the previous row's
            // price.
            viewHolder.valor_layout.setVisibility(View.GONE);
            viewHolder.valor.setText("");
            viewHolder.valorLabel.setText("");
        }

        // valueOf throws IllegalArgumentException if the situation string matches no StatusReserva
        // constant name.
        StatusReserva status = StatusReserva.valueOf(reserva.getSituacao());

        if (status == StatusReserva.RESERVA_APROVADA) {
            viewHolder.label.setText(recursos.getString(R.string.minhasReservas_confirmado));
            viewHolder.label.setBackgroundColor(recursos.getColor(R.color.minhasReservas_label_confimado));
        } else if (status == StatusReserva.RESERVA_PENDENTE) {
            viewHolder.label.setText(recursos.getString(R.string.minhasReservas_pendente));
            viewHolder.label.setBackgroundColor(recursos.getColor(R.color.minhasReservas_label_pendente));
        } else {
            viewHolder.label.setText(recursos.getString(R.string.minhasReservas_negado));
            viewHolder.label.setBackgroundColor(recursos.getColor(R.color.minhasReservas_label_negado));
        }

        // TODO: discutir a forma ideal de se fazer essa validação do cancelamento de uma reserva
        if (reserva.getPermitirCancelamento() == 1 && tabID != null && !tabID.equals(recursos.getString(R.string.tab_canceladas_id))) {
            // Reached only when the cancellation flag is exactly 1 and a non-null tab id differs
            // from the cancelled tab's id.
            viewHolder.menuContexto.setVisibility(View.VISIBLE);
            viewHolder.menuContexto.setOnClickListener(abrirPopupReserva);
            // The position is stored as the tag so that the popup click can recover which row was
            // chosen.
            viewHolder.menuContexto.setTag(position);

            viewHolder.cancelar_icon.setOnClickListener(abrirPopupReserva);
            viewHolder.cancelar_icon.setTag(position);
        } else {
            // The menu is hidden explicitly so that a recycled row does not keep a previous row's
            // visible menu.
            viewHolder.menuContexto.setVisibility(View.GONE);
        }

        return vi;
    }

    public List<Reserva> getItemList() {
        return listaItens;
    }

    /**
     * Replaces the list used for counting and binding; nothing here asks the view to refresh.
     */
    public void setItemList(List<Reserva> itemList) {
        listaItens = itemList;
    }
}
