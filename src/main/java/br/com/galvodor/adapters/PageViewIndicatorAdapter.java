/*
 * Draws a row of page indicators, each a coloured shape that is lit when its Indicator is active
 * and dimmed otherwise. Binding recolours the shape's GradientDrawable background. When a click
 * listener was given, a tap reports that indicator's index to it. Indicator holds a fixed index
 * plus active and last flags; this adapter never reads the last flag.
 */
package br.com.galvodor.adapters;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import br.com.galvodor.R;
import br.com.galvodor.viewholders.BaseViewHolder;

public class PageViewIndicatorAdapter extends BaseAdapter<PageViewIndicatorAdapter.Indicator> {

    /**
     * Null when the adapter is built with the no-argument constructor, and then no row gets a
     * click handler.
     */
    final OnIndicatorClickListener    onIndicatorClickListener;

    public interface    OnIndicatorClickListener {

        void    indicatorPosition(int position);
    }

    private class ViewHolder extends BaseViewHolder<Indicator> {

        /**
         * Field initializers run after the super constructor returns, so the item view is already
         * set when these look up their views.
         */
        private final   View indicatorView = findViewById(R.id.adapter_menu_indicator_view_indicator);
        private final   LinearLayout    indicatorViewRoot = findViewById(R.id.adapter_menu_indicator_view_root);

        public ViewHolder(View itemView) {

            super(itemView);
        }

        @Override
        public void bind(Indicator data) {

            // The background must be a GradientDrawable, or the cast throws ClassCastException.
            // Its fill becomes the drawer header text colour for an active indicator and the off
            // colour otherwise.
            GradientDrawable bg = (GradientDrawable) indicatorView.getBackground();

            // Seta a cor de activo
            final   int offColor = ContextCompat.getColor(getContext(), R.color.personalizavel_page_indicatior_off_color);
            bg.setColor(data.isAtivo() ? ContextCompat.getColor(getContext(), R.color.texto_menu_drawer_header): offColor);

            // The reported value is the index stored in the Indicator, not the adapter position,
            // so it is whatever index the caller assigned.
            if( onIndicatorClickListener != null )
                indicatorViewRoot.setOnClickListener(view -> onIndicatorClickListener.indicatorPosition(data.getIndex()));
        }
    }

    public PageViewIndicatorAdapter() {

        this.onIndicatorClickListener = null;
    }

    public PageViewIndicatorAdapter(OnIndicatorClickListener onIndicatorClickListener) {

        this.onIndicatorClickListener = onIndicatorClickListener;
    }

    @Override
    public BaseViewHolder<Indicator> onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(getViewLayout(parent,R.layout.adapter_menu_indicador));
    }

    /**
     * Classe de indicador de posição
     */
    public static class Indicator {

        /**
         * Fixed at construction. A constructor that omits a flag leaves it false, and the
         * no-argument constructor sets the index to 0.
         */
        private final int   index;

        private boolean ativo;

        private boolean ultimo;

        public Indicator(int index) {

            this.index = index;
        }

        public Indicator(int index, boolean ativo, boolean ultimo){

            this.index = index;
            this.ativo = ativo;
            this.ultimo = ultimo;
        }

        public Indicator(int index, boolean ultimo) {

            this.index = index;
            this.ultimo = ultimo;
        }

        /**
         * Takes the same parameter types as Indicator(int, boolean) in reverse order, but here the
         * boolean sets the active flag rather than the last flag.
         */
        public Indicator(boolean ativo, int index){

            this.index = index;
            this.ativo = ativo;

        }

        /**
         * Retorna o index do indicator
         * @return o index
         */
        public int  getIndex() {

            return index;
        }

        public Indicator() {

            index = 0;
        }

        public boolean  isAtivo() {
            return ativo;
        }

        public void setAtivo(boolean ativo) {
            this.ativo = ativo;
        }

        public boolean  isUltimo() {
            return ultimo;
        }

        public void setUltimo(boolean ultimo) {
            this.ultimo = ultimo;
        }
    }
}
