/*
 * Renders one list whose items may be companies, projects or folder entries, choosing the icon and
 * text by each item's simple class name. Rows are inflated once and then recycled, so each call
 * first resets the visibility of the name line and the file detail block before the type-specific
 * branch sets them again. File entries (Tipo 1) show code, title, discipline, status, emitente and
 * creation date instead of a single name.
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SimpleListAdapter extends BaseAdapter {

    Context context;
    /**
     * Untyped so that one adapter serves lists of any of the three model classes; the caller's
     * list is held by reference, not copied.
     */
    List<?> itemList;

    public SimpleListAdapter(Context context, List<?> list) {
        this.context = context;
        itemList = list;
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is only the position, so it does not identify the stored object.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A null convertView means no recycled row is available; otherwise the passed view is
        // reused with its old content.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.activity_simple_line, null);
        }

        LinearLayout dataFileLayout = (LinearLayout) convertView.findViewById(R.id.dataFileLayout);
        // Reset because a recycled view may come from a file row that hid the name and showed the
        // details.
        dataFileLayout.setVisibility(View.GONE);
        TextView tvName = (TextView) convertView.findViewById(R.id.txtName);
        tvName.setVisibility(View.VISIBLE);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView);

        // Dispatch uses the exact simple class name rather than instanceof.
        if (itemList.get(position).getClass().getSimpleName().equals("empresa")) {
            imageView.setImageResource(R.drawable.ic_home);

            empresa empresaObj = (empresa) itemList.get(position);
            tvName.setText(empresaObj.getNome().toString());

        } else if (itemList.get(position).getClass().getSimpleName().equals("projeto")) {
            imageView.setImageResource(R.drawable.ic_folder);

            projeto projetoObj = (projeto) itemList.get(position);
            tvName.setText(projetoObj.getNome().toString());

        } else if (itemList.get(position).getClass().getSimpleName().equals("pasta")) {

            pasta pastaObj = (pasta) itemList.get(position);
            if (pastaObj.getTipo().equals(1)){
                imageView.setImageResource(R.drawable.ic_file);
                dataFileLayout.setVisibility(View.VISIBLE);
                tvName.setVisibility(View.GONE);
                TextView txtFileName = (TextView) convertView.findViewById(R.id.txtFileName);
                // The code label is paired with getNome, which holds the code for master-list
                // entries.
                txtFileName.setText(String.format("%s:%s",context.getString(R.string.label_code), pastaObj.getNome()));
                TextView txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
                txtTitle.setText(String.format("%s:%s",context.getString(R.string.label_title), pastaObj.getTitulo()));
                TextView txtDisci = (TextView) convertView.findViewById(R.id.txtDisciplina);
                txtDisci.setText(String.format("%s:%s",context.getString(R.string.label_disciplina), pastaObj.getDisciplina()));
                TextView txtStatus = (TextView) convertView.findViewById(R.id.txtStatus);
                txtStatus.setText(String.format("%s:%s",context.getString(R.string.label_status), pastaObj.getStatus()));
                TextView txtEmit= (TextView) convertView.findViewById(R.id.txtEmitente);
                txtEmit.setText(String.format("%s:%s",context.getString(R.string.label_emitente), pastaObj.getEmitente()));
                TextView txtDate = (TextView) convertView.findViewById(R.id.txtDate);
                if(pastaObj.getDataCadastro() != null){
                    // The value is stored in seconds, so it is scaled to milliseconds; for
                    // example, 90 becomes 90,000 ms, which SimpleDateFormat shows as 01/01/1970
                    // 00:01:30 when the device time zone is UTC.
                    Date date = new Date(pastaObj.getDataCadastro() * 1000);
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                    String formattedDate = sdf.format(date);
                    txtDate.setText(String.format("%s:%s",context.getString(R.string.label_creationDate), formattedDate));

                }
                else
                    txtDate.setText("");

            }
            else{
                tvName.setText(pastaObj.getNome().toString());
                imageView.setImageResource(R.drawable.ic_folder);
            }
        }
        // Made visible in every case, after the branch has chosen the icon.
        imageView.setVisibility(View.VISIBLE);

        return convertView;
    }
}
