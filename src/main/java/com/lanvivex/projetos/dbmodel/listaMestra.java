package com.lanvivex.projetos.dbmodel;

/**
 * Entity mapped to table "LISTA_MESTRA".
 * A master list row; only its key is kept.
 */
public class listaMestra {

    private Long id;

    public listaMestra() {
    }

    public listaMestra(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
