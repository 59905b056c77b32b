/*
 * Shows a retry panel inside a host that must implement TentarNovamenteInterface, which is checked
 * when the fragment attaches. Callers reveal the panel through one of the mostrarContainer
 * overloads. These pick a colour template from the type of the calling fragment or activity, and
 * one of them also sets a top margin in dp. Tapping the link hides the panel, restoring its
 * default top margin, and then asks the host to retry. The widget fields are set in onCreateView,
 * so every show or hide call needs the view to exist first.
 */
package br.com.galvodor.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import br.com.galvodor.R;
import br.com.galvodor.activities.SelecaoCondominiosActivity;
import br.com.galvodor.interfaces.TentarNovamenteInterface;

/**
 * View de tentar novamente.
 */
public class TentarNovamenteFragment extends BaseFragment {

    //Widgets
	private TextView titulo;
	private TextView link;
	private LinearLayout tentarNovamenteContainer;

    //Callback
    private TentarNovamenteInterface callback;
	
	@Override
	public void onAttach(Context context) {
	    super.onAttach(context);
        try {
            // A host that does not implement the interface fails here, at attach time, rather than
            // later on the first click.
            callback = (TentarNovamenteInterface) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnHeadlineSelectedListener");
        }
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View root = inflater.inflate(R.layout.tentar_novamente, container, false);

        //Reference
		titulo = root.findViewById(R.id.tentar_novamente_titulo);
		link = root.findViewById(R.id.tentar_novamente_link);
		tentarNovamenteContainer = root.findViewById(R.id.tentar_novamente_container);
		
		//Recursos
		link.setText(Html.fromHtml(getString(R.string.tentarNovamente_link)));
		link.setOnClickListener(tentarNovamente);

		return root;
	}

	/**
	 * Converts marginTop from dp to pixels and truncates the result, so 10 dp at density 1.5
	 * becomes 15 px. The new params replace any previous margin before the panel is shown.
	 */
	public void mostrarContainer(Fragment frag, int marginTop){
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        //define margem top
        int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginTop, getResources().getDisplayMetrics());
        p.setMargins(0, pixels, 0, 0);
	    tentarNovamenteContainer.setLayoutParams(p);
	    mostrarContainer(frag);
    }

    public void mostrarContainer(Fragment frag){
	    // Only HomeFragment gets templateBranco; any other fragment, including null, gets
	    // templatePreto.
	    if (frag instanceof HomeFragment){
	        templateBranco();
        }else{
	        templatePreto();
        }
        tentarNovamenteContainer.setVisibility(View.VISIBLE);
    }

	public void mostrarContainer(Activity activity){
	    if (activity instanceof SelecaoCondominiosActivity){
            templateBranco();
        }else{
            templatePreto();
        }
        tentarNovamenteContainer.setVisibility(View.VISIBLE);
    }
	
	public void esconderContainer(){
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // restaura a margem top padrao de 89dp
        int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 89, getResources().getDisplayMetrics());
        p.setMargins(0, pixels, 0, 0);
		tentarNovamenteContainer.setLayoutParams(p);
		tentarNovamenteContainer.setVisibility(View.GONE);
	}
	
	/**
	 * Hides the panel before notifying the host, so a retry that fails again can call
	 * mostrarContainer to show it afresh.
	 */
	private View.OnClickListener tentarNovamente = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			esconderContainer();
			callback.tentarNovamenteRequest();
		}
	};

    private void templatePreto(){
        titulo.setTextColor(ContextCompat.getColor(titulo.getContext(), R.color.textos));
        link.setTextColor(ContextCompat.getColor(titulo.getContext(), R.color.links_internos));
    }

    private void templateBranco(){
        titulo.setTextColor(ContextCompat.getColor(titulo.getContext(), R.color.bg_branco));
        link.setTextColor(ContextCompat.getColor(titulo.getContext(), R.color.links_login));
    }

}
