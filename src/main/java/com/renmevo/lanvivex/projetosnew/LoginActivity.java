/*
 * Signs a user in through the web service or against logins already in USUARIO, as the online
 * checkbox chooses. Both paths set userLogin, session and onLineMode on the shared
 * CustonApplication before opening MenuActivity. The online path does this on CallLogin's
 * background thread. It also saves the login locally and hands the fetched companies to
 * Persistence.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.lanvivex.projetos.dbmodel.usuario;
import com.lanvivex.projetos.dbmodel.usuarioDao;

import org.json.JSONObject;

/**
 * Launcher: online, the web service checks the login and the user's companies are synced;
 * offline, a login stored by an earlier online login opens the menu on local data only.
 */
public class LoginActivity extends AppCompatActivity {

    CustonApplication appContext;
    EditText edtLogin;
    EditText edtPassword;
    CheckBox chkOnline;
    protected ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbarLogin);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setTitle(getString(R.string.app_name));

        // Login state is kept on the application object rather than here, so it stays after this
        // activity ends.
        appContext = (CustonApplication) getApplicationContext();
        edtLogin = (EditText) findViewById(R.id.edtLogin);
        edtPassword = (EditText) findViewById(R.id.edtPassword);
        chkOnline = (CheckBox) findViewById(R.id.chkOnline);

        Button btnLogin = (Button) findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String login = edtLogin.getText().toString();
                String password = edtPassword.getText().toString();
                // Checked means the web service decides, which needs a connection. Unchecked means
                // only a login and password pair saved by an earlier online login is accepted.
                if (chkOnline.isChecked()) {
                    // Shown before execute so that onPostExecute always finds it set when it
                    // dismisses it.
                    progress = ProgressDialog.show(LoginActivity.this, "", getString(R.string.label_wait), true);
                    new CallLogin(login, password).execute((Void) null);
                } else if (appContext.daoSession.getUsuarioDao().queryBuilder()
                        .where(usuarioDao.Properties.Login.eq(login), usuarioDao.Properties.Password.eq(password))
                        .list().size() > 0) {
                    appContext.userLogin = login;
                    // Offline there is no web-service session, so the session is cleared and
                    // onLineMode set to false.
                    appContext.session = null;
                    appContext.onLineMode = false;
                    startActivity(new Intent(LoginActivity.this, MenuActivity.class));
                } else {
                    Toast.makeText(LoginActivity.this, getString(R.string.message_userUnknown), Toast.LENGTH_LONG).show();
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
     * Logs in on the web service and syncs the user's companies; gives null on success, or the
     * message to show.
     */
    public class CallLogin extends AsyncTask<Void, Void, String> {

        private String _login;
        private String _password;

        CallLogin(String login, String password) {
            _login = login;
            _password = password;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                WebServiceLanviVex webService = new WebServiceLanviVex();
                JSONObject answer = new JSONObject(webService.verifyUserLogin(_login, _password));
                // A reply without sessao counts as refused. Its erro text, or an empty string when
                // that key is absent, becomes the message, and any non-null message means failure.
                if (!answer.has("sessao"))
                    return answer.optString("erro");

                appContext.userLogin = _login;
                appContext.session = answer.getString("sessao");
                appContext.onLineMode = true;

                usuarioDao userDao = appContext.daoSession.getUsuarioDao();
                // unique() gives null when no row has this login, so a new usuario is made. An
                // existing row keeps its id, so insertOrReplace overwrites it rather than adding a
                // second one. If more than one row matches, unique() throws and the catch below
                // handles it.
                usuario user = userDao.queryBuilder().where(usuarioDao.Properties.Login.eq(_login)).unique();
                if (user == null)
                    user = new usuario();
                user.setLogin(_login);
                user.setPassword(_password);
                userDao.insertOrReplace(user);

                // Runs after appContext.session is set, because the companies are fetched with
                // that session.
                new Persistence(appContext).insertCompany(webService.getCompanies(appContext.session));
                return null;
            } catch (Exception e) {
                Log.v("sss", String.valueOf(e.getMessage()));
                return getString(R.string.message_connection);
            }
        }

        @Override
        protected void onPostExecute(String message) {
            // Runs on the main thread. The dialog is dismissed first so it is gone whether the
            // menu opens or a message is shown.
            progress.dismiss();
            if (message == null)
                startActivity(new Intent(LoginActivity.this, MenuActivity.class));
            else
                Toast.makeText(LoginActivity.this, message, Toast.LENGTH_LONG).show();
        }
    }
}
