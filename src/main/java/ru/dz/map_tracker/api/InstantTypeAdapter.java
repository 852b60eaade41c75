/*
 * Gson adapter that writes an Instant as a JSON number of epoch milliseconds and reads such a
 * number back into an Instant.
 */
package ru.dz.map_tracker.api;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.time.Instant;

public class InstantTypeAdapter extends TypeAdapter<Instant> {

    @Override
    public void write(JsonWriter out, Instant value) throws IOException {
        // A null Instant is written as 0, so it reads back as the epoch instant rather than as
        // null.
        long res = value == null ? 0L : value.toEpochMilli();
        out.value(res);
    }

    @Override
    public Instant read(JsonReader in) throws IOException {
        return Instant.ofEpochMilli(in.nextLong());
    }
}
