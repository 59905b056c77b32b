/*
 * Shows the second tutorial page with the same tutorial drawable as the other pages. Unless the
 * client_code resource is "0001", its subtitle is replaced with a different string resource.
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

public class Tutorial2Fragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_tutorial2_layout, container, false);

        ImageView iv = view.findViewById(R.id.activity_tutorial2_image);
        Glide.with(this).load(R.drawable.tutorial).override(1080, 1920).into(iv);
        // The comparison is exact, so any client_code other than exactly "0001", even one with
        // extra spaces, gets the override; only "0001" keeps the layout text.
        if (!(getResources().getString(R.string.client_code).equals("0001"))) {
            TextView text = view.findViewById(R.id.textTutorialSubTitulo);
            text.setText(R.string.tutorial_para_voc_utilizar_o_app_cetifique_se_junto_a_sua_administradora_condominial_se_ela_j_adquiriu_o_aplicativo_sem_esse_requisito_o_acesso_n_o_poss_vel);
        }

        return view;
    }
}
