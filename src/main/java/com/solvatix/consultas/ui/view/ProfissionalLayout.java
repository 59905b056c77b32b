/*
 * Shows a professional card with a profile photo, full name, specialty, registration number and a
 * "more" link. The child views are found once after inflating. bind fills them and wires the link
 * to open ActivityDataDisplay with a ProfissionalCurriculoLayoutInflater for the same professional
 * and specialty. hideMoreOption lets a screen drop the link, as the résumé screen does after
 * binding.
 */
package com.solvatix.consultas.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvatix.consultas.R;
import com.solvatix.consultas.data.entity.Especialidade;
import com.solvatix.consultas.data.entity.Profissional;
import com.solvatix.consultas.ui.activity.ActivityDataDisplay;
import com.solvatix.consultas.ui.util.GlideUtil;
import com.solvatix.consultas.ui.util.StringsUtil;

public class ProfissionalLayout extends LinearLayout {

    private ImageView profissionalImagem;
    private TextView profissionalNome;
    private TextView profissionalNomeEspecialidade;
    private TextView profissionalNomeEspecialidadeMais;
    private TextView profissionalNumeroRegistro;

    public ProfissionalLayout(Context context) {
        super(context);
        init(context);
    }

    public ProfissionalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProfissionalLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ProfissionalLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.layout_card_profissional, this);
        profissionalImagem = findViewById(R.id.layout_profissional_imagem);
        profissionalNome = findViewById(R.id.layout_profissional_nome);
        profissionalNomeEspecialidade = findViewById(R.id.layout_profissional_nome_especialidade);
        profissionalNomeEspecialidadeMais = findViewById(R.id.layout_profissional_nome_especialidade_mais);
        profissionalNumeroRegistro = findViewById(R.id.layout_profissional_numero_registro);

        // The string resource is parsed as HTML and turned back into a plain string, so the tags
        // and any styling they carried are dropped and only the text is shown.
        profissionalNomeEspecialidadeMais.setText(Html.fromHtml(getContext().getString(R.string.gc_mais_link_html)).toString());
    }
    public void hideMoreOption(){
        profissionalNomeEspecialidadeMais.setVisibility(GONE);
    }

    public void bind(final Profissional profissional, final Especialidade especialidade) {
        // Passes 85 and 85 as the requested size for the profile photo.
        GlideUtil.carregarImagem(profissionalImagem, profissional.getUrlFotoPerfilProfissional(), 85, 85);
        // The specialty name goes through StringsUtil.limitarCaracter with 20 as the limit,
        // keeping the card line short.
        profissionalNomeEspecialidade.setText(StringsUtil.limitarCaracter(especialidade.getNomeEspecialidade(), 20));
        profissionalNome.setText(profissional.getNomeCompleto());
        // A missing registration becomes an empty string, so the format resource gets an empty
        // argument instead of formatting the text null.
        String registroProfissional = profissional.getRegistroProfissional() != null ? profissional.getRegistroProfissional() : "";
        profissionalNumeroRegistro.setText(getContext().getString(R.string.gc_numero_registro, registroProfissional));
        selecionarProfissional(profissional, especialidade);
    }

    /**
     * Each call replaces the earlier click listener, so the link always opens the professional and
     * specialty from the latest bind.
     */
    private void selecionarProfissional(final Profissional profissional, final Especialidade especialidade) {
        this.profissionalNomeEspecialidadeMais.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), ActivityDataDisplay.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("LAYOUT_INFLATER_KEY", new ProfissionalCurriculoLayoutInflater(profissional, especialidade));
            intent.putExtras(bundle);
            getContext().startActivity(intent);
        });
    }
}
