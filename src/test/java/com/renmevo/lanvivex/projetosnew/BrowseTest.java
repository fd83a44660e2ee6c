/*
 * Drives the browse screens against the stub server. Each test logs in, stores companies, projects
 * or folders through the screens or directly with Persistence and WebServiceLanviVex, and opens
 * each screen with the extras it reads. The tests then check the listed names, the path headers,
 * marking a row through its swipe menu, which screen a tapped row starts, and the toast shown when
 * the service connection drops.
 */
package com.renmevo.lanvivex.projetosnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvivex.projetos.dbmodel.empresa;
import com.lanvivex.projetos.dbmodel.pasta;
import com.lanvivex.projetos.dbmodel.projeto;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BrowseTest extends AppTestBase {

    /**
     * Joins the name of every adapter item, each followed by ';', so two rows read "X;Y;" and an
     * empty list reads "". Any item that is neither empresa nor projeto is cast to pasta.
     */
    static String names(ListView list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            names.append(item instanceof empresa ? ((empresa) item).getNome()
                    : item instanceof projeto ? ((projeto) item).getNome() : ((pasta) item).getNome()).append(';');
        }
        return names.toString();
    }

    @Test
    public void companiesOpenProjectsAfterSyncingThem() throws Exception {
        MenuActivity menu = login("ana", "ana123", true);
        menu.findViewById(R.id.btnCompany).performClick();
        // start(Intent) builds whichever screen class the intent's component names.
        CompanyActivity companies = start(nextStarted(menu));
        ListView list = (ListView) companies.findViewById(R.id.list);
        assertEquals("Construtora Alfa;Engenharia Beta;", names(list));

        tapRow(list, 0);
        Intent it = nextStarted(companies);
        assertEquals(ProjectActivity.class.getName(), it.getComponent().getClassName());
        // The first company row carries id 1 under "empresaID".
        assertEquals(1L, it.getLongExtra("empresaID", 0));
        // Tapping the company stores its two projects before the projects screen is started, and
        // nextStarted waits for that background work.
        assertEquals(2, app().daoSession.getProjetoDao().loadAll().size());
    }

    @Test
    public void projectsAndFoldersAreBrowsedOnline() throws Exception {
        login("ana", "ana123", true);
        // Stores company 1's projects directly, so the screen lists them without a sync step.
        new Persistence(app()).insertProjects(new WebServiceLanviVex().getProjects(app().session, 1), 1);
        Intent it = new Intent().putExtra("empresaID", 1L).putExtra("empresaNome", "Construtora Alfa");
        ProjectActivity projects = start(ProjectActivity.class, it);
        ListView list = (ListView) projects.findViewById(R.id.list);
        assertEquals("Ampliação Norte;Edifício Central;", names(list));
        assertEquals("Empresa: Construtora Alfa", ((TextView) projects.findViewById(R.id.text01)).getText().toString());

        swipeAndTapMenu(list, 0);
        // The first button of the swipe menu marks project 11 as selected in the database.
        assertTrue(app().daoSession.getProjetoDao().load(11L).getSelecionada());

        tapRow(list, 1);
        FolderActivity folders = start(nextStarted(projects));
        list = (ListView) folders.findViewById(R.id.list);
        assertEquals("Arquitetura;Estrutura;Leia-me;", names(list));
        // The folder screen joins company and project with a backslash and keeps their case.
        assertEquals("Caminho: Construtora Alfa\\Edifício Central", ((TextView) folders.findViewById(R.id.text03)).getText().toString());

        // Row 2 is Leia-me, and marking it sets the selection of entry 120.
        swipeAndTapMenu(list, 2);
        assertTrue(app().daoSession.getPastaDao().load(120L).getSelecionada());

        tapRow(list, 0);
        SubFolderActivity sub = start(nextStarted(folders));
        list = (ListView) sub.findViewById(R.id.list);
        assertEquals("Detalhes;Planta baixa;", names(list));
        // One level deeper, the expected path is all lower case.
        assertEquals("Caminho: construtora alfa\\edifício central\\arquitetura", ((TextView) sub.findViewById(R.id.text03)).getText().toString());

        tapRow(list, 1);
        it = nextStarted(sub);
        assertEquals(FilePreviewActivity.class.getName(), it.getComponent().getClassName());
        // A file row starts the preview with the file's id under "fileID" instead of opening
        // another folder screen.
        assertEquals(101L, it.getLongExtra("fileID", 0));

        tapRow(list, 0);
        // A folder inside a subfolder opens another SubFolderActivity, so deeper levels reuse the
        // same screen.
        sub = start(nextStarted(sub));
        list = (ListView) sub.findViewById(R.id.list);
        assertEquals("Cortes;Fachada;", names(list));
    }

    @Test
    public void offlineBrowsingUsesStoredDataOnly() throws Exception {
        // The online login comes first so a session exists to fetch project 10's folders.
        login("ana", "ana123", true);
        new Persistence(app()).insertFolders(new WebServiceLanviVex().getFolders(app().session, 1, 10), 10, true, false);
        // Logging in again offline switches the mode but keeps the rows already stored.
        login("ana", "ana123", false);
        Intent it = new Intent().putExtra("projetoID", 10L).putExtra("empresaNome", "A").putExtra("projetoNome", "B");
        FolderActivity folders = start(FolderActivity.class, it);
        ListView list = (ListView) folders.findViewById(R.id.list);

        tapRow(list, 0);
        SubFolderActivity sub = start(nextStarted(folders));
        // Only the top level was stored, and offline nothing is fetched, so the subfolder lists no
        // entries.
        assertEquals(0, ((ListView) sub.findViewById(R.id.list)).getAdapter().getCount());
    }

    @Test
    public void aFailedSyncSaysSoAndStays() throws Exception {
        login("ana", "ana123", true);
        WebServiceLanviVex webService = new WebServiceLanviVex();
        Persistence persistence = new Persistence(app());
        persistence.insertFolders(webService.getFolders(app().session, 1, 10), 10, true, false);
        // Stores the entries of folder 100 so the subfolder screen has rows to tap.
        persistence.insertFolders(webService.getSubFolders(app().session, 10, 100), 10, false, false);
        Intent it = new Intent().putExtra("projetoID", 10L).putExtra("empresaNome", "A").putExtra("projetoNome", "B").putExtra("pastaID", 100L);
        SubFolderActivity sub = start(SubFolderActivity.class, it);
        // Only the service setting points at the dropping server, and the finally block restores
        // it so later tests reach the stub again.
        String stub = dropConnections("lanvivex.server");
        try {
            tapRow((ListView) sub.findViewById(R.id.list), 0);
            waitForToast();
        } finally {
            System.setProperty("lanvivex.server", stub);
        }
        assertEquals(app().getString(R.string.message_connection), ShadowToast.getTextOfLatestToast());
        // After the failed sync no screen is started.
        assertNull(shadowOf(sub).getNextStartedActivity());
    }
}
