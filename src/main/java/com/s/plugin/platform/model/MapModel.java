/*
 * Reflection base that fills a subclass's public fields from a string map by matching each key to
 * a field name. int and boolean fields are converted, and every other field gets the string as it
 * is.
 */
package com.s.plugin.platform.model;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * 按字段名从游戏传入的参数填充公共字段；数字解析不了时为0
 */
abstract class MapModel {

    MapModel(Map<String, String> params) {
        for (Field field : getClass().getFields()) {
            String value = params.get(field.getName());
            if (value == null) {
                continue;
            }
            try {
                if (field.getType() == int.class) {
                    field.setInt(this, parseInt(value));
                } else if (field.getType() == boolean.class) {
                    // Only "1" or "true" in any letter case gives true; "yes" or "0" give false.
                    field.setBoolean(this, "1".equals(value) || "true".equalsIgnoreCase(value));
                } else {
                    field.set(this, value);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    private static int parseInt(String value) {
        try {
            // Surrounding spaces are trimmed, so " 12 " gives 12; "1.5", "abc" or a value past int
            // range such as "3000000000" gives 0.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
