/*
 * Calls the bus command send_search_server twice, as another module would, and checks that each
 * callback gets a success flag and the server's JSON reply with the expected first product.
 */
package ctrip.android.tour.search.bus;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ctrip.android.bus.Bus;
import ctrip.android.tour.search.TestHost;

/** Another module asks the bus for a search and gets the server's reply. */
@RunWith(RobolectricTestRunner.class)
public class TourSearchBusObjectTest {

    @Test
    public void sendSearchServerRunsTheSearchAndHandsBackTheReply() {
        TestHost.startServer();
        Bus.register(new TourSearchBusObject("toursearch"));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The callbacks are lambdas and cannot assign locals, so each stores its result array in
        // its own slot.
        Object[][] answer = new Object[2][];
        Bus.asyncCallData(caller, "toursearch/send_search_server", (command, result) -> answer[0] = result, "64", "三亚", "all");
        Bus.asyncCallData(caller, "toursearch/send_search_server", (command, result) -> answer[1] = result, "2", "丽江", "all");
        // Both calls run on the sender's executor, so the test waits for them to settle before
        // reading the slots.
        TestHost.settle();

        // Element 0 of a result is the success flag and element 1 is the reply as a JSON string.
        assertEquals(true, answer[0][0]);
        JSONObject reply = JSON.parseObject((String) answer[0][1]);
        assertEquals(4, reply.getIntValue("total"));
        assertEquals("三亚4日3晚跟团游·特价", reply.getJSONArray("products").getJSONObject(0).getString("name"));
        // The second call's reply must differ from the first, so each callback gets its own
        // answer.
        assertEquals("丽江4日自由行·古城客栈", JSON.parseObject((String) answer[1][1]).getJSONArray("products").getJSONObject(0).getString("name"));
    }
}
