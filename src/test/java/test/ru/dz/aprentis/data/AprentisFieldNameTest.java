/*
 * Checks that AprentisFieldName equality and hashing ignore letter case and a leading custom_
 * prefix, and that HashMap lookups follow that equality.
 */
package test.ru.dz.aprentis.data;

import java.util.HashMap;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

import ru.dz.aprentis.data.AprentisFieldName;

class AprentisFieldNameTest {


    @Test
    void testEquals() {

        AprentisFieldName aa = new AprentisFieldName("aa");
        AprentisFieldName ab = new AprentisFieldName("ab");

        AprentisFieldName c_aa = new AprentisFieldName("custom_aa");
        AprentisFieldName c_ab = new AprentisFieldName("custom_ab");
        AprentisFieldName c_Ab = new AprentisFieldName("custom_Ab");

        AprentisFieldName Aa = new AprentisFieldName("Aa");

        // Case
        Assertions.assertEquals(aa, Aa);

        // Custom
        Assertions.assertEquals(ab, c_ab);
        Assertions.assertEquals(ab, c_Ab);
        Assertions.assertEquals(c_ab, c_Ab);


        // diff stays diff
        Assertions.assertNotEquals(aa, ab);
        Assertions.assertNotEquals(Aa, ab);
        Assertions.assertNotEquals(Aa, c_Ab);


        // Equal objects must share a hash code, or the HashMap lookups below would miss keys that
        // equals matches.
        Assertions.assertEquals(aa.hashCode(), Aa.hashCode());

        Assertions.assertEquals(ab.hashCode(), c_ab.hashCode());
        Assertions.assertEquals(ab.hashCode(), c_Ab.hashCode());
        Assertions.assertEquals(c_ab.hashCode(), c_Ab.hashCode());

        HashMap<AprentisFieldName, Integer> map = new HashMap<>();

        // Storing under aa must be found via Aa and custom_aa, showing that case and prefix both
        // collapse to one key.
        map.put(aa, 1);
        Assertions.assertEquals(map.get(Aa), 1);
        Assertions.assertEquals(map.get(c_aa), 1);

        // Adding ab must not overwrite the aa entry: distinct names stay separate keys, and ab is
        // reachable through both prefixed spellings.
        map.put(ab, 2);
        Assertions.assertEquals(map.get(Aa), 1);
        Assertions.assertEquals(map.get(c_aa), 1);
        Assertions.assertEquals(map.get(ab), 2);
        Assertions.assertEquals(map.get(c_ab), 2);
        Assertions.assertEquals(map.get(c_Ab), 2);


    }
}
