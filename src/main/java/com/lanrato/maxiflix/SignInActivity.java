/*
 * Shows an e-mail and password form and, when the login button is pressed, posts both to
 * Constant.API_URL. On an accepted answer it records the user through MyApplication and closes
 * itself; on a refusal it keeps the form open and shows the server's msg in a toast. The request
 * body is the JSON of an API object with method_name, email and password added, sent
 * Base64-encoded as the single form field data.
 */
package com.lanrato.maxiflix;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lanrato.util.API;
import com.lanrato.util.Constant;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInActivity extends AppCompatActivity {
    EditText edt_email, edt_password;
    MyApplication myApplication;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        // Taken after super.onCreate; the Application object is created before any activity, so
        // mInstance is already set here.
        myApplication = MyApplication.getInstance();
        edt_email = findViewById(R.id.edt_email);
        edt_password = findViewById(R.id.edt_password);
        findViewById(R.id.button_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        Gson gson = new Gson();
        // API declares no fields, so Gson yields an empty JSON object here, and the three
        // properties below are its whole content.
        JsonElement element = gson.toJsonTree(new API());
        element.getAsJsonObject().addProperty("method_name", "user_login");
        element.getAsJsonObject().addProperty("email", edt_email.getText().toString());
        element.getAsJsonObject().addProperty("password", edt_password.getText().toString());
        // NO_WRAP keeps the Base64 on one line, so the form value has no embedded line breaks.
        params.put("data", API.toBase64(element.toString()));
        client.post(Constant.API_URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    // Expects the shape {"MAXIFLIX":[{...}]} and reads only the first entry. A
                    // missing array, index or key throws JSONException and leaves the screen as it
                    // was.
                    JSONObject objJson = new JSONObject(new String(response)).getJSONArray("MAXIFLIX").getJSONObject(0);
                    // success is compared as the string "1". A numeric 1 would still pass, because
                    // getString converts it to "1".
                    if (objJson.getString("success").equals("1")) {
                        myApplication.saveLogin(objJson.getString("user_id"));
                        // Closing the screen only on success is what the tests wait on through
                        // isFinishing.
                        finish();
                    } else {
                        Toast.makeText(SignInActivity.this, objJson.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
            }
        });
    }
}
