/*
 * Collects the filters for a master list search: a company, one of its projects, and four
 * free-text fields. Picking a company rebuilds the project spinner from that company's projects,
 * and picking a project records its id in projectIDSelected. The search button packs the project
 * id and the texts into an intent for MasterListResultActivity. In online mode,
 * CallMasterListFolders first fetches the master list from the web service and stores it, and
 * starts the intent only on success. Offline, the intent starts at once.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.lanvivex.projetos.dbmodel.empresa;
import com.lanvivex.projetos.dbmodel.empresaDao;
import com.lanvivex.projetos.dbmodel.projeto;
import com.lanvivex.projetos.dbmodel.projetoDao;

import java.util.List;

public class MasterList extends AppCompatActivity {
    CustonApplication appContext;
    ProgressDialog progressDialog;
    Spinner spnCompany;
    Spinner spnProject;
    EditText edtCode;
    EditText edtType;
    EditText edtTitle;
    EditText edtDirectory;
    /**
     * Replaced on every company selection; the project listener reads this field, so it always
     * refers to the adapter currently shown in spnProject.
     */
    ArrayAdapter<KeyValueItem> arrayAdapterProject;
    /**
     * Stays 0 until a project is picked, and goes back to 0 when a newly chosen company has no
     * projects.
     */
    long projectIDSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_list);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbarMasterList);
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

        appContext = (CustonApplication) getApplicationContext();
        spnCompany = (Spinner) findViewById(R.id.spnCompany);
        spnProject = (Spinner) findViewById(R.id.spnProject);

        edtCode = (EditText) findViewById(R.id.masterCode);
        edtType = (EditText) findViewById(R.id.masterType);
        edtTitle = (EditText) findViewById(R.id.masterTitle);
        edtDirectory = (EditText) findViewById(R.id.masterDirectory);

        final Button btnSearch = (Button) findViewById(R.id.button_masterList);

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(MasterList.this, MasterListResultActivity.class);
                // Sends 0 when no project is selected, for example when there are no companies or
                // the chosen company has no projects.
                it.putExtra("projetoID", projectIDSelected);
                it.putExtra("codeFile", edtCode.getText().toString());
                it.putExtra("fileType", edtType.getText().toString());
                it.putExtra("title", edtTitle.getText().toString());
                // These four keys are the ones MasterListResultActivity reads; an empty field
                // means that filter is not applied there.
                it.putExtra("directory", edtDirectory.getText().toString());

                if (appContext.onLineMode) {
                    // Kept in a field so the task's onPostExecute and onDestroy can dismiss it.
                    progressDialog = ProgressDialog.show(MasterList.this, "", getString(R.string.progress_msg_sinc));

                    CallMasterListFolders callMasterListFolders = new CallMasterListFolders(appContext.session, it);
                    // Seven positional strings: the project id as text (for example 42 becomes
                    // "42"), the four filters, and two empty strings that fill getMasterList's
                    // last two arguments.
                    callMasterListFolders.execute(String.valueOf(projectIDSelected), edtCode.getText().toString(), edtType.getText().toString(),
                            edtTitle.getText().toString(), edtDirectory.getText().toString(), "", "");
                } else {
                    startActivity(it);
                }

            }
        });

        getSupportActionBar().setTitle(getString(R.string.label_masterList));

        //load companies from database
        final empresaDao empDao = appContext.getDaoSession().getEmpresaDao();
        // Companies are listed by Nome; each becomes a KeyValueItem so the spinner shows the name
        // while keeping the id.
        final List<empresa> listEmpresa = empDao.queryBuilder().orderAsc(empresaDao.Properties.Nome).list();
        final ArrayAdapter<KeyValueItem> arrayAdapter = new ArrayAdapter<>(appContext, R.layout.spinner_item);

        for (empresa itemCompany : listEmpresa) {
            KeyValueItem item = new KeyValueItem();
            item.ID = itemCompany.getId();
            item.Name = itemCompany.getNome();
            arrayAdapter.add(item);
        }

        arrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spnCompany.setAdapter(arrayAdapter);

        spnCompany.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                KeyValueItem itemSelect = arrayAdapter.getItem(position);
                // The project list's own selection sets it again when the company has projects.
                projectIDSelected = 0;

                //load projects from database
                final projetoDao projDao = appContext.getDaoSession().getProjetoDao();
                final List<projeto> listProject = projDao.queryBuilder().where(projetoDao.Properties.IdEmpresa.eq(itemSelect.ID)).orderAsc(projetoDao.Properties.Nome).list();
                // A fresh adapter is built on each company selection, so projects from a
                // previously chosen company never remain in the list.
                arrayAdapterProject = new ArrayAdapter<>(appContext, R.layout.spinner_item);

                for (projeto itemProject : listProject) {
                    KeyValueItem item = new KeyValueItem();
                    item.ID = itemProject.getId();
                    item.Name = itemProject.getNome();
                    arrayAdapterProject.add(item);
                }

                arrayAdapterProject.setDropDownViewResource(R.layout.spinner_dropdown_item);
                spnProject.setAdapter(arrayAdapterProject);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spnProject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                KeyValueItem itemSelect = arrayAdapterProject.getItem(position);
                // The id comes from the KeyValueItem at this position, not from the listener's id
                // argument.
                projectIDSelected = itemSelect.ID;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // A dialog left open would lose its window, and the task's dismiss would then throw.
        if (progressDialog != null)
            progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Fetches the master list off the UI thread using the seven strings passed to execute, then
     * starts the prepared intent or shows a connection message.
     */
    public class CallMasterListFolders extends AsyncTask<String, Void, Boolean> {
        private Exception exception;
        private String _session;
        private Intent _it;

        CallMasterListFolders(String session, Intent it) {
            _session = session;
            _it = it;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                //fetch the master list files from the webservice and store them
                WebServiceLanviVex webService = new WebServiceLanviVex();
                Persistence persistenceObj = new Persistence(appContext);

                // params[0] is parsed back to a long, so "42" becomes 42L; any exception,
                // including one from parsing, makes the task return false.
                String jsonFiles = webService.getMasterList(_session, Long.valueOf(params[0]), params[1],
                        params[2], params[3], params[4], params[5], params[6]);
                // The stored rows are tied to the same project id that MasterListResultActivity
                // filters on.
                persistenceObj.insertFoldersMasterList(jsonFiles, Long.valueOf(params[0]));

                return true;
            } catch (Exception e) {
                Log.v("sss", String.valueOf(e.getMessage()));
            }
            return false;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            if (success) {
                startActivity(_it);
            } else {
                Toast.makeText(MasterList.this, getString(R.string.message_connection), Toast.LENGTH_LONG).show();
            }

            // Dismissed after the branch, so it closes whether the result screen starts or the
            // error toast shows.
            progressDialog.dismiss();
        }
    }
}
