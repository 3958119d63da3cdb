// Stands in for the obfuscated OkHttp 3 name Interceptor and its Chain (a()=request, a(request)=proceed).
package e;

import java.io.IOException;

public interface t {
    ac intercept(a_2 chain) throws IOException;

    interface a_2 {
        aa a();

        ac a(aa request) throws IOException;
    }
}
