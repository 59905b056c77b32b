/*
 * Static selector for the PostagemFactory behind the post creation screen. COMUNICADOS gets
 * CriacaoComunicadoFactory, and every other type shares CriacaoPostagemFactory.
 */
package br.com.galvodor.factories;

import android.content.res.Resources;

import br.com.galvodor.enums.TipoPostagem;
import br.com.galvodor.interfaces.PostagemFactory;

public class AbstractCriacaoPostagemFactory {

    /**
     * The private constructor means the class is never instantiated; callers use factory().
     */
    private AbstractCriacaoPostagemFactory(){}

    public static PostagemFactory factory(TipoPostagem tipo, Resources resources, int flagFuncionalidade){

        if(tipo == TipoPostagem.COMUNICADOS){
            return new CriacaoComunicadoFactory(resources, flagFuncionalidade);
        }else{
            // Any other value, null included, reaches this branch, and the general factory keeps
            // the type itself.
            return new CriacaoPostagemFactory(tipo, resources, flagFuncionalidade);
        }

    }
}
