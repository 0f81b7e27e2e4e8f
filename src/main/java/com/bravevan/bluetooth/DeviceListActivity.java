/*
 * Lets the user pick a nearby Bluetooth device. On creation it starts discovery, and a broadcast
 * receiver adds each found device as a list row showing its name and a masked address, while the
 * unmasked address is kept in foundDevices at the same index. When discovery ends, the title
 * changes and a placeholder row appears if nothing was found. Tapping a real row stops discovery
 * and finishes with that device's address in the result Intent under EXTRA_DEVICE_ADDRESS. Leaving
 * without a tap returns a canceled result.
 */
package com.bravevan.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.game.ImageIds;
import app.game.ViewIds;

import com.bravevan.cricketblack.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class DeviceListActivity extends Activity {
    /**
     * Key under which the chosen device's address is put in the result Intent; the caller reads
     * the extra by this name.
     */
    public static String EXTRA_DEVICE_ADDRESS = "device_address";
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Rows shown in the list. Each row added by discovery is added in step with an entry in
     * foundDevices, so a row's position indexes its address there.
     */
    private ArrayAdapter deviceListAdapter;
    /**
     * Unmasked addresses of found devices, in the order their rows were added; the click listener
     * looks them up by row position.
     */
    private List foundDevices;

	private AdapterView.OnItemClickListener deviceClickListener= new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            Object list_item;
            Object device_address;
            try
            {
                // Discovery stops as soon as any row is tapped, even the placeholder row.
                bluetoothAdapter.cancelDiscovery();
                list_item = ((TextView) view).getText().toString();
                // The placeholder row has no entry in foundDevices, so tapping it leaves the
                // activity open with no result set.
                if (list_item.equals("None Found"))
                {
                    return;
                }
                // Looking up foundDevices by row position only works while every row was added
                // together with its address.
                device_address = foundDevices.get(position);
                // the address is the last 17 characters of the stored entry
                list_item = ((String) device_address).substring(((String) device_address).length() - 17);
                Intent intent = new Intent();
                intent.putExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS, (String) list_item);
                // -1 is Activity.RESULT_OK, replacing the canceled result set in onCreate.
                setResult(-1, intent);
                finish();
            }
            catch (Exception e)
            {
            }
        }
    };	

    private final BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("android.bluetooth.device.action.FOUND".equals(action)) {
                BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                if (device != null) {
                    // A scan after an empty one drops the placeholder row, so rows stay at the
                    // positions of their addresses in foundDevices.
                    DeviceListActivity.this.deviceListAdapter.remove("None Found");
                    try {
                        // An address of five characters or fewer shows a blank second line. A
                        // longer one shows only its first five characters, which are the first two
                        // octets of a 17-character address, followed by a fixed mask.
                        if (device.getAddress() == null || device.getAddress().length() <= 5) {
                            DeviceListActivity.this.deviceListAdapter.add(device.getName() + "\n ");
                        } else {
                            DeviceListActivity.this.deviceListAdapter.add(device.getName() + "\n" + device.getAddress().substring(0, 5) + ":XX:XX:XX:XX");
                        }
                    } catch (SecurityException e) {
                    }
                    // The unmasked address is stored here, while the row shows only the masked
                    // form.
                    DeviceListActivity.this.foundDevices.add(device.getAddress());
                }
            } else if ("android.bluetooth.adapter.action.DISCOVERY_FINISHED".equals(action)) {
                DeviceListActivity.this.setProgressBarIndeterminateVisibility(false);
                DeviceListActivity.this.setTitle("  Select Player");
                // The placeholder is added only when the list is empty, so it is always row 0 and
                // has no matching address.
                if (DeviceListActivity.this.deviceListAdapter.getCount() == 0) {
                    DeviceListActivity.this.deviceListAdapter.add("None Found");
                }
            }
        }
    };

    private void startScan() {
        setProgressBarIndeterminateVisibility(true);
        setTitle("  Scanning...");
        try {
            // A scan that is already running is cancelled first, so each call restarts discovery
            // from the beginning.
            if (this.bluetoothAdapter.isDiscovering()) {
                this.bluetoothAdapter.cancelDiscovery();
            }
            this.bluetoothAdapter.startDiscovery();
        } catch (SecurityException e) {
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
             setContentView(ViewIds.deviceList);
            // 0 is Activity.RESULT_CANCELED, the result if the user leaves without choosing.
            setResult(0);
            ((Button) findViewById(ImageIds.scanButton)).setOnClickListener (
                    			new View.OnClickListener() { 
                            		@Override
                            		public void onClick(View view) {
                                        startScan();
                                      // 8 is View.GONE, so the scan button disappears after one
                                      // press.
                                      view.setVisibility (8);
                                    }
                    			}
            		);
            // The adapter and the address list are created before the receiver is registered,
            // because each broadcast writes to both.
            this.deviceListAdapter = new ArrayAdapter( this, ViewIds.deviceName);
            this.foundDevices = new ArrayList();
            ListView pairedListView = findViewById(ImageIds.pairedDevices);
            pairedListView.setAdapter(this.deviceListAdapter);
            pairedListView.setOnItemClickListener(this.deviceClickListener);
            // One receiver handles both actions and is unregistered once in onDestroy.
            IntentFilter filter = new IntentFilter("android.bluetooth.device.action.FOUND");
            registerReceiver(this.discoveryReceiver, filter);
            IntentFilter filter2 = new IntentFilter("android.bluetooth.adapter.action.DISCOVERY_FINISHED");
            registerReceiver(this.discoveryReceiver, filter2);

            // The adapter is taken from the running MainActivity instance and is set before the
            // first scan starts below.
            this.bluetoothAdapter = MainActivity.instance.bluetoothAdapter;
            this.bluetoothAdapter.getBondedDevices();
            startScan();
        } catch (Exception e) {
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps discovery from running on after the activity is gone.
        if (this.bluetoothAdapter != null) {
            try {
                this.bluetoothAdapter.cancelDiscovery();
            } catch (SecurityException e) {
            }
        }
        unregisterReceiver(this.discoveryReceiver);
    }
}
