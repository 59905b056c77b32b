/*
 * Fetches the account data through MinhaContaController and turns it into a display name for a
 * GCUserMeetingResponse. request() starts the lookup with this object as the receiver, and
 * receberDadosMinhaConta then hands either the name or an error back to the same response object.
 */
package br.com.galvodor.services;

import br.com.galvodor.controllers.MinhaContaController;
import br.com.galvodor.models.DadosContaUsuario;
import br.com.galvodor.models.DadosMinhaConta;
import br.com.galvodor.util.MinhaContaUtil;

import com.solvatix.consultas.data.response.GCUserMeetingResponse;

public class GroupConsultasUserNameService extends MinhaContaUtil {

  private final GCUserMeetingResponse userMeetingResponse;

  public GroupConsultasUserNameService(GCUserMeetingResponse userMeetingResponse) {
    this.userMeetingResponse = userMeetingResponse;
  }

  @Override
  public void receberDadosMinhaConta(DadosMinhaConta dados) {
    if (dados != null) {
      DadosContaUsuario dadosContaUsuario = dados.getDadosContaUsuario();
      // First and last name are joined by one space, so Ana and Souza give "Ana Souza".
      userMeetingResponse.displayUserName(dadosContaUsuario.getNome() + " " + dadosContaUsuario.getSobrenome());
    } else {
      userMeetingResponse.onRequestUserNameError();
    }
  }

  public void request() {
    new MinhaContaController().obterDadosMinhaConta(userMeetingResponse.activity(), this);
  }

}
