/*
 * Drives the main menu. One shared listener opens the company, master list or download screen,
 * choosing by the id of the clicked view. The search button reads the code and an optional
 * dd/MM/yyyy date at the moment of the click. It turns the date into seconds since the epoch and
 * passes both to the result list as intent extras, or it shows a toast and stays on the menu when
 * the date does not parse.
 */
package com.renmevo.lanvivex.projetosnew;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Opens the companies, the master list and the downloads, and searches stored files by code and
 * an optional registration date.
 */
public class MenuActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before any findViewById call below, or every lookup returns
        // null.
        setContentView(R.layout.activity_menu);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbarMenu);
        setSupportActionBar(myToolbar);
        // getSupportActionBar gives the toolbar only after setSupportActionBar above, so these two
        // lines keep their order.
        getSupportActionBar().setTitle(getString(R.string.app_name));

        // Both fields are final so the anonymous listener can read them, and their text is read
        // when the button is clicked, not here.
        final EditText edtSearchCode = (EditText) findViewById(R.id.edtSearchCode);
        final EditText edtSearchDate = (EditText) findViewById(R.id.edtSearchDate);

        View.OnClickListener openScreen = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the three buttons below use this listener, so the last branch is reached
                // only by the download button.
                if (v.getId() == R.id.btnCompany)
                    startActivity(new Intent(MenuActivity.this, CompanyActivity.class));
                else if (v.getId() == R.id.btnMasterList)
                    startActivity(new Intent(MenuActivity.this, MasterList.class));
                else
                    startActivity(new Intent(MenuActivity.this, DownloadActivity.class));
            }
        };
        findViewById(R.id.btnCompany).setOnClickListener(openScreen);
        findViewById(R.id.btnMasterList).setOnClickListener(openScreen);
        findViewById(R.id.btnDownload).setOnClickListener(openScreen);

        findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dataCadastro is in seconds; an empty date admits every date.
                long dateUnix = 0;
                // Trimming makes a date of only spaces count as empty, so dateUnix stays 0.
                String date = edtSearchDate.getText().toString().trim();
                if (!date.isEmpty()) {
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                        // With lenient parsing off, a day or month out of range is refused rather
                        // than rolled over into the next month.
                        sdf.setLenient(false);
                        // parse gives midnight of that day in the device's default time zone, and
                        // getTime is in milliseconds, so dividing by 1000 gives seconds.
                        dateUnix = sdf.parse(date).getTime() / 1000L;
                    } catch (ParseException e) {
                        Toast.makeText(MenuActivity.this, getString(R.string.message_invalidDate), Toast.LENGTH_LONG).show();
                        // Returning here keeps the user on the menu, and no search screen is
                        // started.
                        return;
                    }
                }
                Intent it = new Intent(MenuActivity.this, ListResultActivity.class);
                // The code is sent as typed, without trimming, and an empty code is sent as well.
                it.putExtra("nomePasta", edtSearchCode.getText().toString());
                it.putExtra("dateUnix", dateUnix);
                startActivity(it);
            }
        });
    }
}
