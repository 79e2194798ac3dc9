/*
 * Maps each requested service interface to a new instance of its implementation, creating a fresh
 * object on every call. The Class objects are compared by identity, so only the exact interface
 * matches; a subtype or any unlisted class gets null. ServiceLocator passes its lookups here once
 * this factory is installed with setFactory.
 */
package com.bratavik.android.truck.manager;

import com.bratavik.android.truck.manager.module.trailer.TrailerRouter;
import com.bratavik.android.truck.manager.violation.ViolationActions;

class ServiceFactory implements ServiceLocator.Factory {
    @Override
    public <T> T create(Class<T> serviceClass) {
        if (serviceClass == AppLifecycleActions.class) {
            return (T) new DefaultAppLifecycleActions();
        } else if (serviceClass == TruckEventJobBase.class) {
            return (T) new TruckEventJob();
        } else if (serviceClass == LoginService.class) {
            // AuthJumperImpl implements LoginService, so this unchecked cast matches the requested
            // type; the same holds for the ContactPickerPage, DemoFeature and FeedbackActivity
            // branches.
            return (T) new AuthJumperImpl();
        } else if (serviceClass == NavigationService.class) {
            return (T) new TruckNavigatorImpl();
        } else if (serviceClass == AddressUpdateCallback.class) {
            return (T) new AddressUpdateHandler();
        } else if (serviceClass == ContactPickerPage.class) {
            return (T) new WebJumperImpl();
        } else if (serviceClass == DemoFeature.class) {
            return (T) new HelpWebJumperImpl();
        } else if (serviceClass == PhoneDialer.class) {
            return (T) new PhoneDialerImpl();
        } else if (serviceClass == FeedbackActivity.class) {
            return (T) new FuelMapJobImpl();
        } else if (serviceClass == TrailerRouter.class) {
            return (T) new TrailerPageNavigator();
        } else if (serviceClass == ViolationActions.class) {
            return (T) new ViolationJobImpl();
        }
        // Unlisted types get null instead of an exception, so a ServiceLocator lookup for one
        // returns null.
        return null;
    }
}
