/*
 * Robolectric tests of TeamSelect2, the screen that builds a user's first squad. Each test signs
 * in a user with no squad and opens the screen. Players are added either through pick, which runs
 * the whole round trip through PlayerList2, or through add, which calls onActivityResult directly
 * with a result Intent shaped like the picker's. assertRefusal presses submit and checks the
 * dialog, which shows the squad rules being checked in a fixed order until a team name and captain
 * complete the squad and it is saved.
 */
package com.syletia.kuetfantasy;

import static com.syletia.kuetfantasy.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Job 3: the first squad, built through the player picker, checked and saved. */
@RunWith(RobolectricTestRunner.class)
public class TeamSelectTest {

    private TeamSelect2 teamSelect;
    /**
     * Ids already handed over by add, so later add calls skip them; cleared when the screen is
     * reset.
     */
    private final Set<String> added = new HashSet<>();

    @Before
    public void openAsUserWithoutSquad() {
        signIn("nadia@kuet.ac.bd", "nadia1234");
        teamSelect = open(TeamSelect2.class, null);
    }

    @Test
    public void buildsCaptainsNamesAndSavesTheSquad() {
        // Buttons f1 to f4 open the picker for one role each; f1 gives batsmen and f4 the wicket
        // keeper, as the headers checked below show.
        for (int i = 0; i < 4; i++) pick(R.id.f1);
        for (int i = 0; i < 3; i++) pick(R.id.f2);
        for (int i = 0; i < 3; i++) pick(R.id.f3);
        pick(R.id.f4);
        // Eleven first-row picks spend 92 of the starting 100M.
        assertEquals("8M", text(teamSelect, R.id.team_selector_balance_value2));
        assertEquals("11", text(teamSelect, R.id.counts));
        assertEquals("Batsmen (4)", text(teamSelect, R.id.textView32));
        assertEquals("Wicket Keeper (1)", text(teamSelect, R.id.textView62));

        RecyclerView batsmen = teamSelect.findViewById(R.id.recycler_view);
        // Row 1 of the batsmen list is Sabbir Rahman, id p02, who becomes captain and later shows
        // with the "(C)" suffix.
        tap(batsmen.getChildAt(1));
        choose("Make Captain");
        ((EditText) teamSelect.findViewById(R.id.team_name)).setText("Night Owls");
        teamSelect.findViewById(R.id.team_selector_submit).performClick();
        // A valid squad gets a success dialog and then a confirmation; both must be confirmed
        // before MySquad opens.
        assertTrue(dialogText().contains("Success"));
        confirm();
        assertTrue(dialogText().contains("Are you sure?"));
        confirm();

        MySquad squad = follow(MySquad.class);
        assertEquals(Arrays.asList("Arif Hossain", "Sabbir Rahman(C)", "Imran Kabir", "Nafis Ahmed"), names(squad, R.id.recycler_view));
        // The saved user is read back from the data store at this path.
        User saved = stored("users/uNadia", User.class);
        assertTrue(saved.isHasSquad());
        assertEquals("Night Owls", saved.getTeamName());
        assertEquals("p02", saved.getCaptainId());
        assertEquals(Integer.valueOf(8), saved.getBalance());
        assertEquals(11, saved.getUserTeam().size());
        // The first id of the saved team is p01, the first batsman picked.
        assertEquals("p01", saved.getUserTeam().get(0));
    }

    @Test
    public void submitChecksTheRulesInOrder() {
        // An empty squad fails the first rule; each add below fixes exactly one rule, so the next
        // refusal shows the next rule in order.
        assertRefusal("You must choose at least 4 batsmen");
        add("Batsman", 4);
        assertRefusal("You must choose at least 2 bowlers");
        add("Bowler", 2);
        assertRefusal("Number of all rounders + bowlers must be at least 5");
        // Three all rounders plus two bowlers make five, meeting that rule.
        add("All rounder", 3);
        assertRefusal("Number of wicket keeper should be at least 1");
        add("Wicket Keeper", 1);
        assertRefusal("You must choose exactly 11 players");
        // 4 + 2 + 3 + 1 = 10 players before this add; one more batsman makes 11.
        add("Batsman", 1);
        assertRefusal("You must select a captain");
        RecyclerView bowlers = teamSelect.findViewById(R.id.recycler_view2);
        tap(bowlers.getChildAt(0));
        choose("Make Captain");
        assertRefusal("You must give a team name");

        // Removing the captain and adding another bowler asks for a captain again, so removal
        // clears the captain.
        tap(bowlers.getChildAt(0));
        choose("Remove Player");
        add("Bowler", 1);
        assertRefusal("You must select a captain");
        tap(bowlers.getChildAt(0));
        choose("Make Captain");
        // After a reset, re-adding a full valid squad of 11 asks for a captain once more, so reset
        // clears the captain too.
        teamSelect.findViewById(R.id.team_selector_reset2).performClick();
        // Cleared so add hands over players from the start of the list again, matching the emptied
        // screen.
        added.clear();
        add("Batsman", 5);
        add("Bowler", 2);
        add("All rounder", 3);
        add("Wicket Keeper", 1);
        assertRefusal("You must select a captain");
    }

    @Test
    public void removeAndResetGiveTheBalanceBack() {
        pick(R.id.f1);
        pick(R.id.f2);
        // One batsman and one bowler take 100M down to 81M.
        assertEquals("81M", text(teamSelect, R.id.team_selector_balance_value2));

        tap(((RecyclerView) teamSelect.findViewById(R.id.recycler_view)).getChildAt(0));
        choose("Remove Player");
        // Removing the batsman returns 10M, his price.
        assertEquals("91M", text(teamSelect, R.id.team_selector_balance_value2));
        assertEquals("Batsmen (0)", text(teamSelect, R.id.textView32));

        teamSelect.findViewById(R.id.team_selector_reset2).performClick();
        assertEquals("100M", text(teamSelect, R.id.team_selector_balance_value2));
        assertEquals("0", text(teamSelect, R.id.counts));
        assertEquals(0, ((RecyclerView) teamSelect.findViewById(R.id.recycler_view2)).getAdapter().getItemCount());
    }

    /** Opens the picker with the add button and takes its first player through the quick action. */
    private void pick(int addButton) {
        // The add button must start the picker for a result, or request is null below.
        teamSelect.findViewById(addButton).performClick();
        ShadowActivity.IntentForResult request = shadowOf(teamSelect).getNextStartedActivityForResult();
        PlayerList2 list = open(PlayerList2.class, request.intent);
        tap(((ListView) list.findViewById(R.id.listView)).getChildAt(0));
        choose("Transfer Player");
        assertTrue(list.isFinishing());
        // The picker's own result code and Intent are fed back to TeamSelect2 as the reply to its
        // request.
        shadowOf(teamSelect).receiveResult(request.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        idle();
    }

    /** Hands TeamSelect2 the next untaken players of the role, as the picker returns them. */
    private void add(String role, int count) {
        // Walks allPlayers in order; added.add is false for an id already handed over, so each
        // player goes in at most once and count stops once it reaches zero.
        for (Player player : TeamSelect2.allPlayers) {
            if (count > 0 && player.getRole().equals(role) && added.add(player.getId())) {
                Intent result = new Intent().putExtra("requestMode", "buy").putExtra("selectedPlayer", new Gson().toJson(player));
                // Request code 0 is passed, and the mode travels in the requestMode extra.
                teamSelect.onActivityResult(0, Activity.RESULT_OK, result);
                count--;
            }
        }
        idle();
    }

    private void assertRefusal(String message) {
        teamSelect.findViewById(R.id.team_selector_submit).performClick();
        idle();
        // The dialog text is the failure message, so a mismatch shows what the screen said.
        assertTrue(dialogText(), dialogText().contains(message));
        // Closes the refusal before the test goes on.
        dialog().dismiss();
    }
}
