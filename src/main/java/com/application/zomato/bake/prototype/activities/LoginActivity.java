/*
 * Posts a name and e-mail to the "login" API and stores the user it returns through UserManager.
 * On success it may start a follow-up screen, chosen by the intent's "source" extra, and then
 * always returns RESULT_OK and closes. An error is shown on the e-mail field, and the form stays
 * open for another try.
 */
package com.application.zomato.bake.prototype.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.application.zomato.bake.prototype.data.asynctasks.ZAsyncCallback;
import com.application.zomato.bake.prototype.data.asynctasks.ZError;
import com.application.zomato.bake.prototype.data.asynctasks.ZRequest;
import com.application.zomato.bake.prototype.data.asynctasks.ZResult;
import com.application.zomato.bake.prototype.login.UserManager;
import com.application.zomato.bake.prototype.upload.CameraActivity;
import com.restwla.z29ad40aa.R;
import com.zomato.zdatakit.userModals.User;

/**
 * Signs in with a name and e-mail through the API, keeps the user through UserManager, then goes on to
 * the flow its "source" extra names ("login_source_feedback": the feedback form; "from_photo_upload": the
 * photo upload), or finishes.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText name, email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        name = (EditText) findViewById(R.id.login_name);
        email = (EditText) findViewById(R.id.login_email);
        findViewById(R.id.login_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
    }

    private void signIn() {
        // Only the e-mail is required; the name is trimmed and sent even when it is empty.
        String address = email.getText().toString().trim();
        if (address.isEmpty()) {
            email.setError(getString(R.string.login_email_required));
            return;
        }
        // The request body is a User with id 0 plus the trimmed name and address, and the response
        // is parsed as a User.
        User credentials = new User(0, name.getText().toString().trim(), address);
        new ZRequest(this).request("POST", ZRequest.apiUrl(this, "login"), credentials, User.class, new ZAsyncCallback() {
            @Override
            public void onSuccess(ZResult result) {
                UserManager.setCurrentUser((User) result.getData());
                // The two source checks are separate ifs on different strings, so at most one
                // follow-up screen starts. Any other source, or none, starts nothing.
                if ("login_source_feedback".equals(getIntent().getStringExtra("source")))
                    startActivity(new Intent(LoginActivity.this, WriteFeedbackActivity.class));
                if ("from_photo_upload".equals(getIntent().getStringExtra("source")))
                    startActivity(new Intent(LoginActivity.this, CameraActivity.class).putExtra("source", "from_photo_upload")
                            .putExtra("request_code", 2331).putExtra("from_photo_upload", true));
                // The login screen finishes with RESULT_OK whether or not a follow-up screen was
                // started, so a caller waiting for a result hears of the success either way.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(ZError error) {
                email.setError(getString(error.getMessageRes()));
            }
        });
    }
}
