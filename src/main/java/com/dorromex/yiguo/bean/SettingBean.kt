/*
 * Holds settings values as strings, plus an ArrayList of AlbumPrice whose contents stay mutable
 * even though the field is val.
 */
package com.dorromex.yiguo.bean

import java.util.ArrayList

data class SettingBean(val album_price: String, val album_price_list: ArrayList<AlbumPrice>, val is_album: String, val is_apply: String,
                       val is_auth_video: String, val is_custom: String, val is_distance: String, val record_number: String, val sex: String)
