/*
 * Binds MaterialEmprestimo loan items to cards, starting from an empty list, and sends taps and
 * menu choices to a MaterialEmprestimoDelegate. Each bind first resets what a recycled card may
 * carry over: dates hidden, unit "-", photo listener cleared, initial letter hidden. It then shows
 * the status or situation, the first loan's date for lent items, a photo or a colored initial, and
 * the unit block. podeGerenciarMaterial decides both whether the card menu and the unit block
 * appear, while totalRegistrosBlocos only changes the unit label.
 */
package br.com.galvodor.adapters;

import android.graphics.drawable.GradientDrawable;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.com.galvodor.R;
import br.com.galvodor.enums.MaterialEmprestimoSituacao;
import br.com.galvodor.enums.MaterialEmprestimoStatus;
import br.com.galvodor.interfaces.MaterialEmprestimoDelegate;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.Emprestimo;
import br.com.galvodor.models.MaterialEmprestimo;
import br.com.galvodor.models.TotalRegistros;
import br.com.galvodor.nomenclutura.produto.ProdutoNomenclatura;
import br.com.galvodor.util.DisplayUtil;
import br.com.galvodor.util.MaterialMenuUtil;
import br.com.galvodor.util.Util;
import br.com.galvodor.viewholders.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;

public class MateriaisEmprestimoAdapter extends BaseAdapter<MaterialEmprestimo> {

    private MaterialEmprestimoDelegate delegate;
    private boolean podeGerenciarMaterial;
    private final ProdutoNomenclatura produtoNomenclatura;
    /**
     * A positive total of block records switches the unit label to the block-and-unit wording.
     */
    private TotalRegistros totalRegistrosBlocos;

    public MateriaisEmprestimoAdapter(MaterialEmprestimoDelegate delegate, boolean podeGerenciarMaterial, TotalRegistros totalRegistrosBlocos, ProdutoNomenclatura produtoNomenclatura) {
        // The adapter starts with an empty list.
        super(new ArrayList<MaterialEmprestimo>());
        this.delegate = delegate;
        this.podeGerenciarMaterial = podeGerenciarMaterial;
        this.totalRegistrosBlocos = totalRegistrosBlocos;
        this.produtoNomenclatura = produtoNomenclatura;
    }

    @Override
    public BaseViewHolder<MaterialEmprestimo> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MateriaisEmprestimoAdapter.MateriaisEmprestimoViewHolder(getViewLayout(parent, R.layout.adapter_materiais_de_emprestimo));
    }

    private class MateriaisEmprestimoViewHolder extends BaseViewHolder<MaterialEmprestimo> {

        /**
         * These initializers run right after the super(...) call in the constructor and before its
         * body, so each lookup happens once per holder after BaseViewHolder is set up.
         */
        private final TextView codigo = findViewById(R.id.codigo);
        private final View cardMaterialMenu = findViewById(R.id.cardMaterialMenu);
        private final TextView dataDoEmprestimoLabel = findViewById(R.id.dataDoEmprestimoLabel);
        private final TextView dataDoEmprestimo = findViewById(R.id.dataDoEmprestimo);
        private final View adapterMaterialContainer = findViewById(R.id.adapterMaterialContainer);
        private final TextView descricao = findViewById(R.id.descricao);
        private final TextView unidade = findViewById(R.id.unidade);
        private final TextView unidadeLabel = findViewById(R.id.unidadeLabel);
        private final TextView status = findViewById(R.id.status);
        private final TextView primeieraLetraDaDescricao = findViewById(R.id.primeieraLetraDaDescricao);
        private final ImageView imagem = findViewById(R.id.cardViewMaterialDeImprestimoImage);

        MateriaisEmprestimoViewHolder(View itemView) {
            super(itemView, MateriaisEmprestimoAdapter.this.delegate);
            // Hidden once at creation; bind never changes the menu's visibility again.
            if (!podeGerenciarMaterial) {
                cardMaterialMenu.setVisibility(View.GONE);
            }
        }

        @Override
        public void bind(final MaterialEmprestimo materialEmprestimo) {
            // Each bind starts by resetting state a recycled card might keep: the loan date is
            // hidden, the unit shows "-", and the photo's click handler is removed.
            dataDoEmprestimoLabel.setVisibility(View.GONE);
            dataDoEmprestimo.setVisibility(View.GONE);
            unidade.setText(getValorCampo(null));
            unidadeLabel.setText(produtoNomenclatura.unidade());
            codigo.setText(getValorCampo(materialEmprestimo.getNumeroMaterial()));
            descricao.setText(getValorCampo(materialEmprestimo.getDescricao()));
            // Status is written first; an INATIVO situation below replaces both its text and its
            // color.
            status.setText(materialEmprestimo.getStatus().getNomeId());
            status.setTextColor(ContextCompat.getColor(itemView.getContext(), materialEmprestimo.getStatus().getCorId()));
            imagem.setOnClickListener(null);
            // A missing or empty description becomes "-" through getValorCampo, so substring(0, 1)
            // always has a character to take.
            primeieraLetraDaDescricao.setText(getValorCampo(materialEmprestimo.getDescricao()).substring(0, 1));
            // Hidden here, and shown again by validarSeAhImagem only when the material has no
            // photo.
            primeieraLetraDaDescricao.setVisibility(View.GONE);

            validarSeAhImagem(materialEmprestimo);

            if (materialEmprestimo.getSituacao().equals(MaterialEmprestimoSituacao.INATIVO)) {
                status.setText(materialEmprestimo.getSituacao().getNomeId());
                status.setTextColor(ContextCompat.getColor(itemView.getContext(), materialEmprestimo.getSituacao().getCorId()));
            }
            // Only lent items show the loan date, taken from the first Emprestimo and printed in
            // UTC with the data_com_hora pattern; with no loans the date views are shown but not
            // refilled.
            if (materialEmprestimo.getStatus().equals(MaterialEmprestimoStatus.EMPRESTADO)) {
                dataDoEmprestimo.setVisibility(View.VISIBLE);
                dataDoEmprestimoLabel.setVisibility(View.VISIBLE);
                List<Emprestimo> emprestimos = materialEmprestimo.getEmprestimos();

                if (emprestimos != null && !emprestimos.isEmpty()) {
                    Long dataEmprestimo = emprestimos.get(0).getDataEmprestimo();
                    final String dataFormatado = DateTimeFormat.forPattern(itemView.getContext().getString(R.string.data_com_hora)).withZone(DateTimeZone.UTC).print(dataEmprestimo);
                    dataDoEmprestimo.setText(dataFormatado);
                }
            }
            // Runs after the defaults above, so it can replace the "-" unit with contract data.
            configuraBlocoUnidade(materialEmprestimo);
            adapterMaterialContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MateriaisEmprestimoAdapter.this.delegate.post(materialEmprestimo);
                }
            });
            cardMaterialMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new menu is built on every tap; MaterialMenuUtil configures it for this
                    // material, then the click handler is attached before show().
                    PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
                    popupMenu.inflate(R.menu.menu_card_material_emprestimo);
                    new MaterialMenuUtil().configurarMenu(popupMenu.getMenu(), materialEmprestimo);
                    acoesDeOpcoesDoCardMenu(popupMenu, materialEmprestimo);
                    popupMenu.show();
                }
            });
        }

        private void configuraBlocoUnidade(MaterialEmprestimo materialEmprestimo) {
            // Both views start hidden, so without management permission the unit block never
            // appears.
            unidadeLabel.setVisibility(View.GONE);
            unidade.setVisibility(View.GONE);
            if (podeGerenciarMaterial) {
                unidadeLabel.setVisibility(View.VISIBLE);
                unidade.setVisibility(View.VISIBLE);
                unidadeLabel.setText(produtoNomenclatura.unidade());

                // For example, a total of 3 block records switches the label to
                // produtoNomenclatura.blocoUnidade, while a null total or a total of 0 keeps the
                // plain unit label.
                if(totalRegistrosBlocos != null && totalRegistrosBlocos.getTotalRegistros() > 0){
                    unidadeLabel.setText(produtoNomenclatura.blocoUnidade(getContext()));
                }

                // Only the first loan's contract is used. With segment "A" and object "101" the
                // unit reads "A/101"; if either part is missing, the object alone is shown, or "-"
                // when the object is missing too.
                if (materialEmprestimo.getEmprestimos() != null && !materialEmprestimo.getEmprestimos().isEmpty()) {
                    Contrato contrato = materialEmprestimo.getEmprestimos().get(0).getContrato();

                    if (contrato != null) {
                        if (contrato.getNomeSegmento() != null && !contrato.getNomeSegmento().isEmpty() && contrato.getObjeto() != null && !contrato.getObjeto().isEmpty()) {
                            unidade.setText(contrato.getNomeSegmento().concat("/").concat(contrato.getObjeto()));
                        } else {
                            unidade.setText(getValorCampo(contrato.getObjeto()));
                        }
                    }
                }
            }
        }

        private void acoesDeOpcoesDoCardMenu(PopupMenu popupMenu, final MaterialEmprestimo materialEmprestimo) {
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    // The helper's boolean is returned as is, telling the popup whether the choice
                    // was handled.
                    return new MaterialMenuUtil().opcaoMenuSelecao(MateriaisEmprestimoAdapter.this.delegate, itemView.getContext(), menuItem, materialEmprestimo);
                }
            });
        }

        private void validarSeAhImagem(final MaterialEmprestimo materialEmprestimo) {
            // With a photo name, a circular image is loaded from a fixed base address plus that
            // name, and tapping it opens the photo through DisplayUtil.carregarImagem. Otherwise
            // the initial letter is shown on a background given a random color at each bind.
            if (materialEmprestimo.getNomeFoto() != null && !materialEmprestimo.getNomeFoto().isEmpty()) {
                new DisplayUtil().displayComLoadPadraoImageCircular(
                        null,
                        "https://files-materials.example/".concat(materialEmprestimo.getNomeFoto()),
                        imagem
                );
                imagem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new DisplayUtil().carregarImagem(v.getContext(), materialEmprestimo.getNomeFoto(), "https://files-materials.example/");
                    }
                });
            } else {
                primeieraLetraDaDescricao.setVisibility(View.VISIBLE);
                GradientDrawable drawable = (GradientDrawable) primeieraLetraDaDescricao.getBackground();
                drawable.setColor(Util.corRandomica(itemView.getContext()));
            }
        }

        /**
         * Null and empty both become "-", so a material with no number shows "-" in the code
         * field.
         */
        private String getValorCampo(String string) {
            return string == null || string.isEmpty() ? "-" : string;
        }
    }
}
