package br.com.galvodor.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.activities.CriacaoPostagemActivity;
import br.com.galvodor.adapters.FiltroSocialAdapter;
import br.com.galvodor.enums.SocialFiltro;
import br.com.galvodor.enums.TipoPostagem;
import br.com.galvodor.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog that lists SocialFiltro options. The choice goes to callback when it is set, otherwise to
 * the host activity as a post type for post creation.
 */
public class ModalSocialFiltro extends DialogFragment {

	// Constantes
	public static final int FILTRO_REDE_SOCIAL = 1;
	public static final int FILTRO_FAVORITOS = 2;
	public static final int FILTRO_CRIACAO = 3;
	public static final String ARG_TIPO_POSTAGEM = "arg_tipo_filtro";
	public static final String ARG_TIPO_LISTA = "arg_tipo_lista";
	public static final String ARG_ITEM_SELECIONADO = "arg_item_selecionado";

	/**
	 * Filled by obterFiltroCriacao or obterFiltroEdicao inside onCreateDialog, before the adapter
	 * is built from it. The array may be empty when the user has none of the checked permissions.
	 */
	private SocialFiltro[] opcoes;
	/**
	 * Not kept in the arguments, so it is not restored when the fragment is recreated. When it is
	 * null, the host activity must be CriacaoPostagemActivity, because the confirm click casts to
	 * it.
	 */
	public ModalSocialFiltroCallback callback;
	private FiltroSocialAdapter adapter;
	private TipoPostagem tipoPostagem;
	private int tipoLista;
	/**
	 * Written only as a side effect of tipoPostagemSelecionado and read right after it in the
	 * confirm click.
	 */
	private boolean posse = false;

	/**
	 * Values go in the arguments Bundle so they survive recreation. ultimoSelecionado is a
	 * position in the option list built later, so it depends on the same permissions.
	 */
	public static ModalSocialFiltro newInstance(TipoPostagem tipoPostagem, int tipoLista, int ultimoSelecionado) {
		Bundle args = new Bundle();
		args.putInt(ARG_TIPO_LISTA, tipoLista);
		args.putInt(ARG_ITEM_SELECIONADO, ultimoSelecionado);
		args.putSerializable(ARG_TIPO_POSTAGEM, tipoPostagem);

		ModalSocialFiltro fragment = new ModalSocialFiltro();
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Resources resources = getResources();
		String textoPositivo = resources.getString(R.string.post_filtro_exibir);

		AlertDialog.Builder filtroModal = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
		View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_filtro_social, null);

		// Recupera os argumentos
		tipoLista = getArguments().getInt(ARG_TIPO_LISTA);
		tipoPostagem = (TipoPostagem) getArguments().getSerializable(ARG_TIPO_POSTAGEM);

		// Verifica se é a lista de criação de postagem ou de filtro
		if (tipoLista == FILTRO_CRIACAO) {
			textoPositivo = resources.getString(R.string.post_filtro_confirmar);

			// Must run before the adapter is created below, since it fills opcoes.
			obterFiltroCriacao();
		} else {
			obterFiltroEdicao();
		}

		RecyclerView listaFiltro = view.findViewById(R.id.filtro_news_lista);

		// Cria o adapter
		int ultimoSelecionado = getArguments().getInt(ARG_ITEM_SELECIONADO);
		// The position is matched against the order of opcoes. That order shifts with the user's
		// permissions.
		adapter = new FiltroSocialAdapter(getActivity(), opcoes, ultimoSelecionado);

		// Seta as configuracoes padrões da lista
		listaFiltro.setLayoutManager(new LinearLayoutManager(getContext()));
		listaFiltro.setAdapter(adapter);

		// Constroi o filtro social
		filtroModal.setTitle(obterTituloModal(tipoLista)).setView(view).setPositiveButton(textoPositivo, new DialogInterface.OnClickListener() {
					// Executa depois que o botão de "Exibir/Confirmar" é selecionado
					public void onClick(DialogInterface dialog, int id) {
						SocialFiltro filtroSelecionado = adapter.getUltimoMarcado();

						// Verifica se é mudança de filtro ou criação de postagem
						if (callback != null) {

							// Java evaluates arguments left to right, so tipoPostagemSelecionado
							// sets posse before posse is read. Reordering these arguments would
							// pass a stale value.
							callback.onFiltroSelected(adapter.getPosUltimoMarcado(),
									tipoPostagemSelecionado(filtroSelecionado),
									posse,
									getString(filtroSelecionado.getIdStringFiltro()),
									requisicaoFavorito());

						} else { // A resposta deve ser dada para a Criacao de Postagem
							CriacaoPostagemActivity activity = ((CriacaoPostagemActivity) getActivity());
							// Only the integer code of the selected post type is sent to the
							// creation screen.
							activity.receberSelecaoTipoPostagem(filtroSelecionado.getEnumTipoPostagem().getTipoPostagem());
						}
					}

				}).setNegativeButton(resources.getString(R.string.post_filtro_cancelar), new DialogInterface.OnClickListener() {
					// Executa depois que o botão de "Cancelar" é selecionado
					public void onClick(DialogInterface dialog, int id) {
					}
				});

		// Cria o dialog
		AlertDialog dialog = filtroModal.create();

		// Define o tamanho do dialog
		if (tipoLista == FILTRO_REDE_SOCIAL) {
			// The size is applied after create(). Any tipoLista other than FILTRO_REDE_SOCIAL or
			// FILTRO_FAVORITOS gets the creation height.
			dialog.getWindow().setLayout((int) resources.getDimension(R.dimen.post_filtro_width),
					(int) resources.getDimension(R.dimen.post_filtro_social_height));
		} else if (tipoLista == FILTRO_FAVORITOS) {
			dialog.getWindow().setLayout((int) resources.getDimension(R.dimen.post_filtro_width),
					(int) resources.getDimension(R.dimen.post_filtro_favoritos_height));
		} else {
			dialog.getWindow().setLayout((int) resources.getDimension(R.dimen.post_filtro_width),
					(int) resources.getDimension(R.dimen.post_filtro_criacao_height));
		}

		// Retorna o dialog
		return dialog;
	}

	/**
	 * Retorna o tipo de postagem com base no filtro selecionado
	 */
	private ArrayList<String> tipoPostagemSelecionado(SocialFiltro filtroSelecionado) {
		ArrayList<String> listaTipoPostagens = new ArrayList<>();

		// Testa qual tipo de postagem e filtro estão selecionados
		if (tipoPostagem == TipoPostagem.POSTAGEM) {
			if (filtroSelecionado == SocialFiltro.TODOS) {
				listaTipoPostagens.add(String.valueOf(TipoPostagem.POSTAGEM.getTipoPostagem()));
				listaTipoPostagens.add(String.valueOf(TipoPostagem.CLASSIFICADOS.getTipoPostagem()));
				listaTipoPostagens.add(String.valueOf(TipoPostagem.ACHADOS_PERDIDOS.getTipoPostagem()));
				listaTipoPostagens.add(String.valueOf(TipoPostagem.CARONA_FACIL.getTipoPostagem()));
				posse = false;

			} else {
				listaTipoPostagens.add(String.valueOf(filtroSelecionado.getEnumTipoPostagem().getTipoPostagem()));
				posse = filtroSelecionado.isPosse();
			}

		} else {

			if (filtroSelecionado == SocialFiltro.TODOS) {
				listaTipoPostagens.add(String.valueOf(tipoPostagem.getTipoPostagem()));
				posse = false;

			} else {
				listaTipoPostagens.add(String.valueOf(filtroSelecionado.getEnumTipoPostagem().getTipoPostagem()));
				posse = filtroSelecionado.isPosse();
			}
		}

		return listaTipoPostagens;
	}

	/**
	 * Adiciona a lista de filtro específica para a criação de postagem
	 */
	private void obterFiltroCriacao() {
		// When tipoPostagem is a specific type and the user may create it, that is the only
		// option. Otherwise, including when that permission is missing, every type the user may
		// create is listed.
		FragmentActivity activity = getActivity();

		// Armazena todos os itens em uma lista
		List<SocialFiltro> listaOpcoes = new ArrayList<>();

		// Conforme o tipo de postagem e a permissão, seta o item da lista.
		if (tipoPostagem == TipoPostagem.ACHADOS_PERDIDOS
				&& Util.usuarioPossuiPermissao("O_CRIAR_POSTAGEM", "F_ACHADOS_PERDIDOS", activity)) {
			listaOpcoes.add(SocialFiltro.ACHADOS_PERDIDOS);
		} else if (tipoPostagem == TipoPostagem.CARONA_FACIL
				&& Util.usuarioPossuiPermissao("O_CRIAR_POSTAGEM", "F_CARONA_FACIL", activity)) {
			listaOpcoes.add(SocialFiltro.CARONA_FACIL);

		} else if (tipoPostagem == TipoPostagem.CLASSIFICADOS
				&& Util.usuarioPossuiPermissao("O_CRIAR_POSTAGEM", "F_CLASSIFICADOS", activity)) {
			listaOpcoes.add(SocialFiltro.CLASSIFICADOS);

		} else {
			// Conforme as permissões do usuário, habilita o item de filtro ou não.
			if (Util.usuarioPossuiPermissao("O_CRIAR_POSTAGEM", "F_REDE_SOCIAL", activity)) {
				listaOpcoes.add(SocialFiltro.POSTAGEM);
			}

			if (Util.usuarioPossuiPermissao("O_CRIAR_POSTAGEM", "F_CLASSIFICADOS", activity)) {
				listaOpcoes.add(SocialFiltro.CLASSIFICADOS);
			}

			if (Util.usuarioPossuiPermissao("O_CRIAR_POSTAGEM", "F_ACHADOS_PERDIDOS", activity)) {
				listaOpcoes.add(SocialFiltro.ACHADOS_PERDIDOS);
			}

			if (Util.usuarioPossuiPermissao("O_CRIAR_POSTAGEM", "F_CARONA_FACIL", activity)) {
				listaOpcoes.add(SocialFiltro.CARONA_FACIL);
			}
		}

		// Copia a lista para uma array
		opcoes = new SocialFiltro[listaOpcoes.size()];
		// The array is presized, so toArray fills it in place, in the insertion order above.
		opcoes = listaOpcoes.toArray(opcoes);
	}

	/**
	 * Método para criar o filtro social para ser mapeado para o usuário.
	 * O item "Todos" sempre existe; os demais dependem do tipo de postagem
	 * e das permissões do usuário.
	 */
	private void obterFiltroEdicao() {
		FragmentActivity activity = getActivity();

		// Armazena todos os itens em uma lista
		List<SocialFiltro> listaOpcoes = new ArrayList<>();

		// Sempre vai existir o item de TODOS!
		listaOpcoes.add(SocialFiltro.TODOS);

		// Conforme o tipo de postagem e a permissão, seta o item da lista.
		if (tipoPostagem == TipoPostagem.ACHADOS_PERDIDOS
				&& Util.usuarioPossuiPermissao("O_VER_POSTAGEM", "F_ACHADOS_PERDIDOS", activity)) {
			listaOpcoes.add(SocialFiltro.MEUS_ACHADOS_PERDIDOS);

		} else if (tipoPostagem == TipoPostagem.CARONA_FACIL
				&& Util.usuarioPossuiPermissao("O_VER_POSTAGEM", "F_CARONA_FACIL", activity)) {
			listaOpcoes.add(SocialFiltro.MINHAS_CARONAS_FACEIS);

		} else if (tipoPostagem == TipoPostagem.CLASSIFICADOS
				&& Util.usuarioPossuiPermissao("O_VER_POSTAGEM", "F_CLASSIFICADOS", activity)) {
			listaOpcoes.add(SocialFiltro.MEUS_CLASSIFICADOS);

		} else {
			// Variaveis auxiliar
			boolean possuiClassificados = false;
			boolean possuiAchadosPerdidos = false;
			boolean possuiCaronaFacil = false;

			// Conforme as permissões do usuário, habilita o item de filtro ou não.
			listaOpcoes.add(SocialFiltro.MINHAS_POSTAGENS);

			// Define os filtros com relação a posse de variáveis
			if (Util.usuarioPossuiPermissao("O_VER_POSTAGEM", "F_CLASSIFICADOS", activity)) {
				listaOpcoes.add(SocialFiltro.MEUS_CLASSIFICADOS);
				possuiClassificados = true;
			}

			if (Util.usuarioPossuiPermissao("O_VER_POSTAGEM", "F_ACHADOS_PERDIDOS", activity)) {
				listaOpcoes.add(SocialFiltro.MEUS_ACHADOS_PERDIDOS);
				possuiAchadosPerdidos = true;
			}

			if (Util.usuarioPossuiPermissao("O_VER_POSTAGEM", "F_CARONA_FACIL", activity)) {
				listaOpcoes.add(SocialFiltro.MINHAS_CARONAS_FACEIS);
				possuiCaronaFacil = true;
			}

			// Qual funcionalidades o usuário possui
			if (Util.usuarioPossuiPermissao("O_VER_POSTAGEM", "F_REDE_SOCIAL", activity)) {
				listaOpcoes.add(SocialFiltro.POSTAGEM);
			}

			// The flags reuse the permission checks above, so each general type appears only
			// alongside its matching own-posts filter.
			if (possuiClassificados) {
				listaOpcoes.add(SocialFiltro.CLASSIFICADOS);
			}

			if (possuiAchadosPerdidos) {
				listaOpcoes.add(SocialFiltro.ACHADOS_PERDIDOS);
			}

			if (possuiCaronaFacil) {
				listaOpcoes.add(SocialFiltro.CARONA_FACIL);
			}
		}

		// Copia a lista para uma array
		opcoes = new SocialFiltro[listaOpcoes.size()];
		opcoes = listaOpcoes.toArray(opcoes);
	}

	/**
	 * Se a requisição for de Favoritos ou não.
	 */
	private boolean requisicaoFavorito() {
		return (tipoLista == FILTRO_FAVORITOS);
	}

	/**
	 * Retorna o título conforme o tipo de filtro da lista
	 */
	private int obterTituloModal(int tipoLista) {
		// Only the social network list gets the full title; favorites and creation share the short
		// one.
		if (tipoLista == ModalSocialFiltro.FILTRO_REDE_SOCIAL) {
			return R.string.post_filtro_titulo_completo;
		}

		return R.string.post_filtro_titulo_reduzido;
	}

	/**
	 * Responsável por internamente acessar qual a opção selecionada de filtro por Fragment que usa classe,
	 * conforme os parâmetros passados em newInstance para esta classe
	 *
	 * Exemplo:
	 *
	 * @Override
	 * public void onFiltroSelected(int posicao, List<String> tipoPostagens, boolean possui, String tipoFiltro, boolean ehFavorito) {
	 *    // Internamente realizar as criações conforme o resultado
	 * }
	 */
	public interface ModalSocialFiltroCallback {
		void onFiltroSelected(int posicao, List<String> tipoPostagens, boolean possui, String tipoFiltro, boolean ehFavorito);
	}
}
