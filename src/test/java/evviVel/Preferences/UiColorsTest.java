/*
 * Checks that UiColors.Init keeps a stored colour that parses and leaves out one that does not,
 * without failing.
 */
package evviVel.Preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UiColorsTest {

    @Test
    public void colourThatDoesNotParseIsLeftOut() {
        // Writes straight to the colour file so that Init reads a known pair of values.
        App.context.getSharedPreferences(App.PackageName + ".colors.pref", Context.MODE_PRIVATE).edit()
                .putString("Good", "#FF0000").putString("Bad", "not a colour").commit();
        UiColors.Init();
        // "#FF0000" has no alpha part, so it parses as fully opaque red.
        assertEquals(Integer.valueOf(0xFFFF0000), UiColors.Colors.get("Good"));
        assertFalse(UiColors.Colors.containsKey("Bad"));
    }
}
