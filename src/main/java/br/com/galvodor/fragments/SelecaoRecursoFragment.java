/*
 * Lists the reservable resources of a company so that the host NovaReservaActivity can pick one.
 * onCreateView wires up the list, pull-to-refresh and the empty message, then loads through
 * RecursoApi. It uses the stored contract's company, or the stored company when no contract is
 * stored. Every failure path hides the list and hands a retry screen to the activity, whose retry
 * calls tentarNovamenteRequest. A tapped item goes to the attached activity through
 * InterfaceSelecaoRecurso.
 */
package br.com.galvodor.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.galvodor.R;
import br.com.galvodor.activities.NovaReservaActivity;
import br.com.galvodor.adapters.RecursosAdapter;
import br.com.galvodor.interfaces.TentarNovamenteInterface;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.Empresa;
import br.com.galvodor.models.Recurso;
import br.com.galvodor.nomenclutura.NomenclaturaFactory;
import br.com.galvodor.nomenclutura.produto.ProdutoNomenclatura;
import br.com.galvodor.services.DetalhesRecursoService;
import br.com.galvodor.services.RecursoApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.ComunidadesApp;
import br.com.galvodor.util.ProgressBarUtil;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class SelecaoRecursoFragment extends BaseFragment implements TentarNovamenteInterface, DetalhesRecursoService.DetalhesRecursoInterface, SwipeRefreshLayout.OnRefreshListener {

	private RecursosAdapter recursosAdapter;
	/**
	 * Host activity cast in onAttach; it receives the tapped resource.
	 */
	private InterfaceSelecaoRecurso callback;
	private RecursoApi api;
	private NovaReservaActivity activity;
	private TextView alertaRecursosVazio;
	/**
	 * Starts empty so the adapter has a list before the first load; each success replaces it with
	 * the server result.
	 */
	private List<Recurso> listaRecursos = new ArrayList<>();
	private ProgressBar carregando;
	private SwipeRefreshLayout listContainer;
	private ProgressBarUtil progressBarUtil;
	/**
	 * The contract picks the company that getRecursos queries; empresaAtual is the fallback when
	 * it is null.
	 */
	private Contrato contratoSelecionado;
	private Empresa empresaAtual;

	private AdapterView.OnItemClickListener selecionarRecurso = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// The tapped position indexes straight into the adapter's current list.
			callback.selecionarRecurso(recursosAdapter.getItem(position));
		}
	};

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Make sure that container activity implement the callback interface
		try {
			// Attaching to an activity that does not implement InterfaceSelecaoRecurso fails at
			// once with a ClassCastException, not on the first tap.
			callback = (InterfaceSelecaoRecurso) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString() + " must implement OnHeadlineSelectedListener");
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contratoSelecionado = Armazenamento.obterContrato(getActivity());
		empresaAtual = Armazenamento.obterEmpresa(getActivity());
		api = new RecursoApi(getActivity());
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_selecao_recurso, container, false);

		// Assumes the host is NovaReservaActivity; its toolbar, selection and retry screen are
		// used throughout.
		activity = (NovaReservaActivity) getActivity();

		if (activity != null) {
			inicializarToolbar(activity.getToolbar());
		}

		carregando = view.findViewById(R.id.selecao_recurso_carregando);

		listContainer = view.findViewById(R.id.selecao_recurso_refresh);
		listContainer.setOnRefreshListener(this);
		listContainer.setRefreshing(false);
		listContainer.setColorSchemeResources(R.color.accent_color);

		alertaRecursosVazio = view.findViewById(R.id.selecao_recurso_recurso_vazio);

		ListView listView = view.findViewById(R.id.selecao_recurso_list);
		progressBarUtil = new ProgressBarUtil(view.getContext(), null);

		recursosAdapter = new RecursosAdapter(activity, this, listaRecursos);
		listView.setAdapter(recursosAdapter);
		listView.setOnItemClickListener(selecionarRecurso);


		ProdutoNomenclatura nomenclatura = NomenclaturaFactory.getInstance(getContext()).produtoNomenclatura();
		alertaRecursosVazio.setText(nomenclatura.condominioSemRecursoReservaMensagem());

		// Loading starts as soon as the view exists; pull-to-refresh and retry reuse the same
		// path.
		getRecursos();

		return view;
	}

	@Override
	public void onRefresh() {
		getRecursos();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = (NovaReservaActivity) getActivity();
	}

	@Override
	public void onResume() {
		super.onResume();

		if (getActivity() != null) {
			((ComunidadesApp) getActivity().getApplication()).sendTrackerScreenView("Nova reserva");
		}

	}

	/**
	 * Inicializa a toolbar setando o tituloe limpando os menus
	 *
	 * @param toolbar
	 */
	private void inicializarToolbar(Toolbar toolbar) {
		toolbar.setTitle(getString(R.string.title_activity_novas_reservas));
		toolbar.getMenu().clear();
	}

	/**
	 * The two branches differ only in which company id is queried. The spinner shows only while
	 * the list is empty, so a refresh with data on screen relies on the swipe indicator;
	 * postRequest hides both.
	 */
	private void getRecursos() {
		if (contratoSelecionado != null) {

			if (listaRecursos.isEmpty()) {
				carregando.setVisibility(View.VISIBLE);
			}

			api.listarRecursos(contratoSelecionado.getEmpresa().getIdEmpresa(), new RequestInterceptor<List<Recurso>>(activity) {

				@Override
				public void postRequest() {
					carregando.setVisibility(View.GONE);
					listContainer.setRefreshing(false);
				}

				@Override
				public void onSuccess(List<Recurso> resultado) {

					listaRecursos = resultado;
					// The empty message is hidden first and shown again only for an empty result,
					// which also clears the toolbar menu.
					alertaRecursosVazio.setVisibility(View.GONE);

					recursosAdapter.setItemList(listaRecursos);
					if (listaRecursos.isEmpty()) {

						alertaRecursosVazio.setVisibility(View.VISIBLE);
						activity.getToolbar().getMenu().clear();
					}

					recursosAdapter.notifyDataSetChanged();
					// Clears the activity's selected resource after each load, since the list it
					// was picked from has been replaced.
					activity.setRecursoSelecionado(null);
				}

				@Override
				public void onErroConexao(String resultado) {
					// Connection failures and timeouts are routed to onError with HTTP_NOT_FOUND,
					// so all three end on the retry screen.
					onError(HttpURLConnection.HTTP_NOT_FOUND, resultado);
				}

				@Override
				public void onTimeOut(String resultado) {
					onError(HttpURLConnection.HTTP_NOT_FOUND, resultado);
				}

				@Override
				public void onError(int resultCode, String resultado) {
					mostrarTentarNovamente();
				}
			});
		} else {

			if (listaRecursos.isEmpty()) {
				carregando.setVisibility(View.VISIBLE);
			}

			api.listarRecursos(empresaAtual.getIdEmpresa(), new RequestInterceptor<List<Recurso>>(activity) {

				@Override
				public void postRequest() {
					carregando.setVisibility(View.GONE);
					listContainer.setRefreshing(false);
				}

				@Override
				public void onSuccess(List<Recurso> resultado) {

					alertaRecursosVazio.setVisibility(View.GONE);

					listaRecursos = resultado;

					recursosAdapter.setItemList(listaRecursos);
					if (listaRecursos.isEmpty()) {

						alertaRecursosVazio.setVisibility(View.VISIBLE);
						activity.getToolbar().getMenu().clear();
					}

					recursosAdapter.notifyDataSetChanged();
					activity.setRecursoSelecionado(null);
				}

				@Override
				public void onErroConexao(String resultado) {
					onError(HttpURLConnection.HTTP_NOT_FOUND, resultado);
				}

				@Override
				public void onTimeOut(String resultado) {
					onError(HttpURLConnection.HTTP_NOT_FOUND, resultado);
				}

				@Override
				public void onError(int resultCode, String resultado) {
					mostrarTentarNovamente();
				}
			});
		}
	}

	@Override
	public void tentarNovamenteRequest() {
		// Empties the list and makes the container visible again, since mostrarTentarNovamente hid
		// it, before reloading; the empty list makes the spinner show.
		listaRecursos.clear();
		recursosAdapter.notifyDataSetChanged();
		listContainer.setVisibility(View.VISIBLE);
		getRecursos();
	}

	@Override
	public void mostarCarregando() {
		// Loading modal for the resource-details request, with the loading message.
		progressBarUtil.setMensagem(getString(R.string.novaReserva_modal_carregando));
		progressBarUtil.show();
	}

	@Override
	public void esconderCarregando() {
		progressBarUtil.dismiss();
	}

	@Override
	public void mostrarAlerta(int tituloId) {
		// Title-only alert whose cancel button just closes it.
		new AlertDialog.Builder(activity)
				.setTitle(tituloId)
				.setNegativeButton(getString(R.string.detalhesRecurso_alerta_cancelar), null)
				.create()
				.show();
	}

	@Override
	public void mostrarTentarNovamente() {
		// Hides the list and lets the activity show its retry view, with this fragment as the
		// retry target.
		listContainer.setVisibility(View.GONE);
		activity.mostrarTentarNovamente(this);
	}

	/**
	 * Callbacks the host activity must provide; this fragment calls only selecionarRecurso.
	 */
	public interface InterfaceSelecaoRecurso {

		void selecionarRecurso(Recurso recurso);

		void detalhesRecurso(View view);

		void temListaConvidados(boolean temListaConvidados);
	}

}
