package com.renmevo.lanvivex.projetosnew;

import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app here: the launcher activity under Robolectric against the stub server. Each
 * login of -Dlogins ("user:password" or "user:password:offline", space-separated, in order, on
 * one database) is typed and sent; it prints the refusal, or the companies that the menu opens.
 * Run with: mvn -B test -Dtest=StartApp -Dlogins="ana:ana123 ana:ana123:offline"
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        for (String entry : System.getProperty("logins", "ana:ana123").split(" ")) {
            String[] fields = entry.split(":");
            ShadowToast.reset();
            final LoginActivity login = typeLogin(fields[0], fields.length > 1 ? fields[1] : "",
                    !(fields.length > 2 && fields[2].equals("offline")));
            waitUntil(new Condition() {
                @Override
                public boolean holds() {
                    return ShadowToast.getLatestToast() != null || shadowOf(login).peekNextStartedActivity() != null;
                }
            });
            System.out.printf("%n%s (%s): ", fields[0], login.chkOnline.isChecked() ? "online" : "offline");
            if (ShadowToast.getLatestToast() != null) {
                System.out.println(ShadowToast.getTextOfLatestToast());
                continue;
            }
            MenuActivity menu = start(nextStarted(login));
            menu.findViewById(R.id.btnCompany).performClick();
            ListView companies = (ListView) start(nextStarted(menu)).findViewById(R.id.list);
            System.out.print("menu; " + menu.getString(R.string.label_company) + ":");
            for (int i = 0; i < companies.getAdapter().getCount(); i++)
                System.out.print(" [" + ((com.lanvivex.projetos.dbmodel.empresa) companies.getAdapter().getItem(i)).getNome() + "]");
            System.out.println();
        }
    }
}
