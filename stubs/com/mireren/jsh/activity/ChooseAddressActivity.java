package com.mireren.jsh.activity;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.mireren.jsh.utils.ToastUtils;

import java.io.IOException;
import java.util.List;

/**
 * Stand-in for the app's map picker, whose map SDK can't run here: it answers the last known
 * location ("lng", "lat") and the Geocoder's address for it ("address"); with none, a toast.
 */
public class ChooseAddressActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Location location = null;
        try {
            location = ((LocationManager) getSystemService(LOCATION_SERVICE)).getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException e) {
            // no location permission: no location
        }
        if (location == null) {
            ToastUtils.showToast(this, "无法获取当前位置");
            finish();
            return;
        }
        // Without a Geocoder answer the coordinates stand for the address.
        String address = location.getLatitude() + "," + location.getLongitude();
        try {
            List<Address> addresses = new Geocoder(this).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            address = addresses.isEmpty() ? address : addresses.get(0).getAddressLine(0);
        } catch (IOException e) {
            // keeps the coordinates
        }
        setResult(RESULT_OK, new Intent().putExtra("lng", location.getLongitude() + "")
                .putExtra("lat", location.getLatitude() + "").putExtra("address", address));
        finish();
    }
}
