package com.solvatix.consultas.modules.selecionarHorarioAgendamento;

import com.solvatix.consultas.data.entity.DiaAtendimento;
import com.solvatix.consultas.data.entity.HorarioAtendimento;
import com.solvatix.consultas.data.enums.StatusHorarioAtendimento;
import com.solvatix.consultas.data.util.GCJodaTimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Classe responsavel por tratar a lista de horario de atendimento recebida
 * da api e apresentar de forma correta para o usuario.
 */
public class SelecionarHorarioAgendamentoHelper {

    /**
     * Days per page; also the number of placeholder days seeded when the response is empty.
     */
    private static final int TOTAL_DIAS_DATA_SEMANA_POR_PAGINA = 4;
    private final SelecionarHorarioAgendamentoView agendamentoView;
    /* Um MAP que tem como chave um timestamp e como conteudo uma lista de HorariosAtendimento */
    private final SortedMap<Long, List<HorarioAtendimento>> atendimentosMap;

    /**
     * The map is never cleared, so one helper serves one response; the presenter builds a new one
     * per call.
     */
    public SelecionarHorarioAgendamentoHelper(SelecionarHorarioAgendamentoView agendamentoView) {
        this.agendamentoView = agendamentoView;
        atendimentosMap = new TreeMap<>();
    }

    /**
     * Esse metodo separa os horarios em suas respectivas datas, tornando possivel
     * identificar quais possuem ou nao horarios e a partir disso realizar as
     * alternanças e regras de interface
     */
    public void prepararListaParaApresentacao(List<HorarioAtendimento> resultadoContent) {
        // Keys are the start of the day in the device time zone, so seeded days and slots for the
        // same date share one key.
        DateTime dataAtual = GCJodaTimeUtil.dataHoraDoInicioDoDia(DateTimeZone.getDefault());
        //Mesmo sem dados, os dias iniciais devem ser exibidos.
        final int totalComplementar = totalComplementar(resultadoContent);

        // Seeds consecutive days from today, so the first page shows dates even when they have no
        // slots.
        for (int i = 0; i < totalComplementar; i++) {
            atendimentosMap.put(dataAtual.getMillis(), new ArrayList<>());
            dataAtual = dataAtual.plusDays(1);
        }

        //Agrupa a lista na ordem correta
        for (HorarioAtendimento horarioAtendimento : resultadoContent) {
            agruparHorariosPorDiaDaSemana(horarioAtendimento);
        }

        //Preenche as lacunas entre os dias numa semana
        preencherLacunasEntreDias();

        //Seta a lista nas respectivas paginas
        separarDiasPorPaginacao();
    }

    private int totalComplementar(List<HorarioAtendimento> horarioAtendimentos) {
        // Example: an empty list gives 4 days, exactly one page; any slot gives 7 days.
        return horarioAtendimentos == null || horarioAtendimentos.isEmpty() ? TOTAL_DIAS_DATA_SEMANA_POR_PAGINA : 7;
    }

    /**
     * Verificar se existem lacunas entre a lista e assim preencher corretamente
     * exemplo...
     * Dia 05/03/2020 - Horarios: 15:00, 16:00, 17:00
     * Dia 07/03/2020 - Horarios: 11:00
     * <p>
     * mesmo que o dia 06/03/2020 nao tem disponibilidade de horarios
     * devemos exibir a data correta
     */
    private void preencherLacunasEntreDias() {
        // Iterates over a copy of the keys because the loop inserts into the map.
        final ArrayList<Long> keysList = new ArrayList<>(atendimentosMap.keySet());
        for (Long chave : keysList) {
            DateTime proximoDiaAtendimento = new DateTime(chave, DateTimeZone.getDefault())
                    .plusDays(1);

            //Ultima data existente na lista?
            while (keysList.get(keysList.size() - 1) > proximoDiaAtendimento.getMillis()) {
                if (!atendimentosMap.containsKey(proximoDiaAtendimento.getMillis())) {

                    //Aqui o MAP recebe uma lista vazia
                    atendimentosMap.put(proximoDiaAtendimento.getMillis(), Collections.emptyList());
                }
                //Vai para o próximo dia
                proximoDiaAtendimento = proximoDiaAtendimento.plusDays(1);
            }
        }
    }

    public void agruparHorariosPorDiaDaSemana(HorarioAtendimento horario) {
        // Slots at 15:00 and 17:00 on the same date get that day's midnight as key.
        final long key = GCJodaTimeUtil.dataHoraDoInicioDoDia(horario.getDataHoraAtendimento(), DateTimeZone.getDefault()).getMillis();

        //Caso ja exista esse dia na lista, adiciona apenas a lista do horario.
        if (atendimentosMap.containsKey(key)) {
            atendimentosMap.get(key).add(horario);
        } else {
            //Adiciona um novo item agrupado
            atendimentosMap.put(key, new ArrayList<>(Collections.singletonList(horario)));
        }
    }

    /**
     * Esse método divide os horários em dias para assim serem apresentadas em suas
     * respectivas paginas...
     */
    public void separarDiasPorPaginacao() {
        // Days go out in key order in groups of four; a shorter last group is also passed to the view.
        final ArrayList<DiaAtendimento> diaAtendimentos = new ArrayList<>();
        int diasManipulados = 0;
        int maiorTamanhoDeLista = 0;

        //Percorrer a lista com todos os dias agupados
        for (Map.Entry<Long, List<HorarioAtendimento>> item : atendimentosMap.entrySet()) {
            //Verifica o dia com a maior lista de horarios
            final int tamanho = item.getValue().size();
            // The tallest day is tracked per page and reset after each page.
            if (tamanho > maiorTamanhoDeLista) {
                maiorTamanhoDeLista = tamanho;
            }

            diasManipulados++;
            //Adiciona o item na lista
            diaAtendimentos.add(new DiaAtendimento(item.getValue(), item.getKey()));

            //Existe um numero de dias por página?
            if (diasManipulados >= TOTAL_DIAS_DATA_SEMANA_POR_PAGINA) {
                //Reseta a quantidade
                diasManipulados = 0;

                //Iguala o tamanho das listas da página e adiciona um item para ser exibido no PageView
                agendamentoView.addResultado(igualarAsListasDeHorarios(new ArrayList<>(diaAtendimentos), maiorTamanhoDeLista));

                //Reseta o tamanho máximo
                maiorTamanhoDeLista = 0;

                //Limpa a lista para agrupar o proximo conjunto de datas.
                diaAtendimentos.clear();
            }
        }

        if (!diaAtendimentos.isEmpty()) {
            agendamentoView.addResultado(igualarAsListasDeHorarios(new ArrayList<>(diaAtendimentos), maiorTamanhoDeLista));
        }
    }

    /**
     * Esse método tem o objetivo de "manter a alturar" da nossa lista de dias, devido os dias iniciais possuir
     * menos horarios.
     * Dessa forma a lista completa os tamanhos em branco para assim manter a altura
     * da mesma independente do dia possuir poucos ou muito horarios.
     * <p>
     * Dias com a mesma quantidade de horarios do maior dia nao sao alterados; quando nenhum
     * dia possui horarios, cada dia recebe 7 itens vazios.
     */
    public List<DiaAtendimento> igualarAsListasDeHorarios(ArrayList<DiaAtendimento> diaAtendimentos, int diaComMaiorLista) {
        // Example: a page with 3, 1, 0 and 3 slots has maximum 3; the days with 1 and 0 get 2 and
        // 3 placeholders.
        for (DiaAtendimento diaAtendimento : diaAtendimentos) {
            // Copied because the day's list may be the immutable empty list from gap filling.
            final List<HorarioAtendimento> horariosManipulaveis = new ArrayList<>(diaAtendimento.getHorariosAtendimento());

            //Dias que ja possuem a quantidade do maior dia nao sao modificados.
            if (horariosManipulaveis.size() == diaComMaiorLista && diaComMaiorLista != 0) {
                continue;
            }

            // Zero or less only when the page maximum is 0; each day then gets seven placeholders.
            int quantidadeFaltante = diaComMaiorLista - horariosManipulaveis.size();
            if (quantidadeFaltante <= 0) {
                quantidadeFaltante = 7;
            }

            //Completa a lista com dados ficticios.
            final List<HorarioAtendimento> horariosRestantes = completarListaDeHorarios(quantidadeFaltante);

            //Adiciona o item na lista existente...
            horariosManipulaveis.addAll(horariosRestantes);
            diaAtendimento.setHorariosAtendimento(horariosManipulaveis);
        }

        return diaAtendimentos;
    }

    /**
     * Completa a lista de horarios atuais do dia com itens vazios mas do tipo
     * StatusHorarioAtendimento.INDDISPONIVEL
     */
    public List<HorarioAtendimento> completarListaDeHorarios(int totalDeHorariosFaltantes) {
        final ArrayList<HorarioAtendimento> horariosAtendimentos = new ArrayList<>();

        for (int i = 0; i < totalDeHorariosFaltantes; i++) {
            // Placeholders carry timestamp 0 and status INDDISPONIVEL; they only keep the columns
            // the same height.
            horariosAtendimentos.add(new HorarioAtendimento(0L, StatusHorarioAtendimento.INDDISPONIVEL));
        }

        return horariosAtendimentos;
    }
}
