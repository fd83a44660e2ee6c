/*
 * Runs the master list search against the local pasta table and lists the matching rows. The base
 * condition takes rows for the current login in the given project whose Tipo is 1. Each non-empty
 * text extra adds a LIKE match on one column: codeFile on Codigo, fileType on Nome, title on
 * Titulo and directory on Diretorio. A header line shows the match count. A swipe flags a row as
 * Selecionada, and a tap opens it in FilePreviewActivity.
 */
package com.renmevo.lanvivex.projetosnew;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lanvivex.projetos.dbmodel.pasta;
import com.lanvivex.projetos.dbmodel.pastaDao;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

public class MasterListResultActivity extends AppCompatActivity {
    CustonApplication appContext;
    long projectID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_list_result);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbarMasterListResult);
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

        getSupportActionBar().setTitle(getString(R.string.label_masterList));
        appContext = (CustonApplication) getApplicationContext();
        Intent it = getIntent();

        // Defaults to 0 when the extra is missing; MasterList also sends 0 when no project is
        // selected.
        projectID = it.getLongExtra("projetoID", 0);

        TextView text01 = (TextView) findViewById(R.id.text01);

        pastaDao pastDao = appContext.daoSession.getPastaDao();
        QueryBuilder<pasta> queryBuilder = pastDao.queryBuilder();
        // The base condition combines the login, the project and Tipo 1; each filter below wraps
        // the condition so far in another AND.
        WhereCondition where;
        where = pastaDao.Properties.Login.eq(appContext.userLogin);
        where = queryBuilder.and(where, pastaDao.Properties.IdProjeto.eq(projectID));
        where = queryBuilder.and(where, pastaDao.Properties.Tipo.eq(1));

        //load files from database

        if (!it.getStringExtra("codeFile").equals("")) {
            // An empty filter adds nothing, so all four empty leave only the base condition; a
            // filter text "A1" adds Codigo LIKE "%A1%".
            WhereCondition cond = pastaDao.Properties.Codigo.like("%" + it.getStringExtra("codeFile") + "%");
            where = queryBuilder.and(where, cond);
        }

        if (!it.getStringExtra("fileType").equals("")) {
            // The fileType text is matched against the Nome column.
            WhereCondition cond = pastaDao.Properties.Nome.like("%" + it.getStringExtra("fileType") + "%");
            where = queryBuilder.and(where, cond);
        }

        if (!it.getStringExtra("title").equals("")) {
            WhereCondition cond = pastaDao.Properties.Titulo.like("%" + it.getStringExtra("title") + "%");
            where = queryBuilder.and(where, cond);
        }

        if (!it.getStringExtra("directory").equals("")) {
                WhereCondition cond = pastaDao.Properties.Diretorio.like("%" + it.getStringExtra("directory") + "%");
                where = queryBuilder.and(where, cond);
        }

        // The combined condition is applied once; no ordering is set, so rows come back in
        // whatever order the database returns them.
        List<pasta> filesQuery = queryBuilder.where(where).list();

        if (filesQuery.size() > 0) {
            // For example, two matches give the label followed by ": 2 registro(s)"; zero matches
            // show the no-records text.
            text01.setText(String.format("%s: %s registro(s)", getString(R.string.label_searchResult), filesQuery.size()));
        } else {
            text01.setText(String.format("%s: Não há registros", getString(R.string.label_searchResult)));
        }

        SimpleListAdapter fileListAdapter = new SimpleListAdapter(this, filesQuery);

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {

                SwipeMenuItem downloadItem = new SwipeMenuItem(
                        getApplicationContext());

                // Same single-item swipe menu as in FolderActivity, so the index passed to
                // onMenuItemClick is always 0.
                downloadItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                downloadItem.setWidth(HelpUtilities.dp2px(MasterListResultActivity.this, 90));
                downloadItem.setIcon(R.drawable.ic_action_download);
                menu.addMenuItem(downloadItem);
            }
        };

        final SwipeMenuListView listViewNew = (SwipeMenuListView) findViewById(R.id.list);
        listViewNew.setMenuCreator(creator);
        listViewNew.setAdapter(fileListAdapter);

        listViewNew.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Flags the swiped row as Selecionada and saves it immediately; ListResultActivity
                // then skips this row on tap.
                pasta objPasta = (pasta) listViewNew.getAdapter().getItem(position);
                objPasta.setSelecionada(true);
                appContext.daoSession.getPastaDao().update(objPasta);
                return false;
            }
        });

        /**
         * On Click event for a single list item
         * */
        listViewNew.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view,
                                            int position, long id) {
                        // Unlike ListResultActivity, this tap opens the preview even for rows
                        // already flagged Selecionada.
                        pasta itemValue = (pasta) listViewNew.getItemAtPosition(position);
                        Intent itPreview = new Intent(MasterListResultActivity.this, FilePreviewActivity.class);
                        itPreview.putExtra("fileID", itemValue.getId());
                        itPreview.putExtra("fileName", itemValue.getCodigo());
                        startActivity(itPreview);
                    }
                }
        );
    }
}
