/*
 * Shows the confirmation step of a new reservation inside NovaReservaActivity. onCreateView
 * inflates the layout, keeps the two message views, renders the "my reservations" link text from
 * HTML and resets the activity toolbar. onActivityCreated then reads the Reserva held by the
 * activity, fills the confirmation text and sets whether the approval message shows. It relies on
 * onCreateView having stored the fields first.
 */
package br.com.galvodor.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import br.com.galvodor.R;
import br.com.galvodor.activities.NovaReservaActivity;
import br.com.galvodor.models.Reserva;

public class ConfirmacaoReservaFragment extends BaseFragment {

    /**
     * Taken from getActivity by a cast, so this fragment only works inside NovaReservaActivity;
     * any other host throws ClassCastException.
     */
    private NovaReservaActivity activity;

    private TextView mensagemAprovacaoReserva;

    private TextView mensagemConfirmacaoReserva;

    private Resources recursos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_confirmacao_reserva, container, false);

        activity = (NovaReservaActivity) getActivity();

        mensagemAprovacaoReserva = view.findViewById(R.id.mensagem_aprovacao_reserva_textview);

        mensagemConfirmacaoReserva = view.findViewById(R.id.mensagem_confirmacao_reserva_textview);

        TextView mensagemReservaEmEspera = view.findViewById(R.id.mensagem_reserva_em_espera_textview);

        String texto;
        TextView visualizarMinhasReservas = view.findViewById(R.id.visualizarMinhasReservas_textview);
        // recursos must be set before inicializarToolbar runs below and before onActivityCreated,
        // since both read it.
        recursos = getActivity().getResources();
        texto = recursos.getString(R.string.confirmacaoReserva_link_minhasReservas);
        // Html.fromHtml turns the markup in the string resource into styled text.
        visualizarMinhasReservas.setText(Html.fromHtml(texto));
        visualizarMinhasReservas.setClickable(true);

        inicializarToolbar(activity.getToolbar());

        return view;
    }

    /**
     * Clears the subtitle and every menu item on the shared activity toolbar, then sets the
     * reservation title from resources.
     */
    private void inicializarToolbar(Toolbar toolbar) {
        toolbar.setTitle(recursos.getString(R.string.preparaReserva_toolbar));
        toolbar.setSubtitle("");
        toolbar.getMenu().clear();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = (NovaReservaActivity) getActivity();

        Reserva reserva = activity.getReserva();

        // Replaces the title set by inicializarToolbar, because onActivityCreated runs after
        // onCreateView.
        activity.getToolbar().setTitle(recursos.getString(R.string.title_confiramar_reserva));

        // A null or empty server message falls back to the default string resource; any other text
        // is rendered as HTML.
        if (reserva.getMensagemConfirmacaoResera() != null &&
                !reserva.getMensagemConfirmacaoResera().equals("")) {

            mensagemConfirmacaoReserva.setText(Html.fromHtml(reserva.getMensagemConfirmacaoResera()));
        }
        else {
            mensagemConfirmacaoReserva.setText(recursos.getString(R.string.mensagem_confirmacao_reserva));
        }

        // Situation 1 makes the approval message fully opaque, and any other value sets alpha 0,
        // which hides it but keeps its layout space.
        if (reserva.getSituacao() == 1) {
            mensagemAprovacaoReserva.setAlpha(1);
        }
        else {
            mensagemAprovacaoReserva.setAlpha(0);
        }

    }
}
