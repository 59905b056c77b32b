/*
 * Lists occurrence records as cards showing type, date and time, responsible person, notifying and
 * offending units, status and closing date. Dates are formatted in the given time zone and the
 * unit labels come from the product nomenclature. Taps on a card, on the load-more button and on
 * popup menu items all go to the OcorrenciaInterface listener. The adapter's own
 * OcorrenciaInterface methods only pass their calls on to that same listener. removeItem drops an
 * entry from the shared list and redraws every row.
 */
package br.com.galvodor.adapters;

import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.enums.ConfiguracaoExibicao;
import br.com.galvodor.enums.OcorrenciaStatus;
import br.com.galvodor.interfaces.OcorrenciaInterface;
import br.com.galvodor.models.Ocorrencia;
import br.com.galvodor.nomenclutura.produto.ProdutoNomenclatura;
import br.com.galvodor.util.Util;
import br.com.galvodor.viewholders.OcorrenciaViewHolder;

import java.util.Date;
import java.util.List;

import org.joda.time.DateTimeZone;

public class OcorrenciaAdapter extends RecyclerView.Adapter implements OcorrenciaInterface {

    private List<Ocorrencia> ocorrencias;
    private OcorrenciaInterface listener;
    private DateTimeZone timezone;
    /**
     * Overwritten on every bind with the current row's display setting, so it only ever holds the
     * value of the row bound last.
     */
    private ConfiguracaoExibicao configuracaoExibicao;
    /**
     * When false, the close option is removed from the popup menu of every row.
     */
    private boolean usuarioPodeFecharOcorrencia;
    private final ProdutoNomenclatura produtoNomenclatura;

    public OcorrenciaAdapter(List<Ocorrencia> ocorrencias, DateTimeZone timezone, OcorrenciaInterface livroDeOcorrenciaListener,
                             boolean usuarioPodeFecharOcorrencia, ProdutoNomenclatura produtoNomenclatura) {
        this.listener = livroDeOcorrenciaListener;
        this.ocorrencias = ocorrencias;
        this.timezone = timezone;
        this.usuarioPodeFecharOcorrencia = usuarioPodeFecharOcorrencia;
        this.produtoNomenclatura = produtoNomenclatura;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_ocorrencia, parent, false);
        return new OcorrenciaViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final OcorrenciaViewHolder viewHolder = (OcorrenciaViewHolder) holder;
        // The row is read through the holder's adapter position, while the load-more check further
        // down uses the position argument.
        int posicao = viewHolder.getAdapterPosition();
        final Ocorrencia ocorrencia = ocorrencias.get(posicao);

        // Every text and visibility is reset first. Otherwise a recycled holder would keep values
        // from its previous row wherever the steps below are skipped for missing data.
        viewHolder.txtViewLabelInfratora.setText(produtoNomenclatura.unidadeInfratora());
        viewHolder.txtViewLabelNotificante.setText(produtoNomenclatura.unidadeNotificante());
        viewHolder.txtViewNotificante.setText(null);
        viewHolder.txtViewInfratora.setText(null);
        viewHolder.txtViewResponsavel.setText(null);
        viewHolder.rlContainerBotaoVerMais.setVisibility(View.GONE);
        viewHolder.carregando.setVisibility(View.GONE);
        viewHolder.bntVerMais.setVisibility(View.VISIBLE);

        viewHolder.txtViewTipo.setText(ocorrencia.getTipoOcorrencia().getDescricao());
        // The occurrence time is passed to Date as milliseconds and formatted twice with different
        // format strings, once for the day and once for the time. The data_as_horas template then
        // joins the two.
        String data = Util.dataParaString(viewHolder.bntVerMais.getContext(), new Date(ocorrencia.getDataOcorrencia()), timezone, viewHolder.itemView.getContext().getString(R.string.ocorrencia_data_formato));
        String hora = Util.dataParaString(viewHolder.bntVerMais.getContext(), new Date(ocorrencia.getDataOcorrencia()), timezone, viewHolder.itemView.getContext().getString(R.string.ocorrencia_horaformato));

        viewHolder.txtViewData.setText(String.format(viewHolder.itemView.getContext().getString(R.string.data_as_horas), data, hora));


        // valueOf needs the stored string to match a ConfiguracaoExibicao constant exactly; an
        // unknown name throws IllegalArgumentException and a null one throws NullPointerException.
        // VISIVEL fills in real names, ANONIMO shows the anonymous text, and any other constant
        // leaves the cleared fields empty.
        configuracaoExibicao = ConfiguracaoExibicao.valueOf(ocorrencia.getContratoResponsavelExibicao());
        if (configuracaoExibicao.equals(ConfiguracaoExibicao.VISIVEL)) {
            if (ocorrencia.getDetalhePessoa() != null) {
                // Builds the first name followed by a space and the surname. The surname is
                // skipped when it is null or the literal text "null", so a surname of "null" shows
                // the first name alone.
                StringBuilder nomeCompleto = new StringBuilder();
                String sobrenome = ocorrencia.getDetalhePessoa().getSobrenome();
                nomeCompleto.append(ocorrencia.getDetalhePessoa().getNome())
                        .append(sobrenome != null && !sobrenome.equals("null") ? " " + sobrenome : "");

                viewHolder.txtViewResponsavel.setText(nomeCompleto.toString());
            }

            // A non-empty responsible name set on the occurrence overrides the name built from the
            // person detail just above.
            if (ocorrencia.getNomePessoaResponsavel() != null && !ocorrencia.getNomePessoaResponsavel().isEmpty()) {
                viewHolder.txtViewResponsavel.setText(ocorrencia.getNomePessoaResponsavel());
            }
            if (ocorrencia.getContratoResponsavel() != null) {
                // The notifying unit is built from the contract's object and segment name. Both
                // the slash format with two parameters and the format with one parameter are
                // passed to Util.retornaBlocoUnidade.
                viewHolder.txtViewNotificante.setText(Util.retornaBlocoUnidade(
                        viewHolder.itemView.getContext().getString(R.string.format_dois_parametro_barra),
                        viewHolder.itemView.getContext().getString(R.string.format_um_parametro),
                        ocorrencia.getContratoResponsavel().getObjeto(), ocorrencia.getContratoResponsavel().getNomeSegmento()));
            }
        } else if (configuracaoExibicao.equals(ConfiguracaoExibicao.ANONIMO)) {
            viewHolder.txtViewResponsavel.setText(R.string.ocorrencia_exibicao_anonimo);
            viewHolder.txtViewNotificante.setText(R.string.ocorrencia_exibicao_anonimo);
        }
        // The offending unit is shown whatever the display setting, using the same unit formatting
        // as the notifying unit.
        if (ocorrencia.getContratoInfrator() != null) {
            viewHolder.txtViewInfratora.setText(Util.retornaBlocoUnidade(viewHolder.itemView.getContext().getString(R.string.format_dois_parametro_barra),
                    viewHolder.itemView.getContext().getString(R.string.format_um_parametro),
                    ocorrencia.getContratoInfrator().getObjeto(), ocorrencia.getContratoInfrator().getNomeSegmento()));
        }

        // Load-more shows only on the last row, and only when the count is a whole multiple of
        // ten. With 20 items it appears at position 19; with 25 items it stays hidden.
        if (position == ocorrencias.size() - 1 && ocorrencias.size() % 10 == 0) {
            viewHolder.rlContainerBotaoVerMais.setVisibility(View.VISIBLE);
        } else {
            viewHolder.rlContainerBotaoVerMais.setVisibility(View.GONE);
        }

        viewHolder.clContainerOcorrencia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onOcorrenciaSelected(ocorrencia);
            }
        });

        viewHolder.bntVerMais.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swaps the button for the loading indicator and asks the listener for more items.
                // The reset at the top of the bind brings the button back when the row is bound
                // again.
                viewHolder.carregando.setVisibility(View.VISIBLE);
                listener.onButtonOcorrenciaSelected(true);
                viewHolder.bntVerMais.setVisibility(View.GONE);
            }
        });

        // The status text and its colour both come from resource ids carried by the status value;
        // with no status the text stays cleared.
        viewHolder.ocorrenciaStatusTextView.setText(null);
        if (ocorrencia.getStatus() != null) {
            viewHolder.ocorrenciaStatusTextView.setText(ocorrencia.getStatus().getIdText());
            viewHolder.ocorrenciaStatusTextView.setTextColor(
                    ContextCompat.getColor(
                            viewHolder.itemView.getContext(),
                            ocorrencia.getStatus().getIdCor()));
        }

        viewHolder.ocorrenciaDataEncerramentoLabelText.setText(null);
        viewHolder.ocorrenciaDataEncerramentoLabelText.setVisibility(View.GONE);
        viewHolder.ocorrenciaDataEncerramentoLabel.setVisibility(View.GONE);
        // The closing date appears only for a FECHADA occurrence with a positive closing time. A
        // null or zero value keeps both closing views hidden.
        if (OcorrenciaStatus.FECHADA.equals(ocorrencia.getStatus())
                && ocorrencia.getDataFechamento() != null
                && ocorrencia.getDataFechamento() > 0) {
            {
                String dataFechamento = Util.dataParaString(
                        viewHolder.bntVerMais.getContext(),
                        new Date(ocorrencia.getDataFechamento()),
                        timezone, viewHolder.itemView.getContext()
                                .getString(R.string.ocorrencia_data_formato));
                String horaFechamento = Util.dataParaString(
                        viewHolder.bntVerMais.getContext(),
                        new Date(ocorrencia.getDataFechamento()),
                        timezone, viewHolder.itemView.getContext()
                                .getString(R.string.ocorrencia_horaformato));

                viewHolder.ocorrenciaDataEncerramentoLabelText.setVisibility(View.VISIBLE);
                viewHolder.ocorrenciaDataEncerramentoLabel.setVisibility(View.VISIBLE);
                viewHolder.ocorrenciaDataEncerramentoLabelText.setText(String.format(
                        viewHolder.itemView.getContext().getString(R.string.data_as_horas),
                        dataFechamento, horaFechamento));
            }
        }

        viewHolder.menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on every tap, so whether the close option is offered
                // depends on the occurrence's status at the moment of the tap.
                PopupMenu popup = new PopupMenu(v.getContext(), v);
                popup.inflate(R.menu.popup_menu_ocorrencias);
                // Closing is not offered for an occurrence that is already closed or for a user
                // without permission to close.
                if (OcorrenciaStatus.FECHADA.equals(ocorrencia.getStatus())
                        || !usuarioPodeFecharOcorrencia) {
                    popup.getMenu().removeItem(R.id.menu_popup_fechar_ocorrencia);
                }
                popup.show();
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Each handled item returns true to mark the click as consumed; any other
                        // id returns false.
                        switch (item.getItemId()) {
                            case R.id.menu_popup_news_editar:
                                listener.clickEditarOcorrencia(ocorrencia);
                                return true;
                            case R.id.menu_popup_news_remover:
                                listener.clickExcluirOcorrencia(ocorrencia);
                                return true;
                            case R.id.menu_popup_fechar_ocorrencia:
                                listener.fecharOcorrenciaOcorrencia(ocorrencia);
                                return true;
                            default:
                                return false;
                        }
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return ocorrencias.size();
    }

    /**
     * Like the other interface methods below, this only forwards to the listener, so the adapter
     * can stand wherever an OcorrenciaInterface is expected.
     */
    @Override
    public void clickEditarOcorrencia(Ocorrencia ocorrencia) {
        listener.clickEditarOcorrencia(ocorrencia);
    }

    @Override
    public void clickExcluirOcorrencia(Ocorrencia ocorrencia) {
        listener.clickExcluirOcorrencia(ocorrencia);
    }


    @Override
    public void fecharOcorrenciaOcorrencia(Ocorrencia ocorrencia) {
        listener.fecharOcorrenciaOcorrencia(ocorrencia);
    }


    @Override
    public void onOcorrenciaSelected(Ocorrencia ocorrencia) {
        listener.onOcorrenciaSelected(ocorrencia);
    }

    @Override
    public void onButtonOcorrenciaSelected(boolean isClicado) {
        listener.onButtonOcorrenciaSelected(isClicado);
    }

    /**
     * Removes the first element equal to the given one. A null list, a null argument or an item
     * not in the list leaves everything unchanged and triggers no redraw; otherwise the whole list
     * is redrawn, not just the one row.
     */
    public void removeItem(Ocorrencia ocorrenciaParaRemover) {
        if (ocorrencias != null && ocorrenciaParaRemover != null && ocorrencias.contains(ocorrenciaParaRemover)) {
            ocorrencias.remove(ocorrenciaParaRemover);
            notifyDataSetChanged();
        }
    }
}
