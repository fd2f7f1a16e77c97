/*
 * Works a bend backwards from a measured part. onClickCalculate takes the thickness, inner radius,
 * bend angle in degrees, flange lengths A and B and the measured total flat length, and derives
 * the bend deduction, then the bend allowance, then the K-factor and Y-factor, and shows the two
 * factors. onClickReset clears every input and both results.
 */
package ru.evralor.bendingsheetmetal;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class ReverseEngineering extends AppCompatActivity {

    EditText etThickness, etAngle, etRadius, etA, etB, etTotalLength;
    TextView tvKfactor, tvYfactor;
    /**
     * Hold the last parsed inputs and derived values; only onClickCalculate reads or writes them.
     */
    double t, angle, r, bendDeduction, bendAllowance, totalLength,a,b, yFactor, kFactor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reverse_engineering);

        etThickness = (EditText) findViewById(R.id.etThickness);
        etAngle = (EditText) findViewById(R.id.etAngle);
        etRadius = (EditText) findViewById(R.id.etRadius);
        etA = (EditText) findViewById(R.id.etA);
        etB = (EditText) findViewById(R.id.etB);
        etTotalLength = (EditText) findViewById(R.id.etTotalLength);
        tvKfactor = (TextView) findViewById(R.id.tvKfactor);
        tvYfactor = (TextView) findViewById(R.id.tvBendAllowance);
    }

    public void onClickCalculate(View view) {

        // Only emptiness is checked, and nothing is shown unless all six fields have text; text
        // that is not a number makes Double.parseDouble throw NumberFormatException.
        if (!TextUtils.isEmpty(etThickness.getText().toString()) &&
                !TextUtils.isEmpty(etAngle.getText().toString()) &&
                !TextUtils.isEmpty(etRadius.getText().toString()) &&
                !TextUtils.isEmpty(etTotalLength.getText().toString()) &&
                !TextUtils.isEmpty(etA.getText().toString()) &&
                !TextUtils.isEmpty(etB.getText().toString())) {

            t = Double.parseDouble(etThickness.getText().toString());
            angle = Double.parseDouble(etAngle.getText().toString());
            r = Double.parseDouble(etRadius.getText().toString());
            a = Double.parseDouble(etA.getText().toString());
            b = Double.parseDouble(etB.getText().toString());
            totalLength = Double.parseDouble(etTotalLength.getText().toString());

            // Example: A=50, B=50 and a total of 96 give a deduction of 4; with t=2, r=2 and 90°,
            // the setback term is 2·4·tan45°=8, so the allowance is 8−4=4.
            bendDeduction = (a + b) - totalLength;
            bendAllowance = 2 * (r + t) * Math.tan(Math.toRadians(angle / 2)) - bendDeduction; // tan(toRadians(α/2))
            // The allowance divided by the angle in radians is the neutral-axis radius;
            // subtracting r and dividing by t gives K. In the example, 4/1.5708=2.546, minus 2 is
            // 0.546, over 2 gives K≈0.273. An angle of 0 divides by zero.
            kFactor = (- r + bendAllowance / (angle * Math.PI / 180)) / t; //α ===  angle * Math.PI / 180 ;

            // Y is K scaled by π/2, so K≈0.273 gives Y≈0.429.
            yFactor = kFactor * Math.PI/2;


            tvKfactor.setText(getString(R.string.k_Factor, kFactor));
            tvYfactor.setText(getString(R.string.y_Factor, yFactor));

        }
    }

    public void onClickReset(View view) {
        etThickness.setText("");
        etAngle.setText("");
        etRadius.setText("");
        etA.setText("");
        etB.setText("");
        etTotalLength.setText("");

        tvKfactor.setText("");
        tvYfactor.setText("");
    }
}
