/*
 * Tests the login screen. An online login stores the user, the mode and the session on the
 * application and syncs that user's companies. A refused password shows a toast and starts
 * nothing. An offline login is refused until the same user has logged in online once.
 */
package com.renmevo.lanvivex.projetosnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.lanvivex.projetos.dbmodel.empresaDao;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

    @Test
    public void onlineLoginKeepsTheSessionAndSyncsTheCompanies() throws Exception {
        login("ana", "ana123", true);
        assertEquals("ana", app().userLogin);
        assertTrue(app().onLineMode);
        assertNotNull(app().session);
        // Companies are counted by their login column, so only rows stored for "ana" are counted.
        assertEquals(2, app().daoSession.getEmpresaDao().queryBuilder()
                .where(empresaDao.Properties.Login.eq("ana")).list().size());
    }

    @Test
    public void refusedLoginSaysSoAndStays() throws Exception {
        LoginActivity login = typeLogin("ana", "errada", true);
        waitForToast();
        // Unlike the other toasts checked, this text is a literal and not a resource string.
        assertEquals("Usuário ou senha inválidos.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(app().session);
    }

    @Test
    public void offlineLoginNeedsAnEarlierOnlineLogin() throws Exception {
        LoginActivity login = typeLogin("ana", "ana123", false);
        // No wait is needed here, because the offline refusal toast is already shown when the
        // click returns.
        assertEquals(login.getString(R.string.message_userUnknown), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        login("ana", "ana123", true);
        // After one online login the offline login succeeds and clears the online flag.
        login("ana", "ana123", false);
        assertEquals("ana", app().userLogin);
        assertFalse(app().onLineMode);
    }
}
