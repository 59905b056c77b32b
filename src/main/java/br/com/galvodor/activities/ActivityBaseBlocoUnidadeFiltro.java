/*
 * Base for filter screens that let the user pick a block (segment), a unit (contract) or a person.
 * Each pick launches a picker activity for a result and routes the answer to hook methods that
 * subclasses override. Request code 15 is the unit picker, 18 the block picker, 125 the person
 * list, and KEY_LIMPAR_FILTRO ends the screen. Two CondominioApi calls also report back through
 * hooks: the segment total and the people of a unit. Their server and connection errors become a
 * zero total or an empty list.
 */
package br.com.galvodor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import br.com.galvodor.R;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.DadosPessoa;
import br.com.galvodor.models.Empresa;
import br.com.galvodor.models.Segmento;
import br.com.galvodor.models.TotalRegistros;
import br.com.galvodor.services.CondominioApi;
import br.com.galvodor.services.ListaSelecaoItemSimplesService;
import br.com.galvodor.services.RequestInterceptor;

import java.util.ArrayList;
import java.util.List;

public abstract class ActivityBaseBlocoUnidadeFiltro extends AppCompatActivity{

    /**
     * Request code handled in onActivityResult: a RESULT_OK reply to it finishes this activity.
     */
    public static final int KEY_LIMPAR_FILTRO = 1500;

    /**
     * Passes the given segment to the unit picker under PARAMETRO_SEGMENTO. The reply comes back
     * as request 15.
     */
    protected void selecaoUnidade(Segmento segmento){
        Intent intent = new Intent(this, SelecaoUnidadeReservaActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable("PARAMETRO_SEGMENTO" , segmento);
        intent.putExtras(bundle);
        startActivityForResult(intent, 15);
    }

    protected void selecaoUnidade(){
        Intent intent = new Intent(this, SelecaoUnidadeReservaActivity.class);
        startActivityForResult(intent, 15);
    }

    /**
     * The reply comes back as request 18, with the chosen Segment under PARAMETRO_SEGMENTO.
     */
    protected void selecaoDeBloco(){
        Intent intent = new Intent(this, ActivitySelecaoBloco.class);
        startActivityForResult(intent, 18);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 15: {
                    // A unit reply passes the contract's objeto string to receberUnidade and then
                    // the contract itself to receberContrato. When the extra is missing, neither
                    // hook is called.
                    Contrato contratoSelecionado = data.getParcelableExtra("contratoSelecionado");
                    if (contratoSelecionado != null) {
                        receberUnidade(contratoSelecionado.getObjeto());
                        receberContrato(contratoSelecionado);
                    }
                    break;
                }
                case 18: {
                    // A new block also clears the selected contract, because receberContrato(null)
                    // follows.
                    Segmento segmentoSelecionado = (Segmento) data.getSerializableExtra("PARAMETRO_SEGMENTO");
                    receberBloco(segmentoSelecionado);
                    receberContrato(null);
                    break;
                }
                case 125:{
                    // The person hook runs only when the extra is present and not null.
                    if(data.hasExtra("ITEM_SELECIONADO_EXTRA_KEY")) {
                        DadosPessoa dadosPessoa = data.getParcelableExtra("ITEM_SELECIONADO_EXTRA_KEY");
                        if (dadosPessoa != null) {
                            obterPessoasSelecionada(dadosPessoa);
                        }
                    }
                    break;
                }
                case KEY_LIMPAR_FILTRO:
                    finish();
                    break;
            }
        }else{
            // A non-OK reply from the unit or block picker clears that selection and the contract
            // by passing null. Non-OK replies to other request codes are ignored.
            if(requestCode == 15){
                receberUnidade(null);
                receberContrato(null);
            }
            else if(requestCode == 18 ){
                receberBloco(null);
                receberContrato(null);
            }
        }
    }

    /**
     * An empty list shows a toast instead of the picker. A null list is not treated as empty, so
     * it still opens the ListaSelecaoItemSimplesService intent, whose reply comes back as request
     * 125.
     */
    protected void selecionarPessoa(List<DadosPessoa> dadosPessoas){
        if(dadosPessoas != null && dadosPessoas.isEmpty()){
            Toast.makeText(ActivityBaseBlocoUnidadeFiltro.this, R.string.sem_pessoas_cadastradas_para_a_unidade, Toast.LENGTH_SHORT).show();
        }else {
            startActivityForResult(new ListaSelecaoItemSimplesService(ActivityBaseBlocoUnidadeFiltro.this,
                    R.string.escolha_o_solicitante, dadosPessoas).getIntent(), 125);
        }
    }

    /**
     * Hook for the chosen person. It does nothing by default.
     */
    protected void obterPessoasSelecionada(DadosPessoa dadosPessoa){}

    /**
     * The result arrives in totalDeSegmentos through totalSegmentosInterceptor.
     */
    protected void obterTotalDeSegmentos(Empresa empresa){
        CondominioApi condominioApi = new CondominioApi(this);
        condominioApi.obterTotalRegistrosDeSegmentos(empresa.getIdClienteGroup(), empresa.getIdEmpresa(), totalSegmentosInterceptor());
    }

    /**
     * Requests the people of the contract's unit, including the owner only when the flag asks for
     * it. The list is delivered to pessoasPorUnidade.
     */
    protected void obterPessoasPorUnidade(Contrato contrato, Empresa empresa, boolean ObterProprietarioNaLista){
        CondominioApi condominioApi = new CondominioApi(this);
        condominioApi.listarPessoasUnidade(empresa.getIdClienteGroup(), empresa.getIdEmpresa(), contrato.getIdContrato(), ObterProprietarioNaLista, listarPessoasPorUnidadeInterceptor());
    }

    /**
     * Server errors and connection errors both deliver an empty list, so pessoasPorUnidade gets
     * the same input as a unit with no people.
     */
    private RequestInterceptor listarPessoasPorUnidadeInterceptor(){
      return new RequestInterceptor<List<DadosPessoa>>(this) {

            @Override
            public void onSuccess(List<DadosPessoa> resultado) {
                pessoasPorUnidade(resultado);
            }

            @Override
            public void onErroConexao(String resultado) {
                pessoasPorUnidade(new ArrayList<DadosPessoa>());
            }

            @Override
            public void onError(int resultCode, String resultado) {
                pessoasPorUnidade(new ArrayList<DadosPessoa>());
            }
        };
    }

    //IMPLEMENTAR
    public void pessoasPorUnidade(List<DadosPessoa> dados){}

    //IMPLEMENTAR
    public void receberContrato(Contrato contrato){}

    /**
     * Unlike the people interceptor, its error handlers first run the default RequestInterceptor
     * handling through super. Only then do they report a total of zero.
     */
    protected RequestInterceptor<TotalRegistros> totalSegmentosInterceptor(){
        return new RequestInterceptor<TotalRegistros>(this) {

            @Override
            public void onSuccess(TotalRegistros resultado) {
                totalDeSegmentos(resultado);
            }

            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
                totalDeSegmentos(new TotalRegistros(0));
            }

            @Override
            public void onErroConexao(String erro) {
                super.onErroConexao(erro);
                totalDeSegmentos(new TotalRegistros(0));
            }
        };
    }

    //IMPLEMENTAR
    public abstract void totalDeSegmentos(TotalRegistros dados);

    public abstract void receberBloco(Segmento segmentoSelecionado);

    public abstract void receberUnidade(String objeto);
}
