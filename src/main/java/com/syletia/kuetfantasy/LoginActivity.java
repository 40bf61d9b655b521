/*
 * Checks the typed email and password on the device before anything goes over the network, then
 * signs in through FirebaseAuth while a processing dialog shows. The Sign in button is the only
 * entry into signIn, which reads both fields through getEmail and getPassword. The completion
 * listener always closes the dialog first and then either opens SplshActivity and finishes this
 * screen or shows the sign-in service's own error text.
 */
package com.syletia.kuetfantasy;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Sign-in on the splash's own layout. A refused email or password is told at once; a right pair
 * signs in and hands over to SplshActivity, which routes the user by their profile.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText email,password;
    private MyProcessingDialog myProcessingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login3);

        email=findViewById(R.id.email);
        password=findViewById(R.id.password);
        // Built once and reused on every attempt; signIn shows it just before the sign-in call and
        // the completion listener dismisses it.
        myProcessingDialog= new MyProcessingDialog(this, "Please wait", "Logging in");

        findViewById(R.id.sign_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
    }

    private void signIn(){
        // The email is checked first, so when both fields are bad only the email message appears.
        if(!checkEmailValidity()){
            new ShowMessage().showMessage(this,"Invalid email","Give an email address with exactly one '@'.",null);
            return;
        }
        if(!checkPassswordValidity()){
            new ShowMessage().showMessage(this,"Invalid password","Give your password.",null);
            return;
        }
        myProcessingDialog.show();
        // Passing this activity ties the listener to its lifecycle in the Tasks API.
        FirebaseAuth.getInstance().signInWithEmailAndPassword(getEmail(),getPassword()).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                myProcessingDialog.dismiss();
                if(task.isSuccessful()){
                    startActivity(new Intent(LoginActivity.this, SplshActivity.class));
                    // Finishing removes the login screen from the back stack, so Back from the
                    // next screen does not return here.
                    finish();
                }
                else {
                    new ShowMessage().showMessage(LoginActivity.this,"Login failed",task.getException().getMessage(),null);
                }
            }
        });
    }

    private String getEmail(){
        return email.getText().toString();
    }

    private String getPassword(){
        return password.getText().toString();
    }

    // Valid when non-empty and containing exactly one '@'
    private boolean checkEmailValidity(){

        String s=email.getText().toString();
        if(s==null)return false;
        if( s.equals("") )return false;
        // Only '@' characters are counted: "a@b" gives 1 and passes, "a@b@c" gives 2 and fails,
        // and even "@" alone passes.
        Integer cnt=0;
        for(Integer i=0;i<s.length();++i){
            if(s.charAt(i)=='@'){
                ++cnt;
            }
        }
        if(cnt==1)return true;
        return false;
    }
    private boolean checkPassswordValidity(){
        String s=password.getText().toString();
        if(password==null){
            return false;
        }

        // Only an empty field is refused; any other text, spaces included, goes to the sign-in
        // call.
        if(s.equals("")){
            return false;
        }

        return true;
    }
}
