/*
 * Contract that lets phone-change fragments advance the flow and fetch saved state.
 */
package com.bratavik.android.truck.manager.ui.phone;

import android.os.Bundle;

public interface PhoneFlowHost {

     void navigate(String from, Bundle config);

     InputAuthCodeFragment.SaveBundle getSaveData(String key);

 }
