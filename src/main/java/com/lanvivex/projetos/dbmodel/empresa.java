/*
 * Holds one EMPRESA row as plain fields. empresaDao fills them from a cursor and binds them to
 * statements in the order id, nome, dtUpdate, login.
 */
package com.lanvivex.projetos.dbmodel;

/**
 * Entity mapped to table "EMPRESA".
 * A company of the login that stored it; dtUpdate is in seconds.
 */
public class empresa {

    /**
     * Null until the row is inserted; empresaDao then copies the SQLite row id into it.
     */
    private Long id;
    private String nome;
    private Long dtUpdate;
    /**
     * Login of the user the row is stored for; empresaDao.getByID filters on it.
     */
    private String login;

    public empresa() {
    }

    public empresa(Long id, String nome, Long dtUpdate, String login) {
        this.id = id;
        this.nome = nome;
        this.dtUpdate = dtUpdate;
        this.login = login;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public Long getDtUpdate() {
        return dtUpdate;
    }

    public void setDtUpdate(Long dtUpdate) {
        this.dtUpdate = dtUpdate;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }
}
