/*
 * Lists the product types stored by Armazenamento and saves the one the user taps before moving on
 * through NavigationService. The type that was selected when the screen opened is kept, so onStop
 * can restore it if the selection was cleared in the meantime. A back arrow appears only when a
 * type is already selected. Pressing back with neither contract nor company stored asks for
 * confirmation, then resets the user lists and finishes. A progress bar is shown while navigating
 * or logging out and hidden again in onResume.
 */
package br.com.galvodor.activities

import android.accounts.AccountManagerCallback
import android.content.DialogInterface
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.SimpleAdapter

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import br.com.galvodor.R
import br.com.galvodor.models.TipoProduto
import br.com.galvodor.util.Armazenamento
import br.com.galvodor.util.AuthUtil
import br.com.galvodor.util.ComunidadesApp
import br.com.galvodor.util.NavigationService

class SelecaoTipoProdutoActivity : BaseLoginActivity() {
	private var tiposProduto: List<TipoProduto>? = null
	private var tipoProduto: TipoProduto? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_selecao_tipo_produto)

		setSupportActionBar(findViewById(R.id.toolbar))

		supportActionBar?.setTitle(R.string.selecionar_produto)

		val ctx = this

		// Kept for onStop, which restores this type if none is selected when the screen stops.
		tipoProduto = Armazenamento.obterTipoProdutoSelecionado(ctx)

		tiposProduto = Armazenamento.obterTiposProduto(ctx)

		// With no stored list the screen stays empty: no adapter, no click handler and no back
		// arrow are set.
		if (tiposProduto == null) {
			return
		}

		val items = mutableListOf<MutableMap<String, String>>()

		tiposProduto?.forEach {

			val item = mutableMapOf<String, String>()
			item["nome"] = it.nome // As chaves da hash map tem q coincidir com os elementos do XML, ou seja, o nome do campo da classe q o código vai ler e o bind q vai fazer com os elementos da lista
			items.add(item)
		}

		val keys = arrayOf("nome")

		val ids = intArrayOf(R.id.nome_perfil)

		val adapter = SimpleAdapter(ctx, items, R.layout.adapter_perfis, keys, ids)

		findViewById<ListView>(R.id.selecaoLista).adapter = adapter

		// The tapped position indexes tiposProduto directly, which holds because items were built
		// from that list in the same order.
		findViewById<ListView>(R.id.selecaoLista).onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->

			val produto = tiposProduto!![position]
			Armazenamento.selecionarTipoProduto(produto, this)

			NavigationService.getInstancia().irParaProximaTela(this)
			// Shown once navigation starts, and hidden again by onResume when the user comes back
			// to this screen.
			findViewById<ProgressBar>(R.id.selecaoProgress).visibility = View.VISIBLE
		}

		// The back arrow is tinted with textos_branco, using BlendModeColorFilter from Android Q
		// on and the PorterDuff overload below it.
		if (Armazenamento.obterTipoProdutoSelecionado(ctx) != null) {
			val icone = ContextCompat.getDrawable(ctx, R.drawable.icon_actionbar_back)
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				icone?.colorFilter = BlendModeColorFilter( ContextCompat.getColor(ctx, R.color.textos_branco), BlendMode.SRC_ATOP)
			} else {
				icone?.setColorFilter( ContextCompat.getColor(ctx, R.color.textos_branco), PorterDuff.Mode.SRC_ATOP)
			}

			supportActionBar?.setHomeAsUpIndicator(icone)
			supportActionBar?.setDisplayHomeAsUpEnabled(true)
		}
	}

	override fun onResume() {
		super.onResume()
		findViewById<ProgressBar>(R.id.selecaoProgress).visibility = View.GONE
	}

	/*
	 *	Se nenhum produto estiver selecionado ao sair da tela, restaura o produto que estava selecionado quando ela foi aberta.
	 * */
	override fun onStop() {
		if (tipoProduto != null && Armazenamento.obterTipoProdutoSelecionado(this) == null) {
			val produto = tipoProduto!!
			produto.selecionado = true
			Armazenamento.selecionarTipoProduto(produto, this)
		}
		super.onStop()
	}

	override fun onBackPressed() {
		val ctx = this

		val contrato = Armazenamento.obterContrato(ctx)
		val empresa = Armazenamento.obterEmpresa(ctx)

		// With neither contract nor company stored, back would leave the app, so a non-cancelable
		// dialog asks first; the negative button only closes it.
		if (contrato == null && empresa == null) {
			val dialog = AlertDialog.Builder(this)

			dialog
				.setMessage(R.string.popup_aviso)
				.setCancelable(false)
				.setPositiveButton(R.string.popup_confirmacao) {_: DialogInterface, _: Int ->
					((application) as ComunidadesApp).sendTrackerEvent("Sair", "Click botão", "Sair aplicação")
					Armazenamento.resetaListasUsuario(this)
					this.finish()
				}
				.setNegativeButton(R.string.popup_rejeicao, null)

			dialog.create().show()
		} else
			super.onBackPressed()
	}

	override fun onCreateOptionsMenu(menu: Menu): Boolean {
		menuInflater.inflate(R.menu.global, menu)
		// Both entries of the shared global menu are removed so they do not show on this screen.
		menu.removeItem(R.id.menu_contexto_identificador)
		menu.removeItem(R.id.item_pesquisa)

		return true
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		when (item.itemId) {
			android.R.id.home -> {
				finish()
				return true
			}

			// Logout starts here and then falls through to super, so this branch does not return
			// true itself.
			R.id.menu_contexto_sair -> this.usuarioSair()
		}

		return super.onOptionsItemSelected(item)
	}

	private fun usuarioSair() {
		this.findViewById<ProgressBar>(R.id.selecaoProgress).visibility = View.VISIBLE
		// Navigation and finish happen in logoutCallback once the removal of the account data
		// completes.
		AuthUtil.removerDadosAutenticacao(this, this.logoutCallback())
	}

	private fun logoutCallback(): AccountManagerCallback<Boolean> {
		return AccountManagerCallback<Boolean> {
			NavigationService.getInstancia().irParaProximaTela(this)
			this.finish()
		}
	}
}
