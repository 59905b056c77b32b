/*
 * Shows the fourth tutorial page: the shared tutorial drawable, loaded at 1080 by 1920 pixels,
 * plus a replacement subtitle for any build whose client_code resource differs from "0001".
 */
package br.com.galvodor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.galvodor.R;

import com.bumptech.glide.Glide;

public class Tutorial4Fragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_tutorial4_layout, container, false);

        ImageView iv = view.findViewById(R.id.activity_tutorial4_image);
        Glide.with(this).load(R.drawable.tutorial).override(1080, 1920).into(iv);

        if (!(getResources().getString(R.string.client_code).equals("0001"))) {
            // The layout must contain a TextView with id textTutorialSubTitulo; otherwise this
            // lookup returns null and setText throws.
            TextView textTutorialSubTitulo = view.findViewById(R.id.textTutorialSubTitulo);
            textTutorialSubTitulo.setText(R.string.tutorial_ao_finalizar_o_seu_cadastro_voc_receber_um_e_mail_para_ativa_o_da_sua_conta_aproveite_os_benef_cios_do_app);
        }

        return view;
    }
}
