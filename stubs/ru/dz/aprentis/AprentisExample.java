/*
 * Example caller of the ru.dz.aprentis frames, run against the in-memory Engine stand-in:
 * one category with a text, a number and a boolean field, a few records, and the list frame.
 */
package ru.dz.aprentis;

import java.io.IOException;
import java.util.Map;

import ru.dz.aprentis.data.AprentisFieldName;
import ru.dz.aprentis.data.ref.AprentisCategoryReference;
import ru.dz.aprentis.data.system.AprentisCategoryDescription;
import ru.dz.aprentis.data.system.AprentisFieldDescription;
import ru.dz.aprentis.data.system.AprentisFieldType;
import ru.dz.aprentis.data.type.AprentisBool;
import ru.dz.aprentis.data.type.AprentisNumeric;
import ru.dz.aprentis.data.type.AprentisString;
import ru.dz.aprentis.ui.AprentisListFrame;

public class AprentisExample {

    public static void main(String[] args) throws IOException {
        AprentisFieldName name = new AprentisFieldName("name");
        AprentisFieldName range = new AprentisFieldName("range");
        AprentisFieldName active = new AprentisFieldName("active");

        Engine e = Engine.get();
        e.start();
        AprentisCategoryReference radars = e.addCategory("radar", new AprentisCategoryDescription("Радар", "Радары", name,
                new AprentisFieldDescription(range, AprentisFieldType.eDouble),
                new AprentisFieldDescription(name, AprentisFieldType.eString),
                new AprentisFieldDescription(active, AprentisFieldType.eBoolean)));

        e.addRecord(radars, Map.of(name, new AprentisString("Север"), range, new AprentisNumeric(12.5), active, new AprentisBool(true)));
        e.addRecord(radars, Map.of(name, new AprentisString("Юг"), range, new AprentisNumeric(8), active, new AprentisBool(false)));
        e.addRecord(radars, Map.of(name, new AprentisString("Запад"), range, new AprentisNumeric(20), active, new AprentisBool(true)));

        new AprentisListFrame(radars);
    }
}
