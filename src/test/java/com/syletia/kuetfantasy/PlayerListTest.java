/*
 * Robolectric tests of the player picker PlayerList2 and of PlayerDetails. The helper picker signs
 * in, opens TeamSelect2 and builds a buy-mode Intent for PlayerList2 from TeamSelect2's static
 * allPlayers, a balance, a role and a set of taken ids. The helper shown reads the names the
 * list's adapter currently holds. The tests use these two helpers to check filtering by role,
 * search, the filter dialog, the swipe menu, the balance check and the stats table of the details
 * screen.
 */
package com.syletia.kuetfantasy;

import static com.syletia.kuetfantasy.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.SearchView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** Jobs 4 and 5: the player picker and the player details. */
@RunWith(RobolectricTestRunner.class)
public class PlayerListTest {

    /**
     * TeamSelect2 is opened after signing in and before allPlayers is read, so the Intent carries
     * the list as it stands once that screen is up; taken are player ids, passed as a JSON set.
     */
    private PlayerList2 picker(String role, int balance, String... taken) {
        signIn("nadia@kuet.ac.bd", "nadia1234");
        open(TeamSelect2.class, null);
        // Balance and taken ids go in as JSON strings, and the player list as JSON of the whole
        // static list, so PlayerList2 gets every player and must do the role and taken filtering
        // itself.
        Intent intent = new Intent()
                .putExtra("allPlayers", new Gson().toJson(TeamSelect2.allPlayers))
                .putExtra("userBalance", new Gson().toJson(balance))
                .putExtra("role", role)
                .putExtra("mode", "buy")
                .putExtra("selectedPlayers", new Gson().toJson(new HashSet<>(Arrays.asList(taken))));
        return open(PlayerList2.class, intent);
    }

    /**
     * Reads the adapter's items rather than the child views, so the result follows the adapter's
     * current filter and order even for rows that are not laid out.
     */
    private static List<String> shown(Activity activity) {
        ListView list = activity.findViewById(R.id.listView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((Player) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    @Test
    public void showsTheUntakenPlayersOfTheRoleAndSearchesThem() {
        // With p22 taken, two wicket keepers remain, in this order; the expected list shows the
        // taken one left out.
        PlayerList2 list = picker(Constants.Player.wicketKeeper, 100, "p22");
        assertEquals(Arrays.asList("Nurul Hasan", "Anamul Bijoy"), shown(list));

        // The options menu is built by hand and handed to onCreateOptionsMenu so that the
        // SearchView action view exists to type into.
        MenuBuilder menu = new MenuBuilder(list);
        list.onCreateOptionsMenu(menu);
        SearchView search = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // The query "fazlul" keeps "Nurul Hasan", whose shown name does not contain it, so the
        // search matches more than the displayed name; waitFor polls because the filtered list
        // need not be ready when setQuery returns.
        search.setQuery("fazlul", false);
        waitFor(() -> shown(list).size() == 1);
        assertEquals("Nurul Hasan", shown(list).get(0));
        // Upper-case "BIJOY" still finds "Anamul Bijoy", so the match ignores case.
        search.setQuery("BIJOY", false);
        waitFor(() -> shown(list).equals(Arrays.asList("Anamul Bijoy")));
    }

    @Test
    public void filterDialogKeepsBatchAndHallAndRefreshKeepsTheFilter() {
        PlayerList2 list = picker(Constants.Player.batsman, 100);
        shadowOf(list).clickMenuItem(R.id.action_filter);
        NumberPicker batch = dialog().findViewById(R.id.numberPicker1);
        NumberPicker hall = dialog().findViewById(R.id.numberPicker2);

        // The picker value is set directly, not by scrolling; with only the first picker at 4, two
        // batsmen remain.
        batch.setValue(4);
        dialog().findViewById(R.id.button2).performClick();
        assertEquals(Arrays.asList("Sabbir Rahman", "Mahfuz Alam"), shown(list));

        shadowOf(list).clickMenuItem(R.id.action_filter);
        // The pickers are fetched again from the dialog that the second menu click opens.
        batch = dialog().findViewById(R.id.numberPicker1);
        hall = dialog().findViewById(R.id.numberPicker2);
        batch.setValue(4);
        // Setting the second picker as well narrows the same batch to one player, so the two
        // filters combine.
        hall.setValue(6);
        dialog().findViewById(R.id.button2).performClick();
        assertEquals(Arrays.asList("Mahfuz Alam"), shown(list));

        // Running initialize again still shows one player, so rebuilding the list applies the
        // stored filter rather than resetting it.
        list.initialize();
        assertEquals(Arrays.asList("Mahfuz Alam"), shown(list));
    }

    @Test
    public void swipeMenuOpensOnOddRowsOnly() {
        PlayerList2 list = picker(Constants.Player.bowler, 100);
        ListView rows = list.findViewById(R.id.listView);

        // Swiping row 0 opens no popup, while row 1 below does.
        swipeLeft(rows.getChildAt(0));
        assertNull(popup());

        swipeLeft(rows.getChildAt(1));
        PopupWindow menu = popup();
        assertTrue(menu.isShowing());
        // Details starts PlayerDetails with the row's player as JSON, and the menu is closed
        // afterwards, as checked two lines on.
        choose("Details");
        assertEquals("Shafiul Islam", new Gson().fromJson(startedIntent(PlayerDetails.class).getStringExtra("player"), Player.class).getName());
        assertFalse(menu.isShowing());

        // The menu is opened again on the same row; Transfer ends the picker with RESULT_OK and
        // that row's player, id p10, as JSON in selectedPlayer.
        swipeLeft(rows.getChildAt(1));
        choose("Transfer");
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals("p10", new Gson().fromJson(shadowOf(list).getResultIntent().getStringExtra("selectedPlayer"), Player.class).getId());
    }

    @Test
    public void playerDearerThanTheBalanceIsRefused() {
        // With a balance of 8, the first all rounder's price exceeds it, so the quick action is
        // refused.
        PlayerList2 list = picker(Constants.Player.all_rounder, 8);
        tap(((ListView) list.findViewById(R.id.listView)).getChildAt(0));
        choose("Transfer Player");

        // endsWith leaves room for any text the toast puts before the message.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("Sorry, Not enough balance."));
        // The picker stays open, so no result goes back to the caller.
        assertFalse(list.isFinishing());
    }

    @Test
    public void detailsShowThePlayerAndHisStats() {
        // Strike rate 131.42 here is shown further down as 131.4, one decimal.
        Player player = new Gson().fromJson("{\"id\":\"p01\",\"name\":\"Arif Hossain\",\"hall\":\"Lalan Shah Hall\",\"role\":\"Batsman\","
                + "\"price\":10,\"score\":96,\"runs\":412,\"fifties\":3,\"oversDone\":0,\"runsConceded\":0,\"wicketsTaken\":0,"
                + "\"maidens\":0,\"batch\":15,\"strikeRate\":131.42,\"economyRate\":0.0}", Player.class);
        PlayerDetails details = open(PlayerDetails.class, new Intent().putExtra("player", new Gson().toJson(player)));

        assertEquals("Arif Hossain", text(details, R.id.name1));
        assertEquals("Lalan Shah Hall", text(details, R.id.hall1));
        assertEquals("Batsman", text(details, R.id.role1));
        // The image is checked by the resource id it was created from, not by its pixels.
        assertEquals(R.drawable.jl, shadowOf(((android.widget.ImageView) details.findViewById(R.id.image1)).getDrawable()).getCreatedFromResId());
        // The three tables are joined in order, so the expected string also checks the order of
        // the rows across them.
        String stats = tableText(details, R.id.table_main1) + tableText(details, R.id.table_main2) + tableText(details, R.id.table_main3);
        assertEquals("Score=96;Price=10;Runs=412;50's=3;Strike Rate=131.4;Overs Done=0;Runs Conceded=0;"
                + "Wickets Taken=0;Maidens=0;Economy Rate=0.0;", stats);
    }

    /**
     * Joins each row's first two TextViews as label=value; every child must be a TableRow whose
     * first two children are TextViews, or the casts throw.
     */
    private static String tableText(Activity activity, int table) {
        android.widget.TableLayout rows = activity.findViewById(table);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            android.widget.TableRow row = (android.widget.TableRow) rows.getChildAt(i);
            text.append(((android.widget.TextView) row.getChildAt(0)).getText()).append('=')
                    .append(((android.widget.TextView) row.getChildAt(1)).getText()).append(';');
        }
        return text.toString();
    }
}
