/*
 * Lists the projects of one company that are stored locally for the current login, sorted by name,
 * and opens the folder screen for the tapped project. The company id and name arrive as intent
 * extras and are passed on to FolderActivity, together with the project id and name. In online
 * mode a tap first shows a progress dialog and runs CallSincFolders, which downloads the project's
 * folders, stores them through Persistence and only then starts the folder screen. Offline, the
 * screen opens at once on whatever is already stored. A swipe action marks a project as selected
 * in the database.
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

import com.lanvivex.projetos.dbmodel.projeto;
import com.lanvivex.projetos.dbmodel.projetoDao;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.List;

public class ProjectActivity extends AppCompatActivity {

    CustonApplication appContext;
    String companyName;
    protected ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbarProject);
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
        // Defaults to 0 when the extra is absent, which makes the query below match projects with
        // company id 0.
        final long companyID = it.getLongExtra("empresaID", 0);
        companyName = it.getStringExtra("empresaNome");
        TextView text01 = (TextView) findViewById(R.id.text01);
        text01.setText(String.format("%s: %s", getString(R.string.label_company), companyName));

        getSupportActionBar().setTitle(getString(R.string.label_project));
        // The application object holds the DAO session, the login and the online flag read
        // throughout this screen and by Persistence.
        appContext = (CustonApplication) getApplicationContext();

        final projetoDao projDao = appContext.daoSession.getProjetoDao();
        // Runs once in onCreate on the main thread; this class does not reload the list
        // afterwards.
        List<projeto> projectQuery = projDao.queryBuilder()
                .where(projetoDao.Properties.Login.eq(appContext.userLogin),
                        projetoDao.Properties.IdEmpresa.eq(companyID))
                .orderAsc(projetoDao.Properties.Nome)
                .list();

        SimpleListAdapter projectListAdapter = new SimpleListAdapter(this, projectQuery);

        // Each row gets one swipe button, 90 dp wide, converted to pixels for the device density.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create the swipe item
                SwipeMenuItem downloadItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                downloadItem.setBackground(new ColorDrawable(Color.rgb(249, 63,
                        37)));
                // set item width
                downloadItem.setWidth(HelpUtilities.dp2px(ProjectActivity.this, 90));
                // set a icon
                downloadItem.setIcon(R.drawable.ic_action_download);
                // add to menu
                menu.addMenuItem(downloadItem);
            }
        };

        final SwipeMenuListView listViewNew = (SwipeMenuListView) findViewById(R.id.list);
        listViewNew.setMenuCreator(creator);
        listViewNew.setAdapter(projectListAdapter);


        listViewNew.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The adapter returns the projeto instance produced by the query, so update writes
                // the flag back using that object's key.
                projeto objProjeto = (projeto) listViewNew.getAdapter().getItem(position);
                objProjeto.setSelecionada(true);
                appContext.daoSession.getProjetoDao().update(objProjeto);

                // Returning false lets the swipe list close the menu after the tap.
                return false;
            }
        });

        listViewNew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                projeto itemValue = (projeto) listViewNew.getAdapter().getItem(position);

                Intent it = new Intent(ProjectActivity.this, FolderActivity.class);
                it.putExtra("projetoID", itemValue.getId());
                it.putExtra("empresaNome", companyName);
                it.putExtra("projetoNome", itemValue.getNome());
                it.putExtra("empresaID", companyID);

                // progress is a field so that onPostExecute and onDestroy can both dismiss the
                // same dialog.
                if (appContext.onLineMode) {
                    progress = ProgressDialog.show(ProjectActivity.this, "", getString(R.string.label_wait), true);
                    // The intent is built before the sync so the task can start it unchanged once
                    // the data is stored.
                    CallSincFolders callFolderSinc = new CallSincFolders(appContext.session, companyID, itemValue.getId(), it);
                    callFolderSinc.execute((Void) null);
                } else {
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

    /**
     * A non-static inner task, so it can reach appContext, the progress field and startActivity of
     * the owning activity.
     */
    public class CallSincFolders extends AsyncTask<Void, Void, Boolean> {

        private long _companyID;
        private long _projectID;
        private String _session;
        private Intent _it;
        private Exception exception;

        CallSincFolders(String session, long companyID,long projectID,Intent it)
        {
            _companyID = companyID;
            _session = session;
            _projectID = projectID;
            _it = it;
        }

        /**
         * Runs off the main thread. It calls insertFolders with firstSearch true and selected
         * false, so every fetched entry is stored at the root and unselected. insertFolders logs
         * its own errors, so false is returned only when the web service call or object creation
         * throws.
         */
        @Override
        protected Boolean doInBackground(Void... params) {

            try {
                WebServiceLanviVex webService = new WebServiceLanviVex();
                Persistence persistenceObj = new Persistence(appContext);
                String jsonFolders = webService.getFolders(_session, _companyID, _projectID);
                persistenceObj.insertFolders(jsonFolders, _projectID,true,false);
                return true;

            } catch (Exception e) {
                Log.v("sss", String.valueOf(e.getMessage()));
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {

            // Runs on the main thread after doInBackground and closes the dialog before navigating
            // or showing the connection message.
            progress.dismiss();

            if (success) {
               startActivity(_it);
            } else {
                Toast.makeText(ProjectActivity.this, getString(R.string.message_connection), Toast.LENGTH_LONG).show();
            }

            Log.v("sss", "aaaa");
        }
    }
}
