// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview is not served): a date/time picker with a
// column per field chosen by setType, kept inside the range set by setRangDate.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final int[] start;
    private final int[] end;
    private final int[] values;
    private final int[] min = new int[6];
    /**
     * Each column is a platform NumberPicker, whereas the library draws its columns with its own
     * WheelView widget.
     */
    private final NumberPicker[] columns = new NumberPicker[6];

    public TimePickerView(PickerOptions options) {
        super(options);
        start = fieldsOf(options.startDate != null ? options.startDate : new GregorianCalendar(1900, 0, 1));
        end = fieldsOf(options.endDate != null ? options.endDate : new GregorianCalendar(2100, 11, 31, 23, 59, 59));
        values = fieldsOf(options.date != null ? options.date : Calendar.getInstance());
        for (int i = 0; i < 6; i++) {
            if (i < options.type.length && options.type[i]) {
                final int field = i;
                columns[i] = addColumn(options.centerLabel ? label(i) : null);
                columns[i].setOnValueChangedListener((NumberPicker picker, int oldVal, int newVal) -> {
                    values[field] = min[field] + newVal;
                    refresh(field + 1);
                });
            }
        }
        refresh(0);
    }

    /** Recomputes the range of field `from` and the fields below it, keeping each value inside. */
    private void refresh(int from) {
        for (int i = from; i < 6; i++) {
            int lo;
            int hi;
            switch (i) {
                case 0: lo = start[0]; hi = end[0]; break;
                case 1: lo = 0; hi = 11; break;
                case 2: lo = 1; hi = new GregorianCalendar(values[0], values[1], 1).getActualMaximum(Calendar.DAY_OF_MONTH); break;
                case 3: lo = 0; hi = 23; break;
                default: lo = 0; hi = 59; break;
            }
            if (samePrefix(start, i)) lo = Math.max(lo, start[i]);
            if (samePrefix(end, i)) hi = Math.min(hi, end[i]);
            if (hi < lo) hi = lo;
            min[i] = lo;
            values[i] = Math.max(lo, Math.min(values[i], hi));
            if (columns[i] != null) {
                String suffix = options.centerLabel ? "" : label(i);
                String[] rows = new String[hi - lo + 1];
                for (int k = 0; k < rows.length; k++) {
                    rows[k] = (i == 1 ? lo + k + 1 : lo + k) + suffix;
                }
                setRows(columns[i], rows, values[i] - lo);
            }
        }
    }

    private boolean samePrefix(int[] bound, int count) {
        for (int k = 0; k < count; k++) {
            if (values[k] != bound[k]) return false;
        }
        return true;
    }

    private String label(int i) {
        String label = i < options.labels.length ? options.labels[i] : null;
        return label == null ? "" : label;
    }

    private static int[] fieldsOf(Calendar calendar) {
        int[] out = new int[6];
        for (int i = 0; i < 6; i++) {
            out[i] = calendar.get(FIELDS[i]);
        }
        return out;
    }

    @Override
    protected void returnData(View v) {
        if (options.timeSelectListener != null) {
            Calendar picked = Calendar.getInstance();
            picked.clear();
            picked.set(values[0], values[1], values[2], values[3], values[4], values[5]);
            options.timeSelectListener.onTimeSelect(picked.getTime(), v);
        }
    }
}
