// Stands in for the obfuscated OkHttp 3 name Callback.
package e;

import java.io.IOException;

public interface f_2 {
    void onFailure(e_2 call, IOException e);

    void onResponse(e_2 call, ac response) throws IOException;
}
