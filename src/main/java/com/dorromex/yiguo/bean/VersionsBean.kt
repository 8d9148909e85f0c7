/*
 * Holds a version string and its link, both fixed once constructed.
 */
package com.dorromex.yiguo.bean

data class VersionsBean(
        val version: String,
        val version_link: String
)
