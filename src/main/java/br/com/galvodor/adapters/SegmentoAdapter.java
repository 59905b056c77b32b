/*
 * Shows a list of segments by name and sends a tapped segment to the delegate's post method. Each
 * view holder attaches its click listener once, when it is created, and reads the segment from a
 * field that bind updates. This way a recycled row always reports the segment it currently shows.
 */
package br.com.galvodor.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.galvodor.R;
import br.com.galvodor.models.Segmento;
import br.com.galvodor.viewholders.BaseViewHolder;

import java.util.List;

public class SegmentoAdapter extends BaseAdapter<Segmento> {
  private Delegate<Segmento> segmentoDelegate;

  public SegmentoAdapter(List<Segmento> items, Delegate<Segmento> delegate) {
    super(items);
    this.segmentoDelegate = delegate;
  }

  @Override
  public BaseViewHolder<Segmento> onCreateViewHolder(ViewGroup parent, int viewType) {
    return new SegmentoViewHolder(getViewLayout(parent, R.layout.adapter_segmentos));
  }

  class SegmentoViewHolder extends BaseViewHolder<Segmento> {

    /**
     * Set on every bind and read by the click listener set up in the constructor.
     */
    private Segmento segmento;
    private final TextView nomeDoBloco;

    SegmentoViewHolder(View itemView) {
      super(itemView);
      nomeDoBloco = itemView.findViewById(R.id.nome_bloco);

      itemView.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Ignores taps that arrive before the first bind, so the delegate never receives
              // null.
              if (segmento != null) {
                segmentoDelegate.post(segmento);
              }
            }
          });
    }

    @Override
    public void bind(Segmento segmento) {
      this.segmento = segmento;
      nomeDoBloco.setText(segmento.getNome());
    }

  }
}
