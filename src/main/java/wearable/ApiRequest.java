/*
 * Wraps a client call that carries an f4.r_2 callback. Execution passes the request and its
 * callback to ConnectionClient.sendRequest, and a failure becomes a ResultWithStatus with the
 * given status and a null payload.
 */
package wearable;

import com.google.android.gms.common.api.Status;

final class ApiRequest extends ApiRequestBase {
    final f4.r_2 callback;

    ApiRequest(WearableApi api, com.google.android.gms.common.api.e_2 client, f4.r_2 callback) {
        super(client);
        this.callback = callback;
    }

    @Override
    public final com.google.android.gms.common.api.i_2 createFailedResult(Status status) {
        return new ResultWithStatus(status, null);
    }

    /**
     * The client is cast to ConnectionClient, so any other client type fails here with
     * ClassCastException.
     */
    @Override
    protected final void doExecute(com.google.android.gms.common.api.a_2.b_2 client) {
        ((ConnectionClient) client).sendRequest(this, this.callback);
    }
}
