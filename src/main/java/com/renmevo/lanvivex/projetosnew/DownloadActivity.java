/*
 * Downloads to external storage every file the user has marked for download and shows them in a
 * list. onCreate shows usable and free space. Online, it runs CallSincMarkedFolders, which walks
 * the marked folders recursively through insertFoldersAndSubFolders and stores their entries from
 * the web service; offline, it calls asyncComplete(boolean) directly. That callback lists the
 * marked files by name and starts one DownloadFileAsync per row. Each task reports through
 * asyncComplete(boolean, int), which clears the row's mark and saves it. Tapping a file whose mark
 * is already cleared opens FilePreviewActivity.
 */
package com.renmevo.lanvivex.projetosnew;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvivex.projetos.dbmodel.pasta;
import com.lanvivex.projetos.dbmodel.pastaDao;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class DownloadActivity extends AppCompatActivity implements ICompleteAsyncTask {

    CustonApplication appContext;
    /**
     * Set in asyncComplete(boolean); each download task later uses its row position to find its
     * entity in this same adapter.
     */
    DownloadListAdapter fileListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbarDownload);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        myToolbar.setNavigationIcon(R.drawable.ic_action_arrow_left);
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        TextView text01 = (TextView) findViewById(R.id.text01);
        TextView text02 = (TextView) findViewById(R.id.text02);
        TextView text03 = (TextView) findViewById(R.id.text03);

        // getUsableSpace counts the bytes this app may use, while getFreeSpace counts all
        // unallocated bytes, so the second can be larger.
        text01.setText(String.format("%s: %s", getString(R.string.label_space),HelpUtilities.bytesToHuman(Environment.getExternalStorageDirectory().getUsableSpace())));
        text02.setText(String.format("%s: %s", getString(R.string.label_freeSpace),HelpUtilities.bytesToHuman(Environment.getExternalStorageDirectory().getFreeSpace())));
        text03.setText("");

        getSupportActionBar().setTitle(getString(R.string.label_download));
        // listView and appContext must be assigned before the branch below, because offline
        // asyncComplete runs at once and reads both.
        listView = (ListView) findViewById(R.id.list);
        appContext = (CustonApplication) getApplicationContext();

        // Online, the marked folders' entries are fetched first; the list comes with asyncComplete.
        if (appContext.onLineMode)
            new CallSincMarkedFolders(this).execute((Void) null);
        else
            asyncComplete(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pasta itemValue = (pasta) listView.getItemAtPosition(position);
                // Only files (Tipo 1) whose mark is already cleared open in the preview; tapping a
                // marked file or a folder does nothing.
                if (!itemValue.getSelecionada() && itemValue.getTipo().equals(1)) {
                    Intent itPreview = new Intent(DownloadActivity.this, FilePreviewActivity.class);
                    itPreview.putExtra("fileID", itemValue.getId());
                    itPreview.putExtra("fileName", itemValue.getCodigo());

                    startActivity(itPreview);
                }
            }
        });
    }

    /**
     * For each folder, fetches its entries from the web service and stores them. It then reads
     * back that folder's stored sub-folders (Tipo 0) that are marked and recurses into them, so
     * the walk follows the marked tree. For example, marked A holding marked B holding marked C is
     * fetched in the order A, B, C. A failure on one folder is logged and skips that folder's
     * subtree, and the loop continues. It runs on the worker thread of CallSincMarkedFolders.
     */
    void insertFoldersAndSubFolders(List<pasta> folderQuery){

        WebServiceLanviVex webService = new WebServiceLanviVex();
        Persistence persistenceObj = new Persistence(appContext);
        pastaDao pastDao = appContext.daoSession.getPastaDao();
        for (pasta itemPasta : folderQuery){



            try {

                String jsonFolders = webService.getSubFolders(appContext.session,itemPasta.getIdProjeto(),itemPasta.getId());
                persistenceObj.insertFolders(jsonFolders, itemPasta.getIdProjeto(),false,true);

                List<pasta> subFolderQuery = pastDao.queryBuilder()
                        .where(pastaDao.Properties.Login.eq(appContext.userLogin),pastaDao.Properties.Tipo.eq(0),pastaDao.Properties.IdPai.eq(itemPasta.getId()),pastaDao.Properties.Selecionada.eq(true))
                        .orderAsc(pastaDao.Properties.Nome).list();
                // The recursion stops when no marked sub-folder is stored under this folder.
                if (subFolderQuery.size() >0)
                    insertFoldersAndSubFolders(subFolderQuery);
            }
            catch (Exception e){
                Log.v("sss",String.valueOf(e.getMessage()));
            }
        }
    }
    /**
     * Saves one marked file to the lanvivex directory on external storage, named by the entry's
     * code. It passes its result and row position to the delegate.
     */
    class DownloadFileAsync  extends AsyncTask<String, Integer, Boolean> {

        ICompleteAsyncTask _delegate;
        pasta _folder;
        int _position;

        public DownloadFileAsync (ICompleteAsyncTask delegate,pasta objFolder, int position) {
            _delegate = delegate;
            _folder = objFolder;
            _position = position;
        }

        @Override

        protected Boolean doInBackground(String... aurl) {

            try {
                String dirSave = String.format("%s/lanvivex",Environment.getExternalStorageDirectory());
                File dir = new File(dirSave);
                if (!dir.exists())
                    dir.mkdirs();
                String fileSave = String.format("%s/%s",dirSave,_folder.getCodigo());
                File fileObj = new File(fileSave);
                // A code that resolves outside the lanvivex directory, for example one with ../
                // segments, is not written. Returning true counts the row as handled. The appended
                // separator keeps a sibling such as lanvivex2 from matching the prefix.
                if (!fileObj.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator))
                    return true;
                // A file already present is taken as downloaded and succeeds without network
                // access.
                if (!fileObj.exists()){
                    // The base address comes from the lanvivex.files system property or the
                    // built-in default, and the session and entry id go in the query string.
                    String urlFile = String.format("%s/download.php?sessao=%s&id=%s",
                            System.getProperty("lanvivex.files", "http://files.example/projetos-mob"),appContext.session,_folder.getId());
                    URL url = new URL(urlFile);
                    URLConnection connection = url.openConnection();
                    connection.connect();
                    // This is -1 when the server sends no length; the comparison below then passes
                    // even with zero free bytes, since 0 > -1.
                    int lengthOfFile = connection.getContentLength();

                    if (Environment.getExternalStorageDirectory().getFreeSpace()>lengthOfFile)
                    {
                        InputStream input = new BufferedInputStream(url.openStream());
                        OutputStream output = new FileOutputStream(fileSave);

                        // Copies in 1024-byte chunks until read returns -1 at the end of the
                        // stream.
                        byte data[] = new byte[1024];

                        int count;
                        try {
                            while ((count = input.read(data)) != -1) {
                                output.write(data, 0, count);
                            }
                            output.flush();
                        } catch (IOException e) {
                            // A partial file would pass for the downloaded one next time.
                            fileObj.delete();
                            throw e;
                        } finally {
                            output.close();
                            input.close();
                        }
                    }
                    else {
                        // doInBackground runs on a worker thread, so the toast is posted to the
                        // main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(DownloadActivity.this, getString(R.string.message_withoutSpace), Toast.LENGTH_LONG).show();
                            }
                        });
                        return false;
                    }

                }
            } catch (Exception e) {
                // Any failure, including the rethrown IOException after the partial file is
                // removed, returns false, so the row stays marked.
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            // The position ties the result back to the adapter row that started this task.
            _delegate.asyncComplete(result, _position);
        }
    }
    /**
     * Fetches the entries of every folder marked for download, and of its marked sub-folders, off
     * the main thread, then lets the activity list the marked files.
     */
    class CallSincMarkedFolders extends AsyncTask<Void, Void, Boolean> {

        ICompleteAsyncTask _delegate;

        CallSincMarkedFolders(ICompleteAsyncTask delegate) {
            _delegate = delegate;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Every marked folder of this user is a starting point, including ones that lie under
            // another marked folder.
            insertFoldersAndSubFolders(appContext.daoSession.getPastaDao().queryBuilder()
                    .where(pastaDao.Properties.Login.eq(appContext.userLogin), pastaDao.Properties.Tipo.eq(0), pastaDao.Properties.Selecionada.eq(true))
                    .list());
            // Returns true in every case, since failures on single folders are only logged inside
            // the walk.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean inserted) {
            _delegate.asyncComplete(inserted);
        }
    }

    /**
     * The argument is not read. The list is rebuilt from the database, so entries the sync just
     * stored appear here. Called on the main thread, from onPostExecute or directly from onCreate.
     */
    @Override
    public void asyncComplete(boolean inserted) {
        pastaDao pastDao = appContext.daoSession.getPastaDao();
        List<pasta> fileQuery = pastDao.queryBuilder()
                .where(pastaDao.Properties.Login.eq(appContext.userLogin),pastaDao.Properties.Tipo.eq(1),pastaDao.Properties.Selecionada.eq(true))

                .orderAsc(pastaDao.Properties.Nome).list();

        fileListAdapter = new DownloadListAdapter(this, fileQuery);
        listView.setAdapter(fileListAdapter);
        try {

            // One task per listed file, each given its row index i so its callback can find the
            // row again.
            for (int i = 0; i < fileListAdapter.getCount(); i++) {
                pasta objPasta = (pasta) fileListAdapter.getItem(i);
                DownloadFileAsync download = new DownloadFileAsync(this,objPasta,i);
                download.execute("");
            }
        }
        catch (Exception e){
            Log.v("sss",String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void asyncComplete(boolean updated, int position) {

        // A file that was not downloaded stays marked.
        if (!updated)
            return;
        // This is the same entity object the adapter holds, so clearing the mark and calling
        // notifyDataSetChanged redraws the row with the tick icon. Once saved, the file is no
        // longer listed on the next visit.
        pasta objPasta = (pasta) fileListAdapter.getItem(position);
        objPasta.setSelecionada(false);
        appContext.daoSession.getPastaDao().update(objPasta);
        fileListAdapter.notifyDataSetChanged();

    }

    /**
     * Assigned in onCreate and read by the click listener and by asyncComplete.
     */
    ListView listView;
}
