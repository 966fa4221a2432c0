/*
 * Checks how TelescopicoData turns the controller's JSON into a ResponseModel, with
 * ControllerTest's MockWebServer answering in the controller's place. Each case queues one body,
 * calls startPin(19) and blocks for the single reply, so no main looper is involved. The cases fix
 * the parsing rules: data may be an object or an array; missing or null data and an unknown mode
 * leave fields null; status matches "success" in any letter case; and bad JSON, an empty array or
 * a closed server give a failed reply instead of an error.
 */
package br.com.renrovio.caft.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.com.renrovio.caft.ControllerTest;
import br.com.renrovio.caft.Model.ModeType;
import br.com.renrovio.caft.Model.ResponseModel;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TelescopicoDataTest extends ControllerTest {

    /**
     * Queuing the body before the call means this request gets it, and the sends in one test take
     * their bodies in order.
     */
    private ResponseModel send(String body) {
        server.enqueue(new MockResponse().setBody(body));
        return new TelescopicoData(RuntimeEnvironment.getApplication()).startPin(19).toBlocking().single();
    }

    @Test
    public void dataAsObjectOrAsArrayGivesTheMode() throws Exception {
        ResponseModel object = send("{\"status\":\"success\",\"data\":{\"pin\":\"1\",\"mode\":\"1\"}}");
        assertEquals("/pin=19", server.takeRequest().getPath());
        assertTrue(object.isSuccess());
        assertEquals(ModeType.MODE_TYPE_TRANSPORT, object.getData().getMode());

        // For an array, the first element decides: its "0" gives PLANTATION, and the second
        // element's "1" is ignored.
        ResponseModel array = send("{\"status\":\"success\",\"data\":[{\"pin\":\"0\",\"mode\":\"0\"},{\"mode\":\"1\"}]}");
        assertEquals(ModeType.MODE_TYPE_PLANTATION, array.getData().getMode());
    }

    @Test
    public void missingOrNullDataGivesNoData() {
        assertNull(send("{\"status\":\"success\"}").getData());
        assertNull(send("{\"status\":\"success\",\"data\":null}").getData());
    }

    @Test
    public void unknownModeLeavesTheModeUnset() {
        // "7" is neither known code, so data is present but its mode stays null.
        assertNull(send("{\"status\":\"success\",\"data\":{\"mode\":\"7\"}}").getData().getMode());
    }

    @Test
    public void statusIsSuccessInAnyLetterCaseOnly() {
        assertTrue(send("{\"status\":\"SUCCESS\"}").isSuccess());
        assertFalse(send("{\"status\":\"error\",\"data\":{\"mode\":\"0\"}}").isSuccess());
    }

    @Test
    public void emptyArrayBadJsonAndNoConnectionGiveAFailedReply() throws Exception {
        assertFalse(send("{\"status\":\"success\",\"data\":[]}").isSuccess());
        assertFalse(send("not json").isSuccess());

        // With the server gone the connection fails, yet single() still returns a reply, so the
        // Observable emits a failed reply and does not error.
        server.shutdown();
        ResponseModel none = new TelescopicoData(RuntimeEnvironment.getApplication()).startPin(2).toBlocking().single();
        assertFalse(none.isSuccess());
        assertNull(none.getData());
    }
}
