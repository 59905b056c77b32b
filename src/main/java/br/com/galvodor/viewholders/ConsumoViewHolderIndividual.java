/*
 * Shows one Consumo for a single unit: the constructor styles the header from TipoConsumo once,
 * and bind writes the unit label, period and first person's name. The unit text comes from
 * segmento and objeto, and the label switches between the layout's own text and a wording taken
 * from ProdutoNomenclatura. Tapping the row container passes the bound Consumo to the delegate's
 * post.
 */
package br.com.galvodor.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import br.com.galvodor.R;
import br.com.galvodor.adapters.BaseAdapter;
import br.com.galvodor.enums.TipoConsumo;
import br.com.galvodor.models.Consumo;
import br.com.galvodor.nomenclutura.NomenclaturaFactory;
import br.com.galvodor.nomenclutura.produto.ProdutoNomenclatura;
import br.com.galvodor.util.JodaTimeUtil;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class ConsumoViewHolderIndividual extends BaseViewHolder<Consumo> {
    /**
     * Field initialisers run after super(...) returns, so getContext already has itemView to read
     * from here.
     */
    private final ProdutoNomenclatura produtoNomenclatura = NomenclaturaFactory.getInstance(getContext()).produtoNomenclatura();
    private BaseAdapter.Delegate<Consumo> delegate;
    private final TextView blocoUnidade;
    private final TextView blocoUnidadeLabel;
    private final CharSequence blocoUnidadeLabelPadrao;
    private final TextView responsavel;
    private final TextView periodo;

    public ConsumoViewHolderIndividual(final BaseAdapter.Delegate<Consumo> delegate, View convertView, TipoConsumo tipoConsumo) {
        super(convertView, delegate);
        this.delegate = delegate;
        ConstraintLayout consumoContainer = findViewById(R.id.consumoIdetificadorLayout);
        ImageView consumoIcon = findViewById(R.id.consumoIcon);
        consumoIcon.setImageDrawable(convertView.getContext().getResources().getDrawable(tipoConsumo.getIconeId()));
        consumoContainer.setBackgroundColor(convertView.getContext().getResources().getColor(tipoConsumo.getColorId()));
        blocoUnidade = findViewById(R.id.consumoBlocoUnidade);
        blocoUnidadeLabel = findViewById(R.id.consumoUnidadeLabel);
        // Captured before any bind changes the label, so the else branch below can put the
        // layout's text back on a recycled holder.
        blocoUnidadeLabelPadrao = blocoUnidadeLabel.getText();
        responsavel = findViewById(R.id.consumoResponsavel);
        periodo = findViewById(R.id.consumoPeriodo);
    }

    @Override
    public void bind(final Consumo consumo){
        // Re-set on every bind so the click reports the item currently shown.
        findViewById(R.id.consumoContainer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delegate.post(consumo);
            }
        });

        String blocoUnidadeStringFormatada;
        // If either part is null, only objeto is shown (and it may itself be null) under the unit
        // wording from the nomenclature.
        if(consumo.getSegmento() == null || consumo.getObjeto() == null) {
            blocoUnidadeStringFormatada = consumo.getObjeto();
            blocoUnidadeLabel.setText(produtoNomenclatura.unidade());
        } else {
             // For example, segmento "A" and objeto "101" give "A-101".
             blocoUnidadeStringFormatada = consumo.getSegmento() + "-" + consumo.getObjeto();
             blocoUnidadeLabel.setText(blocoUnidadeLabelPadrao);
        }
        blocoUnidade.setText(blocoUnidadeStringFormatada);
        // Both ends of the period are read as UTC and formatted with the same data_numero_mes_ano
        // pattern.
        DateTime dataInicioJoda = new DateTime(consumo.getDataInicio(), DateTimeZone.UTC);
        DateTime dataFimJoda = new DateTime(consumo.getDataFim(), DateTimeZone.UTC);
        String periodoInicio = JodaTimeUtil.dataParaString(dataInicioJoda, itemView.getContext().getString(R.string.data_numero_mes_ano));
        String periodoFim = JodaTimeUtil.dataParaString(dataFimJoda, itemView.getContext().getString(R.string.data_numero_mes_ano));
        // data_periodo takes the two formatted dates as its two arguments, start first.
        periodo.setText(getContext().getString(R.string.data_periodo, periodoInicio, periodoFim));
        // With a null or empty list the text is not touched and keeps whatever it held before.
        if(consumo.getPessoas() != null && !consumo.getPessoas().isEmpty()){
            responsavel.setText(consumo.getPessoas().get(0).getNome());
        }
    }
}
