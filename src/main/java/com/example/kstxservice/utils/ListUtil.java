package com.example.kstxservice.utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** List helpers. */
public class ListUtil {

    /**
     * Removes from the list, in place, the items whose field fieldName repeats an earlier item's;
     * the later item's value takes the earlier one's place.
     */
    @SuppressWarnings("unchecked")
    public static void removeDuplicateAndSetValue(List list, String fieldName) {
        Map<Object, Object> byKey = new LinkedHashMap<>();
        try {
            for (Object o : list) {
                byKey.put(field(o.getClass(), fieldName).get(o), o);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(fieldName, e);
        }
        List<Object> result = new ArrayList<>(byKey.values());
        list.clear();
        list.addAll(result);
    }

    private static Field field(Class<?> c, String name) throws NoSuchFieldException {
        for (; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }
}
