/*
 * Shows the first tutorial page. Glide loads the shared tutorial drawable into the page image, and
 * for builds whose client_code resource is not "0001", a welcome subtitle replaces the layout's
 * own text.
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

public class Tutorial1Fragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_tutorial1_layout, container, false);

        ImageView iv = view.findViewById(R.id.activity_tutorial1_image);
        // The image is decoded at 1080 by 1920 pixels, whatever the size of the view.
        Glide.with(this).load(R.drawable.tutorial).override(1080, 1920).into(iv);

        if (!(getResources().getString(R.string.client_code).equals("0001"))) {
            TextView textTutorialSubTitulo = view.findViewById(R.id.textTutorialSubTitulo);
            textTutorialSubTitulo.setText(R.string.tutorial_seja_bem_vindo);
        }

        return view;
    }
}
