/*
 * Shows the direct children of one folder in a project, read from the local database, and lets the
 * user open or mark them. onCreate reads the company, project and folder from the launching
 * intent, builds a path label, and lists the entries sharing the user's login, the project and
 * this folder as parent. Tapping a type-1 entry opens a file preview, and tapping any other entry
 * opens a new instance of this activity for it. In online mode a folder tap first runs
 * CallSincSubFolders under a progress dialog, and that task starts the next activity only if the
 * fetch and store succeed. The progress field is shared by the click handler, the task and
 * onDestroy.
 */
package com.renmevo.lanvivex.projetosnew;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvivex.projetos.dbmodel.pasta;
import com.lanvivex.projetos.dbmodel.pastaDao;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.List;

public class SubFolderActivity extends AppCompatActivity {

    /**
     * Application object holding the DAO session, the user login, the web session and the
     * online-mode flag used throughout.
     */
    CustonApplication appContext;
    pastaDao pastDao;
    /**
     * Filled from the launching intent in onCreate, then passed unchanged to each child activity
     * so the whole chain stays in one company and project.
     */
    long companyID, projectID, folderID;
    String projectName;
    String companyName;
    /**
     * Set on each online folder tap and dismissed by the task's onPostExecute or by onDestroy.
     */
    protected ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_folder);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbarSubFolder);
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

        // Missing extras fall back to 0 for the IDs and null for the names, following the Intent
        // getters' defaults.
        Intent it = getIntent();
        projectID = it.getLongExtra("projetoID", 0);
        companyName = it.getStringExtra("empresaNome");
        projectName = it.getStringExtra("projetoNome");
        folderID = it.getLongExtra("pastaID", 0);
        companyID = it.getLongExtra("empresaID", 0);


        TextView text01 = (TextView)findViewById(R.id.text01);
        TextView text02 = (TextView)findViewById(R.id.text02);
        TextView text03 = (TextView)findViewById(R.id.text03);
        text01.setText(String.format("%s: %s", getString(R.string.label_company), companyName));
        text02.setText(String.format("%s: %s", getString(R.string.label_project), projectName));
        text03.setText(String.format("%s: %s", getString(R.string.label_path), "/"));

        getSupportActionBar().setTitle(getString(R.string.label_folders));
        appContext = (CustonApplication) getApplicationContext();
        pastDao = appContext.daoSession.getPastaDao();

        // The lookup is scoped to the logged-in user as well as the folder ID.
        pasta objFolder = pastDao.getByID(folderID, appContext.userLogin);
        String path = pastDao.folderPath(objFolder, objFolder.getNome());

        // Joins the lower-cased company and project names with the DAO-built folder path using
        // backslashes, e.g. company "Alpha", project "Tower" and path "docs" give "<label>:
        // alpha\tower\docs".
        text03.setText(String.format("%s: %s\\%s\\%s", getString(R.string.label_path), companyName.toLowerCase(), projectName.toLowerCase(), path));

        // Only entries with the same login, project and parent folder are listed, sorted by type
        // and then by name, so entries of one type stay together.
        List<pasta> subFolderQuery = pastDao.queryBuilder().where(pastaDao.Properties.Login.eq(appContext.userLogin), pastaDao.Properties.IdProjeto.eq(projectID), pastaDao.Properties.IdPai.eq(folderID)).orderAsc(pastaDao.Properties.Tipo, pastaDao.Properties.Nome).list();
        SimpleListAdapter folderListAdapter = new SimpleListAdapter(this, subFolderQuery);

        // create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create the menu item
                SwipeMenuItem downloadItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                downloadItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                downloadItem.setWidth(HelpUtilities.dp2px(SubFolderActivity.this, 90));
                // set a icon
                downloadItem.setIcon(R.drawable.ic_action_download);
                // add to menu
                menu.addMenuItem(downloadItem);
            }
        };

        // set creator
        final SwipeMenuListView listViewNew = (SwipeMenuListView) findViewById(R.id.list);
        listViewNew.setMenuCreator(creator);
        listViewNew.setAdapter(folderListAdapter);

        // listener item click event
        listViewNew.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The swipe menu gives the adapter position, so the entry comes from the adapter
                // rather than from the view.
                pasta objPasta = (pasta)listViewNew.getAdapter().getItem(position);

                // Marks the entry as selected and writes it straight back to the local database;
                // nothing is downloaded here.
                objPasta.setSelecionada(true);
                appContext.daoSession.getPastaDao().update(objPasta);

                return false;
            }
        });

        listViewNew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The entry's type decides the target: type 1 opens a file preview and any other
                // value opens this activity again for a deeper level.
                pasta itemValue = (pasta) listViewNew.getItemAtPosition(position);
                Intent it;
                if(appContext.onLineMode)
                {     // Pega no webservices
                    // Files open at once, with no web-service call, even in online mode.
                    if(itemValue.getTipo().equals(1)) {
                        it = new Intent(SubFolderActivity.this, FilePreviewActivity.class);
                        it.putExtra("fileID", itemValue.getId());
                        it.putExtra("fileName", itemValue.getCodigo());
                        startActivity(it);
                    } else {
                        it = new Intent(SubFolderActivity.this, SubFolderActivity.class);
                        it.putExtra("projetoID", projectID);
                        it.putExtra("empresaNome", companyName);
                        it.putExtra("projetoNome", projectName);
                        it.putExtra("pastaID", itemValue.getId());

                        // Baixar dados para a criação de sub-pastas
                        progress = ProgressDialog.show(SubFolderActivity.this, "",
                                getString(R.string.label_wait), true);
                        // The prepared intent goes to the task, which starts it only after the
                        // subfolders are stored.
                        CallSincSubFolders callSubFolderSinc = new CallSincSubFolders(appContext.session, companyID, projectID, itemValue.getId(), it);
                        callSubFolderSinc.execute((Void) null);
                    }
                } else {     // Mostra os dados somente do banco local
                    if(itemValue.getTipo().equals(1)) {
                        it = new Intent(SubFolderActivity.this, FilePreviewActivity.class);
                        it.putExtra("fileID", itemValue.getId());
                        it.putExtra("fileName", itemValue.getCodigo());
                    } else {
                        it = new Intent(SubFolderActivity.this, SubFolderActivity.class);
                        it.putExtra("projetoID", projectID);
                        it.putExtra("empresaNome", companyName);
                        it.putExtra("projetoNome", projectName);
                        it.putExtra("pastaID", itemValue.getId());
                        it.putExtra("empresaID", companyID);
                    }
                    // Offline, both branches start at once because the child screen reads only
                    // what is already stored locally.
                    startActivity(it);
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        // A dialog left open would lose its window, and the task's dismiss would then throw.
        if (progress != null)
            progress.dismiss();
        super.onDestroy();
    }

    private String fileExt(String url) {
        if (url.indexOf("?") > -1) {
            url = url.substring(0, url.indexOf("?"));
        }
        if (url.lastIndexOf(".") == -1) {
            return null;
        } else {
            String ext = url.substring(url.lastIndexOf("."));
            if (ext.indexOf("%") > -1) {
                ext = ext.substring(0, ext.indexOf("%"));
            }
            if (ext.indexOf("/") > -1) {
                ext = ext.substring(0, ext.indexOf("/"));
            }
            return ext.toLowerCase();

        }
    }


    /**
     * Fetches the subfolders of one folder from the web service off the main thread, stores them
     * through Persistence, and on success launches the intent it was given.
     */
    public class CallSincSubFolders extends AsyncTask<Void, Void, Boolean> {
        private String _session;
        private Intent _it;
        private Exception exception;
        private long _companyID, _folderID;
        private long _projectID;

        CallSincSubFolders(String session, long companyID, long projectID, long folderID, Intent it) {
            _companyID = companyID;
            _session = session;
            _projectID = projectID;
            _it = it;
            _folderID = folderID;
        }

        /**
         * Any exception from the request or from storing is logged and gives false, which leads to
         * the connection toast rather than navigation.
         */
        protected Boolean doInBackground(Void... params) {

            Boolean success = false;
            try {
                WebServiceLanviVex webService = new WebServiceLanviVex();
                Persistence persistenceObj = new Persistence(appContext);

                // Baixa a lista de sub-pastas da pasta atual
                String jsonFolders = webService.getSubFolders(_session, _projectID, _folderID);

                persistenceObj.insertFolders(jsonFolders, _projectID, false, false);
                success = true;
            } catch (Exception e) {
                Log.v("sss", String.valueOf(e.getMessage()));
            }

            return success;
        }

        /**
         * Runs on the main thread, so it can dismiss the dialog, start the activity or show the
         * toast.
         */
        protected void onPostExecute(final Boolean success) {
            progress.dismiss();

            if (success) {
                startActivity(_it);
            } else {
                Toast.makeText(SubFolderActivity.this, getString(R.string.message_connection), Toast.LENGTH_LONG).show();
            }
            Log.v("sss", "aaaa");
        }
    }
}
