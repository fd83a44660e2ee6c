package com.lanvivex.projetos.dbmodel;

/**
 * Entity mapped to table "USUARIO".
 * A login accepted online, kept so that it can log in offline later.
 */
public class usuario {

    private Long id;
    private String login;
    private String password;

    public usuario() {
    }

    public usuario(Long id, String login, String password) {
        this.id = id;
        this.login = login;
        this.password = password;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
