// Stands in for the obfuscated OkHttp 3 name OkHttpClient (a(request)=newCall) and its Builder (a/b/c(timeout, unit)=connect/read/
// write timeout, a(cookieJar), a(sslSocketFactory), a()=build): wraps okhttp3.OkHttpClient.
package e;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public final class x {
    final OkHttpClient client;

    x(OkHttpClient client) {
        this.client = client;
    }

    public e_2 a(aa request) {
        return new e_2(client.newCall(request.request));
    }

    public static final class a_2 {
        private final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        public a_2 a(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        public a_2 b(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }

        public a_2 c(long timeout, TimeUnit unit) {
            builder.writeTimeout(timeout, unit);
            return this;
        }

        @SuppressWarnings("deprecation")
        public a_2 a(SSLSocketFactory factory) {
            builder.sslSocketFactory(factory);
            return this;
        }

        public a_2 a(final m jar) {
            builder.cookieJar(new CookieJar() {
                @Override
                public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                    List<l> list = new ArrayList<>();
                    for (Cookie c : cookies) {
                        list.add(new l(c));
                    }
                    jar.saveFromResponse(new s(url), list);
                }

                @Override
                public List<Cookie> loadForRequest(HttpUrl url) {
                    List<l> list = jar.loadForRequest(new s(url));
                    List<Cookie> cookies = new ArrayList<>();
                    if (list != null) {
                        for (l c : list) {
                            cookies.add(c.cookie);
                        }
                    }
                    return cookies;
                }
            });
            return this;
        }

        public x a() {
            return new x(builder.build());
        }
    }
}
