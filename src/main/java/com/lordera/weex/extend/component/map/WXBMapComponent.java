/*
 * Exposes a Baidu map to Weex pages as a component whose host view is a WeexBMapView.
 * initComponentHostView wires map, location and marker listeners that turn SDK callbacks into Weex
 * events, each fired through mapView.post so it runs on the view's thread. Page properties and the
 * setProperty switch pass map type and location settings to the view, while the JSMethod calls
 * add, move and remove markers. Markers added with a locationId are kept in mMarkerList for later
 * id lookups, and the last tapped marker is kept in mChooseMarker for removeChooseMarker.
 */
package com.lordera.weex.extend.component.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;
import com.lordera.qccr.utils.UiUtil;
import com.lordera.weex.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"ALL","AliDeprecation"})
public class WXBMapComponent extends WXComponent<WeexBMapView> {

	// The same object returned as the host view; every method below assumes initComponentHostView
	// has already run.
	private WeexBMapView mapView;
	// Overlays keyed by the caller's locationId; entries are only added or overwritten here, never
	// deleted, even after their overlay is removed from the map.
	private Map<String, Overlay> mMarkerList = new HashMap<>();
	// The last marker the user tapped, or null if none yet; removeChooseMarker compares against it
	// by identity.
	private Marker mChooseMarker;
	
	private static final String MAP_MODEL = "model";
	private static final String SHOW_LOCATION_POINT = "showLocationPoint";
	private static final String SHOW_LOCATION_BUTTON = "showLocationButton";
	private static final String LOCATION_POINT_IMG = "locationPointImg";
	// Every point on the map, so the removals also find markers outside the visible area.
	private static final LatLngBounds WHOLE_MAP = new LatLngBounds.Builder().include(new LatLng(-90, -180)).include(new LatLng(90, 180)).build();
	
	public WXBMapComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData, WXSDKInstance wxSDKInstance) {
		super(instance, parent, type, basicComponentData);
	}

	public WXBMapComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
		super(instance, parent, basicComponentData);
	}
	
	@Override
	protected WeexBMapView initComponentHostView(Context context) {
	    mapView = new WeexBMapView(context);
	    
	    // Camera events carry lat, lnt (longitude) and zoom; onCameraChange fires repeatedly while
	    // the map moves, and onCameraChangeFinish fires once it stops.
	    mapView.getBmap().setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			
			@Override
			public void onMapStatusChangeStart(MapStatus status, int reason) {
				 
			}
			
			@Override
			public void onMapStatusChangeStart(MapStatus status) {
				 
			}
			
			@Override
			public void onMapStatusChangeFinish(MapStatus status) {
				final Map<String, Object> cameraPositionInfo = new HashMap<String, Object>();
	            cameraPositionInfo.put("lat", status.target.latitude);
	            cameraPositionInfo.put("lnt", status.target.longitude);
	            cameraPositionInfo.put("zoom", status.zoom);
	            mapView.post(new Runnable() {
	                @Override
	                public void run() {
	                    fireEvent("onCameraChangeFinish", cameraPositionInfo);
	                }
	            });
			}
			
			@Override
			public void onMapStatusChange(MapStatus status) {
				final Map<String, Object> cameraPositionInfo = new HashMap<String, Object>();
	            cameraPositionInfo.put("lat", status.target.latitude);
	            cameraPositionInfo.put("lnt", status.target.longitude);
	            cameraPositionInfo.put("zoom", status.zoom);
	            mapView.post(new Runnable() {
	                @Override
	                public void run() {
	                    fireEvent("onCameraChange", cameraPositionInfo);
	                }
	            });
			}
		});
	    
	    // Fed by the LocationClient that showLocationPoint starts, so onMyLocationChange only
	    // fires after that has been turned on.
	    mapView.setOnLocationChangeListener(new WeexBMapView.OnLocationChangeListener() {
			
			@Override
			public void onLocationChange(BDLocation bdlocation) {
				final Map<String, Object> myPositionInfo = new HashMap<String, Object>();
	            myPositionInfo.put("lat", bdlocation.getLatitude());
	            myPositionInfo.put("lnt", bdlocation.getLongitude());
	            mapView.post(new Runnable() {
	                @Override
	                public void run() {
	                    fireEvent("onMyLocationChange", myPositionInfo);
	                }
	            });
			}
		});
	    
	    mapView.getBmap().setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			
			@Override
			public boolean onMarkerClick(Marker maker) {
				// Stored before the event is fired, so a page reacting to the tap can call
				// removeChooseMarker on this marker.
				mChooseMarker = maker;
				final Map<String, Object> markerInfo = new HashMap<String, Object>();
	            markerInfo.put("lnt", maker.getPosition().longitude);
	            markerInfo.put("lat", maker.getPosition().latitude);
	            // The title holds the locationId that makeMark set, so markers added without an id
	            // carry no title here.
	            markerInfo.put("locationId", maker.getTitle());
	            mapView.post(new Runnable() {
	                @Override
	                public void run() {
	                    fireEvent("onMarkerClickListener", markerInfo);
	                }
	            });
	            // Returning true tells the map that the tap was handled here.
	            return true;
			}
		});
	    
	    mapView.getBmap().setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener() {
			
			@Override
			public void onMarkerDragStart(Marker marker) {
			}
			
			@Override
			public void onMarkerDragEnd(Marker maker) {
				// Sent once the drag ends, with the marker's final position.
				final Map<String, Object> markerInfo = new HashMap<String, Object>();
	            markerInfo.put("lnt", maker.getPosition().longitude);
	            markerInfo.put("lat", maker.getPosition().latitude);
	            markerInfo.put("locationId", maker.getTitle());
	            mapView.post(new Runnable() {
	                @Override
	                public void run() {
	                    fireEvent("onMarkerDragListener", markerInfo);
	                }
	            });
			}
			
			@Override
			public void onMarkerDrag(Marker marker) {
			}
		});
		
	    return mapView;
	}
	
	@Override
	protected void onCreate() {
		super.onCreate();
	}
	
	@Override
	public void onActivityDestroy() {
		// The view is destroyed before the superclass teardown; after this its map must not be
		// used.
		mapView.onDestroy();
		super.onActivityDestroy();
	}
	
	@Override
	public void onActivityPause() {
		mapView.onPause();
		super.onActivityPause();
	}
	
	@Override
	public void onActivityResume() {
		mapView.onResume();
		super.onActivityResume();
	}
	
	@WXComponentProp(name = MAP_MODEL)
    public void setMapModel(int mapModel) {
        mapView.setMapModel(mapModel);
    }
	
	@WXComponentProp(name = SHOW_LOCATION_POINT)
    public void showLocationButton(boolean showLocationButton) {
		mapView.showLocationButton(showLocationButton);
    }
	
	@WXComponentProp(name = SHOW_LOCATION_BUTTON)
    public void showLocationPoint(boolean showLocationPoint) {
		try {
			mapView.showLocationPoint(showLocationPoint);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	@WXComponentProp(name = LOCATION_POINT_IMG)
    public void locationPointImg(String originUrl) {
		mapView.setLocationPointImg(originUrl);
    }
	
	@Override
	protected boolean setProperty(String key, Object param) {
	    switch (key) {
	        case MAP_MODEL:
	        	// Non-numeric input falls back to 0, which setMapModel ignores, so the map type
	        	// stays unchanged.
	        	Integer mapModel = (Integer) WXUtils.getInteger(param, 0);
	        	mapView.setMapModel(mapModel);
	            return true;
	        case SHOW_LOCATION_POINT:
	        	boolean showLocationPoint =  (boolean) WXUtils.getBoolean(param, false);
	        	try {
	        		mapView.showLocationPoint(showLocationPoint);
	        	} catch (Exception e) {
	        		e.printStackTrace();
	        	}
	            return true;
	        case SHOW_LOCATION_BUTTON:
	        	boolean showLocationButton =  (boolean) WXUtils.getBoolean(param, false);
	        	mapView.showLocationButton(showLocationButton);
	            return true;
	        default:
	            // Other keys go to WXComponent's normal property handling.
	            return super.setProperty(key, param);
	    }
	}
	/**
	 * 添加大头针
	 * @param param
	 */
	@JSMethod(uiThread = true)
	public void addMarker(final Map<String, Object> param, final JSCallback cb) {
		// Without both coordinates nothing is added and cb is never invoked.
		if (param.get("lat") != null && param.get("lnt") != null) {
			LatLng latlng = new LatLng(Double.parseDouble(param.get("lat").toString()),Double.parseDouble(param.get("lnt").toString()));
			// The 30dp y offset is converted to pixels for the current screen density.
			final MarkerOptions option = new MarkerOptions().position(latlng).yOffset(UiUtil.dip2px(getContext(),30));
			// A missing type means an image marker; any value other than src builds a text marker
			// from a layout instead.
			if (param.get("type")==null || param.get("type").toString().equals("src")) {	//赋值了图片地址
				if (param.get("src").toString().startsWith("http")) {	//http开头
					// Remote images load asynchronously, so the marker is added and cb runs only
					// after the download; a failed load adds nothing and leaves cb uncalled.
					Glide.with(getContext()).asBitmap().load(param.get("src").toString()).into(new SimpleTarget<Bitmap>() {
						@Override
						public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
							// A map destroyed while the image loaded (no bounds) takes no marker.
							if (mapView.getBounds() == null) return;
							BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(resource);
							option.icon(bitmap);
							makeMark(option,param,cb);
						}
					});
				}else{
					// A src that does not start with http is a drawable name in the app package,
					// resolved by getResource.
					BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(mapView.getResource(param.get("src").toString()));
					option.icon(bitmap);
					makeMark(option,param,cb);
				}
			}else{//创建view
				View view = View.inflate(getContext(), R.layout.wxb_mark_c_layout, null);
				TextView text = (TextView) view.findViewById(R.id.text);
				if (param.get("title") != null) {
					text.setText(param.get("title").toString());
				}
				BitmapDescriptor viewDes =BitmapDescriptorFactory.fromView(view);
				// Centering the anchor puts the middle of the text view on the coordinate, with
				// the y offset set above still applied.
				option.anchor(0.5f, 0.5f);
				option.icon(viewDes);
				makeMark(option,param,cb);
			}
		}
	}

	/**
	 * 利用markerOption赋值属性
	 */
	private void makeMark(MarkerOptions option ,Map<String, Object> param,JSCallback cb){
		// Only real Boolean values are applied; a string such as "true" is ignored.
		if (param.get("flat") != null && param.get("flat") instanceof Boolean) {
			option.flat((boolean)param.get("flat"));
		}
		if (param.get("draggable") != null && param.get("draggable") instanceof Boolean) {
			option.draggable((boolean)param.get("draggable"));
		}
		// With a locationId the overlay can be reached by removeMarkerWithId and
		// setMarkerLatLngWithId; reusing an id overwrites the entry, leaving the earlier overlay
		// on the map with no id lookup.
		if (param.get("locationId") != null) {
			option.title(param.get("locationId").toString());
			Overlay marker = mapView.getBmap().addOverlay(option);
			mMarkerList.put(param.get("locationId").toString(), marker);
		}else {
			mapView.getBmap().addOverlay(option);
		}
		if (cb != null) {
			// Success is reported with an empty map.
			Map<String, Object> result = new HashMap<String,Object>();
			cb.invoke(result);
		}
		
	}
	/**
     * 缩放到最合适比例
     *
     * @param lat1
     * @param lng1
     * @param lat2
     * @param lng2
     */
    @JSMethod(uiThread = true)
    public void mapStatusUpdate(double lat1, double lng1, double lat2, double lng2) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        //包含的经纬度点
        builder.include(new LatLng(lat1, lng1));
        builder.include(new LatLng(lat2, lng2));
        LatLngBounds bounds = builder.build();
        // Fits both points into the view's current pixel size; passing (39.9, 116.3) and (39.8,
        // 116.5) frames latitudes 39.8 to 39.9 and longitudes 116.3 to 116.5, whichever point
        // comes first.
        mapView.getBmap().setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds, mapView.getWidth(), mapView.getHeight()));
    }
    /**
     * 单点
     *
     * @param lat1
     * @param lng1
     */
    @JSMethod(uiThread = true)
    public void mapStatusUpdateBySingle(double lat1, double lng1) {
    	LatLng ll = new LatLng(lat1, lng1);
    	MapStatus.Builder builder = new MapStatus.Builder();
    	// Fixed zoom 16, the same level WeexBMapView.navigateTo uses, animated rather than set at
    	// once.
    	builder.target(ll).zoom(16.0f);
    	mapView.getBmap().animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }
    /**
     * 移出所有大头针
     */
    @JSMethod(uiThread = true)
    public void removeAllMarker() {
        // Markers anywhere on the map are removed, and entries in mMarkerList are left in place.
        List<Marker> list = mapView.getBmap().getMarkersInBounds(WHOLE_MAP);
        for (Marker marker : list) {
            marker.remove();
        }
    }
    /**
     * 移出选中的大头针
     */
    @JSMethod(uiThread = true)
    public void removeChooseMarker() {
		List<Marker> list = mapView.getBmap().getMarkersInBounds(WHOLE_MAP);
		for (int i = 0; i < list.size(); i++) {
			Marker marker = list.get(i);
			// Identity match; with no tap yet mChooseMarker is null and nothing is removed, and
			// the field still points at the marker after removal.
			if (marker == mChooseMarker) {
				 marker.remove();
			}
		}
    }
    /**
     * 移出指定ID的大头针
     *
     * @param id
     */
    @JSMethod(uiThread = true)
    public void removeMarkerWithId(String id) {
        // An unknown id does nothing; a known id's entry stays in mMarkerList after its overlay is
        // removed.
        if (mMarkerList.get(id) != null)
            mMarkerList.get(id).remove();
    }
    
    /**
     * 跳转到指定经纬度
     *
     * @param lat
     * @param lnt
     */
    @JSMethod(uiThread = true)
    public void navigateTo(double lat, double lnt) {
        // This also ends the first-fix auto-centering in WeexBMapView, because navigateTo clears
        // its isFirstLocate flag.
        mapView.navigateTo(lat, lnt);
    }
    /**
     * 移出指定经纬度的大头针
     *
     * @param lat
     * @param lnt
     */
    @JSMethod(uiThread = true)
    public void removeMarkerWithLatLng(double lat, double lnt) {
		List<Marker> list = mapView.getBmap().getMarkersInBounds(WHOLE_MAP);
		for (int i = 0; i < list.size(); i++) {
			Marker marker = list.get(i);
			// Exact double comparison: a marker added at latitude 31.2 is matched only by 31.2
			// itself, not by 31.20001, and every marker at that exact point is removed.
			if (marker.getPosition().longitude == lnt && marker.getPosition().latitude == lat) {
				marker.remove();
			}
		}
    }
    /**
     *  设置某个大头针的位置信息
     *
     * @param locationId 自定义ID
     * @param lat
     * @param lnt
     */
    @JSMethod(uiThread = true)
    public void setMarkerLatLngWithId(String locationId, float lat, float lnt) {
        // The float arguments widen to double, so the new position keeps only float precision,
        // about seven significant digits.
        LatLng ll = new LatLng(lat, lnt);
        // instanceof also rejects an unknown id, since a null lookup is not a Marker.
        if (mMarkerList.get(locationId) instanceof Marker) {
            ((Marker) mMarkerList.get(locationId)).setPosition(ll);
        }
    }

}
