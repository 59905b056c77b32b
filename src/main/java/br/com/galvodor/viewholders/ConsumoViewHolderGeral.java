/*
 * Shows one Consumo reading in a list whose look is fixed per TipoConsumo. The constructor sets
 * the icon and header colour once from the type, and bind fills the month, reading and consumption
 * text for each item. The delegate is also handed to the base class as its paging delegate.
 * Tapping the image passes the bound Consumo to the delegate's put.
 */
package br.com.galvodor.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import br.com.galvodor.R;
import br.com.galvodor.controllers.ConsumoViewController;
import br.com.galvodor.enums.TipoConsumo;
import br.com.galvodor.models.Consumo;
import br.com.galvodor.util.JodaTimeUtil;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class ConsumoViewHolderGeral extends BaseViewHolder<Consumo> {

    private ConsumoViewController.ConsumoView delegate;
    /**
     * Kept for bind, which appends this type's unit string to the consumption value.
     */
    private TipoConsumo tipoConsumo;
    private final TextView mesReferencia;
    private final TextView leituraAtual;
    private final TextView consumoPeriodo;
    private final ImageView consumoImagem;

    public ConsumoViewHolderGeral(final ConsumoViewController.ConsumoView delegate, View convertView, TipoConsumo tipoConsumo) {
        super(convertView, delegate);
        this.delegate = delegate;
        this.tipoConsumo = tipoConsumo;
        ConstraintLayout consumoContainer = findViewById(R.id.consumoIdetificadorLayout);
        ImageView consumoIcon = findViewById(R.id.consumoIcon);
        consumoImagem = findViewById(R.id.consumoImagem);
        consumoIcon.setImageDrawable(convertView.getContext().getResources().getDrawable(tipoConsumo.getIconeId()));
        consumoContainer.setBackgroundColor(convertView.getContext().getResources().getColor(tipoConsumo.getColorId()));
        mesReferencia = findViewById(R.id.consumoMesReferencia);
        leituraAtual = findViewById(R.id.consumoResponsavel);
        consumoPeriodo = findViewById(R.id.consumoPeriodo);
    }

    @Override
    public void bind(final Consumo consumo){
        // The stored date is read as UTC and then formatted with the pattern held in the
        // selecao_data_mes string resource.
        final String data = JodaTimeUtil.dataParaString(new DateTime(consumo.getData(), DateTimeZone.UTC), itemView.getContext().getString(R.string.selecao_data_mes));
        mesReferencia.setText(data);
        // %.6f always prints six decimals using the default locale, e.g. 12.5 becomes "12.500000",
        // or "12,500000" where the comma is the decimal mark.
        leituraAtual.setText(String.format("%.6f", consumo.getLeitura()));
        // For example, 3.25 with a unit string "m³" gives "3.250000 m³".
        consumoPeriodo.setText(String.format("%.6f", consumo.getConsumo()) + " " + getString(tipoConsumo.getConsumoRepresentacaoStringID()));
        // The listener is replaced on every bind, so a recycled holder reports the item it is
        // showing now, not an earlier one.
        consumoImagem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.put(consumo);
            }
        });
    }
}
