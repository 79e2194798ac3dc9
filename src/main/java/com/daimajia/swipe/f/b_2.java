/*
 * Declares operations that take an int position or a SwipeLayout, read or set a mode of the nested
 * two-constant enum, and return lists of layouts or of positions.
 */
package com.daimajia.swipe.f;

import com.daimajia.swipe.SwipeLayout;

import java.util.List;

public interface b_2 {
    void c(int position);

    void g();

    com.daimajia.swipe.g.a.a_2 getMode();

    void h(int position);

    boolean i(int position);

    List<SwipeLayout> j();

    void l(com.daimajia.swipe.g.a.a_2 mode);

    void p(SwipeLayout swipeLayout);

    List<Integer> r();

    void t(SwipeLayout swipeLayout);
}
