/*
 * Tests the download screen. Entries are marked in the database, the screen is opened from the
 * menu, and the tests check three outcomes: marked files end up under lanvivex/ on external
 * storage with their marks cleared; a dropped file connection writes no file and keeps every mark;
 * offline, the screen lists the marked file without downloading.
 */
package com.renmevo.lanvivex.projetosnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lanvivex.projetos.dbmodel.pasta;
import com.lanvivex.projetos.dbmodel.pastaDao;

import java.io.File;

import org.junit.Test;

public class DownloadTest extends AppTestBase {

    /** Logs in online, stores project 10's top level and marks folder Estrutura and file Leia-me. */
    static MenuActivity loginAndMark() throws Exception {
        MenuActivity menu = login("ana", "ana123", true);
        new Persistence(app()).insertFolders(new WebServiceLanviVex().getFolders(app().session, 1, 10), 10, true, false);
        // Both ids are rows just stored by insertFolders, and setting selecionada followed by
        // update is how a mark is persisted.
        for (long id : new long[]{110, 120}) {
            pasta entry = app().daoSession.getPastaDao().load(id);
            entry.setSelecionada(true);
            app().daoSession.getPastaDao().update(entry);
        }
        return menu;
    }

    @Test
    public void markedFolderAndFileAreDownloadedAndUnmarked() throws Exception {
        MenuActivity menu = loginAndMark();

        menu.findViewById(R.id.btnDownload).performClick();
        DownloadActivity screen = start(nextStarted(menu));
        final ListView list = (ListView) screen.findViewById(R.id.list);
        // The download runs in the background, so the test waits until the list has three rows and
        // none of them is still selected.
        waitUntil(new Condition() {
            @Override
            public boolean holds() {
                ListAdapter adapter = list.getAdapter();
                if (adapter == null || adapter.getCount() != 3)
                    return false;
                for (int i = 0; i < 3; i++)
                    if (((pasta) adapter.getItem(i)).getSelecionada())
                        return false;
                return true;
            }
        });
        // The two files of the marked folder plus the marked file make the three rows.
        for (String code : new String[]{"EST-001.pdf", "EST-002.txt", "GER-001.txt"})
            assertTrue(code, new File(Environment.getExternalStorageDirectory(), "lanvivex/" + code).length() > 0);
        // Tipo 1 is the file type, so zero selected files means every download cleared its own
        // mark.
        assertEquals(0, app().daoSession.getPastaDao().queryBuilder()
                .where(pastaDao.Properties.Tipo.eq(1), pastaDao.Properties.Selecionada.eq(true)).list().size());

        View row = list.getAdapter().getView(0, null, list);
        // A downloaded row shows the tick drawable.
        assertEquals(R.drawable.ic_action_tick, shadowOf(((ImageView) row.findViewById(R.id.imgDownload)).getDrawable()).getCreatedFromResId());

        tapRow(list, 0);
        Intent it = nextStarted(screen);
        assertEquals(FilePreviewActivity.class.getName(), it.getComponent().getClassName());
    }

    @Test
    public void aFailedDownloadKeepsNoFileAndStaysMarked() throws Exception {
        MenuActivity menu = loginAndMark();
        // Only the files setting is dropped, so the list still loads from the service while each
        // download fails.
        String stub = dropConnections("lanvivex.files");
        try {
            menu.findViewById(R.id.btnDownload).performClick();
            final ListView list = (ListView) start(nextStarted(menu)).findViewById(R.id.list);
            waitUntil(new Condition() {
                @Override
                public boolean holds() {
                    return list.getAdapter() != null && list.getAdapter().getCount() == 3;
                }
            });
            // Waiting for the queued tasks makes sure every download attempt has finished before
            // checking that no file exists.
            waitForTasks();
        } finally {
            System.setProperty("lanvivex.files", stub);
        }
        for (String code : new String[]{"EST-001.pdf", "EST-002.txt", "GER-001.txt"})
            assertFalse(code, new File(Environment.getExternalStorageDirectory(), "lanvivex/" + code).exists());
        // All three files keep their mark after the failure.
        assertEquals(3, app().daoSession.getPastaDao().queryBuilder()
                .where(pastaDao.Properties.Tipo.eq(1), pastaDao.Properties.Selecionada.eq(true)).list().size());
    }

    @Test
    public void offlineListsMarkedFilesAtOnce() throws Exception {
        loginAndMark();
        login("ana", "ana123", false);
        DownloadActivity screen = start(DownloadActivity.class, new Intent());
        ListView list = (ListView) screen.findViewById(R.id.list);
        // Offline the screen shows one row at once, where online it gave three.
        assertEquals(1, list.getAdapter().getCount());
        // No file is written offline.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "lanvivex/EST-001.pdf").exists());
    }
}
