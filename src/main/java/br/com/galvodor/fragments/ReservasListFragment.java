/*
 * Shows one category of reservations (approved, pending, cancelled or waiting list) as a paged
 * ListView. It also runs the approve, cancel, guest-list and leave-waiting-list actions for the
 * rows. Each load asks the ReservaInterface controller for the next page: by category, or by the
 * search filters when the arguments carry "e_resultado_pesquisa". Each page is appended to
 * listaReservas, and on the waiting list also to the parallel listaEspera. Row actions first
 * record the row in reservaSelecionada. After a successful cancel or approval, atualizarLista
 * removes that row and checarTabelaVaziaAcaoUsuario decides between the empty view and a reload.
 * paginaAtual must be reset to 0 before any load that should start again from the first page.
 */
package br.com.galvodor.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.galvodor.R;
import br.com.galvodor.activities.ActivityReservaListaConvidados;
import br.com.galvodor.activities.CancelarReservaActivity;
import br.com.galvodor.adapters.ListaEsperaAdapter;
import br.com.galvodor.adapters.ReservasAdapter;
import br.com.galvodor.adapters.TabsFragmentAdapter;
import br.com.galvodor.enums.StatusReserva;
import br.com.galvodor.enums.TipoReserva;
import br.com.galvodor.enums.ValidacaoAprovacao;
import br.com.galvodor.interfaces.ReservaInterface;
import br.com.galvodor.interfaces.ReservasAdapterInterface;
import br.com.galvodor.interfaces.TentarNovamenteInterface;
import br.com.galvodor.models.ConfiguracaoReserva;
import br.com.galvodor.models.GerenciamentoReserva;
import br.com.galvodor.models.ListaEspera;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.services.ReservaApi;
import br.com.galvodor.util.ConfiguracaoReservaUtil;
import br.com.galvodor.util.Constantes;
import br.com.galvodor.util.ProgressBarUtil;
import br.com.galvodor.util.RatingUtil;
import br.com.galvodor.util.ReservaFactory;
import br.com.galvodor.util.Util;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the callback target for the adapter's row actions, the retry link, the tab adapter's
 * update request and the swipe-to-refresh gesture.
 */
public class ReservasListFragment extends BaseFragment implements TentarNovamenteInterface,
		ReservasAdapterInterface, TabsFragmentAdapter.UpdateFragment, SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Holds the TipoReserva code, not the enum, and onCreate reads it back through
	 * TipoReserva.valueOf(int).
	 */
	public static final String CATEGORIA_RESERVA = "categoria_reserva";
	public static final String RETORNO_CANCELAR_RESERVA = "retorno_reserva";
	/**
	 * Fixed for the fragment's life; it chooses the status codes in obterLista, the empty-state
	 * text and the waiting-list paths in acaoCancelarActivity and atualizarLista.
	 */
	private TipoReserva categoriaReserva;

	/**
	 * Both adapters take turns on the single ListView: adapterReservas is set first, and
	 * receberListaEspera swaps in adapterReservasEspera when waiting-list data arrives.
	 */
	private ReservasAdapter adapterReservas;
	private ListaEsperaAdapter adapterReservasEspera;

	private View tela;
	private ListView lista;
	private Button botaoLeiaMais;
	private Button botaoLimparFiltro;

	private ProgressBar carregando;
	private ProgressBar botaoLeiaMaisCarregando;

	private ProgressBarUtil progressBarUtil;

    private RelativeLayout listaVaziaContainer;
    private TextView listaVaziaDescricao;
    private ImageView reservasImgViewVazio;

	private LinearLayout tentarNovamenteContainer;

	private SwipeRefreshLayout refreshList;

	/**
	 * Either a GerenciamentoReserva or a ListaEspera. It is set by selecionarReserva, by
	 * acaoCancelarActivity on the waiting list and by sairFilaEspera, and consumed by
	 * atualizarLista.
	 */
	private Object reservaSelecionada;
	/**
	 * Captured in onCreateView; listarReservas and the receive and empty-check methods call
	 * containsKey on it, so they depend on onCreateView having run with arguments set, which both
	 * newInstance factories guarantee.
	 */
	private Bundle valoresSelecionados;

	/**
	 * Accumulates every page received since the last reset; the same list instance is handed to
	 * adapterReservas.
	 */
	private List<Object> listaReservas = new ArrayList<>();
	/**
	 * Rebuilt from scratch by obterLista before each request.
	 */
	private List<String> listaStatus = new ArrayList<>();
	private ReservaInterface controladorReservas;
	/**
	 * These search filters stay null when their argument key is absent, so the controller can tell
	 * an unset filter from a zero value.
	 */
	private Long dataInicial = null;
	private Long dataFinal = null;
	private String espaco = null;
	private boolean canceladoComCobranca = false;

	private Integer idUnidade = null;

	/**
	 * The last page requested, where 0 means none yet. listarReservas increments it before
	 * sending, so after a reset the first request asks for page 1.
	 */
	private int paginaAtual = 0;
	/**
	 * Stays at -1 until the first obterLista call copies the category code into it.
	 */
	private int indiceCategoria = -1;

	/**
	 * On the waiting list this runs parallel to listaReservas: the same index refers to the same
	 * entry, which acaoCancelarActivity and atualizarLista rely on.
	 */
	private List<ListaEspera> listaEspera = new ArrayList<>();

	/**
	 * Stores only the category code, so the fragment loads in category mode rather than search
	 * mode.
	 */
	public static ReservasListFragment newInstance(TipoReserva categoriaReserva) {
		ReservasListFragment fragment = new ReservasListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(CATEGORIA_RESERVA, categoriaReserva.getCodigo());

		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * The extra args are merged after the category, so search keys such as "arg_data_inicial" and
	 * "e_resultado_pesquisa" reach onCreateView; a CATEGORIA_RESERVA key inside args would replace
	 * the first one.
	 */
	public static ReservasListFragment newInstance(TipoReserva categoriaReserva, Bundle args) {
		ReservasListFragment fragment = new ReservasListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(CATEGORIA_RESERVA, categoriaReserva.getCodigo());

		bundle.putAll(args);

		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle params = getArguments();

		// A missing category key reads as code 0; with no arguments at all the tab falls back to
		// APROVADAS.
		if (params != null) {
			categoriaReserva = TipoReserva.valueOf(params.getInt(CATEGORIA_RESERVA, 0));
		} else {
			categoriaReserva = TipoReserva.APROVADAS;
		}

		// onActivityCreated fetches the controller again, once the activity is fully available.
		controladorReservas = ReservaFactory.obterControladorReserva(getActivity());
		inicializaProgressBar();
	}

	/**
	 * Creates the progress helper lazily and only once. It is called from both onCreate and
	 * onResume, so a context that was missing at creation is covered later.
	 */
	private void inicializaProgressBar() {
		Context context = getContext();

		if (context != null && progressBarUtil == null) {
			progressBarUtil = new ProgressBarUtil(context, null);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		tela = inflater.inflate(R.layout.fragment_reservas_page, container, false);
		lista = tela.findViewById(R.id.minhasReservas_list);
		// The "more" button is a footer of the ListView, so it only appears after the last loaded
		// row.
		View botaoMais = inflater.inflate(R.layout.botao_mais, null);
		lista.addFooterView(botaoMais);
		botaoLeiaMais = botaoMais.findViewById(R.id.botao_leia_mais);
		botaoLeiaMaisCarregando = botaoMais.findViewById(R.id.carregando_leia_mais);
		carregando = tela.findViewById(R.id.minhasReservas_carregando);
        reservasImgViewVazio = tela.findViewById(R.id.reservas_imgView_vazio);

		botaoLimparFiltro = tela.findViewById(R.id.reservaBotaoLimparFiltro);
		// Leaves resetting the filters to the caller: it returns RESULT_OK with LIMPAR_FILTRO set
		// to true and finishes the hosting activity.
		botaoLimparFiltro.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.putExtra(Constantes.LIMPAR_FILTRO, true);
				if (getActivity() != null) {
					getActivity().setResult(Activity.RESULT_OK, i);
					getActivity().finish();
				}
			}
		});
		tentarNovamenteContainer = tela.findViewById(R.id.tentar_novamente_container);
		TextView tentarNovamenteLink = tela.findViewById(R.id.tentar_novamente_link);
		tentarNovamenteLink.setText(Html.fromHtml(getString(R.string.tentarNovamente_link)));

        listaVaziaContainer = tela.findViewById(R.id.reservas_vazio_page);
        listaVaziaDescricao = tela.findViewById(R.id.reservas_textView_vazio);

		refreshList = tela.findViewById(R.id.minhasReservas_refresh);
		refreshList.setOnRefreshListener(this);
		// The spinner starts off; esconderCarregandoLista turns it off again after every response.
		refreshList.setRefreshing(false);

		refreshList.setColorSchemeResources(R.color.accent_color);

		botaoLeiaMais.setOnClickListener(cliqueBotaoMais);
		tentarNovamenteLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tentarNovamenteRequest();
			}
		});

		// containsKey checks keep absent filters null instead of the 0 defaults of getLong/getInt.
		// "arg_cancelado" acts as a flag by presence alone, and its value is never read.
		valoresSelecionados = getArguments();
		if (valoresSelecionados != null) {
			dataInicial = valoresSelecionados.containsKey("arg_data_inicial") ? valoresSelecionados.getLong("arg_data_inicial") : null;
			dataFinal = valoresSelecionados.containsKey("arg_data_final") ? valoresSelecionados.getLong("arg_data_final") : null;
			idUnidade = valoresSelecionados.containsKey("arg_unidade") ? valoresSelecionados.getInt("arg_unidade") : null;
			espaco = valoresSelecionados.containsKey("arg_espaco") ? valoresSelecionados.getString("arg_espaco") : null;
			canceladoComCobranca = valoresSelecionados.containsKey("arg_cancelado");
		}

		return tela;
	}

	/**
	 * Swaps the button for its spinner and requests the next page without a refresh, so the
	 * results are appended; esconderCarregandoLista hides the spinner afterwards.
	 */
	private View.OnClickListener cliqueBotaoMais = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			botaoLeiaMais.setVisibility(View.INVISIBLE);
			botaoLeiaMaisCarregando.setVisibility(View.VISIBLE);
			listarReservas(false);
		}
	};

	/**
	 * The adapters are built here rather than in onCreateView because they need the activity; the
	 * waiting-list adapter also takes the time zone from Util.obterTimeZone.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		controladorReservas = ReservaFactory.obterControladorReserva(getActivity());
		adapterReservas = new ReservasAdapter(getActivity(), categoriaReserva, this, listaReservas, controladorReservas);

		DateTimeZone timeZone = Util.obterTimeZone(getContext());

		adapterReservasEspera = new ListaEsperaAdapter(this, listaEspera, getActivity(), timeZone);
		lista.setAdapter(adapterReservas);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Loads page 1 only when nothing is loaded yet, so coming back to the fragment keeps the
		// pages already shown.
		if (listaReservas.isEmpty()) {
			paginaAtual = 0;
			listarReservas(false);
		}
		inicializaProgressBar();
		if (getActivity() != null) {
			RatingUtil util = RatingUtil.build();
			util.solicitaAvaliacaoPorAgendamento(getActivity());
		}
	}

	/**
	 * Hides the empty state and the clear-filter button; the next response or empty check shows
	 * them again when needed.
	 */
	@Override
	public void onStop() {
		super.onStop();
		listaVaziaContainer.setVisibility(View.GONE);
		botaoLimparFiltro.setVisibility(View.GONE);
	}

	@Override
	public void onRefresh() {
		// Resets to page 0 and passes refresh=true, so the next received page replaces the list
		// instead of being appended.
		paginaAtual = 0;
		listarReservas(true);
	}

	/**
	 * Example: after onRefresh paginaAtual goes 0→1, and each later "more" click moves it 1→2,
	 * 2→3. In search mode with the cancelled-with-charge flag, every tab except the cancelled one
	 * shows the empty state without any request, although the page counter still advances. The
	 * cancelled tab requests only the charged-cancellation status.
	 */
	public void listarReservas(boolean refreshLista) {
		paginaAtual++;
		boolean bloqueado = obterLista();
		if (valoresSelecionados.containsKey("e_resultado_pesquisa")) {
			if (canceladoComCobranca && !bloqueado) {
				listaVaziaContainer.setVisibility(View.VISIBLE);
				botaoLimparFiltro.setVisibility(View.VISIBLE);
			} else {
				controladorReservas.listarReservasParaPesquisa(this, Util.getIdEmpresa(getActivity()),
						idUnidade, espaco, dataInicial, dataFinal, paginaAtual, listaStatus, indiceCategoria, refreshLista);
			}
		} else {
			controladorReservas.listarReservasCategoria(this, indiceCategoria, listaStatus, paginaAtual, refreshLista);
		}
	}

	/**
	 * Maps the category code onto StatusReserva codes and returns true only for the cancelled tab
	 * when canceladoComCobranca is set. Example: the cancelled tab without the flag sends four
	 * codes, and with it only RESERVA_CANCELADA_COM_COBRANCA. A code matching none of the three
	 * leaves listaStatus empty.
	 */
	public boolean obterLista() {
		boolean bloqueado = false;
		listaStatus.clear();
		indiceCategoria = categoriaReserva.getCodigo();
		if (StatusReserva.valueOf(indiceCategoria) == StatusReserva.RESERVA_APROVADA) {
			listaStatus.add(String.valueOf(StatusReserva.RESERVA_APROVADA.getCodigo()));
		} else if (StatusReserva.valueOf(indiceCategoria) == StatusReserva.RESERVA_PENDENTE) {
			listaStatus.add(String.valueOf(StatusReserva.RESERVA_PENDENTE.getCodigo()));
		} else if (StatusReserva.valueOf(indiceCategoria) == StatusReserva.RESERVA_CANCELADA) {
			if (!canceladoComCobranca) {
				listaStatus.add(String.valueOf(StatusReserva.RESERVA_CANCELADA.getCodigo()));
				listaStatus.add(String.valueOf(StatusReserva.RESERVA_CANCELADA_PASSADO.getCodigo()));
				listaStatus.add(String.valueOf(StatusReserva.RESERVA_CANCELADA_COM_COBRANCA_PASSADO.getCodigo()));
			} else {
				bloqueado = true;
			}
			listaStatus.add(String.valueOf(StatusReserva.RESERVA_CANCELADA_COM_COBRANCA.getCodigo()));
		}
		return bloqueado;
	}

	/**
	 * Merges one page into listaReservas, clearing it first on refresh. An empty page hides "more"
	 * and shows the empty view. When earlier pages are still loaded, the closing
	 * checarTabelaVaziaAcaoUsuario(false) call hides that empty view again.
	 */
	public void receberListaReservas(List<GerenciamentoReserva> lista, boolean refreshLista) {
		if (refreshLista) {
			this.listaReservas.clear();
		}
		this.listaReservas.addAll(lista);

		boolean isPesquisa = valoresSelecionados.containsKey("e_resultado_pesquisa");

		if (this.listaReservas.isEmpty() || lista.isEmpty()) {
			botaoLeiaMais.setVisibility(View.INVISIBLE);
			if (isPesquisa) {
				listaVaziaContainer.setVisibility(View.VISIBLE);
				botaoLimparFiltro.setVisibility(View.VISIBLE);
			} else {
				listaVaziaContainer.setVisibility(View.VISIBLE);
				reservasImgViewVazio.setImageDrawable(getResources().getDrawable(R.drawable.ic_reservas_vazio));

				setTextListaVaziaDescricao();
			}
		} else {
			listaVaziaContainer.setVisibility(View.GONE);
			adapterReservas.setItemList(this.listaReservas);
			adapterReservas.notifyDataSetChanged();
			// The adapter is set again because receberListaEspera may have left
			// adapterReservasEspera on the ListView.
			this.lista.setAdapter(adapterReservas);
			this.lista.setEnabled(true);
			// Pages hold up to 10 rows; a shorter page is taken as the last one. Example: 7 rows
			// hides "more", and 10 rows keeps it.
			if (lista.size() < 10) {
                botaoLeiaMais.setVisibility(View.INVISIBLE);
            } else {
                botaoLeiaMais.setVisibility(View.VISIBLE);
            }
		}

		esconderCarregandoLista();
		checarTabelaVaziaAcaoUsuario(false);
	}

	/**
	 * Waiting-list counterpart of receberListaReservas that appends to both parallel lists. The
	 * empty view shows when either accumulated list is empty. A page that is empty on either side
	 * only hides "more" and keeps the rows already shown.
	 */
	public void receberListaEspera(List<ListaEspera> listaEspera, List<GerenciamentoReserva> lista, boolean refreshLista) {
		if (refreshLista) {
			this.listaReservas.clear();
			this.listaEspera.clear();
		}
		this.listaReservas.addAll(lista);
		this.listaEspera.addAll(listaEspera);

		if (this.listaReservas.isEmpty() || this.listaEspera.isEmpty()) {
			listaVaziaContainer.setVisibility(View.VISIBLE);
			if (!valoresSelecionados.containsKey("e_resultado_pesquisa")) {
				reservasImgViewVazio.setImageDrawable(getResources().getDrawable(R.drawable.ic_reservas_vazio));
			}
			setTextListaVaziaDescricao();
		} else if (lista.isEmpty() || listaEspera.isEmpty()) {
			botaoLeiaMais.setVisibility(View.INVISIBLE);
		} else {
			listaVaziaContainer.setVisibility(View.GONE);
			adapterReservasEspera.setListaEspera(this.listaEspera);
			adapterReservasEspera.notifyDataSetChanged();
			this.lista.setAdapter(adapterReservasEspera);
			this.lista.setEnabled(true);
			// The last-page check counts the reservations of this page, not the waiting-list
			// entries.
			if (lista.size() < 10) {
			    botaoLeiaMais.setVisibility(View.INVISIBLE);
			} else {
			    botaoLeiaMais.setVisibility(View.VISIBLE);
            }
		}

		esconderCarregandoLista();
		checarTabelaVaziaAcaoUsuario(false);
	}

	/**
	 * Only used outside search mode. It builds the category's description followed by the same
	 * creation hint for every category.
	 */
	private void setTextListaVaziaDescricao() {
		if (!valoresSelecionados.containsKey("e_resultado_pesquisa")) {
			SpannableStringBuilder textAdd = new SpannableStringBuilder();
			if (categoriaReserva == TipoReserva.APROVADAS) {
				textAdd.append(getString(R.string.reservas_lista_vazia_pendentes_desc));
				textAdd.setSpan(new ImageSpan(lista.getContext(), R.drawable.ic_mais_icon), textAdd.length(), textAdd.length(), 0);
				textAdd.append("  ").append(getString(R.string.reservas_lista_vazia_pendentes_desc_criar));
			} else if (categoriaReserva == TipoReserva.PENDENTES) {
				textAdd.append(getString(R.string.reservas_lista_vazia_aprovadas_desc));
				textAdd.setSpan(new ImageSpan(lista.getContext(), R.drawable.ic_mais_icon), textAdd.length(), textAdd.length(), 0);
                textAdd.append("  ").append(getString(R.string.reservas_lista_vazia_pendentes_desc_criar));
			} else if (categoriaReserva == TipoReserva.LISTA_ESPERA) {
                textAdd.append(getString(R.string.reservas_lista_vazia_listaespera_desc));
                textAdd.setSpan(new ImageSpan(lista.getContext(), R.drawable.ic_mais_icon), textAdd.length(), textAdd.length(), 0);
                textAdd.append("  ").append(getString(R.string.reservas_lista_vazia_pendentes_desc_criar));
            } else {
				textAdd.append(getString(R.string.reservas_lista_vazia_canceladas_desc));
				textAdd.setSpan(new ImageSpan(lista.getContext(), R.drawable.ic_mais_icon), textAdd.length(), textAdd.length(), 0);
                textAdd.append("  ").append(getString(R.string.reservas_lista_vazia_pendentes_desc_criar));
			}
			listaVaziaDescricao.setText(textAdd);
		}
	}

	/**
	 * isAcaoUsuario is true when a user action has just removed a row, and false after a load.
	 * Outside search mode, a list emptied by a user action reloads from page 1 instead of showing
	 * the empty view. In search mode, the empty view and clear-filter button appear only after a
	 * load that returned nothing.
	 */
	public void checarTabelaVaziaAcaoUsuario(boolean isAcaoUsuario) {
		try {
			if (!valoresSelecionados.containsKey("e_resultado_pesquisa")) {
				if (listaReservas.isEmpty() && !isAcaoUsuario) {
					listaVaziaContainer.setVisibility(View.VISIBLE);
					reservasImgViewVazio.setImageDrawable(getResources().getDrawable(R.drawable.ic_reservas_vazio));

					SpannableStringBuilder textAdd = new SpannableStringBuilder();
					if (categoriaReserva == TipoReserva.APROVADAS){
						textAdd.append(getString(R.string.reservas_lista_vazia_pendentes_desc));
						textAdd.append("  ");
						// The icon span covers the last of the two spaces just appended. Example:
						// a description "X" becomes "X  " of length 3, and the span covers 2..3.
						textAdd.setSpan(new ImageSpan(lista.getContext(), R.drawable.ic_mais_icon), textAdd.length() - 1, textAdd.length(), 0);
                        textAdd.append("  ").append(getString(R.string.reservas_lista_vazia_pendentes_desc_criar));
					} else if (categoriaReserva == TipoReserva.PENDENTES){
						textAdd.append(getString(R.string.reservas_lista_vazia_aprovadas_desc));
						textAdd.append("  ");
						textAdd.setSpan(new ImageSpan(lista.getContext(), R.drawable.ic_mais_icon), textAdd.length() - 1, textAdd.length(), 0);
                        textAdd.append("  ").append(getString(R.string.reservas_lista_vazia_pendentes_desc_criar));
					} else if (categoriaReserva == TipoReserva.LISTA_ESPERA){
                        textAdd.append(getString(R.string.reservas_lista_vazia_listaespera_desc));
                        textAdd.append("  ");
                        textAdd.setSpan(new ImageSpan(lista.getContext(), R.drawable.ic_mais_icon), textAdd.length() - 1, textAdd.length(), 0);
                        textAdd.append("  ").append(getString(R.string.reservas_lista_vazia_pendentes_desc_criar));
                    } else {
						textAdd.append(getString(R.string.reservas_lista_vazia_canceladas_desc));
                        textAdd.append("  ");
                        textAdd.setSpan(new ImageSpan(lista.getContext(), R.drawable.ic_mais_icon), textAdd.length() - 1, textAdd.length(), 0);
                        textAdd.append("  ").append(getString(R.string.reservas_lista_vazia_pendentes_desc_criar));
					}
					listaVaziaDescricao.setText(textAdd);
				} else if (listaReservas.isEmpty()) {
					botaoLeiaMais.setVisibility(View.INVISIBLE);
					paginaAtual = 0;
					listarReservas(false);
				} else {
					listaVaziaContainer.setVisibility(View.GONE);
				}
			} else {
				if (listaReservas.isEmpty() && !isAcaoUsuario) {
					listaVaziaContainer.setVisibility(View.VISIBLE);
					botaoLimparFiltro.setVisibility(View.VISIBLE);
				} else {
					listaVaziaContainer.setVisibility(View.GONE);
					botaoLimparFiltro.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			Log.d(ReservasListFragment.class.toString(), "Inicialização pela tela de notificações");
		}
	}

	/**
	 * Needs the view, since the toast uses the ListView's context.
	 */
	public void onError(String erro) {
		Toast.makeText(lista.getContext(), erro, Toast.LENGTH_LONG).show();
	}

	@Override
	public void tentarNovamenteRequest() {
		listaReservas.clear();
		listaEspera.clear();
		adapterReservas.notifyDataSetChanged();
		adapterReservasEspera.notifyDataSetChanged();
		tentarNovamenteContainer.setVisibility(View.GONE);
		refreshList.setVisibility(View.VISIBLE);
		paginaAtual = 0;
		listarReservas(false);
	}

	@Override
	public void aprovarReserva(Object reserva) {
		controladorReservas.aprovarReserva(reserva, categoriaReserva);
	}

	@Override
	public void cancelarReserva(Object reserva, String justificativa, boolean checkboxValue) {
		controladorReservas.cancelarReserva(reserva, justificativa, checkboxValue);
	}

	/**
	 * Relies on inicializaProgressBar having created progressBarUtil.
	 */
	@Override
	public void mostrarCarregando(String mensagem) {
		progressBarUtil.setMensagem(mensagem);
		progressBarUtil.show();
	}

	@Override
	public void esconderCarregando() {
		progressBarUtil.dismiss();
	}

	@Override
	public void acaoCancelarAlerta(final Object reserva, String titulo, String mensagem,
			final boolean checkboxValue) {
		// Confirming cancels with a null justification; the negative button only closes the
		// dialog.
		new AlertDialog.Builder(getActivity())
				.setTitle(titulo)
				.setMessage(mensagem)
				.setCancelable(false)
				.setPositiveButton(getString(R.string.mensagem_dialog_confirmar), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						cancelarReserva(reserva, null, checkboxValue);
					}
				})
				.setNegativeButton(getString(R.string.mensagem_dialog_cancelar), null).create().show();
	}

    /**
     * Casts reserva to GerenciamentoReserva, so it only works for that row type. idEsperaReserva
     * is -1 outside the waiting list, and resultReceiver travels as an extra so the cancel screen
     * can report back.
     */
    public void cancelarReservaActivity(Object reserva, boolean selected, TipoReserva tipoReserva, int idEsperaReserva, ResultReceiver resultReceiver) {
        Intent activity = new Intent(getActivity(), CancelarReservaActivity.class);
        activity.putExtra(CancelarReservaActivity.PARAMETRO_ID_RESERVA, (GerenciamentoReserva) reserva);
        activity.putExtra(CancelarReservaActivity.PARAMETRO_COBRANCA, selected);
        activity.putExtra(CancelarReservaActivity.PARAMETRO_CALLBACK, resultReceiver);
        activity.putExtra(CancelarReservaActivity.PARAMETRO_TIPO_RESERVA, (Serializable) tipoReserva);
        activity.putExtra(CancelarReservaActivity.PARAMETRO_ID_ESPERA_RESERVA, idEsperaReserva);
        startActivity(activity);
    }

    @Override
    public void acaoCancelarActivity(Object reserva, boolean selected) {
        // Finds the waiting-list entry at the reservation's index in listaReservas, relying on the
        // two lists staying parallel.
        int idEsperaReserva = -1;
        if (categoriaReserva == TipoReserva.LISTA_ESPERA) {
            idEsperaReserva = listaEspera.get(listaReservas.indexOf(reserva)).getIdEsperaReserva();
            // Waiting-list rows never call selecionarReserva, so atualizarLista learns it here.
            reservaSelecionada = reserva;
        }
        // Handler() binds to the current thread's looper, so the result comes back on that thread.
        // Any result code, in every category, runs receberCancelamentoListaEspera.
        cancelarReservaActivity(reserva, selected, categoriaReserva, idEsperaReserva, new ResultReceiver(new Handler()) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                receberCancelamentoListaEspera();
            }
        });
    }

    @Override
	public void acaoAprovarAlerta(final Object reserva) {
		// Approval happens only on the positive button; the negative button only closes the
		// dialog.
		new AlertDialog.Builder(getActivity())
				.setMessage(getString(R.string.reservas_aprovacao_titulo))
				.setCancelable(false)
				.setPositiveButton(getString(R.string.reservas_aprovacao_botao_ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						aprovarReserva(reserva);
					}
				})
				.setNegativeButton(getString(R.string.reservas_aprovacao_botao_cancelar), null).create().show();
	}

	/**
	 * Looks up the fragment tagged "frag_inicio" through this fragment's manager and, if it is a
	 * ReservasFragment, asks it to refresh the given category; otherwise it does nothing.
	 */
	private void atualizarListaReservas(TipoReserva categoria) {

		ReservasFragment reservasFragment;
		Fragment fragment = null;

		if (getFragmentManager() != null) {
			fragment = getFragmentManager().findFragmentByTag("frag_inicio");
		}

		if (fragment instanceof ReservasFragment) {
			reservasFragment = (ReservasFragment)fragment;
			reservasFragment.atualizarReservas(categoria);
		}
	}

	@Override
	public void receberCancelamentoReserva() {
		atualizarListaReservas(categoriaReserva);

		Toast.makeText(getActivity(), getString(R.string.minhasReservas_cancelamento_sucesso), Toast.LENGTH_LONG).show();
		atualizarLista();
	}

    /**
     * Same flow as receberCancelamentoReserva, but with a different message.
     */
    public void receberCancelamentoListaEspera() {
        atualizarListaReservas(categoriaReserva);

        Toast.makeText(getActivity(), getString(R.string.minhasReservas_reserva_cancelada), Toast.LENGTH_LONG).show();
        atualizarLista();
    }

	private void atualizarLista() {
		// This removes the selected item; on the waiting list, the entry and its reservation at the
		// same index. If nothing was selected, nothing is removed before the empty check.
		int indice = reservaSelecionada instanceof ListaEspera
				? listaEspera.indexOf(reservaSelecionada) : listaReservas.indexOf(reservaSelecionada);
		// indexOf gives -1 when the item is absent, and the lists may differ in size, so both
		// bounds are checked before removing by index. Example: a selected entry at index 2
		// removes index 2 from both lists.
		if (categoriaReserva == TipoReserva.LISTA_ESPERA && indice >= 0
				&& indice < listaEspera.size() && indice < listaReservas.size()) {
			listaEspera.remove(indice);
			listaReservas.remove(indice);
			adapterReservasEspera.notifyDataSetChanged();
		} else {
			// remove(Object) drops the first equal element and does nothing when the item is
			// absent or null.
			listaReservas.remove(reservaSelecionada);
		}
		// Passing true makes a list emptied by this removal reload from page 1 instead of showing
		// the empty view.
		adapterReservas.notifyDataSetChanged();
		checarTabelaVaziaAcaoUsuario(true);
	}

	@Override
	public void mostrarTentarNovamente() {
		// Swaps the list area for the retry container and stops every loading indicator.
		refreshList.setVisibility(View.GONE);
		botaoLeiaMais.setVisibility(View.INVISIBLE);
		esconderCarregandoLista();
		tentarNovamenteContainer.setVisibility(View.VISIBLE);
	}

	@Override
	public void selecionarReserva(Object reserva) {
		reservaSelecionada = reserva;
	}

	/**
	 * Reads the integer "codigo" from the response as a ValidacaoAprovacao. SUCESSO refreshes the
	 * parent and removes the row; any other code shows its message. Malformed JSON or a missing
	 * "codigo" only prints the stack trace, and nothing is shown to the user.
	 */
	@Override
	public void receberAprovacaoReserva(String result) {
		try {
			JSONObject json = new JSONObject(result);
			ValidacaoAprovacao validacaoAprovacao = ValidacaoAprovacao.valueOf(json.getInt("codigo"));
			if (validacaoAprovacao == ValidacaoAprovacao.SUCESSO) {
				Toast.makeText(getActivity(), getString(R.string.gestaoReservas_aprovar_sucesso), Toast.LENGTH_LONG).show();
				atualizarListaReservas(categoriaReserva);
				atualizarLista();
			} else {
				mostrarAlertaValidacaoAprovacao(validacaoAprovacao);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void listarConvidados(GerenciamentoReserva gerenciamentoReserva) {
		ReservaApi reservaApi = new ReservaApi(tela.getContext());
		reservaApi.obterConfiguracaoReserva(gerenciamentoReserva.getIdReserva(), obterConfiguracaoReserva(gerenciamentoReserva));
	}

	/**
	 * Shows the progress dialog while building the interceptor, before the request is sent;
	 * postRequest dismisses it.
	 */
	private RequestInterceptor<ConfiguracaoReserva> obterConfiguracaoReserva(final GerenciamentoReserva gerenciamentoReserva) {

		progressBarUtil.show();
		return new RequestInterceptor<ConfiguracaoReserva>(getActivity()) {
			@Override
			public void onSuccess(ConfiguracaoReserva configuracaoReserva) {
				Intent activity = new Intent(tela.getContext(), ActivityReservaListaConvidados.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("CONFIGURACAO_RESERVA", configuracaoReserva);
				bundle.putInt("ID_RESERVA_KEY", gerenciamentoReserva.getIdReserva());
				bundle.putSerializable("GERENCIAMENTO_RESERVA", gerenciamentoReserva);

				activity.putExtras(bundle);
				startActivity(activity);
			}

			@Override
			public void onError(int statusCode, String mensagem) {
				// A 404 means no configuration exists. If the reservation has already ended, the
				// guest list opens flagged as expired with no configuration; otherwise
				// ConfiguracaoReservaUtil is asked to configure the list. Any other status goes to
				// the interceptor's default handling.
				if (statusCode == 404) {
					DateTime dataAtual = DateTime.now();
					if (dataAtual.toDate().after(gerenciamentoReserva.getDataFimReserva())) {
						Intent activity = new Intent(tela.getContext(), ActivityReservaListaConvidados.class);
						Bundle bundle = new Bundle();
						bundle.putBoolean("REVERVA_VENCIDA_SEM_LISTA_DE_CONVIDADOS", true);
						bundle.putSerializable("GERENCIAMENTO_RESERVA", gerenciamentoReserva);
						bundle.putInt("ID_RESERVA_KEY", gerenciamentoReserva.getIdReserva());

						activity.putExtras(bundle);
						startActivity(activity);
					} else {
						ConfiguracaoReservaUtil.configuraListConvidados(gerenciamentoReserva, tela.getContext(), null);
					}
				} else {
					super.onError(statusCode, mensagem);
				}
			}

			@Override
			public void postRequest() {
				progressBarUtil.dismiss();
			}
		};
	}

	//LISTA DE ESPERA
	public void mostrarModalCancelamento(final ListaEspera reserva, final boolean confirmar) {
		// The progress dialog appears before the confirmation dialog and stays until
		// sairFilaEspera's postRequest runs or the user cancels.
		mostrarCarregando(getString(R.string.reservas_dialog_dialog_cancelando));

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getString(R.string.mensagem_confirmacao_cancelamento))
				.setMessage(getString(R.string.mensagem_cancelamento))
				.setCancelable(false)
				.setPositiveButton(getString(R.string.mensagem_dialog_confirmar), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					sairFilaEspera(reserva, confirmar);
					}
				}).setNegativeButton(getString(R.string.mensagem_dialog_cancelar), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				esconderCarregando();
			}
		});

		builder.create().show();
	}

	public void sairFilaEspera(ListaEspera reserva, final boolean confirmar) {
		ReservaApi reservaApi = new ReservaApi(getActivity());
		// Request body: {"confirmar": confirmar, "idPessoa": current person id}.
		JsonObject object = new JsonObject();
		object.addProperty("confirmar", confirmar);
		object.addProperty("idPessoa", Util.obterIdPessoa(lista.getContext()));

		reservaApi.sairFilaEspera(reserva.getIdEsperaReserva(),
				object.toString(), new RequestInterceptor<String>(getActivity()) {
			@Override
			public void postRequest() {
				esconderCarregando();
			}

			@Override
			public void onSuccess(String reservaCriada) {
				Gson gson = new Gson();
				ListaEspera listaEspera = gson.fromJson(reservaCriada, ListaEspera.class);

				// When confirming, the toast depends on the status of the resulting reservation:
				// approved or pending. Other statuses show no toast.
				if (confirmar) {
					if (listaEspera.getReserva().getSituacao() == StatusReserva.RESERVA_APROVADA.getCodigo()) {
						Toast.makeText(getActivity(), getString(R.string.gestaoReservas_aprovar_sucesso), Toast.LENGTH_LONG).show();
					} else if (listaEspera.getReserva().getSituacao() == StatusReserva.RESERVA_PENDENTE.getCodigo()) {
						Toast.makeText(getActivity(), getString(R.string.gestaoReservas_reserva_pendente), Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(getActivity(), getString(R.string.minhasReservas_reserva_cancelada), Toast.LENGTH_LONG).show();
				}

				// Refreshes the parent's waiting-list tab, then selects the entry so
				// atualizarLista removes it from both parallel lists.
				atualizarListaReservas(TipoReserva.LISTA_ESPERA);
				reservaSelecionada = reserva;
				atualizarLista();
			}

			@Override
			public void onError(int statusCode, String mensagem) {
				// Every error status shows the same generic message.
				Toast.makeText(getActivity(), getString(R.string.gestaoReservas_aprovar_erro), Toast.LENGTH_LONG).show();
			}
		});
	}

	public void mostrarCarregandoLista() {
		carregando.setVisibility(View.VISIBLE);
	}

	/**
	 * Stops all three indicators: the central spinner, the "more" spinner and the swipe refresh.
	 */
	public void esconderCarregandoLista() {
		carregando.setVisibility(View.GONE);
		botaoLeiaMaisCarregando.setVisibility(View.INVISIBLE);
		refreshList.setRefreshing(false);
	}

	@Override
	public void update() {
		if (adapterReservas != null) {
			listaReservas.clear();
			listaEspera.clear();
			adapterReservas.setItemList(listaReservas);
			adapterReservas.notifyDataSetChanged();
			botaoLeiaMais.setVisibility(View.INVISIBLE);
			paginaAtual = 0;
			listarReservas(false);
		}
	}

	private void mostrarAlertaValidacaoAprovacao(ValidacaoAprovacao validacao) {
		String erro = "";
		// Codes outside these four cases leave the message empty.
		switch (validacao) {
			case FALHA_PERMISSAO:
				erro = getString(R.string.reservas_validacao_erro_aprovacao_permissao);
				break;
			case RESERVA_NAO_PASSIVEL_APROVACAO:
				erro = getString(R.string.reservas_validacao_erro_aprovacao_passivel);
				break;
			case RESERVA_NAO_ENCONTRADA:
				erro = getString(R.string.reservas_validacao_erro_aprovacao_nao_encontrada);
				break;
			case RESERVA_VENCIDA:
				erro = getString(R.string.reservas_validacao_erro_aprovacao_vencida);
				break;
		}

		Toast.makeText(getActivity(), erro, Toast.LENGTH_LONG).show();
	}

	/**
	 * Returns the live list, so changes made by the caller affect what this fragment shows and
	 * removes.
	 */
	public List<Object> getListaReservas() {
		return listaReservas;
	}
}
