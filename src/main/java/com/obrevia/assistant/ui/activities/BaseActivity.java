package com.obrevia.assistant.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obrevia.assistant.R;
import com.obrevia.assistant.utils.UserProfile;
import com.squareup.picasso.Picasso;

/**
 * The frame of the home screens: their page goes into R.id.content_frame, inside a drawer whose
 * header shows the signed-in user.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        refreshDrawerLayoutData();
    }

    /** Shows the stored profile (after a login, for example) in the drawer header. */
    public void refreshDrawerLayoutData() {
        UserProfile user = UserProfile.getInstance(this);
        TextView name = findViewById(R.id.drawerUserName);
        TextView email = findViewById(R.id.drawerUserEmail);
        ImageView image = findViewById(R.id.drawerUserImage);
        boolean signedIn = !TextUtils.isEmpty(user.getEmail());
        name.setText(signedIn && !TextUtils.isEmpty(user.getName()) ? user.getName() : getString(R.string.drawer_guest));
        email.setText(signedIn ? user.getEmail() : getString(R.string.drawer_not_signed_in));
        if (signedIn && !TextUtils.isEmpty(user.getImageUri())) {
            Picasso.get().load(user.getImageUri()).placeholder(R.drawable.ic_user_placeholder).into(image);
        } else {
            image.setImageResource(R.drawable.ic_user_placeholder);
        }
    }
}
