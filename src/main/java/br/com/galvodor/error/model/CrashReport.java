/*
 * Gathers everything one crash report posts: the user id, the stored contract, company and role
 * snapshots, and ACRA's own crash data. Com21ReportSender fills it through Builder and serializes
 * it with a default Gson, so each field name below becomes a key in the posted JSON. Renaming a
 * field changes the body the server receives, and a field left null is left out of that JSON.
 */
package br.com.galvodor.error.model;

import org.acra.data.CrashReportData;

// Crash Report com as informações adicionais para envio
public class CrashReport {

    /**
     * Holds the numeric user id from Util.obterIdUsuario, not a name, despite the field name.
     */
    private Integer userName;

    private DadosContrato dadosContrato;

    private DadosEmpresa dadosEmpresa;

    private DadosPapel dadosPapel;

    private CrashReportData errorContent;

    public CrashReport() {
    }

    public CrashReport(Integer userName, DadosContrato dadosContrato, DadosEmpresa dadosEmpresa, DadosPapel dadosPapel, CrashReportData errorContent) {
        this.userName = userName;
        this.dadosContrato = dadosContrato;
        this.dadosEmpresa = dadosEmpresa;
        this.dadosPapel = dadosPapel;
        this.errorContent = errorContent;
    }

    /**
     * Copies every Builder field through the setters, so a value never given to the Builder stays
     * null here.
     */
    private CrashReport(Builder builder) {
        setUserName(builder.userName);
        setDadosContrato(builder.dadosContrato);
        setDadosEmpresa(builder.dadosEmpresa);
        setDadosPapel(builder.dadosPapel);
        setErrorContent(builder.errorContent);
    }


    public Integer getUserName() {
        return userName;
    }

    public void setUserName(Integer userName) {
        this.userName = userName;
    }

    public DadosContrato getDadosContrato() {
        return dadosContrato;
    }

    public void setDadosContrato(DadosContrato dadosContrato) {
        this.dadosContrato = dadosContrato;
    }


    public DadosEmpresa getDadosEmpresa() {
        return dadosEmpresa;
    }

    public void setDadosEmpresa(DadosEmpresa dadosEmpresa) {
        this.dadosEmpresa = dadosEmpresa;
    }

    public DadosPapel getDadosPapel() {
        return dadosPapel;
    }

    public void setDadosPapel(DadosPapel dadosPapel) {
        this.dadosPapel = dadosPapel;
    }

    public CrashReportData getErrorContent() {
        return errorContent;
    }

    public void setErrorContent(CrashReportData errorContent) {
        this.errorContent = errorContent;
    }

    /**
     * Each build call makes a new CrashReport from the Builder's current values, so one Builder
     * can produce several reports that differ only in the fields changed between calls.
     */
    public static final class Builder {
        private Integer userName;
        private DadosContrato dadosContrato;
        private DadosEmpresa dadosEmpresa;
        private DadosPapel dadosPapel;
        private CrashReportData errorContent;

        public Builder() {
        }

        public Builder userName(Integer val) {
            userName = val;
            return this;
        }

        public Builder dadosContrato(DadosContrato val) {
            dadosContrato = val;
            return this;
        }

        public Builder dadosEmpresa(DadosEmpresa val) {
            dadosEmpresa = val;
            return this;
        }

        public Builder dadosPapel(DadosPapel val) {
            dadosPapel = val;
            return this;
        }

        public Builder errorContent(CrashReportData val) {
            errorContent = val;
            return this;
        }

        public CrashReport build() {
            return new CrashReport(this);
        }
    }
}
