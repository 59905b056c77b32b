package br.com.galvodor.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;

import androidx.core.content.ContextCompat;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import br.com.galvodor.BuildConfig;
import br.com.galvodor.R;
import br.com.galvodor.enums.FuncionalidadeOperacao;
import br.com.galvodor.enums.SituacaoCobranca;
import br.com.galvodor.enums.TipoPostagem;
import br.com.galvodor.models.Cobranca;
import br.com.galvodor.models.Comentario;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.DadosMinhaConta;
import br.com.galvodor.models.Empresa;
import br.com.galvodor.models.Funcionalidade;
import br.com.galvodor.models.FuncionalidadeEmpresa;
import br.com.galvodor.models.Papel;
import br.com.galvodor.models.Postagem;
import br.com.galvodor.models.Relatorio;
import br.com.galvodor.nomenclutura.NomenclaturaCondominio;
import br.com.galvodor.nomenclutura.NomenclaturaPapeis;
import br.com.galvodor.util.persistencia.FuncionalidadeRepo;

/**
 * Static helpers used across the app: the signed-in user's permissions and profile (read from the
 * stored features and the selected role, company and contract), the ids the requests need,
 * date, number and mask formats, validation, file types and simple dialogs.
 */
public class Util {

    private static final Pattern PADRAO_EMAIL = Pattern.compile("^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}$");
    private static final Pattern PADRAO_TAG_HTML = Pattern.compile("</?[a-zA-Z][a-zA-Z0-9]*(\\s[^<>]*)?/?>");
    private static final Pattern PADRAO_ENTIDADE_HTML = Pattern.compile("&(#\\d+|#x[0-9a-fA-F]+|[a-zA-Z]+);");
    private static final List<String> EXTENSOES_IMAGEM = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic");
    private static final List<String> EXTENSOES_COMUNICADOS = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "pdf",
            "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt", "odt", "ods");
    private static final Map<String, String> MIME_TYPES = new HashMap<>();
    private static final String CODIGO_CLIENTE_PADRAO = "0001";

    static {
        MIME_TYPES.put("jpg", "image/jpeg");
        MIME_TYPES.put("jpeg", "image/jpeg");
        MIME_TYPES.put("png", "image/png");
        MIME_TYPES.put("gif", "image/gif");
        MIME_TYPES.put("bmp", "image/bmp");
        MIME_TYPES.put("webp", "image/webp");
        MIME_TYPES.put("pdf", "application/pdf");
        MIME_TYPES.put("doc", "application/msword");
        MIME_TYPES.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        MIME_TYPES.put("xls", "application/vnd.ms-excel");
        MIME_TYPES.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        MIME_TYPES.put("ppt", "application/vnd.ms-powerpoint");
        MIME_TYPES.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        MIME_TYPES.put("txt", "text/plain");
        MIME_TYPES.put("mp3", "audio/mpeg");
        MIME_TYPES.put("mp4", "video/mp4");
        MIME_TYPES.put("zip", "application/zip");
    }

    private Util() {
    }

    /* ******************************************************************
     * Permissions: a feature (F_*) grants operations (O_*) to the role
     ****************************************************************** */

    /**
     * True when the stored features of the selected role grant the operation on the feature.
     */
    public static boolean usuarioPossuiPermissao(String operacao, String funcionalidade, Context context) {
        return new FuncionalidadeRepo(context).temOperacao(funcionalidade, operacao);
    }

    /**
     * Same check over an already loaded feature list (FuncionalidadeRepo.obterFuncionalidadesFull).
     */
    public static boolean usuarioPossuiPermissao(String operacao, String funcionalidade, List<Funcionalidade> funcionalidades) {
        if (funcionalidades == null) {
            return false;
        }
        for (Funcionalidade f : funcionalidades) {
            if (funcionalidade.equals(f.getCodigoProdutoFuncionalidade())) {
                return f.getOperacoes() != null && f.getOperacoes().contains(operacao);
            }
        }
        return false;
    }

    /**
     * usuarioPossuiPermissao with the feature first and the operation second.
     */
    public static boolean possuiPermissao(String funcionalidade, String operacao, List<Funcionalidade> funcionalidades) {
        return usuarioPossuiPermissao(operacao, funcionalidade, funcionalidades);
    }

    /**
     * True when any of the pairs is granted by the stored features.
     */
    public static boolean possuiPermissoes(Context context, List<? extends FuncionalidadeOperacao> operacoes) {
        if (operacoes == null || operacoes.isEmpty()) {
            return false;
        }
        return new FuncionalidadeRepo(context).temOperacao(new ArrayList<FuncionalidadeOperacao>(operacoes));
    }

    /**
     * True when the role holds the feature, whatever its operations.
     */
    public static boolean usuarioPossuiFuncionalidade(String funcionalidade, List<Funcionalidade> funcionalidades) {
        if (funcionalidades == null) {
            return false;
        }
        for (Funcionalidade f : funcionalidades) {
            if (funcionalidade.equals(f.getCodigoProdutoFuncionalidade())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the company's contracted package includes the feature.
     */
    public static boolean usuarioPossuiFuncionalidadeEmpresa(String funcionalidade, List<FuncionalidadeEmpresa> funcionalidades) {
        if (funcionalidades == null) {
            return false;
        }
        for (FuncionalidadeEmpresa f : funcionalidades) {
            if (funcionalidade.equals(f.getFuncionalidade())) {
                return true;
            }
        }
        return false;
    }

    public static boolean usuarioPossuiPermissaoCriarTipoPostagem(TipoPostagem tipoPostagem, Context context) {
        if (tipoPostagem == null) {
            return false;
        }
        switch (tipoPostagem) {
            case COMUNICADOS:
                return usuarioPossuiPermissao("O_CRIAR_COMUNICADO", "F_COMUNICADO", context);
            case CLASSIFICADOS:
                return usuarioPossuiPermissao("O_CRIAR_POSTAGEM", "F_CLASSIFICADOS", context);
            case ACHADOS_PERDIDOS:
                return usuarioPossuiPermissao("O_CRIAR_POSTAGEM", "F_ACHADOS_PERDIDOS", context);
            case CARONA_FACIL:
                return usuarioPossuiPermissao("O_CRIAR_POSTAGEM", "F_CARONA_FACIL", context);
            case POSTAGEM:
            default:
                return usuarioPossuiPermissao("O_CRIAR_POSTAGEM", "F_REDE_SOCIAL", context);
        }
    }

    public static boolean podeVerEncomendas(List<Funcionalidade> funcionalidades) {
        return usuarioPossuiPermissao("O_VER_ENCOMENDAS", "F_ENCOMENDA", funcionalidades);
    }

    /**
     * The manager's view of every unit's parcels.
     */
    public static boolean podeVerEGerenciarEncomendas(List<Funcionalidade> funcionalidades) {
        return usuarioPossuiPermissao("O_VER_ENCOMENDAS_GER", "F_ENCOMENDA", funcionalidades);
    }

    /**
     * The consumption feature itself: the unit does its own meter reading.
     */
    public static boolean possuiFuncionalidadeConsumo(List<Funcionalidade> funcionalidades) {
        return usuarioPossuiFuncionalidade("F_CONSUMO", funcionalidades);
    }

    public static boolean possuiPermissaoVerConsumo(List<Funcionalidade> funcionalidades) {
        return usuarioPossuiPermissao("O_VER_CONSUMO", "F_CONSUMO", funcionalidades);
    }

    public static boolean possuiPermissaoVerGerenciarConsumo(List<Funcionalidade> funcionalidades) {
        return usuarioPossuiPermissao("O_VER_CONSUMO_GER", "F_CONSUMO", funcionalidades);
    }

    public static boolean possuiPermisaoDeGerenciarPatrimonio(Context context) {
        return usuarioPossuiPermissao("O_GER_PATRIMONIO", "F_PATRIMONIO", context);
    }

    public static boolean podeVerConvidados(Context context) {
        return usuarioPossuiPermissao("O_VER_CONVIDADOS", "F_LISTA_CONVIDADOS", context)
                || podeGerenciarConvidados(context);
    }

    public static boolean podeGerenciarConvidados(Context context) {
        return usuarioPossuiPermissao("O_GER_CONVIDADOS", "F_LISTA_CONVIDADOS", context);
    }

    /**
     * The role sees charges, either its own or the condominium's.
     */
    public static boolean possuiFuncionalidadeFinanceiro(Context context) {
        FuncionalidadeRepo repo = new FuncionalidadeRepo(context);
        return repo.temFuncionalidade("F_VER_COBRANCA") || repo.temFuncionalidade("F_GES_COBRANCA");
    }

    /* ******************************************************************
     * Profile: the selected role's context code (see Papel.getContexto)
     ****************************************************************** */

    public static boolean ehPerfilCondomino(Papel papel) {
        return papel != null && papel.isContextoCondomino();
    }

    public static boolean ehPerfilAdministrador(Papel papel) {
        return papel != null && papel.isContextoAdministrador();
    }

    public static boolean ehPerfilAdministradorMaster(Papel papel) {
        return papel != null && papel.getIdPapel() == NomenclaturaPapeis.PAPEL_ADMINISTRADOR_MASTER.getIdPapel();
    }

    /**
     * In customer service the requester is the profile that cannot answer requests.
     */
    public static boolean ehPerfilSolicitante(Context context) {
        return !usuarioPossuiPermissao("O_RESPONDER_SOLICITACAO_ATENDIMENTO", "F_ATENDIMENTO", context);
    }

    /**
     * An administrator edits anything; another role only what its own role created.
     */
    public static boolean temPermissaoEditar(Context context, Integer idPapelCriacao) {
        Papel papel = Armazenamento.obterPapel(context);
        if (papel == null) {
            return false;
        }
        return ehPerfilAdministrador(papel) || ehPerfilAdministradorMaster(papel)
                || (idPapelCriacao != null && papel.getIdPapel() == idPapelCriacao);
    }

    /**
     * The author edits and removes a post or comment; the administration and the
     * representatives (such as the manager) remove any.
     */
    public static boolean possuiPermissaoEditarExcluir(Context context, int idPapelCriacao, int idUsuarioCriacao) {
        Integer idUsuario = obterIdUsuario(context);
        if (idUsuario != null && idUsuario == idUsuarioCriacao) {
            return true;
        }
        Papel papel = Armazenamento.obterPapel(context);
        return papel != null && (papel.isContextoAdministrador() || papel.isContextoRepresentante()
                || ehPerfilAdministradorMaster(papel));
    }

    /**
     * Display name of a role id.
     */
    public static String retornaDescricaoPapel(Resources recursos, int idPapel) {
        return recursos.getString(NomenclaturaPapeis.valueOf(idPapel).getNomePapel());
    }

    /**
     * Names of the roles allowed to see a document, from its comma separated role ids.
     */
    public static String retornaPerfisCustomizados(Activity activity, String papeis) {
        if (papeis == null || papeis.trim().isEmpty()) {
            return "";
        }
        StringBuilder nomes = new StringBuilder();
        for (String id : papeis.split("[,;]")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            try {
                String nome = retornaDescricaoPapel(activity.getResources(), Integer.parseInt(id.trim()));
                nomes.append(nomes.length() > 0 ? ", " : "").append(nome);
            } catch (NumberFormatException e) {
                nomes.append(nomes.length() > 0 ? ", " : "").append(id.trim());
            }
        }
        return nomes.toString();
    }

    /* ******************************************************************
     * Stored selection: company, contract, user
     ****************************************************************** */

    /**
     * The selected company, or the company of the selected contract.
     */
    public static Empresa obterEmpresa(Context context) {
        Empresa empresa = Armazenamento.obterEmpresa(context);
        if (empresa == null) {
            Contrato contrato = Armazenamento.obterContrato(context);
            if (contrato != null) {
                empresa = contrato.getEmpresa();
            }
        }
        return empresa;
    }

    public static Empresa getEmpresa(Context context) {
        return obterEmpresa(context);
    }

    public static Contrato obterContrato(Context context) {
        return Armazenamento.obterContrato(context);
    }

    /**
     * -1 when no company is selected.
     */
    public static int getIdEmpresa(Context context) {
        Empresa empresa = obterEmpresa(context);
        return empresa != null ? empresa.getIdEmpresa() : -1;
    }

    /**
     * -1 when no company is selected.
     */
    public static int getIdClienteGroup(Context context) {
        Empresa empresa = obterEmpresa(context);
        return empresa != null ? empresa.getIdClienteGroup() : -1;
    }

    public static int obterIdClienteGroup(Context context) {
        return getIdClienteGroup(context);
    }

    /**
     * -1 when no contract is selected.
     */
    public static int getIdContrato(Context context) {
        Contrato contrato = Armazenamento.obterContrato(context);
        return contrato != null ? contrato.getIdContrato() : -1;
    }

    /**
     * The resident's contract (unit) id, -1 when none is selected.
     */
    public static int obterIdContratoCondomino(Context context) {
        return getIdContrato(context);
    }

    public static int obterIdPessoa(Context context) {
        return Armazenamento.obterIdPessoa(context);
    }

    /**
     * The signed-in user's id, null before Minha Conta is loaded.
     */
    public static Integer obterIdUsuario(Context context) {
        DadosMinhaConta dados = Armazenamento.obterDadosMinhaConta(context);
        return dados != null ? dados.getIdUsuario() : null;
    }

    /**
     * Condominium or association naming of the selected company; null without a company.
     */
    public static NomenclaturaCondominio obterTipoNomenclatura(Context context) {
        Empresa empresa = obterEmpresa(context);
        return empresa != null ? empresa.getTipoNomeclaturaEmpresa() : null;
    }

    /**
     * A white-label build has its own client code; the standard app uses 0001.
     */
    public static boolean appPersonalizado(Resources recursos, Activity activity) {
        return !CODIGO_CLIENTE_PADRAO.equals(recursos.getString(R.string.client_code));
    }

    public static String getVersionName(Context context) {
        return BuildConfig.VERSION_NAME;
    }

    /**
     * Sent in the Application-Agent header: platform, app version and Android version.
     */
    public static String obterApplicationAgent(Context context) {
        return "Android;" + BuildConfig.APPLICATION_ID + ";" + BuildConfig.VERSION_NAME + ";" + Build.VERSION.RELEASE;
    }

    /**
     * Back to the app's start (which leads to sign-in) in a fresh task.
     */
    public static void abrirIntentLogin(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
    }

    /* ******************************************************************
     * Language, locale and time zone
     ****************************************************************** */

    public static Locale obterLinguaDispositivoSistema(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale != null ? locale : Locale.getDefault();
    }

    /**
     * The device language as the server expects it, such as "pt-br" or "es-mx".
     */
    public static String obterLinguaDispositivo(Context context) {
        Locale locale = obterLinguaDispositivoSistema(context);
        String lingua = locale.getLanguage().toLowerCase(Locale.ROOT);
        return locale.getCountry().isEmpty() ? lingua : lingua + "-" + locale.getCountry().toLowerCase(Locale.ROOT);
    }

    /**
     * Locale of the company's country (ISO code); Brazil when unknown.
     */
    public static Locale obterLocaleEmpresa(String codigoPais) {
        if (codigoPais == null || codigoPais.isEmpty()) {
            return new Locale("pt", "BR");
        }
        switch (codigoPais.toUpperCase(Locale.ROOT)) {
            case "US":
            case "CA":
            case "GI":
                return new Locale("en", codigoPais.toUpperCase(Locale.ROOT));
            case "PE":
            case "MX":
            case "CO":
            case "CL":
            case "AR":
            case "CR":
                return new Locale("es", codigoPais.toUpperCase(Locale.ROOT));
            case "BR":
            default:
                return new Locale("pt", "BR");
        }
    }

    public static Locale obterLocaleEmpresa(Context context) {
        Empresa empresa = obterEmpresa(context);
        return obterLocaleEmpresa(empresa != null ? empresa.getCodigoPais() : null);
    }

    /**
     * The company's zone; the device's when no company is selected or its zone is unknown.
     */
    public static DateTimeZone obterTimeZone(Context context) {
        Empresa empresa = obterEmpresa(context);
        return obterTimeZone(empresa != null ? empresa.getTimeZone() : null, context);
    }

    public static DateTimeZone obterTimeZone(String timeZone, Context context) {
        if (timeZone != null && !timeZone.isEmpty()) {
            try {
                return DateTimeZone.forID(timeZone);
            } catch (IllegalArgumentException e) {
                // zona desconhecida: usa a do aparelho
            }
        }
        return DateTimeZone.getDefault();
    }

    /* ******************************************************************
     * Dates
     ****************************************************************** */

    /**
     * The date in the zone (the device's when null) with the pattern, in the device's language.
     * An empty text for a null date.
     */
    public static String dataParaString(Context context, Date data, DateTimeZone timeZone, String formato) {
        if (data == null) {
            return "";
        }
        DateTimeZone zona = timeZone != null ? timeZone : DateTimeZone.getDefault();
        return DateTimeFormat.forPattern(formato).withZone(zona).withLocale(obterLinguaDispositivoSistema(context)).print(data.getTime());
    }

    public static String horaParaString(Context context, Date data, DateTimeZone timeZone, String formato) {
        return dataParaString(context, data, timeZone, formato);
    }

    /**
     * Short month and year, such as "dez/2026", at UTC offset zero (reference months are sent
     * as midnight UTC).
     */
    public static String dataParaStringMes3LetrasEAno(Context context, Date data) {
        return dataParaString(context, data, DateTimeZone.UTC, context.getString(R.string.util_formato_mes_3letras_ano));
    }

    /**
     * Day, month and year of a date picked on the device (device zone); empty for none.
     */
    public static String dataFormatadaString(Context context, Long data) {
        if (data == null || data == 0) {
            return "";
        }
        return dataParaString(context, new Date(data), DateTimeZone.getDefault(), context.getString(R.string.util_formato_data));
    }

    public static String dataFormatadaDefaultTimeZone(Context context, long data) {
        return dataFormatadaString(context, data);
    }

    public static String apenasDataFormatada(Context context, long data) {
        return dataFormatadaString(context, data);
    }

    /**
     * Date and time in the company's zone; empty for none.
     */
    public static String dataFormatada(Context context, Long data) {
        if (data == null || data == 0) {
            return "";
        }
        return dataParaString(context, new Date(data), obterTimeZone(context), context.getString(R.string.util_formato_data_hora));
    }

    /**
     * Day, month and year in the company's zone.
     */
    public static String dataFormatadaDiaMesAno(Context context, long data) {
        return dataParaString(context, new Date(data), obterTimeZone(context), context.getString(R.string.util_formato_data));
    }

    /**
     * Month number and year, such as "03/2026", in the company's zone.
     */
    public static String dataFormatadaNumeroDoMesAno(Context context, long data) {
        return dataParaString(context, new Date(data), obterTimeZone(context), context.getString(R.string.util_formato_mes_ano));
    }

    /**
     * Month name and year in the company's zone: the key grouping requests by month.
     */
    public static String retornarMesAno(Context context, Date data) {
        return dataParaString(context, data, obterTimeZone(context), context.getString(R.string.util_formato_mes_extenso_ano));
    }

    /**
     * The day, month and year format of the text fields.
     */
    public static DateFormat dateFormat(Context context) {
        return new SimpleDateFormat(context.getString(R.string.util_formato_data), obterLinguaDispositivoSistema(context));
    }

    /**
     * True when the first date falls on a day before the second's.
     */
    public static boolean data1MenorQueData2(DateTime data1, DateTime data2) {
        return data1.toLocalDate().isBefore(data2.withZone(data1.getZone()).toLocalDate());
    }

    /**
     * How long ago the post was made: now, minutes, hours, yesterday, or its date and time.
     */
    public static String obterMomentoPostagem(Date data, DateTimeZone timeZone, Resources recursos) {
        if (data == null) {
            return "";
        }
        DateTimeZone zona = timeZone != null ? timeZone : DateTimeZone.getDefault();
        long minutos = TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - data.getTime());
        if (minutos < 1) {
            return recursos.getString(R.string.util_momento_agora);
        }
        if (minutos < 60) {
            return recursos.getString(R.string.util_momento_minutos, (int) minutos);
        }
        if (minutos < 24 * 60) {
            return recursos.getString(R.string.util_momento_horas, (int) (minutos / 60));
        }
        DateTime momento = new DateTime(data, zona);
        String hora = DateTimeFormat.forPattern(recursos.getString(R.string.formato_hora)).print(momento);
        if (momento.toLocalDate().equals(DateTime.now(zona).toLocalDate().minusDays(1))) {
            return recursos.getString(R.string.util_momento_ontem, hora);
        }
        return DateTimeFormat.forPattern(recursos.getString(R.string.util_formato_data_hora)).print(momento);
    }

    /**
     * Milliseconds since midnight as "HH:mm".
     */
    public static String milisParaHoraMinutos(long milis, Context context) {
        return LocalTime.fromMillisOfDay(milis).toString("HH:mm");
    }

    /**
     * Hours and minutes as milliseconds since midnight.
     */
    public static long converteTempoIntEmLong(int horas, int minutos) {
        return TimeUnit.HOURS.toMillis(horas) + TimeUnit.MINUTES.toMillis(minutos);
    }

    /**
     * Weekday name, 0 for Sunday to 6 for Saturday, in the device's language.
     */
    public static String obterDiaDaSemana(Context context, int diaDaSemana) {
        String[] dias = new DateFormatSymbols(obterLinguaDispositivoSistema(context)).getWeekdays();
        String nome = dias[(diaDaSemana % 7) + 1];
        return nome.isEmpty() ? nome : nome.substring(0, 1).toUpperCase() + nome.substring(1);
    }

    /**
     * A duration in minutes as text, such as "1 hora e 30 minutos".
     */
    public static String obterTextoHorarioMinutos(Context context, Integer minutosTotais) {
        int total = minutosTotais != null ? minutosTotais : 0;
        int horas = total / 60;
        int minutos = total % 60;
        Resources recursos = context.getResources();
        String textoHoras = recursos.getQuantityString(R.plurals.util_horas, horas, horas);
        String textoMinutos = recursos.getQuantityString(R.plurals.util_minutos, minutos, minutos);
        if (horas == 0) {
            return textoMinutos;
        }
        if (minutos == 0) {
            return textoHoras;
        }
        return recursos.getString(R.string.util_horas_e_minutos, textoHoras, textoMinutos);
    }

    public static String obterTextoDias(Context context, long dias) {
        return context.getResources().getQuantityString(R.plurals.util_dias, (int) dias, (int) dias);
    }

    /**
     * An entry report is active while it has no exit date or its exit is still ahead.
     */
    public static boolean checarDataSaidaRelatorio(Relatorio relatorio) {
        return relatorio.getEndDate() == 0 || relatorio.getEndDate() > System.currentTimeMillis();
    }

    /**
     * An open charge past its due date shows as not paid.
     */
    public static SituacaoCobranca verificaSituacaoCobranca(Cobranca cobranca, Context context) {
        SituacaoCobranca situacao = cobranca.getSituacao();
        if (situacao == null) {
            return SituacaoCobranca.COBRANCAS_INDISPONIVEL;
        }
        if (situacao == SituacaoCobranca.COBRANCAS_A_VENCER && cobranca.isEstaVencida()) {
            return SituacaoCobranca.COBRANCAS_NAO_COMPENSADA;
        }
        return situacao;
    }

    /* ******************************************************************
     * Numbers, masks and texts
     ****************************************************************** */

    /**
     * A money value in the locale's currency format, such as "R$ 1.234,50".
     */
    public static String numeroParaString(BigDecimal valor, Locale locale) {
        if (valor == null) {
            valor = BigDecimal.ZERO;
        }
        return NumberFormat.getCurrencyInstance(locale != null ? locale : new Locale("pt", "BR")).format(valor);
    }

    /**
     * Fills the mask with the value's letters and digits: '#' takes the next digit, '?' the next
     * letter, other mask characters are copied while value remains. Extra characters are dropped.
     */
    public static String setMask(String valor, String mascara) {
        if (valor == null) {
            return "";
        }
        String limpo = valor.replaceAll("[^A-Za-z0-9]", "");
        StringBuilder resultado = new StringBuilder();
        int i = 0;
        for (char m : mascara.toCharArray()) {
            if (i >= limpo.length()) {
                break;
            }
            if (m == '#' || m == '?') {
                resultado.append(limpo.charAt(i++));
            } else {
                resultado.append(m);
            }
        }
        return resultado.toString();
    }

    /**
     * A phone number with the mask of the company's country; in Brazil a mobile (11 digits) or a
     * landline (10).
     */
    public static String mascaraCelular(Context context, String telefone) {
        if (telefone == null || telefone.trim().isEmpty()) {
            return "";
        }
        String digitos = telefone.replaceAll("\\D", "");
        Empresa empresa = obterEmpresa(context);
        String pais = empresa != null && empresa.getCodigoPais() != null ? empresa.getCodigoPais().toUpperCase(Locale.ROOT) : "BR";
        int mascara;
        switch (pais) {
            case "US":
            case "GI":
            case "CA":
            case "CR":
                mascara = R.string.formato_fone_us;
                break;
            case "PE":
                mascara = R.string.formato_fone_peru;
                break;
            case "MX":
                mascara = R.string.formato_fone_br_fixo;
                break;
            default:
                mascara = digitos.length() > 10 ? R.string.formato_fone_br_cel : R.string.formato_fone_br_fixo;
                break;
        }
        return setMask(digitos, context.getString(mascara));
    }

    /**
     * Block and unit, such as "Bloco A / Apto 101", or the unit alone when it has no block.
     */
    public static String retornaBlocoUnidade(String formatoBlocoUnidade, String formatoUnidade, String unidade, String bloco) {
        if (bloco == null || bloco.trim().isEmpty()) {
            return String.format(formatoUnidade, unidade != null ? unidade : "");
        }
        return String.format(formatoBlocoUnidade, bloco, unidade != null ? unidade : "");
    }

    /**
     * The condominium's name followed by the block and unit, or the name alone without a unit.
     */
    public static String getNomeCondominioBloco(String formatoDois, String formatoUm, String nomeCondominio, String unidade, String bloco) {
        String nome = nomeCondominio != null ? nomeCondominio : "";
        StringBuilder blocoUnidade = new StringBuilder();
        if (bloco != null && !bloco.trim().isEmpty()) {
            blocoUnidade.append(bloco.trim());
        }
        if (unidade != null && !unidade.trim().isEmpty()) {
            blocoUnidade.append(blocoUnidade.length() > 0 ? " " : "").append(unidade.trim());
        }
        if (blocoUnidade.length() == 0) {
            return String.format(formatoUm, nome);
        }
        return String.format(formatoDois, nome, blocoUnidade);
    }

    /**
     * "-" for an empty value.
     */
    public static String getStringValue(String valor) {
        return valor == null || valor.trim().isEmpty() ? "-" : valor;
    }

    /**
     * The trimmed text, or "-" when empty.
     */
    public static String stringBuilder(String valor) {
        return valor == null || valor.trim().isEmpty() ? "-" : valor.trim();
    }

    /**
     * True when the text holds HTML tags. With comEntidades, entities such as "&amp;" count too:
     * callers that then turn the text into plain text with Jsoup pass true.
     */
    public static boolean hasHTML(String texto, boolean comEntidades) {
        if (texto == null) {
            return false;
        }
        return PADRAO_TAG_HTML.matcher(texto).find() || (comEntidades && PADRAO_ENTIDADE_HTML.matcher(texto).find());
    }

    public static boolean ehEmailValido(String email) {
        return email != null && PADRAO_EMAIL.matcher(email.trim()).matches();
    }

    /**
     * A valid CPF, with or without its punctuation.
     */
    public static boolean checkCPF(String cpf) {
        return cpf != null && cpf.replaceAll("\\D", "").length() == 11 && ValidarDocumento.check(cpf);
    }

    /**
     * 10 or 11 digits (area code and number), with any punctuation, not all equal.
     */
    public static boolean telefoneValido(String telefone) {
        if (telefone == null) {
            return false;
        }
        String digitos = telefone.replaceAll("\\D", "");
        return (digitos.length() == 10 || digitos.length() == 11) && !digitos.matches("(\\d)\\1*");
    }

    /**
     * State (UF) codes of the company's country, from the array estados_<country code> (as
     * InformacoesDaContaActivity reads them); Brazil's when the country has none.
     */
    public static List<String> obterEstadosPaisEmpresa(Context context) {
        Empresa empresa = obterEmpresa(context);
        String pais = empresa != null && empresa.getCodigoPais() != null ? empresa.getCodigoPais().toUpperCase(Locale.ROOT) : "BR";
        int estados = context.getResources().getIdentifier("estados_" + pais, "array", context.getPackageName());
        return Arrays.asList(context.getResources().getStringArray(estados != 0 ? estados : R.array.estados_BR));
    }

    public static int obterValorDp(int dp, Resources recursos) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, recursos.getDisplayMetrics());
    }

    /**
     * A file size in B, KB, MB or GB with one decimal.
     */
    public static String tamanhoArquivo(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] unidades = {"KB", "MB", "GB", "TB"};
        double tamanho = bytes;
        int unidade = -1;
        while (tamanho >= 1024 && unidade < unidades.length - 1) {
            tamanho /= 1024;
            unidade++;
        }
        return String.format(Locale.getDefault(), "%.1f %s", tamanho, unidades[unidade]);
    }

    /* ******************************************************************
     * Files
     ****************************************************************** */

    /**
     * The extension of a file name, path or URL; the text itself when it has no dot.
     */
    private static String extensao(String nome) {
        String texto = nome.trim().toLowerCase(Locale.ROOT);
        int barra = texto.lastIndexOf('/');
        int ponto = texto.lastIndexOf('.');
        if (ponto >= 0 && ponto > barra) {
            return texto.substring(ponto + 1);
        }
        return barra >= 0 ? texto.substring(barra + 1) : texto;
    }

    /**
     * True for an image, given its extension, file name, URL or MIME type.
     */
    public static boolean arquivoEhImagem(String arquivo) {
        if (arquivo == null) {
            return false;
        }
        if (arquivo.trim().toLowerCase(Locale.ROOT).startsWith("image/")) {
            return true;
        }
        return EXTENSOES_IMAGEM.contains(extensao(arquivo));
    }

    public static boolean extensaoValidaComunicados(String extensao) {
        return extensao != null && EXTENSOES_COMUNICADOS.contains(extensao(extensao));
    }

    /**
     * MIME type of a file name or extension; null when unknown.
     */
    public static String getMimeType(String arquivo) {
        if (arquivo == null) {
            return null;
        }
        String extensao = extensao(arquivo);
        String mimeType = MIME_TYPES.get(extensao);
        return mimeType != null ? mimeType : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extensao);
    }

    /**
     * The icon of a document type: image, PDF, text, spreadsheet or any other file.
     */
    public static Drawable retornaImagemDocumento(Context context, String arquivo) {
        int icone = R.drawable.util_ic_documento;
        if (arquivo != null) {
            String extensao = extensao(arquivo);
            if (arquivoEhImagem(extensao)) {
                icone = R.drawable.util_ic_documento_imagem;
            } else if (extensao.equals("pdf")) {
                icone = R.drawable.util_ic_documento_pdf;
            } else if (Arrays.asList("doc", "docx", "txt", "odt", "rtf").contains(extensao)) {
                icone = R.drawable.util_ic_documento_texto;
            } else if (Arrays.asList("xls", "xlsx", "ods", "csv").contains(extensao)) {
                icone = R.drawable.util_ic_documento_planilha;
            }
        }
        return ContextCompat.getDrawable(context, icone);
    }

    /* ******************************************************************
     * Colors
     ****************************************************************** */

    /**
     * The author's color: each user id keeps the same color of the palette.
     */
    public static int retornaCorPostagem(Context context, Postagem postagem, Comentario comentario) {
        int idUsuario = comentario != null ? comentario.getIdUsuarioCriacao() : postagem.getIdUsuarioCriacao();
        return ContextCompat.getColor(context, ColorManager.getColor(Math.abs(idUsuario) % ColorManager.coresArray.length));
    }

    public static int corRandomica(Context context) {
        return ContextCompat.getColor(context, ColorManager.getColor(new Random().nextInt(ColorManager.coresArray.length)));
    }

    /* ******************************************************************
     * Keyboard and dialogs
     ****************************************************************** */

    public static void esconderTeclado(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * A message with an OK button.
     */
    public static AlertDialog criarAlertaOk(Context context, String mensagem) {
        return new AlertDialog.Builder(context)
                .setMessage(mensagem)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * A question: the confirm button runs the listener, the other one closes.
     */
    public static AlertDialog criarAlertaOkCallback(Context context, String titulo, String mensagem, int confirmar, int cancelar,
                                                    DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle(titulo)
                .setMessage(mensagem)
                .setPositiveButton(confirmar, listener)
                .setNegativeButton(cancelar, null)
                .show();
    }

    public static AlertDialog criarAlertaOkCallback(Context context, String titulo, int confirmar, int cancelar,
                                                    DialogInterface.OnClickListener listener) {
        return criarAlertaOkCallback(context, titulo, null, confirmar, cancelar, listener);
    }

    public static AlertDialog criarAlertaOkCallback(Context context, int titulo, int mensagem, int confirmar, int cancelar,
                                                    DialogInterface.OnClickListener listener) {
        return criarAlertaOkCallback(context, context.getString(titulo), context.getString(mensagem), confirmar, cancelar, listener);
    }

    /**
     * Title (optional) and message with an OK button.
     */
    public static AlertDialog exibirAlerta(String titulo, String mensagem, Context context) {
        return new AlertDialog.Builder(context)
                .setTitle(titulo)
                .setMessage(mensagem)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    public static AlertDialog exibirAlerta(int titulo, int mensagem, Context context) {
        return exibirAlerta(context.getString(titulo), context.getString(mensagem), context);
    }

    /**
     * As exibirAlerta, with a second button that writes to the ombudsman.
     */
    public static AlertDialog exibirAlertaOvidoria(String titulo, String mensagem, final Activity activity) {
        return new AlertDialog.Builder(activity)
                .setTitle(titulo)
                .setMessage(mensagem)
                .setPositiveButton(R.string.ok, null)
                .setNeutralButton(R.string.util_falar_com_ouvidoria, (dialog, which) -> OuvidoriaEmailUtil.ouvidoriaEmailUtil(activity))
                .show();
    }
}
