// Stands in for the obfuscated OkHttp 3 name Response (h()=body): wraps the served okhttp3.Response.
package e;

import okhttp3.Response;
import okhttp3.ResponseBody;

public final class ac {
    final Response response;

    ac(Response response) {
        this.response = response;
    }

    public ResponseBody h() {
        return response.body();
    }
}
