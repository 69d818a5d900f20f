/*
 * Builds the location client settings and writes a readable dump of a location result to the log.
 * createOption asks for high-accuracy fixes in bd09ll coordinates every 1000 ms, with altitude, a
 * semantic location description, the nearby POI list and the full address. logLocation prints the
 * fields such results carry and adds detail that depends on the result type.
 */
package com.dalmelia.map.util

import android.util.Log
import com.baidu.location.BDLocation
import com.baidu.location.LocationClientOption
import com.baidu.location.Poi

object LocationUtils {
    fun createOption(): LocationClientOption {
        val option = LocationClientOption()
        option.openGps = true
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式：高精度
        option.coorType = "bd09ll";//设置返回的定位结果坐标系

        option.scanSpan = 1000;//设置发起定位请求的间隔，单位ms
        option.isNeedAltitude = true;//设置定位时是否需要海拔信息
        option.setOpenGps(true);//设置是否使用gps
        option.setLocationNotify(true);//设置是否在gps有效时输出GPS结果
        option.setIsNeedLocationDescribe(true);//设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        option.setIsNeedLocationPoiList(true);//设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        // addrType "all" asks for the full address, which fills the addrStr that logLocation
        // prints in its GPS and network branches.
        option.addrType = "all"
        return option
    }

    /**
     * Each read uses a safe call, so a null location still logs, with "null" in every field. Once
     * locType matches a constant, location is known to be non-null, so the branches read it
     * directly.
     */
    fun logLocation(location: BDLocation?) {
        val sb = StringBuffer(256)

        sb.append("time : ")
        sb.append(location?.time)
        sb.append("\nerror code : ")
        sb.append(location?.locType)
        sb.append("\nlatitude : ")
        sb.append(location?.latitude) //维度
        sb.append("\nlontitude : ")
        sb.append(location?.longitude) //经度
        sb.append("\nradius : ")
        sb.append(location?.radius)
        // Only the GPS and network branches add address lines. Offline and the three failure codes
        // add just a describe line, and any other code adds nothing here.
        if (location?.locType == BDLocation.TypeGpsLocation) {
            //GPS定位结果
            sb.append("\nspeed : ")
            sb.append(location.speed) //获取当前速度
            sb.append("\nsatellite : ")
            sb.append(location.satelliteNumber) //获取当前卫星数
            sb.append("\nheight : ")
            sb.append(location.altitude) //获取高度信息
            sb.append("\ndirection : ")
            sb.append(location.direction) //获取方向信息
            sb.append("\naddr : ")
            sb.append(location.addrStr) //获取地址信息
            sb.append("\ndescribe : ")
            sb.append("gps定位成功")
        } else if (location?.locType == BDLocation.TypeNetWorkLocation) {
            //网络定位结果
            sb.append("\naddr : ")
            sb.append(location.addrStr) //获取地址信息
            //运营商信息
            sb.append("\noperationers : ")
            sb.append(location.operators)
            sb.append("\ndescribe : ")
            sb.append("网络定位成功")
        } else if (location?.locType == BDLocation.TypeOffLineLocation) {
            //离线定位结果
            sb.append("\ndescribe : ")
            sb.append("离线定位成功，离线定位结果也是有效的")
        } else if (location?.locType == BDLocation.TypeServerError) {
            sb.append("\ndescribe : ")
            sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因")
        } else if (location?.locType == BDLocation.TypeNetWorkException) {
            sb.append("\ndescribe : ")
            sb.append("网络不同导致定位失败，请检查网络是否通畅")
        } else if (location?.locType == BDLocation.TypeCriteriaException) {
            sb.append("\ndescribe : ")
            sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机")
        }
        sb.append("\nlocationdescribe : ")
        sb.append(location?.locationDescribe)
        //位置语义化信息
        val list = location?.poiList
        // Each POI appends one line with its id, name and rank separated by spaces. map runs only
        // for the appending it does, and its result is dropped.
        if (list != null) {
            sb.append("\npoilist size = : ")
            sb.append(list.size)
            list.map {
                sb.apply {
                    sb.append("\npoi= : ")

                    sb.append("${it.id} ${it.name} ${it.rank}")
                }
            }

        }
        // Written at info level under the tag "aaa" as a single multi-line message.
        Log.i("aaa", sb.toString())
    }
}
