/*
 * Has no fields or methods, so an instance carries nothing beyond its type.
 */
package com.bratavik.android.truck.manager.entity;

public class EventNotifyGuide {

}
