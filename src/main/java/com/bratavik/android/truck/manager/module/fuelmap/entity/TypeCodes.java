/*
 * Package-private int constants 1 to 7, inherited by each entity class that implements this
 * interface.
 */
package com.bratavik.android.truck.manager.module.fuelmap.entity;

interface TypeCodes {

    int TYPE_1 = 1;
    int TYPE_2 = 2;
    int TYPE_3 = 3;
    int TYPE_4 = 4;
    int TYPE_5 = 5;
    int TYPE_6 = 6;
    int TYPE_7 = 7;

}
