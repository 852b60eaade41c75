/*
 * Stand-in for the connection to the records server that the ru.dz.aprentis frames read from
 * and write to; that server cannot be had here. It holds categories and records in memory.
 */
package ru.dz.aprentis;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ru.dz.aprentis.data.AprentisFieldName;
import ru.dz.aprentis.data.AprentisFieldValue;
import ru.dz.aprentis.data.ref.AprentisCategoryReference;
import ru.dz.aprentis.data.ref.AprentisRecordReference;
import ru.dz.aprentis.data.system.AprentisCategoryDescription;

public class Engine {

    private static final Engine engine = new Engine();

    private boolean started = false;
    private final Map<String, AprentisCategoryDescription> categories = new LinkedHashMap<>();
    /** Record key to its category key, in insertion order. */
    private final Map<String, String> recordCategory = new LinkedHashMap<>();
    private final Map<String, Map<AprentisFieldName, AprentisFieldValue>> records = new HashMap<>();

    public static Engine get() {
        return engine;
    }

    public synchronized void start() {
        started = true;
    }

    /** @throws IllegalStateException when start() was not called */
    public synchronized void checkStarted() {
        if( !started )
            throw new IllegalStateException("Aprentis engine is not started");
    }

    public synchronized AprentisCategoryReference addCategory(String key, AprentisCategoryDescription desc) {
        categories.put(key, desc);
        return new AprentisCategoryReference(key);
    }

    public synchronized AprentisRecordReference addRecord(AprentisCategoryReference category, Map<AprentisFieldName, AprentisFieldValue> values) {
        String key = category.getStringValue() + "/" + (recordCategory.size() + 1);
        recordCategory.put(key, category.getStringValue());
        records.put(key, new HashMap<>(values));
        return new AprentisRecordReference(key);
    }

    public synchronized AprentisCategoryDescription getCategory(String key) throws IOException {
        checkStarted();
        AprentisCategoryDescription d = categories.get(key);
        if( d == null )
            throw new IOException("No category " + key);
        return d;
    }

    public synchronized AprentisCategoryReference getCategoryOf(String recordKey) {
        return new AprentisCategoryReference(recordCategory.get(recordKey));
    }

    /** Records of the category; the stand-in has no views, so every view lists them all. */
    public synchronized List<AprentisRecordReference> listRecords(String categoryKey, String view) throws IOException {
        getCategory(categoryKey);
        List<AprentisRecordReference> out = new ArrayList<>();
        recordCategory.forEach((r, c) -> {
            if( c.equals(categoryKey) ) out.add(new AprentisRecordReference(r));
        });
        return out;
    }

    /** A copy of the record's values. */
    public synchronized Map<AprentisFieldName, AprentisFieldValue> getRecord(String key) throws IOException {
        checkStarted();
        Map<AprentisFieldName, AprentisFieldValue> r = records.get(key);
        if( r == null )
            throw new IOException("No record " + key);
        return new HashMap<>(r);
    }

    /** Sets the given fields; the others keep their values. */
    public synchronized void updateRecord(String key, Map<AprentisFieldName, AprentisFieldValue> values) throws IOException {
        getRecord(key);
        records.get(key).putAll(values);
    }
}
