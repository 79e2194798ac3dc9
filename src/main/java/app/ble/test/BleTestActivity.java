/*
 * An Android test screen for an OBU device reached over Bluetooth. onCreate checks for a Bluetooth
 * adapter, binds four buttons and a result text view, then creates and initializes an ObuInterface
 * before wiring the click handlers that use it. The connect button either asks the system to turn
 * Bluetooth on or connects or disconnects, depending on the button label. The read-card button
 * fills a CardInformation and shows either the status code or the balance. onResume asks again for
 * Bluetooth each time it is off, onActivityResult closes the screen if the user refuses, and
 * onDestroy releases the interface.
 */
package app.ble.test;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.recharge.ObuInterface;

import etc.obu.data.CardInformation;
import etc.obu.data.ServiceStatus;

public class BleTestActivity extends Activity {

	public static final String TAG = "bleTest";

    Context context = null;

	private TextView resultText;
	private Button connectButton;
    private Button getVersionButton;
    private Button readElementButton;
    private Button readCardButton;

    private ObuInterface obuInterface = null;

    /**
     * Blocks the calling thread for ms milliseconds; an interruption only prints the stack trace
     * and returns early.
     */
    private void sleep(long ms){
        try {
            Thread.sleep(ms);
        }catch (InterruptedException e){
            e.printStackTrace();
        }
    }
    private void showToast(String s){
        Toast mToast = Toast.makeText(this,s,Toast.LENGTH_LONG);
        mToast.show();
    }


    /* *************************************************/
	// Bluetooth
	/* *************************************************/

	private static final int REQUEST_ENABLE_BT = 2;
    /**
     * Set in onCreate; when the device has no adapter it stays null and the activity finishes
     * before any handler is wired.
     */
    private BluetoothAdapter bluetoothAdapter = null;


    /**
     * Only REQUEST_ENABLE_BT is expected here; any other code is logged and ignored.
     */
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case REQUEST_ENABLE_BT:
				if (resultCode == Activity.RESULT_OK) {
					Toast.makeText(this, "Bluetooth has turned on ",  Toast.LENGTH_SHORT).show();
				} else {
					// User did not enable Bluetooth or an error occurred
					Toast.makeText(this, "Problem in BT Turning ON ",  Toast.LENGTH_SHORT).show();
					// A refused or failed enable request closes the activity, because every button
					// depends on Bluetooth being on.
					finish();
				}
				break;

			default:
	            Log.e(TAG, "wrong request code");
	            break;
		}
	}

    @Override
    public void onBackPressed() {
        // Back asks for confirmation; the positive button finishes the activity, and the negative
        // button has no listener, so it only dismisses the dialog.
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(R.string.popup_title)
                .setMessage(R.string.popup_message)
                .setPositiveButton(R.string.popup_yes, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }

                })
                .setNegativeButton(R.string.popup_no, null)
                .show();
    }

    /* *************************************************/
	// Activity Overrides
	/* *************************************************/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Returning right after finish() keeps the rest of onCreate from running, so the buttons
        // and obuInterface are never set up in this case.
        if (bluetoothAdapter == null) {
            Toast.makeText(this, "Bluetooth is not available", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        connectButton = (Button) findViewById(R.id.btn_connect);
        getVersionButton = (Button) findViewById(R.id.btn_getVer);
        readElementButton = (Button) findViewById(R.id.btn_readEle);
        readCardButton = (Button) findViewById(R.id.btn_readCard);
        resultText = (TextView) findViewById(R.id.textView1);

        // The interface is created and initialized before the listeners are attached, so every
        // handler below can use it without a null check of its own.
        obuInterface = new ObuInterface(this);

        obuInterface.initialize();
        connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With Bluetooth off, a click only starts the enable request; the user has to
                // click again once it is on to connect.
                if (!bluetoothAdapter.isEnabled()) {
                    Log.v("BluetoothAdapter", "BluetoothAdapter.ACTION_REQUEST_ENABLE");
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                }else {
                    // The label is compared with the literal "Connect"; any other label is treated
                    // as already connected and leads to disconnectDevice.
                    if(connectButton.getText().equals("Connect")){
                        Log.v("btnConnect","clickbtnConnect");
                        obuInterface.connectDevice();
                    }else {
                        if(obuInterface!=null)
                            obuInterface.disconnectDevice();
                    }
                }

            }
        });

        readCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardInformation cardInformation = new CardInformation();
                // getCardInformation fills the object passed in, and a service code of 0 means
                // success.
                ServiceStatus status = obuInterface.getCardInformation(cardInformation);
                String str = null;
                if(status.getServiceCode()!=0){
                    // A non-zero code is shown in hex, e.g. 26 shows as 0x1a.
                    str = String.format("读卡返回状态码为：0x%x",status.getServiceCode());
                }else{
                    // The balance is divided by 100.0 for display, e.g. 1234 shows as 12.34.
                    str = String.format("读卡成功，卡片余额为：" + String.valueOf(cardInformation.getBalance() / 100.0));
                }
                resultText.setText(str);
                return;
            }
        });

        getVersionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                return;
            }
        });
        readElementButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                return;
            }
        });





	}
	
	
	@Override
    public void onDestroy() {
        super.onDestroy();
        // obuInterface is still null when onCreate finished early for lack of Bluetooth, hence the
        // check.
        if(obuInterface!=null)
            obuInterface.releaseLocalContext();

	}

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so if Bluetooth is turned off while the screen is in the
        // background, the request appears again on return.
        if (!bluetoothAdapter.isEnabled()) {
            Log.i(TAG, "onResume - BT not enabled yet");
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }
    }
}
