/*
 * Shows the account screen. onCreateView inflates the layout, hides the host's tab strip, binds
 * six clickable rows to this fragment through findViews, and hides the person-identifier row when
 * no contracts are stored. onClick matches the tapped view by reference against those rows and
 * starts the matching activity. The email, push and SMS rows all open NotificacoesConfigActivity,
 * with a "requestCode" extra naming the channel. onActivityCreated then sets the shared toolbar's
 * menu, color and title, which requires a ContainerActivity host.
 */
package br.com.galvodor.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import br.com.galvodor.R;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.activities.DadosDeAcessoActivity;
import br.com.galvodor.activities.IdentificadorPessoaActivity;
import br.com.galvodor.activities.InformacoesDaContaActivity;
import br.com.galvodor.activities.NotificacoesConfigActivity;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.util.Armazenamento;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class MinhaContaFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Codes sent in the "requestCode" extra so that NotificacoesConfigActivity can tell which
	 * notification row was tapped.
	 */
	public static final int REQUEST_CODE_EMAIL = 1;
	public static final int REQUEST_CODE_PUSH = 2;
	public static final int REQUEST_CODE_SMS = 3;
	public static final int REQUEST_CODE_ZAP = 4;
	
	/**
	 * Row views filled by findViews and compared by reference in onClick.
	 */
	private View layoutInformacoesDaConta;
	private View layoutInformacoesDeAcesso;
	private View layoutIdentificadorPessoa;
	private View layoutNotificacaoEmail;
	private View layoutNotificacaoPush;
	private View layoutNotificacaoSms;
 	
	public static MinhaContaFragment newInstance() {
		return new MinhaContaFragment();
	}
	
	public MinhaContaFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    // Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_minha_conta, container, false);

		Activity activity = getActivity();
		// The tab strip belongs to the host and is hidden only when both the activity and the view
		// exist.
		if(activity != null){
			TabLayout tabs = activity.findViewById(R.id.tabs);
			if(tabs != null)
				tabs.setVisibility(View.GONE);
		}
		
		// Must run before the contract check below, which uses layoutIdentificadorPessoa set here.
		findViews(view);
	    
	    //Se o sindico não tiver contratos ele não tem identificador
	    //Neste caso, esconder o menu de identificadores da pessoa
	    List<Contrato> listaContrato = Armazenamento.obterContratos(view.getContext());	       
	    
	    // A null or empty list both hide the row, so the identifier screen can't be opened without
	    // a stored contract.
	    if(listaContrato == null || listaContrato.isEmpty())
	    {
	    	layoutIdentificadorPessoa.setVisibility(View.GONE);
	    }
	    
	    return view;
	}
	
	private void findViews(View v) {
	    layoutInformacoesDaConta = v.findViewById(R.id.layoutInformacoesDaConta);
	    layoutInformacoesDeAcesso = v.findViewById(R.id.layoutInformacoesDeAcesso);
	    layoutIdentificadorPessoa = v.findViewById(R.id.layoutIdentificadorPessoa);		        
		layoutNotificacaoEmail = v.findViewById(R.id.layout_notificacao_email);
		layoutNotificacaoPush = v.findViewById(R.id.layout_notificacao_push);
		layoutNotificacaoSms = v.findViewById(R.id.layout_notificacao_sms);
	
	    // All six rows share this one listener, and onClick tells them apart.
	    layoutInformacoesDaConta.setOnClickListener(this);
	    layoutInformacoesDeAcesso.setOnClickListener(this);
	    layoutIdentificadorPessoa.setOnClickListener(this);
	    layoutNotificacaoEmail.setOnClickListener(this);
	    layoutNotificacaoPush.setOnClickListener(this);
	    layoutNotificacaoSms.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Reference comparison works because these fields hold exactly the views registered as
		// click sources.
		if (v == layoutInformacoesDaConta) {
			getActivity().startActivity(new Intent(v.getContext(), InformacoesDaContaActivity.class));
			
		} else if(v == layoutInformacoesDeAcesso) {
			getActivity().startActivity(new Intent(v.getContext(), DadosDeAcessoActivity.class));
			
		} else if(v == layoutIdentificadorPessoa) {
			getActivity().startActivity(new Intent(v.getContext(), IdentificadorPessoaActivity.class));
		
		} else if (v == layoutNotificacaoEmail) {
			// The email, push and SMS branches differ only in the code put in the extra.
			Intent intent = new Intent(getContext(), NotificacoesConfigActivity.class); 
			intent.putExtra("requestCode", REQUEST_CODE_EMAIL);
			startActivity(intent);
		} else if (v == layoutNotificacaoPush) {
			Intent intent = new Intent(getContext(), NotificacoesConfigActivity.class); 
			intent.putExtra("requestCode", REQUEST_CODE_PUSH);
			startActivity(intent);
		} else if (v == layoutNotificacaoSms) {
			Intent intent = new Intent(getContext(), NotificacoesConfigActivity.class);
			intent.putExtra
					("requestCode", REQUEST_CODE_SMS);
			startActivity(intent);
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The cast assumes a ContainerActivity host. Existing items on the shared toolbar are
		// cleared, then the color and the title are set on both the toolbar and the action bar.
		ContainerActivity containerActivity = (ContainerActivity) getActivity();
		Toolbar toolbar = containerActivity.getToolbar();
		toolbar.getMenu().clear();
		toolbar.setBackgroundColor(ContextCompat.getColor(containerActivity, R.color.actionBar));
		toolbar.setTitle(R.string.minha_conta);
		containerActivity.getSupportActionBar().setTitle(R.string.minha_conta); 
	}

}
