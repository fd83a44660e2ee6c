/*
 * Lists the companies stored on the device for the logged-in user and opens the project screen for
 * the one tapped. onCreate sets up the toolbar, queries the company table for rows matching the
 * application's userLogin and binds them to the list. A tap builds an intent that carries the
 * company id and name. In online mode it first shows a wait dialog and runs CallSincProject, which
 * fetches that company's projects from the web service and stores them, and only then opens the
 * project screen. Offline, the screen opens at once from local data. The progress field is shared
 * by the tap handler, the task and onDestroy.
 */
package com.renmevo.lanvivex.projetosnew;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.lanvivex.projetos.dbmodel.empresa;
import com.lanvivex.projetos.dbmodel.empresaDao;

import java.util.List;

public class CompanyActivity extends AppCompatActivity {

    CustonApplication appContext;
    ListView listView;
    protected ProgressDialog progress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company);
        Toolbar   myToolbar = (Toolbar) findViewById(R.id.toolbarCompany);
        setSupportActionBar(myToolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar above, so these
        // calls must follow it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.label_company));

        myToolbar.setNavigationIcon(R.drawable.ic_action_arrow_left);
        myToolbar.setNavigationOnClickListener (new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
        listView = (ListView) findViewById(R.id.list);
        appContext = (CustonApplication)getApplicationContext();

        empresaDao empDao = appContext.daoSession.getEmpresaDao();
        // Only rows whose Login equals appContext.userLogin are listed, so companies stored for
        // other users stay hidden; no match gives an empty list.
        List<empresa> companyQuery = empDao.queryBuilder().where(empresaDao.Properties.Login.eq(appContext.userLogin)).list();
        SimpleListAdapter companyListAdapter = new SimpleListAdapter(this,companyQuery);
        listView.setAdapter(companyListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                // The adapter holds the empresa entities themselves, so the cast recovers the
                // tapped row.
                empresa itemValue = (empresa) listView.getItemAtPosition(position);
                Intent it = new Intent(CompanyActivity.this, ProjectActivity.class);
                it.putExtra("empresaID",itemValue.getId());
                it.putExtra("empresaNome",itemValue.getNome());
                if (appContext.onLineMode){

                    // Kept in the field so both the task's onPostExecute and onDestroy can close
                    // it.
                    progress = ProgressDialog.show(CompanyActivity.this, "", getString(R.string.label_wait), true);
                    // The session and company id are captured now, and the intent goes with the
                    // task so that it can be started only after the sync.
                    CallSincProject callProjectSinc = new CallSincProject(appContext.session, itemValue.getId(),it);
                    callProjectSinc.execute((Void)null);
                }
                else
                    startActivity(it);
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
     * Fetches and stores one company's projects on a worker thread. onPostExecute then runs on the
     * main thread, where dismissing the dialog and starting an activity are allowed.
     */
    public class CallSincProject extends AsyncTask<Void, Void, Boolean> {

        private long _companyID;
        private String _session;
        private Intent _it;
        private Exception exception;
        CallSincProject(String session, long companyID,Intent it) {
            _companyID = companyID;
            _session = session;
            _it = it;
        }
        @Override
        protected Boolean doInBackground(Void... params) {

            boolean success;
            // Any exception from the fetch or from the insert becomes false, so a connection or
            // parse failure shows the connection message instead of opening the project list.
            try {

                WebServiceLanviVex webService = new WebServiceLanviVex();
                Persistence persistenceObj = new Persistence(appContext);
                String jsonProjects = webService.getProjects(_session, _companyID);
                persistenceObj.insertProjects(jsonProjects, _companyID);
                success = true;
            } catch (Exception e) {
                Log.v("sss", String.valueOf(e.getMessage()));
                success = false;
            }
            return success;
        }

        @Override
        protected void onPostExecute(final Boolean success) {

            // Closes the dialog opened by the tap; the project screen opens only when the sync
            // succeeded.
            progress.dismiss();
            if (success)
                startActivity(_it);
            else
                Toast.makeText(CompanyActivity.this, getString(R.string.message_connection), Toast.LENGTH_LONG).show();
            Log.v("sss", "aaaa");
        }
    }
}
