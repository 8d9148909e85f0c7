/*
 * Holds a profile record whose fields are all read-only; every non-list field is a String, even
 * height, weight and is_photo.
 */
package com.dorromex.yiguo.bean

/**
 * body_list is List<Any>, so its elements carry no compile-time type.
 */
data class MyInfoBean2(
    val annual_income: String,
    val birthday: String,
    val body: String,
    val body_list: List<Any>,
    val city_list: List<City>,
    val city_name: String,
    val is_photo: String,
    val expected_object: String,
    val expected_object_list: List<String>,
    val height: String,
    val nick_name: String,
    val photo_path: String,
    val program_typ_list: List<String>,
    val program_type: String,
    val sex: String,
    val slogan: String,
    val weight: String,
    val work: String
)
