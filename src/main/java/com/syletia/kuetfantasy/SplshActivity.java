/*
 * Decides the first screen on launch while an animated splash is shown. With no signed-in Firebase
 * user it goes straight to LoginActivity. Otherwise it reads the user's record under users/<uid>
 * once, parses it into the static nUser, and opens MySquad or TeamSelect2 depending on isHasSquad,
 * passing the user along as JSON. If the record is missing or cannot be parsed, the account is
 * deleted (or signed out) before an error dialog appears; if the read is cancelled, the user is
 * signed out and the dialog's OK leads to LoginActivity.
 */
package com.syletia.kuetfantasy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.firebase.ui.auth.AuthUI;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.util.Objects;

public class SplshActivity extends AppCompatActivity {

    private TextView t1,t2,t3;
    /**
     * Public and static, so other classes can read it after this activity finishes; it holds only
     * the uid until the read returns, then the parsed record.
     */
    public static  User nUser;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login3);

        Window window = getWindow();

        // Translucent status bar with content laid out behind the system bars
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later the status bar colour is set directly, so the translucent
            // flags are cleared and the window is allowed to draw the bar backgrounds.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0x50000000);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // KitKat has no status bar colour call, so the translucent flags give see-through bars
            // instead.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // Lets the layout extend under the status bar with stable insets, so the splash shows
        // behind the bar.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);


        // init runs before any navigation, so the splash text animates while the database read is
        // pending.
        init();

        FirebaseUser firebaseUser= FirebaseAuth.getInstance().getCurrentUser();
        if (firebaseUser != null) {
            try {
                nUser=new User();
                nUser.setUid(firebaseUser.getUid());
                // One-shot read: the callback fires once, later, on the main thread; onCreate
                // returns first and the splash stays up until then.
                FirebaseDatabase.getInstance().getReference().child("users").child(firebaseUser.getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        try {
                            // requireNonNull throws when users/<uid> has no data, and a value Gson
                            // cannot map also throws; both fall into the catch below. On success
                            // the parsed object replaces the uid-only placeholder.
                            nUser=new Gson().fromJson(Objects.requireNonNull(dataSnapshot.getValue()).toString() , User.class);

                            if(nUser.isHasSquad()){
                                // The user travels as a JSON string under the extra key nUser, and
                                // finish removes the splash so Back does not return to it.
                                Intent intent= new Intent(SplshActivity.this,MySquad.class);
                                intent.putExtra("nUser",new Gson().toJson(nUser));;
                                startActivity(intent);
                                finish();
                            }
                            else {
                                Intent intent= new Intent(SplshActivity.this,TeamSelect2.class);
                                intent.putExtra("nUser",new Gson().toJson(nUser));;
                                startActivity(intent);
                                finish();
                            }
                        }
                        catch (Exception e)
                        {
                            // The builder is prepared first but shown only in the completion
                            // callback, after the account delete has finished, whether it
                            // succeeded or not.
                            AlertDialog.Builder b= new AlertDialog.Builder(SplshActivity.this);
                            b.setTitle("Database error occured");
                            b.setMessage("Please Registration again.")
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });
                            // If the delete call itself throws before returning a task, the nested
                            // catch falls back to signing out and shows the same dialog.
                            try{
                                AuthUI.getInstance()
                                        .delete(SplshActivity.this)
                                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(@NonNull Task<Void> task) {
                                                b.show();
                                            }
                                        });
                            }
                            catch (Exception e2)
                            {
                                AuthUI.getInstance()
                                        .signOut(SplshActivity.this)
                                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(@NonNull Task<Void> task) {
                                                b.show();
                                            }
                                        });
                            }


                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                        // Here the user is signed out rather than deleted, and only this dialog's
                        // OK moves on to LoginActivity and closes the splash.
                        AlertDialog.Builder b= new AlertDialog.Builder(SplshActivity.this);
                        b.setTitle("Database error occured");
                        b.setMessage("Please Login again.")
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent= new Intent(SplshActivity.this,LoginActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                });

                        AuthUI.getInstance()
                                .signOut(SplshActivity.this)
                                .addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {
                                        b.show();
                                    }
                                });
                    }
                });
            }
            catch (Exception e)
            {
                // Only exceptions thrown while creating the placeholder or registering the
                // listener land here; failures inside the callbacks happen later and are handled
                // there.
                AlertDialog.Builder b= new AlertDialog.Builder(SplshActivity.this);
                b.setTitle("Database error occured");
                b.setMessage("Please Login again.")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent= new Intent(SplshActivity.this,LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        });

                AuthUI.getInstance()
                        .signOut(SplshActivity.this)
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                b.show();
                            }
                        });
            }

        }
        else {
            // No signed-in user, so login opens at once and finish keeps Back from returning to
            // the splash.
            startActivity(new Intent(SplshActivity.this, LoginActivity.class));
            finish();
        }

    }


    /**
     * Applies the Sansation font from assets to the three title views and starts their entry
     * animations: fade-in, right-to-left and left-to-right.
     */
    private void init(){
        t1 = findViewById(R.id.oks_t);
        t2 = findViewById(R.id.oks_t2);
        t3 = findViewById(R.id.oks_t3);

        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Sansation-Regular.ttf");
        t1.setTypeface(font);
        t2.setTypeface(font);
        t3.setTypeface(font);

        Animation animation1 = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.right_to_left);
        Animation animation3 = AnimationUtils.loadAnimation(this, R.anim.left_to_right);
        // Offsets of 500, 1000 and 1500 ms stagger the starts, so t1 appears first, t2 half a
        // second later, then t3.
        animation1.setStartOffset(500L);
        t1.startAnimation(animation1);
        animation2.setStartOffset(1000);
        t2.startAnimation(animation2);
        animation3.setStartOffset(1500L);
        t3.startAnimation(animation3);

    }



}
