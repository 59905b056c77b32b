/*
 * Repository for ArmazenamentoParam entities keyed by String, using only inherited operations.
 */
package br.com.galvodor.util.persistencia;

import android.content.Context;

public class ParamRepo extends RepoBase<ArmazenamentoParam, String> {

    public ParamRepo(Context context) {
        super(context, ArmazenamentoParam.class);
    }

}
