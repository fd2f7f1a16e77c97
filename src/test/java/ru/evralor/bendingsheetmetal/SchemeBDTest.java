/*
 * Exercises the main bend-calculation screen through Robolectric, typing values into its fields
 * and clicking its buttons. The helpers give every case the same part: thickness 1, angle 90,
 * flanges 50 and 30, with only radius and K-factor varied. One test reads the package manager to
 * show both screens are launcher entries with their own titles. Others check the computed results
 * for a typed or table K-factor, and how the checkbox swaps input views and survives recreation.
 * The last two check that Reset clears everything and that a blank field keeps earlier results.
 */
package ru.evralor.bendingsheetmetal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SchemeBDTest {

    /**
     * The controller is kept next to the activity because the rotation case needs recreate(),
     * which replaces the activity instance this field refers to.
     */
    private ActivityController<SchemeBD> controller;
    private SchemeBD activity;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(SchemeBD.class).setup();
        activity = controller.get();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void fill(String radius, String kFactor) {
        type(R.id.etThickness, "1");
        type(R.id.etAngle, "90");
        type(R.id.etRadius, radius);
        type(R.id.etA, "50");
        type(R.id.etB, "30");
        type(R.id.etKfactor, kFactor);
    }

    /**
     * Idling the main looper lets work queued by the click run before the test reads any view.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bothScreensStartFromTheLauncherWithTheirLabels() {
        // Limiting the query to this package keeps launcher activities from other installed apps
        // out of the list.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(activity.getPackageName());
        List<String> names = new ArrayList<>();
        for (ResolveInfo info : activity.getPackageManager().queryIntentActivities(launcher, 0)) {
            names.add(info.activityInfo.name);
        }
        assertTrue(names.contains(SchemeBD.class.getName()));
        assertTrue(names.contains(ReverseEngineering.class.getName()));

        // The action bar titles show that each activity carries its own label and not a shared
        // one.
        assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle());
        ReverseEngineering reverse = Robolectric.buildActivity(ReverseEngineering.class).setup().get();
        assertEquals(reverse.getString(R.string.title_reverse_engineering),
                reverse.getSupportActionBar().getTitle());
    }

    @Test
    public void calculateWithTypedKfactor() {
        fill("2", "0.44");
        click(R.id.btnCalculate);

        // The three expected values agree with π/2 · (2 + 0.44 · 1) ≈ 3.83, then 2 · (2 + 1) −
        // 3.83 = 2.17, and 50 + 30 − 2.17 = 77.83.
        assertEquals(activity.getString(R.string.bendAllowance, 3.83), text(R.id.tvBendAllowance));
        assertEquals(activity.getString(R.string.bendDeduction, 2.17), text(R.id.tvBendDeduction));
        assertEquals(activity.getString(R.string.totalLength, 77.83), text(R.id.tvTotalLength));
    }

    @Test
    public void calculateWithTableKfactorForEachRatioRange() {
        // Checking the box swaps the typed K-factor field for the spinners and a read-only
        // K-factor text.
        click(R.id.checkBox);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.spinnerTypesBending).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.spinnerMaterial).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvKfactor).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.etKfactor).getVisibility());

        // bottoming, hard material
        ((Spinner) activity.findViewById(R.id.spinnerTypesBending)).setSelection(1);
        ((Spinner) activity.findViewById(R.id.spinnerMaterial)).setSelection(2);
        // The spinner selections are idled through before filling, so their listeners have run by
        // the time Calculate is clicked.
        shadowOf(Looper.getMainLooper()).idle();

        // The K-factor field is left blank because it is hidden. The radius-to-thickness ratios
        // 0.5, 3 and 4 then pick the table values 0.46, 0.48 and 0.5.
        fill("0.5", "");
        click(R.id.btnCalculate);
        assertEquals("0.46", text(R.id.tvKfactor));
        // π/2 · (0.5 + 0.46 · 1)
        assertEquals(activity.getString(R.string.bendAllowance, 1.51), text(R.id.tvBendAllowance));

        type(R.id.etRadius, "3");
        click(R.id.btnCalculate);
        assertEquals("0.48", text(R.id.tvKfactor));

        type(R.id.etRadius, "4");
        click(R.id.btnCalculate);
        assertEquals("0.5", text(R.id.tvKfactor));

        click(R.id.checkBox);
        assertEquals(View.GONE, activity.findViewById(R.id.spinnerTypesBending).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tvKfactor).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.etKfactor).getVisibility());
        // Unchecking the box clears the old allowance, so a result from the table never stays
        // beside the typed-K inputs.
        assertEquals("", text(R.id.tvBendAllowance));
        fill("2", "0.44");
        click(R.id.btnCalculate);
        assertEquals(activity.getString(R.string.bendAllowance, 3.83), text(R.id.tvBendAllowance));

        // a rotation with the table on starts over with the typed K-factor, and the box still works
        click(R.id.checkBox);
        // The box is checked just before recreate(). After recreation it reads unchecked, so the
        // typed K-factor path must work at once.
        activity = controller.recreate().get();
        assertFalse(((CheckBox) activity.findViewById(R.id.checkBox)).isChecked());
        fill("2", "0.44");
        click(R.id.btnCalculate);
        assertEquals(activity.getString(R.string.bendAllowance, 3.83), text(R.id.tvBendAllowance));
        // Toggling twice after recreation shows the listener is still attached and the input view
        // comes back.
        click(R.id.checkBox);
        click(R.id.checkBox);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.etKfactor).getVisibility());
    }

    @Test
    public void resetEmptiesFieldsAndResults() {
        fill("2", "0.44");
        click(R.id.btnCalculate);
        click(R.id.btnReset);

        // Result texts are included along with the inputs, so Reset must also blank the K-factor
        // text, not only the editable fields.
        for (int id : new int[] {R.id.etThickness, R.id.etAngle, R.id.etRadius, R.id.etA, R.id.etB,
                R.id.etKfactor, R.id.tvKfactor, R.id.tvBendAllowance, R.id.tvBendDeduction,
                R.id.tvTotalLength}) {
            assertEquals("", text(id));
        }
    }

    @Test
    public void emptyFieldLeavesResultsAsTheyWere() {
        fill("2", "0.44");
        click(R.id.btnCalculate);
        String allowance = text(R.id.tvBendAllowance);

        type(R.id.etRadius, "4");
        // A new radius with a blank K-factor would change the allowance if the calculation ran. A
        // matching string shows it did not.
        type(R.id.etKfactor, "");
        click(R.id.btnCalculate);
        assertEquals(allowance, text(R.id.tvBendAllowance));

        type(R.id.etKfactor, "0.44");
        // The same check is repeated with thickness blank, so more than one required field stops
        // the calculation.
        type(R.id.etThickness, "");
        click(R.id.btnCalculate);
        assertEquals(allowance, text(R.id.tvBendAllowance));
    }
}
