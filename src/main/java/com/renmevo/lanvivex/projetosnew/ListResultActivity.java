/*
 * Shows the result of a local search over pasta rows: rows of the current login whose Tipo is 1,
 * whose Codigo contains the given text in upper case, and whose DataCadastro is not below the
 * given date. A header line reports how many rows matched. Tapping a row opens FilePreviewActivity
 * only if the row is not flagged Selecionada.
 */
package com.renmevo.lanvivex.projetosnew;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvivex.projetos.dbmodel.pasta;
import com.lanvivex.projetos.dbmodel.pastaDao;

import java.util.List;

public class ListResultActivity extends AppCompatActivity{
    ListView listView;
    long projectID;
    String folderName;
    long companyID;
    CustonApplication appContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_result);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbarResult);
        setSupportActionBar(myToolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        myToolbar.setNavigationIcon(R.drawable.ic_action_arrow_left);

        appContext = (CustonApplication) getApplicationContext();

        final TextView text01 = (TextView) findViewById(R.id.text01);
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Intent it = getIntent();
        folderName = it.getStringExtra("nomePasta");
        // With no dateUnix extra the lower bound is 0, so any DataCadastro of 0 or more passes.
        long dateSearch = it.getLongExtra("dateUnix", 0);

        getSupportActionBar().setTitle(getString(R.string.label_search));
        listView = (ListView) findViewById(R.id.list);

        //load folders from database
        pastaDao pastDao = appContext.daoSession.getPastaDao();
        // The search text is upper-cased and wrapped in wildcards, so "ab12" becomes the pattern
        // "%AB12%". Because Tipo is fixed to 1, the ordering effectively sorts by Nome.
        final List<pasta> folderQuery = pastDao.queryBuilder().
                where(pastaDao.Properties.Login.eq(appContext.userLogin), pastaDao.Properties.Tipo.eq(1), pastaDao.Properties.Codigo.like("%" + folderName.toUpperCase() + "%"),
                        pastaDao.Properties.DataCadastro.ge(dateSearch))
                .orderAsc(pastaDao.Properties.Tipo, pastaDao.Properties.Nome).list();

        // For example, three matches give the label followed by ": 3 registro(s)"; zero matches
        // show the no-records text instead.
        if (folderQuery.size() > 0) {
            text01.setText(String.format("%s: %s registro(s)", getString(R.string.label_searchResult), folderQuery.size()));
        } else {
            text01.setText(String.format("%s: Não há registros", getString(R.string.label_searchResult)));
        }

        SimpleListAdapter fileListAdapter = new SimpleListAdapter(this, folderQuery);
        listView.setAdapter(fileListAdapter);

        listView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view,
                                            int position, long id) {
                        pasta itemValue = (pasta) listView.getItemAtPosition(position);

                        // Rows flagged Selecionada through the swipe action in FolderActivity or
                        // MasterListResultActivity are ignored on tap.
                        if (!itemValue.getSelecionada()) {
                            // The query already limits rows to Tipo 1, so every listed row that is
                            // not flagged reaches the preview.
                            if (itemValue.getTipo().equals(1)) {
                                Intent it = new Intent(ListResultActivity.this, FilePreviewActivity.class);
                                it.putExtra("fileID", itemValue.getId());
                                it.putExtra("fileName", itemValue.getCodigo());
                                startActivity(it);
                            }
                        }
                    }
                }
        );
    }
}
