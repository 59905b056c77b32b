/*
 * Builds and caches the pair of naming objects the app uses: a product naming chosen from the
 * product type or the condominium naming mode, and a profile naming chosen from the user's role
 * that wraps that product naming. getInstance builds lazily from values read through a Context,
 * and rebuild replaces the cache from explicit values. Both naming objects are static fields that
 * each construction overwrites. The getters read these shared fields, not state held by the
 * instance.
 */
package br.com.galvodor.nomenclutura;

import android.content.Context;

import br.com.galvodor.models.Papel;
import br.com.galvodor.models.TipoProduto;
import br.com.galvodor.nomenclutura.perfil.AdministradorNomenclatura;
import br.com.galvodor.nomenclutura.perfil.CondominoNomenclatura;
import br.com.galvodor.nomenclutura.produto.AssociacaoNomenclatura;
import br.com.galvodor.nomenclutura.produto.CondominioAssociacaoNomenclatura;
import br.com.galvodor.nomenclutura.produto.CondominioNomenclatura;
import br.com.galvodor.nomenclutura.produto.FolhaNomenclatura;
import br.com.galvodor.nomenclutura.produto.ImobiliariaNomenclatura;
import br.com.galvodor.nomenclutura.produto.ManagerNomenclatura;
import br.com.galvodor.nomenclutura.produto.ProdutoNomenclatura;
import br.com.galvodor.nomenclutura.produto.ShoppingNomenclatura;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.Util;

public class NomenclaturaFactory {
    /**
     * Cached instance, replaced wholesale by rebuild, or by getInstance when it is null or reports
     * no profile naming.
     */
    private static NomenclaturaFactory instance;
    /**
     * Static, so each new factory overwrites this value for every holder of an older instance too.
     */
    private static ProdutoNomenclatura produtoNomenclatura;
    private static PerfilNomenclatura perfilNomenclatura;

    /**
     * Replaces the cache from explicit inputs without reading Context storage; later getInstance
     * calls return this instance and ignore stored values.
     */
    public static void rebuild(NomenclaturaCondominio nomenclaturaCondominio,
                               TipoProduto tipoProduto,
                               Papel papel) {

        instance = new NomenclaturaFactory(nomenclaturaCondominio, tipoProduto, papel);

    }

    /**
     * Reads the naming mode, selected product type and role only when it rebuilds; once an
     * instance exists, later changes to storage take effect only through rebuild.
     */
    public static NomenclaturaFactory getInstance(Context contexto) {
        if (instance == null ||
                instance.perfilNomenclatura() == null) {

            NomenclaturaCondominio nomenclaturaCondominio = Util.obterTipoNomenclatura(contexto);
            TipoProduto tipoProduto = Armazenamento.obterTipoProdutoSelecionado(contexto);
            Papel papel = Armazenamento.obterPapel(contexto);

            instance = new NomenclaturaFactory(nomenclaturaCondominio, tipoProduto, papel);
        }
        return instance;
    }

    public ProdutoNomenclatura produtoNomenclatura() {
        return produtoNomenclatura;
    }

    public PerfilNomenclatura perfilNomenclatura() {
        return perfilNomenclatura;
    }

    /**
     * Product naming must be set first, because perfilNomenclatura passes the freshly assigned
     * produtoNomenclatura into the profile; reversing the calls would wrap the previous value, or
     * null.
     */
    private NomenclaturaFactory(NomenclaturaCondominio nomenclaturaCondominio, TipoProduto tipoProduto, Papel papel) {
        this.produtoNomenclatura(nomenclaturaCondominio, tipoProduto);
        this.perfilNomenclatura(papel);
    }

    /**
     * A null type or id 1 selects by naming mode; other ids go through ProdutoTipo.valueOf, so an
     * unmapped id such as 2 becomes CONDOMINIO, hits the default case and yields
     * CondominioNomenclatura whatever the mode.
     */
    private void produtoNomenclatura(NomenclaturaCondominio nomenclaturaCondominio, TipoProduto tipoProduto) {
        if (tipoProduto == null || tipoProduto.getIdProdutoTipo() == ProdutoTipo.CONDOMINIO.getValor()) {
            produtoNomenclatura = this.nomenclaturaCondominio(nomenclaturaCondominio);
        } else {
            produtoNomenclatura = this.obterProdutoNomenclatura(ProdutoTipo.valueOf(tipoProduto.getIdProdutoTipo()));
        }
    }

    /**
     * A null mode gets the same plain condominium naming as CONDOMINIO.
     */
    private ProdutoNomenclatura nomenclaturaCondominio(NomenclaturaCondominio nomenclaturaCondominio) {
        if (nomenclaturaCondominio == null)
            return new CondominioNomenclatura();

        switch (nomenclaturaCondominio) {
            case AMBOS:
                return new CondominioAssociacaoNomenclatura();
            case ASSOCIACAO:
                return new AssociacaoNomenclatura();
            case CONDOMINIO:
                return new CondominioNomenclatura();
            default:
                return new CondominioNomenclatura();
        }
    }

    /**
     * Only non-condominium types reach here in practice; for example, id 4 maps to SHOPPING and
     * yields ShoppingNomenclatura.
     */
    private ProdutoNomenclatura obterProdutoNomenclatura(ProdutoTipo produtoTipo) {
        switch (produtoTipo) {
            case IMOBILIARIA:
                return new ImobiliariaNomenclatura();
            case SHOPPING:
                return new ShoppingNomenclatura();
            case FOLHA:
                return new FolhaNomenclatura();
            case MANAGER:
                return new ManagerNomenclatura();
            default:
                return new CondominioNomenclatura();
        }
    }

    /**
     * Role ids -2, 0, 14, 19, 23 and 26 get the administrator profile; a null role, any other
     * listed id, and any unknown id (which valueOf turns into PAPEL_CONDOMINO) get the condomino
     * profile.
     */
    private void perfilNomenclatura(Papel papel) {
        if (papel == null) {
            perfilNomenclatura = new CondominoNomenclatura(produtoNomenclatura);
        } else {
            NomenclaturaPapeis nomenclaturaPapel = NomenclaturaPapeis.valueOf(papel.getIdPapel());
            switch (nomenclaturaPapel) {
                case PAPEL_ADMINISTRADOR_FOLHA:
                case PAPEL_ADMINISTRADOR_CONDOMINIO:
                case PAPEL_ADMINISTRADOR_IMOBILIARIA:
                case PAPEL_ADMINISTRADOR_MANAGER:
                case PAPEL_ADMINISTRADOR_MASTER:
                case PAPEL_ADMINISTRADOR_SHOPPING:
                    perfilNomenclatura = new AdministradorNomenclatura(produtoNomenclatura);
                    break;
                default:
                    perfilNomenclatura = new CondominoNomenclatura(produtoNomenclatura);
                    break;
            }
        }
    }


}
