/*
 * Signs the user in with Google or Facebook, sends the provider's token to the app's server, then
 * saves the profile and sets up the cashback wallet before closing. A button click starts the
 * provider flow, and its result comes back through onActivityResult, which either handles the
 * Google account itself or passes the data to the Facebook callback manager. Both paths meet in
 * onLoginSuccess, which is followed in order by sendTokenToServer, onAuthenticated,
 * updateUserEmail and addUserToWalletList. The wallet callbacks end in closeLoginPage, which
 * returns loginSuccessCode as the result, while any failure only hides the dialog and leaves the
 * screen open.
 */
package com.obrevia.assistant.ui.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.obrevia.assistant.AppController;
import com.obrevia.assistant.R;
import com.obrevia.assistant.models.CashbackWalletApiImpl;
import com.obrevia.assistant.models.CashbackWalletResponse;
import com.obrevia.assistant.models.api.LoginSessionAPI;
import com.obrevia.assistant.service.ProfileIntentService;
import com.obrevia.assistant.utils.PreferenceStorage;
import com.obrevia.assistant.utils.UserProfile;
import com.obrevia.listener.ResultCallBack;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener, DialogInterface.OnCancelListener {
    private static final String TAG = "LoginActivity";
    /**
     * Request code for the Google sign-in intent, which onActivityResult matches to pick the
     * Google branch.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * FACEBOOK_LOGIN and GOOGLE_LOGIN are not request codes: sendTokenToServer uses them to choose
     * which server endpoint gets the token.
     */
    private static final int FACEBOOK_LOGIN = 501;
    private static final int GOOGLE_LOGIN = 502;
    /**
     * Used for the Play services error dialog, and onActivityResult drops results with this code
     * so they never reach the Facebook callback manager.
     */
    public static final int PLAY_SERVICES_REQUEST_CODE = 9211;
    private LinearLayout mFacebookLoginBtn;
    private LinearLayout mLoginGoogleBtn;
    private GoogleSignInClient mGoogleSignInClient;
    private GoogleSignInOptions mGoogleSignInOptions;
    private CallbackManager callbackManager;
    private String accessToken;
    /**
     * Holds the profile from onLoginSuccess until onAuthenticated, because the server call between
     * them is asynchronous and the values can't be passed along directly.
     */
    private String name = "", email = "", imageUri = "";
    /**
     * Stays -100 until a login succeeds, then becomes 1 for Facebook or 2 for Google.
     */
    private int loginSource = -100;
    private Handler mHandler;
    /**
     * Stays 0 until updateUserEmail sets it, and closeLoginPage passes it to setResult.
     */
    private int loginSuccessCode = 0;
    private ProgressDialog progressDialog;
    private PreferenceStorage sharedPref;
    private boolean pendingLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);
        mFacebookLoginBtn = findViewById(R.id.login_facebook_button);
        mLoginGoogleBtn = findViewById(R.id.login_google_button);
        mLoginGoogleBtn.setOnClickListener(this);
        mFacebookLoginBtn.setOnClickListener(this);
        // A main-looper handler, so the work posted by closeLoginPage runs on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
        sharedPref=new PreferenceStorage(this);
        // Both sign-in clients are built here, before any click, because onClick uses
        // mGoogleSignInClient and onActivityResult uses callbackManager.
        initializeGoogleLogin();
        intiFBCustomButton();


    }

    private void intiFBCustomButton() {
        callbackManager = CallbackManager.Factory.create();
        // The callback is registered on the shared LoginManager, and results reach it only after
        // onActivityResult forwards them to callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {

                        String token = loginResult.getAccessToken().getToken();
                        Log.d("fbSign", "UserId: " + loginResult.getAccessToken().getUserId());
                        // LoginResult carries only the token, so a Graph "me" request fetches name
                        // and email before the login can go on.
                        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                Bundle profileData = getFacebookData(object);
                                // A null bundle means a missing id or bad JSON. Then no dialog is
                                // shown and nothing happens, so the user can tap again.
                                if (profileData != null) {
                                    profileData.putInt("source", 1);
                                    // Name and email fall back to "" when the reply leaves them
                                    // out. The image is always set whenever the bundle is
                                    // non-null.
                                    onLoginSuccess(profileData.getString("name", ""), profileData.getString("email", ""), profileData.getString("image"), 1, token,FACEBOOK_LOGIN);

                                }
                            }
                        });
                        Bundle parameters = new Bundle();
                        // Limits the reply to name and email, next to the id that getFacebookData
                        // needs.
                        parameters.putString("fields", "name, email");
                        parameters.putString("access_token", token);
                        request.setParameters(parameters);
                        request.executeAsync();

                    }

                    // A cancel or an error leaves the screen as it is, with no message.
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException e) {

                    }
                }
        );

    }

    private void initializeGoogleLogin() {
        // Asking for an ID token with the web client id makes getIdToken return a token that
        // handleSignInResult can send to the server.
        mGoogleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .requestProfile()
                .requestId()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, mGoogleSignInOptions);
    }

    private void handleFacebookButtonClick() {
        // Asks for the Facebook permissions on screen, and the result returns through
        // onActivityResult to the callback registered in intiFBCustomButton.
        final List<String> permissionNeeds = Arrays.asList("user_photos", "email", "user_birthday", "public_profile");
        LoginManager.getInstance().logInWithReadPermissions(this, permissionNeeds);

    }

    /**
     * Returns a bundle with id, a 170 by 170 picture URL built from the id, and name and email
     * when present. It returns null if the id is missing (JSONException) or the URL is malformed.
     */
    private Bundle getFacebookData(JSONObject object) {
        try {
            Bundle bundle = new Bundle();
            String id = object.getString("id");
            try {
                URL profile_pic = new URL(
                        "https://graph.facebook.com/" + id + "/picture?width=170&height=170");
                bundle.putString("image", profile_pic.toString());
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            }

            bundle.putString("id", id);
            if (object.has("name")) {
                bundle.putString("name", object.getString("name"));
            }
            if (object.has("email")) {
                bundle.putString("email", object.getString("email"));
            }
            return bundle;
        } catch (JSONException e) {
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the check repeats when the user comes back from updating Play
        // services.
        checkGooglePlayServices();
    }

    private void checkGooglePlayServices() {
        final GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        final int result = apiAvailability.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            // Errors the user cannot resolve show no dialog, and the login buttons keep working.
            if (apiAvailability.isUserResolvableError(result)) {
                // Passing this as the cancel listener makes a dismissed dialog run onCancel, which
                // leaves the screen.
                apiAvailability.showErrorDialogFragment(this, result, PLAY_SERVICES_REQUEST_CODE, this);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Matches the clicked view by identity against the two button fields.
        if (v == mLoginGoogleBtn) {
            onGoogleLoginClick();
        } else if (v == mFacebookLoginBtn) {
            handleFacebookButtonClick();
        }
    }

    private void onGoogleLoginClick() {
        signIn();
    }

    private void signIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A failed Google sign-in is only logged. No dialog was shown yet, so the user can simply
        // try again.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Google Sign In was successful, send the id token to the server
                GoogleSignInAccount account = task.getResult(ApiException.class);
                Log.d(TAG, "firebaseAuthWithGoogle:" + account.getId());
                handleSignInResult(account);
            } catch (ApiException e) {
                // Google Sign In failed
                Log.w(TAG, "Google sign in failed", e);
            }
        } else if (requestCode != PLAY_SERVICES_REQUEST_CODE) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Prefers an empty image URL over null when the account has no photo. A null account sets
     * result code 11210 without finishing.
     */
    private void handleSignInResult(GoogleSignInAccount acct) {
        if (acct != null) {
            loginSource = 2;
            String profileImageUrl = "";
            Uri imageUri = acct.getPhotoUrl();
            if (imageUri != null) {
                profileImageUrl = imageUri.toString();
            }
            onLoginSuccess(acct.getDisplayName(), acct.getEmail(), profileImageUrl, loginSource, acct.getIdToken(),GOOGLE_LOGIN);
        } else {
            setResult(11210);
        }

    }


    /**
     * Keeps the profile fields for onAuthenticated, which runs after the server call. The dialog
     * shown first is hidden in closeLoginPage, or on a failed call so the user can try again.
     */
    private void onLoginSuccess(String name, String email, String imageUri, int source, String token, int loginType) {
        showProgressDialog();
        this.name = name;
        this.email = email;
        this.imageUri = imageUri;
        this.loginSource = source;
        this.accessToken = token;
        // The token is stored in accessToken and also sent right away, and the rest of the flow
        // continues only from that call's callback.
        sendTokenToServer(token,loginType);
    }

    /**
     * Used when the UTM source contains "salesplus". On status 1 the wallet is enabled only if the
     * first data entry's email equals the signed-in email, and otherwise it is disabled with the
     * redeemed message. Any other status falls through to addEmailForWallet with the stored UTM
     * medium, whose reply goes to addUserToWalletCallback.
     */
    ResultCallBack<CashbackWalletResponse> isUtmValidCallback=new ResultCallBack<CashbackWalletResponse>() {
        @Override
        public void onSuccess(CashbackWalletResponse response) {
            Log.d(TAG, "onSuccess"+response.toString());
            if(response.getStatus()==1){
                // email here is the field set in onLoginSuccess, so the match is against the
                // account that just signed in.
                if( response.getData()!=null && response.getData().get(0).getEmail().equals(email)){
                    sharedPref.setEnableWallet(true);
                    Toast.makeText(LoginActivity.this,"Your Obrevia Wallet has been enabled",Toast.LENGTH_SHORT).show();
                }else {
                    sharedPref.setEnableWallet(false);
                    Toast.makeText(LoginActivity.this,"This QR has already been redeemed!",Toast.LENGTH_SHORT).show();
                }
                closeLoginPage();
            }else {
                CashbackWalletApiImpl.addEmailForWallet(addUserToWalletCallback,sharedPref.getUtmMedium(),email);
            }
        }

        @Override
        public void onError(Throwable error) {
            Toast.makeText(LoginActivity.this,error.toString(),Toast.LENGTH_LONG).show();
            hideProgressDialog();

        }
    };

    /**
     * Shared by both wallet paths. A reply closes the page whatever its status, but only status 1
     * enables the wallet, while an error keeps the page open with the dialog hidden.
     */
    ResultCallBack<CashbackWalletResponse> addUserToWalletCallback=new ResultCallBack<CashbackWalletResponse>() {
        @Override
        public void onSuccess(CashbackWalletResponse response) {

            if(response!=null && response.getStatus()==1){
                sharedPref.setEnableWallet(true);
                Toast.makeText(LoginActivity.this,"Your Obrevia Wallet has been enabled",Toast.LENGTH_SHORT).show();
            }
            closeLoginPage();
        }

        @Override
        public void onError(Throwable error) {
            Toast.makeText(LoginActivity.this,error.toString(),Toast.LENGTH_LONG).show();
            hideProgressDialog();
        }
    };

    /**
     * The match ignores case and looks for a substring, so a source of "SalesPlus_QR" lowercases
     * to contain "salesplus" and takes the UTM branch.
     */
    private void addUserToWalletList(String email) {
        if(sharedPref.getUtmSource().toLowerCase().contains("salesplus")){
            CashbackWalletApiImpl.isUtmValid(isUtmValidCallback,sharedPref.getUtmMedium());
        }else {
            // Any other source goes straight to checkIfUserExists, with an empty first argument
            // and the user's email.
            CashbackWalletApiImpl.checkIfUserExists(addUserToWalletCallback,"",email);
        }
    }

    /**
     * Retrofit calls onResponse for any HTTP reply, error statuses included, so only a successful
     * reply leads to onAuthenticated. An error status is handled like a transport failure.
     */
    private void sendTokenToServer(String token,int type) {
        LoginSessionAPI loginSessionAPI = AppController.getInstance().getRetrofitClient().create(LoginSessionAPI.class);
        // Only FACEBOOK_LOGIN picks the Facebook endpoint, and every other type goes to the Google
        // one.
        if(type==FACEBOOK_LOGIN)
        loginSessionAPI.setFbToken(token).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Calls its own onFailure, so an HTTP error shows the same toast and hides the
                // dialog the same way a network failure does.
                if (response.isSuccessful()) onAuthenticated();
                else onFailure(call, new IOException("HTTP " + response.code()));
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Toast.makeText(LoginActivity.this, "Something went wrong!", Toast.LENGTH_LONG).show();
                hideProgressDialog();
            }
        });
        else
        loginSessionAPI.setGoogleToken(token).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) onAuthenticated();
                else onFailure(call, new IOException("HTTP " + response.code()));
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Toast.makeText(LoginActivity.this, "Something went wrong!", Toast.LENGTH_LONG).show();
                hideProgressDialog();
            }
        });

    }


    /**
     * Reuses one lazily created dialog. It can't be cancelled, so the user can't leave it while
     * the server and wallet calls are pending.
     */
    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);

        }
        progressDialog.setCancelable(false);
        progressDialog.setTitle("Completing Registration ...");
        progressDialog.show();

    }

    /**
     * Expects showProgressDialog to have run first, since that is where progressDialog is created.
     */
    public void hideProgressDialog() {
        progressDialog.dismiss();
    }

    /**
     * Writes the profile into the shared UserProfile, then hands off to updateUserEmail with
     * 11211, which becomes the activity result when the page closes.
     */
    @SuppressWarnings("ConstantConditions")
    public void onAuthenticated() {
        UserProfile user = UserProfile.getInstance(this);
        user.setEmail(email);
        user.setName(name);
        user.setLoginSource(loginSource);
        user.setImageUri(imageUri);
        updateUserEmail(11211, new Intent().putExtra("name", name).putExtra("email", email).putExtra("image", imageUri).putExtra("source", loginSource));


    }


    /**
     * Stores the code before the wallet calls start, so closeLoginPage, reached from their
     * callbacks, returns it.
     */
    public void updateUserEmail(int code,Intent intent) {
        loginSuccessCode = code;
        ProfileIntentService.startActionUpdateVerifiedEmail(this, email);
       addUserToWalletList(email);

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Toast.makeText(LoginActivity.this, "Please update your google play services by going to the play store. It is required for continuing with login.", Toast.LENGTH_LONG).show();
        super.onBackPressed();
    }

    public void closeLoginPage() {
        // Even with a zero delay the work is queued on the main looper, so it runs after the
        // current callback returns and on the UI thread.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgressDialog();
                setResult(loginSuccessCode);
                finish();
            }
        }, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy()");

    }


}
