package br.com.galvodor.factories;

import br.com.galvodor.activities.SelecaoCondominiosActivity;
import br.com.galvodor.adapters.BaseAdapter;
import br.com.galvodor.enums.ContextoPapel;
import br.com.galvodor.models.Empresa;
import br.com.galvodor.models.Papel;

import java.util.List;

/**
 * Base for the condominium selection screen; E is the type of record it lists.
 */
public abstract class SelecaoActivityFactory<E> {

    private SelecaoCondominiosActivity activity;

    /**
     * papel must not be null. Only the two contract contexts get the condomino factory.
     */
    public static SelecaoActivityFactory obterFactory(SelecaoCondominiosActivity activity, Papel papel){
        // valida se o tipo de papel não é responsavel nem relacionado ao contrato
        if(papel.getContexto() != ContextoPapel.RESPONSAVEL_CONTRATO.getCodigo() &&
                papel.getContexto() != ContextoPapel.RELACIONADO_CONTRATO.getCodigo()) {

            // retorna factory de síndico ou administrador
            return new SelecaoPerfilSindicoFactory(activity);

        }

        // retorna factory de condomino
        return new SelecaoPerfilCondominoFactory(activity);
    }

    /**
     * Package-private, so only factories in this package can create subclasses.
     */
    SelecaoActivityFactory(SelecaoCondominiosActivity activity){
        this.activity = activity;
    }

    protected SelecaoCondominiosActivity getActivity() {
        return activity;
    }

    public abstract void obterRegistros();

    public abstract void listarRegistros();

    public abstract int obterSubTitulo();

    public abstract BaseAdapter getAdapter();

    public abstract String obterTitulo();

    public abstract List<E> getRegistros();

    public abstract void selecionarRegistro(Empresa empresa, boolean resetarArmazenamento);
}
