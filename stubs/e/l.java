// Stands in for the obfuscated OkHttp 3 name Cookie and its Builder (d(domain), a(expiresAt), a(name), b(value), e(path), a()=build):
// wraps the served okhttp3.Cookie.
package e;

import okhttp3.Cookie;

public final class l {
    final Cookie cookie;

    l(Cookie cookie) {
        this.cookie = cookie;
    }

    @Override
    public String toString() {
        return cookie.toString();
    }

    public static final class a_2 {
        private final Cookie.Builder builder = new Cookie.Builder();

        public a_2 d(String domain) {
            builder.domain(domain);
            return this;
        }

        public a_2 a(long expiresAt) {
            builder.expiresAt(expiresAt);
            return this;
        }

        public a_2 a(String name) {
            builder.name(name);
            return this;
        }

        public a_2 b(String value) {
            builder.value(value);
            return this;
        }

        public a_2 e(String path) {
            builder.path(path);
            return this;
        }

        public l a() {
            return new l(builder.build());
        }
    }
}
