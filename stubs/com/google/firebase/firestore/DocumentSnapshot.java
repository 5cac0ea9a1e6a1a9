// Small working replacement for a Firestore document snapshot (not served): fields, and mapping onto a model
// class by public field (named by @PropertyName or by the field itself).
package com.google.firebase.firestore;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

public class DocumentSnapshot {
    private final DocumentReference reference;
    private final Map<String, Object> data;

    DocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
        this.reference = reference;
        this.data = data;
    }

    public String getId() { return reference.getId(); }
    public DocumentReference getReference() { return reference; }
    public boolean exists() { return data != null; }
    public Map<String, Object> getData() { return data; }
    public Object get(String field) { return data == null ? null : data.get(field); }
    public boolean contains(String field) { return data != null && data.containsKey(field); }
    public String getString(String field) { return (String) get(field); }
    public Boolean getBoolean(String field) { return (Boolean) get(field); }

    public Double getDouble(String field) {
        Object v = get(field);
        return v == null ? null : ((Number) v).doubleValue();
    }

    public Long getLong(String field) {
        Object v = get(field);
        return v == null ? null : ((Number) v).longValue();
    }

    public <T> T toObject(Class<T> type) {
        if (data == null) return null;
        try {
            T model = type.getDeclaredConstructor().newInstance();
            // Only public non-static, non-final fields are filled; Firestore also uses setters and
            // turns nested maps into model objects.
            for (Field f : type.getFields()) {
                if (Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) continue;
                PropertyName name = f.getAnnotation(PropertyName.class);
                Object v = data.get(name != null ? name.value() : f.getName());
                if (v == null) continue;
                Class<?> t = f.getType();
                if (v instanceof Number && (t == double.class || t == Double.class)) v = ((Number) v).doubleValue();
                else if (v instanceof Number && (t == long.class || t == Long.class)) v = ((Number) v).longValue();
                else if (v instanceof Number && (t == int.class || t == Integer.class)) v = ((Number) v).intValue();
                f.set(model, v);
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not map " + reference.getPath() + " to " + type.getName(), e);
        }
    }
}
