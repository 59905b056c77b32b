/*
 * Shows one tab of a paged feed of posts, loading pages of ten from PostagemApi and handling the
 * item actions that PostagensAdapter reports back. The tab kind arrives through the newInstance
 * arguments. definirTipoLista turns it and the user's permissions into the type codes and favorite
 * flag that listarComunicados sends. receberListaComunicados merges each page into listaPostagens,
 * the same list the adapter renders. Like, favorite, edit, delete and detail actions call the API
 * or open activities, mostly through the container fragment tagged "frag_inicio", which is kept in
 * sync after each change. configListaVazia and checarTabelaVaziaAcaoUsuario switch the screen
 * between the list, an empty-search view and a per-tab empty message.
 */
package br.com.galvodor.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.galvodor.R;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.activities.CriacaoPostagemActivity;
import br.com.galvodor.activities.DetalhesComunicadoActivity;
import br.com.galvodor.activities.DetalhesPostagemActivity;
import br.com.galvodor.activities.JustificativaRemocaoPostagemActivity;
import br.com.galvodor.activities.PostagemImagemActivity;
import br.com.galvodor.adapters.PostagensAdapter;
import br.com.galvodor.adapters.TabsFragmentAdapter;
import br.com.galvodor.enums.CategoriasTabComunicados;
import br.com.galvodor.enums.TipoFavorito;
import br.com.galvodor.enums.TipoPostagem;
import br.com.galvodor.interfaces.TentarNovamenteInterface;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.Postagem;
import br.com.galvodor.services.PostagemApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.Util;

import java.util.ArrayList;
import java.util.List;

import net.danlew.android.joda.JodaTimeAndroid;

import org.jsoup.Jsoup;

/**
 * Acts as the adapter's item-click listener, the filter modal's callback, the tab adapter's update
 * target, the swipe-refresh listener and the retry callback, so all of these feed back into the
 * same listaPostagens and paging state.
 */
public class SocialFragment extends BaseFragment implements PostagensAdapter.ComunicadosItemClick,
		ModalSocialFiltro.ModalSocialFiltroCallback, TabsFragmentAdapter.UpdateFragment, SwipeRefreshLayout.OnRefreshListener, TentarNovamenteInterface {

	/**
	 * Bundle keys that onCreate reads back; the list kind and favorite kind travel as int codes
	 * and the post kind as a Serializable enum.
	 */
	private static final String ARG_TIPO_LISTA = "arg_tipo_lista";
	private static final String ARG_TIPO_FAVORITO = "arg_tipo_favorito";
	private static final String ARG_TIPO_POSTAGEM = "arg_tipo_postagem";

	/**
	 * Distance in dp that onCreateView converts to pixels to move the swipe-refresh spinner below
	 * the filter card.
	 */
	private static final int MARGIN_FILTRO = 35;
	/**
	 * Sent as the "flag" extra so CriacaoPostagemActivity opens an existing post for editing.
	 */
	private static final int FLAG_EDITING = 1;// editar uma postagem

	private Resources recursos;
	/**
	 * Host cast from getActivity in onCreateView; it stays null until then, and
	 * atualizarListaComunicados checks for that before doing anything.
	 */
	private ContainerActivity activity;

	// Interface
	private RecyclerView recyclerView;
	private RelativeLayout listaVaziaContainer;
	private RelativeLayout containerLista;
	private TextView listaVaziaDescricao;
	private ImageView listaVaziaIcone;
	private LinearLayout pesquisaVazia;
	private SwipeRefreshLayout refreshList;
	private ProgressBar carregando;
	private ProgressBar botaoLeiaMaisCarregando;
	private CardView botaoFiltro;
	private TextView botaoFiltroDes;
	private Button botaoLeiaMais;

	// Tipo de Post
	private TipoPostagem tipoPostagem;

	// Tipo de Lista
	private CategoriasTabComunicados tipoLista;

	// Tipo de Favorito
	private TipoFavorito tipoFavorito;

	/**
	 * The same list instance is handed to PostagensAdapter, so clearing, adding or removing here
	 * changes what the adapter shows once it is notified. The list also outlives the view, which
	 * is why onCreateView fetches only when it is empty.
	 */
	private List<Postagem> listaPostagens = new ArrayList<>();
	private PostagemApi postagemApi;
	private PostagensAdapter adapter;

	/**
	 * Search text of the last list request; atualizarListaComunicadosPageChanged reloads only when
	 * this is non-empty.
	 */
	private String ultimoTextoPesquisa = null;
	/**
	 * 1-based page sent to the API; every new query resets it to 1, and only the load-more button
	 * increments it.
	 */
	private int paginaAtual;
	private boolean filtroEscondido = false;
	/**
	 * Position last checked in the filter modal, passed back to it so the modal reopens with the
	 * same choice.
	 */
	private int filtroMarcado = 0;
	/**
	 * Post type codes, as strings, sent with each list request; definirTipoLista rebuilds them and
	 * onFiltroSelected replaces them wholesale.
	 */
	private List<String> tipos = new ArrayList<>();
	/**
	 * posse and favorito go with every list request; definirTipoLista sets favorito true only for
	 * favorites tabs, and the filter modal can change both.
	 */
	private boolean posse;
	private boolean favorito;

	//Abre o modal de filtro
	private View.OnClickListener mostrarDialogFiltro = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The modal gets mode 2 while the list is showing favorites and mode 1 otherwise, plus
			// the last selected position.
			int tipoFiltro = !favorito ? 1 : 2;
			ModalSocialFiltro filtro = ModalSocialFiltro.newInstance(tipoPostagem, tipoFiltro, filtroMarcado);
			// Setting the callback directly routes the user's choice to onFiltroSelected on this
			// fragment.
			filtro.callback = SocialFragment.this;
			filtro.show(activity.getSupportFragmentManager(), null);
		}
	};

	//Cria uma nova instância do SocialFragment
	public static Fragment newInstance(TipoPostagem tipoPostagem, int tipoLista, int tipoFavorito) {

		SocialFragment fragment = new SocialFragment();
		// Arguments go in a Bundle so they survive recreation of the fragment; onCreate restores
		// the fields from it.
		Bundle args = new Bundle();
		args.putInt(ARG_TIPO_LISTA, tipoLista);
		args.putInt(ARG_TIPO_FAVORITO, tipoFavorito);
		args.putSerializable(ARG_TIPO_POSTAGEM, tipoPostagem);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		//Verifica se o fragment possui algum parâmetro
		Bundle args = getArguments();
		if(args != null) {
			// valueOf takes the stored int code here. Without arguments the three fields stay
			// null, and the equality checks on them later simply never match.
			tipoLista = CategoriasTabComunicados.valueOf(args.getInt(ARG_TIPO_LISTA));
			tipoFavorito = TipoFavorito.valueOf(args.getInt(ARG_TIPO_FAVORITO));
			tipoPostagem = (TipoPostagem) args.getSerializable(ARG_TIPO_POSTAGEM);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_social, container, false);

		// The cast requires the host to be a ContainerActivity; any other host makes it throw
		// ClassCastException.
		activity = (ContainerActivity) getActivity();
		// Joda-Time is initialised with the activity before the adapter that shows the posts is
		// built.
		JodaTimeAndroid.init(activity);

		recursos = activity.getResources();

		// Containers
		containerLista = view.findViewById(R.id.news_container);
		refreshList = view.findViewById(R.id.news_refresh);
		refreshList.setOnRefreshListener(this);
		refreshList.setRefreshing(false);
		refreshList.setColorSchemeResources(R.color.accent_color);

		recyclerView = view.findViewById(R.id.new_list);

		listaVaziaContainer = view.findViewById(R.id.comunicados_vazio);
		listaVaziaDescricao = view.findViewById(R.id.comunicados_textView_vazio);
		listaVaziaIcone = view.findViewById(R.id.comunicados_imgView_vazio);

		pesquisaVazia = view.findViewById(R.id.pesquisa_vazia);

		//Inicializa as views do filtro
		botaoFiltro = view.findViewById(R.id.news_filtro);
		botaoFiltroDes = view.findViewById(R.id.news_filtro_des);

		botaoFiltro.setOnClickListener(mostrarDialogFiltro);

		// Needs recyclerView, botaoFiltro and botaoFiltroDes already bound, since it sets padding
		// on the first or visibility and text on the others.
		checarVisibilidadeFiltro();

		// RecyclerView
		int valueInPixels = Util.obterValorDp(MARGIN_FILTRO, recursos);
		// The pixel value that Util.obterValorDp returns for 35 dp is the spinner's start offset,
		// and twice that value is its end offset.
		refreshList.setProgressViewOffset(false, valueInPixels, valueInPixels * 2);
		carregando = view.findViewById(R.id.news_carregando);

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(linearLayoutManager);
		// obterAdapter also inflates the load-more footer and binds botaoLeiaMais and its spinner,
		// so it must run before any list response reaches receberListaComunicados.
		recyclerView.setAdapter(obterAdapter());

		// Serviços
		postagemApi = new PostagemApi(activity);

		//Define os tipos de lista e chama a listarComunicados
		if(listaPostagens.isEmpty()) {
			//Setando a pagina atual como 1
			paginaAtual = 1;
			// definirTipoLista must run before listarComunicados, because the request sends the
			// tipos and favorito it sets. The whole block is skipped when posts are already held,
			// e.g. when the view is recreated and the old posts are shown again.
			definirTipoLista();
			listarComunicados(false, null);
		}

		return view;
	}

	@Override
	public void onFiltroSelected(int posUltimoMarcado, List<String> tipos, boolean posse, String nome, boolean favorito) {
		// The modal's selection replaces the type codes, ownership flag and favorite flag for
		// every later request, including load-more and refresh.
		this.tipos = tipos;
		this.posse = posse;
		this.favorito = favorito;
		filtroMarcado = posUltimoMarcado;
		botaoFiltroDes.setText(recursos.getString(R.string.exibindo_2pts, nome));
		// Restarting at page 1 makes receberListaComunicados clear the old results instead of
		// appending to them.
		paginaAtual = 1;
		listarComunicados(false,null);
	}

	//Recebe o adapter das postagens
	private RecyclerView.Adapter obterAdapter() {

		adapter = new PostagensAdapter(activity, this, listaPostagens, tipoLista);

		//Cria a view do botao mais
		View botaoMais = activity.getLayoutInflater().inflate(R.layout.botao_mais, null, false);
		botaoLeiaMais = botaoMais.findViewById(R.id.botao_leia_mais);
		botaoLeiaMaisCarregando = botaoMais.findViewById(R.id.carregando_leia_mais);
		botaoLeiaMais.setOnClickListener(cliqueBotaoMais);

		// Adiciona o botao ao adapter
		adapter.addFooter(botaoMais);

		return adapter;
	}

	//Escuta o click do botao de mais para carregas mais comunicados
	private View.OnClickListener cliqueBotaoMais = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// Hides the button and shows its inline spinner while the next page loads;
			// esconderCarregandoLista hides the spinner and receberListaComunicados decides
			// whether the button returns.
			botaoLeiaMais.setVisibility(View.INVISIBLE);
			botaoLeiaMaisCarregando.setVisibility(View.VISIBLE);
			listarComunicadosParaUltimoComunicado();
		}
	};

	//Checa se o botao de filtro deve estar visivel ou não
	private void checarVisibilidadeFiltro() {
		// The filter is hidden when either the tab kind or the post kind is COMUNICADOS, and the
		// list then gets a small top padding in place of the card.
		if (tipoLista == CategoriasTabComunicados.COMUNICADOS || tipoPostagem == TipoPostagem.COMUNICADOS) {
			botaoFiltro.setVisibility(View.GONE);
			recyclerView.setPadding(0, Util.obterValorDp(5, recursos), 0, 0);
		} else {
			botaoFiltro.setVisibility(View.VISIBLE);
			botaoFiltroDes.setText(recursos.getString(R.string.exibindo_2pts, recursos.getString(R.string.filtro_todos)));
		}
	}

	//Define a lista de tipos que serão buscados
	private void definirTipoLista() {
		// Starts from an empty list with favorito false on each call. Each tab check below adds
		// its codes and returns, so only tabs matching none of the first five kinds reach the
		// favorites branch.
		tipos = new ArrayList<>();
		favorito = false;

		if(tipoLista == CategoriasTabComunicados.COMUNICADOS) {
			tipos.add(String.valueOf(TipoPostagem.COMUNICADOS.getTipoPostagem()));
			return;
		}

		// Permissions are read once and reused by both the social tab and the social favorites
		// branch.
		boolean permissaoClassificado = Util.usuarioPossuiPermissao("O_VER_POSTAGEM", "F_CLASSIFICADOS", activity);
		boolean permissaoAchadosPerdidos = Util.usuarioPossuiPermissao("O_VER_POSTAGEM", "F_ACHADOS_PERDIDOS", activity);
		boolean permissaoCaronaFacil = Util.usuarioPossuiPermissao("O_VER_POSTAGEM", "F_CARONA_FACIL", activity);

		// POSTAGEM is always included here, and each other type is added only with its permission.
		// E.g. a user allowed only CLASSIFICADOS gets two codes, POSTAGEM and CLASSIFICADOS.
		if(tipoLista == CategoriasTabComunicados.REDE_SOCIAL) {
			tipos.add(String.valueOf(TipoPostagem.POSTAGEM.getTipoPostagem()));
			if(permissaoClassificado) {
				tipos.add(String.valueOf(TipoPostagem.CLASSIFICADOS.getTipoPostagem()));
			}

			if(permissaoAchadosPerdidos) {
				tipos.add(String.valueOf(TipoPostagem.ACHADOS_PERDIDOS.getTipoPostagem()));
			}

			if(permissaoCaronaFacil) {
				tipos.add(String.valueOf(TipoPostagem.CARONA_FACIL.getTipoPostagem()));
			}
			return;
		}

		if(tipoLista == CategoriasTabComunicados.CLASSIFICADOS) {
			tipos.add(String.valueOf(TipoPostagem.CLASSIFICADOS.getTipoPostagem()));
			return;
		}

		if(tipoLista == CategoriasTabComunicados.ACHADOS_PERDIDOS) {
			tipos.add(String.valueOf(TipoPostagem.ACHADOS_PERDIDOS.getTipoPostagem()));
			return;
		}

		if(tipoLista == CategoriasTabComunicados.CARONA_FACIL) {
			tipos.add(String.valueOf(TipoPostagem.CARONA_FACIL.getTipoPostagem()));
			return;
		}

		// Tela de favoritos
		favorito = true;

		// Reached only for other tab kinds, with favorito now true. If tipoFavorito matches none
		// of these, tipos stays empty and the request carries no type codes.
		if(tipoFavorito == TipoFavorito.COMUNICADOS) {
			tipos.add(String.valueOf(TipoPostagem.COMUNICADOS.getTipoPostagem()));
			return;
		}

		if(tipoFavorito == TipoFavorito.REDE_SOCIAL) {
			tipos.add(String.valueOf(TipoPostagem.POSTAGEM.getTipoPostagem()));
			if(permissaoClassificado) {
				tipos.add(String.valueOf(TipoPostagem.CLASSIFICADOS.getTipoPostagem()));
			}

			if(permissaoAchadosPerdidos) {
				tipos.add(String.valueOf(TipoPostagem.ACHADOS_PERDIDOS.getTipoPostagem()));
			}

			if(permissaoCaronaFacil) {
				tipos.add(String.valueOf(TipoPostagem.CARONA_FACIL.getTipoPostagem()));
			}
			return;
		}
		if(tipoFavorito == TipoFavorito.CLASSIFICADOS) {
			tipos.add(String.valueOf(TipoPostagem.CLASSIFICADOS.getTipoPostagem()));
			return;
		}
		if(tipoFavorito == TipoFavorito.ACHADOS_PERDIDOS) {
			tipos.add(String.valueOf(TipoPostagem.ACHADOS_PERDIDOS.getTipoPostagem()));
			return;
		}
		if(tipoFavorito == TipoFavorito.CARONA_FACIL) {
			tipos.add(String.valueOf(TipoPostagem.CARONA_FACIL.getTipoPostagem()));
			return;
		}
	}

	//Lista os comunicados da pagina atual
	private void listarComunicados(final Boolean refresh, final String stringPesquisa) {
		// Stored even when null, so a reload without search text clears the active-search state
		// that atualizarListaComunicadosPageChanged checks.
		ultimoTextoPesquisa = stringPesquisa;

		// With refresh set the central spinner stays hidden, because the swipe spinner or the
		// footer spinner is already showing.
		if (!refresh)
			carregando.setVisibility(View.VISIBLE);

		Integer idContrato = null;
		Integer idEmpresa = null;

		// Without a stored contract both ids stay null and are sent that way.
		Contrato contrato = Armazenamento.obterContrato(activity);
		if (contrato != null) {
			idContrato = contrato.getIdContrato();
			idEmpresa = contrato.getEmpresa().getIdEmpresa();
		}

		// Asks for page paginaAtual with a page size of 10, the same size receberListaComunicados
		// compares against to decide whether another page may exist.
		postagemApi.listarTodasPostagens(idContrato, idEmpresa, paginaAtual, stringPesquisa, posse, favorito, tipos, 10, new RequestInterceptor<List<Postagem>>(activity) {

			@Override
			public void postRequest() {
				// postRequest hides the central spinner whatever the outcome.
				carregando.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(List<Postagem> resultado) {
				receberListaComunicados(resultado);
			}

			@Override
			public void onTimeOut(String resultado) {
				// Timeouts, connection errors and server errors all replace the list with the
				// retry screen.
				mostrarTentarNovamente();
			}

			@Override
			public void onErroConexao(String resultado) {
				mostrarTentarNovamente();
			}

			@Override
			public void onError(int status, String resultado) {
				mostrarTentarNovamente();
			}
		});
	}

	//Recebe a lista de comunicados obtida com sucesso
	private void receberListaComunicados(List<Postagem> listaPostagens) {

		// Page 1 replaces the current posts and later pages append to them. The parameter shadows
		// the field, so this. is what selects the adapter's list.
		if(paginaAtual == 1)
			this.listaPostagens.clear();

		this.listaPostagens.addAll(listaPostagens);

		// Uses the size of the page just received: 10 items show the button and 7 hide it, since a
		// short page is the last. A final page of exactly 10 still shows the button, and the next
		// tap then returns an empty page that hides it.
		if (listaPostagens.size() < 10)
			botaoLeiaMais.setVisibility(View.INVISIBLE);
		else
			botaoLeiaMais.setVisibility(View.VISIBLE);

		// A non-empty social tab shows the filter card again; other tabs leave its visibility
		// unchanged.
		if(!listaPostagens.isEmpty() && tipoLista == CategoriasTabComunicados.REDE_SOCIAL)
			botaoFiltro.setVisibility(View.VISIBLE);

		// configListaVazia refreshes the adapter or the empty state, and
		// checarTabelaVaziaAcaoUsuario then shows the list container again after
		// mostrarTentarNovamente has hidden it.
		configListaVazia();
		esconderCarregandoLista();
		checarTabelaVaziaAcaoUsuario();
	}

	//Mostra a descrição de acordo com a lista e com as permissões do usuário
	private void checarTabelaVaziaAcaoUsuario() {
		// Fragment.getString throws IllegalStateException when the fragment is no longer attached,
		// e.g. when a response arrives after the user has left the screen; the exception is
		// swallowed so that late response changes nothing further.
		try {
			containerLista.setVisibility(View.VISIBLE);

			// Skipped while the empty-search view is visible, so the no-results message is not
			// covered by the empty-list message.
			if (listaPostagens.isEmpty() && pesquisaVazia.getVisibility() != View.VISIBLE) {
				listaVaziaContainer.setVisibility(View.VISIBLE);

				SpannableStringBuilder textoVazio = new SpannableStringBuilder();

				// Montagem descrição campo vazio com permissão para criar
				// comunicado
				if (tipoLista == CategoriasTabComunicados.COMUNICADOS) {
					if (!Util.usuarioPossuiPermissao("O_CRIAR_COMUNICADO", "F_COMUNICADO", activity)) {
						// Morador
						listaVaziaDescricao.setText(getString(R.string.news_comunicados_vazio_morador));
					} else {
						// Sindico ou Administradora
						textoVazio.append(getString(R.string.news_comunicados_vazio)).append("   ");
						ImageSpan span = new ImageSpan(activity, R.drawable.ic_mais_icon);
						// The three appended spaces make room, and the span covers only the last
						// of them, drawing the plus icon in its place. E.g. a 20-character message
						// grows to 23 characters and the span covers index 22 to 23.
						textoVazio.setSpan(span, textoVazio.length() - 1, textoVazio.length(), 0);
						textoVazio.append(" ").append(getString(R.string.para_criar_um_comunicado));
					}
					// Montagem descrição campo vazio com permissão para criar
					// postagem na rede social
				} else if (tipoLista != CategoriasTabComunicados.FAVORITOS) {
					// For the other tabs except favorites, the message depends on whether the user
					// may create the screen's post kind; favorites leave the text as it was.
					if (Util.usuarioPossuiPermissaoCriarTipoPostagem(tipoPostagem, activity)) {
						listaVaziaIcone.setImageResource(R.drawable.ic_redesocial_vazio);
						textoVazio.append(getString(R.string.news_redesocial_vazio)).append("   ");
						ImageSpan span = new ImageSpan(activity, R.drawable.ic_mais_icon);
						textoVazio.setSpan(span, textoVazio.length() - 1, textoVazio.length(), 0);
						textoVazio.append(" .");
					} else {
						textoVazio.append(getString(R.string.news_redesocial_vazio_sem_permissao_criar));
					}
					listaVaziaDescricao.setText(textoVazio);
				}

				if (!filtroEscondido && tipoLista != CategoriasTabComunicados.COMUNICADOS)
					// Exibe o botao de filtros na tela
					botaoFiltro.bringToFront();
			}
		} catch (IllegalStateException ignore) { }
	}

	//Esconde carregamento
	private void esconderCarregandoLista() {
		carregando.setVisibility(View.GONE);
		botaoLeiaMaisCarregando.setVisibility(View.INVISIBLE);
		refreshList.setRefreshing(false);
	}

	//Carrega a proxima pagina de comunicados
	private void listarComunicadosParaUltimoComunicado() {
		// Moves to the next page before the request, and passes refresh true so the central
		// spinner stays hidden while the footer spinner shows.
		paginaAtual++;
		listarComunicados(true, null);
	}

	// Remove da lista o item da posicao informada
	private void removerItens(final int position){

		// The container is told first, while the post is still in the list. Without a container
		// nothing is removed locally, but the toast is still shown.
		Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("frag_inicio");
		if (fragment instanceof SocialContainerFragment) {
			SocialContainerFragment container = (SocialContainerFragment) fragment;
			container.removerPostagem(listaPostagens.get(position));
			listaPostagens.remove(position);
			adapter.notifyItemRemoved(position);
		}
		Toast.makeText(activity, recursos.getString(R.string.post_excluida), Toast.LENGTH_SHORT).show();
	}

	//Remove a postagem escolhida
	void removerPostagem(Postagem postagemSelecionada) {
		// Matches by post id, so a different instance of the same post is accepted; only the first
		// match is removed.
		for (int i = 0; i < listaPostagens.size(); i++) {
			Postagem postagemLista = listaPostagens.get(i);
			if (postagemLista.getIdPostagem() == postagemSelecionada.getIdPostagem()) {
				listaPostagens.remove(postagemLista);
				configListaVazia();
				break;
			}
		}
	}

	//Incrementa a curtida na postagem escolhida
	void curtirPostagem(Postagem postagemSelecionada) {
		for (int i = 0; i < listaPostagens.size(); i++) {
			Postagem postagemLista = listaPostagens.get(i);
			if (postagemLista.getIdPostagem() == postagemSelecionada.getIdPostagem()) {
				// Copies the like flag and the count from the given post onto the listed post with
				// the same id, then redraws through configListaVazia.
				postagemLista.setCurtida(postagemSelecionada.getCurtida());
				postagemLista.setNumCurtidas(postagemSelecionada.getNumCurtidas());
				configListaVazia();
				break;
			}
		}
	}

	//Adiciona a postagem favoritada na lista de favoritos
	void adicionarFavorito(Postagem postagemSelecionada) {
		// On the favorites tab a new favorite has to appear, so the whole list is reloaded; on
		// other tabs only the matching post's flag is set.
		if (tipoLista == CategoriasTabComunicados.FAVORITOS)
			atualizarListaComunicados(true);
		else
			atualizarFavoritoPostagem(postagemSelecionada, true);
	}

	//Atualiza a postagem favoritada
	void atualizarFavoritoPostagem(Postagem postagemSelecionada, boolean favorito) {
		for (int i = 0; i < listaPostagens.size(); i++) {
			Postagem postagemLista = listaPostagens.get(i);
			if (postagemLista.getIdPostagem() == postagemSelecionada.getIdPostagem()) {
				postagemLista.setFavorito(favorito);
				// Unfavoriting on the favorites tab removes the post; removing by index is fine
				// because the loop breaks right after.
				if (tipoLista == CategoriasTabComunicados.FAVORITOS && !favorito) {
					listaPostagens.remove(i);
				}
				configListaVazia();
				break;
			}
		}
	}

	//Mostra o dialog de realmente deseja remover a postagem
	private void abrirExclusao(final Postagem postagem, final int position) {

		TipoPostagem tipoPostagem = TipoPostagem.valueOf(postagem.getTipoPostagem());
		// For announcements, permission depends on the role that created the post.
		boolean temPermissaoExclusao = Util.temPermissaoEditar(getContext(), postagem.getPapelCriacao());

		// Only announcements need this permission; other types go straight to the confirmation
		// dialog.
		if (tipoPostagem == TipoPostagem.COMUNICADOS && !temPermissaoExclusao) {
			Util.criarAlertaOk(activity, recursos.getString(R.string.comunicado_permissao_excluir));
			return;
		}

		String mensagemRemover;
		// The message follows the screen's post kind, not the selected post's type.
		if (this.tipoPostagem == TipoPostagem.COMUNICADOS) { // Na tela de
			// comunicado
			mensagemRemover = recursos.getString(R.string.news_popup_Confirma_remover_publicação);
		} else {// Na tela de rede social
			mensagemRemover = recursos.getString(R.string.detalhesPostagem_excluir_mensagem);
		}

		Util.criarAlertaOkCallback(activity, recursos.getString(R.string.news_popup_remover), mensagemRemover, R.string.popup_confirmacao, R.string.popup_rejeicao, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Runs only when the user presses the confirming button.
				checarPerfilRemocao(postagem, position);
			}
		});
	}

	//Checa as permissões do usuário para excluir uma postagem
	private void checarPerfilRemocao(Postagem postagem, int position) {

		boolean donoPostagem = Util.obterIdUsuario(activity) == postagem.getIdUsuarioCriacao();
		TipoPostagem tipoPostagem = TipoPostagem.valueOf(postagem.getTipoPostagem());

		// Abre a tela de justificativa quando a postagem nao e do usuario
		// e nao e um comunicado
		if (donoPostagem || tipoPostagem == TipoPostagem.COMUNICADOS) {
			// Owners and announcements are deleted directly. Deleting another user's post opens
			// the justification screen, started from the container with request code 9 so the
			// container gets the result; without a container nothing happens.
			excluirPostagem(postagem, position);
		} else {
			Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("frag_inicio");
			if (fragment instanceof SocialContainerFragment) {
				SocialContainerFragment containerFragment = (SocialContainerFragment) fragment;
				Intent intent = new Intent(getContext(), JustificativaRemocaoPostagemActivity.class);
				intent.putExtra("par_postagem", postagem);
				intent.putExtra("par_posicao", position);
				containerFragment.startActivityForResult(intent, 9);
			}
		}
	}

	//Chama o metodo para excluir a postagem selecionada
	void excluirPostagem(Postagem postagem, final int position) {

		// The central spinner shows during the request and is hidden in postRequest.
		mostrarCarregando(true);

		postagemApi.deletarPostagem(postagem, new RequestInterceptor<String>(getActivity()) {

			@Override
			public void postRequest() {

				mostrarCarregando(false);
			}

			@Override
			public void onSuccess(String resultado) {

				// Removes the item locally, then reloads from page 1 with the current search text.
				removerItens(position);
				atualizarListaComunicados(true);
			}

			@Override
			public void onTimeOut(String resultado) {

				// Timeouts and connection errors go through onError, so every failure shows the
				// same toast; onError does not read the status it is given.
				onError(404, resultado);
			}

			@Override
			public void onErroConexao(String resultado) {

				onError(404, resultado);
			}

			@Override
			public void onError(int status, String resultado) {

				Toast.makeText(activity, recursos.getString(R.string.alerta_permissao_exclusao_post), Toast.LENGTH_SHORT).show();
			}
		});
	}

	//Seta a postagem escolhida a ser editada na tela
	private void abrirEdicao(Postagem postagemSelecionada) {

		TipoPostagem tipoPostagem = TipoPostagem.valueOf(postagemSelecionada.getTipoPostagem());
		boolean temPermissaoEdicao = Util.temPermissaoEditar(getContext(), postagemSelecionada.getPapelCriacao());

		// Verifica se o perfil do usuario
		// tem permissao de editar e o tipo de
		// edicao e comunicado
		if (tipoPostagem == TipoPostagem.COMUNICADOS && !temPermissaoEdicao) {
			Util.criarAlertaOk(activity, recursos.getString(R.string.comunicado_permissao_alterar));
			return;
		}

		// Verifica se existe formatacao no comunicado
		String conteudo = postagemSelecionada.getDescricao();
		// Posts containing HTML are edited as plain text: Jsoup extracts the visible text and
		// overwrites the description on this object before it goes to the editor.
		if (Util.hasHTML(conteudo, true))
			postagemSelecionada.setDescricao(Jsoup.parse(conteudo).text());

		Intent intent = new Intent(activity, CriacaoPostagemActivity.class);
		intent.putExtra("postagem", postagemSelecionada);
		intent.putExtra("flag", FLAG_EDITING);
		// The tab is sent as its int code and the post type as the enum.
		intent.putExtra("tipo_lista", tipoLista.getCodigo());
		intent.putExtra("parametro_postagem", tipoPostagem);

		// Request code 7 lets the starter handle the edited post: the container fragment when it
		// exists, otherwise the activity.
		Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("frag_inicio");
		if (fragment instanceof SocialContainerFragment) {
			((SocialContainerFragment) fragment).startActivityForResult(intent, 7);
		}
		else
			activity.startActivityForResult(intent, 7);
	}

	//Carrega o comunicado pegando o detalhe do mesmo
	private void obterDetalheEdicaoExclusao(Postagem postagemSelecionada,final int position,final boolean exclusao) {

		carregando.setVisibility(View.VISIBLE);
		// Fetches the full post by id and type before editing or deleting, so those flows use the
		// post the server returns and not the list item.
		postagemApi.detalhesComunicado(postagemSelecionada.getIdPostagem(), postagemSelecionada.getTipoPostagem(), new RequestInterceptor<Postagem>(activity) {

			@Override
			public void postRequest() {

				carregando.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(Postagem comunicado) {

				// exclusao picks the delete flow and otherwise the edit flow, each receiving the
				// fetched post.
				if (exclusao) {
					abrirExclusao(comunicado, position);
				} else {
					abrirEdicao(comunicado);
				}
			}

			@Override
			public void onTimeOut(String resultado) {

				onError(404, resultado);
			}

			@Override
			public void onErroConexao(String resultado) {

				onError(404, resultado);
			}

			@Override
			public void onError(int status, String resultado) {

				mostrarErroConexao();
			}
		});
	}

	//Seta os cliques na propria postagem para ir para a activity de detalhes
	@Override
	public void clickDetalhes(int posicao, boolean btnComunicados, View headerView) {

		Postagem postagemSelecionada = listaPostagens.get(posicao);

		TipoPostagem tipoPostagem = TipoPostagem.valueOf(postagemSelecionada.getTipoPostagem());

		// When the container exists, details open for a result, with code 5 for announcements and
		// 8 for other posts; otherwise the activity's own helpers open them.
		Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("frag_inicio");
		if (fragment instanceof SocialContainerFragment) {
			iniciaActivityParaResultados(btnComunicados, postagemSelecionada, tipoPostagem, (SocialContainerFragment) fragment);
		} else {
			if (tipoPostagem == TipoPostagem.COMUNICADOS)
				activity.detalhesComunicadoActivity(postagemSelecionada,true);
			else
				activity.detalhesPostagemActivity(postagemSelecionada,btnComunicados,false);
		}
	}

	//Abre a tela de detalhes aguardando um resultado
	private void iniciaActivityParaResultados(boolean btnComunicados, Postagem postagemSelecionada, TipoPostagem tipoPostagem, SocialContainerFragment frag) {

		if(tipoPostagem == TipoPostagem.COMUNICADOS) {

			Intent intent = new Intent(activity, DetalhesComunicadoActivity.class);
			intent.putExtra(DetalhesComunicadoActivity.ARG_COMUNICADO, postagemSelecionada);
			frag.startActivityForResult(intent, 5);
		}
		else {

			Intent intent = new Intent(activity, DetalhesPostagemActivity.class);
			intent.putExtra("arg_postagem", postagemSelecionada);
			// btnComunicados asks the details screen to focus on the comments.
			intent.putExtra("arg_foco_comentarios", btnComunicados);
			intent.putExtra("arg_chamadaNotificacao", false);
			frag.startActivityForResult(intent, 8);
		}
	}

	//Seta o click do botao remover da postagem
	@Override
	public void clickRemover(int position) {

		final Postagem postagemSelecionada = listaPostagens.get(position);
		TipoPostagem tipoPostagem = TipoPostagem.valueOf(postagemSelecionada.getTipoPostagem());
		boolean temPermissaoExclusao = Util.temPermissaoEditar(getContext(), postagemSelecionada.getPapelCriacao());
		final int selecionado = position;

		// Announcements without permission stop at an alert. Announcements with permission are
		// fetched from the server before the confirmation, and other types are confirmed directly.
		if (tipoPostagem == TipoPostagem.COMUNICADOS && !temPermissaoExclusao) {
			Util.criarAlertaOk(activity, recursos.getString(R.string.comunicado_permissao_excluir));
		} else {
				if(tipoPostagem == TipoPostagem.COMUNICADOS)
					obterDetalheEdicaoExclusao(postagemSelecionada, selecionado, true);
				else
					abrirExclusao(postagemSelecionada, selecionado);
		}
	}

	//Seta o click do botao editar da postagem
	@Override
	public void clickEditar(final int posicao) {

		final Postagem postagemSelecionada = listaPostagens.get(posicao);
		final TipoPostagem tipoPostagemSelecionada = TipoPostagem.valueOf(postagemSelecionada.getTipoPostagem());
		final boolean temPermissaoEdicao = Util.temPermissaoEditar(getContext(), postagemSelecionada.getPapelCriacao());

		if (tipoPostagemSelecionada == TipoPostagem.COMUNICADOS && !temPermissaoEdicao) {
			Util.criarAlertaOk(activity, recursos.getString(R.string.comunicado_permissao_alterar));

		} else {
			// Verifica se a postagem contem TAGS HTML para mostrar um aviso
			// de que sera removido esses atributos caso seja editado
			if (Util.hasHTML(postagemSelecionada.getDescricao(), false)) {

				// Obter a mensagem correta
				String mensagemRemover;
				String titulo;

				if (tipoPostagemSelecionada == TipoPostagem.COMUNICADOS) {
					mensagemRemover = recursos.getString(R.string.detalhesComunicados_editar_sem_formatacao);
					titulo = recursos.getString(R.string.criacaoComunicado_toolbar_editar);
				} else {
					mensagemRemover = recursos.getString(R.string.detalhesPostagem_editar_sem_formatacao);
					titulo = recursos.getString(R.string.criacaoPostagem_toolbar_editar);
				}

				// Mostra o titulo e mensagem correspondente
				Util.criarAlertaOkCallback(activity, titulo + " ?", mensagemRemover, R.string.popup_confirmacao, R.string.popup_rejeicao, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Só entra aqui se ele clicar em "Sim"
						if (tipoPostagemSelecionada == TipoPostagem.COMUNICADOS) {

							// Obtem os detalhes do post
							obterDetalheEdicaoExclusao(postagemSelecionada, posicao, false);
						} else {

							// Abrir tela de criação
							abrirEdicao(postagemSelecionada);
						}
					}
				});

			} else {
				if (tipoPostagemSelecionada == TipoPostagem.COMUNICADOS) {
					// Obtem os detalhes do post
					obterDetalheEdicaoExclusao(postagemSelecionada, posicao, false);
				} else {
					// Abrir tela de criação
					abrirEdicao(postagemSelecionada);
				}
			}
		}
	}

	//Seta o click do botao de curtir da postagem
	@Override
	public void clickCurtir(int posicao, boolean isLiked) {

		// isLiked is the new state the user asked for.
		if (isLiked)
			curtirPostagem(posicao);
		else
			descurtirPostagem(posicao);
	}

	// Curte a Postagem
	private void curtirPostagem(int posicao) {

		final Postagem postagem = listaPostagens.get(posicao);

		// Optimistic update: the count goes up before the request, e.g. from 4 to 5, and the
		// container is told at once. On failure the old count 4 and the unliked state are restored
		// and the adapter redraws.
		final int curtidasAntigas = postagem.getNumCurtidas();
		postagem.setCurtida(1);
		postagem.setNumCurtidas(curtidasAntigas + 1);

		// Atualizar a postagem no container
		Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("frag_inicio");
		if (fragment instanceof SocialContainerFragment) {
			SocialContainerFragment container = (SocialContainerFragment) fragment;
			container.atualizarCurtir(postagem);
		}

		Contrato contrato = Armazenamento.obterContrato(activity);
		Integer idContrato = null;
		if (contrato != null)
			idContrato = contrato.getIdContrato();
		// Only failures are handled, so a success keeps the optimistic values.
		postagemApi.curtirPostagem(postagem.getIdPostagem(), idContrato, new RequestInterceptor<String>(activity) {

			@Override
			public void onTimeOut(String resultado) {
				onError(404, resultado);
			}

			@Override
			public void onErroConexao(String resultado) {
				onError(404, resultado);
			}

			@Override
			public void onError(int statusCode, String resultado) {

				// Restaurar valores originais
				postagem.setCurtida(0);
				postagem.setNumCurtidas(curtidasAntigas);

				// Atualizar a postagem no container
				Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("frag_inicio");
				if (fragment instanceof SocialContainerFragment) {
					SocialContainerFragment container = (SocialContainerFragment) fragment;
					container.atualizarCurtir(postagem);
				}

				// Mostrar erro
				Toast.makeText(activity, recursos.getString(R.string.post_curtir_erro), Toast.LENGTH_LONG).show();

				// Restaurar View
				adapter.notifyDataSetChanged();
			}
		});
	}

	// Descurtir Postagem
	private void descurtirPostagem(int posicao) {

		final Postagem postagem = listaPostagens.get(posicao);

		final int curtidasAntigas = postagem.getNumCurtidas();
		postagem.setCurtida(0);
		// Mirrors curtirPostagem: the count goes down by one up front, e.g. from 5 to 4, and the
		// request failing restores 5 and the liked state.
		postagem.setNumCurtidas(curtidasAntigas - 1);

		// Atualizar a postagem no container
		Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("frag_inicio");
		if (fragment instanceof SocialContainerFragment) {
			SocialContainerFragment container = (SocialContainerFragment) fragment;
			container.atualizarCurtir(postagem);
		}

		Contrato contrato = Armazenamento.obterContrato(activity);
		Integer idContrato = null;
		if (contrato != null)
			idContrato = contrato.getIdContrato();
		postagemApi.descurtirPostagem(postagem.getIdPostagem(), idContrato, new RequestInterceptor<String>(activity) {

			@Override
			public void onTimeOut(String resultado) {
				onError(404, resultado);
			}

			@Override
			public void onErroConexao(String resultado) {
				onError(404, resultado);
			}

			@Override
			public void onError(int statusCode, String resultado) {

				postagem.setCurtida(1);
				postagem.setNumCurtidas(curtidasAntigas);

				Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("frag_inicio");
				if (fragment instanceof SocialContainerFragment)
					((SocialContainerFragment) fragment).atualizarCurtir(postagem);

				// Mostrar erro
				Toast.makeText(activity, recursos.getString(R.string.post_descurtir_erro), Toast.LENGTH_LONG).show();

				adapter.notifyDataSetChanged();
			}
		});
	}
	
	//Seta no click da imagem anexada nas postagens
	@Override
	public void clickGaleria(Postagem postagem, String anexoId,View galeria) {

		Intent intent = new Intent(activity,PostagemImagemActivity.class);
		intent.putExtra("arg_comunicado", postagem);
		intent.putExtra("arg_id", anexoId);
		intent.putExtra("anexo_base_url", "https://comunicados-anexos.example/");
		// The shared-element transition named "galeria" animates the tapped image view into the
		// image screen.
		ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, galeria, "galeria");
		activity.startActivity(intent, optionsCompat.toBundle());
	}

	//Seta o click do botão favoritar da postagem
	@Override
	public void clickFavoritar(final Postagem postagem, final int posicao) {

		// Ignores taps on posts no longer in the list. The local state changes only after the
		// server accepts the request.
		if (listaPostagens.contains(postagem)) {
			postagemApi.favoritarPostagem(postagem, new RequestInterceptor<String>(activity) {
				@Override
				public void onSuccess(String resultado) {
					favoritarPostagem(postagem, true, posicao);
				}

				@Override
				public void onTimeOut(String resultado) {
					this.onError(404, resultado);
				}

				@Override
				public void onErroConexao(String resultado) {
					this.onError(404, resultado);
				}

				@Override
				public void onError(int status, String resultado) {

					// On failure the adapter redraws so the button matches the post's unchanged
					// state again.
					adapter.notifyDataSetChanged();
					mostrarErroConexao();
				}
			});
		}
	}

	//Seta o click do botão desfavoritar da postagem
	@Override
	public void clickDesfavoritar(final Postagem postagem, final int posicao) {

		if (listaPostagens.contains(postagem)) {
			postagemApi.desfavoritarPostagem(postagem, new RequestInterceptor<String>(activity) {
				@Override
				public void onSuccess(String resultado) {
					favoritarPostagem(postagem, false, posicao);
				}

				@Override
				public void onTimeOut(String resultado) {
					onError(404, resultado);
				}

				@Override
				public void onErroConexao(String resultado) {
					onError(404, resultado);
				}

				@Override
				public void onError(int status, String resultado) {

					adapter.notifyDataSetChanged();
					mostrarErroConexao();
				}
			});
		}
	}

	//Favorita a postagem escolhida
	private void favoritarPostagem(Postagem postagem, boolean estado, int posicao) {

		postagem.setFavorito(estado);
		// Caso seja a tela de listagem de favoritos
		if (tipoLista == CategoriasTabComunicados.FAVORITOS) {
			// On the favorites tab any toggle removes the item at posicao; the empty state is
			// recomputed only when that leaves the list empty.
			listaPostagens.remove(posicao);
			adapter.notifyItemRemoved(posicao);
			if (listaPostagens.isEmpty())
				configListaVazia();
		}

		Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("frag_inicio");
		if (fragment instanceof SocialContainerFragment) {
			SocialContainerFragment container = (SocialContainerFragment) fragment;
			// The container is told in every case so that it can reflect the new favorite state.
			container.atualizarFavorito(postagem, estado);
		}
	}

	@Override
	public void update() {
		// Called by the tab adapter, and it always does a full reload from page 1.
		atualizarListaComunicados(true);
	}

	// Atualiza a lista de comunicados quando existe uma pesquisa ativa
	void atualizarListaComunicadosPageChanged(){
		// Reloads only while a search is active, so changing pages without a search keeps the
		// current list.
		if(ultimoTextoPesquisa != null && ultimoTextoPesquisa.length() > 0){
			atualizarListaComunicados(true);
		}
	}

	// Atualiza a lista de comunicados
	void atualizarListaComunicados(boolean fazerRequisicao) {

		//Verifica se a activity existe
		if(activity == null)
			return;

		// Obter o texto da pesquisa
		String textoPesquisa = "";
		// The search text defaults to empty and comes from the container's search view when there
		// is one; it is sent with the request and stored in ultimoTextoPesquisa.
		Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("frag_inicio");
		if (fragment instanceof SocialContainerFragment)
			textoPesquisa = ((SocialContainerFragment) fragment).getSearchViewText();

		// Preparar a view para ui
		if (adapter != null) {
			// A request clears the list before the response arrives, so the adapter shows no
			// posts, only the spinner, in the meantime.
			if (fazerRequisicao) {
				carregando.setVisibility(View.VISIBLE);
				listaPostagens.clear();
			}

			adapter.setItemList(listaPostagens);
			adapter.notifyDataSetChanged();

			// Fazer requisicao necessaria
			if (fazerRequisicao) {
				// The footer button stays hidden until receberListaComunicados sees a full page.
				botaoLeiaMais.setVisibility(View.INVISIBLE);
				paginaAtual = 1;
				listarComunicados(true, textoPesquisa);
			} else {
				// Without a request, only the view is redrawn from the current list.
				configListaVazia();
			}
		}
	}

	@Override
	public void onRefresh() {

		// Swipe refresh restarts at page 1 without a search string, which also sets
		// ultimoTextoPesquisa to null.
		paginaAtual = 1;
		listarComunicados(true, null);
		// Runs at once on the posts still held, before the response arrives;
		// receberListaComunicados updates the view again when it does.
		configListaVazia();
	}

	// Metodo para cofigurar a tela vazia
	void configListaVazia() {

		// Verifica se a fragment esta anexada a alguma atividade (quando
		// transitando de tela, ele pode retornar nulo).
		if (getActivity() == null)
			return;

		if (listaPostagens.isEmpty()) {

			String stringPesquisa = null;

			if (getActivity() != null
					&& getActivity().getSupportFragmentManager().findFragmentByTag("frag_inicio") instanceof SocialContainerFragment) {

				SocialContainerFragment containerFragment = (SocialContainerFragment) getActivity().getSupportFragmentManager().findFragmentByTag(
						"frag_inicio");

				if (containerFragment != null) {
					stringPesquisa = containerFragment.getSearchViewText();
				}
			}

			// Any non-null search text, even an empty one, shows the no-results view instead of
			// the tab's empty message.
			if (stringPesquisa != null) {
				pesquisaVazia.setVisibility(View.VISIBLE);
			} else {
				listaVaziaContainer.setVisibility(View.VISIBLE);
				SpannableStringBuilder textoVazio = new SpannableStringBuilder();
				// Montagem descrição campo vazio com permissão para criar
				// comunicado
				if (tipoLista == CategoriasTabComunicados.COMUNICADOS) {
					if (!Util.usuarioPossuiPermissao("O_CRIAR_COMUNICADO", "F_COMUNICADO", activity)) {
						// Morador
						listaVaziaDescricao.setText(getString(R.string.news_comunicados_vazio_morador));
					} else {
						// Sindico ou Administradora
						textoVazio.append(getString(R.string.news_comunicados_vazio)).append("   ");
						ImageSpan span = new ImageSpan(getActivity(), R.drawable.ic_mais_icon);
						textoVazio.setSpan(span, textoVazio.length() - 1, textoVazio.length(), 0);
						textoVazio.append(" ").append(getString(R.string.para_criar_um_comunicado));
					}
					listaVaziaDescricao.setText(textoVazio);
					// Montagem descrição campo vazio com permissão para criar
					// postagem na rede social
				} else if (tipoLista == CategoriasTabComunicados.REDE_SOCIAL || tipoLista == CategoriasTabComunicados.CLASSIFICADOS || tipoLista == CategoriasTabComunicados.ACHADOS_PERDIDOS || tipoLista == CategoriasTabComunicados.CARONA_FACIL) {
					// The four social kinds share one message with the plus icon whatever the
					// creation permission is; any other tab, favorites included, gets the
					// favorites message.
					listaVaziaIcone.setImageResource(R.drawable.ic_redesocial_vazio);
					textoVazio.append(getString(R.string.news_redesocial_vazio)).append("   ");
					ImageSpan span = new ImageSpan(getActivity(), R.drawable.ic_mais_icon);
					textoVazio.setSpan(span, textoVazio.length() - 1, textoVazio.length(), 0);
					textoVazio.append(" .");
					listaVaziaDescricao.setText(textoVazio);
				} else {
					listaVaziaIcone.setImageResource(R.drawable.ic_favoritos_vazio);
					listaVaziaDescricao.setText(getString(R.string.news_favoritos_vazio));
				}

				// Esconder a lista
				refreshList.setVisibility(View.GONE);
			}

			if (!filtroEscondido && tipoLista != CategoriasTabComunicados.COMUNICADOS)
				// Exibe o botao de filtros na tela
				botaoFiltro.bringToFront();

		} else {
			// A non-empty list hides both empty views and shows the refresh layout again, which
			// the empty branch may have hidden.
			pesquisaVazia.setVisibility(View.GONE);
			listaVaziaContainer.setVisibility(View.GONE);
			refreshList.setVisibility(View.VISIBLE);
			adapter.setItemList(listaPostagens);
			adapter.notifyDataSetChanged();
			recyclerView.setEnabled(true);
		}
	}

	//Mostra a tela de tentar novamente
	private void mostrarTentarNovamente() {

		// Hides the list and the spinner; the activity shows its retry view and later calls
		// tentarNovamenteRequest on this fragment.
		containerLista.setVisibility(View.GONE);
		carregando.setVisibility(View.GONE);
		activity.mostrarTentarNovamente(this, 120);
	}

	//Chama um request da api e atualiza a lista de comunicados
	@Override
	public void tentarNovamenteRequest() {
		// Hides the retry view and reloads from page 1 with the current search text.
		activity.esconderTentarNovamente();
		atualizarListaComunicados(true);
	}

	//Mostra view de carregando
	public void mostrarCarregando(boolean status) {

		if (status) {
			carregando.setVisibility(View.VISIBLE);
		} else {
			carregando.setVisibility(View.GONE);
		}
	}

	//Mostra mensagem de erro de conexão
	private void mostrarErroConexao() {

		Toast.makeText(activity, recursos.getString(R.string.alerta_tentar_novamente_erro_corpo), Toast.LENGTH_SHORT).show();
	}
}
