/*
 * Shows the third tutorial page. It only loads the shared tutorial drawable into its image through
 * Glide, bound to this fragment's lifecycle. Unlike pages one, two and four, it never changes its
 * subtitle by client_code.
 */
package br.com.galvodor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import br.com.galvodor.R;

import com.bumptech.glide.Glide;

public class Tutorial3Fragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_tutorial3_layout, container, false);

        ImageView iv = view.findViewById(R.id.activity_tutorial3_image);
        Glide.with(this).load(R.drawable.tutorial).override(1080, 1920).into(iv);

        return view;
    }
}
