/*
 * Renders a paged list of Cobranca charges: each row shows the reference month, the value in the
 * company locale, the due date, and a status colour taken from the charge's situation. The
 * contract object is shown only to users who hold the manager permission. Row taps and the "see
 * more" button both go to the shared Delegate, which also reports whether the last page has been
 * reached. bind hides the load-more row, and ultimoItem shows it again, so ultimoItem must run
 * after bind for the last row to offer another page.
 */
package br.com.galvodor.adapters;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import br.com.galvodor.R;
import br.com.galvodor.enums.SituacaoCobranca;
import br.com.galvodor.models.Cobranca;
import br.com.galvodor.nomenclutura.produto.ProdutoNomenclatura;
import br.com.galvodor.util.Util;
import br.com.galvodor.viewholders.BaseViewHolder;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTimeZone;

public class CobrancasAdapter extends BaseAdapter<Cobranca> {

    /**
     * One delegate shared by every holder: it receives row taps and paging requests and answers
     * whether more pages exist.
     */
    private final BaseAdapter.Delegate<Cobranca> cobrancaDelegate;
    /**
     * When true, the unit label uses the block-and-unit naming instead of the plain unit naming.
     */
    private final boolean empresaTemSegmento;
    private final ProdutoNomenclatura produtoNomenclatura;


    public CobrancasAdapter(List<Cobranca> itemList, BaseAdapter.Delegate<Cobranca> cobrancaDelegate,
                            boolean empresaTemSegmento, ProdutoNomenclatura produtoNomenclatura) {
        super(itemList);
        this.cobrancaDelegate = cobrancaDelegate;
        this.empresaTemSegmento = empresaTemSegmento;
        this.produtoNomenclatura = produtoNomenclatura;
    }


    @Override
    public BaseViewHolder<Cobranca> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CobrancasAdapter.CobrancasViewHolder(getViewLayout(parent, R.layout.adapter_boletos)
                , cobrancaDelegate);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the charge id, so two charges with the same id would get the same row id.
        return items.get(position).getIdCobranca();
    }

    class CobrancasViewHolder extends BaseViewHolder<Cobranca> {

        /**
         * Computed once per holder in the constructor, not on each bind, so a change in permission
         * only reaches holders created afterwards.
         */
        private final boolean permissaoGestor;
        private final Locale localeEmpresa;
        /**
         * Field initializers run after the super(itemView) call, so these lookups happen once the
         * base holder has its view.
         */
        private final TextView unidade = findViewById(R.id.cobrancas_txtView_unidade_gestor);
        private final TextView cobrancaStatusLabel = findViewById(R.id.cobrancaStatusLabel);
        private final TextView mes_referencia = findViewById(R.id.mes_referencia);
        private final TextView valor = findViewById(R.id.valor);
        private final TextView data_vencimento = findViewById(R.id.data_vencimento);
        private final TextView unidadeLabel = findViewById(R.id.unidadeLabel);
        private final RelativeLayout layoutVejaMais = findViewById(R.id.layoutEncomendasVejaMais);
        private final ImageView boletoIc = findViewById(R.id.boletoIc);
        private final Button vejaMais = findViewById(R.id.vejaMaisButton);
        private final ProgressBar encomendasVejaMaisProgressBar = findViewById(R.id.vejaMaisProgressBar);
        private final BaseAdapter.Delegate<Cobranca> cobrancaDelegate;

        private CobrancasViewHolder(View itemView, BaseAdapter.Delegate<Cobranca> cobrancaDelegate) {
            super(itemView);
            permissaoGestor = Util.usuarioPossuiPermissao("O_VER_COBRANCA_GER"
                    , "F_GES_COBRANCA", itemView.getContext());
            localeEmpresa = Util.obterLocaleEmpresa(itemView.getContext());
            this.cobrancaDelegate = cobrancaDelegate;
        }

        @Override
        public void bind(final Cobranca cobranca) {

            // Restores the button and hides the spinner, since a recycled holder may have been a
            // last row whose button had been swapped for the spinner.
            vejaMais.setVisibility(View.VISIBLE);
            encomendasVejaMaisProgressBar.setVisibility(View.GONE);

            SituacaoCobranca situacao = Util.verificaSituacaoCobranca(cobranca, itemView.getContext());
            cobrancaStatusLabel.setBackgroundResource(0);

            // The status name is written only when the real display is wider than 540 and taller
            // than 720 pixels; for example, a 480x800 screen fails the width test, so only the
            // coloured badge is shown.
            if (getScreenResolution(itemView.getContext())[0] > 540 &&
                    getScreenResolution(itemView.getContext())[1] > 720) {
                cobrancaStatusLabel.setText(situacao.getNomeTag());
            }

            cobrancaStatusLabel.setBackgroundResource(R.drawable.background_borda_circular);
            // SRC_ATOP keeps the circular shape of the background and paints it in the situation's
            // colour.
            cobrancaStatusLabel.getBackground().setColorFilter(ResourcesCompat.getColor(itemView.getResources(), situacao.getCorId(), null), PorterDuff.Mode.SRC_ATOP);

            // The cast requires the icon's background to be a GradientDrawable; any other drawable
            // throws ClassCastException here.
            GradientDrawable bg = (GradientDrawable) boletoIc.getBackground();
            bg.setColor(ContextCompat.getColor(itemView.getContext(), situacao.getCorId()));

            // Hidden on every bind; ultimoItem shows it again for the last row while more pages
            // remain.
            layoutVejaMais.setVisibility(View.GONE);

            // A fixed zero-offset zone is used instead of the device zone, so the shown due date
            // does not depend on where the device is.
            DateTimeZone zone = DateTimeZone.forID("Etc/GMT0");

            mes_referencia.setText(Util.dataParaStringMes3LetrasEAno(itemView.getContext(), cobranca.getMesReferencia()));
            valor.setText(Util.numeroParaString(cobranca.getValor(), localeEmpresa));
            data_vencimento.setText(Util.dataParaString(itemView.getContext(), cobranca.getDataVencimento(),
                    zone, itemView.getContext().getString(R.string.cobrancas_data_vencimento)));

            // INVISIBLE rather than GONE keeps the space of the unit views, so the row height
            // stays the same whether or not they are shown.
            if (permissaoGestor) {
                if (cobranca.getObjetoContrato() != null) {
                    unidadeLabel.setVisibility(View.VISIBLE);
                    unidade.setVisibility(View.VISIBLE);
                    unidade.setText(cobranca.getObjetoContrato());
                    if (empresaTemSegmento) {
                        unidadeLabel.setText(produtoNomenclatura.blocoUnidade(getContext()));
                    } else {
                        unidadeLabel.setText(produtoNomenclatura.unidade());
                    }
                } else {
                    unidade.setVisibility(View.INVISIBLE);
                    unidadeLabel.setVisibility(View.INVISIBLE);
                }
            } else {
                unidade.setVisibility(View.INVISIBLE);
                unidadeLabel.setVisibility(View.INVISIBLE);
            }

            // Rebound on each bind so the tap posts the charge this holder shows now.
            itemView.setOnClickListener(view -> {
                cobrancaDelegate.post(cobranca);
            });
        }


        /**
         * Returns the real display width and height in pixels as {x, y}, including system
         * decoration areas, and prints them to standard output on each call.
         */
        private int[] getScreenResolution(Context context) {
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            Point point = new Point();
            windowManager.getDefaultDisplay().getRealSize(point);
            int[] resolucao = {point.x, point.y};
            System.out.println(Arrays.toString(resolucao));
            return resolucao;
        }

        @Override
        public void ultimoItem() {
            // When ultimoElemento is true there are no more pages, and the load-more row stays
            // hidden as bind left it.
            if (!cobrancaDelegate.ultimoElemento()) {
                layoutVejaMais.setVisibility(View.VISIBLE);
                vejaMais.setOnClickListener(view -> {
                    // The button is swapped for the spinner before the request, so it cannot be
                    // tapped again while the next page loads.
                    encomendasVejaMaisProgressBar.setVisibility(View.VISIBLE);
                    vejaMais.setVisibility(View.GONE);
                    cobrancaDelegate.proximaPagina();
                });
            }
        }

    }
}
