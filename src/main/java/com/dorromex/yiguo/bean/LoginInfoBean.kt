/*
 * Holds a user's profile as JSON fields that Gson maps by the snake_case key in each
 * @SerializedName onto the matching camelCase property.
 */
package com.dorromex.yiguo.bean

import com.google.gson.annotations.SerializedName

/**
 * Every field is a String, even height and weight, so callers must parse numbers themselves.
 * Because every parameter has a default, Kotlin adds a no-arg constructor, and a key missing from
 * the JSON stays "".
 */
data class LoginInfoBean(
    @SerializedName("annual_income")
    var annualIncome: String = "",
    @SerializedName("birthday")
    var birthday: String = "",
    @SerializedName("body")
    var body: String = "",
    @SerializedName("city_name")
    var cityName: String = "",
    @SerializedName("expected_object")
    var expectedObject: String = "",
    @SerializedName("height")
    var height: String = "",
    @SerializedName("id")
    var id: String = "",
    @SerializedName("nick_name")
    var nickName: String = "",
    @SerializedName("photo_path")
    var photoPath: String = "",
    @SerializedName("program_type")
    var programType: String = "",
    @SerializedName("sex")
    var sex: String = "",
    @SerializedName("slogan")
    var slogan: String = "",
    @SerializedName("weight")
    var weight: String = "",
    @SerializedName("work")
    var work: String = ""
)
