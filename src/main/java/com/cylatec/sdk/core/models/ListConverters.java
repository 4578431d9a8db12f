/*
 * greenDAO PropertyConverter pairs that store List<String> and List<Integer> entity fields as JSON
 * array text, using one shared Gson instance for both directions.
 */
package com.cylatec.sdk.core.models;

import com.google.gson.Gson;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Store a list column as a JSON array in a TEXT column.
 */
public class ListConverters {
    private static final Gson gson = new Gson();

    public static class StringList implements PropertyConverter<List<String>, String> {
        @Override
        public List<String> convertToEntityProperty(String databaseValue) {
            // Parses the text as a String array and copies it into a new ArrayList, so the entity
            // gets a list it can resize. For example, ["a","b"] becomes a two-element list holding
            // a and b.
            return new ArrayList<>(Arrays.asList(gson.fromJson(databaseValue, String[].class)));
        }

        @Override
        public String convertToDatabaseValue(List<String> entityProperty) {
            return gson.toJson(entityProperty);
        }
    }

    public static class IntegerList implements PropertyConverter<List<Integer>, String> {
        @Override
        public List<Integer> convertToEntityProperty(String databaseValue) {
            // Parses the text as an Integer array in the same way. For example, [1,2] becomes a
            // list holding 1 and 2.
            return new ArrayList<>(Arrays.asList(gson.fromJson(databaseValue, Integer[].class)));
        }

        @Override
        public String convertToDatabaseValue(List<Integer> entityProperty) {
            // Writes the list as a JSON array, so a list holding 1 and 2 is stored as [1,2].
            return gson.toJson(entityProperty);
        }
    }
}
