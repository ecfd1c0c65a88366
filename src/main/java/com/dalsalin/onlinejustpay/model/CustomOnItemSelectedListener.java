/*
 * Spinner listener that shows a toast with the chosen operator's name for each selection.
 * Selecting nothing does nothing.
 */
package com.dalsalin.onlinejustpay.model;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

/**
 * Operator spinner listener: tells the user which operator was chosen. The blank entry that some
 * lists start with is no choice and is not announced.
 */
public class CustomOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String operator = parent.getItemAtPosition(position).toString();
        // Skips an empty item, such as a "" at position 0 of a list, which a spinner selects on
        // its own when first shown.
        if (!operator.isEmpty()) {
            Toast.makeText(parent.getContext(), "Operator: " + operator, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
