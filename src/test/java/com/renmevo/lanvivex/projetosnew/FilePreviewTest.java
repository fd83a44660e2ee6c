/*
 * Tests the file preview. An image is downloaded into lanvivex/ on external storage and shown in
 * the image view, and the stored copy is reused offline. Other file types are handed to a viewer
 * through an ACTION_VIEW intent on the stored copy. A dropped download leaves no copy, so a later
 * offline open shows the offline toast.
 */
package com.renmevo.lanvivex.projetosnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Native graphics, so that the preview decodes the downloaded image for real. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilePreviewTest extends AppTestBase {

    /**
     * Builds the two extras the preview reads: the entry id and the code that is used as the
     * stored file name.
     */
    static Intent preview(long fileID, String code) {
        return new Intent().putExtra("fileID", fileID).putExtra("fileName", code);
    }

    static String text(FilePreviewActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Logs in online and stores company 1's projects and the entries of folder Arquitetura. */
    static void syncArchitecture() throws Exception {
        login("ana", "ana123", true);
        WebServiceLanviVex webService = new WebServiceLanviVex();
        Persistence persistence = new Persistence(app());
        // The projects are stored so the header can show the company and project names.
        persistence.insertProjects(webService.getProjects(app().session, 1), 1);
        // Folder 100 of project 10 holds file 101.
        persistence.insertFolders(webService.getSubFolders(app().session, 10, 100), 10, false, false);
    }

    /** Opens the preview and waits until the image view shows the file. */
    static FilePreviewActivity showImage(long fileID, String code) throws InterruptedException {
        final FilePreviewActivity screen = start(FilePreviewActivity.class, preview(fileID, code));
        waitUntil(new Condition() {
            @Override
            public boolean holds() {
                // The drawable is set only after the download and decode, so a non-null drawable
                // means the image is on screen.
                return ((ImageView) screen.findViewById(R.id.imgPreview)).getDrawable() != null;
            }
        });
        return screen;
    }

    @Test
    public void onlineImageIsDownloadedAndShownThenKeptForOffline() throws Exception {
        syncArchitecture();
        FilePreviewActivity screen = showImage(101, "ARQ-001.png");
        assertEquals("Empresa: Construtora Alfa", text(screen, R.id.text01));
        assertEquals("Projeto: Edifício Central", text(screen, R.id.text02));
        assertEquals("Arquivo: ARQ-001.png", text(screen, R.id.text03));
        File stored = new File(Environment.getExternalStorageDirectory(), "lanvivex/ARQ-001.png");
        // The stored copy has the same length as the stub's source file, so the whole body was
        // written.
        assertEquals(new File("stubs/files/planta.png").length(), stored.length());

        // Going offline without clearing storage shows that the second preview is served from the
        // kept copy.
        app().onLineMode = false;
        showImage(101, "ARQ-001.png");
    }

    @Test
    public void otherTypesGoToAViewer() throws Exception {
        login("ana", "ana123", true);
        // Stores the entries of folder 110, which include file 111.
        new Persistence(app()).insertFolders(new WebServiceLanviVex().getSubFolders(app().session, 10, 110), 10, false, false);
        Intent viewer = nextStarted(start(FilePreviewActivity.class, preview(111, "EST-001.pdf")));
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        // The viewer gets a file URI for the stored copy, not a server address.
        assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "lanvivex/EST-001.pdf")), viewer.getData());
        assertTrue(new File(viewer.getData().getPath()).length() > 0);
    }

    @Test
    public void aDroppedDownloadKeepsNoCopyAndOfflineSaysSo() throws Exception {
        syncArchitecture();
        String stub = dropConnections("lanvivex.files");
        try {
            start(FilePreviewActivity.class, preview(101, "ARQ-001.png"));
            waitForToast();
        } finally {
            System.setProperty("lanvivex.files", stub);
        }
        // Resetting drops the first toast, so the next wait sees only the offline one.
        ShadowToast.reset();
        app().onLineMode = false;
        start(FilePreviewActivity.class, preview(101, "ARQ-001.png"));
        waitForToast();
        assertEquals(app().getString(R.string.message_offline), ShadowToast.getTextOfLatestToast());
        // The partial body that the dropping server sent is not kept.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "lanvivex/ARQ-001.png").exists());
    }
}
