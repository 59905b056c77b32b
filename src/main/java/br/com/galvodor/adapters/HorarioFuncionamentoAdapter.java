/*
 * Shows a day's bookable time slots in list rows and tracks which ones the user taps into a
 * selection. getView draws each row from listaItens: either a time range or a whole-day label, an
 * optional segment/unit line, and reserved or past styling. It also stores the row position in the
 * container's tag. The shared itemClique listener reads that position and toggles the item in
 * itensSelecionados and in its own selecionado flag. It recolors the row and shows the reserve
 * button only while something is selected. setItemList swaps the rows and clears the selection,
 * and times are converted in whatever zone setTimeZone last stored.
 */
package br.com.galvodor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import br.com.galvodor.R;
import br.com.galvodor.models.HorarioFuncionamento;
import br.com.galvodor.util.Util;
import br.com.galvodor.viewholders.HorarioFuncionamentoViewholder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.danlew.android.joda.JodaTimeAndroid;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Hours;

public class HorarioFuncionamentoAdapter extends ArrayAdapter<HorarioFuncionamento>
{

    /**
     * Rows are read from this field rather than from ArrayAdapter's own storage: getCount,
     * getItem, getItemId, getView and the click listener all index it, which lets setItemList
     * replace it without touching the superclass.
     */
    private List<HorarioFuncionamento> listaItens;
    /**
     * Items currently tapped into the selection, kept in step with each item's selecionado flag by
     * itemClique, emptied by setItemList and handed out as the live list by getItensSelecionados.
     */
    private List<HorarioFuncionamento> itensSelecionados;
    private Calendar cal = Calendar.getInstance();

    private final FloatingActionButton botaoReservar;
    private final int corBranca;
    private final int corTexto;
    private final int corClara;
    /**
     * Zone used both to build the Joda start and end times and to format them; it stays null until
     * setTimeZone is called.
     */
    private DateTimeZone timeZone;
    private Integer exibirUnidadeReserva;
    private boolean temPermissaoGestor;
    /**
     * When true, reserved slots may also be selected; otherwise tapping one only shows a toast.
     */
    private boolean temEspera;

    public HorarioFuncionamentoAdapter(Context context, Integer exibirUnidadeReserva, List<HorarioFuncionamento> itemList, FloatingActionButton botaoReservar)
    {
        super(context, R.layout.adapter_horario_funcionamento, itemList);
        this.listaItens = itemList;
        this.botaoReservar = botaoReservar;
        this.itensSelecionados = new ArrayList<>();
        this.corBranca = ContextCompat.getColor(context, R.color.textos_branco);
        this.corTexto = ContextCompat.getColor(context, R.color.textos);
        this.exibirUnidadeReserva = exibirUnidadeReserva;
        this.corClara = ContextCompat.getColor(context, R.color.textos_claro);
        // Manager permission is resolved once here; together with exibirUnidadeReserva it decides
        // whether rows show the segment/unit line.
        this.temPermissaoGestor = Util.usuarioPossuiPermissao("O_VER_RESERVA_GER", "F_GES_RESERVA", context);
    }

    @Override
    public int getCount()
    {
        if (listaItens != null)
            return listaItens.size();
        return 0;
    }

    @Override
    public HorarioFuncionamento getItem(int position)
    {
        if (listaItens != null)
            return listaItens.get(position);
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        if (listaItens != null)
            return listaItens.get(position).hashCode();
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        HorarioFuncionamentoViewholder horarioViewHolder;
        // Holder reuse: the four views are looked up once per inflated row and the holder is kept
        // in the view's tag, so recycled rows skip findViewById.
        if (convertView == null)
        {
            convertView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.adapter_horario_funcionamento, parent, false);
            horarioViewHolder = new HorarioFuncionamentoViewholder();

            horarioViewHolder.horarioContainer = convertView.findViewById(R.id.adapter_horario_container);
            horarioViewHolder.horario = convertView.findViewById(R.id.adapter_horario);
            horarioViewHolder.horarioLabel = convertView.findViewById(R.id.adapter_horario_label);
            horarioViewHolder.blocoUnidade = convertView.findViewById(R.id.adapter_horario_unidade);

            convertView.setTag(horarioViewHolder);
        }
        else
        {
            horarioViewHolder = (HorarioFuncionamentoViewholder) convertView.getTag();
        }

        HorarioFuncionamento item = listaItens.get(position);

        // Joda needs its Android time-zone data initialised before a DateTime is built; this runs
        // on every bind.
        JodaTimeAndroid.init(getContext());
        DateTime horarioInicio = new DateTime(item.getIntervalo().getInicioSelecao(), timeZone);
        DateTime horarioFim = new DateTime(item.getIntervalo().getFimSelecao(), timeZone);

        // Spans longer than 23 hours get the whole-day label. For example, 00:00 to 00:00 the next
        // day is 24 hours and takes this branch, while a span of exactly 23 hours still shows its
        // range.
        if (Hours.hoursBetween(horarioInicio, horarioFim).isGreaterThan(Hours.hours(23)))
        {
            horarioViewHolder.horario.setText(getContext().getString(R.string.detalhesRecurso_horarios_dia_inteiro));
        }
        else
        {
            String inicio = Util.dataParaString(getContext(), horarioInicio.toDate(), timeZone, getContext().getString(R.string.formato_horas_minutos));
            String fim = Util.dataParaString(getContext(), horarioFim.toDate(), timeZone, getContext().getString(R.string.formato_horas_minutos));

            // A slot ending at midnight is shown as ending at 24:00. For example, 18:00 to
            // midnight reads as 18:00 to 24:00 instead of ending at 00:00.
            fim = fim.endsWith("00:00") ? "24:00" : fim;

            horarioViewHolder.horario.setText(getContext().getString(R.string.novaReserva_adapter_separador_horarios, inicio, fim));
        }

        // A unidade da reserva só é exibida para gestores ou quando configurado para exibir
        if (temPermissaoGestor || exibirUnidadeReserva == 1)
        {
            // Builds "segment / object" and drops the separator when the trimmed segment is empty:
            // segment "A" with object "101" gives "A / 101", while a null or blank segment gives
            // just "101".
            String segmentoReserva = item.getSegmentoReserva() == null ? "" : item.getSegmentoReserva().trim();

            segmentoReserva = segmentoReserva.length() > 0 ? segmentoReserva + " / " : "";

            String blocoUnidade = segmentoReserva + (item.getObjetoReserva() == null ? "" : item.getObjetoReserva().trim());

            horarioViewHolder.blocoUnidade.setVisibility(View.VISIBLE);
            horarioViewHolder.blocoUnidade.setText(blocoUnidade);
            horarioViewHolder.blocoUnidade.setTextColor(corClara);
        }
        else
        {
            // INVISIBLE rather than GONE keeps the row's layout the same whether or not the unit
            // is shown.
            horarioViewHolder.blocoUnidade.setVisibility(View.INVISIBLE);
        }

        // The position tag is rewritten on every bind because rows are recycled, and itemClique
        // relies on it to find the right item.
        horarioViewHolder.horarioContainer.setTag(position);
        // Reserved slots get the wait-list background and keep the click listener, since
        // itemClique can accept them when temEspera is set.
        if (item.getReservado())
        {
            horarioViewHolder.horarioLabel.setText(getContext().getString(R.string.novaReserva_adapter_horario_reservado));
            horarioViewHolder.horarioLabel.setVisibility(View.VISIBLE);
            horarioViewHolder.horarioLabel.setTextColor(corClara);
            horarioViewHolder.horario.setTextColor(corClara);
            horarioViewHolder.horarioContainer.setBackgroundResource(R.drawable.selector_horarios_funcionamento_espera);
            horarioViewHolder.horarioContainer.setOnClickListener(itemClique);
        }
        else if (item.isEstaNoPassado())
        {
            // Past slots hide the label, use the light color and are made non-clickable.
            horarioViewHolder.horarioLabel.setText("");
            horarioViewHolder.horarioLabel.setVisibility(View.GONE);
            horarioViewHolder.horarioLabel.setTextColor(corClara);
            horarioViewHolder.horario.setTextColor(corClara);
            horarioViewHolder.horarioContainer.setBackgroundResource(R.drawable.selector_horarios_funcionamento);
            horarioViewHolder.horarioContainer.setClickable(false);
        }
        else
        {
            // Free future slots use the normal text color and the shared click listener.
            horarioViewHolder.horarioLabel.setText("");
            horarioViewHolder.horarioLabel.setVisibility(View.GONE);
            horarioViewHolder.horario.setTextColor(corTexto);
            horarioViewHolder.horarioContainer.setBackgroundResource(R.drawable.selector_horarios_funcionamento);
            horarioViewHolder.horarioContainer.setOnClickListener(itemClique);
        }

        // Selection overrides the state colors: selected rows get white time text, unselected free
        // future rows get the normal color, and reserved or past rows keep the light color set
        // above.
        if (itensSelecionados.contains(item))
        {
            horarioViewHolder.horario.setTextColor(corBranca);
        }
        else if (!item.getReservado() && !item.isEstaNoPassado())
        {
            horarioViewHolder.horario.setTextColor(corTexto);
        }

        // The item's flag sets the container's selected state, which the selector backgrounds
        // chosen above react to.
        horarioViewHolder.horarioContainer.setSelected(item.isSelecionado());

        return convertView;
    }

    private final View.OnClickListener itemClique = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // The row position comes from the tag set in getView, so this one listener serves
            // every row.
            HorarioFuncionamento item = listaItens.get((Integer) v.getTag());
            // Tapping an already selected item deselects it and restores the colors getView uses
            // for its state: light text for reserved slots, normal text otherwise.
            if (itensSelecionados.contains(item))
            {
                itensSelecionados.remove(item);
                v.setSelected(false);
                if (item.getReservado())
                {
                    ((TextView) v.findViewById(R.id.adapter_horario)).setTextColor(corClara);
                    ((TextView) v.findViewById(R.id.adapter_horario_unidade)).setTextColor(corClara);
                    ((TextView) v.findViewById(R.id.adapter_horario_label)).setTextColor(corClara);
                }
                else
                {
                    ((TextView) v.findViewById(R.id.adapter_horario)).setTextColor(corTexto);
                }
                item.setSelecionado(false);
            }
            else if (!item.getReservado() || temEspera)
            {
                // Free slots can always be selected and reserved ones only when temEspera is true;
                // a selected reserved slot also turns its unit and label text white.
                itensSelecionados.add(item);
                v.setSelected(true);
                if (item.getReservado())
                {
                    ((TextView) v.findViewById(R.id.adapter_horario_unidade)).setTextColor(corBranca);
                    ((TextView) v.findViewById(R.id.adapter_horario_label)).setTextColor(corBranca);
                }
                ((TextView) v.findViewById(R.id.adapter_horario)).setTextColor(corBranca);
                item.setSelecionado(true);
            }
            else
            {
                // A reserved slot cannot be selected without wait-list support, so the selection
                // stays unchanged and only a toast appears.
                Toast.makeText(getContext(), getContext().getString(R.string.novaReserva_adapter_nao_foi_reservar), Toast.LENGTH_SHORT).show();
            }

            // Without a reserve button only the selection changes; otherwise the button is shown
            // exactly while at least one item is selected.
            if (botaoReservar == null)
                return;

            if (!itensSelecionados.isEmpty())
            {
                botaoReservar.show();
            }
            else
            {
                botaoReservar.hide();
            }

        }
    };

    public List<HorarioFuncionamento> getItemList()
    {
        return listaItens;
    }

    /**
     * Replaces the rows, drops any previous selection and records the chosen day in cal.
     */
    public void setItemList(List<HorarioFuncionamento> itemList, Date diaSelecionado)
    {
        this.listaItens = itemList;
        itensSelecionados.clear();
        this.cal.setTime(diaSelecionado);
        if (botaoReservar == null)
            return;

        // The selection was cleared just above, so this always hides the reserve button.
        if (!itensSelecionados.isEmpty())
        {
            botaoReservar.show();
        }
        else
        {
            botaoReservar.hide();
        }
    }

    /**
     * Returns the adapter's own list, not a copy, so a caller's changes affect which rows getView
     * colors as selected.
     */
    public List<HorarioFuncionamento> getItensSelecionados()
    {
        return itensSelecionados;
    }

    public DateTimeZone getTimeZone()
    {
        return timeZone;
    }

    public void setTimeZone(DateTimeZone timeZone)
    {
        this.timeZone = timeZone;
    }

    public void setTemEspera(boolean temEspera)
    {
        this.temEspera = temEspera;
    }
}
