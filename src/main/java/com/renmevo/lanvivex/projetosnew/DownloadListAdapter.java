/*
 * Draws rows for a list that may hold company, project or folder entities; DownloadActivity uses
 * it for its file list. Each row's layout is chosen from the runtime class's simple name.
 * Companies and projects show an icon and a name, and folders (Tipo other than 1) show a name.
 * Files (Tipo 1) show a block with code, title, discipline, status and issuer. For folder entries,
 * the download icon is green while the entry is marked and becomes a tick once the mark is
 * cleared; DownloadActivity uses that tick to show a finished download after notifyDataSetChanged.
 */
package com.renmevo.lanvivex.projetosnew;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvivex.projetos.dbmodel.empresa;
import com.lanvivex.projetos.dbmodel.pasta;
import com.lanvivex.projetos.dbmodel.projeto;

import java.util.List;

public class DownloadListAdapter extends BaseAdapter {
    Context context;
    /**
     * Declared as List<?> so any entity list can be passed; getItem returns the element itself,
     * and callers cast it.
     */
    List<?> itemList;
    //Constructor which takes context of caller activity and
    //list of data to be displayed in list view
    public DownloadListAdapter (Context context, List<?> list){
        this.context = context;
        itemList = list;
    }

    @Override
    public int getCount() { return itemList.size(); }
    @Override
    public Object getItem(int position) { return  itemList.get(position);  }
    @Override
    public long getItemId(int position) { return position;  }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView may have shown a different item, so it is reused and only
        // inflated when absent.
        if (convertView == null)
        {
            LayoutInflater inflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.activity_download_line, null);
        }

        // Visibility and the download icon are reset on every call, so a recycled file row's
        // detail block or tick does not carry over into another row.
        LinearLayout dataFileLayout = (LinearLayout) convertView.findViewById(R.id.dataFileLayout);
        dataFileLayout.setVisibility(View.GONE);
        TextView tvName = (TextView) convertView.findViewById(R.id.txtName);
        tvName.setVisibility(View.VISIBLE);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView);
        ImageView imgDownload = (ImageView) convertView.findViewById(R.id.imgDownload);
        imgDownload.setImageResource(R.drawable.ic_action_download_green);

        // The branch is chosen by comparing the simple class name with the three entity names, not
        // by instanceof.
        if (itemList.get(position).getClass().getSimpleName().equals("empresa")) {

            imageView.setImageResource(R.drawable.ic_home);
            empresa empresaObj = (empresa) itemList.get(position);
            tvName.setText(empresaObj.getNome().toString() );
        }
        else if (itemList.get(position).getClass().getSimpleName().equals("projeto")) {

            imageView.setImageResource(R.drawable.ic_folder);
            projeto projetoObj = (projeto) itemList.get(position);
            tvName.setText(projetoObj.getNome().toString() );
        }

        else if (itemList.get(position).getClass().getSimpleName().equals("pasta")) {

            pasta pastaObj =  (pasta) itemList.get(position);
            // getTipo is compared with equals(1), so only the value 1 is drawn as a file; any
            // other value is drawn as a folder.
            if (pastaObj.getTipo().equals(1))
            {
                imageView.setImageResource(R.drawable.ic_file);
                dataFileLayout.setVisibility(View.VISIBLE);
                tvName.setVisibility(View.GONE);

                TextView txtFileName = (TextView) convertView.findViewById(R.id.txtFileName);
                // Each detail line is the label, a colon and the value, with no space between
                // them.
                txtFileName.setText(String.format("%s:%s",context.getString(R.string.label_code),pastaObj.getNome()));
                TextView txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
                txtTitle.setText(String.format("%s:%s",context.getString(R.string.label_title),pastaObj.getTitulo()));
                TextView txtDisci = (TextView) convertView.findViewById(R.id.txtDisciplina);
                txtDisci.setText(String.format("%s:%s",context.getString(R.string.label_disciplina),pastaObj.getDisciplina()));
                TextView txtStatus= (TextView) convertView.findViewById(R.id.txtStatus);
                txtStatus.setText(String.format("%s:%s",context.getString(R.string.label_status),pastaObj.getStatus()));
                TextView txtEmit= (TextView) convertView.findViewById(R.id.txtEmitente);
                txtEmit.setText(String.format("%s:%s",context.getString(R.string.label_emitente),pastaObj.getEmitente()));

            }
            else
            {
                tvName.setText(pastaObj.getNome().toString());
                imageView.setImageResource(R.drawable.ic_folder);
            }
            // An entry whose mark is cleared, meaning its download is done, swaps the green icon
            // set at the top for the tick.
            if (!pastaObj.getSelecionada())
                imgDownload.setImageResource(R.drawable.ic_action_tick);

        }

        imageView.setVisibility(View.VISIBLE);

        return convertView;
    }
}
