/*
 * Two publication states with codes 1 and 2, and a lookup from code to constant.
 */
package br.com.galvodor.enums;

public enum StatusVotoParticipante {

    PUBLICADO(1),
    EM_DESENVOLVIMENTO(2);

    StatusVotoParticipante(int status){
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    /**
     * 1 gives PUBLICADO, 2 gives EM_DESENVOLVIMENTO; 0 or any other code gives null.
     */
    public static StatusVotoParticipante valueOf(int status){
        for (StatusVotoParticipante s:values()){
            if (status == s.getStatus()){
                return s;
            }
        }
        return null;
    }

    private int status;
}
