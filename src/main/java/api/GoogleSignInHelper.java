/*
 * Drives Google Sign-In for an activity. The constructor configures a client that asks for an ID
 * token and the email, and startSignIn launches the client's intent under a private request code.
 * The host activity must forward its onActivityResult here. A successful account becomes a User
 * passed to the SignInListener, while a failed task is only logged and reaches no listener.
 */
package api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.fitness.User;
import com.ixvofen.exercisetimer.R;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignInHelper{

    SignInListener listener;
    GoogleSignInClient client;
    public GoogleSignInHelper(Context context, SignInListener listener){
        this.listener = listener;


        // requestIdToken makes the returned account carry an ID token for the web client id held
        // in string resources; without it getIdToken returns null.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(context.getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        client = GoogleSignIn.getClient(context,gso);
    }

    /**
     * Request code tying startSignIn to onActivityResult; results arriving with any other code are
     * ignored.
     */
    private static int RC_SIGN_IN = 8467;


    /**
     * On ApiException the status code is logged and account stays null, so handleAccount returns
     * without notifying the listener.
     */
    private void handleSignInTask(Task<GoogleSignInAccount> completedTask){
        GoogleSignInAccount account = null;
        try {
            account = completedTask.getResult(ApiException.class);


        } catch (ApiException e) {
            Log.w("login", "signInResult:failed code=" + e.getStatusCode());
        }
        handleAccount(account);
    }

    public void handleAccount(GoogleSignInAccount account){
        if (account == null)
            return;
        User user = new User();

        user.email = account.getEmail();
        user.name  = account.getDisplayName();
        // zipCode is used to carry the ID token to the listener along with the email and display
        // name.
        user.zipCode = account.getIdToken();

        Log.v("login","email: " + user.email);
        Log.v("login", "name: " + user.name);
        // the token itself is a credential and stays out of the log
        Log.v("login", "googleToken: " + (user.zipCode != null ? "received" : "none"));

        listener.onSignedIn(user);
    }
    /**
     * Called from the host activity's onActivityResult; the request code check lets the activity
     * forward every result unconditionally.
     */
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data){
        if (requestCode == RC_SIGN_IN){
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInTask(task);
        }
    }
    public void startSignIn(Activity activity){
        Intent signInIntent = client.getSignInIntent();
        activity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }


    public interface SignInListener{
        void onSignedIn(User user);
    }




}
