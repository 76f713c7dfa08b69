package com.obrevia.assistant.utils;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Spinner adapter whose last item is a hint: the spinner can show it (select position
 * getCount()), but the drop-down list does not offer it.
 */
public class HintAdapter extends ArrayAdapter<String> {

    public HintAdapter(Context context, List<String> objects, int layoutResource) {
        super(context, layoutResource, objects);
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        return count > 0 ? count - 1 : count;
    }
}
