/*
 * Supplies the PostagemFactory hooks for creating or editing a COMUNICADOS post. Texts come from
 * the injected Resources, and the construction flag switches the toolbar and button texts between
 * create and edit. Title, description and date are each validated as non-empty. Opening the
 * recipient field starts SelecaoEmpresasComunicadoActivity from the given CriacaoPostagemActivity,
 * and the selection comes back under CODIGO_SELECAO_EMPRESAS. The date selector is visible, and no
 * contract id is attached.
 */
package br.com.galvodor.factories;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

import br.com.galvodor.R;
import br.com.galvodor.activities.CriacaoPostagemActivity;
import br.com.galvodor.activities.SelecaoEmpresasComunicadoActivity;
import br.com.galvodor.enums.TipoPostagem;
import br.com.galvodor.interfaces.PostagemFactory;
import br.com.galvodor.models.Empresa;
import br.com.galvodor.models.Postagem;
import br.com.galvodor.util.Armazenamento;

import java.util.ArrayList;
import java.util.List;

public class CriacaoComunicadoFactory implements PostagemFactory {


    private Resources recursos;
    /**
     * Any value other than 1 selects the create texts.
     */
    private int flag;

    public CriacaoComunicadoFactory(Resources recursos, int flagFuncionalidade) {
        this.recursos = recursos;
        this.flag = flagFuncionalidade;
    }


    @Override
    public String obterTitulo() {
        String tituloToolbar;
        // flag 1 indica edição de uma postagem existente
        if(flag==1) {
            tituloToolbar = this.recursos.getString(R.string.criacaoComunicado_toolbar_editar);
        }
        else{
            tituloToolbar = this.recursos.getString(R.string.criacaoComunicado_toolbar_titulo);
        }

        return tituloToolbar;
    }

    @Override
    public String obterTituloCampoSelecao() {
        return this.recursos.getString(R.string.criacaoComunicado_para);
    }

    @Override
    public String obterTextoBotao() {
        String tituloToolbar;
        if(flag== 1){
            tituloToolbar = this.recursos.getString(R.string.criacaoPostagem_botao_editar);
        }
        else{
            tituloToolbar = this.recursos.getString(R.string.criacaoPostagem_botao_criar);
        }

        return tituloToolbar;
    }

    @Override
    public String obterTextoBotaoExcluir() {
        return this.recursos.getString(R.string.criacaoComunicado_botao_excluir);
    }

    @Override
    public String obterTextoCampo(Empresa empresa, int tipoPostagem, Context context) {
       // Shows the company's formatted name and ignores tipoPostagem, so empresa must be non-null.
       return empresa.getNomeFormatado(context);
    }

    @Override
    public String obterTextoCampoMais(List<Empresa> listaEmpresa) {
            String textoBotaoMais = "";
            // The field shows the first company, so the counter covers the rest. Three companies
            // format the indicator string with 2, and one or zero give an empty string.
            if(listaEmpresa.size()>1){
                textoBotaoMais = this.recursos.getString(R.string.texto_indicador_mais,listaEmpresa.size()-1);
        }
        return textoBotaoMais;
    }

    @Override
    public int obterVisibilidadeCampoMais(List<Empresa> listaEmpresa) {
        // This uses the same threshold as obterTextoCampoMais, so the indicator is visible only
        // when it has text. INVISIBLE keeps its layout space.
        if(listaEmpresa.size()>1) {
            return View.VISIBLE;
        }else {
            return View.INVISIBLE;
        }
    }

    @Override
    public String obterPlaceHolderTitulo(int tipoPostagem) {
        return this.recursos.getString(R.string.criacaoPostagem_hint_titulo_comunicado);
    }

    @Override
    public String validarTitulo(String titulo, int tipoPostagem) {
        // Returns the message for an empty title, or null when the title is valid. tipoPostagem is
        // unused, and a null titulo throws.
        if(titulo.isEmpty()){
            return recursos.getString(R.string.criacaoComunicado_validacao_titulo);
        }
        return null;
    }

    @Override
    public String validarDes(String descricao) {
        if(descricao.isEmpty()){
            return recursos.getString(R.string.criacaoComunicado_validacao_desc);
        }
        return null;
    }

    @Override
    public String validarData(String data) {
        if(data.isEmpty()){
            // This message is shown when the date is empty, but ativarBotao with isSemDataValidade
            // set does not require a date.
            return  recursos.getString(R.string.criacaoComunicado_data_vazia);
        }
        return null;
    }

    @Override
    public boolean ativarBotao(String titulo, String descricao, String data, int tipoPostagem) {

        // Every field must be non-empty, the date included; tipoPostagem is unused.
        return !titulo.isEmpty() && !descricao.isEmpty() && !data.isEmpty();


    }

    @Override
    public boolean ativarBotao(String titulo, String descricao, String data, boolean isSemDataValidade, int tipoPostagem) {

        // When isSemDataValidade is true, the date is skipped. Title "a", description "b" and an
        // empty date then give true, but with the flag false the same input gives false.
        return !titulo.isEmpty() && !descricao.isEmpty() && ((isSemDataValidade) || (!isSemDataValidade && !data.isEmpty()));

    }

    @Override
    public int obterTipoPostagem() {
        return TipoPostagem.COMUNICADOS.getTipoPostagem();
    }

    @Override
    public void mostrarFiltragemCampo(CriacaoPostagemActivity activity,List<Empresa> listaEmpresasSelecionadas, int tipoPostagem) {
        Intent intent = new Intent(activity, SelecaoEmpresasComunicadoActivity.class);
        // The cast sends the list as a Serializable extra, so callers must pass an ArrayList or
        // the cast fails.
        intent.putExtra("arg_empresas_selecionadas", (ArrayList) listaEmpresasSelecionadas);
        // The chosen companies return through the activity's result callback under this request
        // code.
        activity.startActivityForResult(intent, CriacaoPostagemActivity.CODIGO_SELECAO_EMPRESAS);
    }

    @Override
    public List<Empresa> obterEmpresasRelacionadas(Context context, Postagem postagem) {
        List<Empresa> listaEmpresas = new ArrayList<>();
        listaEmpresas.add(Armazenamento.obterEmpresa(context));
        Empresa empresa = Armazenamento.obterEmpresa(context);
        //A empresa atual deve se manter sempre primeiro da lista
        if(postagem.getListaEmpresa()!= null){
            for(Empresa empresaPostagem :postagem.getListaEmpresa()){
                // Entries with the current company's id are skipped so it appears once. Stored id
                // 5 and post list [5, 8] give [5, 8], not [5, 5, 8].
                if(empresaPostagem.getIdEmpresa() != empresa.getIdEmpresa() ){
                    listaEmpresas.add(empresaPostagem);
                }
            }
        }
        return listaEmpresas;
    }

    @Override
    public int obterVisibilidadeSeletorData() {
        return View.VISIBLE;
    }

    @Override
    public Integer obterIdContratoCriacao(Context context) {
        // Always null here, whatever the context.
        return null;
    }

    @Override
    public void configurarView() {

    }
}
