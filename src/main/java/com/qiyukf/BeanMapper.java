/*
 * Copies JSON values into fields marked with @JsonField and builds JSON back from them by
 * reflection. fieldsOf collects the annotated instance fields of a class and its superclasses. map
 * converts each present value through readValue, which recurses into map for nested beans and
 * lists of them, and toJson mirrors this with writeValue. A field type that readValue does not
 * handle reads as null and is left untouched.
 */
package com.qiyukf;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Fills the @JsonField fields of a bean from a JSON object, and writes them back out.
 */
public class BeanMapper {

    /**
     * Keys that are missing leave their field as it is. A string field takes any other value as
     * its JSON text, so an array sent where a string is declared is kept whole. BaseBean's
     * afterParse runs last.
     */
    public static void map(Object bean, JSONObject json) {
        if (bean == null || json == null) {
            return;
        }
        for (Field field : fieldsOf(bean.getClass())) {
            String key = field.getAnnotation(JsonField.class).value();
            // has alone would let JSON null through; with isNull as well, a null value keeps the
            // field's current value instead of clearing it.
            if (!json.has(key) || json.isNull(key)) {
                continue;
            }
            try {
                Object value = readValue(field.getType(), field.getGenericType(), json.get(key));
                // readValue returns null for field types it does not handle, which leaves those
                // fields unchanged.
                if (value != null) {
                    field.set(bean, value);
                }
            } catch (Exception e) {
                // Any conversion failure, such as "abc" for an int field, is rethrown with the key
                // name, and fields set before it keep their new values.
                throw new IllegalArgumentException("bad value for " + key, e);
            }
        }
        // Also runs for nested beans, since readValue maps them through this method.
        if (bean instanceof BaseBean) {
            ((BaseBean) bean).afterParse(json);
        }
    }

    public static JSONObject toJson(Object bean) {
        JSONObject json = new JSONObject();
        for (Field field : fieldsOf(bean.getClass())) {
            try {
                Object value = field.get(bean);
                // Null fields are left out of the output rather than written as JSON null.
                if (value != null) {
                    json.put(field.getAnnotation(JsonField.class).value(), writeValue(value));
                }
            } catch (IllegalAccessException | JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return json;
    }

    private static List<Field> fieldsOf(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        // Walks from the class up through its superclasses, so subclass fields come first and
        // inherited annotated fields are included.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(JsonField.class) && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Object readValue(Class<?> type, Type genericType, Object value) throws Exception {
        if (type == String.class) {
            return value.toString();
        } else if (type == int.class || type == Integer.class) {
            // A Number is truncated, so 3.9 gives 3; any other value is parsed as text, so "42"
            // gives 42.
            return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString());
        } else if (type == long.class || type == Long.class) {
            return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString());
        } else if (type == boolean.class || type == Boolean.class) {
            // Text other than "true" in any letter case gives false.
            return value instanceof Boolean ? value : Boolean.parseBoolean(value.toString());
        } else if (JsonBean.class.isAssignableFrom(type)) {
            // Needs a no-argument constructor, which may be private since it is made accessible.
            Object bean = newInstance(type);
            map(bean, value instanceof JSONObject ? (JSONObject) value : new JSONObject(value.toString()));
            return bean;
        } else if (List.class.isAssignableFrom(type)) {
            JSONArray array = value instanceof JSONArray ? (JSONArray) value : new JSONArray(value.toString());
            // The declared element type must be a plain class, such as List<EmojiPackage>. A
            // wildcard or nested generic fails this cast, and the error surfaces wrapped by map.
            Type elementType = ((ParameterizedType) genericType).getActualTypeArguments()[0];
            Class<?> elementClass = (Class<?>) elementType;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // JSON null elements stay null in the list; all other elements follow the same
                // rules as fields.
                list.add(array.isNull(i) ? null : readValue(elementClass, elementClass, array.get(i)));
            }
            return list;
        }
        return null;
    }

    private static Object writeValue(Object value) {
        if (value instanceof JsonBean) {
            return toJson(value);
        } else if (value instanceof List) {
            JSONArray array = new JSONArray();
            for (Object element : (List<?>) value) {
                array.put(element == null ? JSONObject.NULL : writeValue(element));
            }
            return array;
        }
        // Strings, numbers and booleans go into the JSON as they are.
        return value;
    }

    private static Object newInstance(Class<?> type) throws Exception {
        java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }
}
