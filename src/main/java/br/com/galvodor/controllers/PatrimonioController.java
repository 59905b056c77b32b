/*
 * Drives Patrimonio records. Save, list, search and delete go to PatrimonioApi, whose replies
 * return through a PatrimonioCallback bound to this controller, so inicializar must run before any
 * of them. Scanning opens BarcodeCaptureActivity after a camera permission check. The scanned
 * Barcode is then passed to validaCodigo, which tells the PatrimonioControllerListener whether the
 * code is usable or invalid.
 */
package br.com.galvodor.controllers;

import android.content.Intent;

import br.com.galvodor.callback.PatrimonioCallback;
import br.com.galvodor.codereader.BarcodeCaptureActivity;
import br.com.galvodor.models.Patrimonio;
import br.com.galvodor.services.PatrimonioApi;
import br.com.galvodor.util.Permission;

import com.google.android.gms.vision.barcode.Barcode;

public class PatrimonioController extends BaseController<Patrimonio>
{
	public static final int TIPO_SERVICO_SALVAR_PATRIMONIO = 0;
	public static final int TIPO_SERVICO_EDITAR_PATRIMONIO = 1;
	public static final int TIPO_SERVICO_EXCLUIR_PATRIMONIO = 2;
	public static final int TIPO_SERVICO_PESQUISAR_PATRIMONIO = 3;
	
	private PatrimonioApi patrimonioApi;
	private PatrimonioControllerListener uiListener;
	public PatrimonioController(PatrimonioControllerListener uiListener)
	{
		super(uiListener);
		this.uiListener = uiListener;
	}
	
	@Override
	public void inicializar()
	{
		patrimonioApi = new PatrimonioApi(new PatrimonioCallback(this));
	}
	
	public void salvarPatrimonio(Patrimonio patrimonio){
		// A null id means a new record and goes to criarPatrimonio; any id goes to editar.
		if(patrimonio.getIDPatrimonio() == null){
			patrimonioApi.criarPatrimonio(patrimonio);
		}else{
			patrimonioApi.editar(patrimonio);
		}
	}
	
	public void listarPatrimonios(int situacao, int pagina){
		patrimonioApi.listarPatrimonios(situacao, pagina);
	}

	/**
	 * The filtered overload takes situacao and pagina first, but pesquisarPatrimonio wants pagina
	 * first and situacao last, so the arguments are reordered when forwarding.
	 */
	public void listarPatrimonios(int situacao, int pagina, Long dataInicioCompra, Long dataFimCompra, String descricao, String marcaModelo, String numeroPatrimonio, String localizacao){
		patrimonioApi.pesquisarPatrimonio(pagina, dataInicioCompra, dataFimCompra, descricao, marcaModelo, numeroPatrimonio, localizacao, situacao);
	}
	
	public void deletarPatrimonio(Patrimonio patrimonio)
	{
		patrimonioApi.deletarPatrimonio(patrimonio.getIDPatrimonio());
	}
	
	public void pesquisarPatrimonioPorNumero(String numero){
		patrimonioApi.pesquisarPatrimonioPorNumero(numero);
	}
	
	
	public void scanearCodigo(){
		// Request code 21 is used both for starting the scanner and for asking for camera
		// permission.
		if(Permission.VerificaPermissao(uiListener.activity(),"android.permission.CAMERA"))
		{
			Intent intent = new Intent(uiListener.activity(), BarcodeCaptureActivity.class);
			uiListener.activity().startActivityForResult(intent, 21);
		}else{
			Permission.SolicitaPermissao(uiListener.activity(),"android.permission.CAMERA",21);
		}
	}
	
	public boolean ehCodigoValido(String codigoEncontrado){
		// Rejects null, blank after trimming, and more than 16 characters. Length counts the
		// untrimmed string, so " 12 " passes with length 4, and a 17-character code fails.
		return codigoEncontrado != null && !codigoEncontrado.trim().isEmpty() && codigoEncontrado.length() <= 16;
	}
	
	public void validaCodigo(Barcode codigoEncontrado){
		// A null Barcode is reported as invalid instead of being read.
		if(codigoEncontrado != null && ehCodigoValido(codigoEncontrado.rawValue))
		{
			uiListener.codigoScaneado(codigoEncontrado.rawValue);
		}else{
			uiListener.codigoInvalido();
		}
	}
	
	public interface PatrimonioControllerListener extends UiControllerListener<Patrimonio>{
		void codigoInvalido();
		void codigoScaneado(String codigoScaneado);
	}
	
}
