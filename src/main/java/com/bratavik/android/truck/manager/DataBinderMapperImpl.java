/*
 * Maps this module's two data-binding layouts, a privacy-revoke dialog and a tenant-list dialog,
 * to their binding classes, and lists three dependency mappers for layouts from other modules. A
 * layout resource id is first turned into a local id. The root view's tag must then equal
 * "layout/<name>_0" before a binding is built. getLayoutId does the reverse lookup, from tag to
 * resource id.
 */
package com.bratavik.android.truck.manager;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bratavik.android.truck.manager.databinding.FragPrivacyRevokeDialogBinding;
import com.bratavik.android.truck.manager.databinding.SelectTenantListDialogBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  private static final int LAYOUT_FRAG_PRIVACY_REVOKE_DIALOG = 1;

  private static final int LAYOUT_SELECT_TENANT_LIST_DIALOG = 2;

  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, and getDataBinder
   * reads 0 as a layout not owned here.
   */
  private static final SparseIntArray LAYOUT_IDS = new SparseIntArray(2);

  static {
    LAYOUT_IDS.put(R.layout.frag_privacy_revoke_dialog, LAYOUT_FRAG_PRIVACY_REVOKE_DIALOG);
    LAYOUT_IDS.put(R.layout.select_tenant_list_dialog, LAYOUT_SELECT_TENANT_LIST_DIALOG);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.g7e6.g7jsbridgelib.DataBinderMapperImpl());
    result.add(new com.g7e6.mylibrary.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is named ("_all"); any other id gives null from SparseArray.get.
    return IdToNameMap.ID_TO_NAME.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Example: R.layout.select_tenant_list_dialog yields 2 and reaches the second case, while a
    // layout of another module yields 0 and the method returns null.
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if (localizedLayoutId > 0) {
      // A missing tag throws RuntimeException and a tag of another layout throws
      // IllegalArgumentException, so the wrong binding class is never built for a view.
      final Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case LAYOUT_FRAG_PRIVACY_REVOKE_DIALOG: {
          if ("layout/frag_privacy_revoke_dialog_0".equals(tag)) {
            return new FragPrivacyRevokeDialogBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for frag_privacy_revoke_dialog is invalid. Received: " + tag);
        }
        case LAYOUT_SELECT_TENANT_LIST_DIALOG: {
          if ("layout/select_tenant_list_dialog_0".equals(tag)) {
            return new SelectTenantListDialogBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for select_tenant_list_dialog is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Only the tag of views[0] is checked, and even when that tag is present a known layout falls
    // through to return null.
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // A null or unknown tag gives 0, the same not-found value that LAYOUT_IDS uses.
    Integer tmpVal = TagToLayoutIdMap.TAG_TO_LAYOUT_ID.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Because this is a nested class, its map is filled only when first read, under Java's
   * class-initialization rules.
   */
  private static class TagToLayoutIdMap {

    static final HashMap<String, Integer> TAG_TO_LAYOUT_ID = new HashMap<String, Integer>(2);

    static {
      TAG_TO_LAYOUT_ID.put("layout/frag_privacy_revoke_dialog_0", R.layout.frag_privacy_revoke_dialog);
      TAG_TO_LAYOUT_ID.put("layout/select_tenant_list_dialog_0", R.layout.select_tenant_list_dialog);
    }
  }

  private static class IdToNameMap {

    static final SparseArray<String> ID_TO_NAME = new SparseArray<String>(1);

    static {
      ID_TO_NAME.put(0, "_all");
    }
  }
}
