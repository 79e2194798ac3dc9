package com.bratavik.android.truck.manager.utils;

import com.bratavik.android.truck.manager.util.NameSortUtil;

/**
 * Items sorted and grouped by name (see NameSortUtil).
 */
public class SortUtils {

    public interface SortableItem extends NameSortUtil.Sortable {
    }
}
