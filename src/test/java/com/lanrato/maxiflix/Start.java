package com.lanrato.maxiflix;

import apistub.ApiServer;
import com.lanrato.util.Constant;

import java.net.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Starts the app as its host would, for `mvn test -Dtest=Start`: the API stand-in on the port of
// Constant.API_URL, then MyApplication and the launcher screen iptvget, signed in as the data
// file's user; prints what the screen shows.
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        new ApiServer(URI.create(Constant.API_URL).getPort());
        iptvget screen = IptvgetTest.open().get();
        for (int id : new int[] {R.id.channels, R.id.movies, R.id.activation_key, R.id.validityview}) {
            System.out.println(screen.getResources().getResourceEntryName(id) + ": " + IptvgetTest.text(screen, id));
        }
    }
}
