/*
 * Weex module that lets JS pick a car model or scan a VIN or vehicle licence with the camera, and
 * hands each result back through a single stored callback. Each JS method first stores its
 * callback in mCallback, replacing any earlier one, and then starts an activity. Car picks come
 * back as CompleteSelectedCarEvent through EventBus. Scan results come back through
 * onActivityResult. The module registers with EventBus when it is constructed and unregisters when
 * its activity is destroyed. Vehicle scans upload their image before JS is answered.
 */
package com.evvatro.bapp.weex;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.evvatro.bapp.carcategorychoose.entity.TwlResponse;
import com.evvatro.bapp.carcategorychoose.event.CompleteSelectedCarEvent;
import com.evvatro.bapp.carcategorychoose.view.CarCategoryChooseActivity;
import com.evvatro.bapp.entity.CarInfo;
import com.evvatro.bapp.entity.ScanVehicleInfo;
import com.evvatro.bapp.entity.ScanVinInfo;
import com.evvatro.bapp.entity.VehicleDetail;
import com.evvatro.bapp.request.HttpRequestProxy;
import com.evvatro.bapp.upload.UploadFileModel;
import com.evvatro.bapp.util.ToastUtil;
import com.evvatro.superapi.http.JsonCallback;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.lordera.qccr.utils.Logger;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.ym.cc.vehicle.vo.VehicleInfo;
import com.ym.cc.vin.vo.ResultInfo;
import com.yzq.zxinglibrary.scann.VINScannActivity;
import com.yzq.zxinglibrary.scann.VehicleScanActivity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;

public class QccrCarModule extends WXModule {
    /**
     * Charset name used to decode the zero-terminated bytes of a vehicle scan.
     */
    public static final String GBK = "gbk";
    /**
     * The two request codes let onActivityResult tell the VIN scan apart from the vehicle scan.
     */
    private static final int SCAN_REQUEST = 10001;
    private static final int SCAN_VEHICLE_REQUEST = 10002;
    public static final String VEHICLEINFO = "vehicleInfo";
    /**
     * Callback of the most recent JS call. Every result path invokes whatever is stored here, so
     * if two requests overlap, the later one receives both answers.
     */
    private JSCallback mCallback;

    /**
     * Registration is needed for onEvent to receive car selections, and it lasts until
     * onActivityDestroy.
     */
    public QccrCarModule() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityDestroy() {
        // Unregistering stops EventBus from holding this module and delivering events after its
        // activity is gone.
        EventBus.getDefault().unregister(this);
        super.onActivityDestroy();
    }


    /**
     * The greenrobot EventBus of this package finds this handler by its name onEvent and its
     * parameter type. An event with no car is ignored, so JS is not called back for it.
     */
    public void onEvent(CompleteSelectedCarEvent event) {
        if (event != null && event.car != null) {
            mCallback.invoke(new CarInfo().genateCardCar(event.car));
        }
    }

    @JSMethod
    public void completeCar(JSCallback jsCallback) {
        mCallback = jsCallback;
        Intent intent = new Intent(mWXSDKInstance.getContext(), CarCategoryChooseActivity.class);
        mWXSDKInstance.getContext().startActivity(intent);
    }

    @JSMethod
    public void chooseCar(final JSCallback jsCallback) {
        mCallback = jsCallback;
        Intent intent = new Intent(mWXSDKInstance.getContext(), CarCategoryChooseActivity.class);
        // Differs from completeCar only by this showVin extra passed to the chooser activity.
        intent.putExtra("showVin", true);
        mWXSDKInstance.getContext().startActivity(intent);
    }

    @JSMethod
    public void scanVin(final JSCallback jsCallback) {
        mCallback = jsCallback;
        // Only an Activity context can start an activity for a result. With any other context the
        // call does nothing, and the callback is never invoked.
        if (mWXSDKInstance.getContext() instanceof Activity) {
            // The camera permission is requested at runtime. If it is granted, the scanner opens.
            // If it is denied, a toast asks the user to enable it in settings, and JS gets no
            // answer.
            AndPermission.with(mWXSDKInstance.getContext())
                    .runtime()
                    .permission(Manifest.permission.CAMERA)
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            Intent intent = new Intent(mWXSDKInstance.getContext(), VINScannActivity.class);
                            Activity activity = (Activity) mWXSDKInstance.getContext();
                            // The result returns to onActivityResult under SCAN_REQUEST.
                            activity.startActivityForResult(intent, SCAN_REQUEST);
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            Toast.makeText(mWXSDKInstance.getContext(), "相机权限被禁止,请去设置页面开启该权限", Toast.LENGTH_SHORT).show();
                        }
                    })
                    .start();
        }
    }

    @JSMethod
    public void scanVehicle(final JSCallback jsCallback) {
        mCallback = jsCallback;
        // Same flow as scanVin, but it opens VehicleScanActivity and its result arrives under
        // SCAN_VEHICLE_REQUEST.
        if (mWXSDKInstance.getContext() instanceof Activity) {
            AndPermission.with(mWXSDKInstance.getContext())
                    .runtime()
                    .permission(Manifest.permission.CAMERA)
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            Intent intent = new Intent(mWXSDKInstance.getContext(), VehicleScanActivity.class);
                            Activity activity = (Activity) mWXSDKInstance.getContext();
                            activity.startActivityForResult(intent, SCAN_VEHICLE_REQUEST);
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            Toast.makeText(mWXSDKInstance.getContext(), "相机权限被禁止,请去设置页面开启该权限", Toast.LENGTH_SHORT).show();
                        }
                    })
                    .start();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 200 is handled. Any other code, and any unknown request code,
        // leaves the callback uncalled.
        if (requestCode == SCAN_REQUEST && resultCode == 200) {
            //处理扫描结果
            if (null != data) {
                // The VIN stays empty if no ResultInfo is present or decoding throws. JS still
                // receives a ScanVinInfo with that empty code.
                String result = "";
                ResultInfo info = (ResultInfo) data.getSerializableExtra("resultInfo");
                if (info != null) {
                    try {
                        // Decoding stops at the first zero byte, so any padding after the text is
                        // dropped.
                        result = byteToString(info.getCharInfo());
                        Logger.d("SCAN_REQUEST", result);
                    } catch (Exception e) {
                        Logger.d("SCAN_REQUEST", e.getMessage());
                    }
                }
                ScanVinInfo vinInfo = new ScanVinInfo();
                vinInfo.setImage(info != null ? info.getImgPath() : null);
                vinInfo.setVinCode(result);
                mCallback.invoke(vinInfo);
            }
        } else if (requestCode == SCAN_VEHICLE_REQUEST && resultCode == 200) {
            //处理扫描结果
            if (null != data) {
                String result = "";
                VehicleInfo info = (VehicleInfo) data.getSerializableExtra("resultInfo");
                if (info != null) {
                    try {
                        // Vehicle text is decoded as GBK, which keeps multi-byte characters that
                        // byteToString would split.
                        result = byteToStringGBK(info.getCharInfo());
                        Logger.d("SCAN_REQUEST", result);
                    } catch (Exception e) {
                        Logger.d("SCAN_REQUEST", e.getMessage());
                    }
                }
                // Every occurrence of "CardNo." is rewritten to "CardNo" before the text is parsed
                // as JSON into VehicleDetail.
                if (result.contains("CardNo.")) {
                    result = result.replace("CardNo.", "CardNo");
                }
                VehicleDetail detail = JSON.parseObject(result, VehicleDetail.class);
                ScanVehicleInfo vehicleInfo = new ScanVehicleInfo();
                vehicleInfo.setImage(info != null ? info.getImgPath() : null);
                vehicleInfo.setInfo(detail);
                // The vehicle result reaches JS only after the image upload answers. If the upload
                // fails, only a toast is shown. Without a result there is no image: JS gets it as is.
                if (info != null) {
                    updateImg(vehicleInfo);
                } else {
                    mCallback.invoke(vehicleInfo);
                }
            }
        }
    }

    /**
     * Uploads the file at the scan's image path as multipart form data to the upload URL. On
     * success, the first entry of the returned list is stored as the info's url, and then JS is
     * called back. It is called only when a scan result exists.
     */
    @Deprecated
    public void updateImg(final ScanVehicleInfo vehicleInfo) {
        new HttpRequestProxy("updateImg").updateFile(UploadFileModel.Companion.getUPLOAD_FILE_URL(), MediaType.parse("multipart/form-data"), new JsonCallback<TwlResponse<ArrayList<String>>>() {
            @Override
            public void onFailure(Exception e) {
                ToastUtil.shortToast(mWXSDKInstance.getContext(), "图片上传失败");
            }

            @Override
            public void onResponse(TwlResponse<ArrayList<String>> response) throws IOException {
                // Assumes the response list has at least one entry.
                vehicleInfo.setUrl(response.getInfo().get(0));
                mCallback.invoke(vehicleInfo);
            }
        }, new File(vehicleInfo.getImage()));
    }

    private String byteToString(byte[] bs) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bs.length && bs[i] != 0; i++) {
            sb.append((char) bs[i]);
        }
        return sb.toString();
    }

    /**
     * The string length is the index of the first zero byte. For example, {0x41, 0x42, 0, ...}
     * gives length 2 and "AB". If there is no zero byte, length stays 0 and the result is empty.
     * It throws if the platform lacks the GBK charset.
     */
    private String byteToStringGBK(byte[] b) throws UnsupportedEncodingException {
        int length = 0;
        for (int i = 0; i < b.length; ++i) {
            if (b[i] == '\0') {
                length = i;
                break;
            }
        }
        return new String(b, 0, length, GBK);
    }

}
