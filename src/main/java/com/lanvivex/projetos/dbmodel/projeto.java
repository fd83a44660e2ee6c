/*
 * Holds one PROJETO row. projetoDao maps its six fields to columns in constructor order and stores
 * selecionada as the integer 1 or 0.
 */
package com.lanvivex.projetos.dbmodel;

/**
 * Entity mapped to table "PROJETO".
 * A project of a company, tagged with the login that stored it.
 */
public class projeto {

    private Long id;
    /**
     * A plain Long with no foreign key in the table, so a project can hold a company id that has
     * no EMPRESA row.
     */
    private Long idEmpresa;
    private String nome;
    private Long dtUpdate;
    private String login;
    /**
     * May be null, which projetoDao writes as SQL NULL rather than 0. Unboxing it in a condition
     * throws when it is null.
     */
    private Boolean selecionada;

    public projeto() {
    }

    public projeto(Long id, Long idEmpresa, String nome, Long dtUpdate, String login, Boolean selecionada) {
        this.id = id;
        this.idEmpresa = idEmpresa;
        this.nome = nome;
        this.dtUpdate = dtUpdate;
        this.login = login;
        this.selecionada = selecionada;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdEmpresa() {
        return idEmpresa;
    }

    public void setIdEmpresa(Long idEmpresa) {
        this.idEmpresa = idEmpresa;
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

    public Boolean getSelecionada() {
        return selecionada;
    }

    public void setSelecionada(Boolean selecionada) {
        this.selecionada = selecionada;
    }
}
