// Stands in for the obfuscated OkHttp 3 name MediaType (a(text)=parse): wraps the served okhttp3.MediaType.
package e;

import okhttp3.MediaType;

public final class v {
    final MediaType type;

    v(MediaType type) {
        this.type = type;
    }

    public static v a(String text) {
        MediaType t = MediaType.parse(text);
        return t == null ? null : new v(t);
    }

    @Override
    public String toString() {
        return type.toString();
    }
}
