/*
 * Tests searching stored records by code: records are saved under a login, then the result list is
 * opened either from the menu's search form or directly with a code and a dateUnix bound. The
 * assertions fix which records match, the count label above the list, and how both list adapters
 * draw file rows and folder rows.
 */
package com.renmevo.lanvivex.projetosnew;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvivex.projetos.dbmodel.pasta;

import java.util.Arrays;

import org.junit.Test;

public class SearchTest extends AppTestBase {

    /**
     * The login is set before inserting so the records belong to it; searches afterwards run as
     * the last login stored.
     */
    static void store(String login, String json) {
        app().userLogin = login;
        new Persistence(app()).insertFolders(json, 10, true, false);
    }

    /**
     * Opens the result list directly, bypassing the menu, with the code in "nomePasta" and the
     * lower bound in "dateUnix".
     */
    static ListResultActivity search(String code, long dateUnix) {
        return start(ListResultActivity.class, new Intent().putExtra("nomePasta", code).putExtra("dateUnix", dateUnix));
    }

    @Test
    public void menuSearchListsStoredFilesByCodeFromTheDate() throws Exception {
        MenuActivity menu = login("ana", "ana123", true);
        // Loads the folder tree from the stub server into the database so the menu search has
        // records to match.
        new Persistence(app()).insertFolders(new WebServiceLanviVex().getSubFolders(app().session, 10, 110), 10, false, false);
        ((EditText) menu.findViewById(R.id.edtSearchCode)).setText("est");
        ((EditText) menu.findViewById(R.id.edtSearchDate)).setText("15/03/2024");
        menu.findViewById(R.id.btnSearch).performClick();
        // The click only queues an intent; start turns the queued intent into the running result
        // activity.
        ListResultActivity result = start(nextStarted(menu));
        ListView list = (ListView) result.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("EST-002.txt", ((pasta) list.getAdapter().getItem(0)).getCodigo());
        assertEquals("Resultado: 1 registro(s)", ((TextView) result.findViewById(R.id.text01)).getText().toString());
    }

    @Test
    public void dateBoundIsInclusiveAndOnlyTheLoginsFilesCount() throws Exception {
        store("bruno", "[" + PersistenceTest.entry(9, 0, "doc-9", true, "", 1000) + "]");
        store("ana", "[" + PersistenceTest.entry(1, 0, "doc-1", true, "", 1000) + "," + PersistenceTest.entry(2, 0, "doc-2", true, "", 2000)
                + "," + PersistenceTest.entry(3, 0, "doc-pasta", false, "", 3000) + "]");
        // "DOC" still matches doc-1 and doc-2, so case is ignored; doc-9 belongs to bruno, not the
        // current login, and doc-pasta is a folder entry.
        assertEquals(2, ((ListView) search("DOC", 0).findViewById(R.id.list)).getAdapter().getCount());
        // Bound 1000 keeps doc-1, stored at 1000, so the bound is inclusive; 1001 then drops it,
        // leaving doc-2 at 2000.
        assertEquals(2, ((ListView) search("doc", 1000).findViewById(R.id.list)).getAdapter().getCount());
        assertEquals(1, ((ListView) search("doc", 1001).findViewById(R.id.list)).getAdapter().getCount());
        // Once the bound passes every file, the label shows the empty-result text instead of a
        // count.
        assertEquals("Resultado: Não há registros", ((TextView) search("doc", 2001).findViewById(R.id.text01)).getText().toString());
    }

    @Test
    public void adaptersShowFileDetailsAndFolderNames() throws Exception {
        store("ana", "[" + PersistenceTest.entry(1, 0, "doc-1", true, "", 0) + "," + PersistenceTest.entry(2, 0, "pasta", false, "", 0) + "]");
        pasta file = app().daoSession.getPastaDao().load(1L);
        pasta folder = app().daoSession.getPastaDao().load(2L);
        ListView parent = new ListView(app());
        for (android.widget.BaseAdapter adapter : Arrays.asList(new SimpleListAdapter(app(), Arrays.asList(file, folder)),
                new DownloadListAdapter(app(), Arrays.asList(file, folder)))) {
            View fileRow = adapter.getView(0, null, parent);
            assertEquals(View.VISIBLE, fileRow.findViewById(R.id.dataFileLayout).getVisibility());
            assertEquals(View.GONE, fileRow.findViewById(R.id.txtName).getVisibility());
            assertEquals("Código:doc-1", ((TextView) fileRow.findViewById(R.id.txtFileName)).getText().toString());
            // Passing the file row as convertView checks that a recycled file row is switched back
            // to the folder layout.
            View folderRow = adapter.getView(1, fileRow, parent);
            assertEquals(View.GONE, folderRow.findViewById(R.id.dataFileLayout).getVisibility());
            assertEquals("pasta", ((TextView) folderRow.findViewById(R.id.txtName)).getText().toString());
        }
    }
}
