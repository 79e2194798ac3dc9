package com.bratavik.android.truck.manager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.bratavik.android.truck.manager.HeadsetJack;
import com.bratavik.android.truck.manager.ObuAir;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.cardreader.TransactionRecord;
import com.bratavik.android.truck.manager.entity.BluetoothMac1ResultEntity;
import com.bratavik.android.truck.manager.entity.NfcCardIdEntity;
import com.bratavik.android.truck.manager.entity.TransPayCardInfoEntity;
import com.bratavik.android.truck.manager.event.DeviceCallbackHolder;
import com.bratavik.android.truck.manager.util.NfcCardHandler;
import com.lannovio.bluetooth.manage.BlueToothService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;
import etccard.EtcCard;
import obudevice.BleObu;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubserver.TruckServer;

/**
 * The card reader and OBU requests of the plugin H5 page, as PluginWebViewActivity hands them to
 * the bound service; the answers go back as DeviceCallbackHolder events.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HeadsetJack.JackOutput.class, ObuAir.ObuRadio.class,
        ObuAir.ObuPeripheral.class, ObuAir.ObuLink.class})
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
        HeadsetJack.unplug();
        ObuAir.obu = null;
    }

    /** Plugs the card reader stand-in into the headset jack, with the given card in it. */
    private void plugInReader(EtcCard card) {
        HeadsetJack.plugIn(card, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Puts the OBU in the car; the page links it: gives the answer's code. */
    private int linkObu(BleObu inCar) {
        ObuAir.obu = inCar;
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        service.resolveDevice("{\"type\":\"bluetooth\",\"callbackFunc\":\"onObu\"}");
        TestSupport.waitUntil(() -> !answers.isEmpty());
        return answers.get(0).getCallback().getCode();
    }

    private int answer(String request) {
        int before = answers.size();
        service.processData(request);
        TestSupport.waitUntil(() -> answers.size() > before);
        return answers.get(before).getCallback().getCode();
    }

    @Test
    public void cardNumberIsReadFromTheCardInTheJackReader() {
        plugInReader(new EtcCard("1401", "1401230000012345", "123456"));

        // the page starts the reader, then asks for the card number
        assertEquals(0, answer("{\"method\":\"init\",\"callbackFunc\":\"onInit\"}"));
        assertEquals(0, answer("{\"method\":\"cardNum\",\"callbackFunc\":\"onCardNum\"}"));

        DeviceCallbackHolder holder = answers.get(1);
        assertEquals("onCardNum", holder.getDeviceNo());
        assertEquals("1401230000012345", ((NfcCardIdEntity) holder.getCallback().getData()).getCardId());
    }

    @Test
    public void historyListsTheCardsPurchasesAfterItsPin() {
        EtcCard card = new EtcCard("1401", "1401230000012345", "123456");
        card.addPurchase(7, 3500, "010203040506", "20261201", "083015");
        card.addPurchase(8, 12000, "010203040506", "20261203", "174500");
        plugInReader(card);
        assertEquals(0, answer("{\"method\":\"init\",\"callbackFunc\":\"onInit\"}"));

        assertEquals(0, answer("{\"method\":\"fetchHistory\",\"param\":10,\"callbackFunc\":\"onHistory\"}"));

        @SuppressWarnings("unchecked")
        List<TransactionRecord> records = (List<TransactionRecord>) answers.get(1).getCallback().getData();
        assertEquals(2, records.size());
        assertEquals("12000", records.get(0).getAmount());
        assertEquals("20261203", records.get(0).getDate());
        assertEquals(7, records.get(1).getCardTransId());
    }

    @Test
    public void cardWithNoPurchasesGivesAnEmptyHistory() {
        plugInReader(new EtcCard("1401", "1401230000012345", "123456"));
        assertEquals(0, answer("{\"method\":\"init\",\"callbackFunc\":\"onInit\"}"));

        // the card answers "record not found" to the first record read
        assertEquals(0, answer("{\"method\":\"fetchHistory\",\"param\":10,\"callbackFunc\":\"onHistory\"}"));
        assertTrue(((List<?>) answers.get(1).getCallback().getData()).isEmpty());
    }

    @Test
    public void cardWithAnotherPinGivesNoHistory() {
        plugInReader(new EtcCard("1401", "1401230000012345", "888888"));
        assertEquals(0, answer("{\"method\":\"init\",\"callbackFunc\":\"onInit\"}"));

        assertEquals(6, answer("{\"method\":\"fetchHistory\",\"param\":10,\"callbackFunc\":\"onHistory\"}"));
    }

    @Test
    public void readerWithoutCardAnswersNoCard() {
        plugInReader(null);

        assertEquals(4, answer("{\"method\":\"init\",\"callbackFunc\":\"onInit\"}"));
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
    public void obuConnectWithNoObuInRangeAnswersNotFound() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(Looper.getMainLooper()).idle();
        service.resolveDevice("{\"type\":\"bluetooth\",\"callbackFunc\":\"onObu\"}");

        // nothing answers the scans: each of the five tries ends on its 5 s scan timeout
        TestSupport.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            return !answers.isEmpty();
        });

        assertEquals("onObu", answers.get(0).getDeviceNo());
        assertEquals(1012, answers.get(0).getCallback().getCode());
    }

    @Test
    public void obuInTheCarIsLinkedAndItsCardRead() {
        EtcCard card = new EtcCard("2C01", "1401230000012345", "123456");
        card.setBalance(52000);

        // the page links the OBU first, then asks for the card in it
        assertEquals(0, linkObu(new BleObu("GV__BT_WX_0102", card)));
        service.configure("{\"method\":\"getCardInfo\",\"callbackFunc\":\"onCard\"}");

        DeviceCallbackHolder holder = answers.get(1);
        assertEquals(0, holder.getCallback().getCode());
        TransPayCardInfoEntity info = (TransPayCardInfoEntity) holder.getCallback().getData();
        assertEquals("44011401230000012345", info.getCardId());
        assertEquals(52000, info.getBalance());
    }

    @Test
    public void obuWithoutCardAnswersCardInfoFailure() {
        linkObu(new BleObu("GV__BT_WX_0102", null));

        service.configure("{\"method\":\"getCardInfo\",\"callbackFunc\":\"onCard\"}");

        assertEquals(1015, answers.get(1).getCallback().getCode());
    }

    @Test
    public void obuCardIsToppedUpWithTheMac2OfTheHost() throws Exception {
        EtcCard card = new EtcCard("2C01", "1401230000012345", "123456");
        card.setBalance(52000);
        assertEquals(0, linkObu(new BleObu("GV__BT_WX_0102", card)));

        // the page gets MAC1 from the card, posts it to its load host (the server stand-in), which checks it and
        // answers the date and MAC2
        String param = "{\"cardId\":\"44011401230000012345\",\"credit\":10000,\"terminalNo\":\"010203040506\","
                + "\"pinCode\":\"313233343536\",\"procType\":\"02\",\"keyIndex\":\"01\"}";
        service.configure("{\"method\":\"getMac1\",\"callbackFunc\":\"onMac1\",\"param\":" + param + "}");
        BluetoothMac1ResultEntity mac1 = (BluetoothMac1ResultEntity) answers.get(1).getCallback().getData();
        TruckServer.start();
        JSONObject load = new JSONObject(param).put("balance", mac1.getBalance()).put("randomValue", mac1.getRandomValue())
                .put("seralNo", mac1.getSeralNo()).put("mac1", mac1.getMac1());
        String reply = new OkHttpClient().newCall(new Request.Builder().url("http://localhost:18765/etc/load/mac2")
                .post(RequestBody.create(MediaType.parse("application/json"), load.toString())).build())
                .execute().body().string();
        String dateMac2 = new JSONObject(reply).getJSONObject("data").getString("dateMac2");
        service.configure("{\"method\":\"writeCard\",\"callbackFunc\":\"onWrite\",\"param\":{\"dateMac2\":\""
                + dateMac2 + "\"}}");
        assertEquals(0, answers.get(2).getCallback().getCode());

        service.configure("{\"method\":\"getCardInfo\",\"callbackFunc\":\"onCard\"}");
        assertEquals(62000, ((TransPayCardInfoEntity) answers.get(3).getCallback().getData()).getBalance());
    }

    @Test
    public void obuWithAnotherKeyRefusesTheAppsAuthentication() {
        assertEquals(1012, linkObu(new BleObu("GV__BT_WX_0102", null, EtcCard.hex("00112233445566778899AABBCCDDEEFF"))));
        assertEquals(Integer.valueOf(0xAD), ObuAir.obu.commands().get(0));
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
        // answers go out on the caller's thread; the next request's answer is the first one
        service.processData("{\"method\":\"format\",\"callbackFunc\":\"cb\"}");
        TestSupport.waitUntil(() -> !answers.isEmpty());

        assertEquals(1, answers.size());
        assertEquals("cb", answers.get(0).getDeviceNo());
    }
}
