/*
 * Sends the app's calls to the project server with OkHttp and returns each raw response body as a
 * string for the caller to parse. Each method builds a URL on URL_SERVER and runs the call
 * synchronously, so it blocks the calling thread and must run off Android's main thread, as the
 * activity's AsyncTask does. Login is a JSON POST, and the other calls are GETs with the session
 * in the path.
 */
package com.renmevo.lanvivex.projetosnew;

import android.util.Log;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class WebServiceLanviVex {
    /**
     * The base URL can be overridden with the "lanvivex.server" system property, and a built-in
     * default is used otherwise.
     */
    public final String URL_SERVER = System.getProperty("lanvivex.server", "http://docs-server.example/projetos-mob");

    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");

    OkHttpClient client = new OkHttpClient();

    public WebServiceLanviVex() {

    }

    /**
     * Posts username, password and a fixed "versao" of "0" as JSON and returns the server's reply
     * text unparsed.
     */
    public String verifyUserLogin(String userName, String password ) throws IOException {

        String _postURL = String.format("%s/%s", URL_SERVER, "users/login");
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("username", userName);
            jsonObj.put("password", password);
            jsonObj.put("versao", "0");
        } catch (JSONException e) {
            Log.v("ssss", e.getMessage());
        }

        String postBody = jsonObj.toString();

        RequestBody body = RequestBody.create(JSON, postBody );

        Request request = new Request.Builder()
                .url(_postURL)
                .post(body)
                .build();
        // execute() throws IOException only on network failure; an HTTP error status still
        // returns, with its body as the result.
        Response response = client.newCall(request).execute();
        return response.body().string();
    }

    public String getCompanies(String session ) throws IOException {

        String _getURL = String.format("%s/%s/%s", URL_SERVER, "empresas", session);

        Request request = new Request.Builder()
                .url(_getURL)
                .get()
                .build();

        Response response = client.newCall(request).execute();
        return response.body().string();
    }

    public String getProjects(String session, long idEmpresa ) throws IOException {

        String _getURL = String.format("%s/%s/%s/%s", URL_SERVER, "projetos", session, idEmpresa);

        Request request = new Request.Builder()
                .url(_getURL)
                .get()
                .build();

        Response response = client.newCall(request).execute();
        return response.body().string();
    }

    public String getFolders(String session, long idEmpresa, long idProject ) throws IOException {

        String _getURL = String.format("%s/%s/%s/%s", URL_SERVER, "pastasarquivos", session, idProject);

        Request request = new Request.Builder()
                .url(_getURL)
                .get()
                .build();

        Response response = client.newCall(request).execute();
        return response.body().string();
    }

    public String getSubFolders(String session, long idProject, long parentFolderID) throws IOException {

        // Same path as getFolders plus an idpai query, e.g. session "abc", project 7 and parent 42
        // give ".../pastasarquivos/abc/7?idpai=42".
        String _getURL = String.format("%s/%s/%s/%s?idpai=%s", URL_SERVER, "pastasarquivos", session, idProject, parentFolderID);

        Request request = new Request.Builder()
                .url(_getURL)
                .get()
                .build();

        Response response = client.newCall(request).execute();
        return response.body().string();
    }

    public String getMasterList(String session, long idProject, String filtroCodigo, String filtroTipo, String filtroTitulo, String filtroDiretorio, String datainicial, String datafinal) throws IOException {

        // The project ID is the first query parameter, so each filter is appended with "&".
        String _getURL = String.format("%s/%s/%s?projeto=%s", URL_SERVER, "listamestra", session, idProject);

        // Empty filters are skipped, and each non-empty one is URL-encoded, e.g. "A 1" becomes
        // "&codigo=A+1". None may be null, since each is tested with equals.
        if(!filtroCodigo.equals(""))
            _getURL = String.format("%s&codigo=%s", _getURL, URLEncoder.encode(filtroCodigo, "UTF-8"));

        if(!filtroTipo.equals(""))
            _getURL = String.format("%s&tipo=%s", _getURL, URLEncoder.encode(filtroTipo, "UTF-8"));

        if(!filtroTitulo.equals(""))
            _getURL = String.format("%s&titulo=%s", _getURL, URLEncoder.encode(filtroTitulo, "UTF-8"));

        if(!filtroDiretorio.equals(""))
            _getURL = String.format("%s&diretorio=%s", _getURL, URLEncoder.encode(filtroDiretorio, "UTF-8"));

        if(!datainicial.equals(""))
            _getURL = String.format("%s&datainicial=%s", _getURL, URLEncoder.encode(datainicial, "UTF-8"));

        if(!datafinal.equals(""))
            _getURL = String.format("%s&datafinal=%s", _getURL, URLEncoder.encode(datafinal, "UTF-8"));

        Request request = new Request.Builder()
                .url(_getURL)
                .get()
                .build();

        Response response = client.newCall(request).execute();
        return response.body().string();
    }
}
