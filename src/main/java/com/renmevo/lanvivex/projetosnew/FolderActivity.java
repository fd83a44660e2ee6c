/*
 * Lists the pasta rows of one project for the current login whose IdPai is 0, ordered by Tipo and
 * then Nome, and lets the user open them or flag them with a swipe action. The company and project
 * names and ids arrive as intent extras and are passed on unchanged to SubFolderActivity. Tapping
 * a row whose Tipo equals 1 opens FilePreviewActivity. Tapping any other row opens
 * SubFolderActivity; in online mode this happens only after the inner CallSincSubFolders task has
 * fetched and stored that row's children. The tap handler stores the progress dialog in a field so
 * that the task's onPostExecute and onDestroy can dismiss it.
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

public class FolderActivity extends AppCompatActivity {
    /**
     * Application object that supplies the DAO session, userLogin, the session string and the
     * onLineMode flag used by the query, the handlers and the task.
     */
    CustonApplication appContext;
    /**
     * Set only when an online tap on a non-file row starts a fetch;
     * CallSincSubFolders.onPostExecute and onDestroy dismiss it.
     */
    protected ProgressDialog progress;
    long projectID;
    String companyName;
    String projectName;
    long companyID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbarFolder);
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

        Intent it = getIntent();
        // Missing id extras fall back to 0; a missing name extra comes back null and is printed by
        // String.format as the text "null".
        projectID = it.getLongExtra("projetoID", 0);
        companyName = it.getStringExtra("empresaNome");
        projectName = it.getStringExtra("projetoNome");
        companyID = it.getLongExtra("empresaID", 0);

        TextView text01 = (TextView) findViewById(R.id.text01);
        TextView text02 = (TextView) findViewById(R.id.text02);
        TextView text03 = (TextView) findViewById(R.id.text03);

        text01.setText(String.format("%s: %s", getString(R.string.label_company), companyName));
        text02.setText(String.format("%s: %s", getString(R.string.label_project), projectName));
        getSupportActionBar().setTitle(getString(R.string.label_folders));

        appContext = (CustonApplication) getApplicationContext();

        //load  folders from database
        pastaDao pastDao = appContext.daoSession.getPastaDao();
        // Keeps only top-level rows of this project for this login (IdPai equal to 0); sorting on
        // Tipo first groups rows of the same Tipo before Nome orders them.
        final List<pasta> folderQuery = pastDao.queryBuilder().
                where(pastaDao.Properties.Login.eq(appContext.userLogin), pastaDao.Properties.IdProjeto.eq(projectID), pastaDao.Properties.IdPai.eq(0))
                .orderAsc(pastaDao.Properties.Tipo, pastaDao.Properties.Nome).list();

        // The literal "\\" is a single backslash, so company "Acme" and project "Tower" give the
        // path label followed by ": Acme\Tower".
        text03.setText(String.format("%s: %s\\%s", getString(R.string.label_path), companyName, projectName));

        SimpleListAdapter folderListAdapter = new SimpleListAdapter(this, folderQuery);

        // Every row gets the same one-item menu, so the index passed to onMenuItemClick can only
        // be 0.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {

                SwipeMenuItem downloadItem = new SwipeMenuItem(
                        getApplicationContext());

                downloadItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                downloadItem.setWidth(HelpUtilities.dp2px(FolderActivity.this, 90));
                downloadItem.setIcon(R.drawable.ic_action_download);
                menu.addMenuItem(downloadItem);
            }
        };

        final SwipeMenuListView listViewNew = (SwipeMenuListView) findViewById(R.id.list);
        listViewNew.setMenuCreator(creator);
        listViewNew.setAdapter(folderListAdapter);

        listViewNew.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Marks the swiped row as Selecionada and writes it back at once;
                // ListResultActivity does not open rows with this flag set.
                pasta objPasta = (pasta) listViewNew.getAdapter().getItem(position);
                objPasta.setSelecionada(true);
                appContext.daoSession.getPastaDao().update(objPasta);
                return false;
            }
        });

        listViewNew.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view,
                                            int position, long id) {
                        Intent it;
                        // The adapter was built from the pasta list, so each item casts straight
                        // back to its pasta row.
                        pasta itemValue = (pasta) listViewNew.getItemAtPosition(position);

                        // In online mode only non-file rows are refreshed from the web service
                        // before their screen opens; rows with Tipo 1 open at once in both modes.
                        if (appContext.onLineMode) {
                            //read the subfolders
                            if (itemValue.getTipo().equals(1)) {
                                it = new Intent(FolderActivity.this, FilePreviewActivity.class);
                                it.putExtra("fileID", itemValue.getId());
                                it.putExtra("fileName", itemValue.getCodigo());
                                startActivity(it);
                            }
                            else
                            {
                                it = new Intent(FolderActivity.this, SubFolderActivity.class);
                                it.putExtra("projetoID", projectID);
                                it.putExtra("empresaNome", companyName);
                                it.putExtra("projetoNome", projectName);
                                it.putExtra("pastaID", itemValue.getId());
                                it.putExtra("empresaID", companyID);

                                // The dialog is indeterminate; the intent built above is held by
                                // the task and started only if the fetch succeeds.
                                progress = ProgressDialog.show(FolderActivity.this, "", getString(R.string.label_wait), true);
                                // The task gets the web session and the tapped row's id as the
                                // parent folder to fetch.
                                CallSincSubFolders callSubFolderSinc = new CallSincSubFolders(appContext.session, companyID, projectID, itemValue.getId(), it);
                                callSubFolderSinc.execute((Void) null);
                            }
                        } else {
                            if (itemValue.getTipo().equals(1)) {
                                it = new Intent(FolderActivity.this, FilePreviewActivity.class);
                                it.putExtra("fileID", itemValue.getId());
                                it.putExtra("fileName", itemValue.getCodigo());
                            } else {
                                it = new Intent(FolderActivity.this, SubFolderActivity.class);
                                it.putExtra("projetoID", projectID);
                                it.putExtra("empresaNome", companyName);
                                it.putExtra("projetoNome", projectName);
                                it.putExtra("pastaID", itemValue.getId());
                                it.putExtra("empresaID", companyID);
                            }

                            // Offline, both kinds of row start immediately, with no fetch.
                            startActivity(it);
                        }
                    }
                }
        );


    }

    @Override
    protected void onDestroy() {
        // A dialog left open would lose its window, and the task's dismiss would then throw.
        if (progress != null)
            progress.dismiss();
        super.onDestroy();
    }

    /**
     * Runs the subfolder fetch off the UI thread, then on the UI thread closes the progress dialog
     * and either starts the prepared intent or shows a connection message.
     */
    public class CallSincSubFolders extends AsyncTask<Void, Void, Boolean> {
        private Exception exception;
        private String _session;
        private long _companyID;
        private long _projectID;
        private long _folderID;
        private Intent _it;

        CallSincSubFolders(String session, long companyID, long projectID, long folderID, Intent it) {
            _companyID = companyID;
            _session = session;
            _projectID = projectID;
            _it = it;
            _folderID = folderID;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                //fetch the subfolders of the selected folder from the webservice and store them
                WebServiceLanviVex webService = new WebServiceLanviVex();
                Persistence persistenceObj = new Persistence(appContext);
                // The JSON returned for this session, project and folder goes straight to
                // insertFolders with the same project id; if either call throws, the code skips to
                // the catch and the task reports false.
                String jsonFolders = webService.getSubFolders(_session, _projectID, _folderID);
                persistenceObj.insertFolders(jsonFolders, _projectID, false, false);

                return true;
            } catch (Exception e) {
                // String.valueOf turns a null exception message into the text "null" before it is
                // logged.
                Log.v("sss", String.valueOf(e.getMessage()));
            }
            return false;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // Dismissed before the branch, so the dialog closes on success and on failure.
            progress.dismiss();

            if (success) {
                // SubFolderActivity starts only here, carrying the extras gathered in the tap
                // handler.
                startActivity(_it);
            } else {
                Toast.makeText(FolderActivity.this, getString(R.string.message_connection), Toast.LENGTH_LONG).show();
            }

            Log.v("sss", "aaaa");
        }
    }
}
