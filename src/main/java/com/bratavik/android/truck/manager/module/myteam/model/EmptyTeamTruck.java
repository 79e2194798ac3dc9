/*
 * A placeholder team truck with sort key 0 and no truck, service info or electric data.
 */
package com.bratavik.android.truck.manager.module.myteam.model;

/**
 * 空白的卡车信息。
 */
public class EmptyTeamTruck extends TeamTruck {

    public EmptyTeamTruck() {
        super(0, null, null, null);
    }
}
