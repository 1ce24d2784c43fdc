/*
 * Checks that MultiTransformation runs its steps in argument order and builds its id by joining
 * the step ids in that same order. It checks that the chain recycles an in-between resource but
 * leaves the caller's input and the final result alone, and that building a chain with no steps
 * throws IllegalArgumentException. It also checks that DecodeFormat.DEFAULT is the same object as
 * PREFER_RGB_565.
 */
package library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bumptech.glide.load.engine.Resource;

import org.junit.Test;

import transform.DecodeFormat;
import transform.MultiTransformation;
import transform.ResourceTransformation;

public class TransformTest {

    /**
     * A resource whose size is the string's length and whose recycle only sets a flag, so the
     * tests can see which resources the chain released.
     */
    static class Text implements Resource<String> {
        final String value;
        boolean recycled;

        Text(String value) {
            this.value = value;
        }

        @Override public String get() { return value; }
        @Override public int getSize() { return value.length(); }
        @Override public void recycle() { recycled = true; }
    }

    /** Appends its id, or hands its input back unchanged when the id is empty. */
    static ResourceTransformation<String> step(String id) {
        return new ResourceTransformation<String>() {
            @Override public String getId() { return id; }
            @Override public Resource<String> transform(Resource<String> resource, int w, int h) {
                // Step "A" turns ">" into a new Text ">A", while an empty id hands back the very
                // same object.
                return id.isEmpty() ? resource : new Text(resource.get() + id);
            }
        };
    }

    @Test
    public void appliesInOrderJoinsIdsAndRecyclesOnlyIntermediates() {
        Text input = new Text(">");
        // Traced: ">" becomes ">A", the empty step passes ">A" through as the same object, then
        // "B" gives ">AB". The ids join in argument order, and the empty id adds nothing.
        MultiTransformation<String> ab = new MultiTransformation<>(step("A"), step(""), step("B"));
        Resource<String> out = ab.transform(input, 10, 10);
        assertEquals(">AB", out.get());
        assertEquals("AB", ab.getId());
        assertEquals("BA", new MultiTransformation<>(step("B"), step("A")).getId());
        assertFalse(input.recycled);
        assertFalse(((Text) out).recycled);

        // A one-slot array lets the anonymous step hand back the Text it made, since a local it
        // captures must be effectively final.
        Text[] made = new Text[1];
        MultiTransformation<String> tracked = new MultiTransformation<>(
                new ResourceTransformation<String>() {
                    @Override public String getId() { return "1"; }
                    @Override public Resource<String> transform(Resource<String> r, int w, int h) {
                        return made[0] = new Text("1");
                    }
                }, step(""), step("2"));
        // Step "1" builds a new Text and ignores its input. The empty step passes that Text
        // through, and step "2" replaces it with "12", so "1" must end up recycled while the input
        // stays untouched.
        Resource<String> last = tracked.transform(input, 1, 1);
        assertTrue(made[0].recycled);
        assertFalse(input.recycled);
        assertEquals("12", last.get());
    }

    @Test
    public void needsOneTransformationAndDefaultsToRgb565() {
        try {
            // With no steps the constructor must throw IllegalArgumentException; reaching fail()
            // means it did not.
            new MultiTransformation<String>();
            fail();
        } catch (IllegalArgumentException expected) {
            // At least one.
        }
        assertSame(DecodeFormat.PREFER_RGB_565, DecodeFormat.DEFAULT);
    }
}
