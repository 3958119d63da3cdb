// Stands in for the obfuscated OkHttp 3 name MultipartBody and its Builder (a(type)=setType, a(name, value) and a(name, file name, body)=
// addFormDataPart, a()=build; e_4=FORM): wraps the served okhttp3.MultipartBody.
package e;

import okhttp3.MultipartBody;

public final class w extends ab {
    public static final v e_4 = new v(MultipartBody.FORM);

    w(MultipartBody body) {
        super(body);
    }

    public static final class a_2 {
        private final MultipartBody.Builder builder = new MultipartBody.Builder();

        public a_2 a(v type) {
            builder.setType(type.type);
            return this;
        }

        public a_2 a(String name, String value) {
            builder.addFormDataPart(name, value);
            return this;
        }

        public a_2 a(String name, String fileName, ab body) {
            builder.addFormDataPart(name, fileName, body.body);
            return this;
        }

        public w a() {
            return new w(builder.build());
        }
    }
}
