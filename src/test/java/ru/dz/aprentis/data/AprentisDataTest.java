/*
 * Tests the record data layer through Engine, filled once before all tests with the category
 * "test-radar" (name, range, active) and two records. The checks cover listing, field order,
 * builder updates, ListCache reuse and closing a record window. All tests share this Engine data.
 * updateThroughTheBuilder adds its record to a separate category, so listOfACategory's count of
 * two holds in any test order.
 */
package ru.dz.aprentis.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.event.WindowEvent;
import java.security.spec.InvalidParameterSpecException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ru.dz.aprentis.Engine;
import ru.dz.aprentis.data.ref.AprentisCategoryReference;
import ru.dz.aprentis.data.ref.AprentisRecordReference;
import ru.dz.aprentis.data.system.AprentisCategoryDescription;
import ru.dz.aprentis.data.system.AprentisFieldDescription;
import ru.dz.aprentis.data.system.AprentisFieldType;
import ru.dz.aprentis.data.type.AprentisBool;
import ru.dz.aprentis.data.type.AprentisNumeric;
import ru.dz.aprentis.data.type.AprentisString;
import ru.dz.aprentis.ui.AprentisRecordFrame;
import ru.dz.aprentis.util.ListCache;

class AprentisDataTest {
    static final AprentisFieldName NAME = new AprentisFieldName("name");
    static final AprentisFieldName RANGE = new AprentisFieldName("range");
    static final AprentisFieldName ACTIVE = new AprentisFieldName("active");
    static AprentisCategoryReference cat;
    static AprentisRecordReference north;

    @BeforeAll
    static void fill() {
        Engine.get().start();
        // This declared order (name, range, active) is the order recordFieldsInCategoryOrder
        // expects from forEachField.
        cat = Engine.get().addCategory("test-radar", new AprentisCategoryDescription("Радар", "Радары", NAME,
                new AprentisFieldDescription(NAME, AprentisFieldType.eString),
                new AprentisFieldDescription(RANGE, AprentisFieldType.eDouble),
                new AprentisFieldDescription(ACTIVE, AprentisFieldType.eBoolean)));
        // Only this record is kept as a reference; the second one is reached by its position in
        // the list.
        north = Engine.get().addRecord(cat, Map.of(NAME, new AprentisString("Север"), RANGE, new AprentisNumeric(12.5), ACTIVE, new AprentisBool(true)));
        Engine.get().addRecord(cat, Map.of(NAME, new AprentisString("Юг"), RANGE, new AprentisNumeric(8), ACTIVE, new AprentisBool(false)));
    }

    @Test
    void listOfACategory() throws Exception {
        AprentisList l = new AprentisList(cat);
        assertEquals("Радары", l.getVisibleNamePlural());
        AprentisRecord[] ra = l.getRecordsAsArray();
        assertEquals(2, ra.length);
        // The test expects the default view to list records in the order fill added them, so index
        // 1 is "Юг".
        assertEquals("Юг", ra[1].getField(NAME).toString());
    }

    @Test
    void recordFieldsInCategoryOrder() throws Exception {
        AprentisRecord r = new AprentisRecord(north);
        List<String> seen = new ArrayList<>();
        r.forEachField(f -> seen.add(f.getName() + "=" + f.getStringValue()));
        // All three fields appear because north has a value for each, and range reads "12.5"
        // through Double.toString.
        assertEquals(List.of("name=Север", "range=12.5", "active=true"), seen);
        assertEquals(AprentisFieldType.eBoolean, r.getField(new AprentisFieldName("custom_Active")).getValue().getAprentisType());
    }

    /** Only the fields added change; a field of another type or name is refused. */
    @Test
    void updateThroughTheBuilder() throws Exception {
        // A separate category with cat's description keeps the new record out of cat's list.
        AprentisCategoryReference edit = Engine.get().addCategory("test-edit", cat.getCategoryDescription());
        AprentisRecordReference ref = Engine.get().addRecord(edit, Map.of(NAME, new AprentisString("Запад"), RANGE, new AprentisNumeric(20), ACTIVE, new AprentisBool(true)));
        // updateObject compares descriptions by identity, so this only passes if Engine returns
        // the same description object for edit as for cat.
        AprentisRecordBuilder b = new AprentisRecordBuilder(cat.getCategoryDescription());
        b.addField("name", new AprentisString("West"));
        b.addField("active", new AprentisBool(false));
        // range is eDouble, so a string value fails the type check and is not stored.
        assertThrows(InvalidParameterSpecException.class, () -> b.addField("range", new AprentisString("far")));
        // height is not a field of the category, so getField returns null and addField throws.
        assertThrows(InvalidParameterSpecException.class, () -> b.addField("height", new AprentisNumeric(1)));
        b.updateObject(ref);

        AprentisRecord r = new AprentisRecord(ref);
        assertEquals("West", r.getField(NAME).getStringValue());
        // The cast reaches the boolean itself rather than its text.
        assertEquals(false, ((AprentisBool) r.getField(ACTIVE).getValue()).getValue());
        // range was never added to the builder, so it keeps 20, shown as "20.0".
        assertEquals("20.0", r.getField(RANGE).getStringValue());
    }

    @Test
    void listCacheKeepsOneListPerCategoryAndView() throws Exception {
        ListCache c = new ListCache();
        // The assertion below expects a fresh reference with cat's key to hit the same entry, and
        // getList without a view to mean view null.
        AprentisList l = c.getList(new AprentisCategoryReference("test-radar"));
        assertSame(l, c.getList(cat, null));
        // A named view is its own entry, and repeated requests for it return one instance.
        assertNotSame(l, c.getList(cat, "short"));
        assertSame(c.getList(cat, "short"), c.getList(cat, "short"));
        // loadList builds a new list that replaces the cached one, and getList then returns it.
        AprentisList reloaded = c.loadList(cat, null);
        assertNotSame(l, reloaded);
        assertSame(reloaded, c.getList(cat));
    }

    /** Closing a record window disposes that window alone; the program goes on. */
    @Test
    void closingARecordWindowKeepsTheProgram() throws Exception {
        AprentisRecordFrame f = new AprentisRecordFrame(new AprentisRecord(north));
        // The close event is sent on the event dispatch thread and waited for, so the assertion
        // sees its effect.
        SwingUtilities.invokeAndWait(() -> f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING)));
        // The frame is no longer displayable once disposed; the JVM running on to report the
        // result shows the close did not end the program.
        assertFalse(f.isDisplayable());
    }
}
