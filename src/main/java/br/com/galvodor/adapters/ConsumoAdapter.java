/*
 * Builds the holders for a list of Consumo readings and chooses between two layouts. The
 * individual layout is used when the configuration marks consumption as individual and the adapter
 * was not created as general; in every other case the general layout is used. Both holder types
 * receive the same delegate and TipoConsumo.
 */
package br.com.galvodor.adapters;

import android.view.ViewGroup;

import br.com.galvodor.R;
import br.com.galvodor.controllers.ConsumoViewController;
import br.com.galvodor.enums.TipoConsumo;
import br.com.galvodor.models.ConfiguracaoConsumo;
import br.com.galvodor.models.Consumo;
import br.com.galvodor.viewholders.BaseViewHolder;
import br.com.galvodor.viewholders.ConsumoViewHolderGeral;
import br.com.galvodor.viewholders.ConsumoViewHolderIndividual;

import java.util.List;

public class ConsumoAdapter extends BaseAdapter<Consumo> {

    private ConsumoViewController.ConsumoView delegate;
    private TipoConsumo tipoConsumo;
    private ConfiguracaoConsumo configuracaoConsumo;
    /**
     * Stays false when the four-argument constructor is used, so in that case configuracaoConsumo
     * alone decides the layout.
     */
    private boolean consumoGeral;

    public ConsumoAdapter(List<Consumo> items, ConsumoViewController.ConsumoView delegate,
                          TipoConsumo tipoConsumo, ConfiguracaoConsumo configuracaoConsumo) {
        super(items);
        this.delegate = delegate;
        this.tipoConsumo = tipoConsumo;
        this.configuracaoConsumo = configuracaoConsumo;
    }

    public ConsumoAdapter(List<Consumo> items, ConsumoViewController.ConsumoView delegate,
                          TipoConsumo tipoConsumo, ConfiguracaoConsumo configuracaoConsumo,
                          boolean consumoGeral) {
        super(items);
        this.delegate = delegate;
        this.tipoConsumo = tipoConsumo;
        this.configuracaoConsumo = configuracaoConsumo;
        this.consumoGeral = consumoGeral;
    }

    @Override
    public BaseViewHolder<Consumo> onCreateViewHolder(ViewGroup parent, int viewType) {
        // The choice ignores viewType and the item, so every row of one adapter gets the same
        // layout. For example, consumoGeral false with getIndividual true gives the individual
        // layout, while consumoGeral true gives the general layout whatever the configuration
        // says.
        if (!consumoGeral && configuracaoConsumo.getIndividual()) {
            return new ConsumoViewHolderIndividual(delegate,
                    getViewLayout(parent, R.layout.adapter_consumo_individual), tipoConsumo);
        }
        return new ConsumoViewHolderGeral(delegate,
                getViewLayout(parent, R.layout.adapter_concuso_geral), tipoConsumo);
    }


}
