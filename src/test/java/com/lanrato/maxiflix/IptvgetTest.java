package com.lanrato.maxiflix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import apistub.ApiServer;
import com.lanrato.util.Constant;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IptvgetTest {
    static ApiServer api;

    @Before
    public void startApi() throws Exception {
        if (api == null) {
            api = new ApiServer(0);
        }
        Constant.API_URL = api.url();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static void signIn(String email, String password) throws InterruptedException {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((TextView) signIn.findViewById(R.id.edt_email)).setText(email);
        ((TextView) signIn.findViewById(R.id.edt_password)).setText(password);
        signIn.findViewById(R.id.button_login).performClick();
        waitFor(() -> signIn.isFinishing() || ShadowToast.getLatestToast() != null);
    }

    static iptvget open() throws InterruptedException {
        signIn("demo@example.com", "demo1234");
        iptvget screen = Robolectric.buildActivity(iptvget.class).setup().get();
        TextView key = screen.findViewById(R.id.activation_key);
        waitFor(() -> key.length() > 0);
        return screen;
    }

    @Test
    public void opensSignedIn() throws Exception {
        iptvget screen = open();
        assertEquals(screen.getString(R.string.get_free_iptv_account), ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle());
        assertEquals(api.accounts.get("1").get("code").getAsString(), ((TextView) screen.findViewById(R.id.activation_key)).getText().toString());
        System.out.println(((TextView) screen.findViewById(R.id.validityview)).getText());
        System.out.println(((TextView) screen.findViewById(R.id.channels)).getText());
    }
}
