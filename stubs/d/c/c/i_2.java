// Stand-in for Gson: delegates to the real Gson 2.8.9, taking JSON names from @c_2 (SerializedName).
package d.c.c;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.lang.reflect.Type;

public class i_2 {
    private final Gson gson = new GsonBuilder().setFieldNamingStrategy(f -> {
        d.c.c.a.c_2 name = f.getAnnotation(d.c.c.a.c_2.class);
        return name != null ? name.value() : f.getName();
    }).create();

    public <T> T a(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public <T> T a(Reader json, Type type) {
        return gson.fromJson(json, type);
    }

    public void a(Object src, Appendable writer) {
        gson.toJson(src, writer);
    }
}
