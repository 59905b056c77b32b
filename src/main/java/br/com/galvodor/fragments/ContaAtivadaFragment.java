package br.com.galvodor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.galvodor.R;

/**
 * Shown by AcaoContaActivity when the account link activated the account; its button leads to
 * the sign-in.
 */
public class ContaAtivadaFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conta_ativada, container, false);
        view.findViewById(R.id.contaAtivada_botao).setOnClickListener(v -> irParaLogin());
        return view;
    }
}
