package com.bratavik.android.truck.manager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;

import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.event.DeviceCallbackHolder;
import com.bratavik.android.truck.manager.util.NfcCardHandler;
import com.lannovio.bluetooth.manage.BlueToothService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;

/**
 * The card reader and OBU requests of the plugin H5 page, as PluginWebViewActivity hands them to
 * the bound service; the answers go back as DeviceCallbackHolder events.
 */
@RunWith(RobolectricTestRunner.class)
public class ExternalDeviceResolveServiceTest {

    private final List<DeviceCallbackHolder> answers = new CopyOnWriteArrayList<>();
    private ExternalDeviceResolveService service;

    public void onEvent(DeviceCallbackHolder holder) {
        answers.add(holder);
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
        // what the page's initExternalEquipment({"type":"nfc"}) does first
        NfcCardHandler.initNfc(RuntimeEnvironment.getApplication());
        // the system's part: binding the OBU's Bluetooth service hands out its binder
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), BlueToothService.class),
                Robolectric.buildService(BlueToothService.class).create().get().onBind(new Intent()));
        ExternalDeviceResolveService.LocalBinder binder = (ExternalDeviceResolveService.LocalBinder)
                Robolectric.buildService(ExternalDeviceResolveService.class).create().get()
                        .onBind(new Intent());
        service = binder.getService();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        NfcCardHandler.releaseNfc();
    }

    @Test
    public void cardNumberReadWithoutReaderPluggedInAnswersNoDevice() {
        service.processData("{\"method\":\"cardNum\",\"callbackFunc\":\"onCardNum\"}");
        TestSupport.waitUntil(() -> !answers.isEmpty());

        assertEquals("onCardNum", answers.get(0).getDeviceNo());
        assertEquals(2, answers.get(0).getCallback().getCode());
        assertEquals("cardNum", answers.get(0).getCallback().getMethod());
    }

    @Test
    public void obuConnectWithBluetoothOffAnswersBleDisabled() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        service.resolveDevice("{\"type\":\"bluetooth\",\"callbackFunc\":\"onObu\"}");
        TestSupport.waitUntil(() -> !answers.isEmpty());

        assertEquals("onObu", answers.get(0).getDeviceNo());
        assertEquals(1011, answers.get(0).getCallback().getCode());
    }

    @Test
    public void unknownMethodIsRefused() {
        service.processData("{\"method\":\"format\",\"callbackFunc\":\"cb\"}");
        TestSupport.waitUntil(() -> !answers.isEmpty());

        assertEquals(-1, answers.get(0).getCallback().getCode());
    }

    @Test
    public void emptyRequestGetsNoAnswer() {
        service.processData("");
        TestSupport.waitUntil(() -> true);

        assertEquals(0, answers.size());
    }
}
