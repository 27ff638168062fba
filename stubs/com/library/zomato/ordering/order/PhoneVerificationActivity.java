// Stand-in for the ordering SDK's phone verification screen (com.library.zomato.ordering.order): a plain
// screen that takes a phone number, verifies it for the current user and the restaurant (extra res_id) at
// the API stand-in and returns RESULT_OK with phone_verification_complete true.
package com.library.zomato.ordering.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.application.zomato.bake.prototype.data.asynctasks.ZAsyncCallback;
import com.application.zomato.bake.prototype.data.asynctasks.ZError;
import com.application.zomato.bake.prototype.data.asynctasks.ZRequest;
import com.application.zomato.bake.prototype.data.asynctasks.ZResult;
import com.application.zomato.bake.prototype.login.UserManager;
import com.restwla.z29ad40aa.R;
import com.zomato.zdatakit.userModals.User;

import java.util.Collections;

public class PhoneVerificationActivity extends AppCompatActivity implements View.OnClickListener, ZAsyncCallback {

    private EditText phoneInput;
    private TextView errorText;
    private String isdCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_verification);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.phone_verification_title);
        isdCode = "+" + getIntent().getIntExtra("country_isd_code", 0);
        ((TextView) findViewById(R.id.phone_isd_code)).setText(isdCode);
        phoneInput = (EditText) findViewById(R.id.phone_input);
        errorText = (TextView) findViewById(R.id.phone_error);
        findViewById(R.id.phone_verify_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String number = phoneInput.getText().toString().trim();
        if (number.isEmpty()) {
            errorText.setText(R.string.phone_verification_empty);
            return;
        }
        errorText.setText("");
        User user = UserManager.getCurrentUser();
        String url = ZRequest.apiUrl(this, "loyalty/verify?res_id=" + getIntent().getIntExtra("res_id", 0)
                + (user == null ? "" : "&user_id=" + user.getId()));
        new ZRequest(this).request("POST", url, Collections.singletonMap("phone", isdCode + " " + number),
                Object.class, this);
    }

    @Override
    public void onSuccess(ZResult result) {
        setResult(RESULT_OK, new Intent().putExtra("phone_verification_complete", true));
        finish();
    }

    @Override
    public void onError(ZError error) {
        errorText.setText(error.getMessageRes());
    }
}
