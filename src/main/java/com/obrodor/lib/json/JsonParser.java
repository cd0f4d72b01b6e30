/*
 * The Gson is built from three parts that work together. A naming strategy maps every field to its
 * key. An exclusion strategy hides fields that share a key from Gson's own reflection.
 * SharedKeyFactory lets Gson parse the rest, then fills those hidden fields from the same JSON
 * object. The factory also wraps every BaseBean so that err_no can be copied as text after
 * parsing. Wrapped types are always read through a JsonElement tree, so the delegate and the
 * factory see the same object.
 */
package com.obrodor.lib.json;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.obrodor.base.BaseBean;
import com.obrodor.lib.annotation.FieldAlias;
import com.obrodor.network.GsonRequest;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * JSON to beans with the app's one Gson, the one GsonRequest parses answers with. A field's key
 * is its @JsonKey name or @FieldAlias value, else its name. Fields of one class that share a key
 * (LoginBean's "results": the user id as text, or an object) each take the value when it fits
 * their type. A BaseBean's errNoString is its err_no as text.
 */
public class JsonParser {

    public static <T> T fromJson(String json, Class<T> clazz) {
        // Uses the shared GsonRequest.GSON rather than building a Gson on every call.
        return GsonRequest.GSON.fromJson(json, clazz);
    }

    /**
     * The Gson of GsonRequest.GSON.
     */
    public static Gson newGson() {
        return new GsonBuilder()
                .setFieldNamingStrategy(new FieldNamingStrategy() {
                    @Override
                    public String translateName(Field f) {
                        // Every field, shared or not, is named by key(f), so JsonKey and
                        // FieldAlias apply to all of them.
                        return key(f);
                    }
                })
                .setExclusionStrategies(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        // Gson takes one field a key; SharedKeyFactory fills these.
                        for (Field shared : sharedKeyFields(f.getDeclaringClass())) {
                            // Gson's reflective adapter rejects a class that declares two fields
                            // with one JSON name, so both sharing fields are hidden here. Matching
                            // by name within the declaring class is enough, because a class can't
                            // declare two fields with the same name.
                            if (shared.getName().equals(f.getName())) {
                                return true;
                            }
                        }
                        return false;
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        // Whole classes are never skipped; only fields are.
                        return false;
                    }
                })
                .registerTypeAdapterFactory(new SharedKeyFactory())
                .create();
    }

    private static String key(Field f) {
        // @JsonKey wins, so a field with both annotations uses its JsonKey name.
        JsonKey jsonKey = f.getAnnotation(JsonKey.class);
        if (jsonKey != null) {
            return jsonKey.name();
        }
        FieldAlias alias = f.getAnnotation(FieldAlias.class);
        // Example: a field userId with @FieldAlias("user_id") gets the key "user_id"; with neither
        // annotation it gets "userId".
        return alias != null ? alias.value() : f.getName();
    }

    /**
     * The fields declared in the class whose key another of its fields has too.
     */
    private static List<Field> sharedKeyFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<Field>();
        for (Field f : clazz.getDeclaredFields()) {
            // Static and synthetic fields, such as an inner class's outer reference, take no part,
            // so they never count as sharing a key.
            if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
                fields.add(f);
            }
        }
        List<Field> shared = new ArrayList<Field>();
        for (Field f : fields) {
            for (Field other : fields) {
                // Each field is compared against every other, so both fields with the key
                // "results" are listed, while a field with a unique key is not.
                if (other != f && key(other).equals(key(f))) {
                    shared.add(f);
                    break;
                }
            }
        }
        return shared;
    }

    private static class SharedKeyFactory implements TypeAdapterFactory {

        @Override
        public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> type) {
            final List<Field> shared = new ArrayList<Field>();
            // Walks up to Object collecting the shared fields of each class, because a subclass's
            // JSON also holds its superclasses' fields, which the exclusion strategy hid per
            // declaring class.
            for (Class<?> c = type.getRawType(); c != null && c != Object.class; c = c.getSuperclass()) {
                shared.addAll(sharedKeyFields(c));
            }
            final boolean bean = BaseBean.class.isAssignableFrom(type.getRawType());
            // Returning null tells Gson this factory doesn't handle the type, so ordinary types
            // keep their normal adapter.
            if (shared.isEmpty() && !bean) {
                return null;
            }
            // getDelegateAdapter skips this factory, so the wrapped adapter is Gson's own and
            // reading can't loop back here.
            final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
            final TypeAdapter<JsonElement> elements = gson.getAdapter(JsonElement.class);
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    // Written by the delegate alone, so the shared-key fields it hides are not
                    // written out.
                    delegate.write(out, value);
                }

                @Override
                public T read(JsonReader in) throws IOException {
                    // Read into a tree first, so the same JSON can go both to the delegate and to
                    // the shared fields.
                    JsonElement tree = elements.read(in);
                    T value = delegate.fromJsonTree(tree);
                    // A JSON null, or a non-object such as an array, leaves nothing to look up by
                    // key.
                    if (value == null || !tree.isJsonObject()) {
                        return value;
                    }
                    JsonObject object = tree.getAsJsonObject();
                    for (Field f : shared) {
                        JsonElement element = object.get(key(f));
                        if (element == null || element.isJsonNull()) {
                            continue;
                        }
                        try {
                            // Example: "results": "42" fits a String field, while the object
                            // field's attempt throws JsonParseException and is skipped. For
                            // "results": {...} it is the other way round.
                            Object fieldValue = gson.fromJson(element, f.getGenericType());
                            // Needed because the fields are usually private.
                            f.setAccessible(true);
                            f.set(value, fieldValue);
                        } catch (JsonParseException e) {
                            // the value is of another kind than this field
                        } catch (IllegalAccessException e) {
                            // Reported as an IOException, the only checked exception read may
                            // throw.
                            throw new IOException(e);
                        }
                    }
                    JsonElement errNo = object.get("err_no");
                    // Example: "err_no": 0 gives errNoString "0". A missing err_no, or an object
                    // in its place, leaves errNoString unset.
                    if (bean && errNo != null && errNo.isJsonPrimitive()) {
                        ((BaseBean) value).errNoString = errNo.getAsString();
                    }
                    return value;
                }
            };
        }
    }
}
