// Stand-in for Google Maps' GoogleMap: keeps its markers and camera where a run can read them and
// writes the markers into its fragment's view.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
    public CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
    TextView view;

    GoogleMap() {
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
        show();
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera);
    }

    /**
     * Nothing is drawn, so the camera takes its new place at once.
     */
    public void animateCamera(CameraUpdate update) {
        camera = update.apply(camera);
    }

    void show() {
        if (view == null) return;
        StringBuilder text = new StringBuilder();
        for (MarkerOptions marker : markers) {
            text.append(marker.getTitle()).append(" (").append(marker.getPosition().latitude)
                    .append(", ").append(marker.getPosition().longitude).append(")\n");
        }
        view.setText(text);
    }
}
