/*
 * Robolectric tests of the launch path: SplshActivity routing a signed-out user to LoginActivity
 * and a signed-in user to MySquad or TeamSelect2, deleting an account that has no profile, the
 * login screen's refusals and logout from MySquad's drawer. Accounts are signed in or typed in
 * through AppDriver, and the results are read from the activity started next, the dialog shown and
 * FirebaseAuth's current user.
 */
package com.syletia.kuetfantasy;

import static com.syletia.kuetfantasy.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 1, 2 and 12: the launcher's routing, signing in and logging out. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherSignedOutOpensLoginAndSignInReachesMySquad() {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher Intent comes from the package manager, so this also checks that
        // SplshActivity is the declared entry point.
        open(SplshActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        LoginActivity login = follow(LoginActivity.class);

        // A successful sign-in goes back through the splash screen, which then sends this user,
        // who has a squad, to MySquad.
        signInThrough(login, "rafi@kuet.ac.bd", "rafi1234");
        follow(SplshActivity.class);
        follow(MySquad.class);
    }

    @Test
    public void profileWithoutSquadOpensTeamSelect() {
        signIn("nadia@kuet.ac.bd", "nadia1234");
        // This user has no squad, so the splash screen starts TeamSelect2.
        open(SplshActivity.class, null);
        startedIntent(TeamSelect2.class);
    }

    @Test
    public void missingProfileDeletesTheAccount() {
        // This account signs in but has no profile in the data.
        signIn("ghost@kuet.ac.bd", "ghost1234");
        SplshActivity splash = open(SplshActivity.class, null);

        assertTrue(dialogText().contains("Database error occured"));
        assertTrue(dialogText().contains("Please Registration again."));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // A later sign-in with the same password fails, so the account itself is gone, not just
        // signed out.
        assertFalse(FirebaseAuth.getInstance().signInWithEmailAndPassword("ghost@kuet.ac.bd", "ghost1234").isSuccessful());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void loginRefusesBadEmailEmptyPasswordAndWrongPassword() {
        LoginActivity login = open(LoginActivity.class, null);
        // Two malformed addresses and the empty one must each get "Invalid email"; the email is
        // the failure message, naming the case that broke.
        for (String email : new String[]{"rafi.kuet.ac.bd", "rafi@kuet@ac.bd", ""}) {
            signInThrough(login, email, "rafi1234");
            assertTrue(email, dialogText().contains("Invalid email"));
        }
        signInThrough(login, "rafi@kuet.ac.bd", "");
        assertTrue(dialogText().contains("Invalid password"));
        // A wrong password for a valid account reaches the login call and fails there.
        signInThrough(login, "rafi@kuet.ac.bd", "rafi12345");
        assertTrue(dialogText().contains("Login failed"));

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void logoutFromTheDrawerSignsOut() {
        signIn("rafi@kuet.ac.bd", "rafi1234");
        MySquad squad = open(MySquad.class, null);
        // Button b3 of the drawer is the logout button.
        squad.findViewById(R.id.b3).performClick();

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        startedIntent(LoginActivity.class);
        assertTrue(squad.isFinishing());
    }
}
