/*
 * Maps pasta entities to rows of the PASTA table for greenDAO. Properties fixes each field's
 * column index, and createTable and dropTable manage the schema. bindValues writes an entity into
 * a statement in that same column order, and the two readEntity methods rebuild or refill an
 * entity from a cursor starting at a given offset. After an insert the generated row id is copied
 * back into the entity. On top of this, getByID looks up a folder by id and owner login, and
 * folderPath walks up the parent chain with one such lookup per ancestor to build a
 * backslash-separated, lowercased path.
 */
package com.lanvivex.projetos.dbmodel;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;

/** 
 * DAO for table "PASTA".
*/
public class pastaDao extends AbstractDao<pasta, Long> {

    public static final String TABLENAME = "PASTA";

    /**
     * Properties of entity pasta.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal. It must match the column's position in createTable
         * and be one less than its bind index in bindValues, e.g. Login is column 3 and bound at
         * 4. Only Id is marked as primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property IdProjeto = new Property(1, Long.class, "idProjeto", false, "ID_PROJETO");
        public final static Property IdPai = new Property(2, Long.class, "idPai", false, "ID_PAI");
        public final static Property Login = new Property(3, String.class, "login", false, "LOGIN");
        public final static Property Nome = new Property(4, String.class, "nome", false, "NOME");
        public final static Property NomeCompleto = new Property(5, String.class, "nomeCompleto", false, "NOME_COMPLETO");
        public final static Property DtCriacao = new Property(6, Long.class, "dtCriacao", false, "DT_CRIACAO");
        public final static Property DtAlteracao = new Property(7, Long.class, "dtAlteracao", false, "DT_ALTERACAO");
        public final static Property Tipo = new Property(8, Integer.class, "tipo", false, "TIPO");
        public final static Property Tamanho = new Property(9, Long.class, "tamanho", false, "TAMANHO");
        public final static Property Autor = new Property(10, String.class, "autor", false, "AUTOR");
        public final static Property Selecionada = new Property(11, Boolean.class, "selecionada", false, "SELECIONADA");
        public final static Property Codigo = new Property(12, String.class, "codigo", false, "CODIGO");
        public final static Property Titulo = new Property(13, String.class, "titulo", false, "TITULO");
        public final static Property DataCadastro = new Property(14, Long.class, "dataCadastro", false, "DATA_CADASTRO");
        public final static Property Status = new Property(15, String.class, "status", false, "STATUS");
        public final static Property Disciplina = new Property(16, String.class, "disciplina", false, "DISCIPLINA");
        public final static Property Emitente = new Property(17, String.class, "emitente", false, "EMITENTE");
        public final static Property Diretorio = new Property(18, String.class, "diretorio", false, "DIRETORIO");
        public final static Property NomeArquivo = new Property(19, String.class, "nomeArquivo", false, "NOME_ARQUIVO");
    }


    public pastaDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Form used by DaoSession, which passes a config that already carries its identity scope.
     */
    public pastaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID as INTEGER PRIMARY KEY makes it the SQLite rowid, so inserting a row without an id
        // lets SQLite assign one. SELECIONADA keeps the Boolean in an INTEGER column.
        db.execSQL("CREATE TABLE " + constraint + "\"PASTA\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ID_PROJETO\" INTEGER," + // 1: idProjeto
                "\"ID_PAI\" INTEGER," + // 2: idPai
                "\"LOGIN\" TEXT," + // 3: login
                "\"NOME\" TEXT," + // 4: nome
                "\"NOME_COMPLETO\" TEXT," + // 5: nomeCompleto
                "\"DT_CRIACAO\" INTEGER," + // 6: dtCriacao
                "\"DT_ALTERACAO\" INTEGER," + // 7: dtAlteracao
                "\"TIPO\" INTEGER," + // 8: tipo
                "\"TAMANHO\" INTEGER," + // 9: tamanho
                "\"AUTOR\" TEXT," + // 10: autor
                "\"SELECIONADA\" INTEGER," + // 11: selecionada
                "\"CODIGO\" TEXT," + // 12: codigo
                "\"TITULO\" TEXT," + // 13: titulo
                "\"DATA_CADASTRO\" INTEGER," + // 14: dataCadastro
                "\"STATUS\" TEXT," + // 15: status
                "\"DISCIPLINA\" TEXT," + // 16: disciplina
                "\"EMITENTE\" TEXT," + // 17: emitente
                "\"DIRETORIO\" TEXT," + // 18: diretorio
                "\"NOME_ARQUIVO\" TEXT);"); // 19: nomeArquivo
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, dropping a missing table does not raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PASTA\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, pasta entity) {
        // Clearing first ensures that a null field leaves its parameter NULL rather than keeping a
        // value bound for an earlier entity when the statement is reused.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so SQLite picks the rowid on insert, and
        // updateKeyAfterInsert then stores it in the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long idProjeto = entity.getIdProjeto();
        if (idProjeto != null) {
            stmt.bindLong(2, idProjeto);
        }
 
        Long idPai = entity.getIdPai();
        if (idPai != null) {
            stmt.bindLong(3, idPai);
        }
 
        String login = entity.getLogin();
        if (login != null) {
            stmt.bindString(4, login);
        }
 
        String nome = entity.getNome();
        if (nome != null) {
            stmt.bindString(5, nome);
        }
 
        String nomeCompleto = entity.getNomeCompleto();
        if (nomeCompleto != null) {
            stmt.bindString(6, nomeCompleto);
        }
 
        Long dtCriacao = entity.getDtCriacao();
        if (dtCriacao != null) {
            stmt.bindLong(7, dtCriacao);
        }
 
        Long dtAlteracao = entity.getDtAlteracao();
        if (dtAlteracao != null) {
            stmt.bindLong(8, dtAlteracao);
        }
 
        // The Integer tipo is widened to long because SQLiteStatement binds integers only as long.
        Integer tipo = entity.getTipo();
        if (tipo != null) {
            stmt.bindLong(9, tipo);
        }
 
        Long tamanho = entity.getTamanho();
        if (tamanho != null) {
            stmt.bindLong(10, tamanho);
        }
 
        String autor = entity.getAutor();
        if (autor != null) {
            stmt.bindString(11, autor);
        }
 
        Boolean selecionada = entity.getSelecionada();
        if (selecionada != null) {
            // true is stored as 1 and false as 0. readEntity turns any nonzero value back into
            // true.
            stmt.bindLong(12, selecionada ? 1L: 0L);
        }
 
        String codigo = entity.getCodigo();
        if (codigo != null) {
            stmt.bindString(13, codigo);
        }
 
        String titulo = entity.getTitulo();
        if (titulo != null) {
            stmt.bindString(14, titulo);
        }
 
        Long dataCadastro = entity.getDataCadastro();
        if (dataCadastro != null) {
            stmt.bindLong(15, dataCadastro);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(16, status);
        }
 
        String disciplina = entity.getDisciplina();
        if (disciplina != null) {
            stmt.bindString(17, disciplina);
        }
 
        String emitente = entity.getEmitente();
        if (emitente != null) {
            stmt.bindString(18, emitente);
        }
 
        String diretorio = entity.getDiretorio();
        if (diretorio != null) {
            stmt.bindString(19, diretorio);
        }
 
        String nomeArquivo = entity.getNomeArquivo();
        if (nomeArquivo != null) {
            stmt.bindString(20, nomeArquivo);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this table's columns. A NULL there returns null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public pasta readEntity(Cursor cursor, int offset) {
        // offset is the index of this table's first column in the cursor row, so with offset 5
        // login comes from column 8. The isNull checks keep NULL columns as null fields, where
        // getLong or getInt alone would yield 0. Argument order must follow the pasta constructor
        // and the Properties ordinals.
        pasta entity = new pasta( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // idProjeto
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // idPai
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // login
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // nome
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // nomeCompleto
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // dtCriacao
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // dtAlteracao
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // tipo
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // tamanho
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // autor
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // selecionada
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // codigo
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // titulo
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // dataCadastro
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // status
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // disciplina
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // emitente
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // diretorio
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19) // nomeArquivo
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, pasta entity, int offset) {
        // Same column mapping as the other readEntity, but it overwrites every field of an
        // existing object instead of creating one. NULL columns set fields back to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdProjeto(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setIdPai(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setLogin(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNome(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNomeCompleto(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDtCriacao(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setDtAlteracao(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setTipo(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setTamanho(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setAutor(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSelecionada(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setCodigo(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTitulo(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDataCadastro(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setStatus(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setDisciplina(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setEmitente(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setDiretorio(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setNomeArquivo(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
     }
    
    @Override
    protected Long updateKeyAfterInsert(pasta entity, long rowId) {
        // Copies the rowid SQLite assigned into the entity so it holds its key after insert. The
        // returned value is then used as the key under which the entity is cached.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(pasta entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the DAO write changes to existing PASTA rows.
        return true;
    }

    public pasta getByID(long idFolder, String userLogin) {
        // Both conditions must hold, so a row with a matching id but a different login is not
        // returned. limit(1) ends the query after the first row, and an empty result gives null.
        List<pasta> folderQuery = queryBuilder()
                .where(Properties.Login.eq(userLogin),
                        Properties.Id.eq(idFolder))
                .limit(1)
                .list();

        return (folderQuery.size() > 0) ? folderQuery.get(0) : null;
    }

    /** Builds the lowercased path by prefixing the names of the parent folders (tipo 0) that are not top level. */
    public String folderPath(pasta objFolder, String initialPath) {
        String path = initialPath;
        // getIdPai must be non-null because equals is called on it. An idPai of 0 means the folder
        // has no parent, so the call returns initialPath, only lowercased.
        if (!objFolder.getIdPai().equals(0L)) {
            // The parent is looked up under the same login as the child. If no such row exists,
            // path stays as initialPath.
            pasta objFather = getByID(objFolder.getIdPai(), objFolder.getLogin());
            if (objFather != null) {
                // The parent's tipo and idPai must be non-null here. If the parent fails the test,
                // the walk stops, so nothing above it is added either. Example: Docs (idPai 5)
                // under Obra (id 5, tipo 0, idPai 3) under Raiz (id 3, idPai 0). folderPath(Docs,
                // "Docs") recurses into folderPath(Obra, "Obra"), where Raiz has idPai 0, so the
                // inner call returns "obra" and the result is "obra\docs".
                if (objFather.getTipo().equals(0) && !objFather.getIdPai().equals(0L)) {
                    // The parameter is reused to carry the parent's name, which becomes the
                    // starting path of the recursive call for that parent.
                    initialPath = objFather.getNome();
                    // The "%s\\%s" format puts a single backslash between the ancestor path on the
                    // left and the current path on the right.
                    path = String.format("%s\\%s", folderPath(objFather, initialPath), path);
                }
            }
        }

        // Each recursion level lowercases its own result, so the ancestor part is already
        // lowercase when it is joined here.
        return path.toLowerCase();
    }
}
