/*
 * Turns JSON arrays from the server into greenDAO rows for companies, projects and folder or file
 * entries, each stamped with the login held by the shared application object. Every method parses
 * the whole text into a JSONArray before writing anything, then writes one object per element with
 * insertOrReplace, so loading the same ids again overwrites rows instead of adding new ones. Any
 * exception, whether from parsing, a missing required key or the DAO, is logged and swallowed, so
 * callers get no error signal, and elements written before the failure stay stored.
 */
package com.renmevo.lanvivex.projetosnew;

import android.util.Log;

import com.lanvivex.projetos.dbmodel.empresa;
import com.lanvivex.projetos.dbmodel.pasta;
import com.lanvivex.projetos.dbmodel.pastaDao;
import com.lanvivex.projetos.dbmodel.projeto;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Persistence {

    /**
     * Shared application object that supplies the DAO session and the current userLogin read by
     * every method.
     */
    CustonApplication mContext;

    Persistence(CustonApplication c) {
        mContext = c;
    }

    void insertCompany(String jSon) {
        try {
            JSONArray arrCompanies = new JSONArray(jSon);
            // Seconds since the epoch, taken once so every company in one call gets the same
            // update stamp; for example, 5,500 ms becomes 5.
            long unixTime = System.currentTimeMillis() / 1000L;

            for (int i = 0; i < arrCompanies.length(); i++) {
                JSONObject jsonObj = arrCompanies.getJSONObject(i);

                empresa companyObject = new empresa();
                // getLong and getString throw JSONException when the key is absent, which ends the
                // loop at this element while earlier companies stay written.
                companyObject.setId(jsonObj.getLong("id"));
                companyObject.setNome(jsonObj.getString("nomeEmpresa"));
                companyObject.setDtUpdate(unixTime);
                companyObject.setLogin(mContext.userLogin);
                // insertOrReplace overwrites a stored row with the same key, so repeating a sync
                // with the same ids updates names in place.
                mContext.daoSession.getEmpresaDao().insertOrReplace(companyObject);
            }
        } catch (Exception e) {
            Log.v("sss", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Follows the same steps as insertCompany, but each project is tied to the company id passed
     * in rather than one read from the JSON.
     */
    void insertProjects(String jSon, long idCompany) {
        try {
            JSONArray arrProjects = new JSONArray(jSon);
            long unixTime = System.currentTimeMillis() / 1000L;

            for (int i = 0; i < arrProjects.length(); i++) {
                JSONObject jsonObj = arrProjects.getJSONObject(i);

                projeto projectObject = new projeto();
                projectObject.setId(jsonObj.getLong("id"));
                projectObject.setNome(jsonObj.getString("projeto"));
                projectObject.setDtUpdate(unixTime);
                projectObject.setLogin(mContext.userLogin);
                projectObject.setIdEmpresa(idCompany);
                mContext.daoSession.getProjetoDao().insertOrReplace(projectObject);
            }
        } catch (Exception e) {
            Log.v("sss", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Refreshes the listing of one project: stale file rows for this login are removed, then each
     * element is written. With firstSearch true, every element is stored at the root (parent 0)
     * whatever its idPai; otherwise the server's idPai is kept. The selected argument is copied
     * into every row's selecionada flag.
     */
    void insertFolders(String jSon, long idProject, boolean firstSearch, boolean selected) {
        try {
            // remove the files already stored for this project before inserting the new list
            pastaDao pastDao = mContext.daoSession.getPastaDao();
            // Only rows with Tipo 1 and a nonzero parent match, so root entries and Tipo 0 rows
            // survive the delete and are overwritten by id if the server sends them again.
            List<pasta> pastaQuery = pastDao.queryBuilder()
                    .where(pastaDao.Properties.Login.eq(mContext.userLogin),
                            pastaDao.Properties.IdProjeto.eq(idProject),pastaDao.Properties.Tipo.eq(1),
                            pastaDao.Properties.IdPai.notEq(0)).list();

            // The JSON is parsed before these deletes, so an invalid text keeps the stored files.
            JSONArray arrFolders = new JSONArray(jSon);
            for (pasta item : pastaQuery){
               pastDao.delete(item);
            }

            for (int i = 0; i < arrFolders.length(); i++) {
                JSONObject jsonObj = arrFolders.getJSONObject(i);
                pasta folderObject = new pasta();
                folderObject.setIdProjeto(idProject);
                folderObject.setId(jsonObj.getLong("id"));

                if (firstSearch) {
                    // Rows stored here with parent 0 are never matched by the delete query above,
                    // since it requires a nonzero parent.
                    folderObject.setIdPai(0L);
                } else {
                    folderObject.setIdPai(jsonObj.getLong("idPai"));
                }

                folderObject.setNome(jsonObj.getString("nome"));
                folderObject.setCodigo(jsonObj.getString("codigo"));
                folderObject.setDisciplina(jsonObj.getString("disciplina"));
                folderObject.setTitulo(jsonObj.getString("titulo"));
                // optString with a null fallback leaves these columns null when the key is absent,
                // while a missing getString field aborts the rest of the load.
                folderObject.setNomeCompleto(jsonObj.optString("nomeCompleto", null));
                folderObject.setDiretorio(jsonObj.optString("diretorio", null));
                // getString throws when tamanho is missing; an empty text leaves the size unset,
                // and a value optLong cannot read as a number is stored as 0.
                if (!jsonObj.getString("tamanho").isEmpty()) {
                    folderObject.setTamanho(jsonObj.optLong("tamanho", 0));
                }
                folderObject.setAutor(jsonObj.getString("emitente"));
                // Only the exact text tpArquivo gives 1, which the list adapter draws as a file
                // with details; any other value gives 0 and a folder row.
                folderObject.setTipo(jsonObj.getString("tipo").equals("tpArquivo") ? 1 : 0);
                folderObject.setDataCadastro(jsonObj.getLong("dataCadastro"));
                folderObject.setDtCriacao(jsonObj.getLong("dtCriacao"));
                folderObject.setDtAlteracao(jsonObj.getLong("dtAlteracao"));
                folderObject.setSelecionada(selected);
                folderObject.setLogin(mContext.userLogin);
                // A missing nomeArquivo is stored as an empty string rather than null.
                folderObject.setNomeArquivo(jsonObj.optString("nomeArquivo",""));
                folderObject.setStatus(jsonObj.getString("status"));
                folderObject.setEmitente(jsonObj.getString("emitente"));

                mContext.daoSession.getPastaDao().insertOrReplace(folderObject);
            }
        } catch (Exception e) {
            Log.v("sss", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Adds entries under a folder without deleting anything first, keeping the server's idPai and
     * always clearing the selection flag.
     */
    void insertSubFolders(String jSon, long idCompany, long idProject, long idFolder) {
        try {

            JSONArray arrFolders = new JSONArray(jSon);
            for (int i = 0; i < arrFolders.length(); i++) {
                JSONObject jsonObj = arrFolders.getJSONObject(i);
                pasta folderObject = new pasta();
                folderObject.setIdProjeto(idProject);
                folderObject.setId(jsonObj.getLong("id"));

                folderObject.setIdPai(jsonObj.getLong("idPai"));
                folderObject.setNome(jsonObj.getString("nome"));
                folderObject.setCodigo(jsonObj.getString("codigo"));
                folderObject.setDisciplina(jsonObj.getString("disciplina"));
                folderObject.setTitulo(jsonObj.getString("titulo"));
                folderObject.setNomeCompleto(jsonObj.optString("nomeCompleto", null));
                folderObject.setDiretorio(jsonObj.optString("diretorio", null));
                if (!jsonObj.getString("tamanho").isEmpty()) {
                    folderObject.setTamanho(jsonObj.optLong("tamanho", 0));
                }
                folderObject.setAutor(jsonObj.getString("emitente"));
                folderObject.setTipo(jsonObj.getString("tipo").equals("tpArquivo") ? 1 : 0);
                folderObject.setDataCadastro(jsonObj.getLong("dataCadastro"));
                folderObject.setDtCriacao(jsonObj.getLong("dtCriacao"));
                folderObject.setDtAlteracao(jsonObj.getLong("dtAlteracao"));
                folderObject.setSelecionada(false);
                folderObject.setLogin(mContext.userLogin);
                folderObject.setNomeArquivo(jsonObj.optString("nomeArquivo",""));
                folderObject.setStatus(jsonObj.getString("status"));

                mContext.daoSession.getPastaDao().insertOrReplace(folderObject);
            }
        } catch (Exception e) {
            Log.v("sss", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Stores master-list entries as files: the code is also used as the display name, the file
     * name comes from the arquivo key, and Tipo is forced to 1. No parent or date fields are set,
     * so the adapter shows these rows with file details and an empty date when no creation date is
     * stored.
     */
    void insertFoldersMasterList(String jSon, long idProject) {
        try {

            JSONArray arrFolders = new JSONArray(jSon);
            for (int i = 0; i < arrFolders.length(); i++) {
                JSONObject jsonObj = arrFolders.getJSONObject(i);
                pasta folderObject = new pasta();
                folderObject.setIdProjeto(idProject);
                folderObject.setId(jsonObj.getLong("id"));

                folderObject.setCodigo(jsonObj.getString("codigo"));
                folderObject.setNome(jsonObj.getString("codigo"));
                folderObject.setTitulo(jsonObj.getString("titulo"));
                folderObject.setNomeArquivo(jsonObj.optString("arquivo",""));
                folderObject.setAutor(jsonObj.getString("emitente"));
                folderObject.setDisciplina(jsonObj.getString("disciplina"));
                folderObject.setDiretorio(jsonObj.optString("diretorio", null));
                folderObject.setStatus(jsonObj.getString("status"));
                folderObject.setEmitente(jsonObj.getString("emitente"));
                folderObject.setTipo(1);
                folderObject.setSelecionada(false);
                folderObject.setLogin(mContext.userLogin);

                mContext.daoSession.getPastaDao().insertOrReplace(folderObject);
            }
        } catch (Exception e) {
            Log.v("sss", String.valueOf(e.getMessage()));
        }
    }
}
