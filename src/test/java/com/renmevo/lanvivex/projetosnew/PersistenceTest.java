/*
 * Tests Persistence and pastaDao on the app database, logged in as "ana". Entries built as JSON by
 * the helpers are stored and then loaded by id to check type, size, parent, selection, file name
 * and project. The tests also check which rows a later insertFolders call removes, and the path
 * and per-login lookups of the DAO.
 */
package com.renmevo.lanvivex.projetosnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.lanvivex.projetos.dbmodel.pasta;
import com.lanvivex.projetos.dbmodel.pastaDao;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

public class PersistenceTest extends AppTestBase {

    pastaDao dao;
    Persistence persistence;

    /**
     * The login is set before each test, because rows are stored under it and getByID filters by
     * it.
     */
    @Before
    public void asAna() {
        app().userLogin = "ana";
        dao = app().daoSession.getPastaDao();
        persistence = new Persistence(app());
    }

    /**
     * Builds one entry as a JSON string: codigo is the name in upper case, tipo is "tpArquivo" or
     * "tpPasta", and the other dates are zero.
     */
    static String entry(long id, long idPai, String nome, boolean file, String tamanho, long dataCadastro) throws Exception {
        return new JSONObject().put("id", id).put("idPai", idPai).put("nome", nome).put("codigo", nome.toUpperCase())
                .put("disciplina", "").put("titulo", nome).put("tamanho", tamanho).put("emitente", "")
                .put("tipo", file ? "tpArquivo" : "tpPasta").put("dataCadastro", dataCadastro).put("dtCriacao", 0)
                .put("dtAlteracao", 0).put("status", "").toString();
    }

    /**
     * Builds one master list row, in which arquivo is always "f.pdf".
     */
    static String masterRow(long id, String codigo, String titulo, String diretorio) {
        return String.format("{\"id\":%d,\"codigo\":\"%s\",\"titulo\":\"%s\",\"arquivo\":\"f.pdf\",\"emitente\":\"E\","
                + "\"disciplina\":\"D\",\"diretorio\":\"%s\",\"status\":\"S\"}", id, codigo, titulo, diretorio);
    }

    @Test
    public void insertFoldersReplacesTheProjectsFilesUnderFolders() throws Exception {
        persistence.insertFolders("[" + entry(1, 9, "Pasta", false, "", 0) + "," + entry(2, 9, "solto.txt", true, "12", 5) + "]", 10, true, false);
        pasta folder = dao.load(1L);
        // Stored as top level, the folder gets parent 0 even though its JSON says 9.
        assertEquals(Long.valueOf(0), folder.getIdPai());
        assertEquals(Integer.valueOf(0), folder.getTipo());
        // An empty tamanho is stored as null, while "12" becomes the Long 12.
        assertNull(folder.getTamanho());
        assertEquals(Integer.valueOf(1), dao.load(2L).getTipo());
        assertEquals(Long.valueOf(12), dao.load(2L).getTamanho());

        persistence.insertFolders("[" + entry(3, 1, "a.txt", true, "1", 5) + "]", 10, false, true);
        persistence.insertFolders("[" + entry(4, 1, "b.txt", true, "1", 5) + "]", 11, false, false);
        // Inserting for project 11 leaves entry 3 of project 10 in place.
        assertEquals(Long.valueOf(1), dao.load(3L).getIdPai());
        persistence.insertFolders("[" + entry(5, 1, "c.txt", true, "1", 5) + "]", 10, false, false);
        // A later insert below the top level for project 10 removes file 3, which is replaced by
        // file 5.
        assertNull(dao.load(3L));
        assertEquals("a project's top-level file, its folders and other projects stay", 4, dao.loadAll().size());
    }

    @Test
    public void masterListRowsAreUnmarkedFilesNamedByCode() {
        // The name comes from codigo, and nomeArquivo comes from arquivo.
        persistence.insertFoldersMasterList("[" + masterRow(7, "LM-1.pdf", "T", "D") + "]", 10);
        pasta row = dao.load(7L);
        assertEquals("LM-1.pdf", row.getNome());
        assertEquals(Integer.valueOf(1), row.getTipo());
        assertFalse(row.getSelecionada());
        assertEquals("f.pdf", row.getNomeArquivo());
        assertEquals(Long.valueOf(10), row.getIdProjeto());
    }

    @Test
    public void folderPathLeavesOutTheTopLevelAndGetByIdTheOtherLogins() throws Exception {
        persistence.insertFolders("[" + entry(1, 0, "A", false, "", 0) + "," + entry(2, 1, "B", false, "", 0)
                + "," + entry(3, 2, "C", false, "", 0) + "]", 10, false, false);
        // C's path with name x walks up to B and leaves out A, which has parent 0, giving b\x in
        // lower case.
        assertEquals("b\\x", dao.folderPath(dao.load(3L), "x"));
        // For the top folder A, the path is just the given name in lower case.
        assertEquals("a", dao.folderPath(dao.load(1L), "A"));
        assertEquals("B", dao.getByID(2, "ana").getNome());
        // The same id looked up under another login gives null.
        assertNull(dao.getByID(2, "bruno"));
    }
}
