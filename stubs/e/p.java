// Stands in for the obfuscated OkHttp 3 name FormBody and its Builder (a(name, value)=add, a()=build): wraps the served okhttp3.FormBody.
package e;

import okhttp3.FormBody;

public final class p extends ab {
    p(FormBody body) {
        super(body);
    }

    public static final class a_2 {
        private final FormBody.Builder builder = new FormBody.Builder();

        public a_2 a(String name, String value) {
            builder.add(name, value);
            return this;
        }

        public p a() {
            return new p(builder.build());
        }
    }
}
