/*
 * Wraps a Baidu MapView, inflated from a layout into this LinearLayout, and adds the map type,
 * user-location layer and camera helpers that the Weex component calls. showLocationPoint starts a
 * LocationClient whose fixes update the location layer, center the map on the first fix and go to
 * the registered OnLocationChangeListener. Lifecycle calls are forwarded to the MapView; onDestroy
 * stops location updates and nulls mapView, which getBounds and the late image callback check for.
 */
package com.lordera.weex.extend.component.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lordera.weex.R;

@SuppressWarnings("deprecation")
public class WeexBMapView extends LinearLayout {

	private MapView mapView;

	public WeexBMapView(Context context) {
		super(context);
		initView(context);
	}

	public WeexBMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public WeexBMapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		inflate(context, R.layout.bmap_view, this);
		mapView = (MapView) findViewById(R.id.map);
		mapView.showZoomControls(false);// 缩放按钮
	}
	/**
	 * Every map operation here goes through this, so it cannot be used once onDestroy has cleared
	 * mapView.
	 */
	public BaiduMap getBmap() {
		return mapView.getMap();
	}

	public void showLocationButton(boolean showLocationButton) {

	}
	/**
	 * 设置地图模式
	 *
	 * @param model
	 */
	public void setMapModel(int model) {
		// Only 1 and 2 act, and any other value leaves the map as it is; traffic turned on by 1
		// stays on after a later 2.
		switch (model) {
		case 1:
			getBmap().setTrafficEnabled(true); // 开启实时路况
			getBmap().setMapType(BaiduMap.MAP_TYPE_NORMAL);
			break;
		case 2:
			getBmap().setMapType(BaiduMap.MAP_TYPE_SATELLITE);
			break;

		default:
			break;
		}
	}
	private LocationClient mLocationClient;
	/**
	 * True until the first navigateTo, whether that comes from a location fix or from a page call.
	 */
	private boolean isFirstLocate = true;
	/**
	 * 显示当前定位点
	 *
	 * @param showLocationPoint
	 * @throws Exception
	 */
	public void showLocationPoint(boolean showLocationPoint) throws Exception {
		// Passing false leaves any running client untouched; each true call creates and starts a
		// new client, and onDestroy stops only the one stored last.
		if (showLocationPoint) {
			getBmap().setMyLocationEnabled(true);// 定位图层
			mLocationClient = new LocationClient(getContext());
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			option.setCoorType("bd09ll");
			// Requests a fix every 1000 ms in the bd09ll coordinate type, with GPS allowed.
			option.setScanSpan(1000);
			mLocationClient.setLocOption(option);
			mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
				@Override
				public void onReceiveLocation(BDLocation location) {
					if (location == null || mapView == null)
						return;
					if (isFirstLocate) {
						navigateTo(location.getLatitude(), location.getLongitude());
					}
					// Expects setOnLocationChangeListener to have been called first; the component
					// does this when it creates the view.
					mOnLocationChangeListener.onLocationChange(location);
					MyLocationData locData = new MyLocationData.Builder()//
							.accuracy(location.getRadius())//
							.direction(location.getDirection()).latitude(location.getLatitude())//
							.longitude(location.getLongitude()).build();
					// The location layer draws the fix with its accuracy radius and direction.
					getBmap().setMyLocationData(locData);
				}
			});
			mLocationClient.start();
		}
	}
	
	public interface OnLocationChangeListener{
		
		void onLocationChange(BDLocation bdlocation);
	}
	
	private OnLocationChangeListener mOnLocationChangeListener;
	public void setOnLocationChangeListener(OnLocationChangeListener locationChangeListener){
		this.mOnLocationChangeListener = locationChangeListener;
	}

	/**
	 * 销毁地图
	 */
	public void onDestroy() {
		if (mLocationClient != null) {
			// Stopped before the location layer and MapView are torn down, and the mapView null
			// check in onReceiveLocation drops any fix that still arrives.
			mLocationClient.stop();
		}
		getBmap().setMyLocationEnabled(false);
		// 在activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
		mapView.onDestroy();
		// Nulling marks the view as destroyed for getBounds and the image callback; onResume,
		// onPause and getBmap must not be called afterwards.
		mapView = null;
	}
	/**
	 * 在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
	 */
	public void onResume() {
		mapView.onResume();
	}

	public void onPause() {
		mapView.onPause();
	}
	/**
	 * 在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
	 *
	 * @param bundle
	 */
	public void onSaveInstanceState(Bundle bundle) {
		mapView.onSaveInstanceState(bundle);
	}


	public void setLocationPointImg(String originUrl) {
		// Same source rule as marker icons: an http URL loads remotely and is applied when ready,
		// and anything else is a drawable name.
		if (originUrl.startsWith("http")) {	//http开头
			Glide.with(getContext()).asBitmap().load(originUrl).into(new SimpleTarget<Bitmap>() {
				@Override
				public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
					// mapView is null after onDestroy, so a late icon is dropped.
					if (mapView == null) return;
					BitmapDescriptor currentMarker = BitmapDescriptorFactory.fromBitmap(resource);
					MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
					getBmap().setMyLocationConfiguration( new MyLocationConfiguration(mCurrentMode, true, currentMarker));
				}
			});
		}else{
			BitmapDescriptor currentMarker = BitmapDescriptorFactory.fromResource(getResource(originUrl));
			MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
			getBmap().setMyLocationConfiguration(new MyLocationConfiguration(mCurrentMode, true, currentMarker));
			
		}
	}
	
	 public void navigateTo(double lat,double lon) {//跳转地图到各自位置
        // Centering and the zoom to 16 are sent as two separate animations, one after the other.
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(lat,lon));
        getBmap().animateMapStatus(u);
        MapStatusUpdate u2 = MapStatusUpdateFactory.zoomTo(16.0f);
        getBmap().animateMapStatus(u2);
        // With the flag cleared, later location fixes no longer recenter the map.
        isFirstLocate = false;
    }

	public LatLngBounds getBounds() {
		// Returns null once onDestroy has run, which callers use to detect a destroyed map.
		if (mapView != null && getBmap() != null) {
			int left = 0;
			int bottom = mapView.getHeight();
			int right = mapView.getWidth();
			int top = 0;
			Point nw = new Point(left, top);
			Point sw = new Point(left, bottom);
			Point ne = new Point(right, top);
			Point se = new Point(right, bottom);
			// Projects the four screen corners of the map view to coordinates; including all four
			// keeps the box covering the view even when the map is rotated.
			LatLng nwPoint = getBmap().getProjection().fromScreenLocation(nw);
			LatLng swPoint = getBmap().getProjection().fromScreenLocation(sw);
			LatLng nePoint = getBmap().getProjection().fromScreenLocation(ne);
			LatLng sePoint = getBmap().getProjection().fromScreenLocation(se);
			LatLngBounds bounds = new LatLngBounds.Builder().include(nwPoint).include(swPoint).include(nePoint).include(sePoint).build();
			return bounds;
		}

		return null;
	}
	
	public int getResource(String imgString) {
        // Looks up a drawable by name in the app's package; an unknown name yields 0.
        return getResources().getIdentifier(imgString, "drawable", getContext().getPackageName());
    }

}
