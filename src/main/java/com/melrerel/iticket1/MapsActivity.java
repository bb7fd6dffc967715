package com.melrerel.iticket1;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Shows a single location taken from the static coordinates in ImageListAdapter, with a marker
 * titled coordsTitle.
 */
public class MapsActivity extends FragmentActivity implements OnMapReadyCallback {

    private GoogleMap mMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        Log.d("jfjfj",googleMap+"");
        mMap = googleMap;
        // If either coordinate is empty, the screen closes without placing a marker.
        if(TextUtils.isEmpty(ImageListAdapter.coordsLat)||TextUtils.isEmpty(ImageListAdapter.coordsLng)){
            finish();
        }
        else{
            // Double.parseDouble throws NumberFormatException for non-numeric text, and an
            // exception here ends the activity.
            LatLng place = new LatLng(Double.parseDouble(ImageListAdapter.coordsLat), Double.parseDouble(ImageListAdapter.coordsLng));
            mMap.addMarker(new MarkerOptions().position(place).title(ImageListAdapter.coordsTitle));
            CameraUpdate center=
                    CameraUpdateFactory.newLatLngZoom(place, 5);
            mMap.animateCamera(center);
            // Final camera position: zoom is parsed from coordsZoom and must be a numeric string;
            // the camera faces east and is tilted 30 degrees.
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(place)      // Sets the center of the map to the place
                    .zoom(Float.parseFloat(ImageListAdapter.coordsZoom))                   // Sets the zoom
                    .bearing(90)                // Sets the orientation of the camera to east
                    .tilt(30)                   // Sets the tilt of the camera to 30 degrees
                    .build();                   // Creates a CameraPosition from the builder

            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }
}
