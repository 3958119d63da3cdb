// Stands in for the obfuscated OkHttp 3 name Request (a()=url, b()=method, c()=headers, f()=newBuilder; Builder a(url)=url,
// a(body)=post, c()=build): wraps the served okhttp3.Request.
package e;

import okhttp3.Headers;
import okhttp3.Request;

public final class aa {
    final Request request;

    aa(Request request) {
        this.request = request;
    }

    public s a() {
        return new s(request.url());
    }

    public String b() {
        return request.method();
    }

    public Headers c() {
        return request.headers();
    }

    public a_2 f() {
        return new a_2(request.newBuilder());
    }

    public static final class a_2 {
        private final Request.Builder builder;

        public a_2() {
            this(new Request.Builder());
        }

        a_2(Request.Builder builder) {
            this.builder = builder;
        }

        public a_2 a(String url) {
            builder.url(url);
            return this;
        }

        public a_2 a(s url) {
            builder.url(url.url);
            return this;
        }

        public a_2 a(ab body) {
            builder.post(body.body);
            return this;
        }

        public aa c() {
            return new aa(builder.build());
        }
    }
}
