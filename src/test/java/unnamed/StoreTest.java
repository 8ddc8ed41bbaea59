/*
 * Checks that SaveStore keeps and replaces saved values. Also reads JSON arrays with JsonReader
 * and prints them back, and checks the error messages for bad input.
 */
package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class StoreTest {

    @Test
    public void savedValuesReadBackAndASecondWriteReplacesTheFirst() {
        Phone.midlet();
        SaveStore.writeValue("level", "3");
        SaveStore.writeValue("sound", "on");
        assertEquals("3", SaveStore.readValue("level"));

        // Writing an existing key replaces its value and leaves other keys alone.
        SaveStore.writeValue("level", "4");

        assertEquals("4", SaveStore.readValue("level"));
        assertEquals("on", SaveStore.readValue("sound"));
        // A key never written reads as an empty string, not null.
        assertEquals("", SaveStore.readValue("unknown"));
    }

    @Test
    public void jsonArrayParsesAndPrintsItsValues() throws JsonException {
        String text = "[\"a\",1,true,null,[2]]";
        assertEquals(text, new JsonArray(new JsonReader(text)).toString());
        // Blanks are skipped, -2.5 stays a Double, an empty nested array prints as [], and the
        // doubled comma before ] yields one null entry.
        assertEquals("[\"say \\\"hi\\\"\\n\",-2.5,false,[],null]",
                new JsonArray(new JsonReader(" [ \"say \\\"hi\\\"\\n\" , -2.5 ,false, [ ] ,, ] ")).toString());
    }

    @Test
    public void badJsonThrows() {
        // Each case pairs bad input with the start of its expected message.
        String[][] cases = {
            {"[1 2]", "Expected a ',' or ']'"},
            {"[1", "Expected a ',' or ']'"},
            {"[\"a", "Unterminated string"},
            {"[tru]", "Unexpected value 'tru'"},
        };
        for (String[] c : cases) {
            try {
                new JsonArray(new JsonReader(c[0]));
                fail(c[0] + " parsed");
            } catch (JsonException e) {
                // startsWith, because the reader adds the cursor position to the end of each
                // message.
                assertTrue(c[0] + ": " + e.getMessage(), e.getMessage().startsWith(c[1]));
            }
        }
    }
}
