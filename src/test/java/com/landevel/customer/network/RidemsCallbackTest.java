/*
 * Robolectric tests of two Retrofit callback bases: RidemsCallback, which reports an error code,
 * and RidemsObjectCallback, which reports only a Throwable. Each test subclass records what
 * reaches onSuccess and onError. The tests call onResponse and onFailure directly with a null Call
 * and replies built with Response.success and Response.error. Together they pin which replies
 * count as success and which message, and for RidemsCallback which code, each failure turns into.
 */
package com.landevel.customer.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RidemsCallbackTest {

    /** Records what the callback hands on: the body, or each error's message and code. */
    private static class Recording extends RidemsCallback<Responses.CommonResponse> {
        Responses.CommonResponse body;
        final List<String> errors = new ArrayList<>();

        @Override
        public void onSuccess(Responses.CommonResponse resp) {
            body = resp;
        }

        @Override
        public void onError(Throwable t, int errorCode) {
            errors.add(errorCode + " " + t.getMessage());
        }
    }

    /**
     * This works like Recording, but for the callback whose onError has no code, and the body is a
     * plain String.
     */
    private static class ObjectRecording extends RidemsObjectCallback<String> {
        String body;
        final List<String> errors = new ArrayList<>();

        @Override
        public void onSuccess(String resp) {
            body = resp;
        }

        @Override
        public void onError(Throwable t) {
            errors.add(t.getMessage());
        }
    }

    private static ResponseBody empty() {
        // An empty body with no media type, used only to build error replies.
        return ResponseBody.create(null, "");
    }

    @Test
    public void handsOnABodyOnlyWhenTheCallSucceedsWithOne() {
        Responses.CommonResponse ok = new Responses.CommonResponse();
        Recording callback = new Recording();
        callback.onResponse(null, Response.success(ok));
        assertSame(ok, callback.body);

        Recording failed = new Recording();
        // An HTTP error is reported with its own code, 404, and the message "no response". A
        // success with a null body is reported as 504 with "Unable to connect", the same as the
        // unexpected exception in the next test.
        failed.onResponse(null, Response.<Responses.CommonResponse>error(404, empty()));
        failed.onResponse(null, Response.<Responses.CommonResponse>success(null));
        assertNull(failed.body);
        assertEquals(List.of("404 no response", "504 Unable to connect"), failed.errors);
    }

    @Test
    public void mapsEachFailureToItsCode() {
        Recording callback = new Recording();
        callback.onFailure(null, new UnknownHostException("content.backend.example"));
        callback.onFailure(null, new NoConnectivityException());
        callback.onFailure(null, new IOException("reset"));
        callback.onFailure(null, new IllegalStateException("bad json"));
        // Recording stores t.getMessage(), yet the host name given to the UnknownHostException
        // never appears. The callback hands on a throwable with its own fixed text: 502 for an
        // unknown host, 503 for NoConnectivityException and the plain IOException, and 504 for the
        // IllegalStateException.
        assertEquals(List.of("502 Unable to connect to server", "503 No Internet Connection",
                "503 No Internet Connection", "504 Unable to connect"), callback.errors);
    }

    @Test
    public void objectCallbackReportsTheSameCasesWithoutCodes() {
        ObjectRecording callback = new ObjectRecording();
        callback.onResponse(null, Response.success("body"));
        assertEquals("body", callback.body);

        ObjectRecording failed = new ObjectRecording();
        failed.onResponse(null, Response.<String>error(500, empty()));
        failed.onResponse(null, Response.<String>success(null));
        failed.onFailure(null, new UnknownHostException());
        failed.onFailure(null, new IOException());
        failed.onFailure(null, new RuntimeException());
        assertNull(failed.body);
        assertEquals(List.of("No response", "Null response", "Unable to connect to server",
                "No Internet Connection", "Unable to connect"), failed.errors);
    }
}
