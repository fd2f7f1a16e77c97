/*
 * Drives the reverse-calculation screen through Robolectric. Before each test the activity is
 * built, all six inputs are typed and Calculate is clicked once. The tests then check the K and Y
 * results, that a blank field keeps those results, and that Reset clears everything.
 */
package ru.evralor.bendingsheetmetal;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReverseEngineeringTest {

    private ReverseEngineering activity;

    @Before
    public void start() {
        // setup() runs the create, start and resume lifecycle, so findViewById can reach the
        // inflated views before any text is typed.
        activity = Robolectric.buildActivity(ReverseEngineering.class).setup().get();
        type(R.id.etThickness, "1");
        type(R.id.etAngle, "90");
        type(R.id.etRadius, "2");
        type(R.id.etA, "50");
        type(R.id.etB, "30");
        // SchemeBDTest gets a total of 77.83 from these same inputs with K-factor 0.44, so working
        // backwards here should give 0.44 again.
        type(R.id.etTotalLength, "77.83");
        activity.findViewById(R.id.btnCalculate).performClick();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void calculateGivesKandYfactor() {
        assertEquals(activity.getString(R.string.k_Factor, 0.44), text(R.id.tvKfactor));
        // 0.69 agrees with 0.44 · π/2 ≈ 0.691 rounded to two places.
        assertEquals(activity.getString(R.string.y_Factor, 0.69), text(R.id.tvBendAllowance));
    }

    @Test
    public void emptyFieldLeavesResultsAsTheyWere() {
        // Changing the radius while the total is blank would give a different K if a calculation
        // ran, so an unchanged 0.44 shows the click did nothing.
        type(R.id.etTotalLength, "");
        type(R.id.etRadius, "4");
        activity.findViewById(R.id.btnCalculate).performClick();
        assertEquals(activity.getString(R.string.k_Factor, 0.44), text(R.id.tvKfactor));
    }

    @Test
    public void resetEmptiesFieldsAndResults() {
        activity.findViewById(R.id.btnReset).performClick();
        for (int id : new int[] {R.id.etThickness, R.id.etAngle, R.id.etRadius, R.id.etA, R.id.etB,
                R.id.etTotalLength, R.id.tvKfactor, R.id.tvBendAllowance}) {
            assertEquals("", text(id));
        }
    }
}
