package com.renmevo.lanvivex.projetosnew;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;


import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Starts the stub server from stubs/ once, points the app at it, and drives the screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    interface Condition {
        boolean holds();
    }

    @BeforeClass
    public static void startStubServer() throws Exception {
        if (System.getProperty("lanvivex.server") != null)
            return;
        final Process server = new ProcessBuilder("python3", new File("stubs/server.py").getAbsolutePath(), "0")
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                server.destroy();
            }
        });
        String port = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        String base = "http://127.0.0.1:" + port + "/projetos-mob";
        System.setProperty("lanvivex.server", base);
        System.setProperty("lanvivex.files", base);
    }

    static CustonApplication app() {
        return (CustonApplication) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, letting background tasks finish, until the condition holds. */
    static void waitUntil(Condition condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.holds(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.holds());
    }

    /** Waits until every background task started so far has finished and handed on its result. */
    static void waitForTasks() throws InterruptedException {
        final boolean[] done = {false};
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                done[0] = true;
            }
        }.execute();
        waitUntil(new Condition() {
            @Override
            public boolean holds() {
                return done[0];
            }
        });
    }

    /**
     * Points the setting at a server on a free loopback port that answers each request with the
     * first bytes of a body and then drops the connection, as a failing network does; gives the
     * setting's old value back.
     */
    static String dropConnections(String setting) throws IOException {
        final ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread server = new Thread() {
            @Override
            public void run() {
                try {
                    while (true) {
                        Socket client = socket.accept();
                        BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream()));
                        String line;
                        while ((line = request.readLine()) != null && !line.isEmpty()) {
                        }
                        client.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n3\r\nabc\r\n".getBytes());
                        client.close();
                    }
                } catch (IOException e) {
                }
            }
        };
        server.setDaemon(true);
        server.start();
        return System.setProperty(setting, "http://127.0.0.1:" + socket.getLocalPort() + "/projetos-mob");
    }

    static <T extends Activity> T start(Class<T> screen, Intent it) {
        T activity = Robolectric.buildActivity(screen, it).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static <T extends Activity> T start(Intent it) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<T> screen = (Class<T>) Class.forName(it.getComponent().getClassName());
        return start(screen, it);
    }

    /** The next screen that the activity starts, waiting for its background task. */
    static Intent nextStarted(final Activity activity) throws InterruptedException {
        waitUntil(new Condition() {
            @Override
            public boolean holds() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    static void waitForToast() throws InterruptedException {
        waitUntil(new Condition() {
            @Override
            public boolean holds() {
                return ShadowToast.getLatestToast() != null;
            }
        });
    }

    /** Types the login into the launcher and taps its button. */
    static LoginActivity typeLogin(String user, String password, boolean online) {
        LoginActivity login = start(LoginActivity.class, new Intent());
        login.edtLogin.setText(user);
        login.edtPassword.setText(password);
        login.chkOnline.setChecked(online);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    /** Logs in through the launcher and gives the menu it opens. */
    static MenuActivity login(String user, String password, boolean online) throws Exception {
        return start(nextStarted(typeLogin(user, password, online)));
    }

    /** Taps a row of the list. */
    static void tapRow(ListView list, int position) {
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
    }

    /** Swipes the row to the left and taps the first button of the menu that opens. */
    static void swipeAndTapMenu(ListView list, int position) {
        ViewGroup row = (ViewGroup) list.getChildAt(position - list.getFirstVisiblePosition());
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, list.getWidth() - 5, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, list.getWidth() / 2f, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 5, y, 0));
        ViewGroup opened = (ViewGroup) list.getAdapter().getView(position, null, list);
        opened.getChildAt(1).performClick();
    }
}
