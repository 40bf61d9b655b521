package com.syletia.kuetfantasy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void smoke() {
        FirebaseAuth.getInstance().signInWithEmailAndPassword("rafi@kuet.ac.bd", "rafi1234");
        SplshActivity splash = Robolectric.buildActivity(SplshActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MySquad.class.getName(), next.getComponent().getClassName());
        MySquad squad = Robolectric.buildActivity(MySquad.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = squad.findViewById(R.id.recycler_view);
        assertEquals(4, rv.getAdapter().getItemCount());
    }
}
