/*
 * Fills a list with reservation history entries. Each row shows an action sentence built from
 * idAcao and the user's name, an optional message, and the action date formatted in the zone
 * returned by Util.obterTimeZone. Views are recycled through convertView, with an
 * HistoricosReservaViewholder stored as the view's tag. getCount and getItem treat a null list as
 * empty, and setItemList swaps the list that getCount, getItem and getView read.
 */
package br.com.galvodor.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.galvodor.R;
import br.com.galvodor.models.HistoricoReserva;
import br.com.galvodor.util.Util;
import br.com.galvodor.viewholders.HistoricosReservaViewholder;

import java.util.List;

import org.joda.time.DateTimeZone;

public class HistoricoReservaAdapter extends ArrayAdapter<HistoricoReserva> {

	/**
	 * Starts as the list given to the ArrayAdapter super constructor; setItemList replaces only
	 * this field.
	 */
	private List<HistoricoReserva> listaItens;
	private Context context;
	private Resources recursos;
	
	public HistoricoReservaAdapter(Context context, List<HistoricoReserva> itemList) {
		super(context, R.layout.adapter_historico_reserva, itemList);
		this.listaItens = itemList;
		this.context = context;
		recursos = context.getResources();
	}
	
	@Override
	public int getCount() {
		// A null list reports zero rows, so getView is not asked for any position.
		if (listaItens != null) {
			return listaItens.size();
		}
		return 0;
	}

	@Override
	public HistoricoReserva getItem(int position) {
		if (listaItens != null) {
			return listaItens.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		HistoricosReservaViewholder viewholder;
		
		// Inflates and looks up the child views only for a new row; a recycled view reuses the
		// holder saved in its tag.
		if(convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.adapter_historico_reserva, null);
			viewholder = new HistoricosReservaViewholder();
			viewholder.acao = convertView.findViewById(R.id.acao_historico_reserva);
			viewholder.mensagem = convertView.findViewById(R.id.mensagem_historico_reserva);
			viewholder.data = convertView.findViewById(R.id.data_historico_reserva);
			convertView.setTag(viewholder);
		} else {
			viewholder = (HistoricosReservaViewholder)convertView.getTag();
		}
		
		HistoricoReserva historicoReserva = listaItens.get(position);

		// The zone is fetched again for each row that binds.
		DateTimeZone timeZone = Util.obterTimeZone(context);

		String data = Util.dataParaString(
				context,
				historicoReserva.getDataAcao(),
				timeZone,
				recursos.getString(R.string.historico_reserva_data_acao)
		);

		String texto;
		String acao = "";
		String mensagem = "";

		// Codes 0 and 1 put the user's name before the approval or creation text.
		if(historicoReserva.getIdAcao() == 0) {
			texto = historicoReserva.getNomeUsuario() + " " + recursos.getString(R.string.reservas_texto_aprovou_reserva);
		} else if(historicoReserva.getIdAcao() == 1) {
			texto = historicoReserva.getNomeUsuario() + " " + recursos.getString(R.string.reservas_texto_criou_reserva);
		} else if(historicoReserva.getIdAcao() >= 2){
			// A responsible user is known only when the name is non-null and the id is not 0. Then
			// code 3 uses the text for cancelling with a charge, and codes 2 and 7 use the plain
			// cancellation text. Without such a user, texto is null and the falta_aprovacao text
			// is shown on its own.
			if(historicoReserva.getNomeUsuario() != null && historicoReserva.getIdUsuarioResponsavel() != 0){
				if(historicoReserva.getIdAcao() == 3){
					acao = recursos.getString(R.string.reservas_texto_cancelou_reserva_com_cobranca);
				}
				else if(historicoReserva.getIdAcao() == 2 || historicoReserva.getIdAcao() == 7){
					acao = recursos.getString(R.string.reservas_texto_cancelou_reserva);
				}

				texto = (historicoReserva.getNomeUsuario() != null ? historicoReserva.getNomeUsuario() : "" ) + " " + acao;
			} else {
				acao = recursos.getString(R.string.reservas_texto_cancelou_falta_aprovacao);
				texto = null;
			}

			if(historicoReserva.getMensagem() != null && historicoReserva.getMensagem().length() > 0){
				mensagem = historicoReserva.getMensagem();
			}
			// A mensagem só é exibida para os cancelamentos (ações 2, 3 e 7)
			if((historicoReserva.getIdAcao() != 2 && historicoReserva.getIdAcao() != 3 && historicoReserva.getIdAcao() != 7) || (historicoReserva.getMensagem() != null && historicoReserva.getMensagem().length() <= 0)){
				mensagem = "";
			}

			// Codes 5, 6 and 8 always replace texto with the name plus their own text, even when
			// no responsible user was found.
			if(historicoReserva.getIdAcao() == 5){
				acao = recursos.getString(R.string.reservas_texto_criou_reserva_da_lista_de_espera);

				texto = (historicoReserva.getNomeUsuario() != null ? historicoReserva.getNomeUsuario() : "" ) + " " + acao;
			}

			if(historicoReserva.getIdAcao() == 6){
				acao = recursos.getString(R.string.reservas_texto_reserva_da_lista_de_espera_alterada_para_pendente_de_confirmacao);

				texto = (historicoReserva.getNomeUsuario() != null ? historicoReserva.getNomeUsuario() : "" ) + " " + acao;
			}

			// For code 7 this new acao only appears when texto is null, that is, when no
			// responsible user was found.
			if(historicoReserva.getIdAcao() == 7){
				acao = recursos.getString(R.string.reservas_texto_reserva_da_lista_de_espera_cancelada);
			}
			if(historicoReserva.getIdAcao() == 8){
				acao = recursos.getString(R.string.reservas_texto_cancelou_reserva_da_lista_de_espera);
				texto = (historicoReserva.getNomeUsuario() != null ? historicoReserva.getNomeUsuario() : "" ) + " " + acao;
			}
		} else {
			texto = null;
		}

		// Falls back to acao when texto is null. For example, code 2 with idUsuarioResponsavel 0
		// shows only the falta_aprovacao text, and a negative code gives an empty row.
		texto = texto != null ? texto.trim() : acao.trim();
		
		// The text goes through Html.fromHtml, so string resources may carry markup.
		viewholder.acao.setText(Html.fromHtml(texto));
	
		if(mensagem.length() > 0){
			viewholder.mensagem.setVisibility(View.VISIBLE);
			viewholder.mensagem.setText(mensagem);
		}else{
			viewholder.mensagem.setVisibility(View.GONE);
		}
		
		viewholder.data.setText(data);
		// Clears any click listener left on a recycled view.
		convertView.setOnClickListener(null);
		
		return convertView;
	}

	public List<HistoricoReserva> getItemList() {
		return listaItens;
	}

	/**
	 * Replaces only the list that this adapter reads; the caller must trigger the redraw.
	 */
	public void setItemList(List<HistoricoReserva> itemList) {
		this.listaItens = itemList;
	}

}
