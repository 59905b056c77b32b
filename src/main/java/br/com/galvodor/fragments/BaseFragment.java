package br.com.galvodor.fragments;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import br.com.galvodor.activities.LoginActivity;

/**
 * Common base of the app's feature fragments.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Opens the sign-in in a new task, so back cannot return to the screens before it.
     */
    protected void irParaLogin() {
        Intent tela = new Intent(getActivity(), LoginActivity.class);
        tela.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(tela);
    }
}
