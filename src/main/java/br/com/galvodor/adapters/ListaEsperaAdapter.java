/*
 * Renders each waiting-list entry as a reservation row and opens an action menu for each row.
 * getView inflates or reuses a row, lets the controller from AbstractListaEsperaFactory fill it,
 * then sets the unit label, space name, date, time range, cost and status badge. The row's menu
 * button carries its position as a tag. One shared click listener reads that tag back, picks the
 * entry and sends cancel, confirm or history choices to the same controller together with the
 * owning fragment. The adapter's own listaEspera field, not ArrayAdapter's storage, backs
 * getCount, getItem, getItemId, getView and the popup.
 */
package br.com.galvodor.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import br.com.galvodor.R;
import br.com.galvodor.enums.StatusReservaEspera;
import br.com.galvodor.factories.AbstractListaEsperaFactory;
import br.com.galvodor.fragments.ReservasListFragment;
import br.com.galvodor.interfaces.ListaEsperaInterface;
import br.com.galvodor.models.GerenciamentoReserva;
import br.com.galvodor.models.ListaEspera;
import br.com.galvodor.nomenclutura.NomenclaturaFactory;
import br.com.galvodor.nomenclutura.produto.ProdutoNomenclatura;
import br.com.galvodor.util.JodaTimeUtil;
import br.com.galvodor.util.Util;
import br.com.galvodor.viewholders.ReservaViewholder;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTimeZone;

public class ListaEsperaAdapter extends ArrayAdapter<ListaEspera> {

    /**
     * Controller used both to fill each cell and to carry out the popup actions, which always
     * receive the owning fragment.
     */
    private ListaEsperaInterface controlador;
    private Locale localeEmpresa;
    /**
     * Starts as the same list handed to super, but setListaEspera can later point this field at
     * another list without touching ArrayAdapter's reference.
     */
    private List<ListaEspera> listaEspera;
    private ReservasListFragment fragment;
    private DateTimeZone timeZone;
    private final ProdutoNomenclatura produtoNomenclatura;

    public ListaEsperaAdapter(ReservasListFragment fragment, List<ListaEspera> objects, Context ctx, DateTimeZone timeZone) {
        super(ctx, R.layout.adapter_minhas_reservas, objects);
        this.controlador = AbstractListaEsperaFactory.getController(ctx);
        this.listaEspera = objects;
        this.fragment = fragment;
        this.localeEmpresa = Util.obterLocaleEmpresa(ctx);
        this.produtoNomenclatura = NomenclaturaFactory.getInstance(getContext()).produtoNomenclatura();
        this.timeZone = Util.obterTimeZone(ctx);
    }

    @Override
    public View getView(int position, View view, final ViewGroup parent) {
        ReservaViewholder viewholder;

        // A null view means no recycled row is available, so a new row is inflated with
        // attachToRoot false and its subviews are looked up once and cached in the tag. Recycled
        // rows reuse the cached holder instead of searching again.
        if (view == null) {
            LayoutInflater inflater = fragment.getLayoutInflater();
            view = inflater.inflate(R.layout.adapter_minhas_reservas, parent, false);

            viewholder = new ReservaViewholder();
            viewholder.unidade = view.findViewById(R.id.reservas_unidade);
            viewholder.nome = view.findViewById(R.id.reservas_nome);
            viewholder.data = view.findViewById(R.id.reservas_data);
            viewholder.horario = view.findViewById(R.id.reservas_horarios);
            viewholder.valorLabel = view.findViewById(R.id.reservas_valor_label);
            viewholder.valor = view.findViewById(R.id.reservas_valor);
            viewholder.menuContexto = view.findViewById(R.id.cancelar_layout);
            viewholder.valor_layout = view.findViewById(R.id.reservas_valor_layout);
            viewholder.statusContainer = view.findViewById(R.id.ll_status);
            viewholder.statusDesc = view.findViewById(R.id.txtView_status_desc);

            view.setTag(viewholder);
        } else {
            viewholder = (ReservaViewholder) view.getTag();
        }

        // Only the nested GerenciamentoReserva feeds the text fields; the ListaEspera wrapper is
        // read again below for its status.
        GerenciamentoReserva reserva = this.listaEspera.get(position).getReserva();

        Context ctx = view.getContext();

        // Runs before the setText calls below, so for the fields set afterwards the adapter's
        // values replace anything the controller wrote.
        this.controlador.preencherCelula(viewholder, reserva);

        viewholder.unidade.setText(produtoNomenclatura.unidade());
        viewholder.nome.setText(reserva.getNomeEspaco());
        viewholder.data.setText(Util.dataParaString(ctx, reserva.getDataInicioReserva(), timeZone,
                ctx.getString(R.string.minhasReservas_data_mes)));

        String horaInicio = JodaTimeUtil.dataParaString(reserva.getDataInicioReserva(), timeZone,
                view.getContext().getString(R.string.formato_horas_minutos));
        String horariosSeparador = ctx.getString(R.string.minhasReservas_horarios_separador);
        String horaFim = JodaTimeUtil.dataParaString(reserva.getDataFimReserva(), timeZone,
                view.getContext().getString(R.string.formato_horas_minutos));

        SimpleDateFormat timeFormatInicioDia = new SimpleDateFormat(
                ctx.getString(R.string.minhasReservas_hora),
                Util.obterLinguaDispositivoSistema(ctx));

        timeFormatInicioDia.setTimeZone(TimeZone.getTimeZone("Ect/UTC"));

        String strHoraInicioDiaInteiro = timeFormatInicioDia.format(new Date(0));


        Calendar calendar = Calendar.getInstance();
        // The calendar uses the same zone as the formatter, so setting 23:59:59 on the epoch date
        // formats back as the end of that same day.
        calendar.setTimeZone(TimeZone.getTimeZone("Ect/UTC"));
        calendar.setTime(new Date(0));
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);

        // Because && binds tighter than ||, the test below is true when start and end both equal
        // the midnight string, or when the end alone equals the 23:59:59 string, whatever the
        // start.
        String strHoraFimDiaInteiro = timeFormatInicioDia.format(calendar.getTime());


        // Reserva de dia inteiro: início e fim à meia-noite, ou fim às 23:59:59
        if ( horaInicio.equals(strHoraInicioDiaInteiro) && horaFim.equals(strHoraInicioDiaInteiro) ||
                horaFim.equals(strHoraFimDiaInteiro))
            viewholder.horario.setText(ctx.getString(R.string.detalhesRecurso_horarios_dia_inteiro));
        else
            viewholder.horario.setText(horaInicio + " " + horariosSeparador + " " + horaFim);

        // compareTo ignores scale, so a total of 0.00 counts as free; equals would treat 0.00 and
        // 0 as different.
        if (reserva.getTotalPagar().compareTo(BigDecimal.ZERO) == 0) {
            viewholder.valor.setText(ctx.getString(R.string.reservas_custo_nenhum));
        } else {
            viewholder.valor.setText(Util.numeroParaString(reserva.getTotalPagar(), this.localeEmpresa));

        }

        // The position tag is rewritten on every bind because recycled rows move between
        // positions; abrirPopupReserva reads it back on click.
        viewholder.menuContexto.setOnClickListener(abrirPopupReserva);
        viewholder.menuContexto.setTag(position);

        viewholder.statusContainer.setVisibility(View.VISIBLE);
        StatusReservaEspera statusReservaEspera = StatusReservaEspera.valueOf(this.listaEspera.get(position).getStatus());
        // When no status is resolved, the badge color and text are cleared, so a recycled row does
        // not keep the previous entry's badge.
        if(statusReservaEspera!=null){
            int cor = ctx.getResources().getColor(statusReservaEspera.getIdCor());
            // SRC_ATOP tints only the badge's existing background shape with the status color.
            viewholder.statusDesc.getBackground().setColorFilter(cor, PorterDuff.Mode.SRC_ATOP);

            viewholder.statusDesc.setText(ctx.getString(statusReservaEspera.getIdString()));
        }
        else{
            viewholder.statusDesc.getBackground().setColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_ATOP);
            viewholder.statusDesc.setText("");
        }

        return view;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows; getItem then returns null and getItemId returns 0.
        return this.listaEspera != null ? listaEspera.size() : 0;
    }

    @Override
    public ListaEspera getItem(final int i) {
        return (this.listaEspera != null) ? this.listaEspera.get(i) : null;
    }

    @Override
    public long getItemId(final int i) {
        // The id is the entry's hashCode, so it is only as stable and distinct as
        // ListaEspera.hashCode.
        return (this.listaEspera != null) ? this.listaEspera.get(i).hashCode() : 0;
    }

    /**
     * Only swaps the field; nothing here asks the list to redraw.
     */
    public void setListaEspera(List<ListaEspera> items) {
        this.listaEspera = items;
    }

    /**
     * One listener instance serves every row. The clicked view's tag supplies the position, and
     * the entry is captured as final so the menu callback acts on the entry chosen when the menu
     * opened.
     */
    private View.OnClickListener abrirPopupReserva = new View.OnClickListener() {

        @Override
        public void onClick(final View view) {
            final int position = (int) view.getTag();
            final ListaEspera reserva = listaEspera.get(position);

            PopupMenu menu = new PopupMenu(view.getContext(), view);
            menu.inflate(R.menu.popup_reserva);

            StatusReservaEspera statusReservaEspera = StatusReservaEspera.valueOf(reserva.getStatus());

            // An entry still queued (EM_FILA) offers history and cancel; every other status also
            // offers confirm.
            if (statusReservaEspera == StatusReservaEspera.EM_FILA) {
                menu.getMenu().findItem(R.id.menu_popup_reserva_historico).setVisible(true);
                menu.getMenu().findItem(R.id.menu_popup_espera_cancelar).setVisible(true);
            } else
            {
                menu.getMenu().findItem(R.id.menu_popup_reserva_historico).setVisible(true);
                menu.getMenu().findItem(R.id.menu_popup_espera_confirmar).setVisible(true);
                menu.getMenu().findItem(R.id.menu_popup_espera_cancelar).setVisible(true);
            }

            menu.show();


            // Attaching the listener after show() still works because item clicks can only arrive
            // once the menu is on screen. Every click returns true, so each selection is reported
            // as handled.
            menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {

                    if(menuItem.getItemId() == R.id.menu_popup_espera_cancelar) {

                        controlador.cancelar(fragment, reserva);
                    }else if(menuItem.getItemId() == R.id.menu_popup_espera_confirmar) {

                        controlador.confirmar(fragment, reserva);
                    }else if(menuItem.getItemId() == R.id.menu_popup_reserva_historico){

                        // History is opened by the reservation id, not by the waiting-list entry
                        // itself.
                        controlador.irParaHistoricoReserva(fragment, reserva.getIdReserva());
                    }

                    return true;
                }
            });
        }
    };
}
