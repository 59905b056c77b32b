/*
 * Builds spinner rows from every Pais value, each with a flag loaded by Glide and a name. The
 * closed spinner view shows the flag and a down arrow and hides the name, while dropdown rows show
 * the flag and the name with the arrow invisible. Both paths share initView and reuse convertView
 * when one is given.
 */
package br.com.galvodor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.galvodor.R;
import br.com.galvodor.enums.Pais;

import com.bumptech.glide.Glide;

import java.util.Arrays;

public class CountryAdapter extends ArrayAdapter<Pais> {


    Context context;

    public CountryAdapter(Context context) {

        // Resource id 0 because initView inflates its own layout; the items follow the enum's
        // declaration order.
        super(context,0, Arrays.asList(Pais.values()));

        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return initView(position, convertView, parent,true);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return initView(position, convertView, parent,false);
    }

    private View initView(int position, View convertView, ViewGroup parent,boolean showArrow) {

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(
                    R.layout.country_spinner_row, parent, false);
        }

        ImageView imgvFlag = convertView.findViewById(R.id.imgvFlags);

        ImageView imgvDownArrow = convertView.findViewById(R.id.imgvDownArrow);

        TextView txtCountryName = convertView.findViewById(R.id.txtCountryName);

        if(showArrow)
        {
            imgvDownArrow.setVisibility(View.VISIBLE);

            txtCountryName.setVisibility(View.GONE);

        } else {
            // INVISIBLE rather than GONE keeps the arrow's space, so dropdown rows keep the same
            // layout.
            imgvDownArrow.setVisibility(View.INVISIBLE);
        }


        Pais pais = getItem(position);

        if(pais != null){

            // Boxing getBandeira to Integer makes Glide load it as a resource id.
            Glide.with(context).load(Integer.valueOf(pais.getBandeira())).into(imgvFlag);

            txtCountryName.setText(pais.getNome());
        }

        return convertView;
    }


}
