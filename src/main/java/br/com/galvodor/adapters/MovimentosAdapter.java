/*
 * Lists one editable row per Movimento, with sale and return currency fields and a per-row total.
 * Each field's MoedaTextWatcher callback writes the entered value back into the shared items list
 * at the row's adapter position and then calls calcularValor. calcularValor shows sale minus
 * return for the row and asks the delegate to recompute the overall total. indexDeErro marks the
 * single row whose sale field must show a missing-value error: setIndexDeErro sets it and rebinds
 * that row, editing that row clears it, and setItems resets it.
 */
package br.com.galvodor.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import br.com.galvodor.R;
import br.com.galvodor.models.Movimento;
import br.com.galvodor.util.MoedaTextWatcher;
import br.com.galvodor.util.Util;
import br.com.galvodor.viewholders.BaseViewHolder;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MovimentosAdapter extends BaseAdapter<Movimento> {
    /**
     * Sentinel meaning no row is in error; adapter positions are 0 or more and RecyclerView's
     * no-position value is -1, so -10 never matches a row.
     */
    private static final int INDEX_DE_ERRO = -10;

    private int indexDeErro = INDEX_DE_ERRO;
    private boolean apenasVisualizarOsDados;
    private MovimentoDelegate delegate;
    private boolean habilitarCampos;
    private Locale locale;
    private boolean bloquearDevolucao;

    public MovimentosAdapter(boolean apenasVisualizarOsDados,
                             MovimentoDelegate delegate,
                             boolean habilitarCampos,
                             Locale locale,
                             boolean bloquearDevolucao) {
        // Starts empty; rows appear only after setItems.
        super(new ArrayList<>());


        this.apenasVisualizarOsDados = apenasVisualizarOsDados;
        this.delegate = delegate;
        this.habilitarCampos = habilitarCampos;
        this.locale = locale;
        this.bloquearDevolucao = bloquearDevolucao;
    }

    @Override
    public BaseViewHolder<Movimento> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MovimentosViewHolder(getViewLayout(parent, R.layout.adapter_movimento));
    }

    public List<Movimento> listaDeMovimentos() {
        return items;
    }

    @Override
    public void setItems(List<Movimento> items) {
        // Clears any pending error first, because the old position would point at an unrelated row
        // in the new list.
        indexDeErro = INDEX_DE_ERRO;
        super.setItems(items);
    }

    public void setIndexDeErro(int indexDeErro) {
        this.indexDeErro = indexDeErro;
        // Rebinding the row lets bind apply the error state and focus for that position.
        notifyItemChanged(indexDeErro);
    }

    class MovimentosViewHolder extends BaseViewHolder<Movimento> {
        private final TextView dataMovimento;
        private final View movimentoCardContainer;
        private final EditText movimentoValorVenda;
        private final EditText movimentoValorDevolucao;
        private final TextView movimentoValorTotal;
        private MoedaTextWatcher movimentoValorVendaTextWatcher;
        private final MoedaTextWatcher movimentoValorDevolucaoTextWatcher;

        MovimentosViewHolder(final View itemView) {
            super(itemView);

            dataMovimento = findViewById(R.id.dataMovimento);
            movimentoCardContainer = findViewById(R.id.movimentoCardContainer);
            movimentoValorVenda = findViewById(R.id.movimentoValorVenda);
            movimentoValorTotal = findViewById(R.id.movimentoValorTotal);
            movimentoValorDevolucao = findViewById(R.id.movimentoValorDevolucao);

            movimentoValorVendaTextWatcher = new MoedaTextWatcher(valor -> {
                // getAdapterPosition resolves the row at the moment of the edit, so a recycled
                // holder writes to the Movimento it currently shows.
                items.get(getAdapterPosition()).setValorVenda(valor);
                calcularValor();

                // Typing in the sale field of the flagged row removes the error and releases the
                // flag, so later rebinds don't show it again.
                if (indexDeErro != INDEX_DE_ERRO) {
                    if (indexDeErro == getAdapterPosition()) {
                        movimentoValorVenda.setError(null);
                        indexDeErro = INDEX_DE_ERRO;
                    }
                }

                // A cleared sale with a return still present is flagged again, since a return
                // needs a sale.
                if (valor == null && items.get(getAdapterPosition()).getValorDevolucao() != null)
                    movimentoValorVenda.setError(itemView.getContext().getString(R.string.warning_informar_valor_de_venda));
            }, movimentoValorVenda, locale);

            movimentoValorDevolucaoTextWatcher = new MoedaTextWatcher(valor -> {
                items.get(getAdapterPosition()).setValorDevolucao(valor);
                calcularValor();

                // Re-checks the sale warning after each return edit: it is shown only when a
                // return exists without a sale, otherwise it is cleared.
                if (items.get(getAdapterPosition()).getValorVenda() == null && valor != null)
                    movimentoValorVenda.setError(itemView.getContext().getString(R.string.warning_informar_valor_de_venda));
                else
                    movimentoValorVenda.setError(null);

            }, movimentoValorDevolucao, locale);
        }

        @Override
        public void bind(Movimento movimento) {
            if (apenasVisualizarOsDados) movimentoCardContainer.setFocusableInTouchMode(true);
            else movimentoCardContainer.setFocusableInTouchMode(false);

            // The total starts at zero in the locale's currency; it is recomputed when the stored
            // values are written into the fields below.
            final String valorZero = NumberFormat.getCurrencyInstance(locale).format(0);
            movimentoValorTotal.setText(itemView.getContext().getString(R.string.valor_total, valorZero));

            movimentoValorDevolucao.setEnabled(habilitarCampos);
            movimentoValorVenda.setEnabled(habilitarCampos);

            // Watchers come off before the fields are cleared, so clearing a recycled row doesn't
            // write nulls into this Movimento or into the one bound before.
            movimentoValorDevolucao.removeTextChangedListener(movimentoValorDevolucaoTextWatcher);
            movimentoValorVenda.removeTextChangedListener(movimentoValorVendaTextWatcher);

            movimentoValorVenda.setText(null);
            movimentoValorDevolucao.setText(null);

            movimentoValorVenda.setError(null);

            // Watchers go back on before the stored values are written, so those writes reach the
            // callbacks, which refresh the row total and the delegate.
            movimentoValorVenda.addTextChangedListener(movimentoValorVendaTextWatcher);
            movimentoValorDevolucao.addTextChangedListener(movimentoValorDevolucaoTextWatcher);

            // The error is shown only in edit mode and only on the flagged row.
            if (indexDeErro == getAdapterPosition() && !apenasVisualizarOsDados) {
                movimentoValorVenda.requestFocus();
                movimentoValorVenda.setError("Informe o valor da venda!");
            }

            if (movimento.getValorDevolucao() != null) {
                movimentoValorDevolucao.setText(NumberFormat.getCurrencyInstance(locale).format(movimento.getValorDevolucao()));
            }

            if (movimento.getValorVenda() != null) {
                movimentoValorVenda.setText(NumberFormat.getCurrencyInstance(locale).format(movimento.getValorVenda()));
            }

            dataMovimento.setText(Util.dataFormatadaDiaMesAno(itemView.getContext(), movimento.getDataMovimento()));

            // Enabled state is decided in steps and each later step overrides the earlier ones:
            // habilitarCampos first, then the blocked flag in edit mode, then a future date, and
            // finally bloquearDevolucao for the return field alone.
            if (!apenasVisualizarOsDados) {
                movimentoValorVenda.setEnabled(!movimento.isBloqueado());
                movimentoValorDevolucao.setEnabled(!movimento.isBloqueado());
            }

            // Focus on either field notifies the delegate; the listeners are set again on every
            // bind, replacing the previous row's ones.
            movimentoValorDevolucao.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus)
                    delegate.onInputSelected();
            });

            movimentoValorVenda.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus)
                    delegate.onInputSelected();
            });

            // A movement dated later than the current time can't be edited, whatever was decided
            // above.
            if (movimento.getDataMovimento() > System.currentTimeMillis()) {
                movimentoValorVenda.setEnabled(false);
                movimentoValorDevolucao.setEnabled(false);
            }

            if (bloquearDevolucao)
                movimentoValorDevolucao.setEnabled(false);
        }

        /**
         * Treats a missing value as zero: for example, a sale of 150 and a return of 30 show 120,
         * and a return of 20 with no sale shows -20.
         */
        private void calcularValor() {
            double valor = 0;
            double valorVenda, valorDevolucao;

            valorVenda = items.get(getAdapterPosition()).getValorVenda() != null ? items.get(getAdapterPosition()).getValorVenda() : 0;
            valorDevolucao = items.get(getAdapterPosition()).getValorDevolucao() != null ? items.get(getAdapterPosition()).getValorDevolucao() : 0;

            if (valorVenda == 0.0 && valorDevolucao == 0.0) {
                valor = 0;
            } else {
                valor = valorVenda - valorDevolucao;
            }

            final String valorFormatado = NumberFormat.getCurrencyInstance(locale).format(valor);
            movimentoValorTotal.setText(itemView.getContext().getString(R.string.valor_total, valorFormatado));
            // Runs after every field change, so the delegate's overall total stays in step with
            // the edited rows.
            delegate.calcularValorTotal();
        }
    }

    /**
     * Callbacks the hosting screen implements to recompute the grand total and react when an input
     * gains focus.
     */
    public interface MovimentoDelegate extends BaseAdapter.Delegate<Object> {
        void calcularValorTotal();

        void onInputSelected();
    }
}
