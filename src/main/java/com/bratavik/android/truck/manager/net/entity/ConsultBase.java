/*
 * A common read contract for a title, content as a CharSequence and a long time.
 */
package com.bratavik.android.truck.manager.net.entity;

public interface ConsultBase {

    CharSequence getContent();

    long getTime();

    String getTitle();
}
