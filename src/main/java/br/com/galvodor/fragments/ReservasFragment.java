/*
 * Shows a list of reservations filtered by status in a child container, with a filter card that
 * names the current status. onCreateView reads the arguments (status code and search-result flag)
 * and builds a ReservasListFragment, adding it only when no list was restored. Later status picks,
 * or a result returned from the new-reservation screen, replace that list. A result with request
 * code 3 also triggers a success alert, then either guest-list setup or a rating prompt. In
 * search-result mode the FAB and search menu are off and the toolbar title is left as is.
 */
package br.com.galvodor.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.com.galvodor.R;
import br.com.galvodor.activities.ActivitySelecaoItens;
import br.com.galvodor.activities.NovaReservaActivity;
import br.com.galvodor.activities.ReservaPesquisarActivity;
import br.com.galvodor.enums.TipoReserva;
import br.com.galvodor.interfaces.ReservaInterface;
import br.com.galvodor.models.GerenciamentoReserva;
import br.com.galvodor.models.Reserva;
import br.com.galvodor.services.ListaSelecaoItemSimplesService;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.ComunidadesApp;
import br.com.galvodor.util.ConfiguracaoReservaUtil;
import br.com.galvodor.util.RatingUtil;
import br.com.galvodor.util.ReservaFactory;
import br.com.galvodor.util.Util;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

public class ReservasFragment extends BaseFragment {

	/**
	 * Extra keys in the new-reservation result that override the success alert's title and
	 * message.
	 */
	private static final String TITULO = "titulo";
	private static final String MENSAGEM = "mensagem";

	/**
	 * Argument key for the status code given to newInstance; TipoReserva.valueOf turns it back
	 * into a status.
	 */
	private static final String PARAMETROS_TAB_SELECIONADA = "tab_selecionada";
	/**
	 * Result extra with the created reservation's status code; a result without it is ignored.
	 */
	private static final String CATEGORIA = "categoria";
	private View view;
	private Resources recursos;
	/**
	 * True only when the arguments carry e_resultado_pesquisa as true; then each list built here
	 * also receives the whole arguments Bundle, and the FAB and menu stay off.
	 */
	private boolean isResultadoPesquisa = false;
	private Bundle valoresSelecionados;
	private TextView cardFiltroDesc;
	private TipoReserva tipoReserva;
	private ReservaInterface controlador;
	/**
	 * Latest list built here; adicionarLista, atualizarLista and atualizarReservas put it in the
	 * container.
	 */
	ReservasListFragment fragment;
	/**
	 * Every TipoReserva value, offered by the status picker that the filter card opens.
	 */
	private ArrayList<TipoReserva> modeloSelecaoItens;
	/**
	 * Set from a new-reservation result and read when its success alert is confirmed; reset there,
	 * so a later alert leads to the rating prompt instead.
	 */
	private boolean configurarListaConvidados;
	private Integer idReserva;
	private GerenciamentoReserva gerenciamentoReserva;

	/**
	 * Only the status code is stored, so the search-result flag is absent and the list opens in
	 * normal mode.
	 */
	public static ReservasFragment newInstance(int tabSelecionada) {
		ReservasFragment fragment = new ReservasFragment();

		Bundle bundle = new Bundle();
		bundle.putInt(PARAMETROS_TAB_SELECIONADA, tabSelecionada);
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_reservas, container, false);
		// Reset on each view creation so a guest-list request from an earlier result is not
		// carried over.
		configurarListaConvidados = false;

		if (getActivity() != null) {
			recursos = getActivity().getResources();
		}

		// The controller decides whether the FAB shows and what the toolbar title is.
		controlador = ReservaFactory.obterControladorReserva(getActivity());

		CardView filtroCard = view.findViewById(R.id.reservas_filtro);
		filtroCard.setOnClickListener(filtroClick);

		cardFiltroDesc = view.findViewById(R.id.reservas_filtro_descricao);

		valoresSelecionados = this.getArguments();

		if (valoresSelecionados != null) {

			if (valoresSelecionados.containsKey("e_resultado_pesquisa")) {
				isResultadoPesquisa = valoresSelecionados.getBoolean("e_resultado_pesquisa");
			}

			if (valoresSelecionados.containsKey(PARAMETROS_TAB_SELECIONADA)) {
				// When valueOf yields null, no list is added here and the card text is not set.
				tipoReserva = TipoReserva.valueOf(valoresSelecionados.getInt(PARAMETROS_TAB_SELECIONADA));
				if (tipoReserva != null) {
					String tituloTab = recursos.getString(tipoReserva.getIdString());
					if (isResultadoPesquisa()) {
						fragment = ReservasListFragment.newInstance(tipoReserva, valoresSelecionados);
					} else {
						fragment = ReservasListFragment.newInstance(tipoReserva);
					}
					// The status title doubles as the fragment tag, which the restore step below
					// shows on the card.
					adicionarLista(tituloTab);
					cardFiltroDesc.setText(tituloTab);

				}
			} else {
				// Arguments without a status code fall back to the role-based default, the same as
				// having no arguments at all.
				tabSelecionada();
			}
		} else {
			tabSelecionada();
		}
		// A list restored with this screen (rotation) keeps the status it showed, which its tag
		// names.
		Fragment listaRestaurada = getChildFragmentManager().findFragmentById(R.id.reservas_list_container);
		if (listaRestaurada != null) {
			cardFiltroDesc.setText(listaRestaurada.getTag());
		}

		FloatingActionButton fab = view.findViewById(R.id.fab);

		setHasOptionsMenu(true);
		// Hidden first, so it shows only when the controller allows it and this is not a search
		// result.
		fab.hide();

		if (controlador.deveExibirFab() && !isResultadoPesquisa) {
			fab.show();
			fab.setOnClickListener(fabClick);
		} else if (isResultadoPesquisa) {
			fab.hide();
			setHasOptionsMenu(false);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			RelativeLayout rlReserva = view.findViewById(R.id.rl_fragment_reserva);
			rlReserva.setLayoutParams(params);
		}

		configuraTiposDeReserva();

		return view;
	}

	private void configuraTiposDeReserva() {
		modeloSelecaoItens = new ArrayList<>();
		modeloSelecaoItens.addAll(Arrays.asList(TipoReserva.values()));
	}

	private View.OnClickListener fabClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Users lacking O_CRIAR_RESERVA_GER for F_GES_RESERVA get the stored contract passed
			// in; users with it open the screen with no contract extra.
			Intent intent = new Intent(v.getContext(), NovaReservaActivity.class);
			if (!Util.usuarioPossuiPermissao("O_CRIAR_RESERVA_GER", "F_GES_RESERVA", v.getContext())) {
				intent.putExtra("contratoSelecionado", (Serializable) Armazenamento.obterContrato(v.getContext()));
			}
			// Request code 3 is the new-reservation case handled in onActivityResult.
			startActivityForResult(intent, 3);
		}
	};

	private View.OnClickListener filtroClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The picker lists all status values under the select-status title; the chosen item
			// comes back as the ITEM_SELECIONADO_EXTRA_KEY Parcelable.
			ListaSelecaoItemSimplesService listaSelecaoItem = new ListaSelecaoItemSimplesService(getActivity(), R.string.selecione_o_status, modeloSelecaoItens);
			Intent intent = listaSelecaoItem.getIntent();
			// Request code CODIGO_SELECAO_ITEM must match the filter case in onActivityResult.
			startActivityForResult(intent, ActivitySelecaoItens.CODIGO_SELECAO_ITEM);
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Canceled results are ignored, leaving the list and filter untouched.
		if (resultCode == Activity.RESULT_OK) {
			String mensagem = null;
			String titulo = null;

			switch (requestCode) {
				case 3:
					// Without the category extra nothing happens: no refresh and no alert.
					Bundle extra = data.getExtras();
					if (extra != null && extra.containsKey(CATEGORIA)) {
						TipoReserva categoria = TipoReserva.valueOf(extra.getInt(CATEGORIA));

						// Guest-list state is kept only when the flag is true and a reservation id
						// is present. A GerenciamentoReserva is built, with the id and the start
						// and end times, only if the serialized reservation is also there.
						if (extra.containsKey("CONFIGURAR_LISTA_CONVIDADOS") && extra.getBoolean("CONFIGURAR_LISTA_CONVIDADOS", false)) {
							if (extra.containsKey("ID_RESERVA_KEY")) {
								this.configurarListaConvidados = extra.getBoolean("CONFIGURAR_LISTA_CONVIDADOS");
								this.idReserva = extra.getInt("ID_RESERVA_KEY");
								Reserva reserva = (Reserva) extra.getSerializable("RESERVA_KEY");
								if (reserva != null) {
									this.gerenciamentoReserva = new GerenciamentoReserva();
									gerenciamentoReserva.setIdReserva(idReserva);
									gerenciamentoReserva.setDataFimReserva(reserva.getDataHoraFim());
									gerenciamentoReserva.setDataInicioReserva(reserva.getDataHoraInicio());
								}
							}
						}

						if (extra.containsKey(TITULO)) {
							titulo = extra.getString(TITULO);
						}
						if (extra.containsKey(MENSAGEM)) {
							mensagem = extra.getString(MENSAGEM);
						}

						// A missing title or message stays null, so mostrarAlertaSucesso picks a
						// default title and shows no message.
						atualizarReservasAlerta(categoria, titulo, mensagem);

					}
					break;
				case ActivitySelecaoItens.CODIGO_SELECAO_ITEM:

					// The picked status becomes tipoReserva, and atualizarLista swaps the list to
					// it.
					if (data != null) {
						this.tipoReserva = data.getParcelableExtra("ITEM_SELECIONADO_EXTRA_KEY");
						atualizarLista();
					}
					break;


			}

		}
	}

	/**
	 * Picks the default status when no status code arrived. A resident profile (per
	 * Util.ehPerfilCondomino on the stored role) gets approved; any other role gets pending. The
	 * matching list is added with the status title as its tag.
	 */
	private void tabSelecionada() {
		if (Util.ehPerfilCondomino(Armazenamento.obterPapel(view.getContext()))) {
			String tituloTab = recursos.getString(R.string.reservas_tabs_aprovadas);
			cardFiltroDesc.setText(tituloTab);
			tipoReserva = TipoReserva.APROVADAS;
			if (isResultadoPesquisa) {
				fragment = ReservasListFragment.newInstance(TipoReserva.APROVADAS, valoresSelecionados);
			} else {
				fragment = ReservasListFragment.newInstance(TipoReserva.APROVADAS);
			}
			adicionarLista(tituloTab);
			cardFiltroDesc.setText(tituloTab);
		} else {
			String tituloTab = getString(R.string.reservas_tabs_pendentes);
			cardFiltroDesc.setText(tituloTab);
			tipoReserva = TipoReserva.PENDENTES;
			if (isResultadoPesquisa) {
				fragment = ReservasListFragment.newInstance(TipoReserva.PENDENTES, valoresSelecionados);
			} else {
				fragment = ReservasListFragment.newInstance(TipoReserva.PENDENTES);
			}
			adicionarLista(tituloTab);
		}
	}

	// Adds the list fragment under the given tag unless the container already holds one (restored
	// with this screen).
	private void adicionarLista(String tag) {
		if (getChildFragmentManager().findFragmentById(R.id.reservas_list_container) == null) {
			FragmentTransaction fragmentTransactionList = getChildFragmentManager().beginTransaction();
			fragmentTransactionList.add(R.id.reservas_list_container, fragment, tag);
			fragmentTransactionList.commit();
		}
	}

	private boolean isResultadoPesquisa() {
		return isResultadoPesquisa;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		inicializarToolbar();
	}

	/**
	 * Does nothing while tipoReserva is null; otherwise it replaces the current list with one for
	 * that status, tagged and labeled with the status title. Unlike adicionarLista, it replaces a
	 * list that is already present.
	 */
	private void atualizarLista() {
		if (tipoReserva != null) {
			FragmentManager fragmentManager = getChildFragmentManager();
			cardFiltroDesc.setText(getString(tipoReserva.getIdString()));
			if (isResultadoPesquisa) {
				fragment = ReservasListFragment.newInstance(tipoReserva, valoresSelecionados);
			} else {
				fragment = ReservasListFragment.newInstance(tipoReserva);
			}
			FragmentTransaction fragmentTransactionList = fragmentManager.beginTransaction();
			fragmentTransactionList.replace(R.id.reservas_list_container, fragment, getString(tipoReserva.getIdString()));
			fragmentTransactionList.commit();
		}
	}


	/**
	 * Inicializa a toolbar setando o titulo e
	 * clear nas acoes
	 */
	private void inicializarToolbar() {
		// Works on the host activity's toolbar: clears its menu, hides the tabs view in the same
		// LinearLayout parent and sets the action bar color. The title comes from the controller
		// except in search-result mode.
		if (getActivity() != null) {
			Toolbar toolbar = getActivity().findViewById(us.zoom.sdksample.R.id.toolbar);
			toolbar.getMenu().clear();
			LinearLayout linearLayout = (LinearLayout) toolbar.getParent();
			View tabs = linearLayout.findViewById(R.id.tabs);
			tabs.setVisibility(View.GONE);
			toolbar.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.actionBar));

			if (!isResultadoPesquisa) {
				toolbar.setTitle(controlador.obterTitulo());
			}
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_pesquisa_documentos, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The search icon logs a screen view and opens the search screen. Any other item, or the
		// search icon with no activity, goes to the superclass.
		switch (item.getItemId()) {
			case R.id.icon_pesquisa:
				if (getActivity() != null) {
					((ComunidadesApp) getActivity().getApplication()).sendTrackerScreenView("Pesquisar solicitacoes atendimento");
					irParaTelaPesquisa();
					return true;
				}
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	private void irParaTelaPesquisa() {
		Intent irParaResultado = new Intent(getActivity(), ReservaPesquisarActivity.class);
		startActivity(irParaResultado);
	}

	/**
	 * Refreshes first and then shows the alert, so the alert sits over the updated list.
	 */
	private void atualizarReservasAlerta(TipoReserva categoria, String titulo, String mensagem) {

		atualizarReservas(categoria);
		mostrarAlertaSucesso(categoria, titulo, mensagem);
	}

	void atualizarReservas(TipoReserva categoria) {
		FragmentManager fragmentManager = getChildFragmentManager();
		// Round-trips the category through its code to get the status whose title resource labels
		// the card and tags the fragment.
		TipoReserva tipo = TipoReserva.valueOf(categoria.getCodigo());
		cardFiltroDesc.setText(tipo.getIdString());
		if (isResultadoPesquisa) {
			fragment = ReservasListFragment.newInstance(categoria, valoresSelecionados);
		} else {
			fragment = ReservasListFragment.newInstance(categoria);
		}
		FragmentTransaction fragmentTransactionList = fragmentManager.beginTransaction();
		fragmentTransactionList.replace(R.id.reservas_list_container, fragment, getString(tipo.getIdString()));
		// commitAllowingStateLoss lets the replace go through even after the fragment's state has
		// been saved, which can happen when coming back from another activity.
		fragmentTransactionList.commitAllowingStateLoss();
	}

	private void mostrarAlertaSucesso(TipoReserva categoria, String titulo, String mensagem) {
		if (getActivity() != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setCancelable(false);
			// Title precedence is the result's titulo, then the pending title for PENDENTES, then
			// the approved title for any other category.
			if (titulo != null) {
				builder.setTitle(titulo);
			} else if (categoria == TipoReserva.PENDENTES) {
				builder.setTitle(R.string.novaReserva_alerta_pendente);
			} else {
				builder.setTitle(R.string.novaReserva_alerta_aprovada);
			}
			if (mensagem != null) {
				// The message is parsed as HTML; the link movement method set after show makes its
				// links tappable.
				builder.setMessage(Html.fromHtml(mensagem));
			}
			builder.setPositiveButton(R.string.novaReserva_alerta_cancelar, (dialog, which) -> {
				dialog.dismiss();

				// Guest-list setup runs only with a non-zero id, a built GerenciamentoReserva and
				// the flag set, and its answer goes to onSelectOption. Otherwise the rating dialog
				// shows.
				if (idReserva != null && idReserva != 0 && gerenciamentoReserva != null && configurarListaConvidados) {
					ConfiguracaoReservaUtil.configuraListConvidados(gerenciamentoReserva, view.getContext(), onSelectOption);
				} else {
					RatingUtil.build().exibirDialogoAvaliacao(getActivity());
				}
				configurarListaConvidados = false;
			});

			AlertDialog alerta = builder.show();
			// The message view exists only once the dialog is shown, so it is looked up after
			// show.
			TextView textView = alerta.findViewById(android.R.id.message);
			textView.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	/**
	 * Follow-up to guest-list setup. Positive starts a new scheduling through RatingUtil while
	 * attached; negative shows the rating dialog.
	 */
	private ConfiguracaoReservaUtil.OnSelectOption onSelectOption = new ConfiguracaoReservaUtil.OnSelectOption() {
		@Override
		public void onPositiveClick() {
			if (ReservasFragment.this.getActivity() != null) {
				RatingUtil.build().novoAgendamento(view.getContext());
			}
		}

		@Override
		public void onNegativeClick() {
			RatingUtil.build().exibirDialogoAvaliacao(ReservasFragment.this.getActivity());
		}
	};
}
