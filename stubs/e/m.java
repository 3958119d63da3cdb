// Stands in for the obfuscated OkHttp 3 name CookieJar.
package e;

import java.util.List;

public interface m {
    List<l> loadForRequest(s url);

    void saveFromResponse(s url, List<l> cookies);
}
