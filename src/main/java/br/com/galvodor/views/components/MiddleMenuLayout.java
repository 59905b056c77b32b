/*
 * Shows the condominium name and the block/unit line in the menu, and reports taps on each of the
 * two texts to a listener. The texts are filled with setDadosCondominio, and click handling starts
 * only after setListener has been called.
 */
package br.com.galvodor.views.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import br.com.galvodor.OnMenuMiddleInteractionListener;
import br.com.galvodor.R;

public class MiddleMenuLayout extends LinearLayout {

    private TextView txtCondominio;
    private TextView txtBlocoUnidade;
    private OnMenuMiddleInteractionListener listener;

    public MiddleMenuLayout(Context context) {
        super(context);
        onCreateView(context);
    }

    public MiddleMenuLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        onCreateView(context);
    }

    public MiddleMenuLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onCreateView(context);
    }

    private void onCreateView(Context context) {
        inflate(context, R.layout.layout_middle_menu, this);

        findViews();
    }

    /**
     * The listener is stored before wiring because the click lambdas read the field at tap time. A
     * later call swaps the listener for both texts.
     */
    public void setListener(OnMenuMiddleInteractionListener listener) {
        this.listener = listener;
        setOnClickListeners();
    }

    /**
     * Each argument goes straight into its own TextView with no formatting.
     */
    public void setDadosCondominio(String nomeCondominio, String blocoEUnidade) {
        txtCondominio.setText(nomeCondominio);
        txtBlocoUnidade.setText(blocoEUnidade);
    }

    private void findViews() {
        txtCondominio = findViewById(R.id.layout_middle_menu_nome_condominio);
        txtBlocoUnidade = findViewById(R.id.layout_middle_menu_nome_bloco_unidade);
    }

    private void setOnClickListeners() {
        txtCondominio.setOnClickListener(view -> listener.onClickCondominio());
        txtBlocoUnidade.setOnClickListener(view -> listener.onClickBlocoUnidade());
    }
}
