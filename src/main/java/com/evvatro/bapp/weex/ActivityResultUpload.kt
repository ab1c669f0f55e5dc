package com.evvatro.bapp.weex

/**
 * The upload step of an activity result: ActivityResultUploadLaunch hands its files to common.updateImg.
 */
class ActivityResultUpload(val common: WeexCommon)
