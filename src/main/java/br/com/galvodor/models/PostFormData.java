/*
 * Groups what one form-data post needs: a name and a JSON string for the body, a parameter name
 * for the files, and a list of FormDataFile entries that each pair a file name with a File. The
 * outer class has no setters and keeps the list reference the caller passed in. Each FormDataFile
 * stays mutable through its setters.
 */
package br.com.galvodor.models;

import java.io.File;
import java.util.List;

public class PostFormData {

    private String nomeBody;

    private String bodyJson;

    private String nomeParamArquivos;

    private List<FormDataFile> dataFiles;

    public PostFormData(String nomeBody, String bodyJson, String nomeParamArquivos, List<FormDataFile> dataFiles) {
        this.nomeBody = nomeBody;
        this.bodyJson = bodyJson;
        this.nomeParamArquivos = nomeParamArquivos;
        this.dataFiles = dataFiles;
    }

    public String getNomeBody() {
        return nomeBody;
    }

    public String getBodyJson() {
        return bodyJson;
    }

    public String getNomeParamArquivos() {
        return nomeParamArquivos;
    }

    public List<FormDataFile> getDataFiles() {
        return dataFiles;
    }

    /**
     * nomeDoArquivo is stored separately from the File, so it need not match the file's own name.
     */
    public static class FormDataFile {
        private String nomeDoArquivo;
        private File file;

        public FormDataFile(String nomeDoArquivo, File file) {
            this.nomeDoArquivo = nomeDoArquivo;
            this.file = file;
        }

        public String getNomeDoArquivo() {
            return nomeDoArquivo;
        }

        public void setNomeDoArquivo(String nomeDoArquivo) {
            this.nomeDoArquivo = nomeDoArquivo;
        }

        public File getFile() {
            return file;
        }

        public void setFile(File file) {
            this.file = file;
        }
    }
}
