/*
 * Adapts a list of notifications for a ListView row layout, reading its own listaNotificacoes
 * instead of the list held by ArrayAdapter, so count, item and id all follow setItemList. getView
 * reuses row views through a NotificacoesViewHolder tag, then marks unread rows by colour and
 * shows either a post indicator or an icon with an optional title. The two configuration helpers
 * work on the viewHolder field, which getView sets for the current row before calling them.
 */
package br.com.galvodor.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.com.galvodor.R;
import br.com.galvodor.models.Notificacao;
import br.com.galvodor.util.Util;
import br.com.galvodor.viewholders.NotificacoesViewHolder;

import java.util.List;

import org.joda.time.DateTimeZone;

public class NotificacaoAdapter extends ArrayAdapter<Notificacao> {

    /**
     * Holds the holder of the row currently being bound; the helpers read it, so it is valid only
     * during a getView call.
     */
    private NotificacoesViewHolder viewHolder;
    private final Resources recursos;
    private List<Notificacao> listaNotificacoes;
    private final DateTimeZone timeZone;

    public NotificacaoAdapter(Context context, List<Notificacao> objects) {
        super(context, R.layout.adapter_notificacoes, objects);
        recursos = context.getResources();
        listaNotificacoes = objects;
        this.timeZone = Util.obterTimeZone(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView isn't asked for rows.
        if (listaNotificacoes != null)
            return listaNotificacoes.size();

        return 0;
    }

    @Override
    public Notificacao getItem(int position) {
        if (listaNotificacoes != null)
            return listaNotificacoes.get(position);

        return null;
    }

    @Override
    public long getItemId(int position) {
        // The stable id is the notification's own id rather than the position.
        if (listaNotificacoes != null)
            return listaNotificacoes.get(position).getIdNotificacao();

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Lookups are done only when a row is first inflated; recycled rows get their holder back
        // from the tag.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.adapter_notificacoes, parent, false);

            viewHolder = new NotificacoesViewHolder();

            viewHolder.container = convertView.findViewById(R.id.notificacao_container);
            viewHolder.indicador = convertView.findViewById(R.id.notificacao_indicador);
            viewHolder.icone = convertView.findViewById(R.id.notificacao_icone);
            viewHolder.titulo = convertView.findViewById(R.id.notificacao_titulo);
            viewHolder.mensagem = convertView.findViewById(R.id.notificacao_mensagem);
            viewHolder.data = convertView.findViewById(R.id.notificacao_data);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (NotificacoesViewHolder) convertView.getTag();
        }

        Notificacao notificacao = listaNotificacoes.get(position);

        // Situation 1 gets the unread background; every other value resets to transparent so
        // recycled rows don't keep the highlight.
        if (notificacao.getSituacao() == 1)
            viewHolder.container.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.notificacao_nao_lida));
        else
            viewHolder.container.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));

        // Notificações de postagem usam o indicador; as demais, ícone e título
        if (notificacao.getIdPostagem() > 0) {
            configurarNotificacaoPostagem();
        } else {
            configurarNotificacao(notificacao);
        }

        viewHolder.mensagem.setText(notificacao.getMensagem());
        // The date uses the zone read from Util.obterTimeZone when the adapter was created.
        viewHolder.data.setText(Util.dataParaString(getContext(), notificacao.getDataNotificacao(), timeZone, recursos.getString(R.string.notificacoes_data_mes)));

        return convertView;
    }

    /**
     * Hides the icon and title a recycled row may still show, and puts the fixed indicator in
     * their place.
     */
    private void configurarNotificacaoPostagem() {
        viewHolder.indicador.setVisibility(View.VISIBLE);
        viewHolder.indicador.setText("S");
        viewHolder.icone.setVisibility(View.GONE);
        viewHolder.titulo.setVisibility(View.GONE);
        viewHolder.titulo.setVisibility(View.GONE);
    }

    /**
     * Each visibility is set explicitly, because a recycled row may come from a post notification
     * with these views hidden.
     */
    private void configurarNotificacao(Notificacao item) {
        viewHolder.indicador.setVisibility(View.GONE);
        viewHolder.icone.setVisibility(View.VISIBLE);
        viewHolder.titulo.setVisibility(View.VISIBLE);
        viewHolder.icone.setImageResource(item.getIdentificadorNotificacao().idIcone);

        String titulo = item.getTitulo();

        // Missing or empty titles hide the title view so it leaves no blank space.
        if (titulo == null || titulo.isEmpty()) {
            viewHolder.titulo.setVisibility(View.GONE);
        } else {
            viewHolder.titulo.setVisibility(View.VISIBLE);
            viewHolder.titulo.setText(item.getTitulo());
        }
    }

    public List<Notificacao> getItemList() {
        return listaNotificacoes;
    }
    /**
     * Replaces the list the overrides read; the ListView refreshes only after
     * notifyDataSetChanged.
     */
    public void setItemList(List<Notificacao> itemList) {
        listaNotificacoes = itemList;
    }
}
