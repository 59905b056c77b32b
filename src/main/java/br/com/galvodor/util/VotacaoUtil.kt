/*
 * Decides from a questionnaire's voting status, its start or release moment and the participant's
 * own vote status whether voting is closed, open or available, and checks answers against each
 * question's type and selection limits. Three of the four availability checks combine the small
 * status predicates: PUBLICADO and already started. A participant vote that is already published
 * then blocks voting unless podeEditarVoto is true. Completeness pairs each question with its
 * answer by guidQuestao and applies strict rules only when the participant's vote status is
 * PUBLICADO. It also builds the cancellation dialog and error text from Android resources.
 */
package br.com.galvodor.util

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import br.com.galvodor.R
import br.com.galvodor.enums.StatusAssembleia
import br.com.galvodor.enums.StatusVotacao
import br.com.galvodor.enums.StatusVotoParticipante
import br.com.galvodor.enums.TipoQuestao
import br.com.galvodor.models.Assembleia
import br.com.galvodor.models.Questao
import br.com.galvodor.models.Questionario
import br.com.galvodor.models.RespostaQuestao
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object VotacaoUtil {

    /**
     * True for FINALIZADO; a CANCELADO questionnaire gives false, since it is ended but not
     * PUBLICADO.
     */
    @JvmStatic
    fun votacaoFechada(
        enquete: Questionario
    ) = when {
        enqueteFinalizada(enquete) -> true
        votacaoEncerrada(enquete) && enquetePublicada(enquete) -> true
        else -> false
    }

    @JvmStatic
    fun votacaoAberta(enquete: Questionario): Boolean {
        // The checks short-circuit left to right, so votacaoIniciada and its non-null date
        // assertions run only for a published questionnaire that has not ended.
        return enquetePublicada(enquete) && !votacaoEncerrada(enquete) && votacaoIniciada(enquete)
    }

    @JvmStatic
    fun votacaoDisponivel(enquete: Questionario): Boolean {
        // A failed check returns before respostaPublicada is read, so podeEditarVoto is only
        // dereferenced for started, published questionnaires.
        if (!enquetePublicada(enquete) || !votacaoIniciada(enquete) || votacaoEncerrada(enquete)) {
            return false
        }

        // When the participant's vote is published, podeEditarVoto must be non-null, or the !!
        // throws.
        if (respostaPublicada(enquete) && !enquete.podeEditarVoto!!) {
            return false
        }

        return votacaoIniciada(enquete)
    }

    /**
     * Has no ended check, but FINALIZADO and CANCELADO questionnaires still fail here because
     * their status is not PUBLICADO.
     */
    @JvmStatic
    fun votacaoAssembleiaDisponivel(enquete: Questionario): Boolean {
        if (!enquetePublicada(enquete) || !votacaoIniciada(enquete)) {
            return false
        }

        if (respostaPublicada(enquete) && !enquete.podeEditarVoto!!) {
            return false
        }

        return votacaoIniciada(enquete)
    }

    @JvmStatic
    fun votacaoAssembleiaDisponivel(assembleia: Assembleia, questionario: Questionario): Boolean {
        // Uses the assembly being ABERTA in place of the start timestamps, so no date is read and
        // dataInicio may be null.
        if (StatusAssembleia.ABERTA == assembleia.status && questionario.statusVotacao == StatusVotacao.PUBLICADO) {
            if (respostaPublicada(questionario) && !questionario.podeEditarVoto!!) {
                return false
            }
            return true
        }

        return false
    }

    @JvmStatic
    fun respostaPublicada(enquete: Questionario): Boolean {
        // A questionnaire with no participant vote counts as not published.
        return enquete.votoParticipante != null && enquete.votoParticipante!!.status == StatusVotoParticipante.PUBLICADO
    }

    @JvmStatic
    fun enqueteRascunho(enquete: Questionario): Boolean {
        return enquete.statusVotacao == StatusVotacao.RASCUNHO
    }

    @JvmStatic
    fun enquetePublicada(enquete: Questionario): Boolean {
        return enquete.statusVotacao == StatusVotacao.PUBLICADO
    }

    @JvmStatic
    fun enqueteFinalizada(enquete: Questionario): Boolean {
        return enquete.statusVotacao == StatusVotacao.FINALIZADO
    }

    @JvmStatic
    fun enqueteCancelada(enquete: Questionario): Boolean {
        return enquete.statusVotacao == StatusVotacao.CANCELADO
    }

    /**
     * dataInicio must be non-null when dataLiberacao is null. The equality branch makes the exact
     * start millisecond count as started. When dataLiberacao is set, dataInicio is ignored even if
     * it is later.
     */
    @JvmStatic
    fun votacaoIniciada(enquete: Questionario): Boolean {
        // The release date takes precedence over the start date when present
        return when {
            enquete.dataLiberacao == null -> {
                Date().after(Date(enquete.dataInicio!!)) || Date() == Date(enquete.dataInicio!!)
            }
            else -> Date().after(Date(enquete.dataLiberacao!!)) || Date() == Date(enquete.dataLiberacao!!)
        }
    }

    @JvmStatic
    fun votacaoEncerrada(enquete: Questionario): Boolean {
        // Ended means finished or cancelled, whatever the dates say.
        return enquete.statusVotacao == StatusVotacao.FINALIZADO || enquete.statusVotacao == StatusVotacao.CANCELADO
    }

    @JvmStatic
    fun votacaoMotivoCancelamentoDialog(context: Context, questionario: Questionario) {
        // Inflated with no parent because the builder's view becomes the dialog content.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.dialog_justificativa_cancelamento_votacao, null, false)

        val dialog = AlertDialog.Builder(context)
            .setView(view)
            .create()

        view.findViewById<View>(R.id.buttonFechar).setOnClickListener { dialog.dismiss() }

        // dataCancelamento must be non-null. The pattern comes from a string resource and is
        // formatted in the device's default locale.
        val dataFormatada =
            SimpleDateFormat(
                context.getString(R.string.atendimento_data_solicitacao_formato),
                Locale.getDefault()
            ).format(Date(questionario.dataCancelamento!!))

        view.findViewById<TextView>(R.id.textData).text = dataFormatada
        view.findViewById<TextView>(R.id.textJustificativa).text = questionario.justificativaCancelamento

        dialog.show()
    }

    @JvmStatic
    fun mensagemDeErroParaQuestao(questao: Questao, respostaQuestao: RespostaQuestao?, context: Context): String {
        // Only MULTIPLA questions get a limit-specific message; every other type gets the generic
        // required text.
        if (questao.tipoQuestao == TipoQuestao.MULTIPLA) {
            val minimo = questao.minimoAlternativasSelecionaveis
            val maximo = questao.maximoAlternativasSelecionaveis
            // If an answer exists and either no minimum is set or the minimum is met, the problem
            // is not the count, so the generic text is returned. Example: minimum 2, maximum 4 and
            // one selection skips this branch and yields the range message with 2 and 4.
            if (respostaQuestao != null
                && (minimo == null
                        || respostaQuestao.guidAlternativas == null
                        || respostaQuestao.guidAlternativas!!.size >= minimo)
            ) {
                return context.getString(R.string.votacao_questao_obrigatoria)
            }

            if (minimo != null && maximo != null) {
                return context.getString(R.string.votacao_questao_max_min_alternativa, minimo, maximo)
            } else if (minimo != null) {
                return context.getString(R.string.votacao_questao_min_alternativa, minimo)
            } else if (maximo != null) {
                return context.getString(R.string.votacao_questao_max_alternativa, maximo)
            }
        }
        // Also reached for a MULTIPLA question with neither limit set.
        return context.getString(R.string.votacao_questao_obrigatoria)
    }

    @JvmStatic
    fun isQuestionarioCompleto(questoes: List<Questao>, respostas: List<RespostaQuestao>, statusVotoParticipante: StatusVotoParticipante): Boolean {
        // Stops at the first incomplete question; an empty question list counts as complete, and
        // answers matching no question are ignored.
        for (questao in questoes) {
            val respostaQuestao = getResposta(questao, respostas)
            if (!isQuestaoCompleta(questao, respostaQuestao, statusVotoParticipante)) {
                return false
            }
        }
        return true
    }

    @JvmStatic
    fun isQuestaoCompleta(questao: Questao, respostaQuestao: RespostaQuestao?, statusVotoParticipante: StatusVotoParticipante): Boolean {
        if (respostaQuestao != null) {
            // Applies to any non-open type once the vote is published: a selected "outros"
            // alternative with empty conteudo makes the question incomplete.
            if (questao.tipoQuestao != TipoQuestao.ABERTA && statusVotoParticipante == StatusVotoParticipante.PUBLICADO) {
                for (alternativa in questao.listaAlternativas) {
                    // An answer without an alternatives list has chosen no "outros".
                    if (alternativa.isOutros
                        && respostaQuestao.guidAlternativas?.contains(alternativa.guidAlternativa) == true
                        && (respostaQuestao.conteudo == null || respostaQuestao.conteudo!!.isEmpty())
                    ) {
                        // The status is PUBLICADO here, so this always returns false.
                        return statusVotoParticipante != StatusVotoParticipante.PUBLICADO
                    }
                }
            }
            if (questao.tipoQuestao == TipoQuestao.ABERTA) {
                // An open question only needs non-empty content when it is required and the vote
                // is published; otherwise any answer passes.
                if (statusVotoParticipante == StatusVotoParticipante.PUBLICADO && questao.isObrigatoria) {
                    if (respostaQuestao.conteudo == null || respostaQuestao.conteudo!!.isEmpty()) {
                        return false
                    }
                }
                return true
            } else if (questao.tipoQuestao == TipoQuestao.UNICA) {
                // A required single-choice question in a published vote needs exactly one
                // selection; two selections fail.
                return (statusVotoParticipante != StatusVotoParticipante.PUBLICADO
                        || !questao.isObrigatoria
                        || (respostaQuestao.guidAlternativas != null
                        && respostaQuestao.guidAlternativas!!.size == 1))
            } else if (questao.tipoQuestao == TipoQuestao.MULTIPLA) {
                if (statusVotoParticipante == StatusVotoParticipante.PUBLICADO) {
                    // With no limits, a required question needs at least one selection. With
                    // limits, for example minimum 2 and maximum 3, one selection fails on the
                    // minimum and four fail on the maximum.
                    if (questao.minimoAlternativasSelecionaveis == null && questao.maximoAlternativasSelecionaveis == null) {
                        return !questao.isObrigatoria
                                || (respostaQuestao.guidAlternativas != null
                                && respostaQuestao.guidAlternativas!!.size > 0)
                    } else if (questao.minimoAlternativasSelecionaveis != null
                        && (respostaQuestao.guidAlternativas == null
                        || respostaQuestao.guidAlternativas!!.size < questao.minimoAlternativasSelecionaveis!!)
                    ) {
                        return false
                    } else if (questao.maximoAlternativasSelecionaveis != null
                        && (respostaQuestao.guidAlternativas?.size ?: 0) > questao.maximoAlternativasSelecionaveis!!
                    ) {
                        return false
                    }
                }
                return true
            }
            // An answered question of any other type is never complete.
            return false
        } else {
            // A missing answer is acceptable for optional questions, or for any question while the
            // vote status is EM_DESENVOLVIMENTO.
            return !questao.isObrigatoria || statusVotoParticipante == StatusVotoParticipante.EM_DESENVOLVIMENTO
        }
    }

    /**
     * Linear scan; if several answers share a guidQuestao, the first one wins.
     */
    private fun getResposta(questao: Questao, respostas: List<RespostaQuestao>): RespostaQuestao? {
        for (resposta in respostas) {
            if (resposta.guidQuestao == questao.guidQuestao) {
                return resposta
            }
        }
        return null
    }
}
