// Stand-in for the car store of the maker's non-public map SDK (gscc.map.sdk.core.api): the vehicles the
// map SDK has loaded, looked up by plate. Written from its callers. The SDK's service is not available,
// so the stand-in store never receives cars and every lookup finds none.
package gscc.map.sdk.core.api;

import com.chinawayltd.saas.gscc.map.model.CarInfo;

import java.util.ArrayList;
import java.util.List;

public class CarManager {

    private final List<CarInfo> cars = new ArrayList<>();

    /**
     * Cars whose plate holds carNum (all cars when it is empty), limited to the group when groupId
     * is given; the stand-in keeps no groups, so a group lookup finds nothing.
     */
    public synchronized List<CarInfo> queryCars(String carNum, String groupId) {
        List<CarInfo> result = new ArrayList<>();
        if (groupId != null) {
            return result;
        }
        for (CarInfo car : cars) {
            String plate = car.getCarNum();
            if (carNum == null || carNum.isEmpty() || (plate != null && plate.contains(carNum))) {
                result.add(car);
            }
        }
        return result;
    }

    synchronized void clear() {
        cars.clear();
    }
}
