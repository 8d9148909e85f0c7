// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview is not served): a one-column list picker
// that reports the picked row index.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

public class OptionsPickerView extends BasePickerView {
    private final NumberPicker column;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        column = addColumn(null);
        setRows(column, new String[0], 0);
    }

    /** Shows one row per item (its toString()) and selects the row set by setSelectOptions. */
    public void setPicker(List<?> options1Items) {
        String[] rows = new String[options1Items.size()];
        for (int i = 0; i < rows.length; i++) {
            // Always toString() here, while Android-PickerView shows getPickerViewText() for items
            // that implement IPickerViewData.
            rows[i] = String.valueOf(options1Items.get(i));
        }
        setRows(column, rows, options.option1);
    }

    @Override
    protected void returnData(View v) {
        if (options.optionsSelectListener != null) {
            options.optionsSelectListener.onOptionsSelect(column.getValue(), 0, 0, v);
        }
    }
}
