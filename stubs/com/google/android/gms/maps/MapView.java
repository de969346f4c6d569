/*
 * Stand-in for Google Maps' com.google.android.gms.maps.MapView (play-services-maps, not served by
 * Maven Central): a plain view for the map. It draws no tiles; it places each marker as a
 * clickable image at its Web-Mercator position around the camera, and a tap elsewhere is a map
 * click at that point.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Lacks the real view's lifecycle methods (onCreate, onResume, onPause, onDestroy and the rest),
 * so a host forwards no lifecycle calls to it.
 */
public class MapView extends FrameLayout {

    private static final int TILE_DP = 256;
    private static final int PIN_DP = 24;

    private final GoogleMap map;
    private final Map<Marker, ImageView> markerViews = new LinkedHashMap<>();
    private float touchX;
    private float touchY;

    public MapView(Context context) {
        super(context);
        map = new GoogleMap(this);
        setClickable(true);
        setOnClickListener(v -> map.onMapClicked(fromScreen(touchX, touchY)));
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        post(() -> callback.onMapReady(map));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        return super.onTouchEvent(event);
    }

    void addMarkerView(Marker marker) {
        ImageView image = new ImageView(getContext());
        if (marker.getIcon() != null && marker.getIcon().getBitmap() != null) {
            image.setImageBitmap(marker.getIcon().getBitmap());
        } else {
            // The default marker is a plain red circle here, where the real map draws its red
            // balloon-shaped pin.
            GradientDrawable pin = new GradientDrawable();
            pin.setShape(GradientDrawable.OVAL);
            pin.setColor(0xFFE53935);
            int size = dp(PIN_DP);
            pin.setSize(size, size);
            image.setImageDrawable(pin);
        }
        image.setContentDescription(marker.getTitle());
        image.setOnClickListener(v -> map.onMarkerClicked(marker));
        markerViews.put(marker, image);
        addView(image, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    void removeMarkerView(Marker marker) {
        View image = markerViews.remove(marker);
        if (image != null) {
            removeView(image);
        }
    }

    /** Each marker's image stands with its bottom centre on the marker's point. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (Map.Entry<Marker, ImageView> entry : markerViews.entrySet()) {
            ImageView image = entry.getValue();
            double[] xy = toScreen(entry.getKey().getPosition());
            int w = image.getMeasuredWidth();
            int h = image.getMeasuredHeight();
            int x = (int) Math.round(xy[0] - w / 2.0);
            int y = (int) Math.round(xy[1] - h);
            image.layout(x, y, x + w, y + h);
        }
    }

    private double worldSize() {
        return dp(TILE_DP) * Math.pow(2, map.getCameraPosition().zoom);
    }

    private static double[] toWorld(LatLng p, double world) {
        double x = (p.longitude + 180.0) / 360.0 * world;
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, p.latitude))));
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
        return new double[]{x, y};
    }

    private double[] toScreen(LatLng p) {
        double world = worldSize();
        double[] point = toWorld(p, world);
        double[] centre = toWorld(map.getCameraPosition().target, world);
        return new double[]{point[0] - centre[0] + getWidth() / 2.0, point[1] - centre[1] + getHeight() / 2.0};
    }

    private LatLng fromScreen(float sx, float sy) {
        CameraPosition camera = map.getCameraPosition();
        double world = worldSize();
        double[] centre = toWorld(camera.target, world);
        double x = centre[0] + sx - getWidth() / 2.0;
        double y = centre[1] + sy - getHeight() / 2.0;
        double lng = x / world * 360.0 - 180.0;
        double n = Math.PI - 2 * Math.PI * y / world;
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(lat, lng);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
