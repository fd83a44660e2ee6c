/*
 * Shows one stored file, fetching it first if it is not on external storage. onCreate reads the
 * fileID extra and looks up the entry, its project and its company for the header lines. It then
 * builds the download address from the session and runs DownloadFileAsync with that address and
 * the entry's code as the file name. The task shows a horizontal progress dialog and downloads
 * only when the file is missing and the app is online; it returns the local path or null.
 * onPostExecute shows jpg, png and bmp files in the view and hands other types to another app.
 * mProgressDialog is shared by the task and onDestroy.
 */
package com.renmevo.lanvivex.projetosnew;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvivex.projetos.dbmodel.empresa;
import com.lanvivex.projetos.dbmodel.empresaDao;
import com.lanvivex.projetos.dbmodel.pasta;
import com.lanvivex.projetos.dbmodel.pastaDao;
import com.lanvivex.projetos.dbmodel.projeto;
import com.lanvivex.projetos.dbmodel.projetoDao;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class FilePreviewActivity extends AppCompatActivity {

    private ImageView imgPreview;

    private ProgressDialog mProgressDialog;
    CustonApplication appContext;
    private long fileID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_preview);
        appContext = (CustonApplication)getApplicationContext();
        imgPreview =  (ImageView) findViewById(R.id.imgPreview);
        Toolbar   myToolbar = (Toolbar) findViewById(R.id.toolbarFilePreview);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        myToolbar.setNavigationIcon(R.drawable.ic_action_arrow_left);
        TextView text01 = (TextView) findViewById(R.id.text01);
        TextView text02 = (TextView) findViewById(R.id.text02);
        TextView text03 = (TextView) findViewById(R.id.text03);
        myToolbar.setNavigationOnClickListener (new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        Intent it = getIntent();
        // Falls back to 0 when the extra is absent.
        fileID = it.getLongExtra("fileID", 0);

        pastaDao folderDao = appContext.daoSession.getPastaDao();
        // objFolder is used below without a null check, so the extra must name an entry stored for
        // this user.
        pasta objFolder = folderDao.getByID(fileID,appContext.userLogin);

        projetoDao projectDao = appContext.daoSession.getProjetoDao();
        projeto objProject = projectDao.getByID(objFolder.getIdProjeto(),appContext.userLogin);

        // The project and the company are optional; when either is missing, its header line keeps
        // its layout text.
        if (objProject != null)
        {
            text02.setText(String.format("%s: %s", getString(R.string.label_project), objProject.getNome()));
            empresaDao companyDao = appContext.daoSession.getEmpresaDao();
            empresa objCompany = companyDao.getByID(objProject.getIdEmpresa(), appContext.userLogin);
            if (objCompany != null)
                text01.setText(String.format("%s: %s", getString(R.string.label_company), objCompany.getNome()));
        }
        text03.setText(String.format("%s: %s",getString(R.string.label_folder), objFolder.getCodigo()));
        String urlFile = String.format("%s/download.php?sessao=%s&id=%s",
                System.getProperty("lanvivex.files", "http://files.example/projetos-mob"),appContext.session,fileID);
        // aurl[0] is read as the address and aurl[1] as the file name, so the argument order
        // matters.
        new DownloadFileAsync().execute(urlFile,objFolder.getCodigo());
    }

    @Override
    protected void onDestroy() {
        // A dialog left open would lose its window, and the task's dismiss would then throw.
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
        super.onDestroy();
    }
    class DownloadFileAsync extends AsyncTask<String, Integer, String> {
        // The message shown when no file can be shown.
        int messageID = R.string.message_offline;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // Created in onPreExecute, on the main thread, so that it is showing before the
            // download starts.
            mProgressDialog = new ProgressDialog(FilePreviewActivity.this);
            mProgressDialog.setMessage(getString(R.string.message_downloadFile));
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... aurl) {

            String fileSave = null;
            try {

                String dirSave = String.format("%s/lanvivex",Environment.getExternalStorageDirectory());
                File dir = new File(dirSave);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                fileSave = String.format("%s/%s",dirSave,aurl[1]);
                File fileObj = new File(fileSave);
                // A name that resolves outside the lanvivex directory gives null, and the default
                // offline message is shown.
                if (!fileObj.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator))
                    return null;
                if (!fileObj.exists()){
                    // Offline with no stored copy also gives null, and the offline message is
                    // shown.
                    if (appContext.onLineMode)
                    {
                        URL url = new URL(aurl[0]);
                        URLConnection connection = url.openConnection();
                        connection.connect();
                        int lengthOfFile = connection.getContentLength();

                        if (Environment.getExternalStorageDirectory().getFreeSpace()>lengthOfFile)
                        {
                            InputStream input = new BufferedInputStream(url.openStream());
                            OutputStream output = new FileOutputStream(fileSave);
                            byte data[] = new byte[1024];
                            long total = 0,count;
                            try {
                                while ((count = input.read(data)) != -1) {
                                    total += count;
                                    // Percent is total*100/length; for example, 512000 of 1024000
                                    // bytes gives 50. total is a long, so the product does not
                                    // overflow for large files. When the length is unknown (-1),
                                    // no progress is published and the bar stays at 0.
                                    if (lengthOfFile > 0)
                                        publishProgress((int) ((total * 100) / lengthOfFile));
                                    output.write(data, 0, (int) count);
                                }
                                output.flush();
                            } catch (IOException e) {
                                // A partial file would pass for the stored copy next time.
                                fileObj.delete();
                                throw e;
                            } finally {
                                output.close();
                                input.close();
                            }
                        }
                        else {
                            // Switches the message so that onPostExecute reports lack of space
                            // instead of offline mode.
                            messageID = R.string.message_withoutSpace;
                            fileSave = null;
                        }
                    }
                    else
                        fileSave = null;
                }
            } catch (Exception e) {
                // Any exception gives null and keeps the message set so far, which is the offline
                // one unless it was changed.
                fileSave = null;
            }
            return fileSave;
        }

        public void onProgressUpdate(Integer... progress) {
            // Runs on the main thread for each publishProgress call in doInBackground.
            mProgressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(String fileSave) {

            mProgressDialog.dismiss();
            if (fileSave != null)
            {
                // The extension is the text after the last dot of the path; for example,
                // .../lanvivex/plan.PDF gives PDF, which the checks below match without regard to
                // case.
                String[] filenameArray = fileSave.split("\\.");
                String extension = filenameArray[filenameArray.length-1];
                File fileObj = new File(fileSave);
                if (extension.toLowerCase().equals("jpg") ||
                        extension.toLowerCase().equals("png") ||
                        extension.toLowerCase().equals("bmp") )
                    imgPreview.setImageURI(Uri.fromFile((fileObj)));
                else {
                    MimeTypeMap myMime = MimeTypeMap.getSingleton();
                    Intent newIntent = new Intent(Intent.ACTION_VIEW);
                    String mimeType = myMime.getMimeTypeFromExtension(extension);
                    newIntent.setDataAndType(Uri.fromFile(fileObj), mimeType);
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        // When no installed app handles the type, ActivityNotFoundException is
                        // caught and a toast is shown instead.
                        startActivity(newIntent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(FilePreviewActivity.this, "Nenhum programa detectado para abrir o arquivo.", Toast.LENGTH_LONG).show();
                    }

                }

            }
            else
                Toast.makeText(FilePreviewActivity.this, getString(messageID), Toast.LENGTH_LONG).
                        show();
        }
    }
}
