package br.com.galvodor;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "br.com.galvodor";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "comunidades";
  public static final String VERSION_NAME = "1.9.168";
  public static final String URL_API = "https://app.example/web/api";
  public static final String URL_GROUP_CONSULTAS = "https://app.example/web/api/rest/consultas/";
  public static final String URL_PERGUNTAS_FREQUENTES = "https://app.example/frontend/public/#/{tipoFac}";
  public static final String URL_AWS_COND21_IMAGENS = "https://imagens.example/{{idClienteGroup}}/Mobile/Imagens/";
  public static final String URL_AWS_OCORRENCIAS = "https://encomendas.example/";
  public static final String URL_AWS_COMUNICADOS = "https://comunicados.example/";
  public static final String URL_AWS_ENCOMENDAS = "https://encomendas.example/";
  public static final String URL_AWS_MATERIAIS_EMPRESTIMO = "https://materiais.example/";
  public static final String URL_AWS_ASSEMBLEIA = "https://assembleia.example/";
  public static final String URL_AWS_VOTACAO = "https://votacao.example/";
  public static final String URL_COBRANCA = "https://financeiro.example/financeiro-web/api_cobranca";
  public static final String URL_AWS_PATRIMONIOS = "https://patrimonios.example/";
  public static final String URL_AWS_PET = "https://pet.example/";
  public static final String URL_AWS_PORTARIA = "https://portaria.example/";
  public static final int ID_APLICACAO = 3;
  public static final boolean EH_APLICACAO_NEIGBRS = false;
  public static final int VERSION_CODE = 243;
}
