/*
 * Runs on the UI thread to copy the web view's page title into the title text view.
 */
package com.webank.mbank.app;

import android.widget.TextView;

import com.webank.mbank.AppResources;
import com.webank.mbank.util.Utils;

// inner class
class AppActivity$9$1 implements Runnable{
    final AppActivity$9 parent;

    AppActivity$9$1(AppActivity$9 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
      String title = "";
      if (parent.activity.mainWv != null)
        title = parent.activity.mainWv.getTitle();
      // A title is skipped when empty or when the URL ends with it, e.g. URL a.com/page with title
      // "page".
      if ((!Utils.isNullOrEmpty(title)) && (!parent.activity.mainWv.getUrl().endsWith(parent.activity.mainWv.getTitle())))
        ((TextView)parent.activity.findViewById(AppResources.IdResources.pageTitleTv)).setText(parent.activity.mainWv.getTitle());
    }
  }
