/*
 * Connects a MoradorUiListener screen to MoradorApi. Screen actions call methods that start
 * requests. The reply handlers resultado, falha, contratoResult and moradoresSalvos may show
 * toasts, set the Activity result or open the invitation dialog, and then forward to the listener.
 * inicializar must run first, because it creates the MoradorApi with a MoradorCallback bound to
 * this controller. The integer service code carried with each reply is matched through
 * TipoServico.valueOf to pick the extra UI work.
 */
package br.com.galvodor.controllers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import br.com.galvodor.R;
import br.com.galvodor.callback.MoradorCallback;
import br.com.galvodor.enums.StatusConvite;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.ConvitePessoa;
import br.com.galvodor.models.DadosPessoa;
import br.com.galvodor.models.ErrorResponse;
import br.com.galvodor.services.MoradorApi;
import br.com.galvodor.util.Util;

import java.util.List;

public class MoradorController extends BaseController<DadosPessoa>
{
	/**
	 * Null until inicializar runs; every request method dereferences it.
	 */
	private MoradorApi moradorApi;
    /**
     * Kept with its own type, besides the base reference, so that the extra contratoResult and
     * moradoresSalvos callbacks can be reached.
     */
    private MoradorUiListener listener;

    public interface MoradorUiListener extends UiControllerListener<DadosPessoa> {
        void contratoResult(Contrato resultado, int codigoDeServico);
        void moradoresSalvos(int codigoDeServico);
	}

	/**
	 * No constant has code 5, so valueOf(5) returns null like any unknown code, and resultado or
	 * falha then only forward to the listener.
	 */
	public static enum TipoServico
	{
		ADICIONAR_MORADOR(0), EDITAR_MORADOR(1), REMOVER_MORADOR(2), OBTER_MORADORES_CONTRATO(3), SALVAR_MORADORES(4), SOLICITAR_ENVIO_DE_CONVITE(6), ENVIAR_CONVITE(7), ENVIO_CANCELADO(8);

		public int codigoServio;

		TipoServico(int codigoServio)
		{
			this.codigoServio = codigoServio;
		}

		public static TipoServico valueOf(int codigoServico)
		{
			for (TipoServico item : values())
			{
				if (item.codigoServio == codigoServico)
				{
					return item;
				}
			}
			return null;
		}
	}
    public MoradorController(MoradorUiListener uiListener) {
        super(uiListener);
        this.listener = uiListener;
    }

    @Override
	public void inicializar()
	{
		moradorApi = new MoradorApi(new MoradorCallback(this));
	}

	public void obterMoradorPorContrato()
	{
		moradorApi.getResidentsData();
	}

	public void salvarMorador(DadosPessoa dadosPessoa)
	{
		// Only this method sets aguardandoResposta. A null id picks adicionarMorador, and any id
		// picks updateDadosPessoa.
		aguardandoResposta = true;
		if (dadosPessoa.getIdPessoa() != null)
		{
			moradorApi.updateDadosPessoa(dadosPessoa);
		}
		else
		{
			moradorApi.adicionarMorador(dadosPessoa);
		}
	}

	public void contratoResult(Contrato resultado)
	{
		// Always tagged with OBTER_MORADORES_CONTRATO, code 3.
		listener.contratoResult(resultado, TipoServico.OBTER_MORADORES_CONTRATO.codigoServio);
	}

	public void salvarMoradores(List<DadosPessoa> moradores, TipoServico tipoServico)
	{
		moradorApi.salvarMoradores(moradores, tipoServico);
	}

	public void moradoresSalvos(int codigoServico)
	{
        listener.moradoresSalvos(codigoServico);
	}

	public void enviarConvite(DadosPessoa dadosPessoa)
	{
		// The invitation carries the person's id and email, with the idioma string resource as its
		// language.
		moradorApi.convidarUsuario(new ConvitePessoa(dadosPessoa.getIdPessoa(), dadosPessoa.getEmail(), listener.activity().getString(R.string.idioma)));
	}

	public void dialogEnviarConvite(final DadosPessoa dadosPessoa)
	{
		final View view = activity().getLayoutInflater().inflate(R.layout.dialog_enviar_convite_morador, null, false);
		final EditText editTextEmail = view.findViewById(R.id.editTextEmail);
		final Button buttonCancelar = view.findViewById(R.id.buttonCancelar);
		final Button buttonSalvar = view.findViewById(R.id.buttonSalvar);
		final View buttonSair = view.findViewById(R.id.imageButtonClose);

		editTextEmail.setText(dadosPessoa.getEmail());

		AlertDialog.Builder builder = new AlertDialog.Builder(activity());

		builder.setView(view);

		final AlertDialog alert = builder.create();
		// Not cancelable, so back presses and outside taps do not close it; only the three buttons
		// do.
		alert.setCancelable(false);

		buttonCancelar.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				alert.dismiss();
				// Cancelling is reported through falha with code 8 and no response; falha shows no
				// toast for that code and only forwards it.
				falha(null, TipoServico.ENVIO_CANCELADO.codigoServio);
			}
		});

		buttonSair.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				alert.dismiss();
				falha(null, TipoServico.ENVIO_CANCELADO.codigoServio);
			}
		});

		buttonSalvar.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(final View v)
			{
				String email = editTextEmail.getText().toString();
				if (Util.ehEmailValido(email))
				{
					editTextEmail.setError(null);
					// The edited email is written into the caller's DadosPessoa before sending, so
					// the caller's object changes as well.
					dadosPessoa.setEmail(email);
					enviarConvite(dadosPessoa);
					alert.dismiss();
				}
				else
				{
					// An invalid email keeps the dialog open and shows an inline error.
					editTextEmail.setError(activity().getString(R.string.email_invalido));
				}
			}
		});

		alert.show();
	}

	@Override
	public void resultado(DadosPessoa resultado, int codigoDeServico)
	{
		TipoServico servico = TipoServico.valueOf(codigoDeServico);
		if (TipoServico.EDITAR_MORADOR == servico)
		{
			setActivityResult();
			Toast.makeText(listener.activity(), R.string.morado_editado_com_sucesso, Toast.LENGTH_SHORT).show();
			// resultado must be non-null for an edit. A person still NAO_CONVIDADO gets the
			// invitation dialog, and the return skips listener.resultado for this reply.
			if (resultado.getStatusConvite() == StatusConvite.NAO_CONVIDADO)
			{
				dialogEnviarConvite(resultado);
				return;
			}
		}
		else if (TipoServico.ADICIONAR_MORADOR == servico)
		{
			setActivityResult();
			Toast.makeText(listener.activity(), R.string.morador_salvo_com_sucesso, Toast.LENGTH_SHORT).show();
		}
		else if (TipoServico.ENVIAR_CONVITE == servico)
		{
			Toast.makeText(listener.activity(), R.string.solicitacao_de_convite_enviada_com_sucesso, Toast.LENGTH_SHORT).show();
		}

		// Reached for adds, invitations and unknown codes, and for edits of people already
		// invited.
		listener.resultado(resultado, codigoDeServico);
	}

	@Override
	public void falha(ErrorResponse response, int codigoDeServico)
	{
		TipoServico servico = TipoServico.valueOf(codigoDeServico);

		if (TipoServico.ADICIONAR_MORADOR == servico)
		{
			Toast.makeText(listener.activity(), R.string.mensagem_erro_inesperado, Toast.LENGTH_SHORT).show();
		}
		else if (TipoServico.ENVIAR_CONVITE == servico)
		{
			Toast.makeText(listener.activity(), R.string.erro_ao_convidar_usuario, Toast.LENGTH_SHORT).show();
		}
		// The listener hears about every failure, whether or not a toast was shown.
		listener.falha(response, codigoDeServico);
	}

	public void setActivityResult()
	{
		Bundle bundle = new Bundle();
		// Called after successful adds and edits, so the Activity that started this one receives
		// RESULT_OK with this flag set to true.
		bundle.putBoolean("TAGE_RECARREGAR_LISTA", true);

		Intent intent = new Intent();
		intent.putExtras(bundle);
		activity().setResult(Activity.RESULT_OK, intent);
	}
}
