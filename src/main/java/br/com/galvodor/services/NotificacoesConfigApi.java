/*
 * Reads and saves a person's notification settings on one REST path under the user's own account,
 * built from the person id. Saving merges the full settings list with the edited entries, so an
 * edited entry replaces the original with the same name, and posts the merged list as a Gson JSON
 * body.
 */
package br.com.galvodor.services;

import android.content.Context;

import br.com.galvodor.models.NotificacoesConfig;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class NotificacoesConfigApi extends Api {
    private String url = "https://api.service.example/web/api/rest";

    public NotificacoesConfigApi(Context context) {
        super(context);
    }

    public void getNotificationData(int pessoaIdentificador, RequestInterceptor callback) {
        getRequest(url + "/usuarios/minhaConta/pessoas/" + pessoaIdentificador + "/configuracao/notificacoes", callback);
    }

    public void setNotificationData(int pessoaId, List<NotificacoesConfig> configList, List<NotificacoesConfig> changedConfigList, RequestInterceptor callback) {
        postRequest(url + "/usuarios/minhaConta/pessoas/" + pessoaId + "/configuracao/notificacoes", new Gson().toJson(configPostRequest(configList, changedConfigList)), callback);
    }

    /**
     * Removes from configList each entry whose name matches a changed entry. This mutates the
     * caller's list, and the loop iterates a copy so the removal does not break it. It then
     * returns the kept entries followed by the changed ones. Example: [A,B,C] with changed [B']
     * gives [A,C,B'].
     */
    private List<NotificacoesConfig> configPostRequest(List<NotificacoesConfig> configList, List<NotificacoesConfig> changedConfigList) {
        List<NotificacoesConfig> tempList = new ArrayList<>(configList);

        for (NotificacoesConfig tempConfig : tempList)
            for (NotificacoesConfig changedTempConfig : changedConfigList)
                if (tempConfig.getName().equals(changedTempConfig.getName()))
                    configList.remove(tempConfig);

        tempList.clear();
        tempList.addAll(configList);
        tempList.addAll(changedConfigList);
        return tempList;
    }
}
