/*
 * Tests the user's squad screen, the transfer picker and another user's squad. Each test starts
 * signed in as rafi with MySquad open. A transfer makes a round trip: the request that MySquad
 * starts is captured, AllPlayerActivity is opened with it, and its result is handed back to
 * MySquad. The helpers open AllPlayerActivity directly with chosen counts and a chosen balance,
 * and pick a player by quick action or by swipe, so that each transfer rule can be hit on its own.
 */
package com.syletia.kuetfantasy;

import static com.syletia.kuetfantasy.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Arrays;
import java.util.Date;

/** Jobs 6, 7 and 10: the user's squad, transfers, and another user's squad. */
@RunWith(RobolectricTestRunner.class)
public class MySquadTest {

    /**
     * Opened fresh for each test by openAsUserWithSquad.
     */
    private MySquad squad;

    @Before
    public void openAsUserWithSquad() {
        // Sign in first, since MySquad loads the signed-in user's profile.
        signIn("rafi@kuet.ac.bd", "rafi1234");
        squad = open(MySquad.class, null);
    }

    @Test
    public void showsTheSquadWithCaptainBalanceScoreTransfersAndDeadline() {
        // Going by the rule messages further down, the four lists hold batsmen, bowlers,
        // all-rounders and the keeper; "(C)" marks the captain.
        assertEquals(Arrays.asList("Arif Hossain(C)", "Sabbir Rahman", "Imran Kabir", "Nafis Ahmed"), names(squad, R.id.recycler_view));
        assertEquals(Arrays.asList("Rubel Mia", "Shafiul Islam", "Taskin Haque"), names(squad, R.id.recycler_view2));
        assertEquals(3, names(squad, R.id.recycler_view3).size());
        assertEquals(Arrays.asList("Liton Das"), names(squad, R.id.recycler_view4));
        assertEquals("8M", text(squad, R.id.team_selector_balance_value2));
        assertEquals("412", text(squad, R.id.counts));
        assertEquals("5T", text(squad, R.id.transfer2));
        assertEquals("DEADLINE", text(squad, R.id.dead1));
        // The deadline is shown in the device's time zone as dd-MMM-yyyy, so the expected text is
        // formatted the same way.
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy").format(Date.from(Instant.parse("2027-03-01T12:00:00Z"))), text(squad, R.id.dead2));

        // The quick action's "About Player" passes the whole player as Gson JSON in the "player"
        // extra.
        tap(((RecyclerView) squad.findViewById(R.id.recycler_view4)).getChildAt(0));
        choose("About Player");
        assertEquals("p22", new Gson().fromJson(startedIntent(PlayerDetails.class).getStringExtra("player"), Player.class).getId());
    }

    @Test
    public void makeCaptainMovesTheCaptaincyAndSavesIt() {
        // Rubel Mia is p09, so the captaincy and the stored captainId both move from p01 to p09.
        tap(((RecyclerView) squad.findViewById(R.id.recycler_view2)).getChildAt(0));
        choose("Make Captain");

        assertEquals("Arif Hossain", names(squad, R.id.recycler_view).get(0));
        assertEquals("Rubel Mia(C)", names(squad, R.id.recycler_view2).get(0));
        assertEquals("p09", stored("users/uRafi", User.class).getCaptainId());
    }

    @Test
    public void captainAndTransfersAreRefusedWhileTransfersAreClosed() {
        // Restricted from an hour ago (3600_000 ms) until an hour ahead, with unlimited changes
        // having ended two hours ago (7200_000 ms), so transfers are closed right now.
        long now = System.currentTimeMillis();
        FirebaseDatabase.getInstance().getReference().child("time_restrictions").setValue(new Gson().toJson(
                restrictions(new Date(now - 3600_000), new Date(now + 3600_000), new Date(now - 7200_000))));
        // After this click and an idle, the label must read CLOSED TILL.
        squad.findViewById(R.id.team_selector_reset2).performClick();
        idle();
        assertEquals("CLOSED TILL", text(squad, R.id.dead1));

        tap(((RecyclerView) squad.findViewById(R.id.recycler_view2)).getChildAt(0));
        choose("Make Captain");
        assertTrue(dialogText().contains("You can change your captain when the transfers are open"));
        // Dismissed before the next attempt so that dialogText reads the new dialog.
        dialog().dismiss();
        tap(((RecyclerView) squad.findViewById(R.id.recycler_view)).getChildAt(0));
        choose("Transfer Player");
        assertTrue(dialogText().contains("You can make transfers when transfer is open"));
        // A refused transfer starts no picker, and the stored captain stays p01.
        assertNull(shadowOf(squad).getNextStartedActivityForResult());
        assertEquals("p01", stored("users/uRafi", User.class).getCaptainId());
    }

    @Test
    public void transferSwapsThePlayerAndSavesBalanceAndTransfersLeft() {
        // Row 3 of the first list is Nafis Ahmed, p04.
        tap(((RecyclerView) squad.findViewById(R.id.recycler_view)).getChildAt(3));
        choose("Transfer Player");
        ShadowActivity.IntentForResult request = shadowOf(squad).getNextStartedActivityForResult();
        AllPlayerActivity allPlayers = open(AllPlayerActivity.class, request.intent);
        // The picker must list 13 players for this swap.
        assertEquals(13, ((ListView) allPlayers.findViewById(R.id.listView)).getAdapter().getCount());
        tap(((ListView) allPlayers.findViewById(R.id.listView)).getChildAt(0));
        choose("Transfer Player");
        assertTrue(allPlayers.isFinishing());

        // receiveResult hands AllPlayerActivity's result code and intent to MySquad, which then
        // asks for confirmation.
        shadowOf(squad).receiveResult(request.intent, shadowOf(allPlayers).getResultCode(), shadowOf(allPlayers).getResultIntent());
        idle();
        assertTrue(dialogText().contains("Are you sure?"));
        confirm();

        assertEquals(Arrays.asList("Arif Hossain(C)", "Sabbir Rahman", "Imran Kabir", "Tariq Aziz"), names(squad, R.id.recycler_view));
        // Balance goes from 8 to 9 and transfers from 5 to 4, so Tariq Aziz (p05) costs 1M less
        // than p04.
        assertEquals("9M", text(squad, R.id.team_selector_balance_value2));
        assertEquals("4T", text(squad, R.id.transfer2));
        User saved = stored("users/uRafi", User.class);
        assertTrue(saved.getUserTeam().contains("p05"));
        assertFalse(saved.getUserTeam().contains("p04"));
        assertEquals(Integer.valueOf(9), saved.getBalance());
        assertEquals(Integer.valueOf(4), saved.getAvailableTransfers());
    }

    @Test
    public void profileWithoutSquadOpensTeamSelectAndStaysSignedIn() {
        // With no squad, MySquad must start TeamSelect2 and nothing else, and leave the user
        // signed in.
        FirebaseDatabase.getInstance().getReference().child("users/uNadia").setValue("{\"uid\":\"uNadia\",\"hasSquad\":false,\"balance\":100}");
        signIn("nadia@kuet.ac.bd", "nadia1234");
        open(MySquad.class, null);
        startedIntent(TeamSelect2.class);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("uNadia", FirebaseAuth.getInstance().getCurrentUser().getUid());
    }

    @Test
    public void transferPickThatBreaksARuleIsRefusedUntilAValidOne() {
        // A balance of 0 still affords Tariq Aziz, who costs 1M less than p04, while Zahid Karim
        // is too expensive; Nazmul Huda would leave fewer than 4 batsmen.
        AllPlayerActivity allPlayers = transferFrom("p04", "0", 4, 3, 3, 1);
        pickThroughQuickAction(allPlayers, "Zahid Karim");
        assertTrue(dialogText().contains("You don't have enough money to buy this player"));
        pickThroughSwipe(allPlayers, "Nazmul Huda");
        assertTrue(dialogText().contains("After transferring, you must have at least 4 batsmen"));
        pickThroughQuickAction(allPlayers, "Tariq Aziz");
        assertEquals(Activity.RESULT_OK, shadowOf(allPlayers).getResultCode());

        // p09 is a bowler and there are only 2, so a non-bowler may not replace him.
        pickThroughQuickAction(transferFrom("p09", "20", 4, 2, 4, 1), "Afif Chowdhury");
        assertTrue(dialogText().contains("After transferring you must have at least 2 bowlers"));
        // 2 bowlers plus 3 all-rounders make 5, the total that replacing p16 with Tariq Aziz would
        // break.
        pickThroughQuickAction(transferFrom("p16", "20", 5, 2, 3, 1), "Tariq Aziz");
        assertTrue(dialogText().contains("5 (bowlers + allrounders in total)"));
        // p22 is the only keeper, so replacing him with a non-keeper is refused.
        pickThroughQuickAction(transferFrom("p22", "20", 5, 3, 2, 1), "Tariq Aziz");
        assertTrue(dialogText().contains("you must have at least 1 Wicketkeeper"));
    }

    @Test
    public void otherUsersSquadShowsReadOnlyAndAUserWithoutSquadFallsBackToTheLeague() {
        // Another user's squad is read-only but still offers "About Player"; the team name goes in
        // the toolbar.
        OtherSquad other = open(OtherSquad.class, new Intent().putExtra("uid", "uTanvir"));
        assertEquals("Storm Riders", text(other, R.id.toolberText));
        assertEquals(Arrays.asList("Tariq Aziz", "Rakib Hasan", "Mahfuz Alam", "Zahid Karim(C)"), names(other, R.id.recycler_view));
        assertEquals("17M", text(other, R.id.team_selector_balance_value2));
        tap(((RecyclerView) other.findViewById(R.id.recycler_view2)).getChildAt(0));
        choose("About Player");
        assertEquals("p12", new Gson().fromJson(startedIntent(PlayerDetails.class).getStringExtra("player"), Player.class).getId());

        // With no squad, OtherSquad must start LeagueActivity and nothing else.
        FirebaseDatabase.getInstance().getReference().child("users/uNadia").setValue("{\"uid\":\"uNadia\",\"hasSquad\":false}");
        open(OtherSquad.class, new Intent().putExtra("uid", "uNadia"));
        startedIntent(LeagueActivity.class);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Counts and the balance are passed as strings, and the player and the taken ids as Gson JSON,
     * both read from the database, so playerId must exist under players.
     */
    private AllPlayerActivity transferFrom(String playerId, String balance, int batsmen, int bowlers, int allRounders, int keepers) {
        return open(AllPlayerActivity.class, new Intent()
                .putExtra("userBalance", balance)
                .putExtra("transferringPlayer", new Gson().toJson(stored("players/" + playerId, Player.class)))
                .putExtra("takenPlayers", new Gson().toJson(stored("users/uRafi", User.class).getUserTeam()))
                .putExtra("batsmanCount", "" + batsmen)
                .putExtra("bowlerCount", "" + bowlers)
                .putExtra("allRounderCount", "" + allRounders)
                .putExtra("wkCount", "" + keepers));
    }

    /**
     * setSelection scrolls the matching row into view and the idle lays it out; a name that is not
     * in the adapter fails the test.
     */
    private static ListView showing(AllPlayerActivity allPlayers, String name) {
        ListView list = allPlayers.findViewById(R.id.listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((Player) list.getAdapter().getItem(i)).getName().equals(name)) {
                list.setSelection(i);
                idle();
                return list;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    private static void pickThroughQuickAction(AllPlayerActivity allPlayers, String name) {
        ListView list = showing(allPlayers, name);
        // A ListView only has children for visible rows, so the child index is the adapter
        // position minus the first visible one; for example, position 12 with 9 first visible
        // gives child 3.
        tap(list.getChildAt(list.getSelectedItemPosition() - list.getFirstVisiblePosition()));
        choose("Transfer Player");
    }

    private static void pickThroughSwipe(AllPlayerActivity allPlayers, String name) {
        ListView list = showing(allPlayers, name);
        // A swipe to the left opens the row's swipe menu, whose item is named "Transfer".
        swipeLeft(list.getChildAt(list.getSelectedItemPosition() - list.getFirstVisiblePosition()));
        choose("Transfer");
    }

    /**
     * Builds the object that the test writes to time_restrictions as Gson JSON.
     */
    private static TimeRestrictions restrictions(Date from, Date till, Date unlimitedTill) {
        TimeRestrictions restrictions = new TimeRestrictions();
        restrictions.setRestrictedFrom(from);
        restrictions.setRestrictedTill(till);
        restrictions.setUnlimitedTill(unlimitedTill);
        return restrictions;
    }
}
