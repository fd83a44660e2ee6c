/*
 * Holds one row of the PASTA table as twenty nullable fields, set through the all-arguments
 * constructor or the setters, with no logic of its own. id, idProjeto and idPai are plain Long
 * values, and nothing here checks that they point to existing rows. Every field is a boxed type,
 * so an unset value reads as null rather than 0 or false.
 */
package com.lanvivex.projetos.dbmodel;

/**
 * Entity mapped to table "PASTA".
 * A folder (tipo 0) or a file (tipo 1) of a project, tagged with the login that stored it.
 */
public class pasta {

    private Long id;
    private Long idProjeto;
    private Long idPai;
    private String login;
    private String nome;
    private String nomeCompleto;
    /**
     * A plain Long, not a Date. Nothing here converts it or ties it to dtAlteracao or
     * dataCadastro, which are separate fields.
     */
    private Long dtCriacao;
    private Long dtAlteracao;
    /**
     * Integer, not int, so it can be null; code reading it must handle null before comparing it
     * with 0 or 1.
     */
    private Integer tipo;
    /**
     * Long, so it can hold values above Integer.MAX_VALUE; null when unset.
     */
    private Long tamanho;
    private String autor;
    /**
     * A Boolean object with three states: true, false and null. Test it with Boolean.TRUE.equals
     * rather than by unboxing, because unboxing null throws NullPointerException.
     */
    private Boolean selecionada;
    private String codigo;
    private String titulo;
    private Long dataCadastro;
    private String status;
    private String disciplina;
    private String emitente;
    private String diretorio;
    private String nomeArquivo;

    public pasta() {
    }

    /**
     * Takes all twenty values in field order. Many neighbouring parameters share a type, so a
     * positional mix-up still compiles; for example, swapping nome and nomeCompleto, or codigo and
     * titulo, gives no error.
     */
    public pasta(Long id, Long idProjeto, Long idPai, String login, String nome, String nomeCompleto, Long dtCriacao, Long dtAlteracao, Integer tipo, Long tamanho, String autor, Boolean selecionada, String codigo, String titulo, Long dataCadastro, String status, String disciplina, String emitente, String diretorio, String nomeArquivo) {
        this.id = id;
        this.idProjeto = idProjeto;
        this.idPai = idPai;
        this.login = login;
        this.nome = nome;
        this.nomeCompleto = nomeCompleto;
        this.dtCriacao = dtCriacao;
        this.dtAlteracao = dtAlteracao;
        this.tipo = tipo;
        this.tamanho = tamanho;
        this.autor = autor;
        this.selecionada = selecionada;
        this.codigo = codigo;
        this.titulo = titulo;
        this.dataCadastro = dataCadastro;
        this.status = status;
        this.disciplina = disciplina;
        this.emitente = emitente;
        this.diretorio = diretorio;
        this.nomeArquivo = nomeArquivo;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdProjeto() {
        return idProjeto;
    }

    public void setIdProjeto(Long idProjeto) {
        this.idProjeto = idProjeto;
    }

    public Long getIdPai() {
        return idPai;
    }

    public void setIdPai(Long idPai) {
        this.idPai = idPai;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getNomeCompleto() {
        return nomeCompleto;
    }

    public void setNomeCompleto(String nomeCompleto) {
        this.nomeCompleto = nomeCompleto;
    }

    public Long getDtCriacao() {
        return dtCriacao;
    }

    public void setDtCriacao(Long dtCriacao) {
        this.dtCriacao = dtCriacao;
    }

    public Long getDtAlteracao() {
        return dtAlteracao;
    }

    public void setDtAlteracao(Long dtAlteracao) {
        this.dtAlteracao = dtAlteracao;
    }

    /**
     * Returns the boxed value, so writing getTipo() == 1 unboxes it and throws
     * NullPointerException when tipo is null.
     */
    public Integer getTipo() {
        return tipo;
    }

    public void setTipo(Integer tipo) {
        this.tipo = tipo;
    }

    public Long getTamanho() {
        return tamanho;
    }

    public void setTamanho(Long tamanho) {
        this.tamanho = tamanho;
    }

    public String getAutor() {
        return autor;
    }

    public void setAutor(String autor) {
        this.autor = autor;
    }

    public Boolean getSelecionada() {
        return selecionada;
    }

    public void setSelecionada(Boolean selecionada) {
        this.selecionada = selecionada;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public Long getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(Long dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDisciplina() {
        return disciplina;
    }

    public void setDisciplina(String disciplina) {
        this.disciplina = disciplina;
    }

    public String getEmitente() {
        return emitente;
    }

    public void setEmitente(String emitente) {
        this.emitente = emitente;
    }

    public String getDiretorio() {
        return diretorio;
    }

    public void setDiretorio(String diretorio) {
        this.diretorio = diretorio;
    }

    public String getNomeArquivo() {
        return nomeArquivo;
    }

    public void setNomeArquivo(String nomeArquivo) {
        this.nomeArquivo = nomeArquivo;
    }
}
