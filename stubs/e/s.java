// Stands in for the obfuscated OkHttp 3 name HttpUrl (m()=newBuilder; Builder a(name, value)=addQueryParameter, c()=build): wraps okhttp3.HttpUrl.
package e;

import okhttp3.HttpUrl;

public final class s {
    final HttpUrl url;

    s(HttpUrl url) {
        this.url = url;
    }

    public a_2 m() {
        return new a_2(url.newBuilder());
    }

    @Override
    public String toString() {
        return url.toString();
    }

    public static final class a_2 {
        private final HttpUrl.Builder builder;

        a_2(HttpUrl.Builder builder) {
            this.builder = builder;
        }

        public a_2 a(String name, String value) {
            builder.addQueryParameter(name, value);
            return this;
        }

        public s c() {
            return new s(builder.build());
        }
    }
}
