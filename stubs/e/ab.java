// Stands in for the obfuscated OkHttp 3 name RequestBody (create(type, file)): wraps the served okhttp3.RequestBody.
package e;

import java.io.File;

import okhttp3.RequestBody;

public class ab {
    final RequestBody body;

    ab(RequestBody body) {
        this.body = body;
    }

    public static ab create(v contentType, File file) {
        return new ab(RequestBody.create(contentType == null ? null : contentType.type, file));
    }
}
