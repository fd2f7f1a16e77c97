/*
 * Computes the flat length of a part with one bend from thickness, inner radius, bend angle in
 * degrees and flange lengths A and B. The K-factor is either typed by the user or, when the
 * checkbox is ticked, looked up by useKfactor from the bending-type and material spinner positions
 * and the radius-to-thickness ratio. The spinner listeners store those positions in typesBending
 * and material, which onClickCalculate reads later. The spinners are bound only in fillSpinners,
 * which runs when the box is ticked. From the K-factor it derives the bend allowance, then the
 * bend deduction, then the total length.
 */
package ru.evralor.bendingsheetmetal;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

public class SchemeBD extends AppCompatActivity {

    EditText etThickness, etAngle, etRadius, etA, etB, etKfactor;
    TextView tvTotalLength, tvBendDeduction, tvBendAllowance, tvKfactor;
    Spinner spinnerTypesBending, spinnerMaterial;
    /**
     * k is written only by useKfactor and keeps its value between calls, which matters for inputs
     * that match no table entry.
     */
    double t, angle, r, bendDeduction, bendAllowance, totalLength, k, a, b, kFactor;
    int typesBending, material;
    private CheckBox checkBox;

    /**
     * Method onCreate
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scheme_bd);

        //ссылки на view компоненты
        etThickness = (EditText) findViewById(R.id.etThickness);
        etAngle = (EditText) findViewById(R.id.etAngle);
        etRadius = (EditText) findViewById(R.id.etRadius);
        etA = (EditText) findViewById(R.id.etA);
        etB = (EditText) findViewById(R.id.etB);
        etKfactor = (EditText) findViewById(R.id.etKfactor);

        tvKfactor = (TextView) findViewById(R.id.tvKfactor);
        tvBendDeduction = (TextView) findViewById(R.id.tvBendDeduction);
        tvBendAllowance = (TextView) findViewById(R.id.tvBendAllowance);
        tvTotalLength = (TextView) findViewById(R.id.tvTotalLength);

        //для чекбоксара
        checkBox = (CheckBox) findViewById(R.id.checkBox);
        // Not restored after a rotation: the spinners and fields it switches start over unchecked.
        checkBox.setSaveEnabled(false);

        // Ticking switches to table lookup by showing the spinners and the looked-up K-factor and
        // hiding the K-factor input; unticking does the reverse. Both branches clear the three
        // results so that values from the other mode do not stay on screen.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Is the view now checked?
                if (((CheckBox) v).isChecked()) {
                    fillSpinners();

                    tvTotalLength.setText("");
                    tvBendAllowance.setText("");
                    tvBendDeduction.setText("");

                    spinnerTypesBending.setVisibility(View.VISIBLE);
                    spinnerMaterial.setVisibility(View.VISIBLE);
                    tvKfactor.setVisibility(View.VISIBLE);
                    etKfactor.setVisibility(View.GONE);

                } else {
                    tvTotalLength.setText("");
                    tvBendAllowance.setText("");
                    tvBendDeduction.setText("");

                    spinnerTypesBending.setVisibility(View.GONE);
                    spinnerMaterial.setVisibility(View.GONE);
                    tvKfactor.setVisibility(View.GONE);
                    etKfactor.setVisibility(View.VISIBLE);

                }
            }
        });
    }

    /**
     * Method for filling spinner
     */
    public void fillSpinners() {

// types bending
        spinnerTypesBending = (Spinner) findViewById(R.id.spinnerTypesBending);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.types_bending, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTypesBending.setAdapter(adapter);

        // The selected position is stored as an index and later passed to useKfactor as its bend
        // argument; it is not read until Calculate is pressed.
        spinnerTypesBending.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                typesBending = position;
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


// material
        spinnerMaterial = (Spinner) findViewById(R.id.spinnerMaterial);
        ArrayAdapter<CharSequence> adapterMaterial = ArrayAdapter.createFromResource(this,
                R.array.types_material, android.R.layout.simple_spinner_item);
        adapterMaterial.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerMaterial.setAdapter(adapterMaterial);

        // The selected position becomes useKfactor's mat argument.
        spinnerMaterial.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                material = position;
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    /**
     * Method for k-factor using
     */
    public double useKfactor(int bend, int mat, double r_t) {
        // Above a ratio of 3, K is 0.5 for every bend type and material.
        if (r_t > 3) {
            k = 0.5;
        } else if (r_t < 1) {
            if (bend == 0 && mat == 0) k = 0.33;
            else if (bend == 0 && mat == 1) k = 0.38;
            else if (bend == 0 && mat == 2) k = 0.4;
            else if (bend == 1 && mat == 0) k = 0.42;
            else if (bend == 1 && mat == 1) k = 0.44;
            else if (bend == 1 && mat == 2) k = 0.46;
            else if (bend == 2 && mat == 0) k = 0.38;
            else if (bend == 2 && mat == 1) k = 0.41;
            else if (bend == 2 && mat == 2) k = 0.44;
            else if (bend == 3 && mat == 0) k = 0.43;
            else if (bend == 3 && mat == 1) k = 0.45;
            else if (bend == 3 && mat == 2) k = 0.47;

        } else if (r_t <= 3 && r_t >= 1) {
            if (bend == 0 && mat == 0) k = 0.40;
            else if (bend == 0 && mat == 1) k = 0.43;
            else if (bend == 0 && mat == 2) k = 0.45;
            else if (bend == 1 && mat == 0) k = 0.46;
            else if (bend == 1 && mat == 1) k = 0.47;
            else if (bend == 1 && mat == 2) k = 0.48;
            else if (bend == 2 && mat == 0) k = 0.44;
            else if (bend == 2 && mat == 1) k = 0.46;
            else if (bend == 2 && mat == 2) k = 0.47;
            else if (bend == 3 && mat == 0) k = 0.47;
            else if (bend == 3 && mat == 1) k = 0.48;
            else if (bend == 3 && mat == 2) k = 0.49;

        }
        // An index pair outside the tables, or a NaN ratio (0/0), matches no branch and returns k
        // unchanged from the previous call, or 0.0 if it was never set.
        return k;

    }

    /**
     * Calculate button method
     */
    public void onClickCalculate(View view) {

        if (!TextUtils.isEmpty(etThickness.getText().toString()) &&
                !TextUtils.isEmpty(etAngle.getText().toString()) &&
                !TextUtils.isEmpty(etRadius.getText().toString()) &&
                !TextUtils.isEmpty(etA.getText().toString()) &&
                !TextUtils.isEmpty(etB.getText().toString())) {

            t = Double.parseDouble(etThickness.getText().toString());
            angle = Double.parseDouble(etAngle.getText().toString());
            r = Double.parseDouble(etRadius.getText().toString());
            a = Double.parseDouble(etA.getText().toString());
            b = Double.parseDouble(etB.getText().toString());

            // A thickness of 0 makes this ratio infinite, which falls in the above-3 band, or NaN
            // if the radius is also 0.
            double r_t = r / t;

            // In table mode the looked-up value is also shown, since the K-factor input is hidden
            // then.
            if (checkBox.isChecked()) {
                kFactor = useKfactor(typesBending, material, r_t);
                tvKfactor.setText(Double.toString(kFactor));

            } else {
                if (!TextUtils.isEmpty(etKfactor.getText().toString())) {
                    kFactor = Double.parseDouble(etKfactor.getText().toString());
                }else{
                    // With no K-factor typed, the method returns before computing, so earlier
                    // results stay on screen unchanged.
                    return;
                }
            }

            // The allowance is the neutral-axis arc: the angle in radians times (r + K·t).
            // Example: t=2, r=2, 90°, K=0.44 gives 1.5708·2.88≈4.524.
            bendAllowance = (Math.PI * angle / 180) * (r + kFactor * t);
            // The deduction is twice the outside setback minus the allowance: 2·4·tan45°=8, and
            // 8−4.524≈3.476.
            bendDeduction = 2 * (r + t) * Math.tan(Math.toRadians(angle / 2)) - bendAllowance; // tan(toRadians(α/2))
            // Flange lengths are measured to the outside intersection, so the deduction is
            // subtracted: 50+50−3.476≈96.524.
            totalLength = a + b - bendDeduction;

            tvBendDeduction.setText(getString(R.string.bendDeduction, bendDeduction));
            tvBendAllowance.setText(getString(R.string.bendAllowance, bendAllowance));
            tvTotalLength.setText(getString(R.string.totalLength, totalLength));

        }
    }

    /**
     * Reset button method
     */
    public void onClickReset(View view) {
        // Clears inputs and results only; the checkbox state and spinner selections are left as
        // they are.
        etThickness.setText("");
        etAngle.setText("");
        etRadius.setText("");
        etA.setText("");
        etB.setText("");
        tvTotalLength.setText("");
        tvBendAllowance.setText("");
        tvBendDeduction.setText("");

        tvKfactor.setText("");
        etKfactor.setText("");
    }

}
