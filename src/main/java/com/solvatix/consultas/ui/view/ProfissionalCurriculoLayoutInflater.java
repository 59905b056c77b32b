/*
 * Describes the professional résumé screen to a generic activity host: which layout to inflate,
 * the toolbar title, and how to fill the inflated view. It keeps the professional and specialty it
 * was built with and is Parcelable, so it can travel in an Intent bundle and be rebuilt by the
 * receiving activity. onCreate fills a CustomWebView with the mini-résumé HTML and a
 * ProfissionalLayout card.
 */
package com.solvatix.consultas.ui.view;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.solvatix.consultas.R;
import com.solvatix.consultas.data.entity.Especialidade;
import com.solvatix.consultas.data.entity.Profissional;
import com.solvatix.consultas.ui.activity.ActivityLayoutInflater;

public class ProfissionalCurriculoLayoutInflater implements ActivityLayoutInflater {

    private final Profissional profissional;
    private final Especialidade especialidade;

    public ProfissionalCurriculoLayoutInflater(Profissional profissional, Especialidade especialidade) {
        this.profissional = profissional;
        this.especialidade = especialidade;
    }

    @Override
    public void onCreate(View view) {
        CustomWebView web = view.findViewById(R.id.layout_especialista_mini_curriculo_web_view);
        ProfissionalLayout profissionalLayout = view.findViewById(R.id.layout_profissional_curriculo);
        // Margins are set before setHtmlText because the page template reads them then: a body 90%
        // wide with 16px top and bottom margins.
        web.setMargin(90);
        web.setMarginTop(16);
        web.setHtmlText(profissional.getMiniCurriculoProfissional());


        profissionalLayout.bind(profissional, especialidade);
        // Hidden after bind so the card on this screen has no link that would open this same
        // screen again.
        profissionalLayout.hideMoreOption();
    }

    @Override
    public String toolBarTitle(Context context) {
        return profissional.getNomeCompleto();
    }

    @Override
    public int layoutId() {
        return R.layout.layout_profissional_curriculo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor: professional first,
        // then specialty.
        dest.writeParcelable(this.profissional, flags);
        dest.writeParcelable(this.especialidade, flags);
    }

    protected ProfissionalCurriculoLayoutInflater(Parcel in) {
        this.profissional = in.readParcelable(Profissional.class.getClassLoader());
        this.especialidade = in.readParcelable(Especialidade.class.getClassLoader());
    }

    public static final Parcelable.Creator<ProfissionalCurriculoLayoutInflater> CREATOR = new Parcelable.Creator<ProfissionalCurriculoLayoutInflater>() {
        @Override
        public ProfissionalCurriculoLayoutInflater createFromParcel(Parcel source) {
            return new ProfissionalCurriculoLayoutInflater(source);
        }

        @Override
        public ProfissionalCurriculoLayoutInflater[] newArray(int size) {
            return new ProfissionalCurriculoLayoutInflater[size];
        }
    };
}
