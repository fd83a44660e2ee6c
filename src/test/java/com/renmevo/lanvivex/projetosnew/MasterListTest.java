/*
 * Tests the master list. The form offers the stored companies and projects in spinners. A search
 * with a type stores the service rows for the chosen project and starts the result screen. That
 * screen filters the current login's rows of one project by code, type, title and directory.
 */
package com.renmevo.lanvivex.projetosnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanvivex.projetos.dbmodel.pasta;

import org.junit.Test;

public class MasterListTest extends AppTestBase {

    @Test
    public void onlineSearchStoresTheServiceRowsAndShowsTheMatches() throws Exception {
        MenuActivity menu = login("ana", "ana123", true);
        // The projects are stored first so the project spinner has entries.
        new Persistence(app()).insertProjects(new WebServiceLanviVex().getProjects(app().session, 1), 1);
        menu.findViewById(R.id.btnMasterList).performClick();
        MasterList form = start(nextStarted(menu));
        Spinner projects = (Spinner) form.findViewById(R.id.spnProject);
        assertEquals("Construtora Alfa", ((Spinner) form.findViewById(R.id.spnCompany)).getSelectedItem().toString());
        assertEquals(2, projects.getAdapter().getCount());
        // Item 0 is Ampliação Norte, so selecting item 1 picks project 10.
        assertEquals("Ampliação Norte", projects.getAdapter().getItem(0).toString());

        projects.setSelection(1);
        // Idling the main looper lets the spinner's selection take effect before the search runs.
        shadowOf(Looper.getMainLooper()).idle();
        form.edtType.setText("ARQ");
        form.findViewById(R.id.button_masterList).performClick();
        Intent it = nextStarted(form);
        assertEquals(10L, it.getLongExtra("projetoID", 0));
        // The search stores the two service rows as pasta entries.
        assertEquals(2, app().daoSession.getPastaDao().loadAll().size());

        MasterListResultActivity result = start(it);
        ListView list = (ListView) result.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Resultado: 2 registro(s)", ((TextView) result.findViewById(R.id.text01)).getText().toString());

        swipeAndTapMenu(list, 0);
        assertTrue(app().daoSession.getPastaDao().load(((pasta) list.getAdapter().getItem(0)).getId()).getSelecionada());
        tapRow(list, 1);
        assertEquals(FilePreviewActivity.class.getName(), nextStarted(result).getComponent().getClassName());
    }

    /**
     * Opens the result screen with the given filters for project 10 and returns its row count,
     * where an empty string applies no filter.
     */
    static int results(String code, String type, String title, String directory) {
        Intent it = new Intent().putExtra("projetoID", 10L).putExtra("codeFile", code).putExtra("fileType", type)
                .putExtra("title", title).putExtra("directory", directory);
        return ((ListView) start(MasterListResultActivity.class, it).findViewById(R.id.list)).getAdapter().getCount();
    }

    @Test
    public void resultFiltersNarrowTheLoginsFilesOfTheProject() {
        // insertFoldersMasterList stores rows under the current userLogin, so switching the login
        // splits rows between users.
        app().userLogin = "ana";
        Persistence persistence = new Persistence(app());
        persistence.insertFoldersMasterList("[" + PersistenceTest.masterRow(1, "LM-ARQ-010.pdf", "Planta", "Arq/Cobertura")
                + "," + PersistenceTest.masterRow(2, "LM-EST-020.png", "Vigas", "Estrutura") + "]", 10);
        persistence.insertFoldersMasterList("[" + PersistenceTest.masterRow(3, "LM-ARQ-030.pdf", "Planta", "Arq") + "]", 11);
        app().userLogin = "bruno";
        persistence.insertFoldersMasterList("[" + PersistenceTest.masterRow(4, "LM-ARQ-040.pdf", "Planta", "Arq") + "]", 10);
        app().userLogin = "ana";

        // With no filter, only ana's two rows of project 10 count, and both the project 11 row and
        // bruno's row are left out.
        assertEquals(2, results("", "", "", ""));
        // The code filter ignores case: "arq" matches only LM-ARQ-010.
        assertEquals(1, results("arq", "", "", ""));
        assertEquals(1, results("", "EST", "", ""));
        assertEquals(1, results("", "", "vigas", ""));
        // The directory filter matches part of a path: "cobertura" is found in "Arq/Cobertura".
        assertEquals(1, results("", "", "", "cobertura"));
        // Filters combine, and the ARQ row's title is Planta, so no row passes.
        assertEquals(0, results("ARQ", "", "Vigas", ""));
    }
}
