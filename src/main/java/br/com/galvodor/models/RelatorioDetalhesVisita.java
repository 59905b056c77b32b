/*
 * Read-only holder for one access record: every field is private and has only a getter, so values
 * are set only when the object is built from the server's answer. The nested Visitante and Veiculo
 * types follow the same pattern.
 */
package br.com.galvodor.models;

import java.util.List;

/**
 * One gate access record in full (GET .../contratos/{idContrato}/acessos/{idAcesso}): the visitor,
 * the vehicle, the access card, how the visitor came in, who released the access, and the entry
 * and exit times in epoch milliseconds (0 when not recorded).
 */
public class RelatorioDetalhesVisita {

    /**
     * The visitor's personal and company data, plus the attachment list.
     */
    private Visitante visitante;
    private Veiculo veiculo;
    private String identificacao;
    private int tipoAcesso;
    private String nomePessoaAutorizacao;
    /**
     * A primitive long, so a time missing from the answer reads as 0, never null.
     */
    private long dataEntrada;
    private long dataSaida;

    /**
     * Returns the nested object itself, so callers read the visitor's fields through it.
     */
    public Visitante getVisitante() {
        return visitante;
    }

    public Veiculo getVeiculo() {
        return veiculo;
    }

    public String getIdentificacao() {
        return identificacao;
    }

    public int getTipoAcesso() {
        return tipoAcesso;
    }

    public String getNomePessoaAutorizacao() {
        return nomePessoaAutorizacao;
    }

    public long getDataEntrada() {
        return dataEntrada;
    }

    public long getDataSaida() {
        return dataSaida;
    }

    public static class Visitante {
        private String nome;
        private String sobrenome;
        private String numeroDocumento;
        private String cpf;
        private String telefone;
        private String email;
        private String nomeEmpresa;
        private String cargo;
        /**
         * Holds the stored list reference; a caller that modifies the returned list changes this
         * object's list.
         */
        private List<Anexo> listaAnexo;

        public String getNome() {
            return nome;
        }

        public String getSobrenome() {
            return sobrenome;
        }

        public String getNumeroDocumento() {
            return numeroDocumento;
        }

        public String getCpf() {
            return cpf;
        }

        public String getTelefone() {
            return telefone;
        }

        public String getEmail() {
            return email;
        }

        public String getNomeEmpresa() {
            return nomeEmpresa;
        }

        public String getCargo() {
            return cargo;
        }

        /**
         * Returns the same list instance on every call, not a copy.
         */
        public List<Anexo> getListaAnexo() {
            return listaAnexo;
        }
    }

    /**
     * Vehicle data of the access: plate, brand, model and colour.
     */
    public static class Veiculo {
        private String placa;
        private Marca marca;
        private String modelo;
        private String cor;

        public String getPlaca() {
            return placa;
        }

        /**
         * The brand comes as its own object, not as a plain string.
         */
        public Marca getMarca() {
            return marca;
        }

        public String getModelo() {
            return modelo;
        }

        public String getCor() {
            return cor;
        }
    }
}
